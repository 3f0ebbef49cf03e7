/*
 * Shows a paged course list from a Retrofit course-list request with stateType 0 and the fixed
 * argument "2,3", ten items per page. Pull-down refresh and RefreshCourseListEvent both call
 * sendRequest, which resets to page 1 and replaces the list. Pull-up calls loadMoreRequest, which
 * appends. mDraftPageIndex is shared by both paths: it is raised before a load-more request and
 * lowered again when that request fails or returns no data. EventBus registration in afterBindView
 * is paired with unregistration in onDestroy, so events can arrive after the views are unbound.
 */
package com.alroto.maintenanceengineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.TeacherWatchVideoCourseActivity;
import com.alroto.maintenanceengineer.activity.WatchCourseActivity;
import com.alroto.maintenanceengineer.adapter.CourseListAdapter;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.event.RefreshCourseListEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.alroto.maintenanceengineer.view.CourseManagerMoreDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CourseDraftFragment extends BaseCourseFragment implements View.OnClickListener,
        CourseListAdapter.mItemMoreinterFace {

    @Bind(R.id.course_lv)
    ListView courseLv;

    /**
     * Passed as the first argument of every request; nothing in this class changes it.
     */
    private int stateType = 0;
    /**
     * One-based page of the latest request; 1 after a refresh, 2 after the first pull-up.
     */
    private int mDraftPageIndex = 1;
    private int mPageSize = 10;
    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mDrftPtrClassicFrameLayout;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;
    /**
     * Accumulated items; refilled from page 1 on refresh and appended on load-more, and its size
     * is compared with recordsCount to detect the end of the list.
     */
    private List<CourseListBean.DataBean> draftList = new ArrayList<>();

    /**
     * 课程列表适配器
     */
    private CourseListAdapter courseListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_all;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initView();

    }

    private void initView() {
        initPtrClassicLayout();
        /**
         * ListView点击事件
         */
        courseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CourseListBean.DataBean dataBean = courseListAdapter.getItem(position);
                // Course type 13 opens WatchCourseActivity in view mode, type 19 only shows a
                // toast, and every other type opens TeacherWatchVideoCourseActivity; isPublished
                // is true only when auditing equals 2.
                if (13 == dataBean.getCourseType()) {
                    Intent intent = new Intent(mContext, WatchCourseActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("isSee", true);
                    intent.putExtra("isPublished", dataBean.getAuditing() == 2);
                    mContext.startActivity(intent);
                } else if (19 == dataBean.getCourseType()) {
                    ToastUtil.show(mContext, "抱歉！该视频暂时只支持在ios系统下播放");
                } else {
                    Intent intent = new Intent(mContext, TeacherWatchVideoCourseActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("isPublished", dataBean.getAuditing() == 2);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void initPtrClassicLayout() {
        // 下拉刷新
        mDrftPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendRequest();
            }
        });

        // 上拉加载
        mDrftPtrClassicFrameLayout.setLoadMoreEnable(true);
        mDrftPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Raised before the request so the callbacks can roll it back; e.g. page 2 fails,
                // index returns to 1, and the next pull-up asks for page 2 again.
                mDraftPageIndex++;
                loadMoreRequest(mDraftPageIndex);
            }
        });
    }

    @Override
    protected void sendRequest() {
        // Resetting here makes the next pull-up continue from page 2 after any refresh.
        mDraftPageIndex = 1;

        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        // Uses the same fixed arguments as loadMoreRequest so appended pages belong to the same
        // result set.
        Call<CourseListBean> courseListBeanCall = requestInterface.courseListRequest(stateType, mDraftPageIndex, mPageSize, "", "2,3");
        courseListBeanCall.enqueue(new Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                // The call can finish after onDestroyView, when ButterKnife has set the views to
                // null.
                if (mDrftPtrClassicFrameLayout != null) {
                    mDrftPtrClassicFrameLayout.refreshComplete();
                }
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {
                    // Runs before the adapter update so the end-of-list and empty states are set
                    // from recordsCount.
                    initDataList(courseListBean.getData(), courseListBean.getRecordsCount());
                    // The adapter is created on the first successful response only if the list
                    // view still exists; later responses replace its data with this page.
                    if (courseListAdapter == null) {
                        if (courseLv != null) {
                            courseListAdapter = new CourseListAdapter(getActivity(), courseListBean.getData());
                            courseLv.setAdapter(courseListAdapter);
                            courseListAdapter.setItemInterface(CourseDraftFragment.this);
                        }
                    } else {
                        courseListAdapter.setData(courseListBean.getData());
                        courseListAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mDrftPtrClassicFrameLayout != null) {
                        mDrftPtrClassicFrameLayout.setVisibility(View.GONE);
                    }
                    if (noDataTv != null) {
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_data_3));
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                // Only stops the refresh indicator; the current list and visibility stay as they
                // were.
                if (mDrftPtrClassicFrameLayout != null) {
                    mDrftPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Replaces the list with page 1; e.g. 10 items with totalNum 25 keeps load-more on, while 8
     * items with totalNum 8 marks no more data.
     */
    private void initDataList(List<CourseListBean.DataBean> dataBeenList, int totalNum) {
        draftList.clear();
        draftList.addAll(dataBeenList);
        if (draftList.size() >= totalNum) {
            if (mDrftPtrClassicFrameLayout != null) {
                mDrftPtrClassicFrameLayout.setNoMoreData();
            }
        } else {
            if (mDrftPtrClassicFrameLayout != null) {
                mDrftPtrClassicFrameLayout.setLoadMoreEnable(true);
            }
        }

        // Visibility follows recordsCount, not the list size, so totalNum 0 shows the empty text
        // even if items were returned.
        if (totalNum == 0) {
            if (noDataTv != null) {
                noDataTv.setVisibility(View.VISIBLE);
                noDataTv.setText(getString(R.string.course_no_data_3));
            }

            if (mDrftPtrClassicFrameLayout != null) {
                mDrftPtrClassicFrameLayout.setVisibility(View.GONE);
            }
        } else {
            if (noDataTv != null) {
                noDataTv.setVisibility(View.GONE);
            }

            if (mDrftPtrClassicFrameLayout != null) {
                mDrftPtrClassicFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadMoreRequest(int pageIndex) {
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<CourseListBean> courseListBeanCall = requestInterface.courseListRequest(stateType, pageIndex, mPageSize, "", "2,3");
        courseListBeanCall.enqueue(new Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                // isAdded is needed as well because getString below throws on a fragment that is
                // not attached.
                if (mDrftPtrClassicFrameLayout == null || !isAdded()) return;
                mDrftPtrClassicFrameLayout.loadMoreComplete(true);
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {
                    mDrftPtrClassicFrameLayout.setVisibility(View.VISIBLE);
                    // noDataTv is not null-checked; it is unbound together with the layout checked
                    // above.
                    noDataTv.setVisibility(View.GONE);
                    loadMoreDataList(courseListBean.getData(), courseListBean.getRecordsCount());
                } else {
                    // Rolls back the page raised in loadMore so the same page is requested next
                    // time.
                    mDraftPageIndex--;
                    // The empty state is shown only when nothing was loaded earlier.
                    if (draftList.isEmpty()) {
                        mDrftPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_data_3));
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                if (mDrftPtrClassicFrameLayout == null) return;
                // Only the page index and the load-more indicator are touched, so no attached
                // check is needed here.
                mDraftPageIndex--;
                mDrftPtrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    /**
     * Appends and hands the whole accumulated list to the adapter; e.g. 10 + 10 = 20 of 25 keeps
     * load-more open, and the next 5 reach 25 and call setNoMoreData.
     */
    private void loadMoreDataList(List<CourseListBean.DataBean> dataBeenList, int totalNum) {
        draftList.addAll(dataBeenList);

        courseListAdapter.setData(draftList);

        if (draftList.size() >= totalNum) {
            mDrftPtrClassicFrameLayout.setNoMoreData();
        } else {
            mDrftPtrClassicFrameLayout.loadMoreComplete(true);
        }
        courseListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the three view fields to null, which the request callbacks check before use.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新课程列表
     *
     * @param event 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCourseListEvent event) {
        draftList.clear();
        sendRequest();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void clickItemMore(CourseListBean.DataBean item) {
        // Called by the adapter through setItemInterface when an item's more control is used; the
        // dialog receives that item.
        CourseManagerMoreDialog dialog = new CourseManagerMoreDialog(mContext, item);
        dialog.show();
    }
}
