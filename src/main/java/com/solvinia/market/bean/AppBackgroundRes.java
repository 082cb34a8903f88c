package com.solvinia.market.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 软件后台位置公共返回对象.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppBackgroundRes implements Serializable {

    // 名字位置
    @JsonProperty("lb")
    private String lb;

    // 图片url
    @JsonProperty("mb")
    private String picurl;

    // 版本号
    @JsonProperty("ca")
    private String verson;

    /**
     * 
     * getter method
     * 
     * @return the lb
     */

    public String getLb() {
        return lb;
    }

    /**
     * 
     * setter method
     * 
     * @param lb
     *            the lb to set
     */

    public void setLb(String lb) {
        this.lb = lb;
    }

    /**
     * 
     * getter method
     * 
     * @return the picurl
     */

    public String getPicurl() {
        // Holds the JSON key "mb", not "picurl". @JsonProperty fixes the wire name, so renaming
        // this field or its accessors leaves parsing unchanged.
        return picurl;
    }

    /**
     * 
     * setter method
     * 
     * @param picurl
     *            the picurl to set
     */

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    /**
     * 
     * getter method
     * 
     * @return the verson
     */

    public String getVerson() {
        // Read from the JSON key "ca". The Java name "verson" is never matched against the JSON.
        return verson;
    }

    /**
     * 
     * setter method
     * 
     * @param verson
     *            the verson to set
     */

    public void setVerson(String verson) {
        this.verson = verson;
    }

}
