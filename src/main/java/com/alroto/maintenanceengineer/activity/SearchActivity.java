/*
 * Runs a course search screen: typing in the box fetches title suggestions for the dropdown, and
 * picking a suggestion or pressing the keyboard action starts a paged search whose results fill
 * the list. doSearch resets the page to 1, clears the list and calls searchAll. The load-more
 * footer raises pageIndex and calls searchAll again with searchedWord, and the callbacks then
 * append to mEntryList, replace it, or undo the raise when a page fails. The activity registers
 * with EventBus when its views are bound and unregisters in onDestroy, and a
 * RefreshCourseListEvent reruns the search for the current keyword.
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
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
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
    private boolean isDestroy;
    /**
     * Suggestion titles from the last suggestion response; the dropdown click reads an entry from
     * this list by position, so it is replaced together with the adapter's contents.
     */
    private List<String> thinkWords;
    private WordAdapter wordAdapter;
    /**
     * Trimmed text of the search box, updated on each edit and after a suggestion is picked; the
     * keyboard action and the refresh event both search with it.
     */
    private String keyword;
    /**
     * The text of the last search, which load-more pages ask for again.
     */
    private String searchedWord;
    /**
     * Backing list shared with listAdapter; it is cleared and refilled in place and never
     * reassigned, so the adapter keeps showing this same list.
     */
    private List<CourseListBean.DataBean> mEntryList=new ArrayList<>();
    private CourseListAdapter listAdapter;
    /**
     * Set to 1 when a suggestion is picked and to 0 after a keyboard action.
     */
    private int keywordSource = 0;
    /**
     * Both flags are set true by doSearch and false by a click on a result row.
     */
    private boolean isDoSearch = false;
    protected boolean isNoClickNext = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registers before initPage so the refresh subscriber is live for as long as the screen is
        // open.
        EventBus.getDefault().register(this);
        initPage();
    }

    private void initPage() {
        // The adapter must exist before the listeners are set, because the row click and the
        // search callbacks read it.
        listAdapter = new CourseListAdapter(mContext, mEntryList);
        lvResult.setAdapter(listAdapter);
        textChangeListener();
        initOnItemClickListener();
        ivSearchClear.setOnClickListener(this);
        tvSearchCancel.setOnClickListener(this);
        initPtrClassicLayout();
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseListBean.DataBean dataBean = listAdapter.getItem(position);
                // Picks the target by course type: type 13 opens WatchCourseActivity in view mode,
                // type 19 only shows a toast, and any other type opens
                // TeacherWatchVideoCourseActivity.
                if(13==dataBean.getCourseType()){
                    Intent intent = new Intent(mContext, WatchCourseActivity.class);
                    intent.putExtra("id",dataBean.getId());
                    intent.putExtra("isSee",true);
                    // isPublished is true only when getAuditing() returns 2; any other value sends
                    // false.
                    intent.putExtra("isPublished",dataBean.getAuditing()==2?true:false);
                    mContext.startActivity(intent);
                }else if(19==dataBean.getCourseType()){
                    ToastUtil.show(mContext,"抱歉！该视频暂时只支持在ios系统下播放");
                }else {
                    Intent intent = new Intent(mContext, TeacherWatchVideoCourseActivity.class);
                    intent.putExtra("id",dataBean.getId());
                    intent.putExtra("isPublished",dataBean.getAuditing()==2?true:false);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void initPtrClassicLayout() {
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request, so searchAll sends the next page
                // number. The query is the one the shown results were searched with.
                pageIndex++;
                searchAll(searchedWord,true);
            }
        });
    }

    private void initOnItemClickListener() {
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isDoSearch = false;
                isNoClickNext = false;
            }
        });
    }

    private void textChangeListener() {
        // thinkWords is created inline here, so the adapter and the field start out as the same
        // empty list.
        wordAdapter = new WordAdapter(mContext, com.alroto.maintenanceengineer.R
                .layout.simple_spinner_dropdown_item1, thinkWords = new ArrayList<>());
        etSearch.setAdapter(wordAdapter);
        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The search runs on the picked title first; keyword is then set to that title, so
                // a later keyboard action or refresh event searches the same text.
                doSearch(thinkWords.get(position));
                keyword = thinkWords.get(position);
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
            public void afterTextChanged(Editable editable) {
                // Leading and trailing spaces are dropped, so "  pump " becomes "pump"; each edit
                // that leaves non-empty text sends a new suggestion request.
                keyword = editable.toString().trim();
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
                // Any keyboard action id triggers this, and returning true consumes the action;
                // empty text only shows a prompt toast and starts no search.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show(mContext, "请输入搜索内容");
                } else {
                    doSearch(keyword);
                }
                keywordSource = 0;
                return true;
            }
        });


        etSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The dropdown is sized to the visible window height minus the top bar. For
                // example, a visible frame 1800 px tall with a 150 px bar gives 1650. This runs on
                // each layout pass, so the size follows the keyboard opening and closing.
                Rect r = new Rect();
                SearchActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int height = r.height() - topView.getHeight();

                etSearch.setDropDownHeight(height);
                if (etSearch.isPopupShowing()) {
                    // Re-notifying while the popup is open makes it lay out again at the new
                    // height.
                    wordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void doSearch(String searchStr) {

        // Saved so load-more pages request the same text even after the box is edited.
        searchedWord = searchStr;
        isDoSearch = true;
        isNoClickNext = true;
        mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
        courseTopTitle.setVisibility(View.GONE);
        noDataTv.setVisibility(View.GONE);
        tvSearchCancel.setVisibility(View.VISIBLE);
        // Reset before searchAll, which sends whatever pageIndex holds at the time of the call.
        pageIndex = 1;
        Util.hideSoftInput(etSearch);
        etSearch.dismissDropDown();

        // Old results are cleared and the list scrolls back to its top before the request, so
        // earlier results don't stay on screen while it is pending.
        mEntryList.clear();
        listAdapter.notifyDataSetChanged();
        lvResult.setSelectionAfterHeaderView();
        searchAll(searchStr,false);
    }

    /**
     * Pages are counted from 1, with 10 records asked for per page.
     */
    private int pageIndex=1;
    private int pageSize=10;
    /**
     * Builds a new Retrofit client on each call. The progress dialog shown here is dismissed in
     * both callbacks. isLoadMore chooses between appending a page and replacing the whole list.
     */
    private void searchAll(String searchStr, final boolean isLoadMore) {
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseListBean> courseListBeanCall = requestInterface.courseSearch(searchStr,pageIndex,pageSize);
        courseListBeanCall.enqueue(new retrofit2.Callback<CourseListBean>() {
            @Override
            public void onResponse(Call<CourseListBean> call, Response<CourseListBean> response) {
                dissmissProgressDialog();
                CourseListBean courseListBean = response.body();
                if (courseListBean != null && courseListBean.getData() != null) {
                    if (isLoadMore){
                        mEntryList.addAll(courseListBean.getData());
                        // Ends the footer's loading; once all records are held there is no more.
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        // For example, with 23 records in all, pages hold 10, then 20, then 23
                        // records; 23 >= 23, so the footer stops offering more.
                        if(mEntryList.size()>=courseListBean.getRecordsCount()){
                            mPtrClassicFrameLayout.setNoMoreData();
                        }
                    }else {
                        // An empty first page hides the list and shows the no-data text; the list
                        // is still cleared and refilled, which leaves it empty.
                        if(courseListBean.getData().size()==0){
                            mPtrClassicFrameLayout.setVisibility(View.GONE);
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        mEntryList.clear();
                        mEntryList.addAll(courseListBean.getData());
                        // A first page that already holds every record turns load-more off; for
                        // example, 7 records with a page size of 10.
                        if(mEntryList.size()>=courseListBean.getRecordsCount()){
                            mPtrClassicFrameLayout.setLoadMoreEnable(false);
                        }else {
                            mPtrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                    // The results title shows only while the list holds at least one row.
                    if (mEntryList.size() > 0) {
                        courseTopTitle.setVisibility(View.VISIBLE);
                    }else {
                        courseTopTitle.setVisibility(View.GONE);
                    }
                }else {
                    // A null body or null data on a load-more keeps the list and asks for the same
                    // page next time; with nothing loaded it hides the list and shows the no-data
                    // text.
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
                // A failed load-more keeps the list and asks for the same page next time; a failed
                // search says so instead of leaving an empty list.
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
     * Asks for title suggestions matching keyword as it is when the request is built. On success
     * the dropdown contents are replaced with the returned titles in order. A failure or a null
     * body leaves the previous suggestions in place.
     */
    private void getAutoThink() {
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseTitleBean> courseTitleBeanCall = requestInterface.courseTitleSearch(keyword);
        courseTitleBeanCall.enqueue(new retrofit2.Callback<CourseTitleBean>() {
            @Override
            public void onResponse(Call<CourseTitleBean> call, Response<CourseTitleBean> response) {
                CourseTitleBean courseTitleBean = response.body();
                if(courseTitleBean != null && courseTitleBean.getData() != null) {
                    List<String> list = new ArrayList<>();
                    for(CourseTitleBean.DataBean dataBean: courseTitleBean.getData()){
                        list.add(dataBean.getTitle());
                    }
                    // thinkWords is reassigned along with the adapter's contents, so a clicked
                    // position matches the same title in both.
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
                // Setting empty text fires afterTextChanged with an empty keyword, so no
                // suggestion request is sent.
                etSearch.setText("");
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before the base class tears down the window.
        Util.hideSoftInput(etSearch);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCourseListEvent event) {
        mEntryList.clear();
        pageIndex=1;
        doSearch(keyword);
    }
}
