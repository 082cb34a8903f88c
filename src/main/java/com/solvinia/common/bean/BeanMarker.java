package com.solvinia.common.bean;

/**
 * Marker interface
 *
 */
public interface BeanMarker {

}
