/*
 * Lets a user reset a forgotten password by phone: enter the number, request an SMS code, then
 * submit the code with a new password typed twice. Clicks go through onClick to sendVerifyMsg,
 * saveChang, the clear button or finish. sendVerifyMsg keeps a 60-second gap between sends by
 * comparing the current time with one saved through SPUtils under CLICK_TIME. A successful send
 * starts a CountDownTimer that relabels the send button and later re-enables it, and onDestroy
 * cancels that timer. Both network calls build a Retrofit RequestInterface, show the progress
 * dialog before enqueueing and dismiss it in each callback.
 */
package com.alroto.maintenanceengineer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 找回密码
 */

public class RetrievePwdActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Phone number taken from the "account" intent extra; it is used only to prefill the account
     * input.
     */
    String account;
    /**
     * Holds the send time last read in sendVerifyMsg, where 0 means no send has been saved.
     */
    private long click_time = 0L;
    /**
     * Replaced on each successful send and kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    private static final String CLICK_TIME = "Click_Time_Register";// 发送时间
    /**
     * Both the minimum gap between code requests and the countdown length: 1 × 60 × 1000 = 60000
     * ms.
     */
    private static final long SENDTIME = 1 * 60 * 1000L;
    /**
     * The fields below are assigned by RetrievePwdActivity$$ViewBinder, so they must stay
     * non-private and keep the ids listed there.
     */
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    //手机号
    @Bind(R.id.retrieve_account_del_iv)
    ImageView retrieveAccountDelIv;
    @Bind(R.id.retrieve_phone_iv)
    ImageView retrievePhoneIv;
    @Bind(R.id.retrieve_account_input_et)
    EditText retrieveAccountInputEt;
    //发送验证码
    @Bind(R.id.retrieve_send_msg_btn)
    TextView retrieveSendMsgBtn;
    @Bind(R.id.retrieve_send_msg_iv)
    ImageView retrieveSendMsgIv;
    //验证码
    @Bind(R.id.retrieve_verify_code_et)
    EditText retrieveVerifyCodeEt;
    //密码
    @Bind(R.id.retrieve_pwd_iv)
    ImageView retrievePwdIv;
    @Bind(R.id.retrieve_pwd_input_et)
    EditText retrievePwdInputEt;
    //确认密码
    @Bind(R.id.retrieve_ensure_pwd_iv)
    ImageView retrieveEnsurePwdIv;
    @Bind(R.id.retrieve_ensure_pwd_input_et)
    EditText retrieveEnsurePwdInputEt;
    //保存修改
    @Bind(R.id.goto_save_btn)
    TextView gotoSaveBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_pwd;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        topTitle.setText(getString(R.string.retrieve_title));

        // Prefills the number only when the extra is present and non-empty; otherwise the field
        // keeps its layout default.
        account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account))
            retrieveAccountInputEt.setText(account);
        //控件的点击监听
        leftBackIv.setOnClickListener(this);
        retrieveAccountDelIv.setOnClickListener(this);
        retrieveSendMsgBtn.setOnClickListener(this);
        gotoSaveBtn.setOnClickListener(this);
        //获取焦点显示软键盘
        retrieveAccountInputEt.setFocusable(true);
        retrieveAccountInputEt.setFocusableInTouchMode(true);
        retrieveAccountInputEt.requestFocus();
        Util.showSoftInput(retrieveAccountInputEt);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //删除账号
            case R.id.retrieve_account_del_iv:
                retrieveAccountInputEt.setText("");
                break;
            //发送验证码
            case R.id.retrieve_send_msg_btn:
                sendVerifyMsg();
                break;
            case R.id.goto_save_btn:
                saveChang();
                break;
            //返回上一个界面
            case R.id.left_back_iv:
                this.finish();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyMsg() {
        //手机号码
        String phoneNum = retrieveAccountInputEt.getText().toString();

        // A number that fails the check skips the network entirely and goes to the else branch.
        if (!TextUtils.isEmpty(phoneNum) && Util.isPhoneNumberValid(phoneNum) ) {
            click_time = SPUtils.getLong(CLICK_TIME, 0);

            // Example: with a saved time of 1000000 and a current time of 1030000, the difference
            // is 30000, which is inside (0, 60000), so the send is refused. A saved 0 gives a huge
            // difference and passes. A difference of 0 or less also passes, so a saved time at or
            // ahead of the clock never blocks.
            if (System.currentTimeMillis() - click_time < SENDTIME && System.currentTimeMillis() - click_time > 0) {
                ToastUtil.show(this, "发送间隔小于60秒,请稍后再试");
                LogUtil.d("发送时间",click_time + "");
            } else {
                String valid = "2";
                //弹出加载对话框
                showProgressDialog();

                Retrofit retrofit = new RetrofitUtil().build();
                RequestInterface requestInterface = retrofit.create(RequestInterface.class);
                Call<BaseBean> baseBeanCall = requestInterface.sendCodeMsg(phoneNum, valid);
                // enqueue runs the request asynchronously; Retrofit on Android delivers these
                // callbacks on the main thread, so they may touch views.
                baseBeanCall.enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        //取消加载对话框
                        dissmissProgressDialog();
                        // Retrofit returns a null body for unsuccessful HTTP responses. In that
                        // case only the dialog is dismissed and the user sees no message.
                        BaseBean baseBean = response.body();
                        if (baseBean != null) {
                            if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {
                                ToastUtil.show(mContext, "验证码已发送");
                                // The time is saved only after the server confirms, so a failed
                                // request does not start the 60-second gap.
                                SPUtils.putLong(CLICK_TIME, System.currentTimeMillis());
                                retrieveSendMsgBtn.setEnabled(false);
                                startTimer(SENDTIME);
                            } else {
                                //用户未注册,弹出注册对话框
                                if (6 == baseBean.getResultCode()) {
                                    showToRegisterDialog();
                                } else {
                                    ToastUtil.show(RetrievePwdActivity.this, baseBean.getResultMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        dissmissProgressDialog();
                    }
                });
            }
        } else {
            ToastUtil.show(this, "手机号码不正确");
            if (SPUtils.getLong(CLICK_TIME, 0) == 0) {
                SPUtils.putLong(CLICK_TIME, 0);
            }

        }
    }

    /**
     * 用户未注册时弹注册对话框
     */
    private void showToRegisterDialog() {
        // Built per call from goto_register_dialog; nothing keeps a reference after it is
        // dismissed.
        final Dialog alertDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.goto_register_dialog, null);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.fill_it_again_btn);
        TextView gotoRegisterBtn = (TextView) dialogView.findViewById(R.id.goto_register_btn);

        //重新输入
        fillItAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Clears the code and the number so the user starts over; the password fields are
                // left as they are.
                retrieveVerifyCodeEt.setText("");
                retrieveAccountInputEt.setText("");
            }
        });
        //去注册
        gotoRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                // Hands the typed number to RegisterActivity under "phoneNum". This screen then
                // finishes, so going back does not return to it.
                intent.putExtra("phoneNum", retrieveAccountInputEt.getText().toString());
                startActivity(intent);
                RetrievePwdActivity.this.finish();
            }
        });
        alertDialog.setContentView(dialogView);
        // Outside touches cannot close the dialog, so the user has to pick one of its two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    /**
     * 开始计时
     * @param countTime 计时时长,单位毫秒
     */
    private void startTimer(long countTime) {
        // Ticks every 1000 ms. The button stays disabled from the successful send until onFinish.
        countDownTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                retrieveSendMsgBtn.setBackgroundResource(R.drawable.gray_ellipse_corner_bg);
                // Integer division truncates, so 59999 ms left shows as 59.
                String timeStr = (int) (millisUntilFinished / 1000) + "";
                String str = "获取验证码(" + timeStr + "s)";
                SpannableString ss = new SpannableString(str);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color2)), 0, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // "获取验证码(" is 6 characters, so index 6 is the first digit. For "获取验证码(59s)", which
                // is 10 characters long, the range [6, 9) colours "59s" with app_text and leaves
                // the brackets and prefix gray.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_text)), 6, str.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                retrieveSendMsgBtn.setText(ss);
            }

            @Override
            public void onFinish() {

                // Restores the enabled style and label. This runs only when the countdown
                // completes, not when it is cancelled.
                retrieveSendMsgBtn.setBackgroundResource(R.drawable.btn_ellipse_corner_bg);
                retrieveSendMsgBtn.setEnabled(true);
                retrieveSendMsgBtn.setText("重新获取");
                retrieveSendMsgBtn.setTextColor(getResources().getColor(R.color.white_color));
            }
        };
        countDownTimer.start();
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone; the timer is null if no code was ever sent.
        if (countDownTimer != null)
            countDownTimer.cancel();

        super.onDestroy();
    }

    private void saveChang() {
        String phoneNum = retrieveAccountInputEt.getText().toString();
        String pwd = retrievePwdInputEt.getText().toString();
        String code = retrieveVerifyCodeEt.getText().toString();
        String ensurePwd = retrieveEnsurePwdInputEt.getText().toString();
        // Checks run in a fixed order and only the first failure is reported: number, code,
        // password presence, password format, then confirmation.
        if (TextUtils.isEmpty(phoneNum) || !Util.isPhoneNumberValid(phoneNum)) {
            ToastUtil.show(this, "手机号码不正确");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, "请输入密码");
        } else if (!Util.checkPwd(pwd)) {
            ToastUtil.show(this, "请输入6-16位数字或字母组合的密码");
        } else if (!TextUtils.isEmpty(ensurePwd) && ensurePwd.equals(pwd)) {
            //弹出加载对话框
            showProgressDialog();
            Retrofit retrofit = new RetrofitUtil().build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            //请求修改密码
            Call<BaseBean> baseBeanCall = requestInterface.modifyPwdRequest(phoneNum, pwd, code);
            baseBeanCall.enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    dissmissProgressDialog();//取消加载对话框
                    BaseBean baseBean = response.body();
                    if (baseBean != null) {
                        // Any result code other than SUCCESS_CODE shows the server's message and
                        // keeps the screen open for another try.
                        if (baseBean.getResultCode() != Constants.SUCCESS_CODE) {
                            ToastUtil.show(mContext, baseBean.getResultMessage());
                        } else {
                            ToastUtil.show(mContext, "密码修改成功");
                            RetrievePwdActivity.this.finish();
                        }

                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    dissmissProgressDialog();
                }
            });
        } else {
            // Covers both an empty confirmation and a mismatch. For example, a password of
            // "abc123" with an empty confirmation ends here.
            ToastUtil.show(this, "两次输入密码不一致，请重新输入！");
        }
    }
}
