/*
 * Image view that fetches its picture through the shared image loader, with memory and disk
 * caching and EXIF-aware orientation; subclasses override the two resource-id hooks to add
 * placeholder pictures.
 */
package com.solvinia.android.view.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solvinia.common.image.ImageOptionsManager;

/**
 * ImageView that loads its picture from a URL. Subclasses name the pictures shown while loading and
 * on failure; -1 shows none.
 */
public class BaseLoadableImageView extends ImageView {

    public BaseLoadableImageView(Context context) {
        super(context);
    }

    public BaseLoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * -1 is the sentinel for no picture; load checks for it before setting the loading and
     * empty-URL images.
     */
    protected int getDefaultImageResId() {
        return -1;
    }

    protected int getFailedImageResId() {
        return -1;
    }

    public void load(String url) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        if (getDefaultImageResId() != -1) {
            builder.showImageOnLoading(getDefaultImageResId()).showImageForEmptyUri(getDefaultImageResId());
        }
        if (getFailedImageResId() != -1) {
            builder.showImageOnFail(getFailedImageResId());
        }
        // The options are rebuilt on each call, so the subclass hooks are read at every load, not
        // once.
        ImageOptionsManager.getInstance().getImageLoader().displayImage(url, this, builder.build());
    }
}
