/*
 * Static helpers whose only shared state is Constants.mToken, which isLogin reads. They cover
 * regex checks for form input, connectivity and storage permission checks, media store and file
 * queries that build VideoInfo objects, version lookup, unit conversion, and showing or hiding the
 * soft keyboard. The video helpers stamp each item with a month string in MONTH_PATTERN so callers
 * can group items by month.
 */
package com.alroto.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alroto.base.bean.VideoInfo;
import com.alroto.base.constant.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 常用工具：输入校验、网络、权限、本地视频、版本号、尺寸换算、软键盘
 */
public class Util {
    /** 视频按月分组的格式，定长，可直接按字符串比较先后 */
    private static final String MONTH_PATTERN = "yyyy年MM月";

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Anchored regex: a leading 1 followed by exactly ten digits, so "12345678901" passes
        // while 10-digit or 12-digit strings fail; null returns false.
        return phoneNumber != null && phoneNumber.matches("^1\\d{10}$");
    }

    /**
     * 密码：6-16位数字或字母
     */
    public static boolean checkPwd(String pwd) {
        return pwd != null && pwd.matches("^[A-Za-z0-9]{6,16}$");
    }

    /**
     * 邮箱格式
     */
    public static boolean checkEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    }

    /**
     * 姓名不是（两个及以上）中文时返回true，可含少数民族姓名的间隔号"·"
     */
    public static boolean checkChinese(String name) {
        // Returns true for the invalid case: null, text that is not CJK runs joined by single "·"
        // marks, or a single character. A two-character all-Chinese name gives false. The "·" may
        // only sit between characters, never at either end.
        return name == null || !name.matches("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$") || name.length() < 2;
    }

    public static boolean isLogin() {
        // A null or empty token counts as logged out.
        return !TextUtils.isEmpty(Constants.mToken);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A null result, from a missing service or no active network, counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Reports only the type of the active network, without checking that it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; this guard lets both callers treat that as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否已有读存储权限，没有则以 requestCode 0 申请，结果回到 activity 的 onRequestPermissionsResult
     */
    public static boolean checkReadStoragePermissions(Context context, Activity activity) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns false at once because the answer arrives asynchronously, so the caller must
        // retry from the permission callback.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        return false;
    }

    /**
     * 媒体库中的全部本地视频（耗时，在子线程调用）
     */
    public static List<VideoInfo> getVideoList(Context context) {
        List<VideoInfo> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
        // Rows come sorted newest first by modification time; a null cursor yields an empty list.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 path, 2 name, 3 size, 4
                // modified, 5 duration.
                String path = cursor.getString(1);
                // Rows without a file path are skipped, so every returned VideoInfo has data to
                // play.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                VideoInfo info = new VideoInfo();
                info.setData(path);
                info.setVedioName(cursor.getString(2));
                info.setSize(cursor.getLong(3));
                info.setModifyTime(cursor.getLong(4) * 1000); // 媒体库中为秒
                info.setDuration(cursor.getLong(5));
                // Formats the millisecond value just stored, because Date expects milliseconds
                // rather than the media store's seconds.
                info.setMonth(new SimpleDateFormat(MONTH_PATTERN).format(new Date(info.getModifyTime())));
                // One micro thumbnail is fetched per row by the row's id, which is a large part of
                // why the method is slow.
                info.setThumImage(MediaStore.Video.Thumbnails.getThumbnail(resolver, cursor.getLong(0),
                        MediaStore.Video.Thumbnails.MICRO_KIND, null));
                list.add(info);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * 单个视频文件的信息（大小、修改时间、时长）
     */
    public static VideoInfo getVideoInfo(Context context, String path) {
        // Name, size and time come from the file itself rather than the media store; a missing
        // file gives length 0 and lastModified 0.
        File file = new File(path);
        VideoInfo info = new VideoInfo();
        info.setData(path);
        info.setVedioName(file.getName());
        info.setSize(file.length());
        info.setModifyTime(file.lastModified());
        info.setMonth(new SimpleDateFormat(MONTH_PATTERN).format(new Date(file.lastModified())));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A runtime failure on an unreadable file is logged and leaves duration unset, so the
            // info is still returned.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                info.setDuration(Long.parseLong(duration));
            }
        } catch (RuntimeException e) {
            LogUtil.e("Util", "getVideoInfo: " + e);
        } finally {
            try {
                // release runs in every case, and its own failures are swallowed.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /**
     * 视频缩略图，缩放到 width x height
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        // A null frame, from an unreadable video, makes the method return null instead of scaling.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles the intermediate frame once it is cropped to width x
        // height.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 版本名，检查更新时上传
     */
    public static String getVersion(Context context) {
        return getApplicaionVersion(context);
    }

    /**
     * 版本名（versionName）
     */
    public static String getApplicaionVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package lookup fails.
            return "";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds a positive value to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.0, which truncates to 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        // applyDimension also applies the user's font scale, so the result grows with the system
        // text size.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view supplies the window token needed to hide the
            // keyboard.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /**
     * 弹出软键盘，给窗口中当前获得焦点的控件（没有则给 view 本身）；界面创建时调用，所以等布局完成后再弹
     */
    public static void showSoftInput(final View view) {
        // The 200 ms delay lets layout and focus settle, so the focused view found at run time is
        // the one that should receive input.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                View focused = view.getRootView().findFocus();
                View target = focused != null ? focused : view;
                InputMethodManager imm = (InputMethodManager) target.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may
                // decline.
                imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Behaves like hideSoftInput(View) but takes the service from the given context.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
