/*
 * Forwards login, registration, SMS-code, verification, profile, password, wallet and follow
 * requests to the HTTP API through the RetrofitFactory singleton. Most methods filter the caller's
 * map with MapUtils.removeNullEntry, get the matching Observable<ResponseBody> from HttpApi, and
 * pass it with the caller's DisposableObserver to toSubscribe. Methods without a map skip the
 * filtering step. forgetPwd takes a map but sends it unfiltered. No fields are kept, so any order
 * between steps, such as sending a code and then checking it, is up to the caller.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds only static forwarding methods with no state. The caller's map object is passed straight
 * through and never copied.
 */
public class UserSubscribe {

    //查询个人账户下用户信息
    public static void getUserInfo(DisposableObserver<ResponseBody> subscriber) {
        // Takes no map, because getUserInfo is built with no arguments. Which account is read is
        // not decided in this class.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserInfo();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //获取用户钱包基本信息
    public static void getUserBalance(DisposableObserver<ResponseBody> subscriber) {
        // Same no-argument shape as getUserInfo. The reply arrives as a raw ResponseBody for the
        // observer to parse.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserBalance();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //获取角色对应的我的功能
    public static void getMyFunction(DisposableObserver<ResponseBody> subscriber) {
        // Forwards to getMyFunction with no arguments, so the result depends only on what the
        // request layer supplies.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMyFunction();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //密码登录
    public static void userPwdLogin(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        // The map is filtered before the login request is built. Credentials in it are passed on
        // without any check in this method.
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().userPwdLogin(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //登录/注册 短信登录
    public static void userSmsLogin(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        // Same steps as password login but with userSmsLogin. A code from sendSmsCode has to be
        // put into the map by the caller.
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().userSmsLogin(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //密码注册
    public static void userRegister(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        // Forwards to userRegister. This class does not check that any earlier code step was done.
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().userRegister(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //发送短信验证码
    public static void sendSmsCode(String phone, String type, DisposableObserver<ResponseBody> subscriber) {
        // phone and type go to the API as two separate arguments with no filtering or checks. Null
        // or empty values are passed on as given.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().sendSmsCode(phone, type);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //验证验证码
    public static void checkSmsCode(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Checking a code is its own request. This class keeps nothing from sendSmsCode, so
        // whatever ties the check to the earlier send must be in the map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().checkSmsCode(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //忘记密码
    public static void forgetPwd(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        // Unlike its neighbours, this map goes to forgetPwd without the removeNullEntry step, so
        // it is sent exactly as the caller built it.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().forgetPwd(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    //根据手机号码查询用户信息
    public static void queryUserByPhone(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to queryUserByPhone with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().queryUserByPhone(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //商家认证接口
    public static void proveMerchant(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // The prove methods run identical steps and differ only in their HttpApi method. The
        // fields each one needs are set by the caller.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().proveMerchant(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //货主认证接口
    public static void proveUser(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to proveUser with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().proveUser(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车主认证接口
    public static void proveOwner(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to proveOwner with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().proveOwner(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //司机认证接口
    public static void proveDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to proveDriver with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().proveDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //证件认证详情
    public static void getProveInfo(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getProveInfo. Which record is returned depends only on the map's keys.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getProveInfo(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //更换身份
    public static void changeUserType(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to changeUserType. This class updates no local state, so any cached user data
        // must be refreshed by the caller.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().changeUserType(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //修改个人信息
    public static void updateUserInfo(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to updateUserInfo with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updateUserInfo(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //修改手机号码
    public static void modifyPhone(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to modifyPhone. Any code check this needs is not done here.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().modifyPhone(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //修改登录密码
    public static void modifyLoginPwd(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to modifyLoginPwd with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().modifyLoginPwd(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //设置支付密码
    public static void setPayPwd(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // setPayPwd and modifyPayPwd are separate endpoints with the same steps. Choosing between
        // them is left to the caller.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().setPayPwd(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //修改支付密码
    public static void modifyPayPwd(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to modifyPayPwd with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().modifyPayPwd(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //查询账户流水列表
    public static void getAccountStreamList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getAccountStreamList. Paging keys, if any, come only from the map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getAccountStreamList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //查询流水明细
    public static void getAccountStreamDetails(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getAccountStreamDetails with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getAccountStreamDetails(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //获取用户对账单
    public static void getAccountBillList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getAccountBillList with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getAccountBillList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //查询是否关注过车队或司机
    public static void getIsFollow(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getIsFollow. The answer comes back inside the raw body that the observer
        // reads.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getIsFollow(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //货主关注车队或司机
    public static void addFollow(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // addFollow and deleteFollow use identical steps. Nothing here stops the same follow from
        // being added twice.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().addFollow(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //货主取消关注
    public static void deleteFollow(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to deleteFollow with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().deleteFollow(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    //货主查询关注的车队和司机列表
    public static void getFollowList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getFollowList. Like every method in this class, it returns before the reply
        // arrives.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getFollowList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

}
