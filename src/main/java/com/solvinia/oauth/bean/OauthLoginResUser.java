package com.solvinia.oauth.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 登录返回的用户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OauthLoginResUser implements Serializable {

}
