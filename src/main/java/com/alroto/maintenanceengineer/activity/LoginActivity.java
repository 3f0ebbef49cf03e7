/*
 * Login screen that validates a phone number and password, sends them with Retrofit and, on
 * success, stores the returned session fields in Constants and closes. afterBindView registers the
 * activity with EventBus and builds the UI, and onDestroy unregisters it, so GotoLoginEvent posts
 * can refill the account field while the screen is alive. A click router sends each control to its
 * handler: clearing the account, toggling password visibility, logging in, registering or opening
 * password retrieval. A server result code of 1 opens a dialog that leads either back to empty
 * fields or to registration.
 */
package com.alroto.maintenanceengineer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.constant.Constants;
import com.alroto.base.event.LoginEvent;
import com.alroto.base.util.LogUtil;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.SPUtils;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.LoginRtnBean;
import com.alroto.maintenanceengineer.event.GotoLoginEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.login_account_del_iv)
    ImageView loginAccountDelIv;
    @Bind(R.id.login_phone_iv)
    ImageView loginPhoneIv;
    @Bind(R.id.login_account_input_et)
    EditText loginAccountInputEt;
    @Bind(R.id.login_pwd_view_iv)
    ImageView loginPwdViewIv;
    @Bind(R.id.login_pwd_iv)
    ImageView loginPwdIv;
    @Bind(R.id.login_pwd_input_et)
    EditText loginPwdInputEt;
    @Bind(R.id.goto_login_btn)
    TextView gotoLoginBtn;
    @Bind(R.id.goto_register_btn)
    TextView gotoRegisterBtn;
    @Bind(R.id.forget_pwd_tv)
    TextView forgetPwdTv;
    /**
     * Phone number from the launching Intent; when it is non-empty it overrides the saved account.
     */
    private String mPhoneNum ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {

        // Prefills the last saved account, which is written under "account_id" after a successful
        // login; it is empty on first use.
        loginAccountInputEt.setText(SPUtils.getString("account_id", ""));

        mPhoneNum = getIntent().getStringExtra("phoneNum");
        if(!TextUtils.isEmpty(mPhoneNum)){
            loginAccountInputEt.setText(mPhoneNum);
        }
        // The clear icon is shown only while the account field holds text; the watcher below keeps
        // this in step with later edits.
        if(TextUtils.isEmpty(loginAccountInputEt.getText().toString())){
            loginAccountDelIv.setVisibility(View.INVISIBLE);
        }else {
            loginAccountDelIv.setVisibility(View.VISIBLE);
        }

        loginAccountInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    loginAccountDelIv.setVisibility(View.INVISIBLE);
                }else {
                    loginAccountDelIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus is requested before Util.showSoftInput so the keyboard opens for the account
        // field.
        loginAccountInputEt.setFocusable(true);
        loginAccountInputEt.setFocusableInTouchMode(true);
        loginAccountInputEt.requestFocus();
        Util.showSoftInput(loginAccountInputEt);
        loginAccountDelIv.setOnClickListener(this);
        loginPwdViewIv.setOnClickListener(this);
        gotoLoginBtn.setOnClickListener(this);
        gotoRegisterBtn.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_account_del_iv:
                loginAccountInputEt.setText("");
                break;
            case R.id.login_pwd_view_iv:
                // Inverts the icon's selected state; selected means the password is shown in plain
                // text.
                boolean selected = loginPwdViewIv.isSelected()?false:true;
                loginPwdViewIv.setSelected(selected);
                setPwdSelected(selected);
                break;
            case R.id.goto_login_btn:
                gotoLogin();
                break;
            case R.id.goto_register_btn:
                gotoRegister();
                break;
            case R.id.forget_pwd_tv:
                gotoModifyPwd();
                break;
        }
    }

    private void gotoLogin() {
        String phoneNum = loginAccountInputEt.getText().toString();
        String pwd = loginPwdInputEt.getText().toString();

        // The phone checks come first and return early, so a bad number hides any password
        // message; an empty password is tested before its format.
        if(TextUtils.isEmpty(phoneNum)|| !Util.isPhoneNumberValid(phoneNum)){
            ToastUtil.show(this,"手机号码不正确");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this,"请输入密码");

        }else if(!Util.checkPwd(pwd)){
            ToastUtil.show(this,"密码格式不正确");
        }else {

            // The progress dialog shown here is dismissed in both doLogin callbacks.
            showProgressDialog();
            doLogin(phoneNum,pwd);
        }
    }

    private void doLogin(String phoneNum, String pwd) {
        // A new Retrofit instance and RequestInterface proxy are built on every login attempt.
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<LoginRtnBean> baseBeanCall = requestInterface.loginRequest(phoneNum, pwd);
        baseBeanCall.enqueue(new Callback<LoginRtnBean>() {
            @Override
            public void onResponse(Call<LoginRtnBean> call, Response<LoginRtnBean> response) {
                dissmissProgressDialog();
                LoginRtnBean baseBean = response.body();
                // A null body, as Retrofit gives for an HTTP error response, shows nothing; only
                // the dialog is closed.
                if (baseBean != null) {
                    if (baseBean.getResultCode()==Constants.SUCCESS_CODE) {
                        ToastUtil.show(mContext, "登录成功");
                        // Session data is copied into the static Constants fields before
                        // LoginEvent is posted, so subscribers can read the token, account id and
                        // audit state when they handle it.
                        Constants.mToken = baseBean.getData().getToken();
                        Constants.accountId = baseBean.getData().getID();
                        Constants.accountType =  baseBean.getData().getAccountType()+"";
                        Constants.hasProfile = baseBean.getData().isHasProfile();
                        Constants.nickName  =  baseBean.getData().getNickName();
                        Constants.auditState=baseBean.getData().getAuditState();
                        EventBus.getDefault().post(new LoginEvent());
                        SPUtils.putString("account_id",loginAccountInputEt.getText().toString());
                        SPUtils.putString("password_id",loginPwdInputEt.getText().toString());
                        finish();
                    } else if(1 ==  baseBean.getResultCode()){
                        showToRegisterDialog();
                    }else {
                        ToastUtil.show(mContext,baseBean.getResultMessage()+"");
                    }
                }

            }

            @Override
            public void onFailure(Call<LoginRtnBean> call, Throwable t) {
                dissmissProgressDialog();
                // A network failure only logs its message; no toast is shown.
                LogUtil.e("ddddd",t.getMessage());
            }
        });
    }

    private void showToRegisterDialog() {
        // A plain Dialog with a custom view. Because of setCanceledOnTouchOutside(false) below, a
        // touch outside does not close it, so the user picks one of the two buttons, though Back
        // can still cancel it.
        final Dialog alertDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.goto_register_dialog, null);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.fill_it_again_btn);
        TextView gotoRegisterBtn = (TextView) dialogView.findViewById(R.id.goto_register_btn);

        fillItAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Clears both inputs so the user can type new credentials; as a result the text
                // watcher hides the clear icon.
                loginAccountInputEt.setText("");
                loginPwdInputEt.setText("");
            }
        });

        gotoRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                gotoRegister();
            }
        });

        alertDialog.setContentView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    private void gotoRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // The current account text is passed on as "phoneNum", even when it is empty.
        intent.putExtra("phoneNum",loginAccountInputEt.getText().toString());
        startActivity(intent);
    }

    private void gotoModifyPwd() {
        Intent intent = new Intent(this, RetrievePwdActivity.class);
        String account = loginAccountInputEt.getText().toString();
        // The account is passed only when non-empty, so otherwise the next screen sees no
        // "account" extra.
        if(!TextUtils.isEmpty(account)){
            intent.putExtra("account",account);
        }
        startActivity(intent);
    }


    /**
     * 设置文本框密码状态
     *
     * @param selected
     */
    private void setPwdSelected(boolean selected) {
        // false masks the characters with PasswordTransformationMethod; true shows them with
        // HideReturnsTransformationMethod.
        if (selected == false) {
            loginPwdInputEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            loginPwdInputEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // After the method is swapped the cursor is put at the end. The length is taken from the
        // trimmed text, so for "abc  " it is 3.
        int length = loginPwdInputEt.getText().toString().trim().length();
        if (length > 0) {
            loginPwdInputEt.setSelection(length);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoLoginEvent event){
        String phoneNum = event.getPhoneNum();
        if(!TextUtils.isEmpty(phoneNum)){
            loginAccountInputEt.setText(phoneNum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterBindView, so EventBus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
