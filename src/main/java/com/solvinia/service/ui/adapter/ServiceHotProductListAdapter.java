/*
 * Lists featured products with an image, name, description and price line, and opens the product's
 * detail screen when a row is tapped. Rows are inflated once and then reused through a holder kept
 * in the view's tag.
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
import com.solvinia.service.ui.ServiceProductDetailActivity;

import java.util.List;

import pb.oservice.OServiceCustBody;

public class ServiceHotProductListAdapter extends BaseListAdapter2<OServiceCustBody.Product> {

    public ServiceHotProductListAdapter(List<OServiceCustBody.Product> objects, Context context) {
        super(objects, context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final OServiceCustBody.Product item = getItem(position);
        ViewsHolder viewsHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.service_item_hot_product, null);
            viewsHolder = new ViewsHolder(view);
            view.setTag(viewsHolder);
        } else {
            viewsHolder = (ViewsHolder) view.getTag();
        }

        // A null name or description is shown as empty text instead of passing null to the view.
        viewsHolder.nameView.setText(item.getName() == null ? "" : item.getName());
        viewsHolder.contentView.setText(item.getDesc() == null ? "" : item.getDesc());
        // The price goes through String.valueOf without further formatting, placed between a fixed
        // prefix and suffix.
        viewsHolder.priceView.setText("\uffe5" + String.valueOf(item.getPrice()) + "起");
        ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getImg(), viewsHolder.iconView, ImageOptionsManager.getInstance().getRectangleOptions());

        // The listener is replaced on each bind and captures this bind's product, so a reused row
        // opens the product it currently shows. The detail screen receives the product's seq and
        // UUID.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProductDetailActivity.startActivity(getContext(), item.getSeq(), item.getUuId());
            }
        });
        return view;
    }

    private class ViewsHolder {
        ImageView iconView;
        TextView nameView;
        TextView contentView;
        TextView priceView;

        public ViewsHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.product_image);
            nameView = (TextView) view.findViewById(R.id.product_name);
            contentView = (TextView) view.findViewById(R.id.product_content);
            priceView = (TextView) view.findViewById(R.id.product_price);
        }
    }

}
