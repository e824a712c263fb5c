/*
 * Shows a bottom sheet that lists MapMultiPointBean items in a single-column list and reports
 * which row was tapped. onCreateView inflates the layout, then runs initView, initData and
 * initListener in that order. That order matters because initData needs the RecyclerView found by
 * initView, and initListener needs the adapter built by initData. setData fills the same list
 * object the adapter holds and refreshes it. A row click hands its position to the registered
 * MapMultiPointClickListener.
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.MapMultiPointRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MapMultiPointBean;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 底部地图多点选择弹窗
 */
public class DialogBottomMapMultiPoint extends DialogFragment {

    private static final String TAG = DialogBottomMapMultiPoint.class.getName();

    private Context context;

    private RecyclerView rv;

    private MapMultiPointRVAdapter adapter;
    /**
     * Created in initData and shared with the adapter. setData changes it in place rather than
     * replacing it, so the adapter always sees the current rows.
     */
    private List<MapMultiPointBean> list;

    private MapMultiPointClickListener mapMultiPointClickListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bottom_map_multi_point, container, false);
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
                    params.width = ScreenUtils.getScreenWidth(context);
                    // The window is pinned to the bottom at full screen width and 45% of screen
                    // height; for example, a 2000 px tall screen gives (int)(2000 * 0.45) = 900
                    // px.
                    params.height = (int) (ScreenUtils.getScreenHeight(context) * 0.45);
                    window.setAttributes(params);
                }
            }
        }
    }

    private void initView(View view) {
        rv = view.findViewById(R.id.rv);
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new MapMultiPointRVAdapter(context, list);
        // With one span in vertical orientation, the staggered grid acts as a plain vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // Draws a 1dp gray divider between rows and none after the last row.
        GridItemDecoration itemDecoration =
                new GridItemDecoration.Builder(context)
                        .setHorizontalSpan(R.dimen.dp1)
                        .setColorResource(R.color.gray7)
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
                // The click goes on only when Utils.isFastClick returns true; otherwise it is
                // dropped.
                if (!Utils.isFastClick()) {
                    return;
                }
                if (mapMultiPointClickListener != null) {
                    // Only the row index is passed, so the listener must map it back to the list
                    // it gave to setData.
                    mapMultiPointClickListener.onConfirm(position);
                }
            }
        });
    }

    public void setData(List<MapMultiPointBean> tempList) {
        // list and adapter are created in onCreateView, so calling this before the view exists
        // throws NullPointerException.
        list.clear();
        list.addAll(tempList);
        adapter.notifyDataSetChanged();
    }


    public void setMapMultiPointClickListener(MapMultiPointClickListener mapMultiPointClickListener) {
        this.mapMultiPointClickListener = mapMultiPointClickListener;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The instance is removed before super.show adds it again. Any exception from either
            // step is only printed, so a failed show leaves no dialog and no error for the caller.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(FragmentManager fragmentManager) {
        DialogBottomMapMultiPoint dialog = new DialogBottomMapMultiPoint();
        dialog.show(fragmentManager, "DialogBottomChapter");
    }

    /**
     * @desc 接口回调
     */
    public interface MapMultiPointClickListener {
        void onConfirm(int position);
    }

}
