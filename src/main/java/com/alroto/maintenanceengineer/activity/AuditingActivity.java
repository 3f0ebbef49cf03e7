/*
 * Collects a profile for review (portrait, name, sex, hospital, department, title, ID number and
 * courses), checks it locally, uploads the portrait and then sends the profile to the server.
 * afterBindView reads the reWrite and fromStart flags; in reWrite mode, initData and updateView
 * load the stored record and fill the form from it. Tapping title or courses fetches an option
 * list through getEums and shows it in a bottom picker; the lists are kept so that getStringType
 * can later turn the chosen text into a code. Submitting runs submit, uploadImage and then
 * postData or updateInfo, and each step starts only from the success path of the one before.
 * photoPath, set by a PicPathEvent, and photoUrl carry the portrait between these steps.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.alroto.base.util.BitmapUtils;
import com.alroto.base.util.IdcardUtils;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.base.view.NumberPickerPop;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.EumsBean;
import com.alroto.maintenanceengineer.bean.TeachInfoBean;
import com.alroto.maintenanceengineer.bean.UploadBean;
import com.alroto.maintenanceengineer.event.PicPathEvent;
import com.alroto.maintenanceengineer.event.ReWriteInfoEvent;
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
 * 资料审核界面
 */

public class AuditingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The ViewBinder assigns these fields directly after inflation, so they stay package-visible
     * and are null once it unbinds.
     */
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.auditing_portrait_tv1)
    ImageView auditingPortraitTv;
    @Bind(R.id.auditing_portrait_layout)
    RelativeLayout auditingPortraitLayout;
    @Bind(R.id.auditing_name_tv)
    TextView auditingNameTv;
    @Bind(R.id.auditing_name_layout)
    RelativeLayout auditingNameLayout;
    @Bind(R.id.auditing_sex_tv)
    TextView auditingSexTv;
    @Bind(R.id.auditing_sex_layout)
    RelativeLayout auditingSexLayout;
    @Bind(R.id.auditing_hospital_tv)
    TextView auditingHospitalTv;
    @Bind(R.id.auditing_hospital_layout)
    RelativeLayout auditingHospitalLayout;
    @Bind(R.id.auditing_department_tv)
    TextView auditingDepartmentTv;
    @Bind(R.id.auditing_department_layout)
    RelativeLayout auditingDepartmentLayout;
    @Bind(R.id.auditing_title_tv)
    TextView auditingTitleTv;
    @Bind(R.id.auditing_title_layout)
    RelativeLayout auditingTitleLayout;
    @Bind(R.id.auditing_ID_NO_tv)
    TextView auditingIDNOTv;
    @Bind(R.id.auditing_ID_NO_layout)
    RelativeLayout auditingIDNOLayout;
    @Bind(R.id.auditing_good_courses_tv)
    TextView auditingGoodCoursesTv;
    @Bind(R.id.auditing_good_courses_layout)
    RelativeLayout auditingGoodCoursesLayout;
    @Bind(R.id.goto_submit_btn)
    TextView gotoSubmitBtn;
    /**
     * Server URL of the portrait, sent as Photo. It is set from the upload reply or from the
     * stored record; while it is empty, uploadImage falls back to uploading the default portrait.
     */
    private String photoUrl = "";
    /**
     * When true, the form is filled from the stored record, the ID field is disabled, and a submit
     * that needs a request ends in updateInfo rather than postData.
     */
    private boolean reWrite = false;//是否是重新填写页面
    /**
     * When true, the back button opens LoginActivity before this screen finishes.
     */
    private boolean fromStart = false;//是否是启动页面进入的

    /**
     * These stay null until getEums succeeds for their type; getStringType treats null as "never
     * fetched" and falls back to the stored record's codes.
     */
    private List<EumsBean.DataBean> mTitleLists;
    private List<EumsBean.DataBean> mCourseLists;
    /**
     * Set only by initData, so only in reWrite mode; getStringType reads its data when an option
     * list is null.
     */
    private TeachInfoBean teachInfoBean;
    /**
     * Display texts in the same order as the matching lists, handed to the picker.
     */
    private String[] mTitles;
    private String[] mCourses;
    private PhotoImageLoader loaderNativeImage;
    /**
     * Sent to the image picker as pageType and compared in onEvent, so this screen only accepts
     * picker results that carry its own tag.
     */
    private String tag = "AuditingActivity";


    @Override
    public int getLayoutId() {
        return R.layout.activity_auditing;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {

        initView();
        EventBus.getDefault().register(this);
        if (reWrite) {
            initData();
            // The ID text and the sex row stay disabled unless updateView finds no stored data and
            // turns them back on.
            auditingIDNOTv.setEnabled(false);
            auditingSexLayout.setEnabled(false);
        }

    }


    private void initView() {

        if (getIntent() != null) {

            // Both flags stay false when the extras are absent.
            reWrite = getIntent().getBooleanExtra("reWrite", false);
            fromStart = getIntent().getBooleanExtra("fromStart", false);
        }

        topTitle.setText(getString(R.string.auditing_title));

        leftBackIv.setOnClickListener(this);
        auditingPortraitLayout.setOnClickListener(this);
        auditingNameLayout.setOnClickListener(this);
        auditingSexLayout.setOnClickListener(this);
        auditingHospitalLayout.setOnClickListener(this);
        auditingDepartmentLayout.setOnClickListener(this);
        auditingTitleLayout.setOnClickListener(this);
        auditingIDNOLayout.setOnClickListener(this);
        auditingGoodCoursesLayout.setOnClickListener(this);
        gotoSubmitBtn.setOnClickListener(this);


        loaderNativeImage = new PhotoImageLoader(AuditingActivity.this, R.mipmap.ic_center_default_head, true);
    }

    private static final int REQUEST_CODE = 0;

    private static final int RESULT_CODE = 1;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.auditing_portrait_layout:

                // The picker is started with this screen's tag; the chosen path comes back through
                // onEvent(PicPathEvent), not through an activity result.
                Intent intent = new Intent(mContext, PickOrTakeImageActivity.class);
                intent.putExtra("isPersonalPhoto", true);
                intent.putExtra("pageType", tag);
                startActivity(intent);
                break;
            case R.id.auditing_sex_layout:
                //选择性别,弹框
                Util.hideSoftInput(AuditingActivity.this);
                // The chosen text is written straight into the sex field and is sent as-is.
                showBottomPop(new String[]{"男", "女"}, auditingSexTv);
                break;
            case R.id.auditing_title_layout:
                //职称
                Util.hideSoftInput(AuditingActivity.this);

                // The picker only opens after the option list arrives; each tap fetches the list
                // again.
                getEums(DOCTORTITLE);

                break;
            case R.id.auditing_good_courses_layout:
                //擅长课程
                Util.hideSoftInput(AuditingActivity.this);
                getEums(GOOD_COURSES_TYPE);
                break;
            case R.id.goto_submit_btn:

                //请求接口，上传数据

                submit();

                break;

            case R.id.left_back_iv:

                // When the screen was opened from startup, LoginActivity is opened first so that
                // finishing does not leave the user with no screen to return to.
                if (fromStart) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                }

                finish();

                break;
            default:
                break;
        }
    }

    /**
     * 提交审核
     */
    private void submit() {

        if (TextUtils.isEmpty(auditingNameTv.getText().toString().trim())) {
            ToastUtil.show(mContext, "姓名不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (Util.checkChinese(auditingNameTv.getText().toString().trim())) {
            ToastUtil.show(mContext, "请输入与身份证号对应的中文姓名！", Toast.LENGTH_SHORT);
            return;

        }
        if (TextUtils.isEmpty(auditingSexTv.getText().toString().trim())) {
            ToastUtil.show(mContext, "性别不能为空");
            return;
        }

        String hospitalName = auditingHospitalTv.getText().toString().trim();

        // The contains check runs before the length check; "某医院" contains the required word but is
        // 3 characters long, so it fails the minimum of 4.
        if (!hospitalName.contains("医院")) {
            ToastUtil.show(mContext, "医院名中必须包含“医院”，请重新输入！");
            return;
        }
        if (4 > hospitalName.length()) {
            ToastUtil.show(mContext, "医院名称太短，请重新输入！");
            return;
        }

        if (TextUtils.isEmpty(auditingDepartmentTv.getText().toString())) {
            ToastUtil.show(mContext, "科室不能为空");
            return;
        }

        // A department entered as "科" alone passes this check but then fails the 2-character
        // minimum below.
        if (!auditingDepartmentTv.getText().toString().contains("科")) {
            ToastUtil.show(mContext, "科室名中必须包含“科”，请重新输入！");
            return;
        }

        if (2 > auditingDepartmentTv.getText().toString().trim().length()) {
            ToastUtil.show(mContext, "科室名称太短，请重新输入！");
            return;
        }


        if (TextUtils.isEmpty(auditingTitleTv.getText().toString().trim())) {
            ToastUtil.show(mContext, "职称不能为空");
            return;
        }
        // An empty ID and an ID rejected by IdcardUtils.validateCard get the same message; the
        // check reads the untrimmed text.
        if (TextUtils.isEmpty(auditingIDNOTv.getText().toString().trim()) || !IdcardUtils.validateCard(auditingIDNOTv.getText().toString())) {

            Toast.makeText(mContext, "请输入正确的身份证号码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(auditingGoodCoursesTv.getText().toString().trim())) {
            Toast.makeText(mContext, "擅长课程不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {

            uploadImage();

        }

    }

    /**
     * 上传图片，获取图片网络地址
     */
    private void uploadImage() {

        File img;
        if (TextUtils.isEmpty(photoPath)) {

            if (!(reWrite && !TextUtils.isEmpty(photoUrl))) {

                // The decoded bitmap is only needed to write the file, so it is recycled right
                // after, unless it is null or already recycled.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.center_default_portrait);

                img = BitmapUtils.bitmapToFile(bmp, "default_portrait");

                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
                System.gc();
            } else {
                if (reWrite) {
                    updateInfo();
                } else {
                    postData();
                }
                return;
            }

        } else {
            File file = new File(photoPath);
            img = BitmapUtils.decodeScaleImage(photoPath, file.getName(), 640, 960);

        }


        // The progress dialog is shown only on the upload paths; both callbacks close it.
        showProgressDialog();

        // The file is sent as the request body, and its name is passed as a separate argument to
        // uploadImage.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), img);
        Retrofit uploadFileRetrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = uploadFileRetrofit.create(RequestInterface.class);
        Call<JsonArray> baseBeanCall = requestInterface.uploadImage(img.getName(), requestBody);
        baseBeanCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                dissmissProgressDialog();
                try {

                    // A null body or an empty list throws here. The catch then says the upload
                    // failed, without calling postData or updateInfo.
                    String jsonArrayStr = response.body().toString().trim();

                    // The reply is a JSON array of UploadBean; only the first entry's URL is used.
                    List<UploadBean> uploadBeanList = new Gson().fromJson(jsonArrayStr, new TypeToken<List<UploadBean>>() {
                    }.getType());

                    photoUrl = uploadBeanList.get(0).getUrl();

                    // Which request follows depends only on reWrite; both read photoUrl, so it
                    // must be set first.
                    if (reWrite) {
                        updateInfo();
                    } else {
                        postData();
                    }

                } catch (Exception e) {
                    ToastUtil.show(mContext, getString(R.string.pick_upload_failed));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // On failure the dialog closes, the user is told, and no profile data is sent.
                dissmissProgressDialog();
                ToastUtil.show(mContext, "网络不稳定，请稍后再试");
            }
        });


    }

    /**
     * 提交认证资料
     */
    private void postData() {

        Map<String, String> params = new HashMap<>();
        params.put("RealName", auditingNameTv.getText().toString());
        params.put("Sex", auditingSexTv.getText().toString());
        params.put("IdNo", auditingIDNOTv.getText().toString());
        //暂时没有，发“”
        params.put("HospitalId", "");
        params.put("HospitalName", auditingHospitalTv.getText().toString());
        params.put("DeptId", "");
        params.put("DeptName", auditingDepartmentTv.getText().toString());

        String titleString = getStringType(auditingTitleTv.getText().toString(), mTitleLists, true);

        params.put("TitleType", titleString);
        params.put("TitleName", auditingTitleTv.getText().toString());
        params.put("ProType", getStringType(auditingGoodCoursesTv.getText().toString(), mCourseLists, false));
        params.put("Profession", auditingGoodCoursesTv.getText().toString());
        params.put("Photo", photoUrl);


        showProgressDialog();

        Retrofit certificationRetrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = certificationRetrofit.create(RequestInterface.class);
        Call<BaseBean> baseBeanCall = requestInterface.certificationRequest(params);
        baseBeanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                dissmissProgressDialog();
                BaseBean baseBean = response.body();
                if (baseBean != null) {
                    if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {
                        Intent intent1 = new Intent(AuditingActivity.this, InAuthenticationActivity.class);
                        startActivity(intent1);

                        finish();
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
     * reWrite重新填写后，请求数据
     */
    private void updateInfo() {


        Map<String, String> params = new HashMap<>();
        params.put("RealName", auditingNameTv.getText().toString());
        params.put("Sex", auditingSexTv.getText().toString());
        params.put("IdNo", auditingIDNOTv.getText().toString());
        //暂时没有，发“”
        params.put("HospitalId", "");
        params.put("HospitalName", auditingHospitalTv.getText().toString());
        params.put("DeptId", "");
        params.put("DeptName", auditingDepartmentTv.getText().toString());

        String titleString = getStringType(auditingTitleTv.getText().toString(), mTitleLists, true);

        params.put("TitleType", titleString);
        params.put("TitleName", auditingTitleTv.getText().toString());
        params.put("ProType", getStringType(auditingGoodCoursesTv.getText().toString(), mCourseLists, false));
        params.put("Profession", auditingGoodCoursesTv.getText().toString());
        params.put("Photo", photoUrl);

        params.put("EditType", "1");

        showProgressDialog();

        Retrofit certificationRetrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = certificationRetrofit.create(RequestInterface.class);
        Call<BaseBean> baseBeanCall = requestInterface.modifyTeacherinfo(params);
        baseBeanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                dissmissProgressDialog();
                BaseBean baseBean = response.body();
                if (baseBean != null) {
                    if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {

                        //重新填写资料成功
                        ToastUtil.show(mContext, "重新填写资料成功！");

                        Intent intent1 = new Intent(AuditingActivity.this, InAuthenticationActivity.class);
                        startActivity(intent1);
                        finish();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReWriteInfoEvent event) {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initData() {

        showProgressDialog();
        Retrofit teacherInfoRetrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = teacherInfoRetrofit.create(RequestInterface.class);
        Call<TeachInfoBean> baseBeanCall = requestInterface.getTeacherInfo("");
        baseBeanCall.enqueue(new Callback<TeachInfoBean>() {
            @Override
            public void onResponse(Call<TeachInfoBean> call, Response<TeachInfoBean> response) {
                dissmissProgressDialog();
                teachInfoBean = response.body();
                if (teachInfoBean != null) {

                    if (teachInfoBean.getResultCode() == Constants.SUCCESS_CODE) {
                        updateView();
                    }


                }
            }

            @Override
            public void onFailure(Call<TeachInfoBean> call, Throwable t) {
                dissmissProgressDialog();

            }
        });
    }

    private static final String DOCTORTITLE = "DoctorTitle";
    private static final String GOOD_COURSES_TYPE = "CourseCategory";

    /**
     * 待审核数据，填充到界面
     */
    private void updateView() {


        TeachInfoBean.DataBean dataBean = teachInfoBean.getData();
        if (dataBean == null) {
            auditingIDNOTv.setEnabled(true);
            auditingSexLayout.setEnabled(true);
            return;
        }

        //个人头像
        if (!TextUtils.isEmpty(dataBean.getPhoto())) {
            loaderNativeImage.displayImage(dataBean.getPhoto(), auditingPortraitTv);
            // Keeping the stored URL lets uploadImage skip the upload when no new photo is picked.
            photoUrl = dataBean.getPhoto();
        }
        //姓名
        auditingNameTv.setText(dataBean.getRealName() + "");

        //性别
        auditingSexTv.setText("1".equals(dataBean.getSex()) ? "男" : "女");
        // 医院
        auditingHospitalTv.setText(dataBean.getHospitalName() + "");
        //科室
        auditingDepartmentTv.setText(dataBean.getDeptName() + "");
        //职称
        auditingTitleTv.setText(dataBean.getTitleName() + "");
        //身份证号码
        auditingIDNOTv.setText(dataBean.getIdNo() + "");

        //擅长课程
        auditingGoodCoursesTv.setText(dataBean.getProfession() + "");

        leftBackIv.setOnClickListener(this);
        auditingPortraitLayout.setOnClickListener(this);
        auditingTitleLayout.setOnClickListener(this);
        auditingGoodCoursesLayout.setOnClickListener(this);
        gotoSubmitBtn.setOnClickListener(this);


    }

    //弹框
    private void showBottomPop(String[] datas, TextView tv) {
        // The picker is shown at the bottom of the view with id root; the selected text is written
        // into tv and nothing else.
        NumberPickerPop numberPickerPop = new NumberPickerPop(this, datas);
        numberPickerPop.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        numberPickerPop.setSelectListener(new NumberPickerPop.selectListener() {
            @Override
            public void selected(String text, int position) {
                tv.setText(text);
            }
        });

    }


    /**
     * Maps displayed text to its code. If no entry matches, the result is "". For example, with
     * entries {text "A", code 3} and text = "A", it returns "3".
     */
    private String getStringType(String text, List<EumsBean.DataBean> dataBeans, boolean title) {

        String code = "";

        if (dataBeans == null) {

            if (title) {
                code = teachInfoBean.getData().getTitleType();
            } else {
                code = teachInfoBean.getData().getProType();
            }
            return code;
        }

        for (EumsBean.DataBean dataBean : dataBeans) {

            if (text.equals(dataBean.getText())) {

                code = dataBean.getCode() + "";

            }
        }


        return code;
    }

    /**
     * Local path of the newly picked portrait; empty means no new photo was chosen.
     */
    private String photoPath = "";

    //选择图片后被调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicPathEvent pathEvent) {
        String pageType = pathEvent.getPageType();

        if (tag.equals(pageType)) {
            photoPath = pathEvent.getPathList().get(0);
            loadPhoto();
        }
    }

    private void loadPhoto() {


        // Posting delays the display to a later turn of the main thread's message loop, and it is
        // skipped if the path is empty.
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
     * 获取审核数据，职称和擅长课程数据
     */
    private void getEums(final String type) {

        Retrofit getEumsRetrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = getEumsRetrofit.create(RequestInterface.class);
        Call<EumsBean> baseBeanCall = requestInterface.getEums(type);
        baseBeanCall.enqueue(new Callback<EumsBean>() {
            @Override
            public void onResponse(Call<EumsBean> call, Response<EumsBean> response) {

                EumsBean eumsBean = response.body();

                // The size check also keeps getDatas from building an empty picker.
                if (eumsBean != null && eumsBean.getData() != null && eumsBean.getData().size() > 0) {

                    switch (type) {

                        case DOCTORTITLE:
                            mTitleLists = eumsBean.getData();
                            mTitles = getDatas(eumsBean.getData());

                            showBottomPop(mTitles, auditingTitleTv);
                            break;

                        case GOOD_COURSES_TYPE:

                            mCourseLists = eumsBean.getData();
                            mCourses = getDatas(eumsBean.getData());

                            showBottomPop(mCourses, auditingGoodCoursesTv);

                            break;
                        default:
                            break;
                    }

                }
            }

            @Override
            public void onFailure(Call<EumsBean> call, Throwable t) {

            }
        });

    }

    //工具
    private String[] getDatas(List<EumsBean.DataBean> dataBeanList) {

        // Texts keep the list's order, so picker index i matches entry i; entries with texts A and
        // B give ["A", "B"].
        String[] datas = new String[dataBeanList.size()];

        int i = 0;

        for (EumsBean.DataBean dataBean : dataBeanList) {
            datas[i] = dataBean.getText();
            i++;
        }
        return datas;
    }
}
