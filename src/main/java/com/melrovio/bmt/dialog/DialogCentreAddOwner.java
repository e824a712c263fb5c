/*
 * Shows a centred dialog for linking a vehicle owner. The user searches by phone, ticks two
 * contract checkboxes and confirms. queryUserByPhone fetches a user of userType "2" and stores it
 * in bean, and it toggles ll_yes_data and iv_no_data to show either the found name and phone or
 * the empty state. relationDriverOwner reads bean and both checkbox flags and sends the link
 * request only when all three are in place. Searching must therefore succeed before confirm can do
 * anything, and each failed search clears bean again.
 */
package com.melrovio.bmt.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.DriverSubscribe;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class DialogCentreAddOwner extends DialogFragment {
    private static final String TAG = DialogCentreAddOwner.class.getName();
    private Context context;
    private LinearLayout ll_yes_data;
    private ImageView iv_close;
    private ImageView iv_contract_details_check;
    private ImageView iv_contract_know_check;
    private ImageView iv_no_data;
    private EditText et_search;
    private TextView tv_search;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_contract_details_check;
    private TextView tv_contract_know_check;
    private TextView tv_confirm;
    /**
     * Both flags start false and are flipped only by their checkbox images; relationDriverOwner
     * requires both to be true.
     */
    private boolean isCheckDetails; // 合同详情
    private boolean isCheckKnow; // 合同知晓
    /**
     * Result of the latest search. It is null before any search, after a failed one, or when the
     * response maps to no object. relationDriverOwner uses its id as carUserId.
     */
    private UserBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // Title removal has to be requested before DialogFragment gives the dialog its content
        // view after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_centre_add_owner, container, false);
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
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
                    // Only the width is set, for example 1080 × 0.8 = 864 px, truncated by the
                    // cast. The height stays as the window attributes already have it.
                    params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);

                    window.setAttributes(params);
                }
            }
        }
    }

    private void initView(View view) {
        ll_yes_data = view.findViewById(R.id.ll_yes_data);
        iv_close = view.findViewById(R.id.iv_close);
        iv_contract_details_check = view.findViewById(R.id.iv_contract_details_check);
        iv_contract_know_check = view.findViewById(R.id.iv_contract_know_check);
        iv_no_data = view.findViewById(R.id.iv_no_data);
        et_search = view.findViewById(R.id.et_search);
        tv_search = view.findViewById(R.id.tv_search);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_contract_details_check = view.findViewById(R.id.tv_contract_details_check);
        tv_contract_know_check = view.findViewById(R.id.tv_contract_know_check);
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }

    private void initData() {

    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handlers guarded this way proceed only when Utils.isFastClick returns true;
                // otherwise the tap is dropped.
                if (!Utils.isFastClick()) return;

                dismiss();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) return;

                // The input is trimmed, so input made only of spaces becomes empty and is rejected
                // in queryUserByPhone before any request.
                String phoneStr = et_search.getText().toString().trim();
                queryUserByPhone(phoneStr);
            }
        });

        iv_contract_details_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) return;
                // Each tap flips the flag and swaps the image to match, keeping the picture and
                // isCheckDetails in step.
                if (isCheckDetails) {
                    isCheckDetails = false;
                    iv_contract_details_check.setImageResource(R.mipmap.icon_checkbox_normal);
                } else {
                    isCheckDetails = true;
                    iv_contract_details_check.setImageResource(R.mipmap.icon_checkbox_focused);
                }
            }
        });

        iv_contract_know_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the details checkbox, but without the isFastClick guard, so every
                // tap flips isCheckKnow.
                if (isCheckKnow) {
                    isCheckKnow = false;
                    iv_contract_know_check.setImageResource(R.mipmap.icon_checkbox_normal);
                } else {
                    isCheckKnow = true;
                    iv_contract_know_check.setImageResource(R.mipmap.icon_checkbox_focused);
                }
            }
        });

        tv_contract_details_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tv_contract_know_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation lives in relationDriverOwner, so a tap with unmet conditions only
                // shows a toast.
                relationDriverOwner();
            }
        });
    }

    /**
     * 添加车老板
     */
    private void relationDriverOwner() {
        // Checks run in order, details box, then notice box, then a found user with a non-empty
        // id. The first that fails shows its own toast and stops, so only one message appears per
        // tap.
        if (!isCheckDetails) {
            ToastUtil.show("请同意生成合同详情");
            return;
        }

        if (!isCheckKnow) {
            ToastUtil.show("请阅读合同须知");
            return;
        }

        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            ToastUtil.show("车主信息搜索失败，请重新搜索");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("carUserId", bean.getId());
        // The request carries the found user's id and a fixed type of "1".
        params.put("type", "1");
        DriverSubscribe.relationDriverOwner(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] dataArray) {
                if ("0".equals(code)) {
                    // The dialog closes only when the server returns code "0"; any other code
                    // leaves it open with the message toasted, so the user can retry.
                    dismiss();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    private void queryUserByPhone(String phone) {
        // Empty input is rejected locally with a toast; bean and the result views are left as they
        // were.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入搜索内容");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The search is limited to userType "2" users.
        params.put("userType", "2");
        UserSubscribe.queryUserByPhone(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] dataArray) {
                if ("0".equals(code)) {
                    // Code "0" is taken to mean dataArray holds at least one JSON object string,
                    // which is mapped straight onto UserBean.
                    JSONObject jsonObject = JSON.parseObject(dataArray[0]);
                    bean = JSON.toJavaObject(jsonObject, UserBean.class);
                    // A null mapping is treated like "not found": the result row hides, the empty
                    // image shows and the text fields are cleared.
                    if (bean == null) {
                        ll_yes_data.setVisibility(View.GONE);
                        iv_no_data.setVisibility(View.VISIBLE);
                        tv_name.setText("");
                        tv_phone.setText("");
                    } else {
                        String name = bean.getName();
                        // This local phone shadows the method's phone parameter, so from here the
                        // displayed number is the one in the result, not the typed input.
                        String phone = bean.getPhone();

                        ll_yes_data.setVisibility(View.VISIBLE);
                        iv_no_data.setVisibility(View.GONE);
                        tv_name.setText(name);
                        tv_phone.setText(phone);
                    }
                } else {
                    // A non-"0" code clears bean as well as the views, so confirm cannot act on an
                    // older search result.
                    bean = null;
                    ll_yes_data.setVisibility(View.GONE);
                    iv_no_data.setVisibility(View.VISIBLE);
                    tv_name.setText("");
                    tv_phone.setText("");
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Network failure resets to the same empty state as an error code, then toasts the
                // failure text.
                bean = null;
                ll_yes_data.setVisibility(View.GONE);
                iv_no_data.setVisibility(View.VISIBLE);
                tv_name.setText("");
                tv_phone.setText("");
                ToastUtil.show(errorMsg);
            }
        }));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Queues removal of this instance before showing it. Any exception is printed and
            // swallowed, so a failed show leaves no dialog and raises nothing to the caller.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showDialog(FragmentManager fragmentManager) {
        // A new instance per call means the checkbox flags and bean always start cleared.
        DialogCentreAddOwner dialog = new DialogCentreAddOwner();
        dialog.show(fragmentManager, "DialogCentreTipsConfirmTitle");
    }
}
