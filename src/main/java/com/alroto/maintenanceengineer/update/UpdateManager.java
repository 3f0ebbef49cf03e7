/*
 * Checks the server for a newer build, asks the user in a dialog, then drives a download through
 * UpdateService and reacts to its outcome. checkUpdate enqueues a Retrofit call. On a positive
 * answer, showNoticeDialog lists the change keywords, and the confirm button starts and binds the
 * service. The connection callback then hands the service the handler and starts the download at
 * the address from the response. The service thread posts progress and result messages to that
 * handler, which refreshes the service notification and finally posts a result notification,
 * unbinds and releases. Every ending path calls releaseContext, which clears the static context
 * and the singleton so the next getInstance builds a new manager.
 */
package com.alroto.maintenanceengineer.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.alroto.base.util.LogUtil;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.base.util.Util;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.MainActivityNew;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UpdateManager {
    /**
     * Resolved once when the class loads; the APK path is always DIRPATH + FILENAME, which joins
     * correctly because FILENAME starts with a slash.
     */
    public static final String DIRPATH = Environment.getExternalStorageDirectory() + "/BAT";
    public static final String FILENAME = "/yanghushi.apk";
    /**
     * Download outcome codes carried under KEY_DOWNLOAD_RESULT. FLAG_DOWNLOAD_SUCCESS and
     * MSG_DOWNLOAD_PROGRESS are both 0, but they travel in different fields (bundle versus
     * Message.what), so they never collide.
     */
    public static final int FLAG_CANCEL_UPDATE = -1;
    public static final int FLAG_NO_ENOUGH_SPACE = 1;
    public static final int FLAG_DOWNLOAD_ERROR = 2;
    public static final int FLAG_DOWNLOAD_SUCCESS = 0;
    /**
     * Values for Message.what sent by UpdateService and dispatched in handler.
     */
    public static final int MSG_DOWNLOAD_PROGRESS = 0;
    public static final int MSG_DOWNLOAD_RESULT = 1;
    public static final String KEY_PERCENT = "percent";
    public static final String KEY_DOWNLOAD_RESULT = "downloadResult";
    public static final String KEY_FILENAME = "fileName";
    /**
     * When true, checkUpdate treats every response as having no update, so the dialog never
     * appears and the manager is released.
     */
    private boolean isTest = false;

    /**
     * Set by getInstance and cleared by releaseContext.
     */
    private static UpdateManager instance;

    /**
     * Static, so it outlives the instance; each new manager rewrites it, and it is sent both with
     * the check request and to downloadStart.
     */
    private static String VERSIONCODE = "";
    /**
     * Filled from the check response and rendered as one line per entry in the dialog; each new
     * manager starts with an empty list.
     */
    private List<UpdateBean.DataEntity.UpdateMessageListEntity> updateMessageList;
    /**
     * Static; releaseContext nulls it, after which this manager must not be used again.
     */
    private static Context mContext;
    private UpdateService updateService = null;
    private ServiceConnection updateServiceConnection = null;
    /**
     * Result notification, rebuilt by setNotification from builder and posted under
     * UpdateService.NOTIFICATION_ID.
     */
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder builder = null;
    /**
     * Becomes true only in onServiceConnected, so unBindService unbinds only a binding that
     * actually connected.
     */
    private boolean isBinded = false;
    private LinearLayout ll_instruction;
    /**
     * Download address from the latest check response, read when the service connects.
     */
    private String mUpAddress;

    /**
     * The version is read here because checkUpdate and the download both send it; the service
     * connection is created now so bindUpdateService can use it later.
     */
    private UpdateManager(Context context) {
        mContext = context;
        updateMessageList = new ArrayList<>();
        VERSIONCODE = Util.getVersion(context);
        builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("下载完成");
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        notification = builder.build();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        initServiceConnection();
    }

    /**
     * Later calls return the existing manager and keep its first context, ignoring the argument,
     * until releaseContext clears instance.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                instance = new UpdateManager(context);
            }
        }
        return instance;
    }


    /**
     * The dialog ignores back presses and outside taps, so only its two buttons close it: cancel
     * releases the manager, confirm starts the download.
     */
    private void showNoticeDialog(String version) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View v = View.inflate(mContext, R.layout.update_instructions, null);
        TextView tv_version = (TextView) v.findViewById(R.id.tv_update_version);
        ll_instruction = (LinearLayout) v.findViewById(R.id.ll_update_instruction);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_update_cancel);
        Button btn_check = (Button) v.findViewById(R.id.btn_update_check);
        tv_version.setText("养护师 V" + version);
        // Each keyword becomes its own 18sp row prefixed with "--", so three keywords give three
        // rows.
        for (int i = 0; i < updateMessageList.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setText("--" + updateMessageList.get(i).getKeyword());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            ll_instruction.addView(tv);
        }
        builder.setView(v);
        final Dialog noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setCancelable(false);

        // Window attributes are changed after create, making the dialog 320dp wide (converted to
        // pixels) and as tall as its content.
        WindowManager.LayoutParams lp = noticeDialog.getWindow().getAttributes();
        lp.width = Util.dip2px(mContext, 320);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        noticeDialog.getWindow().setAttributes(lp);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                releaseContext();
            }
        });

        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                bindUpdateService();
            }
        });
        noticeDialog.show();
    }

    /**
     * The next getInstance will construct a new manager. Methods on this object that use mContext
     * or notificationManager would fail afterwards, so this call must be the last step of any
     * flow.
     */
    private void releaseContext() {
        mContext = null;
        notificationManager = null;
        instance = null;
    }

    /**
     * The service was both started and bound, so it is unbound and also stopped; unbinding alone
     * would leave a started service running.
     */
    private void unBindService() {
        Intent intent = new Intent(mContext, UpdateService.class);
        if (isBinded) {
            LogUtil.i("service", "unbind service");
            mContext.unbindService(updateServiceConnection);
            mContext.stopService(intent);
            updateService = null;
            isBinded = false;
        } else {
            LogUtil.i("service", "not binded");
        }
    }

    private void initServiceConnection() {
        updateServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.i("ServiceConnection", "service connected");
                UpdateService.AppUpdateBinder aBinder = (UpdateService.AppUpdateBinder) service;
                updateService = aBinder.getService();
                isBinded = true;
                updateService.setHandler(handler);
                updateService.downloadStart(mUpAddress, VERSIONCODE);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.i("ServiceConnection", "service disconnected");
                updateService = null;
                isBinded = false;
            }
        };
    }

    /**
     * startService comes first so the service lives beyond the binding; BIND_AUTO_CREATE creates
     * it if needed, and onServiceConnected continues the flow.
     */
    private void bindUpdateService() {
        Intent intent = new Intent(mContext, UpdateService.class);
        mContext.startService(intent);
        mContext.bindService(intent, updateServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Rewrites the percentage text and progress bar inside the service's custom notification view,
     * then reposts it under the same id so it replaces the previous state. Messages that arrive
     * once updateService is null are dropped.
     */
    private void updateProgress(Message msg) {
        if (updateService != null) {
            Notification sNotification = updateService.getNotification();
            NotificationManager sNotificationManager = updateService.getNotificationManager();
            int percentage = msg.getData().getInt(KEY_PERCENT);
            if (sNotification != null) {
                RemoteViews remoteViews = sNotification.contentView;
                if (remoteViews != null) {
                    remoteViews.setTextViewText(R.id.tv_download_progress, percentage + "%");
                    // The maximum is 100, so the percent maps directly: 37 fills 37 of 100.
                    remoteViews.setProgressBar(R.id.update_progress, 100, percentage, false);
                    sNotificationManager.notify(UpdateService.NOTIFICATION_ID, sNotification);

                } else {
                    LogUtil.i("update", "remoteview null");
                }
            }
        }
    }

    /**
     * Runs once per download result. Result notifications reuse UpdateService.NOTIFICATION_ID, so
     * they replace the progress notification. Unbinding and release come after the switch because
     * every branch still needs mContext and notificationManager.
     */
    public void handleDownloadResult(Message msg) {
        msg.getData().getString(KEY_FILENAME);
        int downloadResult = msg.getData().getInt(KEY_DOWNLOAD_RESULT);
        switch (downloadResult) {
            case FLAG_DOWNLOAD_SUCCESS:
                showInstallNotification("下载完毕", "点击安装");
                // The install intent is both attached to the notification and launched directly,
                // so the installer can also be reopened from the notification.
                installApk();
                break;
            case FLAG_CANCEL_UPDATE:
                ToastUtil.show(mContext, "已取消下载");
                showNotification("取消下载", "已取消下载", new Intent(mContext, MainActivityNew.class));
                break;
            case FLAG_DOWNLOAD_ERROR:
                ToastUtil.show(mContext, "更新出错，请稍后再试");
                showNotification("更新出错", "更新出错，请稍后再试", new Intent(mContext, MainActivityNew.class));
                break;
            case FLAG_NO_ENOUGH_SPACE:
                ToastUtil.show(mContext, "存储空间不足");
                showNotification("下载出错，", "存储空间不足", new Intent(mContext, MainActivityNew.class));
                break;
        }
        if (updateService != null) {
            unBindService();
        }
        // The download is over, so the next check starts a new manager with its own context.
        releaseContext();
    }

    public void showNotification(String nTitle, String nMessage, Intent intent) {
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The title is passed as both ticker and content title.
        setNotification(nTitle, nTitle, nMessage, contentIntent);
        // Needs notificationManager, which releaseContext clears; call only before release.
        notificationManager.notify(UpdateService.NOTIFICATION_ID, notification);
    }

    /**
     * setContent(null) drops any custom view so the standard title and text layout is used.
     * Nothing changes if builder or notification is null.
     */
    private void setNotification(String ticker, String title, String text, PendingIntent intent) {
        if (notification != null && builder != null) {
            builder.setTicker(ticker);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setAutoCancel(true);
            builder.setContent(null);
            builder.setContentIntent(intent);
            notification = builder.build();
        }
    }

    /**
     * Posts a notification whose tap opens the package installer for the downloaded file; nothing
     * is posted when the file is missing.
     */
    public void showInstallNotification(String nTitle, String nMessage) {
        File apkfile = new File(DIRPATH + FILENAME);
        if (apkfile.exists()) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            showNotification(nTitle, nMessage, installIntent);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the manager; messages from the download thread are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored.
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    updateProgress(msg);
                    break;
                case MSG_DOWNLOAD_RESULT:
                    handleDownloadResult(msg);
                    break;
            }
        }
    };

    /**
     * Asynchronous: the callbacks arrive later, and every path that ends without showing the
     * dialog calls releaseContext.
     */
    public void checkUpdate() {
        Retrofit retrofit = new RetrofitUtil().batBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // The version comes from VERSIONCODE, set in the constructor.
        Call<UpdateBean> checkUpdateCall = requestInterface.checkUpdate("1", "AndroidAides", VERSIONCODE);
        checkUpdateCall.enqueue(new Callback<UpdateBean>() {
            @Override
            public void onResponse(Call<UpdateBean> call, Response<UpdateBean> response) {
                UpdateBean updataBean = response.body();
                // an error response carries no body
                if (updataBean == null || updataBean.getData() == null) {
                    releaseContext();
                    return;
                }
                boolean isUpdate = updataBean.getData().isIsUpdate();
                mUpAddress = updataBean.getData().getUpAddress();
                if (updataBean.getData().getUpdateMessageList() != null) {
                    // Entries are appended, not replaced; a fresh manager after each release keeps
                    // the dialog to one response's keywords.
                    updateMessageList.addAll(updataBean.getData().getUpdateMessageList());
                }
                if (isTest) {
                    isUpdate = false;
                }
                if (isUpdate) {
                    showNoticeDialog(updataBean.getData().getVersionId());
                } else {
                    releaseContext();
                }
            }

            @Override
            public void onFailure(Call<UpdateBean> call, Throwable t) {
                // Network or conversion failure: the manager is released without any message to
                // the user.
                releaseContext();
            }
        });
    }

    /**
     * 安装apk
     */
    private void installApk() {
        // Returns quietly when the file is missing, leaving only the notification path.
        File apkfile = new File(DIRPATH + FILENAME);
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required to start an activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        // Posted right after the installer is launched, for subscribers on the default bus.
        EventBus.getDefault().post(new DestroyEvent());
    }

}
