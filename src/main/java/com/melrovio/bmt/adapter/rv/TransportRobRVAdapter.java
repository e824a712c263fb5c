/*
 * Fills each order row from a transport bean. The row shows the start and end address, the
 * distance with a "km" suffix, the goods name, the weight with a "吨" suffix, the vehicle type or a
 * fallback text, the freight price, the merchant name and the release time. Only the company area
 * reacts to taps, and each tap is passed to the base class's mOnItemClickListener together with
 * the row position. Views are inflated in onCreateVH and looked up once per holder in ViewHolder.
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
 * 抢单RecyclerView的适配器
 */
public class TransportRobRVAdapter extends BaseRecyclerAdapter<TransportRobRVAdapter.ViewHolder> {
	private static final String TAG = TransportRobRVAdapter.class.getName();

	private Context context;
	private List<TransportBean> list;

	public TransportRobRVAdapter(Context context, List<TransportBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 获取数据，赋值数据，控制事件
	 */
	@Override
	public void onBindVH(final ViewHolder holder, final int position) {
		TransportBean bean = list.get(position);

		String startAddress = bean.getStartAddress();
		String endAddress = bean.getEndAddress();
		String distance = bean.getDistance();
		String name = bean.getName();
		String weight = bean.getWeight();
		String vehicleTypeName = bean.getVehicleTypeName();
		String freightPrice = bean.getFreightPrice();
		String merchantName = bean.getMerchantName();
		String releaseTime = bean.getReleaseTime();

		holder.tv_address_s.setText(startAddress);
		holder.tv_address_e.setText(endAddress);
		// The suffix is appended to the raw string with no formatting, so "12.5" is shown as
		// "12.5km"; the weight below is handled the same way.
		holder.tv_distance.setText(distance + "km");
		holder.tv_coal_name.setText(name);
		holder.tv_coal_num.setText(weight + "吨");
		// A null or empty vehicle type is shown as "不限车辆" rather than as a blank field.
		if (TextUtils.isEmpty(vehicleTypeName)) {
			vehicleTypeName = "不限车辆";
		}
		holder.tv_vehicle_type.setText(vehicleTypeName);
		// The freight price is shown exactly as stored, with no currency sign added.
		holder.tv_price.setText(freightPrice);
		holder.tv_name_company.setText(merchantName);
		holder.tv_time.setText(releaseTime);

		// 控制事件
		holder.ll_company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOnItemClickListener.onItemClick(holder.ll_company, position);
			}
		});
	}

	/**
	 * 布局相关（创建ViewHold的实例）
	 */
	@Override
	public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the item view itself; the parent is
		// still passed so the layout params from the XML apply.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_transport_rob, parent,
				false);
		return new ViewHolder(itemView);
	}

	/**
	 * 布局相关（获取数据列表的长度）
	 */
	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Holds the row's views so that findViewById runs once per holder and not on every bind.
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
