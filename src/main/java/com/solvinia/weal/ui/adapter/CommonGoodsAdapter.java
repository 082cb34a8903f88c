/*
 * Shows a mixed list of section headers and products from CommonGoods entries, using two row
 * layouts picked by each entry's section type. Product rows show name, price and image; tapping
 * the row opens ActWealProductDetail with the goods' uuid, history id and the area given to
 * setArea, and the add-to-cart icon hands a copy of the product image to the GoodsClickListener.
 * The click handlers read the area fields when they fire, so setArea must be called before taps.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.bean.CommonGoods;
import com.solvinia.weal.ui.act.ActWealProductDetail;
import com.solvinia.weal.ui.cart.GoodsClickListener;

import java.util.List;

public class CommonGoodsAdapter extends BaseListAdapter2<CommonGoods> {

    /**
     * Only the three-argument constructor sets this, and the add-to-cart handler calls it without
     * a null check.
     */
    private GoodsClickListener cartAnimator;

    public CommonGoodsAdapter(List<CommonGoods> datas, Context mContext) {
        super(datas, mContext);
    }

    public CommonGoodsAdapter(List<CommonGoods> datas, Context mContext,
                              GoodsClickListener animator) {
        super(datas, mContext);

        this.cartAnimator = animator;
    }

    class ViewHolder {
        TextView titleView;
        TextView priceView;
        ImageView addCartButton;
        ImageView productImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CommonGoods item = getItem(position);
        final int sectionType = item.getSectionType();
        // 1: 分组标题, 0: 商品数据
        if (sectionType == 1) {

            ViewHolder holder = null;
            // The id_type tag check reuses only a row inflated for the same kind; the cast relies
            // on the tag being set, which every row built here has.
            if (convertView != null && (Integer) convertView.getTag(R.id.id_type) == 1) {
                holder = (ViewHolder) convertView.getTag(R.id.id_views_holder);
                // id_position is refreshed on reuse so it names the row's current position.
                convertView.setTag(R.id.id_position, position);
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_lv_grey_bg_section, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.id_name);
                convertView.setTag(R.id.id_views_holder, holder);
                convertView.setTag(R.id.id_type, 1);
                convertView.setTag(R.id.id_position, position);
            }
            holder.titleView.setText(item.getSectionText());


        } else if (sectionType == 0) {
            ViewHolder holder = null;
            if (convertView != null && (Integer) convertView.getTag(R.id.id_type) == 0) {
                holder = (ViewHolder) convertView.getTag(R.id.id_views_holder);
                convertView.setTag(R.id.id_position, position);
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.weal_prods_common_lv_item, null);
                holder = new ViewHolder();
                holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_prod_title);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_product_price);
                holder.addCartButton = (ImageView) convertView.findViewById(R.id.iv_add_shopcar);
                convertView.setTag(R.id.id_views_holder, holder);
                convertView.setTag(R.id.id_type, 0);
                convertView.setTag(R.id.id_position, position);
            }

            holder.titleView.setText(item.getProduct().getGoodsName());
            // A positive special price wins, and zero or less falls back to the sell price:
            // special 0 and sell 12.5 shows 12.5.
            if(item.getProduct().getGoodsSpPrice()>0){
                holder.priceView.setText(String.valueOf(item.getProduct().getGoodsSpPrice()));
            }else{
                holder.priceView.setText(String.valueOf(item.getProduct().getGoodsSellPrice()));
            }
            // The image URL gets the same "?w=80" suffix as in the order product list.
            ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getProduct().getGoodsImgUrl() + "?w=80",
                    holder.productImage,
                    ImageOptionsManager.getInstance().getSmallRoundedOptions(),
                    new ImageLoadListener());

            // A final copy is needed because holder is assigned more than once, and the anonymous
            // listeners below can only capture a final local.
            final  ViewHolder holderRef = holder;
            // The listeners are set again on every bind, so they refer to this position's item and
            // not to the one a recycled row showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 跳转至商品详情页面
                    if (sectionType == 0) {
                        Intent intent = new Intent(mContext, ActWealProductDetail.class);
                        intent.putExtra("uuid", item.getProduct().getUuId());
                        // Put as a long extra, as actionFlag is below, so the receiving activity
                        // has to read these values as longs.
                        intent.putExtra("areaType", areaType);
                        // For area type 1 a positive id from AreaManager takes precedence: with
                        // AreaManager at 0 and a setArea id of 42, 42 is sent.
                        if (areaType == 1L) {
                            intent.putExtra("areaId", AreaManager.getInstance().getAreaId() > 0L
                                    ? AreaManager.getInstance().getAreaId() : areaId);
                        } else {
                            intent.putExtra("areaId", areaId);
                        }
                        intent.putExtra("actionFlag", 0L);
                        intent.putExtra("goodsHisGid", item.getProduct().getGoodsHisGid());
                        Logger.e("TW", "sectionType---" + areaId);
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.addCartButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A new, unattached ImageView copies the product image's drawable, background
                    // and layout params, and goes to onGoodsClick together with the on-screen
                    // image and the goods.
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageDrawable(holderRef.productImage.getDrawable());
                    imageView.setBackgroundDrawable(holderRef.productImage.getBackground());
                    imageView.setLayoutParams(holderRef.productImage.getLayoutParams());
                    cartAnimator.onGoodsClick(imageView, holderRef.productImage, item.getProduct());
                }
            });
        }
        return convertView;
    }

    //同时有两种不同的item类型
    @Override
    public int getViewTypeCount() {
        // Two types give ListView separate recycling pools, so header rows and product rows are
        // handed back only to positions of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView needs each type to be in the range 0 to getViewTypeCount() - 1, so every
        // entry's section type must be 0 or 1.
        return getItem(position).getSectionType();
    }


    /**
     * Both stay 0 until setArea is called; the listeners read them on click, so a later setArea
     * also affects rows that are already bound.
     */
    private long areaType;
    private long areaId;

    /**
     * Does not call notifyDataSetChanged, since no visible text depends on the area.
     */
    public void setArea(long type, long id) {

        areaType = type;
        areaId = id;
    }
}
