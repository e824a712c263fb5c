/*
 * Turns a list of coal goods records into RecyclerView rows. onCreateVH inflates the item layout
 * and caches its child views in a ViewHolder, and onBindVH copies one record's fields into those
 * views. The adapter keeps the caller's list by reference and reads it on every bind and count, so
 * the caller must notify the adapter after changing that list. A business-type code picks the
 * badge text, and a distance of "0" hides the distance row.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CoalGoodsBean;

import java.util.List;

public class GoodGoodsRVAdapter extends BaseRecyclerAdapter<GoodGoodsRVAdapter.ViewHolder> {

    private static final String TAG = GoodGoodsRVAdapter.class.getName();

    /**
     * Used only to start Glide image loads for the rows.
     */
    private Context context;
    /**
     * Caller's list, held by reference; row positions are its indices, and getItemCount and
     * onBindVH read it directly.
     */
    private List<CoalGoodsBean> list;

    /**
     * ViewHolder创建的时候就把控件find好
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img;
        public TextView tv_name;
        public TextView tv_business;
        public TextView tv_calorific_value;
        public TextView tv_sulphur_content;
        public TextView tv_mine_mouth_name;
        public TextView tv_distance;
        public TextView tv_price;
        public TextView tv_unit;
        public LinearLayout ll_distance;

        /**
         * Each child view is looked up once per inflated row, so rebinding a recycled row does no
         * view-tree searches; an id missing from the layout leaves that field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            this.iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_business = (TextView) itemView.findViewById(R.id.tv_business);
            this.tv_calorific_value = (TextView) itemView.findViewById(R.id.tv_calorific_value);
            this.tv_sulphur_content = (TextView) itemView.findViewById(R.id.tv_sulphur_content);
            this.tv_mine_mouth_name = (TextView) itemView.findViewById(R.id.tv_mine_mouth_name);
            this.tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            this.tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            this.tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            this.ll_distance = (LinearLayout) itemView.findViewById(R.id.ll_distance);
        }
    }

    public GoodGoodsRVAdapter(Context context, List<CoalGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Fills one row from the record at position. Every view whose state varies by record is set
     * again here, so a recycled row never keeps the previous record's values.
     */
    @Override
    public void onBindVH(ViewHolder holder, int position) {

        final CoalGoodsBean bean = list.get(position);
        final String coalPic = bean.getCoalPic();
        final String name = bean.getCoalName();
        final String businessType = bean.getBusinessType();
        final String calorificValue = bean.getCoalCalorific();
        final String sulphurContent = bean.getSulphurContent();
        final String mineMouthName = bean.getMineMouthName();
        final String distances = bean.getDistances();
        final String sellPrice = bean.getSellPrice();
        final String priceUnit = bean.getPriceUnit();

        // Glide loads the picture URL asynchronously into the image view, replacing the image the
        // recycled row showed before.
        Glide.with(context).load(coalPic).into(holder.iv_img);
        // The title joins mine mouth name and coal name with a space, e.g. "A" and "B" give "A B";
        // a null part is printed as "null".
        holder.tv_name.setText(mineMouthName + " " + name);
        // Appends the kilocalorie suffix, so "5500" is shown as "5500大卡".
        holder.tv_calorific_value.setText(calorificValue + "大卡");
        holder.tv_sulphur_content.setText(sulphurContent);
        holder.tv_mine_mouth_name.setText(mineMouthName);
        holder.tv_price.setText(sellPrice);
        holder.tv_unit.setText(priceUnit);

        //"1": "自营", 其他: "直营"
        if("1".equals(businessType)) {
            holder.tv_business.setText("自营");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_orange);
        }else {
            holder.tv_business.setText("直营");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_orange);
        }

        // Only the exact string "0" hides the distance block. INVISIBLE keeps its space, so rows
        // keep the same layout; the stale distance text stays but cannot be seen.
        if("0".equals(distances)) {
            holder.ll_distance.setVisibility(View.INVISIBLE);
        }else {
            holder.ll_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(distances);
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView adds the
        // row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_good_goods, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    /**
     * Row count is the list's current size; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

}
