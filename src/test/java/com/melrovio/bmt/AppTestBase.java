package com.melrovio.bmt;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PlainChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.activity.user.RegisterActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.https.URLConstant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;
import stubs.server.ProveApi;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against one backend stand-in per JVM, with the app pointed at it and logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;
    private static long lastClick;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        URLConstant.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        CommonAppConfig.getInstance().clearLoginInfo();
        ShadowToast.reset();
        // FileProvider keeps its roots in a static cache, which would still name an earlier test's data folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A mobile number no other test has used. */
    protected static String newPhone() {
        return String.format("138%08d", PHONES.incrementAndGet() % 100000000);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen that the given one started, with the intent it was started with. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** The view of the dialog fragment the screen shows under the tag. */
    protected static View dialogView(AppCompatActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Waits for the call that a tap started, until the screen closes or a toast shows. */
    protected static void waitForAnswer(Activity activity) {
        waitUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    /** Taps as a user would: over half a second after the last tap, so no fast-click guard drops it. */
    protected static void click(View view) {
        long wait = lastClick + 600 - System.currentTimeMillis();
        if (wait > 0) {
            sleep(wait);
        }
        lastClick = System.currentTimeMillis();
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(TextView view, String text) {
        view.setText(text);
    }

    /** Idles the main looper until the condition holds (the calls come back on it), 10 s at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (i > 500) {
                fail("timed out waiting");
            }
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a user of the role with a new phone through the real screens and logs in; answers the phone. */
    protected static String registerAndLogIn(String userType) {
        String phone = newPhone();
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("userType", userType));
        type(register.findViewById(R.id.et_phone), phone);
        passSms(register, phone);
        type(register.findViewById(R.id.et_pwd), "secret1");
        type(register.findViewById(R.id.et_re_pwd), "secret1");
        click(register.findViewById(R.id.iv_agreement));
        click(register.findViewById(R.id.tv_register));
        waitForAnswer(register);
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login.findViewById(R.id.et_phone), phone);
        type(login.findViewById(R.id.et_pwd), "secret1");
        click(login.findViewById(R.id.tv_login));
        waitForAnswer(login);
        assertTrue(ShadowToast.getTextOfLatestToast(), login.isFinishing());
        return phone;
    }

    /**
     * Picks a photo for the slot as a user would: taps it, chooses the album in the camera dialog
     * and answers the gallery with a small image; waits for the call this starts (its loading
     * dialog) to answer.
     */
    protected static void pickPhoto(AppCompatActivity screen, int slot) throws IOException {
        pickPhoto(screen, screen.findViewById(slot));
    }

    /** Picks a photo for the slot (a view, such as a grid's add tile) as above. */
    protected static void pickPhoto(AppCompatActivity screen, View slot) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        click(slot);
        click(dialogView(screen, "DialogBottomCamera").findViewById(R.id.tv_photo));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        loadingAnswered();
    }

    /** Waits for the call that the last step started (its loading dialog) to answer. */
    protected static void loadingAnswered() {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
    }

    /** Registers a new user of the role with the backend stand-in and logs the app in as that user. */
    protected static String signIn(String userType) {
        String phone = newPhone();
        callOk(null, "api/user/code", "type", "resgtion", "phone", phone);
        callOk(null, "api/user/resgtion", "pass", "secret1", "userType", userType, "phone", phone, "code", server.smsCode(phone));
        logIn(phone);
        return phone;
    }

    /** Logs the app in as the user signIn registered with this phone. */
    protected static void logIn(String phone) {
        JSONObject session = data(callOk(null, "api/user/pass", "pass", "secret1", "phone", phone));
        CommonAppConfig.getInstance().setLoginInfo(session.getString("userId"), session.getString("token"));
    }

    /** The entries of each data set that the chart shows (read from the chart stand-in). */
    protected static List<List<Entry>> chartEntries(PlainChart<?> chart) {
        List<List<Entry>> sets = new ArrayList<>();
        Object data = field(PlainChart.class, chart, "data");
        if (data == null) return sets;
        for (Object set : (List<?>) field(data.getClass().getSuperclass(), data, "dataSets")) {
            List<Entry> entries = new ArrayList<>();
            for (Object e : (List<?>) field(set.getClass().getSuperclass(), set, "values")) entries.add((Entry) e);
            sets.add(entries);
        }
        return sets;
    }

    /** The label the axis shows at the value. */
    protected static String axisLabel(AxisBase axis, float value) {
        return ((IAxisValueFormatter) field(AxisBase.class, axis, "valueFormatter")).getFormattedValue(value, axis);
    }

    /** Taps the chart where it draws the point (x, y) of its data. */
    protected static void tapPoint(PlainChart<?> chart, float x, float y) {
        if (chart.getWidth() == 0) {
            chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            chart.layout(0, 0, 800, 400);
        }
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        float px = chart.getViewPortHandler().pixelX(x);
        float py = chart.getViewPortHandler().pixelY(y);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the open date picker's year and month wheels to the month and confirms. */
    protected static void pickMonth(int year, int month) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) click(v);
        }
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected static Object field(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Turns the wheels of the latest picker dialog to these positions and confirms. */
    protected static void pickOptions(int... positions) {
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int wheel = 0;
        for (View v : views) if (v instanceof NumberPicker && wheel < positions.length) ((NumberPicker) v).setValue(positions[wheel++]);
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) click(v);
        }
    }

    /** Calls the stand-in with the token (none: logged out) and the parameters (name, value, …); answers its reply. */
    protected static JSONObject callAs(String token, String path, String... params) {
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(URLConstant.BASE_URL + path + query).openConnection();
            http.setRequestMethod("POST");
            if (token != null) http.setRequestProperty("token", token);
            try (InputStream in = http.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the app in as the user of this phone, registered with the role first unless the stand-in knows it. */
    protected static void signIn(String userType, String phone) {
        if ("0".equals(callAs(null, "api/user/code", "type", "resgtion", "phone", phone).getString("code"))) {
            callOk(null, "api/user/resgtion", "pass", "secret1", "userType", userType, "phone", phone, "code", server.smsCode(phone));
        }
        logIn(phone);
    }

    /**
     * An order of the tons of the catalogue's goods, placed by a new approved buyer, confirmed at
     * 10 元/吨 freight by the seller (the goods' company's linkman phone) and paid from the buyer's
     * balance; answers its id and leaves the buyer logged in.
     */
    protected static String paidOrder(String sellerPhone, String merchantCoalId, int tons) {
        String buyer = signIn("0");
        String token = CommonAppConfig.getInstance().getToken();
        callAs(token, "api/user/authentication/idcard", "name", "张三", "idCardNum", "110101199001011230",
                "idCardFrontImg", "front.png", "idCardBackImg", "back.png");
        ProveApi.review(server, buyer, true, "");
        callAs(token, "api/userAddress/save", "name", "李四", "phone", "13700000000", "province", "山西省", "city", "太原市",
                "district", "小店区", "address", "长风街1号", "isDefault", "1");
        String address = data(callAs(token, "api/userAddress/defaultAddress")).getString("userAddressId");
        String orderId = data(callAs(token, "api/user/order/buy", "merchantCoalId", merchantCoalId, "number", String.valueOf(tons),
                "userAddressId", address, "type", "1", "transportWay", "1")).getString("orderId");
        signIn("4", sellerPhone);
        assertEquals("0", callAs(CommonAppConfig.getInstance().getToken(), "api/merchant/order/sure", "orderId", orderId, "freight", "10").getString("code"));
        logIn(buyer);
        callAs(token, "api/user/set-pay-pass", "payPass", "123456");
        setBalance(CommonAppConfig.getInstance().getUid(), new BigDecimal("100000"));
        assertEquals("0", callAs(token, "api/user/order/pay", "orderId", orderId, "payWay", "1", "payPass", "123456").getString("code"));
        return orderId;
    }

    /** Pulls the view as a finger would, from its middle down (pull to refresh) or up (load more) by 600 px, and lets go. */
    protected static void pull(View view, boolean down) {
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, by = down ? 600 : -600;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + by * i / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + by, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- helpers the job tests share

    /** Calls the stand-in as callAs does; the reply must be a success. */
    protected static JSONObject callOk(String token, String path, String... params) {
        JSONObject reply = callAs(token, path, params);
        assertEquals(reply.getString("errors"), "0", reply.getString("code"));
        return reply;
    }

    /** The first data item of a stand-in reply, as a JSON object. */
    protected static JSONObject data(JSONObject reply) {
        return JSON.parseObject(reply.getJSONArray("data").getString(0));
    }

    /** Taps the screen's send-code button and types in the code the SMS gateway sent. */
    protected static void passSms(Activity screen, String phone) {
        click(screen.findViewById(R.id.tv_sms));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        type(screen.findViewById(R.id.et_sms_code), server.smsCode(phone));
    }

    /** The money of the stand-in's user. */
    protected static BigDecimal balance(String userId) {
        return ReflectionHelpers.getField(serverUser(userId), "balance");
    }

    protected static void setBalance(String userId, BigDecimal money) {
        ReflectionHelpers.setField(serverUser(userId), "balance", money);
    }

    private static Object serverUser(String userId) {
        return ((Map<?, ?>) ReflectionHelpers.getField(server, "users")).get(userId);
    }

    /** The text of the text view under the root. */
    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String textOf(Activity screen, int id) {
        return textOf(screen.getWindow().getDecorView(), id);
    }

    /** The list once its adapter holds this many rows. */
    protected static RecyclerView withRows(RecyclerView rv, int count) {
        waitUntil(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** The list once it holds this many rows and, when it has any, shows the first. */
    protected static RecyclerView shownRows(RecyclerView rv, int count) {
        waitUntil(() -> rv.getAdapter().getItemCount() == count && (count == 0 || rv.findViewHolderForAdapterPosition(0) != null));
        return rv;
    }

    /** The list of the tab (a fragment) once it holds this many rows and shows the first, as above. */
    protected static RecyclerView shownRows(Fragment tab, int count) {
        return shownRows(tab.getView().findViewById(R.id.rv), count);
    }

    /** The list once it holds this many rows, laid out tall enough for all of them wherever the screen placed it. */
    protected static RecyclerView laidOutRows(RecyclerView rv, int count) {
        withRows(rv, count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** The texts the screen shows: those of its text views that are shown. */
    protected static List<String> shownTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        List<View> views = new ArrayList<>();
        views.add(screen.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) views.add(((ViewGroup) view).getChildAt(c));
            } else if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * WeChat's notice that the stand-in's prepay order ("wxpay" record) was paid, which only a test
     * gives (there is no WeChat here): marks it "paid" and runs its "onPaid", if any.
     */
    protected static void wxPaid(String outTradeNo) {
        synchronized (server) {
            for (JSONObject order : server.records("wxpay")) {
                if (order.getString("outTradeNo").equals(outTradeNo) && !order.getBooleanValue("paid")) {
                    order.put("paid", true);
                    if (order.get("onPaid") != null) ((Runnable) order.get("onPaid")).run();
                    return;
                }
            }
        }
        fail("no unpaid WeChat order " + outTradeNo);
    }

    /**
     * The signed-in user (phone) submits a merchant proof for a transport company at the given place,
     * with linkman as its contact, and staff approve it.
     */
    protected static void approvedMerchant(String phone, String name, String address, String latitude, String longitude, String linkman, String linkmanPhone) {
        callOk(CommonAppConfig.getInstance().getToken(), "api/user/authentication/merchant", "name", name, "detailAddress", address,
                "latitude", latitude, "longitude", longitude, "idCardName", linkman, "idCardNum", "140105199001011234", "idCardFrontImgs", "a.png",
                "idCardBackImgs", "b.png", "doorImg", "c.png", "businessLicenseImg", "d.png", "linkman", linkman, "linkmanPhone", linkmanPhone);
        ProveApi.review(server, phone, true, "");
    }
}
