/*
 * Course viewing screen that loads one course's details by the intent's id, shows title,
 * description and price in a list header, and plays its video in a 16:9 player. getCourseDetail
 * fetches the detail, then getFileSize probes the video URL on a background thread. Only an HTTP
 * 200 posts message 100 to handler, which calls startPlay on the main thread. onStateChange
 * records the player state in playState, which onEvent combines with fileSize to show a
 * remaining-data tip when the network turns mobile. The comment area is shown only when
 * isPublished is true.
 */
package com.alroto.maintenanceengineer.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.alroto.base.baseInterface.NetEvent;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.CommentAdapter;
import com.alroto.maintenanceengineer.bean.CourseDetailBean;
import com.alroto.maintenanceengineer.bean.Reply;
import com.alroto.maintenanceengineer.event.NetChangeEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.alroto.maintenanceengineer.wxapi.MyPayFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import fm.jiecao.jcvideoplayer_lib.JCStateChangeInterface;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.net.HttpURLConnection;
import java.net.URL;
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
 * Implements OnClickListener for the back and buy views, ReplySuccessListener for CommentAdapter,
 * and JCStateChangeInterface for player state updates.
 */
public class TeacherWatchVideoCourseActivity extends AppCompatActivity implements View.OnClickListener, CommentAdapter.ReplySuccessListener, JCStateChangeInterface {
    public static NetEvent netEvent;
    private String mId = "";//课程id
    private boolean isPublished = false; //是不是自己发布的课程

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.tv_titleBar_right)
    TextView tvTitleBarRight;
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.comment_lv)
    ListView commentLv;
    @Bind(R.id.course_buy_now_tv)
    TextView courseBuyNowTv;

    private Context mContext;
    LinearLayout commentLayout;
    TextView commentCount;
    /**
     * Pages start at 1. pageIndex is read when the next reply request is built, so it must be
     * advanced before that request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Shared with CommentAdapter. It is filled in place and followed by notifyDataSetChanged, so
     * the adapter always works on this same list.
     */
    private List<Reply.DataBean> replies = new ArrayList<>();//评论列表
    private CommentAdapter commentAdapter;

    /**
     * Null until the detail request succeeds; startPlay and the buy click both check it before
     * use.
     */
    CourseDetailBean courseDetailBean;

    private RelativeLayout videoLayout;
    private LinearLayout wifiTipLayout;
    private ImageView collectIv;
    private ImageView posterView;
    private JCVideoPlayerStandard jcPlayer;
    private TextView priceTv;//价格
    private TextView titleTv;//课程名
    private TextView desTv;//描述
    private TextView tipTv;
    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this launch brings an existing instance to the front, the new instance closes at
        // once. Because it returns before EventBus.register, onDestroy checks isRegistered before
        // unregistering.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            Log.i("dddddddddd", "oncreate");
            return;
        }
        mContext = this;
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_watch_course);
        // ButterKnife.bind needs the content view set first so the @Bind ids can be found.
        ButterKnife.bind(this);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // initData must run before initView, since initView reads isPublished and getCourseDetail
        // sends mId.
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            // With no "id" extra, mId becomes null and that null is sent in the detail request.
            mId = getIntent().getStringExtra("id");
            isPublished = getIntent().getBooleanExtra("isPublished", false);
            hasBuy = getIntent().getBooleanExtra("hasBuy", false);
        }
    }

    private void initView() {


        topTitle.setText("查看课程");
        // addHeader must come first: it assigns commentLayout, used below, and adds the header
        // before setAdapter, which older ListView versions require.
        addHeader();
        commentAdapter = new CommentAdapter(mContext, replies, this);
        commentLv.setAdapter(commentAdapter);

        tvTitleBarRight.setVisibility(View.GONE);
        leftBackIv.setOnClickListener(this);
        initRefreshLayout();
        getCourseDetail();
        if (isPublished) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
            // For courses with isPublished false, the comment area is hidden and paging stays off.
            mPtrClassicFrameLayout.setLoadMoreEnable(false);
        }
        courseBuyNowTv.setOnClickListener(this);

    }

    /**
     * 填充listview的头部
     */
    private void addHeader() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.activity_watch_teacher_video_header, null, false);
        videoLayout = (RelativeLayout) headView.findViewById(R.id.video_layout);
        posterView = (ImageView) headView.findViewById(R.id.poster_iv);
        jcPlayer = (JCVideoPlayerStandard) headView.findViewById(R.id.jc_player_container);
        collectIv = (ImageView) headView.findViewById(R.id.collect_iv);
        priceTv = (TextView) headView.findViewById(R.id.course_price_tv);
        // The price and collect icons keep their space but stay hidden; the price text is still
        // filled later.
        priceTv.setVisibility(View.INVISIBLE);
        collectIv.setVisibility(View.INVISIBLE);
        // posterView is looked up again here, so from now on it refers to course_poster_iv. It is
        // set GONE at the end of this method, which makes getCourseDetail skip loading the poster
        // into it.
        posterView = (ImageView) headView.findViewById(R.id.course_poster_iv);
        // The player sizes itself to a 16:9 ratio. The fullscreen button stays hidden until
        // startPlay shows it.
        jcPlayer.widthRatio = 16;
        jcPlayer.heightRatio = 9;
        jcPlayer.fullscreenButton.setVisibility(View.INVISIBLE);
        jcPlayer.setJCStateChangeInterface(this);

        jcPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 全屏时先退出全屏，否则关闭页面
                if (jcPlayer.currentScreen == JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                    // Clicking the fullscreen button again while in fullscreen leaves fullscreen.
                    jcPlayer.fullscreenButton.performClick();
                } else {
                    finish();
                }

            }
        });

        titleTv = (TextView) headView.findViewById(R.id.course_title_tv);
        desTv = (TextView) headView.findViewById(R.id.course_des_tv);
        commentLayout = (LinearLayout) headView.findViewById(R.id.comment_layout);
        commentCount = (TextView) headView.findViewById(R.id.tv_comment_count);
        commentLv.addHeaderView(headView);
        videoLayout.setVisibility(View.VISIBLE);
        posterView.setVisibility(View.GONE);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull never starts a refresh, so pull-to-refresh never
                // triggers.
                return false;
            }
        });

        mPtrClassicFrameLayout.setLoadMoreEnable(false);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Only advances the page; the next getCommentData call fetches it with the new
                // index.
                pageIndex++;
            }
        });
    }


    /**
     * 获取评论
     *
     * @param isLoadMore 是否是加载更多
     */
    private void getCommentData(final boolean isLoadMore) {
        Call<Reply> call = getReplyCall();
        call.enqueue(new Callback<Reply>() {
            @Override
            public void onResponse(Call<Reply> call, Response<Reply> response) {
                Reply reply = response.body();
                if (reply != null) {
                    // Loading more appends the new page; otherwise the list is replaced, so
                    // reloading the first page does not duplicate entries.
                    if (isLoadMore) {
                        replies.addAll(reply.getData());
                    } else {
                        replies.clear();
                        replies.addAll(reply.getData());
                    }
                    // Stops paging once the loaded count reaches the server total. Example with
                    // pageSize 10 and 23 records: sizes go 10, 20, 23, and load-more is disabled
                    // after the third page.
                    if (replies.size() >= reply.getRecordsCount()) {
                        mPtrClassicFrameLayout.setLoadMoreEnable(false);
                    }
                    // Shows the server total, not the loaded count, e.g. "(23)" even when only 10
                    // are listed.
                    commentCount.setText("(" + reply.getRecordsCount() + ")");
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Reply> call, Throwable t) {

            }
        });
    }

    /**
     * 获取评论接口
     *
     * @return
     */
    private Call<Reply> getReplyCall() {

        // A new Retrofit is built for each request; pageIndex, pageSize and mId are read at the
        // moment the call is created.
        Retrofit mRetrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = mRetrofit.create(RequestInterface.class);
        return requestInterface.getReplyList(pageIndex, pageSize, mId);
    }




    /**
     * 回复成功的回调
     */
    @Override
    public void replySuccess() {
    }

    /**
     * 获取课程详情
     */

    private void getCourseDetail() {

        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        showProgressDialog();

        Retrofit mRetrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = mRetrofit.create(RequestInterface.class);
        Call<CourseDetailBean> call = requestInterface.courseDetail(mId);
        call.enqueue(new Callback<CourseDetailBean>() {
            @Override
            public void onResponse(Call<CourseDetailBean> call, Response<CourseDetailBean> response) {
                dismissProgressDialog();
                courseDetailBean = response.body();
                if (courseDetailBean != null && courseDetailBean.getData() != null) {
                    CourseDetailBean.DataBean dataBean = courseDetailBean.getData();
                    // Starts the size probe. Playback begins only after the probe reports back, so
                    // the text below is filled first.
                    getFileSize(dataBean.getAttachmentUrl());
                    // Appending "" turns a null field into the text "null" rather than passing
                    // null to setText.
                    titleTv.setText(dataBean.getCourseTitle() + "");
                    desTv.setText(dataBean.getCourseDesc() + "");
                    priceTv.setText(dataBean.getPrice() + "");
                    PhotoImageLoader photoImageLoader = new PhotoImageLoader(mContext, 0, R.color.light_blue);
                    // posterView is GONE after addHeader, so this branch is skipped unless its
                    // visibility is changed elsewhere.
                    if (posterView.getVisibility() == View.VISIBLE) {
                        photoImageLoader.displayImage(dataBean.getPoster(), posterView);
                    }
                }

            }

            @Override
            public void onFailure(Call<CourseDetailBean> call, Throwable t) {
                dismissProgressDialog();

            }
        });

    }

    /**
     * Written by the getFileSize thread from the Content-Length header and read by startPlay and
     * onEvent. It stays 0 until the probe succeeds.
     */
    private long fileSize = 0;
    /**
     * Created on the main thread with the default constructor, so handleMessage runs there; this
     * hands control from the background probe back to UI code.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 100 is the only one sent, by getFileSize after an HTTP 200.
                case 100:
                    startPlay();
                    break;
            }
        }
    };
    /**
     * Holds the last state reported by the player through onStateChange; onEvent treats state 1
     * specially.
     */
    private int playState = 0;
    /**
     * Set from the "hasBuy" extra in initData.
     */
    private boolean hasBuy = false;

    private void startPlay() {
        if (courseDetailBean != null && courseDetailBean.getData() != null) {
            // Passes the probed size to the player before setUp, which uses the same URL that was
            // probed.
            jcPlayer.setVideoSize(fileSize);
            jcPlayer.setUp(courseDetailBean.getData().getAttachmentUrl(),
                    JCVideoPlayer.SCREEN_LAYOUT_NORMAL);
            jcPlayer.seekToInAdvance = 1;
            jcPlayer.fullscreenButton.setVisibility(View.VISIBLE);
            jcPlayer.backButton.setVisibility(View.GONE);
            PhotoImageLoader pil = new PhotoImageLoader(this);
            // Uses the app logo as the placeholder, empty-URL and failure image, cached in memory
            // and on disk.
            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.about_us_logo_ic)
                    .showImageForEmptyUri(R.mipmap.about_us_logo_ic)
                    .showImageOnFail(R.mipmap.about_us_logo_ic)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
            pil.displayImage(courseDetailBean.getData().getPoster(), jcPlayer.thumbImageView, option);

            // Clicking the start button programmatically starts playback without user action.
            jcPlayer.startButton.performClick();
        }

    }

    //键盘的状态
    public static boolean isSHowKeyboard(Context context, View v) {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {

            // hideSoftInputFromWindow returns true only if it actually hid the keyboard, meaning
            // the keyboard was open. Showing it again restores that state, and the method reports
            // true. If the keyboard was closed, nothing changes and false is returned.
            imm.showSoftInput(v, 0);
            //如果开启
            return true;
        } else {
            //如果关闭

            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen leaves the foreground, so playback does
        // not continue behind other screens.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guard for the early finish in onCreate, where register was never called.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onBackPressed() {

        // When the player handles back itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_iv:
                finish();
                break;

            case R.id.course_buy_now_tv:
                // Before the detail arrives, the buy button does nothing.
                if (courseDetailBean == null || courseDetailBean.getData() == null) {
                    break;
                }
                CourseDetailBean.DataBean dataBean = courseDetailBean.getData();
                // The price is passed as a string, and the teacher name has "讲师" appended; the
                // other values are passed as given.
                MyPayFragment.jumpThisPage(mContext, dataBean.getPrice()+"", mId, "",dataBean.getPoster(),dataBean.getCourseTitle(),dataBean.getTeacherName()+"讲师",getString(R.string.pay_notice1),false,1);
                break;
        }
    }


    public void showProgressDialog() {
        try {
            // Shows only when not already showing, so repeated calls do not stack; any exception
            // is ignored.
            if (mContext != null && mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismissProgressDialog() {
        try {
            if (mContext != null && mProgressDialog != null
                    && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

        } catch (Exception e) {
        }

    }

    public void getFileSize(final String urlString) {//根据url的大小得到文件的总大小
        // Runs off the main thread because Android forbids network I/O there; results return
        // through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL mUrl = null;
                    mUrl = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
                    // Only the connect time is bounded, to 5 seconds.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    // Asking for identity encoding keeps the server from compressing, so
                    // Content-Length gives the real file size.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("Referer", urlString);// 设置来源
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.connect();

                    // Any other status, or an exception, leaves fileSize unchanged and never posts
                    // message 100, so playback is not started.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // getContentLength returns -1 when the header is missing, and that value
                        // is then passed on as the size.
                        fileSize = conn.getContentLength();
                        handler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /*
       EventBus 网络异常处理
       1，判断是否wifi
       2，嵌套播放界面，停止播放
       */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetChangeEvent event) {

        // Only state 1 gets the mobile-data handling; other states react only to Wi-Fi.
        if (playState == 1) {
            if (event.getNetType() == ConnectivityManager.TYPE_MOBILE) {

                ///处理异常的方法
                jcPlayer.startButton.performClick();
                // Shows the Wi-Fi tip over the player and hides the start button after clicking
                // it.
                jcPlayer.wifiTipLayout.setVisibility(View.VISIBLE);
                jcPlayer.startButton.setVisibility(View.INVISIBLE);
                String tipFormat = getString(R.string.play_video_no_wifi_tip1);
                int position = jcPlayer.getCurrentPositionWhenPlaying();
                int duration = jcPlayer.getDuration();
                String remainingTime = JCUtils.stringForTime(duration - position);
                // Estimates the remaining megabytes as the unplayed share of the file, computed in
                // long because fileSize is long, with integer division truncating. Example:
                // duration 600000 ms, position 150000 and fileSize 104857600 bytes give 450000 *
                // 104857600 / 600000 = 78643200 bytes, and / 1024 / 1024 = 75.
                String remainingMb = (duration - position) * fileSize / duration / 1024 / 1024 + "";
                String tip = String.format(tipFormat, remainingTime, remainingMb);
                jcPlayer.tipTv.setText(tip);
            } else if (event.getNetType() == ConnectivityManager.TYPE_WIFI) {
                jcPlayer.wifiTipLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outside state 1, a return to Wi-Fi hides the tip and brings back the start button
            // hidden above.
            if (event.getNetType() == ConnectivityManager.TYPE_WIFI) {
                jcPlayer.wifiTipLayout.setVisibility(View.INVISIBLE);
                jcPlayer.startButton.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * 视频播放状态监听记录
     *
     * @param state
     */
    @Override
    public void onStateChange(int state) {
        // Called by the player; storing the state lets onEvent decide how to react to network
        // changes.
        playState = state;
    }
}
