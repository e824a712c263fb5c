/*
 * Binds a list of CarBean records into rows of item_rv_car_list for a RecyclerView. onCreateVH
 * inflates a row, ViewHolder looks up its child views once, and onBindVH fills them from the bean
 * at the given position. Which date is shown, and whether the driver-count and bottom sections
 * appear, depends on two things: the car's status and the user type read from the CommonAppConfig
 * singleton. A tap on the send-driver view is handed, with the row position, to the click listener
 * kept by the base adapter.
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
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CarBean;
import com.melrovio.bmt.bean.DriverBean;
import com.melrovio.bmt.bean.UserBean;

import java.util.List;

public class CarListRVAdapter extends BaseRecyclerAdapter<CarListRVAdapter.ViewHolder> {

    private static final String TAG = CarListRVAdapter.class.getName();

    private Context context;

    /**
     * Held by reference as passed in; getItemCount and onBindVH read it directly, so the caller's
     * later changes reach the rows only once the adapter is told of them.
     */
    private List<CarBean> list;

    public CarListRVAdapter(Context context, List<CarBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        CarBean bean = list.get(position);

        String carNumber = bean.getCarNumber();
        String carPhoto = bean.getCarPhoto();
        String typeName = bean.getTypeName();
        String carLoad = bean.getCarLoad();
        String status = bean.getStatus();
        String applyDate = bean.getApplyDate();
        String reviewDate = bean.getReviewDate();
        List<DriverBean> driverBeanList = bean.getUsers();

        // Starts at 0 so that a null or empty user list still renders as a count; for example,
        // three drivers give "3人" and no drivers give "0人".
        int driver_num = 0;

        if (driverBeanList != null && driverBeanList.size() > 0) {
            driver_num = driverBeanList.size();
        }

        Glide.with(context).load(carPhoto).into(holder.iv_user_img);
        holder.tv_car_num.setText(carNumber);
        holder.tv_car_type.setText(typeName);
        holder.tv_car_weight.setText(carLoad);
        holder.tv_driver_num.setText(driver_num + "人");

        // Read on every bind, so the user bean must already be set before the list is shown, since
        // getUserType is called on it directly.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();

        String userType = userBean.getUserType();
        // The driver-count row and the bottom bar show only when both status and user type are
        // "2", with the review date labelled as pass time. Status "1" hides both and shows the
        // apply date. Every other status, including null, hides both and shows the review date.
        if ("2".equals(status) && "2".equals(userType)) {
            holder.ll_driver_num.setVisibility(View.VISIBLE);
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_time.setText(reviewDate);
            holder.tv_time_desc.setText("通过时间:");
        } else if ("1".equals(status)) {
            holder.ll_driver_num.setVisibility(View.GONE);
            holder.ll_bottom.setVisibility(View.GONE);
            holder.tv_time.setText(applyDate);
            holder.tv_time_desc.setText("申请时间:");
        } else {
            holder.ll_driver_num.setVisibility(View.GONE);
            holder.ll_bottom.setVisibility(View.GONE);
            holder.tv_time.setText(reviewDate);
            holder.tv_time_desc.setText("审核时间:");
        }

        // A fresh listener is set on each bind because holders are recycled. It captures this
        // bind's position and reports tv_send_driver itself rather than the clicked v.
        holder.tv_send_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_send_driver, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_car_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views, found once when the row is inflated, so that binding only sets
     * text, images and visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public LinearLayout ll_driver_num;
        public LinearLayout ll_bottom;
        public ImageView iv_user_img;
        public TextView tv_car_num;
        public TextView tv_car_type;
        public TextView tv_car_weight;
        public TextView tv_driver_num;
        public TextView tv_time_desc;
        public TextView tv_time;
        public TextView tv_send_driver;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_item = itemView.findViewById(R.id.ll_item);
            ll_driver_num = itemView.findViewById(R.id.ll_driver_num);
            ll_bottom = itemView.findViewById(R.id.ll_bottom);
            iv_user_img = itemView.findViewById(R.id.iv_user_img);
            tv_car_num = itemView.findViewById(R.id.tv_car_num);
            tv_car_type = itemView.findViewById(R.id.tv_car_type);
            tv_car_weight = itemView.findViewById(R.id.tv_car_weight);
            tv_driver_num = itemView.findViewById(R.id.tv_driver_num);
            tv_time_desc = itemView.findViewById(R.id.tv_time_desc);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_send_driver = itemView.findViewById(R.id.tv_send_driver);

        }
    }
}
