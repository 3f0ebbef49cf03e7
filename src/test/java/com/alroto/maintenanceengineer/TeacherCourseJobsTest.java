/*
 * Robolectric tests drive a teacher's course screens end to end against a server reached through
 * AppHost: the management tabs with paging and pull to refresh, the per-row "more" menu, searching
 * one's own courses, and the teacher main screen with its tabs and icon fan. Each test first
 * creates an approved teacher with draft courses through newTeacher, logs in, then clicks real
 * views and checks list rows, started intents, dialogs and toasts. Course states are moved through
 * the approvecourse and approveteacher control routes. The private helpers read list rows and
 * footers, tap or drag with synthetic touch events, and feed a one-photo gallery to the image
 * picker.
 */
package com.alroto.maintenanceengineer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alroto.base.constant.Constants;
import com.alroto.base.db.UploadTable;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.maintenanceengineer.activity.CourseManageActivity;
import com.alroto.maintenanceengineer.activity.EditCourseActivity;
import com.alroto.maintenanceengineer.activity.MainActivity;
import com.alroto.maintenanceengineer.activity.MainActivityNew;
import com.alroto.maintenanceengineer.activity.PickOrTakeImageNewActivity;
import com.alroto.maintenanceengineer.activity.SearchActivity;
import com.alroto.maintenanceengineer.activity.ShowWebSiteActivity;
import com.alroto.maintenanceengineer.activity.TeacherWatchVideoCourseActivity;
import com.alroto.maintenanceengineer.activity.VideoListActivity;
import com.alroto.maintenanceengineer.activity.WatchCourseActivity;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.event.AddVideoEvent;
import com.alroto.maintenanceengineer.fragment.CenterFragment;
import com.alroto.maintenanceengineer.fragment.CourseAllFragment;
import com.alroto.maintenanceengineer.fragment.CourseAuditFragment;
import com.alroto.maintenanceengineer.fragment.CourseDraftFragment;
import com.alroto.maintenanceengineer.fragment.CourseManageFragment;
import com.alroto.maintenanceengineer.fragment.CoursePublishedFragment;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher's course management, search and the teacher main screen (issue 8); the editor's jobs are in EditCourseTest. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCourseJobsTest {
    /**
     * The password every test logs in with, for each account that newTeacher returns.
     */
    static final String PWD = "abc123";

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from AppHost.reset() and not from what an
        // earlier test left behind.
        AppHost.reset();
    }

    /** Job 1: from the "my" tab's course row; tabs, load more, the empty text, pull to refresh, rows open their course. */
    @Test
    public void manageScreenListsTabsLoadsMoreAndOpensRows() throws Exception {
        List<String> titles = new ArrayList<>();
        // Ten picture courses plus one title with the video prefix make 11 rows, so the first page
        // of 10 leaves exactly one row for the footer click.
        for (int i = 1; i <= 10; i++) titles.add("图文课" + i);
        titles.add("视频课甲");
        String mobile = newTeacher(titles.toArray(new String[0]));
        AppHost.startApp(mobile, PWD);
        MainActivityNew home = AppHost.followTo(MainActivityNew.class);
        // newTeacher ends by clearing Constants.mToken, so a non-empty token here can only come
        // from the app's own login.
        AppHost.waitFor(() -> !Constants.mToken.isEmpty());  // the "my" tab draws the teacher rows only with a session
        home.findViewById(R.id.my_tv).performClick();
        AppHost.waitFor(() -> home.findViewById(R.id.course_manage_layout).isShown());
        home.findViewById(R.id.course_manage_layout).performClick();
        CourseManageActivity manage = AppHost.followTo(CourseManageActivity.class);

        ListView all = AppHost.listOfTab(manage, CourseAllFragment.class);
        // Only the first 10 of the 11 drafts come back at first; the footer click brings the 11th,
        // and the footer then shows the end-of-list text.
        AppHost.waitFor(() -> rows(all).size() == 10);
        footer(all).performClick();
        AppHost.waitFor(() -> rows(all).size() == 11);
        assertEquals("没有更多了", footer(all).getText().toString());

        manage.findViewById(R.id.published_layout).performClick();
        View published = AppHost.fragment(manage, CoursePublishedFragment.class).getView();
        // No course is approved yet, so the published tab shows its empty text.
        AppHost.waitFor(() -> AppHost.visibleTexts(published).contains("暂无已发布的课程"));
        // Setting state 2 on one row is what the tab table in the next test pairs with the
        // published tab; the all tab only learns of it after a refresh.
        AppHost.get("stub/approvecourse?id=" + row(all, "图文课3").getId() + "&state=2");
        // The list's parent is the pull-to-refresh layout, so the drag goes there and not to the
        // ListView.
        pull((View) all.getParent());
        AppHost.waitFor(() -> row(all, "图文课3").getAuditing() == 2);

        for (String title : new String[]{"图文课3", "视频课甲"}) {
            CourseListBean.DataBean row = row(all, title);
            // The position passed is the row's index in rows(all); that matches the adapter
            // position because rows only drops non-course items, and the footer sits after the
            // rows.
            all.performItemClick(null, rows(all).indexOf(row), 0);
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A title with the video prefix was saved as a video course by newTeacher, so it must
            // open the teacher video screen; every other title opens WatchCourseActivity, and both
            // get the row id as the "id" extra.
            assertEquals(title.startsWith("视频") ? TeacherWatchVideoCourseActivity.class.getName()
                    : WatchCourseActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(row.getId(), open.getStringExtra("id"));
        }
    }

    /**
     * Job 1: a load-more that fails (a network drop, then an answer without a list as when the session has ended)
     * keeps each tab's rows, and the next load-more brings the page that failed.
     */
    @Test
    public void failedLoadMoreKeepsRowsAndLoadsThatPageNext() throws Exception {
        List<String> titles = new ArrayList<>();
        // Eleven courses make a second page, so there is a load-more that can fail.
        for (int i = 1; i <= 11; i++) titles.add("翻页课" + i);
        String mobile = newTeacher(titles.toArray(new String[0]));
        AppHost.loginAs(mobile, PWD);
        CourseManageActivity manage = AppHost.launch(CourseManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseManageActivity.class));
        ListView all = AppHost.listOfTab(manage, CourseAllFragment.class);
        LearnJobsTest.loadMoreFailuresKeepTheRows(all, mobile);
        // Each entry holds the tab's button, its fragment class and the audit state that puts a
        // course in that tab: 0 for drafts, 2 for published, 1 for in audit.
        Object[][] tabs = {{R.id.draft_layout, CourseDraftFragment.class, 0},
                {R.id.published_layout, CoursePublishedFragment.class, 2}, {R.id.in_audit_layout, CourseAuditFragment.class, 1}};
        for (Object[] tab : tabs) {
            // Every course is moved into this tab's state before the tab is opened, so the tab
            // also holds 11 rows and has a second page to fail on.
            for (CourseListBean.DataBean row : rows(all)) AppHost.get("stub/approvecourse?id=" + row.getId() + "&state=" + tab[2]);
            manage.findViewById((Integer) tab[0]).performClick();
            // The unchecked cast is sound because every second entry of tabs is a Fragment class.
            LearnJobsTest.loadMoreFailuresKeepTheRows(AppHost.listOfTab(manage, (Class<? extends Fragment>) tab[1]), mobile);
        }
    }

    /**
     * Job 1: leaving the screens while a load-more and a reload (its session ended) are under way: the late answers
     * find no views, and the management fragment and its tabs take no more events.
     */
    @Test
    public void leavingMidRequestNeitherCrashesNorStaysSubscribed() throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 1; i <= 11; i++) titles.add("离开课" + i);
        AppHost.loginAs(newTeacher(titles.toArray(new String[0])), PWD);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // The management fragment is taken before the activity is destroyed, because afterwards it
        // can no longer be looked up.
        CourseManageFragment manageFragment = AppHost.fragment(main.get(), CourseManageFragment.class);
        main.pause().stop().destroy();
        // Once its host is destroyed, the fragment must have left the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(manageFragment));

        ActivityController<CourseManageActivity> manage = Robolectric.buildActivity(CourseManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseManageActivity.class)).setup();
        ListView all = AppHost.listOfTab(manage.get(), CourseAllFragment.class);
        AppHost.waitFor(() -> rows(all).size() == 10);
        List<Fragment> tabs = new ArrayList<>();
        // All four tabs are collected while the activity is alive, so their EventBus registration
        // can be checked after it is destroyed.
        for (Class<? extends Fragment> tab : Arrays.asList(CourseAllFragment.class, CoursePublishedFragment.class,
                CourseAuditFragment.class, CourseDraftFragment.class)) tabs.add(AppHost.fragment(manage.get(), tab));
        // Signing out on the server ends the session, so the draft tab's reload gets an answer
        // without a list, while the footer click starts a load-more of page 2.
        AppHost.fetch("api/account/signout", Constants.mToken, null);
        footer(all).performClick();
        manage.get().findViewById(R.id.draft_layout).performClick();
        // Both requests are still under way when the activity is torn down, so their answers
        // arrive after the views are gone.
        manage.pause().stop().destroy();
        Thread.sleep(1000);  // time for both answers to come back
        // Runs the main looper so the late answers are handled; any crash they cause surfaces
        // here, before the registration checks.
        AppHost.idleFor(100);
        for (Fragment tab : tabs) assertFalse(EventBus.getDefault().isRegistered(tab));
    }

    /** Job 2: the "more" menu submits, withdraws, takes down and deletes; each list reloads. */
    @Test
    public void moreMenuMovesCourseThroughItsTabs() throws Exception {
        AppHost.loginAs(newTeacher("流转课程"), PWD);
        CourseManageActivity manage = AppHost.launch(CourseManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseManageActivity.class));
        ListView drafts = AppHost.listOfTab(manage, CourseDraftFragment.class),
                audit = AppHost.listOfTab(manage, CourseAuditFragment.class),
                published = AppHost.listOfTab(manage, CoursePublishedFragment.class);
        manage.findViewById(R.id.draft_layout).performClick();
        // The single course starts as a draft (Auditing 0 in newTeacher), so only the draft tab
        // holds it.
        AppHost.waitFor(() -> rows(drafts).size() == 1);
        // The id is kept so the same course can be approved later through the control route.
        String id = rows(drafts).get(0).getId();

        more(drafts, "流转课程", R.id.tv_item_aud);
        // Submitting needs a confirmation dialog first; its text names the review time.
        Dialog confirm = AppHost.dialogWith(R.id.goto_register_btn);
        assertTrue(AppHost.visibleTexts(confirm.getWindow().getDecorView()).contains("审核需要1-3个工作日"));
        confirm.findViewById(R.id.goto_register_btn).performClick();
        // One action changes two tabs: the course leaves drafts and appears in audit, so both
        // lists must have reloaded.
        AppHost.waitFor(() -> rows(audit).size() == 1 && rows(drafts).isEmpty());
        assertTrue(AppHost.visibleTexts(AppHost.fragment(manage, CourseDraftFragment.class).getView()).contains("暂无草稿"));

        manage.findViewById(R.id.in_audit_layout).performClick();
        more(audit, "流转课程", R.id.tv_item_course_cancel);
        // Withdrawing from audit brings the course back to drafts.
        AppHost.waitFor(() -> rows(drafts).size() == 1 && rows(audit).isEmpty());

        AppHost.get("stub/approvecourse?id=" + id + "&state=2");
        manage.findViewById(R.id.published_layout).performClick();
        AppHost.waitFor(() -> rows(published).size() == 1);
        more(published, "流转课程", R.id.tv_item_off);
        // Taking a published course down sends it back to the draft tab with Auditing 4, not 0, so
        // the draft tab holds more than state 0.
        AppHost.waitFor(() -> rows(drafts).size() == 1 && rows(drafts).get(0).getAuditing() == 4 && rows(published).isEmpty());

        manage.findViewById(R.id.draft_layout).performClick();
        more(drafts, "流转课程", R.id.tv_item_del);
        // Deleting also asks for confirmation through the same dialog button as submitting.
        AppHost.clickInDialog(R.id.goto_register_btn);
        ListView all = AppHost.listOfTab(manage, CourseAllFragment.class);
        // the all tab empties its rows when the reload starts; only the reload's answer shows its empty text
        AppHost.waitFor(() -> rows(drafts).isEmpty() && rows(all).isEmpty()
                && AppHost.visibleTexts(AppHost.fragment(manage, CourseAllFragment.class).getView()).contains("暂无课程"));
    }

    /** Job 4: search my courses from the management screen: suggestions, results with load more, open, cancel. */
    @Test
    public void searchMyCoursesSuggestsFindsLoadsMoreAndOpens() throws Exception {
        List<String> titles = new ArrayList<>();
        // Eleven titles share the searched prefix and one does not, so suggestions and results can
        // be checked to exclude the other title while still needing a second page.
        for (int i = 1; i <= 11; i++) titles.add("查找课程" + i);
        titles.add("别的课程");
        AppHost.loginAs(newTeacher(titles.toArray(new String[0])), PWD);
        CourseManageActivity manage = AppHost.launch(CourseManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseManageActivity.class));
        manage.findViewById(R.id.iv_titleBar_right).performClick();
        SearchActivity search = AppHost.followTo(SearchActivity.class);
        AutoCompleteTextView et = (AutoCompleteTextView) search.findViewById(R.id.et_search);
        // Typing alone fills the suggestions; every suggestion must start with the full course
        // prefix.
        et.setText("查找");
        AppHost.waitFor(() -> et.getAdapter().getCount() > 0);
        for (int i = 0; i < et.getAdapter().getCount(); i++) assertTrue(((String) et.getAdapter().getItem(i)).startsWith("查找课程"));

        // The search key action, not the typing, runs the search that fills lv_result.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView result = (ListView) search.findViewById(R.id.lv_result);
        AppHost.waitFor(() -> rows(result).size() == 10);
        footer(result).performClick();
        AppHost.waitFor(() -> rows(result).size() == 11);
        for (CourseListBean.DataBean row : rows(result)) assertTrue(row.getCourseTitle().startsWith("查找课程"));

        // Position 0 is the first result row; a picture course opens WatchCourseActivity with its
        // id.
        result.performItemClick(null, 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WatchCourseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(rows(result).get(0).getId(), open.getStringExtra("id"));
        search.findViewById(R.id.tv_search_cancel).performClick();
        // Cancel finishes the search screen instead of clearing the field.
        assertTrue(search.isFinishing());
    }

    /** Job 4 on a dropped network: a failed search says so; load more keeps the searched word, asks again for a failed page and ends at the last record. */
    @Test
    public void searchMyCoursesKeepsWordAndPageThroughADroppedNetwork() throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 1; i <= 11; i++) titles.add("查找课程" + i);
        AppHost.loginAs(newTeacher(titles.toArray(new String[0])), PWD);
        SearchActivity search = AppHost.launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        AutoCompleteTextView et = (AutoCompleteTextView) search.findViewById(R.id.et_search);
        ListView result = (ListView) search.findViewById(R.id.lv_result);
        // The first search is made with the network down, so the only outcome is the network-error
        // toast.
        AppHost.offline();
        et.setText("查找");
        // Prepares the toast check before the search, so the toast raised by the failed search can
        // be read.
        AppHost.toastReady();
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitFor(() -> "网络不稳定，请稍后再试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        AppHost.online();
        // The same word, searched again once online, must bring the first 10 rows.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitFor(() -> rows(result).size() == 10);

        // The field now holds another word, but the next load-more must still use the word that
        // was last searched.
        et.setText("别的");  // edited, not searched
        AppHost.offline();
        footer(result).performClick();
        // The failed load-more puts the footer back to its tap-to-load text, and the rows stay as
        // they were.
        AppHost.waitFor(() -> "点击加载更多".contentEquals(footer(result).getText()));
        AppHost.online();
        footer(result).performClick();
        // The retried load-more brings page 2: 11 rows, all matching the searched word, and the
        // footer ends with the end-of-list text.
        AppHost.waitFor(() -> rows(result).size() == 11);
        for (CourseListBean.DataBean row : rows(result)) assertTrue(row.getCourseTitle().startsWith("查找课程"));
        assertEquals("没有更多了", footer(result).getText().toString());
    }

    /** Job 5: the teacher main screen opened by its intent: course tab, "my" tab, the fan's three icons (tapped where they fan out). */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void teacherMainScreenTabsAndFanWork() throws Exception {
        // One picture course, so the all tab is expected to hold exactly one row.
        String mobile = newTeacher("主页里的课程");
        // the start's saved-account login, without opening MainActivityNew (its home tab also takes picked pictures)
        AppHost.startApp(mobile, PWD);
        // Waits for the app's saved-account login to set the session without going on to
        // MainActivityNew.
        AppHost.waitFor(() -> !Constants.mToken.isEmpty());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;

        MainActivity main = AppHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // the course tab's pages sit in its fragment's own manager
        ListView all = (ListView) page(AppHost.fragment(main, CourseManageFragment.class), CourseAllFragment.class)
                .getView().findViewById(R.id.course_lv);
        // Both checks are needed: the row must have loaded and the list must be on screen on the
        // course tab.
        AppHost.waitFor(() -> rows(all).size() == 1 && all.isShown());
        // On this screen the left back icon opens search, not a back action.
        main.findViewById(R.id.left_back_iv).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted());

        main.findViewById(R.id.my_tv).performClick();
        // The "my" tab shows the course manage entry and hides the course list.
        AppHost.waitFor(() -> main.findViewById(R.id.course_manage_layout).isShown() && !all.isShown());
        main.findViewById(R.id.course_tv).performClick();
        // Gives the tab switch time on the main looper before the list's visibility is read.
        AppHost.idleFor(100);
        assertTrue(all.isShown());

        main.findViewById(R.id.add_course_iv).performClick();
        // Gives the fan time to open, so the icons can be tapped where they have moved to.
        AppHost.idleFor(1100);
        assertTrue(main.findViewById(R.id.menu_show_website_iv).isShown());
        // tap, not performClick, so the touch lands where the fanned icon is drawn after its
        // translation.
        tap(main, R.id.menu_show_website_iv);
        assertEquals(ShowWebSiteActivity.class.getName(), nextStarted());
        tap(main, R.id.menu_add_video_iv);
        assertEquals(VideoListActivity.class.getName(), nextStarted());
        tap(main, R.id.menu_add_course_iv);
        pickPhoto();
        // Picking the photo uploads it, and its URL on the server ends up as an image in the new
        // course's editor.
        EditCourseActivity edit = AppHost.followTo(EditCourseActivity.class);
        assertTrue(((RichEditor) edit.findViewById(R.id.editor)).getHtml().contains("<img src=\"" + AppHost.server().baseUrl()));
        // Opening the editor must have been the only start left after the picker.
        assertNull(nextStarted());

        main.findViewById(R.id.add_course_iv).performClick();
        AppHost.idleFor(1100);
        // A second press folds the fan back, which hides its icons.
        assertFalse(main.findViewById(R.id.menu_show_website_iv).isShown());
    }

    /** Recreated (rotation), the teacher main screen keeps one course tab; a video added while it is stopped brings the course tab back. */
    @Test
    public void teacherMainScreenKeepsOneCourseTabAndReturnsToItAfterAVideo() throws Exception {
        AppHost.loginAs(newTeacher(), PWD);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Recreating stands in for a rotation; the restored fragment manager must not gain a
        // second course tab.
        MainActivity main = c.recreate().get();
        ShadowLooper.idleMainLooper();
        int tabs = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof CourseManageFragment) tabs++;
        assertEquals(1, tabs);

        main.findViewById(R.id.my_tv).performClick();
        ShadowLooper.idleMainLooper();
        // Saving state and stopping the activity leaves it as it would be under the video screens.
        c.pause().saveInstanceState(new Bundle()).stop();  // the video screens on top
        UploadTable row = new UploadTable();
        row.setAccountId(Constants.accountId);
        row.setCourseTitle("新视频课");
        // The row only needs a path; the file itself is never written.
        row.setPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "new.mp4").getPath());
        row.save();
        // The event is posted while the activity is stopped and carries the saved row's id.
        EventBus.getDefault().post(new AddVideoEvent(row.getId()));
        c.restart().resume();
        ShadowLooper.idleMainLooper();
        // After restart and resume the course tab, not the "my" tab's CenterFragment, must be the
        // visible one.
        assertTrue(AppHost.fragment(main, CourseManageFragment.class).isVisible());
        assertFalse(AppHost.fragment(main, CenterFragment.class).isVisible());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A new account registered with the stand-in's SMS code, applied as a teacher and approved through the stand-in's
     * control route, with the given courses saved as drafts (a title starting with "视频" makes a video course).
     */
    static String newTeacher(String... courses) throws Exception {
        // The login token is put in Constants.mToken for the certification and course calls that
        // follow, and it is cleared at the end so the app starts with no session.
        String mobile = AppHost.newAccount();
        Constants.mToken = AppHost.loginToken(mobile);
        RequestInterface api = new RetrofitUtil().build().create(RequestInterface.class);
        Map<String, String> profile = new HashMap<>();
        profile.put("RealName", "王老师");
        profile.put("Photo", AppHost.server().baseUrl() + "files/head.jpg");
        // Sends the profile to apply as a teacher; the approveteacher route then sets that
        // application's state to 1.
        api.certificationRequest(profile).execute();
        AppHost.get("stub/approveteacher?mobile=" + mobile + "&state=1");
        for (String title : courses) {
            // A title with the video prefix gets an empty CourseType and an attachment URL; any
            // other title gets type "13" and no attachment.
            boolean video = title.startsWith("视频");
            Map<String, String> c = new HashMap<>();
            // Each course is sent with an empty Id and Auditing "0", which is the draft state the
            // draft tab lists.
            c.put("Id", "");
            c.put("CourseTitle", title);
            c.put("CourseDesc", title + "的课程简介内容");
            c.put("CourseCategory", "21");
            c.put("Auditing", "0");
            c.put("CourseType", video ? "" : "13");
            c.put("AttachmentUrl", video ? AppHost.server().baseUrl() + "files/v.mp4" : "");
            c.put("MainContent", "<p>" + title + "的正文内容</p>");
            c.put("Price", "0");
            // The calls run with execute, one after another, so every course is saved before the
            // method returns.
            api.editCourse(c).execute();
        }
        Constants.mToken = "";
        return mobile;
    }

    /** Puts a photo in the device's picture library, then picks it in the picker the app opened, which uploads it. */
    static void pickPhoto() throws Exception {
        // The static field must be set before the provider is queried, because query reads it.
        Gallery.photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0001.jpg");
        try (FileOutputStream o = new FileOutputStream(Gallery.photo)) {
            // Writes a real 80 by 60 JPEG so the picker has a readable image file.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Registers Gallery under the MediaStore authority, so the picker's queries reach it.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        // Grants READ_MEDIA_IMAGES so the picker can read the gallery without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PickOrTakeImageNewActivity picker = AppHost.followTo(PickOrTakeImageNewActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.pick_grid_view);
        // The grid shows one item more than the single gallery row; the photo is at position 1.
        AppHost.waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.pick_done_tv).performClick();
        // Waits until the picker has finished, so the caller can follow on to the next screen.
        AppHost.waitFor(picker::isFinishing);
    }

    /** The device's picture library as the picker queries it (MediaStore): one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * The one file every query returns; it is null until pickPhoto sets it.
         */
        static File photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the uri, projection, selection and sort order, and always answers with a
            // single DATA column.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo.getAbsolutePath()});
            return c;
        }

        /**
         * Answers true so the provider counts as created; inserts, deletes and updates do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A finger's tap on the middle of the view where it is drawn now (moved by its animation). */
    private static void tap(Activity a, int id) {
        // The point is taken from the parent's place in the window plus the view's layout position
        // and its current translation, since a moved view's layout box stays where it was.
        View v = a.findViewById(id);
        int[] xy = new int[2];
        ((View) v.getParent()).getLocationInWindow(xy);
        // Example: parent at x 0, left 40, translationX -30, width 60 gives 0 + 40 - 30 + 30 = 40.
        float x = xy[0] + v.getLeft() + v.getTranslationX() + v.getWidth() / 2f;
        float y = xy[1] + v.getTop() + v.getTranslationY() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, are dispatched from the decor view, so the
        // touch goes through normal hit testing to whatever is drawn there.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click handlers run before the caller checks the started activity.
        AppHost.idleFor(100);
    }

    /** A finger pulling the view down from its top. */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // The drag starts 5 px below the top edge at x 50.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        // Ten moves, 20 ms apart, go down 40 px each, from y 45 to 405, slowly enough to read as a
        // pull.
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, 5 + 40 * i, 0));
        // The finger lifts at y 405, 400 px below where it went down, which is what makes the
        // layout refresh.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 50, 405, 0));
    }

    private static String nextStarted() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Answers null when nothing more was started, so tests can check that no screen opened.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The fragment's own page (in its child manager) of the class. */
    private static Fragment page(Fragment parent, Class<? extends Fragment> cls) {
        // Looks only in the parent's child manager, so a page hosted in the activity's manager is
        // not found; throws if no page of the class exists.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The load-more footer the pull-to-refresh layout adds under its list. */
    private static TextView footer(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // The footer is taken as the adapter's last item, with its text as that item's first
        // child, so it is only right while the footer is the last adapter view.
        return (TextView) ((ViewGroup) a.getView(a.getCount() - 1, null, lv)).getChildAt(0);
    }

    static List<CourseListBean.DataBean> rows(ListView lv) {
        List<CourseListBean.DataBean> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        // A null adapter gives an empty list, and the footer and any other non-course items are
        // skipped.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof CourseListBean.DataBean) out.add((CourseListBean.DataBean) a.getItem(i));
        }
        return out;
    }

    private static CourseListBean.DataBean row(ListView lv, String title) {
        // Matches the title exactly and returns the first such row; throws if none is found.
        for (CourseListBean.DataBean d : rows(lv)) if (title.equals(d.getCourseTitle())) return d;
        throw new AssertionError("no row " + title);
    }

    /** Taps the row's "more" icon, then the given item of the menu it opens. */
    static void more(ListView lv, String title, int item) {
        // Each try idles 50 ms and then looks at laid-out children only, so the row has to be on
        // screen before its icon can be clicked.
        AppHost.waitFor(() -> {
            AppHost.idleFor(50);
            for (int i = 0; i < lv.getChildCount(); i++) {
                View child = lv.getChildAt(i);
                TextView t = child.findViewById(R.id.course_title_tv);
                if (t != null && title.contentEquals(t.getText())) {
                    // Clicks the icon once, then stops, so the menu opens a single time.
                    child.findViewById(R.id.iv_course_more).performClick();
                    return true;
                }
            }
            return false;
        });
        // Then picks the given item in the menu dialog that the icon opened.
        AppHost.clickInDialog(item);
    }
}
