/*
 * Button callbacks from MessageDialog; its middle button also calls onRightClick.
 */
package com.solvinia.weal.ui.dialog;

public interface DialogListener {

    public void onLeftClick();

    public void onRightClick();
}
