/*
 * Shows each help list record as a single text row holding its title. onCreateVH inflates the row
 * layout and caches its one TextView, and onBindVH sets that view to the title of the record at
 * the given position.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.HelpListBean;

import java.util.List;

public class HelpCoreListRVAdapter extends BaseRecyclerAdapter<HelpCoreListRVAdapter.ViewHolder> {

    private static final String TAG = HelpCoreListRVAdapter.class.getName();

    private Context context;
    /**
     * Caller's list, held by reference; its size is the row count.
     */
    private List<HelpListBean> list;

    /**
     * ViewHolder创建的时候就把控件find好
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public HelpCoreListRVAdapter(Context context, List<HelpListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the title is bound; no click handling is attached here.
     */
    @Override
    public void onBindVH(ViewHolder holder, int position) {
        final HelpListBean bean = list.get(position);
        final String title = bean.getTitle();

        holder.tv.setText(title);
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Row layout is inflated with attachToRoot false so RecyclerView adds it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_help_core_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
