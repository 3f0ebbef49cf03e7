/*
 * Drives the account screen: a header with portrait and name, a step indicator made of four line
 * views and three circle labels, and rows that open other activities. onResume picks the look.
 * With no token it draws the logged-out state; otherwise it fires a teacher-info request, whose
 * state drives initState, and an account-info request that fills the portrait and name. Row taps
 * go through onClick and header taps through clickHead. Both send logged-out users to login, and
 * two paths re-fetch teacher info before choosing a screen.
 */
package com.alroto.maintenanceengineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alroto.base.base.BaseFragment;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.AuditingActivity;
import com.alroto.maintenanceengineer.activity.CollectActivity;
import com.alroto.maintenanceengineer.activity.CourseManageActivity;
import com.alroto.maintenanceengineer.activity.FeedBackActivity;
import com.alroto.maintenanceengineer.activity.InAuthenticationActivity;
import com.alroto.maintenanceengineer.activity.LoginActivity;
import com.alroto.maintenanceengineer.activity.ModifyDataActivity;
import com.alroto.maintenanceengineer.activity.MyStudyActivity;
import com.alroto.maintenanceengineer.activity.OrderListActivity;
import com.alroto.maintenanceengineer.activity.PersonInfoActivity;
import com.alroto.maintenanceengineer.activity.SettingActivity;
import com.alroto.maintenanceengineer.bean.TeachInfoBean;
import com.alroto.maintenanceengineer.bean.UserBean;
import com.alroto.maintenanceengineer.event.RefreshPortraitEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The fragment is itself the click listener for the list rows, so a single onClick switch handles
 * all of them.
 */
public class CenterFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.feedback_layout)
    RelativeLayout feedbackLayout;
    @Bind(R.id.setting_layout)
    RelativeLayout settingLayout;
    @Bind(R.id.portrait_iv)
    ImageView portraitIv;
    @Bind(R.id.apply_teacher_iv)
    ImageView applyTeacherIv;
    @Bind(R.id.apply_teacher_arrow)
    ImageView applyTeacherArrow;
    @Bind(R.id.apply_teacher_layout)
    RelativeLayout applyTeacherLayout;
    @Bind(R.id.my_order_iv)
    ImageView myOrderIv;
    @Bind(R.id.my_order_arrow)
    ImageView myOrderArrow;
    @Bind(R.id.my_order_layout)
    RelativeLayout myOrderLayout;
    @Bind(R.id.authentication_iv)
    ImageView authenticationIv;
    @Bind(R.id.authentication_arrow)
    ImageView authenticationArrow;
    @Bind(R.id.authentication_layout)
    RelativeLayout authenticationLayout;
    @Bind(R.id.course_manage_iv)
    ImageView courseManageIv;
    @Bind(R.id.course_manage_arrow)
    ImageView courseManageArrow;
    @Bind(R.id.course_manage_layout)
    RelativeLayout courseManageLayout;
    @Bind(R.id.my_study_iv)
    ImageView myStudyIv;
    @Bind(R.id.my_study_arrow)
    ImageView myStudyArrow;
    @Bind(R.id.my_study_layout)
    RelativeLayout myStudyLayout;
    @Bind(R.id.collect_iv)
    ImageView collectIv;
    @Bind(R.id.collect_arrow)
    ImageView collectArrow;
    @Bind(R.id.my_collect_layout)
    RelativeLayout myCollectLayout;
    @Bind(R.id.feedback_iv)
    ImageView feedbackIv;
    @Bind(R.id.feedback_arrow)
    ImageView feedbackArrow;
    @Bind(R.id.setting_iv)
    ImageView settingIv;
    @Bind(R.id.setting_arrow)
    ImageView settingArrow;
    /**
     * Shows the nickname from getAccountInfo, or the login prompt while logged out.
     */
    @Bind(R.id.tv_center_name)
    TextView name;
    @Bind(R.id.tv_center_explain)
    TextView tv_center_explain;
    /**
     * line1 to line4 and the three circle labels below form the indicator that initState and the
     * logged-out branch of onResume recolor.
     */
    @Bind(R.id.center_line1)
    View line1;
    @Bind(R.id.center_line2)
    View line2;
    @Bind(R.id.center_line3)
    View line3;
    @Bind(R.id.center_line4)
    View line4;
    @Bind(R.id.tv_center_reg)
    TextView tv_center_reg;
    @Bind(R.id.tv_center_act)
    TextView tv_center_act;
    @Bind(R.id.tv_center_au)
    TextView tv_center_au;

    /**
     * Created in initView with the default head image. getAccountInfo's callback dereferences it,
     * so that request must not be issued before initView has run.
     */
    PhotoImageLoader imageLoader;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_center;
    }

    /**
     * Registration here is undone in onDestroyView, and the two calls must stay paired, because
     * EventBus rejects registering the same subscriber twice.
     */
    @Override
    public void afterBindView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Sets up the fixed parts of the header and routes eight rows to onClick. The header row is
     * not in this list; the binder wires its tap to clickHead.
     */
    private void initView() {
        // INVISIBLE rather than GONE hides the back arrow but keeps its space, so the title stays
        // where the layout places it.
        leftBackIv.setVisibility(View.INVISIBLE);
        topTitle.setText(R.string.home_my_txt);
        topTitle.setTextColor(getResources().getColor(R.color.gray_color888));
        imageLoader = new PhotoImageLoader(mContext,R.mipmap.ic_center_default_head,true);
        myCollectLayout.setOnClickListener(this);
        myStudyLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        authenticationLayout.setOnClickListener(this);
        courseManageLayout.setOnClickListener(this);
        applyTeacherLayout.setOnClickListener(this);
    }

    /**
     * Runs on every resume, so the screen re-reads login and teacher state each time the user
     * comes back from an activity started here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // An empty or null token means logged out. The rows get the non-teacher arrangement, the
        // header shows the login prompt and default portrait, and the whole indicator turns gray,
        // matching initState's fallback colors.
        if (TextUtils.isEmpty(Constants.mToken)) {
            applyTeacherLayout.setVisibility(View.VISIBLE);
            authenticationLayout.setVisibility(View.GONE);
            courseManageLayout.setVisibility(View.GONE);
            name.setText("登录");
            portraitIv.setImageResource(R.mipmap.ic_center_default_head);
            tv_center_explain.setText("申请成为讲师，获取上传课程等专属权限");

            line1.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            line2.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            line3.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            line4.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            tv_center_reg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_gray));
            tv_center_act.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_gray));
            tv_center_au.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_gray));
        } else {
            // These are two independent async calls and either may answer first. One only touches
            // the indicator and rows, and the other only the portrait and name.
            initData();
            //如果存在token;则去请求
            getAccountInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and every callback's portraitIv == null check relies on
        // that to drop replies that arrive later.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps a state string to the indicator and the rows. For "1", all four lines take the select
     * color, all three circles turn white, the apply row hides, and the authentication and course
     * rows show. For "0", only line1, line2 and the reg and act circles are highlighted, and the
     * rows revert to the apply arrangement.
     */
    private void initState(String state) {
        if ("1".equals(state)){
            line1.setBackgroundColor(mContext.getResources().getColor(R.color.home_bottom_select_color));
            line2.setBackgroundColor(mContext.getResources().getColor(R.color.home_bottom_select_color));
            line3.setBackgroundColor(mContext.getResources().getColor(R.color.home_bottom_select_color));
            line4.setBackgroundColor(mContext.getResources().getColor(R.color.home_bottom_select_color));
            tv_center_reg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_white));
            tv_center_act.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_white));
            tv_center_au.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_white));
            tv_center_explain.setText("您是讲师用户，拥有课程管理特权");
            applyTeacherLayout.setVisibility(View.GONE);
            authenticationLayout.setVisibility(View.VISIBLE);
            courseManageLayout.setVisibility(View.VISIBLE);
        }else if ("0".equals(state)){
            line1.setBackgroundColor(mContext.getResources().getColor(R.color.home_bottom_select_color));
            line2.setBackgroundColor(mContext.getResources().getColor(R.color.home_bottom_select_color));
            line3.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            line4.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            tv_center_reg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_white));
            tv_center_act.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_white));
            tv_center_au.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_gray));
            applyTeacherLayout.setVisibility(View.VISIBLE);
            authenticationLayout.setVisibility(View.GONE);
            courseManageLayout.setVisibility(View.GONE);
            tv_center_explain.setText("申请成为讲师，获取上传课程等专属权限");
        }else {
            line1.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            line2.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            line3.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            line4.setBackgroundColor(mContext.getResources().getColor(R.color.center_gray));
            tv_center_reg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_gray));
            tv_center_act.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_gray));
            tv_center_au.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_gray));
            tv_center_explain.setText("申请成为讲师，获取上传课程等专属权限");
        }
    }
    /**
     * Asks the server for teacher info and redraws the indicator. A missing body, a non-zero
     * result code, a failed call or a reply after the views are unbound leaves the screen unchanged.
     */
    private void initData() {
        Retrofit retrofit = new RetrofitUtil().build();
        Call<TeachInfoBean> baseBeanCall = retrofit.create(RequestInterface.class).getTeacherInfo("");
        baseBeanCall.enqueue(new Callback<TeachInfoBean>() {
            @Override
            public void onResponse(Call<TeachInfoBean> call, Response<TeachInfoBean> response) {
                if (portraitIv == null) return;
                TeachInfoBean teachInfoBean = response.body();
                if (teachInfoBean != null  ){
                    if (teachInfoBean.getResultCode() == Constants.SUCCESS_CODE){
                        // Data with an empty photo matches neither branch, so the indicator and
                        // rows keep their previous look.
                        if (teachInfoBean.getData() != null && !TextUtils.isEmpty(teachInfoBean.getData().getPhoto()) && portraitIv != null) {
                            initState(teachInfoBean.getData().getState());
                        }else if(teachInfoBean.getData() == null){
                            initState("0");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TeachInfoBean> call, Throwable t) {

            }
        });
    }
    /**
     * Fetches the current teacher state on each tap instead of using cached values, then navigates
     * by tag. Tag 1 opens the profile and tag 2 opens the authentication flow. A failed call, or a
     * reply that comes after the view is unbound or the fragment detached, opens nothing.
     */
    private void getAuStatue(final int tag) {
        Retrofit retrofit = new RetrofitUtil().build();
        Call<TeachInfoBean> baseBeanCall = retrofit.create(RequestInterface.class).getTeacherInfo("");
        baseBeanCall.enqueue(new Callback<TeachInfoBean>() {
            @Override
            public void onResponse(Call<TeachInfoBean> call, Response<TeachInfoBean> response) {
                // isAdded is checked as well as the view field, because every branch below calls
                // startActivity, which needs the fragment attached to an activity.
                if (portraitIv == null || !isAdded()) return;
                TeachInfoBean teachInfoBean = response.body();
                // Data is required here, so a reply that has a body but no data lands in the else
                // branch, just like a missing body.
                if (teachInfoBean != null && teachInfoBean.getData() !=null ){
                    // A reply with data but a non-success code opens nothing, because it enters
                    // the outer if and never reaches the else branch.
                    if(teachInfoBean.getResultCode() == Constants.SUCCESS_CODE){
                        // Tags other than 1 and 2 match no case, so a successful reply opens
                        // nothing for them.
                        switch (tag){
                            case 1:
                                int isTeacher;
                                // Only state "1" counts as a teacher. "0", "2", null or any other
                                // value send isTeacher 0 to PersonInfoActivity.
                                if ("1".equals(teachInfoBean.getData().getState())) {
                                    isTeacher = 1;
                                } else {
                                    isTeacher = 0;
                                }
                                Intent intent1 = new Intent(mContext, PersonInfoActivity.class);
                                intent1.putExtra("isTeacher", isTeacher);
                                startActivity(intent1);
                                break;
                            case 2:
                                // Navigation needs a non-empty photo and bound views. State "0"
                                // opens InAuthenticationActivity with fromStart true. State "1"
                                // opens ModifyDataActivity. State "2" opens
                                // AuditingActivity with no extra. Any other state opens nothing.
                                if (teachInfoBean.getData() != null && !TextUtils.isEmpty(teachInfoBean.getData().getPhoto()) && portraitIv != null) {
                                    if ("0".equals(teachInfoBean.getData().getState())) {
                                        Intent intent = new Intent(getActivity(), InAuthenticationActivity.class);
                                        intent.putExtra("fromStart", true);
                                        startActivity(intent);
                                    } else if ("1".equals(teachInfoBean.getData().getState())) {
                                        Intent intent = new Intent(mContext, ModifyDataActivity.class);
                                        startActivity(intent);
                                    } else if ("2".equals(teachInfoBean.getData().getState())) {
                                        Intent intent = new Intent(mContext, AuditingActivity.class);
                                        startActivity(intent);
                                    }
                                }
                                break;
                        }

                    }
                }else {
                    // Reached when the body or its data is null, whatever the result code. Tag 2
                    // opens AuditingActivity with reWrite true, the same extra onClick uses for
                    // the apply row. Any other tag opens the profile as a non-teacher.
                    if(tag  == 2){
                        Intent intent = new Intent(mContext, AuditingActivity.class);
                        intent.putExtra("reWrite",true);
                        startActivity(intent);
                    }else{
                        Intent intent1 = new Intent(mContext, PersonInfoActivity.class);
                        intent1.putExtra("isTeacher", 0);
                        startActivity(intent1);
                    }
                }

            }

            @Override
            public void onFailure(Call<TeachInfoBean> call, Throwable t) {

            }
        });
    }
    /**
     * 账户信息接口
     */
    private void getAccountInfo(){
        // Fills only the portrait and nickname. A missing body or missing data keeps whatever
        // onResume or an earlier reply showed.
        Retrofit retrofit= new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<UserBean> baseBeanCall = requestInterface.getAccountInfo();
        baseBeanCall.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                if (portraitIv == null) return;
                UserBean userBean = response.body();
                if (userBean != null && userBean.getData()!=null){
                    imageLoader.displayImage(userBean.getData().getPhotoPath(),portraitIv);
                    name.setText(userBean.getData().getNickName());
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {

            }
        });
    }
    /**
     * Starts login from mContext, so no result returns to this fragment; the next onResume reads
     * the new token instead.
     */
    private void toLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 刷新头像事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshPortraitEvent refreshPortraitEvent) {
        // Only initData runs, so the indicator and rows are redrawn from the server. The portrait
        // image and name change only when getAccountInfo runs in onResume.
        initData();
    }
    @Override
    public void onClick(View view) {
        // Without a token, every row except settings goes to login. Settings opens even when the
        // user is logged out.
        if (TextUtils.isEmpty(Constants.mToken) && view.getId()!=R.id.setting_layout) {
            toLogin();
        }else {
            switch (view.getId()) {
                case R.id.apply_teacher_layout:
                    Intent intent;
                    // accountType "0" together with auditState 0 opens AuditingActivity with
                    // reWrite true. Any other combination, for example accountType "1", opens
                    // InAuthenticationActivity with fromStart false. Both values come from shared
                    // constants and are not fetched here.
                    if ("0".equals(Constants.accountType) && Constants.auditState == 0) {
                        intent = new Intent(mContext, AuditingActivity.class);
                        intent.putExtra("reWrite",true);
                    } else {
                        //申请讲师
                        intent = new Intent(getActivity(), InAuthenticationActivity.class);
                        intent.putExtra("fromStart", false);
                    }
                    startActivity(intent);
                    break;
                case R.id.my_order_layout:
                    Intent intents = new Intent(mContext, OrderListActivity.class);
                    startActivity(intents);
                    break;
                case R.id.authentication_layout:
                    // Unlike the other rows, this one asks the server first; getAuStatue(2) picks
                    // the activity from the returned state.
                    getAuStatue(2);
                    break;
                case R.id.course_manage_layout:
                    Intent intent1 = new Intent(getActivity(), CourseManageActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.my_study_layout:
                    Intent intent2 = new Intent(getActivity(), MyStudyActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.my_collect_layout:
                    Intent intent3 = new Intent(getActivity(), CollectActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.feedback_layout:
                    Intent intent4 = new Intent(getActivity(), FeedBackActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.setting_layout:
                    Intent intent5 = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent5);
                    break;
            }
        }

    }

    /**
     * Reached through the binder's debouncing listener. Logged-out users go to login. Otherwise
     * getAuStatue(1) fetches the state, so the profile receives a current isTeacher flag.
     */
    @OnClick(R.id.rl_center_head)
    void clickHead(){
        if (TextUtils.isEmpty(Constants.mToken)) {
            toLogin();
        }else{
            getAuStatue(1);
        }

    }
    /**
     * 绑定视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding after super.onCreateView fills the @Bind fields from the returned view. initView
        // and every callback dereference those fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,view);
        return view;
    }
}
