/*
 * Shows a centred dialog that loads agreement HTML into a WebView, lets the user tick one
 * checkbox, and on confirm records the choice and opens CheckUserActivity for adding a vehicle
 * owner. It fetches its text with the same SystemSubscribe.addDriverOwnerTip request used by the
 * driver tip dialog. It differs only in the preference key and the intent extras it sends. The
 * request starts after the views are bound, because its callback writes to wb_content, and isShow
 * passes the checkbox state from the toggle to the confirm handler.
 */
package com.melrovio.bmt.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.comm.CheckUserActivity;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;

public class DialogCentreAddOwnerTip extends DialogFragment {
    private static final String TAG = DialogCentreAddOwnerTip.class.getName();
    private Context context;
    private WebView wb_content;
    private ImageView iv_show;
    private TextView tv_confirm;
    /**
     * False for each new instance; flipped by iv_show taps and read only in the confirm listener.
     */
    private boolean isShow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // Title removal must be requested before DialogFragment attaches the content view after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_centre_add_owner_tip, container, false);
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        // Must follow initView because the network callback loads into wb_content.
        initData();
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.CentreDialogStyle);
            //设置背景色透明
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);

                    WindowManager.LayoutParams params = window.getAttributes();
                    // For example, 720 by 1280 gives a window of 576 × 768 px (× 0.8 and × 0.6),
                    // with fractions truncated by the casts.
                    params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
                    params.height = (int) (ScreenUtils.getScreenHeight(context) * 0.6);

                    window.setAttributes(params);
                }
            }
        }
    }

    private void initView(View view) {
        wb_content = view.findViewById(R.id.wb_content);
        iv_show = view.findViewById(R.id.iv_show);
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }

    private void initData() {
        addDriverOwnerTip();
    }

    private void initListener() {
        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    isShow = false;
                    iv_show.setImageResource(R.mipmap.icon_checkbox_normal);
                } else {
                    isShow = true;
                    iv_show.setImageResource(R.mipmap.icon_checkbox_focused);
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On every confirm, "0" is stored under add_owner_tip if the box is ticked and "1"
                // if not, replacing any earlier value.
                if (isShow) {
                    SpUtil.getInstance().setStringValue("add_owner_tip", "0");
                } else {
                    SpUtil.getInstance().setStringValue("add_owner_tip", "1");
                }

                Intent intent = new Intent(context, CheckUserActivity.class);
                intent.putExtra("title", "添加车老板");
                // userType "2" matches the user type searched for in DialogCentreAddOwner; the
                // title extra labels the next screen.
                intent.putExtra("userType", "2");
                startActivity(intent);
                // Dismissed after startActivity so the dialog does not stay above the opened
                // screen.
                dismiss();
            }
        });
    }

    /**
     * 添加车老板协议
     */
    private void addDriverOwnerTip() {
        SystemSubscribe.addDriverOwnerTip(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] dataArray) {
                if ("0".equals(code)) {
                    // Code "0" is taken to mean dataArray has at least one JSON object string with
                    // the HTML under "content".
                    JSONObject objects = JSON.parseObject(dataArray[0]);
                    String html = objects.getString("content");
                    html = StringUtil.translation(html);
                    html = StringUtil.getHtmlData(html);
                    // Appending "" makes a null body load as the text "null"; the null base URL
                    // leaves relative links without an origin.
                    wb_content.loadDataWithBaseURL(null, html + "", "text/html", "utf-8", null);
                } else {
                    // A non-"0" code toasts the server message and leaves the WebView empty.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance, then shows it; exceptions are printed and swallowed, so the
            // caller never sees a failure.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showDialog(FragmentManager fragmentManager) {
        DialogCentreAddOwnerTip dialog = new DialogCentreAddOwnerTip();
        dialog.show(fragmentManager, "DialogCentreTipsConfirmTitle");
    }
}
