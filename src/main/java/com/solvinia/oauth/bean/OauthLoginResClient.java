package com.solvinia.oauth.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 登录返回的应用
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OauthLoginResClient implements Serializable {

}
