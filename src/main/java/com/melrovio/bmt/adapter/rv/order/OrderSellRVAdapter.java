/*
 * Binds each OrderBean in a caller-supplied list to one row of the item_rv_order_sell layout in a
 * RecyclerView, using the onCreateVH and onBindVH hooks of BaseRecyclerAdapter. onCreateVH
 * inflates a row, and its ViewHolder looks up every child view once. onBindVH then fills text and
 * the image from the bean, adds goods price and freight into a total, and picks which action
 * buttons show from the order status, pay type and transport way. Each action view reports clicks,
 * with the row position, to the one mOnItemClickListener inherited from the base class, so the
 * host tells actions apart by the view it receives.
 */
package com.melrovio.bmt.adapter.rv.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.OrderBean;
import com.melrovio.bmt.utils.StringUtil;

import java.util.List;

public class OrderSellRVAdapter extends BaseRecyclerAdapter<OrderSellRVAdapter.ViewHolder> {

    private static final String TAG = OrderSellRVAdapter.class.getName();
    private Context context;
    /**
     * Holds the caller's list reference itself, not a copy, so later changes the caller makes to
     * it are what getItemCount and onBindVH see.
     */
    private List<OrderBean> list;

    public OrderSellRVAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Runs for every row the RecyclerView shows, including rows whose views were recycled from
     * another position, so every view whose state depends on the bean must be set again here.
     */
    @Override
    public void onBindVH(ViewHolder holder, final int position) {
        OrderBean orderBean = list.get(position);
        final String orderNo = orderBean.getOrderNo();
        String coalPic = orderBean.getCoalPic();
        String orderStatus = orderBean.getOrderStatus();
        String merchantName = orderBean.getMerchantName();
        String mineMouthName = orderBean.getMineMouthName();
        String coalName = orderBean.getCoalName();
        String coalCalorific = orderBean.getCoalCalorific();
        String sulphurContent = orderBean.getAllSulphur();
        String totalPrice = orderBean.getTotalPrice();
        String sellPrice = orderBean.getSellPrice();
        String number = orderBean.getNumber();
        String payType = orderBean.getPayType();
        String freight = orderBean.getFreight();
        String totalFreight = orderBean.getTotalFreight();
        String createTime = orderBean.getCreateTime();
        String transportWay = orderBean.getTransportWay();

        // An empty or null total freight becomes "0" so that the Double.parseDouble calls below
        // get a number; for example, totalPrice "1200" with no freight gives 1200.0 + 0.0.
        if (TextUtils.isEmpty(totalFreight)) {
            totalFreight = "0";
        }

        // Glide loads the picture asynchronously into iv_img, with its request tied to the
        // adapter's context.
        Glide.with(context).load(coalPic).into(holder.iv_img);
        holder.tv_order_id.setText("订单编号:" + orderNo);
        holder.tv_name_coal.setText(mineMouthName + " " + coalName);
        holder.tv_calorific_value.setText(coalCalorific);
        holder.tv_sulphur_content.setText(sulphurContent);

        holder.tv_time.setText("下单时间:" + createTime);
        holder.tv_price.setText(sellPrice);
        holder.tv_procure_num.setText(number + "吨");
        holder.tv_freight.setText(freight + "元/吨");
        // The grand total is the goods total plus total freight as doubles, passed through
        // StringUtil.format2Decimal and turned into a String by the + "". For example, "1200" and
        // "300" give 1500.0 before formatting.
        holder.tv_all_money.setText(StringUtil.format2Decimal(Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight)) + "");

        // The amount shown as payable depends on payType. "1" shows the same goods-plus-freight
        // sum as the grand total, "2" shows the goods total alone and "3" shows total freight
        // alone. With totalPrice "1200" and totalFreight "300" these are 1500.0 (formatted),
        // "1200" and "300".
        if ("1".equals(payType)) {
            holder.tv_pay_money.setText(StringUtil.format2Decimal(Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight)) + "");
        } else if ("2".equals(payType)) {
            holder.tv_pay_money.setText(totalPrice);
        } else if ("3".equals(payType)) {
            holder.tv_pay_money.setText(totalFreight);
        }

        // All five action buttons are hidden first, because a recycled row may still show the
        // buttons of its previous order. The status checks below then turn on only the ones that
        // apply.
        holder.tv_refuse.setVisibility(View.GONE);
        holder.tv_confirm.setVisibility(View.GONE);
        holder.tv_arrival.setVisibility(View.GONE);
        holder.tv_branch.setVisibility(View.GONE);
        holder.tv_delete.setVisibility(View.GONE);

        //1：待确认，2：买家取消，3：待支付，4：已拒绝，6：发货中，7：待收货，10：已完成
        if ("1".equals(orderStatus)) {
            // Only statuses 1 and 3 label the amount as still to be paid, and only status 1 offers
            // refuse and confirm.
            holder.tv_type.setText("待确认");
            holder.tv_pay_money_desc.setText("需付款 ¥");
            holder.tv_refuse.setVisibility(View.VISIBLE);
            holder.tv_confirm.setVisibility(View.VISIBLE);
        } else if ("3".equals(orderStatus)) {
            holder.tv_type.setText("待支付");
            holder.tv_pay_money_desc.setText("需付款 ¥");
        } else if ("6".equals(orderStatus)) {
            holder.tv_type.setText("发货中");
            holder.tv_pay_money_desc.setText("实付款 ¥");
            // Status 6 alone shows the arrival button.
            holder.tv_arrival.setVisibility(View.VISIBLE);
        } else if ("7".equals(orderStatus)) {
            holder.tv_type.setText("待收货");
            holder.tv_pay_money_desc.setText("实付款 ¥");
        } else if ("10".equals(orderStatus)) {
            holder.tv_type.setText("已完成");
            holder.tv_pay_money_desc.setText("实付款 ¥");
            // Statuses 10, 4 and 2 each show the delete button.
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else if ("4".equals(orderStatus)) {
            holder.tv_type.setText("已拒绝");
            holder.tv_pay_money_desc.setText("实付款 ¥");
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else if ("2".equals(orderStatus)) {
            holder.tv_type.setText("买家取消");
            holder.tv_pay_money_desc.setText("实付款 ¥");
            holder.tv_delete.setVisibility(View.VISIBLE);
        }

        // Runs after the status block and only adds a button. The branch button needs both a
        // status of 6, 7 or 10 and transportWay "1", so with transportWay "2" it stays hidden in
        // every status.
        if (("6".equals(orderStatus) || "7".equals(orderStatus) || "10".equals(orderStatus)) && "1".equals(transportWay)) {
            //发货中、待收货或已完成，且 transportWay 为 1 时显示支部按钮
            holder.tv_branch.setVisibility(View.VISIBLE);
        }

        // Each clickable view sends itself and the bound position to the shared listener.
        // Listeners are reattached on each bind so that a recycled row reports its new position.
        holder.tv_name_coal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_name_coal, position);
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

        holder.tv_arrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_arrival, position);
            }
        });

        holder.tv_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_branch, position);
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_delete, position);
            }
        });

    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row's layout params
        // resolve from the RecyclerView while leaving the RecyclerView to attach the row itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_order_sell, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so the caller must notify the adapter
        // after changing the list.
        return list.size();
    }


    /**
     * Caches the row's child views from a single findViewById pass per inflated row, so onBindVH
     * can reach them directly on every rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public ImageView iv_img;
        public TextView tv_order_id;
        public TextView tv_type;
        public TextView tv_name_coal;
        public TextView tv_price;
        public TextView tv_unit;
        public TextView tv_calorific_value;
        public TextView tv_sulphur_content;
        public TextView tv_procure_num;
        public TextView tv_freight;
        public TextView tv_all_money;
        public TextView tv_pay_money_desc;
        public TextView tv_pay_money;
        public TextView tv_refuse;
        public TextView tv_confirm;
        public TextView tv_arrival;
        public TextView tv_branch;
        public TextView tv_delete;
        public TextView tv_time;

        public ViewHolder(View rootView) {
            super(rootView);
            // Each cast must match the view type declared under that id in item_rv_order_sell, or
            // the lookup throws ClassCastException when the row is created.
            this.ll_item = (LinearLayout) rootView.findViewById(R.id.ll_item);
            this.iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            this.tv_order_id = (TextView) rootView.findViewById(R.id.tv_order_id);
            this.tv_type = (TextView) rootView.findViewById(R.id.tv_type);
            this.tv_name_coal = (TextView) rootView.findViewById(R.id.tv_name_coal);
            this.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
            this.tv_unit = (TextView) rootView.findViewById(R.id.tv_unit);
            this.tv_calorific_value = (TextView) rootView.findViewById(R.id.tv_calorific_value);
            this.tv_sulphur_content = (TextView) rootView.findViewById(R.id.tv_sulphur_content);
            this.tv_procure_num = (TextView) rootView.findViewById(R.id.tv_procure_num);
            this.tv_freight = (TextView) rootView.findViewById(R.id.tv_freight);
            this.tv_all_money = (TextView) rootView.findViewById(R.id.tv_all_money);
            this.tv_pay_money_desc = (TextView) rootView.findViewById(R.id.tv_pay_money_desc);
            this.tv_pay_money = (TextView) rootView.findViewById(R.id.tv_pay_money);
            this.tv_refuse = (TextView) rootView.findViewById(R.id.tv_refuse);
            this.tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
            this.tv_arrival = (TextView) rootView.findViewById(R.id.tv_arrival);
            this.tv_branch = (TextView) rootView.findViewById(R.id.tv_branch);
            this.tv_delete = (TextView) rootView.findViewById(R.id.tv_delete);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        }

    }

}
