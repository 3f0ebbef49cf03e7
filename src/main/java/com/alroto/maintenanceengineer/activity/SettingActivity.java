/*
 * Runs the settings screen: shows the cache size, clears the cache after the user confirms, opens
 * the about page, and logs out. The cache size is read once when views are bound, and clearing
 * also resets the shown size to blank. Logging out calls the server. Any response, whatever its
 * status, posts a LogoutEvent, empties the session values held in Constants and the saved
 * password_id, then closes the screen. A network failure only removes the progress dialog.
 */
package com.alroto.maintenanceengineer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.event.LogoutEvent;
import com.alroto.base.util.DataCleanManager;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.SPUtils;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.alroto.maintenanceengineer.view.DialogUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 功能描述：设置界面
     */
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;

    @Bind(R.id.clean_cache_layout)
    RelativeLayout cleanCacheLayout;//清理缓存
    @Bind(R.id.cache_tv)
    TextView cacheTv;

    @Bind(R.id.about_us_layout)
    RelativeLayout aboutUsLayout;//关于我们

    @Bind(R.id.logout_btn)
    TextView logoutBtn;//退出登录


    /**
     * Set once in initView. It stays empty if reading the cache size throws, and later clicks use
     * it to decide whether to offer clearing.
     */
    String totalCacheSize = "";//总的缓存大小

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initView();
    }


    private void initView() {
        topTitle.setText(getString(R.string.center_setting_txt));
        // An exception here is only printed, so the screen still opens, with a blank size and a
        // clear-cache row that does nothing.
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no token there is no session to end, so the logout button is hidden.
        if (TextUtils.isEmpty(Constants.mToken)) {
            logoutBtn.setVisibility(View.GONE);
        }

        cacheTv.setText(totalCacheSize + "");
        leftBackIv.setOnClickListener(this);
        cleanCacheLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_iv:
                finish();
                break;
            case R.id.clean_cache_layout://清理缓存
                // No dialog opens when the size text is empty or starts with the digit 0, since
                // there is then nothing shown to clear.
                if (TextUtils.isEmpty(totalCacheSize) || totalCacheSize.startsWith("0")) {
                    return;
                } else {
                    DialogUtil dialogUtil = new DialogUtil(this);
                    final Dialog dialog = dialogUtil.getAlertDialog();
                    // Both listeners dismiss the dialog; only the second clears the cache and
                    // blanks the size text.
                    dialogUtil.showToLoginDialog("是否清除缓存", "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            DataCleanManager.clearAllCache(SettingActivity.this);
                            cacheTv.setText("");
                        }
                    });
                }

                break;

            case R.id.about_us_layout: //关于我们
                Intent intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);

                break;
            case R.id.logout_btn:
                logout();
                break;
        }
    }


    /***
     * 退出
     */
    private void logout() {
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> beanCall = requestInterface.logout();
        beanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                dissmissProgressDialog();
                EventBus.getDefault().post(new LogoutEvent());
                Constants.mToken = "";
                Constants.accountType = "";
                Constants.nickName = "";
                Constants.hasProfile = false;
                SPUtils.putString("password_id", "");
                finish();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                dissmissProgressDialog();
            }
        });
    }
}
