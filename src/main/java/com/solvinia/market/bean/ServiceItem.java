package com.solvinia.market.bean;

import com.solvinia.market.util.SectionData;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored, so a renamed server field silently leaves its Java field null
 * rather than failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceItem implements SectionData {

    /**
     * sectionType and sectionText are the SectionData state, not service JSON. They start as 0 and
     * null until set through the overrides, although a JSON key of the same name would still fill
     * them through the setters.
     */
    private int sectionType;

    private String sectionText;

    // id
    private String ac_id;

    // ad_id
    private String ad_id;

    // ac_title
    private String ac_title;

    // ac_text
    private String ac_text;

    // ac_link
    private String ac_link;

    // ac_pic
    private String ac_pic;

    // ac_pic_id
    private String ac_pic_id;

    // ac_pic_filename
    private String ac_pic_filename;

    // ac_status
    private String ac_status;

    // ac_list_order
    private String ac_list_order;

    // ac_attr
    private String ac_attr;

    // ac_creator
    private String ac_creator;

    // ac_created_at
    private String ac_created_at;

    // ac_updated_at
    private String ac_updated_at;

    /**
     * 
     * getter method
     * 
     * @return the ac_id
     */

    public String getAc_id() {
        return ac_id;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_id
     *            the ac_id to set
     */

    public void setAc_id(String ac_id) {
        this.ac_id = ac_id;
    }

    /**
     * 
     * getter method
     * 
     * @return the ad_id
     */

    public String getAd_id() {
        // The JSON key is "ad_id", without the ac_ prefix the other keys share. The setter name
        // must keep that exact spelling for Jackson to fill it.
        return ad_id;
    }

    /**
     * 
     * setter method
     * 
     * @param ad_id
     *            the ad_id to set
     */

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_title
     */

    public String getAc_title() {
        return ac_title;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_title
     *            the ac_title to set
     */

    public void setAc_title(String ac_title) {
        this.ac_title = ac_title;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_text
     */

    public String getAc_text() {
        return ac_text;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_text
     *            the ac_text to set
     */

    public void setAc_text(String ac_text) {
        this.ac_text = ac_text;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_link
     */

    public String getAc_link() {
        return ac_link;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_link
     *            the ac_link to set
     */

    public void setAc_link(String ac_link) {
        this.ac_link = ac_link;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_pic
     */

    public String getAc_pic() {
        return ac_pic;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_pic
     *            the ac_pic to set
     */

    public void setAc_pic(String ac_pic) {
        this.ac_pic = ac_pic;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_pic_id
     */

    public String getAc_pic_id() {
        return ac_pic_id;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_pic_id
     *            the ac_pic_id to set
     */

    public void setAc_pic_id(String ac_pic_id) {
        this.ac_pic_id = ac_pic_id;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_pic_filename
     */

    public String getAc_pic_filename() {
        return ac_pic_filename;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_pic_filename
     *            the ac_pic_filename to set
     */

    public void setAc_pic_filename(String ac_pic_filename) {
        this.ac_pic_filename = ac_pic_filename;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_status
     */

    public String getAc_status() {
        // ac_status is kept as raw text. Compare it by String value, not with ==.
        return ac_status;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_status
     *            the ac_status to set
     */

    public void setAc_status(String ac_status) {
        this.ac_status = ac_status;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_list_order
     */

    public String getAc_list_order() {
        // ac_list_order is text. Compared as Strings, "10" sorts before "9", so convert it to a
        // number before ordering items.
        return ac_list_order;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_list_order
     *            the ac_list_order to set
     */

    public void setAc_list_order(String ac_list_order) {
        this.ac_list_order = ac_list_order;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_attr
     */

    public String getAc_attr() {
        return ac_attr;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_attr
     *            the ac_attr to set
     */

    public void setAc_attr(String ac_attr) {
        this.ac_attr = ac_attr;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_creator
     */

    public String getAc_creator() {
        return ac_creator;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_creator
     *            the ac_creator to set
     */

    public void setAc_creator(String ac_creator) {
        this.ac_creator = ac_creator;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_created_at
     */

    public String getAc_created_at() {
        // Timestamps stay in the server's text form. Nothing here parses them or checks their
        // format.
        return ac_created_at;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_created_at
     *            the ac_created_at to set
     */

    public void setAc_created_at(String ac_created_at) {
        this.ac_created_at = ac_created_at;
    }

    /**
     * 
     * getter method
     * 
     * @return the ac_updated_at
     */

    public String getAc_updated_at() {
        return ac_updated_at;
    }

    /**
     * 
     * setter method
     * 
     * @param ac_updated_at
     *            the ac_updated_at to set
     */

    public void setAc_updated_at(String ac_updated_at) {
        this.ac_updated_at = ac_updated_at;
    }

    @Override
    public int getSectionType() {
        // Returns 0 until setSectionType is called, because int fields default to 0.
        return sectionType;
    }

    @Override
    public void setSectionType(int sectionType) {
        // Only stores the value. Nothing here checks its range.
        this.sectionType = sectionType;

    }

    @Override
    public String getSectionText() {
        // Returns null until setSectionText is called.
        return sectionText;
    }

    @Override
    public void setSectionText(String sectionText) {
        this.sectionText = sectionText;

    }

}
