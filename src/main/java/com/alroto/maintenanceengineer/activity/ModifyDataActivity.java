/*
 * Screen where a teacher edits a profile. It loads the current profile from the server and fills
 * the form, lets the user pick a new portrait through PickOrTakeImageActivity, and offers title
 * and course choices fetched from a dictionary service. It then validates the form, uploads a
 * newly picked photo if there is one, and posts the edited fields. The picked image path comes
 * back as an EventBus PicPathEvent and is filtered by this screen's tag. Shared state ties the
 * steps together: photoPath marks a new local photo, photoUrl holds the server address of the
 * photo, and the fetched dictionary lists turn the chosen names into type codes at submit time.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.alroto.base.base.BaseActivity;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.log.Logger;
import com.alroto.base.util.BitmapUtils;
import com.alroto.base.util.LoaderNativeImage;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.base.view.NumberPickerPop;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.EumsBean;
import com.alroto.maintenanceengineer.bean.TeachInfoBean;
import com.alroto.maintenanceengineer.bean.UploadBean;
import com.alroto.maintenanceengineer.event.PicPathEvent;
import com.alroto.maintenanceengineer.event.RefreshPortraitEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import java.io.File;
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
 *
 * @description 修改资料页
 */

public class ModifyDataActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.auditing_portrait_tv)
    ImageView auditingPortraitTv;
    @Bind(R.id.auditing_portrait_layout)
    RelativeLayout auditingPortraitLayout;
    @Bind(R.id.auditing_name_tv)
    EditText auditingNameTv;
    @Bind(R.id.auditing_sex_tv)
    TextView auditingSexTv;
    @Bind(R.id.auditing_hospital_tv)
    EditText auditingHospitalTv;
    @Bind(R.id.auditing_hospital_layout)
    RelativeLayout auditingHospitalLayout;
    @Bind(R.id.auditing_department_tv)
    EditText auditingDepartmentTv;
    @Bind(R.id.auditing_department_layout)
    RelativeLayout auditingDepartmentLayout;
    @Bind(R.id.auditing_title_tv)
    TextView auditingTitleTv;
    @Bind(R.id.auditing_title_layout)
    RelativeLayout auditingTitleLayout;
    @Bind(R.id.auditing_ID_NO_tv)
    EditText auditingIDNOTv;
    @Bind(R.id.auditing_good_courses_tv)
    TextView auditingGoodCoursesTv;
    @Bind(R.id.auditing_good_courses_layout)
    RelativeLayout auditingGoodCoursesLayout;
    @Bind(R.id.goto_submit_btn)
    TextView gotoSubmitBtn;
    @Bind(R.id.root)
    LinearLayout root;
    /**
     * Sent to the picker as pageType and compared in onEvent, so only image results meant for this
     * screen are used; it also serves as the log tag.
     */
    private String tag = "ModifyDataActivity";
    private LoaderNativeImage loaderNativeImage;
    /**
     * An empty string means no new photo was picked. A non-empty path makes uploadImage upload the
     * file and makes a successful save post RefreshPortraitEvent.
     */
    private String photoPath = "";
    /**
     * Set from the load response and read by initView and by the fallback branch of getStringType.
     */
    private TeachInfoBean teachInfoBean;
    private String[] mTitles;
    /**
     * Stays null until the DoctorTitle picker list has been fetched. While it is null,
     * getStringType returns the title type from the loaded profile.
     */
    private List<EumsBean.DataBean> mTitleLists;
    private String[] mCourses;
    private List<EumsBean.DataBean> mCourseLists;
    private static final String GOOD_COURSES_TYPE = "CourseCategory";
    private static final String DOCTORTITLE = "DoctorTitle";
    /**
     * Holds the loaded photo address, or the address returned by a successful upload, and is sent
     * as "Photo". It stays null when the profile had no photo and no upload took place.
     */
    private String photoUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_data;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registering before the load starts means a PicPathEvent delivered while this activity is
        // registered reaches onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initTitleBar();
        loaderNativeImage = new LoaderNativeImage(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitleBar() {
        leftBackIv.setOnClickListener(this);
        topTitle.setText(getString(R.string.center_modify_info_txt));
    }

    /**
     * The request is asynchronous. On a null body or a result code other than success, the dialog
     * closes without a message and the form stays empty; only the back button, wired in
     * initTitleBar, responds.
     */
    private void initData() {
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<TeachInfoBean> baseBeanCall = requestInterface.getTeacherInfo("");

        baseBeanCall.enqueue(new Callback<TeachInfoBean>() {
            @Override
            public void onResponse(Call<TeachInfoBean> call, Response<TeachInfoBean> response) {
                dissmissProgressDialog();
                teachInfoBean = response.body();
                if (null != teachInfoBean && teachInfoBean.getResultCode() == Constants.SUCCESS_CODE) {
                    initView();
                }
            }

            @Override
            public void onFailure(Call<TeachInfoBean> call, Throwable t) {
                dissmissProgressDialog();
                ToastUtil.show(mContext, "网络不稳定，请稍后再试");
            }
        });
    }

    /**
     * Runs only after a successful load. Click listeners for the portrait, title, course and
     * submit rows are attached here, so none of these actions can start before the profile data
     * exists.
     */
    private void initView() {
        TeachInfoBean.DataBean dataBean = teachInfoBean.getData();
        if (dataBean != null) {
            if (!TextUtils.isEmpty(dataBean.getPhoto())) {
                loaderNativeImage.displayImage(dataBean.getPhoto(), auditingPortraitTv);
                photoUrl = dataBean.getPhoto();
            }
            // setText shows a null field as empty text.
            auditingNameTv.setText(dataBean.getRealName());
            // Only the code "1" shows 男; any other value, including null, shows 女. postData later
            // sends this displayed text, not the code.
            auditingSexTv.setText("1".equals(dataBean.getSex()) ? "男" : "女");
            auditingHospitalTv.setText(dataBean.getHospitalName());
            auditingDepartmentTv.setText(dataBean.getDeptName());
            auditingTitleTv.setText(dataBean.getTitleName());
            auditingIDNOTv.setText(dataBean.getIdNo());
            auditingGoodCoursesTv.setText(dataBean.getProfession());
            leftBackIv.setOnClickListener(this);
            // The sex, hospital and department rows get no listener here: hospital and department
            // are edited directly in their EditTexts, and the sex shown stays as loaded.
            auditingPortraitLayout.setOnClickListener(this);
            auditingTitleLayout.setOnClickListener(this);
            auditingGoodCoursesLayout.setOnClickListener(this);
            gotoSubmitBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auditing_portrait_layout: //修改头像
                // The picker gets this screen's tag as pageType; its result comes back through
                // onEvent, which keeps it only when the tag matches.
                Intent intent = new Intent(mContext, PickOrTakeImageActivity.class);
                intent.putExtra("isPersonalPhoto", true);
                intent.putExtra("pageType", tag);
                startActivity(intent);
                break;
            case R.id.auditing_title_layout://职称
                // Closes any keyboard left open by the EditTexts before the bottom picker appears;
                // the list is fetched again on every tap.
                Util.hideSoftInput(this);
                getEums(DOCTORTITLE);
                break;
            case R.id.auditing_good_courses_layout://擅长课程
                Util.hideSoftInput(this);
                getEums(GOOD_COURSES_TYPE);
                break;
            case R.id.goto_submit_btn:
                submit();
                break;
            case R.id.left_back_iv:
                finish();
                break;
        }
    }

    /**
     * Checks run in order and the first one that fails shows its message and stops; upload and
     * save run only when all pass. Name and ID number are not checked.
     */
    private void submit() {
        String hospitalName;
        if (TextUtils.isEmpty(auditingHospitalTv.getText().toString())) {
            ToastUtil.show(mContext, "医院不能为空");
        } else if (!(hospitalName = auditingHospitalTv.getText().toString().trim()).contains("医院")) {
            ToastUtil.show(mContext, "医院名中必须包含“医院”，请重新输入！");
        } else if (4 > hospitalName.length()) {
            ToastUtil.show(mContext, "医院名称太短，请重新输入！");
        } else if (TextUtils.isEmpty(auditingDepartmentTv.getText().toString())) {
            ToastUtil.show(mContext, "科室不能为空");
        } else if (!auditingDepartmentTv.getText().toString().contains("科")) {
            ToastUtil.show(mContext, "科室名中必须包含“科”，请重新输入！");
        } else if (2 > auditingDepartmentTv.getText().toString().trim().length()){
            ToastUtil.show(mContext, "科室名称太短，请重新输入！");
        } else if (TextUtils.isEmpty(auditingTitleTv.getText().toString())) {
            ToastUtil.show(mContext, "职称不能为空");
        } else if (TextUtils.isEmpty(auditingGoodCoursesTv.getText().toString())) {
            Toast.makeText(mContext, "擅长课程不能为空", Toast.LENGTH_SHORT).show();
        } else {
            uploadImage();
        }
    }


    /**
     * If a photo was picked, the file is scaled through BitmapUtils with 640 and 960, sent as
     * multipart/form-data, and postData runs only after a usable response. Without a new photo,
     * postData runs at once with the photoUrl taken from the loaded profile.
     */
    private void uploadImage() {
        /********************************照片***********************************/
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            File zoomImg = BitmapUtils.decodeScaleImage(photoPath, file.getName(), 640, 960);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), zoomImg);
            /********************************照片***********************************/
            showProgressDialog();
            Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The original file name is passed as the name, while the body holds the scaled file.
            Call<JsonArray> baseBeanCall = requestInterface.uploadImage(file.getName(), requestBody);
            baseBeanCall.enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    dissmissProgressDialog();
                    try {
                        // Any failure here (null body, empty array, bad JSON) ends in the catch,
                        // which tells the user the upload failed; postData does not run. Only the
                        // first entry's url becomes the new photoUrl.
                        String jsonArrayStr = response.body().toString().trim();
                        Gson gson = new Gson();
                        List<UploadBean> list = gson.fromJson(jsonArrayStr, new TypeToken<List<UploadBean>>() {
                        }.getType());
                        photoUrl = list.get(0).getUrl();
                        postData();
                    } catch (Exception e) {
                        // The error is logged with a "" prefix so that a null message is still
                        // logged.
                        Logger.e(tag, "" + e.getMessage());
                        ToastUtil.show(mContext, getString(R.string.pick_upload_failed));
                    }

                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    dissmissProgressDialog();
                    ToastUtil.show(mContext, "网络不稳定，请稍后再试");
                }
            });
        } else {
            postData();
        }
    }

    /**
     * Builds the form map from the current view texts. HospitalId and DeptId are always sent
     * empty.
     */
    private void postData() {
        Map<String, String> params = new HashMap<>();
        params.put("RealName", auditingNameTv.getText().toString());//姓名
        params.put("Sex", auditingSexTv.getText().toString());//性别
        params.put("IdNo", auditingIDNOTv.getText().toString());//身份证号
        params.put("HospitalId", "");//待定
        params.put("HospitalName", auditingHospitalTv.getText().toString());//医院
        params.put("DeptId", "");//待定
        params.put("DeptName", auditingDepartmentTv.getText().toString());//科室
        // Example: if the fetched title list has an entry whose text equals the chosen title and
        // whose code is 3, TitleType is "3".
        params.put("TitleType", getStringType(auditingTitleTv.getText().toString(), mTitleLists, true));//职称类型
        params.put("TitleName", auditingTitleTv.getText().toString());//职称名称
        params.put("ProType", getStringType(auditingGoodCoursesTv.getText().toString(), mCourseLists, false));//擅长课程类型
        params.put("Profession", auditingGoodCoursesTv.getText().toString());//擅长课程名称
        params.put("Photo", photoUrl);
        params.put("EditType", "2");//2为修改

        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<BaseBean> call = requestInterface.modifyTeacherinfo(params);

        call.enqueue(new Callback<BaseBean>() {

            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                dissmissProgressDialog();
                BaseBean baseBean = response.body();
                // A null body only closes the dialog; no message is shown and the screen stays
                // open.
                if (baseBean != null) {
                    if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {//成功
                        // The portrait refresh is announced only when a new local photo was picked
                        // and saved.
                        if (!TextUtils.isEmpty(photoPath)) {
                            EventBus.getDefault().post(new RefreshPortraitEvent());
                        }
                        ToastUtil.show(mContext, "修改成功！");
                        finish();
                    } else {
                        // The concatenation turns a null message into the text "null" rather than
                        // failing.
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
     * 获取职称类型
     *
     * @param nameStr     所选择的职称名称
     * @param dataBeanList      备用的类型list
     * @param isTitle 是否是职称类型
     * @return
     */
    private String getStringType(String nameStr, List<EumsBean.DataBean> dataBeanList, boolean isTitle) {
        String type = "";
        if (dataBeanList == null) {
            if (isTitle) {
                type = teachInfoBean.getData().getTitleType();
            } else {
                type = teachInfoBean.getData().getProType();
            }
        } else {
            for (EumsBean.DataBean dataBean : dataBeanList) {
                if (nameStr.equals(dataBean.getText())) type = dataBean.getCode() + "";
            }
        }
        return type;
    }

    /**
     * Runs on the main thread and acts only on events carrying this screen's tag; only the first
     * path in the list is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicPathEvent event) {
        if (tag.equals(event.getPageType())) {
            photoPath = event.getPathList().get(0);
            loadPhoto();
        }
    }

    private void loadPhoto() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(photoPath)) {
                    loaderNativeImage.displayImage("file://" + photoPath, auditingPortraitTv);
                }
            }
        });
    }

    /**
     * 数据字典数据获取
     *
     * @param type 类型
     */
    private void getEums(final String type) {
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<EumsBean> eums = requestInterface.getEums(type);

        eums.enqueue(new Callback<EumsBean>() {

            @Override
            public void onResponse(Call<EumsBean> call, Response<EumsBean> response) {
                dissmissProgressDialog();
                EumsBean eumsBean = response.body();
                if (eumsBean != null && eumsBean.getData() != null && eumsBean.getData().size() > 0) {
                    switch (type) {
                        case GOOD_COURSES_TYPE:
                            mCourseLists = eumsBean.getData();
                            mCourses = getDatas(eumsBean.getData());
                            showBottomPop(mCourses, auditingGoodCoursesTv);
                            break;
                        case DOCTORTITLE:
                            mTitleLists = eumsBean.getData();
                            mTitles = getDatas(eumsBean.getData());
                            showBottomPop(mTitles, auditingTitleTv);
                            break;
                    }

                }
            }

            @Override
            public void onFailure(Call<EumsBean> call, Throwable t) {
                dissmissProgressDialog();
            }
        });
    }

    /**
     * 展示底部弹框
     * @param datas 展示数据
     */
    private void showBottomPop(String[] datas, final TextView tv) {
        // The picker is anchored to the root layout at the bottom centre. Choosing an entry writes
        // its text into the given view; the option index is not used.
        NumberPickerPop numberPickerPop = new NumberPickerPop(this, datas);
        numberPickerPop.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        numberPickerPop.setSelectListener(new NumberPickerPop.selectListener() {
            @Override
            public void selected(String str, int option) {
                tv.setText(str);
            }
        });
    }

    /**
     * 获取数据
     *
     * @param dataBeanList
     * @return
     */
    private String[] getDatas(List<EumsBean.DataBean> dataBeanList) {
        // Keeps the order of the list, so index i in the picker matches dataBeanList.get(i).
        String[] dataStr = new String[dataBeanList.size()];
        int i = 0;
        for (EumsBean.DataBean dataBean : dataBeanList) {
            dataStr[i] = dataBean.getText();
            i++;
        }
        return dataStr;
    }
}
