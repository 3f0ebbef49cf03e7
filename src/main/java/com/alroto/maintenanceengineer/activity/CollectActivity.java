/*
 * Shows the user's collected courses as a paged list with pull-to-refresh and load-more, and opens
 * a course when its row is tapped. sendRequest resets to page 1 and replaces allList.
 * loadMoreRequest fetches the page after mPageIndex and appends to allList, stepping the index
 * back when it gets nothing. Both compare the rows held with the server's record count to end
 * load-more, and switch between the list and the empty text. The activity registers with EventBus
 * when bound and unregisters in onDestroy. One event adds a read to the row last opened; the other
 * reloads from page 1.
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
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.CollectAdapter;
import com.alroto.maintenanceengineer.bean.CollectListBean;
import com.alroto.maintenanceengineer.event.RefreshCourseReadNumEvent;
import com.alroto.maintenanceengineer.event.RefreshMyCollectdList;
import com.alroto.maintenanceengineer.requestInterface.Api;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class CollectActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.course_lv)
    ListView courseLv;
    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;

    /**
     * Page sent to the server. It starts at 0, but sendRequest sets it to 1 before the first call,
     * so pages count from 1.
     */
    private int mPageIndex = 0;
    private int mPageSize = 10;
    /**
     * Every row fetched so far, in page order; a refresh replaces it and load-more appends to it.
     */
    private List<CollectListBean.DataBean> allList = new ArrayList<>();
    private CollectAdapter courseListAdapter;
    /**
     * Position of the row last opened, or -1 when none is pending; the read-count event uses it
     * up.
     */
    private int onClickItem = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {

        // Registered before the first request so events posted from now on reach this activity; it
        // is matched by unregister in onDestroy.
        EventBus.getDefault().register(this);

        initUI();
        initData();
    }

    private void initUI() {
        topTitle.setText(R.string.center_my_collect_txt);
        initPtrClassicLayout();
        leftBackIv.setOnClickListener(this);
    }

    private void initData() {

        sendRequest();

    }

    private void initPtrClassicLayout() {

        // Pulling down always reloads from page 1 through sendRequest rather than fetching the
        // next page.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendRequest();
            }
        });
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request and stepped back if the reply fails or
                // is empty. For example, if page 2 fails, mPageIndex returns to 1 and the next
                // load-more asks for 2 again.
                mPageIndex++;
                loadMoreRequest();
            }
        });

        courseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Saved before the course opens so a later RefreshCourseReadNumEvent can add a
                // read to this row.
                onClickItem = position;

                CollectListBean.DataBean courseBean = courseListAdapter.getItem(position);
                // Type 13 opens WatchCourseActivity marked as published. Other types open
                // WatchVideoCourseActivity, marked published only when auditing is 2.
                if (13 == courseBean.getCourseType()) {
                    Intent intent = new Intent(mContext, WatchCourseActivity.class);
                    intent.putExtra("id", courseBean.getId());
                    intent.putExtra("isSee",true);
                    intent.putExtra("isPublished", true);
                    // A parsed price below 0.0001 counts as free, so "0" and "0.00" are free and
                    // "0.01" is not. A price that does not parse makes Double.valueOf throw.
                    intent.putExtra("isfree", Double.valueOf(courseBean.getPrice()) < 0.0001);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WatchVideoCourseActivity.class);
                    intent.putExtra("id", courseBean.getId());
                    intent.putExtra("isPublished", courseBean.getAuditing() == 2);
                    intent.putExtra("isfree", Double.valueOf(courseBean.getPrice()) < 0.0001);
                    startActivity(intent);
                }

            }
        });
    }

    public void sendRequest() {
        // Resetting to page 1 makes each refresh discard earlier pages, since initDataList clears
        // allList before adding.
        mPageIndex = 1;
        Call<CollectListBean> CollectListBeanCall = getRequestCall();
        CollectListBeanCall.enqueue(new retrofit2.Callback<CollectListBean>() {
            @Override
            public void onResponse(Call<CollectListBean> call, Response<CollectListBean> response) {
                // The bound fields are checked because unbind may already have set them to null
                // when the reply arrives.
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
                CollectListBean collectListBean = response.body();
                if (collectListBean != null && collectListBean.getData() != null) {
                    initDataList(collectListBean.getData(), collectListBean.getRecordsCount());
                    // On the first reply the adapter is built around the reply's own list; later
                    // replies hand it allList.
                    if (courseListAdapter == null) {
                        if (courseLv != null) {
                            courseListAdapter = new CollectAdapter(mContext, collectListBean.getData());
                            courseLv.setAdapter(courseListAdapter);
                        }
                    } else {
                        courseListAdapter.setData(allList);
                        courseListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null body or null data hides the list and shows the empty text, whatever
                    // was shown before.
                    mPtrClassicFrameLayout.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.VISIBLE);
                    noDataTv.setText(getString(R.string.course_no_collect));
                }
            }

            @Override
            public void onFailure(Call<CollectListBean> call, Throwable t) {
                // On failure only the refresh indicator stops; the rows already shown stay as they
                // are.
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    private void initDataList(List<CollectListBean.DataBean> dataBeanList, int count) {
        allList.clear();
        allList.addAll(dataBeanList);
        // Load-more ends once the rows held reach the server's total. Holding 10 rows with a count
        // of 10 calls setNoMoreData; holding 10 with a count of 25 keeps load-more enabled.
        if (allList.size() >= count) {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setNoMoreData();
            }
        } else {
            if (mPtrClassicFrameLayout != null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            }

        }

        // The empty text follows the server count, not the rows received, so a count of 0 hides
        // the list even if rows came back.
        if (count == 0) {
            if (noDataTv != null) {
                noDataTv.setVisibility(View.VISIBLE);
                noDataTv.setText(getString(R.string.course_no_collect));
            }
            if (mPtrClassicFrameLayout != null)
                mPtrClassicFrameLayout.setVisibility(View.GONE);
        } else {
            if (noDataTv != null)
                noDataTv.setVisibility(View.GONE);
            if (mPtrClassicFrameLayout != null)
                mPtrClassicFrameLayout.setVisibility(View.VISIBLE);

        }
    }

    private Call<CollectListBean> getRequestCall() {
        // Page and size are read when the call is built, so mPageIndex must be set before this is
        // called.
        return Api.request()
                .getCollectList(mPageIndex, mPageSize);
    }

    private void loadMoreRequest() {
        Call<CollectListBean> CollectListBeanCall = getRequestCall();
        CollectListBeanCall.enqueue(new retrofit2.Callback<CollectListBean>() {
            @Override
            public void onResponse(Call<CollectListBean> call, Response<CollectListBean> response) {
                // The load-more footer is stopped before the body is checked, so it ends on every
                // reply.
                mPtrClassicFrameLayout.loadMoreComplete(true);
                CollectListBean collectListBean = response.body();
                // A null body or null data steps the page back, so the next load-more asks for it
                // again. The empty text shows only when no rows are held.
                if (collectListBean != null && collectListBean.getData() != null) {
                    mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);
                    loadMoreDataList(collectListBean.getData(), collectListBean.getRecordsCount());
                } else {
                    mPageIndex--;
                    if (allList.isEmpty()) {
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText(getString(R.string.course_no_collect));
                    }


                }
            }

            @Override
            public void onFailure(Call<CollectListBean> call, Throwable t) {
                mPtrClassicFrameLayout.loadMoreComplete(true);
                mPageIndex--;
            }
        });
    }

    private void loadMoreDataList(List<CollectListBean.DataBean> dataBeanList, int count) {
        // Rows are appended as they arrive; nothing compares them with the rows already held.
        allList.addAll(dataBeanList);
        // The adapter can still be missing if a load-more reply comes back before any refresh
        // reply has built it.
        if (courseListAdapter == null) {
            courseListAdapter = new CollectAdapter(mContext, allList);
            courseLv.setAdapter(courseListAdapter);
        }
        courseListAdapter.setData(allList);

        // Same stopping rule as initDataList: holding 20 rows with a count of 20 ends load-more.
        if (allList.size() >= count) {
            mPtrClassicFrameLayout.setNoMoreData();
        } else {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }

        courseListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow is the only view given this listener.
            case R.id.left_back_iv:
                finish();
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCourseReadNumEvent event) {
        // The event is ignored unless a row was opened. The position is reset after use, so one
        // opening adds at most one read.
        if (onClickItem != -1) {
            CollectListBean.DataBean dataBean = courseListAdapter.getItem(onClickItem);
            dataBean.setReadingNum(dataBean.getReadingNum() + 1);
            courseListAdapter.notifyDataSetChanged();
            onClickItem = -1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMyCollectdList event) {
        sendRequest();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery; without it EventBus would keep a reference to this
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
