/*
 * Bound service that downloads the update APK on a worker thread and reports back through a
 * Handler supplied by its client. onCreate prepares a progress notification with a custom view,
 * which the client reads through getNotification and updates. downloadStart runs DownloadRunnable,
 * which deletes the old file, checks free space, opens an HTTP stream and copies it to the fixed
 * APK path. While copying, it sends a message each time the whole percentage changes, then sends
 * one result message carrying a FLAG_ code. setHandler must be called before downloadStart.
 */
package com.alroto.maintenanceengineer.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.alroto.base.util.LogUtil;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.MainActivityNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService extends Service {
    private final AppUpdateBinder aBinder = new AppUpdateBinder();
    /**
     * Download counters are written by the worker thread; fileSize comes from the response's
     * Content-Length.
     */
    private long fileSize = 0;
    private long downedSize = 0;
    private int downloadPercentage = 0;
    private boolean isCancelUpdate = false;
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    /**
     * Shared with UpdateManager so its result notification replaces this progress notification.
     */
    public static final int NOTIFICATION_ID = 1000;
    /**
     * Receives MSG_DOWNLOAD_PROGRESS and MSG_DOWNLOAD_RESULT; sendDownloadResult and writeFile use
     * it without a null check.
     */
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public void setNotificationManager(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        initNotification();
    }

    /**
     * Only builds the notification; nothing is shown until notifyMessage or the client posts it.
     * The view's text starts at 0%, and the client changes text and bar in place.
     */
    public void initNotification() {
        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setTicker("应用更新");
        builder.setSmallIcon(R.mipmap.icon_notificon);
        builder.setWhen(when);
        builder.setAutoCancel(true);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_progress);
        contentView.setTextViewText(R.id.tv_download_progress, "0%");
        contentView.setImageViewResource(R.id.iv_update_icon, R.mipmap.icon_notificon);
        builder.setContent(contentView);
        Intent intent = new Intent(this, MainActivityNew.class);
        // Tapping the progress notification opens MainActivityNew.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        notification = builder.build();
    }

    public void notifyMessage() {
        if (notification != null && notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Relies on onCreate having set notificationManager.
     */
    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return aBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if its process is killed while started.
        return START_STICKY;
    }

    /**
     * Returns immediately; each call starts a separate thread.
     */
    public void downloadStart(String url, String version) {
        Runnable downloadRunnable = new DownloadRunnable(url, version);
        Thread thread = new Thread(downloadRunnable);
        thread.start();
    }

    class DownloadRunnable implements Runnable {

        private String url;
        private String version;
        private InputStream input = null;
        /**
         * Starts as success and is changed only by the error branches below.
         */
        private int flag = UpdateManager.FLAG_DOWNLOAD_SUCCESS;

        public DownloadRunnable(String url, String version) {
            this.url = url;
            this.version = version;
        }

        @Override
        public void run() {

            File apkfile = new File(UpdateManager.DIRPATH + UpdateManager.FILENAME);
            if (apkfile.exists()) {
                // A leftover APK from an earlier run is removed before downloading.
                apkfile.delete();
            }
            if (isEnoughFreeSpace()) {
                try {
                    // getInputStream returns null for a non-200 reply or a malformed URL.
                    input = getInputStream(url);
                    if (input != null) {
                        File resultFile = writeFile(UpdateManager.FILENAME, input, fileSize);
                        if (resultFile == null) {
                            flag = UpdateManager.FLAG_DOWNLOAD_ERROR;
                        } else {
                            flag = UpdateManager.FLAG_DOWNLOAD_SUCCESS;
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // When input is still null, close throws and the catch reports
                    // FLAG_DOWNLOAD_ERROR; any failed close gives the same result.
                    try {
                        input.close();
                    } catch (Exception e) {
                        flag = UpdateManager.FLAG_DOWNLOAD_ERROR;
                        e.printStackTrace();
                    }
                }
            } else {
                // At or below 50 MB free, no connection is opened.
                flag = UpdateManager.FLAG_NO_ENOUGH_SPACE;
            }
            // Sent once at the end, whichever branch was taken.
            sendDownloadResult(flag, UpdateManager.FILENAME);
        }

    }

    private void sendDownloadResult(int flag, String fileName) {
        Message msg = new Message();
        msg.what = UpdateManager.MSG_DOWNLOAD_RESULT;
        Bundle bundle = new Bundle();
        bundle.putInt(UpdateManager.KEY_DOWNLOAD_RESULT, flag);
        bundle.putString(UpdateManager.KEY_FILENAME, fileName);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Copies input to DIRPATH + fileName in 4 KB chunks and returns the file, or null if anything
     * throws.
     */
    private File writeFile(String fileName, InputStream input, long fileSize) {

        File file = null;
        OutputStream output = null;
        try {
            File dir = new File(UpdateManager.DIRPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            byte buffer[] = new byte[1024 * 4];
            int temp = 0;
            int tempPercent = 0;
            String filePath = UpdateManager.DIRPATH + fileName;
            file = new File(filePath);
            file.createNewFile();

            output = new FileOutputStream(file);
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
                downedSize += temp;
                tempPercent = downloadPercentage;
                // Whole percent of bytes so far: 512,000 of 2,048,000 gives 25. A message goes out
                // only when the value changes, so at most one per percent step.
                downloadPercentage = (int) (downedSize * 100.0F / fileSize);
                LogUtil.d("percent", downloadPercentage + "");
                if (downloadPercentage != tempPercent) {
                    Message msg = new Message();
                    msg.what = UpdateManager.MSG_DOWNLOAD_PROGRESS;
                    Bundle bundle = new Bundle();
                    bundle.putInt(UpdateManager.KEY_PERCENT, downloadPercentage);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // an incomplete download must not be reported as a finished file
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * Free space on external storage must exceed 50 MB.
     */
    private boolean isEnoughFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are ints, so they are widened to double before multiplying to avoid int
        // overflow. For example, 20,000 blocks of 4,096 bytes is 81,920,000 bytes, about 78.1 MB,
        // which passes.
        double availableBytes = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
        // 获取SD卡剩余空间大小
        double sDFreeMB = availableBytes / 1024 / 1024;
        return sDFreeMB > 50;
    }

    /**
     * Returns null for a malformed URL or a non-200 code; other IOExceptions propagate to the
     * caller.
     */
    private InputStream getInputStream(String url) throws IOException {
        HttpURLConnection httpConn;
        InputStream input = null;
        URL urlS = null;
        try {
            urlS = new URL(url);
            httpConn = (HttpURLConnection) urlS.openConnection();
            httpConn.setRequestProperty("Connection", "close");
            httpConn.setRequestProperty("User-Agent", "android ireader");
            // Reading the length sends the request; the value is -1 when the server gives no
            // length.
            fileSize = httpConn.getContentLength();
            httpConn.getResponseMessage();
            httpConn.setConnectTimeout(1000 * 6); //设置请求超时6秒钟
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = httpConn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return input;
    }

    /**
     * Returned from onBind so a client in the same process can reach the service object directly.
     */
    public class AppUpdateBinder extends Binder {

        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    public void cancelUpdate() {
        isCancelUpdate = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
