/*
 * Shows district entries as selectable rows, each labelled with its name, and highlights the row
 * chosen through setItemChecked. A SparseBooleanArray holds a checked flag per position, and
 * mLastCheckedPosition remembers which position is currently on. setItemChecked updates both and
 * refreshes the list, and onBindVH then reads the flag for each row to pick the checked or
 * unchecked style. Because only setItemChecked changes the flags, at most one position holds true
 * at a time.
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
public class SelectAreaARVAdapter extends BaseRecyclerAdapter<SelectAreaARVAdapter.ViewHolder> {

    private static final String TAG = SelectAreaARVAdapter.class.getName();
    // 设为成员变量，保存上次选中的位置
    private int mLastCheckedPosition = -1;

    private Context context;
    private List<ProvinceBean.CityListBean.DistrictListBean> list;
    /**
     * A position that was never put reads as false, so every row starts unchecked.
     */
    private SparseBooleanArray mBooleanArray;

    public SelectAreaARVAdapter(Context context, List<ProvinceBean.CityListBean.DistrictListBean> list) {
        this.context = context;
        this.list = list;
        // The size is only an initial capacity hint. A null list throws here.
        mBooleanArray = new SparseBooleanArray(list.size());
    }

    /**
     * Example: a first call with 2 sets 2 to true and records 2. A later call with 5 sets 5 to
     * true, sets 2 to false and records 5. Calling again with 5 returns without a refresh.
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
        ProvinceBean.CityListBean.DistrictListBean bean = list.get(position);
        holder.tv.setText(bean.getName());

        // Both branches set the background and the text color, because a recycled holder keeps the
        // style of the row it showed last.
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
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the root's layout params are resolved.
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
