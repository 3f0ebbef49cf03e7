/*
 * Tests the shared base library through the app: the file logger's start and roll-over, LitePal
 * rows of UploadTable, the loading dialog of the pay fragment, and how MyCallBack routes answers.
 * Each case starts from AppHost.reset(). Cases that need a server answer send real requests and
 * poll with AppHost.waitFor until the background work lands. route() sends one call through a
 * MyCallBack subclass and records which branch ran, and text() reads a log file that may not exist
 * yet.
 */
package com.alroto.maintenanceengineer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.alroto.base.constant.Constants;
import com.alroto.base.db.UploadTable;
import com.alroto.base.event.LogoutEvent;
import com.alroto.base.log.Logger;
import com.alroto.base.util.SPUtils;
import com.alroto.maintenanceengineer.activity.AboutUsActivity;
import com.alroto.maintenanceengineer.activity.LoginActivity;
import com.alroto.maintenanceengineer.requestInterface.Api;
import com.alroto.maintenanceengineer.wxapi.MyPayFragment;
import com.alroto.maintenanceengineer.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The base library as the app uses it: the file logger, the upload rows, MyCallBack's routing. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
    /**
     * Clears the static session fields and EventBus subscribers, so assertions about what a lost
     * login clears start from a known state.
     */
    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void appLoggerWritesTheDayFileAndRollsOverPastOneMegabyte() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Created before the logger starts, so the two planted files exist when it cleans the
        // folder up.
        File dir = new File(app.getApplicationInfo().dataDir, "log"); // no SD card under Robolectric
        dir.mkdirs();
        // One file is not a log file and the other is a log of an old day; the assertion below
        // expects the logger's start to delete both.
        File foreign = new File(dir, "notes.txt"), expired = new File(dir, "20000101_001.log");
        foreign.createNewFile();
        expired.createNewFile();
        Logger.stop(); // the logger an earlier test's application started in this JVM
        app.onCreate(); // MyApplication.onCreate -> Logger.start
        assertFalse(foreign.exists() || expired.exists());

        // Same day format as the file names, so the first file of today is "<day>_001.log" and the
        // one after the roll-over is "_002".
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File first = new File(dir, day + "_001.log"), next = new File(dir, day + "_002.log");
        Logger.e("BaseLib", "第一条");
        // Writing is polled for, not assumed to happen at once. text() gives "" for a missing
        // file, so polling before the file exists is fine.
        AppHost.waitFor(() -> text(first).contains(" E/BaseLib 第一条\n"));
        try (FileOutputStream out = new FileOutputStream(first, true)) {
            // Appends 1 MiB of zero bytes, which pushes the first file past the limit so the next
            // entry must go to the second file.
            out.write(new byte[1 << 20]);
        }
        Logger.e("BaseLib", "第二条");
        AppHost.waitFor(() -> text(next).contains(" E/BaseLib 第二条\n"));
        // The second entry must appear only in the new file; the full one takes no more writes.
        assertFalse(text(first).contains("第二条"));
        Logger.stop();
    }

    @Test
    public void loggerStartsWithoutAContextOnAMountedSdCard() throws Exception {
        Logger.stop();
        // Tells the shadow environment a card is mounted, which lets Logger.start with a null
        // context write to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Logger.start(null, "BaseLib");
        Logger.e("BaseLib", "无上下文");
        AppHost.waitFor(() -> {  // written under the SD card
            // The walk covers the whole external directory, because only the content is checked,
            // not the path. Each poll opens a new stream and closes it again.
            try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    if (Files.isRegularFile(f) && text(f.toFile()).contains(" E/BaseLib 无上下文\n")) return true;
                }
            }
            return false;
        });
        Logger.stop();
    }

    @Test
    public void fragmentLoadingDialogClosesWithTheScreen() {
        Intent intent = new Intent().putExtra("price", "9.9").putExtra("mCourseID", "c01")
                .putExtra("orderType", MyPayFragment.COURSE_ORDER);
        // The extras give the pay screen a price, a course id and a course order type before it is
        // created.
        ActivityController<WXPayEntryActivity> ctl = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        ctl.get().findViewById(R.id.pay_immediate_tv).performClick();  // the order goes out behind MyPayFragment's loading dialog
        // The dialog is taken right after the click; the dialog only has to exist at once, the
        // order's answer is not waited for.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Takes the activity down through pause, stop and destroy, as leaving the screen would;
        // the dialog must be closed by then.
        ctl.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void uploadRowsAreFoundByAccountPausedWithSetToDefaultAndDeleted() {
        // The time suffix gives this case an account no earlier row has, so the queries below find
        // only rows saved here.
        Constants.accountId = "base" + System.nanoTime();
        UploadTable other = new UploadTable();
        // A row of a different account that the where-queries must not return.
        other.setAccountId(Constants.accountId + "x");
        other.save();
        // EditVideoCourseActivity.saveUploadParam
        UploadTable row = new UploadTable();
        row.setAccountId(Constants.accountId);
        row.setCourseTitle("护理课");
        row.setUploadStatus(1);
        row.setClickAble(true);
        row.setUploadIndex(2048);
        assertTrue(row.save());
        List<UploadTable> mine = DataSupport.where("accountId = ?", Constants.accountId).find(UploadTable.class);
        assertEquals(1, mine.size());
        assertEquals(row.getId(), mine.get(0).getId());

        // UploadFragment.setCourseVideoPause
        UploadTable paused = mine.get(0);
        paused.setUploadStatus(0);
        // LitePal's update() skips fields set to their type's default, so a status of 0 is written
        // only when marked with setToDefault.
        paused.setToDefault("uploadStatus");
        paused.setClickAble(true);
        paused.update(paused.getId());
        UploadTable stored = DataSupport.find(UploadTable.class, row.getId());
        // The other asserts show that update() changed only the status and kept the title, index
        // and flag.
        assertEquals(0, stored.getUploadStatus());
        assertEquals("护理课", stored.getCourseTitle());
        assertEquals(2048, stored.getUploadIndex());
        assertTrue(stored.isClickAble());

        // UploadListAdapter / EditVideoCourseActivity cancel
        DataSupport.delete(UploadTable.class, row.getId());
        assertNull(DataSupport.find(UploadTable.class, row.getId()));
        // Deleting by id removes this account's only row, so the account query must now be empty,
        // while the other account's row stays.
        assertTrue(DataSupport.where("accountId = ?", Constants.accountId).find(UploadTable.class).isEmpty());
    }

    @Test
    public void myCallBackRoutesSuccessFailureAndLostLogin() {
        Activity a = AppHost.launch(AboutUsActivity.class, new Intent());
        Logouts logouts = new Logouts();
        // AppHost.reset() cleared the default bus, so this subscriber alone counts logout events
        // in this case.
        EventBus.getDefault().register(logouts);
        // Session values that the lost-login branch is expected to clear, so the asserts below can
        // see the change.
        SPUtils.putString("password_id", "abc123");
        Constants.nickName = "学员";
        Constants.hasProfile = true;

        // A course the server knows gives the success branch; an unknown id gives the server's -1
        // code with its message.
        assertEquals("success", route(Api.request().getCourseDetail("c01"), a));
        assertEquals("-1 课程不存在或已下架", route(Api.request().getCourseDetail("none" + System.nanoTime()), a));
        // no token: the order route answers -2
        assertEquals("lose", route(Api.request().deletedOrder("any"), a));
        assertEquals(1, logouts.count);
        assertEquals("", Constants.nickName);
        assertFalse(Constants.hasProfile);
        // The saved password is cleared to an empty string, not removed, since a null default
        // would come back if the key were missing.
        assertEquals("", SPUtils.getString("password_id", null));
        // The lost-login branch started the login screen from the activity passed to MyCallBack.
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    public static class Logouts {
        int count;

        @Subscribe
        public void onLogout(LogoutEvent e) {
            count++;
        }
    }

    /** Sends the call with a MyCallBack and returns which of its branches the answer took. */
    private static <T> String route(Call<T> call, Context context) {
        // A one-slot array, because the anonymous callback can only write into an effectively
        // final local.
        final String[] branch = new String[1];
        call.enqueue(new MyCallBack<T>(context) {
            @Override
            public void requestSuccess(Call<T> c, Response<T> r) {
                // Each override calls super first, so the library's own handling (its toast,
                // logout and login screen) runs before the branch is recorded.
                super.requestSuccess(c, r);
                branch[0] = "success";
            }

            @Override
            public void requestFailure(int code, String msg) {
                super.requestFailure(code, msg);
                // Failures are recorded as "<code> <msg>", such as "-1" followed by the server's
                // message.
                branch[0] = code + " " + msg;
            }

            @Override
            public void loginLose(Context ctx) {
                super.loginLose(ctx);
                branch[0] = "lose";
            }
        });
        // The answer arrives on a background thread and is delivered through the main looper, so
        // polling both runs the callback and waits for it.
        AppHost.waitFor(() -> branch[0] != null);
        return branch[0];
    }

    private static String text(File f) throws Exception {
        // A missing file reads as "", so polls can start before the logger creates the file.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }
}
