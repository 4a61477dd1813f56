package com.tencent.upload.qnu;

import com.tencent.wns.client.WnsClient;

/**
 * Stand-in for the upload SDK's data source: the WNS client and the two commands (before and
 * after the upload) a file upload goes through, for the user of the given uid.
 */
public class QnuDataSource {

    private final WnsClient client;
    private final String preUploadCmd;
    private final String postUploadCmd;
    private final long uid;

    public QnuDataSource(WnsClient client, String preUploadCmd, String postUploadCmd, long uid) {
        this.client = client;
        this.preUploadCmd = preUploadCmd;
        this.postUploadCmd = postUploadCmd;
        this.uid = uid;
    }

    public WnsClient getClient() {
        return client;
    }

    public String getPreUploadCmd() {
        return preUploadCmd;
    }

    public String getPostUploadCmd() {
        return postUploadCmd;
    }

    public long getUid() {
        return uid;
    }
}
