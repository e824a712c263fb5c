package com.melrovio.bmt.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the list adapters: subclasses create and bind rows in onCreateVH/onBindVH. A tap on a row,
 * on a view of a row that has the adapter as its click listener, or on a view a row hands on
 * through mOnItemClickListener, reaches the OnItemClickListener with the row's position.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener {
    protected OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public abstract VH onCreateVH(ViewGroup parent, int viewType);

    public abstract void onBindVH(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateVH(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        onBindVH(holder, position);
    }

    @Override
    public void onClick(View v) {
        View item = v;
        while (!(item.getTag() instanceof Integer) && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        if (mOnItemClickListener != null && item.getTag() instanceof Integer) {
            mOnItemClickListener.onItemClick(v, (Integer) item.getTag());
        }
    }
}
