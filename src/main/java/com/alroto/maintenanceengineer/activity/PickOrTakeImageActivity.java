/*
 * Shows a grid whose first cell starts the camera and whose other cells are gallery images the
 * user toggles into an ordered selection. Storage permission gates the gallery load, which runs on
 * a background thread; camera permission gates capture. Both results come back through
 * onRequestPermissionsResult and onActivityResult. Every finished pick goes through onPicked,
 * which either sends one path to cropping or posts the paths and closes; subclasses override it.
 * photoFile is saved in the instance state, so a capture still completes if the page is recreated
 * meanwhile.
 */
package com.alroto.maintenanceengineer.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.LoaderNativeImage;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.event.PicPathEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 从相册选择图片（最多 pic_max 张）或拍照。
 * isPersonalPhoto 为 true 时只选一张，并先经 ClipImageActivity 裁剪。
 * 结果以 PicPathEvent(本地路径列表, pageType) 发出，然后关闭本页。
 */
public class PickOrTakeImageActivity extends BaseActivity {

    /**
     * Distinct request codes let the shared callbacks tell permission results and activity results
     * apart.
     */
    private static final int REQUEST_STORAGE = 0x11;
    private static final int REQUEST_CAMERA_PERMISSION = 0x12;
    private static final int REQUEST_TAKE_PHOTO = 0x13;
    private static final int REQUEST_CLIP = 0x14;
    /** ClipImageActivity 的结果码 */
    static final int RESULT_CLIP = 0x4;

    /**
     * Always at least 1, and forced to 1 for a personal photo.
     */
    protected int picMax;
    private String pageType;
    private boolean isPersonalPhoto;

    private TextView doneTv;
    private GridView gridView;
    private ImageAdapter adapter;
    private LoaderNativeImage imageLoader;

    /** 相册中的图片路径（最新的在前） */
    private final ArrayList<String> images = new ArrayList<>();
    /** 已选图片路径，按选择顺序 */
    private final ArrayList<String> selected = new ArrayList<>();
    /** 拍照保存的文件 */
    private File photoFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_or_take_image;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        isPersonalPhoto = intent.getBooleanExtra("isPersonalPhoto", false);
        // A missing or non-positive pic_max becomes 1, so 0 gives 1 and 9 stays 9.
        picMax = isPersonalPhoto ? 1 : Math.max(1, intent.getIntExtra("pic_max", 1));
        pageType = intent.getStringExtra("pageType");
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            // 拍照期间本页可能被系统回收
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        imageLoader = new LoaderNativeImage(this);
        doneTv = (TextView) findViewById(R.id.pick_done_tv);
        gridView = (GridView) findViewById(R.id.pick_grid_view);
        findViewById(R.id.pick_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    ToastUtil.show(mContext, getString(R.string.pick_none_tip));
                    return;
                }
                // Passes a copy so later toggles cannot change the list being sent.
                onPicked(new ArrayList<>(selected));
            }
        });
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 is the camera entry, so image cells are offset by one.
                if (position == 0) {
                    takePhoto();
                } else {
                    toggle(images.get(position - 1));
                }
            }
        });
        // Sets the initial label before any selection exists.
        updateDoneText();

        // The gallery loads only with permission; otherwise the grid shows just the camera cell
        // until the callback grants it.
        if (ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{readPermission()}, REQUEST_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    /** Android 13 起读取图片用 READ_MEDIA_IMAGES */
    private static String readPermission() {
        // API level 33 and above need the media-images permission; older levels use the external
        // storage read permission.
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked because each request asks for a single permission; an
        // empty array, as after a cancelled dialog, counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_STORAGE) {
            if (granted) {
                loadImages();
            } else {
                // 没有相册权限时仍可拍照
                ToastUtil.show(mContext, getString(R.string.pick_no_permission));
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (granted) {
                // Retries the capture now that the permission check at its start will pass.
                takePhoto();
            } else {
                ToastUtil.show(mContext, getString(R.string.pick_no_camera_permission));
            }
        }
    }

    /**
     * 在后台线程读取相册中的全部图片路径
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    // Checking for null inside the loop condition lets a null cursor end the loop
                    // at once, leaving an empty list.
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Entries whose file no longer exists are dropped, so the grid shows only
                        // images that can load.
                        if (path != null && new File(path).exists()) {
                            paths.add(path);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The shared list and the adapter are touched only on the UI thread; the worker
                // fills a local list first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(paths);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void toggle(String path) {
        // Tapping a selected image always deselects it, even at the limit.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (picMax == 1) {
            // 只能选一张时直接换成新点的图片
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= picMax) {
            ToastUtil.show(mContext, getString(R.string.pick_max_tip, picMax));
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        // Passes the selected count and picMax to the format string once anything is selected.
        doneTv.setText(selected.isEmpty() ? getString(R.string.pick_done)
                : getString(R.string.pick_done_count, selected.size(), picMax));
    }

    /**
     * 拍照，照片存到应用的图片目录
     */
    private void takePhoto() {
        // 清单里声明了相机权限时，调用系统相机也需要该权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // Falls back to internal storage when the external files directory is unavailable; mkdirs
        // makes sure the target directory exists.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // A timestamped name keeps each capture in its own file.
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to this file rather than returning it in the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        try {
            // Without a camera app the user gets a toast instead of a crash.
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(mContext, getString(R.string.pick_no_camera));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A zero length means the camera wrote nothing, so a cancelled or failed capture is
            // ignored; a restored photoFile keeps this check working after recreation.
            if (resultCode == RESULT_OK && photoFile != null && photoFile.length() > 0) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(photoFile.getAbsolutePath());
                onPicked(paths);
            }
        } else if (requestCode == REQUEST_CLIP && resultCode == RESULT_CLIP && data != null) {
            // 在裁剪页按返回时列表为空，留在本页重新选择
            ArrayList<String> clipped = data.getStringArrayListExtra("pick_data");
            if (clipped != null && !clipped.isEmpty()) {
                // Clipped paths are posted directly, because onPicked would send them to cropping
                // again.
                EventBus.getDefault().post(new PicPathEvent(clipped, pageType));
                finish();
            }
        }
    }

    /**
     * 图片已选好（相册多选或拍照）。头像先裁剪，其余直接发出本地路径
     */
    protected void onPicked(ArrayList<String> paths) {
        // Cropping uses only the first path, which is the only one in personal photo mode.
        if (isPersonalPhoto) {
            Intent intent = new Intent(mContext, ClipImageActivity.class);
            intent.putExtra("extra_data", paths.get(0));
            startActivityForResult(intent, REQUEST_CLIP);
        } else {
            EventBus.getDefault().post(new PicPathEvent(paths, pageType));
            finish();
        }
    }

    /**
     * 第一格是拍照入口，之后是相册图片
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Item 0 has no path; higher positions map to images[position - 1].
            return position == 0 ? null : images.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pick_image, parent, false);
            }
            // 正方形格子
            if (gridView.getColumnWidth() > 0) {
                // Applied only once the grid has computed its column width; before that, cells
                // keep their inflated height.
                convertView.getLayoutParams().height = gridView.getColumnWidth();
            }
            ImageView imageIv = (ImageView) convertView.findViewById(R.id.pick_item_iv);
            ImageView checkIv = (ImageView) convertView.findViewById(R.id.pick_item_check_iv);
            TextView cameraTv = (TextView) convertView.findViewById(R.id.pick_item_camera_tv);
            if (position == 0) {
                cameraTv.setVisibility(View.VISIBLE);
                imageIv.setVisibility(View.GONE);
                checkIv.setVisibility(View.GONE);
            } else {
                String path = images.get(position - 1);
                cameraTv.setVisibility(View.GONE);
                imageIv.setVisibility(View.VISIBLE);
                checkIv.setVisibility(View.VISIBLE);
                imageLoader.displayImage("file://" + path, imageIv);
                // The check mark is recomputed on every bind, so notifyDataSetChanged after a
                // toggle redraws it.
                checkIv.setImageResource(selected.contains(path)
                        ? android.R.drawable.checkbox_on_background
                        : android.R.drawable.checkbox_off_background);
            }
            return convertView;
        }
    }
}
