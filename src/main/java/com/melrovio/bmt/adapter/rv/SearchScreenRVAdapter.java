/*
 * Shows filter options from ContentsBean records as chips, at most one of which is selected at a
 * time. setItemChecked records the choice in a SparseBooleanArray keyed by position and asks for a
 * full rebind. onBindVH then reads the flag to pick each row's background and text colour.
 * mLastCheckedPosition holds the current choice, starting at -1 for none, so setItemChecked can
 * clear it when another position is chosen.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.ConditionsBean;

import java.util.List;

public class SearchScreenRVAdapter extends BaseRecyclerAdapter<SearchScreenRVAdapter.ViewHolder> {

    private static final String TAG = SearchScreenRVAdapter.class.getName();
    private Context context;
    private List<ConditionsBean.ContentsBean> list;

    /**
     * Selection flags keyed by position. SparseBooleanArray.get returns false for a key that was
     * never put, so every row starts unselected.
     */
    private SparseBooleanArray mBooleanArray;

    //点击的选项
    private int mLastCheckedPosition = -1;

    public SearchScreenRVAdapter(Context context, List<ConditionsBean.ContentsBean> list) {
        this.context = context;
        this.list = list;

        // list.size() is only an initial capacity hint; the array grows as needed.
        mBooleanArray = new SparseBooleanArray(list.size());
    }


    /**
     * Example: with row 2 chosen, calling setItemChecked(5) stores 5 as true and 2 as false,
     * rebinds, and sets the last position to 5. A second call with 5 returns at once without a
     * notify.
     */
    public void setItemChecked(int position) {

        if (mLastCheckedPosition == position) {
            //再次点击上一次选中的项时不处理
            return;
        }

        // The new position is set and then the previous one is cleared, so at most one flag is
        // true. On the first call the previous position is -1, which is skipped.
        mBooleanArray.put(position, true);

        if (mLastCheckedPosition > -1) {
            mBooleanArray.put(mLastCheckedPosition, false);
        }

        // Rebinds all rows rather than just the two that changed, which repaints both the old and
        // the new chip.
        notifyDataSetChanged();

        mLastCheckedPosition = position;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {


        ConditionsBean.ContentsBean contentsBean = list.get(position);
        String name = contentsBean.getName();

        holder.tv.setText(name);
        // Both branches set the background and the text colour, so a reused holder never keeps the
        // look of a previously selected row.
        if (!mBooleanArray.get(position)) {
            //未被选中
            holder.ll_item.setBackgroundResource(R.drawable.shape_20_gray8);
            holder.tv.setTextColor(context.getResources().getColor(R.color.theme_gray));
        } else {
            //被选中
            holder.ll_item.setBackgroundResource(R.drawable.shape_20_theme);
            holder.tv.setTextColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_search_screen, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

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
