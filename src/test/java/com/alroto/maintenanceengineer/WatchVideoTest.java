package com.alroto.maintenanceengineer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alroto.base.constant.Constants;
import com.alroto.maintenanceengineer.activity.CollectActivity;
import com.alroto.maintenanceengineer.activity.LoginActivity;
import com.alroto.maintenanceengineer.activity.TeacherWatchVideoCourseActivity;
import com.alroto.maintenanceengineer.activity.WatchVideoCourseActivity;
import com.alroto.maintenanceengineer.bean.StudyListBean;
import com.alroto.maintenanceengineer.requestInterface.Api;
import com.alroto.maintenanceengineer.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Watching video courses as a learner or their teacher, collecting them, and the player on mobile data (issue 6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class WatchVideoTest {
    @Before
    public void setUp() {
        // Every test starts from AppHost.reset(); the first test calls it again between its free
        // and paid parts.
        AppHost.reset();
    }

    @Test
    public void freeCoursePlaysAndIsRecordedPaidOneAsksToLogInThenToPay() throws Exception {
        AppHost.loginAsNewAccount();
        // A free course is opened with isfree true, so the screen is expected to show and start
        // the video with no buy button.
        WatchVideoCourseActivity free = open("c03", true).get();
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) free.findViewById(R.id.jc_player_container);
        // This waits rather than asserts, because the player reaches PLAYING only after setup()
        // has returned.
        AppHost.waitFor(() -> player.currentState == JCVideoPlayer.PLAYING);
        assertEquals(View.VISIBLE, free.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.course_buy_now_tv).getVisibility());
        AppHost.waitFor(() -> {
            // Polls the first page of ten study records until c03 shows up, which proves that
            // watching a free course records it for the logged-in account.
            for (StudyListBean.DataBean s : Api.request().getStudyList(1, 10).execute().body().getData())
                if (s.getCourseId().equals("c03")) return true;
            return false;
        });

        // The second new account's mobile number is kept so it can be typed into the login screen
        // after the reset logs the app out.
        String mobile = AppHost.loginAsNewAccount();
        // c04 is collected for this account on the server before the reset, so the heart can only
        // turn to after_collection once the same account logs in again.
        Api.request().addCollect("0", "c04", Constants.accountId).execute();
        AppHost.reset();
        WatchVideoCourseActivity paid = open("c04", false).get();
        View buy = paid.findViewById(R.id.course_buy_now_tv);
        AppHost.waitFor(() -> buy.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, paid.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.course_poster_iv).getVisibility());
        // While logged out the heart shows the uncollected icon, even though the account has
        // collected c04.
        assertEquals(R.mipmap.collection, heart(paid));
        // Buying while logged out must lead to LoginActivity instead of payment.
        buy.performClick();
        LoginActivity login = AppHost.followTo(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account_input_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_pwd_input_et)).setText(LearnJobsTest.PWD);
        login.findViewById(R.id.goto_login_btn).performClick();
        // The heart flipping shows that the login returned to this screen and reloaded the course
        // for the account.
        AppHost.waitFor(() -> heart(paid) == R.mipmap.after_collection);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // Now logged in, buy must start the WeChat pay entry activity with the course id in
        // mCourseID.
        buy.performClick();
        Intent pay = Shadows.shadowOf(paid).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("c04", pay.getStringExtra("mCourseID"));
    }

    @Test
    public void collectAndUncollectReloadTheCollections() {
        AppHost.loginAsNewAccount();
        CollectActivity list = AppHost.launch(CollectActivity.class, new Intent());
        ListView lv = (ListView) list.findViewById(R.id.course_lv);
        // A new account has no collections, so the empty-state text is awaited before the loop.
        AppHost.waitFor(() -> list.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
        // The first pass collects c03 (expects after_collection and one row), and the second
        // uncollects it (expects collection and no rows).
        for (int flip : new int[]{R.mipmap.after_collection, R.mipmap.collection}) {
            ActivityController<WatchVideoCourseActivity> c = open("c03", true);
            // Waits for the title so the course has loaded before the collect icon is tapped.
            AppHost.waitFor(() -> ((TextView) c.get().findViewById(R.id.course_title_tv)).getText().length() > 0);
            c.get().findViewById(R.id.collect_iv).performClick();
            AppHost.waitFor(() -> heart(c.get()) == flip);
            // The video screen is torn down before the row count is checked, so the collect list
            // has to pick up the change while it is still open.
            c.pause().stop().destroy();
            // The icon being set decides the expected rows: collection means uncollected (0),
            // after_collection means collected (1).
            AppHost.waitFor(() -> LearnJobsTest.rows(lv) == (flip == R.mipmap.collection ? 0 : 1));
        }
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_tv).getVisibility());
    }

    @Test
    public void teacherPreviewsOwnVideoCourse() {
        // The second entry of LearnJobsTest.courses(), whose video the last assertion expects to
        // be files/c03.mp4.
        String id = LearnJobsTest.courses().get(1);
        AppHost.loginAs("13800000001", LearnJobsTest.PWD);
        TeacherWatchVideoCourseActivity a = AppHost.launch(TeacherWatchVideoCourseActivity.class,
                new Intent().putExtra("id", id).putExtra("isPublished", true));
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) a.findViewById(R.id.jc_player_container);
        AppHost.waitFor(() -> player.currentState == JCVideoPlayer.PLAYING);
        String texts = AppHost.visibleTexts(a.findViewById(R.id.comment_lv));
        // The teacher's comment list is expected to carry the course title and intro as its first
        // lines.
        assertTrue(texts, texts.contains("学习课程1\n简介1\n"));
        // In the teacher preview, collect and price are hidden with INVISIBLE (keeping their
        // space), not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.collect_iv).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.course_price_tv).getVisibility());
        assertTrue(player.url.endsWith("files/c03.mp4"));
    }

    @Test
    public void onMobileDataTheVideoPausesWithTimeAndSizeLeft() {
        AppHost.loginAsNewAccount();
        WatchVideoCourseActivity a = open("c03", true).get();
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) a.findViewById(R.id.jc_player_container);
        AppHost.waitFor(() -> player.currentState == JCVideoPlayer.PLAYING && player.getDuration() > 0);
        network(ConnectivityManager.TYPE_MOBILE);
        // The pause is asserted right after network() returns, so the screen's reaction must
        // finish within that call.
        assertEquals(JCVideoPlayer.PAUSE, player.currentState);
        assertEquals(View.VISIBLE, player.wifiTipLayout.getVisibility());
        String tip = player.tipTv.getText().toString();
        // The pattern accepts any remaining time from 01:50 to 01:59, which leaves slack for the
        // seconds already played, and about 0MB of data.
        assertTrue(tip, tip.matches("当前为非WiFi网络，播放剩余01:5\\d的视频约消耗0MB流量"));
        network(ConnectivityManager.TYPE_WIFI);
        // Back on Wi-Fi the tip hides and the start button shows again; the test does not check
        // that playback resumes.
        assertEquals(View.INVISIBLE, player.wifiTipLayout.getVisibility());
        assertEquals(View.VISIBLE, player.startButton.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** The learner's video screen as the home list opens it. */
    private static ActivityController<WatchVideoCourseActivity> open(String id, boolean free) {
        // Called before building, since setup() runs create through resume at once, and the screen
        // loads its course then.
        AppHost.server();
        // hasBuy is always false and isPublished always true here; only the course id and isfree
        // vary.
        return Robolectric.buildActivity(WatchVideoCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WatchVideoCourseActivity.class).putExtra("id", id).putExtra("isPublished", true).putExtra("hasBuy", false)
                .putExtra("isfree", free)).setup();
    }

    private static int heart(WatchVideoCourseActivity a) {
        // getCreatedFromResId gives the resource id the icon's drawable came from, so it can be
        // compared with R.mipmap.collection or after_collection.
        return Shadows.shadowOf(((ImageView) a.findViewById(R.id.collect_iv)).getDrawable()).getCreatedFromResId();
    }

    /** Switches the device's active network and lets the system announce it. */
    private static void network(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available network of the given type, with subtype 0, becomes the active
        // one.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast lets receivers registered by the screen react, and the 100 ms
        // idle gives them time to run before the caller asserts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idleFor(100);
    }
}
