/*
 * Runs a resumable, block-by-block file upload on an AsyncTask background thread and keeps its
 * progress in one shared UploadTable. doInBackground picks a stage from that table: it fetches a
 * token when none is held, fetches the server's parameters while blocks remain, or fetches the
 * final URL once every block is counted. The stages call each other synchronously with blocking
 * Retrofit calls. getToken leads to getUploadParam, which leads to uploadBlocks or getFileUrl, and
 * uploadBlocks ends in getFileUrl once the server reports nothing incomplete. Results go back
 * through UploadListener.onProgress with the same table, carrying status 0 on a failed block or 3
 * once the URL is stored.
 */
package com.alroto.maintenanceengineer.service;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alroto.base.db.UploadTable;
import com.alroto.base.util.RetrofitUtil;
import com.alroto.maintenanceengineer.requestInterface.RequestInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadAsyncTask extends AsyncTask<String,String,String> {
    boolean isCancelled = false;
    /**
     * The one record every stage reads and updates in place; the listener receives this same
     * object, not a copy.
     */
    UploadTable uploadTables;
    UploadListener uploadListener;

    public UploadAsyncTask(UploadTable uploadTables, UploadListener uploadListener) {
        this.uploadTables = uploadTables;
        this.uploadListener = uploadListener;
    }

    @Override
    protected String doInBackground(String... params) {
        if (TextUtils.isEmpty(uploadTables.getToken())) {
            getToken();
        } else if (uploadTables.getCurrentBlockIndex() < uploadTables.getTotalBlockSize()) {
            getUploadParam();
        } else if (uploadTables.getCurrentBlockIndex() == uploadTables.getTotalBlockSize() && TextUtils.isEmpty(uploadTables.getFileUrl())) {
            getFileUrl();
        } else if (uploadTables.getCurrentBlockIndex() == uploadTables.getTotalBlockSize() && !TextUtils.isEmpty(uploadTables.getFileUrl())) {
            uploadListener.onProgress(uploadTables);
        }


        return null;
    }

    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);
    }

    Thread thread;

    /**
     * Asks for a token for the file's size. When a body arrives, it stores the token and goes
     * straight on to getUploadParam on the same thread. An empty body or an IOException ends the
     * task with no listener call.
     */
    private void getToken() {
        Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<TokenBean> call = requestInterface.getUploadToken(uploadTables.getSize());
        try {
            Response<TokenBean> response = call.execute();
            TokenBean tokenBean = response.body();
            if (tokenBean != null) {
                uploadTables.setToken(tokenBean.getToken());
                Log.i("dddddd", "upload token received");
                getUploadParam();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server where the upload stands for the held token, so an interrupted upload resumes
     * from the server's record and not from local counters.
     */
    private void getUploadParam() {
        Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<UploadGetParamBean> call = requestInterface.getUploadParam(uploadTables.getToken());
        try {
            Response<UploadGetParamBean> response = call.execute();
            UploadGetParamBean tokenBean = response.body();
            if (tokenBean != null && tokenBean.getIncomplete() == null) {
                // No incomplete block is given (all are stored): go on to the URL, as uploadBlocks does.
                uploadTables.setTotalBlockSize(tokenBean.getTotalBlocks());
                uploadTables.setCurrentBlockIndex(tokenBean.getTotalBlocks());
                getFileUrl();
            } else if (tokenBean != null) {
                // The server's incomplete entry names the next block: its blockIndex, its byte
                // start and end, plus the block size and count.
                uploadTables.setToken(tokenBean.getToken());
                uploadTables.setUploadIndex(tokenBean.getIncomplete().getStart());
                uploadTables.setBlockSize(tokenBean.getBlockSize());
                uploadTables.setTotalBlockSize(tokenBean.getTotalBlocks());
                uploadTables.setEndIndex(tokenBean.getIncomplete().getEnd());
                uploadTables.setCurrentBlockIndex(tokenBean.getIncomplete().getBlockIndex());
                Log.i("dddddd", "upload params received");
                // Nothing left to send (the last block was stored before a pause): fetch the URL.
                if (tokenBean.getIncompleteBlocks() == 0) {
                    getFileUrl();
                } else {
                    uploadBlocks();
                }
            } else {
                // An empty answer starts over with a fresh token; getToken calls back into this
                // method once it has one.
                getToken();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Called by UploadManager.onStop after cancelling. The send-failure branch in uploadBlocks
     * checks both fields for null before reporting.
     */
    public void clearData(){
        uploadTables=null;
        uploadListener=null;
    }
    /**
     * Sends the current block, stores the next position from the server, persists it, and loops
     * to the next block while the status stays 1. A missing or unreadable file, a failed send or
     * an empty answer sets status 0 and tells the listener. Any other exception is logged and ends
     * the loop.
     */
    private void uploadBlocks() {
        // Any exception escaping the loop is logged and ends the upload without a listener call.
        try {


        // upload status 1: uploading
        while (uploadTables.getUploadStatus() == 1 && uploadTables.getCurrentBlockIndex() < uploadTables.getTotalBlockSize()) {
            Log.i("dddddddddddddddddd", "uploading block " + uploadTables.getCurrentBlockIndex());

                File file = new File(uploadTables.getPath());
                if (file.exists()) {
                    byte[] data;
                    int blockSize = uploadTables.getBlockSize();
                    data = new byte[blockSize];
                    int blockIndex = uploadTables.getCurrentBlockIndex();
                    // Byte offset of the block; for example, blockSize 1048576 and blockIndex 3
                    // give 3145728. The cast to long comes before the multiply, so offsets past
                    // the int range do not wrap.
                    long fPos = (long) blockSize * blockIndex;
                    FileInputStream fis = null;
                    int totalBlock = uploadTables.getTotalBlockSize();
                    try {
                        fis = new FileInputStream(file);
                        fis.skip(fPos);
                        int length = blockSize;

                        // the last block only holds the remaining bytes of the file
                        if (totalBlock == blockIndex + 1) {
                            // For example, a size of 2500000 with blockSize 1000000 gives 3
                            // blocks; for blockIndex 2 this is 2500000 - 2000000 = 500000. The
                            // buffer is reallocated, so the request carries exactly that many
                            // bytes.
                            length = (int) (uploadTables.getSize() - (long) blockIndex * blockSize);
                            data = new byte[length];
                        }
                        fis.read(data, 0, length);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // The block could not be read: stop as on a failed send, sending no zeros.
                        uploadTables.setUploadStatus(0);
                        uploadListener.onProgress(uploadTables);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadTables.setUploadStatus(0);
                        uploadListener.onProgress(uploadTables);
                        return;
                    } finally {
                        // Closing in finally also releases the stream on the early returns above.
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), data);
                    // This builder takes the token, unlike the ones the other stages use without
                    // it.
                    Retrofit retrofit = new RetrofitUtil().uploadFileBuild(uploadTables.getToken());
                    RequestInterface requestInterface = retrofit.create(RequestInterface.class);
                    // The block index tells the server which block the body holds.
                    Call<UploadGetParamBean> call = requestInterface.uploadFile(uploadTables.getToken(), uploadTables.getCurrentBlockIndex(), requestBody);
                    try {
                        Response<UploadGetParamBean> response = call.execute();
                        UploadGetParamBean tokenBean = response.body();
                        call.cancel();
                        if (tokenBean != null) {

                            // No incomplete blocks and no incomplete entry means the server holds
                            // the whole file. Setting the index to the total ends the while
                            // condition, and the URL is fetched only if none is stored yet.
                            if (tokenBean.getIncompleteBlocks() == 0 && (null == tokenBean.getIncomplete())) {
                                uploadTables.setCurrentBlockIndex(tokenBean.getTotalBlocks());
                                if (TextUtils.isEmpty(uploadTables.getFileUrl())) {
                                    getFileUrl();
                                }
                            } else {
                                uploadTables.setToken(tokenBean.getToken());
                                uploadTables.setUploadIndex(tokenBean.getIncomplete().getStart());
                                uploadTables.setBlockSize(tokenBean.getBlockSize());
                                uploadTables.setTotalBlockSize(tokenBean.getTotalBlocks());
                                uploadTables.setEndIndex(tokenBean.getIncomplete().getEnd());
                                uploadTables.setCurrentBlockIndex(tokenBean.getIncomplete().getBlockIndex());
                                // Persisting the new position lets a later task resume from this
                                // block after a pause or restart.
                                uploadTables.update(uploadTables.getId());
                                // Status 0 or 2 ends the loop here. Only a new task started
                                // through UploadManager.onStart continues it.
                                if (uploadTables.getUploadStatus() == 0 || uploadTables.getUploadStatus() == 2) {
                                    // paused or waiting: stop sending further blocks
                                } else if (uploadTables.getUploadStatus() == 1) {
                                    // The loop re-reads the status before each block, so a status
                                    // set on the shared table from another thread takes effect
                                    // after the current block is sent.
                                    uploadListener.onProgress(uploadTables);
                                }
                            }

                        } else {
                            // An answer without a body counts as a failed send.
                            uploadTables.setUploadStatus(0);
                            uploadListener.onProgress(uploadTables);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        if (uploadTables != null && uploadListener != null) {
                            uploadTables.setUploadStatus(0);
                            uploadListener.onProgress(uploadTables);
                        }

                    }
                } else {
                    // The file at the stored path is gone, so the upload is marked failed rather
                    // than retried.
                    uploadTables.setUploadStatus(0);
                    uploadListener.onProgress(uploadTables);
                }

            }
        } catch (Exception e) {
            Log.i("ddd", e.toString());
        }
    }

    /**
     * Asks for the final file URL under the stored video name. Only a non-empty URL counts: it
     * sets status 3 and tells the listener. An empty URL or an IOException leaves the table as it
     * was, so a new task would land on this same stage again, because the index equals the total
     * and no URL is stored.
     */
    private void getFileUrl() {
        Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<UploadGetParamBean> call = requestInterface.getUploadUrl(uploadTables.getToken(), uploadTables.getVedioName());
        try {
            Response<UploadGetParamBean> response = call.execute();
            UploadGetParamBean tokenBean = response.body();
            if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getUrl())) {
                uploadTables.setFileUrl(tokenBean.getUrl() + "");
                uploadTables.setUploadStatus(3);
                uploadListener.onProgress(uploadTables);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
