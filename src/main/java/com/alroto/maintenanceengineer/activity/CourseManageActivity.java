/*
 * Shows a five-tab course management screen: a row of tab labels with underlines sits above a
 * ViewPager whose pages are the all, published, in-audit, draft and upload course fragments, in
 * that order. Tab clicks and the AddVideoEvent handler call showPosition and then move the pager,
 * while swipes reach showPosition through onPageSelected, so the highlighted tab follows the
 * visible page index. The add button opens a dialog with three ways to create a course. One of
 * them launches an image picker, and an UploadImgEvent with isMain true opens the course editor
 * with the chosen pictures. The event handlers receive posts once afterBindView has registered the
 * activity with EventBus.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.constant.Constants;
import com.alroto.base.db.UploadTable;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.event.AddVideoEvent;
import com.alroto.maintenanceengineer.event.UploadImgEvent;
import com.alroto.maintenanceengineer.fragment.CourseAllFragment;
import com.alroto.maintenanceengineer.fragment.CourseAuditFragment;
import com.alroto.maintenanceengineer.fragment.CourseDraftFragment;
import com.alroto.maintenanceengineer.fragment.CoursePublishedFragment;
import com.alroto.maintenanceengineer.fragment.UploadFragment;
import com.alroto.maintenanceengineer.view.AddCourseDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Acts as its own click listener for the title bar, tab and add views, and as the pager's
 * page-change listener. onClick tells the click sources apart by view id.
 */
public class CourseManageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.iv_titleBar_right)
    ImageView iv_titleBar_right;

    @Bind(R.id.rb_course_all_list)
    TextView rbCourseAllList;
    @Bind(R.id.all_list_layout)
    LinearLayout allListLayout;
    @Bind(R.id.rb_course_published_list)
    TextView rbCoursePublishedList;
    @Bind(R.id.published_layout)
    LinearLayout publishedLayout;
    @Bind(R.id.rb_course_in_audit_list)
    TextView rbCourseInAuditList;
    @Bind(R.id.in_audit_layout)
    LinearLayout inAuditLayout;
    @Bind(R.id.rb_course_draft_list)
    TextView rbCourseDraftList;
    @Bind(R.id.draft_layout)
    LinearLayout draftLayout;
    @Bind(R.id.rb_course_upload_list)
    TextView rbCourseUploadList;
    @Bind(R.id.upload_layout)
    LinearLayout uploadLayout;
    @Bind(R.id.top_line1)
    View topLine1;
    @Bind(R.id.top_line2)
    View topLine2;
    @Bind(R.id.top_line3)
    View topLine3;
    @Bind(R.id.top_line4)
    View topLine4;
    @Bind(R.id.top_line5)
    View topLine5;
    @Bind(R.id.course_vp)
    ViewPager courseVP;
    @Bind(R.id.iv_add_course)
    ImageView iv_add_course;
    /**
     * Set alongside each tab change to -1, 2, 1, 0 or 4 for tabs 0 to 4 respectively. It starts at
     * -1, the same value the all tab sets.
     */
    private int stateType = -1;

    /**
     * Holds the pager's pages in tab order. CoursePageAdapter reads it by index, so its order must
     * match the showPosition cases and the tab ids handled in onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int postion = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_manage;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registration makes the two onEvent methods below receive AddVideoEvent and
        // UploadImgEvent posts on the main thread.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        topTitle.setText(getString(R.string.course_manage_title));
        leftBackIv.setOnClickListener(this);
        iv_titleBar_right.setVisibility(View.VISIBLE);
        iv_titleBar_right.setOnClickListener(this);
        allListLayout.setOnClickListener(this);
        publishedLayout.setOnClickListener(this);
        inAuditLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        iv_add_course.setOnClickListener(this);

        // One fragment is created per tab. The add order below fixes each page index: 0 all, 1
        // published, 2 in audit, 3 draft, 4 upload.
        CourseAllFragment courseAllFragment = new CourseAllFragment();
        CoursePublishedFragment coursePublishedFragment = new CoursePublishedFragment();
        CourseAuditFragment courseAuditFragment = new CourseAuditFragment();
        CourseDraftFragment courseDraftFragment = new CourseDraftFragment();
        UploadFragment uploadFragment = new UploadFragment();

        fragments.add(courseAllFragment);
        fragments.add(coursePublishedFragment);
        fragments.add(courseAuditFragment);
        fragments.add(courseDraftFragment);
        fragments.add(uploadFragment);

        // fragments is filled before the adapter is attached, so the pager sees all five pages
        // from its first count.
        courseVP.setAdapter(new CoursePageAdapter(getSupportFragmentManager()));
        courseVP.setOnPageChangeListener(this);
        // A limit of 5 pages on each side of the current one keeps all five fragments alive once
        // they are created, so switching tabs does not destroy and rebuild them.
        courseVP.setOffscreenPageLimit(5);

        // Callers can open the screen on the upload tab by passing 4 under the extra key
        // "postion". Any other value, or no extra at all, falls back to page 0. For 4,
        // showPosition is called directly so the highlight is set without waiting for
        // onPageSelected.
        if (getIntent().getIntExtra("postion", 0) == 4) {
            stateType = 4;
            showPosition(4);
            courseVP.setCurrentItem(4);
        } else {
            courseVP.setCurrentItem(0);
        }
    }

    /**
     * Highlights a tab by giving its label gradient_end_color and showing its underline, while the
     * other four labels get gray_color2. Their underlines become INVISIBLE rather than GONE, which
     * keeps their space in the row so it does not shift. A position outside 0 to 4 matches no case
     * and changes nothing.
     */
    private void showPosition(int position) {
        switch (position) {
            case 0:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.gradient_end_color));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.gray_color2));
                topLine1.setVisibility(View.VISIBLE);
                topLine2.setVisibility(View.INVISIBLE);
                topLine3.setVisibility(View.INVISIBLE);
                topLine4.setVisibility(View.INVISIBLE);
                topLine5.setVisibility(View.INVISIBLE);
                break;
            case 1:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.gradient_end_color));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.gray_color2));
                topLine1.setVisibility(View.INVISIBLE);
                topLine2.setVisibility(View.VISIBLE);
                topLine3.setVisibility(View.INVISIBLE);
                topLine4.setVisibility(View.INVISIBLE);
                topLine5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.gradient_end_color));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.gray_color2));
                topLine1.setVisibility(View.INVISIBLE);
                topLine2.setVisibility(View.INVISIBLE);
                topLine3.setVisibility(View.VISIBLE);
                topLine4.setVisibility(View.INVISIBLE);
                topLine5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.gradient_end_color));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.gray_color2));
                topLine1.setVisibility(View.INVISIBLE);
                topLine2.setVisibility(View.INVISIBLE);
                topLine3.setVisibility(View.INVISIBLE);
                topLine4.setVisibility(View.VISIBLE);
                topLine5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.gray_color2));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.gradient_end_color));
                topLine1.setVisibility(View.INVISIBLE);
                topLine2.setVisibility(View.INVISIBLE);
                topLine3.setVisibility(View.INVISIBLE);
                topLine4.setVisibility(View.INVISIBLE);
                topLine5.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Dispatches by the clicked view's id. Each tab case sets stateType, highlights the tab and
     * then moves the pager. When the page actually changes, the move also fires onPageSelected,
     * which applies the same highlight again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
            case R.id.iv_titleBar_right:
                Intent intent = new Intent(CourseManageActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_add_course:

                // AddCourseDialog takes three click listeners. The first starts VideoListActivity,
                // the second the image picker, and the third ShowWebSiteActivity.
                AddCourseDialog dialog = new AddCourseDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//本地视频
                        // VideoListActivity opens only while this account has fewer than five
                        // upload records. Otherwise a toast is shown and nothing is started.
                        if (checkVideoNum()) {
                            Intent intent = new Intent(mContext, VideoListActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(mContext, "您有上传中的课程！");
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //课程模板
                        // pic_max caps the picker at 9 images. isMain is set to true here, and the
                        // UploadImgEvent handler below only acts on events whose isMain() is true.
                        int pic_surplus = 9;
                        Intent notice = new Intent(mContext, PickOrTakeImageNewActivity.class);
                        notice.putExtra("pic_max", pic_surplus);
                        notice.putExtra("isMain", true);
                        startActivity(notice);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击上课网址
                        Intent intent = new Intent(mContext, ShowWebSiteActivity.class);
                        startActivity(intent);
                    }
                });
                dialog.show();
                break;
            // The tab ids map to pages 0 to 4 in the same order the fragments were added in
            // initView.
            case R.id.all_list_layout:
                stateType = -1;
                showPosition(0);
                courseVP.setCurrentItem(0);
                break;
            case R.id.published_layout:
                stateType = 2;
                showPosition(1);
                courseVP.setCurrentItem(1);
                break;
            case R.id.in_audit_layout:
                stateType = 1;
                showPosition(2);
                courseVP.setCurrentItem(2);
                break;
            case R.id.draft_layout:
                stateType = 0;
                showPosition(3);
                courseVP.setCurrentItem(3);
                break;
            case R.id.upload_layout:
                stateType = 4;
                showPosition(4);
                courseVP.setCurrentItem(4);
                break;
            default:
                break;
        }
    }

    /**
     * Counts rows in the local UploadTable through LitePal and returns false once there are five
     * or more. For example, 4 rows gives true and 5 gives false. A null result is treated like no
     * rows and also returns true.
     */
    private boolean checkVideoNum() {
        boolean flag = true;
        // Constants.accountId is bound as the query parameter, so only rows whose accountId equals
        // it are counted.
        List<UploadTable> uploads = DataSupport.where("accountId = ?", Constants.accountId).find(UploadTable.class);
        if (uploads != null && uploads.size() >= 5) {
            flag = false;
        }
        return flag;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Covers swipes, which do not go through onClick. Only the highlight changes on this path, and
     * stateType keeps its last value.
     */
    @Override
    public void onPageSelected(int position) {
        showPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 适配器
     */
    private class CoursePageAdapter extends FragmentPagerAdapter {
        public CoursePageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the already created fragment from the shared list instead of building a new one.
         * FragmentPagerAdapter calls this only when the fragment manager holds no instance for
         * that position yet.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    //-----------------------------------------------EventBus---------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddVideoEvent event) {
        // An AddVideoEvent switches the screen to the upload tab in the same three steps as an
        // upload tab click.
        stateType = 4;
        showPosition(4);
        courseVP.setCurrentItem(4);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadImgEvent event) {
        // Events with isMain false are ignored. Otherwise the picture list string is passed
        // unchanged to EditCourseActivity under "picListStr".
        if (event.isMain()) {
            String picListStr = event.getPicListStr();
            Intent intent = new Intent(mContext, EditCourseActivity.class);
            intent.putExtra("picListStr", picListStr);
            startActivity(intent);
        }
    }
}
