/*
 * Runs a course search with typed suggestions and a paged result list. Each non-empty edit fetches
 * matching titles into the dropdown; picking one, or the keyboard's action key, calls doSearch,
 * which resets paging, empties the results and asks searchAll for page 1. The load-more footer
 * bumps pageIndex and calls searchAll again with searchedWord, appending to mEntryList, the list
 * the result adapter was built with. pageIndex, searchedWord and mEntryList are shared by these
 * paths, so a search resets them before its request and a failed load-more steps pageIndex back.
 */
package com.alroto.maintenanceengineer.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.alroto.base.base.BaseFragment;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.SearchListAdapter;
import com.alroto.maintenanceengineer.adapter.WordAdapter;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.bean.CourseTitleBean;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.et_search)
    AutoCompleteTextView etSearch;
    @Bind(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @Bind(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @Bind(R.id.rootView)
    LinearLayout rootView;
    @Bind(R.id.top)
    LinearLayout topView;
    @Bind(R.id.fl_result)
    FrameLayout flResult;
    @Bind(R.id.ptr_classic_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.lv_result)
    ListView lvResult;
    @Bind(R.id.course_top_title)
    TextView courseTopTitle;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;
    /**
     * Result rows, handed to listAdapter at setup and afterwards only cleared and refilled in
     * place, with notifyDataSetChanged after each change.
     */
    private List<CourseListBean.DataBean> mEntryList = new ArrayList<>();

    /**
     * Trimmed text of the search box, updated on every edit; the keyboard action searches for it
     * and getAutoThink sends it.
     */
    private String keyword;
    private String searchedWord;//上次搜索的词，加载更多时沿用
    private WordAdapter wordAdapter;
    /**
     * Suggestion titles in dropdown order; a tapped suggestion is read from here by position, so
     * it must match the rows in wordAdapter.
     */
    private List<String> thinkWords;

    private SearchListAdapter listAdapter;
    private int keywordSource = 0;//判断关键词来源，默认0都不是，1是自动关联
    private boolean isDestroy;
    /**
     * Set by doSearch and cleared when a result row is tapped.
     */
    private boolean isDoSearch = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initPage();
    }

    private void initPage() {
        // The adapter is created once here; later searches change mEntryList instead of building a
        // new adapter.
        listAdapter = new SearchListAdapter(mContext, mEntryList);
        lvResult.setAdapter(listAdapter);
        textChangeListener();
        initOnItemClickListener();
        ivSearchClear.setOnClickListener(this);
        tvSearchCancel.setOnClickListener(this);
        initPtrClassicLayout();
    }
    /**
     * Reset to 1 by doSearch, bumped by the footer, and stepped back when a load-more fails or
     * returns no data.
     */
    private int pageIndex = 1;//配置初始化pageIndex
    private int pageSize = 10;//每页10个数据
    private void initPtrClassicLayout() {
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the word of the last search and appends results because isLoadMore is
                // true. pageIndex must be bumped first, since searchAll reads it.
                pageIndex++;
                searchAll(searchedWord, true);
            }
        });
    }

    /**
     * True after a search, false after a result row is tapped.
     */
    protected boolean isNoClickNext = true;

    private void initOnItemClickListener() {
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isDoSearch = false;//当手动选择后，让isDoSearch = false
                isNoClickNext = false;
            }
        });
    }

    private void textChangeListener() {
        // thinkWords starts as the empty list passed to the new adapter; getAutoThink later
        // refills both.
        wordAdapter = new WordAdapter(mContext, R.layout.simple_spinner_dropdown_item1, thinkWords = new ArrayList<>());
        etSearch.setAdapter(wordAdapter);
        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Searches for the tapped suggestion, then marks the keyword as chosen from the
                // suggestions.
                doSearch(thinkWords.get(position));
                keywordSource = 1;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty trimmed edit sends one suggestion request; clearing the box sends
                // none and keeps the old suggestions in the adapter.
                keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                }
                if (!TextUtils.isEmpty(keyword)) {
                    getAutoThink();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty keyword shows a prompt toast instead of searching; returning true
                // consumes the action either way.
                if (TextUtils.isEmpty(keyword)){
                    ToastUtil.show(mContext, "请输入搜索内容");
                }else{
                    doSearch(keyword);
                }
                // Marks the keyword as typed rather than chosen from a suggestion.
                keywordSource = 0;
                return true;
            }
        });
        etSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                etSearch.getGlobalVisibleRect(r);
                /**
                 * Rect是一个矩形的对象，起始点为坐标原点。重新测量的是除topView以外的控件的高度
                 */
                int logHeight = rootView.getHeight() - topView.getHeight();
                // The dropdown fills the space below the top bar: a root of 1800 px and a top bar
                // of 200 px give 1600 px. Runs on every global layout, so the height follows later
                // size changes.
                etSearch.setDropDownHeight(logHeight);
                // edittext显示时宽度实际上已经变化了，需要主动触发一次getview方法对已显示的view进行重绘，height变化同理
                if (etSearch.isPopupShowing()) {
                    wordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 搜索
     */
    private void doSearch(String searchStr) {
        // Kept for load-more, which must page through the word that was searched, not whatever is
        // in the box now.
        searchedWord = searchStr;
        isDoSearch = true;//当手动搜索后让isDoSearch = true
        isNoClickNext = true;//控制键盘搜索直接刷新
        mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
        courseTopTitle.setVisibility(View.VISIBLE);
        noDataTv.setVisibility(View.GONE);
        tvSearchCancel.setVisibility(View.VISIBLE);
        // Reset before searchAll, which reads pageIndex when it builds the request.
        pageIndex = 1;//第一页
        Util.hideSoftInput(etSearch);
        etSearch.dismissDropDown();
        // Old results are cleared and the list scrolled to the top before the request, so nothing
        // stale shows while it runs.
        mEntryList.clear();
        listAdapter.notifyDataSetChanged();
        lvResult.setSelectionAfterHeaderView();
        searchAll(searchStr, false);
    }

    private void searchAll(String searchStr, final boolean isLoadMore) {
        // A new Retrofit instance and service are built for every request.
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // Reads pageIndex at this moment, so callers set it first.
        Call<CourseListBean> courseListBeanCall = requestInterface.courseSearch(searchStr, pageIndex, pageSize);
        courseListBeanCall.enqueue(new Callback<CourseListBean>() {

            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {
                    // Load-more pages are appended, end the footer's loading and, once all records
                    // are held, mark that there is no more. A first page sets the load-more state
                    // by comparing its size with the record count: 10 of 10 disables it, and 10 of
                    // 35 enables it.
                    if (isLoadMore) {
                        mEntryList.addAll(courseListBean.getData());
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        if (mEntryList.size() >= courseListBean.getRecordsCount()) {
                            mPtrClassicFrameLayout.setNoMoreData();
                        }
                    } else {
                        // An empty first page hides the list and shows the no-data text; the clear
                        // below then leaves mEntryList empty.
                        if (courseListBean.getData().size() == 0) {
                            mPtrClassicFrameLayout.setVisibility(View.GONE);
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        mEntryList.clear();
                        mEntryList.addAll(courseListBean.getData());
                        if (mEntryList.size() >= courseListBean.getRecordsCount()) {
                            mPtrClassicFrameLayout.setLoadMoreEnable(false);
                        } else {
                            mPtrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                } else {
                    // A load-more keeps the list and asks for the same page next time; the no-data
                    // text shows only when nothing is loaded.
                    if (isLoadMore) {
                        pageIndex--;
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                    }
                    if (mEntryList.isEmpty()) {
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                }
            }

            // On failure a load-more keeps the list and asks for the same page next time; a failed
            // search says so instead of leaving an empty list.
            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                if (isLoadMore) {
                    pageIndex--;
                    mPtrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    ToastUtil.show(mContext, "网络不稳定，请稍后再试");
                }
            }

        });
    }

    /**
     * Fetches titles matching the current keyword; a successful body replaces the suggestions,
     * while a failure or null body leaves the previous ones in place.
     */
    private void getAutoThink() {
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseTitleBean> courseTitleBeanCall = requestInterface.courseTitleSearch(keyword);
        courseTitleBeanCall.enqueue(new Callback<CourseTitleBean>() {

            @Override
            public void onResponse(Call<CourseTitleBean> call, Response<CourseTitleBean> response) {
                CourseTitleBean courseTitleBean = response.body();
                if (courseTitleBean != null && courseTitleBean.getData() != null) {
                    List<String> list = new ArrayList<>();
                    for (CourseTitleBean.DataBean dataBean : courseTitleBean.getData()) {
                        list.add(dataBean.getTitle());
                    }
                    // thinkWords and the adapter are refilled from the same list so dropdown
                    // positions match positions in thinkWords.
                    thinkWords = list;
                    wordAdapter.clear();
                    wordAdapter.addAll(thinkWords);
                    wordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CourseTitleBean> call, Throwable t) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Empties the box; the text watcher then sees an empty keyword and sends no
                // suggestion request.
                etSearch.setText("");
                break;
            case R.id.tv_search_cancel:
                // Cancel goes back through backStack.
                backStack();
                break;
        }
    }
}
