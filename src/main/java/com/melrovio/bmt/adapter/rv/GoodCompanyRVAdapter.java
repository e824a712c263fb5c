/*
 * Lists MerchantBean entries in item_rv_good_company rows. onCreateVH inflates a row, ViewHolder
 * caches its views, and onBindVH loads the door image with Glide and sets the name, view count,
 * score, transport count and address. A missing view count is shown as "0". Status "1" picks the
 * open label on green, and anything else the closed label on red. The distance row is shown only
 * when a distance string exists, and no click listener is set here.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MerchantBean;

import java.util.List;

public class GoodCompanyRVAdapter extends BaseRecyclerAdapter<GoodCompanyRVAdapter.ViewHolder> {

    private static final String TAG = GoodCompanyRVAdapter.class.getName();

    private Context context;

    /**
     * Held by reference; getItemCount returns its size, and onBindVH reads the entry at each bound
     * position.
     */
    private List<MerchantBean> list;

    public GoodCompanyRVAdapter(Context context, List<MerchantBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        MerchantBean bean = list.get(position);

        String doorImg = bean.getDoorImg();
        String name = bean.getName();
        String status = bean.getStatus();

        String seeNum = bean.getLookNum();
        String distances = bean.getDistances();
        String score = bean.getScore();
        String transportNum = bean.getTransportNum();
        String address = bean.getDetailAddress();

        // A null or empty view count is replaced by "0", so the label never shows blank. Score,
        // transport count and address get no such default and are shown as given.
        if (TextUtils.isEmpty(seeNum)) {
            seeNum = "0";
        }

        Glide.with(context).load(doorImg).into(holder.iv_img);
        holder.tv_name.setText(name);
        holder.tv_see_num.setText(seeNum);
        holder.tv_score.setText(score);
        holder.tv_num.setText(transportNum);
        holder.tv_address.setText(address);

        // Exact match on "1" only: null or any other status falls to the closed label (停业) and red
        // shape. Setting both text and background in each branch overwrites whatever a recycled
        // row showed.
        if ("1".equals(status)) {
            holder.tv_business.setText("营业");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_green);
        } else {
            holder.tv_business.setText("停业");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_red);
        }

        // Hidden with INVISIBLE, which keeps its space so the row layout does not shift. The else
        // branch restores visibility on recycled rows that were hidden for an earlier merchant.
        if (TextUtils.isEmpty(distances)) {
            holder.ll_distance.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(distances);
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_good_company, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        //门头图片
        public ImageView iv_img;
        //名字
        public TextView tv_name;
        //营业标签
        public TextView tv_business;
        //查看次数
        public TextView tv_see_num;
        //距离
        public TextView tv_distance;
        //运输数量
        public TextView tv_num;
        //评分
        public TextView tv_score;
        //地址
        public TextView tv_address;

        /**
         * Wraps the distance text and is shown or hidden as one unit by onBindVH, depending on
         * whether a distance is present.
         */
        public LinearLayout ll_distance;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_business = itemView.findViewById(R.id.tv_business);
            tv_see_num = itemView.findViewById(R.id.tv_see_num);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_address = itemView.findViewById(R.id.tv_address);
            ll_distance = itemView.findViewById(R.id.ll_distance);

        }
    }
}
