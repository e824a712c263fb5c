/*
 * Groups the app's general server calls: banner, notices, version check, contact and brief text,
 * addresses, dictionary lookups, car types, headlines, help questions, map points, city choice,
 * messages, a tip counter and file upload. Every method asks RetrofitFactory.getInstance() for its
 * HTTP api, gets an Observable of the raw ResponseBody and hands it, with the caller's
 * DisposableObserver, to toSubscribe. Methods that take a String map first pass it through
 * MapUtils.removeNullEntry. Methods that take a plain String or nothing skip that step, and
 * uploadFiles sends its RequestBody map untouched. No state is held between calls, and nothing
 * here fixes an order for them.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class SystemSubscribe {
    /**
     * 获取首页banner
     *
     * @param cityId
     * @param subscriber
     */
    public static void getBanner(String cityId, DisposableObserver<ResponseBody> subscriber) {
        // cityId goes to the api call exactly as given, with no null or empty check here, so
        // choosing which city's banner to load is left to the caller.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getBanner(cityId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取滚动公告
     *
     * @param subscriber
     */
    public static void getMarquee(DisposableObserver<ResponseBody> subscriber) {
        // This call takes no input, so every call asks for the same marquee. The caller decides
        // when to refresh it and can dispose the observer if the view goes away.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMarquee();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取免责公告
     *
     * @param subscriber
     */
    public static void getNotice(DisposableObserver<ResponseBody> subscriber) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getNotice();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取车辆装载条件
     *
     * @param licenseTypeId
     * @param subscriber
     */
    public static void getConditions(String licenseTypeId, DisposableObserver<ResponseBody> subscriber) {
        // licenseTypeId is forwarded unchecked. The caller must already hold a usable id, because
        // this method does no lookup and supplies no default.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getConditions(licenseTypeId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 检测版本更新
     *
     * @param subscriber
     */
    public static void checkVersion(DisposableObserver<ResponseBody> subscriber) {
        // No version argument is passed, so comparing the reply with the installed build is left
        // to the code behind the observer.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().checkVersion();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 联系我们
     *
     * @param subscriber
     */
    public static void contact(DisposableObserver<ResponseBody> subscriber) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().contact();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 手机端-手机端简介
     *
     * @param subscriber
     */
    public static void brief(DisposableObserver<ResponseBody> subscriber) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().brief();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 意见建议
     *
     * @param map
     *
     * @param subscriber
     * contact 联系电话
     * content 反馈内容
     * clientId 客户ID
     */
    public static void advise(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // contact, content and clientId all travel in one map. Because that map goes through
        // removeNullEntry before the api sees it, a field the caller left null is handled by that
        // pass and is not passed on as is.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().advise(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取默认地址
     *
     * @param subscriber
     */
    public static void getUserAddressDefault(DisposableObserver<ResponseBody> subscriber) {
        // No client or city argument is passed, so this method plays no part in deciding which
        // default address comes back.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserAddressDefault();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 根据地址id获取地址详情
     *
     * @param map
     * cityId 地址
     * @param subscriber
     */
    public static void getUserAddressDetails(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // The map is cleaned in place before it is used. A caller that reuses the same map for a
        // later request will see it as removeNullEntry left it.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserAddressDetails(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 我的地址列表
     *
     * @param subscriber
     */
    public static void getUserAddressList(DisposableObserver<ResponseBody> subscriber) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserAddressList();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 新增地址
     *
     * @param map
     * @param subscriber
     * address 详细地址
     * addressType 地址类型  0、地址自定义 1、经纬度定位 2、输入地址
     * areaName 城区
     * authTime 认证时间
     * cityName 市
     * clientId: 客户ID
     * defaultStatus 默认地址(0否，1是)
     * lat 纬度
     * lon 经度
     * provinceName 省
     * userName 用户姓名
     * userPhone 用户手机号
     */
    public static void addUserAddress(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // This method checks none of the documented codes for addressType or defaultStatus. It
        // forwards whatever the map holds after cleaning, so invalid values have to be caught
        // before this call.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().addUserAddress(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 修改地址
     *
     * @param map
     * address 详细地址
     * id 地址ID
     * userName 用户姓名
     * userPhone 用户手机号
     * @param subscriber
     */
    public static void modifyUserAddress(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // Editing uses the same clean-then-send path as adding, with the id key naming the address
        // to change. Keys the caller omits are simply absent from the map that reaches
        // modifyUserAddress.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().modifyUserAddress(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 删除地址
     *
     * @param map
     * addressId 用户地址ID
     * @param subscriber
     */
    public static void deleteUserAddress(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // Nothing here remembers earlier requests, so calling delete twice with the same addressId
        // sends two identical requests.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().deleteUserAddress(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 字典信息(通过name查询)
     *
     * @param name
     * @param subscriber
     * name: string (字典名称)
     * key: string (字典标识)
     */
    public static void getSystemType(String name, DisposableObserver<ResponseBody> subscriber) {
        // Unlike the map-based lookups, the dictionary name is passed straight through as a
        // String, so no null-entry pass applies to it.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getSystemType(name);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 新增车辆获取车型列表
     *
     * @param subscriber
     */
    public static void getCarType(DisposableObserver<ResponseBody> subscriber) {
        // This call takes no filter, so the same car-type list is requested every time. Caching
        // it, if that is wanted, is up to the caller.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCarType();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 首页-获取热点头条列表
     *
     * @param map
     * adCode 市code
     * page 页号
     * pageSize 页数
     * @param subscriber
     */
    public static void getHomeHeadlineList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // page and pageSize travel in the same map as adCode. The method adds no paging defaults
        // of its own, so an omitted page stays omitted.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getHomeHeadlineList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 头条信息
     *
     * @param map
     * cityId 城市Id
     * page 页号
     * pageSize 页数
     * @param subscriber
     */
    public static void getHeadlineList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // This uses the same clean-then-send pattern as getHomeHeadlineList but calls
        // getHeadlineList, keyed by cityId rather than adCode.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getHeadlineList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取单条文章详情
     *
     * @param map
     * articleId 文章ID
     * @param subscriber
     */
    public static void getHeadlineDetails(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // articleId goes inside the map rather than as a separate argument, so a missing id is not
        // caught here and the request is still sent.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getHeadlineDetails(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 分类问题查询
     *
     * @param subscriber
     */
    public static void getHelpQuestionSort(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // No keys are documented for this map, yet it is still cleaned and sent; an empty map is
        // passed on to getHelpQuestionSort all the same.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getHelpQuestionSort(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 问题列表查询
     *
     * @param map
     * problemType 问题Id
     * @param subscriber
     */
    public static void getHelpQuestionList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // problemType is the only documented key. Like every map here it is sent as a String
        // value, so a numeric id must be converted before it is put in the map.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getHelpQuestionList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 问题详情查询
     *
     * @param map
     * problemId 问题ID
     * @param subscriber
     */
    public static void getHelpQuestionDetails(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // The details call is keyed by problemId, not problemType, so a map built for the list
        // call cannot be reused for this one as it stands.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getHelpQuestionDetails(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 我的附近-查询当前位置300以内网点
     *
     * @param subscriber
     */
    public static void getMapMine(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // No keys are documented for this map, so any position values the lookup needs must be put
        // into it by the caller before this call.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMapMine(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 找车-全国网点
     *
     * @param map
     * cityCode 市Code
     * depProvinceCode 出发省Code
     * desProvinceCode 目的省Code
     * @param subscriber
     */
    public static void getMapAllPoint(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // cityCode, depProvinceCode and desProvinceCode all sit in one map. Any that are left null
        // go through removeNullEntry and are not forwarded as they are.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMapAllPoint(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 商城-商户列表
     *
     * @param map
     * cityIds 多个城市，用逗号将每个cityId分隔
     * page
     * pageSize
     * @param subscriber
     */
    public static void getMapMerchant(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // cityIds is one comma-joined String, not a list. For example, cities 3 and 7 are sent as
        // "3,7", and the caller builds that string.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMapMerchant(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 选择城市列表
     *
     * @param map
     * page
     * pageSize
     * serachName  模糊查询建议用文字
     * @param subscriber
     */
    public static void getSelectCity(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // serachName is spelled this way in the map key. A key spelled searchName would be a
        // different key and would not take its place.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getSelectCity(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * message 消息分类
     *
     * @param map
     * clientId
     * @param subscriber
     */
    public static void getMessageCategory(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // The message calls in this group all take clientId in the map, and each builds its
        // request independently, so no call reuses another's map.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMessageCategory(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 消息详情
     *
     * @param map
     * clientId
     * messageId 消息ID
     * messageType 消息类型
     * @param subscriber
     */
    public static void getMessageDetails(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // clientId, messageId and messageType together pick the message. This method checks none
        // of them and forwards the cleaned map.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMessageDetails(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 消息列表
     *
     * @param map
     * clientId
     * messageType 消息类型
     * page
     * pageSize
     * @param subscriber
     */
    public static void getMessageList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // The list combines messageType with page and pageSize. For example, to fetch page 2 with
        // 10 rows per page, the caller puts "2" and "10" into the map.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMessageList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 消息未读数量
     *
     * @param map
     * clientId
     * @param subscriber
     */
    public static void getMessageAllNum(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // Reading the unread count changes nothing here. Marking a message as read is a separate
        // call, updateMessageRead, so a count shown after that needs a fresh call to this method.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMessageAllNum(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 消息更改为已读状态
     *
     * @param map
     * clientId
     * messageId 消息ID
     * @param subscriber
     */
    public static void updateMessageRead(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // clientId and messageId are expected in the map. Removing the null entries first keeps a
        // missing messageId from being passed on as a null value.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updateMessageRead(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 添加找车提示次数
     *
     * @param subscriber
     */
    public static void addDriverOwnerTip( DisposableObserver<ResponseBody> subscriber) {
        // This call takes no arguments, so the tip counter it targets is not picked by this
        // method.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().addDriverOwnerTip();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @param list  以文件形式上传图片
     * @param subscriber
     * @category 上传头像
     */
    public static void uploadFiles( Map<String, RequestBody> list,DisposableObserver<ResponseBody> subscriber) {
        // uploadFiles does not call removeNullEntry. The Map of RequestBody parts goes straight to
        // the api, so the caller must leave null parts out of the map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().uploadFiles(list);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
