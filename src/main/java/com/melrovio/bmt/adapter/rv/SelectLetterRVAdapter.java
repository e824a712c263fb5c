/*
 * Binds LetterBean entries to rows of item_rv_select_letter, putting each entry's getName() into
 * the row's TextView. Nothing is selected or highlighted, so binding only sets text.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.LetterBean;

import java.util.List;

/**
 * 选择字母索引
 */
public class SelectLetterRVAdapter extends BaseRecyclerAdapter<SelectLetterRVAdapter.ViewHolder> {

    private static final String TAG = SelectLetterRVAdapter.class.getName();

    private Context context;
    /**
     * This is the same list object the caller passed in. The caller must notify the adapter after
     * changing it.
     */
    private List<LetterBean> list;

    public SelectLetterRVAdapter(Context context, List<LetterBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        LetterBean bean = list.get(position);
        // No style is changed here, so the look of a row comes only from the layout.
        holder.tv.setText(bean.getName());
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets RecyclerView size and add the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_select_letter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout ll_item;
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            tv = view.findViewById(R.id.tv);
        }
    }

}
