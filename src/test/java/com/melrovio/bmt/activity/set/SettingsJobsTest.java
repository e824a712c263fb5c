/*
 * Drives the settings screens as a user would: checking for a newer published version and
 * downloading it, clearing the cache, logging out, setting and changing the pay password, the
 * about pages, and feedback with photos. Dialogs are reached by their fragment tags through
 * dialogView, and activity starts are read from Robolectric's shadow of the screen. Server-side
 * state is set up with SetApi or read back through server.records.
 */
package com.melrovio.bmt.activity.set;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.pay.ModifyPayPwdActivity;
import com.melrovio.bmt.activity.pay.SetPayActivity;
import com.melrovio.bmt.activity.pay.SetPayPwdActivity;
import com.melrovio.bmt.activity.user.CheckSmsCodeActivity;
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.activity.user.ModifyPhoneActivity;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.app.CommonAppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.server.SetApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings, account security, about and feedback jobs, through their real screens. */
public class SettingsJobsTest extends AppTestBase {

    /**
     * Taps the confirm button inside the dialog fragment that is shown under this tag.
     */
    private static void confirm(AppCompatActivity screen, String tag) {
        click(dialogView(screen, tag).findViewById(R.id.tv_confirm));
    }

    private static String started(Activity from) {
        // Robolectric's getNextStartedActivity takes the intent off the shadow's queue, so each
        // call sees the next start, and null once none are left.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsSaysUpToDateOrOffersTheNewerVersionThatStaffPublished() {
        // With this version published, the version row shows the no-update dialog.
        SetApi.publishVersion(server, "1.0.0", "1", "", "0");
        SetUpActivity screen = open(SetUpActivity.class, new Intent());
        click(screen.findViewById(R.id.ll_version));
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DialogCentreNoVersion") != null);

        // Unlike the first publish, the last argument is "1", and the offer that appears must not
        // be cancelable.
        SetApi.publishVersion(server, "1.1.0", "2", "运输单支持多车", "1");
        click(screen.findViewById(R.id.ll_version));
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DialogCentreUpVersion") != null);
        TextView notes = dialogView(screen, "DialogCentreUpVersion").findViewById(R.id.tv_content);
        assertEquals("运输单支持多车", notes.getText().toString());
        DialogFragment offer = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogCentreUpVersion");
        assertFalse("a mandatory update can't be put off", offer.isCancelable());

        // 立即更新 downloads the version's package and goes on to install it, which checks it first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The download needs both storage permissions and mounted external storage. Without them
        // it would not reach the package check asserted below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(dialogView(screen, "DialogCentreUpVersion").findViewById(R.id.tv_confirm));
        // The dialog shown last is the download's progress dialog, recognised by its progress
        // view.
        Dialog download = ShadowDialog.getLatestDialog();
        assertNotNull(download.findViewById(R.id.id_progress));
        // The download ends in a toast saying the package failed its check, and the progress
        // dialog must be gone by then.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertFalse(download.isShowing());

        // the offer outlives the screen's recreation, with its notes and still not to be put off
        ActivityController<SetUpActivity> again = Robolectric.buildActivity(SetUpActivity.class, new Intent()).setup();
        click(again.get().findViewById(R.id.ll_version));
        waitUntil(() -> again.get().getSupportFragmentManager().findFragmentByTag("DialogCentreUpVersion") != null);
        // After recreation the restored dialog must still show the release notes and still refuse
        // cancelling.
        again.recreate();
        assertEquals("运输单支持多车", textOf(dialogView(again.get(), "DialogCentreUpVersion"), R.id.tv_content));
        assertFalse(((DialogFragment) again.get().getSupportFragmentManager().findFragmentByTag("DialogCentreUpVersion")).isCancelable());
    }

    @Test
    public void settingsClearsTheCacheAndLogsOutAfterConfirming() throws Exception {
        registerAndLogIn("1");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        // Writes a 4096-byte file into the cache directory so that clearing has something to
        // remove.
        Files.write(cached.toPath(), new byte[4096]);
        SetUpActivity screen = open(SetUpActivity.class, new Intent());

        // Tapping the row only asks for confirmation. The file stays until the dialog is
        // confirmed.
        click(screen.findViewById(R.id.ll_cache));
        assertTrue(cached.exists());
        confirm(screen, "DialogCentreTipsConfirmTitle");
        assertFalse(cached.exists());

        click(screen.findViewById(R.id.tv_out_login));
        // A token is present before logout, so its emptiness afterwards proves that confirming the
        // dialog cleared it.
        assertFalse(CommonAppConfig.getInstance().getToken().isEmpty());
        confirm(screen, "DialogCentreTipsConfirmTitle");
        assertTrue(CommonAppConfig.getInstance().getToken().isEmpty());
        assertTrue(screen.isFinishing());
        LoginActivity login = openNext(screen, LoginActivity.class);
        assertFalse("the login screen stays once logged out", login.isFinishing());
    }

    @Test
    public void accountSecuritySetsThePayPasswordFirstThenChangesItGivenTheOldOne() {
        String phone = registerAndLogIn("1");
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent());
        // The row's label says "set" while no pay password exists.
        assertEquals("设置支付密码", ((TextView) security.findViewById(R.id.tv_pay_pwd)).getText().toString());
        click(security.findViewById(R.id.ll_pay_pwd));
        CheckSmsCodeActivity check = openNext(security, CheckSmsCodeActivity.class);
        type(check.findViewById(R.id.et_phone), phone);
        passSms(check, phone);
        click(check.findViewById(R.id.tv_next_step));
        waitForAnswer(check);
        SetPayPwdActivity set = openNext(check, SetPayPwdActivity.class);
        type(set.findViewById(R.id.et_pay_pwd), "123456");
        type(set.findViewById(R.id.et_re_pay_pwd), "123456");
        click(set.findViewById(R.id.tv_next_step));
        waitForAnswer(set);

        // A fresh screen reads the state again. Its label now says "change" because a password was
        // set.
        AccountSecurityActivity again = open(AccountSecurityActivity.class, new Intent());
        assertEquals("修改支付密码", ((TextView) again.findViewById(R.id.tv_pay_pwd)).getText().toString());
        click(again.findViewById(R.id.ll_pay_pwd));
        ModifyPayPwdActivity modify = openNext(again, ModifyPayPwdActivity.class);
        // A wrong old password gets an error toast and leaves the screen open. The retry retypes
        // only the old password, keeping the two new entries.
        type(modify.findViewById(R.id.et_pay_pwd_old), "999999");
        type(modify.findViewById(R.id.et_pay_pwd_new), "654321");
        type(modify.findViewById(R.id.et_re_pay_pwd), "654321");
        click(modify.findViewById(R.id.tv_next_step));
        waitForAnswer(modify);
        assertEquals("原支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        type(modify.findViewById(R.id.et_pay_pwd_old), "123456");
        click(modify.findViewById(R.id.tv_next_step));
        waitForAnswer(modify);
        assertTrue(modify.isFinishing());
    }

    @Test
    public void aboutShowsTheBriefTheContactsFromTheServerAndTheAgreements() {
        AboutActivity about = open(AboutActivity.class, new Intent());
        click(about.findViewById(R.id.ll_brief));
        BriefActivity brief = openNext(about, BriefActivity.class);
        // The brief is loaded into the WebView with loadDataWithBaseURL, which arrives
        // asynchronously, so the test waits for the shadow to record it.
        waitUntil(() -> shadowOf(brief.<WebView>findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(brief.<WebView>findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data
                .contains("煤炭交易与公路货运"));

        click(about.findViewById(R.id.ll_contact));
        ContactActivity contact = openNext(about, ContactActivity.class);
        TextView phone2 = contact.findViewById(R.id.tv_phone_2);
        // The contacts come from the server, so the test waits for the second phone field to fill.
        waitUntil(() -> phone2.getText().length() > 0);
        assertEquals("13900000002", phone2.getText().toString());
        assertEquals("山西省太原市小店区长治路100号", ((TextView) contact.findViewById(R.id.tv_address)).getText().toString());

        click(about.findViewById(R.id.tv_privacy_agreement));
        // The privacy agreement opens WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), started(about));
    }

    @Test
    public void feedbackSendsTheRemarkWithTheUploadedPhotosAndRefusesAnEmptyRemark() throws Exception {
        registerAndLogIn("1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        // A 40 by 30 PNG in the app's files directory is what the gallery pick returns.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        SetUpActivity settings = open(SetUpActivity.class, new Intent());
        click(settings.findViewById(R.id.ll_advise));
        AdviseActivity screen = openNext(settings, AdviseActivity.class);

        // An empty remark is refused with a toast, and the screen stays open.
        click(screen.findViewById(R.id.tv_submit));
        assertEquals("请输入您的反馈信息", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        RecyclerView photos = screen.findViewById(R.id.rv);
        // Pass count taps the slot at position count - 2, which is the add slot after count - 2
        // photos. It answers the ACTION_PICK request with the PNG's URI and waits for count rows,
        // that is the photos plus the add slot. After three passes there are four rows.
        for (int count = 2; count <= 4; count++) {
            click(photos.findViewHolderForAdapterPosition(count - 2).itemView);
            click(dialogView(screen, "DialogBottomCamera").findViewById(R.id.tv_photo));
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            withRows(photos, count);
            photos.measure(0, 0);
            // The list is laid out again so that findViewHolderForAdapterPosition finds the new
            // add slot on the next pass.
            photos.layout(0, 0, 1080, 1920);
        }
        // Position 3 is the add slot once three photos are in, and tapping it only shows the
        // three-photo limit.
        click(photos.findViewHolderForAdapterPosition(3).itemView);
        assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());

        type(screen.findViewById(R.id.et_remark), "希望增加夜间模式");
        click(screen.findViewById(R.id.tv_submit));
        waitForAnswer(screen);
        assertTrue(screen.isFinishing());
        List<JSONObject> feedback = server.records("feedback");
        // The last feedback record is the one just sent.
        JSONObject sent = feedback.get(feedback.size() - 1);
        assertEquals("希望增加夜间模式", sent.getString("content"));
        List<String> urls = sent.getJSONArray("photos").toJavaList(String.class);
        assertEquals(3, urls.size());
        // Opening the first uploaded URL must return bytes, which shows the photo was stored where
        // the record points.
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertTrue("the stand-in serves the uploaded photo", in.readAllBytes().length > 0);
        }
    }

    @Test
    public void setPayRowsOpenTheirScreensAndCacheAndLogoutAskFirst() {
        registerAndLogIn("1");
        SetUpActivity settings = open(SetUpActivity.class, new Intent());
        click(settings.findViewById(R.id.ll_pay));
        SetPayActivity screen = openNext(settings, SetPayActivity.class);
        click(screen.findViewById(R.id.ll_phone));
        assertEquals(ModifyPhoneActivity.class.getName(), started(screen));
        // Each of these rows is expected to start AccountSecurityActivity. started() takes each
        // start off the queue, so every pass sees only its own.
        for (int row : new int[]{R.id.ll_account_security, R.id.ll_pay, R.id.ll_version, R.id.ll_about, R.id.ll_advise, R.id.ll_contact}) {
            click(screen.findViewById(row));
            assertEquals(AccountSecurityActivity.class.getName(), started(screen));
        }
        click(screen.findViewById(R.id.ll_cache));
        assertNotNull(dialogView(screen, "DialogCentreTipsConfirmTitle"));
        // Cancelling the cache dialog clears nothing.
        click(dialogView(screen, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_cancel));
        click(screen.findViewById(R.id.tv_out_login));
        click(dialogView(screen, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_cancel));
        // After both cancels nothing has been started and the token is still present.
        assertNull(started(screen));
        assertFalse(CommonAppConfig.getInstance().getToken().isEmpty());
        click(screen.findViewById(R.id.tv_out_login));
        // Confirming the logout clears the token and starts the login screen.
        confirm(screen, "DialogCentreTipsConfirmTitle");
        assertTrue(CommonAppConfig.getInstance().getToken().isEmpty());
        assertEquals(LoginActivity.class.getName(), started(screen));
    }
}
