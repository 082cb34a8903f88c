/*
 * Shows device photos in a grid with tick boxes and returns the ticked ones. setUpView reads the
 * limit and the button text from the launching intent, fills photos through loadPhotos, and then
 * wires the grid. Taps flip a photo's checked flag while checkedCount tracks the number ticked,
 * and onClick collects the ticked photos in grid order. The adapter, the tap handler and onClick
 * all index the one photos list by position.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.photo.PhotoSelectBean;
import com.solvinia.common.photo.PhotoSelectList;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the device's images, newest first, up to "max_pic" (9 when absent); extra
 * "bucket_id" keeps to one album and "right_btn_text" names the confirm button. Confirming returns
 * the ticked photos as "list" (PhotoSelectList) with RESULT_OK; with none ticked it just closes (cancel).
 */
public class PhotoSelectFragment extends BaseFragment2 implements View.OnClickListener {
	private static final int DEFAULT_MAX = 9;
	private final List<PhotoSelectBean> photos = new ArrayList<PhotoSelectBean>();
	private int maxCount = DEFAULT_MAX;
	/**
	 * The number of photos whose checked flag is set; it is kept in step by the tap handler, the
	 * only place that flips the flag.
	 */
	private int checkedCount;
	private PhotoAdapter adapter;

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_list;
	}

	@Override
	protected void setUpView(View view) {
		Intent intent = getActivity().getIntent();
		// A value of 0 would refuse every tick, since checkedCount >= 0 always holds.
		maxCount = intent.getIntExtra("max_pic", DEFAULT_MAX);
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("选择图片");
		Button confirm = (Button) view.findViewById(R.id.id_confirm);
		if (intent.getStringExtra("right_btn_text") != null) {
			confirm.setText(intent.getStringExtra("right_btn_text"));
		}
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(this);

		// Photos must be loaded before the adapter is attached and the empty label is set, since
		// both read the photos list.
		loadPhotos(intent.getStringExtra("bucket_id"));
		// The shared list layout holds both a list and a grid; this screen hides the list and
		// shows the grid.
		view.findViewById(R.id.lv_list).setVisibility(View.GONE);
		GridView grid = (GridView) view.findViewById(R.id.gv_list);
		grid.setVisibility(View.VISIBLE);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				PhotoSelectBean photo = photos.get(position);
				// Only ticking is limited: with maxCount 9 and nine photos ticked, a tenth tap is
				// refused with a toast, while unticking still works.
				if (!photo.isChecked() && checkedCount >= maxCount) {
					showShortToast("最多选择" + maxCount + "张图片");
					return;
				}
				photo.setChecked(!photo.isChecked());
				// Adjusted after the flip: a photo now ticked adds one, and a photo now unticked
				// subtracts one.
				checkedCount += photo.isChecked() ? 1 : -1;
				adapter.notifyDataSetChanged();
			}
		});
		TextView empty = (TextView) view.findViewById(R.id.tv_empty);
		empty.setText("没有图片");
		empty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void loadPhotos(String bucketId) {
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
				bucketId == null ? null : new String[] { bucketId }, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				PhotoSelectBean photo = new PhotoSelectBean();
				photo.setOriginalPath(cursor.getString(0));
				photo.setThumbnailPath("file://" + cursor.getString(0));
				photos.add(photo);
			}
		} finally {
			// The finally block closes the cursor even if reading a row throws.
			cursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		ArrayList<PhotoSelectBean> picked = new ArrayList<PhotoSelectBean>();
		for (PhotoSelectBean photo : photos) {
			if (photo.isChecked()) {
				picked.add(photo);
			}
		}
		// With nothing ticked, the screen closes without setting a result, which the caller
		// receives as cancelled.
		if (picked.isEmpty()) {
			getActivity().finish();
			return;
		}
		PhotoSelectList list = new PhotoSelectList();
		list.setList(picked);
		Intent data = new Intent();
		data.putExtra("list", list);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so a reused view has its image and tick box reset from the
			// current photo each time.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_item_photo_select, parent, false);
			}
			PhotoSelectBean photo = photos.get(position);
			ImageOptionsManager.getInstance().getImageLoader().displayImage(photo.getThumbnailPath(),
					(ImageView) convertView.findViewById(R.id.iv_photo), ImageOptionsManager.getInstance().getDownloadOptions());
			((CheckBox) convertView.findViewById(R.id.cb_photo)).setChecked(photo.isChecked());
			return convertView;
		}
	}
}
