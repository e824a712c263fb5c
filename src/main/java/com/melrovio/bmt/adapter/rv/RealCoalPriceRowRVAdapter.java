/*
 * Shows coal price rows as a table where the first row, the last row and the rows between each
 * inflate their own layout. Because getItemViewType returns the position, onCreateViewHolder can
 * pick the layout from the view type alone. onBindViewHolder then dispatches on the holder's class
 * to the matching setData. The three inner holders read the adapter's shared list and context
 * directly. Each fills name, calorific value, price and rise/fall text and colours price and
 * change by the rise/fall string on rows other than the first, while the last and middle rows
 * alternate white and tinted backgrounds by index.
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
import com.melrovio.bmt.bean.RealCoalPriceListBean;
import com.melrovio.bmt.utils.StringUtil;

import java.util.List;

public class RealCoalPriceRowRVAdapter extends RecyclerView.Adapter {
    /**
     * Used by the holders to turn colour resource ids into colour values.
     */
    private Context context;
    /**
     * Backing rows shared with the inner holders; every bind and the row count read it directly,
     * so its size also decides which index counts as last.
     */
    private List<RealCoalPriceListBean> list;
    private LayoutInflater mInflater;

    private static final String TAG = RealCoalPriceRowRVAdapter.class.getName();

    public RealCoalPriceRowRVAdapter(Context context, List<RealCoalPriceListBean> list) {
        this.context = context;
        this.list = list;
        // The inflater is built once from the constructor context and reused for every row.
        mInflater = LayoutInflater.from(context);
    }

    // The position is used as view type so the first and last rows get their own layouts
    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so RecyclerView only reuses a holder for the
        // position it was created for, and a holder never has to switch between the three layouts.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Order matters for a one-row list: position 0 is also the last index, and the first check
        // wins, so that single row uses the first layout. With two rows, position 1 matches size -
        // 1 and gets the last layout, and no middle rows exist.
        if (viewType == 0) {
            return new FirstVh(mInflater.inflate(R.layout.item_rv_real_coal_price_row_first, parent, false));
        } else if (viewType == list.size() - 1) {
            return new LastVh(mInflater.inflate(R.layout.item_rv_real_coal_price_row_last, parent, false));
        } else {
            return new CentreVh(mInflater.inflate(R.layout.item_rv_real_coal_price_row_centre, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The class test mirrors the layout choice in onCreateViewHolder; since each holder is
        // tied to one position, the branch taken is the same every time a given row is bound.
        if (holder instanceof FirstVh) {
            ((FirstVh) holder).setData(position);
        } else if (holder instanceof LastVh) {
            ((LastVh) holder).setData(position);
        } else if (holder instanceof CentreVh) {
            ((CentreVh) holder).setData(position);
        }
    }


    @Override
    public int getItemCount() {
        // The count must stay in step with the size - 1 check in onCreateViewHolder, since both
        // read the same list.
        return list.size();
    }


    /**
     * Holder for position 0, the only view type that creates it.
     */
    public class FirstVh extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_name;
        public TextView tv_heat;
        public TextView tv_price;
        public TextView tv_rise_fall;

        public FirstVh(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_heat = itemView.findViewById(R.id.tv_heat);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_rise_fall = itemView.findViewById(R.id.tv_rise_fall);
        }

        void setData(int position) {
            RealCoalPriceListBean realCoalPriceListBean = list.get(position);
            String coalName = realCoalPriceListBean.getCoalName();
            String coalCalorific = realCoalPriceListBean.getCoalCalorific();
            String nowPrice = realCoalPriceListBean.getNowPrice();
            String riseAndFall = realCoalPriceListBean.getRiseAndFall();

            tv_name.setText(coalName);
            tv_heat.setText(coalCalorific);
            tv_price.setText(nowPrice);
            tv_rise_fall.setText(riseAndFall);


            // Row 0 is skipped, so the first row keeps whatever text colours its layout defines.
            if (position != 0) {
                // Price and change text both take a colour resource id picked from the rise/fall
                // string.
                int colorByString = StringUtil.getColorByString(riseAndFall);
                tv_price.setTextColor(ContextCompat.getColor(context, colorByString));
                tv_rise_fall.setTextColor(ContextCompat.getColor(context, colorByString));
            }
        }
    }


    /**
     * Holder for the final index, created only when the list has at least two rows.
     */
    public class LastVh extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_name;
        public TextView tv_heat;
        public TextView tv_price;
        public TextView tv_rise_fall;

        public LastVh(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_heat = itemView.findViewById(R.id.tv_heat);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_rise_fall = itemView.findViewById(R.id.tv_rise_fall);
        }

        void setData(int position) {
            RealCoalPriceListBean realCoalPriceListBean = list.get(position);
            String coalName = realCoalPriceListBean.getCoalName();
            String coalCalorific = realCoalPriceListBean.getCoalCalorific();
            String nowPrice = realCoalPriceListBean.getNowPrice();
            String riseAndFall = realCoalPriceListBean.getRiseAndFall();

            tv_name.setText(coalName);
            tv_heat.setText(coalCalorific);
            tv_price.setText(nowPrice);
            tv_rise_fall.setText(riseAndFall);


            // Same rise/fall colouring as the other holders, applied to price and change text
            // together.
            if (position != 0) {
                int colorByString = StringUtil.getColorByString(riseAndFall);
                tv_price.setTextColor(ContextCompat.getColor(context, colorByString));
                tv_rise_fall.setTextColor(ContextCompat.getColor(context, colorByString));
            }


            // Uses the same even/odd striping as the middle rows, worked out from the size because
            // the last index is size - 1: 5 rows give last index 4, even, so white; 4 rows give
            // index 3, odd, so tinted.
            if (list.size() % 2 == 1) {
                ll_item.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else {
                ll_item.setBackgroundColor(ContextCompat.getColor(context, R.color.real_coal_price_row_bg));
            }
        }
    }


    /**
     * Holder for every index strictly between the first and the last.
     */
    public class CentreVh extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_name;
        public TextView tv_heat;
        public TextView tv_price;
        public TextView tv_rise_fall;

        public CentreVh(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_heat = itemView.findViewById(R.id.tv_heat);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_rise_fall = itemView.findViewById(R.id.tv_rise_fall);
        }

        void setData(int position) {
            RealCoalPriceListBean realCoalPriceListBean = list.get(position);
            String coalName = realCoalPriceListBean.getCoalName();
            String coalCalorific = realCoalPriceListBean.getCoalCalorific();
            String nowPrice = realCoalPriceListBean.getNowPrice();
            String riseAndFall = realCoalPriceListBean.getRiseAndFall();

            tv_name.setText(coalName);
            tv_heat.setText(coalCalorific);
            tv_price.setText(nowPrice);
            tv_rise_fall.setText(riseAndFall);

            // Here the position is at least 1, so price and change always take the colour picked
            // from the rise/fall string.
            if (position != 0) {
                int colorByString = StringUtil.getColorByString(riseAndFall);
                tv_price.setTextColor(ContextCompat.getColor(context, colorByString));
                tv_rise_fall.setTextColor(ContextCompat.getColor(context, colorByString));
            }


            // Odd indices get the tinted background and even ones white, so rows 1 and 3 are
            // tinted and row 2 is white; both branches set a colour each bind.
            if (position % 2 == 1) {
                ll_item.setBackgroundColor(ContextCompat.getColor(context, R.color.real_coal_price_row_bg));
            } else {
                ll_item.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

}
