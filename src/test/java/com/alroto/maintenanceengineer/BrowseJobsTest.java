/*
 * Follows the browsing paths of the app end to end against the stub server: the home tab, the
 * special tab, special descriptions and article lists, picture-text courses and category courses.
 * Each case prepares an account through the server's routes, then opens screens from the launcher
 * or directly. It drives them with real touch events sent through the window, and checks the
 * intents the app starts. Helpers below turn views into taps, pulls and list rows, and next()
 * consumes one started intent per check. The seed data's titles and ids (c01..c05, sp1..sp3) are
 * what the asserts compare against.
 */
package com.alroto.maintenanceengineer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alroto.base.constant.Constants;
import com.alroto.maintenanceengineer.activity.CategoryChildActivity;
import com.alroto.maintenanceengineer.activity.FreeSpecialDetailActivity;
import com.alroto.maintenanceengineer.activity.FreeSpecialListActivity;
import com.alroto.maintenanceengineer.activity.LoginActivity;
import com.alroto.maintenanceengineer.activity.MainActivityNew;
import com.alroto.maintenanceengineer.activity.SpecialDescriptionActivity;
import com.alroto.maintenanceengineer.activity.SpecialListActivity;
import com.alroto.maintenanceengineer.activity.WatchVideoCourseActivity;
import com.alroto.maintenanceengineer.bean.HomeCourseBean;
import com.alroto.maintenanceengineer.fragment.ChildCourseTypeFragment;
import com.alroto.maintenanceengineer.fragment.SpecialFragment;
import com.alroto.maintenanceengineer.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, the special tab, special descriptions and articles, picture-text courses and category courses (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * The password every account made by AppHost.newAccount uses, and the title of seed course
     * c01.
     */
    private static final String PWD = "abc123", C01 = "高血压患者的日常护理";

    @Before
    public void setUp() {
        // Without the reset, a token or subscriber left by an earlier case would change what the
        // home and special screens load.
        AppHost.reset();
    }

    /** Job 1: banner, special cards and picked courses load, refresh and open their screens; a teacher gets the add button. */
    @Test
    public void homeTabLoadsRefreshesAndOpensWhatIsTapped() {
        // A teacher account subscribed to sp1, so the title bar's add button shows and the first
        // card reads as subscribed.
        MainActivityNew main = startMain(freshAccount(true, "sp1"));
        ViewPager banner = (ViewPager) main.findViewById(R.id.vp_home_banner);
        LinearLayout cards = (LinearLayout) main.findViewById(R.id.ll_special_course);
        ListView courses = (ListView) main.findViewById(R.id.home_news_list);
        // All three home requests answer on their own, so a single poll waits until the banner,
        // both cards and the course list are all in.
        AppHost.waitFor(() -> banner.getAdapter() != null && cards.getChildCount() == 2 && courses.getAdapter() != null
                && main.findViewById(R.id.iv_titleBar_right).getVisibility() == View.VISIBLE
                && AppHost.visibleTexts(cards).contains("已订阅"));
        // One dot per seeded banner, three in all.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_home_banner_point)).getChildCount());

        // the banner advances by itself after 3 s; a banner opens its course (c03 a video)
        AppHost.waitFor(() -> banner.getCurrentItem() >= 1);
        tapBanner(banner);

        // pull to refresh loads all three again (the banner back at its first page, c01 a picture-text course)
        Object oldAdapter = banner.getAdapter(), oldRow = courses.getAdapter().getItem(1);
        View oldCard = cards.getChildAt(0);
        // The drag starts on a view inside the refresh layout, so the layout gets the gesture.
        pull(main.findViewById(R.id.home_kj_more_tv));
        spinnerShown((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout));
        AppHost.waitFor(() -> banner.getAdapter() != oldAdapter && cards.getChildAt(0) != oldCard
                && courses.getAdapter().getItem(1) != oldRow);
        tapBanner(banner);
        // the rebuilt dots follow the banner from its first page: one dot selected, the shown page's
        banner.setCurrentItem(2);
        assertEquals(2, selectedDot((LinearLayout) main.findViewById(R.id.ll_home_banner_point)));

        // the subscribed special opens its articles, the other one its description
        tap(cards.getChildAt(0));
        Intent opened = next();
        assertEquals(SpecialListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sp1", opened.getStringExtra("id"));
        assertEquals("护理技能提升专题", opened.getStringExtra("title"));
        tap(cards.getChildAt(1));
        assertEquals(SpecialDescriptionActivity.class.getName(), next().getComponent().getClassName());

        // a section title opens its category, a course its screen
        tap(courses.getChildAt(row(courses, "健康课程")));
        // A section title passes its category as a string extra, here "3".
        assertEquals("3", next().getStringExtra("categoryType"));
        tap(courses.getChildAt(row(courses, "糖尿病的诊断与治疗")));
        opened = next();
        assertEquals(WatchVideoCourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c04", opened.getStringExtra("id"));
        // The default values are the opposite of the expected ones, so a missing extra would fail
        // the assert.
        assertFalse(opened.getBooleanExtra("isfree", true));
        assertTrue(opened.getBooleanExtra("isPublished", false));
        tap(courses.getChildAt(row(courses, C01)));
        assertEquals(FreeSpecialDetailActivity.class.getName(), next().getComponent().getClassName());

        // "more" switches to the special tab
        tap(main.findViewById(R.id.home_kj_more_tv));
        // The tab's icon is selected and the special fragment is visible only after the switch.
        assertTrue(main.findViewById(R.id.category_iv).isSelected());
        assertTrue(AppHost.fragment(main, SpecialFragment.class).isVisible());
    }

    /** Job 2: the special tab shows the poster and the list; a subscribed special opens its articles, another its description. */
    @Test
    public void specialTabListsSpecialsAndOpensThem() {
        // Not a teacher, and subscribed only to sp2, so sp1 must open its description.
        MainActivityNew main = startMain(freshAccount(false, "sp2"));
        tap(main.findViewById(R.id.category_tv));
        ListView list = AppHost.listOfTab(main, SpecialFragment.class);
        // The poster is added as the list's single header once loaded.
        AppHost.waitFor(() -> list.getHeaderViewsCount() == 1 && AppHost.visibleTexts(list).contains("已订阅"));
        // Positions are list positions, header included, which is what tapRow expects.
        int sp1 = row(list, "护理技能提升专题"), sp2 = row(list, "慢病管理专题");

        tapRow(list, sp2);
        Intent opened = next();
        assertEquals(SpecialListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sp2", opened.getStringExtra("id"));
        assertEquals("慢病管理专题", opened.getStringExtra("title"));
        tapRow(list, sp1);
        opened = next();
        assertEquals(SpecialDescriptionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sp1", opened.getStringExtra("id"));

        // all specials fit on the first page; a pull loads them again
        Object oldItem = list.getItemAtPosition(1);
        pullList(list);
        AppHost.waitFor(() -> list.getItemAtPosition(1) != oldItem);
    }

    /** Without the poster (the network dropped, the list loaded again at login) each row opens its own special. */
    @Test
    public void specialRowsWithoutThePosterOpenTheirOwnSpecial() {
        MainActivityNew main = startMain(null);
        // The tab's first load goes to the dead port and fails, so no poster header is added; the
        // network comes back before the later reload at login.
        AppHost.offline();
        tap(main.findViewById(R.id.category_tv));
        AppHost.online();
        ListView list = AppHost.listOfTab(main, SpecialFragment.class);
        AppHost.loginAs(freshAccount(false, "sp2"), PWD);
        // Three specials and no header, so list positions 0 and 1 are sp1 and sp2.
        AppHost.waitFor(() -> articles(list) == 3);
        assertEquals(0, list.getHeaderViewsCount());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        tapRow(list, 0);
        Intent opened = next();
        assertEquals(SpecialDescriptionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sp1", opened.getStringExtra("id"));
        tapRow(list, 1);
        assertEquals("sp2", next().getStringExtra("id"));
    }

    /** Leaving the main screen right after opening the special tab: the home and special answers come after the views are gone. */
    @Test
    public void answersAfterLeavingTheMainScreenAreDropped() throws Exception {
        // Built without setup(), so only create, start and resume run before the tab is opened.
        ActivityController<MainActivityNew> c = Robolectric.buildActivity(MainActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class)).create().start().resume();
        c.get().findViewById(R.id.category_tv).performClick();
        // Attaches the special fragment at once, so its request is sent before the screen is torn
        // down.
        c.get().getSupportFragmentManager().executePendingTransactions();
        Thread.sleep(1000);  // the answers are in, waiting for the main thread
        // The screen is destroyed before the looper runs, so the queued answers are delivered to
        // dead views. The case passes when none of them throws.
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** Job 3: a special's description, its free trial articles, and subscribing (login first, then the pay screen). */
    @Test
    public void specialDescriptionShowsTrialAndSubscribe() {
        SpecialDescriptionActivity des = AppHost.launch(SpecialDescriptionActivity.class, new Intent().putExtra("id", "sp2"));
        View root = des.getWindow().getDecorView();
        // The description has loaded once its price line shows.
        AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("订阅  ¥49.0元/4期"));
        assertTrue(AppHost.visibleTexts(root).contains("学会慢病患者的随访与健康教育。"));

        tap(des.findViewById(R.id.special_probation_tv));
        FreeSpecialListActivity trial = AppHost.followTo(FreeSpecialListActivity.class);
        View trialRoot = trial.getWindow().getDecorView();
        AppHost.waitFor(() -> AppHost.visibleTexts(trialRoot).contains("共2期免费专题"));
        assertTrue(AppHost.visibleTexts(trialRoot).contains("糖尿病足的预防"));
        ListView rows = (ListView) trial.findViewById(R.id.free_list_lv);
        tapRow(rows, 0);
        FreeSpecialDetailActivity article = AppHost.followTo(FreeSpecialDetailActivity.class);
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadData().data.contains("<h3>高血压的随访管理</h3>"));
        assertTrue(AppHost.visibleTexts(article.getWindow().getDecorView()).contains("李明"));

        // Buying while logged out only leads to the login screen. After AppHost.loginAs the same
        // button goes to the pay screen, with the special's id and order type 0.
        tap(des.findViewById(R.id.special_buy_tv));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        AppHost.loginAs(freshAccount(false), PWD);
        tap(des.findViewById(R.id.special_buy_tv));
        Intent pay = next();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("sp2", pay.getStringExtra("mCourseID"));
        assertEquals(0, pay.getIntExtra("orderType", -1));
    }

    /** A special the server no longer has: the page stays empty and its trial button opens nothing. */
    @Test
    public void goneSpecialsTrialButtonOpensNothing() throws Exception {
        SpecialDescriptionActivity des = AppHost.launch(SpecialDescriptionActivity.class, new Intent().putExtra("id", "sp-gone"));
        Field answer = SpecialDescriptionActivity.class.getDeclaredField("specialDetailBean");
        answer.setAccessible(true);
        // The page's answer field is set even for a special the server doesn't have, so a non-null
        // value marks the answer as handled.
        AppHost.waitFor(() -> answer.get(des) != null);  // the server's answer, without data
        tap(des.findViewById(R.id.special_probation_tv));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Job 4: all articles of a subscribed special can be reached (load more), the header poster is no row. */
    @Test
    public void subscribedSpecialListsAllArticles() {
        AppHost.loginAs(freshAccount(false, "sp1"), PWD);
        SpecialListActivity page = AppHost.launch(SpecialListActivity.class, new Intent()
                .putExtra("id", "sp1").putExtra("title", "护理技能提升专题").putExtra("poster", ""));
        ListView list = (ListView) page.findViewById(R.id.free_list_lv);
        // Ten rows are the first page; the header and the load-more footer are not counted.
        AppHost.waitFor(() -> articles(list) == 10);
        // Child 0 is the poster header, and tapping it starts nothing.
        tap(list.getChildAt(0));  // the poster header
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("点击加载更多", footer(list).getText().toString());

        // Scrolls near the end so the footer is laid out and can be tapped.
        list.setSelection(list.getCount() - 2);
        // a load-more on a dropped network leaves its page to the next load-more
        AppHost.offline();
        tap(footer(list));
        AppHost.online();
        // The failed load must put the footer back to its idle text; the same page is then asked
        // for again.
        AppHost.waitFor(() -> "点击加载更多".equals(footer(list).getText().toString()));
        tap(footer(list));
        AppHost.waitFor(() -> articles(list) == 12);
        assertEquals("没有更多了", footer(list).getText().toString());
        // Position 12 is the last article: the header takes position 0, so the 12 articles sit at
        // positions 1 to 12.
        tapRow(list, 12);
        Intent opened = next();
        assertEquals(FreeSpecialDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("静脉输液操作要点", opened.getStringExtra("title"));
        assertTrue(opened.getStringExtra("content").contains("<h3>静脉输液操作要点</h3>"));

        // a pull starts again at the first page, and the rest can be loaded again
        pullList(list);
        AppHost.waitFor(() -> articles(list) == 10);
        assertEquals("点击加载更多", footer(list).getText().toString());
    }

    /** An unsubscribed user gets the server's message instead of articles. */
    @Test
    public void specialArticlesNeedASubscription() throws Exception {
        // Without this, a toast shown within the last 1.5 s would make ToastUtil drop the server
        // message.
        AppHost.toastReady();
        // A fresh account with no subscriptions, so sp3's articles are refused.
        AppHost.loginAs(freshAccount(false), PWD);
        SpecialListActivity page = AppHost.launch(SpecialListActivity.class, new Intent().putExtra("id", "sp3").putExtra("title", "健康生活专题"));
        AppHost.waitFor(() -> "订阅后才能查看全部内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, articles((ListView) page.findViewById(R.id.free_list_lv)));
    }

    /** Job 5: a picture-text course loads its detail, records the study and raises the read count shown at home. */
    @Test
    public void pictureTextCourseRecordsTheStudyAndCountsTheRead() throws Exception {
        MainActivityNew main = startMain(freshAccount(false));
        ListView courses = (ListView) main.findViewById(R.id.home_news_list);
        AppHost.waitFor(() -> row(courses, C01) >= 0);
        HomeCourseBean.DataBean.NursingCourseListBean c01 =
                (HomeCourseBean.DataBean.NursingCourseListBean) courses.getItemAtPosition(row(courses, C01));
        // The count is read from the row's own bean before the tap, and the poll below watches
        // that same object being changed in place.
        int reads = c01.getReadingNum();

        tap(courses.getChildAt(row(courses, C01)));
        FreeSpecialDetailActivity detail = AppHost.followTo(FreeSpecialDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.webView);
        AppHost.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("测量血压、合理饮食与按时服药的要点。"));
        assertTrue(((TextView) detail.findViewById(R.id.time_tv)).getText().toString().endsWith("李明"));
        // The home list must raise the count of the object it already holds, and redraw the row
        // from it.
        AppHost.waitFor(() -> c01.getReadingNum() == reads + 1);
        assertTrue(AppHost.visibleTexts(courses.getChildAt(row(courses, C01))).contains(String.valueOf(reads + 1)));

        // the study record is a request of its own, sent beside the detail's
        JsonArray[] studies = new JsonArray[1];
        // Read with the app's own session token. The study record is a separate request, so the
        // list is polled until it holds the record.
        AppHost.waitFor(() -> (studies[0] = AppHost.api("api/Course/GetStudentCourselst?pageIndex=1&pageSize=10",
                Constants.mToken, null).getAsJsonArray("Data")).size() > 0);
        JsonObject study = studies[0].get(0).getAsJsonObject();
        assertEquals("c01", study.get("CourseId").getAsString());
        assertEquals(100, study.get("StudyProgress").getAsInt());
    }

    /** Job 6: a category's tabs come from its child types, each tab lists its courses, a course opens its screen. */
    @Test
    public void categoryListsCoursesPerChildType() {
        // No login: categories and their courses are open to everyone.
        MainActivityNew main = startMain(null);
        ListView home = (ListView) main.findViewById(R.id.home_news_list);
        AppHost.waitFor(() -> row(home, "医学课程") >= 0);
        tap(home.getChildAt(row(home, "医学课程")));
        CategoryChildActivity category = AppHost.followTo(CategoryChildActivity.class);
        View root = category.getWindow().getDecorView();
        AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("糖尿病的诊断与治疗"));
        String texts = AppHost.visibleTexts(root);
        assertTrue(texts.contains("医学课程") && texts.contains("全部") && texts.contains("药理学") && texts.contains("常用降压药的合理使用"));
        // The seed holds an unpublished course that the category list must not show.
        assertFalse(texts.contains("腹腔镜手术入门"));  // not published

        ListView all = courseList(category, "-1");
        tapRow(all, row(all, "糖尿病的诊断与治疗"));
        Intent opened = next();
        assertEquals(WatchVideoCourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c04", opened.getStringExtra("id"));

        TabLayout tabs = (TabLayout) category.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The TabLayout's first child holds one view per tab in tab order, so child i is the
            // view of tab i.
            if ("药理学".equals(String.valueOf(tabs.getTabAt(i).getText()))) tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
        }
        // Lets the pager's scroll animation run to its end, so the chosen tab's fragment gets its
        // view.
        frames(tabs);
        ListView pharmacology = courseList(category, "23");
        AppHost.waitFor(() -> AppHost.visibleTexts(pharmacology).contains("常用降压药的合理使用"));
        assertFalse(AppHost.visibleTexts(pharmacology).contains("糖尿病的诊断与治疗"));
        tapRow(pharmacology, 0);
        opened = next();
        assertEquals(FreeSpecialDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c05", opened.getStringExtra("id"));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the banner's current page and checks the course screen it opens (seeded banners: c01, c03, c04). */
    private static void tapBanner(ViewPager banner) {
        frames(banner);
        // The modulo implies the banner repeats its three pages, so the current item is mapped
        // back to a seed banner. For example, item 4 gives 1, which is c03, a video.
        int shown = banner.getCurrentItem() % 3;
        tap(banner);
        Intent opened = next();
        assertEquals(new String[]{"c01", "c03", "c04"}[shown], opened.getStringExtra("id"));
        // Only the first banner (c01) is a picture-text course; the others open the video screen.
        assertEquals((shown == 0 ? FreeSpecialDetailActivity.class : WatchVideoCourseActivity.class).getName(),
                opened.getComponent().getClassName());
    }

    /** Opens the app from the start, logged in with the saved account when mobile is given. */
    private static MainActivityNew startMain(String mobile) {
        AppHost.startApp(mobile, PWD);
        MainActivityNew main = AppHost.followTo(MainActivityNew.class);
        // With a saved account, the login runs in the background after main opens, so the case
        // waits for the token.
        if (mobile != null) AppHost.waitFor(() -> !TextUtils.isEmpty(Constants.mToken));
        // the storage permission the main screen asks for stays unanswered here
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        return main;
    }

    /**
     * Registers a new account through the account routes (an approved teacher when asked) and subscribes it to the
     * given specials with paid orders; returns its mobile.
     */
    private static String freshAccount(boolean teacher, String... specials) {
        String mobile = AppHost.newAccount(), token = AppHost.loginToken(mobile);
        if (teacher) {
            // The teacher application is sent with the user's token, then approved through the
            // server's control route with state 1.
            AppHost.api("api/Teacher/Apply", token, null);
            AppHost.get("stub/approveteacher?mobile=" + mobile + "&state=1");
        }
        for (String special : specials) {
            // The order number comes back in "ResultMessage"; the payment notice below marks that
            // order as paid, which subscribes the account.
            String order = AppHost.api("api/order/SubmitForSubject", token, "{\"ProductList\":[{\"PID\":\"" + special + "\"}]}")
                    .get("ResultMessage").getAsString();
            AppHost.get("api/Pay/AliNotify?out_trade_no=" + order + "&trade_no=T" + order + "&trade_status=TRADE_SUCCESS");
        }
        return mobile;
    }

    /** The activity the app started last (it must have started one). */
    private static Intent next() {
        // Runs posted work first, so a startActivity posted by a click handler is recorded before
        // reading.
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", i);
        return i;
    }

    /** The display drawing the window for a second (scroll animations advance as frames are drawn). */
    private static void frames(View v) {
        View root = v.getRootView();
        // The root must already have a size, because createBitmap throws for zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 draws 16 ms apart move the looper clock about one second, roughly one second of
        // frames at 60 fps.
        for (int i = 0; i < 60; i++) {
            AppHost.idleFor(16);
            root.draw(canvas);
        }
    }

    /** A finger tap in the middle of the view, delivered through its window. */
    private static void tap(View v) {
        // Scrolls any parent at once, so the view is on screen before the touch lands on its
        // centre.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        // With no drag distance, the move loop in touch() is skipped, so a tap is just a down and
        // an up at the same point.
        touch(v, 0);
    }

    /** A finger put on the view and drawn 300 px down (pull to refresh), while the display draws. */
    private static void pull(View v) {
        touch(v, 300);
        // The drawing lets the spinner's show animation run after the finger lifts.
        frames(v);
    }

    /**
     * The refresh spinner reports a refresh when its show animation ends (View.onAnimationEnd); Robolectric's
     * animation runner ends view animations without that call, so it is made here as the device would.
     */
    private static void spinnerShown(SwipeRefreshLayout layout) {
        // The pull must already have put the layout into its refreshing state; only the missing
        // animation-end call is made here.
        assertTrue(layout.isRefreshing());
        try {
            Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circle.setAccessible(true);
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            // onAnimationEnd is protected on View, so it is called through reflection on the
            // spinner's own view.
            end.invoke(circle.get(layout));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Drags the list down until its top shows, then pulls it. */
    private static void pullList(ListView list) {
        // canScrollVertically(-1) is true while rows are hidden above, so up to ten downward drags
        // bring the top into view first.
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) touch(list, 300);
        pull(list);
    }

    private static void touch(View v, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre in window coordinates, because the events are sent to the root view, not to
        // the view itself.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves spaced 10 ms apart, each at i/10 of the distance. With dy 300, y grows by 30
        // px per move up to 300.
        for (int i = 1; dy != 0 && i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The finger lifts at the full distance 150 ms after going down; then one second of looper
        // time lets clicks, flings and animations finish.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppHost.idleFor(1000);
    }

    /** Scrolls the list row into view and taps it. */
    private static void tapRow(ListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        // ListView only has children for visible rows, so the child index is the position minus
        // the first visible position. For example, position 12 with 10 first visible is child 2.
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** Position of the first list row showing the text (-1 when none does). */
    private static int row(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so rows off screen
            // can be read too. Headers and the footer count as positions.
            if (AppHost.visibleTexts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }

    private static int articles(ListView list) {
        // Rows that are neither the header poster nor the load-more footer.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The index of the one banner dot drawn as selected (fails when two are). */
    private static int selectedDot(LinearLayout dots) {
        // Drawables loaded from the same resource share one ConstantState, so an identity check
        // finds the dots drawn with the selected image.
        Drawable.ConstantState selected = dots.getResources().getDrawable(R.mipmap.point_selected).getConstantState();
        int found = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).getBackground().getConstantState() != selected) continue;
            // Fails at once if a second dot also uses the selected image.
            assertEquals("dots " + found + " and " + i + " both selected", -1, found);
            found = i;
        }
        return found;
    }

    /** The load-more footer's text. */
    private static TextView footer(ListView list) {
        // The footer is the last list position, and its first child is the TextView with the
        // load-more text.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    /** The course list of a category tab (by its category code, "-1" for 全部). */
    private static ListView courseList(CategoryChildActivity a, String category) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The pager may hold fragments whose views are not created yet; only a fragment with
            // the wanted category argument and a view counts.
            if (f instanceof ChildCourseTypeFragment && category.equals(f.getArguments().getString("category")) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.course_lv);
            }
        }
        throw new AssertionError("no tab " + category);
    }
}
