/*
 * Shows one coal goods listing and its price trend. At start it reads coal_id and goods_id from
 * the launching intent, then fetches the goods details (header, contact, address and an eleven-row
 * quality table) and a price trend drawn into the line chart. The month, quarter and year
 * selectors ask for the trend again with type "1", "2" or "3" and restyle the three tabs so the
 * chosen one has the theme background. pick_time holds the month last picked; curr_time holds the
 * current month and anchors quarter and year queries and the picker's range. goodsBean stays null
 * until the details response arrives, so clicks that need it do nothing before then, and
 * submitting checks for a login token before opening the pre-order screen.
 */
package com.melrovio.bmt.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.MapThePointActivity;
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.CoalGoodsBean;
import com.melrovio.bmt.bean.CoalKDJBean;
import com.melrovio.bmt.bean.CoalPriceEntryBean;
import com.melrovio.bmt.bean.CoalPriceTrendBean;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CoalSubscribe;
import com.melrovio.bmt.https.subscribe.MerchantSubscribe;
import com.melrovio.bmt.manager.DynamicLineChartManager;
import com.melrovio.bmt.utils.DateUtils;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.TextRenderUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in the fields below; both network callbacks write into them.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private ImageView iv_img;
    private TextView tv_name, tv_price, tv_unit,tv_save_num;
    private LinearLayout ll_call,ll_call_agent;
    private TextView tv_company, tv_address;
    private LineChart line_chart;
    private RelativeLayout rl_month;
    private TextView tv_month, tv_quarter, tv_year,tv_desc;
    private TextView tv_submit;
    /**
     * Row N of the quality table pairs tv_info_nameN with tv_info_valueN, filled from list index
     * N-1 of the goods' merchant coal infos.
     */
    private TextView tv_info_name1, tv_info_name2, tv_info_name3, tv_info_name4, tv_info_name5,
                     tv_info_name6, tv_info_name7, tv_info_name8, tv_info_name9, tv_info_name10, tv_info_name11;
    private TextView tv_info_value1, tv_info_value2, tv_info_value3, tv_info_value4, tv_info_value5,
            tv_info_value6, tv_info_value7, tv_info_value8, tv_info_value9, tv_info_value10, tv_info_value11;

    /**
     * goods_id keys the details request and is forwarded to pre-order; coal_id keys the trend
     * request. pick_time and curr_time hold DateUtils.get4yM output, which showPickerView splits
     * on "-" and reads as year then month.
     */
    private String coal_id,goods_id, pick_time, curr_time;

    /**
     * Replaced by each successful trend response.
     */
    private CoalPriceTrendBean trendBeanLine;
    /**
     * Null until the details request succeeds with code "0".
     */
    private CoalGoodsBean goodsBean;
    /**
     * Rebuilt on every trend response, on both the success and the error branch.
     */
    private DynamicLineChartManager lineChartManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    /**
     * initView must run before initData, because the request callbacks write into the view fields
     * and the chart that initView binds.
     */
    @Override
    protected void main() {
        initView();

        initData();

        initListener();

    }

    /**
     * Binds every view used later and routes eight clickable views to onClick.
     */
    private void initView() {

        rl_back =  findViewById(R.id.rl_back);

        iv_img = findViewById(R.id.iv_img);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_unit = findViewById(R.id.tv_unit);
        tv_save_num = findViewById(R.id.tv_save_num);
        ll_call = findViewById(R.id.ll_call);
        ll_call_agent = findViewById(R.id.ll_call_agent);
        tv_company = findViewById(R.id.tv_company);
        tv_address = findViewById(R.id.tv_address);
        line_chart = findViewById(R.id.line_chart);
        rl_month = findViewById(R.id.rl_month);
        tv_month = findViewById(R.id.tv_month);
        tv_quarter = findViewById(R.id.tv_quarter);
        tv_year = findViewById(R.id.tv_year);
        tv_desc = findViewById(R.id.tv_desc);
        tv_submit = findViewById(R.id.tv_submit);

        tv_info_name1 = findViewById(R.id.tv_info_name1);
        tv_info_name2 = findViewById(R.id.tv_info_name2);
        tv_info_name3 = findViewById(R.id.tv_info_name3);
        tv_info_name4 = findViewById(R.id.tv_info_name4);
        tv_info_name5 = findViewById(R.id.tv_info_name5);
        tv_info_name6 = findViewById(R.id.tv_info_name6);
        tv_info_name7 = findViewById(R.id.tv_info_name7);
        tv_info_name8 = findViewById(R.id.tv_info_name8);
        tv_info_name9 = findViewById(R.id.tv_info_name9);
        tv_info_name10 = findViewById(R.id.tv_info_name10);
        tv_info_name11 = findViewById(R.id.tv_info_name11);

        tv_info_value1 = findViewById(R.id.tv_info_value1);
        tv_info_value2 = findViewById(R.id.tv_info_value2);
        tv_info_value3 = findViewById(R.id.tv_info_value3);
        tv_info_value4 = findViewById(R.id.tv_info_value4);
        tv_info_value5 = findViewById(R.id.tv_info_value5);
        tv_info_value6 = findViewById(R.id.tv_info_value6);
        tv_info_value7 = findViewById(R.id.tv_info_value7);
        tv_info_value8 = findViewById(R.id.tv_info_value8);
        tv_info_value9 = findViewById(R.id.tv_info_value9);
        tv_info_value10 = findViewById(R.id.tv_info_value10);
        tv_info_value11 = findViewById(R.id.tv_info_value11);

        // All clickable views share this activity as their listener; onClick dispatches on the
        // view id.
        rl_back.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        rl_month.setOnClickListener(this);
        tv_quarter.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        ll_call_agent.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {

        Intent intent = getIntent();
        coal_id = intent.getStringExtra("coal_id");
        goods_id = intent.getStringExtra("goods_id");

        // Both times start at the same month, so the picker first opens on the current month.
        // curr_time is not reassigned anywhere here, so it fixes the picker's range for the life
        // of the screen.
        Date date = new Date();
        pick_time = DateUtils.get4yM(date);
        curr_time = DateUtils.get4yM(date);

        // The two requests are sent without waiting for each other. The details response fills the
        // header and table, and the trend response draws the chart, in whichever order they
        // return.
        getCoalDetails();

        // Type "1" is the same type the month picker sends, so the first chart is the current
        // month's trend.
        getCoalPriceTrend(curr_time,"1");
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Clicks for which Utils.isFastClick returns false are dropped before any branch runs.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Both call rows dial the same number, the linkman phone from the loaded goods.
            case R.id.ll_call:
            case R.id.ll_call_agent:
                // Before the details have loaded the tap does nothing.
                if (goodsBean!=null){
                    String phoneNumber =goodsBean.getLinkmanPhone();
                    Utils.callPhone(mContext,phoneNumber,getSupportFragmentManager());
                }
                break;
            case R.id.tv_address:
                // details may not have loaded yet
                if (goodsBean != null) {
                    Intent intent = new Intent(mContext, MapThePointActivity.class);
                    intent.putExtra("name",goodsBean.getMineMouthName());
                    intent.putExtra("detailAddress",goodsBean.getDetailAddress());
                    intent.putExtra("latY",goodsBean.getLaty());
                    intent.putExtra("lngX",goodsBean.getLngx());
                    startActivity(intent);
                }
                break;
            case R.id.rl_month:
                clickMonthQuery();
                break;
            case R.id.tv_quarter:
                clickQuarterQuery();
                break;
            case R.id.tv_year:
                clickYearQuery();
                break;
            // Pre-ordering needs a login token from CommonAppConfig.
            case R.id.tv_submit:

                String token = CommonAppConfig.getInstance().getToken();
                // A null or empty token counts as logged out. Only confirm is handled and it just
                // opens LoginActivity, so after logging in the user has to tap submit again.
                if(TextUtils.isEmpty(token)){

                    DialogCentreTipsConfirmTitle dialog = new DialogCentreTipsConfirmTitle();
                    Bundle args = new Bundle();
                    args.putString("title", "温馨提示");
                    args.putString("content", "您还没有登录，请登录后继续操作！");
                    args.putString("cancel_desc", "取消");
                    args.putString("confirm_desc", "去登录");
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");

                    dialog.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                        @Override
                        public void onConfirm() {

                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        }
                    });

                }else {
                    preOrder();
                }
                break;
        }
    }

    /**
     * Only goods_id is passed on; the pre-order screen gets nothing else from this one.
     */
    private void preOrder() {

        Intent intent = new Intent(mContext, PreOrderActivity.class);
        intent.putExtra("goods_id",goods_id);
        startActivity(intent);
    }

    /**
     * Fills the header, contact lines and quality table from the goods record. A code other than
     * "0", or onFault, leaves the views as laid out and goodsBean unchanged.
     */
    private void getCoalDetails() {

        MerchantSubscribe.getGoodsDetails(goods_id, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {

                    // info[0] carries the goods record as a JSON object.
                    JSONObject obj = JSON.parseObject(info[0]);
                    goodsBean = JSON.toJavaObject(obj, CoalGoodsBean.class);

                    String mineName = goodsBean.getMineMouthName();
                    String coalName = goodsBean.getCoalName();
                    String coalPic = goodsBean.getCoalPic();
                    String price = goodsBean.getSellPrice();
                    String priceUnit =goodsBean.getPriceUnit();
                    String save_num =goodsBean.getCoalNumber();
                    String address  = goodsBean.getDetailAddress();
                    String company =goodsBean.getMerchantName();

                    Glide.with(mContext).load(coalPic).into(iv_img);
                    // Mine name and coal name are joined with a single space.
                    tv_name.setText(mineName+" "+coalName);
                    // The price gets a yuan sign in front; its unit goes in a separate view.
                    tv_price.setText("¥"+price);
                    tv_unit.setText(priceUnit);
                    tv_save_num.setText(save_num);

                    // Company and address are drawn with an icon by TextRenderUtils; the address
                    // view is also the tap target that opens the map.
                    TextRenderUtils.renderMineCompany(mContext,tv_company,R.mipmap.icon_details_cha,company);
                    TextRenderUtils.renderMineCompany(mContext,tv_address,R.mipmap.icon_details_nav,address);

                    List<CoalKDJBean> coalKDJBeans = goodsBean.getMerchantCoalInfos();

                    // The table is filled only when the list has at least eleven entries (size >
                    // 10). A null or shorter list leaves every row as laid out, and entries past
                    // index 10 are ignored. With exactly eleven entries, indices 0 to 10 fill rows
                    // 1 to 11.
                    if (coalKDJBeans!=null && coalKDJBeans.size()>10){

                        CoalKDJBean coalKDJBean1 = coalKDJBeans.get(0);
                        CoalKDJBean coalKDJBean2 = coalKDJBeans.get(1);
                        CoalKDJBean coalKDJBean3 = coalKDJBeans.get(2);
                        CoalKDJBean coalKDJBean4 = coalKDJBeans.get(3);
                        CoalKDJBean coalKDJBean5 = coalKDJBeans.get(4);
                        CoalKDJBean coalKDJBean6 = coalKDJBeans.get(5);
                        CoalKDJBean coalKDJBean7 = coalKDJBeans.get(6);
                        CoalKDJBean coalKDJBean8 = coalKDJBeans.get(7);
                        CoalKDJBean coalKDJBean9 = coalKDJBeans.get(8);
                        CoalKDJBean coalKDJBean10 = coalKDJBeans.get(9);
                        CoalKDJBean coalKDJBean11 = coalKDJBeans.get(10);

                        tv_info_name1.setText(coalKDJBean1.getCoalName());
                        tv_info_name2.setText(coalKDJBean2.getCoalName());
                        tv_info_name3.setText(coalKDJBean3.getCoalName());
                        tv_info_name4.setText(coalKDJBean4.getCoalName());
                        tv_info_name5.setText(coalKDJBean5.getCoalName());
                        tv_info_name6.setText(coalKDJBean6.getCoalName());
                        tv_info_name7.setText(coalKDJBean7.getCoalName());
                        tv_info_name8.setText(coalKDJBean8.getCoalName());
                        tv_info_name9.setText(coalKDJBean9.getCoalName());
                        tv_info_name10.setText(coalKDJBean10.getCoalName());
                        tv_info_name11.setText(coalKDJBean11.getCoalName());

                        // Each value is shown as the value directly followed by its unit, with no
                        // separator.
                        tv_info_value1.setText(coalKDJBean1.getValue()+coalKDJBean1.getUnit());
                        tv_info_value2.setText(coalKDJBean2.getValue()+coalKDJBean2.getUnit());
                        tv_info_value3.setText(coalKDJBean3.getValue()+coalKDJBean3.getUnit());
                        tv_info_value4.setText(coalKDJBean4.getValue()+coalKDJBean4.getUnit());
                        tv_info_value5.setText(coalKDJBean5.getValue()+coalKDJBean5.getUnit());
                        tv_info_value6.setText(coalKDJBean6.getValue()+coalKDJBean6.getUnit());

                        tv_info_value7.setText(coalKDJBean7.getValue()+coalKDJBean7.getUnit());
                        tv_info_value8.setText(coalKDJBean8.getValue()+coalKDJBean8.getUnit());
                        tv_info_value9.setText(coalKDJBean9.getValue()+coalKDJBean9.getUnit());
                        tv_info_value10.setText(coalKDJBean10.getValue()+coalKDJBean10.getUnit());
                        tv_info_value11.setText(coalKDJBean11.getValue()+coalKDJBean11.getUnit());

                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * Sends the trend request with only the parameters that are non-empty. For example, a null
     * coal_id omits the coalId key rather than sending an empty one. date is a get4yM month
     * string, and type is "1" for month, "2" for quarter or "3" for year.
     */
    private void getCoalPriceTrend(String date,String type) {

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(coal_id))  map.put("coalId", coal_id);
        if (!TextUtils.isEmpty(date)) map.put("date", date);
        if (!TextUtils.isEmpty(type))  map.put("type", type);
        CoalSubscribe.getCoalPriceTrend(map, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {

                // Success needs code "0" and at least one info element; anything else goes to the
                // error branch.
                if ("0".equals(code) && info != null && info.length > 0) {

                    LogUtil.e("-----" + info[0]);

                    JSONObject obj = JSON.parseObject(info[0]);
                    trendBeanLine = JSON.toJavaObject(obj, CoalPriceTrendBean.class);

                    // The chart gets its own list, filled from the response's dates.
                    List<CoalPriceEntryBean> coalPriceEntryBeans = new ArrayList<>(trendBeanLine.getDates());

                    // A new manager is built on the same chart view for every response.
                    lineChartManager = new DynamicLineChartManager(mContext, line_chart, "价格");
                    lineChartManager.addEntry(coalPriceEntryBeans);
                }else {
                    // Code other than "0" or an empty info still rebuilds the chart, with null
                    // entries, and shows the server's msg as a toast. onFault leaves the chart
                    // untouched.
                    lineChartManager = new DynamicLineChartManager(mContext, line_chart, "价格");
                    lineChartManager.addEntry(null);
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onFault(String errorMsg) {

            }
        },mContext));
    }

    /**
     * Opens a year-and-month picker. Its range runs from the current month one year back up to the
     * current month, and it starts on the last picked month.
     */
    private void showPickerView() {

        String[] textTimes = pick_time.split("-");
        String[] curr_times = curr_time.split("-");
        Calendar calendar = Calendar.getInstance();
        Calendar startC = Calendar.getInstance();
        Calendar endC = Calendar.getInstance();
        // Calendar months are zero-based, hence the -1, and the day is fixed to 1. For curr_time
        // of year Y and month M, the range is month M of Y-1 through month M of Y.
        calendar.set(Integer.parseInt(textTimes[0]), Integer.parseInt(textTimes[1]) - 1, 1);
        startC.set(Integer.parseInt(curr_times[0])-1, Integer.parseInt(curr_times[1]) - 1, 1);
        endC.set(Integer.parseInt(curr_times[0]), Integer.parseInt(curr_times[1]) - 1, 1);
        // setType keeps only the year and month columns.
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Storing the pick means the picker reopens on this month. The month tab is
                // highlighted and the trend is requested for the picked month with type "1".
                pick_time = DateUtils.get4yM(date);
                tv_month.setText(pick_time);
                rl_month.setBackgroundResource(R.drawable.shape_20_theme);
                tv_quarter.setBackgroundResource(R.drawable.shape_20_gray8);
                tv_year.setBackgroundResource(R.drawable.shape_20_gray8);

                tv_month.setTextColor(getResources().getColor(R.color.white));
                tv_quarter.setTextColor(getResources().getColor(R.color.theme_gray));
                tv_year.setTextColor(getResources().getColor(R.color.theme_gray));

                tv_desc.setText("月份价格调整");
                getCoalPriceTrend(pick_time,"1");
            }
        }).setRangDate(startC, endC)
                .setDate(calendar)
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();

        pvTime.show();
    }

    /**
     * Tab styling changes only once a month is chosen, so dismissing the picker keeps the previous
     * tab highlighted.
     */
    private void clickMonthQuery() {

        showPickerView();
    }

    /**
     * Quarter uses curr_time, not pick_time, so an earlier pick does not change this query, though
     * tv_month still shows the picked month's text.
     */
    private void clickQuarterQuery() {

        rl_month.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_quarter.setBackgroundResource(R.drawable.shape_20_theme);
        tv_year.setBackgroundResource(R.drawable.shape_20_gray8);

        tv_month.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_quarter.setTextColor(getResources().getColor(R.color.white));
        tv_year.setTextColor(getResources().getColor(R.color.theme_gray));

        tv_desc.setText("季度平均价格");
        getCoalPriceTrend(curr_time,"2");
    }

    /**
     * Same pattern as the quarter tab: highlight year, then request type "3" for curr_time.
     */
    private void clickYearQuery() {

        rl_month.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_quarter.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_year.setBackgroundResource(R.drawable.shape_20_theme);
        tv_month.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_quarter.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_year.setTextColor(getResources().getColor(R.color.white));

        tv_desc.setText("全年价格调整");
        getCoalPriceTrend(curr_time,"3");
    }

}
