/*
 * Shows a paged course list in a pull-to-refresh layout that also loads more, and swaps in a
 * no-data text when the server returns nothing. Pulling down, or a RefreshCourseListEvent, calls
 * sendRequest, which restarts at page 1 and replaces the rows; reaching the end bumps mPageIndex
 * and calls loadMoreRequest, which appends. Both paths share mPageIndex, publishedList and one
 * adapter, and compare the loaded count with the server's records count to decide whether pages
 * remain. Tapping a row opens a viewer chosen by course type.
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

public class CoursePublishedFragment extends BaseCourseFragment implements View.OnClickListener, CourseListAdapter.mItemMoreinterFace {

    @Bind(R.id.course_lv)
    ListView courseLv;

    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPubPtrClassicFrameLayout;

    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    /**
     * Sent unchanged as the first argument of every course list request.
     */
    private int stateType = 2;

    /**
     * Page last requested: reset to 1 by sendRequest, pre-incremented by load more, and rolled
     * back when that page is empty or fails.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    private CourseListAdapter courseListAdapter;
    /**
     * Rows loaded so far across pages; its size is compared with the server total to decide
     * whether more pages exist.
     */
    private List<CourseListBean.DataBean> publishedList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_all;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Unregistered only in onDestroy, so events still arrive after the views are unbound; the
        // null checks on the refresh path cover that.
        EventBus.getDefault().register(this);

        //数据初始化
        initView();

    }

    private void initView() {
        initPtrClassicLayout();
        //监听点击事件
        courseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseListBean.DataBean dataBean = courseListAdapter.getItem(position);
                // Type 13 opens WatchCourseActivity with isSee set, 19 only shows a toast, and any
                // other type opens TeacherWatchVideoCourseActivity.
                if (13 == dataBean.getCourseType()) {
                    //如果是图文直播则跳转到图文直播界面
                    Intent intent = new Intent(mContext, WatchCourseActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("isSee", true);
                    // True only when auditing is exactly 2, e.g. 3 gives false.
                    intent.putExtra("isPublished", dataBean.getAuditing() == 2 ? true : false);//是否是发布状态
                    mContext.startActivity(intent);
                }else if(19 == dataBean.getCourseType()){
                    ToastUtil.show(mContext,"抱歉！该视频暂时只支持在ios系统下播放");
                } else {
                    Intent intent = new Intent(mContext, TeacherWatchVideoCourseActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("isPublished", dataBean.getAuditing() == 2 ? true : false);//是否是发布状态
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 下拉刷新上拉加载
     */
    private void initPtrClassicLayout() {
        mPubPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendRequest();
            }
        });
        mPubPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPubPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Increments before requesting, e.g. from 1 to 2 after a refresh; both failure
                // paths undo it.
                mPageIndex++;
                loadMoreRequest(mPageIndex);
            }
        });
    }

    /**
     * Reloads page 1 and replaces the rows; resetting mPageIndex makes the next load more ask for
     * page 2 whatever was loaded before.
     */
    @Override
    protected void sendRequest() {
        //如果不是上拉加载
        mPageIndex = 1;
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseListBean> call = requestInterface.courseListRequest(stateType, mPageIndex, mPageSize, "", "2,3");
        call.enqueue(new Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                // 刷新结束
                if (mPubPtrClassicFrameLayout != null) {
                    // Ends the pull-down state whether or not the body has data; the field is null
                    // once the view has been unbound.
                    mPubPtrClassicFrameLayout.refreshComplete();
                }
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {//如果返回数据不为空
                    initDataList(courseListBean.getData(), courseListBean.getRecordsCount());
                    // The adapter is built once, on the first response with data while the list
                    // view exists; later refreshes only swap its rows.
                    if (courseListAdapter == null) {
                        if(courseLv != null) {
                            courseListAdapter = new CourseListAdapter(getActivity(), courseListBean.getData());
                            courseLv.setAdapter(courseListAdapter);
                            courseListAdapter.setItemInterface(CoursePublishedFragment.this);
                        }
                    } else {
                        courseListAdapter.setData(courseListBean.getData());
                        courseListAdapter.notifyDataSetChanged();
                    }
                } else {

                    // A missing body or data list hides the list and shows the no-data text.
                    if (mPubPtrClassicFrameLayout != null) {
                        mPubPtrClassicFrameLayout.setVisibility(View.GONE);
                    }
                    if (noDataTv != null) {
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_data_1));
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                // Only the refresh indicator is ended; rows and visibility stay as they were.
                if (mPubPtrClassicFrameLayout != null) {
                    mPubPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Replaces publishedList with the first page and uses recordsCount, the server total, for the
     * load-more and empty states. With page size 10, 10 rows against a total of 25 keeps load more
     * on; 7 against 7 marks no more data.
     */
    private void initDataList(List<CourseListBean.DataBean> dataBeanList, int recordsCount) {
        publishedList.clear();
        publishedList.addAll(dataBeanList);
        if (publishedList.size() >= recordsCount) {
            if (mPubPtrClassicFrameLayout != null) {
                mPubPtrClassicFrameLayout.setNoMoreData();
            }
        } else {
            if (mPubPtrClassicFrameLayout != null) {
                mPubPtrClassicFrameLayout.setLoadMoreEnable(true);
            }
        }
        // The empty state follows the total, not the page: a total of 0 hides the list and shows
        // the no-data text.
        if (recordsCount == 0) {
            if(noDataTv != null) {
                noDataTv.setVisibility(View.VISIBLE);
                noDataTv.setText(getString(R.string.course_no_data_1));
            }

            if(mPubPtrClassicFrameLayout != null) {
                mPubPtrClassicFrameLayout.setVisibility(View.GONE);
            }
        } else {
            if(noDataTv != null) {
                noDataTv.setVisibility(View.GONE);
            }
            if(mPubPtrClassicFrameLayout != null) {
                mPubPtrClassicFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the given page with the same filters as sendRequest and appends it; it never
     * creates the adapter, so a successful refresh must come first.
     */
    private void loadMoreRequest(int index) {

        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseListBean> call = requestInterface.courseListRequest(stateType, index, mPageSize, "", "2,3");
        call.enqueue(new Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                // Drops a reply that arrives after the view is unbound or the fragment is
                // detached, before any view or string resource is touched.
                if (mPubPtrClassicFrameLayout == null || !isAdded()) return;
                mPubPtrClassicFrameLayout.loadMoreComplete(true);
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {
                    mPubPtrClassicFrameLayout.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);
                    loadMoreDataList(courseListBean.getData(), courseListBean.getRecordsCount());
                } else {
                    // Undoes the increment so the next load more asks for the same page again,
                    // e.g. page 3 reverts to 2 and the retry requests 3.
                    mPageIndex--;
                    if (publishedList.isEmpty()) {
                        mPubPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_data_1));
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                if (mPubPtrClassicFrameLayout == null) return;
                // A failure reverts the page the same way.
                mPageIndex--;
                mPubPtrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    /**
     * Appends the page and hands publishedList to the adapter. Continuing the 25-record example,
     * page 2 brings the count to 20, so loading stays open; page 3 reaches 25 and sets no more
     * data.
     */
    private void loadMoreDataList(List<CourseListBean.DataBean> dataBeanList, int recordsCount) {
        publishedList.addAll(dataBeanList);
        //加载最新的数据
        courseListAdapter.setData(publishedList);
        if (publishedList.size() >= recordsCount) {
            mPubPtrClassicFrameLayout.setNoMoreData();
        } else {
            mPubPtrClassicFrameLayout.loadMoreComplete(true);
        }

        courseListAdapter.notifyDataSetChanged();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the three view fields, which is why the request callbacks test them
        // before use.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Runs on the main thread and clears publishedList before reloading from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCourseListEvent info) {
        //把集合清空
        publishedList.clear();
        sendRequest();
    }

    @Override
    public void clickItemMore(CourseListBean.DataBean dataBean) {
        CourseManagerMoreDialog dialog = new CourseManagerMoreDialog(mContext, dataBean);
        dialog.show();
    }
}
