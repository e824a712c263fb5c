/*
 * Shows a form that creates a new user address or edits an existing one. A non-empty
 * "userAddressId" extra on the launching Intent selects edit mode: the form is prefilled from the
 * extras, and submit calls SystemSubscribe.modifyUserAddress instead of addUserAddress. Province,
 * city, district, coordinates and adcode come only from those extras or from the
 * SelectMapLocationActivity result. Name, phone and detail text are read from the edit boxes when
 * submit is pressed. The switch listener and the submit step share the isDefault field, which
 * holds "1" or "0".
 */
package com.melrovio.bmt.activity.comm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.SelectMapLocationActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class NewAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the map picker, checked again in onActivityResult to accept only that
     * result.
     */
    private static final int REQUEST_CODE_ADDRESS = 5;

    private Switch  switch_check;
    private LinearLayout ll_address;
    private TextView tv_address, tv_cancel, tv_submit;
    /**
     * Set from intent extras in edit mode or from the map picker result, then sent to the server
     * unchanged; each stays null if neither source supplies it.
     */
    private String province, city, district, detailAddress, latitude, longitude, adcode;
    /**
     * In create mode this stays "1" until the switch listener fires.
     */
    private String isDefault = "1";
    private RelativeLayout rl_back;
    private EditText et_name, et_phone, et_address_details;
    /**
     * Non-empty means edit mode; it is also put into the request params in create mode, where it
     * may be null.
     */
    private String userAddressId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_address;
    }

    @Override
    protected void main() {
        // initView must run first because initData writes into the views it finds and initListener
        // attaches to switch_check.
        initView();
        initData();
        // The listener is attached after initData's setChecked call, so that call does not trigger
        // it; isDefault is already set from the extra at that point.
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        switch_check = findViewById(R.id.switch_check);

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address_details = findViewById(R.id.et_address_details);
        ll_address = findViewById(R.id.ll_address);
        tv_address = findViewById(R.id.tv_address);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);

        rl_back.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        userAddressId       = intent.getStringExtra("userAddressId");
        if (!TextUtils.isEmpty(userAddressId)){
            String name         = intent.getStringExtra("name");
            String phone        = intent.getStringExtra("phone");
            // A missing "isDefault" extra falls back to "1", which checks the switch below.
            isDefault           = intent.getStringExtra("isDefault") != null ? intent.getStringExtra("isDefault") : "1";
            detailAddress       = intent.getStringExtra("address");
            adcode              = intent.getStringExtra("sdId");
            latitude            = intent.getStringExtra("latY");
            longitude           = intent.getStringExtra("lngX");
            province            = intent.getStringExtra("province");
            city                = intent.getStringExtra("city");
            district            = intent.getStringExtra("district");
            et_name.setText(name);
            et_phone.setText(phone);
            et_address_details.setText(detailAddress);
            // The three region parts are joined with no separator, so province A, city B and
            // district C display as "ABC".
            tv_address.setText(province + city + district);
            // Only the exact string "0" unchecks the switch; any other value checks it.
            if ("0".equals(isDefault)){
                switch_check.setChecked(false);
            }else {
                switch_check.setChecked(true);
            }
        }
    }

    private void initListener() {
        switch_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps isDefault in step with the switch so submit sends its current state.
                if (isChecked){
                    isDefault = "1";
                }else{
                    isDefault = "0";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped while Utils.isFastClick() returns false, before any branch runs.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_address:
                forwardSelectMapLocation(REQUEST_CODE_ADDRESS);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_submit:
                addUserAddress();
                break;
            default:
                break;
        }
    }

    private void forwardSelectMapLocation(int code) {
        Intent intent = new Intent(mContext, SelectMapLocationActivity.class);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous region, coordinates and detail untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADDRESS) {
                province = data.getStringExtra("provinceName");
                city = data.getStringExtra("cityName");
                district = data.getStringExtra("adName");
                // This local shadows the field; it is copied to the field below and put into the
                // edit box, where the user can still change it before submit reads it back.
                String detailAddress = data.getStringExtra("snippet");
                adcode = data.getStringExtra("adCode");
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                this.detailAddress = detailAddress;
                tv_address.setText(province + city + district);
                et_address_details.setText(detailAddress);
            }
        }
    }

    private void addUserAddress() {
        String phone = et_phone.getText().toString();
        String name = et_name.getText().toString();
        // Overwrites any picker snippet with the current edit-box text, so the box content is what
        // gets sent.
        detailAddress = et_address_details.getText().toString();
        // Checks run in order name, phone, region, detail; the first failure shows a prompt toast
        // and stops submit. The region check tests only province.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(province)) {
            ToastUtil.show("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtil.show("请输入详细地址");
            return;
        }
        // The same params map serves both the add and modify calls; status is always "1".
        Map<String, String> params = new HashMap<>();
        params.put("province",              province);
        params.put("city",                  city);
        params.put("district",              district);
        params.put("address",               detailAddress);
        params.put("isDefault",             isDefault);
        params.put("latY",                  latitude);
        params.put("lngX",                  longitude);
        params.put("name",                  name);
        params.put("phone",                 phone);
        params.put("sdId",                  adcode);
        params.put("status",                "1");
        params.put("userAddressId",         userAddressId);
        // The user id is taken from the app-wide config at submit time.
        params.put("userId",                CommonAppConfig.getInstance().getUid());

        // The branch depends only on the id captured in initData.
        if (TextUtils.isEmpty(userAddressId)){
            SystemSubscribe.addUserAddress(params, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String mag, String[] info) {
                    // A code of "0" closes the screen; any other code keeps the form open and
                    // shows the returned message.
                    if ("0".equals(code)){
                        finish();
                    }else{
                        ToastUtil.show(mag);
                    }
                }

                @Override
                public void onFault(String error) {

                }
            }, mContext));
        }else {
            // Edit mode uses the same success and message handling as the add call above.
            SystemSubscribe.modifyUserAddress(params, new OnSub(new OnCallBack() {
                @Override
                public void onSuccess(String code, String mag, String[] info) {
                    if ("0".equals(code)){
                        finish();
                    }else{
                        ToastUtil.show(mag);
                    }
                }

                @Override
                public void onFault(String error) {

                }
            }, mContext));
        }

    }
}
