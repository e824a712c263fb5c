/*
 * Binds TransportBean entries to rows describing a transport order: its number, start and end
 * address, distance, cargo name, total number, freight price, publish time and a status label.
 * onBindVH first hides every optional view. It then maps the status code to the label text, the
 * label color and the set of action buttons, and isShow decides between the two listing buttons
 * once the order is published. Clicks on any action view are reported to mOnItemClickListener,
 * inherited from BaseRecyclerAdapter, with the clicked view and the row position.
 */
package com.melrovio.bmt.adapter.rv;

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

import java.util.List;

public class PushTransportOrderRVAdapter extends BaseRecyclerAdapter<PushTransportOrderRVAdapter.ViewHolder> {
    private static final String TAG = PushTransportOrderRVAdapter.class.getName();
    private Context context;
    private List<TransportBean> list;

    public PushTransportOrderRVAdapter(Context context, List<TransportBean> list) {
        this.context = context;
        this.list = list;
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_order_id;
        public TextView tv_mode;

        public TextView tv_address_s;
        public TextView tv_distance;
        public TextView tv_address_e;
        public TextView tv_coal_name;
        public TextView tv_price;
        public TextView tv_coal_num;

        public TextView tv_time;
        public TextView tv_take_order_company;

        public TextView tv_down;
        public TextView tv_up;
        public TextView tv_modify;
        public TextView tv_delete;
        public TextView tv_push;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_order_id = (TextView) itemView.findViewById(R.id.tv_order_id);
            tv_mode = (TextView) itemView.findViewById(R.id.tv_mode);

            tv_address_s = (TextView) itemView.findViewById(R.id.tv_address_s);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_address_e = (TextView) itemView.findViewById(R.id.tv_address_e);
            tv_coal_name = (TextView) itemView.findViewById(R.id.tv_coal_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_coal_num = (TextView) itemView.findViewById(R.id.tv_coal_num);

            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_take_order_company = (TextView) itemView.findViewById(R.id.tv_take_order_company);

            tv_down = (TextView) itemView.findViewById(R.id.tv_down);
            tv_up = (TextView) itemView.findViewById(R.id.tv_up);
            tv_modify = (TextView) itemView.findViewById(R.id.tv_modify);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_push = (TextView) itemView.findViewById(R.id.tv_push);
        }
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {
        TransportBean bean = list.get(position);
        String startAddress = bean.getStartAddress();//发货地
        String endAddress = bean.getEndAddress();//收货地
        String distance = bean.getDistance();//距离
        String name = bean.getName();//货物名称
        bean.getWeight();
        String totalNumber = bean.getTotalNumber();
        String freightPrice = bean.getFreightPrice();//价格
        String createTime = bean.getCreateTime();//发布时间
        String transportNo = bean.getTransportNo();//运单号
        String isShow = bean.getIsShow();//是否显示
        bean.getIsPremium();
        String status = bean.getStatus();//状态 0 → 未发布 1 → 审核中 2 → 已发布 3 → 已驳回 4 → 已完成 5 → 已删除
        // Fixed prefixes are concatenated onto the order number here and onto the publish time
        // below; string concatenation turns a null value into the text "null".
        holder.tv_order_id.setText("运单号:" + transportNo);
        holder.tv_address_s.setText(startAddress);
        holder.tv_address_e.setText(endAddress);
        // Distance is shown as stored with a km suffix, so "12.5" becomes "12.5km"; no number
        // parsing happens here.
        holder.tv_distance.setText(distance + "km");
        holder.tv_coal_name.setText(name);
        holder.tv_coal_num.setText(totalNumber);
        holder.tv_price.setText(freightPrice);
        holder.tv_time.setText("发布时间:" + createTime);
        // These views are hidden first because rows are reused, so each status branch below only
        // has to turn on what it needs.
        holder.tv_take_order_company.setVisibility(View.GONE);

        holder.tv_down.setVisibility(View.GONE);
        holder.tv_up.setVisibility(View.GONE);
        holder.tv_modify.setVisibility(View.GONE);
        holder.tv_delete.setVisibility(View.GONE);
        holder.tv_push.setVisibility(View.GONE);

        // An unrecognized or null status leaves the label empty. Calling equals on the literal
        // keeps a null status from throwing.
        String status_text = "";
        if ("0".equals(status)) {
            status_text = "未发布";
        } else if ("1".equals(status)) {
            status_text = "审核中";
        } else if ("2".equals(status)) {
            status_text = "已发布";
        } else if ("3".equals(status)) {
            status_text = "已驳回";
        } else if ("4".equals(status)) {
            status_text = "已完成";
        } else if ("5".equals(status)) {
            status_text = "已删除";
        }
        holder.tv_mode.setText(status_text);

        // Unpublished or rejected orders can be modified, deleted or pushed.
        if ("0".equals(status) || "3".equals(status)) {
            // Status "3" shares this branch with "0", so both get the money color and the modify,
            // delete and push buttons. Status "1" keeps the same color but offers only delete.
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.money));
            holder.tv_modify.setVisibility(View.VISIBLE);
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_push.setVisibility(View.VISIBLE);
        } else if ("1".equals(status)) {
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.money));
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) {
            // Published orders show tv_take_order_company and at most one listing button: isShow
            // "0" shows tv_up, "1" shows tv_down, and any other value shows neither.
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.theme));
            holder.tv_take_order_company.setVisibility(View.VISIBLE);
            if ("0".equals(isShow)) {
                holder.tv_up.setVisibility(View.VISIBLE);
            } else if ("1".equals(isShow)) {
                holder.tv_down.setVisibility(View.VISIBLE);
            }
        } else if ("4".equals(status) || "5".equals(status)) {
            // Statuses 4 and 5 use the gray color and offer no action button, only
            // tv_take_order_company.
            holder.tv_mode.setTextColor(ContextCompat.getColor(context, R.color.theme_gray));
            holder.tv_take_order_company.setVisibility(View.VISIBLE);
        }

        // Each listener captures the final position passed to this bind, so a click reports the
        // position the row had when it was last bound. Listeners are replaced on every bind.
        holder.tv_take_order_company.setOnClickListener(new View.OnClickListener() {//接单公司
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_take_order_company, position);
            }
        });
        holder.tv_down.setOnClickListener(new View.OnClickListener() {//下架
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_down, position);
            }
        });
        holder.tv_up.setOnClickListener(new View.OnClickListener() {//上架
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_up, position);
            }
        });
        holder.tv_modify.setOnClickListener(new View.OnClickListener() {//修改
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_modify, position);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_delete, position);
            }
        });
        holder.tv_push.setOnClickListener(new View.OnClickListener() {//推送
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_push, position);
            }
        });

    }

    /**
     * The row is inflated with parent for layout parameters but not attached, because RecyclerView
     * attaches rows itself.
     */
    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_push_transport_order, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
