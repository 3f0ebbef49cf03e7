/*
 * Drives the app under Robolectric as a device would, for the test classes beside it. A lazily
 * started stub server lives for the whole JVM, and the system property "alroto.server" holds the
 * base URL the app is pointed at; offline() and online() switch that property between a dead
 * loopback port and the server. Activities come from launch(), or from follow() and followTo(),
 * which build the ones the app asked to start. waitFor() keeps running the main looper while
 * answers arrive on other threads. Tests call reset() before each case so static session fields
 * and EventBus subscribers don't leak between cases.
 */
package com.alroto.maintenanceengineer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.text.TextUtils;

import com.alroto.base.constant.Constants;
import com.alroto.base.util.SPUtils;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.activity.StartActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Hosts the app under Robolectric the way Android would: one server stand-in for the JVM, activities
 * started from the intents the app sends, the main looper run while answers come in.
 */
public class AppHost {
    /** The password of the accounts newAccount() registers. */
    public static final String PASSWORD = "abc123";
    /**
     * Draws the phone numbers in freshMobile(); it is not seeded, so every run gets different
     * numbers.
     */
    private static final Random RANDOM = new Random();
    /**
     * Shared by every test in the JVM and never stopped here; server() creates it under the class
     * lock so two callers can't start two servers.
     */
    private static StubServer server;

    /** Starts the server stand-in once and points RetrofitUtil's setting at it. */
    public static synchronized StubServer server() {
        // Only the first call starts the server and sets the property; later calls just return it.
        if (server == null) {
            try {
                // Port 0 lets the OS pick a free port, so baseUrl() must be read after start() to
                // learn where the server listens.
                server = new StubServer(0);
                server.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The property is written after start() succeeds, so a failed start leaves it unset
            // and the next call tries again.
            System.setProperty("alroto.server", server.baseUrl());
        }
        return server;
    }

    /**
     * Clears what one test leaves for the next in static fields of the app (the session in Constants and the
     * subscribers of EventBus' default instance); call it in @Before.
     */
    public static void reset() {
        // Runs first so a test that ended offline doesn't leave the next one offline; on the first
        // test it also starts the server.
        online();
        Constants.mToken = "";
        Constants.accountId = null;
        Constants.pwd = null;
        Constants.accountType = "";
        Constants.hasProfile = false;
        Constants.nickName = "";
        Constants.auditState = 0;
        try {
            // Clearing EventBus' private static default makes the next EventBus.getDefault() build
            // a new bus with no subscribers, dropping activities and subscribers that earlier
            // tests registered.
            Field f = EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Points the app at a loopback port nobody listens on: its requests fail as on a dropped network. */
    public static void offline() {
        // Binds a free loopback port and frees it again when the try block ends, so the port is
        // known but nothing listens on it. Connections to it are refused at once instead of timing
        // out.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("alroto.server", "http://" + s.getInetAddress().getHostAddress() + ":" + s.getLocalPort() + "/");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Points the app at the server stand-in again (after offline()). */
    public static void online() {
        System.setProperty("alroto.server", server().baseUrl());
    }

    /** Opens the launcher screen (StartActivity), with a saved account when mobile is given, and lets its 1.5 s pass. */
    public static StartActivity startApp(String mobile, String password) {
        if (mobile != null) {
            // Written before the activity is built so StartActivity reads them during its own
            // start.
            SPUtils.putString("account_id", mobile);
            SPUtils.putString("password_id", password);
        }
        StartActivity start = launch(StartActivity.class, new Intent());
        // Moves the looper clock on 1.5 s so the launcher's delayed work runs without real
        // waiting.
        idleFor(1500);
        return start;
    }

    /** Logs in as the start does with a saved account (StartActivity), and waits for the session. */
    public static void loginAs(String mobile, String password) {
        startApp(mobile, password);
        // The token is set on a background answer, so the looper is polled until it appears. The
        // loop after it then builds every activity the login started, and stops at the first
        // intent that names no component; later tests only see what they start themselves.
        waitFor(() -> !TextUtils.isEmpty(Constants.mToken));
        while (follow() != null) ;
    }

    /** A mobile number no account is likely to have. */
    public static String freshMobile() {
        // nextInt gives 0..99999999, zero-padded to eight digits after the prefix, so the number
        // always has 11 digits. For example, 4217 gives "13900004217".
        return String.format("139%08d", RANDOM.nextInt(100000000));
    }

    /** Registers a fresh mobile with PASSWORD through the stand-in's routes (SMS code, then register); returns it. */
    public static String newAccount() {
        // The code must be requested before smsCode() reads it back, and the register call uses
        // the code read for purpose 1. The query values are put in the URL without encoding.
        String mobile = freshMobile();
        get("api/account/postcodemsg?mobile=" + mobile + "&valid=1");
        get("api/account/register?Phone=" + mobile + "&Password=" + PASSWORD + "&Code=" + smsCode(mobile, 1));
        return mobile;
    }

    /** Registers a new account and logs in with it as the start does; returns its mobile. */
    public static String loginAsNewAccount() {
        String mobile = newAccount();
        loginAs(mobile, PASSWORD);
        return mobile;
    }

    /** The SMS code the stand-in last "sent" to the mobile (valid 1 register, 2 reset the password). */
    public static String smsCode(String mobile, int valid) {
        // Reads the server's control route and returns its "Data" field as a string. A missing
        // field ends in a NullPointerException, not in a null result.
        return api("stub/lastcode?mobile=" + mobile + "&valid=" + valid, null, null).get("Data").getAsString();
    }

    /** A new session token of an account with PASSWORD, from the stand-in's login route. */
    public static String loginToken(String mobile) {
        // The token comes from the "Data.Token" path of the login answer. It is a separate session
        // from any the app holds.
        return api("api/account/login?Mobile=" + mobile + "&Password=" + PASSWORD, null, null)
                .getAsJsonObject("Data").get("Token").getAsString();
    }

    /**
     * A request to the server stand-in: as the session of the token (header "Token") when given, a POST of the JSON
     * body when given, else a GET; returns the answer's bytes.
     */
    public static byte[] fetch(String path, String token, String json) {
        try {
            // Every call opens a new connection against the current base URL. server() starts the
            // server first if needed.
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            // A null token sends no header at all, which is what the routes see as "not logged
            // in".
            if (token != null) c.setRequestProperty("Token", token);
            if (json != null) {
                // Writing a body turns HttpURLConnection's default GET into a POST.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream() throws an IOException when the status is 400 or higher, so an error
            // answer ends in a RuntimeException, not in its body.
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Copies the body in 4 KiB chunks until read() reports the end.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** fetch() of a route answering JSON, the answer parsed. */
    public static JsonObject api(String path, String token, String json) {
        // The body is decoded as UTF-8. getAsJsonObject() throws if the answer is a JSON array or
        // a primitive.
        return new JsonParser().parse(new String(fetch(path, token, json), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** GETs a path of the server stand-in (its control routes, e.g. stub/lastcode?mobile=..) and returns the body. */
    public static String get(String path) {
        return new String(fetch(path, null, null), StandardCharsets.UTF_8);
    }

    /** ToastUtil drops a toast within 1.5 s (wall clock, a static field) of the last one shown; lets the next one show. */
    public static void toastReady() {
        try {
            Field f = ToastUtil.class.getDeclaredField("firstTime");
            f.setAccessible(true);
            // A zero last-shown time makes ToastUtil's elapsed time larger than its 1.5 s window,
            // so the next toast is shown.
            f.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for a dialog holding the given view to show, and returns it. */
    public static Dialog dialogWith(int id) {
        // The latest dialog is checked again on each poll, because an older dialog may still be
        // the latest until the new one is created.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog holding the given view to show, and clicks that view. */
    public static void clickInDialog(int id) {
        dialogWith(id).findViewById(id).performClick();
    }

    /** Creates, starts and resumes an activity from its intent. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        server();
        // server() runs first so the base URL property is set before the activity builds its
        // requests. setup() takes the activity through create, start, post-create, resume and
        // visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper for the given time, as the clock would pass. */
    public static void idleFor(long millis) {
        // Moves Robolectric's looper clock forward and runs everything due in that time; it takes
        // no real time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall-clock time, because the answers come from real network threads, not
        // from the looper clock.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs the main-thread messages already posted before each check, so callbacks
                // delivered from other threads take effect first.
                ShadowLooper.idleMainLooper();
                // A condition that returns null counts as not met.
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
                // The short real sleep lets the background threads move on between polls.
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The next activity the app started, created as Android would, or null when none. */
    public static Activity follow() {
        // Runs the pending main-thread work first, so a startActivity that was only posted is
        // recorded.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity() removes the intent from the recorded queue, so each started
        // activity is built at most once.
        Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent with no component (such as an implicit action) is consumed here too, but
        // returns null and so ends the drains in loginAs and followTo.
        if (next == null || next.getComponent() == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The activity is built from the app's own intent, so it sees the extras the app put
            // in.
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the app to start an activity of the given class and creates it. */
    public static <T extends Activity> T followTo(Class<T> cls) {
        final Activity[] found = new Activity[1];
        // Each poll builds every activity started so far and keeps the first one of the wanted
        // class. The others are built and dropped, and any activity started after the match waits
        // in the queue.
        waitFor(() -> {
            Activity a;
            while ((a = follow()) != null) {
                if (cls.isInstance(a)) {
                    found[0] = a;
                    return true;
                }
            }
            return false;
        });
        return cls.cast(found[0]);
    }

    /** The activity's first fragment of the class (a tab of its screen). */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first match in the manager's list order; if none matches, it fails with an
        // AssertionError instead of returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The list (R.id.course_lv) shown by the activity's tab fragment of the class. */
    public static ListView listOfTab(FragmentActivity a, Class<? extends Fragment> tab) {
        // The fragment's view must already be created, because getView() is used directly.
        return (ListView) fragment(a, tab).getView().findViewById(R.id.course_lv);
    }

    /** Clicks the first visible view under root showing the text. */
    public static void clickText(View root, String text) {
        // Lets layout and posted updates from the last 50 ms run before searching.
        idleFor(50);
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in\n" + visibleTexts(root));
        v.performClick();
    }

    private static View find(View v, String text) {
        // An invisible or gone view hides its whole subtree, so text inside it is never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The text must equal the shown text exactly, not just be part of it. The search is
        // depth-first, so the first match in child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, one a line. */
    public static String visibleTexts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped so that the failure text from clickText lists only what the
        // user sees.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void shot(Activity a, String path) throws Exception {
        View v = a.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero size, so a window that was never laid out still
        // gives a 1x1 image.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
