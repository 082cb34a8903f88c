/*
 * Adds nothing to its parent: its three constructors pass straight through, so loading and the
 * placeholder rules are exactly those of BaseLoadableImageView.
 */
package com.solvinia.android.view.download;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Loadable image view of the gallery screens.
 */
public class BaseLoadableGestureImageView extends BaseLoadableImageView {

    public BaseLoadableGestureImageView(Context context) {
        super(context);
    }

    public BaseLoadableGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadableGestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
