/*
 * Adapts SettleBean settlement records to rows from item_rv_settle_list_driver, showing merchant
 * name, route, real weight, freight and settlement amount. onCreateVH inflates a row and its
 * ViewHolder caches the TextViews. onBindVH fills them, uses the status to pick the label, colour
 * and timestamp, and decides whether tv_confirm is visible. Two views per row, tv_name and
 * tv_confirm, report taps through mOnItemClickListener, the listener held by BaseRecyclerAdapter.
 * Because the tapped view is passed along, one handler can tell the two apart.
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

public class SettleListDriverRVAdapter extends BaseRecyclerAdapter<SettleListDriverRVAdapter.ViewHolder> {
    private static final String TAG = SettleListDriverRVAdapter.class.getName();

    /**
     * Needed only to resolve the status colours with ContextCompat.getColor.
     */
    private Context context;
    /**
     * Held by reference and read on every bind and count, so it must be non-null.
     */
    private List<SettleBean> list ;

    public SettleListDriverRVAdapter(Context context, List<SettleBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Fills one recycled row and reattaches both click listeners. Status "2" is the only case that
     * shows tv_confirm, labelled 商家驳回 in theme_red with the apply date.
     */
    @Override
    public void onBindVH(ViewHolder holder, final int position) {
        SettleBean bean = list.get(position);
        String name = bean.getMerchantName();
        String startAddress = bean.getStartAddress();
        String endAddress = bean.getEndAddress();
        String weight = bean.getRealNum();
        String freightPrice = bean.getFreight();
        String applyDate = bean.getApplyDate();
        String cleanDate = bean.getCleanDate();
        String settlementAmount = bean.getSettlementAmount();
        String status = bean.getStatus();

        // A null merchant name is passed straight to setText, while the ¥ prefix below would print
        // a null amount as ¥null.
        holder.tv_name.setText(name);
        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        holder.tv_num.setText(weight);
        holder.tv_money.setText(freightPrice);
        holder.tv_all_money.setText( "¥" + settlementAmount);
        // The button is hidden before the status check because a reused holder may still have it
        // visible from an earlier status "2" item.
        holder.tv_confirm.setVisibility(View.GONE);
        // The literal comes first so a null status simply matches no branch. Example: "3" shows
        // 已结算 in theme_gray and 结算时间: plus cleanDate.
        if ("1".equals(status)) {
            holder.tv_mode.setText("待结算");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme) );
            holder.tv_time.setText( "申请时间:" + applyDate );
        } else if ("2".equals(status)) {
            holder.tv_mode.setText("商家驳回");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme_red) );
            holder.tv_time.setText( "申请时间:" + applyDate );
            holder.tv_confirm.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            holder.tv_mode.setText("已结算");
            holder.tv_mode.setTextColor( ContextCompat.getColor(context, R.color.theme_gray) );
            holder.tv_time.setText( "结算时间:" + cleanDate );
        }

        // The merchant name acts as a tap target. The listener receives tv_name and the position
        // captured at this bind.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置单击监听事件
                mOnItemClickListener.onItemClick(holder.tv_name,position);
            }
        });

        // This listener is set on every bind, even while the button is hidden. It reports
        // tv_confirm with the same position, and a new listener replaces the old one each time, so
        // a recycled row never reports its previous item.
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
        // attachToRoot is false because the RecyclerView attaches rows itself; parent only
        // provides layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_settle_list_driver, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's nine TextViews once. tv_name and tv_confirm double as click targets in
     * onBindVH.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_name;
        public TextView tv_mode;
        public TextView tv_address_s;
        public TextView tv_address_e;
        public TextView tv_num;
        public TextView tv_money;
        public TextView tv_all_money;
        public TextView tv_time;
        public TextView tv_confirm;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_mode = (TextView) itemView.findViewById(R.id.tv_mode);
            tv_address_s = (TextView) itemView.findViewById(R.id.tv_address_s);
            tv_address_e = (TextView) itemView.findViewById(R.id.tv_address_e);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_all_money = (TextView) itemView.findViewById(R.id.tv_all_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_confirm = (TextView) itemView.findViewById(R.id.tv_confirm);
        }
    }

}
