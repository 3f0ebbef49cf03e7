/*
 * Robolectric tests of the upload tab, where LitePal UploadTable rows queued for the signed-in
 * account are sent to the test's server in blocks and end as course drafts. Each test saves rows
 * with queued(), using files written by text(), and opens CourseManageActivity on the upload tab.
 * It then polls the list views and the database through AppHost.waitFor. Every finished upload is
 * checked against the server: the draft found by VideoCourseJobsTest.draft() must point at an
 * attachment whose served text equals the local file. Helpers switch the active network, find
 * Timer threads and read the first row's progress bar.
 */
package com.alroto.maintenanceengineer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alroto.base.db.UploadTable;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.maintenanceengineer.activity.CourseManageActivity;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.fragment.CourseDraftFragment;
import com.alroto.maintenanceengineer.fragment.UploadFragment;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.alroto.maintenanceengineer.service.UploadGetParamBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.alroto.maintenanceengineer.VideoCourseJobsTest.draft;
import static com.alroto.maintenanceengineer.VideoCourseJobsTest.drafts;
import static com.alroto.maintenanceengineer.VideoCourseJobsTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Video courses, the upload tab (issue 9): the queued rows go up in blocks and become drafts. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Before
    public void setUp() {
        AppHost.reset();
        // The queued rows are stored under accountId t01, the id these tests later query for this
        // login.
        AppHost.loginAs("13800000001", "abc123");
    }

    @Test
    public void uploadSendsTheBlocksSavesTheDraftAndPauseKeepsThePositionAcrossLeaving() throws Exception {
        // (16 << 20) + 1000 is 16,778,216 bytes, just over 16 MiB. The upload therefore takes
        // several blocks and can be paused partway.
        File mp4 = text("upload.mp4", (16 << 20) + 1000);
        UploadTable row = queued(mp4, "分块上传的视频课程");
        // The postion extra with value 4 selects the upload tab in every test here.
        Intent tab = new Intent().putExtra("postion", 4);
        // The Timer threads alive before the screen opens. Whatever is new after setup was started
        // by the screen, and exactly one such thread is expected.
        Set<Thread> timers = timers();
        ActivityController<CourseManageActivity> first = Robolectric.buildActivity(CourseManageActivity.class, tab).setup();
        Set<Thread> speedTimer = timers();
        speedTimer.removeAll(timers);
        assertEquals(1, speedTimer.size());
        ListView lv = AppHost.listOfTab(first.get(), UploadFragment.class);
        // Waits until the only row is drawn and its progress is above 0, which shows blocks are
        // going up.
        AppHost.waitFor(() -> lv.getChildCount() == 1 && bar(lv).getProgress() > 0);
        TextView btn = (TextView) lv.getChildAt(0).findViewById(R.id.upload_action_btn);
        // While uploading, the button offers pause and the speed text is visible. One click
        // switches the button to the upload label.
        assertEquals("点击暂停", btn.getText().toString());
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.upload_speed_tv).getVisibility());
        btn.performClick();
        assertEquals("点击上传", btn.getText().toString());
        AppHost.idleFor(1000);
        first.pause().stop().destroy();
        // the list's speed timer ends with the screen
        AppHost.waitFor(() -> !speedTimer.iterator().next().isAlive());
        // The paused row reread from the database: status 0, still clickable, and a block index
        // strictly between 0 and the total. A reopened screen can therefore resume mid-file.
        UploadTable kept = DataSupport.find(UploadTable.class, row.getId());
        assertTrue(kept.getUploadStatus() == 0 && kept.isClickAble() && kept.getCurrentBlockIndex() > 0
                && kept.getCurrentBlockIndex() < kept.getTotalBlockSize());

        CourseManageActivity again = AppHost.launch(CourseManageActivity.class, tab);
        ListView lv2 = AppHost.listOfTab(again, UploadFragment.class);
        AppHost.waitFor(() -> lv2.getChildCount() == 1);
        // The bar shows the stored block index times 100 over the total, in integer division. For
        // example, index 5 of 33 blocks gives 500 / 33 = 15.
        assertEquals(kept.getCurrentBlockIndex() * 100 / kept.getTotalBlockSize(), bar(lv2).getProgress());
        lv2.getChildAt(0).findViewById(R.id.upload_action_btn).performClick();
        // Clicking upload on the paused row asks for confirmation in a dialog; ensure resumes the
        // upload.
        AppHost.clickInDialog(R.id.ensure_btn);
        // The empty-list text sits in the list's parent. It shows once the queue has no rows, and
        // the following query confirms that for account t01.
        View noData = ((View) lv2.getParent()).findViewById(R.id.no_data_tv);
        AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertTrue(DataSupport.where("accountId = ?", "t01").find(UploadTable.class).isEmpty());
        again.findViewById(R.id.draft_layout).performClick();
        AppHost.waitFor(() -> AppHost.visibleTexts(AppHost.listOfTab(again, CourseDraftFragment.class)).contains("分块上传的视频课程"));
        CourseListBean.DataBean draft = draft("分块上传的视频课程");
        // The draft keeps the row's poster URL. substring drops the server's base URL, leaving the
        // path AppHost.get fetches; since the file is ASCII, comparing it as UTF-8 text compares
        // its bytes.
        assertEquals(row.getPhotoUrl(), draft.getPoster());
        assertEquals(new String(Files.readAllBytes(mp4.toPath()), "UTF-8"), AppHost.get(draft.getAttachmentUrl().substring(AppHost.server().baseUrl().length())));
    }

    @Test
    public void aScrolledAwayUploadShowsItsProgressOnNoOtherRow() throws Exception {
        // One large upload comes first in line, followed by 11 small rows queued behind it.
        UploadTable up = queued(text("scroll.mp4", (16 << 20) + 1000), "滚动列表上传的视频课程");
        for (int i = 1; i < 12; i++) {
            UploadTable waiting = queued(text("wait" + i + ".mp4", 1000), "等待上传的视频课程" + i);
            // LitePal's update skips fields that hold their type's default, so setting 0 alone
            // would not be written. setToDefault forces uploadStatus to 0, which leaves these rows
            // waiting.
            waiting.setUploadStatus(0);
            waiting.setToDefault("uploadStatus");
            waiting.update(waiting.getId());
        }
        ActivityController<CourseManageActivity> c = Robolectric.buildActivity(CourseManageActivity.class,
                new Intent().putExtra("postion", 4)).setup();
        ListView lv = AppHost.listOfTab(c.get(), UploadFragment.class);
        AppHost.waitFor(() -> lv.getChildCount() > 0 && bar(lv).getProgress() > 0);
        // a row at a time, so the uploading row's view is taken for a waiting row below
        for (int i = 1; i <= 8; i++) {
            int to = i;
            // Each step waits until the list has really scrolled to that row before moving on.
            // Views are thus recycled one at a time.
            lv.setSelection(to);
            AppHost.waitFor(() -> lv.getFirstVisiblePosition() == to);
        }
        // Waiting for at least two more blocks beyond the index read after scrolling makes sure
        // progress callbacks arrived while the uploading row was off screen.
        int at = DataSupport.find(UploadTable.class, up.getId()).getCurrentBlockIndex();
        AppHost.waitFor(() -> DataSupport.find(UploadTable.class, up.getId()).getCurrentBlockIndex() > at + 1);
        AppHost.idleFor(100);
        // Every visible row, each a reused view, must show 0: none may display the hidden upload's
        // progress.
        for (int i = 0; i < lv.getChildCount(); i++) {
            assertEquals(0, ((ProgressBar) lv.getChildAt(i).findViewById(R.id.progressBar)).getProgress());
        }
        c.pause().stop().destroy();
    }

    @Test
    public void resumeWithAStaleTokenOrEveryBlockStoredFinishesAndRunsTheNextRow() throws Exception {
        // The files are 600000 and 700000 bytes. At 262144 bytes per block the first needs 3
        // blocks, since 2 blocks hold 524288 and 3 hold 786432.
        File a = text("stale.mp4", 600000), b = text("stored.mp4", 700000);
        UploadTable stale = queued(a, "过期令牌的视频课程");
        // This row claims its last block (index 2 of 3) is pending under a token the server does
        // not know. The test still expects the whole file on the server afterwards.
        stale.setToken("gone");
        stale.setBlockSize(262144);
        stale.setTotalBlockSize(3);
        stale.setCurrentBlockIndex(2);
        stale.update(stale.getId());
        UploadTable stored = queued(b, "块已传完的视频课程");
        // The second row's blocks are all sent here through the same upload API, using a token
        // requested for this file's length and the server's block plan for that token.
        RequestInterface up = new RetrofitUtil().uploadFileBuild().create(RequestInterface.class);
        String token = up.getUploadToken(b.length()).execute().body().getToken();
        UploadGetParamBean plan = up.getUploadParam(token).execute().body();
        byte[] all = Files.readAllBytes(b.toPath());
        for (int i = 0; i < plan.getTotalBlocks(); i++) {
            // Block i runs from i * blockSize up to the next block's start or the file's end, and
            // the long product avoids int overflow. With 700000 bytes and a 262144-byte plan, the
            // blocks end at 262144, 524288 and 700000.
            byte[] block = Arrays.copyOfRange(all, i * plan.getBlockSize(), (int) Math.min(all.length, (i + 1L) * plan.getBlockSize()));
            up.uploadFile(token, i, RequestBody.create(MediaType.parse("multipart/form-data"), block)).execute();
        }
        stored.setToken(token);
        stored.setBlockSize(plan.getBlockSize());
        stored.setTotalBlockSize(plan.getTotalBlocks());
        // The row points at its last block, with status and clickAble forced to their defaults, as
        // if paused after every block was already stored.
        stored.setCurrentBlockIndex(plan.getTotalBlocks() - 1);
        stored.setUploadStatus(0);
        stored.setToDefault("uploadStatus");
        stored.setToDefault("clickAble");
        stored.update(stored.getId());

        CourseManageActivity manage = AppHost.launch(CourseManageActivity.class, new Intent().putExtra("postion", 4));
        View noData = ((View) AppHost.listOfTab(manage, UploadFragment.class).getParent()).findViewById(R.id.no_data_tv);
        // Both rows leave the queue, so the empty text shows. Each draft's attachment must then
        // match its own file, the stale-token one included.
        AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        String base = AppHost.server().baseUrl();
        assertEquals(new String(Files.readAllBytes(a.toPath()), "UTF-8"), AppHost.get(draft("过期令牌的视频课程").getAttachmentUrl().substring(base.length())));
        assertEquals(new String(all, "UTF-8"), AppHost.get(draft("块已传完的视频课程").getAttachmentUrl().substring(base.length())));
    }

    @Test
    public void progressCallbacksRunLateStillPostOneDraft() throws Exception {
        File mp4 = text("late.mp4", (16 << 20) + 1000);
        queued(mp4, "回调迟到的视频课程");
        ActivityController<CourseManageActivity> c = Robolectric.buildActivity(CourseManageActivity.class,
                new Intent().putExtra("postion", 4)).setup();
        ListView lv = AppHost.listOfTab(c.get(), UploadFragment.class);
        AppHost.waitFor(() -> lv.getChildCount() == 1);
        // The adapter's row object is watched directly, since the test expects the running upload
        // to set its file URL in memory.
        UploadTable live = (UploadTable) lv.getAdapter().getItem(0);
        // the main looper is not run until the task has the file URL, so the blocks' callbacks wait in its queue
        long end = System.currentTimeMillis() + 10000;
        while (TextUtils.isEmpty(live.getFileUrl()) && System.currentTimeMillis() < end) Thread.sleep(20);
        View noData = ((View) lv.getParent()).findViewById(R.id.no_data_tv);
        AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // Once the queue is empty, the half second and the idle let any late callbacks run before
        // the drafts are counted.
        Thread.sleep(500);
        AppHost.idleFor(100);
        // Exactly one draft with this title must exist, so the delayed callbacks did not post the
        // course twice.
        int drafts = 0;
        for (CourseListBean.DataBean d : drafts()) {
            if ("回调迟到的视频课程".equals(d.getCourseTitle())) drafts++;
        }
        assertEquals(1, drafts);
        assertEquals(new String(Files.readAllBytes(mp4.toPath()), "UTF-8"),
                AppHost.get(draft("回调迟到的视频课程").getAttachmentUrl().substring(AppHost.server().baseUrl().length())));
        c.pause().stop().destroy();
    }

    @Test
    public void onMobileDataTheUploadPausesAndAsksAndConfirmingResumes() throws Exception {
        UploadTable row = queued(text("mobile.mp4", (16 << 20) + 1000), "流量上传的视频课程");
        // WiFi is made active without a broadcast, so the upload starts normally.
        network(ConnectivityManager.TYPE_WIFI, false);
        ActivityController<CourseManageActivity> c = Robolectric.buildActivity(CourseManageActivity.class,
                new Intent().putExtra("postion", 4)).setup();
        ListView lv = AppHost.listOfTab(c.get(), UploadFragment.class);
        AppHost.waitFor(() -> lv.getChildCount() == 1 && bar(lv).getProgress() > 0);
        // Switching to mobile data and broadcasting the change must pause the upload and raise a
        // confirmation dialog.
        network(ConnectivityManager.TYPE_MOBILE, true);
        View item = lv.getChildAt(0);
        TextView btn = (TextView) item.findViewById(R.id.upload_action_btn), status = (TextView) item.findViewById(R.id.upload_status_tv);
        // In the paused state the button shows the upload label and the status shows waiting, with
        // status 0 in the database.
        assertEquals("点击上传 等待上传", btn.getText() + " " + status.getText());
        assertEquals(0, DataSupport.find(UploadTable.class, row.getId()).getUploadStatus());
        // The block index at the pause. After confirming, the test waits for it to grow, which
        // proves the upload resumed.
        int paused = DataSupport.find(UploadTable.class, row.getId()).getCurrentBlockIndex();
        AppHost.clickInDialog(R.id.ensure_btn);
        assertEquals("点击暂停 正在上传", btn.getText() + " " + status.getText());
        AppHost.waitFor(() -> DataSupport.find(UploadTable.class, row.getId()).getCurrentBlockIndex() > paused);
        c.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ helpers

    /** Switches the device's active network, announcing it to the app (CONNECTIVITY_CHANGE) when asked. */
    private static void network(int type, boolean announce) {
        Context app = RuntimeEnvironment.getApplication();
        // The new active network is connected and of the given type, with subtype 0.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        if (announce) app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The idle lets receivers of the broadcast run before the caller checks the screen.
        AppHost.idleFor(100);
    }

    /** A file of the given length holding ASCII text (numbered lines). */
    private static File text(String name, int bytes) throws Exception {
        // Numbered lines are appended until the length is reached, then the text is cut to exactly
        // the given number of bytes. The 20 extra characters of capacity cover the last line's
        // overshoot.
        StringBuilder sb = new StringBuilder(bytes + 20);
        for (int i = 0; sb.length() < bytes; i++) sb.append(i).append('\n');
        sb.setLength(bytes);
        // video() with 0 bytes creates the empty file in the external files dir, and the next line
        // replaces its contents.
        File f = video(name, 0);
        Files.write(f.toPath(), sb.toString().getBytes("UTF-8"));
        return f;
    }

    /** The upload row EditVideoCourseActivity stores for a finished form (first in line: status 1, clickable). */
    private static UploadTable queued(File f, String title) {
        UploadTable t = new UploadTable();
        t.setAccountId("t01");
        // The poster URL is unique per file name, under the server's files/ path.
        t.setPhotoUrl(AppHost.server().baseUrl() + "files/poster-" + f.getName() + ".png");
        t.setCourseTitle(title);
        t.setCourseDes("分块上传的视频课程简介内容");
        t.setCourseCategoryName("内科护理");
        t.setCourseCategoryCode(2);
        t.setPath(f.getPath());
        t.setVedioName(f.getName());
        t.setSize(f.length());
        t.setModifyTime(f.lastModified());
        t.setPrice("0.0");
        t.setUploadStatus(1);
        t.setClickAble(true);
        // save() inserts the row and sets its id, which the tests use to read it back.
        t.save();
        return t;
    }

    /** The live threads of java.util.Timer (named Timer-N). */
    private static Set<Thread> timers() {
        Set<Thread> found = new HashSet<>();
        // A java.util.Timer thread is named 'Timer-' plus a number by default. getAllStackTraces
        // returns the live threads.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) found.add(t);
        return found;
    }

    private static ProgressBar bar(ListView lv) {
        // Reads child 0, so callers first wait until the list has a row.
        return (ProgressBar) lv.getChildAt(0).findViewById(R.id.progressBar);
    }
}
