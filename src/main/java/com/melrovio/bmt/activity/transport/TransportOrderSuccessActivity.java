/*
 * Confirmation screen shown after an order is placed, offering three exits. Back simply closes it,
 * the home button opens MainActivity and closes it, and the take-order button opens an order list
 * chosen by the user type stored in CommonAppConfig.
 */
package com.melrovio.bmt.activity.transport;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.MainActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListDriverActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListOwnerActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.utils.Utils;

public class TransportOrderSuccessActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_home,tv_take_order;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transport_order_success;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back= findViewById(R.id.rl_back);
        tv_home= findViewById(R.id.tv_home);
        tv_take_order= findViewById(R.id.tv_take_order);

        rl_back.setOnClickListener(this);
        tv_home.setOnClickListener(this);
        tv_take_order.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isFastClick rejects do nothing.
        if (!Utils.isFastClick()) return;
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_home:
                intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                // Finishing after starting MainActivity removes this confirmation screen from the
                // back stack.
                finish();
                break;
            case R.id.tv_take_order:
                String userType=CommonAppConfig.getInstance().getUserBean().getUserType();
                // User types "2" and "3" get the owner list and "1" gets the driver list. Any
                // other type starts no new screen, yet this screen is still finished below.
                if ("2".equals(userType) ||"3".equals(userType)) {
                    // 货主、信息部
                    intent = new Intent(mContext, TakeOrderListOwnerActivity.class);
                    startActivity(intent);

                } else if ("1".equals(userType)){
                    // 车主
                    intent = new Intent(mContext, TakeOrderListDriverActivity.class);
                    startActivity(intent);

                }
                finish();
                break;
            default:
        }
    }
}
