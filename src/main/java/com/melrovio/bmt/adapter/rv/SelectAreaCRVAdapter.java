/*
 * Shows city entries as selectable rows, each with its name, and highlights a single chosen row.
 * setItemChecked keeps a per-position flag map and the last checked index in step, turning the new
 * position on and the old one off before refreshing every row. onBindVH reads each position's flag
 * to choose between the stroked gray style with black text and the theme background with white
 * text.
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
public class SelectAreaCRVAdapter extends BaseRecyclerAdapter<SelectAreaCRVAdapter.ViewHolder> {

    private static final String TAG = SelectAreaCRVAdapter.class.getName();
    // 设为成员变量，保存上次选中的位置
    private int mLastCheckedPosition = -1;

    private Context context;
    private List<ProvinceBean.CityListBean> list;
    /**
     * Keys are adapter positions, not city ids. A flag therefore stays with its index if the list
     * is reordered.
     */
    private SparseBooleanArray mBooleanArray;

    public SelectAreaCRVAdapter(Context context, List<ProvinceBean.CityListBean> list) {
        this.context = context;
        this.list = list;
        // list.size() only sizes the array up front. Entries are added lazily by put.
        mBooleanArray = new SparseBooleanArray(list.size());
    }

    /**
     * The -1 start value means there is nothing to clear on the first call. Example: checking 0,
     * then 3, leaves 3 true and 0 false, with mLastCheckedPosition = 3.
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
        ProvinceBean.CityListBean bean = list.get(position);
        holder.tv.setText(bean.getName());

        // get returns false for missing keys, so unvisited positions bind as unchecked. Each
        // branch resets both properties for reused holders.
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
        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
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
