/*
 * Lets the user move and zoom a local image inside a crop frame, then saves the framed part as a
 * JPEG and returns its path. afterBindView reads the file path from the "extra_data" extra and
 * gives the zoom view and the border overlay the same horizontal padding so they share one frame.
 * It then loads the file into the zoom view. Tapping the right title button clips the image,
 * writes the file and records its path in picklist. Any call to finish returns picklist with
 * result code RESULT_CLIP, so leaving by back also returns it, empty if nothing was cropped.
 */
package com.alroto.maintenanceengineer.activity;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.BitmapUtils;
import com.alroto.base.util.LoaderNativeImage;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.view.ClipImageBorderView;
import com.alroto.maintenanceengineer.view.ClipZoomImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 裁剪图片工具
 */
public class ClipImageActivity extends BaseActivity {
    @Bind(R.id.clip_zoomImageView)
    ClipZoomImageView clipZoomImageView;
    @Bind(R.id.clip_imageBorderView)
    ClipImageBorderView clipImageBorderView;
    private String imageUrl;
    @Bind(R.id.top_title)
    TextView mTitleText;
    @Bind(R.id.left_back_iv)
    ImageView ll_titleBar_left;
    @Bind(R.id.tv_titleBar_right)
    TextView tv_titleBar_right;
    private LoaderNativeImage loaderNativeImage;
    /**
     * 控件边框横向内边距
     */
    private int mHorizontalPadding = 20;
    /**
     * 存储图片信息容器
     */
    private ArrayList<String> picklist = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        mTitleText.setText("移动和缩放");
        tv_titleBar_right.setText("选择");
        tv_titleBar_right.setVisibility(View.VISIBLE);
        ll_titleBar_left.setVisibility(View.VISIBLE);
        // The back arrow injects a Back key event instead of calling finish directly, so it takes
        // the same path as the hardware key and still ends in the overridden finish.
        ll_titleBar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 模拟返回键
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Instrumentation.sendKeyDownUpSync cannot be called from the main
                            // thread, which is why it runs on a new thread. Any exception is only
                            // printed.
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        loaderNativeImage = new LoaderNativeImage(this);
        //设置边距大小
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mHorizontalPadding, getResources().getDisplayMetrics());
        // mHorizontalPadding now holds pixels after the dp conversion above: 20 dp at density 3.0
        // gives (int) 60.0 = 60 px. Both views get the same value so the border and the zoomed
        // image use one frame.
        clipZoomImageView.setHorizontalPadding(mHorizontalPadding);
        clipImageBorderView.setHorizontalPadding(mHorizontalPadding);
        //获取图片路径
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("extra_data");
        //加载图片
        loaderNativeImage = new LoaderNativeImage(this);
        loaderNativeImage.displayImage("file://" + imageUrl, clipZoomImageView);
    }

    /**
     * 获得裁剪图片,并保存到本地
     */
    @OnClick(R.id.tv_titleBar_right)
    void imageCallBack() {
        // The clipped bitmap is written under a name made unique by the current millisecond:
        // "temp", then the millisecond count, then ".jpg".
        Bitmap bitmap = clipZoomImageView.clip();
        File file = BitmapUtils.bitmapToFile(bitmap, "temp" + System.currentTimeMillis() + ".jpg");
        // Clearing first keeps exactly one path, the latest crop, even if this runs more than once
        // before the activity closes.
        picklist.clear();
        picklist.add(file.getAbsolutePath());
        //回收bitmap
        if (null != bitmap) {
            // Only the path is returned, so the bitmap's pixels are released once the file exists.
            // System.gc is only a hint to reclaim memory sooner.
            bitmap.recycle();
            System.gc();
        }
        // The overridden finish below carries picklist back to the caller.
        finish();
    }

    @Override
    public void finish() {
        // Runs on every finish, so the caller always receives "pick_data" and "isFinish" set to
        // true, with an empty list when no crop was made.
        Intent intent = new Intent();
        intent.putExtra("pick_data", picklist);
        intent.putExtra("isFinish", true);
        setResult(PickOrTakeImageActivity.RESULT_CLIP, intent);
        super.finish();
    }

}
