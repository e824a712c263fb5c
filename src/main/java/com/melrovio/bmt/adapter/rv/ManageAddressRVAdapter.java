/*
 * Shows a list of address records as rows with name, phone, full address and default, delete and
 * modify controls. onBindVH fills the views and sets click listeners that send the tapped view and
 * the row position to the item click listener inherited from the base adapter. That listener tells
 * the actions apart by which view it gets. Taps that would set an address as default do nothing
 * when that address is already the default.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.AddressBean;

import java.util.List;

public class ManageAddressRVAdapter extends BaseRecyclerAdapter<ManageAddressRVAdapter.ViewHolder> {

    private static final String TAG = ManageAddressRVAdapter.class.getName();

    private Context context;
    /**
     * Caller's list, held by reference; positions sent to the click listener are indices into it.
     */
    private List<AddressBean> list;

    /**
     * ViewHolder创建的时候就把控件find好
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_address_details;

        public TextView tv_default;
        public TextView tv_delete;
        public TextView tv_modify;
        public ImageView iv_choose;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            this.tv_address_details = (TextView) itemView.findViewById(R.id.tv_address_details);

            this.tv_default = (TextView) itemView.findViewById(R.id.tv_default);
            this.tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            this.tv_modify = (TextView) itemView.findViewById(R.id.tv_modify);
            this.iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }

    public ManageAddressRVAdapter(Context context, List<AddressBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * holder and position are final because the click listeners below capture them; each listener
     * reports the position this row had when it was bound.
     */
    @Override
    public void onBindVH(final ViewHolder holder, final int position) {

        final AddressBean bean = list.get(position);
        final String name = bean.getName();
        final String phone = bean.getPhone();
        final String province = bean.getProvince();
        final String city = bean.getCity();
        final String district = bean.getDistrict();
        final String address = bean.getAddress();
        final String isDefault = bean.getIsDefault();

        holder.tv_name.setText(name);
        holder.tv_phone.setText(phone);
        // Joins province, city, district and street address with single spaces, e.g. "P", "C",
        // "D", "No. 1" give "P C D No. 1".
        holder.tv_address_details.setText(province + " " + city + " " + district + " " + address);

        // Only the exact string "1" marks the default; the checked icon, label and theme color
        // pair up, and the else branch resets all three for recycled rows.
        if("1".equals(isDefault)) {
            holder.iv_choose.setImageResource(R.mipmap.icon_checkbox_focused);
            holder.tv_default.setText("已设为默认");
            holder.tv_default.setTextColor(ContextCompat.getColor(context, R.color.theme));
        }else {
            holder.iv_choose.setImageResource(R.mipmap.icon_checkbox_normal);
            holder.tv_default.setText("设为默认");
            holder.tv_default.setTextColor(ContextCompat.getColor(context, R.color.theme_gray));
        }

        // Listeners are replaced on every bind, so a recycled row never fires for its old record.
        holder.tv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击设置过的，就不需要再次设置了
                if ("1".equals(isDefault)) {
                    return;
                }

                // The tapped view itself is passed so the listener can tell "set default" from
                // delete or modify.
                mOnItemClickListener.onItemClick(holder.tv_default, position);
            }
        });

        holder.iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击设置过的，就不需要再次设置了
                if ("1".equals(isDefault)) {
                    return;
                }

                // Icon taps are reported with the icon view, separately from the label, though
                // both are blocked the same way for the current default.
                mOnItemClickListener.onItemClick(holder.iv_choose, position);
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is always reported, including for the default address.
                mOnItemClickListener.onItemClick(holder.tv_delete, position);
            }
        });

        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modify is always reported, with the modify view as the key.
                mOnItemClickListener.onItemClick(holder.tv_modify, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_manage_address, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
