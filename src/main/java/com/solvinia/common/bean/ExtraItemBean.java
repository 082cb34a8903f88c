/*
 * One named entry in an ExtraBean item list; public fields, unknown keys ignored, null fields left
 * out when serialized.
 */
package com.solvinia.common.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ExtraItemBean {
	public String name;
	public String id;
	public String title;
}
