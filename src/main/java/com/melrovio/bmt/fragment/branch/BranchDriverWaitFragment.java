/*
 * Shows the rows of one transport take order for the status given in the fragment arguments, with
 * three totals, and lets the user choose a driver and a quantity for each row and save it.
 * getBranchDriver loads rows and totals on every resume, each time the fragment is shown again,
 * and after each successful save. Choosing a driver in the picker changes only the row in memory.
 * The save button checks the quantity and the driver, asks for confirmation, and then
 * saveBranchDriver posts the row's car details with the chosen driver. Another row button opens
 * DriverListPageActivity, and coming back triggers a reload.
 */
package com.melrovio.bmt.fragment.branch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.driver.DriverListPageActivity;
import com.melrovio.bmt.adapter.rv.branch.BranchDriverWaitRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.BranchBean;
import com.melrovio.bmt.bean.BranchResponseBean;
import com.melrovio.bmt.bean.DriverBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 司机
 */

public class BranchDriverWaitFragment extends Fragment implements View.OnClickListener {

    private View view;
    private Context mContext;
    private static final String TAG = BranchDriverWaitFragment.class.getName();

    /**
     * Both come from the fragment arguments; status only filters the load, and
     * transportTakeOrderId goes with both the load and the save.
     */
    private String status;
    private String transportTakeOrderId;

    private TextView tv_total_num;
    private TextView tv_allot_num;
    private TextView tv_surplus_num;
    private RecyclerView rv;
    private BranchDriverWaitRVAdapter adapter;
    /**
     * The rows on screen. This is the same object passed to the adapter, so it is always cleared
     * and refilled rather than replaced.
     */
    private List<BranchBean> list;
    /**
     * Refilled from the tapped row's carUserDtoList just before the picker opens; the picker's
     * selected index is a position in this list.
     */
    private List<DriverBean> driverBeanList;
    private BranchResponseBean branchResponseBean;
    /**
     * Reused across rows; each save tap resets its arguments and its confirm listener.
     */
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Arguments must be set before this fragment is attached, because getString is called on
        // the bundle without a null check.
        Bundle bundle = getArguments();
        status = bundle.getString("status");
        transportTakeOrderId = bundle.getString("transportTakeOrderId");

        view = inflater.inflate(R.layout.fragment_branch_driver_wait, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView finds the views, initData builds the adapter on them, and
        // initListener attaches to that adapter.
        mContext = getContext();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each reload replaces all rows, so a driver picked but not yet saved is discarded when
        // the user returns here, for example from DriverListPageActivity.
        getBranchDriver();
    }

    /**
     * 隐藏或显示该fragment会回调该方法
     * hidden：true为隐藏，false为显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("---onHiddenChanged----" + hidden);
        if (!hidden) {
//            当该fragment可见时，刷新数据
            getBranchDriver();
        }
    }

    private void initView() {

        rv = view.findViewById(R.id.rv);

        tv_total_num = view.findViewById(R.id.tv_total_num);
        tv_allot_num = view.findViewById(R.id.tv_allot_num);
        tv_surplus_num = view.findViewById(R.id.tv_surplus_num);
    }

    private void initData() {

        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();

        driverBeanList = new ArrayList<>();
        list = new ArrayList<>();
        adapter = new BranchDriverWaitRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider;
        divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(divider);
        // Nested scrolling is turned off so that scroll gestures are not dispatched as nested
        // scrolls to a parent.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Proceeds only when Utils.isFastClick() returns true; any other tap is ignored.
                if (!Utils.isFastClick()) {
                    return;
                }
                CommonAppConfig.getInstance().hideInput(mContext);
                switch (view.getId()) {
                    case R.id.tv_save:
//                        保存单个

                        if (TextUtils.isEmpty(list.get(position).getNumber())) {
                            ToastUtil.show("请输入数量");
                            return;
                        }

                        // The driver is checked here, before the dialog, so the user learns of a
                        // missing driver before confirming; saveBranchDriver repeats the same
                        // check.
                        BranchBean branchBean = list.get(position);
                        if (TextUtils.isEmpty(branchBean.getName()) || TextUtils.isEmpty(branchBean.getUserId())) {
                            ToastUtil.show("请指派司机");
                            return;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("title", "保存确认");
                        bundle.putString("content", "请您确认是否保存");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        // The listener captures this tap's position, so the confirm saves the row
                        // that was tapped, not one chosen by an earlier tap.
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                saveBranchDriver(position);
                            }
                        });
                        break;
                    case R.id.tv_send_driver:
                        // Clearing first keeps an earlier row's candidates out of this row's
                        // picker.
                        driverBeanList.clear();
                        driverBeanList.addAll(list.get(position).getCarUserDtoList());
                        showCarTypePickerView(position);
                        break;
                    case R.id.tv_add_driver:
                        // The intent carries no row or order data; on return, onResume reloads
                        // this list.
                        Intent intent = new Intent(mContext, DriverListPageActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Apart from the fast-click guard nothing happens here; row buttons go through the
        // adapter's item listener.
        if (!Utils.isFastClick()) {
            return;
        }
    }

    private void getBranchDriver() {

        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("transportTakeOrderId", transportTakeOrderId);

        TransportSubscribe.getBranchDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {

                // Code "0" is the only success case: data[0] is parsed into BranchResponseBean,
                // and the rows and totals are refreshed from it. Other codes change nothing on
                // screen.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    branchResponseBean = JSON.toJavaObject(obj, BranchResponseBean.class);

                    // Refilling in place keeps the adapter's list object; notifyDataSetChanged
                    // then redraws every row.
                    list.clear();
                    list.addAll(branchResponseBean.getCarDrivingDtos());
                    adapter.notifyDataSetChanged();

                    tv_total_num.setText(branchResponseBean.getTotalNum());
                    tv_allot_num.setText(branchResponseBean.getAllotNum());
                    tv_surplus_num.setText(branchResponseBean.getSurplusNum());
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * 保存
     */
    private void saveBranchDriver(int p) {

        // Sends the row's car load, car number, car owner id, car photo and type name, together
        // with the driver name, user id, quantity and order id. A row lacking a driver name or
        // user id is stopped with a toast before any request is made.
        BranchBean branchBean = list.get(p);
        if (TextUtils.isEmpty(branchBean.getName()) || TextUtils.isEmpty(branchBean.getUserId())) {
            ToastUtil.show("请指派司机");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("carLoad", branchBean.getCarLoad());
        params.put("carNumber", branchBean.getCarNumber());
        params.put("carOwnerId", branchBean.getCarOwnerId());
        params.put("carPhoto", branchBean.getCarPhoto());
        params.put("name", branchBean.getName());
        params.put("number", branchBean.getNumber());
        params.put("transportTakeOrderId", transportTakeOrderId);
        params.put("typeName", branchBean.getTypeName());
        params.put("userId", branchBean.getUserId());

        TransportSubscribe.saveBranchDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // A successful save triggers a reload so the rows and totals are fetched again;
                // the server's message is shown for every code.
                if ("0".equals(code)) {
                    getBranchDriver();
                }

                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    /**
     * 待转单派司机
     */
    private void showCarTypePickerView(final int p) {

        // The selected index is used directly on driverBeanList. For example, with candidates at
        // positions 0, 1 and 2, choosing the third gives options1 = 2, and that entry's name and
        // userId are copied into row p.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                String driverName = "";
                if (driverBeanList.size() > 0) {
                    driverName = driverBeanList.get(options1).getName();
                }
                // 没有可选司机时不做处理
                if (driverBeanList.isEmpty()) {
                    return;
                }

                // Only the row in memory changes; nothing is sent until a save on this row is
                // confirmed, and any reload before then discards the pick.
                list.get(p).setName(driverBeanList.get(options1).getName());
                list.get(p).setUserId(driverBeanList.get(options1).getUserId());
                adapter.notifyItemChanged(p);

            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The picker lists driverBeanList as it stands when it is shown, so the send-driver case
        // fills the list before calling this method.
        pvOptions.setPicker(driverBeanList);
        pvOptions.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
