/*
 * Shows and edits the signed-in user's profile: nickname, sex, birthday and head photo. On start
 * it registers with EventBus and fetches the account, filling the views and keeping the photo URL,
 * email and birthday in fields so unchanged values are posted back as they were. A PicPathEvent
 * tagged with this page's name supplies the local path of a newly picked photo. Saving uploads
 * that file first and then posts the profile with the returned URL, or posts at once when no photo
 * was picked. The progress dialog shown on save is dismissed on each outcome of either request.
 */
package com.alroto.maintenanceengineer.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.alroto.base.base.BaseActivity;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.BitmapUtils;
import com.alroto.base.util.LogUtil;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.view.NumberPickerPop;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.UploadBean;
import com.alroto.maintenanceengineer.bean.UserBean;
import com.alroto.maintenanceengineer.event.PicPathEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 个人资料页
 */
public class PersonInfoActivity extends BaseActivity {
    private static final String tag = "PersonInfoActivity";
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.tv_titleBar_right)
    TextView tv_titleBar_right;
    @Bind(R.id.tv_sex_value)
    TextView tv_sex_value;
    @Bind(R.id.tv_birth_value)
    TextView tv_birth_value;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.et_person_nick)
    EditText et_person_nick;
    @Bind(R.id.rl_birth)
    RelativeLayout rl_birth;
    private PhotoImageLoader imageLoader;
    /**
     * Local file of a newly picked head photo; empty until a matching PicPathEvent arrives, and
     * non-empty makes saveInfo upload before posting.
     */
    private String photoPath = "";
    /**
     * Server URL sent as PhotoPath; set from the loaded account, then replaced by the upload
     * response.
     */
    private String photoUrl = "";
    /**
     * Loaded from the account and posted back unchanged; no view on this screen edits it.
     */
    private String Email = "";
    /**
     * Starts as the loaded birthday (empty when the account has none) so an unchanged birthday is
     * sent back as it is; replaced by the date picker.
     */
    private String setbirthday = "";
    /**
     * Read from the launching intent's "isTeacher" extra, defaulting to 0; only 0 shows the
     * birthday row.
     */
    private int isTeacher=0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registered before loading, and unregistered in onDestroy, so picked-photo events are
        // received only while this screen exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        topTitle.setText("个人资料");
        topTitle.setTextColor(getResources().getColor(R.color.gray_color888));
        tv_titleBar_right.setText("保存");
        tv_titleBar_right.setVisibility(View.VISIBLE);
        tv_titleBar_right.setTextColor(getResources().getColor(R.color.home_bottom_select_color));
        imageLoader=new PhotoImageLoader(mContext,R.mipmap.ic_center_default_head,true);

        isTeacher=getIntent().getIntExtra("isTeacher", 0);
        // Any non-zero value hides the birthday row, but postData still sends the birthday.
        if (isTeacher==0){
            rl_birth.setVisibility(View.VISIBLE);
        }else{
            rl_birth.setVisibility(View.GONE);
        }



    }

    private void initData() {
        getAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.left_back_iv)
    void back() {
        finish();
    }

    @OnClick(R.id.rl_sex)
    void showSex() {
        // Writes the chosen label into tv_sex_value, which postData later maps to the numeric sex.
        showBottomPop(new String[]{"男", "女"}, tv_sex_value);
    }

    @OnClick(R.id.tv_titleBar_right)
    void saveInfo() {
        String nick = et_person_nick.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.show(mContext, "昵称不能为空");
        } else {
            //如果图片没有变化就不再上传图片了
            showProgressDialog();
            if (TextUtils.isEmpty(photoPath)) {
                postData();
            } else {
                uploadImage();
            }
        }
    }

    /**
     * 显示底部选择器
     */
    private void showBottomPop(String[] datas, final TextView tv) {
        NumberPickerPop numberPickerPop = new NumberPickerPop(this, datas);
        // Shown at the bottom centre, anchored to the layout's view with ID root.
        numberPickerPop.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        numberPickerPop.setSelectListener(new NumberPickerPop.selectListener() {
            @Override
            public void selected(String text, int position) {
                tv.setText(text);
            }
        });
    }

    @SuppressWarnings("deprecation")
    @OnClick(R.id.rl_birth)
    void showBirthPick() {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        DatePickerDialog datePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                //0-11,所以月份要加1
                setbirthday = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
                tv_birth_value.setText(setbirthday);
            }
        }, 1990, 1, 1);
        datePicker.show();
    }

    @OnClick(R.id.rl_head)
    void showImages() {
        Intent intent = new Intent(mContext, PickOrTakeImageActivity.class);
        intent.putExtra("isPersonalPhoto", true);
        // onEvent only accepts events whose page type equals this same string.
        intent.putExtra("pageType", "PersonInfoActivity");
        startActivity(intent);
    }

    /**
     * 将选取的图片上传到服务器
     */
    private void uploadImage() {
        File file = new File(photoPath);
        // Passes 640 and 960 to BitmapUtils.decodeScaleImage and uploads the file it returns
        // rather than the original, under that file's name.
        File zoomImg = BitmapUtils.decodeScaleImage(photoPath, file.getName(), 640, 960);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), zoomImg);
        RetrofitUtil retrofitUtil = new RetrofitUtil();
        Retrofit retrofit = retrofitUtil.uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<JsonArray> baseBeanCall = requestInterface.uploadImage(zoomImg.getName(), requestBody);
        // postData runs only after a URL has been read from the response; any failure dismisses
        // the dialog and leaves the profile unsaved.
        baseBeanCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    String jsonArrayStr = response.body().toString().trim();
                    List<UploadBean> list = new Gson().fromJson(jsonArrayStr, new TypeToken<List<UploadBean>>() {
                    }.getType());
                    // Only the first returned URL is used. A null body or empty list throws here
                    // and ends in the catch, which drops the save and says the upload failed.
                    photoUrl = list.get(0).getUrl();
                    postData();
                } catch (Exception e) {
                    dissmissProgressDialog();
                    ToastUtil.show(mContext, getString(R.string.pick_upload_failed));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dissmissProgressDialog();
                ToastUtil.show(mContext, "网络不稳定，请稍后再试");
            }
        });
    }

    private void postData() {

        // Anything but the exact label "男" is sent as 0, including the empty text shown before the
        // account has loaded.
        int sex = tv_sex_value.getText().toString().equals("男") ? 1 : 0;
        Map<String, String> params = new HashMap<String, String>();
        // The uploaded URL, else the one loaded with the account, else empty.
        params.put("PhotoPath", photoUrl);
        params.put("NickName", et_person_nick.getText().toString().trim());
        params.put("Email", Email);
        params.put("Sex", "" + sex);
        // The picked date, else the loaded birthday; empty only when the account has none.
        params.put("Birthday", getDate());
        RetrofitUtil retrofitUtil = new RetrofitUtil();
        // Uses build() here, not the uploadFileBuild() client that uploadImage uses.
        Retrofit retrofit = retrofitUtil.build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> modifyCall = requestInterface.modifyPersoninfo(params);
        modifyCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                dissmissProgressDialog();
                BaseBean baseBean = response.body();
                // A null body dismisses the dialog without any toast and keeps the screen open.
                if (baseBean != null) {
                    if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {
                        ToastUtil.show(mContext, "修改资料成功！");
                        // Stores the saved nickname in the static Constants.nickName before
                        // closing the screen.
                        Constants.nickName = PersonInfoActivity.this.et_person_nick.getText().toString().trim();
                        PersonInfoActivity.this.finish();
                    } else {
                        ToastUtil.show(mContext, "" + baseBean.getResultMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                dissmissProgressDialog();
                ToastUtil.show(mContext, "网络不稳定，请稍后再试");
            }
        });

    }

    /**
     * Normalises setbirthday to "yyyy-MM-dd HH:mm:ss" at midnight by appending a zero time,
     * parsing, and formatting again. For example "1995-3-2" parses as 2 March 1995 and comes back
     * as "1995-03-02 00:00:00". When setbirthday is empty the parse throws, the trace is printed
     * and "" is returned.
     */
    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String result = "";
        try {
            date = sdf.parse(setbirthday + " 00:00:00");
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = sdf.format(date);
            LogUtil.d(tag, result);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取个人信息
     */
    private void getAccountInfo() {
        RetrofitUtil retrofitUtil = new RetrofitUtil();
        Retrofit retrofit = retrofitUtil.build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<UserBean> baseBeanCall = requestInterface.getAccountInfo();
        baseBeanCall.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                UserBean userBean = response.body();
                // A missing body or data leaves every view and field at its default, as does
                // onFailure, which does nothing.
                if (userBean == null || userBean.getData() == null) {
                    return;
                }
                imageLoader.displayImage(userBean.getData().getPhotoPath(), iv_head);
                et_person_nick.setText(userBean.getData().getNickName());
                // Sex 1 shows "男" and any other value "女", which postData maps back to 1 and 0.
                tv_sex_value.setText(userBean.getData().getSex() == 1 ? "男" : "女");
                if (!TextUtils.isEmpty(userBean.getData().getBirthday())) {
                    // Keeps the first ten characters, the yyyy-MM-dd part; this assumes any
                    // non-empty birthday has at least ten characters.
                    tv_birth_value.setText(userBean.getData().getBirthday().substring(0,10));
                    setbirthday = userBean.getData().getBirthday().substring(0,10);
                }
                // Only a non-empty photo path replaces photoUrl, so an account without a photo
                // keeps "".
                if (!TextUtils.isEmpty(userBean.getData().getPhotoPath())) {
                    photoUrl = userBean.getData().getPhotoPath();
                }
                if (!TextUtils.isEmpty(userBean.getData().getEmail())) {
                    Email = userBean.getData().getEmail();
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicPathEvent event) {
        // Only events tagged with this page's name are taken; the first path in the list becomes
        // photoPath, which makes the next save upload it.
        if ("PersonInfoActivity".equals(event.getPageType())) {
            photoPath = event.getPathList().get(0);
            loadPhoto();
        }
    }

    private void loadPhoto() {
        // The Handler belongs to the main thread that onEvent runs on, so the display is posted to
        // run after the current event handling finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(photoPath)) {
                    imageLoader.displayImage("file://" + photoPath, iv_head);
                }
            }
        });

    }
}
