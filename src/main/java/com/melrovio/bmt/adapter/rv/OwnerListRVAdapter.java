/*
 * Binds DriverBean entries to rows that show a driver's avatar, name, formatted phone, a
 * description and a time, plus up to four action buttons. onBindVH first hides all four buttons.
 * It then uses the bean's status and isShow strings to choose which time to show and which buttons
 * to reveal. Every button click goes to mOnItemClickListener, inherited from BaseRecyclerAdapter,
 * together with the clicked view and the row position, so the listener tells the actions apart by
 * the view it receives.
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

public class OwnerListRVAdapter extends BaseRecyclerAdapter<OwnerListRVAdapter.ViewHolder> {
    private static final String TAG = OwnerListRVAdapter.class.getName();
    private Context context;
    private List<DriverBean> list;

    public OwnerListRVAdapter(Context context, List<DriverBean> list) {
        this.context = context;
        this.list = list;
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_user_img;
        public TextView tv_name;
        public TextView tv_desc;
        public TextView tv_phone;
        public TextView tv_time;
        public TextView tv_add;
        public TextView tv_relieve;
        public TextView tv_refuse;
        public TextView tv_agree;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_user_img = (ImageView) itemView.findViewById(R.id.iv_user_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            tv_relieve = (TextView) itemView.findViewById(R.id.tv_relieve);
            tv_refuse = (TextView) itemView.findViewById(R.id.tv_refuse);
            tv_agree = (TextView) itemView.findViewById(R.id.tv_agree);
        }
    }

    @Override
    public void onBindVH(final ViewHolder holder, final int position) {
        final DriverBean bean = list.get(position);
        String status = bean.getStatus();
        String avatarName = bean.getAvatarName();//头像
        String name = bean.getName();//名称
        String phone = bean.getPhone();
        String applyTime = bean.getApplyTime();
        String checkTime = bean.getCheckTime();
        String carNumber = bean.getCarNumber();
        String showContent = bean.getShowContent();//描述
        String isShow = bean.getIsShow();//是否显示

        holder.tv_name.setText(name);
        holder.tv_phone.setText(StringUtil.settingphone(phone));
        holder.tv_desc.setText(showContent);
        Glide.with(context).load(avatarName).into(holder.iv_user_img);

        // All four buttons are hidden first because rows are reused; without this step a row could
        // keep buttons that were shown for an earlier bean with a different status.
        holder.tv_add.setVisibility(View.GONE);
        holder.tv_relieve.setVisibility(View.GONE);
        holder.tv_refuse.setVisibility(View.GONE);
        holder.tv_agree.setVisibility(View.GONE);

        // A switch on a String throws NullPointerException if status is null. Only "0" to "3" are
        // handled, and any other value sets no time text and leaves all buttons hidden. For
        // example, status "1" with isShow "1" shows checkTime, replaces the description with
        // carNumber and reveals only tv_relieve, while isShow "0" reveals no button.
        switch (status) {
            // Status "0" is the only case that shows applyTime instead of checkTime, and it
            // reveals the refuse and agree pair together.
            case "0":
                holder.tv_time.setText(applyTime);
                if ("1".equals(isShow)) {
                    holder.tv_refuse.setVisibility(View.VISIBLE);
                    holder.tv_agree.setVisibility(View.VISIBLE);
                }
                break;
            case "1":
                holder.tv_time.setText(checkTime);
                holder.tv_desc.setText(carNumber);
                if ("1".equals(isShow)) {
                    holder.tv_relieve.setVisibility(View.VISIBLE);
                }
                break;
            case "2":
                holder.tv_time.setText(checkTime);
                if ("1".equals(isShow)) {
                    holder.tv_add.setVisibility(View.VISIBLE);
                }
                break;
            // Status "3" shows only the check time and never reveals a button, whatever isShow
            // holds.
            case "3":
                holder.tv_time.setText(checkTime);
                break;
        }

        // Listeners are set again on every bind, replacing the earlier ones, and each captures the
        // position passed to this bind. Hidden buttons still carry a listener, but a GONE view
        // receives no clicks.
        holder.tv_add.setOnClickListener(new View.OnClickListener() { //加入运队
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_add, position);
            }
        });
        holder.tv_relieve.setOnClickListener(new View.OnClickListener() { //解除关系
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_relieve, position);
            }
        });
        holder.tv_refuse.setOnClickListener(new View.OnClickListener() { //拒绝
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_refuse, position);
            }
        });
        holder.tv_agree.setOnClickListener(new View.OnClickListener() { //同意
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.tv_agree, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_owner_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
