/*
 * Shows a paged list of audio headlines fetched through SystemSubscribe and plays a tapped entry
 * on the shared ManagedMediaPlayer, with a card that shows the title, a rotating cover, a
 * play/pause button and elapsed/total time. onActivityCreated runs initView, initData and
 * initListener in that order, because initData needs the views and initListener needs the adapter
 * that initData creates. Refresh sets page to 0 and load-more raises it; getHeadlineList replaces
 * the list for page 0 and appends for later pages. The item click handler and the card buttons
 * share curr_position and isPlay to choose between starting a new track and toggling the current
 * one. A Handler reposts itself every second to refresh the time text until onDestroy clears it.
 */
package com.melrovio.bmt.fragment.headline;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.headline.HeadlineAudioRVAdapter;
import com.melrovio.bmt.audio.ManagedMediaPlayer;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.HeadlineBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.DateUtils;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热点-音频
 */
public class HeadlineAudioFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = HeadlineAudioFragment.class.getName();
    /**
     * Zero-based page index sent with each request; a reply to page 0 clears the list before
     * adding the results.
     */
    private int page = 0;
    private Context mContext;
    private View view;
    private RecyclerView rv;
    private RefreshLayout refreshLayout;
    /**
     * Set by onRefresh and onLoadMore and cleared by the reply, so that only the spinner that was
     * started gets finished.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    private CardView card_view;
    private ImageView iv_close;
    private ImageView iv_img;
    private ImageView iv_play;
    private TextView tv_title, tv_time;
    private List<HeadlineBean> list;
    private HeadlineAudioRVAdapter adapter;
    /**
     * Shared instance from ManagedMediaPlayer.getInstance(); onDestroy releases it and sets it to
     * null, which also ends the progress loop.
     */
    private ManagedMediaPlayer mediaPlayer;
    /**
     * Whether playback counts as running; it picks the icon and whether a toggle calls pause or
     * start.
     */
    private boolean isPlay;
    /**
     * Adapter position of the last tapped row. It starts at -1, which no row has, so the first tap
     * always takes the new-track branch.
     */
    private int curr_position = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up the child views from it later, in
        // onActivityCreated.
        view = inflater.inflate(R.layout.fragment_headline_audio, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getContext() is read here, after the fragment is attached, and is used by every later
        // setup step.
        mContext = getContext();
        initView();
        initData();
        initListener();

    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        card_view = view.findViewById(R.id.card_view);
        iv_close = view.findViewById(R.id.iv_close);
        iv_img = view.findViewById(R.id.iv_img);
        iv_play = view.findViewById(R.id.iv_play);
        tv_title = view.findViewById(R.id.tv_title);
        tv_time = view.findViewById(R.id.tv_time);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.theme));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Both card buttons go to onClick, which dispatches on the view id.
        iv_close.setOnClickListener(this);
        iv_play.setOnClickListener(this);
    }

    private void initData() {
        mediaPlayer = ManagedMediaPlayer.getInstance();
        list = new ArrayList<>();
        // The adapter holds this same list instance; getHeadlineList changes the list in place and
        // then calls notifyDataSetChanged.
        adapter = new HeadlineAudioRVAdapter(mContext, list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        // First request, for page 0.
        getHeadlineList();

        Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // The cover starts rotating once at setup, whether or not anything is playing.
        iv_img.startAnimation(rotateAnimation);
    }

    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!Utils.isFastClick()) { // 防抖动
                    return;
                }
                // Only clicks on R.id.iv are handled; any other view id falls through the switch
                // and is ignored.
                int viewId = itemView.getId();
                switch (viewId) {
                    case R.id.iv:
                        // A different row starts a new track; the same row toggles the current
                        // one.
                        if (position != curr_position) {
                            HeadlineBean bean = list.get(position);
                            tv_title.setText(bean.getTitle());
                            Glide.with(mContext).load(bean.getImage()).placeholder(R.mipmap.ic_launcher).into(iv_img);

                            String videoUrl = list.get(position).getUrl();
                            // With an empty URL the method returns before curr_position is set, so
                            // tapping that row again enters this branch again.
                            if (TextUtils.isEmpty(videoUrl)) {
                                ToastUtil.show("地址为空");
                                return;
                            }

                            LogUtil.e(videoUrl);
                            mediaPlayer.play(videoUrl);
                            isPlay = true;
                            card_view.setVisibility(View.VISIBLE);
                            iv_play.setImageResource(R.mipmap.icon_broadcast_suspend_1);
                            adapter.setItemChecked(position);

                            // The handler is null after onDestroy. Pending ticks are removed
                            // before one immediate tick is sent, so only one update loop runs at a
                            // time.
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);// 清空所有回调和消息
                                handler.obtainMessage(); // 从全局的Message池中返回一个msg实例，避免重复创建消息，节省资源
                                handler.sendEmptyMessage(100);
                            }
                        } else {
                            // The same row acts like the card's play button. The card is also made
                            // visible here, because iv_close may have hidden it.
                            if (isPlay) {
                                mediaPlayer.pause();
                                isPlay = false;
                                iv_play.setImageResource(R.mipmap.icon_broadcast_play_1);
                            } else {
                                mediaPlayer.start();
                                isPlay = true;
                                card_view.setVisibility(View.VISIBLE);
                                iv_play.setImageResource(R.mipmap.icon_broadcast_suspend_1);
                            }
                            adapter.setItemChecked(position);
                        }
                        // Recorded after either branch, so the next tap on this row toggles the
                        // track instead of restarting it.
                        curr_position = position;
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) { // 防抖动
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.iv_close:
                // Close pauses and hides the card but keeps curr_position, so tapping the same row
                // later resumes the track with start().
                mediaPlayer.pause();
                // The adapter is only updated when the track was playing.
                if (isPlay) {
                    adapter.setItemChecked(curr_position);
                }
                isPlay = false;
                card_view.setVisibility(View.GONE);
                break;

            case R.id.iv_play:
                // Toggles the track like a second tap on its row, but leaves the card as it is.
                if (isPlay) {
                    mediaPlayer.pause();
                    isPlay = false;
                    iv_play.setImageResource(R.mipmap.icon_broadcast_play_1);
                } else {
                    mediaPlayer.start();
                    isPlay = true;
                    iv_play.setImageResource(R.mipmap.icon_broadcast_suspend_1);
                }
                adapter.setItemChecked(curr_position);
                break;
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtil.e("下拉刷新了");
        // A refresh always asks for page 0, so its reply replaces the whole list.
        page = 0;
        isRefresh = true;
        getHeadlineList();
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Incremented before the request is sent. A failed or refused reply takes it back unless
        // a refresh has since reset it, so the next load-more asks for the same page again.
        page++;
        getHeadlineList();
    }

    /**
     * 获取播放的位置
     *
     * @return
     */
    private long getCurrentPosition() {
        // Returns 0 after onDestroy has set the player to null.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 获取音频集数据
     */
    private void getHeadlineList() {
        // The requested page is captured so that the reply can tell whether page still matches it.
        // For example, a load-more asks for page 2, a refresh then resets page to 0, and when page
        // 2 fails the check 0 == 2 is false, so page stays 0.
        final int requestPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Fixed page size of 10. The status value is 130 here and 128 in HeadlineLawFragment.
        params.put("size", "10");
        params.put("status", "130");
        SystemSubscribe.getHeadlineList(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Code "0" counts as success. Arrays.toString joins the element strings as "[a,
                // b]", and that text is parsed as a JSON array, so each element must be the JSON
                // text of one HeadlineBean.
                if ("0".equals(code)) {
                    if (requestPage == 0) {
                        list.clear();
                    }
                    list.addAll(JSON.parseArray(Arrays.toString(data), HeadlineBean.class));
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 0 && page == requestPage) {
                    page--;
                }

                // The spinners are finished whatever the code, so the layout never stays in its
                // loading state after a reply.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }

                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                }


            }

            @Override
            public void onFault(String errorMsg) {
                // A transport failure takes back the increment under the same condition as a
                // refused reply.
                if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                }

                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                    isLoadMore = false;
                }
            }

        }));
    }

    /**
     * 播放进度
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick reads the position and duration in milliseconds and shows both in whole
            // seconds. For example, 65432 ms becomes 65 seconds before DateUtils.getHms00 formats
            // it. The next tick is then posted 1000 ms later.
            if (mediaPlayer != null) {
                // 当前播放的位置
                long currentPosition = getCurrentPosition();
                // 总时长
                int duration = mediaPlayer.getDuration();
                LogUtil.e(TAG, "currentPosition==" + currentPosition);
                LogUtil.e(TAG, "duration==" + duration);
                tv_time.setText(DateUtils.getHms00((int) (currentPosition / 1000)) + "/" + DateUtils.getHms00(duration / 1000));

                handler.sendEmptyMessageDelayed(100, 1000);
            }
            // Returning false lets the Handler handle the message itself as well; since the
            // Handler has no handleMessage override shown, nothing more happens.
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before it is set to null, so a later tick does not reach a
        // released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (handler != null) {
            // Pending progress ticks are removed first, so none runs after the handler field is
            // set to null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
