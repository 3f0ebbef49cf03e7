/*
 * Shows one recorded or picked video file full-screen and lets the user play it, discard it and
 * record again, or pass it on to the course editor. onCreate binds the views, then initData reads
 * the path and flags from the launching intent and builds a thumbnail. Only after that does
 * initView hand the path to the player, so fileStr must be set first. The isNative flag decides
 * which action buttons show, whether playback starts at once, and what the too-large dialog
 * offers. Recording goes through MaterialCamera with request code CAMERA_RQ, and its result
 * relaunches this same screen with the new path.
 */
package com.alroto.maintenanceengineer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alroto.base.bean.VideoInfo;
import com.alroto.base.recordVideo.MaterialCamera;
import com.alroto.base.util.FileUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;

import fm.jiecao.jcvideoplayer_lib.JCStateChangeInterface;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener, JCStateChangeInterface {
    /**
     * Request code passed to the camera in startRecordVideo. onActivityResult matches results
     * against it.
     */
    private static final int CAMERA_RQ = 8099;
    /**
     * Request code checked in onRequestPermissionsResult, where all four grants are required
     * before recording starts.
     */
    private static final int CHECK_PERMISSION = 8001;
    private String fileStr;
    /**
     * Flipped by each tap on the video button and used to choose between startPlay and clicking
     * the player's start button again.
     */
    private boolean isPlay = false;
    /**
     * True when the intent's isNative extra is set. It selects save1 over the record buttons,
     * autoplay, and the dialog's confirm action.
     */
    private boolean isNative = false;
    /**
     * Built in initData, shown in the player's thumb view, and recycled in onDestroy.
     */
    private Bitmap thumbnail;
    @Bind(R.id.jc_player_container)
    JCVideoPlayerStandard jcPlayer;
    @Bind(R.id.top_back_iv)
    ImageView topBackIv;
    @Bind(R.id.delete)
    TextView delete;
    @Bind(R.id.video)
    ImageView video;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.save1)
    TextView save1;
    @Bind(R.id.controlsFrame)
    RelativeLayout controlsFrame;
    @Bind(R.id.record_select_layout)
    RelativeLayout recordSelectLayout;
    /**
     * When passed in, its data path replaces the videoUrl extra. On save it is rebuilt from
     * fileStr.
     */
    private VideoInfo videoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            fileStr = getIntent().getStringExtra("videoUrl");
            isNative = getIntent().getBooleanExtra("isNative", false);
            if (!TextUtils.isEmpty(fileStr)) {
                fileStr = fileStr.substring(7);
            }
            videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
            // A VideoInfo extra takes priority: its data path overrides whatever came from
            // videoUrl.
            if (videoInfo != null) {
                fileStr = videoInfo.getData();
                thumbnail = getVideoThumbnail(fileStr, 400, 400);
            } else if (!TextUtils.isEmpty(fileStr)) {
                // onCreate already runs on the UI thread, so runOnUiThread runs this Runnable
                // immediately. The thumbnail is therefore set before initView reads it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbnail = getVideoThumbnail(fileStr, 400, 400);
                    }
                });
            }
            // Local files show only save1. Recordings show the delete, video and save row instead.
            if (isNative) {
                recordSelectLayout.setVisibility(View.GONE);
                save1.setVisibility(View.VISIBLE);
            } else {
                recordSelectLayout.setVisibility(View.VISIBLE);
                save1.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 获取缩略图
     *
     * @param videoPath 视频的路径
     * @param width     指定输出视频缩略图的宽度
     * @param height    指定输出视频缩略图的高度度
     * @return 指定大小的视频缩略图
     */
    public Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.MINI_KIND);
        // Scales and center-crops the MINI_KIND frame to width by height, which is 400 by 400 at
        // both call sites.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        return bitmap;
    }

    private void initView() {
        jcPlayer.widthRatio = 0;
        jcPlayer.heightRatio = 0;
        // Hides the player's own full-screen toggle because the player is set up in full-screen
        // mode below.
        jcPlayer.fullscreenButton.setVisibility(View.INVISIBLE);
        jcPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (thumbnail != null) {
            jcPlayer.thumbImageView.setImageBitmap(thumbnail);
        }
        jcPlayer.setUp("file://" + fileStr, JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN);
        jcPlayer.setJCStateChangeInterface(this);
        // Local picks start playing at once. Recordings wait for a tap on the video button.
        if(isNative){
            jcPlayer.startButton.performClick();
        }
        topBackIv.setOnClickListener(this);
        delete.setOnClickListener(this);
        save.setOnClickListener(this);
        video.setOnClickListener(this);
        save1.setOnClickListener(this);
    }

    // 开始播放
    private void startPlay() {
        // Does nothing without a path. Otherwise it sets seekToInAdvance to 1, hides the battery
        // and time bar and the full-screen button, re-applies the thumbnail, then starts playback
        // by simulating a click on the player's start button.
        if (!TextUtils.isEmpty(fileStr)) {
            jcPlayer.seekToInAdvance = 1;
            jcPlayer.batteryTimeLayout.setVisibility(View.GONE);
            jcPlayer.fullscreenButton.setVisibility(View.INVISIBLE);
            if (thumbnail != null) {
                jcPlayer.thumbImageView.setImageBitmap(thumbnail);
            }
            jcPlayer.startButton.performClick();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 页面恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 页面暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Releases the player whenever the screen leaves the foreground, so playback does not
        // continue behind another activity.
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_iv:
                finish();
                break;
            case R.id.delete:
                // Discards the current file, opens the camera for a new take, and closes this
                // screen.
                FileUtil.deleteFileOrDirectory(fileStr);
                startRecordVideo();
                finish();
                break;
            case R.id.video:
                // The selected state set here is also overwritten by onStateChange whenever the
                // player reports a state.
                video.setSelected(!video.isSelected());
                // The first tap, with isPlay false, runs startPlay. Each later tap clicks the
                // player's start button again.
                if (isPlay){
                    jcPlayer.startButton.performClick();
                }else {
                    startPlay();
                }
                isPlay = !isPlay;
                break;
            case R.id.save:
            case R.id.save1:
                // Files over 80 MB get the size dialog. Otherwise the code rebuilds VideoInfo from
                // the current path, opens EditVideoCourseActivity with it, and closes this screen.
                if (checkVideoSizeIsTooLarge()) {
                    showSizeNotifyDialog();
                } else {
                    Intent intent = new Intent(this, EditVideoCourseActivity.class);
                    videoInfo = Util.getVideoInfo(getApplicationContext(), fileStr);
                    intent.putExtra("videoInfo", videoInfo);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 视频大小是否超过80M
     */
    private boolean checkVideoSizeIsTooLarge() {
        // size stays 0 if reading it throws, so a failed read counts as not too large.
        long size = 0;
        try {
            size = FileUtil.getFileSize(new File(fileStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 83886080 is 80 × 1024 × 1024 bytes. A file of exactly that size still passes.
        return size > 83886080L;
    }


    private void showSizeNotifyDialog() {
        final Dialog alertDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.video_no_wifi_dialog, null);
        TextView tipTv = (TextView) view.findViewById(R.id.tip_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.tip_content_tv);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        TextView ensureBtn = (TextView) view.findViewById(R.id.ensure_btn);
        tipTv.setText(getString(R.string.video_size_large));
        contentTv.setText(getString(R.string.video_size_tip));
        cancelBtn.setText(getString(R.string.course_cancel));
        cancelBtn.setTextColor(getResources().getColor(R.color.register_tip_ok_color));
        // The confirm label follows the source: picking another video for local files, recording
        // again for recordings.
        if (isNative){
            ensureBtn.setText(getString(R.string.goto_select_video));
        }else {
            ensureBtn.setText(getString(R.string.record_again));
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local files go back to VideoListActivity. Recordings are deleted and the camera
                // reopens, mirroring the delete button. Both paths close this screen.
                if (isNative){
                    Intent intent = new Intent(VideoPreviewActivity.this, VideoListActivity.class);
                    startActivity(intent);
                    alertDialog.dismiss();
                    finish();
                }else {
                    FileUtil.deleteFileOrDirectory(fileStr);
                    startRecordVideo();
                    alertDialog.dismiss();
                    finish();
                }
            }
        });

        alertDialog.setContentView(view);
        // A tap outside the dialog does not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    @Override
    protected void onDestroy() {
        // Recycling frees the bitmap's pixel memory, and nulling the field keeps the recycled
        // bitmap from being reused.
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and any exception inside the CAMERA_RQ branch is
        // swallowed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_RQ:
                    try {
                        String filePath = data.getStringExtra("videoUrl");
                        Log.e("lzf_video", filePath);
                        if (!TextUtils.isEmpty(filePath)) {
                            Intent intent = new Intent(this, VideoPreviewActivity.class);
                            // The new preview gets no isNative extra, so it opens in recording
                            // mode. Its path goes through the seven-character strip in initData.
                            intent.putExtra("videoUrl", filePath);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts recording only when the CHECK_PERMISSION request returns exactly four results,
        // all granted.
        if (requestCode == CHECK_PERMISSION
                && grantResults.length == 4 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                grantResults[3] == PackageManager.PERMISSION_GRANTED) {
            startRecordVideo();
        }
    }

    public void startRecordVideo() {
        String path = FileUtil.getAppExternalStorageDirectory(this);
        // Recordings go in a MaterialCamera folder under the app's external storage directory.
        // mkdirs leaves an existing folder as it is.
        File saveDir = new File(path, "MaterialCamera");
        saveDir.mkdirs();
        // Front camera by default, portrait warning shown, retry allowed, no auto-submit, and a
        // confirm button labeled mcam_use_video.
        MaterialCamera cameraIntent = new MaterialCamera(this)
                .saveDir(saveDir)
                .showPortraitWarning(true)
                .allowRetry(true)
                .defaultToFrontFacing(true)
                .allowRetry(true)
                .autoSubmit(false)
                .labelConfirm(R.string.mcam_use_video);
        // Uses CAMERA_RQ so onActivityResult picks up the recorded path.
        cameraIntent.start(CAMERA_RQ, false);
    }

    @Override
    public void onStateChange(int state) {
        // Keeps the video button in step with the player: unselected when paused, selected in
        // every other state.
        if (state == JCVideoPlayerStandard.PAUSE) {
            video.setSelected(false);
        } else {
            video.setSelected(true);
        }
    }
}
