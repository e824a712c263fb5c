/*
 * Shows allotment records for an order. Each row has the distributor's storefront image, name,
 * per-unit freight, quantity, total freight and allotment time, plus a coloured status label. Rows
 * with a pending status also get two action buttons. Taps on those buttons go to the click
 * listener inherited from BaseRecyclerAdapter, along with the tapped view and the row position.
 * The host tells the actions apart by which view it receives.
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
import com.melrovio.bmt.bean.OrderBranchBean;

import java.util.List;

/**
 * 订单（分货）
 */
public class OrderBranchRVAdapter extends BaseRecyclerAdapter<OrderBranchRVAdapter.ViewHolder> {

    private static final String TAG = OrderBranchRVAdapter.class.getName();

    private Context context;
    private List<OrderBranchBean> list;

    public OrderBranchRVAdapter(Context context, List<OrderBranchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {

        // All seven fields are read as strings and shown as-is; nothing here does any arithmetic
        // on them.
        OrderBranchBean bean = list.get(position);
        String doorImg = bean.getDoorImg();//门头图
        String name = bean.getName();//配货商名称
        String status = bean.getStatus();//状态（1待确认，2已确认，3已发布，4已拒绝）
        String allotNumber = bean.getAllotNumber();//分货量
        String freight = bean.getFreight();//分货运费
        String totalFreight = bean.getTotalFreight();//分货总运费
        String allotTime = bean.getAllotTime();//分货时间

        // Glide loads the image asynchronously into the recycled ImageView and replaces any
        // earlier request on that view.
        Glide.with(context).load(doorImg).into(holder.iv_img);
        holder.tv_name.setText(name);
        holder.tv_money.setText(freight);
        holder.tv_num.setText(allotNumber);
        holder.tv_all_money.setText(totalFreight);
        holder.tv_time.setText(allotTime);

        // Both buttons are hidden first, and only the pending status shows them again. Without
        // this reset, a recycled row from a pending record would keep its buttons after being
        // bound to a confirmed or rejected one.
        holder.tv_cancel.setVisibility(View.GONE);
        holder.tv_update.setVisibility(View.GONE);


        // Each known status code gets its own label text and colour. The pending one ("1") is the
        // only status that offers actions.
        if ("1".equals(status)) {
            holder.tv_type.setText("待确认");
            holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.money));
            holder.tv_cancel.setVisibility(View.VISIBLE);//拒绝
            // Shown together with the reject button, so a pending row offers both actions.
            holder.tv_update.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) {
            holder.tv_type.setText("已确认");
            holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.theme));
        } else if ("3".equals(status)) {
            holder.tv_type.setText("已发布");
            holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.theme_gray));
        } else if ("4".equals(status)) {
            holder.tv_type.setText("已拒绝");
            holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
        }

        /**
         * 拒绝
         */
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            // Reports the reject view itself, so the shared listener can tell this tap apart from
            // the one on tv_update.
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when the row was bound.
                mOnItemClickListener.onItemClick(holder.tv_cancel, position);
            }
        });

        // A new listener is attached on every bind, replacing the one a recycled holder had. This
        // keeps the captured position matched to the current row.
        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_update, position);
            }
        });
    }

    /**
     * Only inflates the row layout; all content is set later in onBindVH.
     */
    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_order_branch, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder caching every view in the allotment row so onBindVH only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_img;
        public TextView tv_name;
        public TextView tv_type;
        public TextView tv_money;
        public TextView tv_num;
        public TextView tv_all_money;
        public TextView tv_time;
        public TextView tv_cancel;
        public TextView tv_update;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_all_money = (TextView) itemView.findViewById(R.id.tv_all_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_cancel = (TextView) itemView.findViewById(R.id.tv_cancel);
            tv_update = (TextView) itemView.findViewById(R.id.tv_update);
        }
    }
}
