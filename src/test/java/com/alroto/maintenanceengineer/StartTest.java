package com.alroto.maintenanceengineer;

import android.content.Intent;
import android.view.View;

import com.alroto.base.constant.Constants;
import com.alroto.maintenanceengineer.activity.LoginActivity;
import com.alroto.maintenanceengineer.activity.MainActivityNew;
import com.alroto.maintenanceengineer.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        AppHost.startApp(null, null);
        final MainActivityNew main = AppHost.followTo(MainActivityNew.class);
        final View root = main.getWindow().getDecorView();
        // Home: banner, the special cards and the picked courses from the seeded data
        AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("护理技能提升专题")
                && AppHost.visibleTexts(root).contains("糖尿病的诊断与治疗"));
        main.findViewById(R.id.category_tv).performClick();
        AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("慢病管理专题") && !AppHost.visibleTexts(root).contains("糖尿病的诊断与治疗"));
        main.findViewById(R.id.my_tv).performClick();
        AppHost.waitFor(() -> AppHost.visibleTexts(root).contains("登录"));
    }

    @Test
    public void savedAccountLogsInAndBadPasswordLeadsToLogin() {
        AppHost.loginAs("13800000002", "abc123");
        assertEquals("s01", Constants.accountId);

        AppHost.reset();
        com.alroto.base.util.SPUtils.putString("password_id", "wrong1");
        AppHost.launch(StartActivity.class, new Intent());
        AppHost.idleFor(1500);
        AppHost.followTo(LoginActivity.class);
        assertTrue(Constants.mToken.isEmpty());
    }
}
