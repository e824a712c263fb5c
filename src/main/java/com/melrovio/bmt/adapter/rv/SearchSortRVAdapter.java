/*
 * Shows sort options from ContentsBean records as plain text rows inflated from
 * item_rv_search_sort. onBindVH only writes each option's name. This adapter keeps no selection
 * state and adds no click listener itself, so anything beyond showing the text depends on what
 * BaseRecyclerAdapter provides.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ConditionsBean;

import java.util.List;

public class SearchSortRVAdapter extends BaseRecyclerAdapter<SearchSortRVAdapter.ViewHolder> {

    private static final String TAG = SearchSortRVAdapter.class.getName();
    private Context context;
    /**
     * The caller's list; getItemCount returns its size, and each bind reads the entry at its
     * position.
     */
    private List<ConditionsBean.ContentsBean> list;

    public SearchSortRVAdapter(Context context, List<ConditionsBean.ContentsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {

        // Each bind overwrites only the text, so reused holders keep whatever background the
        // layout gives them.
        ConditionsBean.ContentsBean contentsBean = list.get(position);
        String name = contentsBean.getName();

        holder.tv.setText(name);
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_search_sort, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the row's views after one lookup per inflated row; the casts have to match
     * item_rv_search_sort.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv = (TextView) itemView.findViewById(R.id.tv);

        }
    }
}
