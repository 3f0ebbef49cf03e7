/*
 * Robolectric tests of the main screen's update offer, tab switching, leaving with two backs, and
 * the storage permission it asks for. setUp resets AppHost and clears UpdateManager's static
 * instance, so each test gets its own update check. The download tests bind a Robolectric-created
 * UpdateService to the service intent, so the app's bind call reaches a live service. The update
 * dialog and the install intent arrive asynchronously, so offered() and nextActivity() poll for
 * them with AppHost.waitFor. Assertions then read dialog texts, the shadow's queues of started
 * services and activities, notifications, and the downloaded file.
 */
package com.alroto.maintenanceengineer;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alroto.maintenanceengineer.activity.MainActivityNew;
import com.alroto.maintenanceengineer.fragment.CenterFragment;
import com.alroto.maintenanceengineer.fragment.HomeFragment;
import com.alroto.maintenanceengineer.update.UpdateManager;
import com.alroto.maintenanceengineer.update.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (issue 5, job 7): tabs, leaving with two backs, and the app update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The Robolectric application, fetched again in setUp for each test. Its shadow holds the
     * granted permissions, the started services and activities, and the service binding the tests
     * register.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
        // a new process: no update manager from an earlier test
        Field f = UpdateManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // A null target means the field is static. Without this, a test could reuse the update
        // state an earlier test left in the JVM.
        f.set(null, null);
    }

    /** Job 7: a newer version on the server is offered; "update" downloads the APK with a notification and installs it. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Read storage is granted up front. Without it the screen asks for the permission and the
        // update check waits, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the device: free space and the system binding the update service
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The service is created but not started, and its binder is registered for this exact
        // intent. The app's bind call therefore gets this UpdateService instance to drive the
        // download.
        Intent service = new Intent(app, UpdateService.class);
        UpdateService updates = Robolectric.buildService(UpdateService.class, service).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, UpdateService.class), updates.onBind(service));

        MainActivityNew main = AppHost.launch(MainActivityNew.class, new Intent(app, MainActivityNew.class));
        // offered() returns only once the update dialog is both created and showing.
        Dialog dialog = offered();
        String texts = AppHost.visibleTexts(dialog.getWindow().getDecorView());
        // The dialog must show the server's version name together with its release notes.
        assertTrue(texts.contains("养护师 V3.3") && texts.contains("--修复已知问题"));

        // Clicking update must close the dialog and start UpdateService, which is checked by class
        // name from the shadow's started-service queue.
        dialog.findViewById(R.id.btn_update_check).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The install intent comes only after the download ends, so nextActivity() polls for it.
        // It must be an ACTION_VIEW intent with the APK MIME type.
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must equal, byte for byte, the APK the test's server serves at
        // files/app.apk.
        byte[] apk = AppHost.fetch("files/app.apk", null, null);
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification left under the service's id is the finished state: a 'download
        // complete' title and a 'tap to install' text.
        Notification done = shadowOf(nm).getNotification(UpdateService.NOTIFICATION_ID);
        assertEquals("下载完毕", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点击安装", String.valueOf(done.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The home tab stays selected through the whole update.
        assertTrue(main.findViewById(R.id.home_iv).isSelected());
    }

    /** A download that stops (no room on the device) leaves the next offer to the main screen opened later, with its notes once. */
    @Test
    public void afterAFailedDownloadTheNextOfferIsTheNewScreens() throws Exception {
        // Unlike the first test, no free space is registered with ShadowStatFs here, and the
        // download is expected to stop with the storage-full toast.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent service = new Intent(app, UpdateService.class);
        UpdateService updates = Robolectric.buildService(UpdateService.class, service).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, UpdateService.class), updates.onBind(service));
        // A controller is used instead of AppHost.launch, so this first screen can be paused,
        // stopped and destroyed after the failure.
        ActivityController<MainActivityNew> first = Robolectric.buildActivity(MainActivityNew.class, new Intent(app, MainActivityNew.class)).setup();
        AppHost.toastReady();
        offered().findViewById(R.id.btn_update_check).performClick();
        // Polls until the newest toast is the storage-full text, which shows the download stopped.
        AppHost.waitFor(() -> "存储空间不足".equals(ShadowToast.getTextOfLatestToast()));
        first.pause().stop().destroy();

        MainActivityNew main = AppHost.launch(MainActivityNew.class, new Intent(app, MainActivityNew.class));
        Dialog dialog = offered();
        // The dialog's context wraps the newly launched activity, not the destroyed one, so the
        // offer belongs to the live screen.
        assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // With limit -1, split keeps trailing empty pieces. One occurrence of the notes marker
        // gives 2 parts, and notes shown twice would give 3.
        assertEquals(2, AppHost.visibleTexts(dialog.getWindow().getDecorView()).split("--修复已知问题", -1).length);
    }

    /** "Cancel" closes the offer and nothing is downloaded; tabs switch; two backs within 2 s leave. */
    @Test
    public void cancelTabsAndBackTwice() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivityNew main = AppHost.launch(MainActivityNew.class, new Intent(app, MainActivityNew.class));
        Dialog dialog = offered();
        // Cancel must close the dialog without starting UpdateService, so the shadow's
        // started-service queue stays empty.
        dialog.findViewById(R.id.btn_update_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());

        // Clicking the 'my' tab text selects its icon, shows CenterFragment and hides
        // HomeFragment. idleFor(100) lets the fragment transaction run before the check.
        main.findViewById(R.id.my_tv).performClick();
        AppHost.idleFor(100);
        assertTrue(main.findViewById(R.id.my_iv).isSelected() && AppHost.fragment(main, CenterFragment.class).isVisible());
        assertFalse(AppHost.fragment(main, HomeFragment.class).isVisible());
        main.findViewById(R.id.home_iv).performClick();
        AppHost.idleFor(100);
        assertTrue(AppHost.fragment(main, HomeFragment.class).isVisible() && !AppHost.fragment(main, CenterFragment.class).isVisible());

        // The first back only opens the exit window; the screen stays.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Thread.sleep(2100);  // the rule runs on the wall clock
        // After 2100 ms, past the 2 s window, this press counts as a first press again, so the
        // screen must still stay. The press right after it falls inside the new window and
        // finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Without the storage permission the check waits for it; a refusal closes the main screen. */
    @Test
    public void refusedStorageClosesTheMainScreen() throws Exception {
        // With no permission granted, launching must request read storage.
        MainActivityNew main = AppHost.launch(MainActivityNew.class, new Intent(app, MainActivityNew.class));
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        Thread.sleep(1000);  // time for an update check's answer to come back, had one been sent
        AppHost.idleFor(1000);
        // No dialog may appear while the permission is pending, showing that the update check has
        // not run.
        assertNull(ShadowDialog.getLatestDialog());
        // A denial delivered with request code 0 must finish the main screen.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
    }

    /**
     * A dialog that was created but is not showing does not count; the newest dialog is returned
     * once one shows.
     */
    private static Dialog offered() {
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue. The lambda
     * therefore keeps that intent in a one-slot array during the same poll, since a plain local
     * could not be assigned inside the lambda.
     */
    private Intent nextActivity() {
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }
}
