/*
 * Renders DriverBean entries in rows of item_rv_driver_list: onCreateVH inflates a row, ViewHolder
 * caches its views, and onBindVH fills the name, phone, avatar, a description line and a time. The
 * driver's status string selects which date is shown. When the bean's isShow flag is "1", the
 * status also selects which action views appear. Each action view forwards taps, with the row
 * position, to the base adapter's click listener, and the receiver tells the actions apart by the
 * view it is given.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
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
import com.melrovio.bmt.bean.CarBean;
import com.melrovio.bmt.bean.DriverBean;

import java.util.List;

public class DriverListRVAdapter extends BaseRecyclerAdapter<DriverListRVAdapter.ViewHolder> {

    private static final String TAG = DriverListRVAdapter.class.getName();

    private Context context;

    private List<DriverBean> list;

    public DriverListRVAdapter(Context context, List<DriverBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        DriverBean bean = list.get(position);

        String status = bean.getStatus();

        String avatarName = bean.getAvatarName();
        String name = bean.getName();
        String phone = bean.getPhone();
        // 申请时间
        String applyTime = bean.getApplyTime();
        // 审核时间
        String checkTime = bean.getCheckTime();
        bean.getCarNumber();

        String showContent = bean.getShowContent();
        String isShow = bean.getIsShow();

        holder.tv_name.setText(name);
        holder.tv_phone.setText(phone);

        // For status "1" the description is built from the linked car count, so two cars give
        // "已关联车辆2辆"; the car list must then be non-null. Any other status shows the bean's
        // showContent text as is.
        if ("1".equals(status)) {

            List<CarBean> carOwnerDtos = bean.getCarOwnerDtos();
            holder.tv_desc.setText("已关联车辆" + carOwnerDtos.size() + "辆");

        } else {
            holder.tv_desc.setText(showContent);
        }

        Glide.with(context).load(avatarName).into(holder.iv_user_img);

        // All six action views are hidden first, so that a recycled row never keeps buttons from
        // an earlier driver. The switch below then re-shows only those that apply.
        holder.tv_add.setVisibility(View.GONE);
        holder.tv_thaw.setVisibility(View.GONE);
        holder.tv_relieve.setVisibility(View.GONE);
        holder.tv_relation.setVisibility(View.GONE);
        holder.tv_refuse.setVisibility(View.GONE);
        holder.tv_agree.setVisibility(View.GONE);

        // Status "0" shows the apply time, plus refuse and agree when isShow is "1". Status "1"
        // shows the check time with relieve and relation. Status "2" shows the check time with
        // add, and "3" shows the check time alone. Any other value sets no time.
        switch (status) {
            case "0":
                holder.tv_time.setText(applyTime);
                if ("1".equals(isShow)) {
                    holder.tv_refuse.setVisibility(View.VISIBLE);
                    holder.tv_agree.setVisibility(View.VISIBLE);
                }
                break;
            case "1":
                holder.tv_time.setText(checkTime);
                if ("1".equals(isShow)) {
                    holder.tv_relieve.setVisibility(View.VISIBLE);
                    holder.tv_relation.setVisibility(View.VISIBLE);
                }
                break;
            case "2":
                holder.tv_time.setText(checkTime);
                if ("1".equals(isShow)) {
                    holder.tv_add.setVisibility(View.VISIBLE);
                }
                break;
            case "3":
                holder.tv_time.setText(checkTime);
                break;
        }

        // Each listener passes its own holder field rather than v, so the receiver can compare the
        // view to tell add, thaw, relieve, relation, refuse and agree apart. The position is the
        // one captured at this bind.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_add, position);
            }
        });

        holder.tv_thaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_thaw, position);
            }
        });

        holder.tv_relieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_relieve, position);
            }
        });

        holder.tv_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_relation, position);
            }
        });

        holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_refuse, position);
            }
        });

        holder.tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_agree, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_driver_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, found once at inflation. The six action text views all report through
     * the same listener and are distinguished only by which view is passed.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        //头像
        public ImageView iv_user_img;
        //姓名
        public TextView tv_name;
        //描述
        public TextView tv_desc;
        //电话
        public TextView tv_phone;
        //时间
        public TextView tv_time;
        public TextView tv_add;
        //解冻
        public TextView tv_thaw;
        public TextView tv_relieve;
        public TextView tv_relation;
        //拒绝
        public TextView tv_refuse;
        //同意
        public TextView tv_agree;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            iv_user_img = itemView.findViewById(R.id.iv_user_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_add = itemView.findViewById(R.id.tv_add);
            tv_thaw = itemView.findViewById(R.id.tv_thaw);
            tv_relieve = itemView.findViewById(R.id.tv_relieve);
            tv_relation = itemView.findViewById(R.id.tv_relation);
            tv_refuse = itemView.findViewById(R.id.tv_refuse);
            tv_agree = itemView.findViewById(R.id.tv_agree);
        }
    }
}
