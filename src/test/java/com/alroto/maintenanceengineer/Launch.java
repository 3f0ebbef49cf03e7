/*
 * Starts the app from its start activity under Robolectric, with native graphics on a 360 by 720
 * dp screen, optionally signing in with the start.account and start.password system properties. It
 * then follows the activities the app opens for three seconds, prints the last one's class name
 * and visible texts, and saves a screenshot of it.
 */
package com.alroto.maintenanceengineer;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs StartActivity under Robolectric against the server stand-in, follows the activities the app
 * opens and prints what the last one shows (a PNG of it goes to target/start.png).
 * mvn test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.account=.. -Dstart.password=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Launch {
    @Test
    public void start() throws Exception {
        AppHost.server();
        String account = System.getProperty("start.account", "");
        // An empty start.account property is passed as null, so the app starts without signing in.
        Activity screen = AppHost.startApp(account.isEmpty() ? null : account, System.getProperty("start.password", ""));
        // follow what the app opens while the server's answers come in (3 s)
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Activity next = AppHost.follow();
            // A null result means nothing new was opened, so the last screen is kept.
            if (next != null) screen = next;
            Thread.sleep(20);
        }
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.println(AppHost.visibleTexts(screen.getWindow().getDecorView()));
        AppHost.shot(screen, "target/start.png");
    }
}
