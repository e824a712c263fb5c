/*
 * Shows the price details of one coal entry, whose id arrives as the "coalId" intent extra, as a
 * header of current, period-on-period and year-on-year figures above a chart. Each of six tabs
 * sets the shared type field and calls getReportDataDetails, which sends coalId and type to the
 * server. Tabs 1 to 5 show one series in the line chart; tab 6 shows several series in the
 * comparison chart with up to three legend entries. The response handler picks a point into
 * reportBean, and setData copies it into the header; tapping a chart point replaces reportBean and
 * calls setData again.
 */
package com.melrovio.bmt.activity.report;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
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
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity holding the views, the selected tab and the last parsed series; getLayoutId and main
 * are its overrides of BaseActivity, which also supplies mContext.
 */
public class ReportDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title, tv_price_range, tv_current_price, tv_price_rate, tv_time, tv_still_price, tv_still_range, tv_still_rate;
    private TextView tv_with_price, tv_with_range, tv_with_rate;
    private ImageView iv_screen;
    private TextView tv_tab_1, tv_tab_2, tv_tab_3, tv_tab_4, tv_tab_5, tv_tab_6;
    private TextView tv_line_1, tv_line_2, tv_line_3, tv_line_4, tv_line_5, tv_line_6;
    private TextView tv_legend_c1, tv_legend_t1, tv_legend_c2, tv_legend_t2, tv_legend_c3, tv_legend_t3;
    private LineChart line_chart_line, line_chart_with;

    /**
     * Id read from the intent in initData; it is sent with every request and handed on to the
     * landscape activity.
     */
    private String coalId;

    /**
     * Selected tab, sent as the request's type parameter: "1" to "6" for the six tabs. It starts
     * at "0", which matches no tab, so the first clickTab1 call is not stopped by its same-tab
     * guard.
     */
    private String type = "0";

    /**
     * Series of the last response: reportBeanList for tabs 1 to 5 and reportWithBeanList for tab
     * 6, one entry per series. Both are replaced on each response and read later by the chart
     * click listeners.
     */
    private List<ReportBean> reportBeanList;
    private List<ReportWithBean> reportWithBeanList;

    /**
     * Point whose figures setData shows. Each response and each chart tap sets it, and a response
     * with no point to offer leaves it unchanged, so the header may still show an earlier point.
     */
    private ReportBean reportBean;

    /**
     * Both managers are rebuilt on every successful response, each bound to its own chart view.
     */
    private ReportLineChartLineManager lineChartLineManager;
    private ReportLineChartWithManager lineChartWithManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_details;
    }

    /**
     * initView must run first, because initData calls clickTab1, which colours the tabs and
     * toggles the charts that initView looks up.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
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
        iv_screen = findViewById(R.id.iv_screen);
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
        // This activity is the one listener for the back button, the landscape button and all six
        // tabs; onClick tells them apart by view id.
        rl_back.setOnClickListener(this);
        iv_screen.setOnClickListener(this);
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
        coalId = getIntent().getStringExtra("coalId");
        // Selecting the first tab also sends the first request, so the screen opens on tab 1's
        // data.
        clickTab1();
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // A click goes through only when Utils.isFastClick returns true; any other click is
        // dropped, including one on the back button.
        if (!Utils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_screen:
                //横屏看图
                Intent intent = new Intent(mContext, ReportDetailsLandscapeActivity.class);
                // The landscape screen receives only coalId, not the selected tab or the loaded
                // data.
                intent.putExtra("coalId", coalId);
                startActivity(intent);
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
     * Puts every tab in its unselected look: gray text, a transparent underline and all six legend
     * views hidden. Each clickTab method calls it first and then marks its own tab.
     */
    private void cancelBG() {
        tv_legend_c1.setVisibility(View.GONE);
        tv_legend_t1.setVisibility(View.GONE);
        tv_legend_c2.setVisibility(View.GONE);
        tv_legend_t2.setVisibility(View.GONE);
        tv_legend_c3.setVisibility(View.GONE);
        tv_legend_t3.setVisibility(View.GONE);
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

    /**
     * Tabs 1 to 5 share the same steps. Each returns if its tab is already selected, then resets
     * the tabs and colours its own tab and underline. It shows the single-series chart, hides the
     * comparison chart, stores its type and requests its data.
     */
    private void clickTab1() {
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
     * Unlike tabs 1 to 5, tab 6 has no same-tab guard, so tapping it again sends a new request.
     * All six legend views are shown here; the response hides those without a matching series.
     */
    private void clickTab6() {
        cancelBG();
        tv_legend_c1.setVisibility(View.VISIBLE);
        tv_legend_t1.setVisibility(View.VISIBLE);
        tv_legend_c2.setVisibility(View.VISIBLE);
        tv_legend_t2.setVisibility(View.VISIBLE);
        tv_legend_c3.setVisibility(View.VISIBLE);
        tv_legend_t3.setVisibility(View.VISIBLE);
        tv_tab_6.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        tv_line_6.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        line_chart_line.setVisibility(View.GONE);
        line_chart_with.setVisibility(View.VISIBLE);
        type = "6";
        getReportDataDetails();
    }

    private void getReportDataDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("coalId", coalId);
        params.put("type", type);
        // The callback runs later, after another tab may have changed the type field, so the type
        // this request was sent with is kept in a final local for the check below.
        final String requestType = type;
        CoalSubscribe.getReportDataDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if (!requestType.equals(type)) {
                    return;
                }
                // Only code "0" with at least one data string is parsed. Any other code, and code
                // "0" with null or empty data, shows the server message as a toast instead.
                if ("0".equals(code) && data != null && data.length > 0) {
                    // A response is ignored when type has changed since its request was sent,
                    // so the branch matches the tab that sent it.
                    if ("6".equals(type)) {
                        reportWithBeanList.clear();
                        // Arrays.toString joins the strings as "[a, b]", so two object strings A
                        // and B become the JSON array text "[A, B]", which is parsed into one
                        // ReportWithBean per series.
                        reportWithBeanList = JSON.parseArray(Arrays.toString(data), ReportWithBean.class);
                        if (reportWithBeanList != null && reportWithBeanList.size() > 0) {
                            // A series without a statistics list is read as an empty one, because
                            // the header, the chart manager and its marker read every series' list.
                            for (ReportWithBean reportWithBean : reportWithBeanList) {
                                if (reportWithBean.getCoalStatisticalDtos() == null) {
                                    reportWithBean.setCoalStatisticalDtos(new ArrayList<>());
                                }
                            }
                            // The header starts on the latest point: the last point of the last
                            // series or, when that series is empty, the last point of the series
                            // before it. Example: with series A of 12 points and series B of 0,
                            // reportBean becomes A's twelfth point. With both empty, reportBean
                            // keeps its previous value.
                            List<ReportBean> coalStatisticalDtos = reportWithBeanList.get(reportWithBeanList.size() - 1).getCoalStatisticalDtos();
                            if (coalStatisticalDtos.size() > 0) {
                                reportBean = coalStatisticalDtos.get(coalStatisticalDtos.size() - 1);
                            } else {
                                if (reportWithBeanList.size() > 1) {
                                    List<ReportBean> coalStatisticalDtos1 = reportWithBeanList.get(reportWithBeanList.size() - 2).getCoalStatisticalDtos();
                                    if (coalStatisticalDtos1.size() > 0) {
                                        reportBean = coalStatisticalDtos1.get(coalStatisticalDtos1.size() - 1);
                                    }
                                }
                            }
                        }

                        // A new manager is made for every response; it gets the same price label
                        // as the single-series chart and the full series list.
                        lineChartWithManager = new ReportLineChartWithManager(mContext, line_chart_with, "价格");
                        lineChartWithManager.setData(reportWithBeanList);
                        // The manager reports a tap as a series index and a point position within
                        // that series; that point becomes the header.
                        lineChartWithManager.setReportWithClickListener(new ReportLineChartWithManager.ReportWithClickListener() {
                            @Override
                            public void clickXY(int position, int index) {
                                LogUtil.e("lineChartWithManager   position---" + position);
                                LogUtil.e("lineChartWithManager   position---" + index);
                                if (reportWithBeanList != null && reportWithBeanList.size() > 0) {
                                    reportBean = reportWithBeanList.get(index).getCoalStatisticalDtos().get(position);
                                    setData();
                                }
                            }
                        });
                        // Legend slot n (1 to 3) shows the colour and year of series n-1 when that
                        // series exists and is hidden otherwise. For example, two series fill
                        // slots 1 and 2 and hide slot 3. A fourth or later series gets no slot.
                        // Color.parseColor throws IllegalArgumentException for a colour string it
                        // cannot parse.
                        if (reportWithBeanList.size() > 0) {
                            tv_legend_c1.setBackgroundColor(Color.parseColor(reportWithBeanList.get(0).getColor()));
                            tv_legend_t1.setText(reportWithBeanList.get(0).getYear());
                        } else {
                            tv_legend_c1.setVisibility(View.GONE);
                            tv_legend_t1.setVisibility(View.GONE);
                        }
                        if (reportWithBeanList.size() > 1) {
                            tv_legend_c2.setBackgroundColor(Color.parseColor(reportWithBeanList.get(1).getColor()));
                            tv_legend_t2.setText(reportWithBeanList.get(1).getYear());
                        } else {
                            tv_legend_c2.setVisibility(View.GONE);
                            tv_legend_t2.setVisibility(View.GONE);
                        }
                        if (reportWithBeanList.size() > 2) {
                            tv_legend_c3.setBackgroundColor(Color.parseColor(reportWithBeanList.get(2).getColor()));
                            tv_legend_t3.setText(reportWithBeanList.get(2).getYear());
                        } else {
                            tv_legend_c3.setVisibility(View.GONE);
                            tv_legend_t3.setVisibility(View.GONE);
                        }
                        // Fills the header from the point chosen above; if reportBean is still
                        // null, setData returns without changes.
                        setData();
                    } else {
                        // Tabs 1 to 5 read only the first data string, as one object. Its
                        // statistics list is the series, and its big and small price values go to
                        // the chart manager along with it.
                        JSONObject obj = JSON.parseObject(data[0]);
                        ReportWithBean reportWithBean = JSON.toJavaObject(obj, ReportWithBean.class);
                        if (reportBeanList != null) {
                            reportBeanList.clear();
                        }
                        // The cleared old list is replaced by the bean's own list, which may be
                        // null; the checks below cover both null and empty.
                        reportBeanList = reportWithBean.getCoalStatisticalDtos();
                        if (reportBeanList != null && reportBeanList.size() > 0) {
                            // The last point in the list goes into the header.
                            reportBean = reportBeanList.get(reportBeanList.size() - 1);
                            lineChartLineManager = new ReportLineChartLineManager(mContext, line_chart_line, "价格");
                            lineChartLineManager.setData(reportBeanList, reportWithBean.getBigPrice(), reportWithBean.getSmallPrice());
                            lineChartLineManager.setReportLineClickListener(new ReportLineChartLineManager.ReportLineClickListener() {
                                @Override
                                public void clickXY(int position) {
                                    if (reportBeanList != null && reportBeanList.size() > 0) {
                                        // position indexes reportBeanList, the list this response
                                        // stored and the chart was built from.
                                        reportBean = reportBeanList.get(position);
                                        setData();
                                    }
                                }
                            });
                            setData();
                        } else {
                            // With no points the header shows placeholders. The chart is still
                            // rebuilt from this response's empty or null list instead of keeping
                            // the previous manager.
                            setNullData();
                            lineChartLineManager = new ReportLineChartLineManager(mContext, line_chart_line, "价格");
                            lineChartLineManager.setData(reportBeanList, reportWithBean.getBigPrice(), reportWithBean.getSmallPrice());
                        }
                    }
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
     * Copies the twelve figures of reportBean into the header. The title is the mine-mouth name
     * value, a space and the coal name value, and the time line is a fixed prefix before the price
     * date. A null figure concatenated here appears as the text "null".
     */
    private void setData() {
        if (reportBean == null) {
            return;
        }
        String coalName = reportBean.getCoalName();
        String mineMouthName = reportBean.getMineMouthName();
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

        tv_title.setText(mineMouthName + " " + coalName);
        tv_current_price.setText(nowPrice);
        tv_price_range.setText(riseAndFall);
        tv_price_rate.setText(riseAndFallPercent);
        tv_time.setText("更新时间:" + priceDate);
        tv_still_price.setText(stageiaPrice);
        tv_still_range.setText(ringThan);
        tv_still_rate.setText(ringThanPercent);
        tv_with_price.setText(lastYearPrice);
        tv_with_range.setText(sameThan);
        tv_with_rate.setText(sameThanPercent);


        // Each group (current, period and same-year) uses one colour for its price, change and
        // percentage. StringUtil.getColorByString chooses it from that group's change string, and
        // the result is used as a colour resource id.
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

    /**
     * Header placeholders for a series without points: every figure becomes a dash. The three
     * groups take whatever colour getColorByString gives for an empty change string. tv_title is
     * not touched, so it keeps the last title shown.
     */
    private void setNullData() {
        tv_current_price.setText("—");
        tv_price_range.setText("—");
        tv_price_rate.setText("—");
        tv_time.setText("更新时间:—");
        tv_still_price.setText("—");
        tv_still_range.setText("—");
        tv_still_rate.setText("—");
        tv_with_price.setText("—");
        tv_with_range.setText("—");
        tv_with_rate.setText("—");


        int now_color = StringUtil.getColorByString("");
        int still_color = StringUtil.getColorByString("");
        int with_color = StringUtil.getColorByString("");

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
