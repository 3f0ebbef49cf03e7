/*
 * Runs the main bottom bar, where three tabs show HomeFragment, SpecialFragment or CenterFragment
 * in one container. Each fragment is added once with a tag and after that is only shown or hidden,
 * so it keeps its state. mPosition holds the active tab, and every switch sets it, calls
 * showPosition to repaint the bar, then calls setViewPagerItem to swap fragments. On start the
 * activity posts an AppUpdateEvent to itself and runs the update check when read-storage
 * permission is reported; a refused permission closes it. Back must be pressed twice within 2000
 * ms to leave.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.CommonUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.event.AddVideoEvent;
import com.alroto.maintenanceengineer.fragment.CenterFragment;
import com.alroto.maintenanceengineer.fragment.HomeFragment;
import com.alroto.maintenanceengineer.fragment.SpecialFragment;
import com.alroto.maintenanceengineer.update.AppUpdateEvent;
import com.alroto.maintenanceengineer.update.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivityNew extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.home_iv)
    ImageView homeIv;
    @Bind(R.id.home_tv)
    TextView homeTv;
    @Bind(R.id.category_iv)
    ImageView categoryIv;
    @Bind(R.id.category_tv)
    TextView categoryTv;
    @Bind(R.id.my_iv)
    ImageView myIv;
    @Bind(R.id.my_tv)
    TextView myTv;

    @Bind(R.id.container)
    FrameLayout container;

    /**
     * 0 is home, 1 is the category tab showing SpecialFragment and 2 is center, matching the cases
     * in showPosition and setViewPagerItem.
     */
    private int mPosition = 0;// Fragment位置
    private HomeFragment homeFragment;
    private SpecialFragment specialFragment;
    private CenterFragment centerFragment;

    /**
     * Time of the last back press that only showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long mExitTime = 0;

    @Override
    public int getLayoutId() {

        return R.layout.activity_main_new;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registration must come before initData posts AppUpdateEvent: with MAIN mode and the post
        // made on the main thread, EventBus delivers at once, so a later registration would miss
        // it.
        EventBus.getDefault().register(this);
        // After a recreation the restored tabs are found by their tags and reused, not added again.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        specialFragment = (SpecialFragment) fragmentManager.findFragmentByTag("special");
        centerFragment = (CenterFragment) fragmentManager.findFragmentByTag("center");
        initUI();
        initData();
    }

    private void initUI() {
        showPosition();
        // Shows the home tab at start because mPosition begins at 0.
        setViewPagerItem(mPosition);
        homeIv.setOnClickListener(this);
        homeTv.setOnClickListener(this);
        categoryTv.setOnClickListener(this);
        categoryIv.setOnClickListener(this);
        myIv.setOnClickListener(this);
        myTv.setOnClickListener(this);
    }

    private void initData() {
        EventBus.getDefault().post(new AppUpdateEvent());
    }

    /**
     * Switches tabs from outside with the same steps as a tab tap. A position outside 0 to 2
     * changes mPosition but neither the highlight nor the fragment.
     */
    public void outSetShowItem(int position) {
        mPosition = position;
        showPosition();
        setViewPagerItem(mPosition);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_iv:
            case R.id.my_tv:
                mPosition = 2;
                showPosition();
                setViewPagerItem(mPosition);
                break;
            case R.id.home_iv:
            case R.id.home_tv:
                mPosition = 0;
                showPosition();
                setViewPagerItem(mPosition);
                break;
            case R.id.category_iv:
            case R.id.category_tv:
                mPosition = 1;
                showPosition();
                setViewPagerItem(mPosition);
                break;
        }
    }

    /**
     * Adds the chosen fragment on first use, hides the other two if they exist, then shows it and
     * commits; any value other than 0, 1 or 2 commits nothing.
     */
    public void setViewPagerItem(int item) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (item) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.container, homeFragment, "home");
                }
                if (specialFragment != null) {
                    transaction.hide(specialFragment);
                }
                if (centerFragment != null) {
                    transaction.hide(centerFragment);
                }
                transaction.show(homeFragment);
                transaction.commit();
                break;
            case 1:
                if (specialFragment == null) {
                    specialFragment = new SpecialFragment();
                    transaction.add(R.id.container, specialFragment, "special");
                }
                if (homeFragment != null) {
                    transaction.hide(homeFragment);
                }
                if (centerFragment != null) {
                    transaction.hide(centerFragment);
                }
                transaction.show(specialFragment);
                transaction.commit();
                break;
            case 2:
                if (centerFragment == null) {
                    centerFragment = new CenterFragment();
                    transaction.add(R.id.container, centerFragment, "center");
                }
                if (homeFragment != null) {
                    transaction.hide(homeFragment);
                }
                if (specialFragment != null) {
                    transaction.hide(specialFragment);
                }
                transaction.show(centerFragment);
                transaction.commit();
                break;
        }
    }

    /**
     * Selects exactly one icon and gives its label home_bottom_select_color, painting the other
     * two labels gray.
     */
    private void showPosition() {
        switch (mPosition) {
            case 0:
                homeIv.setSelected(true);
                homeTv.setTextColor(getResources().getColor(R.color.home_bottom_select_color));
                categoryIv.setSelected(false);
                categoryTv.setTextColor(getResources().getColor(R.color.gray_color888));
                myIv.setSelected(false);
                myTv.setTextColor(getResources().getColor(R.color.gray_color888));
                break;
            case 1:
                homeIv.setSelected(false);
                homeTv.setTextColor(getResources().getColor(R.color.gray_color888));
                categoryIv.setSelected(true);
                categoryTv.setTextColor(getResources().getColor(R.color.home_bottom_select_color));
                myIv.setSelected(false);
                myTv.setTextColor(getResources().getColor(R.color.gray_color888));
                break;
            case 2:
                homeIv.setSelected(false);
                homeTv.setTextColor(getResources().getColor(R.color.gray_color888));
                categoryIv.setSelected(false);
                categoryTv.setTextColor(getResources().getColor(R.color.gray_color888));
                myIv.setSelected(true);
                myTv.setTextColor(getResources().getColor(R.color.home_bottom_select_color));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time t is more than 2000 ms past mExitTime 0, so the hint
        // shows and t is stored. A second press at t+1500 finishes the activity, while one at
        // t+2500 shows the hint again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtil.show(this, "再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterBindView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdate(AppUpdateEvent event) {
        if (CommonUtil.checkReadStoragePermissions(this, this)) {
            UpdateManager.getInstance(this).checkUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddVideoEvent event) {
        // Instead of switching tabs here, this opens CourseManageActivity with the extra postion
        // set to 4.
        Intent intent = new Intent(this, CourseManageActivity.class);
        intent.putExtra("postion", 4);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code is handled the same way, and only the first result is read. A grant
        // starts the update check, while a denial or an empty result shows a toast and closes the
        // activity.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            UpdateManager.getInstance(this).checkUpdate();
        } else {
            ToastUtil.show(this, R.string.open_READ_EXTERNAL_STORAGE);
            finish();
        }
    }
}
