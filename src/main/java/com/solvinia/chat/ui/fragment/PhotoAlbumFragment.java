/*
 * Builds an album list from one media-store query of all images, newest first. Rows are grouped by
 * bucket id into insertion-ordered maps that hold each album's name and photo count, and bucketIds
 * keeps the ids in row order so that a tap can find its album. The picker opens with this
 * activity's extras plus the bucket id, and its OK result becomes this screen's result.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.chat.ui.activity.ActPhotoSelect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photo albums with their photo counts; an album opens the photo picker on it, and
 * the photos picked there are returned as the picker returns them.
 */
public class PhotoAlbumFragment extends BaseFragment2 {
	private static final int REQUEST_PICK = 1;
	/**
	 * Index n is the bucket id of list row n.
	 */
	private final List<String> bucketIds = new ArrayList<String>();

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_list;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("相册");
		// LinkedHashMap keeps first-seen order; because the rows come newest first, the album with
		// the newest photo is listed first.
		Map<String, String> names = new LinkedHashMap<String, String>();
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				names.put(id, cursor.getString(1));
				// For example, three rows in bucket A and one in bucket B give counts A=3 and B=1,
				// shown as rows like "name (3)" and "name (1)".
				counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
			}
			cursor.close();
		}
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, String> album : names.entrySet()) {
			bucketIds.add(album.getKey());
			rows.add(album.getValue() + " (" + counts.get(album.getKey()) + ")");
		}
		ListView list = (ListView) view.findViewById(R.id.lv_list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				Intent intent = new Intent(getActivity(), ActPhotoSelect.class);
				// Copying this activity's incoming extras forwards whatever options the caller
				// set, and bucket_id is added on top.
				intent.putExtras(getActivity().getIntent());
				intent.putExtra("bucket_id", bucketIds.get(position));
				startActivityForResult(intent, REQUEST_PICK);
			}
		});
		TextView empty = (TextView) view.findViewById(R.id.tv_empty);
		empty.setText("没有图片");
		empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves this album screen open, so another album can be chosen.
		if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
			finishActivity(data);
		}
	}
}
