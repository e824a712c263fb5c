/*
 * Shows a list of cancel-reason strings, each row with a check icon, and keeps at most one row
 * checked. setItemChecked records the choice in mBooleanArray and refreshes the whole list.
 * onBindVH then picks the focused or normal checkbox icon for each position from that array.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;

import java.util.List;

public class OrderCancelCauseRVAdapter extends BaseRecyclerAdapter<OrderCancelCauseRVAdapter.ViewHolder> {
    private static final String TAG = OrderCancelCauseRVAdapter.class.getName();
    private Context context;
    private List<String> list;
    /**
     * Checked state by position. SparseBooleanArray.get returns false for positions never put, so
     * a new adapter shows every row unchecked; the constructor's list.size() is only an initial
     * capacity.
     */
    private SparseBooleanArray mBooleanArray;

    public OrderCancelCauseRVAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        mBooleanArray = new SparseBooleanArray(list.size());
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_cancel_cause;
        public ImageView iv_cancel_cause;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_cancel_cause = (TextView) itemView.findViewById(R.id.tv_cancel_cause);
            iv_cancel_cause = (ImageView) itemView.findViewById(R.id.iv_cancel_cause);
        }
    }

    /**
     * Position of the currently checked row, or -1 before any row has been checked.
     */
    private int mLastCheckedPosition = -1;

    /**
     * Moves the single check to position. For example, with row 2 checked, setItemChecked(5)
     * stores 5 as true and 2 as false, rebinds every row, then remembers 5. Calling it again with
     * the already checked position returns early, so a row cannot be unchecked this way.
     */
    public void setItemChecked(int position) {
        if (mLastCheckedPosition == position)
            return;
        mBooleanArray.put(position, true);
        if (mLastCheckedPosition > -1)
            mBooleanArray.put(mLastCheckedPosition, false);
        notifyDataSetChanged();
        mLastCheckedPosition = position;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        final String bean = list.get(position);
        holder.tv_cancel_cause.setText(bean);
        if (!mBooleanArray.get(position)) {
            holder.iv_cancel_cause.setImageResource(R.mipmap.icon_checkbox_normal);
        } else {
            holder.iv_cancel_cause.setImageResource(R.mipmap.icon_checkbox_focused);
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_cancel_cause, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
