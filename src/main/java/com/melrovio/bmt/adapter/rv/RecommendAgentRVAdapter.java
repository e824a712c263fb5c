/*
 * Binds merchant entries into recommended-agent cards, one layout for every row. onCreateVH
 * inflates the card and the ViewHolder looks its views up once. onBindVH then reads the bean at
 * the position and fills image, name, view count, score, coal count and address, plus a
 * business-status badge and an optional distance row.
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

public class RecommendAgentRVAdapter extends BaseRecyclerAdapter<RecommendAgentRVAdapter.ViewHolder> {
    private Context context;

    /**
     * Backing rows; getItemCount and onBindVH both read it, so its size sets the number of cards.
     */
    private List<MerchantBean> list;
    private static final String TAG = RecommendAgentRVAdapter.class.getName();

    public RecommendAgentRVAdapter(Context context, List<MerchantBean> list) {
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
        String coalNum = bean.getCoalNum();
        String address = bean.getDetailAddress();


        // Glide loads the door image into the card using the stored context.
        Glide.with(context).load(doorImg).into(holder.iv_img);
        holder.tv_name.setText(name);
        holder.tv_see_num.setText(seeNum);
        holder.tv_score.setText(score);
        holder.tv_coal_num.setText(coalNum);
        holder.tv_address.setText(address);
        // Only the string "1" counts as open for business; any other value, null included, shows
        // the closed label on a red badge. Both branches set text and background so a reused card
        // never keeps the previous row's badge.
        if ("1".equals(status)) {
            holder.tv_business.setText("营业");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_green);
        } else {
            holder.tv_business.setText("停业");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_red);
        }

        // An empty or null distance hides the row with INVISIBLE, which keeps its space so the
        // card does not shift; the visible branch undoes that when the holder is reused for a row
        // with a distance.
        if (TextUtils.isEmpty(distances)) {
            holder.ll_distance.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(distances);
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflated from the parent's context with attachToRoot false, leaving the attach to
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_recommend_agent, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks each child view up once per inflated card so binds only set values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img;
        public TextView tv_name;
        public TextView tv_business;
        public TextView tv_see_num;
        public TextView tv_distance;
        public TextView tv_coal_num;
        public TextView tv_score;
        public TextView tv_address;

        public LinearLayout ll_distance;


        public ViewHolder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_business = itemView.findViewById(R.id.tv_business);
            tv_see_num = itemView.findViewById(R.id.tv_see_num);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_coal_num = itemView.findViewById(R.id.tv_coal_num);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_address = itemView.findViewById(R.id.tv_address);
            ll_distance = itemView.findViewById(R.id.ll_distance);
        }
    }
}
