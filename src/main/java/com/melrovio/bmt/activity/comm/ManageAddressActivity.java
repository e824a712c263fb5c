/*
 * Lists the addresses returned by SystemSubscribe.getUserAddressList and lets each row be set as
 * default, edited, deleted or, when the screen is opened for picking, returned to the caller. The
 * list is fetched again in every onResume, so it refreshes on first show and after returning from
 * NewAddressActivity. The set-default and delete calls also finish by refetching it. One item
 * click handler runs every row action by switching on the id of the clicked view. For set-default
 * and delete, a reply code other than "0" shows the reply's msg as a toast.
 */
package com.melrovio.bmt.activity.comm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.ManageAddressRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.AddressBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  管理地址
 *
 */
public class ManageAddressActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private RelativeLayout rl_right;

    private RecyclerView rv;

    /**
     * Created once in initData and handed to the adapter. getUserAddressList clears and refills
     * this same object rather than assigning a new one.
     */
    private List<AddressBean> list;
    private ManageAddressRVAdapter adapter;

    /**
     * A single dialog instance, created in initData, is reused for every delete confirmation; each
     * delete replaces its arguments and click listener.
     */
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    private LinearLayout ll_empty;
    private TextView tv_empty;

    /**
     * Comes from the "isClickFinish" extra and is false when that extra is absent. When true,
     * tapping a row returns that address to the caller; when false, such a tap does nothing.
     */
    private boolean isClickFinish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_address;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back     = findViewById(R.id.rl_back);
        rl_right    = findViewById(R.id.rl_right);
        rv          = findViewById(R.id.rv);
        ll_empty    = findViewById(R.id.ll_empty);
        tv_empty    = findViewById(R.id.tv_empty);
        rl_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
    }

    /**
     * Must run after initView, because it fills tv_empty and configures rv.
     */
    private void initData() {
        tv_empty.setText("暂无数据");
        dialogCentreTipsConfirmTitle    = new DialogCentreTipsConfirmTitle();

        Intent intent   = getIntent();
        isClickFinish   = intent.getBooleanExtra("isClickFinish", false);
        list            = new ArrayList<>();
        adapter         = new ManageAddressRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider also draws below the last row and uses R.dimen.dp10 and R.color.gray7.
        GridItemDecoration divider =  new GridItemDecoration.Builder(mContext).setHorizontalSpan(R.dimen.dp10).setColorResource(R.color.gray7).setShowLastLine(true).build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // This fast-click guard applies to every branch, the plain row tap included.
                if (!Utils.isFastClick()){
                    return;
                }
                // The fields are read up front for the pick and modify branches, which forward
                // nearly the same set; only the pick branch leaves out isDefault.
                AddressBean addressBean = list.get(position);
                String address          = addressBean.getAddress();
                String userAddressId    = addressBean.getUserAddressId();
                String name             = addressBean.getName();
                String phone            = addressBean.getPhone();
                String sdId             = addressBean.getSdId();
                String latY             = addressBean.getLatY();
                String lngX             = addressBean.getLngX();
                String province         = addressBean.getProvince();
                String city             = addressBean.getCity();
                String district         = addressBean.getDistrict();
                String isDefault        = addressBean.getIsDefault();
                switch (view.getId()){
                    // The default case catches any clicked view id not listed below. It does
                    // nothing unless the screen was opened for picking.
                    default:
                        if (isClickFinish){
                            Intent intent = new Intent();
                            intent.putExtra("userAddressId", userAddressId);
                            intent.putExtra("address",       address);
                            intent.putExtra("sdId",          sdId);
                            intent.putExtra("latY",          latY);
                            intent.putExtra("lngX",          lngX);
                            intent.putExtra("name",          name);
                            intent.putExtra("phone",         phone);
                            intent.putExtra("province",      province);
                            intent.putExtra("city",          city);
                            intent.putExtra("district",      district);
                            // The caller receives RESULT_OK and reads the address from these
                            // extras, whose keys match those sent to NewAddressActivity in the
                            // modify branch.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        break;
                    // iv_choose and tv_default both call setDefault for this row.
                    case R.id.iv_choose:
                        setDefault(position);
                        break;
                    case R.id.tv_default:
                        setDefault(position);
                        break;
                    case R.id.tv_modify:
                        // Modify passes the full record, isDefault included. The edited data
                        // appears once onResume refetches the list on return.
                        Intent intent = new Intent(mContext, NewAddressActivity.class);
                        intent.putExtra("userAddressId", userAddressId);
                        intent.putExtra("address",       address);
                        intent.putExtra("sdId",          sdId);
                        intent.putExtra("latY",          latY);
                        intent.putExtra("lngX",          lngX);
                        intent.putExtra("name",          name);
                        intent.putExtra("phone",         phone);
                        intent.putExtra("province",      province);
                        intent.putExtra("city",          city);
                        intent.putExtra("district",      district);
                        intent.putExtra("isDefault",     isDefault);
                        startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        Bundle bundle = new Bundle();
                        bundle.putString("title",           "删除确认");
                        bundle.putString("content",         "确认要删除该地址吗？");
                        bundle.putString("cancel_desc",     "取消");
                        bundle.putString("confirm_desc",    "确定");
                        dialogCentreTipsConfirmTitle.setArguments(bundle);
                        dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                        // userAddressId is captured now, so the confirmed delete targets the row
                        // that was tapped even if the list is refetched while the dialog is open.
                        dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                            @Override
                            public void onConfirm() {
                                deleteUserAddress(userAddressId);
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A back tap is also dropped whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                // Opens NewAddressActivity with no extras, unlike the modify branch.
                Intent intent = new Intent(mContext, NewAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Refetching here keeps the list current after an address is added or edited in
        // NewAddressActivity.
        super.onResume();
        getUserAddressList();
    }

    /**
     * 查询地址列表
     */
    private void getUserAddressList(){
        SystemSubscribe.getUserAddressList(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Non-zero codes and faults leave the current list and the empty view as they
                // were.
                if ("0".equals(code)){
                    list.clear();
                    // Arrays.toString joins the elements as "[a, b]", so each element must be one
                    // JSON object's text for parseArray to read the result. An empty data array
                    // gives "[]", which yields an empty list and shows the empty view.
                    list.addAll(JSON.parseArray(Arrays.toString(data), AddressBean.class));
                    adapter.notifyDataSetChanged();
                    if (list.size() > 0){
                        ll_empty.setVisibility(View.GONE);
                    }else{
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
     * 设为默认地址
     */
    private void setDefault(int position) {
        // The row's own fields are sent back unchanged, except isDefault and status, which are
        // always "1". The userId comes from CommonAppConfig.
        AddressBean addressBean = list.get(position);
        String address          = addressBean.getAddress();
        String userAddressId    = addressBean.getUserAddressId();
        String name             = addressBean.getName();
        String phone            = addressBean.getPhone();
        String sdId             = addressBean.getSdId();
        String latY             = addressBean.getLatY();
        String lngX             = addressBean.getLngX();
        String province         = addressBean.getProvince();
        String city             = addressBean.getCity();
        String district         = addressBean.getDistrict();
        addressBean.getIsDefault();
        Map<String,String> params = new HashMap<>();
        params.put("province",       province);
        params.put("city",           city);
        params.put("district",       district);
        params.put("address",        address);
        params.put("isDefault",      "1");
        params.put("latY",           latY);
        params.put("lngX",           lngX);
        params.put("name",           name);
        params.put("phone",          phone);
        params.put("sdId",           sdId);
        params.put("status",         "1");
        params.put("userAddressId",  userAddressId);
        params.put("userId",         CommonAppConfig.getInstance().getUid());
        SystemSubscribe.modifyUserAddress(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    // On success the list is refetched, so the default shown comes from the server
                    // rather than from a local change.
                    getUserAddressList();
                }else{
                    ToastUtil.show(msg);
                }
            }
            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    /**
     * 删除地址
     */
    private void deleteUserAddress(String userAddressId) {
        // Only the id is sent. On success the list is refetched instead of the row being removed
        // locally, so list positions stay in step with the server's order.
        Map<String,String> params = new HashMap<>();
        params.put("userAddressId",  userAddressId);
        SystemSubscribe.deleteUserAddress(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    getUserAddressList();
                }else{
                    ToastUtil.show(msg);
                }
            }
            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }
}
