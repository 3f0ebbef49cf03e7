/*
 * Shows a paged list of orders, filtered by the tab index from the arguments, inside a
 * pull-to-refresh layout with a load-more footer. sendRequest loads page 1 and replaces allList
 * through initDataList; the footer bumps mAllPageIndex, and loadMoreRequest appends the next page
 * through loadMoreDataList. Both requests are built by getRequestCall from position and
 * mAllPageIndex, so the page must be set before the call is built. A pulled header, a posted
 * RefreshOrderEvent or an outside call to sendRequest reloads from page 1.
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
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.SpecialListActivity;
import com.alroto.maintenanceengineer.activity.WatchVideoCourseActivity;
import com.alroto.maintenanceengineer.adapter.OrderAdapter;
import com.alroto.maintenanceengineer.bean.OrderBean;
import com.alroto.maintenanceengineer.event.RefreshOrderEvent;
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
 * 课程fragment
 *
 */
public class OrderFragment extends BaseFragment {
    @Bind(R.id.course_lv)
    ListView courseLv;
    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    /**
     * Created on the first successful response and reused afterwards; later loads push allList
     * into it and notify.
     */
    private OrderAdapter orderListAdapter;
    /**
     * 1-based page sent by getRequestCall: reset to 1 by sendRequest, bumped by the footer before
     * each load-more, and stepped back when a load-more fails or returns no data.
     */
    private int mAllPageIndex = 1;//配置初始化pageIndex
    private int mPageSize = 10;//每页10个数据
    /**
     * Rows held so far: replaced on page 1, appended on later pages, and compared with the
     * server's record count to decide whether more pages remain.
     */
    private List<OrderBean.DataBean> allList = new ArrayList<>();
    /**
     * Tab index from the fragment arguments; getRequestCall maps it to the order-state filter.
     */
    private int position = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Subscribes onEvent, so a posted RefreshOrderEvent reloads page 1.
        EventBus.getDefault().register(this);
        getIntentData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // afterBindView runs once per fragment (BaseFragment keeps its view), so the matching
        // unregister is here rather than in onDestroyView.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        initPtrClassicLayout();
        courseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                OrderBean.DataBean dataBean = orderListAdapter.getItem(position);
                OrderBean.DataBean.OrderInfoBean orderInfoBean = dataBean.getOrderInfo();
                // Only status 2 opens a screen; other statuses ignore the tap. The first product
                // supplies the id and extras, so such an order needs at least one product.
                if (orderInfoBean.getOrderStatus() == 2) {
                    OrderBean.DataBean.ProductListBean productListBean = dataBean.getProductList().get(0);
                    Intent intent = new Intent();
                    // Type 0 opens WatchVideoCourseActivity, marked as bought and as published
                    // when auditing is 2; any other type opens SpecialListActivity with the poster
                    // and title.
                    if (orderInfoBean.getOrderType() == 0) {
                        intent.setClass(mContext, WatchVideoCourseActivity.class);
                        intent.putExtra("isPublished", productListBean.getAuditing() == 2 ? true : false);
                        intent.putExtra("hasBuy", true);
                    } else {
                        intent.putExtra("poster", productListBean.getPoster());
                        intent.putExtra("title", productListBean.getPTitle());
                        intent.setClass(mContext, SpecialListActivity.class);
                    }
                    intent.putExtra("id", productListBean.getPID());
                    mContext.startActivity(intent);
                }
            }
        });
    }
    private void getIntentData() {
        // Needs an arguments bundle; without an "index" key getInt gives 0, which getRequestCall
        // maps to an empty state filter.
        position = getArguments().getInt("index");
    }
    private void initPtrClassicLayout() {
        // header
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {// 下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendRequest();
            }
        });

        //footer
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Bumped before the request because getRequestCall reads mAllPageIndex, not the
                // argument passed to loadMoreRequest.
                mAllPageIndex++;
                loadMoreRequest(mAllPageIndex);
            }
        });

    }

    /**
     * 获取课程列表pageIndex 从1开始
     */
    public void sendRequest() {
        // Reset first so getRequestCall builds the request for page 1.
        mAllPageIndex = 1;
        Call<OrderBean> OrderBeanCall = getRequestCall();
        OrderBeanCall.enqueue(new Callback<OrderBean>() {
            @Override
            public void onResponse(Call<OrderBean> call, Response<OrderBean> response) {
                // The view may already be unbound, or the fragment removed, when the callback runs.
                if (mPtrClassicFrameLayout == null || !isAdded()) return;
                mPtrClassicFrameLayout.refreshComplete();
                OrderBean orderBean = response.body();
                if (orderBean != null && orderBean.getData() != null) {
                    // Replaces allList with this page and sets the footer and the no-data text
                    // from the record count.
                    initDataList(orderBean.getData(), orderBean.getRecordsCount());
                    if (orderListAdapter == null) {
                        if (courseLv != null) {
                            orderListAdapter = new OrderAdapter(mContext, orderBean.getData());
                            courseLv.setAdapter(orderListAdapter);
                        }
                    } else {
                        orderListAdapter.setData(allList);
                        orderListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null body or null data hides the list and shows the no-data text.
                    mPtrClassicFrameLayout.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.VISIBLE);
                    noDataTv.setText(getString(R.string.course_no_data_5));
                }
            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
                // A failed refresh only ends the header state; the rows already shown stay.
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * When page 1 already covers count the footer is told there is no more data, else load-more is
     * enabled: 10 rows of 10 stop it, 10 of 35 keep it. A count of 0 hides the list and shows the
     * no-data text.
     */
    private void initDataList(List<OrderBean.DataBean> dataBeanList, int count) {
        allList.clear();
        allList.addAll(dataBeanList);
        if (allList.size() >= count) {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setNoMoreData();
            }
        } else {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            }
        }
        if (count == 0) {
            if (noDataTv != null) {
                noDataTv.setVisibility(View.VISIBLE);
                // getString needs an attached activity, so the text is set only while one exists.
                if (getActivity() != null) {
                    noDataTv.setText(getString(R.string.course_no_data_5));
                }
            }
            if (mPtrClassicFrameLayout != null){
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

    private Call<OrderBean> getRequestCall() {
        String orderState = "";
        // Position 1 sends state "2", 2 sends "1", 3 sends "3"; any other position, including the
        // default 0, sends an empty string.
        switch (position) {
            case 1:
                orderState="2";
                break;
            case 2:
                orderState="1";
                break;
            case 3:
                orderState="3";
                break;
        }
        // The other filters are fixed; the page comes from mAllPageIndex and the size is
        // mPageSize, 10.
        return Api.request().getOrderList("-1", "","",orderState, "", "", mAllPageIndex, mPageSize);
    }

    private void loadMoreRequest(int pageIndex) {
        Call<OrderBean> OrderBeanCall = getRequestCall();
        OrderBeanCall.enqueue(new Callback<OrderBean>() {
            @Override
            public void onResponse(Call<OrderBean> call, Response<OrderBean> response) {
                if (mPtrClassicFrameLayout == null || !isAdded()) return;
                // Ends the footer's loading before the body is checked, so it also stops on empty
                // responses.
                mPtrClassicFrameLayout.loadMoreComplete(true);
                OrderBean orderBean = response.body();
                // A null body or null data steps the page back, so the next load-more asks for it
                // again. The no-data text shows only when no rows are held.
                if (orderBean != null && orderBean.getData() != null) {
                    mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);
                    loadMoreDataList(orderBean.getData(), orderBean.getRecordsCount());
                } else {
                    mAllPageIndex--;
                    if (allList.isEmpty()) {
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_data_5));
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
                // Failure keeps the rows and steps the page back so the next load-more asks for
                // the same page.
                mPtrClassicFrameLayout.loadMoreComplete(true);
                mAllPageIndex--;
            }
        });
    }

    /**
     * Appends a page and builds the adapter if page 1 never did; 20 held plus 5 new of 25 marks no
     * more data, otherwise loading ends and more can be requested.
     */
    private void loadMoreDataList(List<OrderBean.DataBean> dataBeanList, int count) {
        allList.addAll(dataBeanList);
        if (orderListAdapter == null) {
            orderListAdapter = new OrderAdapter(mContext, allList);
            courseLv.setAdapter(orderListAdapter);
        }
        orderListAdapter.setData(allList);
        if (allList.size() >= count) {
            mPtrClassicFrameLayout.setNoMoreData();
        } else {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        orderListAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread; reloads from page 1 just as a pull-down does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshOrderEvent refreshOrderEvent) {
        sendRequest();
    }
}
