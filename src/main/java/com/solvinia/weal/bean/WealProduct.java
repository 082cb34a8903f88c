/*
 * Empty Serializable base for product beans; CommonGoods extends it, and Jackson skips unknown
 * fields.
 */
package com.solvinia.weal.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WealProduct implements Serializable{

}
