package com.tencent.upload.qnu;

import com.lordaren.karaoke.upload.IUploadRequestCallback;

/**
 * Stand-in for the upload SDK's manager (its methods keep the SDK's short names, which the
 * callers use). The upload module is not part of this build: no upload task is ever started,
 * so {@link #d} answers -1 ("not started") and the caller reports the failure.
 */
public final class QnuUploadManager {

    private static final QnuUploadManager INSTANCE = new QnuUploadManager();

    private QnuUploadManager() {
    }

    /** The manager. */
    public static QnuUploadManager b() {
        return INSTANCE;
    }

    /** Sets up the manager for an app (app id, QUA). Nothing to set up without the module. */
    public void c(int appId, String qua, Object extra) {
    }

    /** Cancels the upload task; there are no tasks without the module. */
    public void a(long taskId) {
    }

    /**
     * Starts uploading the file at path; the task id, or -1 when no task was started (always, in
     * this build).
     */
    public long d(String path, int fileType, int bizId, String fileId, String extra,
                  QnuDataSource dataSource, IUploadRequestCallback callback) {
        return -1;
    }
}
