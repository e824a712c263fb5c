/*
 * Shows one settlement bill for the driver: onCreateView reads the bill id from the arguments,
 * onActivityCreated looks up the views and builds a four-column photo grid, and every onResume
 * requests the bill through TransportSubscribe. A response with code "0" is parsed into a
 * SettleBean, whose fields are copied into the text views, the photo URL list and the
 * status-dependent rows. The fields view, list and settleBean are shared between these steps, so
 * the lifecycle order matters: the view must exist before the lookups, and the adapter must exist
 * before its click listener is set.
 */
package com.melrovio.bmt.fragment.settle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.PhotoRVAdapter;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.SettleBean;
import com.melrovio.bmt.bean.SettleUploadPhotoBean;
import com.melrovio.bmt.dialog.DialogCentrePhoto;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机端 结算详情
 */

public class SettleBillDetailsDriverFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = SettleBillDetailsDriverFragment.class.getName();

    private Context mContext;
    private TextView tv_send_num, tv_collect_num, tv_other_money, tv_remark, tv_difference_num, tv_transport_money, tv_load_money, tv_unload_money, tv_pound_money, tv_settle_money;
    private RecyclerView rv;
    private LinearLayout ll_settle_time, ll_refuse_time, ll_refuse_cause;
    private TextView tv_apply_time, tv_settle_time, tv_refuse_time, tv_refuse_cause;
    /**
     * Photo URLs shown by the grid; it is handed to PhotoRVAdapter once in initData and afterwards
     * only cleared and refilled, never reassigned, and the click handler indexes it by grid
     * position.
     */
    private List<String> list;
    private PhotoRVAdapter adapter;
    private DialogCentrePhoto dialogCentrePhoto;
    /**
     * Last successfully parsed bill; it stays null until the first response with code "0" arrives.
     */
    private SettleBean settleBean;

    //上个页面  传过来的 结算单 ID
    private String freightSettlementId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Kept from onCreateView because initView finds every child view through it.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_settle_bill_details_driver, container, false);

        Bundle bundle = getArguments();
        // Precondition: the fragment must be created with arguments, or getArguments returns null
        // and this line throws; a missing key leaves the id null, and that null is then sent as
        // the request parameter.
        freightSettlementId = bundle.getString("freightSettlementId");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken here because the fragment is attached by now; the adapter and the item decoration
        // builder both need it.
        mContext = getContext();
        // initView runs first because initData configures rv, and initData runs before
        // initListener because the listener is set on the adapter it creates.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, so coming back to this screen reloads the bill and redraws
        // all fields and photo rows from the new response.
        getSettleDetails();
    }

    private void initView() {
        tv_send_num = view.findViewById(R.id.tv_send_num);

        //实收
        tv_collect_num = view.findViewById(R.id.tv_collect_num);
        //其他费用
        tv_other_money = view.findViewById(R.id.tv_other_money);
        tv_remark = view.findViewById(R.id.tv_remark);
        //差异数量
        tv_difference_num = view.findViewById(R.id.tv_difference_num);
        //运费金额
        tv_transport_money = view.findViewById(R.id.tv_transport_money);
        //装车费
        tv_load_money = view.findViewById(R.id.tv_load_money);
        //卸车费
        tv_unload_money = view.findViewById(R.id.tv_unload_money);
        //过磅费
        tv_pound_money = view.findViewById(R.id.tv_pound_money);
        //实结
        tv_settle_money = view.findViewById(R.id.tv_settle_money);

        //结算凭证
        rv = view.findViewById(R.id.rv);

        //结算时间 所在布局
        ll_settle_time = view.findViewById(R.id.ll_settle_time);
        //拒绝时间 所在布局
        ll_refuse_time = view.findViewById(R.id.ll_refuse_time);
        //拒绝原因描述 所在布局
        ll_refuse_cause = view.findViewById(R.id.ll_refuse_cause);
        //申请时间
        tv_apply_time = view.findViewById(R.id.tv_apply_time);
        //结算时间
        tv_settle_time = view.findViewById(R.id.tv_settle_time);
        //拒绝时间
        tv_refuse_time = view.findViewById(R.id.tv_refuse_time);
        //拒绝原因描述
        tv_refuse_cause = view.findViewById(R.id.tv_refuse_cause);
    }

    private void initData() {
        // One dialog instance serves every photo tap; its arguments are replaced before each show.
        dialogCentrePhoto = new DialogCentrePhoto();
        //结算图片
        list = new ArrayList<>();
        adapter = new PhotoRVAdapter(mContext, list);

        // Four columns laid out top to bottom; the decoration below adds horizontal spacing
        // between them.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        //addItemDecoration 每个条目(item)的空间装饰器
        RecyclerView.ItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        // 禁止嵌套滚动
        rv.setNestedScrollingEnabled(false);

        rv.setAdapter(adapter);


    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap is dropped whenever Utils.isFastClick returns false, so only taps it
                // accepts open the dialog.
                if (!Utils.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The position maps straight to list, whose order matches the bill's photo order,
                // so the tapped thumbnail's URL is passed as "path".
                bundle.putString("path", list.get(position));
                dialogCentrePhoto.setArguments(bundle);
                dialogCentrePhoto.show(getChildFragmentManager(), "DialogCentrePhoto");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
    }

    /**
     * 获取结算单详情
     */
    private void getSettleDetails() {

        // The request carries a single parameter, the bill id read in onCreateView.
        Map<String, String> params = new HashMap<>();
        //结算单 ID
        params.put("freightSettlementId", freightSettlementId);
        TransportSubscribe.getSettleDetailsCompanyDriver(
                params,
                new OnSub(new OnCallBack() {

                    /**
                     * 成功回调
                     *
                     * @param code 业务错误码
                     * @param msg  错误信息
                     * @param data 数据实体JSON串
                     */
                    @Override
                    public void onSuccess(String code, String msg, String[] data) {
                        // 业务错误码 0：查询成功
                        if ("0".equals(code)) {
                            // Only data[0] is read, so a success response is expected to hold at
                            // least one JSON object string; any further elements are ignored.
                            JSONObject obj = JSON.parseObject(data[0]);

                            settleBean = JSON.toJavaObject(obj, SettleBean.class);
                            // Called only after settleBean has been assigned, which is what
                            // setSettleDetails relies on.
                            setSettleDetails();
                        } else {
                            // On any other code the server message is shown and the views keep
                            // whatever they displayed before.
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On a transport failure the error text is shown and the earlier display
                        // is left as it was.
                        ToastUtil.show(errorMsg);
                    }
                })
        );
    }

    private void setSettleDetails() {
        String mineSendNum = settleBean.getMineSendNum();
        String realNum = settleBean.getRealNum();
        String diffNum = settleBean.getDiffNum();
        String otherFee = settleBean.getOtherFee();
        String settlementAmount = settleBean.getSettlementAmount();
        String remark = settleBean.getRemark();

        String freight = settleBean.getFreight();
        String loadFee = settleBean.getLoadFee();
        String unloadFee = settleBean.getUnloadFee();
        String poundsFee = settleBean.getPoundsFee();

        String applyDate = settleBean.getApplyDate();
        String cleanDate = settleBean.getCleanDate();
        String rejectTime = settleBean.getRejectTime();

        String casue = settleBean.getCasue();

        settleBean.getPayWay();
        settleBean.getApplyUserName();


        // All three time fields are filled whatever the status; the row visibility set at the end
        // decides which of them the user sees.
        tv_apply_time.setText(applyDate);
        tv_settle_time.setText(cleanDate);
        tv_refuse_time.setText(rejectTime);
        tv_refuse_cause.setText(casue);

        tv_send_num.setText(mineSendNum);

        //实收
        tv_collect_num.setText(realNum);

        //其他费用
        tv_other_money.setText(otherFee);

        //差异数量
        tv_difference_num.setText(diffNum);
        //运费金额
        tv_transport_money.setText(freight);
        //装车费
        tv_load_money.setText(loadFee);
        //卸车费
        tv_unload_money.setText(unloadFee);
        //过磅费
        tv_pound_money.setText(poundsFee);
        //实结
        tv_settle_money.setText(settlementAmount);

        tv_remark .setText(remark);


        //结算凭证
        list.clear();
        // Each photo bean adds its getUrls string in server order; the list was cleared first, so
        // repeated resumes replace the URLs instead of appending duplicates.
        List<SettleUploadPhotoBean> photos = settleBean.getPhotos();
        for (int i = 0; i < photos.size(); i++) {
            SettleUploadPhotoBean photoBean = photos.get(i);
            String urls = photoBean.getUrls();
            list.add(urls);
        }
        // The grid rebuilds from the refilled list; without this call it would keep showing the
        // previous URLs.
        adapter.notifyDataSetChanged();

        /**
         *
         * 其他状态 不显示任何时间
         * 已退回 显示 拒绝时间 拒绝原因
         * 已完成 显示 结算时间
         *
         * 2.已退回，3：已完成
         */
        String status = settleBean.getStatus();
        // All three rows are hidden first so a status change between resumes leaves no stale row
        // visible, e.g. going from "2" to "3" hides the refuse rows again.
        ll_settle_time.setVisibility(View.GONE);
        ll_refuse_time.setVisibility(View.GONE);
        ll_refuse_cause.setVisibility(View.GONE);
        //已退回 显示 拒绝时间 拒绝原因
        if ("2".equals(status)) {
            // Status "2" shows the refuse time and cause, and "3" shows only the settle time; any
            // other value, null included, leaves all three rows hidden because the string
            // literal's equals returns false.
            ll_refuse_time.setVisibility(View.VISIBLE);
            ll_refuse_cause.setVisibility(View.VISIBLE);
        }
        //已完成 显示 结算时间
        else if ("3".equals(status)) {
            ll_settle_time.setVisibility(View.VISIBLE);
        }
    }
}
