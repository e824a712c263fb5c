/*
 * Drives each account job end to end through the real screens and checks what the server and the
 * app's stored state end up holding. The helpers chain screens together. `register` picks a role
 * and fills in `RegisterActivity`. `login` types a password and hands back the screen, whose
 * `isFinishing` tells success. `passSmsCheck` walks the SMS check that another screen opened.
 * `fillSmsCode` reads back the code the server issued for the phone. Login state lives in the
 * `CommonAppConfig` singleton. So tests call `clearLoginInfo` before logging in again, and read
 * the user bean from it after a login.
 */
package com.melrovio.bmt.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.pay.ForgetPayPwdActivity;
import com.melrovio.bmt.activity.pay.ModifyPayPwdActivity;
import com.melrovio.bmt.activity.pay.SetPayPwdActivity;
import com.melrovio.bmt.activity.set.AccountSecurityActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account jobs, each through its real screens against the backend stand-in. */
public class AccountJobsTest extends AppTestBase {

    /** Taps the screen's send-code button and types in the code the SMS gateway sent. */
    private static void fillSmsCode(Activity screen, String phone) {
        // Asking for a code is answered asynchronously, so the helper first waits for the toast
        // and then checks it is the sent confirmation. Only then does it look up the code.
        click(screen.findViewById(R.id.tv_sms));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code is looked up on the server by phone, so the caller must already have typed this
        // same phone into the screen; this helper never types it.
        type(screen.findViewById(R.id.et_sms_code), server.smsCode(phone));
    }

    /** Asks for a code and closes the screen before the answer comes: the answer finds it gone and shows only the sender's word. */
    private static void askForACodeAndLeave(ActivityController<? extends Activity> screen, String phone) {
        type(screen.get().findViewById(R.id.et_phone), phone);
        // Holds the server's monitor across the tap and the teardown, so the screen is destroyed
        // within the same locked span as its request.
        synchronized (server) {
            click(screen.get().findViewById(R.id.tv_sms));
            // Runs the full pause, stop and destroy sequence in order, as a real close would.
            screen.pause().stop().destroy();
        }
        // The toast is still expected even though the screen that asked is gone.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    /** Passes the SMS check that the given screen opened; answers the screen the check leads to. */
    private static <T extends Activity> T passSmsCheck(Activity from, String phone, Class<T> next) {
        // The caller must already have tapped whatever starts `CheckSmsCodeActivity` on `from`;
        // `openNext` picks that launch up.
        CheckSmsCodeActivity check = openNext(from, CheckSmsCodeActivity.class);
        type(check.findViewById(R.id.et_phone), phone);
        fillSmsCode(check, phone);
        click(check.findViewById(R.id.tv_next_step));
        // Waiting for the check's reply comes before `openNext`, because the next screen is only
        // started once the server accepts the code.
        waitForAnswer(check);
        return openNext(check, next);
    }

    /** Registers through SelectRoleActivity and RegisterActivity. */
    private static void register(String phone, String pwd) {
        SelectRoleActivity roles = open(SelectRoleActivity.class, new Intent());
        // Tapping the driver tile and confirming in the role dialog is what later makes the
        // account's user type "1", as the first test checks.
        click(roles.findViewById(R.id.ll_driver));
        click(dialogView(roles, "DialogCentreSelectRole").findViewById(R.id.tv_confirm));
        RegisterActivity screen = openNext(roles, RegisterActivity.class);
        type(screen.findViewById(R.id.et_phone), phone);
        fillSmsCode(screen, phone);
        type(screen.findViewById(R.id.et_pwd), pwd);
        type(screen.findViewById(R.id.et_re_pwd), pwd);
        // The agreement toggle must be on, or the screen refuses before calling the server.
        click(screen.findViewById(R.id.iv_agreement));
        click(screen.findViewById(R.id.tv_register));
        waitForAnswer(screen);
        // The latest toast is the failure message, so a refused registration reports the server's
        // reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), screen.isFinishing());
    }

    /** Logs in with the password on LoginActivity; answers the screen. */
    private static LoginActivity login(String phone, String pwd) {
        LoginActivity screen = open(LoginActivity.class, new Intent());
        type(screen.findViewById(R.id.et_phone), phone);
        type(screen.findViewById(R.id.et_pwd), pwd);
        click(screen.findViewById(R.id.tv_login));
        // The screen is returned whether or not the login worked: a finishing screen means it was
        // accepted, an open one means it was refused.
        waitForAnswer(screen);
        return screen;
    }

    /**
     * Always uses the password "secret1", which later tests reuse when they log in again or change
     * it.
     */
    private static UserBean registerAndLogin(String phone) {
        register(phone, "secret1");
        assertTrue(login(phone, "secret1").isFinishing());
        // Gives back the bean that the successful login left in `CommonAppConfig`.
        return CommonAppConfig.getInstance().getUserBean();
    }

    @Test
    public void registerMakesAnAccountOfTheChosenRole() {
        String phone = newPhone();
        register(phone, "secret1");

        assertTrue(login(phone, "secret1").isFinishing());
        // "1" is the user type that picking the driver role in `register` produces.
        assertEquals("1", CommonAppConfig.getInstance().getUserBean().getUserType());
    }

    @Test
    public void passwordLoginStoresTokenAndProfileAndWrongPasswordShowsServerMessage() {
        String phone = newPhone();
        register(phone, "secret1");

        // A wrong password leaves the screen open and shows the server's own message as a toast.
        LoginActivity wrong = login(phone, "secret2");
        assertFalse(wrong.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        assertTrue(login(phone, "secret1").isFinishing());
        // After a good login, the token is non-empty and the profile is held in memory. The
        // preferences also keep the profile JSON under "userInfo" and the bare phone under
        // "phone".
        assertFalse(CommonAppConfig.getInstance().getToken().isEmpty());
        assertEquals(phone, CommonAppConfig.getInstance().getUserBean().getPhone());
        assertTrue(SpUtil.getInstance().getStringValue("userInfo").contains(phone));
        assertEquals(phone, SpUtil.getInstance().getStringValue("phone"));
    }

    @Test
    public void smsCodeLogin() {
        String phone = newPhone();
        register(phone, "secret1");
        // Built through a controller rather than `open` so that `askForACodeAndLeave` can destroy
        // it, checking that a late reply to a closed screen does not disturb the next login.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        click(left.get().findViewById(R.id.ll_tab_sms));
        askForACodeAndLeave(left, phone);

        // A fresh login screen, switched to the SMS tab, does the real code login.
        LoginActivity screen = open(LoginActivity.class, new Intent());
        click(screen.findViewById(R.id.ll_tab_sms));
        type(screen.findViewById(R.id.et_phone), phone);
        fillSmsCode(screen, phone);
        click(screen.findViewById(R.id.tv_login));
        waitForAnswer(screen);

        assertTrue(screen.isFinishing());
        assertEquals(phone, CommonAppConfig.getInstance().getUserBean().getPhone());
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() {
        String phone = newPhone();
        register(phone, "secret1");

        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login.findViewById(R.id.tv_forget_pwd));
        ForgetPwdActivity forget = passSmsCheck(login, phone, ForgetPwdActivity.class);
        type(forget.findViewById(R.id.et_pwd), "newpass9");
        type(forget.findViewById(R.id.et_re_pwd), "newpass9");
        click(forget.findViewById(R.id.tv_next_step));
        waitForAnswer(forget);

        // The old password must now be refused and only the new one accepted.
        assertFalse(login(phone, "secret1").isFinishing());
        assertTrue(login(phone, "newpass9").isFinishing());
    }

    @Test
    public void changePasswordGivenTheOldOne() {
        String phone = newPhone();
        registerAndLogin(phone);

        ModifyPwdActivity screen = open(ModifyPwdActivity.class, new Intent());
        type(screen.findViewById(R.id.et_pwd_old), "secret1");
        type(screen.findViewById(R.id.et_pwd_new), "newpass9");
        type(screen.findViewById(R.id.et_re_pwd), "newpass9");
        click(screen.findViewById(R.id.tv_next_step));
        waitForAnswer(screen);
        assertTrue(screen.isFinishing());

        // Clears the stored login so the next login screen does not close at once on the saved
        // session.
        CommonAppConfig.getInstance().clearLoginInfo();
        assertTrue(login(phone, "newpass9").isFinishing());
    }

    @Test
    public void changePhoneAfterSmsVerification() {
        String phone = newPhone();
        registerAndLogin(phone);

        MyPhoneActivity myPhone = open(MyPhoneActivity.class, new Intent());
        // The first SMS check proves the current phone; the new phone then needs a code of its
        // own.
        click(myPhone.findViewById(R.id.tv_next_step));
        ModifyPhoneActivity modify = passSmsCheck(myPhone, phone, ModifyPhoneActivity.class);
        String newPhone = newPhone();
        type(modify.findViewById(R.id.et_phone), newPhone);
        fillSmsCode(modify, newPhone);
        click(modify.findViewById(R.id.tv_next_step));
        // Waits for the screen to close rather than for a reply.
        waitUntil(modify::isFinishing);

        assertEquals(newPhone, CommonAppConfig.getInstance().getUserBean().getPhone());
        CommonAppConfig.getInstance().clearLoginInfo();
        // The password is untouched by the phone change, so "secret1" still works with the new
        // number.
        assertTrue(login(newPhone, "secret1").isFinishing());
    }

    @Test
    public void setPayPasswordThenResetItAfterSmsVerification() {
        String phone = newPhone();
        registerAndLogin(phone);

        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent());
        click(security.findViewById(R.id.ll_pay_pwd));
        SetPayPwdActivity set = passSmsCheck(security, phone, SetPayPwdActivity.class);
        type(set.findViewById(R.id.et_pay_pwd), "123456");
        type(set.findViewById(R.id.et_re_pay_pwd), "123456");
        click(set.findViewById(R.id.tv_next_step));
        waitForAnswer(set);
        assertTrue(set.isFinishing());
        // After setting a pay password, the bean's pay-pass flag reads "1".
        assertEquals("1", CommonAppConfig.getInstance().getUserBean().getPayPass());

        ModifyPayPwdActivity modify = open(ModifyPayPwdActivity.class, new Intent());
        // The forgot link on the modify screen leads through the SMS check to the reset screen.
        click(modify.findViewById(R.id.tv_forget_pwd));
        ForgetPayPwdActivity forget = passSmsCheck(modify, phone, ForgetPayPwdActivity.class);
        type(forget.findViewById(R.id.et_pay_pwd_new), "654321");
        type(forget.findViewById(R.id.et_re_pay_pwd), "654321");
        click(forget.findViewById(R.id.tv_next_step));
        waitForAnswer(forget);
        assertTrue(forget.isFinishing());

        ModifyPayPwdActivity again = open(ModifyPayPwdActivity.class, new Intent());
        // The old pay password here must be the one set by the reset, "654321".
        type(again.findViewById(R.id.et_pay_pwd_old), "654321");
        type(again.findViewById(R.id.et_pay_pwd_new), "111222");
        type(again.findViewById(R.id.et_re_pay_pwd), "111222");
        click(again.findViewById(R.id.tv_next_step));
        waitForAnswer(again);
        assertTrue(ShadowToast.getTextOfLatestToast(), again.isFinishing());
    }

    @Test
    public void registerChecksAgreementAndRepeatedPasswordBeforeCallingTheServer() {
        // Passing the user type as an extra skips the role screen.
        Intent intent = new Intent().putExtra("userType", "0");
        RegisterActivity screen = open(RegisterActivity.class, intent);
        String phone = newPhone();
        type(screen.findViewById(R.id.et_phone), phone);
        // Any code will do, since both checks below fail before the server is called.
        type(screen.findViewById(R.id.et_sms_code), "123456");
        type(screen.findViewById(R.id.et_pwd), "secret1");
        type(screen.findViewById(R.id.et_re_pwd), "secret2");
        click(screen.findViewById(R.id.tv_register));
        // The agreement is checked first, ahead of the mismatched passwords.
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.iv_agreement));
        click(screen.findViewById(R.id.tv_register));
        // With the agreement on, the mismatched repeat is caught next, and the screen stays open.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A second register screen, with a fresh phone, checks the request-then-leave case on this
        // screen too.
        askForACodeAndLeave(Robolectric.buildActivity(RegisterActivity.class, intent).setup(), newPhone());
    }

    @Test
    public void storedLoginClosesTheLoginScreen() {
        String phone = newPhone();
        registerAndLogin(phone);
        // Only the in-memory bean is cleared. The test expects `LoginActivity` to rebuild it from
        // what the login stored and then close straight away.
        CommonAppConfig.getInstance().setUserBean(null);

        LoginActivity screen = open(LoginActivity.class, new Intent());

        assertTrue(screen.isFinishing());
        assertEquals(phone, CommonAppConfig.getInstance().getUserBean().getPhone());
    }
}
