/*
 * Shows the queue of pending video uploads as list rows and runs one upload at a time through a
 * single UploadManager taken from VideoUploadService. Tapping a row's button starts or pauses that
 * row. Starting makes only that row clickable, saves status 1, and records the row's holder and
 * table as the selected item that progress callbacks and the speed timer act on. onProgress moves
 * to the UI thread; once the last block has a file URL it posts a course draft, and on success it
 * deletes the row and marks the first remaining row as uploading. netChange pauses, resumes, or
 * asks before using mobile data.
 */
package com.alroto.maintenanceengineer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alroto.base.base.BaseActivity;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.baseInterface.MyCallback;
import com.alroto.base.constant.Constants;
import com.alroto.base.db.UploadTable;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.event.RefreshCourseListEvent;
import com.alroto.maintenanceengineer.event.UploadNodata;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;
import com.alroto.maintenanceengineer.service.UploadListener;
import com.alroto.maintenanceengineer.service.UploadManager;
import com.alroto.maintenanceengineer.service.VideoUploadService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 上传列表适配器
 */

public class UploadListAdapter extends BaseAdapter implements UploadListener {

    private Context mContext;
    private List<UploadTable> data;
    private PhotoImageLoader imageLoader;
    private VideoUploadService videoUploadService;
    /**
     * Created on first need and reused for every later row; each onStart call passes in the row to
     * upload.
     */
    private UploadManager uploadManager;
    /**
     * Holder and table of the row being uploaded; progress, speed and network handling all act on
     * these. A pause with clearSelected set nulls both.
     */
    private ViewHolder selectViewHolder;
    private UploadTable selectUploadTable;

    /**
     * Speed baseline: the selected row's upload index and the time at the last sample;
     * showNetSpeed measures from here.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    /**
     * Set by confirming the mobile-data dialog; cleared by cancelling it or by any switch to
     * Wi-Fi, so the next mobile switch asks again.
     */
    private boolean allowMobile = false;
    private final Timer timer = new Timer();

    public UploadListAdapter(Context context, List<UploadTable> data) {
        mContext = context;
        this.data = data;
        this.imageLoader = new PhotoImageLoader(context, 0);
        this.videoUploadService = new VideoUploadService();
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();

        // The timer thread samples upload speed 1 s after construction and then every 2 s, until
        // onDestroy. Its UI work goes through runOnUiThread, so mContext must be an Activity.
        timer.schedule(task, 1000, 2000); // 1s后启动任务，每2s执行一次
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public UploadTable getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates once per recycled view and caches the child views in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.upload_list_item, parent, false);
            holder.coverIv = ((ImageView) convertView.findViewById(R.id.course_iv));
            holder.viewHolder = convertView.findViewById(R.id.viewHolder);
            holder.courseTitle = ((TextView) convertView.findViewById(R.id.course_title_tv));
            holder.actionBtn = (TextView) convertView.findViewById(R.id.upload_action_btn);
            holder.uploadStatus = (TextView) convertView.findViewById(R.id.upload_status_tv);
            holder.uploadSpeed = (TextView) convertView.findViewById(R.id.upload_speed_tv);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UploadTable uploadTable = data.get(position);
        // Binding the row to the holder lets later asynchronous updates check that the view still
        // shows this row.
        holder.uploadTable = uploadTable;
        if (!TextUtils.isEmpty(uploadTable.getImgUrl())) {
            imageLoader.displayImage("file://" + uploadTable.getImgUrl(), holder.coverIv);
        } else {
            holder.coverIv.setImageBitmap(Util.getVideoThumbnail(uploadTable.getPath(), Util.dp2px(mContext, 100),
                    Util.dp2px(mContext, 75)));
        }
        holder.courseTitle.setText("" + uploadTable.getCourseTitle());
        // setAllClickAble leaves only the uploading row clickable, so the other rows are drawn
        // grey.
        holder.actionBtn.setClickable(uploadTable.isClickAble());
        if (uploadTable.isClickAble()) {
            holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.gradient_end_color));
            holder.actionBtn.setBackgroundResource(R.drawable.dark_blue_corner_bg);
        } else {
            holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.gray_color3));
            holder.actionBtn.setBackgroundResource(R.drawable.gray_corner_white_bg);
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        // The float division keeps fractions, so block 3 of 12 gives 3/12*100 = 25 instead of 0. A
        // total of 0 gives NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        holder.progressBar.setProgress((int) ((float) uploadTable.getCurrentBlockIndex() / uploadTable.getTotalBlockSize() * 100));
        if (uploadTable.getUploadStatus() == 0) { // 等待中
            holder.actionBtn.setText(mContext.getString(R.string.upload_action_btn)); // 点击上传
            holder.uploadStatus.setText(mContext.getString(R.string.upload_status_waiting));
            holder.uploadSpeed.setVisibility(View.GONE);
        } else if (uploadTable.getUploadStatus() == 1) { // 上传中
            holder.actionBtn.setText(mContext.getString(R.string.upload_pause_btn)); // 点击暂停
            holder.uploadStatus.setText(mContext.getString(R.string.upload_status_uploading));
            holder.uploadSpeed.setVisibility(View.VISIBLE);
            // A row bound with status 1 starts or resumes the upload here. This is how
            // setAutoUpload's next row begins once notifyDataSetChanged rebinds the list.
            if (uploadManager == null) {
                uploadManager = videoUploadService.getUploadManager(mContext, uploadTable, this);
                uploadManager.onStart(uploadTable, this);
            } else if (uploadManager.isPause()) {
                uploadManager.onStart(uploadTable, this);
            }
            // 记录当前上传课程
            setSelectedItem(holder, uploadTable);
            // Resets the speed baseline to this row's index, so the next sample counts only new
            // progress.
            lastTimeStamp = System.currentTimeMillis();
            lastTotalRxBytes = selectUploadTable.getUploadIndex();
        }
        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows greyed out by setAllClickAble ignore clicks.
                if (uploadTable.isClickAble()) { // 保证一次只能操作一个条目
                    if (uploadTable.getUploadStatus() == 1) { // 点击暂停按钮，暂停上传并将本次课程状态设置为未上传
                        setUploadPause(holder, uploadTable, true);
                    } else { // 非wifi状态显示提示框
                        // When not on Wi-Fi, the upload starts only if the dialog is confirmed.
                        // Confirming also sets allowMobile.
                        if (!Util.isWifi(mContext.getApplicationContext())) {
                                MyCallback callback = new MyCallback() {
                                    @Override
                                    public void action(boolean isAction) {
                                        if (isAction) {
                                            setUpload(holder, uploadTable);
                                        }
                                    }
                                };
                                showWifiNotifyDialog(callback);
                        } else {
                            setUpload(holder, uploadTable);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    private void setSelectedItem(ViewHolder selectViewHolder, UploadTable selectUploadTable) {
        this.selectUploadTable = selectUploadTable;
        this.selectViewHolder = selectViewHolder;
    }

    private void clearSelect() {
        selectUploadTable = null;
        selectViewHolder = null;
    }

    /**
     * Locks every other row, saves status 1, starts the shared manager on this row, shows the
     * uploading state, and selects the row with a fresh speed baseline.
     */
    private void setUpload(ViewHolder finalHolder, UploadTable uploadTable) {
        setAllClickAble(uploadTable.getId());
        uploadTable.setUploadStatus(1); // 设置当前上传状态
        uploadTable.update(uploadTable.getId()); // 修改上传状态
        if (uploadManager == null) {
            uploadManager = videoUploadService.getUploadManager(mContext, uploadTable, this);
        }
        uploadManager.onStart(uploadTable, this);
        finalHolder.viewHolder.setVisibility(View.GONE);
        finalHolder.actionBtn.setText(mContext.getString(R.string.upload_pause_btn));
        finalHolder.uploadStatus.setText(mContext.getString(R.string.upload_status_uploading));
        finalHolder.uploadStatus.setVisibility(View.VISIBLE);
        finalHolder.progressBar.setVisibility(View.VISIBLE);
        finalHolder.uploadSpeed.setVisibility(View.VISIBLE);
        setSelectedItem(finalHolder, uploadTable);
        lastTimeStamp = System.currentTimeMillis();
        lastTotalRxBytes = selectUploadTable.getUploadIndex();
    }

    /**
     * Stops the manager, re-enables all rows, saves status 0 and shows the waiting state.
     * clearSelected false keeps the selection so netChange's dialog can resume the same row.
     */
    private void setUploadPause(ViewHolder holder, UploadTable uploadTable, boolean clearSelected) {
        if (uploadManager != null) {
            uploadManager.onStop();
        }
        setAllClickAble(-1);
        holder.viewHolder.setVisibility(View.GONE);
        holder.actionBtn.setText(mContext.getString(R.string.upload_action_btn));
        uploadTable.setUploadStatus(0); // 设置当前上传状态
        // LitePal's update skips fields that hold their default value, so setToDefault is what
        // makes the 0 get written.
        uploadTable.setToDefault("uploadStatus");
        uploadTable.update(uploadTable.getId()); // 修改上传状态
        holder.uploadStatus.setVisibility(View.VISIBLE);
        holder.uploadStatus.setText(mContext.getString(R.string.upload_status_waiting));
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.uploadSpeed.setVisibility(View.GONE);
        if (clearSelected) {
            clearSelect();
        }
    }

    /**
     * 设置条目是否可点击，只有指定id的条目可以点击
     */
    private void setAllClickAble(int id) { // -1表示将所有的都设为可点击的
        // With ids 5, 7 and 9 and id 7, only row 7 becomes clickable; with -1 all three do. The
        // list is then redrawn.
        if (data != null) {
            for (UploadTable u : data) {
                if (id == -1) {
                    u.setClickAble(true);
                } else {
                    u.setClickAble(u.getId() == id);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's views. viewHolder is shown by setVideoUI when the network drops, and hidden
     * on start or pause.
     */
    class ViewHolder {
        // The row this view shows now; a recycled view shows another row.
        UploadTable uploadTable;
        View viewHolder;
        ImageView coverIv;
        TextView courseTitle;
        TextView actionBtn;
        TextView uploadStatus;
        TextView uploadSpeed;
        ProgressBar progressBar;
    }

    @Override
    public void onProgress(final UploadTable uploadTable) {
        // The upload counts as finished only when the last block is reached and the server has
        // returned a file URL. Read here, on the task's thread: the runnable may run after later
        // calls, when the row already looks finished.
        final boolean finished = uploadTable.getCurrentBlockIndex() == uploadTable.getTotalBlockSize()
                && !TextUtils.isEmpty(uploadTable.getFileUrl());
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 means the upload was cancelled. The pause path runs only when the
                // manager isn't already paused, because the button and network paths have already
                // stopped it.
                if (uploadTable.getUploadStatus() == 0) { // 取消上传任务
                    if (selectViewHolder != null && !uploadManager.isPause()) { // 按钮暂停时已处理并清除了选中项，切到流量时暂停的保留选中项待确认
                        setUploadPause(selectViewHolder, uploadTable, true);
                    }
                } else {
                    // Progress goes only to the selected row's holder.
                    if (selectViewHolder != null && selectViewHolder.progressBar != null) {
                        int progress = (int) ((float) uploadTable.getCurrentBlockIndex() / uploadTable.getTotalBlockSize() * 100);
                        // Only while the view still shows this row; a recycled view shows another.
                        if (selectViewHolder.uploadTable == uploadTable) selectViewHolder.progressBar.setProgress(progress);
                        if (finished) {
                            //上传成功删除任务，刷新ui
                            if (data != null) {
                                postDraft(uploadTable);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the finished upload's file URL and poster as a new draft course through editCourse. On
     * success it deletes the local record, tells listeners to refresh the course list, and queues
     * the next row. A null body or any other result code only shows a toast and leaves the row in
     * place.
     */
    private void postDraft(final UploadTable uploadTable) {
        Map<String, String> params = new HashMap<>();
        params.put("Id", "");
        params.put("CourseCategory", uploadTable.getCourseCategoryCode() + ""); // 课程类别
        params.put("CourseTitle", uploadTable.getCourseTitle() + ""); // 课程标题
        params.put("CourseDesc", uploadTable.getCourseDes() + ""); // 课程介绍
        params.put("ClassHour", "0"); // 课程时长
        params.put("Poster", uploadTable.getPhotoUrl()); // 课程海报文件路径
        params.put("AttachmentUrl", uploadTable.getFileUrl()); // 课程视频文件路径
        params.put("Auditing", "0"); // 审核状态，0草稿、1未审核、2通过、3拒绝，保存草稿添加时传
        params.put("CourseType", ""); // 课程类型，系统，级别，发生机制，专业范围
        params.put("MainContent", ""); // 授课大纲（主要内容）
        params.put("Price", uploadTable.getPrice()); // 课程价格

        Retrofit retrofit = new RetrofitUtil().build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BaseBean> baseBeanCall = requestInterface.editCourse(params);
        baseBeanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                ((BaseActivity) mContext).dissmissProgressDialog();
                BaseBean baseBean = response.body();
                if (baseBean == null) {
                    ToastUtil.show(mContext, "保存到草稿箱失败，请稍后再试！");
                } else if (baseBean.getResultCode() == Constants.SUCCESS_CODE) {
                    ToastUtil.show(mContext, mContext.getString(R.string.upload_success_tip));
                    DataSupport.delete(UploadTable.class, uploadTable.getId());
                    EventBus.getDefault().post(new RefreshCourseListEvent());
                    // The row is removed before setAutoUpload, so data.get(0) there is the next
                    // pending row.
                    data.remove(uploadTable);
                    setAutoUpload();
                    notifyDataSetChanged();
                } else {
                    ToastUtil.show(mContext, "保存到草稿箱失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                ((BaseActivity) mContext).dissmissProgressDialog();
            }
        });
    }

    /**
     * 自动开启下一个任务
     */
    private void setAutoUpload() {
        // Stopping the manager leaves it paused, so getView's isPause branch starts it again on
        // the new row.
        if (uploadManager != null) {
            uploadManager.onStop();
        }
        // Rows go in list order. This only marks and saves the first row as uploading; the upload
        // itself starts when notifyDataSetChanged rebinds it in getView.
        if (data.size() > 0) { // 保证一直按顺序上传
            UploadTable uploadTable = data.get(0);
            uploadTable.setUploadStatus(1);
            uploadTable.setClickAble(true);
            uploadTable.update(uploadTable.getId());
            lastTimeStamp = System.currentTimeMillis();
            // selectUploadTable still refers to the finished row here; getView sets a new baseline
            // once it binds the next row.
            lastTotalRxBytes = selectUploadTable.getUploadIndex();
        } else {
            EventBus.getDefault().post(new UploadNodata());
        }
    }

    /**
     * Written on the timer thread and read by the UI-thread runnable below.
     */
    long speed;

    /**
     * 显示网路速度
     */
    private long showNetSpeed() {
        if (selectUploadTable == null) {
            return 0;
        }

        // Speed is (now - last) * 1000 / (elapsed ms * 1024). For example, a rise of 204800 over
        // 2000 ms gives 100. Math.max(1, ...) avoids dividing by zero when two samples fall in the
        // same millisecond.
        long nowTotalRxBytes = selectUploadTable.getUploadIndex();
        long nowTimeStamp = System.currentTimeMillis();
        speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (Math.max(1, nowTimeStamp - lastTimeStamp) * 1024));//毫秒转换
        // The value drops below zero when a baseline was reset to a larger index; that sample
        // shows 0.
        if (speed < 0) {
            speed = 0;
        }
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Writes the speed only while the holder still shows the selected row.
                if (selectViewHolder != null && selectViewHolder.uploadSpeed != null && selectViewHolder.uploadTable == selectUploadTable) {
                    selectViewHolder.uploadSpeed.setText(String.valueOf(speed) + " kb/s");
                }
            }
        });
        return speed;
    }

    /**
     * Runs on the Timer's own thread, not the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            showNetSpeed();
        }
    };

    /**
     * Stops the speed timer; called when the screen holding the list is destroyed.
     */
    public void onDestroy() {
        timer.cancel();
    }

    /**
     * Returns the device-wide received total in KB, or 0 when per-uid stats are unsupported. It is
     * only used for the constructor's first baseline.
     */
    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats
                .getTotalRxBytes() / 1024);//转为KB
    }

    /**
     * 网络切换时暂停或恢复当前上传，切换到移动网络时提示用户
     *
     * @param netMobile 网络类型，-1表示无网络
     */
    public void netChange(int netMobile) {
        // Acts only when some row has status 1. No network shows the waiting state without
        // stopping the upload. Mobile data, unless already allowed, pauses with the selection kept
        // and asks: confirm resumes the same row, cancel pauses again and clears the selection.
        // Wi-Fi resumes the selected row.
        if (hasUploading()) {
            if (netMobile == -1) {
                setVideoUI();
            } else if (netMobile == ConnectivityManager.TYPE_MOBILE) {
                if (!allowMobile) { // 未允许使用流量时暂停并提示
                    setUploadPause(selectViewHolder, selectUploadTable, false);
                    MyCallback callback = new MyCallback() {
                        @Override
                        public void action(boolean isAction) {
                            if (isAction) {
                                if (selectViewHolder != null && selectUploadTable != null) {
                                    setUpload(selectViewHolder, selectUploadTable);
                                }
                            } else {
                                setUploadPause(selectViewHolder, selectUploadTable, true);
                            }
                        }
                    };
                    showWifiNotifyDialog(callback);
                }
            } else if (netMobile == ConnectivityManager.TYPE_WIFI) {
                allowMobile = false;
                setUpload(selectViewHolder, selectUploadTable);
            }
        }
        // Runs even with nothing uploading, so the next mobile switch asks again.
        if (netMobile == ConnectivityManager.TYPE_WIFI) {
            allowMobile = false;
        }
    }

    /**
     * True as soon as any row has status 1; false for a null or empty list.
     */
    private boolean hasUploading() {
        boolean have = false;
        if (data != null) {
            for (UploadTable uploadTable : data) {
                if (1 == uploadTable.getUploadStatus()) {
                    have = true;
                    break;
                }
            }
        }
        return have;
    }

    /**
     * 将当前上传条目显示为等待状态
     */
    private void setVideoUI() {
        // Only changes the selected row's view; the upload and the saved status are untouched.
        if (selectViewHolder != null) {
            selectViewHolder.viewHolder.setVisibility(View.VISIBLE);
            selectViewHolder.uploadStatus.setText("等待中");
            selectViewHolder.uploadSpeed.setText("0kb/s");
        }
    }

    /**
     * Touches outside the dialog don't close it. Each button sets allowMobile before calling the
     * callback, so setUpload on confirm runs with mobile data already allowed.
     */
    private void showWifiNotifyDialog(final MyCallback callback) {
        final Dialog alertDialog = new Dialog(mContext);
        alertDialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.video_no_wifi_dialog, null);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setText(mContext.getString(R.string.course_cancel));
        TextView ensureBtn = (TextView) dialogView.findViewById(R.id.ensure_btn);
        ensureBtn.setText(mContext.getString(R.string.course_ensure));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                allowMobile = false;
                if (callback != null) {
                    callback.action(false);
                }
            }
        });
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                allowMobile = true;
                if (callback != null) {
                    callback.action(true);
                }
            }
        });
        alertDialog.setContentView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Sets every uploading row back to status 0, makes all rows clickable, and saves each row.
     */
    private void setDBPause() {
        for (UploadTable task : data) {
            if (task.getUploadStatus() == 1) {
                task.setUploadStatus(0);
                task.setToDefault("uploadStatus");
            }
            task.setClickAble(true);
            task.update(task.getId());
        }
    }
}
