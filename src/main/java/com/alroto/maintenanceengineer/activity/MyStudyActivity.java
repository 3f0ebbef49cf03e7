/*
 * Shows a paged list of study records from Api.request().getStudyList, with pull-to-refresh and
 * load-more on a PtrClassicFrameLayout. A refresh (sendRequest) resets mPageIndex to 1 and
 * replaces allList. A load-more raises the page and appends to allList, stepping the index back
 * when the call fails or brings no data. Both paths share allList and courseListAdapter, and they
 * compare the rows held with the server's recordsCount to turn load-more off. Tapping a row opens
 * a course page, and a static helper sends a course's status and progress.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.alroto.base.base.BaseActivity;
import com.alroto.maintenanceengineer.MyCallBack;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.StudyAdapter;
import com.alroto.maintenanceengineer.bean.StudyListBean;
import com.alroto.maintenanceengineer.requestInterface.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
    学习记录
 */
public class MyStudyActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;//返回按钮
    @Bind(R.id.top_title)
    TextView topTitle;//标题
    /**
     * Page number sent with each request; it is 0 only until the first sendRequest sets it to 1,
     * and load-more raises it before building its call.
     */
    private int mPageIndex = 0;
    /**
     * Rows asked for per page; with 10 and a recordsCount of 25, pages 1, 2 and 3 bring the held
     * rows to 10, 20 and 25, and the third turns load-more off.
     */
    private int mPageSize = 10;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;//暂无学习记录提示
    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;//下拉刷新控件
    @Bind(R.id.course_lv)
    ListView courseLv;
    @Override
    public int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // The views and the refresh handler are set up before the first request is sent.
        initUI();
        initData();
    }
    //初始化UI
    private void initUI() {
        topTitle.setText(R.string.center_my_study_txt);
        initPtrClassicLayout();
        leftBackIv.setOnClickListener(this);
    }

    private void initData() {
        sendRequest();//请求学习记录
    }

    //初始化下拉刷新控件
    private void initPtrClassicLayout() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendRequest();//请求学习记录
            }
        });

        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before the call is built, since getRequestCall reads
                // mPageIndex; loadMoreRequest lowers it again if that page brings nothing.
                mPageIndex += 1;
                loadMoreRequest();
            }
        });
        courseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击进入课程详情
                // getItem relies on the adapter existing; the list has no rows to tap until an
                // adapter has been set on it.
                StudyListBean.DataBean dataBean = courseListAdapter.getItem(position);
                // Course type 13 opens FreeSpecialDetailActivity with the row's title, time and
                // poster; every other type opens WatchVideoCourseActivity with the course id,
                // marked as published and bought.
                if (13 == dataBean.getCourseType()){
                    FreeSpecialDetailActivity.jumpThisPage(mContext, dataBean.getCourseTitle(), dataBean.getCreatedTime(), "", dataBean.getPoster(), "", true,dataBean.getCourseId());
                }else {
                    Intent intent = new Intent(mContext, WatchVideoCourseActivity.class);
                    intent.putExtra("id", dataBean.getCourseId());
                    intent.putExtra("isPublished", true);
                    intent.putExtra("hasBuy", true);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Created on the first response with records (a refresh or a load-more), so it stays null
     * until then.
     */
    private StudyAdapter courseListAdapter;//课程列表Adapter

    /**
     * Rows shown in the list across refreshes and load-mores; emptied and refilled by each refresh
     * that brings data.
     */
    private List<StudyListBean.DataBean> allList = new ArrayList<>();//数据源

    /**
     * 请求学习记录列表
     */
    public void sendRequest() {
        // A refresh always starts again from page 1, whatever page load-more has reached.
        mPageIndex = 1;
        Call<StudyListBean> studyCall = getRequestCall();

        studyCall.enqueue(new Callback<StudyListBean>() {
            @Override
            public void onResponse(Call<StudyListBean> call, Response<StudyListBean> response) {
                // The null checks cover views that have been unbound before the answer arrives.
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
                StudyListBean studyListBean = response.body();
                if (studyListBean != null && studyListBean.getData() != null) {//有数据

                    initDataList(studyListBean.getData(), studyListBean.getRecordsCount());//初始化数据源和下拉刷新控件
                    if (courseListAdapter == null) {
                        if (courseLv != null) {
                            // The first adapter is built on the response's own list; later
                            // refreshes hand it allList, which initDataList has just refilled.
                            courseListAdapter = new StudyAdapter(mContext, studyListBean.getData());
                            courseLv.setAdapter(courseListAdapter);
                        }
                    } else {
                        courseListAdapter.setData(allList);
                        courseListAdapter.notifyDataSetChanged();
                    }
                } else {//无数据
                    // A null body or null data hides the list and shows the no-record text, as a
                    // zero count does in initDataList.
                    mPtrClassicFrameLayout.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.VISIBLE);
                    noDataTv.setText(getString(R.string.course_no_study_record));
                }
            }

            @Override
            public void onFailure(Call<StudyListBean> call, Throwable t) {
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    /*
    初始化数据源和下拉刷新控件
     */
    private void initDataList(List<StudyListBean.DataBean> dataBeanList, int count) {
        // Replaces rather than appends, so a refresh drops the pages load-more had added.
        allList.clear();
        allList.addAll(dataBeanList);
        // Load-more is turned off once the rows held reach the server's total, e.g. 10 rows of 10,
        // and turned on again by a refresh that holds fewer.
        if (allList.size() >= count) {//禁用加载更多
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setNoMoreData();
            }
        } else {//启用加载更多
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            }
        }
        // Visibility follows the server's total, not the size of the returned page.
        if (count == 0) {//没有数据则显示提示没有数据并隐藏下拉刷新
            if (noDataTv != null) {
                noDataTv.setVisibility(View.VISIBLE);
                noDataTv.setText(getString(R.string.course_no_study_record));
            }
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setVisibility(View.GONE);
            }
        } else {//有数据就显示下拉刷新
            if (noDataTv != null) {
                noDataTv.setVisibility(View.GONE);
            }
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 生成初始请求Call
     */
    private Call<StudyListBean> getRequestCall() {
        // Builds a new call each time from the current mPageIndex and mPageSize, so callers set
        // the page first.
        return Api.
                request().
                getStudyList(
                        mPageIndex,
                        mPageSize);
    }

    /**
     * 加载更多
     */
    private void loadMoreRequest() {
        Call<StudyListBean> studyCall = getRequestCall();
        studyCall.enqueue(new Callback<StudyListBean>() {
            @Override
            public void onResponse(Call<StudyListBean> call, Response<StudyListBean> response) {
                // The load-more footer is marked done before the answer is looked at, whatever it
                // holds.
                mPtrClassicFrameLayout.loadMoreComplete(true);
                StudyListBean studyListBean = response.body();
                // A null body or null data steps the page back, so the next load-more asks for it
                // again. The empty text shows only when no rows are held.
                if (studyListBean != null && studyListBean.getData() != null) {//有数据
                    mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);
                    loadMoreDataList(studyListBean.getData(), studyListBean.getRecordsCount());//初始化数据源和下拉刷新控件
                } else {//无数据
                    mPageIndex -= 1;
                    if (allList.isEmpty()) {
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_study_record));
                    }
                }
            }

            @Override
            public void onFailure(Call<StudyListBean> call, Throwable t) {
                mPtrClassicFrameLayout.loadMoreComplete(true);
                // A failed call steps the page back so the next load-more asks for the same page.
                mPageIndex -= 1;
            }
        });
    }

    /*
    初始化数据源和下拉刷新控件
     */
    private void loadMoreDataList(List<StudyListBean.DataBean> dataBeanList, int count) {
        // Appends, so the order of pages in allList follows the order their answers arrive.
        allList.addAll(dataBeanList);
        if (courseListAdapter == null) {//首次请求失败时还没有Adapter
            courseListAdapter = new StudyAdapter(mContext, allList);
            courseLv.setAdapter(courseListAdapter);
        }
        courseListAdapter.setData(allList);
        // Same cut-off as initDataList: with 25 in total, the page that brings allList to 25 calls
        // setNoMoreData.
        if (allList.size() >= count) {//禁用加载更多
            mPtrClassicFrameLayout.setNoMoreData();
        } else {//启用加载更多
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        courseListAdapter.notifyDataSetChanged();
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
        }

    }
    /**
     * 记录学习记录
     */
    public static void updateCourseJob(String id,int courseStatus,int studyProgress){
        // Static, so it needs no instance of this activity; the caller gets nothing back and the
        // answer goes to a new MyCallBack.
        Api.request()
                .courseJob(id, courseStatus, studyProgress)
                .enqueue(new MyCallBack());
    }
}
