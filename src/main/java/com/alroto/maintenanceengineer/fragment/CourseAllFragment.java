/*
 * Shows a paged, pull-to-refresh list of courses requested with state -1, and opens a course
 * screen or an action dialog from a row. Pull-down calls sendRequest, which resets to page 1 and
 * replaces allList; reaching the list end increments mAllPageIndex and calls loadMoreRequest,
 * which appends to allList. Both paths compare allList's size with the server's record count to
 * switch load-more off or on, and swap between the list container and noDataTv. A
 * RefreshCourseListEvent clears allList and reruns sendRequest on the main thread. The network
 * callbacks check for views already nulled by ButterKnife.unbind, since responses can arrive after
 * onDestroyView.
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

/**
 * @describe 全部
 */
public class CourseAllFragment extends BaseCourseFragment implements View.OnClickListener, CourseListAdapter.mItemMoreinterFace {

    @Bind(R.id.course_lv)
    ListView courseLv;

    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    /**
     * Created on the first successful refresh that finds courseLv bound, then reused with new data
     * on later refreshes and load-mores.
     */
    private CourseListAdapter courseListAdapter;
    /**
     * Sent as the first argument of every courseListRequest; the audit fragment sends 1 instead.
     */
    private int stateType = -1;
    /**
     * Last page requested: sendRequest resets it to 1, the load-more trigger increments it before
     * requesting, and an empty or failed load-more decrements it so the same page is asked for
     * next time.
     */
    private int mAllPageIndex = 1;
    /**
     * Used by both request paths; with 25 records, pages 1, 2 and 3 return 10, 10 and 5 items.
     */
    private int mPageSize = 10;
    //界面的列表数据
    private List<CourseListBean.DataBean> allList = new ArrayList<>();

    /**
     * The layout must contain course_lv, ptr_classic_layout and no_data_tv, because the view
     * binder requires all three.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_all;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy rather than onDestroyView, so events can arrive
        // while views are unbound, which is why sendRequest checks them for null.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        initPtrClassicLayout();
        // Chooses a screen by course type: type 13 opens WatchCourseActivity with isSee set, type
        // 19 only shows a toast, and any other type opens TeacherWatchVideoCourseActivity; both
        // screens get the course id and an isPublished flag that is true only when auditing equals
        // 2.
        courseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseListBean.DataBean item = courseListAdapter.getItem(position);
                if (13 == item.getCourseType()) {
                    Intent pintent = new Intent(mContext, WatchCourseActivity.class);
                    pintent.putExtra("id", item.getId());
                    pintent.putExtra("isSee", true);
                    pintent.putExtra("isPublished", item.getAuditing() == 2);
                    mContext.startActivity(pintent);
                } else if (19 == item.getCourseType()) {
                    ToastUtil.show(mContext, "抱歉！该视频暂时只支持在ios系统下播放");
                } else {
                    Intent intent0 = new Intent(mContext, TeacherWatchVideoCourseActivity.class);
                    intent0.putExtra("id", item.getId());
                    intent0.putExtra("isPublished", item.getAuditing() == 2);
                    mContext.startActivity(intent0);
                }
            }
        });


    }

    /**
     * Pull-down calls sendRequest, and the load-more trigger advances mAllPageIndex before
     * loadMoreRequest, so the index already names the page being fetched.
     */
    private void initPtrClassicLayout() {
        //设置刷新事件
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendRequest();
            }
        });
        //加载更多模块监听
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // After a refresh the first trigger moves from 1 to 2 and requests page 2.
                mAllPageIndex++;
                loadMoreRequest(mAllPageIndex);
            }
        });
    }

    /**
     * 发送刷新数据请求
     */
    @Override
    protected void sendRequest() {
        //如果是刷新的话 需要将页码重置成1
        mAllPageIndex = 1;
        // A new Retrofit instance and service proxy are built on each call; the arguments match
        // loadMoreRequest except the page, which is always 1 here.
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseListBean> courseListBeanCall = requestInterface.courseListRequest(stateType, mAllPageIndex, mPageSize, "", "2,3");
        courseListBeanCall.enqueue(new Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                // Closed before the body is inspected, so the pull-down header closes whether or
                // not data arrived.
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.refreshComplete();
                }

                // Retrofit gives a null body for non-2xx responses; that and a null data list both
                // fall to the else branch, which hides the list and shows the empty message.
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {
                    //数据初始化
                    initDataList(courseListBean.getData(), courseListBean.getRecordsCount());
                    // The first adapter is built from the response list; later refreshes hand it
                    // allList, which initDataList has just refilled with the same items.
                    if (courseListAdapter == null) {
                        if (courseLv != null) {
                            courseListAdapter = new CourseListAdapter(getActivity(), courseListBean.getData());
                            courseLv.setAdapter(courseListAdapter);
                            // Lets the adapter report a row's more button back to clickItemMore.
                            courseListAdapter.setItemInterface(CourseAllFragment.this);
                        }
                    } else {
                        courseListAdapter.setData(allList);
                        courseListAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mPtrClassicFrameLayout != null) {
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                    }
                    if (noDataTv != null) {
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_data_0));
                    }

                }
            }

            // Only the refresh header is closed; the adapter contents and view visibility stay as
            // they were.
            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Replaces allList with the first page and sets load-more from the record count: 10 items with
     * total 25 keeps it enabled, 10 with total 10 calls setNoMoreData.
     */
    private void initDataList(List<CourseListBean.DataBean> dataBeanList, int total) {
        allList.clear();
        allList.addAll(dataBeanList);
        //此处判断的逻辑是 allList.size大于等于总数total,则设置不能加载更多,否则可以加载更多
        if (allList.size() >= total) {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setNoMoreData();
            }
        } else {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            }
        }
        // Visibility follows total alone: 0 shows noDataTv and hides the list container, any other
        // value reverses that.
        if (total == 0) {
            if (noDataTv != null) {
                noDataTv.setVisibility(View.VISIBLE);
                noDataTv.setText(getString(R.string.course_no_data_0));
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

    /**
     * 加载更多布局的请求
     */
    private void loadMoreRequest(int mPageIndex) {
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseListBean> courseListBeanCall = requestInterface.courseListRequest(stateType, mPageIndex, mPageSize, "", "2,3");
        courseListBeanCall.enqueue(new Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                // The response is dropped when views are unbound or the fragment is detached,
                // since getString and the view calls below need both.
                if (mPtrClassicFrameLayout == null || !isAdded()) return;
                // Closes the load-more footer first; loadMoreDataList may then call setNoMoreData.
                mPtrClassicFrameLayout.loadMoreComplete(true);
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {
                    mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);
                    loadMoreDataList(courseListBean.getData(), courseListBean.getRecordsCount());
                } else {
                    // Undoing the increment makes the next trigger ask for the same page again;
                    // the empty message appears only if no earlier page was loaded.
                    mAllPageIndex--;
                    if (allList.isEmpty()) {
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_data_0));
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                if (mPtrClassicFrameLayout == null) return;
                // A network failure also rolls the page back: requesting page 3 and failing
                // returns mAllPageIndex to 2, and the next trigger retries page 3.
                mAllPageIndex--;
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }


    /**
     * Appends the page and passes allList to the adapter, so from the first load-more on the
     * adapter shows allList instead of the first response's list.
     */
    private void loadMoreDataList(List<CourseListBean.DataBean> dataBeanList, int total) {
        allList.addAll(dataBeanList);
        courseListAdapter.setData(allList);
        //此处判断的逻辑是 allList.size大于等于总数total,则设置不能加载更多,否则可以加载更多
        if (allList.size() >= total) {
            mPtrClassicFrameLayout.setNoMoreData();
        } else {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        courseListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three bound views through the generated binder; pending callbacks read them
        // afterwards.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCourseListEvent event) {
        // sendRequest refills the list through initDataList, or leaves it empty if the request
        // fails or returns no data.
        allList.clear();
        sendRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void clickItemMore(CourseListBean.DataBean data) {
        // Opens the action dialog for the row whose more button the adapter reported.
        CourseManagerMoreDialog courseManagerMoreDialog = new CourseManagerMoreDialog(mContext, data);
        courseManagerMoreDialog.show();
    }
}
