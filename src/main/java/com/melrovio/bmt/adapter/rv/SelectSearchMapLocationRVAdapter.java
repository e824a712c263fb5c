/*
 * Lists search results for points of interest with their title, joined address and a distance in
 * km measured from coordinates stored in CommonAppConfig. setItemChecked keeps a
 * SparseBooleanArray of flags and the last checked index, switching the new position on and the
 * previous one off before refreshing. onBindVH reads the result's coordinates first. It then
 * computes a distance only when both stored strings are non-empty, by parsing them and passing
 * them with the result's coordinates to Utils.getDistance. Otherwise the distance text is cleared.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.List;

/**
 * 搜索地址
 */
public class SelectSearchMapLocationRVAdapter extends BaseRecyclerAdapter<SelectSearchMapLocationRVAdapter.ViewHolder> {

    private static final String TAG = SelectSearchMapLocationRVAdapter.class.getName();
    // 设为成员变量，保存上次选中的位置
    private int mLastCheckedPosition = -1;

    private Context context;
    private List<PoiItem> list;
    /**
     * Keyed by adapter position. A missing key reads as false.
     */
    private SparseBooleanArray mBooleanArray;

    public SelectSearchMapLocationRVAdapter(Context context, List<PoiItem> list) {
        this.context = context;
        this.list = list;
        // The list size is only a capacity hint, and a null list throws here.
        mBooleanArray = new SparseBooleanArray(list.size());
    }

    /**
     * Example: calling with 0 and then 2 leaves 2 true and 0 false, with mLastCheckedPosition = 2.
     * Calling with 2 again returns without a refresh.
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
        PoiItem bean = list.get(position);
        String provinceName = bean.getProvinceName();
        String cityName = bean.getCityName();
        String adName = bean.getAdName();
        String detail = bean.getSnippet();
        // getLatLonPoint is used straight away, so each PoiItem is expected to carry a point.
        LatLonPoint latLonPoint = bean.getLatLonPoint();
        double latY = latLonPoint.getLatitude();
        double lngX = latLonPoint.getLongitude();

        holder.tv1.setText(bean.getTitle());
        // Address parts are concatenated with no separator, e.g. "A" + "B" + "C" + "D" gives
        // "ABCD".
        holder.tv2.setText(provinceName + cityName + adName + detail);

        // 计算个人 和 地址的距离
        String lonStored = CommonAppConfig.getInstance().getLongitude();
        String latStored = CommonAppConfig.getInstance().getLatitude();
        // Recomputed on every bind, so scrolling reflects the current values stored in
        // CommonAppConfig. When either is empty, no distance is shown.
        if (TextUtils.isEmpty(lonStored) || TextUtils.isEmpty(latStored)) {
            holder.tv3.setText("");
            // Clearing tv3 before returning matters, because a recycled holder may still show the
            // distance of the row it bound before.
            return;
        }
        // A stored value that is not a number makes Double.parseDouble throw, and the bind fails.
        double laty = Double.parseDouble(lonStored);
        double lngx = Double.parseDouble(latStored);
        double distance = Utils.getDistance(laty, lngx, lngX, latY);
        // The "km" suffix is appended to whatever format2Decimal returns.
        holder.tv3.setText(StringUtil.format2Decimal(distance)+"km");
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // RecyclerView attaches the inflated row, so attachToRoot is false.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_select_search_map_location, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout ll_item;
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;

        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
            tv3 = view.findViewById(R.id.tv3);
        }
    }

}
