/*
 * Feeds a log file to an upload through QnuDataSource, and accepts every upload-finish response
 * without parsing it.
 */
package com.tencent.wns.service;

import android.util.Log;

import com.tencent.upload.qnu.QnuDataSource;
import com.tencent.wns.client.WnsClient;

class LogUploadDataSource extends QnuDataSource {
    public static final String TAG = "WnsUploadWrapper";

    public LogUploadDataSource(WnsClient client, String uploadPath, String filePath, long length) {
        super(client, uploadPath, filePath, length);
    }

    public boolean processUploadPackageFinishRsp(byte[] data) {
        Log.i(TAG, "processUploadPackageFinishRsp");
        return true;
    }

    /**
     * The uid is sent as decimal text, so uid 12345 becomes the bytes of "12345".
     */
    public byte[] getControlInfoData() {
        long uin = this.getUid();
        return String.valueOf(uin).getBytes();
    }
}
