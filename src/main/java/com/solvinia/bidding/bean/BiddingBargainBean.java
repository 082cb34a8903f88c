/*
 * Holds one section of a sectioned list: the SectionData type and text used to group rows, plus a
 * protobuf Offer from the fetched user offers that the row carries as its payload.
 */
package com.solvinia.bidding.bean;

import com.solvinia.market.util.SectionData;

import java.io.Serializable;

import pb.bidding.Bidding.PBRespFetchUserOffers.Offer;

public class BiddingBargainBean implements  SectionData, Serializable {

    private int    sectionType;
    private String sectionText;
    /**
     * Stays null until setOffer is called; nothing here fills it from the section fields.
     */
    private Offer offer;
    
    
    @Override
    public int getSectionType() {
        return sectionType;
    }

    @Override
    public void setSectionType(int type) {
       sectionType = type;
    }

    @Override
    public String getSectionText() {
        return sectionText;
    }

    @Override
    public void setSectionText(String sectionText) {
        this.sectionText = sectionText;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public Offer getOffer() {
        return offer;
    }


}
