/*
 * Shows a paged list of courses for the category and category type passed in the fragment
 * arguments. Pull-to-refresh runs sendRequest, which resets to page one and replaces allList;
 * pull-up runs loadMoreRequest for the next page and appends to it. Both compare the list size
 * with the server's record count to turn load-more off. Tapping a row records its position and
 * opens a page chosen by course type; a RefreshCourseReadNumEvent posted on EventBus later bumps
 * that row's reading count.
 */
package com.alroto.maintenanceengineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.alroto.base.base.BaseFragment;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.FreeSpecialDetailActivity;
import com.alroto.maintenanceengineer.activity.WatchVideoCourseActivity;
import com.alroto.maintenanceengineer.adapter.CategoryCourseAdapter;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.event.RefreshCourseReadNumEvent;
import com.alroto.maintenanceengineer.requestInterface.Api;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课程列表 Fragment 子类
 */
public class ChildCourseTypeFragment extends BaseFragment {

    @Bind(R.id.course_lv)
    ListView courseLv;
    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    private CategoryCourseAdapter courseListAdapter;

    private int stateType = -1;
    /**
     * One-based page number shared by both requests through getRequestCall; sendRequest sets it to
     * 1, each load-more raises it first, and it is lowered again when that load fails or returns
     * no data.
     */
    private int mAllPageIndex = 1;
    private int mPageSize = 10;

    /**
     * 全部课程数据
     */
    private List<CourseListBean.DataBean> allList = new ArrayList<>();
    /**
     * 传递的参数 课程分类
     */
    private String category = "-1";
    /**
     * 传递的参数 课程种类
     */
    private String categoryType = "";
    /**
     * 排序类型 默认1
     */
    private String orderType = "1";

    /**
     * List position of the last tapped row, or -1 when none is pending; onEvent consumes it.
     */
    private int onClickItem = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_course_type;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events arrive between those two
        // points.
        EventBus.getDefault().register(this);
        // Arguments must be read before any request, since getRequestCall sends category and
        // categoryType.
        getIntentData();
        initView();
    }

    private void initView() {

        initPtrClassicLayout();

        courseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickItem = position;
                CourseListBean.DataBean dataBean = courseListAdapter.getItem(position);
                // Type 13 opens the free course detail page, type 19 only shows a notice, and
                // every other type opens the video page.
                if (13 == dataBean.getCourseType()) {
                    // 自己的免费常识课
                    FreeSpecialDetailActivity.jumpThisPage(mContext, dataBean.getCourseTitle(), dataBean.getCreatedTime()
                            , dataBean.getTeacherName(), dataBean.getPoster(), dataBean.getMainContent(), true, dataBean.getId());
                } else if (19 == dataBean.getCourseType()) {
                    // 19 类型仅支持 iOS 播放
                    ToastUtil.show(mContext, "抱歉！该视频暂时只支持在ios系统下播放");
                } else {
                    Intent intent = new Intent(mContext, WatchVideoCourseActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    // An auditing value of 2 marks the course as published.
                    intent.putExtra("isPublished", dataBean.getAuditing() == 2 ? true : false);
                    // The price string is parsed as a double and anything below 0.0001 counts as
                    // free, so "0.00" is free while "9.9" is not; a non-numeric price would throw
                    // NumberFormatException.
                    intent.putExtra("isfree", Double.valueOf(dataBean.getPrice()) < 0.0001 ? true : false);
                    intent.putExtra("hasBuy", dataBean.isIsPurchased());
                    mContext.startActivity(intent);
                }
            }
        });


    }

    private void getIntentData() {
        // getArguments() must be non-null here; a missing key leaves the field null, replacing its
        // default.
        category = getArguments().getString("category");
        categoryType = getArguments().getString("categoryType");
    }


    // ------------------------▼课程列表▼-------------------------------


    /**
     * 初始化下拉刷新的控件
     */
    private void initPtrClassicLayout() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always reloads from page one.
                sendRequest();
            }
        });

        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is raised before the request because getRequestCall reads
                // mAllPageIndex, not the pageIndex argument.
                mAllPageIndex++;
                loadMoreRequest(mAllPageIndex);
            }
        });
    }


    /**
     * 从第一页重新请求课程列表并刷新UI
     */
    public void sendRequest() {
        // Reset first so getRequestCall asks for page one.
        mAllPageIndex = 1;
        final Call<CourseListBean> courseListBeanCall = getRequestCall();
        courseListBeanCall.enqueue(new Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
                final CourseListBean courseListBean = response.body();
                if (courseListBean == null || courseListBean.getData() == null) {
                    mPtrClassicFrameLayout.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        noDataTv.setText(getString(R.string.course_no_data_4));
                    }
                    return;
                }
                // Replaces allList with this page and updates the load-more and empty-state views.
                initDataList(courseListBean.getData(), courseListBean.getRecordsCount());
                if (courseListAdapter == null) {
                    if (courseLv != null) {
                        // The first adapter is built from the response list itself; later
                        // refreshes hand it allList instead.
                        courseListAdapter = new CategoryCourseAdapter(mContext, courseListBean.getData());
                        courseLv.setAdapter(courseListAdapter);
                    }

                } else {
                    courseListAdapter.setData(allList);
                    courseListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }


    /**
     * 初始化列表数据源
     */
    private void initDataList(List<CourseListBean.DataBean> dataBeanList, int count) {
        // A refresh discards earlier pages before adding the new first page.
        allList.clear();
        //刷新数据直接加载全部数据
        allList.addAll(dataBeanList);
        // With 25 records, a first page of 10 leaves load-more on; with 8 records and 8 items, no
        // more data is signalled.
        if (allList.size() >= count) {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setNoMoreData();
            }
        } else {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            }
        }

        // A zero record count hides the list frame and shows the no-data text, even when the data
        // list was present.
        if (count == 0) {
            if (noDataTv != null) {
                noDataTv.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                   noDataTv.setText(getString(R.string.course_no_data_4));
                }

            }
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setVisibility(View.GONE);
            }
        } else {

            if (noDataTv != null) {
                noDataTv.setVisibility(View.GONE);
            }
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private Call<CourseListBean> getRequestCall() {
        // Arguments go in the order page index, page size 10, category, category type, and sort
        // order "1".
        return Api.request().getCategoryChildCourse(mAllPageIndex, mPageSize, category, categoryType, orderType);
    }


    /**
     * 加载更多数据  上拉加载
     */
    private void loadMoreRequest(int pageIndex) {
        Call<CourseListBean> courseListBeanCall = getRequestCall();
        courseListBeanCall.enqueue(new Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                // The load-more spinner is stopped before the response is examined.
                mPtrClassicFrameLayout.loadMoreComplete(true);
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {
                    mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);
                    loadMoreDataList(courseListBean.getData(), courseListBean.getRecordsCount());
                } else {
                    // The same page is asked for again next time; the loaded list stays.
                    mAllPageIndex--;
                    // The no-data text is shown only if nothing was loaded before; otherwise the
                    // earlier pages stay visible.
                    if (allList.isEmpty()) {
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            noDataTv.setText(getString(R.string.course_no_data_4));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                // The same page is asked for again next time.
                mAllPageIndex--;
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        });

    }

    /**
     * 上拉加载完成回调  更新UI
     *
     * @param dataBeanList
     * @param count
     */
    private void loadMoreDataList(List<CourseListBean.DataBean> dataBeanList, int count) {
        // Appends to the list already given to the adapter. With 25 records, pages of 10 and 10
        // give 20 and load-more continues; the next 5 reach 25 and no more data is signalled.
        allList.addAll(dataBeanList);
        courseListAdapter.setData(allList);
        if (allList.size() >= count) {
            mPtrClassicFrameLayout.setNoMoreData();
        } else {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        courseListAdapter.notifyDataSetChanged();
    }

    // ------------------------^课程列表^-------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCourseReadNumEvent event) {
        // The tapped row's reading count is raised once and the position cleared, so a repeated
        // event changes nothing until another row is tapped.
        if (onClickItem != -1) {
            CourseListBean.DataBean dataBean = courseListAdapter.getItem(onClickItem);
            dataBean.setReadingNum(dataBean.getReadingNum() + 1);
            courseListAdapter.notifyDataSetChanged();
            onClickItem = -1;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterBindView.
        EventBus.getDefault().unregister(this);
    }
}
