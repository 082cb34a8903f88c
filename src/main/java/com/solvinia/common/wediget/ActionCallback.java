/*
 * Callback with a single no-argument method, run when an action fires.
 */
package com.solvinia.common.wediget;

/**
 * 触发动作的回调
 */
public interface ActionCallback {

    public void onAction();

}
