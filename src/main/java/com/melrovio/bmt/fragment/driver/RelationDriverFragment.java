/*
 * Shows the drivers linked to one car owner, filtered by a status, and lets the user bind or
 * unbind a driver after a confirm dialog. The owner id and status come from the fragment arguments
 * when the view is created. The list is loaded on every resume, and again whenever the page
 * becomes visible after setup has run. Views, list and adapter are built once in
 * onActivityCreated, and every request and item click works on that same list. A successful bind
 * or unbind reloads the whole list from the server instead of editing the rows on screen.
 */
package com.melrovio.bmt.fragment.driver;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.melrovio.bmt.adapter.rv.RelationDriverRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.DriverBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CarSubscribe;
import com.melrovio.bmt.https.subscribe.DriverSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联司机列表
 */
public class RelationDriverFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = RelationDriverFragment.class.getName();
    private View view;
    private Context mContext;
    private RecyclerView rv;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private List<DriverBean> list;
    private RelationDriverRVAdapter adapter;
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;
    private String status;
    private String carOwnerId;
    /**
     * Set only at the end of onActivityCreated, so a visibility change that arrives before the
     * views, list and adapter exist does not start a request that would use them.
     */
    public boolean isInit = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Needs the fragment to have been given arguments; both values are stored in fields
        // because every list load sends them.
        status = bundle.getString("status");
        carOwnerId = bundle.getString("carOwnerId");
        view = inflater.inflate(R.layout.fragment_relation_driver, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // Order matters: initData uses tv_empty and rv found by initView, and initListener needs
        // the adapter made in initData.
        initView();
        initData();
        initListener();
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when this page becomes visible, for example in a pager; the isInit check stops
        // an early hint, which can come before onActivityCreated, from reaching the list and
        // adapter while they are still null.
        if (isInit && isVisibleToUser){
            getCarRelationDriver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, so returning from another screen shows the
        // current links; together with setUserVisibleHint this can send two loads close together.
        getCarRelationDriver();
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty = view.findViewById(R.id.tv_empty);

    }

    private void initData() {
        tv_empty.setText("暂无数据");
        // One dialog instance serves both actions; each click gives it new text and a new confirm
        // listener.
        dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
        list = new ArrayList<>();
        // The adapter holds this same list object, so the load clears and refills it in place and
        // then notifies; assigning a new list to the field would leave the adapter showing the old
        // one.
        adapter = new RelationDriverRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView.ItemDecoration rvItemDecoration = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.gray7)
                .setShowLastLine(true)
                .build();
        rv.addItemDecoration(rvItemDecoration);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops taps that come too soon after the previous one, so a double tap does not
                // open the dialog twice.
                if (!Utils.isFastClick()) return;
                // Values are read at click time, and both confirms use these captured ids.
                String ownerDrivingId = list.get(position).getOwnerDrivingId();
                String drivingUserId = list.get(position).getDrivingUserId();
                String name = list.get(position).getName();
                String carDrivingId = list.get(position).getCarDrivingId();
                // The view passed in is the tapped child, and its id picks the action: tv_relation
                // binds and tv_relation_no unbinds; taps on any other part of the row match no
                // case and do nothing.
                switch (view.getId()) {
                    case R.id.tv_relation:
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "关联司机确认");
                        bundle.putString("content", "请您确认是否关联司机【" + name + "】");
                        bundle.putString("cancel_desc", "取消");
                        bundle.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        // Confirm sends the bind request with ownerDrivingId and drivingUserId
                        // from the tapped row.
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                relationDriverCar(ownerDrivingId, drivingUserId);
                            }
                        });
                        break;
                    case R.id.tv_relation_no:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("title", "解绑司机确认");
                        bundle1.putString("content", "请您确认是否解绑司机【" + name + "】");
                        bundle1.putString("cancel_desc", "取消");
                        bundle1.putString("confirm_desc", "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle1);
                        dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                        // Unbinding sends only the car–driver link id, not the owner or driver
                        // user ids.
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                relationNoDriverCar(carDrivingId);
                            }
                        });
                        break;
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) return;
    }


    private void getCarRelationDriver() {

        Map<String, String> params = new HashMap<>();
        params.put("carOwnerId", carOwnerId);
        params.put("status", status);

        // A success with code "0" replaces the whole list; a fault leaves the screen as it was.
        CarSubscribe.getCarRelationDriver(params, new OnSub(new OnCallBack() {

            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    list.clear();
                    // info holds one JSON string per row, and Arrays.toString joins them as "[a,
                    // b]", which is a JSON array when each element is an object. For info =
                    // {"{\"name\":\"A\"}", "{\"name\":\"B\"}"} the text is [{"name":"A"},
                    // {"name":"B"}] and two DriverBeans are added; an empty info gives "[]" and an
                    // empty list.
                    list.addAll(JSON.parseArray(Arrays.toString(info), DriverBean.class));
                    adapter.notifyDataSetChanged();
                }
                // Runs for any code, so a non-zero code keeps the old rows and only checks again
                // whether to show the empty view.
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
     * 关联司机
     */
    private void relationDriverCar(String ownerDrivingId, String drivingUserId) {

        // The link id, the driver's user id and this fragment's owner id are sent together.
        Map<String, String> params = new HashMap<>();
        params.put("ownerDrivingId", ownerDrivingId);//司机车主关联id
        params.put("drivingUserId", drivingUserId);//司机用户id
        params.put("carOwnerId", carOwnerId);//车主用户id

        DriverSubscribe.relationDriverCar(params, new OnSub(new OnCallBack() {

            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // On code "0" the list is reloaded so the row shows its new state; the server
                // message is toasted for every code.
                if ("0".equals(code)) {
                    getCarRelationDriver();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext));
    }

    /**
     * 解除司机
     */
    private void relationNoDriverCar(String carDrivingId) {

        // Sends the unbind request for one link id; on code "0" the list is reloaded, and msg is
        // toasted whatever the code.
        Map<String, String> params = new HashMap<>();
        params.put("carDrivingId", carDrivingId);//车辆司机关联id

        DriverSubscribe.relationNoDriverCar(params, new OnSub(new OnCallBack() {

            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    getCarRelationDriver();
                }
                ToastUtil.show(msg);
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
