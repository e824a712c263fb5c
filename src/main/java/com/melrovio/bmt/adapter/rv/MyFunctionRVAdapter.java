/*
 * Binds MyFunctionBean entries to RecyclerView rows. onCreateVH inflates item_rv_my_function and
 * the ViewHolder keeps its name TextView. onBindVH then puts each bean's name into that view by
 * position.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MyFunctionBean;

import java.util.List;

/**
 * The entries of one function group of the "my" tab, each shown by its name.
 */
public class MyFunctionRVAdapter extends BaseRecyclerAdapter<MyFunctionRVAdapter.ViewHolder> {
    private Context context;
    private List<MyFunctionBean> list;

    /**
     * The list is kept by reference, and getItemCount treats a null list as empty.
     */
    public MyFunctionRVAdapter(Context context, List<MyFunctionBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflates with the stored context; passing parent with attachToRoot false keeps the XML
        // layout parameters while RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_my_function, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind is requested and list.get is never reached on
        // null.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // Found once per row view and reused each time the row is rebound.
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
