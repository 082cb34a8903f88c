/*
 * Reads the edit settings from the launching intent's extras and hands them to an
 * EditTextFragment. When the fragment manager has restored a fragment, that one is reused;
 * otherwise a new one is created. When there is no intent, the activity finishes.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;
import android.text.InputType;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 支持直接编辑跟编辑多行
 *
 */
public class ActSolviniaEdit extends ActSolviniaFragmentBase {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			String backTitle = getIntent().getStringExtra("back_title");
			String text = getIntent().getStringExtra("edit_text");
			String hint = getIntent().getStringExtra("edit_hint");
			String title = getIntent().getStringExtra("title");
			boolean allowEmpty = getIntent().getBooleanExtra("edit_allow_emp", false);
			// Missing extras give a length of 0 and plain text input; EditTextFragment treats a
			// length of 0 as no length filter and no remaining-character counter.
			int editLenght = getIntent().getIntExtra("edit_lenght", 0);
			int inputType = getIntent().getIntExtra("edit_input_type", InputType.TYPE_CLASS_TEXT);
			// A restored fragment has lost its parameters, so it gets them again below.
			EditTextFragment fragment = (EditTextFragment) getSupportFragmentManager().findFragmentById(R.id.id_framework);
			boolean restored = fragment != null;
			if (!restored) {
				fragment = new EditTextFragment();
			}
			// The parameters are set before the fragment builds its view, because its
			// getInflateLayout and setUpView read them.
			fragment.setEditParams(backTitle, title, text, hint,
					editLenght, inputType);
			fragment.setAllowEmpty(allowEmpty);
			setContentView(R.layout.common_act_fragment_container);
			
			// Only on first creation; when restoring, the fragment manager keeps the existing fragment.
			if (!restored) {
				getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
			}
			
		} else {
			finish();
		}
	}
	
}
