/*
 * Lists province entries by name as tappable rows and marks one of them as selected. Selection
 * lives in two fields: a SparseBooleanArray of flags keyed by position, and the index of the last
 * checked row. setItemChecked writes both fields and refreshes the list, and onBindVH styles each
 * row from its flag, so the two methods share that state.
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
import com.melrovio.bmt.bean.ProvinceBean;

import java.util.List;

/**
 * 选择地区
 */
public class SelectAreaPRVAdapter extends BaseRecyclerAdapter<SelectAreaPRVAdapter.ViewHolder> {

    private static final String TAG = SelectAreaPRVAdapter.class.getName();
    // 设为成员变量，保存上次选中的位置
    private int mLastCheckedPosition = -1;

    private Context context;
    private List<ProvinceBean> list;
    /**
     * A position that is absent from the array counts as unchecked.
     */
    private SparseBooleanArray mBooleanArray;

    public SelectAreaPRVAdapter(Context context, List<ProvinceBean> list) {
        this.context = context;
        this.list = list;
        // A null list makes list.size() throw. The number given is only an initial capacity.
        mBooleanArray = new SparseBooleanArray(list.size());
    }

    /**
     * Repeating the current position is a no-op with no refresh. Example: after a call with 1, a
     * call with 4 leaves only 4 true and records 4.
     */
    public void setItemChecked(int position) {
        // 说明此条目已经选中
        if (mLastCheckedPosition == position) {
            return;
        }
        // 更新当前条目
        mBooleanArray.put(position, true);
        // 上次选中的条目，更新为未选中状态
        if (mLastCheckedPosition > -1){
            mBooleanArray.put(mLastCheckedPosition, false);
        }

        // 刷新，需要在put()之后
        notifyDataSetChanged();
        // 保存这次选中的条目的索引
        mLastCheckedPosition = position;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        ProvinceBean bean = list.get(position);
        holder.tv.setText(bean.getName());

        // Both the background and the text color are set in each branch, so a recycled row never
        // keeps the previous row's highlight.
        if (!mBooleanArray.get(position)) {
            holder.ll_item.setBackgroundResource(R.drawable.shape_5_gray6_stroke);
            holder.tv.setTextColor(context.getResources().getColor(R.color.theme_black));
        } else {
            holder.ll_item.setBackgroundResource(R.drawable.shape_5_theme);
            holder.tv.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, and false lets RecyclerView do the attaching.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_search_screen, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout ll_item;
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            tv = view.findViewById(R.id.tv);
        }
    }

}
