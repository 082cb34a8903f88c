// Stand-in for the open-source PinnedSectionListView (com.hb.views, not served by any registry): a plain
// ListView; its adapter names the pinned row types, which this stand-in does not pin while scrolling.
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Nothing is pinned, so there is no shadow to show. */
	public void setShadowVisible(boolean visible) {
	}
}
