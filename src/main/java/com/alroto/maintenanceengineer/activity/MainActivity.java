/*
 * Runs the course screen's bottom bar, where two tabs swap CourseManageFragment and CenterFragment
 * in one container. A centre button fans three menu icons out with animations, and a second tap
 * folds them back. mPosition and flag are shared by onClick, setViewPagerItem and the two
 * animations, and flag stays true while the menu is folded. The menu icons open the website,
 * video-list or image-picker screens, and the video entry works only while the account has fewer
 * than five upload records. EventBus events, registered in afterBindView and dropped in onDestroy,
 * let other screens close this one, open the course editor or return to the course tab.
 */
package com.alroto.maintenanceengineer.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.constant.Constants;
import com.alroto.base.db.UploadTable;
import com.alroto.base.event.LogoutEvent;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.event.AddVideoEvent;
import com.alroto.maintenanceengineer.event.UploadImgEvent;
import com.alroto.maintenanceengineer.fragment.CenterFragment;
import com.alroto.maintenanceengineer.fragment.CourseManageFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class MainActivity extends BaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener {
    @Bind(R.id.add_course_iv)
    ImageView addCourseIv;
    @Bind(R.id.course_iv)
    ImageView courseIv;
    @Bind(R.id.course_tv)
    TextView courseTv;
    @Bind(R.id.my_iv)
    ImageView myIv;
    @Bind(R.id.my_tv)
    TextView myTv;
    @Bind(R.id.anim_layout)
    RelativeLayout animLayout;
    @Bind(R.id.container)
    FrameLayout container;

    /**
     * Takes 0 for the course tab, 1 for the centre button and 2 for the center tab; showPosition
     * repaints only for 0 and 2, so at 1 the last tab stays highlighted.
     */
    private int mPosition = 0;// Fragment位置

    /**
     * Each fragment field is filled either when its tab is first shown or from the tag lookup
     * after recreation; null means that fragment has not been added yet.
     */
    private CourseManageFragment courseManageFragment;
    private CenterFragment centerFragment;

    private List<Fragment> list = new ArrayList<>();
    /**
     * Menu icon ids in fan order: index 0 slides up-right, 1 straight up and 2 up-left, and imgs
     * holds the matching views in the same order.
     */
    private int[] res = {R.id.menu_show_website_iv, R.id.menu_add_video_iv, R.id.menu_add_course_iv};
    private List<ImageView> imgs = new ArrayList<>();
    /**
     * True while the menu is folded, so the next centre-button tap opens it; every open or close
     * flips it before the animation starts.
     */
    private boolean flag = true;

    @Override
    public int getLayoutId() {

        return R.layout.activity_main;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // After a recreation the restored tabs are found by their tags and reused, not added again.
        courseManageFragment = (CourseManageFragment) fragmentManager.findFragmentByTag("course");
        centerFragment = (CenterFragment) fragmentManager.findFragmentByTag("center");
        initView();
    }

    private void initView() {
        // Collects the menu icons in res order and routes their taps to onClick; both animations
        // index imgs by that order.
        for (int i = 0; i < res.length; i++) {
            ImageView imageview = (ImageView) findViewById(res[i]);
            imageview.setOnClickListener(this);
            imgs.add(imageview);
        }
        showPosition();
        addCourseIv.setOnClickListener(this);
        courseIv.setOnClickListener(this);
        courseTv.setOnClickListener(this);
        myIv.setOnClickListener(this);
        myTv.setOnClickListener(this);
        // Shows the course tab at start because mPosition begins at 0.
        setViewPagerItem(mPosition);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_course_iv:
                // Position 1 has no fragment: setViewPagerItem only toggles the menu here, and the
                // tab highlight stays as it was.
                mPosition = 1;
                showPosition();
                setViewPagerItem(mPosition);
                break;
            case R.id.course_iv:
            case R.id.course_tv:
                // If the menu is open and another position was active, it is folded before
                // switching. Example: after opening the menu, mPosition is 1 and flag is false, so
                // tapping the course tab closes the fan and then sets position 0.
                if (mPosition != 0 && !flag) {
                    flag = true;
                    closeAnim();
                }
                mPosition = 0;
                showPosition();
                setViewPagerItem(mPosition);
                break;
            case R.id.my_iv:
            case R.id.my_tv:
                if (mPosition != 2 && !flag) {
                    flag = true;
                    closeAnim();
                }
                mPosition = 2;
                showPosition();
                setViewPagerItem(mPosition);
                break;
            case R.id.menu_add_video_iv://上传视频
                // Continues only while fewer than five upload records exist for the account;
                // otherwise it shows a toast and opens nothing.
                if (checkVideoNum()) {
                    Intent videoIntent = new Intent(mContext, VideoListActivity.class);
                    startActivity(videoIntent);
                } else {
                    ToastUtil.show(mContext, "您有上传中的课程！");
                }
                break;
            case R.id.menu_add_course_iv://上传课程
                // The picker is allowed to return up to 9 images and gets isMain set to true.
                int surplus_pics = 9;
                Intent intent = new Intent(mContext, PickOrTakeImageNewActivity.class);
                intent.putExtra("pic_max", surplus_pics);// 最大照片个数
                intent.putExtra("isMain", true);
                startActivity(intent);
                break;
            case R.id.menu_show_website_iv:
                Intent websiteIntent = new Intent(mContext, ShowWebSiteActivity.class);
                startActivity(websiteIntent);
                break;
        }
    }

    /**
     * 检查视频上传情况
     */
    private boolean checkVideoNum() {
        // Loads the UploadTable rows stored for Constants.accountId. A null result or 0 to 4 rows
        // gives true, and 5 or more gives false; for example, four uploads in progress still allow
        // another video.
        List<UploadTable> data = DataSupport.where("accountId = ?", Constants.accountId).find(UploadTable.class);
        if (data == null || data.size() < 5) {
            return true;
        }
        return false;
    }

    /**
     * Shows the fragment for item in the single container, adding it with its tag the first time
     * and hiding the other one so both keep their state. Item 1 instead toggles the menu and
     * commits nothing, and any other value does nothing.
     */
    public void setViewPagerItem(int item) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (item) {
            case 0:
                // Added only once; later calls reuse the same instance and only show or hide it.
                if (courseManageFragment == null) {
                    courseManageFragment = new CourseManageFragment();
                    transaction.add(R.id.container, courseManageFragment, "course");
                }
                if (centerFragment != null) {
                    transaction.hide(centerFragment);
                }
                transaction.show(courseManageFragment);
                // AddVideoEvent also comes here while this screen is stopped with its state saved.
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                // A true flag means the menu is folded, so this tap opens it; otherwise the tap
                // folds it.
                if (flag) {
                    flag = false;
                    startAnim();
                } else {
                    flag = true;
                    closeAnim();
                }
                break;
            case 2:
                if (centerFragment == null) {
                    centerFragment = new CenterFragment();
                    transaction.add(R.id.container, centerFragment, "center");
                }
                if (courseManageFragment != null) {
                    transaction.hide(courseManageFragment);
                }
                transaction.show(centerFragment);
                transaction.commit();
                break;
        }
    }

    /**
     * Plays startAnim in reverse over 1000 ms: each icon slides from its fanned offset back to 0
     * and turns back from -180 degrees, while the centre button spins from 360 back to 0.
     */
    private void closeAnim() {
        float myroate = (float) (Math.PI / 4);

        for (int i = 0; i < res.length; i++) {

            // Uses angle (i+1)*π/4 on a 280 px horizontal radius, giving x≈198, 0 and -198 for
            // i=0, 1 and 2. The vertical radius is 200, or 230 for the middle icon, giving y≈141,
            // 230 and 141. These must equal startAnim's values, or the icons jump when the close
            // begins.
            float x = (float) (280 * Math.cos((i + 1) * myroate));
            float y = 0;
            if (i == 1) {

                y = (float) (230 * Math.sin((i + 1) * myroate));
            } else {
                y = (float) (200 * Math.sin((i + 1) * myroate));
            }

            // The offset is negated because upward is negative translationY on screen.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgs.get(i), "translationY", -y, 0);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(imgs.get(i), "translationX", x, 0);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(imgs.get(i), "rotation", -180f, 0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1, animator2, animator3);
            set.setDuration(1000);
            set.start();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(addCourseIv, "rotation", 360f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator);
        set.setDuration(1000);

        // The centre button ignores taps while it spins, so a second toggle cannot start during
        // this 1000 ms animation.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                addCourseIv.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                addCourseIv.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        set.start();

        // Waits the same 1000 ms as the slide before hiding the icons; hiding them sooner would
        // make them vanish mid-animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imgs.get(0).setVisibility(View.INVISIBLE);
                imgs.get(1).setVisibility(View.INVISIBLE);
                imgs.get(2).setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }

    /**
     * Makes the three icons visible, slides each from the centre to its fan offset and turns it to
     * -180 degrees over 1000 ms, while the centre button spins from 0 to 360.
     */
    private void startAnim() {

        float myroate = (float) (Math.PI / 4);
        for (int i = 0; i < res.length; i++) {
            // The icons must be made visible first, because closeAnim leaves them invisible.
            imgs.get(i).setVisibility(View.VISIBLE);

            float x = (float) (280 * Math.cos((i + 1) * myroate));
            float y = 0;
            if (i == 1) {
                y = (float) (230 * Math.sin((i + 1) * myroate));

            } else {
                y = (float) (200 * Math.sin((i + 1) * myroate));
            }

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgs.get(i), "translationY", 0, -y);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(imgs.get(i), "translationX", 0, x);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(imgs.get(i), "rotation", 0f, -180f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1, animator2, animator3);
            set.setDuration(1000);
            set.start();

        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(addCourseIv, "rotation", 0f, 360f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator);
        set.setDuration(1000);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                addCourseIv.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                addCourseIv.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        set.start();

        animLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the active tab's icon as selected and gives its label login_logo_txt_color, with the
     * other tab in bottom_tab_txt_color; position 1 matches no case and changes nothing.
     */
    private void showPosition() {
        switch (mPosition) {
            case 0:
                courseIv.setSelected(true);
                courseTv.setTextColor(getResources().getColor(R.color.login_logo_txt_color));
                myIv.setSelected(false);
                myTv.setTextColor(getResources().getColor(R.color.bottom_tab_txt_color));
                break;
            case 2:
                courseIv.setSelected(false);
                courseTv.setTextColor(getResources().getColor(R.color.bottom_tab_txt_color));
                myIv.setSelected(true);
                myTv.setTextColor(getResources().getColor(R.color.login_logo_txt_color));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadImgEvent event) {
        if (event.isMain()) {
            String picListStr = event.getPicListStr();
            Intent intent = new Intent(mContext, EditCourseActivity.class);
            intent.putExtra("picListStr", picListStr);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddVideoEvent event) {
        mPosition = 0;
        showPosition();
        setViewPagerItem(mPosition);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in afterBindView, so the bus stops delivering events to a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        showPosition();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
