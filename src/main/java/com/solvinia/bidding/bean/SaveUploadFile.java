/*
 * One entry of SaveUploadBean.uploadedFiles, holding its staticPath; unknown JSON keys are ignored
 * and a null path is omitted on output.
 */
package com.solvinia.bidding.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SaveUploadFile {
    public String staticPath;
}
