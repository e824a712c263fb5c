/*
 * Lists the cars tied to one driver record, filtered by status, and lets the user link or unlink a
 * car after confirming in a dialog. The status, driver user id and driver record id come from the
 * fragment arguments. getDriverRelationCar fetches the whole list and replaces the adapter's
 * contents in place. Tapping the link or unlink button fills the shared confirmation dialog with
 * that car's number and shows it. Confirming calls relationDriverCar or relationNoDriverCar. When
 * either reply has code "0", getDriverRelationCar reloads the list so the rows show the new state.
 * The server message is shown as a toast for every successful reply.
 */
package com.melrovio.bmt.fragment.car;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.RelationCarRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.CarBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.DriverSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationCarFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = RelationCarFragment.class.getName();
    private Context mContext;
    private View view;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;

    private RelationCarRVAdapter adapter;
    private List<CarBean> list;

    private String status; //审核状态
    /**
     * Sent only with link requests, together with ownerDrivingId and the tapped car's carOwnerId.
     */
    private String drivingUserId;
    /**
     * Driver record id, used both as the list filter and in link requests.
     */
    private String ownerDrivingId;

    public boolean isInit = false;

    /**
     * A single dialog instance serves both link and unlink; its arguments and confirm listener are
     * overwritten on each tap.
     */
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();//从activity传过来的Bundle
        // Read from the arguments before the view is inflated; getArguments() must be non-null for
        // this fragment.
        status = bundle.getString("status");
        drivingUserId = bundle.getString("drivingUserId");
        ownerDrivingId = bundle.getString("ownerDrivingId");
        view = inflater.inflate(R.layout.fragment_relation_car, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        initData();
        initListener();
        isInit = true;
    }

    /**
     * 视图是否已经对用户可见，系统的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike the paged car list, there is no page number here; each call reloads the full
        // list.
        if (this.isInit && isVisibleToUser) {
            getDriverRelationCar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the link state current after returning from another
        // screen.
        getDriverRelationCar();
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
    }

    private void initData() {
        tv_empty.setText("暂无数据");
        // Created with the views so that both item actions can reuse it without allocating a new
        // dialog per tap.
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
        list = new ArrayList<>();
        adapter = new RelationCarRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(divider);

        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!Utils.isFastClick()) {
                    return;
                }
                // Both values are read at tap time for the tapped row; the link confirm listener
                // captures id, so a later reload does not change which car is linked.
                String id = list.get(position).getCarOwnerId();
                String carNumber = list.get(position).getCarNumber();
                switch (view.getId()) {
                    case R.id.tv_relation:
                        //关联车辆
                        Bundle bundle = new Bundle();
                        // The car number is built into the content text, so the dialog names the
                        // exact car being linked.
                        bundle.putString("title", "关联车辆确认");
                        bundle.putString("content", "请您确认是否关联车辆【" + carNumber + "】");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        // The arguments are set before show so the dialog displays this tap's
                        // title and text.
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        // The listener is replaced on every tap, so confirming acts only on the
                        // most recently tapped row.
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                relationDriverCar(id);
                            }
                        });
                        break;
                    case R.id.tv_relation_no:
                        //解绑车辆
                        String carDrivingId = list.get(position).getCarDrivingId();
                        // Reuses the same local variable name and fills it with the unlink texts
                        // in place of the link texts.
                        bundle = new Bundle();
                        bundle.putString("title", "解绑车辆确认");
                        bundle.putString("content", "请您确认是否解绑车辆【" + carNumber + "】");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // Unlinking passes the carDrivingId read from the list at tap
                                // time.
                                relationNoDriverCar(carDrivingId);
                            }
                        });
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            return;
        }
    }

    private void getDriverRelationCar() {
        Map<String, String> params = new HashMap<>();
        // ownerDrivingId and status come unchanged from the arguments; a null value is sent as
        // null.
        params.put("ownerDrivingId", ownerDrivingId);
        params.put("status", status);
        DriverSubscribe.getDriverRelationCar(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String message, String[] data) {
                if ("0".equals(code)) {
                    // Clears only on code "0", so a failed or non-"0" reply keeps the rows already
                    // shown.
                    list.clear();
                    list.addAll(JSON.parseArray(Arrays.toString(data), CarBean.class));
                    adapter.notifyDataSetChanged();
                }
                // The empty view is updated after every successful reply, whatever the code.
                if (list.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * Links the car to the driver by sending the car's carOwnerId with the driver user id and
     * driver record id.
     */
    private void relationDriverCar(String carOwnerId) {
        Map<String, String> params = new HashMap<>();
        params.put("carOwnerId", carOwnerId);
        params.put("drivingUserId", drivingUserId);
        params.put("ownerDrivingId", ownerDrivingId);
        DriverSubscribe.relationDriverCar(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String message, String[] data) {
                if ("0".equals(code)) {
                    getDriverRelationCar();
                }
                // The message is shown even when the code is not "0", so the user sees the
                // server's reason for a refusal.
                ToastUtil.show(message);
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * Unlinking needs only the carDrivingId of the existing link, which comes from the tapped row.
     */
    private void relationNoDriverCar(String carDrivingId) {
        Map<String, String> params = new HashMap<>();
        params.put("carDrivingId", carDrivingId);
        DriverSubscribe.relationNoDriverCar(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String message, String[] data) {
                if ("0".equals(code)) {
                    getDriverRelationCar();
                }
                // As with linking, the list is reloaded only on code "0", but the message is
                // always shown.
                ToastUtil.show(message);
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
