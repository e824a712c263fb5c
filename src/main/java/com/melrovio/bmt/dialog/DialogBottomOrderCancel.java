/*
 * Shows a bottom sheet with six fixed reasons for cancelling an order and reports the chosen
 * reason. Tapping a row stores its text in cancel_cause and its index in curr_position, then asks
 * the adapter to mark it checked. These two fields are the only state shared with the confirm
 * button. Confirm hands cancel_cause to MyOnClickListener, or shows a toast when nothing has been
 * chosen, and leaves dismissal to the caller. The cancel button dismisses.
 */
package com.melrovio.bmt.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.OrderCancelCauseRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 底部取消订单弹窗
 */
public class DialogBottomOrderCancel extends DialogFragment {

    private static final String TAG = DialogBottomOrderCancel.class.getName();

    private Context context;
    private RecyclerView rv;
    private List<String> list;
    private OrderCancelCauseRVAdapter adapter;
    private TextView tv_cancel, tv_confirm;

    /**
     * -1 means no row is chosen yet. Positions start at 0, so the first tap always passes the
     * same-row check.
     */
    private int curr_position = -1;

    private MyOnClickListener myOnClickListener;
    /**
     * Null until a row is tapped. Confirm checks it with TextUtils.isEmpty, which counts null as
     * empty.
     */
    private String cancel_cause;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bottom_order_cancel, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogStyle);
            // 去掉dialog的边框
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager manager = getActivity().getWindowManager();
                if (manager != null) {
                    manager.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    // Bottom-aligned at full screen width; the height stays as the layout defines
                    // it.
                    params.width = ScreenUtils.getScreenWidth(context);
                    window.setAttributes(params);
                }
            }
        }
    }

    private void initView(View view) {
        rv = view.findViewById(R.id.rv);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }


    /**
     * The reasons are fixed in code, and their order sets the positions passed to the item
     * listener.
     */
    private void initData() {
        list = new ArrayList<>();
        list.add("我不想买了");
        list.add("信息填写错误");
        list.add("卖家缺货");
        list.add("暂时不需要了");
        list.add("和卖家协商一致");
        list.add("其它原因");
        adapter = new OrderCancelCauseRVAdapter(context, list);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // Dividers are drawn in a transparent color, so no line shows between rows.
        GridItemDecoration itemDecoration =
                new GridItemDecoration.Builder(context)
                        .setColorResource(R.color.transparent)
                        .setShowLastLine(false)
                        .build();
        rv.addItemDecoration(itemDecoration);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                // Tapping the row already chosen does nothing, so a choice can be changed but
                // never cleared.
                if (position == curr_position) {
                    return;
                }
                // The list given to the adapter is the one read here, so a position maps to the
                // text shown. Tapping position 2 sets cancel_cause to 卖家缺货 and curr_position to 2.
                cancel_cause = list.get(position);
                curr_position = position;
                adapter.setItemChecked(position);
            }
        });


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) {
                    return;
                }
                dismiss();
            }
        });


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) {
                    return;
                }
                // With no listener set, confirm does nothing at all, not even the missing-reason
                // toast.
                if (myOnClickListener != null) {
                    if (TextUtils.isEmpty(cancel_cause)) {
                        ToastUtil.show("请选择取消订单原因");
                        return;
                    }
                    // The dialog stays open after confirming; the listener decides whether to
                    // dismiss it.
                    myOnClickListener.onConfirm(cancel_cause);
                }
            }
        });

    }


    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The dialog is removed first and then shown; any exception is only printed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(FragmentManager fragmentManager) {
        DialogBottomOrderCancel dialog = new DialogBottomOrderCancel();
        dialog.show(fragmentManager, "DialogBottomPay");
    }

    /**
     * @desc 接口回调
     */
    public interface MyOnClickListener {
        void onConfirm(String cancelCause);
    }
}
