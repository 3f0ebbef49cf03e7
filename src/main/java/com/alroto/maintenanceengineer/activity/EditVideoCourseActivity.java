/*
 * Lets the user fill in or revise a video course's cover, title, description, category and price,
 * then either queues a new local video upload or saves an existing draft course. When started with
 * isDraft, getCourseDetail loads the course by id and fills the form, and the finish button sends
 * the edits with postDraft, first uploading a new cover through uploadImage if one was picked.
 * Otherwise the picked cover is uploaded, saveUploadParam writes a LitePal UploadTable row from
 * the form and the passed VideoInfo, and an AddVideoEvent carrying that row's id is posted. Cover
 * paths arrive as EventBus PicPathEvents, categories come from a server enum list chosen in a
 * dialog, and checkParam runs before every submit.
 */
package com.alroto.maintenanceengineer.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.alroto.base.base.BaseActivity;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.bean.VideoInfo;
import com.alroto.base.constant.Constants;
import com.alroto.base.db.UploadTable;
import com.alroto.base.log.Logger;
import com.alroto.base.util.BitmapUtils;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.bean.CourseDetailBean;
import com.alroto.maintenanceengineer.bean.EumsBean;
import com.alroto.maintenanceengineer.bean.UploadBean;
import com.alroto.maintenanceengineer.event.AddVideoEvent;
import com.alroto.maintenanceengineer.event.PicPathEvent;
import com.alroto.maintenanceengineer.event.RefreshCourseListEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.alroto.maintenanceengineer.view.HotSearchLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 视频课程编辑界面
 */
public class EditVideoCourseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EditVideoCourseActivity";
    /**
     * These view fields are assigned directly by the generated EditVideoCourseActivity$$ViewBinder
     * from the same package, so they must not be private; they are null again after unbind.
     */
    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.video_cover_iv)
    ImageView videoCoverIv;
    @Bind(R.id.load_local_img_tv)
    TextView loadLocalImgTv;
    @Bind(R.id.load_from_video_tv)
    TextView loadFromVideoTv;
    @Bind(R.id.video_title_et)
    EditText videoTitleEt;
    @Bind(R.id.video_des_et)
    EditText videoDesEt;
    @Bind(R.id.video_category_layout)
    LinearLayout videoCategoryLayout;
    @Bind(R.id.video_category_tv)
    TextView videoCategoryTv;
    @Bind(R.id.next_step_btn)
    TextView nextStepBtn;
    @Bind(R.id.viewHolder)
    View viewHolder;
    @Bind(R.id.myRadioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.rb_free_course)
    RadioButton rb_free_course;
    @Bind(R.id.rb_pay_course)
    RadioButton rb_pay_course;
    @Bind(R.id.video_cost_et)
    EditText video_cost_et;
    @Bind(R.id.video_cost_layout)
    LinearLayout video_cost_layout;

    /**
     * The local video passed in by the Intent; saveUploadParam copies its path, name, size,
     * duration and other fields into the upload row, and it is handed to VideoCoverActivity.
     */
    private VideoInfo videoInfo;

    /**
     * Local file path of the picked cover, set by onEvent; if it is empty in draft mode, the
     * stored poster is kept.
     */
    private String photoPath;
    /**
     * Server URL of the uploaded cover, taken from the first entry of uploadImage's response.
     */
    private String photoUrl;
    private List<EumsBean.DataBean> mCourseLists;
    /**
     * Holds every category tag built by initChildViews, so a tap can clear the selected look on
     * all the others.
     */
    private final List<TextView> childs = new ArrayList<>();
    /**
     * The confirmed category; it changes only when the dialog's confirm button is pressed after a
     * tag was tapped.
     */
    private EumsBean.DataBean selectCourse;
    /**
     * The category tapped in the dialog but not yet confirmed.
     */
    private EumsBean.DataBean temSelectCourse;
    private PhotoImageLoader loaderNativeImage;

    /**
     * Server copy of the draft course from getCourseDetail; postDraft reads its category, poster
     * and attachment URL, so it must be loaded before a draft is saved.
     */
    private CourseDetailBean courseDetailBean;

    /**
     * Sent to the picker as pageType; onEvent accepts only PicPathEvents that carry this same
     * value back.
     */
    private String tag = TAG;
    private boolean isDraft = false;
    /**
     * Set to true by hasUploading when some row has upload status 1; nothing in this class sets it
     * back to false.
     */
    private boolean hasUpload = false;
    /**
     * Id of the UploadTable row saved by saveUploadParam, -1 until then; it goes into
     * AddVideoEvent or is used to delete the row.
     */
    private int dbID = -1;

    private String mId;

    private boolean IsInstitutionsCourse = false;//是否机构课程
    /**
     * Price sent to the server, as a float; checkParam sets it from the form and getCourseDetail
     * from a draft whose price is above 0.
     */
    private float videoCost = 0;//课程价格

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_video_course;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Registered first so a PicPathEvent can be received; onDestroy unregisters. initData must
        // run before initView, because initView branches on isDraft and may call getCourseDetail,
        // which needs mId.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // If an extra is absent, videoInfo and mId stay null and isDraft stays false.
            videoInfo = (VideoInfo) intent.getSerializableExtra("videoInfo");
            isDraft = intent.getBooleanExtra("isDraft", false);
            mId = intent.getStringExtra("id");
        }
        // The same loader displays both a local cover file and the draft's remote poster.
        loaderNativeImage = new PhotoImageLoader(mContext, 0);
    }

    private void initView() {
        leftBackIv.setOnClickListener(this);
        topTitle.setText(getString(R.string.edit_video_title));
        videoCategoryLayout.setOnClickListener(this);
        loadLocalImgTv.setOnClickListener(this);
        loadFromVideoTv.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
        // The listener only switches text colors and the price row's visibility; the typed price
        // is read later by checkParam.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_free_course) {
                    video_cost_layout.setVisibility(View.GONE);
                    IsInstitutionsCourse = false;
                    rb_free_course.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    rb_pay_course.setTextColor(mContext.getResources().getColor(R.color.gray_color2));
                } else {
                    video_cost_layout.setVisibility(View.VISIBLE);
                    rb_free_course.setTextColor(mContext.getResources().getColor(R.color.gray_color2));
                    rb_pay_course.setTextColor(mContext.getResources().getColor(R.color.white_color));
                }
            }
        });
        // Draft mode hides the pick-from-video option and viewHolder, centres the local-image
        // button (its parent must be a RelativeLayout for this cast), and relabels the title and
        // button. It then fetches the stored course.
        if (isDraft) {
            loadFromVideoTv.setVisibility(View.GONE);
            viewHolder.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadLocalImgTv.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadLocalImgTv.setLayoutParams(params);
            topTitle.setText(getString(R.string.edit_video_title1));
            nextStepBtn.setText(getString(R.string.finish));
            getCourseDetail();
        } else {
            // A new course starts as free; setChecked fires the listener above, which hides the
            // price row.
            rb_free_course.setChecked(true);
            rb_pay_course.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_local_img_tv:
                // The picker is limited to one image; tag travels along as pageType so that
                // onEvent can recognise the result.
                int surplus_pics = 1;
                Intent intent = new Intent(mContext, PickOrTakeImageActivity.class);
                intent.putExtra("pic_max", surplus_pics);
                intent.putExtra("pageType", tag);
                startActivity(intent);
                break;
            case R.id.load_from_video_tv:
                Intent intent1 = new Intent(mContext, VideoCoverActivity.class);
                intent1.putExtra("videoInfo", videoInfo);
                startActivityForResult(intent1, 0);
                break;
            case R.id.video_category_layout:
                getEums();
                break;
            case R.id.next_step_btn:
                // A draft with no newly picked cover is saved at once. A draft with a new cover
                // uploads it first, and uploadImage then calls postDraft with the new URL. A new
                // course needs a network connection, and uploadImage then continues to
                // saveUploadParam.
                if (checkParam()) {
                    if (isDraft) {
                        if (TextUtils.isEmpty(photoPath)) {
                            postDraft();
                        } else {
                            uploadImage();
                        }
                    } else {
                        if (Util.isNetworkAvailable(mContext.getApplicationContext()))
                            uploadImage();
                        else
                            ToastUtil.show(mContext, "啊哦，没法上网哦！");
                    }
                }
                break;
            case R.id.left_back_iv:
                // The back arrow asks for confirmation instead of closing straight away.
                showBackTipDialog();
                break;

        }
    }

    /**
     * In the confirmation dialog, cancel only dismisses it, while ensure finishes the activity;
     * touching outside does not close it.
     */
    private void showBackTipDialog() {
        final Dialog alertDialog = new Dialog(mContext);
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(mContext).
                inflate(R.layout.video_no_wifi_dialog, null);
        TextView tipTv = (TextView) dialogView.findViewById(R.id.tip_tv);
        TextView content = (TextView) dialogView.findViewById(R.id.tip_content_tv);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        tipTv.setText(getString(R.string.edit_video_close_tip));
        content.setText(getString(R.string.edit_video_close_tip1));
        fillItAgainBtn.setText(getString(R.string.course_cancel));
        TextView gotoLoginBtn = (TextView) dialogView.findViewById(R.id.ensure_btn);
        gotoLoginBtn.setText(getString(R.string.course_ensure));
        fillItAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        gotoLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Sends the draft's edited fields with editCourse. Category falls back to the stored one when
     * none was confirmed. Poster is the stored one unless uploadImage has just replaced it.
     * ClassHour and Auditing go as "0", CourseType and MainContent as empty. courseDetailBean and
     * its data must be non-null here, or getData() throws a NullPointerException.
     */
    private void postDraft() {

        Map<String, String> params = new HashMap<>();
        params.put("Id", mId);
        params.put("CourseCategory", selectCourse == null ? "" + courseDetailBean.getData().getCourseCategory() : "" + selectCourse.getCode());
        params.put("CourseTitle", "" + videoTitleEt.getText().toString());
        params.put("CourseDesc", "" + videoDesEt.getText().toString());
        params.put("ClassHour", "0");
        params.put("Poster", courseDetailBean.getData().getPoster());
        params.put("AttachmentUrl", courseDetailBean.getData().getAttachmentUrl());
        params.put("Auditing", "0");


        // Float-to-string concatenation, e.g. 12.5f is sent as "12.5" and a free course as "0.0".
        params.put("Price", "" + videoCost);

        params.put("CourseType", "");
        params.put("MainContent", "");
        // The boolean is sent as the text "true" or "false".
        params.put("IsInstitutionsCourse", "" + IsInstitutionsCourse);//是否机构课程


        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> call = requestInterface.editCourse(params);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                ((BaseActivity) mContext).dissmissProgressDialog();
                BaseBean baseBean = response.body();
                // A null body, which Retrofit gives for a non-2xx reply, and a non-success result
                // code both show the same failure toast.
                if (baseBean == null) {
                    ToastUtil.show(mContext, "保存到草稿箱失败，请稍后再试！");
                } else {
                    if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {
                        ToastUtil.show(mContext, "保存到草稿箱成功！");
                        // On success, listeners are told to refresh the course list and the screen
                        // closes.
                        EventBus.getDefault().post(new RefreshCourseListEvent());
                        finish();
                    } else {
                        ToastUtil.show(mContext, "保存到草稿箱失败，请稍后再试！");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                ((BaseActivity) mContext).dissmissProgressDialog();
            }
        });
    }

    /**
     * Passes 640 and 960 to BitmapUtils.decodeScaleImage and uploads the returned file as
     * multipart, named after the original file. photoPath must be non-null, since the File is
     * built from it. The reply is a JSON array parsed into UploadBeans, and only the first entry's
     * URL is used.
     */
    private void uploadImage() {
        File uploadFile = new File(photoPath);
        File zoomImg = BitmapUtils.decodeScaleImage(photoPath, uploadFile.getName(), 640, 960);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), zoomImg);
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<JsonArray> baseBeanCall = requestInterface.uploadImage(uploadFile.getName(), body);
        baseBeanCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dissmissProgressDialog();
                try {
                    // Any exception in this block, including a null body, is caught and only
                    // logged, so the user sees no toast.
                    String jsonArrayStr = response.body().toString().trim();
                    List<UploadBean> list = new Gson().fromJson(jsonArrayStr, new TypeToken<List<UploadBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        photoUrl = list.get(0).getUrl();
                        if (isDraft) {
                            // Writing the URL into courseDetailBean is what makes postDraft send
                            // the new cover as Poster.
                            courseDetailBean.getData().setPoster(photoUrl);
                            postDraft();
                        } else {
                            // New course: the upload row is saved, then setClickAble adjusts the
                            // other rows. On Wi-Fi an AddVideoEvent with the row id is posted and
                            // the screen closes; otherwise the user is asked first.
                            if (saveUploadParam()) {
                                setClickAble();
                                if (!Util.isWifi(mContext.getApplicationContext())) {
                                    showWifiNotifyDialog();
                                } else {
                                    EventBus.getDefault().post(new AddVideoEvent(dbID));
                                    finish();
                                }
                            } else {
                                ToastUtil.show(mContext, "参数保存失败，请稍后再试！");
                            }
                        }
                    } else {
                        ToastUtil.show(mContext, "参数保存失败，请稍后再试！");
                    }
                } catch (Exception e) {
                    Logger.e("ModifyDataActivity", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dissmissProgressDialog();
            }
        });
    }

    /**
     * Runs only when no upload was already in progress. It reloads this account's rows, and for
     * each one except the last entry of the query result (compared by reference) it uses LitePal's
     * setToDefault plus update to write clickAble's default value. hasUpload was refreshed just
     * before, by saveUploadParam calling hasUploading.
     */
    private void setClickAble() {
        ArrayList<UploadTable> data = new ArrayList<>();
        data.addAll(DataSupport.where("accountId = ?", Constants.accountId).find(UploadTable.class));
        if (!hasUpload) {
            for (UploadTable uploadTable : data) {
                if (uploadTable != data.get(data.size() - 1)) {
                    uploadTable.setToDefault("clickAble");
                    uploadTable.update(uploadTable.getId());
                }
            }
        }
    }

    /**
     * Scans this account's rows for uploadStatus 1 and sets the hasUpload field when one is found.
     * Because it never clears the field, it also returns true if any earlier call found one.
     */
    private boolean hasUploading() {
        List<UploadTable> data = new ArrayList<>();
        data.addAll(DataSupport.where("accountId = ?", Constants.accountId).find(UploadTable.class));
        for (UploadTable uploadTable : data) {
            if (1 == uploadTable.getUploadStatus()) {
                hasUpload = true;
            }
        }
        return hasUpload;
    }

    /**
     * Builds and saves a row from the form and videoInfo; selectCourse and videoInfo must be
     * non-null. If another row is already uploading, the new row gets status 0 and is not
     * clickable; otherwise status 1 and clickable. dbID receives the id that LitePal assigns on
     * save.
     */
    private boolean saveUploadParam() {
        UploadTable uploadTable = new UploadTable();
        uploadTable.setAccountId(Constants.accountId);
        uploadTable.setPhotoUrl("" + photoUrl);
        uploadTable.setCourseTitle("" + videoTitleEt.getText().toString().trim());
        uploadTable.setCourseDes("" + videoDesEt.getText().toString().trim());
        uploadTable.setCourseCategoryName("" + selectCourse.getText());
        uploadTable.setCourseCategoryCode(selectCourse.getCode());
        uploadTable.setPath(videoInfo.getData());
        uploadTable.setVedioName(videoInfo.getVedioName());
        uploadTable.setSize(videoInfo.getSize());
        uploadTable.setDuration(videoInfo.getDuration());
        uploadTable.setModifyTime(videoInfo.getModifyTime());
        uploadTable.setImgUrl(videoInfo.getImgUrl());
        uploadTable.setMonth(videoInfo.getMonth());
        uploadTable.setPrice("" + videoCost);
        // This local variable shadows the field of the same name, which hasUploading has just
        // updated.
        boolean hasUpload = hasUploading();
        uploadTable.setUploadStatus(hasUpload ? 0 : 1);
        uploadTable.setClickAble(!hasUpload);
        uploadTable.setUploadIndex(0);
        boolean hasSave = uploadTable.save();
        dbID = uploadTable.getId();
        return hasSave;
    }

    /**
     * Shown when not on Wi-Fi: cancel deletes the row just saved, by dbID, and keeps the form
     * open; ensure posts AddVideoEvent with that id and closes the screen.
     */
    private void showWifiNotifyDialog() {
        final Dialog alertDialog = new Dialog(mContext);
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(mContext).
                inflate(R.layout.video_no_wifi_dialog, null);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        fillItAgainBtn.setText(getString(R.string.course_cancel));
        TextView gotoLoginBtn = (TextView) dialogView.findViewById(R.id.ensure_btn);
        gotoLoginBtn.setText(getString(R.string.course_ensure));
        fillItAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataSupport.delete(UploadTable.class, dbID);
                alertDialog.dismiss();
            }
        });
        gotoLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AddVideoEvent(dbID));
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Loads the draft by mId and fills the cover, title, description and category label. A price
     * above 0 selects paid, shows the price row and copies the price into videoCost; otherwise it
     * selects free and videoCost stays unchanged.
     */
    private void getCourseDetail() {
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<CourseDetailBean> call = requestInterface.courseDetail(mId);
        call.enqueue(new Callback<CourseDetailBean>() {
            @Override
            public void onResponse(Call<CourseDetailBean> call, Response<CourseDetailBean> response) {
                dissmissProgressDialog();
                courseDetailBean = response.body();
                // A null body or null data leaves the form empty, and courseDetailBean stays null
                // or without data.
                if (courseDetailBean != null && courseDetailBean.getData() != null) {
                    CourseDetailBean.DataBean dataBean = courseDetailBean.getData();
                    loaderNativeImage.displayImage(dataBean.getPoster(), videoCoverIv);
                    videoTitleEt.setText("" + dataBean.getCourseTitle());
                    videoDesEt.setText("" + dataBean.getCourseDesc());
                    videoCategoryTv.setText("" + dataBean.getCourseCategoryAlias());
                    if (dataBean.getPrice() > 0) {
                        videoCost = dataBean.getPrice();
                        video_cost_et.setText("" + dataBean.getPrice());
                        video_cost_layout.setVisibility(View.VISIBLE);
                        // These setChecked calls also fire the radio listener, which applies the
                        // same colors and visibility again.
                        rb_free_course.setChecked(false);
                        rb_free_course.setTextColor(mContext.getResources().getColor(R.color.gray_color2));
                        rb_pay_course.setTextColor(mContext.getResources().getColor(R.color.white_color));
                        rb_pay_course.setChecked(true);
                    } else {
                        video_cost_layout.setVisibility(View.GONE);
                        IsInstitutionsCourse = false;
                        rb_free_course.setChecked(true);
                        rb_free_course.setTextColor(mContext.getResources().getColor(R.color.white_color));
                        rb_pay_course.setTextColor(mContext.getResources().getColor(R.color.gray_color2));
                        rb_pay_course.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<CourseDetailBean> call, Throwable t) {
                dissmissProgressDialog();
            }
        });
    }

    /**
     * Fetches the "CourseCategory" enum list. The dialog opens only for a non-empty list; a null
     * or empty reply just closes the progress dialog, while a network failure shows a toast.
     */
    private void getEums() {
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        Call<EumsBean> eums = retrofit.create(RequestInterface.class).getEums("CourseCategory");
        eums.enqueue(new Callback<EumsBean>() {
            @Override
            public void onResponse(Call<EumsBean> call, Response<EumsBean> response) {
                dissmissProgressDialog();
                EumsBean eumsBean = response.body();
                if (eumsBean != null) {
                    if (eumsBean.getData() != null && eumsBean.getData().size() > 0) {
                        mCourseLists = eumsBean.getData();
                        showCategoryDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<EumsBean> call, Throwable t) {
                dissmissProgressDialog();
                ToastUtil.show(mContext, "获取课程分类失败，请稍后再试！");
            }
        });
    }

    /**
     * Tapping a tag sets only temSelectCourse. Confirm copies it into selectCourse and shows its
     * text, or asks for a choice if nothing was tapped. The close icon and cancel leave
     * selectCourse as it was.
     */
    private void showCategoryDialog() {
        final Dialog alertDialog = new Dialog(mContext, R.style.MyDialogStyle);
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(mContext).
                inflate(R.layout.course_category_dialog, null);
        TextView tipTv = (TextView) dialogView.findViewById(R.id.tip_tv);
        ImageView dismissIv = (ImageView) dialogView.findViewById(R.id.dismiss_iv);
        TextView fillItAgainBtn = (TextView) dialogView.findViewById(R.id.fill_it_again_btn);
        fillItAgainBtn.setText(getString(R.string.course_cancel));
        TextView gotoLoginBtn = (TextView) dialogView.findViewById(R.id.goto_register_btn);
        gotoLoginBtn.setText(getString(R.string.course_ensure));
        HotSearchLayout categoryLayout = (HotSearchLayout) dialogView.findViewById(R.id.course_category_layout);
        initChildViews(categoryLayout);
        dismissIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        fillItAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        gotoLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temSelectCourse == null) {
                    ToastUtil.show(mContext, "请选择课程分类");
                } else {
                    selectCourse = temSelectCourse;
                    videoCategoryTv.setText("" + selectCourse.getText());
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setContentView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void initChildViews(HotSearchLayout categoryLayout) {
        for (int i = 0; i < mCourseLists.size(); i++) {
            // Entries whose code is -100 get no tag; each remaining tag carries its DataBean as
            // its view tag.
            if (-100 == mCourseLists.get(i).getCode()) continue;
            TextView view = (TextView) LayoutInflater.from(mContext).
                    inflate(R.layout.hot_search_tv, categoryLayout, false);
            view.setText(mCourseLists.get(i).getText());
            view.setTag(mCourseLists.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // The tapped tag turns selected and white. Every other view in childs whose
                    // tag is not equal to it is then deselected and greyed, so only one category
                    // looks selected.
                    temSelectCourse = (EumsBean.DataBean) v.getTag();
                    v.setSelected(true);
                    view.setTextColor(getResources()
                            .getColor(R.color.white_color));

                    for (TextView textView : childs) {
                        if (!view.getTag().equals(textView.getTag())) {
                            textView.setSelected(false);
                            textView.setTextColor(getResources()
                                    .getColor(R.color.gray_color2));
                        }
                    }
                }
            });
            childs.add(view);
            categoryLayout.addView(view);
        }
    }

    /**
     * Delivered on the main thread. Only events whose pageType equals this screen's tag are
     * handled, and only the first path is taken, matching the picker's limit of one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicPathEvent event) {
        if (tag.equals(event.getPageType())) {
            photoPath = event.getPathList().get(0);
            loadPhoto();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadPhoto() {
        // Skipped when there is no path, or when the view field has already been cleared by
        // unbind.
        if (!TextUtils.isEmpty(photoPath) && videoCoverIv != null) {
            loaderNativeImage.displayImage("file://" + photoPath, videoCoverIv);
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with a toast: cover shown, title of 4
     * to 20 and description of 10 to 50 characters after trimming, category label non-empty, then
     * price. A title of three spaces passes the empty check but trims to length 0 and fails the
     * range. In draft mode the loaded alias already fills the category label.
     */
    private boolean checkParam() {
        boolean valid = false;
        if (videoCoverIv.getDrawable() == null) {
            ToastUtil.show(mContext, "请上传封面！");
        } else if (TextUtils.isEmpty(videoTitleEt.getText().toString())) {
            ToastUtil.show(mContext, "请填写课程标题！");
        } else if (4 > videoTitleEt.getText().toString().trim().length() ||
                videoTitleEt.getText().toString().trim().length() > 20) {
            ToastUtil.show(mContext, "请输入4-20字的课程标题");
        } else if (TextUtils.isEmpty(videoDesEt.getText().toString())) {
            ToastUtil.show(mContext, "请填写课程简介！");
        } else if (10 > videoDesEt.getText().toString().trim().length() ||
                videoDesEt.getText().toString().trim().length() > 50) {
            ToastUtil.show(mContext, "请输入10-50字的课程简介");
        } else if (TextUtils.isEmpty(videoCategoryTv.getText().toString())) {
            ToastUtil.show(mContext, "请选择课程分类！");
        } else {
            // Free forces the price to 0. For a paid course, blank input becomes "0.00", which
            // fails the range; "12.5" gives 12.5 and passes; "6000" fails.
            if (rb_free_course.isChecked()) {
                videoCost = 0;
            } else {
                String price = video_cost_et.getText().toString().trim();
                if (TextUtils.isEmpty(price))
                    price = "0.00";
                try {
                    videoCost = Float.valueOf(price);
                } catch (NumberFormatException e) {
                    // Not a number (e.g. a lone "."): refused below like an out-of-range price.
                    videoCost = 0;
                }
                if (videoCost < 0.01f || videoCost > 5000)
                {
                    ToastUtil.show(mContext, "请输入0.01-5000的课程价格");
                    return valid;
                }
            }
            valid = true;
        }
        return valid;
    }
}
