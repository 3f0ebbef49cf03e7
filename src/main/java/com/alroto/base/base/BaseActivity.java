/*
 * Base screen that loads the subclass layout, binds its views, prepares a fragment manager and a
 * spinner dialog, then hands control to afterBindView. Back presses go first to the fragment
 * registered through setSelectedFragment. The activity registers itself with the application
 * instance on create and unregisters on destroy.
 */
package com.alroto.base.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.alroto.base.baseInterface.ActivityIml;
import com.alroto.base.baseInterface.BackHandledInterface;

import butterknife.ButterKnife;

/**
 * Activity基类：加载布局、绑定控件后调用afterBindView
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityIml, BackHandledInterface {
    protected Context mContext;
    protected FragmentManager fragmentManager;
    // 当前选中的Fragment，返回键先交给它处理
    private BaseFragment mSelectedFragment;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and removed again in onDestroy, so the two calls stay
        // paired for every instance.
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        setContentView(getLayoutId());
        // Must follow setContentView, since ButterKnife looks up the views in the content that was
        // just set.
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Called last so the subclass finds its bound views, fragmentManager and the dialog
        // already in place.
        afterBindView(savedInstanceState);
    }

    @Override
    public void setSelectedFragment(BaseFragment backHandledFragment) {
        mSelectedFragment = backHandledFragment;
    }

    @Override
    public void onBackPressed() {
        // A null fragment, or one whose onBackPressed returns false, falls through to the default
        // back behaviour; true means the fragment consumed the press.
        if (mSelectedFragment == null || !mSelectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    //Loading加载框
    public void showProgressDialog() {
        // Any exception from show is dropped, so callers never see a failure, and the isShowing
        // check makes a repeated call do nothing.
        try {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dissmissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity finishes tearing down, then unregisters from the
        // application.
        dissmissProgressDialog();
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
