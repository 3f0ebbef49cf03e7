/*
 * Checks app start under Robolectric: StartActivity leads to MainActivityNew with its tab contents
 * loaded from the seeded server, a recreated main screen keeps one copy of each tab fragment, and
 * a saved login either succeeds or falls back to the login screen.
 */
package com.alroto.maintenanceengineer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alroto.base.constant.Constants;
import com.alroto.maintenanceengineer.activity.LoginActivity;
import com.alroto.maintenanceengineer.activity.MainActivityNew;
import com.alroto.maintenanceengineer.activity.StartActivity;
import com.alroto.maintenanceengineer.fragment.SpecialFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: StartActivity opens MainActivityNew, whose three tabs fill from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void startOpensMainWithItsTabsFilled() {
        // No account is passed, so the My tab ends up offering login.
        AppHost.startApp(null, null);
        final MainActivityNew main = AppHost.followTo(MainActivityNew.class);
        final View root = main.getWindow().getDecorView();
        // Home: banner, the special cards and the picked courses from the seeded data
        AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("护理技能提升专题")
                && AppHost.visibleTexts(root).contains("糖尿病的诊断与治疗"));
        main.findViewById(R.id.category_tv).performClick();
        // The category tab must show the special list and hide the home course, so the tabs switch
        // rather than stack.
        AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("慢病管理专题") && !AppHost.visibleTexts(root).contains("糖尿病的诊断与治疗"));
        main.findViewById(R.id.my_tv).performClick();
        AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("登录"));
    }

    /** A recreated main screen (rotation) reuses its restored tabs: one of each, and only the chosen one shows. */
    @Test
    public void recreatedMainKeepsOneCopyOfEachTab() {
        ActivityController<MainActivityNew> c = Robolectric.buildActivity(MainActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class)).setup();
        // Choosing the category tab before recreating creates the special fragment, so the
        // restored screen holds two.
        c.get().findViewById(R.id.category_tv).performClick();
        ShadowLooper.idleMainLooper();
        MainActivityNew main = c.recreate().get();
        main.findViewById(R.id.category_tv).performClick();
        ShadowLooper.idleMainLooper();
        int tabs = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The support fragment manager's list can hold null slots, which are not counted.
            if (f == null) continue;
            tabs++;
            // Only the chosen SpecialFragment may be visible; a visible home tab or a duplicate
            // fails here or in the count.
            assertEquals(f.getClass().getSimpleName(), f instanceof SpecialFragment, f.isVisible());
        }
        assertEquals(2, tabs);  // home and special, as before the recreation
    }

    @Test
    public void savedAccountLogsInAndBadPasswordLeadsToLogin() {
        AppHost.loginAs("13800000002", "abc123");
        // The account id set by the login comes from the seeded account.
        assertEquals("s01", Constants.accountId);

        AppHost.reset();
        // Overwriting the saved password makes the automatic login at start fail.
        com.alroto.base.util.SPUtils.putString("password_id", "wrong1");
        AppHost.launch(StartActivity.class, new Intent());
        // Idling covers the start screen's wait and the failed login request.
        AppHost.idleFor(1500);
        AppHost.followTo(LoginActivity.class);
        // A failed login leaves no token behind.
        assertTrue(Constants.mToken.isEmpty());
    }
}
