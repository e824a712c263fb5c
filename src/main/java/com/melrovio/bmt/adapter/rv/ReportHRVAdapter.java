/*
 * Builds horizontally placed price cards from ReportBean records. onCreateVH resizes every card so
 * three fit across the screen width. onBindVH fills in a combined name, the current price, the
 * change and the percentage, and colours those three values from the change text. A tap on a card
 * goes to the adapter's own onClick, which it inherits because the adapter is passed as the
 * listener.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ReportBean;
import com.melrovio.bmt.utils.DensityUtils;
import com.melrovio.bmt.utils.StringUtil;

import java.util.List;

public class ReportHRVAdapter extends BaseRecyclerAdapter<ReportHRVAdapter.ViewHolder> {

    private static final String TAG = ReportHRVAdapter.class.getName();
    private Context context;
    /**
     * The caller's list; its size is the card count, and position indexes it directly.
     */
    private List<ReportBean> list;

    public ReportHRVAdapter(Context context, List<ReportBean> list) {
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

        // Joins the two names with a space, so mine mouth "A" and coal "B" show as "A B" in one
        // view.
        holder.tv_name.setText(mineMouthName + " " + coalName);
        holder.tv_current_price.setText(nowPrice);
        holder.tv_price_range.setText(riseAndFall);
        holder.tv_price_rate.setText(riseAndFallPercent);

        // The colour resource comes from the riseAndFall text alone, so the price, the change and
        // the percent share one colour.
        holder.tv_current_price.setTextColor(ContextCompat.getColor(context, StringUtil.getColorByString(riseAndFall)));
        holder.tv_price_range.setTextColor(ContextCompat.getColor(context, StringUtil.getColorByString(riseAndFall)));
        holder.tv_price_rate.setTextColor(ContextCompat.getColor(context, StringUtil.getColorByString(riseAndFall)));

        // The adapter instance is registered as the listener, so BaseRecyclerAdapter's onClick
        // handles the tap. No position is captured here, unlike the anonymous listeners in the
        // other adapters.
        holder.ll_item.setOnClickListener(this);
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_report_h, parent, false);
        // Width comes from the screen's display metrics in pixels, not from the RecyclerView. For
        // a 1080 px screen each card is 1080 / 3 = 360 px wide, and integer division drops the
        // remainder, so 1081 px also gives 360. These params replace the root size from the layout
        // file, and the height is fixed at 120dp, converted by DensityUtils.dp2px.
        DisplayMetrics dm = parent.getResources().getDisplayMetrics();
        int width = dm.widthPixels;  //屏幕宽度 px
        // 每屏显示三个item
        view.setLayoutParams(new RecyclerView.LayoutParams(width / 3, DensityUtils.dp2px(context, 120.0F)));

        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the card's views once per inflated card; the casts have to agree with
     * item_rv_report_h.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public TextView tv_name;
        public TextView tv_current_price;
        public TextView tv_price_range;
        public TextView tv_price_rate;


        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_current_price = (TextView) itemView.findViewById(R.id.tv_current_price);
            tv_price_range = (TextView) itemView.findViewById(R.id.tv_price_range);
            tv_price_rate = (TextView) itemView.findViewById(R.id.tv_price_rate);
        }
    }
}
