/*
 * Edits the contact and address for an order and hands the result back to the calling screen, with
 * no server request of its own. Name, phone, detail address, sdId and coordinates are prefilled
 * from intent extras. The map picker can replace the region, adcode, coordinates and detail text.
 * On submit, the validated values return through setResult(RESULT_OK) under the same extra keys
 * that initData reads.
 */
package com.melrovio.bmt.activity.comm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.SelectMapLocationActivity;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

public class OrderUpdateAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the map picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_ADDRESS = 5;

    private LinearLayout ll_address;
    private TextView tv_address, tv_cancel, tv_submit;
    /**
     * Province, city and district are not read from the intent, so they stay null until a map pick
     * returns.
     */
    private String province, city, district, detailAddress, latitude, longitude, adcode;
    private RelativeLayout rl_back;
    private EditText et_name, et_phone, et_address_details;
    private String name, phone;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_update_address;
    }

    @Override
    protected void main() {
        initView();
        // Runs after initView because it writes into the edit boxes found there.
        initData();
        // Has an empty body; every click listener is attached in initView.
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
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
        name        = intent.getStringExtra("name");
        phone       = intent.getStringExtra("phone");
        detailAddress       = intent.getStringExtra("address");
        // Adcode and coordinates are passed back unchanged unless a map pick replaces them.
        adcode              = intent.getStringExtra("sdId");
        latitude            = intent.getStringExtra("latY");
        longitude           = intent.getStringExtra("lngX");

        et_name.setText(name);
        et_phone.setText(phone);
        et_address_details.setText(detailAddress);
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while Utils.isFastClick() returns false.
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
                // Name, phone and detail are read from the edit boxes at submit time.
                phone               = et_phone.getText().toString();
                name                = et_name.getText().toString();
                detailAddress       = et_address_details.getText().toString();
                // Checks run in this order: detail, phone, name.
                if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtil.show("请输入详细地址");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入联系电话");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入姓名");
                    return;
                }

                // The result extras mirror the keys read in initData, except that address may
                // carry the region prefix.
                Intent intent = new Intent();
                // Region prefix only exists once a location was picked on the map
                String region = TextUtils.isEmpty(province) ? "" : province + city + district;
                // With province P, city C, district D and detail "X" the result is "PCDX"; with no
                // map pick it is just "X".
                intent.putExtra("address", region + detailAddress);
                intent.putExtra("sdId",adcode);
                intent.putExtra("latY",latitude);
                intent.putExtra("lngX",longitude);
                intent.putExtra("name",name);
                intent.putExtra("phone",phone);
                // The caller receives these values only if it started this screen for a result.
                setResult(RESULT_OK,intent);
                finish();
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
        // A cancelled pick keeps the prefilled or earlier values.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADDRESS) {
                province = data.getStringExtra("provinceName");
                city = data.getStringExtra("cityName");
                district = data.getStringExtra("adName");
                // This local shadows the field; it is copied to the field and shown in the edit
                // box, and submit reads the box again.
                String detailAddress = data.getStringExtra("snippet");
                adcode = data.getStringExtra("adCode");
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                this.detailAddress = detailAddress;
                // This is the only place tv_address is filled, so before a map pick it shows no
                // region.
                tv_address.setText(province + city + district);
                et_address_details.setText(detailAddress);
            }
        }
    }

}
