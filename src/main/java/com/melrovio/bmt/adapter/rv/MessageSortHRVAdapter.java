/*
 * Shows message categories as tiles in a horizontally scrolling row, each with an icon, a name and
 * a count badge. onCreateVH sizes every tile to a quarter of the screen width and a fixed 100dp
 * height, so four tiles fill the width. onBindVH loads the icon, sets the name, and shows the
 * badge only when the count is positive. The caller's list is read directly.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MessageSortBean;
import com.melrovio.bmt.utils.DensityUtils;

import java.util.List;

public class MessageSortHRVAdapter extends BaseRecyclerAdapter<MessageSortHRVAdapter.ViewHolder> {

    private static final String TAG = MessageSortHRVAdapter.class.getName();

    /**
     * Caller's list, held by reference; context also serves the dp-to-pixel conversion in
     * onCreateVH.
     */
    private Context context;
    private List<MessageSortBean> list;

    /**
     * ViewHolder创建的时候就把控件find好
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public ImageView iv_img;
        public TextView tv_title;
        public TextView tv_num;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            this.iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    public MessageSortHRVAdapter(Context context, List<MessageSortBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, final int position) {

        // The remark is read but not shown in any view.
        final MessageSortBean bean = list.get(position);

        final String categoryName = bean.getCategoryName();
        final String imageUrl = bean.getImageUrl();
        final String remark = bean.getRemark();
        final String messageNum = bean.getMessageNum();

        // Glide loads the icon URL asynchronously into the recycled tile.
        Glide.with(context).load(imageUrl).into(holder.iv_img);
        holder.tv_title.setText(categoryName);

        // The count must be a decimal integer string; parseInt throws NumberFormatException for
        // null or non-numeric text. A count of "3" shows the badge with "3", while "0" or a
        // negative count removes it with GONE.
        if(Integer.parseInt(messageNum) > 0) {
            holder.tv_num.setText(messageNum);
            holder.tv_num.setVisibility(View.VISIBLE);
        }else {
            holder.tv_num.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_message_soer_h, parent, false);

        DisplayMetrics dm = parent.getResources().getDisplayMetrics(); // 获取屏幕信息
        // Uses the full screen width rather than the parent's width, so on a 1080px-wide screen
        // each tile is 1080/4 = 270px wide. Integer division drops any remainder, e.g. 1081px
        // still gives 270px tiles. The height is 100dp converted to pixels.
        int width = dm.widthPixels;

        //4个占满
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width/4, DensityUtils.dp2px(context, 100.0F)));

        // The layout params are set before the ViewHolder is built, so every tile created here has
        // the same fixed size.
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
