package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Static wrapper for the owner list endpoint. It follows the same filter, build, subscribe order
 * as the other subscribe classes.
 */
public class OwnerSubscribe {

    /**
     * 货主列表
     *
     * @param map
     * cityIds 多个id用逗号分隔
     * page 页号 默认取第一页
     * pageSize 每页数量 默认取10条
     * confirmStatus 确认状态 50=已认证 40认证中 null全部
     * seachName 货主名称
     * @param subscriber
     */
    public static void getOwnerList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // A null confirmStatus, meaning all owners, is passed to removeNullEntry before the
        // request is built. 50 selects verified owners and 40 those still being verified.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getOwnerList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
