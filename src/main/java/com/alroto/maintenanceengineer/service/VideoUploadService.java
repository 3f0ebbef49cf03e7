/*
 * Android service whose getUploadManager creates a new UploadManager and starts this service
 * through the given context; stopService stops that manager's upload.
 */
package com.alroto.maintenanceengineer.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alroto.base.db.UploadTable;

public class VideoUploadService extends Service {

    private UploadManager uploadManager;

    /**
     * Each call replaces the stored manager. The context is cast to Activity, so another kind of
     * Context throws ClassCastException.
     */
    public UploadManager getUploadManager(Context context, UploadTable uploadTables, UploadListener uploadListener){
        uploadManager=new UploadManager(uploadTables,uploadListener);
        Intent service=new Intent(context,VideoUploadService.class);
        ((Activity) context).startService(service);
        return uploadManager;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        // Needs a manager from getUploadManager on this same instance; otherwise the field is
        // null.
        uploadManager.onStop();
        return super.stopService(name);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
