/*
 * Shows headline items as rows with a play or pause icon, where at most one row is marked as
 * checked at a time. setItemChecked updates a position-keyed flag map and the single last-checked
 * index, then rebinds every row. onBindVH reads the flag to pick the icon. A tap on a row's icon
 * goes to the base class's item-click listener with that row's position. Nothing in this adapter
 * calls setItemChecked, so the caller must invoke it to change which icon shows.
 */
package com.melrovio.bmt.adapter.rv.headline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.HeadlineBean;

import java.util.List;

public class HeadlineAudioRVAdapter extends BaseRecyclerAdapter<HeadlineAudioRVAdapter.ViewHolder> {
    private static final String TAG = HeadlineAudioRVAdapter.class.getName();
    private Context context;
    private List<HeadlineBean> list;
    /**
     * Flags keyed by adapter position; a missing key reads as false, so rows never checked show
     * the play icon.
     */
    private SparseBooleanArray mBooleanArray;
    /**
     * Index of the single checked row, or -1 when none is checked.
     */
    private int mLastCheckedPosition = -1;

    public HeadlineAudioRVAdapter(Context context, List<HeadlineBean> list) {
        this.context = context;
        this.list = list;
        // The list size is only an initial capacity hint; the map starts empty.
        mBooleanArray = new SparseBooleanArray(list.size());
    }

    /**
     * Toggles a single selection. From none, checking 3 sets it and stores 3. Checking 5 then
     * clears 3, sets 5 and stores 5. Checking 5 again clears it and resets the index to -1.
     */
    public void setItemChecked(int position) {
        if (mLastCheckedPosition > -1) {
            if (mLastCheckedPosition == position) {
                mBooleanArray.put(position, false);
                mLastCheckedPosition = -1;
            } else {
                mBooleanArray.put(mLastCheckedPosition, false);
                mBooleanArray.put(position, true);
                mLastCheckedPosition = position;
            }
        } else {
            mBooleanArray.put(position, true);
            mLastCheckedPosition = position;
        }
        // Rebinds every row, so both the previously checked row and the newly checked row redraw
        // their icons.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_headline_audio, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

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
        // Only the exact string "1" shows the pinned tag. Both branches set visibility because
        // recycled rows keep their last state.
        if ("1".equals(entity.getTop())) {
            holder.tv_top.setVisibility(View.VISIBLE);
        } else {
            holder.tv_top.setVisibility(View.GONE);
        }
        // A false flag, including a position never stored, shows play; a true flag shows suspend.
        if (!mBooleanArray.get(position)) {
            holder.iv.setImageResource(R.mipmap.icon_broadcast_play);
        } else {
            holder.iv.setImageResource(R.mipmap.icon_broadcast_suspend);
        }
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the icon view rather than the whole row, with the position captured when
                // the row was bound.
                mOnItemClickListener.onItemClick(holder.iv, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
