/*
 * Read-only model of the nested ad_ext_data JSON object of a BiddingData. Its three string fields
 * keep the JSON key names, and keys without a matching field are ignored.
 */
package com.solvinia.bidding.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BiddingExtendData implements Serializable {

    private String data_app;
    private String data_id;
    private String data_url;

    public String getData_id() {
        return data_id;
    }

    public String getData_url() {
        return data_url;
    }

    public String getData_app() {
        return data_app;
    }

}
