/*
 * Shows a paged list of special courses below a poster header, with pull-to-refresh and load-more.
 * A full reload asks for the poster and for page 1 together. It runs on creation, on pull-down,
 * and on login, logout, successful payment or list-refresh events from the EventBus. Page 1
 * replaces allList, which is the list handed to the adapter, and load-more appends later pages to
 * it. mAllPageIndex holds the last page asked for. The callbacks check that the views are still
 * bound, because onDestroyView clears them while the EventBus registration lasts until onDestroy.
 */
package com.alroto.maintenanceengineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.alroto.base.base.BaseFragment;
import com.alroto.base.event.LoginEvent;
import com.alroto.base.event.LogoutEvent;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.SpecialDescriptionActivity;
import com.alroto.maintenanceengineer.activity.SpecialListActivity;
import com.alroto.maintenanceengineer.adapter.SpecialCourseListAdapter;
import com.alroto.maintenanceengineer.bean.SpecialCourseListBean;
import com.alroto.maintenanceengineer.bean.SpecialPosterBean;
import com.alroto.maintenanceengineer.event.PayResultEvent;
import com.alroto.maintenanceengineer.event.RefreshSpecialListEvent;
import com.alroto.maintenanceengineer.requestInterface.Api;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialFragment extends BaseFragment {

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.course_lv)
    ListView courseLv;
    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    /**
     * Last poster response with data. addHeader reads the image URL from it.
     */
    private SpecialPosterBean specialPosterBean;

    private SpecialCourseListAdapter courseListAdapter;

    /**
     * Page number of the last list request, starting at 1. sendRequest resets it to 1, load-more
     * raises it before the call, and a failed or empty load-more lowers it again.
     */
    private int mAllPageIndex = 1;

    private int mPageSize = 10;

    /**
     * Rows shown in the list, in page order. A full reload clears it and load-more grows it.
     */
    private List<SpecialCourseListBean.DataBean> allList = new ArrayList<>();

    /**
     * Poster header, inflated once. Later poster responses only reload its image.
     */
    private View headerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_special;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registered here but unregistered only in onDestroy, so events can still arrive after
        // onDestroyView has cleared the views.
        EventBus.getDefault().register(this);
        // Views and the adapter are set up before initData, so the first responses find them in
        // place.
        initView();
        initData();
    }

    private void initView() {
        // INVISIBLE rather than GONE keeps the space the back icon takes in the title bar.
        leftBackIv.setVisibility(View.INVISIBLE);
        topTitle.setText(R.string.special_title);
        topTitle.setTextColor(getResources().getColor(R.color.gray_color888));
        // 初始化分页
        initPtrClassicLayout();
        courseListAdapter = new SpecialCourseListAdapter(mContext,allList);
        courseLv.setAdapter(courseListAdapter);
        courseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reads the row past the poster header, if any; the header gives null.
                SpecialCourseListBean.DataBean dataBean = (SpecialCourseListBean.DataBean) parent.getItemAtPosition(position);
                if(dataBean!=null){
                    Intent intent = new Intent();
                    // A subscribed special opens its course list with the poster and title. Any
                    // other special opens its description page. Both receive the id.
                    if(dataBean.isIsSubscribe()){
                        intent.putExtra("poster",dataBean.getPoster());
                        intent.putExtra("title",dataBean.getName());
                        intent.setClass(mContext,SpecialListActivity.class);
                    }else{
                        //进入专题介绍页
                        intent.setClass(mContext, SpecialDescriptionActivity.class);
                    }
                    intent.putExtra("id",dataBean.getId());
                    startActivity(intent);

                }
            }
        });
    }
    private void initData() {
        //请求广告位数据
        sendPosterRequest();
        //请求专题数据
        sendRequest();
    }

    private void initPtrClassicLayout() {
        // A pull-down reloads the poster and restarts paging from page 1.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //请求广告位数据
                sendPosterRequest();
                //请求专题数据
                sendRequest();
            }
        });
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is raised before the call because getRequestCall builds the request
                // from this field. For example, after page 1 a load-more asks for page 2.
                mAllPageIndex++;
                loadMoreRequest(mAllPageIndex);
            }
        });
    }

    private void sendPosterRequest() {
        Call<SpecialPosterBean> posterBeanCall = Api.request().getSpecialPoster();
        posterBeanCall.enqueue(new Callback<SpecialPosterBean>() {
            @Override
            public void onResponse(Call<SpecialPosterBean> call, Response<SpecialPosterBean> response) {
                // Once the views are unbound, the response is dropped. A failed poster call leaves
                // any existing header unchanged.
                if (mPtrClassicFrameLayout == null) return;
                specialPosterBean = response.body();
                if(specialPosterBean!=null && specialPosterBean.getData()!=null){
                    addHeader();
                }
            }

            @Override
            public void onFailure(Call<SpecialPosterBean> call, Throwable t) {

            }
        });
    }

    private void sendRequest() {
        // Skipped while the fragment is not attached to an activity.
        if (isAdded()) {
            // Resetting to 1 makes this a full reload, because getRequestCall reads the field.
            mAllPageIndex = 1;
            Call<SpecialCourseListBean> courseListBeanCall = getRequestCall();
            courseListBeanCall.enqueue(new Callback<SpecialCourseListBean>() {
                @Override
                public void onResponse(Call<SpecialCourseListBean> call, Response<SpecialCourseListBean> response) {
                    if (mPtrClassicFrameLayout == null || !isAdded()) return;
                    // Ends the pull-down spinner whether or not data came back.
                    mPtrClassicFrameLayout.refreshComplete();
                    SpecialCourseListBean courseListBean = response.body();
                    if (courseListBean != null && courseListBean.getData() != null) {
                        // Replaces the rows with page 1 and decides whether load-more stays open.
                        initDataList(courseListBean.getData(), courseListBean.getRecordsCount());

                        // The adapter normally exists from initView. This branch builds it if it
                        // does not.
                        if (courseListAdapter == null) {
                            if (courseLv != null) {
                                courseListAdapter = new SpecialCourseListAdapter(mContext, allList);
                                courseLv.setAdapter(courseListAdapter);
                            }
                        } else {
                            courseListAdapter.setData(allList);
                            courseListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null body or null data hides the list and shows the empty text, even
                        // when rows were shown before.
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_data_0));
                    }
                }

                @Override
                public void onFailure(Call<SpecialCourseListBean> call, Throwable t) {
                    // On failure the current rows stay and only the spinner stops.
                    if (mPtrClassicFrameLayout != null) {
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }
            });
        }
    }

    private void addHeader() {
        if(specialPosterBean != null){
            if(headerView==null){
                // Inflated without a parent and added only once. Because the list now has a
                // header, the click listener reads rows through getItemAtPosition.
                headerView = LayoutInflater.from(mContext).inflate(R.layout.special_poster_layout,null);
                courseLv.addHeaderView(headerView);
            }
            ImageView posterIv = (ImageView) headerView.findViewById(R.id.poster_iv);
            PhotoImageLoader imageLoader = new PhotoImageLoader(mContext, 0, R.color.btn_blue);
            imageLoader.displayImage(specialPosterBean.getData().getImageUrl(),posterIv);
        }
    }

    private void initDataList(List<SpecialCourseListBean.DataBean> dataBeanList, int count) {
        allList.clear();
        allList.addAll(dataBeanList);
        // Paging ends once the shown rows reach the server's total. For example, with a count of
        // 25, a first page of 10 gives 10 < 25 and load-more stays enabled. With a count of 8, 8
        // rows give 8 >= 8 and setNoMoreData is called.
        if (allList.size() >= count) {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setNoMoreData();
            }
        } else {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            }
        }
        // A zero count shows the empty text in place of the list, whatever rows came back.
        if (count == 0) {
            // 没有课程
            if (noDataTv != null) {
                noDataTv.setVisibility(View.VISIBLE);
                // getString needs an attached activity, so the text is set only then.
                if (getActivity() != null) {
                    noDataTv.setText(getString(R.string.course_no_data_0));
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

    private Call<SpecialCourseListBean> getRequestCall() {
        // Reads mAllPageIndex when it is called, so callers must set the page first.
        return Api.request().getSpecialList(mAllPageIndex, mPageSize);
    }

    private void loadMoreRequest(int pageIndex) {
        Call<SpecialCourseListBean> courseListBeanCall = getRequestCall();
        courseListBeanCall.enqueue(new Callback<SpecialCourseListBean>() {
            @Override
            public void onResponse(Call<SpecialCourseListBean> call, Response<SpecialCourseListBean> response) {
                if (mPtrClassicFrameLayout == null || !isAdded()) return;
                // Closes the load-more footer before the body is checked.
                mPtrClassicFrameLayout.loadMoreComplete(true);
                SpecialCourseListBean specialCourseListBean = response.body();
                if (specialCourseListBean != null && specialCourseListBean.getData() != null) {
                    mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);
                    loadMoreDataList(specialCourseListBean.getData(), specialCourseListBean.getRecordsCount());
                } else {
                    // The page was not received, so the next load-more asks for it again.
                    mAllPageIndex--;
                    // Only when no rows have been shown yet does the empty text replace the list.
                    if (allList.isEmpty()) {
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_data_0));
                    }
                }
            }

            @Override
            public void onFailure(Call<SpecialCourseListBean> call, Throwable t) {
                if (mPtrClassicFrameLayout == null) return;
                // Steps back so the next load-more asks for the same page. For example, if page 3
                // fails the index returns to 2, and the next load-more asks for page 3 again.
                mAllPageIndex--;
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    private void loadMoreDataList(List<SpecialCourseListBean.DataBean> dataBeanList, int count) {
            // Appends to the rows already shown. For example, 10 rows plus a page of 10 with a
            // count of 25 gives 20 < 25, so the footer stays ready. A third page of 5 reaches 25,
            // and setNoMoreData stops paging.
            allList.addAll(dataBeanList);
            courseListAdapter.setData(allList);
        if (allList.size() >= count) {
            mPtrClassicFrameLayout.setNoMoreData();
        } else {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        courseListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. Pending callbacks find mPtrClassicFrameLayout null and return.
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshSpecialListEvent event) {
        // An empty id reloads everything. A matching id only marks that row subscribed locally and
        // redraws it, so a later tap on that row opens the course list without any new request.
        if (TextUtils.isEmpty(event.id)) {
            sendRequest();
        }
        for (SpecialCourseListBean.DataBean dataBean : allList) {
            if(dataBean.getId().equals(event.id)){
                dataBean.setIsSubscribe(true);
                courseListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event){
        // Only a SUCCEED result reloads from page 1.
        if (event.result==PayResultEvent.Result.SUCCEED) {
            sendRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Login and logout both reload the list from page 1.
        sendRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        sendRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, after onDestroyView, leaves a gap in which events can still arrive.
        // sendRequest's isAdded check and the callbacks' view checks cover that gap.
        EventBus.getDefault().unregister(this);
    }
}
