/*
 * Shows the about page: it gives BaseActivity its layout id, and in afterBindView, where the @Bind
 * fields must already be filled, sets the title text, writes the application version from Util
 * into versionNumTv and makes the back arrow finish the activity.
 */
package com.alroto.maintenanceengineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;

/**
 * Description : 关于我们页面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.version_num_tv)
    TextView versionNumTv;
    @Bind(R.id.website_tv)
    TextView websiteTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        leftBackIv.setOnClickListener(this);
        topTitle.setText(getString(R.string.setting_about_us));
        versionNumTv.setText(Util.getApplicaionVersion(this));
    }

    @Override
    public void onClick(View view) {
        // The activity is registered as click listener only on the back arrow, so that is the one
        // id handled.
        switch (view.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
        }
    }
}
