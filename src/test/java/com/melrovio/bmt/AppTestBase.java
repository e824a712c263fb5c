package com.melrovio.bmt;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.https.URLConstant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against one backend stand-in per JVM, with the app pointed at it and logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        URLConstant.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    /** A mobile number no other test has used. */
    protected static String newPhone() {
        return String.format("138%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Taps as a user would: later than the last tap, so no fast-click guard drops it. */
    protected static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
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
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
