/*
 * Robolectric tests that drive the account screens through real widgets. Each test starts from the
 * launcher through start(), usually opens the my tab, clicks views by id and follows the
 * activities that get started. It then checks toasts, saved preferences, the Constants session
 * fields, and the server's answers read back with AppHost.api. setUp resets AppHost before every
 * test, and tests that need a second session reset it again midway. The shared helpers at the
 * bottom idle briefly after each click so that posted work and network answers land before the
 * next step. Gallery and pickPictures serve as the device's picture store whenever a screen asks
 * for images.
 */
package com.alroto.maintenanceengineer;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alroto.base.constant.Constants;
import com.alroto.base.event.LoginEvent;
import com.alroto.base.event.LogoutEvent;
import com.alroto.base.util.SPUtils;
import com.alroto.base.view.NumberPickerView;
import com.alroto.maintenanceengineer.activity.AboutUsActivity;
import com.alroto.maintenanceengineer.activity.AuditingActivity;
import com.alroto.maintenanceengineer.activity.BigImageActivity;
import com.alroto.maintenanceengineer.activity.ClipImageActivity;
import com.alroto.maintenanceengineer.activity.FeedBackActivity;
import com.alroto.maintenanceengineer.activity.LoginActivity;
import com.alroto.maintenanceengineer.activity.MainActivityNew;
import com.alroto.maintenanceengineer.activity.PersonInfoActivity;
import com.alroto.maintenanceengineer.activity.PickOrTakeImageActivity;
import com.alroto.maintenanceengineer.activity.RegisterActivity;
import com.alroto.maintenanceengineer.activity.RetrievePwdActivity;
import com.alroto.maintenanceengineer.activity.SettingActivity;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and profile jobs (issue 4): register, log in, reset the password, the "my" tab, personal info, settings, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.toastReady();
    }

    /**
     * A known number in the registration form leads back to login with the number filled in, while
     * a fresh number registers, logs in and ends on the auditing screen.
     */
    @Test
    public void registerLeadsToTeacherApplicationAndKnownPhoneToLogin() {
        // With no saved account the user is logged out, so the teacher-application entry opens the
        // login screen first.
        MainActivityNew main = myTab(start(null, null));
        click(main, R.id.apply_teacher_layout);
        LoginActivity login = AppHost.followTo(LoginActivity.class);
        click(login, R.id.goto_register_btn);
        RegisterActivity reg = AppHost.followTo(RegisterActivity.class);
        type(reg, R.id.register_account_input_et, "13800000002");
        click(reg, R.id.register_send_msg_btn);
        // Confirming this dialog finishes the registration screen and copies the number into the
        // login form, which the next two assertions check.
        click(AppHost.dialogWith(R.id.goto_register_btn), R.id.goto_register_btn);  // "去登录"
        assertTrue(reg.isFinishing());
        assertEquals("13800000002", text(login, R.id.login_account_input_et));

        click(login, R.id.goto_register_btn);
        reg = AppHost.followTo(RegisterActivity.class);
        // A number the server has not seen, so sending the code succeeds.
        String mobile = AppHost.freshMobile();
        type(reg, R.id.register_account_input_et, mobile);
        click(reg, R.id.register_send_msg_btn);
        // Sending the code is asynchronous, so the test polls until the success toast appears.
        AppHost.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.register_verify_code_et, AppHost.smsCode(mobile, 1));
        type(reg, R.id.register_pwd_input_et, "abc123");
        click(reg, R.id.goto_register_btn);
        click(AppHost.dialogWith(R.id.goto_auditing_btn), R.id.goto_auditing_btn);
        AppHost.followTo(AuditingActivity.class);
        assertFalse(Constants.mToken.isEmpty());
        assertEquals(mobile, SPUtils.getString("account_id", ""));
        // The new token is checked against the server directly, and ResultCode 0 shows the server
        // accepts it.
        assertEquals(0, AppHost.api("api/account/info", Constants.mToken, null).get("ResultCode").getAsInt());
    }

    /**
     * An unknown number leads to a prefilled registration form. A known number logs in, posts
     * exactly one LoginEvent and saves both credentials.
     */
    @Test
    public void loginSavesTheAccountAndUnknownPhoneLeadsToRegister() {
        MainActivityNew main = myTab(start(null, null));
        click(main, R.id.my_order_layout);
        LoginActivity login = AppHost.followTo(LoginActivity.class);
        String unknown = AppHost.freshMobile();
        type(login, R.id.login_account_input_et, unknown);
        type(login, R.id.login_pwd_input_et, "abc123");
        click(login, R.id.goto_login_btn);
        click(AppHost.dialogWith(R.id.goto_register_btn), R.id.goto_register_btn);  // "去注册"
        assertEquals(unknown, text(AppHost.followTo(RegisterActivity.class), R.id.register_account_input_et));

        // Registered before the login click, so the LoginEvent that the login posts is counted.
        Seen seen = new Seen();
        EventBus.getDefault().register(seen);
        // Only the account changes here, and the password field still holds the earlier value.
        type(login, R.id.login_account_input_et, "13800000002");
        click(login, R.id.goto_login_btn);
        AppHost.waitFor(login::isFinishing);
        // The account id from the server's login answer is copied into Constants.
        assertEquals("s01", Constants.accountId);
        assertEquals(1, seen.login);
        assertEquals("13800000002", SPUtils.getString("account_id", ""));
        assertEquals("abc123", SPUtils.getString("password_id", ""));
    }

    /**
     * Format errors are caught locally, so their toasts are asserted immediately. A wrong password
     * or a wrong code needs the server, so those toasts are polled for.
     */
    @Test
    public void loginAndPasswordFormsRejectBadInput() {
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent());
        // A seven-digit number is rejected as a phone number, and a three-character password is
        // rejected further down.
        type(login, R.id.login_account_input_et, "1380000");
        type(login, R.id.login_pwd_input_et, "abc123");
        click(login, R.id.goto_login_btn);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        AppHost.toastReady();
        type(login, R.id.login_account_input_et, "13800000002");
        type(login, R.id.login_pwd_input_et, "abc");
        click(login, R.id.goto_login_btn);
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        AppHost.toastReady();
        type(login, R.id.login_pwd_input_et, "abc124");
        click(login, R.id.goto_login_btn);
        AppHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login leaves the session token empty.
        assertTrue(Constants.mToken.isEmpty());

        // The reset screen is opened directly, with the account passed as an extra.
        Intent i = new Intent().putExtra("account", "13800000002");
        RetrievePwdActivity retrieve = AppHost.launch(RetrievePwdActivity.class, i);
        AppHost.toastReady();
        type(retrieve, R.id.retrieve_verify_code_et, "000000");
        type(retrieve, R.id.retrieve_pwd_input_et, "newpw1");
        type(retrieve, R.id.retrieve_ensure_pwd_input_et, "newpw2");
        click(retrieve, R.id.goto_save_btn);
        // The two-password mismatch is caught before any request is sent.
        assertEquals("两次输入密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        AppHost.toastReady();
        type(retrieve, R.id.retrieve_ensure_pwd_input_et, "newpw1");
        click(retrieve, R.id.goto_save_btn);
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the server rejects the code, the reset screen stays open.
        assertFalse(retrieve.isFinishing());
    }

    /**
     * Covers the reset flow for an unknown number and then for a real account, before logging in
     * with the new password in the login screen that is still open underneath.
     */
    @Test
    public void resetPasswordThenLogInWithIt() {
        String mobile = AppHost.newAccount();
        MainActivityNew main = myTab(start(null, null));
        click(main, R.id.my_study_layout);
        LoginActivity login = AppHost.followTo(LoginActivity.class);
        type(login, R.id.login_account_input_et, AppHost.freshMobile());
        click(login, R.id.forget_pwd_tv);
        RetrievePwdActivity retrieve = AppHost.followTo(RetrievePwdActivity.class);
        click(retrieve, R.id.retrieve_send_msg_btn);  // an unknown phone: code 6 and the "go register" dialog
        click(AppHost.dialogWith(R.id.fill_it_again_btn), R.id.fill_it_again_btn);
        // Choosing to fill the number in again clears the account field.
        assertEquals("", text(retrieve, R.id.retrieve_account_input_et));

        type(retrieve, R.id.retrieve_account_input_et, mobile);
        click(retrieve, R.id.retrieve_send_msg_btn);
        AppHost.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(retrieve, R.id.retrieve_verify_code_et, AppHost.smsCode(mobile, 2));
        type(retrieve, R.id.retrieve_pwd_input_et, "newpw1");
        type(retrieve, R.id.retrieve_ensure_pwd_input_et, "newpw1");
        click(retrieve, R.id.goto_save_btn);
        AppHost.waitFor(retrieve::isFinishing);

        // The login activity opened earlier is reused, since it stayed alive behind the reset
        // screen.
        type(login, R.id.login_account_input_et, mobile);
        type(login, R.id.login_pwd_input_et, "newpw1");
        click(login, R.id.goto_login_btn);
        AppHost.waitFor(login::isFinishing);
        assertFalse(Constants.mToken.isEmpty());
    }

    /**
     * When logged out, every protected entry opens login and settings opens freely. A teacher
     * account and a plain account then show different entries.
     */
    @Test
    public void myTabAsksLoggedOutUsersToLogInAndFollowsTheTeacherProfile() {
        MainActivityNew main = myTab(start(null, null));
        assertEquals("登录", text(main, R.id.tv_center_name));
        // Every entry in this list requires login, while setting_layout is checked separately
        // because it opens without login.
        for (int id : new int[]{R.id.rl_center_head, R.id.apply_teacher_layout, R.id.my_order_layout, R.id.my_study_layout,
                R.id.my_collect_layout, R.id.feedback_layout}) {
            click(main, id);
            AppHost.followTo(LoginActivity.class);
        }
        click(main, R.id.setting_layout);
        AppHost.followTo(SettingActivity.class);

        // Reset again before each new launcher start, just as setUp does.
        AppHost.reset();
        final MainActivityNew teacher = myTab(start("13800000001", "abc123"));
        // Polls until the name, the circular portrait drawable and the course-management entry all
        // appear together, since they are filled in only after the answers arrive.
        AppHost.waitFor(() -> "李老师".equals(text(teacher, R.id.tv_center_name))
                && ((ImageView) teacher.findViewById(R.id.portrait_iv)).getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable
                && teacher.findViewById(R.id.course_manage_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.authentication_layout).getVisibility());
        assertEquals(View.GONE, teacher.findViewById(R.id.apply_teacher_layout).getVisibility());

        AppHost.reset();
        String mobile = AppHost.newAccount();
        final MainActivityNew student = myTab(start(mobile, "abc123"));  // no profile: drawn as applied, not approved
        // The resource colour is read here to compare with center_line1's background.
        int lit = student.getResources().getColor(R.color.home_bottom_select_color);  // the profile's answer lights the first steps
        AppHost.waitFor(() -> mobile.equals(text(student, R.id.tv_center_name))
                && ((ColorDrawable) student.findViewById(R.id.center_line1).getBackground()).getColor() == lit);
        assertEquals(View.VISIBLE, student.findViewById(R.id.apply_teacher_layout).getVisibility());
        assertEquals(View.GONE, student.findViewById(R.id.course_manage_layout).getVisibility());
    }

    /**
     * Destroys the tab while three requests are still in flight, then checks that their late
     * answers start no activity.
     */
    @Test
    public void myTabDropsAnswersThatComeAfterTheScreenIsClosed() throws Exception {
        String mobile = AppHost.newAccount();  // no teacher profile
        ActivityController<MainActivityNew> ctl = start(mobile, "abc123");
        MainActivityNew main = myTab(ctl);
        AppHost.waitFor(() -> mobile.equals(text(main, R.id.tv_center_name)));
        ctl.pause().resume();  // the tab asks again for the profile and the account
        main.findViewById(R.id.rl_center_head).performClick();  // asks for the profile to open the personal info
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        ctl.pause().stop().destroy();
        // Real time for the server to answer, before the looper runs the queued callbacks.
        Thread.sleep(500);
        AppHost.idleFor(100);  // the three answers come to the unbound, detached tab
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Edits every personal-info field, saves, checks the server's copy, and then sees the my tab
     * pick up the changes after a resume.
     */
    @Test
    public void personInfoSavesPictureNicknameSexAndBirthday() throws Exception {
        String mobile = AppHost.newAccount();
        ActivityController<MainActivityNew> ctl = start(mobile, "abc123");
        MainActivityNew main = myTab(ctl);
        AppHost.waitFor(() -> mobile.equals(text(main, R.id.tv_center_name)));
        click(main, R.id.rl_center_head);
        PersonInfoActivity info = AppHost.followTo(PersonInfoActivity.class);
        AppHost.waitFor(() -> mobile.equals(text(info, R.id.et_person_nick)));
        click(info, R.id.rl_head);
        // The profile picture goes through the crop step inside pickPictures.
        pickPictures(1);
        type(info, R.id.et_person_nick, "小张");
        click(info, R.id.rl_sex);
        choose(0);  // 男
        click(info, R.id.rl_birth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 4 here is saved as month 05, as the Birthday
        // assertion shows.
        date.updateDate(1991, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(info, R.id.tv_titleBar_right);
        AppHost.waitFor(info::isFinishing);

        JsonObject me = AppHost.api("api/account/info", Constants.mToken, null).getAsJsonObject("Data");
        // Choosing entry 0 in the sex picker is saved as Sex 1.
        assertEquals(1, me.get("Sex").getAsInt());
        assertEquals("1991-05-06 00:00:00", me.get("Birthday").getAsString());
        assertTrue(me.get("PhotoPath").getAsString().startsWith(AppHost.server().baseUrl() + "files/"));
        ctl.pause().resume();
        AppHost.waitFor(() -> "小张".equals(text(main, R.id.tv_center_name))
                && ((ImageView) main.findViewById(R.id.portrait_iv)).getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
    }

    /**
     * Uses an account that logs in at start, fills the cache, clears it, checks the version shown,
     * and logs out.
     */
    @Test
    public void settingsClearTheCacheShowTheVersionAndLogOut() throws Exception {
        MainActivityNew main = myTab(start("13800000002", "abc123"));
        // Kept so the server can be asked about this token after logout.
        String token = Constants.mToken;
        try (FileOutputStream o = new FileOutputStream(new File(main.getCacheDir(), "x.tmp"))) {
            // 2048 bytes is enough for the cache size to be shown in KB.
            o.write(new byte[2048]);
        }
        click(main, R.id.setting_layout);
        SettingActivity setting = AppHost.followTo(SettingActivity.class);
        assertTrue(text(setting, R.id.cache_tv).endsWith("KB"));
        click(setting, R.id.clean_cache_layout);
        click(AppHost.dialogWith(R.id.goto_register_btn), R.id.goto_register_btn);  // "确定"
        assertEquals(0, main.getCacheDir().listFiles().length);
        assertEquals("", text(setting, R.id.cache_tv));

        click(setting, R.id.about_us_layout);
        AboutUsActivity about = AppHost.followTo(AboutUsActivity.class);
        assertEquals(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName, text(about, R.id.version_num_tv));

        Seen seen = new Seen();
        EventBus.getDefault().register(seen);
        click(setting, R.id.logout_btn);
        AppHost.waitFor(setting::isFinishing);
        assertEquals(1, seen.logout);
        assertTrue(Constants.mToken.isEmpty());
        // The default is "x", so reading "" shows that the stored password was overwritten with an
        // empty value rather than left in place.
        assertEquals("", SPUtils.getString("password_id", "x"));
        // After logout the server rejects the old token with -2.
        assertEquals(-2, AppHost.api("api/account/info", token, null).get("ResultCode").getAsInt());
    }

    /**
     * Adds two pictures, previews one, deletes one, and then checks that the server received the
     * text, the email and the single remaining upload.
     */
    @Test
    public void feedbackSendsTextAndUploadedPictures() throws Exception {
        String mobile = AppHost.newAccount();
        MainActivityNew main = myTab(start(mobile, "abc123"));
        click(main, R.id.feedback_layout);
        FeedBackActivity feedback = AppHost.followTo(FeedBackActivity.class);
        RecyclerView grid = (RecyclerView) feedback.findViewById(R.id.recyclerView);
        // Before any picture is added, the grid holds only the add cell.
        cell(grid, 0).findViewById(R.id.iv_thumbnail).performClick();  // the add cell
        pickPictures(2);
        assertEquals(3, grid.getAdapter().getItemCount());
        // After picking, the add cell moves to the end, so with two pictures it sits at index 2
        // and has no delete button.
        assertEquals(View.GONE, cell(grid, 2).findViewById(R.id.del_iv).getVisibility());
        cell(grid, 0).findViewById(R.id.iv_thumbnail).performClick();
        BigImageActivity big = AppHost.followTo(BigImageActivity.class);
        // The preview receives the picture's local file path.
        assertTrue(new File(big.getIntent().getStringExtra("image_urls")).exists());
        cell(grid, 1).findViewById(R.id.del_iv).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());

        type(feedback, R.id.et_feedback, "课程视频偶尔卡顿");
        type(feedback, R.id.et_email_address, "me@example.com");
        click(feedback, R.id.btn_submit);
        AppHost.waitFor(feedback::isFinishing);
        // The stub endpoint lists what the server received for this mobile number.
        JsonObject sent = AppHost.api("stub/feedback?mobile=" + mobile, null, null).getAsJsonArray("Data").get(0).getAsJsonObject();
        assertEquals("课程视频偶尔卡顿", sent.get("Content").getAsString());
        assertEquals("me@example.com", sent.get("Email").getAsString());
        String[] images = sent.get("Images").getAsString().split(",");
        assertEquals(1, images.length);
        assertTrue(images[0].startsWith(AppHost.server().baseUrl() + "files/"));
    }

    /**
     * Both checks fail locally, before any request is sent.
     */
    @Test
    public void feedbackNeedsFiveCharactersAndAValidEmail() {
        FeedBackActivity feedback = AppHost.launch(FeedBackActivity.class, new Intent());
        // This text is five characters with its spaces but three once trimmed, and it is rejected,
        // so the length rule applies to the trimmed text.
        type(feedback, R.id.et_feedback, " 太慢了 ");
        click(feedback, R.id.btn_submit);
        assertEquals("反馈内容不得少于5个字！", ShadowToast.getTextOfLatestToast());
        AppHost.toastReady();
        type(feedback, R.id.et_feedback, "课程视频偶尔卡顿");
        type(feedback, R.id.et_email_address, "me@example");
        click(feedback, R.id.btn_submit);
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    // ------------------------------------------------------------------ helpers (also used by TeacherApplyTest)

    /** Receives the session events. */
    public static class Seen {
        /**
         * Counters bumped by EventBus. Each test registers its own instance before the step that
         * posts the event.
         */
        int login, logout;

        @Subscribe
        public void on(LoginEvent e) { login++; }

        @Subscribe
        public void on(LogoutEvent e) { logout++; }
    }

    /** The launcher start, with a saved account when mobile is given; returns MainActivityNew as the start opens it. */
    static ActivityController<MainActivityNew> start(String mobile, String pwd) {
        AppHost.startApp(mobile, pwd);
        // With saved credentials, waits until the automatic login has produced a token before
        // opening the main screen.
        if (mobile != null) AppHost.waitFor(() -> !TextUtils.isEmpty(Constants.mToken));
        Intent next;
        // Skips every started activity until the MainActivityNew intent, which is then built and
        // run to the resumed state.
        do {
            next = shadowOf(app()).getNextStartedActivity();
        } while (!MainActivityNew.class.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(MainActivityNew.class, next).setup();
    }

    /** Opens the "my" tab. */
    static MainActivityNew myTab(ActivityController<MainActivityNew> ctl) {
        MainActivityNew main = ctl.get();
        click(main, R.id.my_tv);
        // Gives the tab time to load its contents after the switch.
        AppHost.idleFor(100);
        return main;
    }

    /** The device's gallery, which Robolectric lacks (the media provider): the pictures a test put there. */
    public static class Gallery extends ContentProvider {
        /**
         * One row per path, in insertion order. query ignores the projection, the selection and
         * the sort order.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) c.addRow(new Object[]{path});
            return c;
        }
    }

    /** Picks the first n pictures of a fresh gallery in PickOrTakeImageActivity, and crops when it asks to. */
    static void pickPictures(int n) throws Exception {
        // Fresh 120x90 blank JPEG files, with previous entries cleared so the picker shows exactly
        // n pictures.
        Gallery.PATHS.clear();
        for (int i = 0; i < n; i++) {
            File f = new File(app().getFilesDir(), "gallery" + System.nanoTime() + ".jpg");
            ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", f);
            Gallery.PATHS.add(f.getAbsolutePath());
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PickOrTakeImageActivity pick = AppHost.followTo(PickOrTakeImageActivity.class);
        GridView grid = (GridView) pick.findViewById(R.id.pick_grid_view);
        // The grid holds one item more than the number of pictures, and picking starts at position
        // 1.
        AppHost.waitFor(() -> grid.getAdapter().getCount() == n + 1);
        for (int i = 1; i <= n; i++) grid.performItemClick(null, i, i);
        click(pick, R.id.pick_done_tv);
        ShadowActivity picker = shadowOf(pick);
        // If the picker is still open after done, it has started ClipImageActivity for a result.
        // The test confirms the crop and hands the crop's result back to the picker.
        if (!pick.isFinishing()) {  // a profile picture: cropped first
            ShadowActivity.IntentForResult crop;
            do {
                crop = picker.getNextStartedActivityForResult();
            } while (!crop.intent.getComponent().getClassName().equals(ClipImageActivity.class.getName()));
            ClipImageActivity clip = AppHost.followTo(ClipImageActivity.class);
            click(clip, R.id.tv_titleBar_right);
            picker.receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        }
        assertTrue(pick.isFinishing());
        AppHost.idleFor(100);
    }

    /** Picks entry i in the NumberPickerPop that is showing and confirms. */
    static void choose(int i) {
        // Waits until the picker popup is actually showing, then sets the value and confirms.
        AppHost.waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        ((NumberPickerView) pop.getContentView().findViewById(R.id.picker)).setValue(i);
        pop.getContentView().findViewById(R.id.sure).performClick();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static View cell(RecyclerView grid, int i) {
        // Idles first so the list has laid out. findViewByPosition returns null for a position
        // that is not laid out.
        AppHost.idleFor(100);
        return grid.getLayoutManager().findViewByPosition(i);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // Idles briefly after each click so that posted work and quick answers are handled before
        // the next step.
        a.findViewById(id).performClick();
        AppHost.idleFor(10);
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        AppHost.idleFor(10);
    }
}
