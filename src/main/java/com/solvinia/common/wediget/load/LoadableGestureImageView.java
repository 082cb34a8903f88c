/*
 * Gesture-enabled loadable image view that puts the "img/" prefix in front of non-empty addresses
 * before the parent loads them. It reports -1 as both its failed and its default image resource.
 */
package com.solvinia.common.wediget.load;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solvinia.android.view.download.BaseLoadableGestureImageView;

public class LoadableGestureImageView extends BaseLoadableGestureImageView {

    private static final String imagePrefix = "img/";

    @Override
    protected int getFailedImageResId() {
        return -1;
    }

    @Override
    protected int getDefaultImageResId() {
        return -1;
    }

    public LoadableGestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadableGestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadableGestureImageView(Context context) {
        super(context);
    }

    // 非空地址加上图片目录前缀后再加载
    @Override
    public void load(String url) {
        // Null or empty addresses go to the parent unchanged, so they never turn into a bare
        // "img/". For example, "a.png" loads as "img/a.png".
        if (TextUtils.isEmpty(url)) {
            super.load(url);
            return;
        }

        super.load(imagePrefix + url);
    }
}
