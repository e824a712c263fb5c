/*
 * Shows map points as rows with a short name, detailed address and distance in kilometres.
 * onBindVH fills the texts and sets a listener on the navigation area that sends that view and the
 * row position to the item click listener inherited from the base adapter. The caller's list is
 * read directly, so row positions are its indices.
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
import com.melrovio.bmt.bean.MapMultiPointBean;

import java.util.List;

public class MapMultiPointRVAdapter extends BaseRecyclerAdapter<MapMultiPointRVAdapter.ViewHolder> {

    private static final String TAG = MapMultiPointRVAdapter.class.getName();

    private Context context;
    /**
     * Caller's list, held by reference.
     */
    private List<MapMultiPointBean> list;

    /**
     * ViewHolder创建的时候就把控件find好
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public LinearLayout ll_nav;
        public TextView tv_shorter_name;
        public TextView tv_details_name;
        public TextView tv_distance;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            this.ll_nav = (LinearLayout) itemView.findViewById(R.id.ll_nav);
            this.tv_shorter_name = (TextView) itemView.findViewById(R.id.tv_shorter_name);
            this.tv_details_name = (TextView) itemView.findViewById(R.id.tv_details_name);
            this.tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    public MapMultiPointRVAdapter(Context context, List<MapMultiPointBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * position is final so the navigation listener can capture it; the reported position is the
     * one from this bind.
     */
    @Override
    public void onBindVH(ViewHolder holder, final int position) {

        final MapMultiPointBean bean = list.get(position);
        final String name = bean.getName();
        final String detailAddress = bean.getDetailAddress();
        final String distance = bean.getDistance();

        holder.tv_shorter_name.setText(name);
        holder.tv_details_name.setText(detailAddress);
        // Appends "km" to the raw distance string, so "3.2" is shown as "3.2km"; no rounding or
        // conversion happens here.
        holder.tv_distance.setText(distance + "km");

        // The listener is attached to the navigation area only, not the whole row, and is replaced
        // on each bind.
        holder.ll_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder is used inside the listener, so it must stay effectively final.
                mOnItemClickListener.onItemClick(holder.ll_nav, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_map_multi_point, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
