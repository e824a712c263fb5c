/*
 * One test walks the profile screen through a user's whole proof life. It shows the new user's
 * data and unproven state, uploads an avatar through album pick and crop, submits the proof form,
 * and then sees a server review reject it. After each change on the server side the test calls
 * `getUserInfo` again before waiting on a label. `proofScreen` reads the activity the proof row
 * would start, which shows how each proof state routes the tap.
 */
package com.melrovio.bmt.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.prove.OwnerProveActivity;
import com.melrovio.bmt.activity.prove.OwnerProveFailActivity;
import com.melrovio.bmt.activity.prove.ProveConfirmSuccessActivity;
import com.melrovio.bmt.app.CommonAppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import stubs.server.ProveApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: the user's data and proof state, the avatar, and the proof screen for role and status. */
public class UserInfoJobsTest extends AppTestBase {

    /** Taps the proof row and answers the screen it opens. */
    private static String proofScreen(UserInfoActivity profile) {
        click(profile.findViewById(R.id.ll_prove));
        // Reading the next started activity also consumes it, so each call sees only the launch
        // from this tap.
        return shadowOf(profile).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileShowsTheUserChangesTheAvatarAndOpensTheProofForRoleAndStatus() throws Exception {
        // User type "2" is the role whose profile shows the owner-proof row.
        String phone = registerAndLogIn("2");
        UserInfoActivity profile = open(UserInfoActivity.class, new Intent());
        // The profile loads asynchronously, so the test waits for the phone to appear.
        waitUntil(() -> textOf(profile, R.id.tv_phone).equals(phone));
        // The default name is "用户" plus the phone from index 7 on; for an 11-digit number that is
        // the last four digits.
        assertEquals("用户" + phone.substring(7), textOf(profile, R.id.tv_name));
        assertEquals("车主认证", textOf(profile, R.id.tv_prove_desc));
        assertEquals("未认证", textOf(profile, R.id.tv_prove));

        // avatar: album, then the crop app writes the square it was asked for
        pickPhoto(profile, R.id.ll_user_img);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Writes a 48×48 PNG to the output path the crop intent asked for, then returns
        // `RESULT_OK` as the crop app would.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Upload and refresh both run asynchronously, so the test re-fetches the profile on each
        // poll until an avatar name is set.
        waitUntil(() -> {
            profile.getUserInfo();
            return CommonAppConfig.getInstance().getUserBean().getAvatarName() != null;
        });
        // The avatar name is a URL, and reading it must yield bytes.
        try (InputStream in = new URL(CommonAppConfig.getInstance().getUserBean().getAvatarName()).openStream()) {
            assertTrue("the stand-in serves the uploaded avatar", in.readAllBytes().length > 0);
        }

        assertEquals(OwnerProveActivity.class.getName(), proofScreen(profile));
        // The proof row only records an intent, so the form is opened directly.
        OwnerProveActivity form = open(OwnerProveActivity.class, new Intent());
        type(form.findViewById(R.id.et_name), "李四");
        type(form.findViewById(R.id.et_code), "110101199001011230");
        pickPhoto(form, R.id.iv_id_front);
        pickPhoto(form, R.id.iv_id_back);
        click(form.findViewById(R.id.tv_submit));
        waitForAnswer(form);
        profile.getUserInfo();
        waitUntil(() -> textOf(profile, R.id.tv_prove).equals("审核中"));
        assertEquals(ProveConfirmSuccessActivity.class.getName(), proofScreen(profile));

        // Rejects the proof on the server with a reason; the profile must then show the failed
        // state and route to the fail screen.
        ProveApi.review(server, phone, false, "照片模糊");
        profile.getUserInfo();
        waitUntil(() -> textOf(profile, R.id.tv_prove).equals("认证失败"));
        assertEquals(OwnerProveFailActivity.class.getName(), proofScreen(profile));
    }
}
