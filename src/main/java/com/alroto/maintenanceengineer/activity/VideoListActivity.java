/*
 * Shows the videos on the device grouped by month and lets the user record a new one. Once the
 * storage-read check passes, a worker thread collects the video list into a shared field and
 * signals a main-thread handler. The handler sorts the list, builds one group per month and only
 * then binds the views and adapter. The record button checks four runtime permissions before
 * opening the camera screen, and a recorded video's path returned in the activity result is
 * forwarded to VideoPreviewActivity.
 */
package com.alroto.maintenanceengineer.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.bean.VideoInfo;
import com.alroto.base.recordVideo.MaterialCamera;
import com.alroto.base.util.FileUtil;
import com.alroto.base.util.SortComparator;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.VideoListAdapter;
import com.alroto.maintenanceengineer.bean.VideoListItemBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地视频列表界面，可录制新视频
 */

public class VideoListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.video_lv)
    ListView videoLv;
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.recordBtn)
    Button recordBtn;
    /**
     * Created in initData on the main thread, so its messages run setData there; it must exist
     * before the worker thread starts.
     */
    private MyHandler handler;
    private MyThread thread;
    /**
     * Month groups built by setMonthData and shown by the adapter; each group holds the videos
     * that share its month.
     */
    private List<VideoListItemBean> datas = new ArrayList<>();
    private VideoListAdapter adapter;
    /**
     * Request code passed to the camera screen and matched in onActivityResult.
     */
    private static final int CAMERA_RQ = 8099;
    private static final int CHECK_PERMISSION = 8001;
    /**
     * Written by the worker thread and read by setData only after the handler message has arrived.
     */
    private ArrayList<VideoInfo> videoInfos = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
        // The dialog stays up until setData runs; if read permission is not yet granted, the list
        // loads from onRequestPermissionsResult instead.
        showProgressDialog();
        handler = new MyHandler(this);
        if (Util.checkReadStoragePermissions(getApplicationContext(), this)) {
            getVideoList();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled: on grant the scan starts, and on denial a toast explains
        // the permission and the screen closes.
        if (requestCode == 0) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getVideoList();
            } else {
                Toast.makeText(this, R.string.open_READ_EXTERNAL_STORAGE, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void getVideoList() {
        thread = new MyThread();
        thread.start();
    }

    private void setData() {
        dissmissProgressDialog();
        // Any exception while sorting, grouping or binding is only logged, which leaves the list
        // unbound.
        try {
            SortComparator sortComparator = new SortComparator();
            // Sorting must come first, because setMonthData opens a new group only when a month
            // compares lower than the previous video's month.
            Collections.sort(videoInfos, sortComparator);
            setMonthData(videoInfos);
            initView();
        } catch (Exception e) {
            Log.i("VideoListActivity", e.toString());
        }
    }

    /**
     * Builds groups in two passes. The first adds a group for the first video and for each later
     * video whose month compares lower than its predecessor's. The second puts every video into
     * the group whose date equals its month. For example, months X, X, W with W lower than X give
     * groups X and W, holding two videos and one.
     */
    private void setMonthData(ArrayList<VideoInfo> pics) {
        for (int i = 0; i < pics.size(); i++) {
            VideoListItemBean videoListItemBean = new VideoListItemBean();
            VideoInfo p = pics.get(i);
            if (i == 0) {
                videoListItemBean.setDate(p.getMonth());
                ArrayList<VideoInfo> list = new ArrayList<>();
                videoListItemBean.setVideoInfos(list);
                datas.add(videoListItemBean);
            } else if (p.getMonth().compareTo(pics.get(i - 1).getMonth()) < 0) {
                videoListItemBean.setDate(p.getMonth());
                ArrayList<VideoInfo> list = new ArrayList<>();
                videoListItemBean.setVideoInfos(list);
                datas.add(videoListItemBean);
            }
        }
        for (VideoListItemBean v : datas) {
            for (VideoInfo p : pics) {
                if (v.getDate().equals(p.getMonth())) {
                    v.getVideoInfos().add(p);
                }
            }
        }
    }

    private void initView() {
        topTitle.setText(getString(R.string.upload_video_title));
        leftBackIv.setOnClickListener(this);
        // The adapter is created only after the groups exist, so it sees the filled list.
        adapter = new VideoListAdapter(this, datas);
        videoLv.setAdapter(adapter);

        recordBtn.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // Recycles each video's thumbnail bitmap, skipping any that is null.
        for (VideoListItemBean v : datas) {
            ArrayList<VideoInfo> lists = v.getVideoInfos();
            for (VideoInfo info : lists) {
                if (info.getThumImage() != null) {
                    info.getThumImage().recycle();
                }
            }
        }
        super.onDestroy();
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a message is pending, and a
         * message that arrives after that is dropped.
         */
        private final WeakReference<VideoListActivity> mActivity;

        public MyHandler(VideoListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                mActivity.get().setData();
                super.handleMessage(msg);
            }
        }
    }

    /**
     * A non-static inner thread, so it can fill videoInfos and use this activity's handler.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Gives the worker thread a looper before the scan runs.
            Looper.prepare();
            videoInfos.addAll(Util.getVideoList(getApplicationContext()));
            // The message carries no data; its arrival alone makes the handler call setData on the
            // main thread.
            handler.sendEmptyMessage(0);
            interrupt();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
            case R.id.recordBtn:
                // Recording needs all four permissions. If any is missing, all four are requested
                // together under CHECK_PERMISSION, and nothing starts recording until the button
                // is tapped again.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED) {
                    startRecordVideo();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO},
                            CHECK_PERMISSION);
                }
                break;
        }
    }

    public void startRecordVideo() {
        String path = FileUtil.getAppExternalStorageDirectory(mContext);
        // Recordings go to a MaterialCamera folder under the app's external storage directory,
        // created if it is absent.
        File saveDir = new File(path, "MaterialCamera");
        saveDir.mkdirs();
        // Opens the recording screen for a result under CAMERA_RQ, with the front camera first,
        // retry allowed and no auto-submit, so the user confirms with the mcam_use_video label.
        new MaterialCamera(this)
                .saveDir(saveDir)
                .showPortraitWarning(true)
                .allowRetry(true)
                .defaultToFrontFacing(true)
                .allowRetry(true)
                .autoSubmit(false)
                .labelConfirm(R.string.mcam_use_video)
                .start(CAMERA_RQ,false);
        // This screen closes as soon as the camera screen is launched.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled. For CAMERA_RQ, a non-empty videoUrl extra is passed
        // on to VideoPreviewActivity, and then this screen closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_RQ:
                    String path = null;
                    try {
                        path = data.getStringExtra("videoUrl");
                        Log.e("lzf_video", path);
                        if (!TextUtils.isEmpty(path)) {
                            Intent i = new Intent(this, VideoPreviewActivity.class);
                            i.putExtra("videoUrl", path);
                            startActivity(i);
                            finish();
                        }
                    } catch (Exception e) {
                    }
                    // Any exception while reading the result is swallowed, so a result without
                    // usable data does nothing.
                    break;
            }
        }
    }
}
