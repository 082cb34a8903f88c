/*
 * Holds one row of the park picker list through SectionData. ParkListFragment fills it two ways:
 * type 1 rows carry a city name as section text, and type 0 rows carry a park item.
 */
package com.solvinia.boji.park.allparks.bean;

import com.solvinia.market.util.SectionData;

import solvinia.protobuf.circle.PhpParks;

public class ParkInfor implements SectionData {

    private int sectionType;
    private String sectionText;
    private PhpParks.Parks.Items parkItem;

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

    public PhpParks.Parks.Items getParkItem() {
        return parkItem;
    }

    public void setParkItem(PhpParks.Parks.Items parkItems) {
        this.parkItem = parkItems;
    }
}
