/*
 * Walks the app on a 360 by 740 screen six times, once signed out and once signed in as each of
 * roles "0" to "4", each time from MainActivity opened with the package's launch intent. visit
 * checks a screen's views, then taps its shown controls one at a time in tree order. tapAndFollow
 * follows any new dialog, popup or started activity with one touch fewer, so the walk goes depth
 * first. Every finding becomes a line in faults, which the single assertion reports at the end.
 * walked records, for each activity class, the most touches left at any visit.
 */
package com.melrovio.bmt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrovio.bmt.activity.MainActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.plugins.RxJavaPlugins;

import stubs.server.ProveApi;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks a phone of 360 by 740 dp from the start by touch, three touches deep, signed out and in
 * each role, and checks that every control it meets has a size, lies on the screen (or scrolls
 * onto it) and is the view that a touch at its centre reaches, and that lists and texts get room.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-mdpi")
public class ScreenWalkTest extends AppTestBase {
    private static final int WIDTH = 360, HEIGHT = 740, TOUCHES = 3;
    /**
     * A folder for pictures and tree dumps; when the property is unset, nothing is saved.
     */
    private static final String SHOTS = System.getProperty("walk.shots");
    private final Set<String> faults = new LinkedHashSet<>();
    /** The screens walked, with the touches that were left when they were. */
    private final Map<String, Integer> walked = new HashMap<>();
    private int shot;

    @After
    public void resetIo() {
        RxJavaPlugins.reset();
    }

    @Test
    public void everyControlWithinThreeTouchesOfTheStartIsShownAndReachedByATouch() throws IOException {
        // calls answer at once, so each screen is checked with what it loaded
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        for (String role : new String[]{null, "0", "1", "2", "3", "4"}) {
            if (role != null) approved(role, signIn(role));
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            visit(Robolectric.buildActivity(MainActivity.class, launch).setup(), "role " + role + ": MainActivity", TOUCHES);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Has staff approve a proof of the role's kind, so the role's own functions open. */
    private static void approved(String role, String phone) {
        // Role "0" maps to idcard, "1" to driver, "2" to carowner, and any other role, here "3"
        // and "4", to merchant.
        String kind = role.equals("0") ? "idcard" : role.equals("1") ? "driver" : role.equals("2") ? "carowner" : "merchant";
        List<String> fields = new ArrayList<>();
        // Each field name is followed by the value "x.png", giving a flat list of names, each
        // followed by its value.
        for (String field : new String[]{"name", "idCardNum", "idcard", "idCardFrontImg", "idCardBackImg", "dlImageFront", "dlImageBack", "detailAddress",
                "idCardName", "idCardFrontImgs", "idCardBackImgs", "doorImg", "businessLicenseImg", "linkman"}) {
            fields.add(field);
            fields.add("x.png");
        }
        Collections.addAll(fields, "latitude", "37.87", "longitude", "112.55", "linkmanPhone", phone);
        callOk(CommonAppConfig.getInstance().getToken(), "api/user/authentication/" + kind, fields.toArray(new String[0]));
        ProveApi.review(server, phone, true, "");
    }

    private void visit(ActivityController<?> controller, String path, int touches) throws IOException {
        settle();
        Activity screen = (Activity) controller.get();
        // true: a scroller is checked for opening scrolled down only here, before any tap has
        // scrolled it.
        check(screen.getWindow().getDecorView(), path, true);
        if (touches == 0) return;
        Set<String> tapped = new HashSet<>();
        // The tree is scanned again after every tap, since a tap may add or remove controls; each
        // pass adds one position to tapped, so the loop ends once every shown position has been
        // tried.
        for (View control = untapped(screen.getWindow().getDecorView(), tapped); control != null; control = untapped(screen.getWindow().getDecorView(), tapped)) {
            // A false answer means the control was reached and tapped but opened nothing.
            if (!tapAndFollow(screen, control, path, touches) && !screen.isFinishing()) {
                // the tap changed the screen in place, such as a tab: check what it shows now
                check(screen.getWindow().getDecorView(), path, false);
            }
            if (screen.isFinishing()) {
                // a control closed the screen: open it again for the controls left
                destroy(controller);
                // Rebuilt from the same class and intent; tapped is kept, so only positions not
                // yet tried are tapped in the new instance.
                controller = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup();
                screen = (Activity) controller.get();
                settle();
            }
        }
        destroy(controller);
    }

    /** Checks that the control is reached, taps it, and walks the dialog or screen it opens; answers whether it opened one. */
    private boolean tapAndFollow(Activity screen, View control, String path, int touches) throws IOException {
        String name = path + " > " + name(control);
        // An unreachable control is not tapped; true keeps visit from checking the screen again.
        if (!reachable(control, name)) return true;
        // The latest dialog and popup from before the tap, so only ones the tap opened are walked.
        Dialog before = ShadowDialog.getLatestDialog();
        PopupWindow popupBefore = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        try {
            tap(control);
        } catch (RuntimeException e) {
            // what a tap sets off is its own job's to test; the walk checks only where controls lie
            System.err.println(name + ": the tap throws " + e);
            return true;
        }
        boolean opened = false;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != before && dialog.isShowing()) {
            // Touches are passed unchanged: the window is checked, and its controls are tested for
            // reach but never tapped.
            checkWindow(dialog.getWindow().getDecorView(), name + " (dialog)", touches);
            dialog.dismiss();
            opened = true;
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup != popupBefore && popup.isShowing()) {
            checkWindow(popup.getContentView().getRootView(), name + " (popup)", touches);
            popup.dismiss();
            opened = true;
        }
        settle();
        // Takes the next started intent off the screen's queue, so the same start is not followed
        // twice.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Followed only when the class was not walked with as many touches left: from touches 3
        // the next screen gets 2, so a class walked with 2 gives 2 < 2 and is skipped, while an
        // unseen one gives -1.
        if (next != null && next.getComponent() != null && walked.getOrDefault(next.getComponent().getClassName(), -1) < touches - 1) {
            // Recorded before the visit, so a screen that opens its own class again stops there.
            walked.put(next.getComponent().getClassName(), touches - 1);
            ActivityController<?> controller;
            try {
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            } catch (Throwable e) {
                faults.add(name + ": opening " + next.getComponent().getShortClassName() + " fails: " + e);
                return true;
            }
            visit(controller, name + " > " + next.getComponent().getShortClassName(), touches - 1);
        }
        // A started intent counts even when it was not followed, so visit does not check the
        // screen again then.
        return opened || next != null;
    }

    /** Checks a dialog's or popup's views and, where a touch is left, that its controls are reached. */
    private void checkWindow(View root, String path, int touches) throws IOException {
        // opening is true, so a scroller in the window is also checked for opening scrolled down.
        check(root, path, true);
        // Its controls' reach is tested only while the walk could still go a touch deeper.
        if (touches > 1) {
            for (View c : controls(root)) reachable(c, path + " > " + name(c));
        }
    }

    private static void destroy(ActivityController<?> controller) {
        try {
            controller.pause().stop().destroy();
        } catch (Throwable ignored) {
            // a screen that cannot close is no layout fault
        }
        settle();
    }

    /** The first shown control not yet tapped (known by its place in the tree): a tap may show others, such as a tab's. */
    private static View untapped(View root, Set<String> tapped) {
        for (View control : controls(root)) {
            // tapped.add answers false for a position already seen, so each position is returned
            // once across the screen's reopenings.
            if (control.isShown() && tapped.add(place(control))) return control;
        }
        return null;
    }

    /**
     * Child indexes from the view up to the topmost ViewGroup, innermost first: "3/0/" is the
     * fourth child of a group that is the first child of the top. Views at the same indexes share
     * a key.
     */
    private static String place(View v) {
        StringBuilder out = new StringBuilder();
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            out.append(((ViewGroup) c.getParent()).indexOfChild(c)).append('/');
        }
        return out.toString();
    }

    /** The shown views with a click listener, rows of lists among them. */
    private static List<View> controls(View root) {
        List<View> out = new ArrayList<>();
        collectControls(root, out);
        return out;
    }

    private static void collectControls(View v, List<View> out) {
        // A view that is not VISIBLE hides its subtree, so none of its children are collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Parents come before their children, so a tappable row is tried before the controls
        // inside it.
        if (v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectControls(g.getChildAt(i), out);
        }
    }

    /**
     * Answers whether a touch can reach the control and adds a fault when it cannot; it may swipe
     * a pager or scroll to bring the control in.
     */
    private boolean reachable(View control, String name) {
        if (control.getWidth() == 0 || control.getHeight() == 0) {
            faults.add(name + ": 0 px (" + control.getWidth() + "x" + control.getHeight() + ")");
            return false;
        }
        for (View page = control; page.getParent() instanceof View; page = (View) page.getParent()) {
            // A page's index is its left edge over its width: a page at left 720 px with width 360
            // px selects item 2.
            if (page.getParent() instanceof ViewPager && page.getWidth() > 0) {
                // a swipe brings the page in
                ((ViewPager) page.getParent()).setCurrentItem(page.getLeft() / page.getWidth(), false);
            }
        }
        // Asks the scrolling ancestors to bring the whole control onto the screen at once, without
        // animation.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        settle();
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        int x = at[0] + control.getWidth() / 2, y = at[1] + control.getHeight() / 2;
        // Only the centre must lie on the 360 by 740 screen, so a control partly off it still
        // passes.
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT) {
            faults.add(name + ": off the screen at " + at[0] + "," + at[1]);
            return false;
        }
        View hit = touched(control.getRootView(), x, y);
        // A hit on the control or on a view inside it counts as reaching it; a hit elsewhere means
        // something covers the centre.
        if (hit == null || (hit != control && !isAncestor(control, hit))) {
            faults.add(name + ": a touch at its centre reaches " + (hit == null ? "nothing" : name(hit)));
            return false;
        }
        return true;
    }

    /** The view a touch at the point goes to, as ViewGroup hands a touch down: top child first, then the clickable parent. */
    private static View touched(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Later children are drawn over earlier ones, so they are asked first.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View hit = touched(g.getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        // A group with no hit child takes the touch only if it is clickable; null lets its parent
        // try the other children.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean isAncestor(View ancestor, View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) return true;
        }
        return false;
    }

    private static void tap(View control) {
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = control.getRootView();
        // A down and an up at the centre, 50 ms apart, sent through the root so that the views'
        // own dispatch picks the receiver.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted to the main looper, such as the click itself.
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records layout faults in the views shown under root; opening is true when the view has just
     * opened rather than changed after a tap.
     */
    private void check(View root, String path, boolean opening) throws IOException {
        List<View> shown = new ArrayList<>();
        collectShown(root, shown);
        List<TextView> texts = new ArrayList<>();
        for (View v : shown) {
            if (opening && (v instanceof ScrollView || v instanceof NestedScrollView)) {
                if (v.getScrollY() != 0) faults.add(path + ": " + name(v) + " opens scrolled down to " + v.getScrollY());
            }
            // A list that has rows but no width or height shows none of them.
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0
                    && (v.getWidth() == 0 || v.getHeight() == 0)) {
                faults.add(path + ": list " + name(v) + " of " + ((RecyclerView) v).getAdapter().getItemCount() + " rows is 0 px");
            }
            // a picker keeps its own text box out of sight
            if (!(v instanceof TextView) || ((TextView) v).getText().length() == 0 || v.getParent() instanceof NumberPicker) continue;
            TextView t = (TextView) v;
            texts.add(t);
            Rect r = rect(t);
            // The chain gives each text at most one fault, the first that applies; for example, a
            // 20 px high text with a 24 px line height counts as cut, unless it is an EditText.
            if (t.getWidth() == 0 || t.getHeight() == 0) faults.add(path + ": text " + name(t) + " is 0 px");
            else if (t.getHeight() < t.getLineHeight() && !(t instanceof EditText)) faults.add(path + ": text " + name(t) + " is cut to " + t.getHeight() + " px");
            else if ((r.right > WIDTH || r.bottom > HEIGHT || r.left < 0) && !scrolls(t)) faults.add(path + ": text " + name(t) + " is off the screen at " + r.left + "," + r.top);
            else if (cutBy(t) != null) faults.add(path + ": text " + name(t) + " is cut by " + name(cutBy(t)));
            else if (t.getCurrentTextColor() == background(t)) faults.add(path + ": text " + name(t) + " has its background's colour");
        }
        // Every pair of texts is compared once: n texts make n(n-1)/2 pairs, 45 for 10.
        for (int i = 0; i < texts.size(); i++) {
            for (int j = i + 1; j < texts.size(); j++) {
                if (overlap(texts.get(i), texts.get(j))) faults.add(path + ": " + name(texts.get(i)) + " lies on " + name(texts.get(j)));
            }
        }
        for (View v : shown) {
            if (!v.hasOnClickListeners()) continue;
            // a text that the code fills (it has an id) may be empty for want of data
            boolean blank = v instanceof TextView ? ((TextView) v).getText().length() == 0 && noDrawable((TextView) v) && v.getId() == View.NO_ID
                    : v instanceof ImageView ? ((ImageView) v).getDrawable() == null && v.getId() != View.NO_ID : !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
            if (blank && v.getBackground() == null) faults.add(path + ": " + name(v) + " has no word or shape");
        }
        for (View v : shown) {
            if (v instanceof EditText && ((EditText) v).getText().length() == 0 && TextUtils.isEmpty(((EditText) v).getHint())) {
                faults.add(path + ": input " + name(v) + " has no word");
            }
        }
        if (SHOTS != null) save(root, path);
    }

    /** The parent, up to the nearest list or scroller, whose bounds cut the view. */
    private static View cutBy(View v) {
        Rect area = rect(v);
        // Stops at the nearest scroller, whose content may run past its bounds, and counts only
        // parents that clip their children.
        for (Object p = v.getParent(); p instanceof ViewGroup && !isScroller((View) p); p = ((View) p).getParent()) {
            if (((ViewGroup) p).getClipChildren() && !rect((View) p).contains(area)) return (View) p;
        }
        return null;
    }

    private static boolean isScroller(View p) {
        return p instanceof ScrollView || p instanceof NestedScrollView || p instanceof RecyclerView || p instanceof AbsListView
                || p instanceof ViewPager || p instanceof HorizontalScrollView || p instanceof WebView;
    }

    /** Whether the view lies in something that scrolls or swipes. */
    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (isScroller((View) p)) return true;
        }
        return false;
    }

    private static boolean noDrawable(TextView t) {
        for (Drawable d : t.getCompoundDrawables()) if (d != null) return false;
        return true;
    }

    private static void collectShown(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectShown(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static boolean overlap(View a, View b) {
        if (isAncestor(a, b) || isAncestor(b, a)) return false;
        Rect ra = new Rect(), rb = new Rect();
        // Visible rects leave out the parts clipped away; intersect turns ra into the shared area,
        // which must exceed 2 px each way, so a 3 by 3 overlap is a fault but a 2 by 10 one is
        // not.
        return a.getGlobalVisibleRect(ra) && b.getGlobalVisibleRect(rb) && ra.intersect(rb) && ra.width() > 2 && ra.height() > 2;
    }

    private static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The colour behind the view: the nearest opaque plain background of it, a view under it or a parent, else the theme's white. */
    private static int background(View v) {
        Rect area = rect(v);
        // Climbs from the view: at each level its own colour is tried first, then earlier
        // siblings, drawn beneath it, that are VISIBLE and cover the whole text; the first opaque
        // colour wins.
        for (View p = v; ; p = (View) p.getParent()) {
            int color = color(p);
            // Opaque means alpha 0xFF: 0xFFFFFFFF qualifies, but the half-transparent 0x80FFFFFF
            // does not.
            if ((color >>> 24) == 0xFF) return color;
            if (!(p.getParent() instanceof ViewGroup)) return 0xFFFFFFFF;
            ViewGroup g = (ViewGroup) p.getParent();
            for (int i = g.indexOfChild(p) - 1; i >= 0; i--) {
                View under = g.getChildAt(i);
                color = color(under);
                if (under.getVisibility() == View.VISIBLE && (color >>> 24) == 0xFF && rect(under).contains(area)) return color;
            }
        }
    }

    private static int color(View v) {
        Drawable d = v.getBackground();
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor()
                : d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null ? ((GradientDrawable) d).getColor().getDefaultColor() : 0;
    }

    private static String name(View v) {
        // Views with a resource id are named by its entry name and others by their class; a text
        // with words adds them in quotes.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        return v instanceof TextView && ((TextView) v).getText().length() > 0 ? id + " \"" + ((TextView) v).getText() + "\"" : id;
    }

    /**
     * Dumps already written; since a dump starts with its path, only the same path with an
     * unchanged tree is skipped, such as after a tap that changed nothing.
     */
    private final Set<String> saved = new HashSet<>();

    private void save(View root, String path) throws IOException {
        StringBuilder tree = new StringBuilder(path).append('\n');
        dump(root, "", tree);
        if (!saved.add(tree.toString())) return;
        String file = SHOTS + "/" + String.format("%03d", ++shot);
        // A root with no size gets only the text dump.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(file + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file + ".txt")) {
            out.write(tree.toString().getBytes("UTF-8"));
        }
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        Rect r = rect(v);
        // One line for each VISIBLE view: class, name, screen left and top, width by height, and
        // [tap] when it has a click listener, indented two spaces a level.
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(name(v)).append(" @").append(r.left).append(',')
                .append(r.top).append(' ').append(r.width()).append('x').append(r.height()).append(v.hasOnClickListeners() ? " [tap]" : "").append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }
}
