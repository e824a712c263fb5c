/*
 * Binds a list of MessageSortBean entries to rows inflated from item_rv_message_soer_v, one row
 * per list element. onCreateVH inflates a row and caches its child views in ViewHolder, onBindVH
 * fills them from the bean at that position, and getItemCount reports the list size. The
 * constructor stores the caller's list reference without copying it, so the caller must notify the
 * adapter after changing that list.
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
import com.melrovio.bmt.bean.MessageSortBean;

import java.util.List;

public class MessageSortVRVAdapter extends BaseRecyclerAdapter<MessageSortVRVAdapter.ViewHolder> {
    private static final String TAG = MessageSortVRVAdapter.class.getName();
    private Context context;
    private List<MessageSortBean> list;

    public MessageSortVRVAdapter(Context context, List<MessageSortBean> list) {
        this.context = context;
        this.list = list;
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_img;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_num;
        public TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        final MessageSortBean bean = list.get(position);
        String categoryName = bean.getCategoryName();//消息分类名
        String imageUrl = bean.getImageUrl();//图标
        String remark = bean.getRemark();//备注
        String createTime = bean.getCreateTime();//最新时间
        String messageNum = bean.getMessageNum();//消息条数
        // Glide loads the icon asynchronously into iv_img using the adapter's context; imageUrl is
        // passed through exactly as the bean returns it.
        Glide.with(context).load(imageUrl).into(holder.iv_img);
        holder.tv_title.setText(categoryName);
        // TextUtils.isEmpty is true for both null and "", so either case shows the fixed
        // placeholder text and hides the time. The else branch sets the time VISIBLE again because
        // a reused row may still have it hidden from an earlier bean.
        if (TextUtils.isEmpty(remark)) {
            holder.tv_content.setText("近一个月暂无消息");
            holder.tv_time.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(remark);
            holder.tv_time.setText(createTime);
            holder.tv_time.setVisibility(View.VISIBLE);
        }
        // messageNum must parse as a decimal int, because Integer.parseInt throws
        // NumberFormatException for null, empty or non-numeric text. A count of "3" shows the
        // badge with "3", while "0" or a negative count hides it.
        if (Integer.parseInt(messageNum) > 0) {
            holder.tv_num.setText(messageNum);
            holder.tv_num.setVisibility(View.VISIBLE);
        } else {
            holder.tv_num.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_message_soer_v, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
