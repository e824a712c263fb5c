/*
 * Creates one item_rv_company row for each MerchantBean in the list. onBindVH fetches the bean at
 * the position but writes nothing into the row, and the ViewHolder keeps no view references.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MerchantBean;

import java.util.List;

public class CompanyRVAdapter extends BaseRecyclerAdapter<CompanyRVAdapter.ViewHolder> {

    private static final String TAG = CompanyRVAdapter.class.getName();

    private Context context;

    /**
     * Held by reference; getItemCount returns its size, so it must be non-null before the adapter
     * is attached.
     */
    private List<MerchantBean> list;

    public CompanyRVAdapter(Context context, List<MerchantBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        MerchantBean bean = list.get(position);

    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_company, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
