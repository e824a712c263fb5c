/*
 * Shows one coal product's detail screen: a header with an eleven-row property table, a price line
 * chart paired with a bar chart, a candlestick chart, and bar charts of monthly and yearly
 * averages over three years. The coal id comes from the launching intent, and initData starts five
 * independent requests whose callbacks each fill their own views, so they may complete in any
 * order. The line chart has two sources: a start/end month range chosen in two pickers, and a
 * month, quarter or year mode. Both sources rebuild the same chart managers, so the last response
 * to arrive is the one shown. Tapping a point on the range-driven line chart passes that entry to
 * setData, which fills and colors the three price summary rows.
 */
package com.melrovio.bmt.activity.coal;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.CoalBean;
import com.melrovio.bmt.bean.CoalKDJBean;
import com.melrovio.bmt.bean.CoalPriceEntryBean;
import com.melrovio.bmt.bean.CoalPriceKLineBean;
import com.melrovio.bmt.bean.CoalPriceTrendBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CoalSubscribe;
import com.melrovio.bmt.manager.DynamicBarChartManager_L;
import com.melrovio.bmt.manager.DynamicBarChartManager_M;
import com.melrovio.bmt.manager.DynamicBarChartManager_Y;
import com.melrovio.bmt.manager.DynamicKChartManager;
import com.melrovio.bmt.manager.DynamicLineChartManager;
import com.melrovio.bmt.utils.DateUtils;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  煤炭详情
 */
public class CoalDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ImageView iv_img;
    private TextView tv_name;
    private DynamicKChartManager kChartManager;
    private TextView tv_price, tv_unit, tv_coal_use;
    private LineChart line_chart;
    private BarChart bar_chart_l;
    private BarChart bar_chart_month;
    private BarChart bar_chart_year;
    private CombinedChart combined_chart;
    private DynamicLineChartManager lineChartManager;
    private DynamicBarChartManager_L barChartManager_l;
    private DynamicBarChartManager_M barChartManager_m;
    private DynamicBarChartManager_Y barChartManager_y;
    private LinearLayout ll_bar_month, ll_bar_year;
    private TextView tv_bar_month, tv_bar_year;
    private TextView tv_date_s, tv_date_e;
    private RelativeLayout rl_date_s, rl_date_e;
    private RelativeLayout rl_month;
    private TextView tv_month, tv_quarter, tv_year, tv_desc;
    /**
     * Month last chosen in the month picker; it sets the picker's initial position and is the date
     * sent with type "1". The picker code splits it on "-" and parses the first two parts as year
     * and month, so it must keep that form.
     */
    private String pick_time;
    /**
     * Set once in initData and never changed; it anchors the month picker's range (one year back
     * up to this month) and is the date sent for quarter and year queries.
     */
    private String curr_time;

    private TextView tv_current_price, tv_price_range, tv_price_rate, tv_time;
    private TextView tv_still_price, tv_still_range, tv_still_rate;
    private TextView tv_with_price, tv_with_range, tv_with_rate;

    /**
     * Entry shown in the three summary rows. Each range response sets it to its last entry, and a
     * tap on a line-chart point replaces it; setData does nothing while it is null.
     */
    private CoalPriceEntryBean coalPriceEntryBean;
    /**
     * pick_date_s and pick_date_e are the range sent to getCoalPriceTrendDate. Each picker
     * callback replaces only its own end, and only after the comparison against the other end
     * passes.
     */
    private String coal_id, pick_date_e, pick_date_s;
    /**
     * Fixed after initData; both range pickers use their year and month parts to bound scrolling
     * to the three years up to that month.
     */
    private String curr_date_e, curr_date_s;
    /**
     * Written by both getCoalPriceTrend and getCoalPriceTrendDate, so it holds whichever line
     * response was parsed last.
     */
    private CoalPriceTrendBean trendBeanLine;

    private TextView tv_info_name1, tv_info_name2, tv_info_name3, tv_info_name4, tv_info_name5,
            tv_info_name6, tv_info_name7, tv_info_name8, tv_info_name9, tv_info_name10,
            tv_info_name11;
    private TextView tv_info_value1, tv_info_value2, tv_info_value3, tv_info_value4, tv_info_value5,
            tv_info_value6, tv_info_value7, tv_info_value8, tv_info_value9, tv_info_value10,
            tv_info_value11;
    private TextView tv_legend_bar_m_c1, tv_legend_bar_m_c2, tv_legend_bar_m_c3,
            tv_legend_bar_m_t1, tv_legend_bar_m_t2, tv_legend_bar_m_t3;
    private TextView tv_legend_bar_y_c1, tv_legend_bar_y_c2, tv_legend_bar_y_c3,
            tv_legend_bar_y_t1, tv_legend_bar_y_t2, tv_legend_bar_y_t3;

    /**
     * These three lists are created once in initData and then cleared and refilled in place on
     * every response, so the list instance stays the same while its contents are replaced.
     */
    private List<CoalPriceTrendBean> trendBeanBar_M_list;
    private List<CoalPriceTrendBean> trendBeanBar_Y_list;
    private List<CoalPriceKLineBean> trendBeanK_list;

    /**
     * Filled by getCoalDetails from the first element of its response data; it stays null until
     * that request succeeds.
     */
    private CoalBean coalBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coal_details;
    }

    @Override
    protected void main() {
        // initView must run before initData: initData sets the date labels directly, and the
        // callbacks of the requests it starts write into the views that initView looks up.
        initView();
        initData();
        initListener();
    }

    /**
     * Looks up every view and registers this activity as the click listener for eight controls:
     * back, the two date fields, the month/quarter/year tabs and the two bar-chart tabs. onClick
     * then dispatches by view id.
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        iv_img = findViewById(R.id.iv_img);
        tv_name = findViewById(R.id.tv_name);

        tv_price = findViewById(R.id.tv_price);
        tv_unit = findViewById(R.id.tv_unit);

        line_chart = findViewById(R.id.line_chart);
        bar_chart_l = findViewById(R.id.bar_chart_l);
        bar_chart_month = findViewById(R.id.bar_chart_month);
        bar_chart_year = findViewById(R.id.bar_chart_year);

        combined_chart = findViewById(R.id.combined_chart);
        tv_coal_use = findViewById(R.id.tv_coal_use);
        rl_date_s = findViewById(R.id.rl_date_s);
        rl_date_e = findViewById(R.id.rl_date_e);
        tv_date_s = findViewById(R.id.tv_date_s);
        tv_date_e = findViewById(R.id.tv_date_e);

        rl_month = findViewById(R.id.rl_month);
        tv_month = findViewById(R.id.tv_month);
        tv_quarter = findViewById(R.id.tv_quarter);
        tv_year = findViewById(R.id.tv_year);
        tv_desc = findViewById(R.id.tv_desc);


        ll_bar_month = findViewById(R.id.ll_bar_month);
        ll_bar_year = findViewById(R.id.ll_bar_year);
        tv_bar_month = findViewById(R.id.tv_bar_month);
        tv_bar_year = findViewById(R.id.tv_bar_year);

        tv_current_price = findViewById(R.id.tv_current_price);
        tv_price_range = findViewById(R.id.tv_price_range);
        tv_price_rate = findViewById(R.id.tv_price_rate);
        tv_time = findViewById(R.id.tv_time);

        tv_still_price = findViewById(R.id.tv_still_price);
        tv_still_range = findViewById(R.id.tv_still_range);
        tv_still_rate = findViewById(R.id.tv_still_rate);

        tv_with_price = findViewById(R.id.tv_with_price);
        tv_with_range = findViewById(R.id.tv_with_range);
        tv_with_rate = findViewById(R.id.tv_with_rate);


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

        tv_legend_bar_m_c1 = findViewById(R.id.tv_legend_bar_m_c1);
        tv_legend_bar_m_c2 = findViewById(R.id.tv_legend_bar_m_c2);
        tv_legend_bar_m_c3 = findViewById(R.id.tv_legend_bar_m_c3);

        tv_legend_bar_m_t1 = findViewById(R.id.tv_legend_bar_m_t1);
        tv_legend_bar_m_t2 = findViewById(R.id.tv_legend_bar_m_t2);
        tv_legend_bar_m_t3 = findViewById(R.id.tv_legend_bar_m_t3);

        tv_legend_bar_y_c1 = findViewById(R.id.tv_legend_bar_y_c1);
        tv_legend_bar_y_c2 = findViewById(R.id.tv_legend_bar_y_c2);
        tv_legend_bar_y_c3 = findViewById(R.id.tv_legend_bar_y_c3);

        tv_legend_bar_y_t1 = findViewById(R.id.tv_legend_bar_y_t1);
        tv_legend_bar_y_t2 = findViewById(R.id.tv_legend_bar_y_t2);
        tv_legend_bar_y_t3 = findViewById(R.id.tv_legend_bar_y_t3);
        rl_back.setOnClickListener(this);
        rl_date_s.setOnClickListener(this);
        rl_date_e.setOnClickListener(this);
        rl_month.setOnClickListener(this);
        tv_quarter.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        tv_bar_month.setOnClickListener(this);
        tv_bar_year.setOnClickListener(this);
    }


    private void initData() {
        // The id may be missing from the intent. The trend, K-line and bar requests add "coalId"
        // only when it is non-empty, while getCoalDetails passes it on unchanged.
        coal_id = getIntent().getStringExtra("coal_id");
        Date currentDate = new Date();
        pick_time = DateUtils.get4yM(currentDate);
        curr_time = DateUtils.get4yM(currentDate);

        // The start default is the year text followed by "-01". When the start picker splits it,
        // month part "01" becomes Calendar month 0, so the picker opens on the first month of that
        // year. The end default is the get4yM text of the same date.
        pick_date_s = DateUtils.get4y(currentDate) + "-01";
        // curr_date_s gets an extra "-01" suffix. The pickers read only the first two
        // "-"-separated parts, so the suffix has no effect on the range.
        curr_date_s = DateUtils.get4yM(currentDate) + "-01";
        pick_date_e = DateUtils.get4yM(currentDate);
        curr_date_e = DateUtils.get4yM(currentDate);
        tv_date_s.setText(pick_date_s);
        tv_date_e.setText(pick_date_e);

        trendBeanBar_M_list = new ArrayList<>();
        trendBeanBar_Y_list = new ArrayList<>();
        trendBeanK_list = new ArrayList<>();

        // The five requests are independent and none waits for another; each response only touches
        // its own views and fields, apart from the line-chart managers shared with the mode
        // queries.
        getCoalDetails();
        getCoalPriceTrendDate();
        getCoalPriceKLine();
        getCoalPriceTrendYear_M();
        getCoalPriceTrendYear_Y();
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        // Every tap is dropped before the id switch whenever Utils.isFastClick() returns false, so
        // no branch below runs for it.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.rl_date_s:
                //曲线图 时间选择
                clickDateSQuery();
                break;
            case R.id.rl_date_e:
                //曲线图 时间选择
                clickDateEQuery();
                break;
            case R.id.rl_month:
                //曲线图  月份查询
                clickMonthQuery();
                break;
            case R.id.tv_quarter:
                //曲线图  季度查询
                clickQuarterQuery();
                break;
            case R.id.tv_year:
                //曲线图  年份查询
                clickYearQuery();
                break;

            case R.id.tv_bar_month:
                //柱状图  月份查询
                clickBarMonth();
                break;
            case R.id.tv_bar_year:
                //柱状图  年份查询
                clickBarYear();
                break;
            default:
                break;
        }

    }

    /**
     * 查询详情
     */
    private void getCoalDetails() {
        OnSub onSub = new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" updates the screen. Other codes and onFault show nothing here,
                // unlike the chart requests, which toast the message.
                if ("0".equals(code)) {
                    // data[0] must hold the JSON object text of the coal record; parseObject
                    // followed by toJavaObject maps its fields onto CoalBean.
                    JSONObject obj = JSON.parseObject(data[0]);
                    coalBean = JSON.toJavaObject(obj, CoalBean.class);
                    String name = coalBean.getName();
                    String mineMouthName = coalBean.getMineMouthName();
                    String coalPic = coalBean.getCoalPic();
                    String coalPrice = coalBean.getCoalPrice();
                    String priceUnit = coalBean.getPriceUnit();
                    String useing = coalBean.getUseing();

                    // Glide loads the picture from the URL without blocking and sets it on iv_img
                    // when it arrives.
                    Glide.with(mContext).load(coalPic).into(iv_img);
                    tv_name.setText(mineMouthName + " " + name);
                    tv_price.setText("¥" + coalPrice);
                    tv_unit.setText(priceUnit);
                    // Four tab characters are prepended to indent the first line of the usage
                    // text.
                    tv_coal_use.setText("\t\t\t\t" + useing);

                    List<CoalKDJBean> coalInfos = coalBean.getCoalInfos();
                    // The rows below read indices 0 through 10, so the list must hold at least
                    // eleven entries; a null or shorter list leaves the layout's default texts
                    // in place.
                    if (coalInfos != null && coalInfos.size() > 10) {
                        CoalKDJBean coalKDJBean1 = coalInfos.get(0);
                        CoalKDJBean coalKDJBean2 = coalInfos.get(1);
                        CoalKDJBean coalKDJBean3 = coalInfos.get(2);
                        CoalKDJBean coalKDJBean4 = coalInfos.get(3);

                        CoalKDJBean coalKDJBean5 = coalInfos.get(4);
                        CoalKDJBean coalKDJBean6 = coalInfos.get(5);
                        CoalKDJBean coalKDJBean7 = coalInfos.get(6);
                        CoalKDJBean coalKDJBean8 = coalInfos.get(7);

                        CoalKDJBean coalKDJBean9 = coalInfos.get(8);
                        CoalKDJBean coalKDJBean10 = coalInfos.get(9);
                        CoalKDJBean coalKDJBean11 = coalInfos.get(10);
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

                        tv_info_value1.setText(coalKDJBean1.getValue() + coalKDJBean1.getUnit());
                        tv_info_value2.setText(coalKDJBean2.getValue() + coalKDJBean2.getUnit());
                        tv_info_value3.setText(coalKDJBean3.getValue() + coalKDJBean3.getUnit());
                        tv_info_value4.setText(coalKDJBean4.getValue() + coalKDJBean4.getUnit());
                        tv_info_value5.setText(coalKDJBean5.getValue() + coalKDJBean5.getUnit());
                        tv_info_value6.setText(coalKDJBean6.getValue() + coalKDJBean6.getUnit());
                        tv_info_value7.setText(coalKDJBean7.getValue() + coalKDJBean7.getUnit());
                        tv_info_value8.setText(coalKDJBean8.getValue() + coalKDJBean8.getUnit());

                        tv_info_value9.setText(coalKDJBean9.getValue() + coalKDJBean9.getUnit());
                        tv_info_value10.setText(coalKDJBean10.getValue() + coalKDJBean10.getUnit());
                        tv_info_value11.setText(coalKDJBean11.getValue() + coalKDJBean11.getUnit());
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        });
        CoalSubscribe.getCoalDetails(coal_id, onSub);
    }

    /**
     * 获取曲线图数据
     * type：1是月份、2是季度、3是年
     */
    private void getCoalPriceTrend(String date, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("type", type);
        if (!TextUtils.isEmpty(coal_id)) params.put("coalId", coal_id);
        CoalSubscribe.getCoalPriceTrend(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    trendBeanLine = JSON.toJavaObject(obj, CoalPriceTrendBean.class);
                    // The dates are copied into a new list, which is handed to both chart
                    // managers.
                    List<CoalPriceEntryBean> beans = new ArrayList<>(trendBeanLine.getDates());
                    // A fresh manager is built on the same chart view for every response instead
                    // of reusing the previous one; the bar manager below is rebuilt the same way.
                    lineChartManager = new DynamicLineChartManager(mContext, line_chart, "价格");
                    lineChartManager.addEntry(beans);

                    barChartManager_l = new DynamicBarChartManager_L(mContext, bar_chart_l, "价格");
                    barChartManager_l.setData(beans);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext));
    }

    private void setData() {
        // Safe to call before any range response has arrived; the rows then keep their layout
        // text.
        if (coalPriceEntryBean == null) return;

        String nowPrice = coalPriceEntryBean.getCoalPrice();
        String riseAndFall = coalPriceEntryBean.getRiseAndFall();
        String riseAndFallPercent = coalPriceEntryBean.getRiseAndFallPercent();
        String priceDate = coalPriceEntryBean.getDate();

        String stageiaPrice = coalPriceEntryBean.getStageiaPrice();
        String RingThan = coalPriceEntryBean.getRingThan();
        String RingThanPercent = coalPriceEntryBean.getRingThanPercent();

        String lastYearPrice = coalPriceEntryBean.getLastYearPrice();
        String SameThan = coalPriceEntryBean.getSameThan();
        String SameThanPercent = coalPriceEntryBean.getSameThanPercent();

        // Each of the three rows shows a price, its change amount and its change percent: the
        // latest figures, the stageiaPrice/RingThan group and the lastYearPrice/SameThan group.
        tv_current_price.setText(nowPrice);
        tv_price_range.setText(riseAndFall);
        tv_price_rate.setText(riseAndFallPercent);
        tv_time.setText("更新时间:" + priceDate);

        tv_still_price.setText(stageiaPrice);
        tv_still_range.setText(RingThan);
        tv_still_rate.setText(RingThanPercent);

        tv_with_price.setText(lastYearPrice);
        tv_with_range.setText(SameThan);
        tv_with_rate.setText(SameThanPercent);

        // Each row's color is derived from the text of its change value, and the result is used as
        // a color resource id.
        int now_color = StringUtil.getColorByString(riseAndFall);
        int still_color = StringUtil.getColorByString(RingThan);
        int with_color = StringUtil.getColorByString(SameThan);

        // All three views of a row take the same color, so a row's price, change and percent
        // always match.
        tv_current_price.setTextColor(ContextCompat.getColor(mContext, now_color));
        tv_price_range.setTextColor(ContextCompat.getColor(mContext, now_color));
        tv_price_rate.setTextColor(ContextCompat.getColor(mContext, now_color));

        tv_still_price.setTextColor(ContextCompat.getColor(mContext, still_color));
        tv_still_range.setTextColor(ContextCompat.getColor(mContext, still_color));
        tv_still_rate.setTextColor(ContextCompat.getColor(mContext, still_color));

        tv_with_price.setTextColor(ContextCompat.getColor(mContext, with_color));
        tv_with_range.setTextColor(ContextCompat.getColor(mContext, with_color));
        tv_with_rate.setTextColor(ContextCompat.getColor(mContext, with_color));
    }

    /**
     * 获取曲线图数据--指定日期
     */
    private void getCoalPriceTrendDate() {
        Map<String, String> params = new HashMap<>();
        // Both ends are sent as the stored month text; the start is always sent, even when it
        // equals the end.
        params.put("eDate", pick_date_e);
        params.put("sDate", pick_date_s);
        if (!TextUtils.isEmpty(coal_id)) params.put("coalId", coal_id);
        CoalSubscribe.getCoalPriceTrendDate(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    trendBeanLine = JSON.toJavaObject(obj, CoalPriceTrendBean.class);
                    List<CoalPriceEntryBean> beans = new ArrayList<>(trendBeanLine.getDates());

                    // On an empty list the summary rows keep their previous content. Otherwise the
                    // last entry becomes the default; with five entries, index 4 is shown.
                    if (beans.size() > 0) {
                        coalPriceEntryBean = beans.get(beans.size() - 1);
                        setData();
                    }

                    lineChartManager = new DynamicLineChartManager(mContext, line_chart, "价格");
                    lineChartManager.addEntry(beans);
                    barChartManager_l = new DynamicBarChartManager_L(mContext, bar_chart_l, "价格");
                    barChartManager_l.setData(beans);

                    // The tapped position is used directly as an index into beans, the same list
                    // given to addEntry, so chart positions must match list indices. A tap at
                    // position 2 shows beans.get(2).
                    lineChartManager.setDynamicLineClickListener(new DynamicLineChartManager.DynamicLineClickListener() {
                        @Override
                        public void clickXY(int position) {
                            if (beans != null && beans.size() > 0) {
                                coalPriceEntryBean = beans.get(position);
                                setData();
                            }
                        }
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext));
    }

    /**
     * 选择起始日期
     */
    private void clickDateSQuery() {
        showDateSPickerView();
    }

    /**
     * 选择结束日期
     */
    private void clickDateEQuery() {
        showDateEPickerView();
    }

    /**
     * Opens a year-and-month picker for the range start. It starts on the stored start month, may
     * scroll from three years before the opening month up to that month, and accepts a choice only
     * if it does not fall after the stored end.
     */
    private void showDateSPickerView() {
        CommonAppConfig.getInstance().hideInput(mContext);
        String[] textTimes = pick_date_s.split("-");
        String[] curr_times = curr_date_s.split("-");
        Calendar calendar = Calendar.getInstance();
        Calendar startC = Calendar.getInstance();
        Calendar endC = Calendar.getInstance();

        // Calendar months are zero-based, hence the "- 1": month text "05" becomes 4. The day is
        // pinned to 1 because only year and month matter.
        calendar.set(Integer.parseInt(textTimes[0]), Integer.parseInt(textTimes[1]) - 1, 1);
        // The range runs three years back: for year Y and month 05 in curr_date_s, scrolling is
        // limited to month 05 of Y-3 through month 05 of Y.
        startC.set(Integer.parseInt(curr_times[0]) - 3, Integer.parseInt(curr_times[1]) - 1, 1);
        endC.set(Integer.parseInt(curr_times[0]), Integer.parseInt(curr_times[1]) - 1, 1);

        // The setType flags keep only the year and month wheels visible; the picker opens on
        // calendar, and the callback fires only when the user confirms.
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = DateUtils.get4yMdHm(date);
                LogUtil.e("----开始时间选择--选择时间---" + time);
                LogUtil.e("----开始时间选择--结束时间---" + pick_date_e);

                // The stored end goes first and the candidate second. A result of 0 or more is
                // accepted, so the same month for both ends passes. A negative result shows the
                // toast and leaves pick_date_s and the chart unchanged.
                int i = DateUtils.compareDateYM(pick_date_e, time);
                if (i >= 0) {
                    // The stored value uses get4yM, not the longer get4yMdHm text used for the
                    // comparison, so later picker opens can still split it into year and month.
                    pick_date_s = DateUtils.get4yM(date);
                    tv_date_s.setText(pick_date_s);
                    //获取数据
                    getCoalPriceTrendDate();
                } else {
                    ToastUtil.show("开始时间不能大于结束时间");
                }
            }
        })
                .setRangDate(startC, endC)
                .setDate(calendar)
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        pvTime.show();
    }

    /**
     * Counterpart of showDateSPickerView for the range end, with the same three-year bounds taken
     * from curr_date_e.
     */
    private void showDateEPickerView() {
        CommonAppConfig.getInstance().hideInput(mContext);
        String[] textTimes = pick_date_e.split("-");
        String[] curr_times = curr_date_e.split("-");
        Calendar calendar = Calendar.getInstance();
        Calendar startC = Calendar.getInstance();
        Calendar endC = Calendar.getInstance();

        calendar.set(Integer.parseInt(textTimes[0]), Integer.parseInt(textTimes[1]) - 1, 1);
        startC.set(Integer.parseInt(curr_times[0]) - 3, Integer.parseInt(curr_times[1]) - 1, 1);
        endC.set(Integer.parseInt(curr_times[0]), Integer.parseInt(curr_times[1]) - 1, 1);

        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = DateUtils.get4yMdHm(date);
                LogUtil.e("----结束时间选择--选择时间---" + time);
                LogUtil.e("----结束时间选择--开始时间---" + pick_date_s);
                // The argument order is the reverse of the start picker's: here the candidate is
                // the end-side value and goes first. Both checks therefore compare an end against
                // a start and accept 0 or more.
                int i = DateUtils.compareDateYM(time, pick_date_s);
                if (i >= 0) {
                    pick_date_e = DateUtils.get4yM(date);
                    tv_date_e.setText(pick_date_e);
                    //获取数据
                    getCoalPriceTrendDate();
                } else {
                    ToastUtil.show("开始时间不能大于结束时间");
                }
            }
        })
                .setRangDate(startC, endC)
                .setDate(calendar)
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        pvTime.show();
    }

    /**
     * Month-mode picker. Its range reaches only one year back from curr_time, against three years
     * for the range pickers.
     */
    private void showPickerView() {
        CommonAppConfig.getInstance().hideInput(mContext);
        String[] textTimes = pick_time.split("-");
        String[] curr_times = curr_time.split("-");
        Calendar calendar = Calendar.getInstance();
        Calendar startC = Calendar.getInstance();
        Calendar endC = Calendar.getInstance();

        calendar.set(Integer.parseInt(textTimes[0]), Integer.parseInt(textTimes[1]) - 1, 1);
        // For curr_time with year Y and month 05, scrolling is limited to month 05 of Y-1 through
        // month 05 of Y.
        startC.set(Integer.parseInt(curr_times[0]) - 1, Integer.parseInt(curr_times[1]) - 1, 1);
        endC.set(Integer.parseInt(curr_times[0]), Integer.parseInt(curr_times[1]) - 1, 1);

        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // pick_time is updated before the query, so the next time the picker opens it
                // starts on this month. The tab highlight and description change only after a
                // confirmed choice.
                pick_time = DateUtils.get4yM(date);
                tv_month.setText(pick_time);

                rl_month.setBackgroundResource(R.drawable.shape_20_theme);
                tv_quarter.setBackgroundResource(R.drawable.shape_20_gray8);
                tv_year.setBackgroundResource(R.drawable.shape_20_gray8);

                tv_month.setTextColor(getResources().getColor(R.color.white));
                tv_quarter.setTextColor(getResources().getColor(R.color.theme_gray));
                tv_year.setTextColor(getResources().getColor(R.color.theme_gray));

                tv_desc.setText("月份价格调整");
                //获取数据
                getCoalPriceTrend(pick_time, "1");
            }
        })
                .setRangDate(startC, endC)
                .setDate(calendar)
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        pvTime.show();
    }

    /**
     * 选择月查询
     */
    private void clickMonthQuery() {
        // Only opens the picker. If the user dismisses it, the previous mode, its highlight and
        // its chart stay as they were.
        showPickerView();
    }

    /**
     * 季度查询
     */
    private void clickQuarterQuery() {
        //设置选中色和字体色
        rl_month.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_quarter.setBackgroundResource(R.drawable.shape_20_theme);
        tv_year.setBackgroundResource(R.drawable.shape_20_gray8);

        tv_month.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_quarter.setTextColor(getResources().getColor(R.color.white));
        tv_year.setTextColor(getResources().getColor(R.color.theme_gray));

        // Quarter mode always sends curr_time, the month fixed at opening, not the month last
        // chosen in the month picker.
        tv_desc.setText("季度平均价格");
        //获取数据
        getCoalPriceTrend(curr_time, "2");
    }

    /**
     * 年度查询
     */
    private void clickYearQuery() {
        //设置选中色和字体色
        rl_month.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_quarter.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_year.setBackgroundResource(R.drawable.shape_20_theme);

        tv_month.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_quarter.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_year.setTextColor(getResources().getColor(R.color.white));

        // Year mode sends curr_time as well, so the month picker's choice never affects this
        // query.
        tv_desc.setText("全年价格调整");
        //获取数据
        getCoalPriceTrend(curr_time, "3");
    }


    /**
     * 获取k线数据
     */
    private void getCoalPriceKLine() {
        // Requests candlestick data with a fixed "day" parameter; on success the K-line list is
        // refilled and a new candlestick manager is drawn on combined_chart.
        Map<String, String> params = new HashMap<>();
        params.put("day", "12");
        if (!TextUtils.isEmpty(coal_id)) params.put("coalId", coal_id);
        CoalSubscribe.getCoalPriceKLine(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSON.parseObject(data[0]);
                    trendBeanK_list.clear();
                    // Arrays.toString wraps the elements in brackets and joins them with ", ".
                    // Elements {"{a}", "{b}"} become "[{a}, {b}]", a JSON array that parseArray
                    // turns into one bean per element.
                    trendBeanK_list.addAll(JSON.parseArray(Arrays.toString(data), CoalPriceKLineBean.class));
                    kChartManager = new DynamicKChartManager(mContext, combined_chart, "价格");
                    kChartManager.setCandleStickData(trendBeanK_list);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
     * 获取柱状图 近三年月度均价
     */
    private void getCoalPriceTrendYear_M() {
//        type 类型 1 年度均价， 2 月度均价
        Date currentDate = new Date();
        // The span covers three calendar years inclusive: for year text Y, startDate is Y-2 and
        // endDate is Y. The year text must parse as an integer.
        String e = DateUtils.get4y(currentDate);
        String s = Integer.parseInt(e) - 2 + "";
        Map<String, String> params = new HashMap<>();
        params.put("startDate", s);
        params.put("endDate", e);
        params.put("type", "2");
        if (!TextUtils.isEmpty(coal_id)) params.put("coalId", coal_id);
        CoalSubscribe.getCoalPriceTrendYear(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSON.parseObject(data[0]);
                    trendBeanBar_M_list.clear();
                    // Uses the same Arrays.toString join as the K-line request, producing one
                    // CoalPriceTrendBean per series.
                    trendBeanBar_M_list.addAll(JSON.parseArray(Arrays.toString(data), CoalPriceTrendBean.class));
                    barChartManager_m = new DynamicBarChartManager_M(mContext, bar_chart_month, "价格");
                    barChartManager_m.setData(trendBeanBar_M_list);
                    // The legend reads series 0 to 2, so the response must hold at least three
                    // series. Each color string goes through Color.parseColor, which accepts forms
                    // such as "#RRGGBB" and throws on unparsable text.
                    tv_legend_bar_m_c1.setBackgroundColor(Color.parseColor(trendBeanBar_M_list.get(0).getColor()));
                    tv_legend_bar_m_c2.setBackgroundColor(Color.parseColor(trendBeanBar_M_list.get(1).getColor()));
                    tv_legend_bar_m_c3.setBackgroundColor(Color.parseColor(trendBeanBar_M_list.get(2).getColor()));
                    tv_legend_bar_m_t1.setText(trendBeanBar_M_list.get(0).getName());
                    tv_legend_bar_m_t2.setText(trendBeanBar_M_list.get(1).getName());
                    tv_legend_bar_m_t3.setText(trendBeanBar_M_list.get(2).getName());
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
     * 获取柱状图 近三年年度均价
     */
    private void getCoalPriceTrendYear_Y() {
//        type 类型 1 年度均价， 2 月度均价
        Date currentDate = new Date();
        // Same three-year span and request as the monthly chart, but with type "1"; the result
        // fills the year chart and its three-entry legend.
        String e = DateUtils.get4y(currentDate);
        String s = Integer.parseInt(e) - 2 + "";
        Map<String, String> params = new HashMap<>();
        params.put("startDate", s);
        params.put("endDate", e);
        params.put("type", "1");
        if (!TextUtils.isEmpty(coal_id)) params.put("coalId", coal_id);
        CoalSubscribe.getCoalPriceTrendYear(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSON.parseObject(data[0]);
                    trendBeanBar_Y_list.clear();
                    trendBeanBar_Y_list.addAll(JSON.parseArray(Arrays.toString(data), CoalPriceTrendBean.class));
                    barChartManager_y = new DynamicBarChartManager_Y(mContext, bar_chart_year, "价格");
                    barChartManager_y.setData(trendBeanBar_Y_list);
                    // As with the monthly legend, three series are read and each color must be
                    // text that Color.parseColor accepts.
                    tv_legend_bar_y_c1.setBackgroundColor(Color.parseColor(trendBeanBar_Y_list.get(0).getColor()));
                    tv_legend_bar_y_c2.setBackgroundColor(Color.parseColor(trendBeanBar_Y_list.get(1).getColor()));
                    tv_legend_bar_y_c3.setBackgroundColor(Color.parseColor(trendBeanBar_Y_list.get(2).getColor()));
                    tv_legend_bar_y_t1.setText(trendBeanBar_Y_list.get(0).getName());
                    tv_legend_bar_y_t2.setText(trendBeanBar_Y_list.get(1).getName());
                    tv_legend_bar_y_t3.setText(trendBeanBar_Y_list.get(2).getName());
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }


    /**
     * 柱状图--月份和 年份
     */
    private void clickBarMonth() {
        // Switching bar tabs makes no request: both datasets are loaded in initData, and only
        // highlight and visibility change here.
        tv_bar_month.setBackgroundResource(R.drawable.shape_20_theme);
        tv_bar_year.setBackgroundResource(R.drawable.shape_20_gray8);

        tv_bar_month.setTextColor(getResources().getColor(R.color.white));
        tv_bar_year.setTextColor(getResources().getColor(R.color.theme_gray));

        ll_bar_month.setVisibility(View.VISIBLE);
        ll_bar_year.setVisibility(View.GONE);
    }

    private void clickBarYear() {
        tv_bar_month.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_bar_year.setBackgroundResource(R.drawable.shape_20_theme);

        tv_bar_month.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_bar_year.setTextColor(getResources().getColor(R.color.white));

        // Exactly one of the two bar containers is visible after either tab is tapped;
        // clickBarMonth sets the opposite pair.
        ll_bar_month.setVisibility(View.GONE);
        ll_bar_year.setVisibility(View.VISIBLE);
    }
}
