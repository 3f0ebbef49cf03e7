/*
 * Shows the details of one topic, chosen by the "id" extra, and lets the user try it or subscribe.
 * afterBindView registers with EventBus, reads the id, hooks up the clicks and requests the
 * details. The response fills the views and decides whether the bottom bar is shown. It is also
 * kept in a field, which the trial and subscribe handlers check, so those taps do nothing until a
 * response with data has arrived. A PayResultEvent closes the screen, and the registration lasts
 * until onDestroy.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.SpecialDetailBean;
import com.alroto.maintenanceengineer.event.PayResultEvent;
import com.alroto.maintenanceengineer.requestInterface.Api;
import com.alroto.maintenanceengineer.wxapi.MyPayFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @class describe 专题 介绍
 */

public class SpecialDescriptionActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.special_poster_iv)
    ImageView specialPosterIv;
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.special_title_tv)
    TextView specialTitleTv;
    @Bind(R.id.special_des_tv)
    TextView specialDesTv;
    @Bind(R.id.special_you_can_tv)
    TextView specialYouCanTv;
    @Bind(R.id.special_population_tv)
    TextView specialPopulationTv;
    @Bind(R.id.special_notice_tv)
    TextView specialNoticeTv;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.special_probation_tv)
    TextView specialProbationTv;
    @Bind(R.id.special_buy_tv)
    TextView specialBuyTv;
    /**
     * getStringExtra returns null when the intent has no "id" extra, which replaces this empty
     * default.
     */
    private String mId = "";
    /**
     * Holds the whole last response body. It stays null before the response and after a response
     * with no body.
     */
    SpecialDetailBean specialDetailBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_des;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registration lasts the whole life of the activity, so a PayResultEvent posted while
        // another page is on top still reaches onEvent.
        EventBus.getDefault().register(this);
        getIntentData();
        initUI();
        initData();
    }

    private void getIntentData() {
        mId = getIntent().getStringExtra("id");
    }

    private void initUI() {
        leftBackIv.setOnClickListener(this);
        specialProbationTv.setOnClickListener(this);
        specialBuyTv.setOnClickListener(this);
    }

    private void initData() {
        sendRequest();
    }

    private void sendRequest() {
        // Both callbacks dismiss the dialog, so it stays up until the call ends either way.
        showProgressDialog();
        Call<SpecialDetailBean> detailBeanCall = Api.request().getSpecialDetail(mId);
        detailBeanCall.enqueue(new Callback<SpecialDetailBean>() {
            @Override
            public void onResponse(Call<SpecialDetailBean> call, Response<SpecialDetailBean> response) {
                dissmissProgressDialog();
                specialDetailBean = response.body();
                // Retrofit gives a null body for an unsuccessful status. A null body or null data
                // leaves the views as the layout drew them, with only the dialog closed.
                if (specialDetailBean != null && specialDetailBean.getData() != null) {
                    setData(specialDetailBean.getData());
                }
            }

            @Override
            public void onFailure(Call<SpecialDetailBean> call, Throwable t) {
                dissmissProgressDialog();
            }
        });

    }

    private void setData(SpecialDetailBean.DataBean specialDetailBean) {
        PhotoImageLoader photoImageLoader = new PhotoImageLoader(mContext, 0, R.color.light_blue);
        // The poster is loaded only for a non-empty URL; otherwise the image view keeps its layout
        // content.
        if (!TextUtils.isEmpty(specialDetailBean.getPoster()))
            photoImageLoader.displayImage(specialDetailBean.getPoster(), specialPosterIv);
        // For example, a price of 9.9 and a course count of 12 give the label "订阅  ¥9.9元/12期".
        specialBuyTv.setText("订阅  ¥" + specialDetailBean.getPrice() + "元/" + specialDetailBean.getCourseCount() + "期");
        // The `"" +` prefix turns each value into a String, so a null field is shown as the text
        // "null".
        specialTitleTv.setText("" + specialDetailBean.getName());
        specialDesTv.setText("" + specialDetailBean.getDescription());
        specialYouCanTv.setText("" + specialDetailBean.getEffect());
        specialPopulationTv.setText("" + specialDetailBean.getSuitPeople());
        specialNoticeTv.setText("" + specialDetailBean.getSubscribeInfo());
        // Both branches set the visibility, so a subscribed topic always hides the bar and any
        // other topic always shows it.
        if (specialDetailBean.isIsSubscribe()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
            case R.id.special_probation_tv://免费试读
                // Until a response with data has arrived, this tap does nothing.
                if (specialDetailBean != null && specialDetailBean.getData() != null) {
                    // FreeSpecialListActivity receives the same topic id and, as its title, the
                    // name from the loaded details.
                    Intent intent = new Intent(mContext, FreeSpecialListActivity.class);
                    intent.putExtra("title", specialDetailBean.getData().getName());
                    intent.putExtra("id", mId);
                    startActivity(intent);
                }
                break;
            case R.id.special_buy_tv://订阅
                // The token is checked before the details, so a user without a token is sent to
                // LoginActivity even if nothing has loaded yet.
                if (TextUtils.isEmpty(Constants.mToken)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else if (specialDetailBean != null && specialDetailBean.getData() != null) {
                    SpecialDetailBean.DataBean dataBean = specialDetailBean.getData();
                    // The price is turned into a String. The other values are passed on from the
                    // loaded details, along with an empty string, a fixed label, false and 0.
                    MyPayFragment.jumpThisPage(mContext, "" + dataBean.getPrice(), mId, "", dataBean.getPoster(), dataBean.getName(), "康健专题", dataBean.getDescription(), false, dataBean.getUpdateCycleDesc(), 0);
                }
                break;
        }
    }

    /**
     * 支付后 事件接收并关闭本界面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // Any PayResultEvent closes this screen, whatever the event holds.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the counterpart of the register call in afterBindView.
        EventBus.getDefault().unregister(this);
    }
}
