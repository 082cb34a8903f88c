/*
 * Shows cities as plain text rows, one PBCities name per row, and reuses each row's child lookup
 * through a holder kept under the id_views_holder tag.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

import pb.bidding.Bidding;

public class CityAdapter extends BaseListAdapter2<Bidding.PBCities> {

    public CityAdapter(List<Bidding.PBCities> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Bidding.PBCities pbCities = getItem(position);
        CityViewHolder holder;
        if (view == null) {
            holder = new CityViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.bidding_addr_list_item, null);
            holder.name = (TextView) view.findViewById(R.id.id_name);
            view.setTag(R.id.id_views_holder, holder);
        } else {
            holder = (CityViewHolder) view.getTag(R.id.id_views_holder);
        }
        // A null item leaves the previous name of a recycled row in place.
        if (pbCities != null) {
            holder.name.setText(pbCities.getName());
        }
        return view;
    }

    class CityViewHolder {
        TextView name;
    }
}
