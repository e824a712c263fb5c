/*
 * Binds TransportBean rows for a vehicle owner's order list: waybill number, route, distance, coal
 * name, weight, unit price, computed total, take time, and in-progress or finished status.
 * onCreateVH inflates item_rv_take_order_owner, the ViewHolder caches its views, and onBindVH
 * fills them from list.get(position). Two buttons, one for splitting the order and one for a
 * driver taking it, forward taps with the row position to the inherited mOnItemClickListener.
 * Their visibility is never changed in this adapter.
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
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.utils.StringUtil;

import java.util.List;

/**
 * describe: 车老板司机列表
 */
public class TakeOrderOwnerRVAdapter extends BaseRecyclerAdapter<TakeOrderOwnerRVAdapter.ViewHolder> {
    private static final String TAG = TakeOrderOwnerRVAdapter.class.getName();
    private Context context;
    /**
     * Held by reference. Positions passed to onBindVH must fall within its size, or list.get
     * throws.
     */
    private List<TransportBean> list;

    public TakeOrderOwnerRVAdapter(Context context, List<TransportBean> list) {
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
        String status = bean.getStatus();//1进行中 2已完成

        holder.tv_order_id.setText("运单号:" + transportNo);
        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        // Appends "km" to the raw string, so a null distance shows as "nullkm".
        holder.tv_distance.setText(distance + "km");
        holder.tv_coal_name.setText(name);
        holder.tv_coal_num.setText(weight);
        holder.tv_price.setText(freightPrice);
        holder.tv_time.setText("接单时间:" + createTime);
        // weight and freightPrice must both parse as doubles, or Double.parseDouble throws and the
        // bind fails. For example, "40" at "10" gives "¥400.00".
        double p = Double.parseDouble(weight) * Double.parseDouble(freightPrice);
        holder.tv_all_money.setText("¥" + StringUtil.format2Decimal(p));

        // Only "1" and "2" are mapped. Any other status leaves tv_mode with the label and color
        // last bound to this holder.
        if ("1".equals(status)) {
            holder.tv_mode.setText("进行中");
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.theme));
        } else if ("2".equals(status)) {
            holder.tv_mode.setText("已完成");
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.theme_gray));
        }


        // The adapter never hides or shows tv_branch or tv_driver_take, so their visibility comes
        // from the layout and the status does not restrict them. The caller tells the two apart by
        // the view passed in.
        holder.tv_branch.setOnClickListener(new View.OnClickListener() {//拆单
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_branch, position);
            }
        });

        holder.tv_driver_take.setOnClickListener(new View.OnClickListener() {//司机接单
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_driver_take, position);
            }
        });

    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_take_order_owner, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the view lookups for item_rv_take_order_owner; ll_item is looked up but never set
     * during binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_order_id;//订单号
        public TextView tv_mode;//模式状态
        public TextView tv_address_s;
        public TextView tv_distance;//距离 公里数
        public TextView tv_address_e;
        public TextView tv_coal_name;//煤炭名称
        public TextView tv_price;//价格
        public TextView tv_coal_num;//煤炭数量
        public TextView tv_all_money;//金额
        public TextView tv_time;//时间
        public TextView tv_branch;//拆单
        public TextView tv_driver_take;//司机接单

        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);//子布局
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
            tv_branch = view.findViewById(R.id.tv_branch);//拆单
            tv_driver_take = view.findViewById(R.id.tv_driver_take);//司机接单

        }
    }

}
