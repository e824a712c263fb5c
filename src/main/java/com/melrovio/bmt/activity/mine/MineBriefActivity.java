/*
 * Shows a mine's full profile from a MineBean passed in the intent extra "MineBean", the way
 * MineDetailsActivity sends it. It fills an image, text fields, a status label and a WebView that
 * shows the introduction as HTML. main() runs initView, then initData, then initListener; initView
 * has to come first because initData writes into the views it looks up. The click handler reuses
 * the stored bean to dial the contact phone or to open MapThePointActivity for the address.
 */
package com.melrovio.bmt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.MapThePointActivity;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.MineBean;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.TextRenderUtils;
import com.melrovio.bmt.utils.Utils;

public class MineBriefActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout ll_call;

    private ImageView iv_img;
    private WebView wb_content;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_business;
    private TextView tv_save_num;
    private TextView tv_yield_num;
    private TextView tv_address;
    private TextView tv_company;

    /**
     * Set once in initData from the intent extra and read again by onClick; it is never refetched
     * on this screen.
     */
    private MineBean mineBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_brief;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_call = findViewById(R.id.ll_call);

        iv_img = findViewById(R.id.iv_img);
        wb_content = findViewById(R.id.wb_content);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_business = findViewById(R.id.tv_business);
        tv_save_num = findViewById(R.id.tv_save_num);
        tv_yield_num = findViewById(R.id.tv_yield_num);
        tv_company = findViewById(R.id.tv_company);
        tv_address = findViewById(R.id.tv_address);

        rl_back.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        ll_call.setOnClickListener(this);
    }

    private void initData() {
        // The cast expects the extra to be a MineBean, and initData reads its fields at once, so
        // this screen relies on the caller having put it.
        mineBean = (MineBean) getIntent().getSerializableExtra("MineBean");
        String image1 = mineBean.getImage1();
        String mineName = mineBean.getMineMouthName();
        String status = mineBean.getStatus();
        String company = mineBean.getCompanyName();
        String address = mineBean.getDetailAddress();
        String brief = mineBean.getIntroduce();
        String reserves = mineBean.getReserves();
        String yieldNum = mineBean.getYearOutPut();

        Glide.with(mContext).load(image1).into(iv_img);
        TextRenderUtils.renderMineCompany(mContext, tv_company, R.mipmap.icon_details_cha, company);
        TextRenderUtils.renderMineCompany(mContext, tv_address, R.mipmap.icon_details_nav, address);
        tv_title.setText(mineName);
        tv_name.setText(mineName);
        tv_save_num.setText(reserves);
        tv_yield_num.setText(yieldNum);

        // The introduction goes through StringUtil.translation and then StringUtil.getHtmlData
        // before it is handed to the WebView as text/html in UTF-8.
        final String data = StringUtil.translation(brief);
        String result = StringUtil.getHtmlData(data);
        // The base URL and history URL are both null, and concatenating with an empty string turns
        // a null result into the text "null" rather than a null argument.
        wb_content.loadDataWithBaseURL(null, "" + result, "text/html", "utf-8", null);
        // Only the exact string "1" selects the green label; any other value, including null, gets
        // the red one.
        if ("1".equals(status)) {
            tv_business.setText("生产");
            tv_business.setBackgroundResource(R.drawable.shape_4_green);
        } else {
            tv_business.setText("停产");
            tv_business.setBackgroundResource(R.drawable.shape_4_red);
        }

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Returns early unless Utils.isFastClick() returns true, so a rejected tap does nothing at
        // all.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.ll_call:
                if (mineBean != null) {
                    String phone = mineBean.getLinkmanPhone();
                    Utils.callPhone(mContext, phone, getSupportFragmentManager());
                }
                break;

            case R.id.tv_address: {
                // Sends the same four extras as the address click in MineDetailsActivity, so the
                // map screen gets the same input from both entry points.
                Intent intent = new Intent(mContext, MapThePointActivity.class);
                intent.putExtra("name", mineBean.getMineMouthName());
                intent.putExtra("detailAddress", mineBean.getDetailAddress());
                intent.putExtra("latY", mineBean.getLatY());
                intent.putExtra("lngX", mineBean.getLngX());
                startActivity(intent);
            }
            break;
        }
    }
}
