package com.solvinia.circle.ui.widget;

/** Receives the text the user submitted in an input dialog. */
public interface InputCallback {
	void onInput(String result);
}
