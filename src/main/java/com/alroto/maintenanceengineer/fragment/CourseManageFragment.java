/*
 * Hosts a five-page course list screen: a row of tab labels above a ViewPager whose pages are the
 * all, published, in-audit, draft and upload child fragments, in that index order. Tab clicks and
 * an AddVideoEvent from EventBus set stateType, call showPosition to highlight one label and
 * underline, and move the pager. Swipes reach showPosition through onPageSelected. The index 0–4
 * is shared by the fragments list, the showPosition cases and the click handler, so reordering one
 * of them without the others puts the highlight on the wrong page.
 */
package com.alroto.maintenanceengineer.fragment;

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

import com.alroto.base.base.BaseFragment;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.SearchActivity;
import com.alroto.maintenanceengineer.event.AddVideoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：课程管理的fragment  viewpage
 */
public class CourseManageFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    @Bind(R.id.tv_titleBar_right)
    TextView tvTitleBarRight;
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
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
    @Bind(R.id.upload_layout)
    LinearLayout uploadLayout;
    @Bind(R.id.rb_course_upload_list)
    TextView rbCourseUploadList;
    /**
     * Underlines for the five tabs, by index 0–4; showPosition makes exactly one of them visible.
     */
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

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_manage;
    }

    /**
     * Set by onClick and onEvent to the status code of the chosen tab: all -1, published 2, in
     * audit 1, draft 0, upload 4; onPageSelected does not change it.
     */
    private int stateType = -1;//-1：全部 0未发布 1待审核 2发布 4上传

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registering here lets onEvent receive AddVideoEvent; the matching unregister is in
        // onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Page list read by CoursePageAdapter; its index order must match the cases in showPosition
     * and onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void initView() {
        // The left title-bar icon is replaced with a search icon, and onClick opens SearchActivity
        // when it is tapped.
        leftBackIv.setImageResource(R.mipmap.course_search_ic);
        topTitle.setText(getString(R.string.course_manage_title));
        leftBackIv.setOnClickListener(this);
        // Clicks are taken on each tab's container layout, and onClick tells them apart by these
        // ids.
        allListLayout.setOnClickListener(this);
        publishedLayout.setOnClickListener(this);
        inAuditLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);

        CourseAllFragment courseAllFragment = new CourseAllFragment();
        CoursePublishedFragment coursePublishedFragment = new CoursePublishedFragment();
        CourseAuditFragment courseAuditFragment = new CourseAuditFragment();
        CourseDraftFragment courseDraftFragment = new CourseDraftFragment();
        UploadFragment uploadFragment = new UploadFragment();
        // Insertion order fixes the page indices: 0 all, 1 published, 2 audit, 3 draft, 4 upload.
        fragments.add(courseAllFragment);
        fragments.add(coursePublishedFragment);
        fragments.add(courseAuditFragment);
        fragments.add(courseDraftFragment);
        fragments.add(uploadFragment);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        courseVP.setAdapter(new CoursePageAdapter(getChildFragmentManager()));
        // setOnPageChangeListener replaces any earlier listener; onPageSelected keeps the tab
        // highlight in step with swipes.
        courseVP.setOnPageChangeListener(this);
        // With five pages, a limit of 5 keeps every page in range of the current one (page 4 is
        // only 4 away from page 0), so no child view is torn down when switching tabs.
        courseVP.setOffscreenPageLimit(5);
        courseVP.setCurrentItem(0);

    }

    //显示子选项框的位置
    private void showPosition(int position) {
        // Position 3, for example, turns the draft label dark blue, grays the other four and shows
        // only topLine4. Values outside 0–4 match no case and leave the tabs as they were.
        switch (position) {
            case 0:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.btn_dark_blue));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.gray_color1));

                topLine1.setVisibility(View.VISIBLE);
                topLine2.setVisibility(View.INVISIBLE);
                topLine3.setVisibility(View.INVISIBLE);
                topLine4.setVisibility(View.INVISIBLE);
                topLine5.setVisibility(View.INVISIBLE);

                break;
            case 1:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.btn_dark_blue));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.gray_color1));

                topLine1.setVisibility(View.INVISIBLE);
                topLine2.setVisibility(View.VISIBLE);
                topLine3.setVisibility(View.INVISIBLE);
                topLine4.setVisibility(View.INVISIBLE);
                topLine5.setVisibility(View.INVISIBLE);

                break;
            case 2:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.btn_dark_blue));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.gray_color1));

                topLine1.setVisibility(View.INVISIBLE);
                topLine2.setVisibility(View.INVISIBLE);
                topLine3.setVisibility(View.VISIBLE);
                topLine4.setVisibility(View.INVISIBLE);
                topLine5.setVisibility(View.INVISIBLE);

                break;
            case 3:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.btn_dark_blue));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.gray_color1));

                topLine1.setVisibility(View.INVISIBLE);
                topLine2.setVisibility(View.INVISIBLE);
                topLine3.setVisibility(View.INVISIBLE);
                topLine4.setVisibility(View.VISIBLE);
                topLine5.setVisibility(View.INVISIBLE);

                break;
            case 4:
                rbCourseAllList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCoursePublishedList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseInAuditList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseDraftList.setTextColor(getResources().getColor(R.color.gray_color1));
                rbCourseUploadList.setTextColor(getResources().getColor(R.color.btn_dark_blue));

                topLine1.setVisibility(View.INVISIBLE);
                topLine2.setVisibility(View.INVISIBLE);
                topLine3.setVisibility(View.INVISIBLE);
                topLine4.setVisibility(View.INVISIBLE);
                topLine5.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Only delegates; the EventBus subscription outlives the view and is released in
        // onDestroy.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterBindView; after this, no AddVideoEvent reaches
        // onEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab branch sets stateType, then highlights the tab and moves the pager. When the
        // page actually changes, setCurrentItem also fires onPageSelected, which calls
        // showPosition again with the same index.
        switch (v.getId()) {
            case R.id.left_back_iv://跳转到搜索页
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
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
        }
    }

    /**
     * Left empty because only the final selection matters for the tab highlight.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs for swipes as well as for setCurrentItem calls that change the page; it updates only
     * the highlight.
     */
    @Override
    public void onPageSelected(int position) {
        showPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves pages straight from the fragments list, so the pager's page count and order follow
     * that list.
     */
    private class CoursePageAdapter extends FragmentPagerAdapter {

        public CoursePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating a new one; a position outside 0
            // to size-1 makes List.get throw IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the view calls below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddVideoEvent event) {
        stateType = 4;
        showPosition(4);
        courseVP.setCurrentItem(4);
    }
}
