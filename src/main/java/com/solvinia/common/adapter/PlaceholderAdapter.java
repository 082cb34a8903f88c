/*
 * Adapter over a fresh empty list that returns a new blank View for any row requested, for use
 * where a list needs an adapter before real content exists.
 */
package com.solvinia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 当adapter里面有错过显示View的时候，可以先用这个adapter来占位
 */
public class PlaceholderAdapter extends BaseListAdapter2<Object> {
    public PlaceholderAdapter(Context context) {
        super(new ArrayList<Object>(), context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return new View(getContext());
    }
}
