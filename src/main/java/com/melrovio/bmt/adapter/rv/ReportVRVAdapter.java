/*
 * Lists price rows from ReportBean records, one item_rv_report_v row per entry. Each row shows the
 * mine mouth and coal names separately, the current price, the change and the percentage. The
 * three figures take one colour resource that StringUtil.getColorByString derives from the change
 * text. onCreateVH only inflates the row at the size set in the layout, and onBindVH does all the
 * filling.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ReportBean;
import com.melrovio.bmt.utils.StringUtil;

import java.util.List;

public class ReportVRVAdapter extends BaseRecyclerAdapter<ReportVRVAdapter.ViewHolder> {

    private static final String TAG = ReportVRVAdapter.class.getName();
    private Context context;
    /**
     * The caller's list, indexed by the bound position and sized by getItemCount.
     */
    private List<ReportBean> list;

    public ReportVRVAdapter(Context context, List<ReportBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, final int position) {
        ReportBean reportBean = list.get(position);
        String coalName = reportBean.getCoalName();
        String mineMouthName = reportBean.getMineMouthName();
        String nowPrice = reportBean.getNowPrice();
        String riseAndFall = reportBean.getRiseAndFall();
        String riseAndFallPercent = reportBean.getRiseAndFallPercent();

        // Unlike the horizontal cards, the two names go to separate views here instead of being
        // joined into one string.
        holder.tv_mine.setText(mineMouthName);
        holder.tv_coal.setText(coalName);
        holder.tv_current_price.setText(nowPrice);
        holder.tv_price_range.setText(riseAndFall);
        holder.tv_price_rate.setText(riseAndFallPercent);

        // The colour resource is resolved once from riseAndFall and reused for all three views.
        int resIdByString = StringUtil.getColorByString(riseAndFall);
        holder.tv_current_price.setTextColor(ContextCompat.getColor(context, resIdByString));
        holder.tv_price_range.setTextColor(ContextCompat.getColor(context, resIdByString));
        // The percentage view takes the colour as its background, while the price and the change
        // take it as text colour.
        holder.tv_price_rate.setBackgroundColor(ContextCompat.getColor(context, resIdByString));
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_report_v, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views after a single lookup per inflated row; the casts must match
     * item_rv_report_v.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public TextView tv_mine;
        public TextView tv_coal;
        public TextView tv_current_price;
        public TextView tv_price_range;
        public TextView tv_price_rate;


        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_mine = (TextView) itemView.findViewById(R.id.tv_mine);
            tv_coal = (TextView) itemView.findViewById(R.id.tv_coal);
            tv_current_price = (TextView) itemView.findViewById(R.id.tv_current_price);
            tv_price_range = (TextView) itemView.findViewById(R.id.tv_price_range);
            tv_price_rate = (TextView) itemView.findViewById(R.id.tv_price_rate);
        }
    }
}
