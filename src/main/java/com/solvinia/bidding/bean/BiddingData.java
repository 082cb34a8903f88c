/*
 * Read-only model of one bidding ad built from JSON by Jackson. The fields keep the JSON key names
 * as they stand, and the class annotation skips keys that have no matching field. The nested
 * ad_ext_data object maps to BiddingExtendData, and callers only read values through the getters.
 */
package com.solvinia.bidding.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BiddingData implements Serializable {
    private String ad_title;
    private int    ad_id;
    private String ad_description;
    private String ad_image;
    private String ad_behavior;
    public int getAd_id() {
        return ad_id;
    }

    public String getAd_title() {
        return ad_title;
    }

    private BiddingExtendData ad_ext_data;

    public String getAd_description() {
        return ad_description;
    }

    public String getAd_image() {
        return ad_image;
    }

    public String getAd_behavior() {
        return ad_behavior;
    }

    public BiddingExtendData getAd_ext_data() {
        return ad_ext_data;
    }



}
