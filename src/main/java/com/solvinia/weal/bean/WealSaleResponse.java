/*
 * Jackson-mapped response whose extendObject field holds a list of SaleProduct entries; all other
 * fields are ignored.
 */
package com.solvinia.weal.bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WealSaleResponse implements Serializable {
    public List<SaleProduct> extendObject;
}
