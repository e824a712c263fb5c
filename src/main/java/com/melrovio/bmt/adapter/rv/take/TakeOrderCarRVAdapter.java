/*
 * Binds each TransportBean in the supplied list to one RecyclerView row that shows a vehicle's
 * waybill: photo, route, distance, plate number, type, load, driver name, freight price and
 * loading status. onCreateVH inflates item_rv_take_order_car, the ViewHolder looks up its views
 * once, and onBindVH fills them from list.get(position) each time a row is shown or recycled. The
 * list is held by reference, so getItemCount and binding read its current contents. The only tap
 * forwarded is on the call area, and it goes to the listener inherited from BaseRecyclerAdapter.
 */
package com.melrovio.bmt.adapter.rv.take;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.melrovio.bmt.bean.TransportBean;

import java.util.List;

/**
 * describe: 车类
 */
public class TakeOrderCarRVAdapter extends BaseRecyclerAdapter<TakeOrderCarRVAdapter.ViewHolder> {
    private static final String TAG = TakeOrderCarRVAdapter.class.getName();
    /**
     * Glide uses this to start the image load, and the status colors are resolved from it; the
     * inflater in onCreateVH uses the parent's context instead.
     */
    private Context context;
    /**
     * Stored as passed and not copied. It must not be null, and every bound position must fall
     * within its size, or list.get throws.
     */
    private List<TransportBean> list;

    public TakeOrderCarRVAdapter(Context context, List<TransportBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {
        TransportBean bean = list.get(position);
        String startAddress = bean.getStartAddress();//开始
        String endAddress = bean.getEndAddress();//结束
        String distance = bean.getDistance();//距离
        String createTime = bean.getCreateTime();//时间
        String transportNo = bean.getTransportNo();//运单号
        String carPhoto = bean.getCarPhoto();//车辆图片
        String carNumber = bean.getCarNumber();//车牌号
        String typeName = bean.getTypeName();//车辆类型
        String carLoad = bean.getCarLoad();//车辆吨位
        String userName = bean.getUserName();//司机名称
        String freightPrice = bean.getFreightPrice();//金额
        String status = bean.getStatus();//1待装货，2已装货，3已卸货

        // Loads carPhoto, the vehicle picture, into the view named iv_user_img; the image arrives
        // asynchronously after the bind returns.
        Glide.with(context)
                .load(carPhoto)
                .into(holder.iv_user_img);
        holder.tv_order_id.setText("运单号:" + transportNo);
        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        // String concatenation turns a null field into the text "null", so a missing distance
        // shows as "nullkm"; the prefixed waybill number, time and price behave the same way.
        holder.tv_distance.setText(distance + "km");
        holder.tv_time.setText("接单时间:" + createTime);
        // tv_name shows the plate number, and tv_car_weight below gets carLoad with no unit
        // appended.
        holder.tv_name.setText(carNumber);
        holder.tv_car_type.setText(typeName);
        holder.tv_car_weight.setText(carLoad);
        holder.tv_driver_name.setText(userName);
        holder.tv_all_money.setText("¥" + freightPrice);

        // Status picks both label and color: "1" uses money, "2" uses theme and "3" uses
        // theme_gray. Any other value, including null, sets neither, so a recycled holder keeps
        // the label and color of the row it showed before.
        if ("1".equals(status)) {
            holder.tv_status.setText("待装货");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.money));
        } else if ("2".equals(status)) {
            holder.tv_status.setText("已装货");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.theme));
        } else if ("3".equals(status)) {
            holder.tv_status.setText("已卸货");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.theme_gray));
        }

        // Each bind sets a new listener in place of the old one, so the position reported is the
        // one from the latest bind. mOnItemClickListener is called without a null check, so it
        // must be set before the first tap.
        holder.ll_call.setOnClickListener(new View.OnClickListener() {//联系
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.ll_call, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_take_order_car, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the view lookups from item_rv_take_order_car so that binding skips findViewById;
     * ll_item is looked up but onBindVH never writes to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;//子布局
        public ImageView iv_user_img;//头像
        public LinearLayout ll_call;//电话
        public TextView tv_order_id;//订单号
        public TextView tv_address_s;
        public TextView tv_address_e;
        public TextView tv_distance;//距离
        public TextView tv_name;
        public TextView tv_status;//状态
        public TextView tv_car_type;//车辆类型
        public TextView tv_car_weight;//重量
        public TextView tv_driver_name;//司机
        public TextView tv_time;//时间
        public TextView tv_all_money;//金额


        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            iv_user_img = view.findViewById(R.id.iv_user_img);
            ll_call = view.findViewById(R.id.ll_call);
            tv_order_id = view.findViewById(R.id.tv_order_id);
            tv_address_s = view.findViewById(R.id.tv_address_s);
            tv_address_e = view.findViewById(R.id.tv_address_e);
            tv_distance = view.findViewById(R.id.tv_distance);
            tv_name = view.findViewById(R.id.tv_name);
            tv_status = view.findViewById(R.id.tv_status);
            tv_car_type = view.findViewById(R.id.tv_car_type);
            tv_car_weight = view.findViewById(R.id.tv_car_weight);
            tv_driver_name = view.findViewById(R.id.tv_driver_name);//司机
            tv_time = view.findViewById(R.id.tv_time);
            tv_all_money = view.findViewById(R.id.tv_all_money);
        }
    }
}
