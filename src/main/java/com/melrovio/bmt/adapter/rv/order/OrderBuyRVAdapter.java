/*
 * Binds coal purchase orders into rows. For each position, onBindVH reads an OrderBean and shows
 * the product, the seller and the quantities. It computes the grand total as price plus freight
 * and picks which amount to show as due based on the pay type. It then maps the order status to a
 * label, a caption for the amount and a set of action buttons. Every tappable view forwards to the
 * inherited click listener with the view and the row position, so the host decides what each tap
 * does. onCreateVH only inflates the layout.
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

/**
 * 订单(购煤)
 */
public class OrderBuyRVAdapter extends BaseRecyclerAdapter<OrderBuyRVAdapter.ViewHolder> {

    private static final String TAG = OrderBuyRVAdapter.class.getName();

    private Context context;
    private List<OrderBean> list;

    public OrderBuyRVAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {
        // All values arrive as strings. Only totalPrice and totalFreight are parsed as numbers
        // further down.
        OrderBean bean = list.get(position);

        String coalPic = bean.getCoalPic();//煤炭图片
        String orderStatus = bean.getOrderStatus();//订单状态
        String merchantName = bean.getMerchantName();//卖家
        String mineMouthName = bean.getMineMouthName();//矿口名称
        String coalName = bean.getCoalName();//煤炭名称
        String coalCalorific = bean.getCoalCalorific();//热值
        String sulphurContent = bean.getAllSulphur();//总硫
        String totalPrice = bean.getTotalPrice();//总价
        String sellPrice = bean.getSellPrice();//煤款单价
        String number = bean.getNumber();//数量
        String payType = bean.getPayType();//支付类型（1全额，2煤款，3运费）
        String freight = bean.getFreight();//运费
        String totalFreight = bean.getTotalFreight();//运费合计
        String createTime = bean.getCreateTime();//下单日期

        // An empty or null freight total becomes "0" so that Double.parseDouble below gets a
        // number. totalPrice has no such default and must already be numeric text.
        if (TextUtils.isEmpty(totalFreight)) {
            totalFreight = "0";
        }

        Glide.with(context).load(coalPic).into(holder.iv_img);
        holder.tv_name.setText(merchantName);
        // Mine-mouth name and coal name are joined with a single space into one label.
        holder.tv_name_coal.setText(mineMouthName + " " + coalName);
        holder.tv_calorific_value.setText(coalCalorific);
        holder.tv_sulphur_content.setText(sulphurContent);
        holder.tv_time.setText("下单时间:" + createTime);

        holder.tv_price.setText(sellPrice);
        // Quantity gets a tonnage suffix, and the per-unit freight below gets a currency-per-ton
        // suffix. The price is shown bare.
        holder.tv_procure_num.setText(number + "吨");
        holder.tv_freight.setText(freight + "元/吨");

        // The grand total is price plus freight, passed through StringUtil.format2Decimal, then
        // concatenated with "" to make a String. For example, totalPrice "1000" with an empty
        // totalFreight gives 1000.0 + 0.0 = 1000.0 before formatting.
        holder.tv_all_money.setText(StringUtil.format2Decimal(Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight)) + "");
        // The amount due depends on the pay type. Type "1" shows the same sum as the grand total,
        // "2" shows only the coal price, and "3" shows only the freight total. Under type "3", an
        // empty freight therefore shows the "0" set above.
        if ("1".equals(payType)) {
            holder.tv_pay_money.setText(StringUtil.format2Decimal(Double.parseDouble(totalPrice) + Double.parseDouble(totalFreight)) + "");
        } else if ("2".equals(payType)) {
            holder.tv_pay_money.setText(totalPrice);
        } else if ("3".equals(payType)) {
            holder.tv_pay_money.setText(totalFreight);
        }

        // All five action buttons are hidden first. Each status branch below then shows only its
        // own, so a recycled row never keeps buttons from a different order state.
        holder.tv_cancel.setVisibility(View.GONE);
        holder.tv_pay.setVisibility(View.GONE);
        holder.tv_take_over.setVisibility(View.GONE);
        holder.tv_delete.setVisibility(View.GONE);
        holder.tv_comment.setVisibility(View.GONE);

        // Pending and unpaid orders use the "to be paid" caption. Every other listed status uses
        // the "paid" caption. Status codes are compared as strings, so "10" matches only the exact
        // text.
        if ("1".equals(orderStatus)) {//待确认
            holder.tv_type.setText("待确认");
            holder.tv_pay_money_desc.setText("需付款 ¥");
            holder.tv_cancel.setVisibility(View.VISIBLE);//取消订单
        } else if ("3".equals(orderStatus)) {//待付款
            holder.tv_type.setText("待支付");
            holder.tv_pay_money_desc.setText("需付款 ¥");
            holder.tv_cancel.setVisibility(View.VISIBLE);//取消订单
            holder.tv_pay.setVisibility(View.VISIBLE);//付款
        } else if ("6".equals(orderStatus)) {
            holder.tv_type.setText("发货中");
            holder.tv_pay_money_desc.setText("实付款 ¥");
        } else if ("7".equals(orderStatus)) {
            holder.tv_type.setText("待收货");
            holder.tv_pay_money_desc.setText("实付款 ¥");
            holder.tv_take_over.setVisibility(View.VISIBLE);//收货
        } else if ("10".equals(orderStatus)) {//已完成
            holder.tv_type.setText("已完成");
            holder.tv_pay_money_desc.setText("实付款 ¥");
            holder.tv_comment.setVisibility(View.VISIBLE);//评论
            holder.tv_delete.setVisibility(View.VISIBLE);//删除订单
        } else if ("4".equals(orderStatus)) {
            holder.tv_type.setText("卖家拒绝");
            holder.tv_pay_money_desc.setText("实付款 ¥");
            holder.tv_delete.setVisibility(View.VISIBLE);//删除订单
        } else if ("2".equals(orderStatus)) {
            holder.tv_type.setText("已取消");
            holder.tv_pay_money_desc.setText("实付款 ¥");
            holder.tv_delete.setVisibility(View.VISIBLE);//删除订单
        }

        /**
         * 卖家名称
         */
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the seller name reports tv_name, so the host can route by view.
                mOnItemClickListener.onItemClick(holder.tv_name, position);
            }
        });

        /**
         * 商品名称
         */
        holder.tv_name_coal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the product line reports tv_name_coal with the same bound position.
                mOnItemClickListener.onItemClick(holder.tv_name_coal, position);
            }
        });

        /**
         * 取消订单
         */
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All seven listeners follow one pattern. Each passes its own view and the
                // position captured at bind time, and rebinding replaces them, so a recycled
                // holder reports the current row.
                mOnItemClickListener.onItemClick(holder.tv_cancel, position);
            }
        });

        /**
         * 付款
         */
        holder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button is only visible for unpaid orders, so this handler fires only
                // from rows in that state.
                mOnItemClickListener.onItemClick(holder.tv_pay, position);
            }
        });

        /**
         * 收货
         */
        holder.tv_take_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receive button appears only for the "awaiting receipt" status.
                mOnItemClickListener.onItemClick(holder.tv_take_over, position);
            }
        });

        /**
         * 评论
         */
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment and delete are both offered on completed orders. The host distinguishes
                // them by the view passed in.
                mOnItemClickListener.onItemClick(holder.tv_comment, position);
            }
        });

        /**
         * 删除订单
         */
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is reachable from completed, rejected and cancelled rows.
                mOnItemClickListener.onItemClick(holder.tv_delete, position);
            }
        });
    }

    /**
     * Inflates the order row without attaching it to the parent; RecyclerView attaches it later.
     */
    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_order_buy, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder that looks up every row view once at creation, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_img;
        public TextView tv_name;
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
        public TextView tv_cancel;
        public TextView tv_pay;
        public TextView tv_take_over;
        public TextView tv_delete;
        public TextView tv_comment;
        public TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_name_coal = (TextView) itemView.findViewById(R.id.tv_name_coal);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_calorific_value = (TextView) itemView.findViewById(R.id.tv_calorific_value);
            tv_sulphur_content = (TextView) itemView.findViewById(R.id.tv_sulphur_content);
            tv_procure_num = (TextView) itemView.findViewById(R.id.tv_procure_num);
            tv_freight = (TextView) itemView.findViewById(R.id.tv_freight);
            tv_all_money = (TextView) itemView.findViewById(R.id.tv_all_money);
            tv_pay_money_desc = (TextView) itemView.findViewById(R.id.tv_pay_money_desc);
            tv_pay_money = (TextView) itemView.findViewById(R.id.tv_pay_money);
            tv_cancel = (TextView) itemView.findViewById(R.id.tv_cancel);
            tv_pay = (TextView) itemView.findViewById(R.id.tv_pay);
            tv_take_over = (TextView) itemView.findViewById(R.id.tv_take_over);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
