/*
 * Binds CityBean entries to rows of item_rv_select_city, showing each entry's getCity() text. It
 * keeps no selection or highlight state, so every row looks alike apart from its text.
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
import com.melrovio.bmt.bean.CityBean;

import java.util.List;

/**
 * 选择城市
 */
public class SelectCityRVAdapter extends BaseRecyclerAdapter<SelectCityRVAdapter.ViewHolder> {

    private static final String TAG = SelectCityRVAdapter.class.getName();

    private Context context;
    /**
     * The caller's list is held by reference. Changes made to it appear after the caller notifies
     * the adapter, and getItemCount reads its size on every call.
     */
    private List<CityBean> list;

    public SelectCityRVAdapter(Context context, List<CityBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        CityBean bean = list.get(position);
        // Only the text is set; all row styling comes from the layout.
        holder.tv.setText(bean.getCity());
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed so
        // the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_select_city, parent, false);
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
