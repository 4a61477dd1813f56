/*
 * Contract for downloading a patch; each request passes the listener that is told the patch is
 * ready or has failed.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

public interface IPatchDownloader {

    boolean download(Patch patch, IDownloadListener IDownloadListener);
    public interface IDownloadListener {
        boolean onPatchReady(Patch patch);
        boolean onPatchFailed(Patch patch);
    }
}
