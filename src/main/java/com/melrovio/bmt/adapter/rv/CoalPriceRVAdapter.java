/*
 * Shows CoalBean price entries in rows of item_rv_coal_peice. onCreateVH inflates a row,
 * ViewHolder caches its views, and onBindVH writes the name, calorific value, price and unit for
 * the bean at the position. Row backgrounds alternate by position, and a tap on the details view
 * is passed with the position to the base adapter's click listener.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CoalBean;

import java.util.List;

public class CoalPriceRVAdapter extends BaseRecyclerAdapter<CoalPriceRVAdapter.ViewHolder> {

    private static final String TAG = CoalPriceRVAdapter.class.getName();

    private Context context;

    /**
     * Held by reference; its size is the item count, and onBindVH indexes it by adapter position.
     */
    private List<CoalBean> list;

    public CoalPriceRVAdapter(Context context, List<CoalBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        CoalBean bean = list.get(position);

        String name = bean.getName();
        String calorificValue = bean.getCalorificValue();
        String coalPrice = bean.getCoalPrice();
        String priceUnit = bean.getPriceUnit();

        holder.tv_name.setText(name);
        // Appends the unit by plain string concatenation, so "5500" shows as "5500kcal"; a null
        // value would show as "nullkcal".
        holder.tv_calorific_value.setText(calorificValue + "kcal");
        holder.tv_price.setText(coalPrice);
        holder.tv_unit.setText(priceUnit);

        // Odd positions are white and even ones light grey, so position 0 is grey and position 1
        // white. Both branches must set a colour, because a recycled row otherwise keeps its
        // previous background.
        if (position % 2 == 1) {
            holder.ll_item.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.ll_item.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }

        // Reports the clicked view v together with the position captured at this bind.
        holder.tv_see_coal_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_coal_peice, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public TextView tv_name;
        public TextView tv_calorific_value;
        public TextView tv_price;
        public TextView tv_unit;
        public TextView tv_see_coal_details;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_item = itemView.findViewById(R.id.ll_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_calorific_value = itemView.findViewById(R.id.tv_calorific_value);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_see_coal_details = itemView.findViewById(R.id.tv_see_coal_details);

        }
    }
}
