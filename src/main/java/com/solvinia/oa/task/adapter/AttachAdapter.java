package com.solvinia.oa.task.adapter;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.oa.task.bean.Files;

/**
 * Fills the container with one row per file of a task; a tap opens the file's address. (The
 * container is a LinearLayout inside a scroll view, so the rows are added, not adapted.)
 */
public class AttachAdapter {

	public AttachAdapter(final Context context, int unused, LinearLayout container, List<Files> files) {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (final Files file : files) {
			TextView row = (TextView) inflater.inflate(R.layout.oa_view_task_row, container, false);
			row.setText(file.name);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(file.url)) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(file.url)));
					}
				}
			});
			container.addView(row);
		}
	}
}
