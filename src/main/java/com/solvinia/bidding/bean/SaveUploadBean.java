/*
 * Response model for a file upload. Its public fields are filled from JSON with unknown keys
 * ignored, and null fields are left out when it is written back, so absent values simply stay
 * null.
 */
package com.solvinia.bidding.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SaveUploadBean {

    public String code;
    public String result;
    public String message;
    
    
    public List<SaveUploadFile> uploadedFiles;
    
    public String baseUrl;
}
