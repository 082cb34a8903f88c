/*
 * Image view loading through BaseLoadableImageView. Its two-argument constructor chains with style
 * 0 and its one-argument constructor calls the parent directly, matching AvatarImageView.
 */
package com.solvinia.common.wediget.load;

import android.content.Context;
import android.util.AttributeSet;

import com.dornelio.R;
import com.solvinia.android.view.download.BaseLoadableImageView;

public class LoadableUserAvatar extends BaseLoadableImageView {

    /**
     * Avatar drawable resource, assigned as the field's initial value on every instance.
     */
    private int placeholderRes = R.drawable.ic_avatar;

    public LoadableUserAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadableUserAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadableUserAvatar(Context context) {
        super(context);
    }
}
