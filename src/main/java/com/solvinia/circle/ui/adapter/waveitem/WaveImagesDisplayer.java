/*
 * Compound view that shows a wave's images as a single picture, a 2x2 grid or a 3x3 grid, chosen
 * by how many images there are. All image views are inflated once in init and kept in
 * `ImageHolder`, and setImages hides them all before showing only the ones it fills. Thumbnails
 * are loaded from the abstracts list, while a tap opens the gallery with the full images list and
 * the tapped index. Long presses on images are consumed.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornelio.R;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.common.image.ImageOptionsManager;

import java.util.ArrayList;
import java.util.List;

public class WaveImagesDisplayer extends LinearLayout {
	private ImageHolder imageHolder;
	private Context context;

	public WaveImagesDisplayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WaveImagesDisplayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WaveImagesDisplayer(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The layout is inflated without a parent and added as this view's single child at the end
		// of init.
		View rootView = LayoutInflater.from(context).inflate(R.layout.circle_view_image_displayer, null);
		imageHolder = new ImageHolder();
		imageHolder.nineImages = new ArrayList<ImageView>();
		imageHolder.fourImages = new ArrayList<ImageView>();
		imageHolder.fourContainer = rootView.findViewById(R.id.image_container_four);
		imageHolder.nineContainer = rootView.findViewById(R.id.image_container_nice);

		// 9宫格
		imageHolder.nineImages.add((ImageView) rootView.findViewById(R.id.image_1_9));
		imageHolder.nineImages.add((ImageView) rootView.findViewById(R.id.image_2_9));
		imageHolder.nineImages.add((ImageView) rootView.findViewById(R.id.image_3_9));
		imageHolder.nineImages.add((ImageView) rootView.findViewById(R.id.image_4_9));
		imageHolder.nineImages.add((ImageView) rootView.findViewById(R.id.image_5_9));
		imageHolder.nineImages.add((ImageView) rootView.findViewById(R.id.image_6_9));
		imageHolder.nineImages.add((ImageView) rootView.findViewById(R.id.image_7_9));
		imageHolder.nineImages.add((ImageView) rootView.findViewById(R.id.image_8_9));
		imageHolder.nineImages.add((ImageView) rootView.findViewById(R.id.image_9_9));

		// 4宫格
		imageHolder.fourImages.add((ImageView) rootView.findViewById(R.id.image_1_4));
		imageHolder.fourImages.add((ImageView) rootView.findViewById(R.id.image_2_4));
		imageHolder.fourImages.add((ImageView) rootView.findViewById(R.id.image_3_4));
		imageHolder.fourImages.add((ImageView) rootView.findViewById(R.id.image_4_4));

		// 单图
		imageHolder.singleImage = (ImageView) rootView.findViewById(R.id.single_image);

		this.addView(rootView);

	}

	/**
	 * `abstracts` supplies the thumbnail URLs, one per image, in the same order as `images`; the
	 * layout is chosen from the size of `images`. For example, 1 image uses the single view, 3
	 * fill slots 0 to 2 of the four-grid, 7 fill nine-grid slots 0 to 6, and 12 show only the
	 * first 9.
	 */
	public void setImages(ArrayList<String> abstracts, final ArrayList<String> images) {
		// The view may be reused for another wave, so every image view is reset first.
		hideAll(imageHolder);
		if (images == null || images.size() <= 0) {
			// With no images, the whole displayer is collapsed.
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			int size = images.size();
			int pos = 0;
			if (size == 1) {
				imageHolder.singleImage.setVisibility(View.VISIBLE);
				imageHolder.fourContainer.setVisibility(View.GONE);
				imageHolder.nineContainer.setVisibility(View.GONE);
				ImageOptionsManager.getInstance().getImageLoader().displayImage(abstracts.get(pos), imageHolder.singleImage,
						ImageOptionsManager.getInstance().getDownloadOptions(),
						new com.solvinia.common.util.image.ImageLoadListener2());
				imageHolder.singleImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), ActSolviniaImageGallery.class);
						intent.putExtra("image_uris", images);
						intent.putExtra("current_index", 0);
						getContext().startActivity(intent);
					}
				});

				// Returning true consumes the long press, so it does not reach the parent row.
				imageHolder.singleImage.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// 消费长按事件
						return true;
					}
				});
			} else if (size <= 4) {
				imageHolder.singleImage.setVisibility(View.GONE);
				imageHolder.fourContainer.setVisibility(View.VISIBLE);
				imageHolder.nineContainer.setVisibility(View.GONE);
				for (String image : abstracts) {
					imageHolder.fourImages.get(pos).setVisibility(View.VISIBLE);
					ImageOptionsManager.getInstance().getImageLoader().displayImage(image, imageHolder.fourImages.get(pos),
							ImageOptionsManager.getInstance().getDownloadOptions(),
							new com.solvinia.common.util.image.ImageLoadListener2());
					// A final copy of the position is captured, so each listener opens the gallery
					// at its own image.
					final int index = pos;
					imageHolder.fourImages.get(pos).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), ActSolviniaImageGallery.class);
							intent.putExtra("image_uris", images);
							intent.putExtra("current_index", index);
							getContext().startActivity(intent);
						}
					});

					imageHolder.fourImages.get(pos).setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// 消费长按事件
							return true;
						}
					});
					pos++;

				}
			} else if (size > 4) {
				imageHolder.singleImage.setVisibility(View.GONE);
				imageHolder.fourContainer.setVisibility(View.GONE);
				imageHolder.nineContainer.setVisibility(View.VISIBLE);
				for (String image : abstracts) {
					// The nine-grid has only nine slots, so extra abstracts are skipped.
					if (pos < 9) {
						imageHolder.nineImages.get(pos).setVisibility(View.VISIBLE);
						ImageOptionsManager.getInstance().getImageLoader().displayImage(image, imageHolder.nineImages.get(pos),
								ImageOptionsManager.getInstance().getDownloadOptions(),
								new com.solvinia.common.util.image.ImageLoadListener2());
						final int index = pos;
						imageHolder.nineImages.get(pos).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getContext(), ActSolviniaImageGallery.class);
								intent.putExtra("image_uris", images);
								intent.putExtra("current_index", index);
								getContext().startActivity(intent);
							}
						});
						imageHolder.nineImages.get(pos).setOnLongClickListener(new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// 消费长按事件
								return true;
							}
						});
						pos++;
					} else {
						break;
					}
				}
			}
		}
	}

	/**
	 * Only the image views are hidden here; each branch of setImages sets the visibility of the
	 * single view and both containers itself.
	 */
	private void hideAll(ImageHolder imageHolder) {
		for (ImageView iv : imageHolder.nineImages) {
			iv.setVisibility(View.GONE);
		}
		for (ImageView iv : imageHolder.fourImages) {
			iv.setVisibility(View.GONE);
		}
		imageHolder.singleImage.setVisibility(View.GONE);
	}

	/**
	 * References to the inflated child views, found once in init and reused by every setImages
	 * call.
	 */
	private class ImageHolder {
		View fourContainer;
		View nineContainer;
		ImageView singleImage;
		List<ImageView> fourImages;
		List<ImageView> nineImages;
	}
}
