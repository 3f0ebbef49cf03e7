/*
 * Uploads one local file to a server in fixed-size blocks, using blocking Retrofit calls on
 * whatever thread runs it. Every step reads and rewrites the same UploadTable record, and run()
 * uses that record to decide where to start. The chain goes from the upload token, to the upload
 * parameters, to the block loop, to the file URL. After each block is sent, the server's answer
 * says which block to send next. A failure sets status 0 and tells the listener, while success
 * stores the file URL and sets status 3.
 */
package com.alroto.maintenanceengineer.service;

import android.text.TextUtils;
import android.util.Log;

import com.alroto.base.db.UploadTable;
import com.alroto.base.util.MyThreadPool;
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

public class MyThread implements Runnable {
    /**
     * Holds the token, block size, block counts, current index, path, size, status and URL, so
     * each method's input is whatever the step before it left here.
     */
    UploadTable uploadTables;
    /**
     * Gets onProgress with the shared record after a failure, after each accepted block while the
     * status is 1, and after the URL step.
     */
    UploadListener uploadListener;

    public MyThread(UploadTable uploadTables, UploadListener uploadListener) {
        this.uploadTables = uploadTables;
        this.uploadListener = uploadListener;
    }

    @Override
    public void run() {
        // The branches are tried in this order, so a missing token always comes first. If the
        // index is past the total, or equals it with a URL already set, nothing is done.
        if (TextUtils.isEmpty(uploadTables.getToken()))
            getToken();
        else if (uploadTables.getCurrentBlockIndex() < uploadTables.getTotalBlockSize())
            getUploadParam();
        else if (uploadTables.getCurrentBlockIndex() == uploadTables.getTotalBlockSize()&& TextUtils.isEmpty(uploadTables.getFileUrl())) {
            getFileUrl();
        }
    }

    /**
     * Asks for a token for the file's size and passes it straight on to getUploadParam. If the
     * body is null or the call throws, only a stack trace may be printed: status, record and
     * listener are left as they were.
     */
    private void getToken() {
        Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<TokenBean> call = requestInterface.getUploadToken(uploadTables.getSize());
        Response<TokenBean> response;
        try {
            response = call.execute();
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

    public void onStart() {
    }

    public void onPause() {


    }

    /**
     * Asks the server which part of the upload is still missing for the current token, then either
     * sends blocks or goes straight to the URL.
     */
    private void getUploadParam() {
        Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<UploadGetParamBean> call = requestInterface.getUploadParam(uploadTables.getToken());
        Response<UploadGetParamBean> response;
        try {
            response = call.execute();
            UploadGetParamBean tokenBean = response.body();
            if (tokenBean != null && tokenBean.getIncomplete() == null) {
                // No incomplete block is given (all are stored): go on to the URL, as uploadBlocks does.
                uploadTables.setTotalBlockSize(tokenBean.getTotalBlocks());
                uploadTables.setCurrentBlockIndex(tokenBean.getTotalBlocks());
                getFileUrl();
            } else if (tokenBean != null) {
                // The server names the first incomplete block. Its start, end and index, along
                // with the block size and the total, are copied into the record before the loop
                // starts, so the first block sent is the one the server asked for.
                uploadTables.setToken(tokenBean.getToken());
                uploadTables.setUploadIndex(tokenBean.getIncomplete().getStart());
                uploadTables.setBlockSize(tokenBean.getBlockSize());
                uploadTables.setTotalBlockSize(tokenBean.getTotalBlocks());
                uploadTables.setEndIndex(tokenBean.getIncomplete().getEnd());
                uploadTables.setCurrentBlockIndex(tokenBean.getIncomplete().getBlockIndex());
                Log.i("dddddd", "upload params received");
                uploadBlocks();
            } else {
                // A null answer asks for a new token, and getToken comes back to this method once
                // it gets one.
                getToken();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    int i = 0;

    /**
     * Sends one block per pass. The index of the next block is never counted up here: it is always
     * taken from the server's answer to the block just sent.
     */
    private void uploadBlocks() {


        // The loop runs only while the upload status is 1. Setting any other status stops it
        // before the next block is read; a missing or unreadable file, a failed send or an empty
        // answer sets status 0.
        while (uploadTables.getUploadStatus() == 1 && uploadTables.getCurrentBlockIndex() < uploadTables.getTotalBlockSize()   ) {

            Log.i("dddddddddddddddddd", "block " + uploadTables.getCurrentBlockIndex() + "                 ");


            File file = new File(uploadTables.getPath());
            if (file.exists()) {
                // Every block except the last one is exactly blockSize bytes, and the file offset
                // is the block index times that size.
                int transferBufferSize = uploadTables.getBlockSize();
                byte[] buffer = new byte[transferBufferSize];
                int blockIndex = uploadTables.getCurrentBlockIndex();
                int totalBlock = uploadTables.getTotalBlockSize();
                FileInputStream fs = null;
                try {

                    fs = new FileInputStream(file);
                    // The cast to long comes before the multiplication, so large offsets do not
                    // overflow int. For example, block 3000 of 1,048,576 bytes starts at byte
                    // 3,145,728,000, which is more than Integer.MAX_VALUE.
                    fs.skip((long) blockIndex * transferBufferSize);
                    int lastIndex = transferBufferSize;
                    // the last block only holds the remaining bytes of the file
                    if (totalBlock == (blockIndex + 1)) {
                        // Example: for a size of 2,500,000, a block size of 1,048,576 and 3
                        // blocks, block 2 starts at 2,097,152, so lastIndex is 402,848 and the
                        // buffer is cut down to that length.
                        lastIndex = (int) ( uploadTables.getSize() - (long) blockIndex * transferBufferSize);
                        buffer = new byte[lastIndex];
                    }


                    fs.read(buffer, 0, lastIndex);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // The block could not be read: stop (status 0 ends the loop), sending no zeros.
                    uploadTables.setUploadStatus(0);
                    uploadListener.onProgress(uploadTables);
                    continue;
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadTables.setUploadStatus(0);
                    uploadListener.onProgress(uploadTables);
                    continue;
                } finally {
                    try {
                        if (fs != null)
                            fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The whole buffer becomes the body. Because the last block's buffer was made
                // exactly lastIndex long, its body carries only the file's remaining bytes.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), buffer);
                // Only the block upload builds its Retrofit instance with the token. The token,
                // the block index and the bytes are all passed to uploadFile.
                Retrofit retrofit = new RetrofitUtil().uploadFileBuild(uploadTables.getToken());
                RequestInterface requestInterface = retrofit.create(RequestInterface.class);
                Call<UploadGetParamBean> call = requestInterface.uploadFile(uploadTables.getToken(), uploadTables.getCurrentBlockIndex(), requestBody);
                Response<UploadGetParamBean> response;
                try {
                    response = call.execute();
                    UploadGetParamBean tokenBean = response.body();
                    if (tokenBean != null) {

                        // Either count of incomplete blocks means the server still wants data. The
                        // record then moves to the block it names, which may be a block other than
                        // the next one in order.
                        if (tokenBean.getIncompleteBlocks() != 0 || tokenBean.getIncomplete() != null) {
                            uploadTables.setToken(tokenBean.getToken());
                            uploadTables.setUploadIndex(tokenBean.getIncomplete().getStart());
                            uploadTables.setBlockSize(tokenBean.getBlockSize());
                            uploadTables.setTotalBlockSize(tokenBean.getTotalBlocks());
                            uploadTables.setEndIndex(tokenBean.getIncomplete().getEnd());
                            uploadTables.setCurrentBlockIndex(tokenBean.getIncomplete().getBlockIndex());
                            // The record's new position is stored under its id after each accepted
                            // block.
                            uploadTables.update(uploadTables.getId());
                            // Taken together, the three checks come down to status == 1, so
                            // progress is reported only while uploading continues.
                            if (uploadTables.getUploadStatus() != 0 && uploadTables.getUploadStatus() != 2 && uploadTables.getUploadStatus() == 1) {
                                uploadListener.onProgress(uploadTables);
                            }
                        } else {
                            // Nothing is left incomplete, so the index is set to the answer's
                            // total. This ends the loop when it equals the stored total, or when
                            // getFileUrl sets status 3.
                            uploadTables.setCurrentBlockIndex(tokenBean.getTotalBlocks());
                            if (TextUtils.isEmpty(uploadTables.getFileUrl())) {
                                getFileUrl();
                                uploadListener.onProgress(uploadTables);
                            }
                            continue;
                        }
                    } else {
                        // No answer: stop (status 0 ends the loop) instead of sending again at once.
                        uploadTables.setUploadStatus(0);
                        uploadListener.onProgress(uploadTables);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadTables.setUploadStatus(0);
                    uploadListener.onProgress(uploadTables);
                }

            } else {
                uploadTables.setUploadStatus(0);
                uploadListener.onProgress(uploadTables);
            }


        }


    }


    /**
     * Runs the same block loop as uploadBlocks, with the same rules and failure handling. The one
     * difference is that when the upload completes, it also shuts down the shared MyThreadPool
     * instance.
     */
    class MyRunnable implements Runnable {

        @Override
        public void run() {
            Log.i("dddddddddddddddddd", "    thread             ");
            while (uploadTables.getUploadStatus() == 1 && uploadTables.getCurrentBlockIndex() < uploadTables.getTotalBlockSize()   ) {

                Log.i("dddddddddddddddddd", "block " + uploadTables.getCurrentBlockIndex() + "                 ");


                File file = new File(uploadTables.getPath());
                if (file.exists()) {
                    int transferBufferSize = uploadTables.getBlockSize();
                    byte[] buffer = new byte[transferBufferSize];
                    int blockIndex = uploadTables.getCurrentBlockIndex();
                    int totalBlock = uploadTables.getTotalBlockSize();
                    FileInputStream fs = null;
                    try {

                        fs = new FileInputStream(file);
                        fs.skip((long) blockIndex * transferBufferSize);
                        int lastIndex = transferBufferSize;
                        if (totalBlock == (blockIndex + 1)) {
                            lastIndex = (int) ( uploadTables.getSize() - (long) blockIndex * transferBufferSize);
                            buffer = new byte[lastIndex];
                        }


                        fs.read(buffer, 0, lastIndex);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // The block could not be read: stop (status 0 ends the loop), sending no zeros.
                        uploadTables.setUploadStatus(0);
                        uploadListener.onProgress(uploadTables);
                        continue;
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadTables.setUploadStatus(0);
                        uploadListener.onProgress(uploadTables);
                        continue;
                    } finally {
                        try {
                            if (fs != null)
                                fs.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), buffer);
                    Retrofit retrofit = new RetrofitUtil().uploadFileBuild(uploadTables.getToken());
                    RequestInterface requestInterface = retrofit.create(RequestInterface.class);
                    Call<UploadGetParamBean> call = requestInterface.uploadFile(uploadTables.getToken(), uploadTables.getCurrentBlockIndex(), requestBody);
                    Response<UploadGetParamBean> response;
                    try {
                        response = call.execute();
                        UploadGetParamBean tokenBean = response.body();
                        if (tokenBean != null) {

                            if (tokenBean.getIncompleteBlocks() != 0 || tokenBean.getIncomplete() != null) {
                                uploadTables.setToken(tokenBean.getToken());
                                uploadTables.setUploadIndex(tokenBean.getIncomplete().getStart());
                                uploadTables.setBlockSize(tokenBean.getBlockSize());
                                uploadTables.setTotalBlockSize(tokenBean.getTotalBlocks());
                                uploadTables.setEndIndex(tokenBean.getIncomplete().getEnd());
                                uploadTables.setCurrentBlockIndex(tokenBean.getIncomplete().getBlockIndex());
                                uploadTables.update(uploadTables.getId());
                                if (uploadTables.getUploadStatus() != 0 && uploadTables.getUploadStatus() != 2 && uploadTables.getUploadStatus() == 1) {
                                    uploadListener.onProgress(uploadTables);
                                }
                            } else {
                                uploadTables.setCurrentBlockIndex(tokenBean.getTotalBlocks());
                                if (TextUtils.isEmpty(uploadTables.getFileUrl())) {
                                    getFileUrl();
                                    uploadListener.onProgress(uploadTables);
                                }
                                // Called on the singleton pool, so the shutdown reaches that whole
                                // pool, not just this task.
                                MyThreadPool.getInstance().shutdownNow();
                                continue;
                            }
                        } else {
                            uploadTables.setUploadStatus(0);
                            uploadListener.onProgress(uploadTables);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadTables.setUploadStatus(0);
                        uploadListener.onProgress(uploadTables);
                    }

                } else {
                    uploadTables.setUploadStatus(0);
                    uploadListener.onProgress(uploadTables);
                }


            }

        }
    }


    /**
     * Asks for the stored file's URL by token and video name. Only a non-empty URL changes the
     * record, so after an empty answer or a throw, run() with an index equal to the total will ask
     * again.
     */
    private void getFileUrl() {
        Retrofit retrofit = new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<UploadGetParamBean> call = requestInterface.getUploadUrl(uploadTables.getToken(), uploadTables.getVedioName());
        Response<UploadGetParamBean> response;
        try {
            response = call.execute();
            UploadGetParamBean urlBean = response.body();
            if (urlBean != null && !TextUtils.isEmpty(urlBean.getUrl())) {
                uploadTables.setFileUrl("" + urlBean.getUrl());
                // Status 3 is not 1, so any block loop stops on its next check. run() also skips
                // this step once a URL is set.
                uploadTables.setUploadStatus(3);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
