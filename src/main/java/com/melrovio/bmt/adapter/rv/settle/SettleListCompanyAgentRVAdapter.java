/*
 * Adapts SettleBean records to rows from item_rv_settle_list_company_agent, showing the same order
 * fields as a plain agent list plus a third status and a confirm button. onCreateVH inflates a row
 * and builds a ViewHolder that caches its views. onBindVH copies one bean into them and uses the
 * status to decide whether tv_confirm is visible. A tap on tv_confirm goes to
 * mOnItemClickListener, the item listener held by BaseRecyclerAdapter, together with the row's
 * position. The screen that owns this adapter therefore decides what the button does.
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

public class SettleListCompanyAgentRVAdapter extends BaseRecyclerAdapter<SettleListCompanyAgentRVAdapter.ViewHolder> {
    private static final String TAG = SettleListCompanyAgentRVAdapter.class.getName();

    /**
     * Used only to resolve the colour resources for the status label.
     */
    private Context context;
    /**
     * Kept by reference. Bind calls index into it and getItemCount returns its current size, so it
     * must be non-null.
     */
    private List<SettleBean> list ;

    public SettleListCompanyAgentRVAdapter(Context context, List<SettleBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Fills one recycled row and attaches a new confirm listener. Status "1" reads 待结算 in theme,
     * "2" reads 商家驳回 in theme_red with the apply time and a visible confirm button, and "3" reads
     * 已结算 in theme_gray with settleTime.
     */
    @Override
    public void onBindVH(ViewHolder holder, final int position) {
        SettleBean bean = list.get(position);
        String orderNo = bean.getOrderNo();
        String startAddress = bean.getStartAddress();
        String endAddress = bean.getEndAddress();
        String mineHairNum = bean.getMineHairNum();
        String arrivalNum = bean.getArrivalNum();
        String takePrice = bean.getTakePrice();
        String merchantName = bean.getMerchantName();
        String transportName = bean.getTransportName();
        String applyTime = bean.getApplyTime();
        String settleTime = bean.getSettleTime();
        String totalPrice = bean.getTotalPrice();
        String status = bean.getStatus();

        // A null field becomes the text null through Java string concatenation, e.g. 订单号:null or
        // ¥null.
        holder.tv_order_id.setText("订单号:" + orderNo);
        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        holder.tv_send_num.setText(mineHairNum);
        holder.tv_arrival_num.setText(arrivalNum);
        holder.tv_money.setText(takePrice);
        holder.tv_name.setText(merchantName);
        holder.tv_all_money.setText( "¥" + totalPrice);
        // The button is hidden first on every bind because holders are recycled. Without this, a
        // row that once held a status "2" item would keep showing the button for other items. Only
        // the "2" branch turns it back on.
        holder.tv_confirm.setVisibility(View.GONE);
        // The literal goes first so a null status matches no branch instead of throwing.
        if ("1".equals(status)) {
            holder.tv_mode.setText("待结算");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme) );
            holder.tv_time.setText( "申请时间:" + applyTime );
        } else if ("2".equals(status)) {
            holder.tv_mode.setText("商家驳回");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme_red) );
            holder.tv_time.setText( "申请时间:" + applyTime );
            holder.tv_confirm.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            holder.tv_mode.setText("已结算");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme_gray) );
            holder.tv_time.setText( "结算时间:" + settleTime );
        }

        // Each bind replaces the previous listener, so a tap reports the position this holder was
        // last bound to, never an item it showed before recycling. Passing tv_confirm itself lets
        // a shared handler tell which view was tapped.
        holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置单击监听事件
                mOnItemClickListener.onItemClick(holder.tv_confirm,position);
            }
        });

    }


    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while parent
        // still supplies the layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_settle_list_company_agent, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every TextView once per inflated row, including tv_confirm, which onBindVH shows or
     * hides. Ids missing from the layout leave the matching field null.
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
        public TextView tv_confirm;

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
            tv_confirm = (TextView) itemView.findViewById(R.id.tv_confirm);
        }
    }

}
