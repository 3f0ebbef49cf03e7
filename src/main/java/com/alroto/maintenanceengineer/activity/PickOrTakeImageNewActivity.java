/*
 * Replaces the parent's finishing step. It scales each picked image on a worker thread, uploads
 * the results as one multipart request, and posts the server's JSON array with the isMain flag,
 * instead of posting local paths. The progress dialog opens in onPicked, and every exit path of
 * upload closes it. Because onPicked is overridden without calling super, the crop step never runs
 * in this subclass.
 */
package com.alroto.maintenanceengineer.activity;

import android.os.Bundle;

import com.alroto.base.util.BitmapUtils;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.event.UploadImgEvent;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 选择图片（最多 pic_max 张）或拍照，并上传到图片服务器。
 * 上传成功后发出 UploadImgEvent(服务器返回的 [{url, filename}] 数组文本, isMain)，然后关闭本页。
 */
public class PickOrTakeImageNewActivity extends PickOrTakeImageActivity {

    private boolean isMain;

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        // Read before the parent setup, so the flag is set whatever that setup triggers.
        isMain = getIntent().getBooleanExtra("isMain", false);
        super.afterBindView(savedInstanceState);
    }

    @Override
    protected void onPicked(final ArrayList<String> paths) {
        showProgressDialog();
        // 压缩图片较慢，放到后台线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, RequestBody> params = new HashMap<>();
                int count = 0;
                for (String path : paths) {
                    try {
                        File file = new File(path);
                        // Each image is scaled with the bounds 640 and 960 before upload; any
                        // failure skips just that image.
                        File zoomImg = BitmapUtils.decodeScaleImage(path, file.getName(), 640, 960);
                        // count advances only on success, so keys run file0, file1 and so on with
                        // no gap; each key also carries a file name fragment.
                        params.put("file" + count + "\"; filename=\"" + file.getName(),
                                RequestBody.create(MediaType.parse("multipart/form-data"), zoomImg));
                        count++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The request is started from the UI thread; enqueue then runs it asynchronously.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upload(params);
                    }
                });
            }
        }).start();
    }

    private void upload(Map<String, RequestBody> params) {
        // If every image failed to compress, there is nothing to send, so the dialog is closed and
        // the failure toast is shown.
        if (params.isEmpty()) {
            dissmissProgressDialog();
            ToastUtil.show(mContext, getString(R.string.pick_upload_failed));
            return;
        }
        Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<JsonArray> call = requestInterface.uploadImages("", params);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                dissmissProgressDialog();
                // A null or empty array counts as a failure, and the page stays open for another
                // try.
                if (response.body() == null || response.body().size() == 0) {
                    ToastUtil.show(mContext, getString(R.string.pick_upload_failed));
                    return;
                }
                // The array is passed on as its JSON text.
                EventBus.getDefault().post(new UploadImgEvent(response.body().toString(), isMain));
                finish();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                dissmissProgressDialog();
                ToastUtil.show(mContext, getString(R.string.pick_upload_failed));
            }
        });
    }
}
