/*
 * Confirmation screen shown after an audit submission, offering to go back or to fill the form in
 * again. afterBindView only calls initView, which reads the optional "fromStart" flag and sets the
 * title from a string resource. It also registers this activity as click listener for the back
 * icon and the rewrite button, and onClick then routes by view id.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.maintenanceengineer.R;

public class InAuthenticationActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.tv_titleBar_right)
    TextView tvTitleBarRight;
    @Bind(R.id.rewrite_btn)
    TextView rewriteBtn;
    private boolean fromStart  = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_in_authentication;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        if(getIntent()!=null){
            fromStart  = getIntent().getBooleanExtra("fromStart", false);
        }
        topTitle.setText(getString(R.string.auditing_submit_success_title));
        leftBackIv.setOnClickListener(this);
        rewriteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rewrite_btn:
                Intent intent = new Intent(mContext,AuditingActivity.class);

                // AuditingActivity is started with "reWrite" set to true, and this screen is
                // finished so Back from there does not return here.
                intent.putExtra("reWrite",true);
                startActivity(intent);
                finish();
                break;
            case R.id.left_back_iv:
                finish();
                break;

        }
    }
}
