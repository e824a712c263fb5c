/*
 * Binds TransportBean rows for a transport-company order list: the taker's name and user-type
 * badge, tonnage, unit price, computed total, transport date window, take time and progress
 * status. onCreateVH inflates item_rv_take_order_company, the ViewHolder caches its views, and
 * onBindVH fills them from list.get(position). While binding it parses tonnage and price to
 * compute the total. Two report buttons get click listeners that forward to the inherited
 * mOnItemClickListener, but every bind hides both of them.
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
 * describe: 车公司
 */
public class TakeOrderCompanyRVAdapter extends BaseRecyclerAdapter<TakeOrderCompanyRVAdapter.ViewHolder> {
    private static final String TAG = TakeOrderCompanyRVAdapter.class.getName();
    private Context context;
    /**
     * Held by reference. getItemCount and onBindVH read it directly, so changes the caller makes
     * appear once the adapter is notified.
     */
    private List<TransportBean> list;

    public TakeOrderCompanyRVAdapter(Context context, List<TransportBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {
        TransportBean bean = list.get(position);
        String avatarName = bean.getAvatarName();//头像
        String name = bean.getName();//司机名称
        String userType = bean.getUserType();//1司机，2车老板，3运输公司
        String number = bean.getNumber();//吨数
        String freight = bean.getFreight();//单价
        String takeTime = bean.getTakeTime();//接单时间

        String time = bean.getCreateTime();//时间
        String date = bean.getTransportDate();//运输日期
        String startTime = bean.getTransportStartTime();//开始时间
        String endTime = bean.getTransportEndTime();//结束时间
        String status = bean.getStatus();//1进行中，2已完成

        holder.tv_name.setText(name);
        holder.tv_coal_num.setText(number);
        holder.tv_price.setText(freight);
        // Joins three fields into one line: date D, start 08:00 and end 18:00 give "D 08:00 —
        // 18:00". Any null part prints as "null".
        holder.tv_pull_time.setText(date + " " + startTime + " — " + endTime);
        // tv_time shows takeTime, not the createTime value read above.
        holder.tv_time.setText(takeTime);
        // The total is tonnage times unit price. For example, "20" at "15.5" gives 310.0, shown as
        // "310.00" with no currency sign. Either value being null or non-numeric makes
        // Double.parseDouble throw and fails the bind.
        double p = Double.parseDouble(number) * Double.parseDouble(freight);
        holder.tv_all_money.setText(StringUtil.format2Decimal(p));

        //用户类型
        if ("1".equals(userType)) {
            // userType "1", "2" and "3" each pick a label and a matching badge background. Any
            // other value leaves the recycled holder's previous badge unchanged.
            holder.tv_user_type.setText("个体司机");
            holder.tv_user_type.setBackgroundResource(R.drawable.shape_3_type_driver);
        } else if ("2".equals(userType)) {
            holder.tv_user_type.setText("车老板");
            holder.tv_user_type.setBackgroundResource(R.drawable.shape_3_type_owner);
        } else if ("3".equals(userType)) {
            holder.tv_user_type.setText("运输公司");
            holder.tv_user_type.setBackgroundResource(R.drawable.shape_3_type_company);
        }

        //状态
        if ("1".equals(status)) {
            // Only "1" and "2" are mapped. Any other status leaves tv_mode with the text and color
            // last bound to this holder.
            holder.tv_mode.setText("进行中");
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.theme));
        } else if ("2".equals(status)) {
            holder.tv_mode.setText("已完成");
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.theme_gray));
        }

        // Both report buttons are hidden on every bind, whatever the status, so neither can be
        // tapped unless something makes it visible after binding.
        holder.tv_see_violate.setVisibility(View.GONE);//隐藏
        holder.tv_violate.setVisibility(View.GONE);//隐藏

        // Each listener forwards its own view with the bind-time position, so a single listener
        // can tell the two buttons apart by the view it receives.
        holder.tv_see_violate.setOnClickListener(new View.OnClickListener() {//查看记录
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_see_violate, position);
            }
        });

        holder.tv_violate.setOnClickListener(new View.OnClickListener() {//违规上报
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_violate, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_take_order_company, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of item_rv_take_order_company, looked up once per inflated row. findViewById
     * returns null for an id missing from that layout, and the bind would then fail on that field.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;//子布局
        public TextView tv_name;//名称
        public TextView tv_user_type;
        public TextView tv_mode;//进行中 已完成
        public TextView tv_price;//价格
        public TextView tv_coal_num;//重量
        public TextView tv_all_money;//金额
        public TextView tv_pull_time;//装货时间
        public TextView tv_time;//接单时间


        public TextView tv_see_violate;//查看记录
        public TextView tv_violate;//违规上报

        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            tv_name = view.findViewById(R.id.tv_name);
            tv_user_type = view.findViewById(R.id.tv_user_type);
            tv_mode = view.findViewById(R.id.tv_mode);
            tv_price = view.findViewById(R.id.tv_price);
            tv_coal_num = view.findViewById(R.id.tv_coal_num);
            tv_all_money = view.findViewById(R.id.tv_all_money);
            tv_pull_time = view.findViewById(R.id.tv_pull_time);
            tv_time = view.findViewById(R.id.tv_time);

            tv_see_violate = view.findViewById(R.id.tv_see_violate);
            tv_violate = view.findViewById(R.id.tv_violate);
        }
    }


}
