/*
 * Shows one coal type's price trend as a line chart, with three tabs: a month chosen in a picker
 * (type "1"), a quarter view (type "2") and a year view (type "3"). Each tab handler restyles the
 * three tabs, sets the caption in tv_desc and calls getCoalPriceTrend. That method records what it
 * asked for, posts it with the coal id, and on success redraws mLineChart from the returned price
 * entries. Views and dates are set up in onActivityCreated, which runs before onResume sends the
 * first request. pick_time and curr_time are year-month strings that showPickerView splits at "-".
 */
package com.melrovio.bmt.fragment.coal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.CoalPriceEntryBean;
import com.melrovio.bmt.bean.CoalPriceTrendBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CoalSubscribe;
import com.melrovio.bmt.manager.DynamicLineChartManager;
import com.melrovio.bmt.utils.DateUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 煤种价格趋势 --》Fragment
 */
public class MinePriceTrendFragment extends Fragment implements View.OnClickListener {

    /**
     * Used only by the log line in the picker callback.
     */
    private static final String TAG = MinePriceTrendFragment.class.getName();
    private String coal_id;
    private Context mContext;
    private View view;

    private RelativeLayout rl_month;
    private TextView tv_month;
    private TextView tv_quarter;
    private TextView tv_year;

    private TextView tv_desc;
    private TextView tv_unit;
    private LineChart mLineChart;

    /**
     * Replaced by a new manager on every successful response, each one wrapping the same
     * mLineChart.
     */
    private DynamicLineChartManager lineChartManager;

    /**
     * The month last chosen in the picker, so the picker reopens on it; it is also the date sent
     * for a month query.
     */
    private String pick_time;
    /**
     * The month when initData ran; it bounds the picker range and is the date sent for quarter and
     * year queries.
     */
    private String curr_time;
    // The date and type of the last query, which a resume asks for again.
    private String query_time;
    private String query_type = "1";

    /**
     * Holds the last parsed response; each success overwrites it.
     */
    private CoalPriceTrendBean coalPriceTrendBean;

    public MinePriceTrendFragment() {
    }

    /**
     * coal_id is kept in the arguments too, so a fragment that the system recreates through the
     * empty constructor reads it back in onCreate. When it is null or empty, the request leaves out
     * coalId.
     */
    public MinePriceTrendFragment(String coal_id) {
        this.coal_id = coal_id;
        Bundle bundle = new Bundle();
        bundle.putString("coal_id", coal_id);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            coal_id = getArguments().getString("coal_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine_price_trend, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initView();
        // initData sets query_time to the current month here, so the request that onResume makes
        // next has a date.
        initData();
        initListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks again for the month or tab chosen last, so the chart matches the
        // highlighted tab; at first that is the current month's prices (type "1").
        getCoalPriceTrend(query_time, query_type);
    }

    /**
     * 找到对应的控件
     */
    private void initView() {
        rl_month = view.findViewById(R.id.rl_month);
        tv_month = view.findViewById(R.id.tv_month);
        tv_quarter = view.findViewById(R.id.tv_quarter);
        tv_year = view.findViewById(R.id.tv_year);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_unit = view.findViewById(R.id.tv_unit);
        mLineChart = view.findViewById(R.id.lineChart);
        rl_month.setOnClickListener(this);
        tv_quarter.setOnClickListener(this);
        tv_year.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Date currentDate = new Date();
        // Both fields start at the same month. pick_time then follows the picker, while curr_time
        // is set only here.
        pick_time = DateUtils.get4yM(currentDate);
        curr_time = DateUtils.get4yM(currentDate);
        query_time = curr_time;
    }

    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // A click goes through only when Utils.isFastClick() returns true; otherwise the tap does
        // nothing.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_month:
                clickMonthQuery();
                break;
            case R.id.tv_quarter:
                clickQuarterQuery();
                break;
            case R.id.tv_year:
                clickYearQuery();
                break;
        }
    }


    /**
     * 获取煤种价格趋势
     */
    private void getCoalPriceTrend(String date, String type) {
        // Stored before the request is sent, so a later resume repeats this query even if it
        // failed.
        query_time = date;
        query_type = type;
        // A null or empty date or type is left out of the map rather than sent blank.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(coal_id)) {
            params.put("coalId", coal_id);
        }
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        CoalSubscribe.getCoalPriceTrend(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" counts as success. Any other code, or a fault, leaves the last
                // chart on screen and shows the failure.
                if ("0".equals(code)) {
                    // The payload is the first element of data, parsed as one JSON object.
                    JSONObject obj = JSON.parseObject(data[0]);
                    coalPriceTrendBean = JSON.toJavaObject(obj, CoalPriceTrendBean.class);
                    // getDates() is copied into a new list, which is what the chart manager
                    // receives.
                    List<CoalPriceEntryBean> beans = new ArrayList<>(coalPriceTrendBean.getDates());
                    // Each success builds a new manager labelled "价格" on the same chart and passes
                    // it all entries in one addEntry call.
                    lineChartManager = new DynamicLineChartManager(mContext,mLineChart,"价格");
                    lineChartManager.addEntry(beans);
                } else {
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
     * 时间选择器
     */
    private void showPickerView() {
        // Year and month come from the parts before and after "-"; Calendar months count from
        // zero, hence the minus one, and every date is pinned to day 1.
        String[] textTimes = pick_time.split("-");
        String[] curr_times = curr_time.split("-");
        Calendar calendar = Calendar.getInstance();
        Calendar startC = Calendar.getInstance();
        Calendar endC = Calendar.getInstance();
        calendar.set(Integer.parseInt(textTimes[0]), Integer.parseInt(textTimes[1]) - 1, 1);
        // The range starts at the same month one year earlier and ends at the current month: with
        // curr_time at month 5 of year Y, the picker spans month 5 of Y-1 through month 5 of Y and
        // opens on pick_time.
        startC.set(Integer.parseInt(curr_times[0]) - 1, Integer.parseInt(curr_times[1]) - 1, 1);
        endC.set(Integer.parseInt(curr_times[0]), Integer.parseInt(curr_times[1]) - 1, 1);
        TimePickerView pvTime;
        // The flags passed to setType show only the year and month wheels, so a pick carries no
        // day or time.
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.e(TAG, "############onTimeSelect: " + DateUtils.get4yM(date));
                // The chosen month is kept for the next opening and shown on the month tab.
                pick_time = DateUtils.get4yM(date);
                tv_month.setText(pick_time);
                rl_month.setBackgroundResource(R.drawable.shape_20_theme);
                tv_quarter.setBackgroundResource(R.drawable.shape_20_gray8);
                tv_year.setBackgroundResource(R.drawable.shape_20_gray8);
                tv_month.setTextColor(getResources().getColor(R.color.white));
                tv_quarter.setTextColor(getResources().getColor(R.color.theme_gray));
                tv_year.setTextColor(getResources().getColor(R.color.theme_gray));
                tv_desc.setText("月份价格调整");
                // Sends only after a month is picked; this styling mirrors clickQuarterQuery and
                // clickYearQuery.
                getCoalPriceTrend(pick_time, "1");
            }
        }).setRangDate(startC, endC)
                .setDate(calendar)
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        pvTime.show();
    }

    /**
     * Tapping the month tab sends no request by itself; the query goes out only from the picker's
     * select callback.
     */
    private void clickMonthQuery() {
        //选择月份查询
        showPickerView();
    }

    private void clickQuarterQuery() {
        //查询季度价格
        rl_month.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_quarter.setBackgroundResource(R.drawable.shape_20_theme);
        tv_year.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_month.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_quarter.setTextColor(getResources().getColor(R.color.white));
        tv_year.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_desc.setText("季度平均价格");
        // Quarter and year queries always use curr_time, never the month last picked, even though
        // tv_month keeps showing that pick.
        getCoalPriceTrend(curr_time, "2");
    }

    private void clickYearQuery() {
        //查询年度价格
        rl_month.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_quarter.setBackgroundResource(R.drawable.shape_20_gray8);
        tv_year.setBackgroundResource(R.drawable.shape_20_theme);
        tv_month.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_quarter.setTextColor(getResources().getColor(R.color.theme_gray));
        tv_year.setTextColor(getResources().getColor(R.color.white));
        tv_desc.setText("全年价格调整");
        getCoalPriceTrend(curr_time, "3");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
