/*
 * Lets the user pick a cover image for a local video passed in the intent. Ten frames are pulled
 * from the video up front into one bitmap list, which the preview, the horizontal strip adapter
 * and the confirm handler all share. Tapping a strip item previews that frame and marks it
 * selected in the adapter. Confirming saves the selected frame as a PNG, posts its path on the
 * EventBus and closes the screen, and the frames are recycled when the activity is destroyed.
 */
package com.alroto.maintenanceengineer.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.bean.VideoInfo;
import com.alroto.base.util.FileUtil;
import com.alroto.base.view.HorizontalListView;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.HorizontalListViewAdapter;
import com.alroto.maintenanceengineer.event.PicPathEvent;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoCoverActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.image_preview)
    ImageView imagePreview;
    @Bind(R.id.img_lv)
    HorizontalListView imgLv;
    @Bind(R.id.ensure_btn)
    TextView ensureBtn;
    private VideoInfo videoInfo;
    /**
     * Filled once by getPicture and handed to the adapter by reference, so the strip shows exactly
     * these frames; it stays empty when the video file does not exist.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    HorizontalListViewAdapter hListViewAdapter;
    private String fileType = ".png";


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_cover;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Frames must be extracted before initView builds the adapter and previews the first one.
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
            getPicture();
        }
    }

    private void initView() {
        topTitle.setText(getString(R.string.video_cover_title));
        hListViewAdapter = new HorizontalListViewAdapter(mContext, bitmaps);
        imgLv.setAdapter(hListViewAdapter);
        // With no frames the preview simply stays blank.
        if (bitmaps != null && bitmaps.size() > 0) {
            imagePreview.setImageBitmap(bitmaps.get(0));
        }
        imgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // The selection is kept in the adapter, and the confirm handler reads it back with
                // getSelectIndex.
                imagePreview.setImageBitmap(bitmaps.get(position));
                hListViewAdapter.setSelectIndex(position);
                hListViewAdapter.notifyDataSetChanged();
            }
        });

        leftBackIv.setOnClickListener(this);
        ensureBtn.setOnClickListener(this);
    }

    /**
     * 从视频中均匀提取10帧作为封面候选
     */
    public void getPicture() {
        String path = videoInfo.getData();
        Log.v("Tony", "Path:" + path);

        File file = new File(path);
        if (file.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Log.v("Tony", "Time:" + time);
            // The duration is in milliseconds. With 5000 the loop asks for frames at 500, 1000, up
            // to 5000 ms, one every tenth of the video, ending at its last moment rather than at
            // its start.
            long len = Long.parseLong(time);
            for (int i = 1; i < 11; i++) {
                long start = (i * len) / 10;
                // getFrameAtTime takes microseconds, hence the factor of 1000; CLOSEST_SYNC
                // returns the nearest sync frame, and whatever comes back, null included, is added
                // to the list.
                Bitmap bitmap = retriever.getFrameAtTime(start * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                bitmaps.add(bitmap);
            }
        } else {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        recycle();
        super.onDestroy();
    }

    /**
     * Recycles each non-null frame, then empties the list; since the adapter shares this list, it
     * has nothing left to draw afterwards.
     */
    private void recycle() {
        for (Bitmap b : bitmaps) {
            if (b != null) {
                b.recycle();
            }
        }
        System.gc();
        bitmaps.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
            case R.id.ensure_btn:
                // No frames (the video file is missing): there is nothing to confirm.
                if (bitmaps.isEmpty()) break;
                // The adapter's selected index points into the same list shown in the strip.
                Bitmap pic = bitmaps.get(hListViewAdapter.getSelectIndex());
                String path = FileUtil.getAppExternalStorageDirectory(mContext);
                // The file is named with the current time in milliseconds, uses fileType as its
                // extension and goes into the app's external storage directory.
                String picpath = FileUtil.saveBitmap(path,
                        System.currentTimeMillis() + "",
                        fileType,
                        pic);
                ArrayList<String> picklist = new ArrayList<>();
                // A null or empty path from saveBitmap leaves the list empty, but the event is
                // still posted.
                if(!TextUtils.isEmpty(picpath)){
                    picklist.add(picpath);
                }

                EventBus.getDefault().post(new PicPathEvent(picklist,"EditVideoCourseActivity"));
                finish();
                break;
        }
    }
}
