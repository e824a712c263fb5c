/*
 * Shows a full-screen price report for the coal entry named by the "coalId" intent extra, split
 * into six tabs. Each tab stores its code in type, picks which of two charts is visible and
 * requests statistics for that coalId and type. Tabs one to five feed one series to a single-line
 * chart, while tab six feeds several yearly series to a multi-line chart. After each accepted
 * reply, reportBean holds one data point, the last one by default, and setData copies its prices
 * and changes into the header. Tapping a chart point replaces reportBean and redraws the header.
 */
package com.melrovio.bmt.activity.report;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.ReportBean;
import com.melrovio.bmt.bean.ReportWithBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CoalSubscribe;
import com.melrovio.bmt.manager.ReportLineChartLineManager;
import com.melrovio.bmt.manager.ReportLineChartWithManager;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One click listener serves the back button, the refresh button and all six tabs, and onClick
 * tells them apart by view id.
 */
public class ReportDetailsLandscapeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RelativeLayout rl_refresh;

    /**
     * First header row, filled by setData from nowPrice, riseAndFall and riseAndFallPercent of the
     * selected point.
     */
    private TextView tv_current_price;
    private TextView tv_price_range;
    private TextView tv_price_rate;

    private TextView tv_time;

    /**
     * Second header row, filled from stageiaPrice, ringThan and ringThanPercent of the selected
     * point.
     */
    private TextView tv_still_price;
    private TextView tv_still_range;
    private TextView tv_still_rate;

    /**
     * Third header row, filled from lastYearPrice, sameThan and sameThanPercent of the selected
     * point.
     */
    private TextView tv_with_price;
    private TextView tv_with_range;
    private TextView tv_with_rate;

    /**
     * Tab labels: the selected tab gets the theme text color and the others get theme_gray.
     */
    private TextView tv_tab_1;
    private TextView tv_tab_2;
    private TextView tv_tab_3;
    private TextView tv_tab_4;
    private TextView tv_tab_5;
    private TextView tv_tab_6;

    /**
     * Underlines below the tabs: only the selected tab's line is colored, and the rest are
     * transparent.
     */
    private TextView tv_line_1;
    private TextView tv_line_2;
    private TextView tv_line_3;
    private TextView tv_line_4;
    private TextView tv_line_5;
    private TextView tv_line_6;

    /**
     * Swatch (c) and year text (t) pairs that label the first three series shown on tab six.
     */
    private TextView tv_legend_c1;
    private TextView tv_legend_t1;
    private TextView tv_legend_c2;
    private TextView tv_legend_t2;
    private TextView tv_legend_c3;
    private TextView tv_legend_t3;

    /**
     * line_chart_line serves tabs one to five and line_chart_with serves tab six, and every
     * clickTab method shows one and hides the other.
     */
    private LineChart line_chart_line;
    private LineChart line_chart_with;

    /**
     * A new manager is built for each reply that draws a chart, replacing the one from the
     * previous load.
     */
    private ReportLineChartLineManager lineChartLineManager;
    private ReportLineChartWithManager lineChartWithManager;

    /**
     * Starts as "0", which matches no tab, so the first clickTab1 call from initData gets past its
     * own early return; the value is also sent as the request's type parameter.
     */
    private String type = "0";
    private String coalId;

    /**
     * Each accepted reply replaces these lists, not just their contents, and the chart click
     * listeners read the fields, so a tap indexes whichever list was loaded last.
     */
    private List<ReportBean> reportBeanList;
    private List<ReportWithBean> reportWithBeanList;

    /**
     * The point shown in the header; it stays null until a reply with points arrives and keeps its
     * value when a reply carries none.
     */
    private ReportBean reportBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_details_landscape;
    }

    @Override
    protected void main() {
        // Hides the status bar before the views are bound.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initView must run before initData, because initData calls clickTab1, which recolors the
        // tab views and toggles the charts.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_refresh = findViewById(R.id.rl_refresh);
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
        tv_tab_1 = findViewById(R.id.tv_tab_1);
        tv_tab_2 = findViewById(R.id.tv_tab_2);
        tv_tab_3 = findViewById(R.id.tv_tab_3);
        tv_tab_4 = findViewById(R.id.tv_tab_4);
        tv_tab_5 = findViewById(R.id.tv_tab_5);
        tv_tab_6 = findViewById(R.id.tv_tab_6);
        tv_line_1 = findViewById(R.id.tv_line_1);
        tv_line_2 = findViewById(R.id.tv_line_2);
        tv_line_3 = findViewById(R.id.tv_line_3);
        tv_line_4 = findViewById(R.id.tv_line_4);
        tv_line_5 = findViewById(R.id.tv_line_5);
        tv_line_6 = findViewById(R.id.tv_line_6);
        tv_legend_c1 = findViewById(R.id.tv_legend_c1);
        tv_legend_t1 = findViewById(R.id.tv_legend_t1);
        tv_legend_c2 = findViewById(R.id.tv_legend_c2);
        tv_legend_t2 = findViewById(R.id.tv_legend_t2);
        tv_legend_c3 = findViewById(R.id.tv_legend_c3);
        tv_legend_t3 = findViewById(R.id.tv_legend_t3);
        line_chart_line = findViewById(R.id.line_chart_line);
        line_chart_with = findViewById(R.id.line_chart_with);

        rl_back.setOnClickListener(this);
        rl_refresh.setOnClickListener(this);
        tv_tab_1.setOnClickListener(this);
        tv_tab_2.setOnClickListener(this);
        tv_tab_3.setOnClickListener(this);
        tv_tab_4.setOnClickListener(this);
        tv_tab_5.setOnClickListener(this);
        tv_tab_6.setOnClickListener(this);
    }

    private void initData() {
        reportBeanList = new ArrayList<>();
        reportWithBeanList = new ArrayList<>();

        // coalId is null if the extra is absent, and it goes into the request parameters as it is.
        coalId = getIntent().getStringExtra("coalId");

        // Opens on tab one, which also sends the first request.
        clickTab1();
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // A click is handled only when Utils.isFastClick() returns true; otherwise the tap is
        // ignored.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Refresh repeats the request for the current type without changing the selected tab.
            case R.id.rl_refresh:
                getReportDataDetails();
                break;
            case R.id.tv_tab_1:
                clickTab1();
                break;
            case R.id.tv_tab_2:
                clickTab2();
                break;
            case R.id.tv_tab_3:
                clickTab3();
                break;
            case R.id.tv_tab_4:
                clickTab4();
                break;
            case R.id.tv_tab_5:
                clickTab5();
                break;
            case R.id.tv_tab_6:
                clickTab6();
                break;
        }
    }

    /**
     * Resets all six tabs to the unselected look; each clickTab method calls this first and then
     * highlights its own tab, so reversing that order would clear the new highlight.
     */
    private void cancelBG() {
        tv_tab_1.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));
        tv_tab_2.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));
        tv_tab_3.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));
        tv_tab_4.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));
        tv_tab_5.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));
        tv_tab_6.setTextColor(ContextCompat.getColor(mContext, R.color.theme_gray));

        tv_line_1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        tv_line_2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        tv_line_3.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        tv_line_4.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        tv_line_5.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        tv_line_6.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
    }

    private void clickTab1() {
        // Tapping the tab that is already selected returns here, so no repeat request is sent.
        if ("1".equals(type)) {
            return;
        }
        cancelBG();
        tv_tab_1.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_line_1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        line_chart_line.setVisibility(View.VISIBLE);
        line_chart_with.setVisibility(View.GONE);
        type = "1";
        getReportDataDetails();
    }

    /**
     * Same steps as clickTab1, for tab code "2".
     */
    private void clickTab2() {
        if ("2".equals(type)) {
            return;
        }
        cancelBG();
        tv_tab_2.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_line_2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        line_chart_line.setVisibility(View.VISIBLE);
        line_chart_with.setVisibility(View.GONE);
        type = "2";
        getReportDataDetails();
    }

    private void clickTab3() {
        if ("3".equals(type)) {
            return;
        }
        cancelBG();
        tv_tab_3.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_line_3.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        line_chart_line.setVisibility(View.VISIBLE);
        line_chart_with.setVisibility(View.GONE);
        type = "3";
        getReportDataDetails();
    }

    /**
     * Same steps as clickTab1, for tab code "4".
     */
    private void clickTab4() {
        if ("4".equals(type)) {
            return;
        }
        cancelBG();
        tv_tab_4.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_line_4.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        line_chart_line.setVisibility(View.VISIBLE);
        line_chart_with.setVisibility(View.GONE);
        type = "4";
        getReportDataDetails();
    }

    private void clickTab5() {
        if ("5".equals(type)) {
            return;
        }
        cancelBG();
        tv_tab_5.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_line_5.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        line_chart_line.setVisibility(View.VISIBLE);
        line_chart_with.setVisibility(View.GONE);
        type = "5";
        getReportDataDetails();
    }

    /**
     * Unlike tabs one to five, this has no early return for the already-selected case, so tapping
     * tab six again sends a new request; it also shows the multi-line chart instead of the
     * single-line one.
     */
    private void clickTab6() {
        cancelBG();
        tv_tab_6.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_line_6.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        line_chart_line.setVisibility(View.GONE);
        line_chart_with.setVisibility(View.VISIBLE);
        type = "6";
        getReportDataDetails();
    }

    /**
     * Loads the price statistics for the selected tab; type "6" returns one series per year.
     */
    private void getReportDataDetails() {
        // The parameters are built fresh on each call from the current coalId and type.
        Map<String, String> params = new HashMap<>();
        params.put("coalId", coalId);
        params.put("type", type);
        // Keeps the type this request was sent for, so that the reply can be compared with type as
        // it is when the reply arrives.
        final String requestType = type;
        CoalSubscribe.getReportDataDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" is handled; any other code leaves the charts and header as they
                // were.
                if ("0".equals(code) && requestType.equals(type)) {
                    // A reply is used only while the type sent with its request is still the
                    // current type. The clickTab methods must therefore assign type before
                    // calling this method.
                    if ("6".equals(type)) {
                        reportWithBeanList.clear();
                        // Arrays.toString wraps the strings in brackets and joins them with ", ",
                        // so if each element is one JSON object, {"{a}", "{b}"} becomes "[{a},
                        // {b}]", a JSON array parsed into one ReportWithBean per series.
                        reportWithBeanList = JSON.parseArray(Arrays.toString(data), ReportWithBean.class);
                        if (reportWithBeanList != null && reportWithBeanList.size() > 0) {
                            // A series without a statistics list is read as an empty one, because
                            // the header, the chart manager and its marker read every series' list.
                            for (ReportWithBean reportWithBean : reportWithBeanList) {
                                if (reportWithBean.getCoalStatisticalDtos() == null) {
                                    reportWithBean.setCoalStatisticalDtos(new ArrayList<>());
                                }
                            }
                            // The header defaults to the last point of the last series and falls
                            // back to the last point of the series before it. Example: series
                            // holding 12, 12 and 0 points give point 12 of the second series; if
                            // both of the last two series are empty, reportBean keeps its previous
                            // value.
                            List<ReportBean> coalStatisticalDtos = reportWithBeanList.get(reportWithBeanList.size() - 1).getCoalStatisticalDtos();
                            if (coalStatisticalDtos.size() > 0) {
                                reportBean = coalStatisticalDtos.get(coalStatisticalDtos.size() - 1);
                            } else if (reportWithBeanList.size() > 1) {
                                List<ReportBean> coalStatisticalDtos1 = reportWithBeanList.get(reportWithBeanList.size() - 2).getCoalStatisticalDtos();
                                if (coalStatisticalDtos1.size() > 0) {
                                    reportBean = coalStatisticalDtos1.get(coalStatisticalDtos1.size() - 1);
                                }
                            }
                        }
                        // The chart is given a fixed label string and this reply's series.
                        lineChartWithManager = new ReportLineChartWithManager(mContext, line_chart_with, "价格");
                        lineChartWithManager.setData(reportWithBeanList);
                        lineChartWithManager.setReportWithClickListener(new ReportLineChartWithManager.ReportWithClickListener() {
                            @Override
                            public void clickXY(int position, int index) {
                                LogUtil.e("lineChartWithManager   position---" + position);
                                LogUtil.e("lineChartWithManager   position---" + index);
                                if (reportWithBeanList != null && reportWithBeanList.size() > 0) {
                                    // index selects the series and position selects the point
                                    // inside that series.
                                    reportBean = reportWithBeanList.get(index).getCoalStatisticalDtos().get(position);
                                    setData();
                                }
                            }
                        });
                        // The legend has three slots, so only the first three series are named;
                        // each one's getColor must be a string Color.parseColor accepts, such as
                        // "#RRGGBB", or it throws IllegalArgumentException.
                        if (reportWithBeanList.size() > 0) {
                            tv_legend_c1.setBackgroundColor(Color.parseColor(reportWithBeanList.get(0).getColor()));
                            tv_legend_t1.setText(reportWithBeanList.get(0).getYear());
                        }
                        if (reportWithBeanList.size() > 1) {
                            tv_legend_c2.setBackgroundColor(Color.parseColor(reportWithBeanList.get(1).getColor()));
                            tv_legend_t2.setText(reportWithBeanList.get(1).getYear());
                        }
                        if (reportWithBeanList.size() > 2) {
                            tv_legend_c3.setBackgroundColor(Color.parseColor(reportWithBeanList.get(2).getColor()));
                            tv_legend_t3.setText(reportWithBeanList.get(2).getYear());
                        }
                        // Fills the header from the point chosen above.
                        setData();
                    } else {
                        // Tabs one to five expect a single JSON object in data[0] that holds the
                        // point list together with bigPrice and smallPrice.
                        JSONObject obj = JSON.parseObject(data[0]);
                        ReportWithBean reportWithBean = JSON.toJavaObject(obj, ReportWithBean.class);
                        // The null check is needed because the previous reply may have set
                        // reportBeanList to null through getCoalStatisticalDtos.
                        if (reportBeanList != null) {
                            reportBeanList.clear();
                        }
                        reportBeanList = reportWithBean.getCoalStatisticalDtos();
                        // The chart, its manager and reportBean are rebuilt only when the reply
                        // has points, so an empty or missing list leaves the previous load's chart
                        // and header in place.
                        if (reportBeanList != null && reportBeanList.size() > 0) {
                            reportBean = reportBeanList.get(reportBeanList.size() - 1);
                            lineChartLineManager = new ReportLineChartLineManager(mContext, line_chart_line, "价格");
                            // The reply's bigPrice and smallPrice are passed to the manager
                            // together with the points.
                            lineChartLineManager.setData(reportBeanList, reportWithBean.getBigPrice(), reportWithBean.getSmallPrice());
                            lineChartLineManager.setReportLineClickListener(new ReportLineChartLineManager.ReportLineClickListener() {
                                @Override
                                public void clickXY(int position) {
                                    // position indexes reportBeanList as it stands when the tap
                                    // happens.
                                    if (reportBeanList != null && reportBeanList.size() > 0) {
                                        reportBean = reportBeanList.get(position);
                                        setData();
                                    }
                                }
                            });
                            setData();
                        }
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    private void setData() {
        // Nothing is shown until a point has been chosen by a reply or a chart tap.
        if (reportBean == null) {
            return;
        }
        reportBean.getCoalName();
        reportBean.getMineMouthName();
        String nowPrice = reportBean.getNowPrice();
        String riseAndFall = reportBean.getRiseAndFall();
        String riseAndFallPercent = reportBean.getRiseAndFallPercent();
        String priceDate = reportBean.getPriceDate();
        String stageiaPrice = reportBean.getStageiaPrice();
        String ringThan = reportBean.getRingThan();
        String ringThanPercent = reportBean.getRingThanPercent();
        String lastYearPrice = reportBean.getLastYearPrice();
        String sameThan = reportBean.getSameThan();
        String sameThanPercent = reportBean.getSameThanPercent();

        tv_current_price.setText(nowPrice);
        tv_price_range.setText(riseAndFall);
        tv_price_rate.setText(riseAndFallPercent);
        // The point's date is shown after a fixed label prefix.
        tv_time.setText("更新时间:" + priceDate);
        tv_still_price.setText(stageiaPrice);
        tv_still_range.setText(ringThan);
        tv_still_rate.setText(ringThanPercent);
        tv_with_price.setText(lastYearPrice);
        tv_with_range.setText(sameThan);
        tv_with_rate.setText(sameThanPercent);

        // Each row's color comes from its change text through StringUtil.getColorByString, and the
        // result is used as a color resource id, so the price, change and rate of one row always
        // share a color.
        int now_color = StringUtil.getColorByString(riseAndFall);
        int still_color = StringUtil.getColorByString(ringThan);
        int with_color = StringUtil.getColorByString(sameThan);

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
}
