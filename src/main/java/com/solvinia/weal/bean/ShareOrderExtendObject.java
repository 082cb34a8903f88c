/*
 * Details inside a share response: start and end times, kept as raw strings with no parsing, plus
 * the share title and id. Unknown JSON fields are skipped, and the class offers getters only.
 */
package com.solvinia.weal.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareOrderExtendObject {

    private String startTime;
    private String endTime;
    private String shareTitle;
    private String shareUuId;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getShareUuId() {
        return shareUuId;
    }

    public String getShareTitle() {
        return shareTitle;
    }
}
