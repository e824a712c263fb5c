/*
 * Lists drivers from DriverBean records, with one item_rv_relation_driver row each showing an
 * avatar, a name and a formatted phone number. The record's status decides which of two action
 * views is shown, and a tap on either view is sent to mOnItemClickListener with that view and the
 * row position. Rows are inflated in onCreateVH and refilled in onBindVH each time a holder is
 * reused.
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
import com.melrovio.bmt.bean.DriverBean;
import com.melrovio.bmt.utils.StringUtil;

import java.util.List;

public class RelationDriverRVAdapter extends BaseRecyclerAdapter<RelationDriverRVAdapter.ViewHolder> {

    private static final String TAG = RelationDriverRVAdapter.class.getName();
    private Context context;
    /**
     * The caller's list; getItemCount returns its size, and onBindVH reads the entry at the bound
     * position.
     */
    private List<DriverBean> list;

    public RelationDriverRVAdapter(Context context, List<DriverBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {
        final DriverBean driverBean = list.get(position);
        String name = driverBean.getName();
        String avartarName = driverBean.getAvatarName();
        String phone = driverBean.getPhone();
        String status = driverBean.getStatus();

        // Glide fetches the avatar asynchronously with the constructor's context and puts it into
        // iv_user_img once it loads.
        Glide.with(context).load(avartarName).into(holder.iv_user_img);
        holder.tv_name.setText(name);
        // The raw phone string passes through StringUtil.settingphone, and whatever that method
        // returns is what the row shows.
        holder.tv_phone.setText(StringUtil.settingphone(phone));


        // Status "1" hides tv_relation and shows tv_relation_no. Any other status, including null,
        // does the reverse; "1".equals is used so that a null status does not throw.
        if ("1".equals(status)) {
            //已绑定
            holder.tv_relation.setVisibility(View.GONE);
            holder.tv_relation_no.setVisibility(View.VISIBLE);
        } else {
            //未绑定
            holder.tv_relation.setVisibility(View.VISIBLE);
            // Both visibilities are set in each branch because a reused holder still carries the
            // state of whatever row it showed before.
            holder.tv_relation_no.setVisibility(View.GONE);
        }


        // Both listeners are replaced on every bind and pass the same position. The receiver tells
        // the actions apart by the view it gets, since only the visible one can be tapped.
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
                .inflate(R.layout.item_rv_relation_driver, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row; every cast has to match the
     * type used in item_rv_relation_driver.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public ImageView iv_user_img;
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_driver_num;
        public TextView tv_relation;
        public TextView tv_relation_no;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_user_img = (ImageView) itemView.findViewById(R.id.iv_user_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_driver_num = (TextView) itemView.findViewById(R.id.tv_driver_num);
            tv_relation = (TextView) itemView.findViewById(R.id.tv_relation);
            tv_relation_no = (TextView) itemView.findViewById(R.id.tv_relation_no);
        }
    }
}
