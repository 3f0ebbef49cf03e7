/*
 * Checks learning screens under Robolectric against seeded server data: the picture-text course
 * page with its body and paged comments, likes and replies, study records and collections.
 * courses() seeds eleven courses once and caches their ids in a static field, so every test calls
 * it before logging in its own account. Paging tests rely on a page size of ten, so eleven items
 * give ten rows first and the eleventh on load more. loadMoreFailuresKeepTheRows is
 * package-visible for reuse.
 */
package com.alroto.maintenanceengineer;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alroto.base.constant.Constants;
import com.alroto.maintenanceengineer.activity.CollectActivity;
import com.alroto.maintenanceengineer.activity.MyStudyActivity;
import com.alroto.maintenanceengineer.activity.WatchCourseActivity;
import com.alroto.maintenanceengineer.activity.WatchVideoCourseActivity;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.requestInterface.Api;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reading picture-text courses with their comments, study records and collections (issue 6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class LearnJobsTest {
    /**
     * Password of the seeded teacher account that courses() and ownCommentsCannotBeLikedOrAnswered
     * sign in with.
     */
    static final String PWD = "abc123";
    /**
     * Static, so the ids seeded by the first courses() call are reused by every later test in the
     * same JVM.
     */
    private static List<String> courses;

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void pictureTextCourseShowsItsBodyAndPagedComments() {
        // courses() runs before the login because it signs in as the teacher and clears
        // Constants.mToken in its finally block; calling it afterwards would drop the new session.
        String id = courses().get(0);
        AppHost.loginAsNewAccount();
        ListView lv = comments(id);
        // The course body is shown in a WebView inside the list, so the check reads the data last
        // passed to loadDataWithBaseURL.
        String page = Shadows.shadowOf((android.webkit.WebView) lv.findViewById(R.id.editor)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h3>学习课程0</h3><p>简介0</p><p>正文0</p>"));
        // The count shows all eleven comments even though only the first ten are loaded.
        assertEquals("(11)", ((TextView) lv.findViewById(R.id.tv_comment_count)).getText().toString());
        AppHost.clickText(lv, "点击加载更多");
        AppHost.waitFor(() -> rows(lv) == 11);
        // The first comment written is the oldest, so it appears only on the second page. The
        // footer disappears once all eleven are shown.
        assertTrue(AppHost.visibleTexts(lv).contains("老师评论0\n"));
        assertTrue(!AppHost.visibleTexts(lv).contains("点击加载更多"));
    }

    @Test
    public void failedLoadMoreAndAReplyKeepTheCommentPages() {
        String id = courses().get(0), text = "回复" + System.nanoTime();
        AppHost.loginAsNewAccount();
        ListView lv = comments(id);
        AppHost.offline();
        AppHost.clickText(lv, "点击加载更多");
        AppHost.waitFor(() -> AppHost.visibleTexts(lv).contains("点击加载更多"));  // the footer does not stay loading
        AppHost.online();
        AppHost.clickText(lv, "点击加载更多");
        // Eleven rows on the retry show that the failed request did not advance the page index;
        // otherwise the retry would ask for an empty third page.
        AppHost.waitFor(() -> rows(lv) == 11);  // the failed page, not the one after it
        // Child 0 is the course header, so child 1 is the first comment row.
        lv.getChildAt(1).findViewById(R.id.comment).performClick();
        AppHost.idleFor(100);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input_comment_et)).setText(text);
        d.findViewById(R.id.input_send_tv).performClick();
        AppHost.waitFor(() -> AppHost.visibleTexts(lv.getChildAt(1)).contains(": " + text));
        // After the reply the list shows ten rows again, and a further load more still brings
        // exactly the eleventh, so paging stays in step.
        assertEquals(10, rows(lv));
        AppHost.clickText(lv, "点击加载更多");
        AppHost.waitFor(() -> rows(lv) == 11);
    }

    @Test
    public void likeAndUnlikeMoveTheCountOnTheServer() {
        String id = courses().get(0);
        AppHost.loginAsNewAccount();
        ListView lv = comments(id);
        CheckBox like = (CheckBox) lv.getChildAt(1).findViewById(R.id.cb_like);
        // Read from the server before clicking, so both the checkbox text and the server count are
        // compared to the same starting value.
        int n = starNum(id);
        like.performClick();
        AppHost.waitFor(() -> like.getText().toString().equals("" + (n + 1)));
        assertEquals(n + 1, starNum(id));
        like.performClick();
        AppHost.waitFor(() -> like.getText().toString().equals("" + n));
        assertEquals(n, starNum(id));
    }

    @Test
    public void ownCommentsCannotBeLikedOrAnswered() throws Exception {
        String id = courses().get(0);
        // Signs in as the teacher who wrote every seeded comment.
        AppHost.loginAs("13800000001", PWD);
        ListView lv = comments(id);
        int n = starNum(id);
        lv.getChildAt(1).findViewById(R.id.cb_like).performClick();
        lv.getChildAt(1).findViewById(R.id.comment).performClick();
        // The real-time sleep lets a background request finish, and idleFor then runs the main
        // looper. Together they give a stray like time to change the count.
        Thread.sleep(500);  // time for a like to reach the server, had one been sent
        AppHost.idleFor(500);
        assertEquals(n, starNum(id));
        // No fragment is registered under the empty tag, so no reply input was opened for the
        // author's own comment.
        assertEquals(null, ((WatchCourseActivity) lv.getContext()).getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void replyToACommentShowsUnderItAndAnEmptyOneIsRefused() {
        String id = courses().get(0), text = "回复" + System.nanoTime();
        AppHost.loginAsNewAccount();
        ListView lv = comments(id);
        lv.getChildAt(1).findViewById(R.id.comment).performClick();
        AppHost.idleFor(100);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        AppHost.toastReady();
        d.findViewById(R.id.input_send_tv).performClick();
        AppHost.idleFor(500);
        // Sending an empty reply only toasts, and the dialog stays open for another try.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.input_comment_et)).setText(text);
        d.findViewById(R.id.input_send_tv).performClick();
        AppHost.waitFor(() -> AppHost.visibleTexts(lv.getChildAt(1)).contains(": " + text));
        assertTrue(!d.isShowing());
    }

    @Test
    public void studyRecordsPageRefreshAndOpenTheirCourseToPlay() throws Exception {
        List<String> ids = courses();
        AppHost.loginAsNewAccount();
        MyStudyActivity none = AppHost.launch(MyStudyActivity.class, new Intent());
        AppHost.waitFor(() -> AppHost.visibleTexts(none.findViewById(android.R.id.content)).contains("暂无学习记录"));
        // Records a study for all eleven courses with synchronous calls, so the records exist
        // before the second launch.
        for (String id : ids) Api.request().courseJob(id, 2, 0).execute();
        MyStudyActivity a = AppHost.launch(MyStudyActivity.class, new Intent());
        pagesRefreshesAndOpens(a, (ListView) a.findViewById(R.id.course_lv));
        WatchVideoCourseActivity w = AppHost.followTo(WatchVideoCourseActivity.class);
        // Row 0 after the refresh is ids.get(10), the last course recorded, so the list is newest
        // first. It is a video course, free, so the video area shows and buy-now is hidden.
        assertEquals(ids.get(10), w.getIntent().getStringExtra("id"));
        AppHost.waitFor(() -> ((TextView) w.findViewById(R.id.course_title_tv)).getText().length() > 0);
        assertEquals(View.VISIBLE, w.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.course_buy_now_tv).getVisibility());
    }

    @Test
    public void collectionsPageRefreshAndOpenTheirCourse() throws Exception {
        List<String> ids = courses();
        AppHost.loginAsNewAccount();
        // i % 11 runs 1 to 10 and then 0, so the picture-text course ids.get(0) is collected last
        // and opens from row 0 below.
        for (int i = 1; i <= 11; i++) Api.request().addCollect("0", ids.get(i % 11), Constants.accountId).execute();
        CollectActivity a = AppHost.launch(CollectActivity.class, new Intent());
        pagesRefreshesAndOpens(a, (ListView) a.findViewById(R.id.course_lv));
        WatchCourseActivity w = AppHost.followTo(WatchCourseActivity.class);
        assertEquals(ids.get(0), w.getIntent().getStringExtra("id"));
    }

    @Test
    public void studyRecordsAndCollectionsKeepTheirRowsWhenLoadMoreFails() throws Exception {
        List<String> ids = courses();
        String mobile = AppHost.loginAsNewAccount();
        for (String id : ids) Api.request().courseJob(id, 2, 0).execute();
        for (int i = 1; i <= 11; i++) Api.request().addCollect("0", ids.get(i % 11), Constants.accountId).execute();
        // Both lists belong to the same account, whose session is ended and restored inside the
        // helper.
        loadMoreFailuresKeepTheRows((ListView) AppHost.launch(MyStudyActivity.class, new Intent()).findViewById(R.id.course_lv), mobile);
        loadMoreFailuresKeepTheRows((ListView) AppHost.launch(CollectActivity.class, new Intent()).findViewById(R.id.course_lv), mobile);
    }

    /**
     * Ten rows of eleven; load more on a dropped network, then after the session ended elsewhere: the ten rows stay
     * shown; signed in again, load more brings the eleventh.
     */
    static void loadMoreFailuresKeepTheRows(ListView lv, String mobile) {
        AppHost.waitFor(() -> rows(lv) == 10);
        AppHost.offline();
        clickLoadMore(lv);
        AppHost.waitFor(() -> AppHost.visibleTexts(lv).contains("点击加载更多"));
        AppHost.online();
        // Signs the token out on the server while the app keeps it, so the next load more fails as
        // a session ended elsewhere.
        AppHost.api("api/account/signout", Constants.mToken, null);
        clickLoadMore(lv);
        AppHost.waitFor(() -> AppHost.visibleTexts(lv).contains("点击加载更多"));
        assertTrue(lv.isShown());
        assertEquals(10, rows(lv));
        // Puts a fresh token for the same account into Constants so the retry is accepted.
        Constants.mToken = AppHost.loginToken(mobile);
        clickLoadMore(lv);
        AppHost.waitFor(() -> rows(lv) == 11);
    }

    /** Scrolls to the end of the list and clicks its load-more footer. */
    private static void clickLoadMore(ListView lv) {
        // Count minus footers minus one is the last non-footer item; selecting it brings the
        // footer into the laid-out children so clickText can find it.
        lv.setSelection(lv.getCount() - lv.getFooterViewsCount() - 1);
        AppHost.clickText(lv, "点击加载更多");
    }

    /** Eleven rows: ten, then the eleventh on load more, ten again after a pull; then the first row is tapped. */
    private static void pagesRefreshesAndOpens(android.app.Activity a, ListView lv) {
        AppHost.waitFor(() -> rows(lv) == 10);
        AppHost.clickText(lv, "点击加载更多");
        AppHost.waitFor(() -> rows(lv) == 11);
        float d = a.getResources().getDisplayMetrics().density;
        View ptr = a.findViewById(R.id.ptr_classic_layout);
        // A synthetic pull at x 10 dp: down at 0, moves to 20 dp and 200 dp, up at 200 dp. The
        // values are scaled by density so the distance is the same on any screen.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 20 * d}, {MotionEvent.ACTION_MOVE, 200 * d},
                {MotionEvent.ACTION_UP, 200 * d}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], 10 * d, e[1], 0));
        }
        // The refresh reloads the first page, dropping back from eleven rows to ten.
        AppHost.waitFor(() -> rows(lv) == 10);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
    }

    // ------------------------------------------------------------------ helpers

    /** The comment list of a picture-text course opened as the collections list opens it, its first page shown. */
    private static ListView comments(String id) {
        // Opens the course with the extras the collections list passes. It waits for ten rows and
        // more than one laid-out child, so the callers' getChildAt(1) finds a comment row.
        WatchCourseActivity a = AppHost.launch(WatchCourseActivity.class, new Intent()
                .putExtra("id", id).putExtra("isSee", true).putExtra("isPublished", true).putExtra("isfree", true));
        ListView lv = (ListView) a.findViewById(R.id.comment_lv);
        AppHost.waitFor(() -> rows(lv) == 10 && lv.getChildCount() > 1);
        return lv;
    }

    /** The server's like count of the newest comment of the course. */
    private static int starNum(String courseId) {
        // Requests the first page of ten without a token; Data[0] is taken as the newest comment.
        JsonObject o = AppHost.api("api/account/GetCourseReplyList?pageIndex=1&pageSize=10&courseId=" + courseId, null, null);
        return o.getAsJsonArray("Data").get(0).getAsJsonObject().get("StarNum").getAsInt();
    }

    /**
     * Eleven published free courses of the seeded teacher under "其他" (so off the home page), made once per server in
     * this order: a picture-text one ("学习课程0") with eleven comments of the teacher ("老师评论0".."老师评论10"),
     * then ten video ones.
     */
    static List<String> courses() {
        // Seeds only on the first call; later calls return the cached ids.
        if (courses != null) return courses;
        try {
            String tag = "学习课程";
            Constants.mToken = Api.request().loginRequest("13800000001", PWD).execute().body().getData().getToken();
            for (int i = 0; i < 11; i++) {
                Map<String, String> f = new HashMap<>();
                f.put("Id", "");
                f.put("CourseTitle", tag + i);
                f.put("CourseDesc", "简介" + i);
                f.put("MainContent", "<p>正文" + i + "</p>");
                // Only course 0 is picture-text (type 13) with no attachment; courses 1 to 10 are
                // type 14 with a video attachment.
                f.put("CourseType", i == 0 ? "13" : "14");
                f.put("AttachmentUrl", i == 0 ? "" : AppHost.server().baseUrl() + "files/c03.mp4");
                f.put("Price", "0");
                f.put("CourseCategory", "-100");
                f.put("Auditing", "2");
                Api.request().editCourse(f).execute();
            }
            List<String> ids = new ArrayList<>();
            for (CourseListBean.DataBean c : Api.request().courseSearch(tag, 1, 20).execute().body().getData()) ids.add(c.getId());
            // Reversed so the ids follow creation order, with index 0 the picture-text course;
            // this relies on the search listing newest first.
            Collections.reverse(ids);
            // Adds eleven teacher comments to course 0, one more than a page of ten, so the
            // comment tests can load a second page.
            for (int i = 0; i < 11; i++) Api.request().addReply("", "", ids.get(0), "老师评论" + i, "t01").execute();
            courses = ids;
            return ids;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Clears the token even when seeding fails, so every caller logs in its own account
            // afterwards.
            Constants.mToken = "";
        }
    }

    /** Rows of a list, headers and footers left out. */
    static int rows(ListView lv) {
        // getCount includes header and footer views, so both are subtracted: ten data rows plus
        // one footer give 10.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
