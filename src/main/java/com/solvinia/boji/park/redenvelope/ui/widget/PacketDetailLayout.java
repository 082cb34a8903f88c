/*
 * A LinearLayout that shows a detail text with a toggle that expands it to its full length and
 * collapses it back to maxLines lines. The String constructor inflates the child views, fills in
 * the text, and registers a pre-draw listener that shows the toggle only while the text needs more
 * than maxLines lines. onClick uses the toggle's current label as the expanded or collapsed state.
 * OverflowCheckListener and updateVisibility compare the heights of two TextViews and switch a
 * third view once per layout, guarded by the shared measured flag.
 */
package com.solvinia.boji.park.redenvelope.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;

public class PacketDetailLayout extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Line count above which the toggle is shown, and the cap that is put back when the text
	 * collapses.
	 */
	public int maxLines = 2;
	
	/**
	 * Set by OverflowCheckListener after its first check. It lives on the outer class, so any
	 * listener attached to this layout runs its check only once.
	 */
	boolean measured;

	LayoutInflater inflater;
	
	TextView detailText;
	
	TextView expandButton;
	
	LinearLayout detailContainer;
	
	public PacketDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PacketDetailLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only this constructor finds the child views, and setDetailText and onClick rely on them.
	 */
	public PacketDetailLayout(Context context, String detail) {
		super(context);
		
		inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout here, so the returned view is this
		// layout and the lookups below search its new children.
		View view = inflater.inflate(R.layout.textview_can_open_close, this);
		
		expandButton = (TextView)view.findViewById(R.id.tv_redlope_detail_open);
		detailText = (TextView)view.findViewById(R.id.tv_redlope_detail);
		detailContainer = (LinearLayout)view.findViewById(R.id.packet_detail_linearlayout);
		detailText.setText(detail);
		
		// Pre-draw runs after layout on every frame, so getLineCount reflects the wrapped text.
		// With maxLines 2, text that wraps to 3 lines shows the toggle and text that fits in 2
		// hides it. The listener stays registered, so the toggle stays visible after expanding.
		// Returning true lets the frame draw.
		detailText.getViewTreeObserver().addOnPreDrawListener(
		        new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						if (detailText.getLineCount() > maxLines) {
							expandButton.setVisibility(View.VISIBLE);
						} else {
							expandButton.setVisibility(View.GONE);
						}
				        
				        return true;
		            }
		         }
		);
		
		expandButton.setOnClickListener(this);
	}
	
	/**
	 * Only replaces the text. The pre-draw listener updates the toggle on the next frame, and any
	 * expanded state is kept.
	 */
	public void setDetailText(String detail) {
		detailText.setText(detail);
	}
	
	class OverflowCheckListener implements ViewTreeObserver.OnPreDrawListener {
		
		TextView firstView;
		TextView secondView;
		TextView targetView;
		
		public OverflowCheckListener(TextView firstView, TextView secondView, TextView targetView) {
			this.firstView = firstView;
			this.secondView = secondView;
			this.targetView = targetView;
		}
		
		@Override
		public boolean onPreDraw() {
			
			if (!measured) {
				if (updateVisibility(firstView, secondView)) {
					targetView.setVisibility(View.VISIBLE);
				} else {
					targetView.setVisibility(View.GONE);
				}
				measured = true;
			}
			
			return true;
		}
	}
	
	/**
	 * 判断文字是否超出一行
	 * @param firstView
	 * @param secondView
	 * @return 如果超过，返回true，否则返回false
	 */
	public boolean updateVisibility(TextView firstView, TextView secondView) {
		int firstHeight = firstView.getHeight();
		int secondHeight = secondView.getHeight();
		
		if (secondHeight > firstHeight) {
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
			return true;
		} else {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
			return false;
		}
	}

	@Override
	public void onClick(View arg0) {
		// "全文" lifts the cap to Integer.MAX_VALUE and relabels the toggle "收起". "收起" restores
		// maxLines. Any other label does nothing.
		if (expandButton.getText().toString().equals("全文")) {
			detailText.setMaxLines(Integer.MAX_VALUE);
			expandButton.setText("收起");
		} else if (expandButton.getText().toString().equals("收起")) {
			expandButton.setText("全文");
			detailText.setMaxLines(maxLines);
		}
	}

}
