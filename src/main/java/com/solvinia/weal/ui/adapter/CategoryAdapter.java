/*
 * Binds the left-hand category list: each row shows a category name, an icon and a divider, and
 * the row at selectedPosition is drawn highlighted, with the light image URL and a green divider.
 * Callers move the highlight through setSelectedPosition, which re-binds every visible row so the
 * old row loses its highlight.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;

import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;

/**
 * 左侧类目导航示图
 */
public class CategoryAdapter extends BaseListAdapter2<StoreBody.Category> {

    /**
     * Starts at 0, so the first category shows as selected before any call.
     */
    private int selectedPosition = 0;

    public CategoryAdapter(List<StoreBody.Category> datas, Context mContext) {
        super(datas, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StoreBody.Category item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.weal_menu_lv_item, null);
            holder.divider = convertView.findViewById(R.id.left_divider);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_cat_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_cat);
            // The holder is stored under an id key, which leaves the view's plain tag free.
            convertView.setTag(R.id.id_views_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.id_views_holder);
        }
        // A null item leaves the row showing whatever its recycled view last held.
        if (item != null) {
            holder.nameView.setText(item.getCtgyName());
            if (selectedPosition == position) {
                // Category id -100 uses bundled drawables instead of a loaded image, in both the
                // selected and the unselected branch.
                if (item.getCtgyId() == -100) {
                    holder.iconView.setImageResource(R.drawable.icon_sale_d);
                } else {
                    ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getCtgyLightImgUrl(), holder.iconView, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new
                            ImageLoadListener());
                }
                holder.divider.setBackgroundResource(R.color.common_text_green_1);
            } else {
                if (item.getCtgyId() == -100) {
                    holder.iconView.setImageResource(R.drawable.icon_sale);
                } else {
                    ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getCtgyDefaultImgUrl(), holder.iconView, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
                }
                // Both branches set the icon and the divider, so a recycled row never keeps the
                // highlight of an earlier position.
                holder.divider.setBackgroundResource(R.drawable.common_transparent);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        ImageView iconView;
        View divider;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Without this call the list would not run getView again and the highlight would not move.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
