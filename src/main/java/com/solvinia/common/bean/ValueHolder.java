/*
 * Pairs a value with a separate loaded flag, so a loaded null differs from nothing loaded.
 */
package com.solvinia.common.bean;

public class ValueHolder<T> {
	private T value;
	private boolean loaded = false;
	
	public T getValue() {
		return value;
	}
	/**
	 * Does not change loaded; callers set that flag themselves.
	 */
	public void setValue(T value) {
		this.value = value;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	
}
