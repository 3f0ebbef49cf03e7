/*
 * Splash screen that waits one second on the main thread, then opens MainActivityNew and finishes.
 * If an account and a password are stored in SPUtils, an asynchronous login runs alongside. A
 * successful login fills the shared static fields in Constants and posts a LoginEvent on the
 * default EventBus so subscribers can react. A null body, a non-success result code or a network
 * failure opens LoginActivity instead. The login result arrives after navigation to
 * MainActivityNew has already started.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.constant.Constants;
import com.alroto.base.event.LoginEvent;
import com.alroto.base.util.LogUtil;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.SPUtils;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.LoginRtnBean;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StartActivity extends BaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // The Handler is created on the main thread, so the Runnable runs there after the 1000 ms
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String phoneNum = SPUtils.getString("account_id", "");
                String pwd = SPUtils.getString("password_id", "");
                // Both stored values must be non-empty; otherwise no login request is made and
                // only MainActivityNew is opened.
                if(!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(pwd)){
                    doLogin(phoneNum, pwd);
                }

                // This navigation happens whether or not a login was started; it does not wait for
                // the login result.
                Intent intent = new Intent(StartActivity.this, MainActivityNew.class);
                startActivity(intent);
                StartActivity.this.finish();
            }
        }, 1000);
    }

    private void doLogin(String phoneNum, String pwd) {
        Retrofit mRetrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = mRetrofit.create(RequestInterface.class);
        Call<LoginRtnBean> loginCall = requestInterface.loginRequest(phoneNum, pwd);
        loginCall.enqueue(new Callback<LoginRtnBean>() {
            @Override
            public void onResponse(Call<LoginRtnBean> call, Response<LoginRtnBean> response) {
                dissmissProgressDialog();

                LoginRtnBean baseBean = response.body();

                // Retrofit gives a null body for a non-2xx reply, so such a reply is handled like
                // a failed login.
                if(baseBean == null) {
                    gotoLogin();
                    return;
                };

                if(baseBean.getResultCode() == Constants.SUCCESS_CODE){
                    // All six values come from getData() of the same reply, and they are stored
                    // before the LoginEvent is posted so subscribers read the new values.
                    Constants.mToken = baseBean.getData().getToken();
                    Constants.accountId = baseBean.getData().getID();
                    Constants.accountType = baseBean.getData().getAccountType()+"";
                    Constants.hasProfile = baseBean.getData().isHasProfile();
                    Constants.nickName = baseBean.getData().getNickName();
                    Constants.auditState = baseBean.getData().getAuditState();
                    EventBus.getDefault().post(new LoginEvent());
                } else {
                    gotoLogin();
                }

            }

            @Override
            public void onFailure(Call<LoginRtnBean> call, Throwable t) {
                gotoLogin();
                LogUtil.e("ddddd", t.getMessage() + "");
            }
        });

    }

    private void gotoLogin() {
        Intent intent = new Intent(StartActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoAudit() {
        Intent intent = new Intent(StartActivity.this, InAuthenticationActivity.class);
        intent.putExtra("fromStart", true);
        startActivity(intent);
        finish();
    }

}
