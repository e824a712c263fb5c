/*
 * Lists map points of interest as rows, each with a title and an address line built from province,
 * city, district and snippet. The first row is marked by position alone: it gets the location icon
 * and a theme-colored title, while every other row gets the default icon and a black title. The
 * adapter keeps no selection state.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 选择地址
 */
public class SelectMapLocationRVAdapter extends BaseRecyclerAdapter<SelectMapLocationRVAdapter.ViewHolder> {

    private static final String TAG = SelectMapLocationRVAdapter.class.getName();

    private Context context;
    /**
     * The caller's list is held by reference, so reordering it changes which item gets the
     * first-row marker after a refresh.
     */
    private List<PoiItem> list;

    public SelectMapLocationRVAdapter(Context context, List<PoiItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        PoiItem bean = list.get(position);
        String provinceName = bean.getProvinceName();
        String cityName = bean.getCityName();
        String adName = bean.getAdName();
        String detail = bean.getSnippet();
        holder.tv1.setText(bean.getTitle());
        // The parts are joined with no separator. For example, province "A", city "B", district
        // "C" and snippet "D" show as "ABCD".
        holder.tv2.setText(provinceName + cityName + adName + detail);
        // Both branches set the icon and the title color, because a holder recycled from position
        // 0 would otherwise keep the location marker.
        if (position == 0) {
            holder.iv.setImageResource(R.mipmap.icon_location);
            holder.tv1.setTextColor(ContextCompat.getColor(context, R.color.theme));
        } else {
            holder.iv.setImageResource(R.mipmap.icon_map_default);
            holder.tv1.setTextColor(ContextCompat.getColor(context, R.color.theme_black));
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // false for attachToRoot leaves attaching to RecyclerView, while the parent still provides
        // the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_select_map_location, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout ll_item;
        public ImageView iv;
        public TextView tv1;
        public TextView tv2;

        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            iv = view.findViewById(R.id.iv);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
        }
    }

}
