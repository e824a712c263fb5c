/*
 * Binds each OrderSourceBean in a caller-supplied list to a row of the item_rv_order_source
 * layout, with the same create and bind hooks and shared click listener as the other order
 * adapters on BaseRecyclerAdapter. onBindVH shows the merchant, coal name, freight, allotted
 * quantity, total freight and allot time, then sets the status label, its color and the allowed
 * action buttons from the status and isApply fields. Clicks on the name and on each action button
 * are forwarded, with the row position, to the inherited mOnItemClickListener.
 */
package com.melrovio.bmt.adapter.rv.order;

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
import com.melrovio.bmt.bean.OrderSourceBean;

import java.util.List;

public class OrderSourceRVAdapter extends BaseRecyclerAdapter<OrderSourceRVAdapter.ViewHolder> {

    private static final String TAG = OrderSourceRVAdapter.class.getName();
    private Context context;
    /**
     * Kept by reference, so the caller's later edits to this list show up in getItemCount and
     * onBindVH.
     */
    private List<OrderSourceBean> list;

    public OrderSourceRVAdapter(Context context, List<OrderSourceBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Called for new and recycled rows alike, so every status-dependent view is reset and set
     * again on each call.
     */
    @Override
    public void onBindVH(ViewHolder holder, final int position) {
        OrderSourceBean orderSourceBean = list.get(position);
        String coalPic = orderSourceBean.getCoalPic();
        String merchantName = orderSourceBean.getMerchantName();
        String mineMouthName = orderSourceBean.getMineMouthName();
        String coalName = orderSourceBean.getCoalName();
        String status = orderSourceBean.getStatus();
        String allotNumber = orderSourceBean.getAllotNumber();
        String freight = orderSourceBean.getFreight();
        String totalFreight = orderSourceBean.getTotalFreight();
        String allotTime = orderSourceBean.getAllotTime();
        String isApply = orderSourceBean.getIsApply();

        Glide.with(context).load(coalPic).into(holder.iv_img);
        holder.tv_name.setText(merchantName);
        holder.tv_name_coal.setText(mineMouthName + " " + coalName);
        // Freight, quantity and total freight are shown as the bean's strings unchanged, with no
        // parsing or formatting.
        holder.tv_money.setText(freight);
        holder.tv_num.setText(allotNumber);
        holder.tv_all_money.setText(totalFreight);
        holder.tv_time.setText("分配时间:" + allotTime);

        // All four action buttons are hidden first so that a recycled row does not keep the
        // buttons of its previous item. The status branches below then show only the ones allowed.
        holder.tv_refuse.setVisibility(View.GONE);
        holder.tv_confirm.setVisibility(View.GONE);
        holder.tv_push.setVisibility(View.GONE);
        holder.tv_settle_apply.setVisibility(View.GONE);

        //"状态：1待确认的，2已确认，3已发布，4已拒绝"
        if ("1".equals(status)) {
            holder.tv_type.setText("待确认");
            // Each known status sets its own text color as well as its label, so a recycled row
            // never keeps the previous status's color for statuses 1 to 4.
            holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.money));
            //弹出拒绝和确认
            holder.tv_refuse.setVisibility(View.VISIBLE);
            holder.tv_confirm.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) {
            holder.tv_type.setText("已确认");
            holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.theme));
            // A confirmed item (status 2) offers only the push button.
            holder.tv_push.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            holder.tv_type.setText("已发布");
            holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.theme_gray));
            // A published item shows the settlement-apply button only when isApply is exactly "0".
            // A null or any other value keeps it hidden.
            if ("0".equals(isApply)) {
                //isApply 为 0 时显示结算申请按钮
                holder.tv_settle_apply.setVisibility(View.VISIBLE);
            }
        } else if ("4".equals(status)) {
            holder.tv_type.setText("已拒绝");
            holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
        }

        // Each listener reports its own view and the position captured at bind time, so the host
        // chooses the action by comparing the view it receives.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_name, position);
            }
        });

        holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_refuse, position);
            }
        });

        holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_confirm, position);
            }
        });

        holder.tv_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_push, position);
            }
        });

        holder.tv_settle_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_settle_apply, position);
            }
        });

    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row correct layout params and
        // leaves attaching it to the RecyclerView.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_order_source, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row's child views once when the row is inflated, so rebinding reuses the cached
     * references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public ImageView iv_img;
        public TextView tv_name;
        public TextView tv_name_coal;
        public TextView tv_type;
        public TextView tv_money;
        public TextView tv_num;
        public TextView tv_all_money;
        public TextView tv_time;
        public TextView tv_refuse;
        public TextView tv_confirm;
        public TextView tv_push;
        public TextView tv_settle_apply;

        public ViewHolder(View rootView) {
            super(rootView);
            this.ll_item = (LinearLayout) rootView.findViewById(R.id.ll_item);
            this.iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_name_coal = (TextView) rootView.findViewById(R.id.tv_name_coal);
            this.tv_type = (TextView) rootView.findViewById(R.id.tv_type);
            this.tv_money = (TextView) rootView.findViewById(R.id.tv_money);
            this.tv_num = (TextView) rootView.findViewById(R.id.tv_num);
            this.tv_all_money = (TextView) rootView.findViewById(R.id.tv_all_money);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.tv_refuse = (TextView) rootView.findViewById(R.id.tv_refuse);
            this.tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
            this.tv_push = (TextView) rootView.findViewById(R.id.tv_push);
            this.tv_settle_apply = (TextView) rootView.findViewById(R.id.tv_settle_apply);
        }
    }
}
