/*
 * Backs a photo picker in which real photos (type 1) are followed by two placeholders. An add
 * placeholder (type 3) is present while below the photo limit, and a delete placeholder (type 2)
 * once any photo exists. refreshPlaceholders appends those placeholders and sizes square cells to
 * fit four per row; the constructor calls it once. In editable mode each photo shows a delete
 * badge that removes the photo, trims the placeholders, redraws the list and tells the owning
 * complaint fragment. Thumbnails load asynchronously, and a tag on each ImageView ties a result to
 * the row that still shows it.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dornelio.R;
import com.solvinia.bidding.ui.BiddingComplainFragment;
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

	/**
	 * Passed as the constructor's mode. Read-only hides the delete badges on photos, and editable
	 * shows them.
	 */
	public static int MODE_READ_ONLY = 1;
	public static int MODE_EDITABLE = 2;
	/**
	 * Cell edge in pixels, computed in refreshPlaceholders. It is also the target size for
	 * decoding thumbnails.
	 */
	private int itemSize;
	private RelativeLayout.LayoutParams itemLayoutParams;
	private int mode = MODE_READ_ONLY;
	/**
	 * Told through onPhotoRemoved after a delete badge removes a photo.
	 */
	private BiddingComplainFragment listener;

	public PostWavePhotoAdapter(List<PostWavePhotoBean> list, Context context, int mode,
			BiddingComplainFragment listener) {
		super(list, context);
		this.mode = mode;
		this.listener = listener;
		// Placeholders are added after super stores the list, because refreshPlaceholders appends
		// to getmData().
		this.refreshPlaceholders();
	}

	public void refreshPlaceholders() {

		// type 3: "add photo" placeholder, type 2: "delete" placeholder
		if (countPhotos() < CircleReleaseDynamicFragment.maxPhotos) {
			PostWavePhotoBean bean = new PostWavePhotoBean();
			bean.setType(3);
			this.getmData().add(bean);
		}
		if (countPhotos() > 0) {
			PostWavePhotoBean bean = new PostWavePhotoBean();
			bean.setType(2);
			this.getmData().add(bean);
		}

		// The width used is the full display width, not the list's own width.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Leaves room for three 10dp gaps and 30dp of outer margin, then splits the rest into four
		// cells. For example, if dpToPx turns 10dp into 30px, a 1080px display gives (1080 - 90 -
		// 90) / 4 = 225px per cell.
		itemSize = (int) ((width - 3.0F * DensityUtil.dpToPx(10.0F, getContext()) - DensityUtil.dpToPx(30.0F, getContext())) / 4.0F);
		itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);

	}

	/**
	 * Counts only type-1 items, so placeholders are excluded; a null list counts as zero.
	 */
	public int countPhotos() {
		int count = 0;
		if (mData == null || mData.size() == 0) {
			count = 0;
		} else {
			for (PostWavePhotoBean bean : mData) {
				if (bean.getType() == 1) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * Builds a new list of each real photo's PhotoSelectBean in display order. The result is
	 * empty, never null, when there are no photos.
	 */
	public List<PhotoSelectBean> getSelectedPhotos() {
		List<PhotoSelectBean> photos = null;
		if (mData == null) {
			photos = new ArrayList<>();
		} else if (mData.size() == 0) {
			photos = new ArrayList<>();
		} else {
			photos = new ArrayList<>();
			for (PostWavePhotoBean bean : mData) {
				if (bean.getType() == 1) {
					photos.add(bean.getPhoto());
				}
			}
		}
		return photos;
	}
	
	/**
	 * Uses the same filter as getSelectedPhotos but returns the wrapper beans themselves.
	 */
	public List<PostWavePhotoBean> getSelectedBeans() {
		List<PostWavePhotoBean> photos = null;
		if (mData == null) {
			photos = new ArrayList<>();
		} else if (mData.size() == 0) {
			photos = new ArrayList<>();
		} else {
			photos = new ArrayList<>();
			for (PostWavePhotoBean bean : mData) {
				if (bean.getType() == 1) {
					photos.add(bean);
				}
			}
		}
		return photos;
	}

	private class PhotoViewHolder {
		ImageView photo;
		View deleteButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final PostWavePhotoBean item = getItem(position);
		PhotoSelectBean bean = item.getPhoto();
		PhotoViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_post_wave_pick_image, null);
			holder = new PhotoViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.deleteButton = convertView.findViewById(R.id.delete_red);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		// Size, scale type and tag are reset on each bind, because a recycled cell may last have
		// shown a placeholder or another photo.
		holder.photo.setLayoutParams(itemLayoutParams);
		holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Clearing the tag makes a load still running for an old photo fail the tag check in
		// PhotoLoadingListener.
		holder.photo.setTag(null);

		switch (item.getType()) {
		case 1:
			final ImageSize imageSize = new ImageSize(itemSize, itemSize);
			// The tag is the exact URI passed to loadImage, so onLoadingComplete can compare the
			// two.
			holder.photo.setTag("file://" + bean.getThumbnailPath());
			// loadImage, unlike displayImage, leaves setting the bitmap to the listener.
			ImageOptionsManager.getInstance().getImageLoader()
					.loadImage("file://" + bean.getThumbnailPath(), imageSize, ImageOptionsManager.getInstance().getDownloadOptions(),
							new PhotoLoadingListener(holder.photo));
			if (mode == MODE_EDITABLE) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else if (mode == MODE_READ_ONLY) {
				holder.deleteButton.setVisibility(View.GONE);
			}
			// The click listener is attached even in read-only mode, where the badge is hidden.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position was captured at bind time, and the removal shifts later items left.
					getmData().remove(position);
					// only the two placeholders are left: drop the "delete" one
					if (getmData().size() == 2) {
						getmData().remove(1);
					}
					notifyDataSetChanged();
					// listener is called without a null check, so a non-null fragment must be
					// passed to the constructor whenever photos can be deleted.
					listener.onPhotoRemoved();
				}
			});
			break;
		case 3:
			holder.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.photo.setImageResource(R.drawable.ic_add_image);
			holder.deleteButton.setVisibility(View.GONE);
			break;
		case 2:
			holder.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.photo.setImageResource(R.drawable.ic_delete_iamge);
			holder.deleteButton.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public static class PhotoLoadingListener extends SimpleImageLoadingListener {
		/**
		 * One list is shared by every listener in the process, so each URI fades in at most once.
		 * The synchronized wrapper serialises access from concurrent callbacks, and entries are
		 * never removed.
		 */
		static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

		ImageView imageView;

		public PhotoLoadingListener(ImageView imageView) {
			super();
			this.imageView = imageView;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Drops the result when the view has since been bound to another URI or its tag was
			// cleared.
			if (loadedImage != null && imageUri.equals(imageView.getTag())) {
				boolean firstLoaded = !loadedUris.contains(imageUri);
				if (firstLoaded) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
				imageView.setImageBitmap(loadedImage);
			}
		}
	}

	public int getMode() {
		return this.mode;
	}
}
