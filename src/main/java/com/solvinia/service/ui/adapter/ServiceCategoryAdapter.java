/*
 * Lists service categories, each with a name and a small rounded icon, and marks one row as
 * selected by showing its left divider. The selected row is held as a position, starts at the
 * first row, and changes through setCheckedPosition.
 */
package com.solvinia.service.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;

import java.util.List;

import pb.oservice.OServiceCustBody;

public class ServiceCategoryAdapter extends BaseListAdapter2<OServiceCustBody.Ctgy> {

    /**
     * Position of the highlighted row; 0 highlights the first category before any call to
     * setCheckedPosition. A position past the end of the list matches no row, so nothing is
     * highlighted.
     */
    private int checkedPosition = 0;

    public ServiceCategoryAdapter(List<OServiceCustBody.Ctgy> objects, Context context) {
        super(objects, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OServiceCustBody.Ctgy item = getItem(position);
        ViewsHolder viewsHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.service_item_category, null);
            viewsHolder = new ViewsHolder(view);
            view.setTag(viewsHolder);
        } else {
            viewsHolder = (ViewsHolder) view.getTag();
        }

        viewsHolder.nameView.setText(item.getCtgyName());
        ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getCtgyImg(), viewsHolder.iconView, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
        // Both branches set the visibility, because a reused row may still show the divider from
        // the row it displayed before.
        if (checkedPosition == position) {
            viewsHolder.leftDivider.setVisibility(View.VISIBLE);
        } else {
            viewsHolder.leftDivider.setVisibility(View.GONE);
        }

        return view;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        // Redrawing every visible row hides the old highlight and shows the new one.
        notifyDataSetChanged();
    }

    private class ViewsHolder {
        TextView nameView;
        ImageView iconView;
        View leftDivider;

        public ViewsHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.category_name);
            iconView = (ImageView) view.findViewById(R.id.category_image);
            leftDivider = view.findViewById(R.id.left_divider);
        }
    }

}
