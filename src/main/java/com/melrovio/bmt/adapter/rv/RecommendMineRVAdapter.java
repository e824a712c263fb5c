/*
 * Binds mine entries into recommended-mine cards. onCreateVH inflates the card and the ViewHolder
 * looks its views up once. onBindVH sets the first image, mine-mouth name, coal count, info count,
 * address and a production-status badge, and unlike the other recommend lists there is no distance
 * row.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MineBean;

import java.util.List;

public class RecommendMineRVAdapter extends BaseRecyclerAdapter<RecommendMineRVAdapter.ViewHolder> {
    private Context context;

    /**
     * Backing mine rows; its size sets the card count.
     */
    private List<MineBean> list;
    private static final String TAG = RecommendMineRVAdapter.class.getName();

    public RecommendMineRVAdapter(Context context, List<MineBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        MineBean bean = list.get(position);
        // Only the bean's first image is loaded into the card.
        String image1 = bean.getImage1();

        String mineMouthName = bean.getMineMouthName();
        String status = bean.getStatus();
        String coalNum = bean.getCoalNum();
        String infoNum = bean.getInfoNum();
        String address = bean.getDetailAddress();


        Glide.with(context).load(image1).into(holder.iv_img);
        holder.tv_name.setText(mineMouthName);
        holder.tv_coal_num.setText(coalNum);
        // The info count fills the view named for the agent count.
        holder.tv_agent_num.setText(infoNum);
        holder.tv_address.setText(address);
        // Status "1" shows the producing label on green; any other value, null included, shows the
        // halted label on red. Both branches set text and background so a reused card is fully
        // reset.
        if ("1".equals(status)) {
            holder.tv_business.setText("生产");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_green);
        } else {
            holder.tv_business.setText("停产");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_red);
        }

    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflated from the parent's context with attachToRoot false so RecyclerView attaches the
        // card.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_recommend_mine, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches each child view of the card once so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img;
        public TextView tv_business;
        public TextView tv_name;
        public TextView tv_coal_num;
        public TextView tv_agent_num;
        public TextView tv_address;


        public ViewHolder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);
            tv_business = itemView.findViewById(R.id.tv_business);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_coal_num = itemView.findViewById(R.id.tv_coal_num);
            tv_agent_num = itemView.findViewById(R.id.tv_agent_num);
            tv_address = itemView.findViewById(R.id.tv_address);

        }
    }
}
