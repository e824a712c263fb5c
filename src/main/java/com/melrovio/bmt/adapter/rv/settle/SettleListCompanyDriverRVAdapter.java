/*
 * Adapts SettleBean settlement records to rows from item_rv_settle_list_company_driver. It reads
 * settlement number, real weight, freight, settlement amount and the apply and clean dates, not
 * the order-number and merchant fields the agent lists use. onCreateVH inflates a row and its
 * ViewHolder caches the TextViews. onBindVH writes one bean into them and sets the status label
 * and timestamp. The list is referenced, not copied, so getItemCount reports its current size.
 */
package com.melrovio.bmt.adapter.rv.settle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.SettleBean;

import java.util.List;

public class SettleListCompanyDriverRVAdapter extends BaseRecyclerAdapter<SettleListCompanyDriverRVAdapter.ViewHolder> {
    private static final String TAG = SettleListCompanyDriverRVAdapter.class.getName();

    /**
     * Used only by ContextCompat.getColor for the status colours.
     */
    private Context context;
    /**
     * Must be non-null, because onBindVH and getItemCount dereference it without a check.
     */
    private List<SettleBean> list ;

    public SettleListCompanyDriverRVAdapter(Context context, List<SettleBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Fills one recycled row, with no click handling. Only status "1" and "3" are styled. Any
     * other status clears tv_mode and tv_time.
     */
    @Override
    public void onBindVH(ViewHolder holder, int position) {
        // The RecyclerView passes a position below getItemCount, so the lookup stays inside the
        // list.
        SettleBean bean = list.get(position);
        String settlementNo = bean.getSettlementNo();
        String startAddress = bean.getStartAddress();
        String endAddress = bean.getEndAddress();
        String weight = bean.getRealNum();
        String freightPrice = bean.getFreight();
        String applyDate = bean.getApplyDate();
        String cleanDate = bean.getCleanDate();
        String settlementAmount = bean.getSettlementAmount();
        String status = bean.getStatus();

        // Concatenation prints a missing settlement number as the text null after the 结算单号:
        // prefix.
        holder.tv_order_id.setText("结算单号:" + settlementNo);
        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        // Weight and freight are shown exactly as the bean's strings. The ¥ total comes from
        // getSettlementAmount and is never computed from them here.
        holder.tv_num.setText(weight);
        holder.tv_money.setText(freightPrice);
        holder.tv_all_money.setText( "¥" + settlementAmount);
        // Example: status "1" shows 待结算 in theme with 申请时间: plus applyDate, and "3" shows 已结算 in
        // theme_gray with 结算时间: plus cleanDate. A null status matches neither branch without
        // throwing.
        if ("1".equals(status)) {
            holder.tv_mode.setText("待结算");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme) );
            holder.tv_time.setText( "申请时间:" + applyDate );
        } else if ("3".equals(status)) {
            holder.tv_time.setText( "结算时间:" + cleanDate );
            holder.tv_mode.setText("已结算");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme_gray) );
        } else {
            holder.tv_mode.setText("");
            holder.tv_time.setText("");
        }

    }


    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout parameters but not attached; the
        // RecyclerView adds it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_settle_list_company_driver, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the eight TextViews found in item_rv_settle_list_company_driver so binding avoids
     * repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_order_id;
        public TextView tv_mode;
        public TextView tv_address_s;
        public TextView tv_address_e;
        public TextView tv_num;
        public TextView tv_money;
        public TextView tv_all_money;
        public TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_id = (TextView) itemView.findViewById(R.id.tv_order_id);
            tv_mode = (TextView) itemView.findViewById(R.id.tv_mode);
            tv_address_s = (TextView) itemView.findViewById(R.id.tv_address_s);
            tv_address_e = (TextView) itemView.findViewById(R.id.tv_address_e);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_all_money = (TextView) itemView.findViewById(R.id.tv_all_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
