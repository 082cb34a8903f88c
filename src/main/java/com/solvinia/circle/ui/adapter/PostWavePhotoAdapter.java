/*
 * Backs the photo picker grid of the wave posting screen. The list holds selected photos (type 1)
 * followed by marker items: an add-photo cell (type 3) while fewer than the maximum photos are
 * selected, and a delete cell (type 2) once at least one is. getView draws markers from drawables
 * and loads photo thumbnails from local files through the image loader. PhotoLoadingListener puts
 * each bitmap in place only if the cell still asks for that URI. In editable mode each photo shows
 * a delete button that removes it and tells the fragment.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.dornelio.R;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.solvinia.circle.ui.fragment.CircleReleaseDynamicFragment;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.photo.PhotoSelectBean;
import com.solvinia.common.util.DensityUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PostWavePhotoAdapter extends BaseListAdapter2<PostWavePhotoBean> {

	public static int MODE_READONLY = 1;

	public static int MODE_EDITABLE = 2;

	private CircleReleaseDynamicFragment callback;

	private RelativeLayout.LayoutParams layoutParams;

	private int itemSize;

	/**
	 * Decides whether photo cells show their delete button; only MODE_EDITABLE shows it.
	 */
	private int mode = MODE_READONLY;

	public PostWavePhotoAdapter(List<PostWavePhotoBean> dataList, Context context, int mode, CircleReleaseDynamicFragment callback) {
		super(dataList, context);
		this.mode = mode;
		this.callback = callback;
		// Markers are appended here, after whatever the passed list already holds.
		refreshItems();
	}

	/**
	 * Each call appends new marker beans after the current list contents; markers added by an
	 * earlier call are not removed. The cell width is the screen width minus three times 10dp and
	 * once 30dp, split over four columns. For example, with 10dp at 30px and 30dp at 90px on a
	 * 1080px screen, (1080 - 90 - 90) / 4 gives square cells of 225px.
	 */
	public void refreshItems() {
		// 3: add-photo item, 2: delete indicator item
		if (countSelected() < CircleReleaseDynamicFragment.maxPhotos) {
			PostWavePhotoBean bean = new PostWavePhotoBean();
			bean.setType(3);
			getmData().add(bean);
		}
		if (countSelected() > 0) {
			PostWavePhotoBean bean = new PostWavePhotoBean();
			bean.setType(2);
			getmData().add(bean);
		}
		int itemWidth = (int) ((((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 3.0F * DensityUtil.dip2px(10.0F, getContext()) - DensityUtil.dip2px(30.0F, getContext())) / 4.0F);
		itemSize = itemWidth;
		layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
	}

	/**
	 * Counts only type 1 entries, so marker cells never count toward the photo limit; null or
	 * empty data gives 0.
	 */
	public int countSelected() {
		int count = 0;
		if (mData == null || mData.size() == 0) {
			return count;
		}
		for (PostWavePhotoBean bean : mData) {
			count = bean.getType() == 1 ? count + 1 : count;
		}
		return count;
	}

	/**
	 * Builds a new list of the photo beans of type 1 entries in list order, empty when there is no
	 * data.
	 */
	public List<PhotoSelectBean> getSelectedPhotos() {
		List<PhotoSelectBean> selectedList;
		if (mData == null) {
			selectedList = new ArrayList<PhotoSelectBean>();
		} else if (mData.size() == 0) {
			selectedList = new ArrayList<PhotoSelectBean>();
		} else {
			selectedList = new ArrayList<PhotoSelectBean>();
			for (PostWavePhotoBean bean : mData) {
				if (bean.getType() == 1) {
					selectedList.add(bean.getPhoto());
				}
			}
		}
		return selectedList;
	}

	/**
	 * Same filter as getSelectedPhotos, but keeps the wrapping beans instead of their photos.
	 */
	public List<PostWavePhotoBean> getSelectedBeans() {
		List<PostWavePhotoBean> selectedList;
		if (mData == null) {
			selectedList = new ArrayList<PostWavePhotoBean>();
		} else if (mData.size() == 0) {
			selectedList = new ArrayList<PostWavePhotoBean>();
		} else {
			selectedList = new ArrayList<PostWavePhotoBean>();
			for (PostWavePhotoBean bean : mData) {
				if (bean.getType() == 1) {
					selectedList.add(bean);
				}
			}
		}
		return selectedList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Marker items carry no photo, so bean is only used inside the type 1 branch.
		PostWavePhotoBean data = getItem(position);
		PhotoSelectBean bean = data.getPhoto();

		PhotoViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_post_wave_pick_image, null);
			holder = new PhotoViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.deleteButton = convertView.findViewById(R.id.delete_red);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		// Size, scale type and tag are reset first because a recycled cell may have shown a marker
		// or another photo.
		holder.photo.setLayoutParams(layoutParams);
		holder.photo.setScaleType(ScaleType.CENTER_CROP);
		holder.photo.setTag(null);
		switch (data.getType()) {
		case 3:
			holder.photo.setScaleType(ScaleType.CENTER_INSIDE);
			holder.photo.setImageResource(R.drawable.ic_add_image);
			holder.deleteButton.setVisibility(View.GONE);
			break;
		case 2:
			holder.photo.setScaleType(ScaleType.CENTER_INSIDE);
			holder.photo.setImageResource(R.drawable.ic_delete_iamge);
			holder.deleteButton.setVisibility(View.GONE);
			break;
		case 1:
			ImageSize thumbnailSize = new ImageSize(itemSize, itemSize);
			String thumbnailUri = "file://" + bean.getThumbnailPath();
			// The tag records which URI this cell now wants. PhotoLoadingListener compares against
			// it so a late load meant for a recycled cell is dropped.
			holder.photo.setTag(thumbnailUri);
			// Clears the previous picture so the cell stays empty until the new thumbnail arrives.
			holder.photo.setImageDrawable(null);
			ImageOptionsManager.getInstance().getImageLoader().loadImage(thumbnailUri, thumbnailSize, ImageOptionsManager.getInstance().getDownloadOptions(), new PhotoLoadingListener(holder.photo));

			if (mode == MODE_EDITABLE) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else if (mode == MODE_READONLY) {
				holder.deleteButton.setVisibility(View.GONE);
			}

			holder.deleteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes by the position captured when this row was bound, then redraws the
					// grid and lets the fragment react to the removal.
					getmData().remove(position);
					notifyDataSetChanged();
					callback.onPhotoRemoved();
				}
			});
			break;
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public int getMode() {
		return mode;
	}

	private class PhotoViewHolder {
		ImageView photo;
		View deleteButton;
	}

	public static class PhotoLoadingListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every listener in the process. A URI in here has already faded in once, so
		 * later loads of it appear without the animation.
		 */
		static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

		ImageView imageView;

		public PhotoLoadingListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Ignores null bitmaps and loads whose URI no longer matches the cell's tag.
			if (loadedImage != null && imageUri.equals(imageView.getTag())) {
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
				imageView.setImageBitmap(loadedImage);
			}
		}
	}
}
