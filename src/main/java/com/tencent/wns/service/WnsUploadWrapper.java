/*
 * Starts file transfers for a caller-supplied path and fileId through QnuUploadManager, and turns
 * the callbacks for each transfer into a result reported through the WnsClient. upload builds a
 * LogUploadDataSource, records the returned task id against its fileId in mTaskMap and remembers
 * it as mTaskId. The IUploadRequestCallback methods then look up the fileId by task id, report it,
 * and drop the entry. setWnsClient must be called before upload, because upload reads the client's
 * app id.
 */
package com.tencent.wns.service;

import android.util.Log;

import com.tencent.upload.qnu.QnuUploadManager;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.Client;
import com.lordaren.karaoke.upload.IUploadRequestCallback;

import java.util.HashMap;

public class WnsUploadWrapper implements IUploadRequestCallback {
    private static final int sBizId = 6007;
    private static volatile WnsUploadWrapper sInstance;
    private WnsClient mWnsClient;
    private boolean mInit = false;
    private LogUploadDataSource mDataSource;
    private long mTaskId = -1;
    private static final int sFileType = 3;
    private static final String sPreUploadCmd = "kg.qnu.webapp.preupload";
    private static final String sPostUploadCmd = "kg.qnu.webapp.postupload";

    private static final String sPreUploadCmd_wesing = "wesing.qnu.webapp.preupload";
    private static final String sPostUploadCmd_wesing = "wesing.qnu.webapp.postupload";
    public static final String TAG = "WnsUploadWrapper";
    /**
     * Holds one fileId per positive task id returned from upload. An entry is removed when its
     * task succeeds, fails or is canceled. While an entry is present, upload rejects the same
     * fileId.
     */
    private HashMap<Long, String> mTaskMap = new HashMap<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * the instance has been published.
     */
    public static WnsUploadWrapper getInstance() {
        if(sInstance == null){
            synchronized (WnsUploadWrapper.class){
                if(sInstance == null){
                    sInstance = new WnsUploadWrapper();
                }
            }
        }

        return sInstance;
    }

    public WnsUploadWrapper(){
    }

    /**
     * The manager setup runs only once, and only after a Client is found. The data source is
     * rebuilt on every call, so it always carries the uid and command pair of the latest upload.
     */
    private void initUploadModule(long uid){
        if(!mInit){
            Client client = WnsGlobal.getClientByDataSource();
            if(client != null){
                QnuUploadManager.b().c(client.getAppId(), client.getQUA(), null);
                mInit = true;
            }
        }

        //长歌和wesing走不同的协议
        int appId = mWnsClient.getClient().getAppId();
        // These two app ids select the wesing command pair; any other app id selects the kg pair.
        if(appId == 1000366 || appId == 1000718){   //wesing
            setDataSource(mWnsClient, sPreUploadCmd_wesing, sPostUploadCmd_wesing, uid);
        }else{  //Karaoke
            setDataSource(mWnsClient, sPreUploadCmd, sPostUploadCmd, uid);
        }
    }

    private void setDataSource(WnsClient client, String preCmd,
                               String postCmd, long uid){
        mDataSource = new LogUploadDataSource(client,
                preCmd,
                postCmd,
                uid);
    }

    /**
     * Two calls act in turn. If upload set task 42, the first call passes 42 to a() and resets
     * mTaskId to -1. A second call then drops the data source and the client.
     */
    public void clear() {
        if(mTaskId > 0){
            QnuUploadManager.b().a(mTaskId);
            mTaskId = -1;
        }else{
            mDataSource = null;
            mWnsClient = null;
        }
    }

    /** A task that has ended is no longer the one clear() cancels. */
    private void onTaskEnded(long taskId) {
        if (mTaskId == taskId) {
            mTaskId = -1;
        }
    }

    @Override
    public void onCanceled(long taskId, int errorCode, int bizCode) {
        onTaskEnded(taskId);
        Log.i(TAG, "onCanceled taskId:" + taskId);
        // Cancellation only forgets the task; nothing is reported for it.
        String fileId = mTaskMap.get(taskId);
        if (fileId == null) {
            return;
        }

        mTaskMap.remove(taskId);
    }

    @Override
    public void onConnected(long taskId, String serverIP) {
        Log.i(TAG, "onConnected taskId:" + taskId + ", ip:" + serverIP);
    }

    @Override
    public void onControlRsp(long taskId, long data) {
        Log.d(TAG, "onControlRsp taskId:" + taskId);
    }

    @Override
    public void onFailed(long taskId, int errCode, int otherErrCode, String otherMsg, int errType, int extra, String detailMsg, String traceId) {
        onTaskEnded(taskId);
        Log.i(WnsUploadWrapper.class.getSimpleName(), "onFailed taskId:" + taskId + ", errCode:" + errCode + ", subErrCode:"
                + otherErrCode + ", errMsg:" + otherMsg);
        // Without a client, the entry is dropped and no result is reported.
        if(mWnsClient == null) {
            mTaskMap.remove(taskId);
            return;
        }

        String fileId = mTaskMap.get(taskId);
        if (fileId == null) {
            return;
        }

        // A failure reports the manager's errCode. Success reports 0 and a rejected start reports
        // -1.
        mWnsClient.reportQnuUploadLogResult(errCode, fileId);
        mTaskMap.remove(taskId);
    }

    @Override
    public void onProgress(long taskId, long sendSize, long totalSize) {
        Log.i(WnsUploadWrapper.class.getSimpleName(), "onProgress taskId:" + taskId + ", sendSize:" + sendSize + ", totalSize:" + totalSize);
    }

    @Override
    public void onStateChanged(long taskId, int state) {
        Log.i(TAG, "onStateChanged taskId:" + taskId + ", state:" + state);
    }

    @Override
    public void onSucceed(long taskId, long taskCost) {
        onTaskEnded(taskId);
        Log.i(TAG, "onSucceed taskId:" + taskId + ", size:" + taskCost);

        if(mWnsClient == null) {
            mTaskMap.remove(taskId);
            return;
        }

        String fileId = mTaskMap.get(taskId);
        if (fileId == null) {
            return;
        }

        mWnsClient.reportQnuUploadLogResult(0, fileId);
        mTaskMap.remove(taskId);
    }

    public void setWnsClient(WnsClient client){
        mWnsClient = client;
    }

    /**
     * 业务层在SDK初始化完成后，调用此方法，实现上传文件到 KG 存储
     * @param path
     * @param uid
     * @param fileId
     * @return 是否正常发送请求
     */
    public boolean upload(String path, long uid, String fileId){
        // Dereferences mWnsClient, so setWnsClient must already have been called.
        initUploadModule(uid);

        if(mDataSource != null && uid > 0 && fileId != null && !fileId.isEmpty()){

            if(mDataSource.getUid() != uid){
                Log.e(TAG, "uid not match " + mDataSource.getUid() + ", " + uid);

                return false;
            }

            // A fileId that is still in flight is refused. For example, if task 7 holds "a",
            // another upload of "a" returns false until task 7 ends.
            if(!mTaskMap.isEmpty()) {
                for (Long taskId : mTaskMap.keySet()) {
                    String taskData = mTaskMap.get(taskId);
                    if(taskData != null && taskData.equals(fileId))
                        return false;
                }
            }

            long taskId = QnuUploadManager.b().d(path,
                    sFileType, sBizId, fileId, "", mDataSource, this);

            Log.i(TAG, "upload taskId = " + taskId + ", fileId = " + fileId);
            // A non-positive id is not stored. It is reported at once as result -1, so no callback
            // lookup will ever match it.
            if(taskId <= 0) {
                mWnsClient.reportQnuUploadLogResult(-1, fileId);
            } else {
                mTaskMap.put(taskId, fileId);
                mTaskId = taskId;
            }

            // Returns true once a start was attempted, even when the id was non-positive and the
            // failure was already reported.
            return true;
        }

        return false;
    }


}
