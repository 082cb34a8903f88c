/*
 * Activity that adds nothing to its base class; onCreate only delegates to the superclass.
 */
package com.solvinia.eventnews.navi;

import android.os.Bundle;

import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class BNDemoGuideActivity extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
