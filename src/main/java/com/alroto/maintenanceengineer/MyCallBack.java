/*
 * Retrofit callback that sorts each reply into success, expired login or failure and keeps an
 * optional progress dialog in step. onResponse reads the result code only from BaseBean bodies: 0
 * goes to requestSuccess, -2 to loginLose, anything else to requestFailure. Subclasses override
 * requestSuccess and requestFailure; the base versions close the dialog, and requestFailure also
 * toasts the message when a context is set.
 */
package com.alroto.maintenanceengineer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.event.LogoutEvent;
import com.alroto.base.util.SPUtils;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCallBack<T> implements Callback<T> {
    private ProgressDialog mProgressDialog;
    private static final  int SUCCESS_CODE=0;
    private static final  int ERROR_CODE=-1;
    private static final  int LOGIN_LOSE_CODE=-2;
    private Context context;

    public MyCallBack(Context context){
        this.context=context;
    }

    public MyCallBack(){
    }

    /**
     * Shows the dialog at once, so create this callback just before enqueueing the call it belongs
     * to.
     */
    public MyCallBack(Context context,ProgressDialog mProgressDialog) {
        this.context=context;
        this.mProgressDialog = mProgressDialog;
        showProgressDialog();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Starts as a failure so that a null body, or one that is not a BaseBean, goes to
        // requestFailure with an empty message.
        int resultCode=ERROR_CODE;
        String resultMsg="";
           if(response.body() instanceof BaseBean){
                BaseBean bean= (BaseBean) response.body();
                resultCode=bean.getResultCode();
                resultMsg=bean.getResultMessage();
            }
        if(resultCode==SUCCESS_CODE){
            //成功

            requestSuccess( call, response);
        }else if(resultCode==LOGIN_LOSE_CODE){
            //登录失效
            loginLose(context);
        }else {
            //失败
            requestFailure( resultCode, resultMsg);
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String errMsg="网络无法连接";
        // Transport failures reach requestFailure as code 404 with a fixed no-connection message.
        requestFailure(404, errMsg);
    }

    /**
     * Overrides need to call super or the progress dialog stays open.
     */
    public void requestSuccess(Call<T> call, Response<T> response) {
        dissmissProgressDialog();
    }


    public void requestFailure(int resultCode, String resultMessage) {
        if(context!=null){
            ToastUtil.show(context, resultMessage);
        }
        dissmissProgressDialog();

    }

    /**
     * 登录失效
     *
     */
    public void loginLose(final Context context) {
        // With a null context, as from the no-argument constructor, nothing is reset and no logout
        // event is posted; otherwise the static session fields and saved password id are cleared
        // before LoginActivity opens.
        if(context!=null){
            ToastUtil.show(context,"登录失效，请重新登录");
            EventBus.getDefault().post(new LogoutEvent());
            Constants.mToken = "";
            Constants.accountType = "";
            Constants.nickName = "";
            Constants.hasProfile = false;
            //退出登录的时候清空账号
            SPUtils.putString("password_id", "");
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * private 关闭弹出框
     */
    private void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * private 开启弹出框
     */
    private void showProgressDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
}
