/*
 * Shows a static screen with a back arrow, a fixed title and two tip texts with colored parts.
 * Everything is set once in initView, reached through afterBindView. initView reads the bound view
 * fields, so those fields must be set before it runs.
 */
package com.alroto.maintenanceengineer.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.maintenanceengineer.R;

public class ShowWebSiteActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.tip1_tv)
    TextView tip1Tv;
    @Bind(R.id.tip2_tv)
    TextView tip2Tv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_website;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        topTitle.setText(R.string.show_website_title);
        leftBackIv.setOnClickListener(this);
        String text_tip1 = getString(R.string.show_website_tip1);
        SpannableString tip1 = new SpannableString(text_tip1);
        // The whole tip is painted gray first. From index 18 to the end, the blue span covers the
        // same characters and, being added later, is drawn over the gray. The string must be at
        // least 18 characters long, or setSpan throws IndexOutOfBoundsException.
        tip1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color2)), 0, text_tip1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_dark_blue)), 18, text_tip1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip1Tv.setText(tip1);

        String tip2String = getString(R.string.show_website_tip2);
        SpannableString tip2 = new SpannableString(tip2String);
        int color = getResources().getColor(R.color.btn_dark_blue);
        // Only characters 15 to 18 turn blue, and the rest keep the TextView's own color. The
        // string needs at least 19 characters. The INCLUSIVE flag would only matter if text were
        // inserted, which a SpannableString never allows.
        tip2.setSpan(new ForegroundColorSpan(color),15, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tip2Tv.setText(tip2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_iv:
                // The back arrow is the only clickable view here, so this case closes the screen.
                finish();
                break;
        }
    }
}
