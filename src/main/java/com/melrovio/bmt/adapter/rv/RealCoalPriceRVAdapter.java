/*
 * Binds RealCoalPriceBean groups to rows that each show a title from getMineMouthName and an inner
 * RecyclerView listing that group's detail entries through RealCoalPriceRowRVAdapter. onCreateVH
 * builds each row once and adds a divider decoration to its inner list. onBindVH then gives the
 * inner list a fresh adapter for the bean at that position.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.RealCoalPriceBean;
import com.melrovio.bmt.bean.RealCoalPriceListBean;
import com.melrovio.bmt.utils.GridItemDecoration;

import java.util.List;

public class RealCoalPriceRVAdapter extends BaseRecyclerAdapter<RealCoalPriceRVAdapter.ViewHolder> {
    private static final String TAG = RealCoalPriceRVAdapter.class.getName();
    private Context context;
    private List<RealCoalPriceBean> list;
    /**
     * Holds only the inner adapter created by the most recent onBindVH call; each row's own
     * adapter stays attached to that row's inner RecyclerView.
     */
    private RealCoalPriceRowRVAdapter adapter;

    public RealCoalPriceRVAdapter(Context context, List<RealCoalPriceBean> list) {
        this.context = context;
        this.list = list;
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_title;
        public RecyclerView rv;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            rv = (RecyclerView) itemView.findViewById(R.id.rv);
        }
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        final RealCoalPriceBean realCoalPriceBean = list.get(position);
        String mineMouthName = realCoalPriceBean.getMineMouthName();
        List<RealCoalPriceListBean> detilList = realCoalPriceBean.getDetilList();

        holder.tv_title.setText(mineMouthName);
        // A new inner adapter and layout manager are made on every bind, so a reused row always
        // lists the details of its current bean. Nested scrolling is turned off so the inner list
        // does not take part in nested scrolling with its scrolling parent.
        adapter = new RealCoalPriceRowRVAdapter(context, detilList);
        holder.rv.setLayoutManager(new LinearLayoutManager(context));
        holder.rv.setNestedScrollingEnabled(false);
        holder.rv.setAdapter(adapter);

    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_real_coal_price, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The divider is added here rather than in onBindVH because addItemDecoration appends.
        // Adding it on each bind would stack one more divider every time a row is reused.
        GridItemDecoration divider = new GridItemDecoration.Builder(context)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build();
        holder.rv.addItemDecoration(divider);
        return holder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
