/*
 * Holds one row of a sectioned list through SectionData: a section type, header text, and a
 * custom-park protobuf item. Plain fields with setters and getters and no validation, so a row may
 * carry text, an item, or both.
 */
package com.solvinia.boji.park.allparks.bean;

import com.solvinia.market.util.SectionData;

import solvinia.protobuf.circle.PhpParks;

public class ParkBean implements SectionData {

    private int sectionType;
    private String sectionText;
    private PhpParks.CustomParkLists parkItem;

    @Override
    public int getSectionType() {
        return sectionType;
    }

    @Override
    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    @Override
    public String getSectionText() {
        return sectionText;
    }

    @Override
    public void setSectionText(String sectionText) {
        this.sectionText = sectionText;
    }

    public PhpParks.CustomParkLists getParkItem() {
        return parkItem;
    }

    public void setParkItem(PhpParks.CustomParkLists parkItems) {
        this.parkItem = parkItems;
    }
}
