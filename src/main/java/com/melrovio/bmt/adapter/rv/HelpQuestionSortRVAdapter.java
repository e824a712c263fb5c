/*
 * Binds a list of HelpSortBean to a RecyclerView. onCreateVH inflates a row and the ViewHolder
 * finds its text view once, so onBindVH only sets the text for the given position. The row count
 * comes straight from the list.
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
import com.melrovio.bmt.bean.HelpSortBean;

import java.util.List;

/**
 * Shows the name of each help category, one cell per HelpSortBean in item_rv_help_question_sort.
 */
public class HelpQuestionSortRVAdapter extends BaseRecyclerAdapter<HelpQuestionSortRVAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the caller's later changes show up once the adapter is notified.
     */
    private List<HelpSortBean> list;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per row view; recycled rows reuse this reference instead of searching
            // the view tree on every bind.
            this.tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public HelpQuestionSortRVAdapter(Context context, List<HelpSortBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        // A null type name leaves the cell blank, since TextView.setText treats null as empty
        // text.
        holder.tv.setText(list.get(position).getTypeName());
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's XML layout parameters be applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_help_question_sort, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // One row per bean in the list.
        return list.size();
    }
}
