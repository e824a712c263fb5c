/*
 * Shows message records as rows with title, time, HTML-formatted content and an unread marker.
 * onCreateVH inflates and caches the row views, and onBindVH fills them from the record at the
 * given position, showing the marker unless the read flag is "1". The caller's list is read
 * directly for binding and counting.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MessageBean;

import java.util.List;

public class MessageListRVAdapter extends BaseRecyclerAdapter<MessageListRVAdapter.ViewHolder> {

    private static final String TAG = MessageListRVAdapter.class.getName();

    private Context context;
    /**
     * Caller's list, held by reference; its size is the row count.
     */
    private List<MessageBean> list;

    /**
     * ViewHolder创建的时候就把控件find好
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public TextView tv_read;
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            this.tv_read = (TextView) itemView.findViewById(R.id.tv_read);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public MessageListRVAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Title and time are shown as given; the time string is not parsed or formatted.
     */
    @Override
    public void onBindVH(ViewHolder holder, final int position) {
        final MessageBean bean = list.get(position);

        final String title = bean.getTitle();
        final String createTime = bean.getCreateTime();
        final String remark = bean.getRemark();
        final String read = bean.getImRead();

        holder.tv_title.setText(title);
        holder.tv_time.setText(createTime);
        // Html.fromHtml turns markup in the remark into styled text, so "<b>x</b>" shows x in bold
        // instead of showing the tags.
        holder.tv_content.setText(Html.fromHtml(remark));

        // Only the exact string "1" counts as read and removes the marker with GONE; null or any
        // other value shows it.
        if("1".equals(read)) {
            holder.tv_read.setVisibility(View.GONE);
        }else {
            holder.tv_read.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_message_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
