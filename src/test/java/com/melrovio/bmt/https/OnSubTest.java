/*
 * Feeds `OnSub` response bodies and errors directly, with no network, and records each callback
 * call as one string. Success calls read "code msg", and fault calls read "fault" plus the
 * message. The success callback also keeps the data array and reads the token at call time. That
 * lets a test tell whether logout happened before the callback ran.
 */
package com.melrovio.bmt.https;

import com.melrovio.bmt.app.CommonAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** How OnSub turns the server's envelope and the call's errors into OnCallBack calls. */
@RunWith(RobolectricTestRunner.class)
public class OnSubTest {
    /**
     * JUnit builds a new instance per test, so these start empty each time; the error test clears
     * the list between cases.
     */
    private final List<String> calls = new ArrayList<>();
    private String[] data;
    private String tokenSeen;

    private final OnSub onSub = new OnSub(new OnCallBack() {
        @Override
        public void onSuccess(String code, String msg, String[] value) {
            calls.add(code + " " + msg);
            data = value;
            // Read inside the callback, so it shows the token as it stood when `onSuccess` ran.
            tokenSeen = CommonAppConfig.getInstance().getToken();
        }

        @Override
        public void onFault(String errorMsg) {
            calls.add("fault " + errorMsg);
        }
    });

    private static ResponseBody body(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }

    @Test
    public void envelopeGivesCodeMessageAndData() {
        // Each data element is a JSON string and arrives unchanged, for example `{"a":1}`.
        onSub.onNext(body("{\"code\":\"0\",\"errors\":\"ok\",\"data\":[\"{\\\"a\\\":1}\"]}"));
        assertEquals(Arrays.asList("0 ok"), calls);
        assertArrayEquals(new String[]{"{\"a\":1}"}, data);
    }

    @Test
    public void missingDataBecomesOneEmptySlotAndEmptyBodyIsNetworkTrouble() {
        onSub.onNext(body("{\"code\":\"1\",\"errors\":\"no\"}"));
        // With no "data" key the callback gets a one-element array holding null, not an empty
        // array.
        assertArrayEquals(new String[1], data);
        onSub.onNext(body(""));
        // An empty body is not a fault: it reaches `onSuccess` with code "10000" and "网络异常".
        assertEquals(Arrays.asList("1 no", "10000 网络异常"), calls);
    }

    @Test
    public void codeTwoLogsOutBeforeTheCallbackRuns() {
        // Logs in with id "7" and token "tok", so a cleared token is visible.
        CommonAppConfig.getInstance().setLoginInfo("7", "tok");
        onSub.onNext(body("{\"code\":\"2\",\"errors\":\"登录已失效\",\"data\":[]}"));
        // An empty token inside the callback shows that code "2" logged out first.
        assertEquals("", tokenSeen);
        assertEquals(Arrays.asList("2 登录已失效"), calls);
    }

    @Test
    public void errorsAndUnreadableBodiesReachOnFaultOnce() {
        // A refused connection maps to "网络连接超时", and an HTTP 404 to "请求的地址不存在".
        onSub.onError(new ConnectException("refused"));
        assertEquals(Arrays.asList("fault 网络连接超时"), calls);
        calls.clear();
        HttpException notFound = new HttpException(Response.error(404, body("")));
        onSub.onError(notFound);
        assertEquals(Arrays.asList("fault 请求的地址不存在"), calls);
        calls.clear();
        // A body that is not JSON reaches `onFault` exactly once, with a message starting
        // "error:".
        onSub.onNext(body("<html>502 Bad Gateway</html>"));
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("fault error:"));
    }
}
