/*
 * Shows the courses of one top-level category, split into tabs by sub-type. The categoryType extra
 * picks the title and is sent to getChildCourseType; the returned sub-types become tabs after a
 * leading all tab, each backed by a ChildCourseTypeFragment whose arguments hold the category type
 * and a sub-type code. The activity triggers loading itself by calling sendRequest on the page
 * shown once the pager has laid out and on each page the user selects afterwards.
 */
package com.alroto.maintenanceengineer.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.CategoryCourseAdapter;
import com.alroto.maintenanceengineer.adapter.CategoryFragmentAdapter;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.bean.EumsBean;
import com.alroto.maintenanceengineer.fragment.ChildCourseTypeFragment;
import com.alroto.maintenanceengineer.requestInterface.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description :医疗、护理、保健 三级栏目
 */
public class CategoryChildActivity extends BaseActivity implements View.OnClickListener {
    private CategoryCourseAdapter courseListAdapter;
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    private EumsBean eumsBean;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.linearlayout_result)
    LinearLayout linearlayoutResult;
    /**
     * Pages in tab order, index 0 being the all tab; null until the sub-type reply arrives.
     */
    private List<Fragment> list_fragment;
    private List<CourseListBean.DataBean> allList = new ArrayList<>();
    //1  医疗课程    2  护理课程    3  保健课程
    private String categoryType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_child;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // The extra must be read first, because initView uses categoryType for the title and for
        // the request.
        getIntentData();
        initView();
    }




    private void initView() {
        initTitle();
        getEum();
    }

    /**
     * 获取子类型枚举 并根据枚举创建Fragment
     */
    private void getEum() {
        Call<EumsBean> eumsBeanCall = Api.request().getChildCourseType(categoryType);
        eumsBeanCall.enqueue(new Callback<EumsBean>() {
            @Override
            public void onResponse(Call<EumsBean> call, Response<EumsBean> response) {
                eumsBean = response.body();
                // A null body or null data leaves the pager without pages or tabs.
                if (eumsBean != null && eumsBean.getData() != null) {
                    //根据枚举数量新建fragment  并加载课程列表数据
                    initViewPage();
                    // Posted: before the pager's first layout its pages (and their views) do not exist yet.
                    viewpager.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ChildCourseTypeFragment) list_fragment.get(viewpager.getCurrentItem())).sendRequest();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<EumsBean> call, Throwable t) {

            }
        });
    }

    private void initViewPage() {
        list_fragment = new ArrayList<>();
        //创建全部Tab的bundle 把课程一级分类和二级分类传过去
        Bundle bundle = new Bundle();
        // "-1" is the sub-type value the all tab sends in place of a real code.
        bundle.putString("category", "-1");
        bundle.putString("categoryType", categoryType);

        //数据长度
        int num = eumsBean.getData().size();
        //页签长度
        String[] types = new String[num + 1];
        // Titles are one longer than the data: with 3 sub-types, types holds 4 entries and
        // list_fragment 4 pages, and data item i becomes page i+1.
        types[0] = "全部";
        ChildCourseTypeFragment childCourseTypeFragment = new ChildCourseTypeFragment();
        childCourseTypeFragment.setArguments(bundle);
        //新建全部Tab
        list_fragment.add(childCourseTypeFragment);
        for (int i = 0; i < num; i++) {
            EumsBean.DataBean dataBean = eumsBean.getData().get(i);
            //创建bundle 把课程一级分类和二级标签传过去
            bundle = new Bundle();
            // Each page gets its own Bundle, so arguments are not shared between fragments; the
            // code is turned into a string with + "".
            bundle.putString("category", dataBean.getCode() + "");
            bundle.putString("categoryType", categoryType);
            childCourseTypeFragment = new ChildCourseTypeFragment();
            childCourseTypeFragment.setArguments(bundle);
            list_fragment.add(childCourseTypeFragment);
            types[i + 1] = dataBean.getText();
        }
        // Fragments and titles go to the adapter in the same order, and setupWithViewPager builds
        // the tabs from that adapter.
        viewpager.setAdapter(new CategoryFragmentAdapter(getSupportFragmentManager(), list_fragment, types));
        tabs.setupWithViewPager(viewpager);
        // Added after setAdapter and not called for the initial page 0, which is why getEum
        // requests the current page itself; every later selection, including a return to a page,
        // calls sendRequest again.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //发送请求获取数据
                ((ChildCourseTypeFragment) list_fragment.get(position)).sendRequest();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitle() {
        String title = "";
        // Only "1", "2" and "3" have titles; any other value leaves the title empty.
        switch (categoryType) {
            case "1":
                title = getString(R.string.home_category_medicine_course);
                break;
            case "2":
                title = getString(R.string.home_category_nursing_course);
                break;
            case "3":
                title = getString(R.string.home_category_healthy_course);
                break;
        }
        topTitle.setText(title);
        leftBackIv.setOnClickListener(this);
    }


    private void getIntentData() {
        categoryType = getIntent().getStringExtra("categoryType");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
        }
    }
}
