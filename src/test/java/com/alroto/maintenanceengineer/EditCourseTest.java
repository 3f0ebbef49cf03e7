/*
 * Drives EditCourseActivity under Robolectric through AppHost, with AppHost.reset run before each
 * test. One test goes the whole way from the course-management add button through the picture
 * template, the photo picker, the editor toolbar and the category dialog, then reads the submitted
 * course back from the audit tab. Another opens an existing course, saves a ten-character body as
 * a draft and checks it through the server API. A third shows that a destroyed editor ignores
 * upload events, and the last walks the save checks in order. Accounts, picked photos and list
 * rows come from the TeacherCourseJobsTest helpers.
 */
package com.alroto.maintenanceengineer;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.alroto.maintenanceengineer.activity.CourseManageActivity;
import com.alroto.maintenanceengineer.activity.EditCourseActivity;
import com.alroto.maintenanceengineer.activity.PickOrTakeImageNewActivity;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.event.UploadImgEvent;
import com.alroto.maintenanceengineer.fragment.CourseAllFragment;
import com.alroto.maintenanceengineer.fragment.CourseAuditFragment;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.wasabeef.richeditor.RichEditor;

import static com.alroto.maintenanceengineer.TeacherCourseJobsTest.PWD;
import static com.alroto.maintenanceengineer.TeacherCourseJobsTest.more;
import static com.alroto.maintenanceengineer.TeacherCourseJobsTest.newTeacher;
import static com.alroto.maintenanceengineer.TeacherCourseJobsTest.pickPhoto;
import static com.alroto.maintenanceengineer.TeacherCourseJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing and editing a picture-text course in EditCourseActivity (issue 8, job 3) and the checks before saving. */
@RunWith(RobolectricTestRunner.class)
public class EditCourseTest {
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** Job 3: add dialog → picture template → picker uploads → editor → toolbar (with a picture) → finish → category → submitted. */
    @Test
    public void writePictureCourseFromTemplateAndSubmitIt() throws Exception {
        AppHost.loginAs(newTeacher(), PWD);
        CourseManageActivity manage = AppHost.launch(CourseManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseManageActivity.class));
        manage.findViewById(R.id.iv_add_course).performClick();
        AppHost.clickInDialog(R.id.ll_course_pic);
        pickPhoto();
        EditCourseActivity edit = AppHost.followTo(EditCourseActivity.class);
        RichEditor editor = (RichEditor) edit.findViewById(R.id.editor);
        // With (?s) the dot also matches newlines, and the greedy leading .* makes the capture the
        // src of the last img in the body. Here that is the only image, the one from the template.
        // If there were no img, replaceAll would return the HTML unchanged and the next assertion
        // would fail, printing it.
        String picture = editor.getHtml().replaceAll("(?s).*<img src=\"([^\"]+)\".*", "$1");
        assertTrue(picture, picture.startsWith(AppHost.server().baseUrl() + "files/"));

        editor.setTitle("伤口换药图文教程");
        editor.setSummary("一步一步学会伤口换药的操作");
        // Appends to the existing HTML rather than replacing it, so the template picture stays in
        // the body.
        editor.setHtml(editor.getHtml() + "<p>先消毒双手，再准备换药包和敷料。</p>");
        edit.findViewById(R.id.action_bold).performClick();
        assertTrue(edit.findViewById(R.id.action_bold).isSelected());
        // Undo after bold must also clear the toolbar's selected state, which is what the next
        // assertion checks.
        edit.findViewById(R.id.action_undo).performClick();
        assertFalse(edit.findViewById(R.id.action_bold).isSelected());
        edit.findViewById(R.id.action_heading2).performClick();
        // Heading 2 must wrap the paragraph just appended, and its button must show as selected.
        assertTrue(editor.getHtml().contains("<h2>先消毒双手") && edit.findViewById(R.id.action_heading2).isSelected());
        edit.findViewById(R.id.action_insert_image).performClick();
        pickPhoto();
        // Splitting on "<img " gives one more piece than there are images, so 3 pieces means two
        // pictures: the template one and the one just inserted.
        AppHost.waitFor(() -> editor.getHtml().split("<img ").length == 3);

        // The title-bar right button is the finish action; when all checks pass it opens the
        // category dialog.
        edit.findViewById(R.id.tv_titleBar_right).performClick();
        Dialog category = AppHost.dialogWith(R.id.course_category_layout);
        AppHost.clickText(category.findViewById(R.id.course_category_layout), "内科学");
        // This button submits for audit, which is why the course shows up in the audit tab below;
        // the draft test uses fill_it_again_btn instead.
        category.findViewById(R.id.goto_register_btn).performClick();
        AppHost.waitFor(edit::isFinishing);

        ListView audit = AppHost.listOfTab(manage, CourseAuditFragment.class);
        AppHost.waitFor(() -> rows(audit).size() == 1);
        CourseListBean.DataBean course = rows(audit).get(0);
        assertEquals("伤口换药图文教程", course.getCourseTitle());
        // 13 is the picture-text course type, the same value courses() in LearnJobsTest uses for
        // its picture-text course.
        assertEquals(13, course.getCourseType());
        // The poster is the template picture captured before the second image was inserted, so the
        // first body picture becomes the poster.
        assertEquals(picture, course.getPoster());
        assertEquals("内科学", course.getCourseCategoryAlias());
    }

    /**
     * Job 3, editing: "edit" loads the course, a body of exactly 10 characters (the lower bound the message names)
     * is saved as a draft; back asks first.
     */
    @Test
    public void editLoadsCourseAndSavesBodyOfTenCharacters() throws Exception {
        // The new teacher owns exactly one course with this title; the one-row wait and the more()
        // lookup below rely on that.
        AppHost.loginAs(newTeacher("待编辑的课程"), PWD);
        CourseManageActivity manage = AppHost.launch(CourseManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseManageActivity.class));
        ListView all = AppHost.listOfTab(manage, CourseAllFragment.class);
        AppHost.waitFor(() -> rows(all).size() == 1);
        String id = rows(all).get(0).getId();
        more(all, "待编辑的课程", R.id.tv_item_edit);
        EditCourseActivity edit = AppHost.followTo(EditCourseActivity.class);
        RichEditor editor = (RichEditor) edit.findViewById(R.id.editor);
        // The editor fills in after the course detail arrives, so the test waits for the title
        // text to appear.
        AppHost.waitFor(() -> editor.getHtml().contains("待编辑的课程"));

        edit.findViewById(R.id.left_back_iv).performClick();
        // Back asks for confirmation first; cancelling must leave the editor open.
        AppHost.clickInDialog(R.id.cancel_btn);
        assertFalse(edit.isFinishing());

        String picture = AppHost.server().baseUrl() + "files/p.jpg";
        // Replaces the whole body with one picture and exactly ten characters, the lower bound of
        // the body rule. The title is left as loaded, and the saved record below still carries it.
        editor.setHtml("<p><img src=\"" + picture + "\"></p><p>一二三四五六七八九十</p>");
        edit.findViewById(R.id.tv_titleBar_right).performClick();
        Dialog category = AppHost.dialogWith(R.id.course_category_layout);
        AppHost.clickText(category.findViewById(R.id.course_category_layout), "外科学");
        // This button saves without submitting, so the record comes back with Auditing 0.
        category.findViewById(R.id.fill_it_again_btn).performClick();
        AppHost.waitFor(edit::isFinishing);
        JsonObject saved = AppHost.api("api/Course/TeacherCourseDetail?ID=" + id, null, null).getAsJsonObject("Data");
        assertEquals("待编辑的课程", saved.get("CourseTitle").getAsString());
        assertTrue(saved.get("MainContent").getAsString().contains("一二三四五六七八九十"));
        assertEquals(0, saved.get("Auditing").getAsInt());
        // With only one picture in the body, it becomes the poster.
        assertEquals(picture, saved.get("Poster").getAsString());

        // A fresh editor opened by id alone still asks before leaving, and confirming finishes it.
        EditCourseActivity again = AppHost.launch(EditCourseActivity.class, new Intent().putExtra("id", id));
        again.findViewById(R.id.left_back_iv).performClick();
        AppHost.clickInDialog(R.id.ensure_btn);
        assertTrue(again.isFinishing());
    }

    /** Job 3: a closed editor takes no picture picked for a later editor's body. */
    @Test
    public void closedEditorTakesNoPickedPicture() {
        // setup() takes the activity to resumed, and the next line takes it all the way to
        // destroyed before the event is posted.
        ActivityController<EditCourseActivity> closed = Robolectric.buildActivity(EditCourseActivity.class, new Intent()).setup();
        closed.pause().stop().destroy();
        // Posts the same url/filename JSON the picker produces. The assertion then requires that
        // the destroyed editor did not put the picture into its body.
        EventBus.getDefault().post(new UploadImgEvent("[{\"url\":\"" + AppHost.server().baseUrl() + "files/p.jpg\",\"filename\":\"p.jpg\"}]", false));
        assertFalse(((RichEditor) closed.get().findViewById(R.id.editor)).getHtml().contains("<img"));
    }

    /** The checks before the category dialog (title, summary and body lengths, a picture); 5000 characters also pass the save. */
    @Test
    public void finishChecksLengthsAndAPicture() throws Exception {
        AppHost.loginAs(newTeacher(), PWD);
        // The picListStr extra pre-fills the body with this picture, and the next lines keep that
        // HTML as a prefix for every body tried.
        EditCourseActivity edit = AppHost.launch(EditCourseActivity.class, new Intent().putExtra("picListStr",
                "[{\"url\":\"" + AppHost.server().baseUrl() + "files/p.jpg\",\"filename\":\"p.jpg\"}]"));
        RichEditor editor = (RichEditor) edit.findViewById(R.id.editor);
        String picture = editor.getHtml();
        // Each finishExpectingToast call breaks one rule while the earlier ones hold: a
        // 3-character title, then a 9-character summary, then bodies of 9 and 5001 characters.
        editor.setTitle("三个字");
        editor.setSummary("十个字的课程简介内容");
        editor.setHtml(picture + "<p>" + repeat('字', 10) + "</p>");
        finishExpectingToast(edit, "请输入4-20字的课程标题");
        editor.setTitle("四个字的");
        editor.setSummary("九个字的课程简介内");
        finishExpectingToast(edit, "请输入10-50字的课程简介");
        editor.setSummary("十个字的课程简介内容");
        editor.setHtml(picture + "<p>" + repeat('字', 9) + "</p>");
        finishExpectingToast(edit, "请输入10-5000字的正文");
        editor.setHtml(picture + "<p>" + repeat('字', 5001) + "</p>");
        finishExpectingToast(edit, "请输入10-5000字的正文");

        // Lengths pass, but with no picture the finish action shows the picture dialog instead of
        // the category dialog.
        editor.setHtml("<p>" + repeat('字', 20) + "</p>");
        edit.findViewById(R.id.tv_titleBar_right).performClick();
        Dialog needPicture = AppHost.dialogWith(R.id.goto_register_btn);
        assertTrue(AppHost.visibleTexts(needPicture.getWindow().getDecorView()).contains("正文中至少包含一张图片"));
        needPicture.findViewById(R.id.goto_register_btn).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PickOrTakeImageNewActivity.class.getName(), picker.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so the check proves the picker was started with
        // isMain explicitly set to false.
        assertFalse(picker.getBooleanExtra("isMain", true));

        // 5000 characters plus the picture markup pass. So the body count leaves out the img tag
        // and its paragraph, which would otherwise push the length past 5000.
        editor.setHtml(picture + "<p>" + repeat('字', 5000) + "</p>");
        edit.findViewById(R.id.tv_titleBar_right).performClick();
        Dialog category = AppHost.dialogWith(R.id.course_category_layout);
        AppHost.clickText(category.findViewById(R.id.course_category_layout), "药理学");
        category.findViewById(R.id.goto_register_btn).performClick();
        AppHost.waitFor(edit::isFinishing);
    }

    /**
     * Resets ShadowToast before clicking, so a toast left over from an earlier step cannot satisfy
     * the check. It then idles 100 ms so the new toast gets posted, and compares the latest one.
     */
    private static void finishExpectingToast(EditCourseActivity edit, String toast) {
        AppHost.toastReady();
        ShadowToast.reset();
        edit.findViewById(R.id.tv_titleBar_right).performClick();
        AppHost.idleFor(100);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds n copies of c; n of 0 gives an empty string.
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(c);
        return sb.toString();
    }
}
