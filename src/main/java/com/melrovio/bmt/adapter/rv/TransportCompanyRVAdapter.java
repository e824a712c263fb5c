/*
 * Binds freight listings to rows showing start and end addresses, distance, cargo name, weight,
 * required vehicle type and freight price. Values come from each TransportBean as strings and go
 * into the views almost unchanged. The changes are a "km" suffix on distance, a "吨" suffix on
 * weight, and a fallback label when no vehicle type is given. The adapter keeps no selection
 * state.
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

/**
 * 运输 企业
 */
public class TransportCompanyRVAdapter extends BaseRecyclerAdapter<TransportCompanyRVAdapter.ViewHolder> {

    private static final String TAG = TransportCompanyRVAdapter.class.getName();

    private Context context;
    /**
     * The caller's list is held by reference, and getItemCount reads its size each time.
     */
    private List<TransportBean> list;

    public TransportCompanyRVAdapter(Context context, List<TransportBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        TransportBean bean = list.get(position);
        String startAddress = bean.getStartAddress();
        String endAddress = bean.getEndAddress();
        String distance = bean.getDistance();
        String name = bean.getName();
        String weight = bean.getWeight();
        String vehicleTypeName = bean.getVehicleTypeName();// 要求车型
        String freightPrice = bean.getFreightPrice();
        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        // The suffixes are appended to the raw strings. Distance "12.5" shows as "12.5km" and
        // weight "30" as "30吨". A null value would appear as "null" through string concatenation.
        holder.tv_distance.setText(distance+"km");
        holder.tv_coal_name.setText(name);
        holder.tv_coal_num.setText(weight+"吨");
        // TextUtils.isEmpty is true for both null and "", so either case shows the 不限车辆 label
        // instead of a blank.
        if (TextUtils.isEmpty(vehicleTypeName)) {
            vehicleTypeName = "不限车辆";
        }
        holder.tv_vehicle_type.setText(vehicleTypeName);
        // The price is set as given, with no unit or formatting added.
        holder.tv_price.setText(freightPrice);
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row. The parent is passed so the layout
        // params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_transport_company, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout ll_company;
        public TextView tv_address_s;
        public TextView tv_distance;
        public TextView tv_address_e;
        public TextView tv_coal_name;
        public TextView tv_coal_num;
        public TextView tv_vehicle_type;
        public TextView tv_price;

        public ViewHolder(View view) {
            super(view);
            ll_company = view.findViewById(R.id.ll_company);
            tv_address_s = view.findViewById(R.id.tv_address_s);
            tv_distance = view.findViewById(R.id.tv_distance);
            tv_address_e= view.findViewById(R.id.tv_address_e);
            tv_coal_name = view.findViewById(R.id.tv_coal_name);
            tv_coal_num = view.findViewById(R.id.tv_coal_num);
            tv_vehicle_type = view.findViewById(R.id.tv_vehicle_type);
            tv_price = view.findViewById(R.id.tv_price);
        }
    }

}
