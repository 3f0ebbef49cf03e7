/*
 * Robolectric tests of making a video course: picking a device video or recording one, previewing
 * it, choosing a cover, and filling and submitting the course form, plus editing an existing
 * draft. setUp grants camera, audio and storage permissions and registers the Media provider under
 * the media authority, so MediaStore queries and inserts land in it. It then signs in. Files are
 * made in the app's external files dir by video(), sized by grow(), or given frames through
 * ShadowMediaMetadataRetriever by frames(). Screens are followed with AppHost.followTo. draft()
 * and drafts() read the server's draft list and are shared with UploadTest.
 */
package com.alroto.maintenanceengineer;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alroto.base.bean.VideoInfo;
import com.alroto.base.db.UploadTable;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.Util;
import com.alroto.base.view.HorizontalListView;
import com.alroto.maintenanceengineer.activity.CourseManageActivity;
import com.alroto.maintenanceengineer.activity.EditVideoCourseActivity;
import com.alroto.maintenanceengineer.activity.PickOrTakeImageActivity;
import com.alroto.maintenanceengineer.activity.VideoCoverActivity;
import com.alroto.maintenanceengineer.activity.VideoListActivity;
import com.alroto.maintenanceengineer.activity.VideoPreviewActivity;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.event.AddVideoEvent;
import com.alroto.maintenanceengineer.fragment.CourseDraftFragment;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Video courses: pick or record, preview, cover, edit the draft (issue 9); the upload queue is in UploadTest. */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseJobsTest {
    @Before
    public void setUp() {
        AppHost.reset();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, "android.permission.READ_MEDIA_IMAGES");
        // MediaStore content URIs use the media authority, so this provider answers every video
        // and image query the app makes.
        Robolectric.setupContentProvider(Media.class, "media");
        AppHost.loginAs("13800000001", "abc123");
    }

    @Test
    public void pickListsTheDeviceVideosByMonthAndTakesOnlyMp4() throws Exception {
        // Three 1000-byte files: two dated March 2024, one of them an .avi, and one dated December
        // 2023.
        File mp4 = video("lesson.mp4", 1000), old = video("old.mp4", 1000), avi = video("clip.avi", 1000);
        media(mp4, "2024-03-05"); media(avi, "2024-03-01"); media(old, "2023-12-20");
        CourseManageActivity manage = AppHost.launch(CourseManageActivity.class, new Intent());
        // The add button opens a dialog whose video entry leads to the video list.
        manage.findViewById(R.id.iv_add_course).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_course_video).performClick();
        VideoListActivity list = AppHost.followTo(VideoListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.video_lv);
        // Two list rows mean two month groups, and the expected text has the newer month first.
        AppHost.waitFor(() -> lv.getChildCount() == 2);
        assertEquals("2024年03月\n2023年12月\n", AppHost.visibleTexts(lv));
        GridView march = (GridView) lv.getChildAt(0).findViewById(R.id.video_grid);
        // March holds both the mp4 and the avi. The test expects the avi at position 1 and the mp4
        // at position 0.
        assertEquals(2, march.getCount());
        AppHost.toastReady();
        march.performItemClick(march.getChildAt(1), 1, 0);
        // Picking the avi only shows the MP4-only toast and opens nothing.
        assertEquals("目前网站仅支持MP4格式的视频！", ShadowToast.getTextOfLatestToast());
        march.performItemClick(march.getChildAt(0), 0, 0);
        VideoPreviewActivity preview = AppHost.followTo(VideoPreviewActivity.class);
        // The preview receives the picked file's path as the VideoInfo data, and the list finishes
        // behind it.
        assertEquals(mp4.getPath(), ((VideoInfo) preview.getIntent().getSerializableExtra("videoInfo")).getData());
        assertTrue(list.isFinishing());
    }

    @Test
    public void recordOpensThePreviewWhereDeleteAndRecordAgainRecordAnew() throws Exception {
        VideoListActivity list = AppHost.launch(VideoListActivity.class, new Intent());
        // the record button is wired with the list, once the device's videos have been read
        AppHost.waitFor(() -> ((ListView) list.findViewById(R.id.video_lv)).getAdapter() != null);
        list.findViewById(R.id.recordBtn).performClick();
        VideoPreviewActivity preview = AppHost.followTo(VideoPreviewActivity.class);
        File first = new File(preview.getIntent().getStringExtra("videoUrl").substring(7));
        assertTrue(first.exists());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.record_select_layout).getVisibility());
        // Delete removes the recording and opens a new preview for a fresh one.
        preview.findViewById(R.id.delete).performClick();
        assertFalse(first.exists());
        preview = AppHost.followTo(VideoPreviewActivity.class);
        File second = new File(preview.getIntent().getStringExtra("videoUrl").substring(7));
        // At 81 MB the recording is over the 80 MB limit, so saving shows the too-large dialog,
        // whose button offers to record again.
        grow(second, 81);
        preview.findViewById(R.id.save).performClick();
        Dialog tooLarge = ShadowDialog.getLatestDialog();
        TextView again = (TextView) tooLarge.findViewById(R.id.ensure_btn);
        assertEquals("重新录制", again.getText().toString());
        again.performClick();
        // Recording again deletes the oversized file, closes the dialog and opens another preview.
        assertFalse(second.exists());
        assertFalse(tooLarge.isShowing());
        AppHost.followTo(VideoPreviewActivity.class);
    }

    @Test
    public void previewPlaysTheVideoAndSavesUpTo80MbElseOffersAnotherPick() throws Exception {
        File big = video("big.mp4", 10);
        // 81 << 20 is 84,934,656 bytes, just over the 80 MB limit.
        grow(big, 81);
        VideoPreviewActivity preview = AppHost.launch(VideoPreviewActivity.class, picked(big));
        JCVideoPlayer player = (JCVideoPlayer) preview.findViewById(R.id.jc_player_container);
        assertEquals(JCVideoPlayer.PLAYING, player.currentState);
        assertEquals("file://" + big.getPath(), player.url);
        preview.findViewById(R.id.save1).performClick();
        TextView other = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ensure_btn);
        // For a picked video the too-large dialog offers to choose again, and its button returns
        // to the video list.
        assertEquals("重新选择", other.getText().toString());
        other.performClick();
        AppHost.followTo(VideoListActivity.class);

        File small = video("small.mp4", 3000);
        // A 3000-byte file is under the limit and reaches the course editor with its path and
        // size.
        AppHost.launch(VideoPreviewActivity.class, picked(small)).findViewById(R.id.save1).performClick();
        EditVideoCourseActivity edit = AppHost.followTo(EditVideoCourseActivity.class);
        VideoInfo info = (VideoInfo) edit.getIntent().getSerializableExtra("videoInfo");
        assertEquals(small.getPath(), info.getData());
        assertEquals(3000, info.getSize());
    }

    @Test
    public void makeTheCourseWithAFrameCoverStoresTheRowAndHandsItToTheUploader() throws Exception {
        // frames() gives the file a duration and ten frames, so the cover screen can fill its
        // strip.
        File mp4 = frames(video("course.mp4", 5000));
        Added added = new Added();
        // Added records the id of the AddVideoEvent expected once the upload is confirmed.
        EventBus.getDefault().register(added);
        ActivityController<EditVideoCourseActivity> editor = Robolectric.buildActivity(EditVideoCourseActivity.class,
                new Intent().putExtra("videoInfo", Util.getVideoInfo(RuntimeEnvironment.getApplication(), mp4.getPath()))).setup();
        EditVideoCourseActivity edit = editor.get();
        edit.findViewById(R.id.load_from_video_tv).performClick();
        VideoCoverActivity cover = AppHost.followTo(VideoCoverActivity.class);
        HorizontalListView strip = (HorizontalListView) cover.findViewById(R.id.img_lv);
        AppHost.waitFor(() -> strip.getChildCount() > 3);
        // The fourth strip item is chosen, and confirming hands that frame back to the editor as
        // the cover.
        strip.performItemClick(strip.getChildAt(3), 3, 3);
        cover.findViewById(R.id.ensure_btn).performClick();
        ImageView coverIv = (ImageView) edit.findViewById(R.id.video_cover_iv);
        AppHost.waitFor(() -> coverIv.getDrawable() != null);
        fill(edit, "静脉穿刺操作视频", "静脉穿刺的要点与常见问题讲解", "内科护理");
        edit.findViewById(R.id.rb_pay_course).performClick();
        ((EditText) edit.findViewById(R.id.video_cost_et)).setText(".");
        AppHost.toastReady();
        edit.findViewById(R.id.next_step_btn).performClick();
        assertEquals("请输入0.01-5000的课程价格", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.video_cost_et)).setText("12.5");
        edit.findViewById(R.id.next_step_btn).performClick();
        // A valid form stores the row before asking for confirmation, which is why the row is read
        // while the dialog is still open.
        Dialog wifi = AppHost.dialogWith(R.id.ensure_btn);
        UploadTable row = DataSupport.where("accountId = ?", "t01").find(UploadTable.class).get(0);
        // The stored fields are the title, category code 2 for the chosen category, price 12.5,
        // status 1 with clickable so the row is first in line, and the video path.
        assertEquals("静脉穿刺操作视频|2|12.5|1|true|" + mp4.getPath(), row.getCourseTitle()
                + "|" + row.getCourseCategoryCode() + "|" + row.getPrice() + "|" + row.getUploadStatus() + "|" + row.isClickAble() + "|" + row.getPath());
        // The chosen cover was uploaded, so the poster is a URL under the server's files/ path.
        assertTrue(row.getPhotoUrl().startsWith(AppHost.server().baseUrl() + "files/"));
        wifi.findViewById(R.id.ensure_btn).performClick();
        // Confirming posts the event with the stored row's id and finishes the editor. Destroying
        // the editor must leave it unregistered from EventBus.
        assertEquals(Integer.valueOf(row.getId()), added.id);
        assertTrue(edit.isFinishing());
        editor.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(edit));
    }

    @Test
    public void coverOfAMissingVideoSaysSoAndItsConfirmKeepsTheScreen() {
        VideoInfo gone = new VideoInfo();
        // This path was never written, so the cover screen finds no file.
        gone.setData(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gone.mp4").getPath());
        VideoCoverActivity cover = AppHost.launch(VideoCoverActivity.class, new Intent().putExtra("videoInfo", gone));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        cover.findViewById(R.id.ensure_btn).performClick();
        // Confirming on that screen must not close it.
        assertFalse(cover.isFinishing());
    }

    @Test
    public void editTheVideoDraftFromItsMoreMenuSavesItAndThenSubmitsIt() throws Exception {
        // The nanoTime suffix keeps the title apart from drafts left on the server by earlier
        // runs.
        String title = "草稿编辑" + System.nanoTime() % 100000;
        String video = AppHost.server().baseUrl() + "files/draft.mp4";
        Map<String, String> form = new HashMap<>();
        // The draft is created through the course API directly: empty Id, category 2, price 19.9
        // and an attachment under the server's files/ path.
        for (String[] kv : new String[][]{{"Id", ""}, {"CourseCategory", "2"}, {"CourseTitle", title}, {"CourseDesc", "视频草稿原来的简介内容"},
                {"ClassHour", "0"}, {"Poster", "old.png"}, {"AttachmentUrl", video}, {"Auditing", "0"}, {"CourseType", ""}, {"MainContent", ""}, {"Price", "19.9"}}) {
            form.put(kv[0], kv[1]);
        }
        api().editCourse(form).execute();
        File png = video("cover.png", 0);
        // An 80x60 PNG is written and registered in the images table, giving the image picker
        // something to choose.
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        ContentValues img = new ContentValues();
        img.put(MediaStore.Images.Media.DATA, png.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, img);

        CourseManageActivity manage = AppHost.launch(CourseManageActivity.class, new Intent());
        more(manage, title).findViewById(R.id.tv_item_edit).performClick();
        EditVideoCourseActivity edit = AppHost.followTo(EditVideoCourseActivity.class);
        EditText titleEt = (EditText) edit.findViewById(R.id.video_title_et);
        AppHost.waitFor(() -> title.equals(titleEt.getText().toString()));
        // The editor must load the draft: price 19.9, paid option checked, the category name
        // shown, and the frame-cover option hidden, since 8 is View.GONE.
        assertEquals("19.9|true|内科护理|8", ((EditText) edit.findViewById(R.id.video_cost_et)).getText() + "|"
                + ((RadioButton) edit.findViewById(R.id.rb_pay_course)).isChecked() + "|"
                + ((TextView) edit.findViewById(R.id.video_category_tv)).getText() + "|" + edit.findViewById(R.id.load_from_video_tv).getVisibility());
        edit.findViewById(R.id.load_local_img_tv).performClick();
        PickOrTakeImageActivity pick = AppHost.followTo(PickOrTakeImageActivity.class);
        GridView grid = (GridView) pick.findViewById(R.id.pick_grid_view);
        AppHost.waitFor(() -> grid.getChildCount() == 2);
        // Grid item 1 is chosen, and done returns to the editor, which must then show the new
        // cover.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        pick.findViewById(R.id.pick_done_tv).performClick();
        AppHost.waitFor(() -> ((ImageView) edit.findViewById(R.id.video_cover_iv)).getDrawable() != null);
        titleEt.setText(title + "改");
        edit.findViewById(R.id.rb_free_course).performClick();
        // Saving with a changed title and the free option must finish the editor.
        edit.findViewById(R.id.next_step_btn).performClick();
        AppHost.waitFor(edit::isFinishing);
        CourseListBean.DataBean saved = draft(title + "改");
        assertTrue(saved.getPoster().startsWith(AppHost.server().baseUrl() + "files/"));
        // The saved draft keeps its video URL, category and description, gets price 0 for free,
        // and has a new poster under files/.
        assertEquals(video + "|0|2|视频草稿原来的简介内容", saved.getAttachmentUrl() + "|" + saved.getPrice() + "|" + saved.getCourseCategory() + "|" + saved.getCourseDesc());

        // The menu's audit entry, confirmed in its dialog, submits the draft. The draft must leave
        // the draft list, and the server must report Auditing 1.
        more(manage, title + "改").findViewById(R.id.tv_item_aud).performClick();
        AppHost.clickInDialog(R.id.goto_register_btn);
        AppHost.waitFor(() -> !AppHost.visibleTexts(AppHost.listOfTab(manage, CourseDraftFragment.class)).contains(title + "改"));
        assertEquals(1, api().courseDetail(saved.getId()).execute().body().getData().getAuditing());
    }


    // ------------------------------------------------------------------ helpers

    static File video(String name, int bytes) throws Exception {
        // Writes the given number of zero bytes into the named file in the app's external files
        // dir, replacing any earlier file; a count of 0 leaves it empty.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /** The video's duration (20 s) and a distinct frame at each tenth, as the device's decoder would give them. */
    private static File frames(File f) {
        // The duration is given in milliseconds: 20000 for 20 s.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        for (int i = 1; i <= 10; i++) {
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Each i gives a different opaque gray, because the per-channel step 0x15 times i
            // stays below 0x100 up to i = 10, where it is 0xD2.
            b.eraseColor(0xFF000000 | i * 0x151515);
            // Frame times are in microseconds, so i * 2,000,000 places the ten frames at 2 s, 4 s
            // and so on up to 20 s.
            ShadowMediaMetadataRetriever.addFrame(f.getPath(), i * 2000000L, b);
        }
        return f;
    }

    /** Types the title and description and picks the category in its dialog. */
    private static void fill(EditVideoCourseActivity edit, String title, String desc, String category) {
        ((EditText) edit.findViewById(R.id.video_title_et)).setText(title);
        ((EditText) edit.findViewById(R.id.video_des_et)).setText(desc);
        // The category dialog holds the names as child TextViews. The matching one is clicked, and
        // the dialog's confirm button applies it.
        edit.findViewById(R.id.video_category_layout).performClick();
        Dialog d = AppHost.dialogWith(R.id.course_category_layout);
        ViewGroup chips = (ViewGroup) d.findViewById(R.id.course_category_layout);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (category.equals(((TextView) chips.getChildAt(i)).getText().toString())) chips.getChildAt(i).performClick();
        }
        d.findViewById(R.id.goto_register_btn).performClick();
    }

    /**
     * An EventBus subscriber that keeps the id from the last AddVideoEvent; id stays null until
     * one arrives.
     */
    public static class Added {
        Integer id;

        @Subscribe
        public void onEvent(AddVideoEvent e) {
            id = e.getId();
        }
    }

    /** The teacher's draft with this title, as the server lists it. */
    static CourseListBean.DataBean draft(String title) throws Exception {
        for (CourseListBean.DataBean c : drafts()) {
            if (title.equals(c.getCourseTitle())) return c;
        }
        // Finding no draft with that title fails the test.
        throw new AssertionError("no draft " + title);
    }

    /** The teacher's drafts, as the server lists them. */
    static List<CourseListBean.DataBean> drafts() throws Exception {
        // Each call builds a fresh client and fetches the list again, so callers see drafts saved
        // since any earlier call.
        return new RetrofitUtil().build().create(RequestInterface.class).courseListRequest(0, 1, 100, "", "2,3").execute().body().getData();
    }

    private static RequestInterface api() {
        return new RetrofitUtil().build().create(RequestInterface.class);
    }

    /** Opens the draft tab and the "more" menu of the course with this title; returns the menu. */
    private static Dialog more(CourseManageActivity manage, String title) {
        // Opens the draft tab, then polls the visible rows until one carries this title. Rows
        // without a title view are skipped.
        manage.findViewById(R.id.draft_layout).performClick();
        ListView lv = AppHost.listOfTab(manage, CourseDraftFragment.class);
        View[] row = new View[1];
        AppHost.waitFor(() -> {
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.course_title_tv);
                if (t != null && title.equals(t.getText().toString())) row[0] = lv.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.iv_course_more).performClick();
        // The dialog returned is the one holding the draft menu layout.
        return AppHost.dialogWith(R.id.ll_item_draft);
    }

    /** Makes the file the given number of MB long (sparse). */
    private static void grow(File f, int mb) throws Exception {
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // mb << 20 is computed as a long: 81 becomes 84,934,656 bytes.
            r.setLength((long) mb << 20);
        }
    }

    /** The intent VideoListAdapter builds for a picked video. */
    private static Intent picked(File f) {
        // The preview receives the same VideoInfo fields as the list sends, with isNative set to
        // true.
        VideoInfo info = new VideoInfo();
        info.setData(f.getPath());
        info.setVedioName(f.getName());
        info.setSize(f.length());
        info.setModifyTime(f.lastModified());
        return new Intent().putExtra("videoInfo", info).putExtra("isNative", true);
    }

    /** Registers a file in the device's media store, as the media scanner would. */
    private static void media(File f, String day) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, f.getPath());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, f.getName());
        v.put(MediaStore.Video.Media.SIZE, f.length());
        // DATE_MODIFIED is in seconds, so the parsed day's milliseconds are divided by 1000. The
        // day is parsed in the default time zone.
        v.put(MediaStore.Video.Media.DATE_MODIFIED, new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000);
        v.put(MediaStore.Video.Media.DURATION, 20000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** The device's media store: the rows the test inserts, per table (videos, images). */
    public static class Media extends ContentProvider {
        /**
         * One row list per content URI, kept for the life of this provider instance.
         */
        private final Map<Uri, List<ContentValues>> tables = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String sort) {
            // An unknown table is created empty, so querying it yields an empty cursor. Selection,
            // arguments and sort order are ignored.
            List<ContentValues> rows = tables.computeIfAbsent(uri, k -> new ArrayList<>());
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    // _ID is the row's position plus 1, matching the number insert appends to its
                    // returned URI. Every other column comes from the stored values.
                    row[k] = MediaStore.Video.Media._ID.equals(projection[k]) ? i + 1 : rows.get(i).get(projection[k]);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = tables.computeIfAbsent(uri, k -> new ArrayList<>());
            rows.add(values);
            // The new row's URI ends with the table's row count, so the third insert into a table
            // returns that table's URI plus /3.
            return Uri.withAppendedPath(uri, "" + rows.size());
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return 0; }
    }
}
