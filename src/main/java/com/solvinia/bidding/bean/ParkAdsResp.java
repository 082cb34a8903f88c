/*
 * JSON shape of the park ad reply: data.ad is the list of bidding items, and unknown keys at
 * either level are ignored.
 */
package com.solvinia.bidding.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** 园区广告: {"data": {"ad": [ ... ]}} */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkAdsResp {

    /**
     * Null when the reply has no data key.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        private List<BiddingData> ad;

        public List<BiddingData> getAd() {
            return ad;
        }

        public void setAd(List<BiddingData> ad) {
            this.ad = ad;
        }
    }
}
