/*
 * Drives the profile-editing screen end to end under Robolectric against an in-process
 * BackendServer. Each test stores a user on the server and in the local database, opens
 * UserResumeActivity, then reads or drives its UserResumeFragment. It checks both the views and
 * the server's copy of the user. Loads and saves are asynchronous, so the tests wait by draining
 * the main looper in a polling loop, and they find dialog options by their visible text. Every
 * test shares one server, so anything a test changes on it, such as a route, must be put back
 * before the test ends.
 */
package com.obdatix.customer.me.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meiqia.chat.MQChat;
import com.obdatix.backend.BackendServer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserResumeActivityTest {
    /**
     * Static so that one server serves every test; setUp starts it only while the field is still
     * null, and nothing here stops it.
     */
    private static BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private JsonObject user;

    @Before
    public void setUp() {
        if (backend == null) {
            backend = BackendServer.start();
        }
    }

    /** a fresh user on the stand-in, signed in */
    private void signIn(String id, String json) {
        // Gson's JsonParser reads leniently, which is why the tests can pass JSON with single
        // quotes and unquoted keys; later assertions read saved fields from this same object.
        user = JsonParser.parseString(json).getAsJsonObject();
        BackendServer.data("user").add(id, user);
        // The activity looks for this stored user when it is created; with none it finishes at
        // once, as the first test shows.
        DBUtil.saveUser(app, id, "token-" + id, "jwt");
    }

    private UserResumeFragment open() throws Exception {
        UserResumeActivity activity = Robolectric.buildActivity(UserResumeActivity.class).setup().get();
        // The screen's only fragment is expected at index 0 of the support fragment manager.
        UserResumeFragment fragment = (UserResumeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The user is loaded asynchronously, so the fragment is returned only once userEntity is
        // set.
        await(() -> fragment.userEntity != null);
        return fragment;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 600 rounds of 20 ms, about 12 s in all; each round runs the main looper's
        // pending tasks so that posted callbacks can make the condition true. The final assert
        // fails the test on a timeout.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View byText(View view, String text) {
        // contentEquals compares the CharSequence itself, so styled text matches too, but the
        // match must be exact.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first and returns the first match in child order; it gives null when
        // nothing matches, so clicking a missing option fails with a NullPointerException.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        byText(dialog.getWindow().getDecorView(), text).performClick();
        // Drains the looper so that the work the click posts has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(UserResumeFragment fragment, int id) {
        return ((TextView) fragment.rootView.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheStoredUserAndFinishesWithoutOne() throws Exception {
        // The stored codes must come back as their labels, and an empty headImg makes the head tip
        // show.
        signIn("u1", "{name:'张三',sex:'MALE',birthday:'1999-05-20',profession:2,mobile:'138****0001',headImg:''}");
        UserResumeFragment fragment = open();
        assertEquals("张三", text(fragment, R.id.ed_name));
        assertEquals("男", text(fragment, R.id.sex_content));
        assertEquals("上班族", text(fragment, R.id.profession_content));
        assertEquals("1999-05-20", text(fragment, R.id.tv_birthday));
        assertEquals("138****0001", text(fragment, R.id.tv_phone));
        assertEquals("上传真实头像，录取率更高", text(fragment, R.id.resume_head_tips));
        assertTrue(fragment.saveButton.isEnabled());

        // With no stored user, the activity must finish during setup.
        DBUtil.clearUser(app);
        Activity signedOut = Robolectric.buildActivity(UserResumeActivity.class).setup().get();
        assertTrue(signedOut.isFinishing());
    }

    @Test
    public void editsAreCheckedSavedOnTheServerAndShownOnReopen() throws Exception {
        signIn("u2", "{name:'李四',sex:'MALE',birthday:'1998-01-02',profession:1,mobile:'138****0002'}");
        UserResumeFragment fragment = open();
        // An empty name alone is enough to disable the save button.
        fragment.nameEdit.setText("");
        assertFalse(fragment.saveButton.isEnabled());

        // This name is refused locally with a toast; the pause gives any request time to reach the
        // server before the test checks that the server still has the old name.
        fragment.nameEdit.setText("Tom Li");
        fragment.saveButton.performClick();
        assertEquals("姓名格式限汉字和英文字符，请重新填写", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals("李四", user.get("name").getAsString());

        // Choosing in these dialogs only sets genderCode and professionCode; nothing is sent until
        // save.
        fragment.sexLayout.performClick();
        clickInDialog("女");
        assertEquals("FEMALE", fragment.genderCode);
        fragment.professionLayout.performClick();
        clickInDialog("自由职业");
        assertEquals(5, fragment.professionCode);

        fragment.nameEdit.setText("王五");
        fragment.saveButton.performClick();
        // Saving is asynchronous, so the test waits until the server's user shows the new name
        // before it checks the other fields.
        await(() -> "王五".equals(user.get("name").getAsString()));
        assertEquals("FEMALE", user.get("sex").getAsString());
        assertEquals(5, user.get("profession").getAsInt());

        // A new activity loads the user again, which shows that the saved values come back from
        // the server.
        UserResumeFragment reopened = open();
        assertEquals("王五", text(reopened, R.id.ed_name));
        assertEquals("女", text(reopened, R.id.sex_content));
        assertEquals("自由职业", text(reopened, R.id.profession_content));
    }

    @Test
    public void aStoredBirthdayIsConfirmedBeforeThePickerSetsIt() throws Exception {
        // Because a birthday is already stored, tapping it first shows a confirmation dialog
        // instead of the picker.
        signIn("u3", "{name:'赵六',sex:'FEMALE',birthday:'1999-05-20',profession:1}");
        UserResumeFragment fragment = open();
        fragment.birthdayLayout.performClick();
        assertNotNull(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提示"));
        clickInDialog("我要修改");

        assertTrue(fragment.dayPop.isShowing());
        assertEquals("请选择生日", ((TextView) fragment.dayPop.getContentView().findViewById(R.id.pop_day_title)).getText());
        ((DatePicker) fragment.dayPop.getContentView().findViewById(R.id.pop_day_picker)).updateDate(2001, 1, 3);
        // The date set just above uses zero-based months, so month 1 is February and the confirmed
        // text is 2001-02-03.
        fragment.dayPop.getContentView().findViewById(R.id.pop_day_confirm).performClick();
        assertEquals("2001-02-03", text(fragment, R.id.tv_birthday));
        assertFalse(fragment.dayPop.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPickedAvatarIsCroppedCompressedAndUploaded() throws Exception {
        signIn("u4", "{name:'孙七',sex:'MALE',birthday:'1997-03-04',profession:2}");
        UserResumeFragment fragment = open();
        // The shadow records permission requests and started intents, so the test can answer them
        // by hand.
        ShadowActivity activity = shadowOf(fragment.requireActivity());
        fragment.avatarView.performClick();
        assertNotNull(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        clickInDialog("从相册选择");

        // first time: the activity shows the tip and asks the system
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        assertEquals(105, request.requestCode);
        assertNotNull(byText(shadowOf(app).getLatestPopupWindow().getContentView(), "为给您提供修改头像，我们需要使用您的手机存储功能，请开启相应权限"));
        // Robolectric does not call back on its own, so the test records the grant and delivers
        // the result to the activity directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fragment.requireActivity().onRequestPermissionsResult(105, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent pick = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is 1600 by 1200, larger than 500 on both sides, so the size check below
        // proves that the upload was scaled down.
        File source = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handing the file back as the picker's result makes the fragment start the crop screen
        // next.
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        Intent crop = activity.getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The real UCropActivity runs on the crop intent, and its result code and intent are
        // passed back as the crop result.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        activity.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        await(() -> user.has("headImg"));
        String url = user.get("headImg").getAsString();
        assertTrue(url.startsWith(backend.baseUrl() + "files/"));
        Bitmap uploaded;
        // Downloads the uploaded file from the server to check that neither side exceeds 500.
        try (InputStream in = new URL(url).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        assertTrue(uploaded.getWidth() <= 500 && uploaded.getHeight() <= 500);
        // the app has the saved profile's answer before the next upload (else its toast can come last)
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // an upload answer without an image keeps the head image and asks to retry
        Field field = BackendServer.class.getDeclaredField("ROUTES");
        field.setAccessible(true);
        Map<String, BackendServer.Handler> routes = (Map<String, BackendServer.Handler>) field.get(null);
        // The replacement handler answers with an empty object, so the reply carries no image; put
        // returns the original handler, which the finally block restores for the other tests that
        // share the server.
        BackendServer.Handler real = routes.put("user/image/upload", r -> new JsonObject());
        try {
            // Delivers a crop result straight to the fragment, with no data, to start one more
            // upload.
            fragment.onActivityResult(UserResumeFragment.cropRequestCode, Activity.RESULT_OK, null);
            await(() -> "连接服务器失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(url, user.get("headImg").getAsString());
        } finally {
            routes.put("user/image/upload", real);
        }
    }

    @Test
    public void aRefusedGenderChangeOffersCustomerService() throws Exception {
        // sexChanged is set, so the server refuses a second gender change.
        signIn("u5", "{name:'周八',sex:'MALE',sexChanged:true,birthday:'1996-07-08',profession:1}");
        UserResumeFragment fragment = open();
        fragment.sexLayout.performClick();
        clickInDialog("女");
        fragment.saveButton.performClick();
        // Waits until the refusal shows as the latest dialog, in place of the gender chooser.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(byText(dialog.getWindow().getDecorView(), "修改失败"));
        assertEquals("我知道了", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("联系客服", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The refusal must leave the server's sex field unchanged.
        assertEquals("MALE", user.get("sex").getAsString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button must open the customer-service chat screen.
        Intent chat = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(MQChat.ChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
