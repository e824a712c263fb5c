/*
 * Stand-in for the pull-to-refresh library's SmartRefreshLayout (the library can't be had here):
 * a container named in layouts around one scrolling child. Pulled down at the top of the child and
 * released past the header's height it runs the refresh listener and holds the header out until
 * finishRefresh; pulled up at the end the same way it runs the load-more listener until
 * finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private View content;
    private BezierRadarHeader header;
    private BallPulseFooter footer;
    private int[] primaryColors;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final int headerHeight;
    private final int footerHeight;
    private int state = IDLE;
    private boolean dragging;
    private float downX, downY;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (100 * density);
        footerHeight = (int) (60 * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child becomes the content, and any later child is never measured or
            // laid out; the library also accepts a header and a footer among up to three children
            // declared in XML.
            content = getChildAt(0);
        }
    }

    @Override
    public void setRefreshHeader(BezierRadarHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header);
        applyColors();
    }

    @Override
    public void setRefreshFooter(BallPulseFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer);
        applyColors();
    }

    @Override
    public void setPrimaryColors(int... colors) {
        primaryColors = colors;
        applyColors();
    }

    private void applyColors() {
        if (primaryColors == null) return;
        if (header != null) header.setPrimaryColors(primaryColors);
        if (footer != null) footer.setPrimaryColors(primaryColors);
    }

    /**
     * This setter and the others here return nothing, while the library's versions return the
     * layout so calls can be chained.
     */
    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Setting a listener leaves load more off here, so setEnableLoadMore(true) is still
        // needed; the library turns load more on when a load-more listener is set, unless it was
        // switched off by hand.
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = content.getMeasuredHeight();
            }
        }
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (header != null) {
            header.measure(exactWidth, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            footer.measure(exactWidth, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        // Header and footer wait just outside the layout's edges; applyOffset slides them in.
        if (header != null) {
            header.layout(0, -headerHeight, width, 0);
        }
        if (footer != null) {
            footer.layout(0, height, width, height + footerHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = startsDrag(ev);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsDrag(ev);
                }
                if (dragging) {
                    float dy = (ev.getY() - downY) / 2;
                    setOffset(dy > 0 ? Math.min(dy, headerHeight * 2) : Math.max(dy, -footerHeight * 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A mainly vertical move past the touch slop starts a pull: downwards when refreshing is on
     * and the list is at its top, upwards when loading more is on and the list is at its end.
     */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (state != IDLE || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        View scrolling = findScrollingView(content);
        if (dy > 0) {
            return enableRefresh && (scrolling == null || !scrolling.canScrollVertically(-1));
        }
        return enableLoadMore && (scrolling == null || !scrolling.canScrollVertically(1));
    }

    private View findScrollingView(View view) {
        if (view == null || view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void release() {
        if (offset >= headerHeight) {
            state = REFRESHING;
            animateTo(headerHeight);
            if (refreshListener != null) refreshListener.onRefresh(this);
        } else if (offset <= -footerHeight) {
            state = LOADING;
            animateTo(-footerHeight);
            if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        if (content != null) content.setTranslationY(value);
        if (header != null) {
            header.setTranslationY(Math.max(0, value));
            header.invalidate();
        }
        if (footer != null) {
            footer.setTranslationY(Math.min(0, value));
            if (footer.getSpinnerStyle() == SpinnerStyle.Scale) {
                footer.setPivotY(0);
                footer.setScaleY(Math.min(1, -Math.min(0, value) / footerHeight));
            }
        }
    }
}
