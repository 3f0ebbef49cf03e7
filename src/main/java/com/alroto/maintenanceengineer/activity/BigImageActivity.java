/*
 * Shows one local image full-size with a delete action in the title bar. The file path arrives as
 * the EXTRA_IMAGE_URLS string extra, is kept in imageUrl and is loaded through LoaderNativeImage.
 * The right icon posts a DeletePicEvent carrying that same path on the default EventBus and closes
 * the page, leaving removal to whatever subscribes to the event; the left arrow only closes the
 * page.
 */
package com.alroto.maintenanceengineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.LoaderNativeImage;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.event.DeletePicEvent;

import org.greenrobot.eventbus.EventBus;

public class BigImageActivity extends BaseActivity {


    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private ImageView iv_titleBar_left;
    private TextView tv_titleBar_title;
    private ImageView iv_titleBar_right;
    private String imageUrl;
    private ImageView imageView;
    private LoaderNativeImage bigImageLoader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        bigImageLoader = new LoaderNativeImage(this);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URLS);
        iv_titleBar_left = (ImageView) findViewById(R.id.left_back_iv);
        iv_titleBar_left.setVisibility(View.VISIBLE);
        tv_titleBar_title= (TextView) findViewById(R.id.top_title);
        tv_titleBar_title.setVisibility(View.VISIBLE);
        tv_titleBar_title.setText("图片");
        iv_titleBar_right = (ImageView) findViewById(R.id.iv_titleBar_right);
        iv_titleBar_right.setVisibility(View.VISIBLE);
        iv_titleBar_right.setImageResource(R.mipmap.course_del_ic);
        iv_titleBar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon only posts the path and closes; the image file itself is not
                // touched here.
                EventBus.getDefault().post(new DeletePicEvent(imageUrl));
                finish();
            }
        });

        iv_titleBar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageView = (ImageView) findViewById(R.id.imageView);
        bigImageLoader.displayImage("file://" + imageUrl, imageView);

    }



}
