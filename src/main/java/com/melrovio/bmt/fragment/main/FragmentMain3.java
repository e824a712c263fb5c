/*
 * Shows a set of entry tiles and turns a tap on one into starting another screen. The targets are
 * a multi-point map, a single map activity launched with a different "type" extra per tile, a
 * real-time coal price screen and a help screen. initView looks up each tile and registers this
 * fragment as its click listener. Every tap therefore ends in onClick, which picks the target by
 * the view's id.
 */
package com.melrovio.bmt.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.help.HelpCoreActivity;
import com.melrovio.bmt.activity.map.MapMultiPointActivity;
import com.melrovio.bmt.activity.map.MapMultiPointManyActivity;
import com.melrovio.bmt.activity.report.RealCoalPriceActivity;
import com.melrovio.bmt.utils.Utils;

/**
 * Fragment - 地图与煤价入口
 * <p/>
 */

public class FragmentMain3 extends Fragment implements View.OnClickListener {
    private static final String TAG = FragmentMain3.class.getName();
    private View view;
    private Context mContext;
    /**
     * Looked up once in initView. The fields are kept so the tiles' click listeners can be set.
     */
    private LinearLayout ll_map, ll_agent, ll_mine,
            ll_transport, ll_coal_price, ll_transport_price, ll_service, ll_call, ll_help;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_3, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is inflated before initView searches it.
        mContext = getContext();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Each id must exist in fragment_main_3. Otherwise findViewById returns null and the
        // setOnClickListener call below throws.
        ll_map = (LinearLayout) view.findViewById(R.id.ll_map);
        ll_mine = (LinearLayout) view.findViewById(R.id.ll_mine);
        ll_agent = (LinearLayout) view.findViewById(R.id.ll_agent);
        ll_transport = (LinearLayout) view.findViewById(R.id.ll_transport);
        ll_coal_price = (LinearLayout) view.findViewById(R.id.ll_coal_price);
        ll_transport_price = (LinearLayout) view.findViewById(R.id.ll_transport_price);
        ll_service = (LinearLayout) view.findViewById(R.id.ll_service);
        ll_call = (LinearLayout) view.findViewById(R.id.ll_call);
        ll_help = (LinearLayout) view.findViewById(R.id.ll_help);

        // All tiles share this fragment as their listener, so adding a tile means setting its
        // listener here and adding a case in onClick.
        ll_map.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        ll_agent.setOnClickListener(this);
        ll_transport.setOnClickListener(this);
        ll_coal_price.setOnClickListener(this);
        ll_transport_price.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        ll_help.setOnClickListener(this);
    }

    private void initData() {
    }

    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        // Taps for which Utils.isFastClick() returns false are dropped before the switch, so they
        // start nothing.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_map:
                // The full map starts with no extras.
                Intent intent = new Intent(mContext, MapMultiPointManyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_mine:
                // The mine, agent and transport tiles open the same MapMultiPointActivity and
                // differ only in the "type" extra, which is "2", "1" and "3" respectively.
                Intent intent_mine = new Intent(mContext, MapMultiPointActivity.class);
                intent_mine.putExtra("type", "2");
                startActivity(intent_mine);
                break;
            case R.id.ll_agent:
                Intent intent_agent = new Intent(mContext, MapMultiPointActivity.class);
                intent_agent.putExtra("type", "1");
                startActivity(intent_agent);
                break;
            case R.id.ll_transport:
                Intent intent_transport = new Intent(mContext, MapMultiPointActivity.class);
                intent_transport.putExtra("type", "3");
                startActivity(intent_transport);
                break;
            case R.id.ll_coal_price:
                // The coal price and help screens start without extras.
                Intent intent_coal_price = new Intent(mContext, RealCoalPriceActivity.class);
                startActivity(intent_coal_price);
                break;
            case R.id.ll_transport_price:
                break;
            case R.id.ll_service:
                break;
            case R.id.ll_help:
                Intent intent_help = new Intent(mContext, HelpCoreActivity.class);
                startActivity(intent_help);
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
