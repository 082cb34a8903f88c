/*
 * Inflates the shared guide-page layout and puts the first guide drawable into its image view. The
 * three guide pages differ only in that drawable.
 */
package com.solvinia.login.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornelio.R;

/** Page 1 of the first-run guide. */
public class IndexTabOneFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View view = inflater.inflate(R.layout.chat_frag_index_tab, container, false);
		((ImageView) view.findViewById(R.id.id_guide_image)).setImageResource(R.drawable.guide_page_1);
		return view;
	}
}
