/*
 * Requests contact details when the screen opens and fills an address, a landline, two phone
 * numbers and two images from the reply. The only control is back, guarded against repeated taps
 * like the other screens.
 */
package com.melrovio.bmt.activity.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

public class ContactActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_address, tv_tel, tv_phone_1, tv_phone_2;
    private ImageView iv_1, iv_2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_address = findViewById(R.id.tv_address);
        tv_tel = findViewById(R.id.tv_tel);
        tv_phone_1 = findViewById(R.id.tv_phone_1);
        tv_phone_2 = findViewById(R.id.tv_phone_2);
        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);

        rl_back.setOnClickListener(this);
    }

    private void initData() {
        // Contact data is fetched again on every opening, with nothing cached.
        contact();
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void contact() {
        SystemSubscribe.contact(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // Every field is read by key from the JSON object in the first data element. A
                    // missing key gives null, and setText(null) shows an empty view.
                    JSONObject obj = JSON.parseObject(data[0]);
                    String address = obj.getString("address");
                    String tel = obj.getString("tel");
                    String firstPhone = obj.getString("firstPhone");
                    String secondPhone = obj.getString("secondPhone");
                    String firstImage = obj.getString("firstImage");
                    String secondImage = obj.getString("secondImage");

                    tv_address.setText(address);
                    tv_tel.setText(tel);
                    tv_phone_1.setText(firstPhone);
                    tv_phone_2.setText(secondPhone);
                    // Glide loads both images asynchronously, tied to mContext, so the text
                    // appears before the pictures.
                    Glide.with(mContext).load(firstImage).into(iv_1);
                    Glide.with(mContext).load(secondImage).into(iv_2);
                } else {
                    // A non-zero code shows the server's message and leaves every field unfilled.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }
}
