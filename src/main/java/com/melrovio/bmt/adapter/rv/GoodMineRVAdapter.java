/*
 * Turns a list of mine records into RecyclerView rows, each with a picture, name, two counts, an
 * address and a status badge. onCreateVH inflates the row layout and caches its views, and
 * onBindVH fills them from the record at the given position. The caller's list is read directly,
 * so changes to it need an adapter notification.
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

public class GoodMineRVAdapter extends BaseRecyclerAdapter<GoodMineRVAdapter.ViewHolder> {

    private static final String TAG = GoodMineRVAdapter.class.getName();

    private Context context;
    /**
     * Caller's list, held by reference; its indices are the row positions.
     */
    private List<MineBean> list;

    /**
     * ViewHolder创建的时候就把控件find好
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

            this.iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            this.tv_business = (TextView) itemView.findViewById(R.id.tv_business);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_coal_num = (TextView) itemView.findViewById(R.id.tv_coal_num);
            this.tv_agent_num = (TextView) itemView.findViewById(R.id.tv_agent_num);
            this.tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    public GoodMineRVAdapter(Context context, List<MineBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Text views are set from the record unchanged; the coal count and info count are shown as
     * given, with no unit or formatting.
     */
    @Override
    public void onBindVH(ViewHolder holder, int position) {

        final MineBean bean = list.get(position);
        final String image1 = bean.getImage1();
        final String mineMouthName = bean.getMineMouthName();
        final String status = bean.getStatus();
        final String coalNum = bean.getCoalNum();
        final String infoNum = bean.getInfoNum();
        final String address = bean.getDetailAddress();

        // Glide loads the first image URL asynchronously, replacing the image in the recycled row.
        Glide.with(context).load(image1).into(holder.iv_img);
        holder.tv_name.setText(mineMouthName);
        holder.tv_coal_num.setText(coalNum);
        holder.tv_agent_num.setText(infoNum);
        holder.tv_address.setText(address);

        //"1": 生产, 其他: 停产
        if("1".equals(status)) {
            holder.tv_business.setText("生产");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_green);
        }else {
            holder.tv_business.setText("停产");
            holder.tv_business.setBackgroundResource(R.drawable.shape_4_red);
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflates without attaching, leaving the row for RecyclerView to add.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_good_mine, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
