/*
 * Jackson-mapped share response holding a message and an extended object; ignoreUnknown makes
 * fields absent from this class be skipped instead of failing the parse.
 */
package com.solvinia.weal.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareOrderBean {

    private String message;
    private ShareOrderExtendObject extendObject;

    public String getMessage() {
        return message;
    }

    public ShareOrderExtendObject getExtendObject() {
        return extendObject;
    }
}
