/*
 * Lists wallet bill entries. Each row shows a label derived from the bill-type code, the amount
 * with a sign and colour chosen by the payment type, and the time. It follows the same mapping as
 * the account-flow adapter but binds no remark field and inflates its own row layout. onCreateVH
 * only inflates and wraps the view, and all per-row work happens in onBindVH.
 */
package com.melrovio.bmt.adapter.rv.money;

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
import com.melrovio.bmt.bean.AccountBillMoney;

import java.util.List;

/**
 * 我的钱包
 */
public class MyWalletRVAdapter extends BaseRecyclerAdapter<MyWalletRVAdapter.ViewHolder> {

    private static final String TAG = MyWalletRVAdapter.class.getName();

    private Context context;
    private List<AccountBillMoney> list;

    public MyWalletRVAdapter(Context context, List<AccountBillMoney> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {

        AccountBillMoney bean = list.get(position);
        String amount = bean.getAmount();//变动金额
        String createTime = bean.getCreateTime();//变动时间
        String paymentType = bean.getPaymentType();//收支类型（1收入，2支出）

        //账单类型
        String billType = bean.getBillType();
        // Null or unknown bill types keep this fallback label, because each comparison calls
        // equals on the literal and so tolerates null. Each of the seven known codes replaces it
        // with its own label.
        String tv_name = "其他";
        if ("1".equals(billType)) {
            tv_name = "订单支付";
        } else if ("2".equals(billType)) {
            tv_name = "货运结算";
        } else if ("3".equals(billType)) {
            tv_name = "煤款收入";
        } else if ("4".equals(billType)) {
            tv_name = "运费收入";
        } else if ("5".equals(billType)) {
            tv_name = "充值";
        } else if ("6".equals(billType)) {
            tv_name = "提现";
        } else if ("7".equals(billType)) {
            tv_name = "退款";
        }

        holder.tv_name.setText(tv_name);
        // Replaced by the signed text a few lines below.
        holder.tv_money.setText(amount);
        holder.tv_time.setText(createTime);

        // Any payment type other than "1" is shown as an outflow, null included. For example,
        // amount "100" becomes "+100" in the money colour for income and "-100" in the dark colour
        // otherwise. Both branches set the colour, which keeps recycled rows from inheriting the
        // previous row's colour.
        if ("1".equals(paymentType)) {
            holder.tv_money.setText("+" + amount);
            holder.tv_money.setTextColor(ContextCompat.getColor(context, R.color.money));
        } else {
            holder.tv_money.setText("-" + amount);
            holder.tv_money.setTextColor(ContextCompat.getColor(context, R.color.theme_black));
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_my_wallet, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder that caches the row's views once, at inflation time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_name;
        public TextView tv_money;
        public TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
