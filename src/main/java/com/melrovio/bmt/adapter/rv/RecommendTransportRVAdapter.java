/*
 * Binds TransportBean records to rows of a RecyclerView, with one item_rv_recommend_transport row
 * per entry. onCreateVH inflates a row, and its ViewHolder finds the child views once. onBindVH
 * then copies the route, distance, cargo, vehicle, price, merchant and release time into those
 * views. It also forwards taps on the company block to mOnItemClickListener from
 * BaseRecyclerAdapter, which is called without a check, so it has to be set before a row is
 * tapped.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportBean;

import java.util.List;

public class RecommendTransportRVAdapter extends BaseRecyclerAdapter<RecommendTransportRVAdapter.ViewHolder> {

    private static final String TAG = RecommendTransportRVAdapter.class.getName();
    private Context context;
    /**
     * Kept by reference. getItemCount and onBindVH both read this list, so a change to it reaches
     * the screen only after a notify call.
     */
    private List<TransportBean> list;

    public RecommendTransportRVAdapter(Context context, List<TransportBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {

        TransportBean transportBean = list.get(position);
        String startAddress = transportBean.getStartAddress();
        String endAddress = transportBean.getEndAddress();
        String distance = transportBean.getDistance();
        String businessType = transportBean.getBusinessType();
        String coalName = transportBean.getName();
        String totalNumber = transportBean.getTotalNumber();
        String typeName = transportBean.getVehicleTypeName();
        String freightPrice = transportBean.getFreightPrice();
        String merchantName = transportBean.getMerchantName();
        String endTime = transportBean.getReleaseTime();

        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        // Units are appended to the raw strings: distance "12" shows as "12km", and total number
        // "30" shows as "30吨".
        holder.tv_distance.setText(distance + "km");
        holder.tv_coal_name.setText(coalName);
        holder.tv_coal_num.setText(totalNumber + "吨");
        // TextUtils.isEmpty is true for both null and "", so either case shows the "不限车辆"
        // placeholder instead of a blank vehicle type.
        typeName = TextUtils.isEmpty(typeName) ? "不限车辆" : typeName;
        holder.tv_vehicle_type.setText(typeName);
        holder.tv_price.setText(freightPrice);
        holder.tv_name_company.setText(merchantName);
        holder.tv_time.setText(endTime);

        // A new listener replaces the old one on each bind. It reports ll_company and the position
        // given to this bind, which the anonymous class can capture because the parameter is
        // final.
        holder.ll_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.ll_company, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_recommend_transport, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views so the findViewById lookups run once per inflated row, not on
     * every bind. Each cast has to match the view type declared in item_rv_recommend_transport.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_company;
        public TextView tv_address_s;
        public TextView tv_distance;
        public TextView tv_address_e;
        public TextView tv_coal_name;
        public TextView tv_coal_num;
        public TextView tv_vehicle_type;
        public TextView tv_price;
        public TextView tv_name_company;
        public TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_company = (LinearLayout) itemView.findViewById(R.id.ll_company);
            tv_address_s = (TextView) itemView.findViewById(R.id.tv_address_s);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_address_e = (TextView) itemView.findViewById(R.id.tv_address_e);
            tv_coal_name = (TextView) itemView.findViewById(R.id.tv_coal_name);
            tv_coal_num = (TextView) itemView.findViewById(R.id.tv_coal_num);
            tv_vehicle_type = (TextView) itemView.findViewById(R.id.tv_vehicle_type);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_name_company = (TextView) itemView.findViewById(R.id.tv_name_company);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
