/*
 * Shows one course by its id. A header inflated into the comment list holds the player, poster,
 * title, description, price and collect icon, and a course-detail request fills them and decides
 * whether the viewer may play. Each detail response also starts a background request for the
 * video's byte length, which reaches startPlay through the handler, so playback starts only once
 * that length is known. Collect toggles, login and payment results and network changes arrive
 * through click handlers and EventBus subscribers, registered in onCreate and unregistered in
 * onDestroy. playState, set by the player's callback, decides how a network change affects
 * playback.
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
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.baseInterface.NetEvent;
import com.alroto.base.constant.Constants;
import com.alroto.base.event.LoginEvent;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.CommentAdapter;
import com.alroto.maintenanceengineer.bean.CourseDetailBean;
import com.alroto.maintenanceengineer.bean.Reply;
import com.alroto.maintenanceengineer.event.NetChangeEvent;
import com.alroto.maintenanceengineer.event.PayResultEvent;
import com.alroto.maintenanceengineer.event.RefreshCourseReadNumEvent;
import com.alroto.maintenanceengineer.event.RefreshMyCollectdList;
import com.alroto.maintenanceengineer.requestInterface.Api;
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
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @description 观看视频课程
 */

public class WatchVideoCourseActivity extends AppCompatActivity implements
        View.OnClickListener, CommentAdapter.ReplySuccessListener, JCStateChangeInterface {

    /**
     * Assigned by ButterKnife.bind in onCreate, so none of these fields may be read before that
     * call.
     */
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

    /**
     * Header views are assigned in addHeader rather than by ButterKnife, because the header is
     * inflated after bind runs and never joins the content view.
     */
    TextView commentCount;
    LinearLayout commentLayout;
    private TextView desTv;
    private ImageView posterView;
    private TextView titleTv;
    private RelativeLayout videoLayout;
    private LinearLayout wifiTipLayout;
    /**
     * Starts from the launch extra and is only ever widened by the purchase flag of a detail
     * response, never cleared.
     */
    private boolean hasBuy=false;
    /**
     * Current collect state, set from the detail response and flipped after each collect or cancel
     * response; sendCollectRequest reads it to choose which call to send.
     */
    private boolean collected=false;

    private Context mContext;
    private String mId="";//课程ID
    private boolean isPublished=false;
    private int pageIndex=1;
    private int pageSize=10;
    private List<Reply.DataBean> replies=new ArrayList<>();
    private  ProgressDialog mProgressDialog;
    public static NetEvent netEvent;
    private CommentAdapter commentAdapter;
    /**
     * Byte length of the video. The getFileSize thread writes it, and startPlay and the network
     * handler read it on the main thread after the handler message. It stays 0 until that request
     * succeeds.
     */
    private long fileSize = 0;
    private JCVideoPlayerStandard jcPlayer;
    private ImageView collectIv;
    private TextView priceTv;
    /**
     * Latest state reported through onStateChange; the network-change handler pauses and shows the
     * tip only when it equals 1.
     */
    private int playState=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //被带到前台启动时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            Log.i("dddddddddd","oncreate");
        } else {
            // Order matters here. Registering first lets events that arrive during loading be
            // received. ButterKnife.bind must come before initView, which reads the bound views.
            // The dialog must exist before getCourseDetail tries to show it.
            mContext = this;
            EventBus.getDefault().register(this);
            setContentView(R.layout.activity_watch_course);
            ButterKnife.bind(this);
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            initData();
            initView();
        }
    }


    /**
     * Reads the caller's course id and flags. Both booleans default to false when absent, and mId
     * becomes null if the id extra is missing.
     */
    private void initData() {
        if (getIntent()!=null){
            mId=getIntent().getStringExtra("id");
            isPublished=getIntent().getBooleanExtra("isPublished",false);
            hasBuy=getIntent().getBooleanExtra("hasBuy",false);

        }
    }

    /**
     * addHeader must run first, because it assigns commentLayout and collectIv, which this method
     * dereferences further down.
     */
    private void initView() {
        topTitle.setText("查看课程");
        addHeader();
        commentAdapter=new CommentAdapter(mContext,replies,this);
        commentLv.setAdapter(commentAdapter);
        tvTitleBarRight.setVisibility(View.GONE);
        leftBackIv.setOnClickListener(this);
        initRefreshLayout();
        getCourseDetail();
        commentLayout.setVisibility(View.GONE);
        courseBuyNowTv.setOnClickListener(this);
        collectIv.setOnClickListener(this);
    }
    /**
     * Inflates the header with no parent and adds it as a list header, so the player and course
     * details scroll together with the comments.
     */
    private void addHeader(){
        View headView = LayoutInflater.from(mContext).inflate(R.layout.activity_watch_video_header, null, false);
        videoLayout = (RelativeLayout) headView.findViewById(R.id.video_layout);
        posterView= (ImageView) headView.findViewById(R.id.poster_iv);
        jcPlayer = (JCVideoPlayerStandard) headView.findViewById(R.id.jc_player_container);
        collectIv = (ImageView) headView.findViewById(R.id.collect_iv);
        priceTv = (TextView) headView.findViewById(R.id.course_price_tv);
        posterView= (ImageView) headView.findViewById(R.id.course_poster_iv);
        //设置画面宽高比例
        jcPlayer.widthRatio=16;
        jcPlayer.heightRatio=9;
        jcPlayer.fullscreenButton.setVisibility(View.INVISIBLE);//手动控制全屏按钮可见状态
        jcPlayer.setJCStateChangeInterface(this);
        // In fullscreen, back clicks the fullscreen button to return to the normal layout;
        // otherwise it closes the activity.
        jcPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jcPlayer.currentScreen == JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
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
    }

    private void initRefreshLayout() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            // Returning false keeps pull-to-refresh from ever starting, so onRefreshBegin is not
            // reached.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        mPtrClassicFrameLayout.setLoadMoreEnable(false);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                pageIndex +=1;
            }
        });
    }
    private void getCommentData( final boolean isLoadMore){

        Call<Reply> call=getReplyCall();
        call.enqueue(new retrofit2.Callback<Reply>() {

            @Override
            public void onResponse(Call<Reply> call, Response<Reply> response) {
                Reply reply =response.body();
                if (reply!=null) {
                    if (isLoadMore){
                        replies.addAll(reply.getData());
                    }else {
                        replies.clear();
                        replies.addAll(reply.getData());
                    }
                    if (replies.size()>=reply.getRecordsCount()){
                        mPtrClassicFrameLayout.setLoadMoreEnable(false);
                    }
                    commentCount.setText("("+reply.getRecordsCount()+")");
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Reply> call, Throwable t) {

            }
        });
    }


    private Call<Reply>getReplyCall(){
        Retrofit retrofit=new RetrofitUtil().build();
        RequestInterface requestInterface=retrofit.create(RequestInterface.class);
        return requestInterface.getReplyList(pageIndex,pageSize,mId);
    }
    /**
     * Runs on first load and again after every LoginEvent, so each step below must cope with
     * refilling a screen that is already filled.
     */
    private void getCourseDetail() {
        showProgressDialog();
        Call<CourseDetailBean> call=Api.request().getCourseDetail(mId);
        call.enqueue(new retrofit2.Callback<CourseDetailBean>() {
            @Override
            public void onResponse(Call<CourseDetailBean> call, Response<CourseDetailBean> response) {
                dismissProgressDialog();
                // Kept in a field because startPlay and the buy click read it later.
                courseDetailBean =response.body();
                if (courseDetailBean !=null&& courseDetailBean.getData()!=null){
                    CourseDetailBean.DataBean dataBean = courseDetailBean.getData();
                    // The player is started through this size request, not here; the request's
                    // handler message leads to startPlay.
                    getFileSize(dataBean.getAttachmentUrl());

                    titleTv.setText(""+dataBean.getCourseTitle());
                    desTv.setText(""+dataBean.getCourseDesc());
                    priceTv.setText("¥ " + dataBean.getPrice() + "元");
                    collected = dataBean.isIsCollection();
                    // Snapshot of the collect state at load time; onDestroy compares it with
                    // collected.
                    collectedInitialState = collected;
                    if (collected) {
                        collectIv.setImageResource(R.mipmap.after_collection);
                    } else {
                        collectIv.setImageResource(R.mipmap.collection);
                    }

                    // Provisional: the permission branch below sets the buy button's visibility
                    // again.
                    if (dataBean.isIsPurchased()) {
                        courseBuyNowTv.setVisibility(View.GONE);
                    } else {
                        courseBuyNowTv.setVisibility(View.VISIBLE);
                    }
                    // A purchase known from either the launch extra or the server grants playback,
                    // and the isfree extra grants it without one. For example, hasBuy false,
                    // isPurchased false and isfree true take the play branch and hide the price
                    // and buy button.
                    hasBuy = hasBuy || dataBean.isIsPurchased();
                    if (!hasBuy && !getIntent().getBooleanExtra("isfree", false)) {//没权限播放
                        videoLayout.setVisibility(View.GONE);
                        posterView.setVisibility(View.VISIBLE);
                        courseBuyNowTv.setVisibility(View.VISIBLE);
                    } else {//有权限播放
                        videoLayout.setVisibility(View.VISIBLE);
                        priceTv.setVisibility(View.GONE);
                        posterView.setVisibility(View.GONE);
                        courseBuyNowTv.setVisibility(View.GONE);
                        // Only the playable branch records study progress and posts the read-count
                        // refresh, so opening a locked course does neither.
                        MyStudyActivity.updateCourseJob(mId, 2, 0);
                        EventBus.getDefault().post(new RefreshCourseReadNumEvent(mId));
                    }
                    PhotoImageLoader photoImageLoader = new PhotoImageLoader(mContext, 0, R.color.light_blue);
                    // The poster image is loaded only when the poster stayed visible, which is the
                    // locked branch.
                    if (posterView.getVisibility() == View.VISIBLE) {
                        photoImageLoader.displayImage(dataBean.getPoster(), posterView);
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseDetailBean> call, Throwable t) {
                // On failure only the spinner goes away; the header keeps whatever it showed
                // before.
                dismissProgressDialog();
            }
        });
    }


    CourseDetailBean courseDetailBean;
    private TextView tipTv;
    /**
     * Built in a field initializer on the main thread, so handleMessage runs there. What 100 is
     * the code getFileSize sends once the size is known, and any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    startPlay();
                    break;
            }
        }
    };

    /**
     * Returns quietly if no detail has arrived. Otherwise it gives the player the size and URL,
     * shows the fullscreen button hidden in addHeader and hides the back button. It then loads the
     * poster as the thumbnail and clicks start, so playback begins without user input.
     */
    private void startPlay() {
        if (courseDetailBean == null || courseDetailBean.getData() == null) {
            return;
        }
        jcPlayer.setVideoSize(fileSize);
        jcPlayer.setUp(courseDetailBean.getData().getAttachmentUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL);
        jcPlayer.seekToInAdvance = 1;
        jcPlayer.fullscreenButton.setVisibility(View.VISIBLE);
        jcPlayer.backButton.setVisibility(View.GONE);
        PhotoImageLoader pil = new PhotoImageLoader(this);
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        pil.displayImage(courseDetailBean.getData().getPoster(), jcPlayer.thumbImageView, option);
        jcPlayer.startButton.performClick();
    }

    @Override
    public void replySuccess() {

    }

    public static boolean isSHowKeyboard(Context context, View v) {
        // 隐藏键盘成功返回true 没显示返回false
        boolean b = false;
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.showSoftInput(v,0);
            b = true;
        }
        return b;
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
        // Releasing every player on pause stops playback when the screen leaves the foreground,
        // and onResume does nothing to restart it.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, for example to leave fullscreen; the activity
        // closes only when the player reports that it did not handle it.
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
            // A logged-in user goes to payment with the price, poster, title and teacher from the
            // loaded detail. Anyone else goes to login, whose LoginEvent later reloads the detail.
            case R.id.course_buy_now_tv:
                if (Util.isLogin()) {
                    CourseDetailBean.DataBean dataBean = courseDetailBean.getData();
                    MyPayFragment.jumpThisPage(mContext, dataBean.getPrice() + "", mId, "", dataBean.getPoster(), dataBean.getCourseTitle(),
                            dataBean.getTeacherName() + "讲师", getString(R.string.pay_notice1), false, 1);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Collecting also requires login, and the icon changes only after the server responds.
            case R.id.collect_iv:
                if (Util.isLogin()) {
                    sendCollectRequest();
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Chooses cancel or add from the current collected flag; both calls send the same first
     * argument, the course id and the account id from Constants.
     */
    private void sendCollectRequest() {
        Call<BaseBean> baseBeanCall;
        if (collected) {
            baseBeanCall = Api.request().cancelCollect("0", mId, Constants.accountId);
        } else {
            baseBeanCall = Api.request().addCollect("0", mId, Constants.accountId);
        }
        baseBeanCall.enqueue(new retrofit2.Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // Any HTTP response, whatever its status or body, flips the local state and icon;
                // a network failure leaves both unchanged.
                collected = !collected;
                if (collected) {
                    collectIv.setImageResource(R.mipmap.after_collection);
                    ToastUtil.show(mContext, R.string.collect_success);
                } else {
                    collectIv.setImageResource(R.mipmap.collection);
                    ToastUtil.show(mContext, R.string.cancel_collect_success);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }

    private void cancelCollectRequest() {

    }

    /**
     * Shows the dialog only when it is not already showing and swallows any exception from show,
     * so the spinner can never interrupt loading.
     */
    public void showProgressDialog() {
        try {
            if (mContext != null && mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors showProgressDialog: it dismisses only a dialog that is showing and swallows
     * exceptions.
     */
    public void dismissProgressDialog() {
        try {
            if (mContext != null && mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on a new thread because network I/O may not run on the main thread. It sends a GET only
     * to read Content-Length, asking for identity encoding so the length is the raw byte count and
     * not a compressed size. A null or malformed URL ends in the swallowed exception.
     */
    public void getFileSize(final String urlString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取网络连接
                    URL mUrl = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
                    conn.setConnectTimeout(5*1000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("Referer",urlString);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.connect();
                    // Only a 200 response stores the length and schedules startPlay.
                    // getContentLength gives -1 when the server sends no length, and any other
                    // status or exception leaves fileSize as it was, with no automatic playback.
                    if (conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
                        fileSize = conn.getContentLength();
                        handler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * While playing, a switch to mobile data clicks the start button, shows the tip layout and
     * fills it with the remaining time and megabytes; a switch to Wi-Fi then only hides the tip.
     * When not playing, Wi-Fi hides the tip and brings back the start button so the user can
     * resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetChangeEvent event) {
        if (playState == 1) {
            if (event.getNetType() == ConnectivityManager.TYPE_MOBILE) {
                jcPlayer.startButton.performClick();
                jcPlayer.wifiTipLayout.setVisibility(View.VISIBLE);
                jcPlayer.startButton.setVisibility(View.INVISIBLE);
                String tipFormat = mContext.getString(R.string.play_video_no_wifi_tip1);
                int position = jcPlayer.getCurrentPositionWhenPlaying();
                int duration = jcPlayer.getDuration();
                String remainingTime = JCUtils.stringForTime(duration - position);
                // Remaining megabytes scale the file size by the unplayed fraction, and the
                // arithmetic is long because fileSize is long, with integer division truncating.
                // With duration 600000 ms, position 150000 ms and fileSize 104857600, 450000 *
                // 104857600 / 600000 / 1024 / 1024 gives 75.
                String remainingMb = (duration - position) * fileSize / duration / 1024 / 1024 + "";
                String tip = String.format(tipFormat, remainingTime, remainingMb);
                jcPlayer.tipTv.setText(tip);
            } else if (event.getNetType() == ConnectivityManager.TYPE_WIFI) {
                jcPlayer.wifiTipLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (event.getNetType() == ConnectivityManager.TYPE_WIFI) {
                jcPlayer.wifiTipLayout.setVisibility(View.INVISIBLE);
                jcPlayer.startButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads the detail after login, so purchase and collect state come from a request made for
     * the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        getCourseDetail();
    }

    /**
     * Any payment result closes this screen; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        finish();
    }

    /**
     * Player callback; only the latest state is kept, for the network-change handler.
     */
    @Override
    public void onStateChange(int state) {
        playState = state;
    }

    private boolean collectedInitialState;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a collected-list refresh only when the final state differs from the load-time
        // snapshot, so collecting and then uncollecting posts nothing. Unregistering afterwards
        // pairs with the registration in onCreate.
        if (collectedInitialState != collected) {
            EventBus.getDefault().post(new RefreshMyCollectdList());
        }
        EventBus.getDefault().unregister(this);
    }
}
