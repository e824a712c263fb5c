/*
 * Base activity that fixes the order of setup steps in onCreate. The steps run as tag,
 * intent-parameter hook, status bar, layout, context, listener list, the subclass's main, listener
 * onCreate, and then the map view. Each later lifecycle callback calls super first and then
 * forwards the event to every registered LifeCycleListener. The list is cleared and set to null in
 * onDestroy, and null checks keep any later dispatch from failing.
 */
package com.melrovio.bmt.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.amap.api.maps.MapView;
import com.melrovio.bmt.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    protected String mTag;
    protected Context mContext;
    /**
     * Created just before main runs, so listeners can be added from main onward. Adding one in
     * getInentParams would hit a null list. Listeners added in main still receive onCreate,
     * because dispatch comes after main returns.
     */
    protected List<LifeCycleListener> mLifeCycleListeners;
    /**
     * A subclass has to assign this in main for mapViewCreate to pass savedInstanceState to it.
     * Only onCreate is forwarded to the MapView here.
     */
    protected MapView mapView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = this.getClass().getSimpleName();
        // Runs before setContentView, so views are not available yet in this hook.
        getInentParams();
        // Window flags are set before the content view is attached.
        setStatusBar();
        setContentView(getLayoutId());
        mContext = this;
        mLifeCycleListeners = new ArrayList<>();
        main(savedInstanceState);
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onCreate();
            }
        }
        mapViewCreate(savedInstanceState);
    }

    protected void getInentParams() {

    }


    /**
     * The default implementation calls the no-argument main, so a subclass can override whichever
     * form it needs.
     */
    protected void main(Bundle savedInstanceState) {
        main();
    }

    protected void main() {

    }


    /**
     * Runs last in onCreate, after main has had the chance to set mapView.
     */
    protected void mapViewCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }


    protected abstract int getLayoutId();

    /**
     * 是否白色状态栏
     *
     * @return 返回true,那么状态栏字体为白色，否则为黑色
     */
    protected boolean isStatusBarWhite() {
        return false;
    }

    /**
     * Only on API 21 and above: the content is laid out behind a transparent status bar. The
     * light-status-bar flag, which gives dark icons, is added only when isStatusBarWhite returns
     * false.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (isStatusBarWhite()) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 0 is ARGB with alpha 0, which makes the bar fully transparent.
            window.setStatusBarColor(0);
        }
    }


    @Override
    protected void onDestroy() {
        // Listeners are told before super.onDestroy runs. The list is then dropped, so every later
        // dispatch is skipped by the null checks.
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onDestroy();
            }
            mLifeCycleListeners.clear();
            mLifeCycleListeners = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onStart();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onReStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onStop();
            }
        }
    }


}
