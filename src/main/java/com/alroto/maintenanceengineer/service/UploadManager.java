/*
 * Starts, pauses and stops one upload by owning its UploadAsyncTask. onStart cancels any current
 * task with interruption and launches a fresh one, since an AsyncTask can execute only once.
 * onPause only sets the flag that isPause reports; onResume sets the table's status to 1, which
 * the send loop checks before each block.
 */
package com.alroto.maintenanceengineer.service;

import android.util.Log;

import com.alroto.base.db.UploadTable;

public class UploadManager {

    private boolean isPause = true;

    private UploadTable uploadTables;
    private Thread thread;

    private UploadListener uploadListener;

    private UploadAsyncTask uploadAsyncTask;

    public UploadManager(UploadTable uploadTables, UploadListener uploadListener) {
        this.uploadTables = uploadTables;
        this.uploadListener = uploadListener;
        this.uploadAsyncTask = new UploadAsyncTask(uploadTables, uploadListener);

    }

    public void onStart(UploadTable uploadTables, UploadListener uploadListener) {

        this.uploadTables = uploadTables;
        this.uploadListener = uploadListener;
        if (this.uploadAsyncTask != null) {
            this.uploadAsyncTask.cancel(true);
            Log.i("dddd", "dd");
        }
        this.uploadAsyncTask = new UploadAsyncTask(uploadTables, uploadListener);
        // The empty argument is ignored by doInBackground.
        this.uploadAsyncTask.execute("");
        isPause = false;

    }

    public void onPause(){
        isPause=true;
    }
    public boolean isPause(){
        return isPause;
    }
    /**
     * Cancels without interrupting the running thread and drops the task's table and listener. The
     * constructor always creates a task, so the field is set here.
     */
    public void onStop(){
        isPause=true;
        this.uploadAsyncTask.cancel(false);
        this.uploadAsyncTask.clearData();
    }
    public void onResume(){
        // upload status 1: uploading
        this.uploadTables.setUploadStatus(1);
    }
}
