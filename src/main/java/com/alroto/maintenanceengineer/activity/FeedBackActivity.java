/*
 * Feedback screen that collects text, up to four images and an optional email, then submits them
 * to the server. picList is the shared state: the picked image paths, followed by a null
 * placeholder for the add-image cell. The grid adapter, both delete paths and the PicPathEvent
 * handler all keep that shape. Picking happens in PickOrTakeImageActivity, and the result comes
 * back through EventBus, matched by the tag page type. On submit the input is validated; any
 * images are uploaded first, their returned URLs are joined into picUrl, and only then is the
 * feedback request sent.
 */
package com.alroto.maintenanceengineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.alroto.base.base.BaseActivity;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.BitmapUtils;
import com.alroto.base.util.LogUtil;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.adapter.BuyConsultPicAdapter;
import com.alroto.maintenanceengineer.event.DeletePicEvent;
import com.alroto.maintenanceengineer.event.PicPathEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.tv_titleBar_right)
    TextView tvTitleBarRight;
    @Bind(R.id.et_feedback)
    EditText etFeedback;
    @Bind(R.id.tv_total_words)
    TextView tvTotalWords;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_add_image_hint)
    LinearLayout llAddImageHint;
    @Bind(R.id.et_email_address)
    EditText etEmailAddress;
    @Bind(R.id.btn_submit)
    TextView btnSubmit;
    @Bind(R.id.service_mailbox_tv)
    TextView serviceMailboxTv;
    @Bind(R.id.service_call_tv)
    TextView serviceCallTv;
    /**
     * 最大图片张数
     */
    private static final int MAX_IMG_COUNT = 4;
    private BuyConsultPicAdapter picAdapter;
    /**
     * Image paths in display order, with at most one null kept last as the add slot. For example,
     * two picks give [a, b, null], and four give [a, b, c, d] with no placeholder.
     */
    private List<String> picList = new ArrayList<>();
    private View.OnClickListener picClickListener;
    private View.OnClickListener deletePicListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    /**
     * Page type sent to the picker and compared with each PicPathEvent, so picks made for another
     * screen are ignored here.
     */
    private String tag = "FeedBackActivity";

    /**
     * Order matters here. The placeholder must be in picList and both listeners must exist before
     * initRecyclerView hands them to the adapter; otherwise the adapter would get null listeners
     * and a grid with no add cell.
     */
    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initView();
        EventBus.getDefault().register(this);
        picList.add(null);
        initListener();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Four columns, the same as MAX_IMG_COUNT.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        picAdapter = new BuyConsultPicAdapter(mContext, picList, deletePicListener, picClickListener);
        recyclerView.setAdapter(picAdapter);
    }

    private void initListener() {

        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field gets the gray submit background and any text gets the normal one.
                // The counter shows the length, e.g. 12 characters display as 12/100.
                Editable editable = etFeedback.getText();
                int len = editable.length();
                if (len == 0) {
                    btnSubmit.setBackgroundResource(R.drawable.gray_corner_bg);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.btn_corner_bg);
                }
                Log.i("FeedBackFragment", "反馈当前字数: " + len);
                tvTotalWords.setText(len + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Removes the image whose path is in the clicked view's tag. If the list was full with no
        // placeholder, the last entry is now a path, so a null is appended to bring back the add
        // cell: [a,b,c,d] minus b becomes [a,c,d,null]. When only the placeholder remains, the
        // add-image hint is shown again.
        deletePicListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = v.getTag().toString();
                if (!TextUtils.isEmpty(path)) {
                    picList.remove(path);
                    if (null != picList.get(picList.size() - 1)) {
                        picList.add(null);
                    }
                    picAdapter.notifyDataSetChanged();
                    if (1 == picList.size()) {
                        llAddImageHint.setVisibility(View.VISIBLE);
                    }

                }
            }
        };

        // A null tag marks the add cell and opens the picker; any other tag is an image path and
        // opens it in BigImageActivity.
        picClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == v.getTag()) {
                    Util.hideSoftInput(etFeedback);
                    // picList.size() counts the placeholder, hence the +1: [a, null] gives 4 - 2 +
                    // 1 = 3 more images allowed.
                    int surplus_pics = MAX_IMG_COUNT - picList.size() + 1;
                    Intent intent = new Intent(mContext, PickOrTakeImageActivity.class);
                    intent.putExtra("pic_max", surplus_pics);
                    intent.putExtra("pageType", tag);
                    startActivity(intent);
                } else {
                    try {
                        String path = v.getTag().toString();
                        Intent intent = new Intent(mContext, BigImageActivity.class);
                        intent.putExtra("image_urls", path);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }
        };
    }


    /**
     * Takes out the placeholder, adds the picked paths, and puts a placeholder back only while
     * fewer than four images exist. For example, [a, null] plus b and c gives [a, b, c, null],
     * while [a, null] plus b, c and d gives [a, b, c, d].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicPathEvent event) {
        if (tag.equals(event.getPageType())) {
            llAddImageHint.setVisibility(View.GONE);
            picList.remove(null);
            picList.addAll(event.getPathList());
            if (picList.size() < MAX_IMG_COUNT) {
                picList.add(null);
            }
            // The event's list is cleared after copying, so a repeated delivery of the same event
            // object adds nothing.
            event.getPathList().clear();
            picAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same removal rule as deletePicListener, for a deletion announced by path from another
     * screen; an empty path is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeletePicEvent event) {
        if (!TextUtils.isEmpty(event.getPath())) {
            picList.remove(event.getPath());
            if (null != picList.get(picList.size() - 1)) {
                picList.add(null);
            }
            picAdapter.notifyDataSetChanged();
            if (1 == picList.size()) {
                llAddImageHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The span offsets are fixed. The second colour starts at character 5, and for the phone text
     * it ends at 17, so those string resources must be at least that long or setSpan throws.
     */
    private void initView() {
        topTitle.setText(getString(R.string.center_advice_feedback_txt));
        leftBackIv.setVisibility(View.VISIBLE);
        String str = getString(R.string.feedback_email);
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color2)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_logo_txt_color)), 5, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceMailboxTv.setText(ss);
        String callStr = getString(R.string.feedback_call);
        SpannableString ss1 = new SpannableString(callStr);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_color2)), 0, callStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_logo_txt_color)), 5, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceCallTv.setText(ss1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules a new Timer that forces the keyboard open for the feedback box
        // after 300 ms; the task runs on the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) etFeedback.getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etFeedback, InputMethodManager.SHOW_FORCED);
            }

        }, 300);
    }


    /**
     * Checks run in order and stop at the first failure: blank text, then fewer than 5 characters
     * after trimming (e.g. "  abcd " has 4), then a non-empty email that fails Util.checkEmail. An
     * empty email passes.
     */
    @OnClick(R.id.btn_submit)
    void clickTitleRight() {
        LogUtil.d(tag, "点击提交");
        if (TextUtils.isEmpty(etFeedback.getText().toString().trim())) {
            ToastUtil.show(mContext, "请输入反馈内容");
        } else if (etFeedback.getText().toString().trim().length() < 5) {
            ToastUtil.show(mContext, "反馈内容不得少于5个字！");
        } else if (!Util.checkEmail(etEmailAddress.getText().toString()) && !TextUtils.isEmpty(etEmailAddress.getText().toString())) {
            ToastUtil.show(mContext, "请输入正确的邮箱地址");
        } else {
            // picUrl is reset because uploadImage appends to it; without this, a second submit
            // would also carry the URLs from the first.
            picUrl = "";
            // The placeholder always sits last, so a non-null first entry means at least one image
            // was picked.
            if (picList.get(0) != null) {
                uploadImage();
            } else {
                sendFeedBack();
            }
        }
    }

    @OnClick(R.id.left_back_iv)
    void back() {
        Util.closeKeybord(etFeedback, mContext);
        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs the register in afterBindView, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Posts the form as a string map. Images is picUrl: empty when no images were picked, or
     * comma-joined URLs after an upload. If the result code equals Constants.SUCCESS_CODE the
     * screen closes; any other code shows the server message. A null body or a failed call only
     * hides the progress dialog.
     */
    private void sendFeedBack() {
        Map<String, String> params = new HashMap<>();
        params.put("Email", etEmailAddress.getText().toString());
        params.put("Title", "");
        params.put("Content", etFeedback.getText().toString());
        params.put("Images", picUrl);
        params.put("Source", "android");
        params.put("Version", Util.getApplicaionVersion(mContext));
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> call = requestInterface.feedBack(params);
        call.enqueue(new retrofit2.Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                dissmissProgressDialog();
                BaseBean baseBean = response.body();
                if (null != baseBean) {
                    if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {
                        ToastUtil.show(mContext, "我们已收到您的反馈意见，谢谢");
                        Util.hideSoftInput(etFeedback);
                        finish();
                    } else {
                        ToastUtil.show(mContext, "" + baseBean.getResultMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                dissmissProgressDialog();
            }
        });
    }


    private String picUrl;


    /**
     * Each non-null path goes through BitmapUtils.decodeScaleImage with 640 and 960, and the
     * returned file becomes one part. The key joins an index and the file name; for example, the
     * first image photo.jpg gives file0"; filename="photo.jpg. An image whose processing throws is
     * left out and the rest continue.
     */
    private void uploadImage() {

        Map<String, RequestBody> params = new HashMap<>();
        if (picList.size() > 0) {
            int count = 0;
            for (String path : picList) {
                try {
                    if (null != picList.get(count)) {
                        File file = new File(path);
                        File zoomImg = BitmapUtils.decodeScaleImage(path, file.getName(), 640, 960);
                        params.put("file" + count + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), zoomImg));
                        count++;
                    }

                } catch (Exception e) {

                }
            }
        }
        showProgressDialog();
        Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<JsonArray> baseBeanCall = requestInterface.uploadImages("", params);
        // Each array element's url is appended with commas between them, so two results give
        // u1,u2. sendFeedBack runs only after the whole array parses; a null body, malformed JSON
        // or a failed call leaves the feedback unsent.
        baseBeanCall.enqueue(new retrofit2.Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dissmissProgressDialog();
                if (response.body() == null) {
                    return;
                }
                try {
                    String jsonArrayStr = response.body().toString().trim();
                    JSONArray array = new JSONArray(jsonArrayStr);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = (JSONObject) array.get(i);
                        String url = jsonObject.getString("url");
                        picUrl += url + (i == array.length() - 1 ? "" : ",");
                    }
                    sendFeedBack();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dissmissProgressDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
