/*
 * Shows a topic's courses in a paged list under a header with the poster and title from the intent
 * extras. One shared pageIndex drives paging: the first load and pull-to-refresh fetch page 1, and
 * each load-more asks for the next page. getAllList replaces or appends the items and then calls
 * loadFinish. A failed or empty response steps pageIndex back, so that page is requested again. A
 * tap on a list row opens that course's detail page.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.SpecialListAdapter;
import com.alroto.maintenanceengineer.bean.FreeSpecialListBean;
import com.alroto.maintenanceengineer.requestInterface.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @class describe 专题课程列表
 */
public class SpecialListActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.free_list_lv)
    ListView freeListLv;
    /**
     * getStringExtra returns null when no "id" extra is given, and that null is then sent to the
     * request as is.
     */
    private String mId = "";
    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Holds every course loaded so far, in page order. It is the list handed to the adapter.
     */
    List<FreeSpecialListBean.DataBean> specials;
    private SpecialListAdapter freeSpecialListAdapter;
    private static final int PAGE_SIZE = 10;
    /**
     * This is the page the next response belongs to, starting at 1. With PAGE_SIZE 10, page 3 asks
     * for items 21 to 30.
     */
    private int pageIndex = 1;
    private FreeSpecialListBean freeSpecialListBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_special_list;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        getIntentData();
        initUI();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The same "title" extra is also shown in the list header.
        topTitle.setText(intent.getStringExtra("title"));
        mId = intent.getStringExtra("id");
    }

    private void initUI() {
        leftBackIv.setOnClickListener(this);
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Going back to page 1 makes the response clear the old items before the new ones
                // are added.
                pageIndex = 1;
                getAllList();
            }
        });
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page number is advanced before the call, and getAllList reads it when
                // building the request.
                pageIndex++;
                getAllList();
            }
        });
        specials = new ArrayList<>();
        freeSpecialListAdapter = new SpecialListAdapter(mContext, specials);
        addHeadView();
        // The header is added before setAdapter, which older Android versions require for
        // ListView.
        freeListLv.setAdapter(freeSpecialListAdapter);
        freeListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so row positions are one ahead of item indexes: a
                // tap on the first course gives position 1 and reads item 0.
                FreeSpecialListBean.DataBean specialListBean = freeSpecialListAdapter.getItem(position - 1);
                FreeSpecialDetailActivity.jumpThisPage(mContext, specialListBean.getTitle(), specialListBean.getCreateTime(), specialListBean.getCreateName(), specialListBean.getPoster(), specialListBean.getContent());
            }
        });
    }

    private void addHeadView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_special_list_poster, null);
        // Not selectable, so a tap on the header never reaches the item click listener.
        freeListLv.addHeaderView(view, null, false);
        ImageView posterIv = (ImageView) view.findViewById(R.id.poster_iv);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        PhotoImageLoader imageLoader = new PhotoImageLoader(mContext, 0, R.color.home_orange_color);
        // The poster URL comes straight from the "poster" intent extra.
        imageLoader.displayImage(getIntent().getStringExtra("poster"), posterIv);
        titleTv.setText(getIntent().getStringExtra("title"));
    }

    private void initData() {
        sendRequest();
    }

    private void sendRequest() {
        // Only the first load shows the dialog, but loadFinish dismisses it after every response.
        showProgressDialog();
        getAllList();
    }

    /**
     * 获取专题课程列表
     */
    private void getAllList() {
        // Asks for page pageIndex with 10 items per page.
        Call<FreeSpecialListBean> freeSpecialListBeanCall = Api.request().getSpecialSubjectCourseList(mId, pageIndex, PAGE_SIZE);
        freeSpecialListBeanCall.enqueue(new Callback<FreeSpecialListBean>() {
            @Override
            public void onResponse(Call<FreeSpecialListBean> call, Response<FreeSpecialListBean> response) {
                freeSpecialListBean = response.body();
                if (freeSpecialListBean != null && freeSpecialListBean.getData() != null) {
                    // A first-page response replaces the list, while a later page is appended.
                    if (pageIndex == 1) {
                        specials.clear();
                    }
                    specials.addAll(freeSpecialListBean.getData());
                    // More pages remain while fewer than RecordsCount articles are shown.
                    loadFinish(specials.size() < freeSpecialListBean.RecordsCount);
                    // The adapter is told after the list has changed, so the rows redraw with the
                    // new items.
                    freeSpecialListAdapter.notifyDataSetChanged();
                } else {
                    if (freeSpecialListBean != null) {
                        ToastUtil.show(mContext, freeSpecialListBean.getResultMessage());
                    }
                    // A null body or null data, like a failed call, ends loading with true, and
                    // the page not received is asked for again by the next load-more.
                    pageIndex--;
                    loadFinish(true);
                }
            }

            @Override
            public void onFailure(Call<FreeSpecialListBean> call, Throwable t) {
                // For example, if page 3 fails, pageIndex goes back to 2 and the next load-more
                // asks for page 3 again. If page 1 fails, it drops to 0 and the next load-more
                // asks for page 1.
                pageIndex--;
                loadFinish(true);
            }
        });

    }

    /**
     * Closes the first-load dialog, stops a running refresh and ends loading; isLoadMore is passed
     * to loadMoreComplete after every page, so a refreshed first page can load more again.
     */
    private void loadFinish(boolean isLoadMore) {
        dissmissProgressDialog();
        if (mPtrClassicFrameLayout.isRefreshing()) {
            mPtrClassicFrameLayout.refreshComplete();
        }
        mPtrClassicFrameLayout.loadMoreComplete(isLoadMore);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_iv:
                // The back arrow is the only view with this listener, so this case closes the
                // screen.
                finish();
                break;
        }
    }
}
