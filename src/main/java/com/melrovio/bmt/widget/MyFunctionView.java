/*
 * Builds a titled grid of function entries from a list of MyFunctionBean and turns taps on those
 * entries into screen launches. The constructor only stores the context, title and list.
 * showMyFunction inflates the layout, attaches a four-column RecyclerView and an adapter over that
 * same list, then calls initListener. On a tap, the entry's isLogin flag can send a user without a
 * token to login, and its isAuthentication flag can stop a user whose status is not "2" with a
 * toast. Otherwise, the entry's userCenterId string picks which activity to start through the
 * private forward helpers.
 */
package com.melrovio.bmt.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.car.CarListPageActivity;
import com.melrovio.bmt.activity.comm.ManageAddressActivity;
import com.melrovio.bmt.activity.driver.DriverListPageActivity;
import com.melrovio.bmt.activity.help.HelpCoreActivity;
import com.melrovio.bmt.activity.message.MessageActivity;
import com.melrovio.bmt.activity.order.OrderListBuyActivity;
import com.melrovio.bmt.activity.order.OrderListSellActivity;
import com.melrovio.bmt.activity.order.OrderSourceListActivity;
import com.melrovio.bmt.activity.owner.OwnerListPageActivity;
import com.melrovio.bmt.activity.prove.DriverProveActivity;
import com.melrovio.bmt.activity.prove.DriverProveFailActivity;
import com.melrovio.bmt.activity.prove.DriverProveSuccessActivity;
import com.melrovio.bmt.activity.prove.MerchantProveActivity;
import com.melrovio.bmt.activity.prove.MerchantProveFailActivity;
import com.melrovio.bmt.activity.prove.MerchantProveSuccessActivity;
import com.melrovio.bmt.activity.prove.OwnerProveActivity;
import com.melrovio.bmt.activity.prove.OwnerProveFailActivity;
import com.melrovio.bmt.activity.prove.OwnerProveSuccessActivity;
import com.melrovio.bmt.activity.prove.ProveConfirmSuccessActivity;
import com.melrovio.bmt.activity.prove.UserProveActivity;
import com.melrovio.bmt.activity.prove.UserProveFailActivity;
import com.melrovio.bmt.activity.prove.UserProveSuccessActivity;
import com.melrovio.bmt.activity.set.SetUpActivity;
import com.melrovio.bmt.activity.settle.SettleListAgentActivity;
import com.melrovio.bmt.activity.settle.SettleListCompanyAgentActivity;
import com.melrovio.bmt.activity.settle.SettleListCompanyDriverActivity;
import com.melrovio.bmt.activity.settle.SettleListDriverActivity;
import com.melrovio.bmt.activity.transport.push.PushTransportOrderListActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListCarActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListDriverActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListOwnerActivity;
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.activity.user.MyFollowActivity;
import com.melrovio.bmt.adapter.rv.MyFunctionRVAdapter;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.MyFunctionBean;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.ToastUtil;

import java.util.List;

public class MyFunctionView {
    /**
     * Used to inflate the layout, build the adapter and start every activity, so every screen
     * launched from here is started from this context.
     */
    private Context context;
    /**
     * Entries shown in the grid, and also the lookup table for click positions, so it must hold
     * the same items in the same order as the adapter displays.
     */
    private List<MyFunctionBean> list;
    /**
     * Applied to tv_title only when showMyFunction runs; changing it afterwards does not update an
     * already built view.
     */
    private String title;

    /**
     * These view references are assigned only inside showMyFunction and are replaced on every call
     * to it.
     */
    private TextView tv_title;
    private RecyclerView rv;

    /**
     * Stays null until showMyFunction creates it, and initListener dereferences it, so the
     * listener can only be attached after the view is built.
     */
    private MyFunctionRVAdapter adapter;

    /**
     * Only stores its arguments; no views exist until showMyFunction is called.
     */
    public MyFunctionView(Context context, String title, List<MyFunctionBean> list) {
        this.context = context;
        this.title = title;
        this.list = list;
    }

    /**
     * Each call inflates a fresh root, builds a new adapter and registers a new click listener,
     * then returns the root for the caller to add to its own parent.
     */
    public LinearLayout showMyFunction() {
        //加载功能布局
        LinearLayout ll_my_function = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_my_function, null);

        // Both lookups depend on the ll_my_function layout containing views with ids tv_title and
        // rv.
        tv_title = ll_my_function.findViewById(R.id.tv_title);
        rv = ll_my_function.findViewById(R.id.rv);

        tv_title.setText(title);

        adapter = new MyFunctionRVAdapter(context, list);
        // Four spans in a vertical layout give four columns, so for example ten entries fill rows
        // of four, four and two.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // The grid decoration is built from the gray7 colour resource, with the builder's
        // last-line option turned off.
        GridItemDecoration divider_comment = new GridItemDecoration.Builder(context)
                .setColorResource(R.color.gray7)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider_comment);
        // With nested scrolling off, the grid does not take part in nested scrolling with an
        // enclosing scrolling parent.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

        // Must come after the adapter is assigned above, because initListener calls a method on
        // the adapter field.
        initListener();
        return ll_my_function;
    }

    /**
     * Public but only safe after showMyFunction has created the adapter; calling it first
     * dereferences a null adapter.
     */
    public void initListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes this class's own list, not the adapter, which is
                // why the two must stay in step.
                MyFunctionBean bean = list.get(position);
                // The token and user are read from CommonAppConfig on every tap, so a login made
                // after the grid was built is seen on the next tap.
                String token = CommonAppConfig.getInstance().getToken();
                String isLogin = bean.getIsLogin();
                // The login gate applies only to entries whose isLogin is exactly "1". For those,
                // a null or empty token opens LoginActivity and stops the tap there, so the
                // authentication check below never runs for a logged-out user.
                if ("1".equals(isLogin)) {
                    if (TextUtils.isEmpty(token)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                }

                // The status is read even when the entry needs no authentication, because the
                // prove cases further down branch on it.
                String isAuthentication = bean.getIsAuthentication();
                UserBean userBean = CommonAppConfig.getInstance().getUserBean();
                String status = userBean.getStatus();
                // For entries flagged "1", statuses "0", "1" and "3" each show their own toast.
                // Any status other than "2", including ones with no toast, returns without opening
                // anything.
                if ("1".equals(isAuthentication)) {
                    if ("0".equals(status)) {
                        ToastUtil.show("请先去认证");
                    } else if ("1".equals(status)) {
                        ToastUtil.show("认证审核中");
                    } else if ("3".equals(status)) {
                        ToastUtil.show("审核失败，请重新认证");
                    }

                    //未认证通过时不进入功能
                    if (!"2".equals(status)) {
                        // Reaching past this point with the flag set means the status is "2", so a
                        // flagged prove entry can only open its success screen.
                        return;
                    }
                }

                // The id is matched as a string. An id with no case, such as "1" or "21", matches
                // nothing and the tap does nothing.
                String userCenterId = bean.getUserCenterId();
                switch (userCenterId) {
                    case "2":
                        forwardCarList();
                        break;

                    case "3":
                        forwardDriverList();
                        break;

                    case "6":
                        forwardOwnerList();
                        break;

                    case "7":
                        forwardPushTransportOrder();
                        break;

                    case "8":
                        forwardOrderListBuy();
                        break;

                    case "10":
                        forwardTakeOrderListOwner();
                        break;

                    case "12":
                        forwardOrderListSell();
                        break;

                    case "13":
                        forwardOrderListSource();
                        break;

                    case "15":
                        forwardMyFollow();
                        break;

                    case "16":
                        forwardHelpCore();
                        break;

                    case "17":
                        forwardManageAddress();
                        break;

                    case "18":
                        forwardMessageAddress();
                        break;

                    // Status picks one of four screens. For example, status "1" opens
                    // ProveConfirmSuccessActivity and status "3" opens UserProveFailActivity. A
                    // status outside "0" to "3" starts nothing.
                    case "19"://实名认证
                        if ("0".equals(status)) {
                            forwardUserProve();
                        } else if ("1".equals(status)) {
                            Intent intent = new Intent(context, ProveConfirmSuccessActivity.class);
                            context.startActivity(intent);
                        } else if ("2".equals(status)) {
                            Intent intent = new Intent(context, UserProveSuccessActivity.class);
                            context.startActivity(intent);
                        } else if ("3".equals(status)) {
                            Intent intent = new Intent(context, UserProveFailActivity.class);
                            context.startActivity(intent);
                        }
                        break;

                    case "20"://设置
                        forwardSetUp();
                        break;

                    case "22":
                        forwardTakeOrderDriver();
                        break;

                    case "23":
                        forwardTakeOrderCar();
                        break;

                    case "29":
                        forwardSettleDriverList();
                        break;

                    case "30":
                        forwardSettleCompanyDriverList();
                        break;

                    case "31":
                        forwardSettleCompanyAgentList();
                        break;

                    case "32":
                        forwardSettleAgentList();
                        break;

                    // Follows the same status-to-screen mapping as case "19", with the driver
                    // prove screens in place of the user ones.
                    case "24"://骑手资质认证
                        if ("0".equals(status)) {
                            forwardDriverProve();
                        } else if ("1".equals(status)) {
                            Intent intent = new Intent(context, ProveConfirmSuccessActivity.class);
                            context.startActivity(intent);
                        } else if ("2".equals(status)) {
                            Intent intent = new Intent(context, DriverProveSuccessActivity.class);
                            context.startActivity(intent);
                        } else if ("3".equals(status)) {
                            Intent intent = new Intent(context, DriverProveFailActivity.class);
                            context.startActivity(intent);
                        }
                        break;

                    // Follows the same status mapping again, this time with the owner prove
                    // screens.
                    case "25"://货主资质认证
                        if ("0".equals(status)) {
                            forwardOwnerProve();
                        } else if ("1".equals(status)) {
                            Intent intent = new Intent(context, ProveConfirmSuccessActivity.class);
                            context.startActivity(intent);
                        } else if ("2".equals(status)) {
                            Intent intent = new Intent(context, OwnerProveSuccessActivity.class);
                            context.startActivity(intent);
                        } else if ("3".equals(status)) {
                            Intent intent = new Intent(context, OwnerProveFailActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                    // Case "26" has no body and falls through to "27", so both ids open the
                    // merchant prove screens by the same status mapping.
                    case "26"://商家认证
                    case "27":
                        if ("0".equals(status)) {
                            forwardMerchantProve();
                        } else if ("1".equals(status)) {
                            Intent intent = new Intent(context, ProveConfirmSuccessActivity.class);
                            context.startActivity(intent);
                        } else if ("2".equals(status)) {
                            Intent intent = new Intent(context, MerchantProveSuccessActivity.class);
                            context.startActivity(intent);
                        } else if ("3".equals(status)) {
                            Intent intent = new Intent(context, MerchantProveFailActivity.class);
                            context.startActivity(intent);
                        }
                        break;

                }
            }
        });
    }

    //物流车
    private void forwardCarList() {
        // Each forward helper below builds an explicit intent from the stored context, with no
        // extras or flags, so the target activity receives no data from this view.
        Intent intent = new Intent(context, CarListPageActivity.class);
        context.startActivity(intent);
    }

    //司机
    private void forwardDriverList() {
        Intent intent = new Intent(context, DriverListPageActivity.class);
        context.startActivity(intent);
    }

    //货主
    private void forwardOwnerList() {
        Intent intent = new Intent(context, OwnerListPageActivity.class);
        context.startActivity(intent);
    }

    //发货单
    private void forwardPushTransportOrder() {
        Intent intent = new Intent(context, PushTransportOrderListActivity.class);
        context.startActivity(intent);
    }

    //我的出价
    private void forwardOrderListBuy() {
        // Reached from case "8".
        Intent intent = new Intent(context, OrderListBuyActivity.class);
        context.startActivity(intent);
    }

    //我的竞拍
    private void forwardOrderListSell() {
        // Reached from case "12".
        Intent intent = new Intent(context, OrderListSellActivity.class);
        context.startActivity(intent);
    }

    //我的货源
    private void forwardOrderListSource() {
        // Reached from case "13".
        Intent intent = new Intent(context, OrderSourceListActivity.class);
        context.startActivity(intent);
    }

    //我的关注
    private void forwardMyFollow() {
        Intent intent = new Intent(context, MyFollowActivity.class);
        context.startActivity(intent);
    }

    //帮助中心
    private void forwardHelpCore() {
        Intent intent = new Intent(context, HelpCoreActivity.class);
        context.startActivity(intent);
    }

    //地址管理
    private void forwardManageAddress() {
        Intent intent = new Intent(context, ManageAddressActivity.class);
        context.startActivity(intent);
    }

    //消息
    private void forwardMessageAddress() {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    //用户认证
    private void forwardUserProve() {
        // Reached only from case "19" when the status is "0".
        Intent intent = new Intent(context, UserProveActivity.class);
        context.startActivity(intent);
    }

    //骑手认证
    private void forwardDriverProve() {
        // Reached only from case "24" when the status is "0".
        Intent intent = new Intent(context, DriverProveActivity.class);
        context.startActivity(intent);
    }

    //货主认证
    private void forwardOwnerProve() {
        // Reached only from case "25" when the status is "0".
        Intent intent = new Intent(context, OwnerProveActivity.class);
        context.startActivity(intent);
    }

    //商家认证
    private void forwardMerchantProve() {
        // Shared by cases "26" and "27" when the status is "0".
        Intent intent = new Intent(context, MerchantProveActivity.class);
        context.startActivity(intent);
    }

    //我的接单
    private void forwardTakeOrderListOwner() {
        // Reached from case "10".
        Intent intent = new Intent(context, TakeOrderListOwnerActivity.class);
        context.startActivity(intent);
    }

    //设置
    private void forwardSetUp() {
        // Reached from case "20".
        Intent intent = new Intent(context, SetUpActivity.class);
        context.startActivity(intent);
    }

    //骑手接单
    private void forwardTakeOrderDriver() {
        // Reached from case "22".
        Intent intent = new Intent(context, TakeOrderListDriverActivity.class);
        context.startActivity(intent);
    }

    //汽车接单
    private void forwardTakeOrderCar() {
        // Reached from case "23".
        Intent intent = new Intent(context, TakeOrderListCarActivity.class);
        context.startActivity(intent);
    }

    //骑手结算单
    private void forwardSettleDriverList() {
        // Reached from case "29".
        Intent intent = new Intent(context, SettleListDriverActivity.class);
        context.startActivity(intent);
    }

    //企业骑手结算单
    private void forwardSettleCompanyDriverList() {
        // Reached from case "30".
        Intent intent = new Intent(context, SettleListCompanyDriverActivity.class);
        context.startActivity(intent);
    }

    //企业代理商结算单
    private void forwardSettleCompanyAgentList() {
        // Reached from case "31".
        Intent intent = new Intent(context, SettleListCompanyAgentActivity.class);
        context.startActivity(intent);
    }

    //代理商结算单
    private void forwardSettleAgentList() {
        // Reached from case "32", the last settle id handled by the switch.
        Intent intent = new Intent(context, SettleListAgentActivity.class);
        context.startActivity(intent);
    }
}
