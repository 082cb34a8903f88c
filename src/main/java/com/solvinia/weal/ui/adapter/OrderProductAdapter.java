/*
 * Binds the product rows of an order confirmation list from protobuf OrderStu items: image, name,
 * price and quantity. When an item has a discount, the discount value is shown as the price and
 * the original price with its tag is shown struck through; otherwise those two views are hidden.
 * Each row's views are looked up once and kept in a holder attached to the recycled view.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class OrderProductAdapter extends BaseListAdapter2<StoreBody.OrderStu> {

    public OrderProductAdapter(List<StoreBody.OrderStu> datas, Context mContext) {
        super(datas, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StoreBody.OrderStu item = getItem(position);
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; otherwise its holder comes
        // back from the id-keyed tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.weal_confirm_order_product_list_item, null);
            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_prod_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_product_count);
            holder.oldPriceView = (TextView) convertView.findViewById(R.id.before_price);
            holder.oldPriceTagView = (TextView) convertView.findViewById(R.id.before_price_tag);
            convertView.setTag(R.id.id_views_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.id_views_holder);
        }
        // A null item leaves a recycled row showing its previous content.
        if (item != null) {

            ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getImgUrl() + "?w=80", holder.productImage, ImageOptionsManager.getInstance().getSmallRoundedOptions
                    (), new ImageLoadListener());


            // hasDiscount reports whether the protobuf field was set, not whether the value
            // differs from the price.
            if (item.hasDiscount()) {
                holder.titleView.setText(item.getGoodsName());
                holder.priceView.setText(String.valueOf(item.getDiscount()));
                holder.oldPriceView.setText(String.valueOf(item.getGoodsPrice()));
                // OR-ing the flag keeps the paint's existing flags; the flag is never cleared, and
                // the branch without a discount hides these views instead.
                holder.oldPriceView.getPaint().setFlags(holder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPriceTagView.getPaint().setFlags(holder.oldPriceTagView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPriceView.setVisibility(View.VISIBLE);
                holder.oldPriceTagView.setVisibility(View.VISIBLE);

            } else {
                holder.titleView.setText(item.getGoodsName());
                holder.priceView.setText(String.valueOf(item.getGoodsPrice()));
                holder.oldPriceView.setVisibility(View.GONE);
                holder.oldPriceTagView.setVisibility(View.GONE);

            }
            // A pay quantity of 3 gives "共3件".
            holder.countView.setText(String.valueOf("共" + item
                    .getPayQuantity() + "件"));

        }
        return convertView;
    }


    class ViewHolder {
        TextView titleView;
        TextView priceView;
        TextView oldPriceView;
        TextView oldPriceTagView;
        TextView countView;
        ImageView productImage;
    }


}
