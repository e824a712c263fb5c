/*
 * Shows a bottom sheet with up to two months of dates, parsed from a JSON array passed as
 * "transportMonthBean_json". Each of the first two months gets a header and a seven-column grid,
 * and any later entries are not shown. Tapping a selectable date in one grid checks it and clears
 * the other grid, so at most one date is checked across both. The date string is then reported
 * through TransportDateClickListener. The window is docked to the bottom at full width and 65% of
 * the screen height.
 */
package com.melrovio.bmt.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.TransportDateRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.TransportDateBean;
import com.melrovio.bmt.bean.TransportMonthBean;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DialogBottomTransportDate extends DialogFragment {

    private final static String TAG = DialogBottomTransportDate.class.getName();

    private Context context;
    private LinearLayout ll_month_1;
    private LinearLayout ll_month_2;
    private TextView tv_month_1;
    private TextView tv_month_2;
    private RecyclerView rv_1;
    private RecyclerView rv_2;
    private ImageView iv_close;
    /**
     * Read at tap time; while it is null, a selection still updates the checkmarks but reports
     * nothing.
     */
    private TransportDateClickListener transportDateClickListener;

    /**
     * Parsed months; list_1 and list_2 hold the date lists of the first and second month, and the
     * two adapters render them.
     */
    private List<TransportMonthBean> transportMonthBeanList;
    private List<TransportDateBean> list_1;
    private List<TransportDateBean> list_2;
    private TransportDateRVAdapter adapter_1;
    private TransportDateRVAdapter adapter_2;
    private String transportMonthBean_json;

    /**
     * -1 means no selection in that grid and is passed to setItemChecked to clear the grid.
     */
    private int curr_position_1 = -1;
    private int curr_position_2 = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getArguments();
        // The arguments bundle has to be present, since it is read without a null check.
        transportMonthBean_json = bundle.getString("transportMonthBean_json");
        View view = inflater.inflate(R.layout.dialog_bottom_transport_date, container, false);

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
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    params.width = ScreenUtils.getScreenWidth(context);
                    // For example, a 2000-pixel-high screen gives a 1300-pixel window; the cast
                    // truncates any fraction.
                    params.height = (int) (ScreenUtils.getScreenHeight(context) * 0.65);
                    window.setAttributes(params);
                }
            }
        }
    }

    private void initView(View view) {
        iv_close = view.findViewById(R.id.iv_close);
        ll_month_1 = view.findViewById(R.id.ll_month_1);
        ll_month_2 = view.findViewById(R.id.ll_month_2);
        tv_month_1 = view.findViewById(R.id.tv_month_1);
        tv_month_2 = view.findViewById(R.id.tv_month_2);
        rv_1 = view.findViewById(R.id.rv_month_1);
        rv_2 = view.findViewById(R.id.rv_month_2);
    }

    private void initData() {
        transportMonthBeanList = new ArrayList<>();
        list_1 = new ArrayList<>();
        list_2 = new ArrayList<>();
        // The JSON has to be an array of month objects; "[]" gives an empty list.
        transportMonthBeanList.addAll(JSON.parseArray(transportMonthBean_json, TransportMonthBean.class));

        // Both sections start hidden and are shown only if their month exists: no months hides
        // both, and one month shows only the first.
        ll_month_1.setVisibility(View.GONE);
        ll_month_2.setVisibility(View.GONE);
        if(transportMonthBeanList != null && transportMonthBeanList.size() > 0){
            ll_month_1.setVisibility(View.VISIBLE);
            tv_month_1.setText(transportMonthBeanList.get(0).getDate());
            list_1.addAll(transportMonthBeanList.get(0).getDates());
        }

        if(transportMonthBeanList != null && transportMonthBeanList.size() > 1){
            ll_month_2.setVisibility(View.VISIBLE);
            tv_month_2.setText(transportMonthBeanList.get(1).getDate());
            list_2.addAll(transportMonthBeanList.get(1).getDates());
        }

        adapter_1 = new TransportDateRVAdapter(context, list_1);
        adapter_2 = new TransportDateRVAdapter(context, list_2);
        // Each grid lays its dates out in seven vertical columns.
        StaggeredGridLayoutManager layoutManager_1 = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        rv_1.setLayoutManager(layoutManager_1);
        StaggeredGridLayoutManager layoutManager_2 = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        rv_2.setLayoutManager(layoutManager_2);
        // Transparent dividers with no line after the last row; each grid gets its own decoration
        // instance.
        GridItemDecoration divider_1 = new GridItemDecoration.Builder(context)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        GridItemDecoration divider_2 = new GridItemDecoration.Builder(context)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv_1.addItemDecoration(divider_1);
        rv_2.addItemDecoration(divider_2);
        // With nested scrolling off, the grids do not take part in nested scrolling with an
        // enclosing container.
        rv_1.setNestedScrollingEnabled(false);
        rv_2.setNestedScrollingEnabled(false);
        rv_1.setAdapter(adapter_1);
        rv_2.setAdapter(adapter_2);
    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) {
                    return;
                }
                dismiss();
            }
        });

        adapter_1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                TransportDateBean bean = list_1.get(position);
                boolean disable = bean.isDisable();

                // Only items whose isDisable() returns true react. Example: tapping position 3
                // sets curr_position_1 to 3, checks it, clears the second grid with -1 and reports
                // that item's date.
                if(disable) {
                    curr_position_1 = position;
                    adapter_1.setItemChecked(position);
                    curr_position_2 = -1;
                    adapter_2.setItemChecked(curr_position_2);
                    if (transportDateClickListener != null) {
                        // The dialog stays open after a selection; closing it is left to the close
                        // button or the host.
                        transportDateClickListener.onConfirm(list_1.get(position).getDate());
                    }
                }
            }
        });

        adapter_2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                TransportDateBean bean = list_2.get(position);
                boolean disable = bean.isDisable();

                // Mirror of the first grid's handler: this checks the tapped item here and clears
                // the first grid.
                if(disable) {
                    curr_position_2 = position;
                    adapter_2.setItemChecked(position);
                    curr_position_1 = -1;
                    adapter_1.setItemChecked(curr_position_1);
                    if (transportDateClickListener != null) {
                        transportDateClickListener.onConfirm(list_2.get(position).getDate());
                    }
                }
            }
        });
    }

    public void setData(List<TransportMonthBean> list) {

    }

    public void setTransportDateClickListener(TransportDateClickListener transportDateClickListener) {
        this.transportDateClickListener = transportDateClickListener;
    }

    public interface TransportDateClickListener {
        /**
         * Receives the getDate() string of the tapped TransportDateBean.
         */
        void onConfirm(String date);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier transaction entry for this instance before showing; exceptions
            // are printed and the dialog is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(FragmentManager fragmentManager) {
        DialogBottomTransportDate dialog = new DialogBottomTransportDate();
        Bundle bundle = new Bundle();
        // An empty JSON array means both month sections stay hidden.
        bundle.putString("transportMonthBean_json", "[]");
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "DialogBottomChapter");
    }

}
