/*
 * Adapts a list of SettleBean records to RecyclerView rows inflated from
 * item_rv_settle_list_agent, one row per list element. The base adapter calls onCreateVH to
 * inflate a row and wrap it in a ViewHolder, which looks up each TextView once. It then calls
 * onBindVH to copy one bean's order, address, quantity, price and merchant fields into those
 * views. The bean's status picks the status label, its colour and which timestamp is shown. These
 * rows carry no click handling.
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

public class SettleListAgentRVAdapter extends BaseRecyclerAdapter<SettleListAgentRVAdapter.ViewHolder> {
    private static final String TAG = SettleListAgentRVAdapter.class.getName();

    /**
     * Read only in onBindVH, to resolve the status colour resources through ContextCompat.
     */
    private Context context;
    /**
     * Stored by reference, not copied, so getItemCount and onBindVH always see the caller's
     * current contents; it must not be null.
     */
    private List<SettleBean> list ;

    public SettleListAgentRVAdapter(Context context, List<SettleBean> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Fills one recycled row. Only status "1" (待结算) and "3" (已结算) are styled. Any other status,
     * including null, clears tv_mode and tv_time.
     */
    @Override
    public void onBindVH(ViewHolder holder, int position) {
        // The position is an index the RecyclerView keeps below getItemCount, so it points
        // straight into list.
        SettleBean bean = list.get(position);
        String orderNo = bean.getOrderNo();
        String startAddress = bean.getStartAddress();
        String endAddress = bean.getEndAddress();
        String mineHairNum = bean.getMineHairNum();
        String arrivalNum = bean.getArrivalNum();
        String takePrice = bean.getTakePrice();
        String transportName = bean.getTransportName();
        String merchantName = bean.getMerchantName();
        String applyTime = bean.getApplyTime();
        String settleTime = bean.getSettleTime();
        String totalPrice = bean.getTotalPrice();
        String status = bean.getStatus();

        // Java concatenation turns a null field into the text null, so a bean without an order
        // number shows 订单号:null, and a missing total shows ¥null.
        holder.tv_order_id.setText("订单号:" + orderNo);
        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        holder.tv_send_num.setText(mineHairNum);
        holder.tv_arrival_num.setText(arrivalNum);
        holder.tv_money.setText(takePrice);
        holder.tv_name.setText(merchantName);
        holder.tv_all_money.setText( "¥" + totalPrice);
        // Putting the literal first keeps a null status from throwing and sends it to the else
        // branch. Example: status "1" shows 待结算 in the theme colour with 申请时间: and applyTime,
        // while "3" shows 已结算 in theme_gray with 结算时间: and settleTime.
        if ("1".equals(status)) {
            holder.tv_mode.setText("待结算");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme) );
            holder.tv_time.setText( "申请时间:" + applyTime );
        } else if ("3".equals(status)) {
            holder.tv_time.setText( "结算时间:" + settleTime );
            holder.tv_mode.setText("已结算");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme_gray) );
        } else {
            // Holders are reused for other items, so blanking both views stops a row from keeping
            // the status text of whatever item it showed before.
            holder.tv_mode.setText("");
            holder.tv_time.setText("");
        }

    }


    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // lets the row layout's width and height parameters take effect.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_settle_list_agent, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views so a bind does no findViewById lookups. Every id must exist in
     * item_rv_settle_list_agent, since findViewById returns null for a missing id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_order_id;
        public TextView tv_mode;
        public TextView tv_address_s;
        public TextView tv_address_e;
        public TextView tv_send_num;
        public TextView tv_arrival_num;
        public TextView tv_money;
        public TextView tv_name;
        public TextView tv_all_money;
        public TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_id = (TextView) itemView.findViewById(R.id.tv_order_id);
            tv_mode = (TextView) itemView.findViewById(R.id.tv_mode);
            tv_address_s = (TextView) itemView.findViewById(R.id.tv_address_s);
            tv_address_e = (TextView) itemView.findViewById(R.id.tv_address_e);
            tv_send_num = (TextView) itemView.findViewById(R.id.tv_send_num);
            tv_arrival_num = (TextView) itemView.findViewById(R.id.tv_arrival_num);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_all_money = (TextView) itemView.findViewById(R.id.tv_all_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
