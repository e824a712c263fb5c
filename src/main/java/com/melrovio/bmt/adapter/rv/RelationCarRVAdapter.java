/*
 * Lists vehicles from CarBean records, with one item_rv_relation_car row each showing a photo,
 * number, type and load, plus two action views. onBindVH shows exactly one of the two action
 * views, chosen from the record's status. A tap on either view goes to mOnItemClickListener
 * together with the tapped view, so the receiver can tell the two actions apart by view and find
 * the record by position.
 */
package com.melrovio.bmt.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CarBean;

import java.util.List;

public class RelationCarRVAdapter extends BaseRecyclerAdapter<RelationCarRVAdapter.ViewHolder> {

    private static final String TAG = RelationCarRVAdapter.class.getName();
    private Context context;
    /**
     * The caller's list, read by both onBindVH and getItemCount; position indexes straight into
     * it.
     */
    private List<CarBean> list;

    public RelationCarRVAdapter(Context context, List<CarBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {
        final CarBean carBean = list.get(position);
        String carPhoto = carBean.getCarPhoto();
        String carNumber = carBean.getCarNumber();
        String typeName = carBean.getTypeName();
        String carLoad = carBean.getCarLoad();
        String status = carBean.getStatus();

        // "1".equals does not dereference status. Status "1" shows tv_relation_no, and any other
        // value, including null, shows tv_relation.
        if ("1".equals(status)) {
            //已绑定
            holder.tv_relation.setVisibility(View.GONE);
            holder.tv_relation_no.setVisibility(View.VISIBLE);
        } else {
            //未绑定
            holder.tv_relation.setVisibility(View.VISIBLE);
            // Each branch sets both views because a reused holder would otherwise keep the
            // visibility left by its previous row.
            holder.tv_relation_no.setVisibility(View.GONE);
        }

        // Glide loads carPhoto asynchronously into iv_user_img, using the context passed to the
        // constructor rather than the parent's.
        Glide.with(context).load(carPhoto).into(holder.iv_user_img);
        holder.tv_name.setText(carNumber);
        holder.tv_car_type.setText(typeName);
        holder.tv_car_weight.setText(carLoad);


        // A GONE view takes no taps, so only the listener on the visible action can fire. Both
        // listeners report the same bound position and differ only in the view they pass.
        holder.tv_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_relation, position);
            }
        });

        holder.tv_relation_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.tv_relation_no, position);
            }
        });

    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_relation_car, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated; the casts must match
     * item_rv_relation_car.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public ImageView iv_user_img;
        public TextView tv_name;
        public TextView tv_car_type;
        public TextView tv_car_weight;
        public TextView tv_relation;
        public TextView tv_relation_no;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_user_img = (ImageView) itemView.findViewById(R.id.iv_user_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_car_type = (TextView) itemView.findViewById(R.id.tv_car_type);
            tv_car_weight = (TextView) itemView.findViewById(R.id.tv_car_weight);
            tv_relation = (TextView) itemView.findViewById(R.id.tv_relation);
            tv_relation_no = (TextView) itemView.findViewById(R.id.tv_relation_no);
        }
    }
}
