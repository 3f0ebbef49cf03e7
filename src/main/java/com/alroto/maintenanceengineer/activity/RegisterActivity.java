/*
 * Registration screen for a phone number, an SMS verification code and a password. The send button
 * asks the server for a code, then counts down 60 seconds on the button. A send timestamp is also
 * stored in shared preferences, so a new request inside that window is refused even after the
 * screen is reopened. Registering first checks the inputs locally, then calls the server. On
 * success it stores the token and account id, posts a GotoLoginEvent and shows a dialog that leads
 * to AuditingActivity. Leaving for login posts the same event with the typed number and closes the
 * screen.
 */
package com.alroto.maintenanceengineer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recently started countdown so that onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    private String mPhoneNum;
    /**
     * Preference key for the time of the last successful code request, in epoch milliseconds; 0
     * means none has been recorded.
     */
    private static final String CLICK_TIME = "Click_Time_Register";

    @Bind(R.id.register_account_del_iv)
    ImageView registerAccountDelIv;
    @Bind(R.id.register_phone_iv)
    ImageView registerPhoneIv;
    @Bind(R.id.register_account_input_et)
    EditText registerAccountInputEt;
    @Bind(R.id.register_send_msg_btn)
    TextView registerSendMsgBtn;
    @Bind(R.id.register_send_msg_iv)
    ImageView registerSendMsgIv;
    @Bind(R.id.register_verify_code_et)
    EditText registerVerifyCodeEt;
    @Bind(R.id.register_pwd_view_iv)
    ImageView registerPwdViewIv;
    @Bind(R.id.register_pwd_iv)
    ImageView registerPwdIv;
    @Bind(R.id.register_pwd_input_et)
    EditText registerPwdInputEt;
    @Bind(R.id.goto_register_btn)
    TextView gotoRegisterBtn;
    @Bind(R.id.goto_login_btn)
    TextView gotoLoginBtn;


    private long click_time = 0;

    /**
     * Length of the resend cooldown in milliseconds, used both as the countdown duration and as
     * the preference-based interval check.
     */
    private static final long SENDTIME = 60 * 1000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // initView uses the bound view fields, so it must run once they are set.
        initView();
    }


    private void initView() {

        // An incoming phone number is put into the account field, so a caller can prefill the
        // form; a missing or empty extra leaves the field as laid out.
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        if (!TextUtils.isEmpty(mPhoneNum)) {
            registerAccountInputEt.setText("" + mPhoneNum);
        }

        // The clear icon follows the account text: hidden when empty, shown otherwise. INVISIBLE
        // keeps its space in the layout.
        registerAccountInputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    registerAccountDelIv.setVisibility(View.INVISIBLE);
                } else {
                    registerAccountDelIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        registerAccountDelIv.setOnClickListener(this);
        registerPwdViewIv.setOnClickListener(this);
        registerSendMsgBtn.setOnClickListener(this);
        gotoRegisterBtn.setOnClickListener(this);
        gotoLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_account_del_iv://清除账号
                registerAccountInputEt.setText("");
                break;
            case R.id.register_pwd_view_iv://密码可见按钮
                // Toggles the eye icon's selected state; selected means the password is shown in
                // plain text.
                boolean isSelected = registerPwdViewIv.isSelected();
                if (!isSelected) {
                    isSelected = true;
                } else {
                    isSelected = false;
                }
                registerPwdViewIv.setSelected(isSelected);
                setPwdSelected(isSelected);
                break;
            case R.id.register_send_msg_btn://发送验证码信息
                sendVerifyMsg();
                break;
            case R.id.goto_register_btn://去注册
                gotoRegister();
                break;
            case R.id.goto_login_btn://去登录
                gotoLogin();
                break;
        }
    }

    /**
     * Ticks once per second for countTime milliseconds. While it runs the button shows the
     * remaining seconds; onFinish re-enables the button and labels it for a resend. The button
     * itself is disabled by the caller before this starts.
     */
    private void startTimer(long countTime) {
        countDownTimer = new CountDownTimer(countTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                registerSendMsgBtn.setBackgroundResource(R.drawable.gray_ellipse_corner_bg);

                // Integer division rounds down, so 42,900 ms left shows as 42.
                String time = "" + (int) (millisUntilFinished / 1000);
                String text = "获取验证码(" + time + "s)";
                SpannableString ss = new SpannableString(text);

                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color2)), 0,
                        text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The first six characters are the fixed prefix before the digits, so the span
                // covers index 6 up to, but not including, the closing parenthesis. For example,
                // "获取验证码(42s)" has length 10, so the range is 6 to 9 and covers "42s".
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_text)), 6, text.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                registerSendMsgBtn.setText(ss);
            }

            @Override
            public void onFinish() {
                registerSendMsgBtn.setBackgroundResource(R.drawable.btn_ellipse_corner_bg);
                registerSendMsgBtn.setEnabled(true);
                registerSendMsgBtn.setText("重新获取");
                registerSendMsgBtn.setTextColor(getResources().getColor(R.color.white_color));
            }
        };

        countDownTimer.start();
    }

    private void sendVerifyMsg() {
        // The number is read fresh from the field, so a number sent here can differ from one typed
        // later before registering.
        mPhoneNum = registerAccountInputEt.getText().toString();
        if (!TextUtils.isEmpty(mPhoneNum) && Util.isPhoneNumberValid(mPhoneNum)) {
            click_time = SPUtils.getLong(CLICK_TIME, 0);
            // A request goes out only when the time since the last stored send is at least 60,000
            // ms, or is zero or negative. For example, with a stored time of 100,000 and a current
            // time of 130,000, the gap is 30,000 and the request is refused. With nothing stored,
            // the gap equals the current time and the request proceeds.
            if (!((System.currentTimeMillis() - click_time) < SENDTIME && (System.currentTimeMillis() - click_time) > 0)) {
                String valid = "1";//固定值
                showProgressDialog();
                Retrofit retrofit = new RetrofitUtil().build();
                RequestInterface requestInterface = retrofit.create(RequestInterface.class);
                Call<BaseBean> baseBeanCall = requestInterface.sendCodeMsg(mPhoneNum, valid);
                baseBeanCall.enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        dissmissProgressDialog();
                        // A null body, for example on a non-2xx HTTP status, only closes the
                        // progress dialog and shows no message.
                        BaseBean baseBean = response.body();
                        if (baseBean != null) {
                            if (baseBean.getResultCode() != Constants.SUCCESS_CODE) {
                                // Result code 5 opens the dialog that offers to go to login; any
                                // other failure code shows the server's message.
                                if (5 == baseBean.getResultCode()) {
                                    showToLoginDialog();
                                } else {
                                    ToastUtil.show(RegisterActivity.this, baseBean.getResultMessage());
                                }
                            } else {
                                ToastUtil.show(mContext, "验证码已发送");
                                // The timestamp is saved only after the server confirms, so failed
                                // or rejected requests do not start the cooldown.
                                SPUtils.putLong(CLICK_TIME, System.currentTimeMillis());
                                registerSendMsgBtn.setEnabled(false);
                                registerSendMsgBtn.setTextColor(0xff999999);
                                startTimer(SENDTIME);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        // A network failure only closes the progress dialog; no cooldown starts,
                        // so the user can retry at once.
                        dissmissProgressDialog();
                    }
                });
            } else {
                ToastUtil.show(this, "发送间隔小于60秒,请稍后再试");
                LogUtil.d("发送时间", "" + click_time);
            }
        } else {
            ToastUtil.show(this, "手机号码不正确");
            if (SPUtils.getLong(CLICK_TIME, 0) == 0) {
                SPUtils.putLong(CLICK_TIME, 0);
            }
        }
    }


    /**
     * Reuses the goto_register_dialog layout and relabels its goto_register_btn as a login button.
     * "Fill again" closes the dialog and clears only the verification code, keeping the phone
     * number and password.
     */
    private void showToLoginDialog() {
        final Dialog alertDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.goto_register_dialog, null);
        TextView tipTv = (TextView) dialogView.findViewById(R.id.tip_tv);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.fill_it_again_btn);
        TextView gotoLoginBtn = (TextView) dialogView.findViewById(R.id.goto_register_btn);

        tipTv.setText(getString(R.string.register_has_register));
        gotoLoginBtn.setText(getString(R.string.register_go_to_login));

        fillItAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                registerVerifyCodeEt.setText("");
            }
        });
        gotoLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                gotoLogin();
            }
        });

        alertDialog.setContentView(dialogView);
        // Touching outside does not close the dialog, so the user must pick one of its two
        // buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void gotoLogin() {
        // The typed account text travels with the event, and the screen then finishes to return to
        // the caller.
        EventBus.getDefault().post(new GotoLoginEvent(registerAccountInputEt.getText().toString()));
        finish();
    }

    private void gotoRegister() {
        mPhoneNum = registerAccountInputEt.getText().toString();
        String pwd= registerPwdInputEt.getText().toString();
        String code = registerVerifyCodeEt.getText().toString();
        // The checks run in order and stop at the first problem, so only one message appears per
        // tap: phone, empty password, password format, then empty code.
        if (TextUtils.isEmpty(mPhoneNum)||!Util.isPhoneNumberValid(mPhoneNum)) {
            ToastUtil.show(this,"请输入正确的手机号码");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, "请输入密码");
        } else if (!Util.checkPwd(pwd)) {
            ToastUtil.show(this, "请输入6-16位数字或字母组合的密码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入验证码");
        } else {
            showProgressDialog();
            Retrofit retrofit = new RetrofitUtil().build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            Call<LoginRtnBean> baseBeanCall = requestInterface.registerRequest(mPhoneNum, pwd,code);
            baseBeanCall.enqueue(new Callback<LoginRtnBean>() {
                @Override
                public void onResponse(Call<LoginRtnBean> call, Response<LoginRtnBean> response) {
                    dissmissProgressDialog();
                    LoginRtnBean baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {
                            // The token is kept in a shared static field and the mobile number
                            // returned by the server is saved as account_id. This assumes
                            // getData() is non-null whenever the result code is success.
                            Constants.mToken = baseBean.getData().getToken();
                            SPUtils.putString("account_id", "" + baseBean.getData().getMobile());
                            // Posting the event before the dialog lets any login screen receive
                            // the number while this activity stays open behind the success dialog.
                            EventBus.getDefault().post(new GotoLoginEvent(registerAccountInputEt.getText().toString()));
                            showRegisterSuccessDialog();
                        } else {
                            ToastUtil.show(mContext, baseBean.getResultMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginRtnBean> call, Throwable t) {
                    dissmissProgressDialog();
                }
            });
        }
    }

    /**
     * The only button closes the dialog, opens AuditingActivity and finishes this screen, so Back
     * does not return to the registration form.
     */
    private void showRegisterSuccessDialog() {
        final Dialog alertDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.register_sucess_dialog, null);
        TextView gotoAuditingBtn = (TextView) dialogView.findViewById(R.id.goto_auditing_btn);
        gotoAuditingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(mContext, AuditingActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alertDialog.setContentView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    private void setPwdSelected(boolean isSelected) {
        if (!isSelected) {
            //隐藏密码
            registerPwdInputEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            //显示密码
            registerPwdInputEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method resets the cursor, so it is moved to the end of the
        // text. The length is taken from the trimmed text, and an empty field is skipped.
        int length = registerPwdInputEt.getText().toString().trim().length();
        if (length > 0) {
            registerPwdInputEt.setSelection(length);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }
}
