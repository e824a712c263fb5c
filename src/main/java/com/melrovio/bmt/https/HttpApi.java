/*
 * Declares the server endpoints the app calls, as a Retrofit service interface: Retrofit builds an
 * implementation at runtime, and each method becomes one HTTP request against the configured base
 * URL. Every method returns an RxJava 2 Observable of the raw OkHttp ResponseBody, so no JSON
 * conversion happens here and each caller reads and parses the body itself. Most arguments arrive
 * as a String-to-String map that Retrofit expands into URL query parameters, on GET and POST
 * alike. The form-encoded test call and the multipart upload are the only methods that put data in
 * a request body.
 */
package com.melrovio.bmt.https;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The interface holds no state, and each method call yields a new Observable. With Retrofit's
 * RxJava 2 call adapter, nothing is sent until that Observable is subscribed, and each
 * subscription sends its own request, so subscribing twice hits the server twice. The emitted
 * ResponseBody streams from the connection and can be read only once; reading it with string()
 * consumes and closes it. A non-2xx status reaches the subscriber as an HttpException error
 * instead of a body.
 */
public interface HttpApi {

    /*****************************************************************基础调用功能***************************************************************/

    @FormUrlEncoded
    @POST("test/index1")
    Observable<ResponseBody> test(@Field("userName") String name);

    // 验证码
    @GET("api/user/code")
    Observable<ResponseBody> sendSmsCode(@Query("phone") String phone, @Query("type") String type);

    // 验证验证码
    @POST("api/user/verify")
    Observable<ResponseBody> checkSmsCode(@QueryMap Map<String, String> param);

    // 注册
    @POST("api/user/resgtion")
    Observable<ResponseBody> userRegister(@QueryMap Map<String, String> param);

    // 密码登录
    @POST("api/user/pass")
    Observable<ResponseBody> userPwdLogin(@QueryMap Map<String, String> param);

    // 验证码登录
    @POST("api/user/verificationLogin")
    Observable<ResponseBody> userSmsLogin(@QueryMap Map<String, String> param);

    // 平台简介
    @GET("api/system/common/introduction")
    Observable<ResponseBody> brief();

    // 查询版本接口
    @GET("api/system/common/app-version")
    Observable<ResponseBody> checkVersion();

    /*******************************************************首页***************************************************************************/
    // 个人中心功能
    @POST("api/user/center")
    Observable<ResponseBody> getMyFunction();

    // 轮播图
    @GET("api/system/common/images")
    Observable<ResponseBody> getBanner(@Query("type") String type);

    // 滚动公告
    @GET("api/user/roll")
    Observable<ResponseBody> getMarquee();

    // 最新资讯
    @GET("api/news/home")
    Observable<ResponseBody> getHomeHeadlineList(@QueryMap Map<String, String> map);

    // 燃煤类型
    @GET("api/system/common/coalCategory")
    Observable<ResponseBody> getSystemType(@Query("name") String name);

    // 商家列表
    @GET("api/merchant/info")
    Observable<ResponseBody> getAgentListByMerchant(@Query("latY") String latY,
                                                    @Query("lngX") String lngX,
                                                    @Query("merchantCategoryId") String merchantCategoryId);

    // 矿口商家
    @GET("api/merchant/info/mineMouthId")
    Observable<ResponseBody> getAgentListByMineId(@QueryMap Map<String, String> map);

    /*******************************************************买家***************************************************************************/
    // 筛选条件
    @GET("api/system/common/conditions")
    Observable<ResponseBody> getConditions(@Query("type") String type);

    // 创建订单
    @POST("api/user/order/buy")
    Observable<ResponseBody> doOrder(@QueryMap Map<String, String> param);

    // 订单支付
    @POST("api/user/order/pay")
    Observable<ResponseBody> payOrder(@QueryMap Map<String, String> param);

    // 订单确认收货
    @POST("api/user/order/sure-delivery")
    Observable<ResponseBody> sureDelivery(@QueryMap Map<String, String> map);

    // 修改订单地址
    @POST("api/user/order/update-address")
    Observable<ResponseBody> updateAddress(@QueryMap Map<String, String> map);

    // 删除订单
    @POST("api/user/order/delete")
    Observable<ResponseBody> buyDeleteOrder(@QueryMap Map<String, String> map);

    // 订单列表
    @GET("api/user/order/user-list")
    Observable<ResponseBody> getBuyOrderList(@QueryMap Map<String, String> map);

    // 订单详情
    @GET("api/user/order/detil")
    Observable<ResponseBody> getOrderDetails(@Query("orderId") String orderId);

    /*******************************************************卖家**************************************************************************/
    // 卖家订单列表
    @GET("api/merchant/order/merchant-list")
    Observable<ResponseBody> getSellOrderList(@QueryMap Map<String, String> map);

    // 卖家拒绝/取消订单
    @POST("api/merchant/order/update")
    Observable<ResponseBody> orderRefuseCancel(@QueryMap Map<String, String> map);

    // 卖家删除订单
    @POST("api/merchant/order/delete")
    Observable<ResponseBody> sellDeleteOrder(@QueryMap Map<String, String> map);

    // 卖家确定订单
    @POST("api/merchant/order/sure")
    Observable<ResponseBody> sureOrder(@QueryMap Map<String, String> map);

    // 卖家确定到账
    @POST("api/merchant/order/over")
    Observable<ResponseBody> sureOrderArrival(@QueryMap Map<String, String> map);

    // 分单列表
    @POST("api/order/allot/list")
    Observable<ResponseBody> getOrderBranchList(@QueryMap Map<String, String> map);

    // 添加商家来源
    @POST("api/order/allot/save")
    Observable<ResponseBody> OrderBranchSave(@QueryMap Map<String, String> map);

    // 修改商家来源
    @POST("api/order/allot/update")
    Observable<ResponseBody> OrderBranchUpdate(@QueryMap Map<String, String> map);

    // 删除商家来源
    @POST("api/order/allot/delete")
    Observable<ResponseBody> OrderBranchCancel(@QueryMap Map<String, String> map);

    // 获取分单运输单
    @GET("api/order/allot/transport-list")
    Observable<ResponseBody> getOrderSourceList(@QueryMap Map<String, String> map);

    // 获取运输单详情
    @GET("api/order/allot/order-detil")
    Observable<ResponseBody> getOrderSourceDetails(@QueryMap Map<String, String> map);

    // 修改来源运输单 确认、拒绝
    @POST("api/order/allot/updateOrderAllotTransport")
    Observable<ResponseBody> OrderSourceConfirmRefuse(@QueryMap Map<String, String> map);

    /*****************************************************司机********************************************************************************/
    // 发布运输  依托货源
    @POST("api/usertransport/take")
    Observable<ResponseBody> doTransportOrder(@QueryMap Map<String, String> map);

    // 发布运输
    @POST("api/transport/save")
    Observable<ResponseBody> pushTransportOrder(@QueryMap Map<String, String> map);

    // 编辑运输
    @POST("api/transport/update")
    Observable<ResponseBody> updateTransportOrder(@QueryMap Map<String, String> map);

    // 运输单列表
    @GET("api/usertransport/user-list")
    Observable<ResponseBody> getUserTransportList(@QueryMap Map<String, String> map);

    // 抢单前
    @GET("api/usertransport/top-info")
    Observable<ResponseBody> getUserTransportRobList(@QueryMap Map<String, String> map);

    // 抢单 司机跟车队 转单 接单
    @POST("api/take/update")
    Observable<ResponseBody> doTakeOrderDriver(@QueryMap Map<String, String> map);

    // 运输单详情

    @GET("/api/take/driver-detil")
    Observable<ResponseBody> getTakeOrderDetailsDriver(@QueryMap Map<String, String> map);

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL: with a base
     * URL whose path is /app/, this request goes to /app/api/take/detil. The driver-detail path
     * just above begins with '/', which Retrofit resolves from the host root, so it goes to
     * /api/take/driver-detil whatever the base path is.
     */
    @GET("api/take/detil")
    Observable<ResponseBody> getTakeOrderDetails(@QueryMap Map<String, String> map);

    // 我的运输单列表
    @GET("api/take/driver-list")
    Observable<ResponseBody> getTakeOrderDriver(@QueryMap Map<String, String> map);

    // 结算中心查询
    @GET("api/settlement/driver-list")
    Observable<ResponseBody> getDriverSettleList(@QueryMap Map<String, String> map);

    // 申请结算
    @POST("api/settlement/save")
    Observable<ResponseBody> applySettleDriver(@QueryMap Map<String, String> map);

    // 修改结算申请
    @POST("api/settlement/update")
    Observable<ResponseBody> applySettleUpdateDriver(@QueryMap Map<String, String> map);

    // 绑定车队
    @POST("api/driver/inners")
    Observable<ResponseBody> relationDriverOwner(@QueryMap Map<String, String> map);

    // 解绑车队
    @POST("api/driver/unbundling")
    Observable<ResponseBody> doUnbindDriver(@QueryMap Map<String, String> map);

    // 我的车队
    @GET("api/boss/car-list")
    Observable<ResponseBody> getDriverListByOwner();

    /**************************************************司机用车************************************/
    // 细分运输单
    @POST("api/take/allot-save")
    Observable<ResponseBody> saveBranchDriver(@QueryMap Map<String, String> map);

    // 更新细分运输单
    @POST("api/take/allot-update")
    Observable<ResponseBody> updateBranchDriver(@QueryMap Map<String, String> map);

    // 获取细分运输单
    @GET("api/take/allot")
    Observable<ResponseBody> getBranchDriver(@QueryMap Map<String, String> map);

    // 司机列表
    @GET("api/driver/list")
    Observable<ResponseBody> getDriverList(@QueryMap Map<String, String> map);

    // 我的司机列表
    @GET("api/driver/car-list")
    Observable<ResponseBody> getDriverRelationCar(@QueryMap Map<String, String> map);

    // 解除司机绑定
    @POST("api/driver/freeze")
    Observable<ResponseBody> doFreezeDriver(@QueryMap Map<String, String> map);

    // 更改司机与车辆的绑定
    @POST("api/driver/save")
    Observable<ResponseBody> relationDriverCar(@QueryMap Map<String, String> map);

    // 结算中心列表
    @GET("api/transport/settlement/merchant-list")
    Observable<ResponseBody> getAgentSettleList(@QueryMap Map<String, String> map);

    // 申请结算
    @POST("api/transport/settlement/save")
    Observable<ResponseBody> applySettleCompany(@QueryMap Map<String, String> map);

    // 是否申请结算
    @GET("api/transport/settlement/apply")
    Observable<ResponseBody> isSettleApplyCompany(@QueryMap Map<String, String> map);

    // 结算单回显
    @GET("api/transport/settlement/find")
    Observable<ResponseBody> getSettleInfo(@QueryMap Map<String, String> map);

    /*****************************车队************************************************/
    // 车辆列表
    @GET("api/car/list")
    Observable<ResponseBody> getCarList(@QueryMap Map<String, String> map);

    // 车辆下的司机列表
    @GET("api/car/car-list")
    Observable<ResponseBody> getCarRelationDriver(@QueryMap Map<String, String> map);

    // 删除车和司机的绑定
    @POST("api/car/delete-associated")
    Observable<ResponseBody> relationNoDriverCar(@QueryMap Map<String, String> map);

    // 车队更改运输单状态
    @POST("api/transport/update-status")
    Observable<ResponseBody> doCompanyTransportList(@QueryMap Map<String, String> map);

    // 车辆详情
    @GET("api/car/detil")
    Observable<ResponseBody> getCarDetails(@QueryMap Map<String, String> map);

    // 更新车辆信息
    @POST("api/car/update")
    Observable<ResponseBody> updateCar(@QueryMap Map<String, String> map);

    // 结算中心查询
    @GET("api/settlement/transport-list")
    Observable<ResponseBody> getCompanyDriverSettleList(@QueryMap Map<String, String> map);

    // 结算单详情
    @GET("api/settlement/transport-detil")
    Observable<ResponseBody> getSettleDetailsCompanyDriver(@QueryMap Map<String, String> map);

    // 结算中心查询
    @GET("api/transport/settlement/list")
    Observable<ResponseBody> getCompanyAgentSettleList(@QueryMap Map<String, String> map);

    // 结算单详情
    @GET("api/transport/settlement/detil")
    Observable<ResponseBody> getSettleDetailsCompanyAgent(@QueryMap Map<String, String> map);

    // 拒绝商家结算
    @POST("api/transport/settlement/back")
    Observable<ResponseBody> refuseSettleAgent(@QueryMap Map<String, String> map);

    // 拒绝车队结算
    @POST("api/settlement/back")
    Observable<ResponseBody> refuseSettleCompany(@QueryMap Map<String, String> map);

    // 商家结算确认
    @POST("api/transport/settlement/sure")
    Observable<ResponseBody> sureSettleAgent(@QueryMap Map<String, String> map);

    // 车队结算确认
    @POST("api/settlement/sure")
    Observable<ResponseBody> sureSettleCompany(@QueryMap Map<String, String> map);

    // 结算支付
    @POST("api/settlement/pay")
    Observable<ResponseBody> paySettle(@QueryMap Map<String, String> map);

    // 车队发布运输列表
    @GET("api/transport/merchant-list")
    Observable<ResponseBody> getCompanyTransportList(@QueryMap Map<String, String> map);

    // 车队 运输单详情
    @GET("api/transport/detil")
    Observable<ResponseBody> getTransportDetailsCompany(@QueryMap Map<String, String> map);

    // 用户 运输单详情
    @GET("api/usertransport/detil")
    Observable<ResponseBody> getTransportDetailsUser(@QueryMap Map<String, String> map);

    // 收到的运输单列表
    @GET("api/take/owner-list")
    Observable<ResponseBody> getTakeOrderCar(@QueryMap Map<String, String> map);

    // 车辆运输单列表
    @GET("api/take/car-list")
    Observable<ResponseBody> getTakeOrderOwner(@QueryMap Map<String, String> map);

    // 发布的运输单列表
    @GET("api/transport/take-list")
    Observable<ResponseBody> getTakeOrderCompany(@QueryMap Map<String, String> map);

    // 运输单进度
    @GET("api/take/owner-detil")
    Observable<ResponseBody> getTakeOrderDetailsCar(@QueryMap Map<String, String> map);
/*************************货运部***************************************************/
    // 货运部列表
    @GET("api/merchant/info/list")
    Observable<ResponseBody> getMerchantList(@QueryMap Map<String, String> map);

    // 货运部详情
    @GET("api/merchant/info/detil")
    Observable<ResponseBody> getMerchantDetails(@Query("merchantId") String merchantId);

    // 电话获取货运部
    @GET("api/merchant/by-phone")
    Observable<ResponseBody> getMerchantByPhone(@Query("phone") String phone);

/*************************矿口***************************************************/
    // 矿口列表
    @GET("api/mineMouth/info")
    Observable<ResponseBody> getMineList(@QueryMap Map<String, String> map);

    // 矿口详情
    @GET("api/mineMouth/detil")
    Observable<ResponseBody> getMineDetails(@Query("mineMouthId") String mineMouthId);

    // 地图全部点位
    @GET("api/mineMouth/info/all")
    Observable<ResponseBody> getMapAllPoint(@QueryMap Map<String, String> map);

    // 地图货运部
    @GET("api/merchant/info/map")
    Observable<ResponseBody> getMapMerchant(@QueryMap Map<String, String> map);
/*************************货品***************************************************/
    // 煤种筛选
    @GET("api/coal/category")
    Observable<ResponseBody> getCoalCategory(@QueryMap Map<String, String> map);

    // 货品列表
    @GET("api/merchantCoal/info/by")
    Observable<ResponseBody> getCoalGoodsList(@QueryMap Map<String, String> map);

    // 根据商家拉货品列表
    @GET("api/merchantCoal/info/id")
    Observable<ResponseBody> getCoalGoodsListByMerchantId(@Query("merchantId") String merchantId);

    // 货品详情
    @GET("api/merchantCoal/detil")
    Observable<ResponseBody> getGoodsDetails(@Query("merchantCoalId") String merchantCoalId);

    // 煤价kline
    @GET("api/coal/price/kline")
    Observable<ResponseBody> getCoalPriceKLine(@QueryMap Map<String, String> map);

    // 煤价详情
    @GET("api/coal/price")
    Observable<ResponseBody> getCoalPriceTrend(@QueryMap Map<String, String> map);

    // 当天涨跌幅
    @GET("api/coal/coal-broken-line")
    Observable<ResponseBody> getCoalPriceTrendDate(@QueryMap Map<String, String> map);

    // 年涨跌幅
    @GET("api/coal/price/year")
    Observable<ResponseBody> getCoalPriceTrendYear(@QueryMap Map<String, String> map);

    // 煤炭详情
    @GET("api/coal/detil")
    Observable<ResponseBody> getCoalDetails(@Query("coalId") String coalId);
/*************************账户***************************************************/
    // 用户余额
    @GET("api/user/account/balance")
    Observable<ResponseBody> getUserBalance();

    // 钱包账单
    @GET("api/user/account/wallet")
    Observable<ResponseBody> getAccountBillList(@QueryMap Map<String, String> map);

    // 流水列表
    @GET("api/user/account/running-water")
    Observable<ResponseBody> getAccountStreamList(@QueryMap Map<String, String> map);

    /**
     * Shares the api/user/account prefix with the balance, wallet, running-water, pay and cash
     * calls. Each map value is percent-encoded before it joins the URL, so a value of a&b travels
     * as a%26b and stays one parameter instead of splitting into two.
     */
    @GET("api/user/account/detil")
    Observable<ResponseBody> getAccountStreamDetails(@QueryMap Map<String, String> map);

    // 充值
    @POST("api/user/account/pay")
    Observable<ResponseBody> accountRecharge(@QueryMap Map<String, String> map);

    // 提现
    @POST("api/user/account/cash")
    Observable<ResponseBody> accountCash(@QueryMap Map<String, String> map);
/*************************添加跟进***************************************************/
    // 查询客户
    @GET("api/user/phone")
    Observable<ResponseBody> queryUserByPhone(@QueryMap Map<String, String> map);

    // 车主列表
    @GET("api/boss/list")
    Observable<ResponseBody> getOwnerList(@QueryMap Map<String, String> map);

    // 查询验证信息
    @GET("api/user/authentication/authentication")
    Observable<ResponseBody> getProveInfo(@QueryMap Map<String, String> map);

    // 验证信息
    @POST("api/user/authentication/driver")
    Observable<ResponseBody> proveDriver(@QueryMap Map<String, String> map);

    /**
     * One of four POSTs under api/user/authentication. The map still lands in the URL query
     * string; OkHttp refuses a POST without a body, so Retrofit attaches an empty one, and the
     * server sees no form or JSON payload.
     */
    @POST("api/user/authentication/carowner")
    Observable<ResponseBody> proveOwner(@QueryMap Map<String, String> map);

    /**
     * Neither the map nor any key or value in it may be null: Retrofit throws
     * IllegalArgumentException while building the request, and the RxJava adapter passes that to
     * the subscriber's onError without sending anything.
     */
    @POST("api/user/authentication/merchant")
    Observable<ResponseBody> proveMerchant(@QueryMap Map<String, String> map);

    /**
     * An empty map is accepted and adds no parameters, so the request goes to the bare path. The
     * interface fixes no key names; every caller must build the map that the server route expects.
     */
    @POST("api/user/authentication/idcard")
    Observable<ResponseBody> proveUser(@QueryMap Map<String, String> map);




    /*************************个人中心***************************************************/
    // 用户可查看的详情
    @GET("api/user/detil")
    Observable<ResponseBody> getUserInfo();

    // 更新可更新的信息
    @POST("api/user/update")
    Observable<ResponseBody> updateUserInfo(@QueryMap Map<String, String> map);

    /**
     * Posts to api/user/change-phone, a separate route from api/user/change further down. Query
     * parameters appear in the map's iteration order: a LinkedHashMap keeps insertion order, while
     * a HashMap gives no fixed order.
     */
    @POST("api/user/change-phone")
    Observable<ResponseBody> modifyPhone(@QueryMap Map<String, String> map);

    /**
     * Hits api/user/updatePass, not the forgetPass route below nor the pass route used by the
     * password login above; each method names its own path, so picking the method picks the server
     * route.
     */
    @POST("api/user/updatePass")
    Observable<ResponseBody> modifyLoginPwd(@QueryMap Map<String, String> map);

    /**
     * Setting and changing the pay password go to two separate paths, set-pay-pass here and
     * update-pay-pass next; the caller decides which applies, as nothing in this interface checks
     * whether one is already set.
     */
    @POST("api/user/set-pay-pass")
    Observable<ResponseBody> setPayPwd(@QueryMap Map<String, String> map);

    /**
     * Same shape as the set call above: a POST whose only data is the caller's map written into
     * the query string, sent with an empty body.
     */
    @POST("api/user/update-pay-pass")
    Observable<ResponseBody> modifyPayPwd(@QueryMap Map<String, String> map);

    /**
     * Routed to api/user/forgetPass. Like every POST here apart from test and uploadFiles, it
     * carries no body content, so all its data reaches the server through the URL query.
     */
    @POST("api/user/forgetPass")
    Observable<ResponseBody> forgetPwd(@QueryMap Map<String, String> map);

    /**
     * Targets api/user/change, distinct from api/user/change-phone above; only the path tells the
     * two apart, since both take the same untyped map.
     */
    @POST("api/user/change")
    Observable<ResponseBody> changeUserType(@QueryMap Map<String, String> map);

    /**
     * First of three address writes under api/userAddress: save, update and delete. The matching
     * reads, the details, default and list calls further down, use GET on the same prefix.
     */
    @POST("api/userAddress/save")
    Observable<ResponseBody> addUserAddress(@QueryMap Map<String, String> map);

    /**
     * Because a Map holds each key once, no query parameter can be sent twice through this method,
     * and a later put with the same key replaces the earlier value before the request is built.
     */
    @POST("api/userAddress/update")
    Observable<ResponseBody> modifyUserAddress(@QueryMap Map<String, String> map);

    /**
     * A successful emission only means a 2xx status; any outcome flag inside the body is for the
     * caller to parse, since the body arrives here as a raw ResponseBody.
     */
    @POST("api/userAddress/delete")
    Observable<ResponseBody> deleteUserAddress(@QueryMap Map<String, String> map);

    // 获取默认地址
    @GET("api/userAddress/defaultAddress")
    Observable<ResponseBody> getUserAddressDefault();

    // 获取地址详情
    @GET("api/userAddress/detil")
    Observable<ResponseBody> getUserAddressDetails(@QueryMap Map<String, String> map);

    // 地址列表
    @GET("api/userAddress/list")
    Observable<ResponseBody> getUserAddressList();

    // 关注列表
    @GET("api/user/attention/list")
    Observable<ResponseBody> getFollowList(@QueryMap Map<String, String> map);

    // 是否关注
    @GET("api/user/attention/is-attention")
    Observable<ResponseBody> getIsFollow(@QueryMap Map<String, String> map);

    // 关注
    @POST("api/user/attention/add")
    Observable<ResponseBody> addFollow(@QueryMap Map<String, String> map);

    // 取消关注
    @POST("api/user/attention/delete")
    Observable<ResponseBody> deleteFollow(@QueryMap Map<String, String> map);

    /**
     * Posts to api/system/common/suggest. Any text the caller puts in the map is percent-encoded
     * into the URL itself, so non-ASCII characters travel as their UTF-8 bytes in %XX form.
     */
    @POST("api/system/common/suggest")
    Observable<ResponseBody> advise(@QueryMap Map<String, String> map);

    /**
     * Takes no parameters, so every call sends the same bare GET to
     * api/system/common/contact-ours; each subscription still makes a fresh request.
     */
    @GET("api/system/common/contact-ours")
    Observable<ResponseBody> contact();

    /**
     * Parameterless like the contact call above; the path under api/system/common is fixed, so
     * nothing about the request varies between calls.
     */
    @GET("api/system/common/notice")
    Observable<ResponseBody> getNotice();

    /**
     * Lives under api/wechat/pay rather than api/user, yet is declared as a POST with a query map
     * like the rest; the response body is raw, so the caller parses its result fields.
     */
    @POST("api/wechat/pay/order-query")
    Observable<ResponseBody> queryWxPayResult(@QueryMap Map<String, String> map);

/*************************车辆管理***************************************************/
    // 获取全部车型
    @GET("api/system/common/getVehicleType")
    Observable<ResponseBody> getCarType();

    /**
     * Posts to api/car/delete, a different route from api/car/delete-associated used by
     * relationNoDriverCar above; the two methods differ only in path.
     */
    @POST("api/car/delete")
    Observable<ResponseBody> deleteCar(@QueryMap Map<String, String> map);

/*************************地图***************************************************/
    @GET("api/mineMouth/info/map")
    Observable<ResponseBody> getMapMine(@QueryMap Map<String, String> map);

    /**
     * A GET under api/system/common like the banner and version calls, but it takes a map instead
     * of named query arguments, so the caller sets its key names.
     */
    @GET("api/system/common/find-city")
    Observable<ResponseBody> getSelectCity(@QueryMap Map<String, String> map);
/*************************资讯***************************************************/
    @GET("api/news/list")
    Observable<ResponseBody> getHeadlineList(@QueryMap Map<String, String> map);

    /**
     * Pairs by path with the news list call above under api/news; the home-page news call earlier
     * uses api/news/home, a third route.
     */
    @GET("api/news/detil")
    Observable<ResponseBody> getHeadlineDetails(@QueryMap Map<String, String> map);

    // 添加司机/车主提示
    @GET("api/user/contract/hint")
    Observable<ResponseBody> addDriverOwnerTip();
/*************************报表***************************************************/
    // 报表列表
    @GET("api/coal/statistical/list")
    Observable<ResponseBody> getReportDataList(@QueryMap Map<String, String> map);

    /**
     * Second of three GETs under api/coal/statistical: list, detil and coal-price. A null map or
     * entry fails before sending, while an empty map sends the bare path.
     */
    @GET("api/coal/statistical/detil")
    Observable<ResponseBody> getReportDataDetails(@QueryMap Map<String, String> map);

    /**
     * Reads from api/coal/statistical/coal-price, not the api/coal/price routes used by the k-line
     * and trend calls; the similar names cover two separate server paths.
     */
    @GET("api/coal/statistical/coal-price")
    Observable<ResponseBody> getRealCoalPrice(@QueryMap Map<String, String> map);

    /**************************帮助中心*****************************************************/
    @GET("api/problem/list")
    Observable<ResponseBody> getHelpQuestionList(@QueryMap Map<String, String> map);

    /**
     * Under api/problem with the list and detil calls; all three are GETs that differ only in
     * path.
     */
    @GET("api/problem/type")
    Observable<ResponseBody> getHelpQuestionSort(@QueryMap Map<String, String> map);

    /**
     * A non-2xx status makes the Observable fail with HttpException instead of emitting a body, so
     * callers showing a detail page see such errors only in onError.
     */
    @GET("api/problem/detil")
    Observable<ResponseBody> getHelpQuestionDetails(@QueryMap Map<String, String> map);
    /**************************消息中心****************************************************/
    @GET("api/system/message/list")
    Observable<ResponseBody> getMessageList(@QueryMap Map<String, String> map);

    // 消息已读
    @POST("api/system/message/update")
    Observable<ResponseBody> updateMessageRead(@QueryMap Map<String, String> map);

    /**
     * Reads one message from api/system/message; the read state is changed separately by the POST
     * to api/system/message/update above.
     */
    @GET("api/system/message/detil")
    Observable<ResponseBody> getMessageDetails(@QueryMap Map<String, String> map);

    /**
     * Same GET-with-query-map shape as the other message calls; category, num and detil are
     * separate routes under one prefix.
     */
    @GET("api/system/message/category")
    Observable<ResponseBody> getMessageCategory(@QueryMap Map<String, String> map);

    /**
     * Hits api/system/message/num with the caller's map; an empty map sends no parameters. The
     * upload below is the only method whose map becomes request body parts, one part per key,
     * instead of query parameters.
     */
    @GET("api/system/message/num")
    Observable<ResponseBody> getMessageAllNum(@QueryMap Map<String, String> map);

    // 文件上传
    @Multipart
    @POST("api/system/common/upload")
    Observable<ResponseBody> uploadFiles(@PartMap Map<String, RequestBody> params);
}
