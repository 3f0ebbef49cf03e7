/*
 * Runs a course search screen with live title suggestions and paged results. Each text change
 * sends the trimmed text to a title-search call, and the titles that come back fill the
 * AutoCompleteTextView's drop-down. Submitting from the keyboard or picking a suggestion goes
 * through doSearch, which resets the page to 1, empties the list and calls searchAll. Pulling up
 * to load more raises pageIndex and calls searchAll again with the remembered searchedWord, and
 * its response is appended to the list. The activity registers on EventBus when views are bound
 * and unregisters in onDestroy; in between, a RefreshCourseListEvent reruns the search for the
 * current keyword.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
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
import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.CourseListAdapter;
import com.alroto.maintenanceengineer.adapter.WordAdapter;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.bean.CourseTitleBean;
import com.alroto.maintenanceengineer.event.RefreshCourseListEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchAllActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 功能描述：全部搜索界面
     */
    private List<CourseListBean.DataBean> mEntryList = new ArrayList<>();

    /**
     * Suggestion titles in drop-down order. A suggestion click reads this list by position, so it
     * must stay in step with the contents of wordAdapter.
     */
    private List<String> thinkWords;// 即时搜索的结果

    private CourseListAdapter listAdapter;

    private int keywordSource = 0;// 关键字来源，0表示手动输入的，1表示选择即时搜索选项

    private WordAdapter wordAdapter;// 即时搜索适配器

    private boolean isDoSearch = false;// 是否已经进行过搜索
    protected boolean isNoClickNext = true;
    private boolean isDestroy;
    /**
     * Follows the trimmed text of etSearch after each edit, and takes the title when a suggestion
     * is picked. onEvent searches with this value, while load-more uses searchedWord instead.
     */
    private String keyword;// 搜索词
    private String searchedWord;// 上次搜索的词，加载更多时沿用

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


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registers before the page is set up, so a RefreshCourseListEvent posted while the screen
        // is open reaches onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initPage();
    }

    private void initPage() {
        listAdapter = new CourseListAdapter(mContext, mEntryList);
        lvResult.setAdapter(listAdapter);
        textChangeListener();
        initOnItemClickListener();
        ivSearchClear.setOnClickListener(this);
        tvSearchCancel.setOnClickListener(this);
        initPtrClassicLayout();
        // Opens the tapped course according to its type. Type 13 starts WatchCourseActivity with
        // isSee set to true, type 19 only shows a toast, and any other type starts
        // TeacherWatchVideoCourseActivity. isPublished is true only when getAuditing() returns 2.
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseListBean.DataBean dataBean = listAdapter.getItem(position);
                if (13 == dataBean.getCourseType()) {
                    Intent intent = new Intent(mContext, WatchCourseActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("isSee", true);
                    intent.putExtra("isPublished", dataBean.getAuditing() == 2 ? true : false);
                    mContext.startActivity(intent);
                } else if (19 == dataBean.getCourseType()) {
                    ToastUtil.show(mContext, "抱歉！该视频暂时只支持在ios系统下播放");
                } else {
                    Intent intent = new Intent(mContext, TeacherWatchVideoCourseActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("isPublished", dataBean.getAuditing() == 2 ? true : false);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Page number to request, starting at 1. doSearch resets it to 1, load-more raises it before
     * the call, and a failed load-more lowers it again. For example, page 2 fails, pageIndex
     * returns to 1, and the next pull asks for page 2 again.
     */
    private int pageIndex = 1;
    /**
     * Number of results requested per page; it is also the size of each appended batch.
     */
    private int pageSize = 10;

    private void initPtrClassicLayout() {
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                // The page is advanced before the request, because searchAll() reads pageIndex
                // when it builds the call. Load more searches the word of the last search.
                pageIndex++;

                searchAll(searchedWord, true);
            }

        });
    }

    /**
     * 设置listView的点击事件
     */
    private void initOnItemClickListener() {
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isDoSearch = false;
                isNoClickNext = false;

            }
        });

    }

    /**
     * Sets up the suggestion adapter, the text watcher that requests suggestions, the keyboard
     * action that runs a search, and the listener that sizes the drop-down.
     */
    private void textChangeListener() {
        thinkWords = new ArrayList<>();
        wordAdapter = new WordAdapter(mContext, R.layout.simple_spinner_dropdown_item1, thinkWords);
        etSearch.setAdapter(wordAdapter);
        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 设置即时搜索的item点击事件

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search runs with the picked title before keyword is updated; doSearch uses
                // its argument, so this order does not change the query.
                doSearch(thinkWords.get(position));
                keyword = thinkWords.get(position);
                keywordSource = 1;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text made only of spaces counts as empty: no suggestion request
                // is sent, and the keyboard action shows the "please enter" toast.
                keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                }

                if (!TextUtils.isEmpty(keyword)) {
                    // Sends one request per edit with no delay between them. Each response
                    // replaces the whole suggestion list, so whichever response arrives last sets
                    // the list.
                    getAutoThink();// 即时搜索
                }

            }
        });

        // Reacts to any editor action id, not one particular key, and returns true, so the action
        // is always treated as handled here.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {//回调监听

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show(mContext, "请输入搜索内容");
                } else {
                    // 搜索输入内容
                    doSearch(keyword);
                }
                keywordSource = 0;
                return true;
            }
        });

        // Runs on every layout pass, including the window resize when the soft keyboard opens or
        // closes, so the drop-down always fits the space left below the top bar.
        etSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 可见区域高度减去顶部栏高度(下拉列表的高度)
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // For example, a visible frame 1200 px tall with a 150 px top bar gives a
                // drop-down height of 1050 px.
                int heightDiff = r.height() - topView.getHeight();
                // 设置下拉列表的高度
                etSearch.setDropDownHeight(heightDiff);
                // 通知listView重绘
                if (etSearch.isPopupShowing()) {
                    wordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 搜索事件
     */
    private void doSearch(String searchStr) {
        searchedWord = searchStr;
        isDoSearch = true;
        isNoClickNext = true;
        mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
        courseTopTitle.setVisibility(View.GONE);
        noDataTv.setVisibility(View.GONE);
        tvSearchCancel.setVisibility(View.VISIBLE);
        // This must be set before searchAll, because the call reads pageIndex when it is built.
        pageIndex = 1;
        Util.hideSoftInput(etSearch);
        etSearch.dismissDropDown();
        mEntryList.clear();
        listAdapter.notifyDataSetChanged();
        lvResult.setSelectionAfterHeaderView();
        searchAll(searchStr, false);
    }

    /**
     * 获取数据
     * @param searchStr
     */
    private void searchAll(String searchStr, final boolean isLoadMore) {
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // Builds the request from the current pageIndex and pageSize; the two "-1" arguments are
        // passed unchanged on every search.
        Call<CourseListBean> courseListBeanCall = requestInterface.courseSearchAll(searchStr, pageIndex, pageSize, "-1", "-1");
        courseListBeanCall.enqueue(new Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                dissmissProgressDialog();
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {
                    // Load more appends, ends the footer's loading and, once all records are held,
                    // marks that there is no more.
                    if (isLoadMore) {
                        mEntryList.addAll(courseListBean.getData());
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        // Example with getRecordsCount() equal to 23 and pages of 10: after page 2
                        // the list holds 20, which is below 23, so load-more stays on; page 3
                        // brings the list to 23 and setNoMoreData is called.
                        if (mEntryList.size() >= courseListBean.getRecordsCount()) {
                            mPtrClassicFrameLayout.setNoMoreData();
                        }
                    } else {
                        // An empty first page hides the list and shows the no-data text. The code
                        // still goes on, and because 0 is not below any non-negative record count,
                        // load-more is then turned off.
                        if (courseListBean.getData().size() == 0) {
                            // 数据为空时
                            mPtrClassicFrameLayout.setVisibility(View.GONE);
                            noDataTv.setVisibility(View.VISIBLE);
                        }

                        mEntryList.clear();
                        mEntryList.addAll(courseListBean.getData());
                        // If the first page already holds every record, load-more is turned off so
                        // the user cannot pull for pages that do not exist.
                        if (mEntryList.size() >= courseListBean.getRecordsCount()) {
                            mPtrClassicFrameLayout.setLoadMoreEnable(false);
                        } else {
                            mPtrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                    }

                    listAdapter.notifyDataSetChanged();

                    // The result title is shown only while the list has at least one course,
                    // whether it was replaced or appended to.
                    if (mEntryList.size() > 0) {
                        courseTopTitle.setVisibility(View.VISIBLE);
                    } else {
                        courseTopTitle.setVisibility(View.GONE);
                    }
                } else {
                    // A missing body or data list, including any non-2xx response, shows the
                    // no-data state when nothing is loaded. A load-more keeps the list and asks for
                    // the same page next time.
                    if (isLoadMore) {
                        pageIndex--;
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                    }
                    if (mEntryList.isEmpty()) {
                        mPtrClassicFrameLayout.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        courseTopTitle.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseListBean> call, Throwable t) {
                // On network failure a load-more keeps the list and asks for the same page next
                // time; a failed search says so instead of leaving an empty list.
                dissmissProgressDialog();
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
     * 网络访问数据 即时搜索
     */
    private void getAutoThink() {
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseTitleBean> courseTitleBeanCall = requestInterface.courseTitleSearchAll(keyword);
        courseTitleBeanCall.enqueue(new Callback<CourseTitleBean>() {
            @Override
            public void onResponse(Call<CourseTitleBean> call, Response<CourseTitleBean> response) {
                CourseTitleBean courseTitleBean = response.body();
                if (courseTitleBean != null && courseTitleBean.getData() != null) {
                    List<String> list = new ArrayList<String>();
                    for (CourseTitleBean.DataBean dataBean : courseTitleBean.getData()) {
                        list.add(dataBean.getTitle());
                    }
                    // thinkWords is replaced and wordAdapter is cleared and refilled from it, so
                    // positions in the drop-down match positions in thinkWords.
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
            case R.id.iv_search_clear:// 点击清空搜索内容
                etSearch.setText("");
                break;
            case R.id.tv_search_cancel:// 点击回退
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Util.hideSoftInput(etSearch);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCourseListEvent event) {
        // 刷新数据
        mEntryList.clear();
        pageIndex = 1;
        doSearch(keyword);
    }
}
