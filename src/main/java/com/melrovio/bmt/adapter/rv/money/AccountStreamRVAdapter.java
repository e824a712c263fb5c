/*
 * Renders account-flow rows. For each position, onBindVH reads one AccountBillMoney and turns its
 * bill-type code into a label. It then shows the amount, the time and the remark, and gives the
 * amount a sign and colour based on the payment type. onCreateVH only inflates the row, and the
 * static ViewHolder caches its views so binding does no lookups.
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

public class AccountStreamRVAdapter extends BaseRecyclerAdapter<AccountStreamRVAdapter.ViewHolder> {

    private static final String TAG = AccountStreamRVAdapter.class.getName();

    private Context context;
    private List<AccountBillMoney> list;

    public AccountStreamRVAdapter(Context context, List<AccountBillMoney> list) {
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
        // Starts at the fallback label, which a null or unrecognised bill type keeps. Writing each
        // check as a literal's equals call means a null code never throws. Codes 1 through 7 each
        // map to one fixed label.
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

        String remark = bean.getRemark();//备注

        holder.tv_name.setText(tv_name);
        // This unsigned value is overwritten by the signed text below, so only the signed form
        // ever shows.
        holder.tv_money.setText(amount);
        holder.tv_time.setText(createTime);
        holder.tv_alias.setText(remark);

        // Only "1" counts as income. Any other value, including null, gets the minus sign and the
        // dark colour. For example, amount "25.00" shows "+25.00" in the money colour with type
        // "1", and "-25.00" with type "2". The colour is set in both branches so a recycled row
        // never keeps the other row's colour.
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_account_stream, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static, so it holds no reference to the adapter; all data arrives through onBindVH.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_name;
        public TextView tv_money;
        public TextView tv_time;
        public TextView tv_alias;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_alias = (TextView) itemView.findViewById(R.id.tv_alias);
        }
    }
}
