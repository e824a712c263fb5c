/*
 * Binds TransportBean rows to a waybill list where the logged-in user acts on each order: route,
 * distance, coal name, weight, unit price, total, take time and loading status. onBindVH first
 * hides the load, unload and settle buttons. It then shows at most one of them, chosen by the
 * order status, the isApply flag and the current user's type read from CommonAppConfig. Taps on
 * those buttons go to the inherited mOnItemClickListener with the tapped view and the position,
 * and the caller chooses the action by which view arrives. onCreateVH inflates
 * item_rv_take_order_driver, and getItemCount follows the held list.
 */
package com.melrovio.bmt.adapter.rv.take;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.utils.StringUtil;

import java.util.List;

/**
 * describe: 司机
 */
public class TakeOrderDriverRVAdapter extends BaseRecyclerAdapter<TakeOrderDriverRVAdapter.ViewHolder> {
    private static final String TAG = TakeOrderDriverRVAdapter.class.getName();
    private Context context;
    private List<TransportBean> list;

    public TakeOrderDriverRVAdapter(Context context, List<TransportBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {
        TransportBean bean = list.get(position);
        String startAddress = bean.getStartAddress();//开始
        String endAddress = bean.getEndAddress();//结束
        String distance = bean.getDistance();//距离
        String name = bean.getName();//煤炭名称
        String weight = bean.getWeight();//装货重量
        String freightPrice = bean.getFreightPrice();//装运单价
        String createTime = bean.getCreateTime();//时间
        String transportNo = bean.getTransportNo();//运单号
        String isApply = bean.getIsApply();//是否申请：0：未申请 1：已申请
        String status = bean.getStatus();//1待装货，2已装货，3已卸货

        // Read from the app-wide singleton on every bind rather than from the bean, so all rows
        // use the same logged-in user's type. getUserBean must already return a user when rows are
        // bound.
        String userType = CommonAppConfig.getInstance().getUserBean().getUserType();//1是司机，2是车老板，3是运输公司

        holder.tv_order_id.setText("运单号:" + transportNo);
        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        holder.tv_distance.setText(distance + "km");
        holder.tv_coal_name.setText(name);
        holder.tv_coal_num.setText(weight);
        holder.tv_price.setText(freightPrice);
        holder.tv_time.setText("接单时间:" + createTime);
        //总金额
        double p = Double.parseDouble(weight) * Double.parseDouble(freightPrice);
        holder.tv_all_money.setText("¥" + StringUtil.format2Decimal(p));


        //============================================================================================隐藏
        holder.tv_load.setVisibility(View.GONE);
        // Together with tv_load just above, all three action buttons are reset to hidden before
        // any is shown. Without this reset, a recycled holder would keep a button that was made
        // visible for an earlier row.
        holder.tv_unload.setVisibility(View.GONE);
        holder.tv_settle.setVisibility(View.GONE);
        //============================================================================================

        if ("1".equals(status)) {
            // Status "1" can show the load button, "2" the unload button and "3" the settle
            // button, but only when userType is "1". Other user types see the status label with no
            // button.
            holder.tv_mode.setText("待装货");
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.money));

            if ("1".equals(userType)) {//是司机
                holder.tv_load.setVisibility(View.VISIBLE);//显示装货按钮
            }

        } else if ("2".equals(status)) {
            holder.tv_mode.setText("已装货");
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.theme));

            if ("1".equals(userType)) {//是司机
                holder.tv_unload.setVisibility(View.VISIBLE);//显示卸货按钮
            }

        } else if ("3".equals(status)) {
            holder.tv_mode.setText("已卸货");
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.theme_gray));

            if ("1".equals(userType)) {
                // Settle appears only while isApply is "0"; for "1" or null it stays hidden from
                // the reset above. For example, status "3", userType "1" and isApply "0" show the
                // settle button.
                if ("0".equals(isApply)) {//0：未申请
                    holder.tv_settle.setVisibility(View.VISIBLE);//显示结算按钮
                }
            }
        }

        // Listeners are attached to all three buttons even when they are hidden. A GONE view
        // receives no taps, so only the button that is shown can report.
        holder.tv_load.setOnClickListener(new View.OnClickListener() {//装货
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_load, position);
            }
        });

        holder.tv_unload.setOnClickListener(new View.OnClickListener() {//卸货
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_unload, position);
            }
        });

        holder.tv_settle.setOnClickListener(new View.OnClickListener() {//申请结算
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_settle, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_take_order_driver, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the lookups in item_rv_take_order_driver, including the three action buttons whose
     * visibility onBindVH toggles.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;//子布局
        public TextView tv_order_id;//订单号
        public TextView tv_mode;//模式状态
        public TextView tv_address_s;
        public TextView tv_distance;//距离
        public TextView tv_address_e;
        public TextView tv_coal_name;//煤炭名称
        public TextView tv_price;//价格
        public TextView tv_coal_num;//煤炭数量
        public TextView tv_all_money;//金额
        public TextView tv_time;//时间

        public TextView tv_load;//装货
        public TextView tv_unload;//卸货
        public TextView tv_settle;//申请结算

        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            tv_order_id = view.findViewById(R.id.tv_order_id);
            tv_mode = view.findViewById(R.id.tv_mode);
            tv_address_s = view.findViewById(R.id.tv_address_s);
            tv_distance = view.findViewById(R.id.tv_distance);
            tv_address_e = view.findViewById(R.id.tv_address_e);
            tv_coal_name = view.findViewById(R.id.tv_coal_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_coal_num = view.findViewById(R.id.tv_coal_num);
            tv_all_money = view.findViewById(R.id.tv_all_money);
            tv_time = view.findViewById(R.id.tv_time);

            tv_load = view.findViewById(R.id.tv_load);//装货
            tv_unload = view.findViewById(R.id.tv_unload);//卸货
            tv_settle = view.findViewById(R.id.tv_settle);//申请结算
        }
    }
}
