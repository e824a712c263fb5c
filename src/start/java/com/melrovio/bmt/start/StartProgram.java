/*
 * A Robolectric test that starts a backend server on a fixed port, asks the package manager for
 * the app's launch intent and loads that activity class by name, so whatever activity the manifest
 * marks as launcher is run. print then writes the visible view tree depth-first, one view per
 * line. The server is stopped in finally, even when launching throws.
 */
package com.melrovio.bmt.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): runs the backend stand-in on the port the manifest's SERVER_HOST
 * names, launches the manifest's launcher activity through the real App under Robolectric, and
 * prints what the screen shows. Run with: mvn -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(8089);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views are laid out before printing.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Idling runs work posted to the main thread, such as replies that already came back,
            // before the tree is read.
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder out = new StringBuilder("Screen: " + launcher.getSimpleName() + "\n");
            print(activity.getWindow().getDecorView(), "", out);
            System.out.println(out);
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent, StringBuilder out) {
        // Hidden and gone views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The id prints as its resource entry name, for example " #tv_login"; views without an id
        // print none.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = "";
        // EditText is itself a TextView, so it is checked first; its text prints in brackets, with
        // its hint, even when empty.
        if (view instanceof EditText) {
            text = " [" + ((EditText) view).getText() + "] hint \"" + ((EditText) view).getHint() + "\"";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text = " \"" + ((TextView) view).getText() + "\"";
        }
        out.append(indent).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level down indents two more spaces.
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
