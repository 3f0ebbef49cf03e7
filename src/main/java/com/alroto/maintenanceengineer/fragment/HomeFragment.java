/*
 * Builds the home screen: an auto-advancing ad banner with page dots, a row of special-column
 * cards and a sectioned course list, each filled by its own asynchronous Retrofit request.
 * initData fires all three requests, and each callback rebuilds only its own part and returns
 * early if the views were already unbound. A Timer posts to a Handler to step the banner, and the
 * isStop flag gates whether that timer is started. EventBus events for login, logout, payment,
 * reading counts and image upload re-fetch data or navigate. onDestroyView tears this down in
 * order: timer, pending posts, EventBus registration and view bindings.
 */
package com.alroto.maintenanceengineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alroto.base.base.BaseFragment;
import com.alroto.base.constant.Constants;
import com.alroto.base.event.LoginEvent;
import com.alroto.base.event.LogoutEvent;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.CategoryChildActivity;
import com.alroto.maintenanceengineer.activity.EditCourseActivity;
import com.alroto.maintenanceengineer.activity.FreeSpecialDetailActivity;
import com.alroto.maintenanceengineer.activity.MainActivityNew;
import com.alroto.maintenanceengineer.activity.SpecialDescriptionActivity;
import com.alroto.maintenanceengineer.activity.SpecialListActivity;
import com.alroto.maintenanceengineer.activity.WatchVideoCourseActivity;
import com.alroto.maintenanceengineer.adapter.HomeBannerAdapter;
import com.alroto.maintenanceengineer.adapter.HomeCourseAdapter;
import com.alroto.maintenanceengineer.bean.HomeAdListBean;
import com.alroto.maintenanceengineer.bean.HomeCourseBean;
import com.alroto.maintenanceengineer.bean.SpecialCourseListBean;
import com.alroto.maintenanceengineer.event.PayResultEvent;
import com.alroto.maintenanceengineer.event.RefreshCourseReadNumEvent;
import com.alroto.maintenanceengineer.event.UploadImgEvent;
import com.alroto.maintenanceengineer.requestInterface.Api;
import com.alroto.maintenanceengineer.view.AddCourseDialog;
import com.alroto.maintenanceengineer.view.HomeNewsListView;
import com.alroto.maintenanceengineer.view.HomeScrollView;
import com.alroto.maintenanceengineer.view.refreshloadview.RefreshSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.vp_home_banner)
    ViewPager vpHomeBanner;
    @Bind(R.id.ll_home_banner_point)
    LinearLayout llHomeBannerPoint;
    @Bind(R.id.scrollview)
    HomeScrollView scrollview;
    @Bind(R.id.swipeRefreshLayout)
    RefreshSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.home_news_list)
    HomeNewsListView homeNewsList;
    @Bind(R.id.ll_special_course)
    LinearLayout llSpecialCourse;
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.iv_titleBar_right)
    ImageView ivTitleBarRight;
    @Bind(R.id.home_kj_more_tv)
    TextView homeKjMoreTv;
    private HomeCourseAdapter homeCourseAdapter;
    /**
     * Index of the dot that is currently drawn as selected, so the next page change knows which
     * dot to clear.
     */
    private int defaultBannerPosition = 0;
    private Timer timer;
    private List<HomeAdListBean.DataBean> mHomeAdListBean;
    /**
     * Set on pull-to-refresh and on view destruction, and cleared when banner data arrives. While
     * it is true, initHomeBanner creates no running timer schedule.
     */
    private boolean isStop = false;
    /**
     * String argument passed to getHomeCourse on every course request.
     */
    private String getCourseNum = "3";
    /**
     * One flat list holding section title rows and course rows together. It is cleared and
     * refilled in place on each response.
     */
    private List<HomeCourseBean.DataBean.NursingCourseListBean> courseListBeans = new ArrayList<>();
    private HomeCourseBean.DataBean dataBean;


    /**
     * String argument passed to getHomeSpecialCourseList.
     */
    private String getSpecialCourseNum = "2";
    private List<SpecialCourseListBean.DataBean> specialCourseBean = new ArrayList<>();
    /**
     * Runs the delayed stop of the refresh spinner. It is created in initUI and nulled in
     * onDestroyView.
     */
    private Handler mHandler;

    /**
     * Receives the Timer's ticks so the ViewPager is changed on this handler's thread instead of
     * the Timer's background thread. What 0 or 1 advances the banner one page, and what 2 rebuilds
     * the banner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    vpHomeBanner.setCurrentItem(vpHomeBanner.getCurrentItem() + 1);
                    break;
                case 2:
                    initHomeBanner();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void afterBindView(final Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initUI();
        initData();
    }

    private void initUI() {
        // This handler is bound to the calling thread's looper, which here is the thread running
        // afterBindView.
        mHandler = new Handler(Looper.myLooper());
        initHeadView();

        homeKjMoreTv.setOnClickListener(this);
        homeNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are dispatched three ways. A title row opens its category, a course of type
                // 13 opens the free special detail page, and any other course opens the video
                // page.
                HomeCourseBean.DataBean.NursingCourseListBean courseBean = homeCourseAdapter.getItem(position);
                if (courseBean.isIsTitle()) {
                    Intent intent = new Intent(mContext, CategoryChildActivity.class);
                    // The type stored on a title row by senHomeCourseRequest is sent as a string,
                    // for example 3 becomes "3".
                    intent.putExtra("categoryType", "" + courseBean.getType());
                    startActivity(intent);
                } else if (13 == courseBean.getCourseType()) {
                    FreeSpecialDetailActivity.jumpThisPage(mContext, courseBean.getCourseTitle(),
                            courseBean.getCreatedTime(), courseBean.getTeacherName(), courseBean.getPoster(),
                            courseBean.getMainContent(), true, courseBean.getCourseId());
                } else {
                    Intent intent = new Intent(mContext, WatchVideoCourseActivity.class);
                    intent.putExtra("id", courseBean.getCourseId());
                    // An auditing value of 2 is what this code treats as published.
                    intent.putExtra("isPublished", courseBean.getAuditing() == 2);
                    intent.putExtra("hasBuy", courseBean.isIsPurchased());
                    // The price is parsed as a double and counts as free below 0.0001, so "0" and
                    // "0.00" both give true.
                    intent.putExtra("isfree", Double.valueOf(courseBean.getPrice()) < 0.0001 ? true : false);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化头部
     */
    private void initHeadView() {
        // INVISIBLE rather than GONE keeps the back icon's space, so the title stays where it is.
        leftBackIv.setVisibility(View.INVISIBLE);
        topTitle.setText(getString(R.string.home_discover_title));
        topTitle.setTextColor(getResources().getColor(R.color.gray_color888));
        // The add-course button shows only when a token is present, the account type is "1" and a
        // profile exists. Login and logout events rerun this method through refresh, so the button
        // follows the current account.
        if (!TextUtils.isEmpty(Constants.mToken) && "1".equals(Constants.accountType) && Constants.hasProfile) {
            ivTitleBarRight.setVisibility(View.VISIBLE);
            ivTitleBarRight.setImageResource(R.mipmap.ic_course_add);
            ivTitleBarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddCourseDialog.showAddCourseDialog(mContext);
                }
            });
        } else {
            ivTitleBarRight.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setOnPullRefreshListener(new RefreshSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
            }

            @Override
            public void onRefresh() {
                // Set before the reload so a banner rebuild triggered here does not start a timer
                // until the banner response clears the flag.
                isStop = true;
                initData();
                // Clearing earlier posts stops an older 3-second stop from cutting a new refresh
                // short when pulls come quickly. The spinner stops after a fixed 3000 ms, whether
                // or not the responses have arrived.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000); // 3秒后停止刷新
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The three requests are independent and may complete in any order, since each callback
        // touches only its own views and fields.
        sendHomeBannerRequest();
        sendSpecialRequest();
        senHomeCourseRequest();
    }

    /**
     * 获取精品专栏
     */
    private void sendSpecialRequest() {
        Api.request().getHomeSpecialCourseList(getSpecialCourseNum).enqueue(new Callback<SpecialCourseListBean>() {
            @Override
            public void onResponse(Call<SpecialCourseListBean> call, Response<SpecialCourseListBean> response) {
                // A null view field means ButterKnife.unbind has already run, so the late response
                // is ignored.
                if (llSpecialCourse == null) return;
                SpecialCourseListBean specialCourseListBean = response.body();
                // A null body, null data or empty list keeps the cards already shown, and failures
                // are ignored the same way.
                if (specialCourseListBean != null && specialCourseListBean.getData() != null && specialCourseListBean.getData().size() > 0) {
                    specialCourseBean = specialCourseListBean.getData();
                    initSpecialCourseView();
                }
            }

            @Override
            public void onFailure(Call<SpecialCourseListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 获取首页轮播图
     */
    private void sendHomeBannerRequest() {
        Api.request().getHomeAdList().enqueue(new Callback<HomeAdListBean>() {
            @Override
            public void onResponse(Call<HomeAdListBean> call, Response<HomeAdListBean> response) {
                if (vpHomeBanner == null) return;
                HomeAdListBean homeAdListBean = response.body();
                if (homeAdListBean != null && homeAdListBean.getData() != null && homeAdListBean.getData().size() > 0) {
                    mHomeAdListBean = homeAdListBean.getData();
                    // Clearing the flag before initHomeBanner lets a fresh data load start the
                    // auto-scroll timer.
                    isStop = false;
                    initHomeBanner();
                }
            }

            @Override
            public void onFailure(Call<HomeAdListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 获取首页课程
     */
    private void senHomeCourseRequest() {
        Api.request().getHomeCourse(getCourseNum).enqueue(new Callback<HomeCourseBean>() {
            @Override
            public void onResponse(Call<HomeCourseBean> call, Response<HomeCourseBean> response) {
                // Guards against a response that arrives after the views were unbound, as in the
                // other callbacks.
                if (homeNewsList == null) return;
                HomeCourseBean homeCourseBean = response.body();
                if (homeCourseBean != null) {
                    courseListBeans.clear();
                    dataBean = homeCourseBean.getData();
                    // Sections are added in a fixed order: healthy-room (type 3), then medicine
                    // (type 1), then nursing (type 2). Each non-empty section gets one title row
                    // carrying its type, followed by its courses stamped with the same type. For
                    // example, 2 medicine courses and 1 nursing course give five rows: title 1,
                    // course, course, title 2, course.
                    if (dataBean.getHealthyRoomCourseList() != null && dataBean.getHealthyRoomCourseList().size() > 0) {
                        HomeCourseBean.DataBean.NursingCourseListBean titleBean = new HomeCourseBean.DataBean.NursingCourseListBean();
                        titleBean.setIsTitle(true);
                        titleBean.setType(3);
                        courseListBeans.add(titleBean);
                        for (HomeCourseBean.DataBean.NursingCourseListBean nursingCourseListBean : dataBean.getHealthyRoomCourseList()) {
                            nursingCourseListBean.setType(3);
                            courseListBeans.add(nursingCourseListBean);
                        }
                    }
                    if (dataBean.getMedicineCourseList() != null && dataBean.getMedicineCourseList().size() > 0) {
                        HomeCourseBean.DataBean.NursingCourseListBean titleBean = new HomeCourseBean.DataBean.NursingCourseListBean();
                        titleBean.setIsTitle(true);
                        titleBean.setType(1);
                        courseListBeans.add(titleBean);
                        for (HomeCourseBean.DataBean.NursingCourseListBean nursingCourseListBean : dataBean.getMedicineCourseList()) {
                            nursingCourseListBean.setType(1);
                            courseListBeans.add(nursingCourseListBean);
                        }
                    }

                    if (dataBean.getNursingCourseList() != null && dataBean.getNursingCourseList().size() > 0) {
                        HomeCourseBean.DataBean.NursingCourseListBean titleBean = new HomeCourseBean.DataBean.NursingCourseListBean();
                        titleBean.setIsTitle(true);
                        titleBean.setType(2);
                        courseListBeans.add(titleBean);
                        for (HomeCourseBean.DataBean.NursingCourseListBean nursingCourseListBean : dataBean.getNursingCourseList()) {
                            nursingCourseListBean.setType(2);
                            courseListBeans.add(nursingCourseListBean);
                        }
                    }

                    // The adapter is created on the first response only. Later responses refill
                    // the same list and just notify it.
                    if (homeCourseAdapter == null) {
                        homeCourseAdapter = new HomeCourseAdapter(mContext, courseListBeans);
                        homeNewsList.setAdapter(homeCourseAdapter);
                    } else {
                        homeCourseAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeCourseBean> call, Throwable t) {

            }
        });
    }

    /**
     * 初始化headBanner
     */
    private void initHomeBanner() {
        // A new adapter is built on every call, so refreshed ad data replaces the old pages
        // completely.
        vpHomeBanner.setAdapter(new HomeBannerAdapter(mContext, mHomeAdListBean));
        vpHomeBanner.setOnPageChangeListener(homeBannerListener);
        vpHomeBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // While the finger drags the banner, swipe-to-refresh is disabled so a
                    // sideways swipe is not taken as a pull. It is enabled again on UP or CANCEL.
                    // Returning false leaves the ViewPager to handle the touch as normal.
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        // One 8dp dot is built per ad, spaced by 10 raw pixels, and the first dot starts selected.
        // The highlight index is reset to 0 to match the selected first dot.
        llHomeBannerPoint.removeAllViews();
        defaultBannerPosition = 0;
        if (mHomeAdListBean.size() > 0) {
            for (int i = 0; i < mHomeAdListBean.size(); i++) {
                View view = new View(mContext);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(Util.dip2px(mContext, 8), Util.dip2px(mContext, 8));
                params.leftMargin = 10;
                if (i == 0) {
                    view.setBackgroundResource(R.mipmap.point_selected);
                } else {
                    view.setBackgroundResource(R.mipmap.point_unselected);
                }
                view.setLayoutParams(params);
                llHomeBannerPoint.addView(view);
            }
            vpHomeBanner.setCurrentItem(0);
            // A single ad needs no indicator, so the dots are hidden.
            if (mHomeAdListBean.size() > 1) {
                llHomeBannerPoint.setVisibility(View.VISIBLE);
            } else {
                llHomeBannerPoint.setVisibility(View.GONE);
            }
        }
        try {
            // Auto-scroll needs at least two ads and only one timer. Once a timer exists, later
            // calls reuse it rather than stacking schedules.
            if (timer == null && mHomeAdListBean.size() > 1) {
                timer = new Timer();
                if (!isStop) {
                    // The first advance comes 3 seconds after scheduling and then one every 15
                    // seconds.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }, 3000, 15 * 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化精品专栏
     */
    private void initSpecialCourseView() {
        llSpecialCourse.removeAllViews();
        // Each card is half the screen width less 20dp, with a 15dp left margin. For example, on a
        // 1080px screen where 1dp is 3px, a card is 540 - 60 = 480px wide with a 45px margin.
        float screenWidth = Util.screenWidth(mContext);
        PhotoImageLoader imageLoader = new PhotoImageLoader(mContext, 0, R.mipmap.black);
        for (final SpecialCourseListBean.DataBean dataBean : specialCourseBean) {
            View courseView = LayoutInflater.from(mContext).inflate(R.layout.home_special_course, null);
            ImageView courseIv = (ImageView) courseView.findViewById(R.id.special_course_iv);
            TextView titleTv = (TextView) courseView.findViewById(R.id.special_course_title_tv);
            TextView desTv = (TextView) courseView.findViewById(R.id.special_course_des_tv);
            TextView priceTv = (TextView) courseView.findViewById(R.id.price_tv);

            imageLoader.displayImage(dataBean.getPoster(), courseIv);
            // The leading "" turns a null name or description into the text "null" instead of
            // failing.
            titleTv.setText("" + dataBean.getName());
            desTv.setText("" + dataBean.getDescription());
            if (dataBean.isIsSubscribe()) {
                priceTv.setTextColor(mContext.getResources().getColor(R.color.home_watch_num_color));
                priceTv.setText(R.string.subscribed);
            } else {
                // Unsubscribed columns show the price and issue count, for example price 9.9 and
                // 12 issues give "¥9.9元/12期".
                priceTv.setText("¥" + dataBean.getPrice() + "元/" + dataBean.getCourseCount() + "期");
            }

            llSpecialCourse.addView(courseView);
            // The params are read after addView, because the view was inflated without a parent
            // and only then has LinearLayout params to cast.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) courseView.getLayoutParams();
            layoutParams.setMargins(Util.dip2px(mContext, 15), 0, 0, 0);
            layoutParams.width = (int) (screenWidth / 2 - Util.dip2px(mContext, 20));
            courseView.setLayoutParams(layoutParams);

            courseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Subscribed columns open the issue list with the poster and title, and others
                    // open the description page. Both routes receive the column id.
                    if (dataBean.isIsSubscribe()) {
                        intent.putExtra("poster", dataBean.getPoster());
                        intent.putExtra("title", dataBean.getName());
                        intent.setClass(mContext, SpecialListActivity.class);
                    } else {
                        intent.setClass(mContext, SpecialDescriptionActivity.class);
                    }
                    intent.putExtra("id", dataBean.getId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 首页banner滚动监听
     */
    private ViewPager.OnPageChangeListener homeBannerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page index is reduced modulo the ad count to pick a dot, for example page 4 with
            // 3 ads selects dot 1. The new dot is marked selected, the previous one unselected,
            // and its index is stored for the next change.
            int realPosition = position % mHomeAdListBean.size();
            llHomeBannerPoint.getChildAt(realPosition).setBackgroundResource(R.mipmap.point_selected);
            llHomeBannerPoint.getChildAt(defaultBannerPosition).setBackgroundResource(R.mipmap.point_unselected);
            defaultBannerPosition = realPosition;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        refresh();
    }

    private void refresh() {
        // isAdded skips the reload when the fragment is no longer attached.
        if (isAdded()) {
            initHeadView();
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCourseReadNumEvent event) {
        // Only the first row whose course id matches gets its reading count raised by one, and the
        // list is then redrawn.
        for (HomeCourseBean.DataBean.NursingCourseListBean courseBean : courseListBeans) {
            if (event.id.equals(courseBean.getCourseId())) {
                courseBean.setReadingNum(courseBean.getReadingNum() + 1);
                homeCourseAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadImgEvent event) {
        // Only uploads flagged as main open the course editor, which receives the picture list
        // string.
        if (event.isMain()) {
            String picListStr = event.getPicListStr();
            Intent intent = new Intent(mContext, EditCourseActivity.class);
            intent.putExtra("picListStr", picListStr);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // After a successful payment the special columns and courses are fetched again so
        // subscription and purchase state updates. The banner is not reloaded.
        if (event.result == PayResultEvent.Result.SUCCEED) {
            if (isAdded()) {
                sendSpecialRequest();
                senHomeCourseRequest();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order matters. The flag and cancel stop further ticks, and clearing mHandler
        // drops a pending spinner stop. Unregistering EventBus stops events from reaching the
        // fragment, and unbinding last nulls the views the callbacks check.
        isStop = true;
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_kj_more_tv:
                ((MainActivityNew) mContext).outSetShowItem(1);
                break;
            default:
                break;
        }
    }
}
