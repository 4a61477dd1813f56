/*
 * Callbacks reporting an APK download's start, cancellation, error, or completion.
 */
package com.tencent.qqmusiccar.business.upgrade;

public interface DownloadApkInterface {
    void onCancel();

    void onStart();

    void onError(int errorCode, String errorMsg);

    void onFinish();
}
