/*
 * Binds headline items to special-layout rows with a title, author, creation time, a pinned tag
 * and an image. onCreateVH inflates each row and caches its child views in ViewHolder. onBindVH
 * fills them from the item at the given position, showing the tag only for top "1" and loading the
 * image through Glide. The caller's list is kept by reference and its size gives the row count.
 */
package com.melrovio.bmt.adapter.rv.headline;

import android.annotation.SuppressLint;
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
import com.melrovio.bmt.bean.HeadlineBean;

import java.util.List;

public class HeadlineSpecialRVAdapter extends BaseRecyclerAdapter<HeadlineSpecialRVAdapter.ViewHolder> {
    private static final String TAG = HeadlineSpecialRVAdapter.class.getName();
    private Context context;
    private List<HeadlineBean> list;

    /**
     * The context serves Glide loads; inflation relies on the parent's context.
     */
    public HeadlineSpecialRVAdapter(Context context, List<HeadlineBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_headline_special, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Caches the five child views per inflated row; it is static because it uses no adapter state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_top, tv_name, tv_time;
        public ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindVH(final ViewHolder holder, final int position) {
        HeadlineBean entity = list.get(position);

        holder.tv_title.setText(entity.getTitle());
        holder.tv_name.setText(entity.getAuthor());
        holder.tv_time.setText(entity.getCreateTime());
        // Only "1" makes the tag visible; null or other values set it to GONE. The reset matters
        // because rows are recycled.
        if ("1".equals(entity.getTop())) {
            holder.tv_top.setVisibility(View.VISIBLE);
        } else {
            holder.tv_top.setVisibility(View.GONE);
        }
        // The image loads asynchronously under the context's lifecycle, and the new request
        // supersedes any earlier one on the reused view.
        Glide.with(context).load(entity.getImage()).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
