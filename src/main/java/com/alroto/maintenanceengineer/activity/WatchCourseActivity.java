/*
 * Shows one course read-only in a rich editor placed as the header of a comment list, with paged
 * comments below it when the course is published. afterBindView registers with EventBus, reads the
 * course id and published flag, then builds the views. initEditor ends by fetching the course
 * detail, and only a successful detail response requests the first comment page. Load-more and
 * replySuccess fetch further pages through the shared pageIndex, and any PayResultEvent closes the
 * screen.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.alroto.base.base.BaseActivity;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.CommentAdapter;
import com.alroto.maintenanceengineer.bean.CourseDetailBean;
import com.alroto.maintenanceengineer.bean.Reply;
import com.alroto.maintenanceengineer.event.PayResultEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WatchCourseActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.ReplySuccessListener {


    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.tv_titleBar_right)
    TextView tvTitleBarRight;
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Found in the inflated header view rather than bound, so addHeader must run before
     * initEditor.
     */
    RichEditor mEditor;
    @Bind(R.id.comment_lv)
    ListView commentLv;
    /**
     * Course id from the intent, sent with both the detail request and the reply request.
     */
    private String mId = "";
    TextView commentCount;
    private boolean isPublished = false;
    LinearLayout commentLayout;
    private boolean isVideo = false;
    /**
     * 1-based page number for the reply request. It is incremented before each load-more and
     * rolled back when that load fails or returns no data.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Backing list shared with CommentAdapter. It is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Reply.DataBean> replies = new ArrayList<>();
    private CommentAdapter commentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_course;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    /**
     * Runs on the main thread, and any payment result finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        finish();
    }

    private void initData() {
        if (getIntent() != null) {
            mId = getIntent().getStringExtra("id");
            isPublished = getIntent().getBooleanExtra("isPublished", false);
        }
    }

    private void initView() {
        topTitle.setText("查看课程");
        // Adds the header before setAdapter, which ListView requires on older platform versions.
        addHeader();
        commentAdapter = new CommentAdapter(mContext, replies, this);
        commentLv.setAdapter(commentAdapter);
        leftBackIv.setOnClickListener(this);
        initRefreshLayout();
        initEditor();
        if (isPublished) {//如果当前课程是已发布的，则显示评论
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
            // Must stay after initRefreshLayout, which turns load-more on.
            mPtrClassicFrameLayout.setLoadMoreEnable(false);
        }
    }

    private void addHeader() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.activity_watch_course_header, null, false);
        mEditor = (RichEditor) headView.findViewById(R.id.editor);
        commentLayout = (LinearLayout) headView.findViewById(R.id.comment_layout);
        commentCount = (TextView) headView.findViewById(R.id.tv_comment_count);
        commentLv.addHeaderView(headView);
    }

    private void initRefreshLayout() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is never allowed, so the layout is used only for load-more.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Moves to the next page before the request is built. getCommentData rolls it back
                // if that page can't be loaded.
                pageIndex++;
                getCommentData(true);
            }
        });
    }

    //获取回复数据
    private void getCommentData(final boolean isLoadMore) {

        Call<Reply> call = getReplyCall();//调用封装的接口
        call.enqueue(new Callback<Reply>() {
            @Override
            public void onResponse(Call<Reply> call, Response<Reply> response) {
                // Retrofit returns a null body for unsuccessful HTTP responses, which falls to the
                // else branch.
                Reply reply = response.body();
                if (isLoadMore) {
                    // A load-more is marked complete whether or not data came back.
                    mPtrClassicFrameLayout.loadMoreComplete(true);
                }
                if (reply != null && reply.getData() != null) {
                    if (isLoadMore) {
                        replies.addAll(reply.getData());
                    } else {
                        replies.clear();
                        replies.addAll(reply.getData());
                    }
                    // Load-more turns off once the list holds the server's total. With 23 records
                    // and 10 per page, the list holds 10, then 20, then 23, so it stops after the
                    // third page.
                    if (replies.size() >= reply.getRecordsCount()) {
                        mPtrClassicFrameLayout.setLoadMoreEnable(false);
                    }
                    // Shows the server's total in parentheses, for example (23).
                    commentCount.setText("(" + reply.getRecordsCount() + ")");
                    commentAdapter.notifyDataSetChanged();
                } else if (isLoadMore) {
                    // The next load-more asks for this page again.
                    pageIndex--;
                }
            }

            @Override
            public void onFailure(Call<Reply> call, Throwable t) {
                // Only a load-more rolls back its page and completes the footer. A failed full
                // load changes nothing.
                if (isLoadMore) {
                    pageIndex--;
                    mPtrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        });
    }

    //调用网络请求
    private Call<Reply> getReplyCall() {
        // Builds a new Retrofit and service on every call. pageIndex is read when the call is
        // created, so it must already be updated.
        Retrofit retrofit = new RetrofitUtil().build();//调用封装的网络请求
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);//创建接口
        return requestInterface.getReplyList(pageIndex, pageSize, mId);
    }

    private void initEditor() {
        mEditor.setFontSize(28);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPlaceholder("请输入正文");
        // Input is disabled and the editor is read-only, so the course content is shown but not
        // editable.
        mEditor.setInputEnabled(false);
        mEditor.setReadOnly();
        tvTitleBarRight.setVisibility(View.GONE);
        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mEditor.getAction();
            }
        });
        // Fetched here, so initEditor must run after initData has read mId.
        getCourseDetail();

    }



    @Override
    public void replySuccess() {
        // After a reply, re-fetches the first page and replaces the list with it; later pages load
        // again through load-more.
        pageIndex = 1;
        // Re-enabled because an earlier load may have turned it off on reaching the total.
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        getCommentData(false);
    }



    private void getCourseDetail() {
        // Dismissed in both the success and the failure callback.
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseDetailBean> call = requestInterface.courseDetail(mId);
        call.enqueue(new Callback<CourseDetailBean>() {
            @Override
            public void onResponse(Call<CourseDetailBean> call, Response<CourseDetailBean> response) {
                dissmissProgressDialog();
                CourseDetailBean courseDetailBean = response.body();
                if (courseDetailBean != null && courseDetailBean.getData() != null) {
                    CourseDetailBean.DataBean dataBean = courseDetailBean.getData();
                    // Concatenating with "" turns a null field into the text "null" rather than
                    // passing null.
                    mEditor.setTitle("" + dataBean.getCourseTitle());
                    mEditor.setSummary("" + dataBean.getCourseDesc());
                    mEditor.setHtml("" + dataBean.getMainContent());

                    // Comments load only after a detail response with data. A failure or an empty
                    // body leaves the list empty.
                    getCommentData(false);
                }
            }

            @Override
            public void onFailure(Call<CourseDetailBean> call, Throwable t) {
                dissmissProgressDialog();
            }
        });

    }

    public static boolean isSHowKeyboard(Context context, View v) {
        boolean issHowKeyboard = false;

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            // 如果开启
            imm.showSoftInput(v, 0);
            issHowKeyboard = true;
        } else {
            issHowKeyboard = false;
        }
        return issHowKeyboard;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEditor.hasFocus()) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register in afterBindView.
        EventBus.getDefault().unregister(this);
    }
}
