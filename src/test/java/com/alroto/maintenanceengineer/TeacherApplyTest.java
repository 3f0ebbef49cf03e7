/*
 * Exercises the teacher screens: the application form AuditingActivity with its review screen, an
 * approved teacher's ModifyDataActivity, and the website-upload tips screen. Forms are filled with
 * AccountJobsTest's helpers (type, click, choose, pickPictures), and each save is checked both on
 * screen and in the stored profile, read back through api/Teacher/Profile with the session token.
 * Server state the UI cannot reach, such as an application made directly or its approval, is set
 * up through AppHost.api and the stub endpoint, and network loss through AppHost.offline and
 * online.
 */
package com.alroto.maintenanceengineer;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alroto.base.constant.Constants;
import com.alroto.maintenanceengineer.activity.AuditingActivity;
import com.alroto.maintenanceengineer.activity.CourseManageActivity;
import com.alroto.maintenanceengineer.activity.InAuthenticationActivity;
import com.alroto.maintenanceengineer.activity.MainActivityNew;
import com.alroto.maintenanceengineer.activity.ModifyDataActivity;
import com.alroto.maintenanceengineer.activity.ShowWebSiteActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;

import static com.alroto.maintenanceengineer.AccountJobsTest.choose;
import static com.alroto.maintenanceengineer.AccountJobsTest.click;
import static com.alroto.maintenanceengineer.AccountJobsTest.myTab;
import static com.alroto.maintenanceengineer.AccountJobsTest.pickPictures;
import static com.alroto.maintenanceengineer.AccountJobsTest.start;
import static com.alroto.maintenanceengineer.AccountJobsTest.text;
import static com.alroto.maintenanceengineer.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Teacher jobs of issue 4: apply and rewrite, an approved teacher's data, the website upload tips. */
@RunWith(RobolectricTestRunner.class)
public class TeacherApplyTest {
    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.toastReady();
    }

    @Test
    public void applicationIsSubmittedThenRewrittenFromTheReviewScreen() {
        // start logs this new account in so the form's submit carries its token.
        start(AppHost.newAccount(), "abc123");
        AuditingActivity form = AppHost.launch(AuditingActivity.class, new Intent());  // as the register dialog opens it
        fill(form, "张三", "北京协和医院", "内科", "310104198506210030");
        click(form, R.id.auditing_sex_layout);
        choose(1);  // 女
        click(form, R.id.auditing_title_layout);
        choose(2);  // 主治医师, code 3
        click(form, R.id.auditing_good_courses_layout);
        choose(2);  // 内科护理, code 2
        click(form, R.id.goto_submit_btn);
        InAuthenticationActivity review = AppHost.followTo(InAuthenticationActivity.class);
        JsonObject p = profile();
        // Stored codes: sex 2 for the second choice, title 3, course 2, and State 0 right after
        // submitting.
        assertEquals("张三|2|3|2|0", p.get("RealName").getAsString() + "|" + p.get("Sex").getAsString() + "|"
                + p.get("TitleType").getAsString() + "|" + p.get("ProType").getAsString() + "|" + p.get("State").getAsString());
        String photo = p.get("Photo").getAsString();
        // The stored photo points under the server's files/ path; the rewrite below must keep this
        // same URL.
        assertTrue(photo.startsWith(AppHost.server().baseUrl() + "files/"));

        click(review, R.id.rewrite_btn);
        AuditingActivity again = AppHost.followTo(AuditingActivity.class);
        // The rewrite form fills from the stored profile, so the wait is for the hospital field to
        // load.
        AppHost.waitFor(() -> "北京协和医院".equals(text(again, R.id.auditing_hospital_tv)));
        assertEquals("女", text(again, R.id.auditing_sex_tv));
        // The ID number cannot be changed on a rewrite.
        assertFalse(again.findViewById(R.id.auditing_ID_NO_tv).isEnabled());
        type(again, R.id.auditing_hospital_tv, "上海市第一人民医院");
        click(again, R.id.goto_submit_btn);
        AppHost.followTo(InAuthenticationActivity.class);
        p = profile();
        assertEquals("上海市第一人民医院", p.get("HospitalName").getAsString());
        // EditType 1 marks this save as a rewrite; photo and title stay as first submitted since
        // only the hospital was typed.
        assertEquals(1, p.get("EditType").getAsInt());
        assertEquals(photo, p.get("Photo").getAsString());
        assertEquals("3", p.get("TitleType").getAsString());
    }

    @Test
    public void applicationFormChecksNameHospitalDepartmentAndIdNumber() {
        AuditingActivity form = AppHost.launch(AuditingActivity.class, new Intent());
        click(form, R.id.auditing_sex_layout);
        choose(0);
        click(form, R.id.auditing_title_layout);
        choose(0);
        // Each case breaks one field and names the toast it must raise: a non-Chinese name, a
        // hospital without "医院", one too short, a department without "科", and an ID that differs
        // from the valid one only in its last digit.
        String[][] cases = {
                {"Tom", "北京协和医院", "内科", "310104198506210030", "请输入与身份证号对应的中文姓名！"},
                {"张三", "协和", "内科", "310104198506210030", "医院名中必须包含“医院”，请重新输入！"},
                {"张三", "某医院", "内科", "310104198506210030", "医院名称太短，请重新输入！"},
                {"张三", "北京协和医院", "外", "310104198506210030", "科室名中必须包含“科”，请重新输入！"},
                {"张三", "北京协和医院", "内科", "310104198506210031", "请输入正确的身份证号码！"}};
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            // toastReady runs before each click so the latest toast belongs to this case.
            AppHost.toastReady();
            click(form, R.id.goto_submit_btn);
            assertEquals(c[0] + c[1] + c[2] + c[3], c[4], ShadowToast.getTextOfLatestToast());
        }
        // Every case was refused, so the form must still be open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void teacherFormsLeaveTheEventBusWhenClosed() {
        for (Class<? extends Activity> form : Arrays.asList(AuditingActivity.class, ModifyDataActivity.class)) {
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(form).setup();
            // Both forms register on EventBus once created and must have unregistered after
            // destroy.
            assertTrue(EventBus.getDefault().isRegistered(ctl.get()));
            ctl.pause().stop().destroy();
            assertFalse(form.getSimpleName(), EventBus.getDefault().isRegistered(ctl.get()));
        }
    }

    @Test
    public void approvedTeacherEditsDataFromTheMyTab() throws Exception {
        String mobile = AppHost.newAccount();
        String token = AppHost.loginToken(mobile);
        // The application is made straight through the API with title code 1 and profession code
        // 22, then approved through the stub, so the app meets an already approved teacher.
        AppHost.api("api/Teacher/Apply?RealName=" + enc("王五") + "&Sex=" + enc("男") + "&IdNo=310104198506210030&HospitalName=" + enc("北京协和医院")
                + "&DeptName=" + enc("外科") + "&TitleType=1&TitleName=" + enc("主任医师") + "&ProType=22&Profession=" + enc("外科学")
                + "&Photo=" + enc(AppHost.server().baseUrl() + "files/t01.png"), token, null);
        AppHost.get("stub/approveteacher?mobile=" + mobile + "&state=1");

        MainActivityNew main = myTab(start(mobile, "abc123"));
        // The authentication entry appears only once the approved profile has loaded.
        AppHost.waitFor(() -> main.findViewById(R.id.authentication_layout).getVisibility() == View.VISIBLE);
        click(main, R.id.authentication_layout);
        ModifyDataActivity modify = AppHost.followTo(ModifyDataActivity.class);
        AppHost.waitFor(() -> "王五".equals(text(modify, R.id.auditing_name_tv)));
        type(modify, R.id.auditing_hospital_tv, "上海市第六人民医院");
        click(modify, R.id.auditing_title_layout);
        choose(1);  // 副主任医师, code 2
        click(modify, R.id.auditing_portrait_layout);
        pickPictures(1);
        // Clearing the text first means the wait below passes only after the tab has redrawn it.
        type(main, R.id.tv_center_explain, "");  // the tab redraws it on RefreshPortraitEvent
        click(modify, R.id.goto_submit_btn);
        AppHost.waitFor(modify::isFinishing);
        AppHost.waitFor(() -> "您是讲师用户，拥有课程管理特权".equals(text(main, R.id.tv_center_explain)));
        JsonObject p = profile();
        // Stored after the edit: the new hospital, title code 2, sex 1 as applied, State 1 from
        // the approval, and EditType 2.
        assertEquals("上海市第六人民医院|2|1|1|2", p.get("HospitalName").getAsString() + "|" + p.get("TitleType").getAsString() + "|"
                + p.get("Sex").getAsString() + "|" + p.get("State").getAsString() + "|" + p.get("EditType").getAsInt());
        // The newly picked portrait replaces the applied photo URL.
        assertNotEquals(AppHost.server().baseUrl() + "files/t01.png", p.get("Photo").getAsString());
    }

    @Test
    public void modifyDataSaysSoWhenTheNetworkDrops() throws Exception {
        String mobile = AppHost.newAccount();
        AppHost.api("api/Teacher/Apply?RealName=" + enc("王五") + "&HospitalName=" + enc("北京协和医院") + "&DeptName=" + enc("外科")
                + "&TitleName=" + enc("主任医师") + "&Profession=" + enc("外科学") + "&Photo=" + enc(AppHost.server().baseUrl() + "files/t01.png"),
                AppHost.loginToken(mobile), null);
        start(mobile, "abc123");
        // Offline, the form's profile load fails; the toast must show and the latest dialog must
        // be closed again.
        AppHost.offline();
        AppHost.launch(ModifyDataActivity.class, new Intent());  // the profile does not load
        AppHost.waitFor(() -> "网络不稳定，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AppHost.online();
        ModifyDataActivity modify = AppHost.launch(ModifyDataActivity.class, new Intent());
        AppHost.waitFor(() -> "王五".equals(text(modify, R.id.auditing_name_tv)));
        AppHost.offline();
        // Clearing earlier toasts keeps the load-failure message, which is the same text, from
        // satisfying the wait.
        ShadowToast.reset();
        AppHost.toastReady();
        click(modify, R.id.goto_submit_btn);  // the save does not reach the server
        AppHost.waitFor(() -> "网络不稳定，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed save keeps the form open with its edits.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void websiteTipsOpenFromHomeAndCourseManagement() {
        // This seeded account must see course_manage_layout on its My tab below.
        ActivityController<MainActivityNew> ctl = start("13800000001", "abc123");
        AppHost.idleFor(100);
        click(ctl.get(), R.id.iv_titleBar_right);  // the home tab's add button
        // dialogWith finds the dialog holding ll_course_web; both entry points must open the same
        // tips screen.
        click(AppHost.dialogWith(R.id.ll_course_web), R.id.ll_course_web);
        checkTips(AppHost.followTo(ShowWebSiteActivity.class));

        MainActivityNew main = myTab(ctl);
        AppHost.waitFor(() -> main.findViewById(R.id.course_manage_layout).getVisibility() == View.VISIBLE);
        click(main, R.id.course_manage_layout);
        click(AppHost.followTo(CourseManageActivity.class), R.id.iv_add_course);
        click(AppHost.dialogWith(R.id.ll_course_web), R.id.ll_course_web);
        checkTips(AppHost.followTo(ShowWebSiteActivity.class));
    }

    private static void checkTips(ShowWebSiteActivity a) {
        int blue = a.getResources().getColor(R.color.btn_dark_blue);
        Spanned tip1 = (Spanned) ((TextView) a.findViewById(R.id.tip1_tv)).getText();
        Spanned tip2 = (Spanned) ((TextView) a.findViewById(R.id.tip2_tv)).getText();
        // tip1 must be blue from index 18 to its end and tip2 from 15 to 19; joining both into one
        // string shows both ranges on failure.
        assertEquals("18-" + tip1.length() + " 15-19", blueRange(tip1, blue) + " " + blueRange(tip2, blue));
    }

    private static String blueRange(Spanned s, int blue) {
        // The first span in the blue colour decides; "none" puts a missing span into the failure
        // text.
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == blue) return s.getSpanStart(span) + "-" + s.getSpanEnd(span);
        }
        return "none";
    }

    private static void fill(AuditingActivity form, String name, String hospital, String department, String idNo) {
        type(form, R.id.auditing_name_tv, name);
        type(form, R.id.auditing_hospital_tv, hospital);
        type(form, R.id.auditing_department_tv, department);
        type(form, R.id.auditing_ID_NO_tv, idNo);
    }

    private static JsonObject profile() {
        // The profile is read with the session token and an empty accountId; only its Data object
        // is returned.
        return AppHost.api("api/Teacher/Profile?accountId=", Constants.mToken, null).getAsJsonObject("Data");
    }

    private static String enc(String s) throws Exception {
        // Chinese values are URL-encoded as UTF-8 to travel in the query string.
        return URLEncoder.encode(s, "UTF-8");
    }
}
