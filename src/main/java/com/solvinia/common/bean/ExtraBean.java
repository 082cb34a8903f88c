/*
 * Loose container for extra data: Jackson binds the public fields directly, skips unknown keys on
 * read and omits null fields on write.
 */
package com.solvinia.common.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 这里主要用来记录额外的一些信息
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ExtraBean {
	public String title;
	public Object data;
	public Object extra;
	public List<ExtraItemBean> items;
	
}
