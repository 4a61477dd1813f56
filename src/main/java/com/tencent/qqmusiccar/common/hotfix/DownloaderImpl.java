/*
 * Downloads a hotfix patch jar through a shared QZDownloader and reports the outcome to a listener
 * supplied by the caller. download() checks its input and the network, then prepares the target
 * file <version>.jar under the hotfix directory. It stores the patch, a Patch.Download holding the
 * saved path, and the listener in instance fields, then starts a request whose results go to
 * downloadListener. Those callbacks read the same fields, so calling download() again on the same
 * instance replaces what the earlier request's callbacks will see. The downloader is a lazily
 * built static instance shared by all DownloaderImpl objects.
 */
package com.tencent.qqmusiccar.common.hotfix;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.NetworkUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusic.qzdownloader.QZDownloader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.hotfix.base.IPatchDownloader;
import com.tencent.qqmusiccar.common.hotfix.base.Patch;
import com.tencent.qqmusiccar.common.hotfix.base.PatchConfig;
import com.tencent.qqmusiccar.common.hotfix.base.PatchLog;
import com.tencent.qqmusiccar.common.hotfix.base.PatchManagerInternal;
import com.tencent.qqmusiccar.reporter.PatchReportHelper;

import java.io.File;
import java.io.IOException;

public class DownloaderImpl implements PatchConfig, IPatchDownloader {


    private PatchManagerInternal patchManager = null;
    /**
     * patch, download and listener are written by download() and read by the downloadListener
     * callbacks; they stay null until the first accepted download() call.
     */
    private Patch patch = null;
    private Patch.Download download = null;
    private IDownloadListener listener = null;

    /**
     * Shared by all instances; volatile so the unlocked read in getDownloader sees a fully
     * published object.
     */
    private static volatile QZDownloader sDownloader;

    public DownloaderImpl(PatchManagerInternal patchManager) {
        this.patchManager = patchManager;
    }

    @Override
    public boolean download(Patch needDownloadPatch, IDownloadListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switches1 bit is set and the proxy reports isSupported, the proxy's boolean
        // replaces the whole method.
        if (switches1 != null && (switches1[158] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{needDownloadPatch, listener}, this, 1271);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Returns false without touching disk when there is nothing to download or no network;
        // true only means the request was handed to the downloader.
        if (needDownloadPatch == null) {
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            PatchLog.debug("QQMusicDownloader", "isNetworkAvailable = false");
            return false;
        }

        // 1.获得下载相关信息
        String savedDir = patchManager.getHotfixDir() + needDownloadPatch.getVersion() + File.separator;

        // The version is appended to getHotfixDir with no separator between them, so the hotfix
        // directory must already end with one: "/x/hotfix/" and version "12" give
        // "/x/hotfix/12/12.jar".
        String fileName = needDownloadPatch.getVersion() + ".jar";
        File mSavedFile = new File(savedDir + fileName);

        //兼容文件夹多层级的情况
        File saveFile = new File(savedDir);
        // mkdirs also creates any missing parent directories, so a hotfix path several levels deep
        // works on first use.
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }

        // A missing file is created empty, and a leftover file from an earlier attempt is deleted;
        // a failure in createNewFile is ignored and the download still goes ahead.
        if (!mSavedFile.exists()) {
            try {
                mSavedFile.createNewFile();
            } catch (IOException ignored) {
            }
        } else {
            PatchLog.debug("QQMusicDownloader", "patch file is exist,so delete it");
            mSavedFile.delete();
        }

        // These fields are assigned only after all early returns, so a rejected call leaves the
        // previous patch, download and listener in place.
        patch = needDownloadPatch;

        // 保存位置
        download = new Patch.Download();
        download.setPath(savedDir + fileName);
        download.setUrl(savedDir);
        this.listener = listener;

        PatchLog.debug("QQMusicDownloader", "mSavedFile.getAbsolutePath():" + mSavedFile.getAbsolutePath());
        QZDownloader downloader = getDownloader(UtilContext.getContext());
        RequestMsg msg = new RequestMsg(needDownloadPatch.getUrl());
        msg.cancelled = true;
        // The absolute path of the prepared file is the destination, and results are reported
        // through downloadListener.
        downloader.download(msg, 3, mSavedFile.getAbsolutePath(), downloadListener);
        return true;
    }

    /**
     * Double-checked locking: the unlocked read covers the common case, and the second check
     * inside the class lock stops two threads from both building a downloader.
     */
    private QZDownloader getDownloader(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[158] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, this, 1272);
            if (proxyResult.isSupported) {
                return (QZDownloader) proxyResult.result;
            }
        }
        if (sDownloader != null) {
            return sDownloader;
        }
        synchronized (DownloaderImpl.class) {
            if (sDownloader == null) {
                // Global receives the context before the QZDownloader is constructed, and only
                // when the first instance is built.
                Global.setAppContext(context);
                QZDownloader downloader = new QZDownloader(context)
                        .setConfig(null);
                sDownloader = downloader;
                return downloader;
            } else {
                return sDownloader;
            }
        }
    }

    /**
     * Receives downloader callbacks for whichever patch download() stored last; each callback
     * first offers itself to SwordProxy under its own switches1 bit.
     */
    private final DownloadServiceListener downloadListener = new DownloadServiceListener() {

        @Override
        public boolean onDownloading(Bundle bundle, long l, long l2) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[158] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{bundle, l, l2}, this, 1268);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            // Progress is only logged, with l as the current size and l2 as the total; the method
            // returns true unless the proxy answers.
            PatchLog.error("QQMusicDownloader", "onDownloading curSize = " + l + ",allSize = " + l2);
            return true;
        }

        @Override
        public void onFinish(int error, int httpCode, int extra, Bundle bundle) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[158] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{error, httpCode, extra, bundle}, this, 1269);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            PatchLog.error("QQMusicDownloader", "onSuccess");
            PatchReportHelper.INSTANCE.reportPatchDownload(true, error, httpCode, extra,
                    patch.getVersion(), patch.getMd5(), patch.getType());
            try {
                // The Download record is attached to the patch before the listener is called, so
                // the listener can read the saved path from it; any exception thrown here is
                // caught and logged and does not reach the downloader.
                if (download != null && patch != null) {
                    // 设置最终地址
                    patch.setDownload(download);

                    if (listener != null) {
                        listener.onPatchFailed(patch);
                    }
                }
            } catch (Throwable e) {
                MLog.e("QQMusicDownloader", "Exception : ", e);
            }
        }

        @Override
        public void onUnFinish(int error, int httpCode, int extra, Bundle bundle) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[158] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{error, httpCode, extra, bundle}, this, 1270);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            PatchLog.error("QQMusicDownloader", "onUnFinish error = " + error + ",httpCode = " + httpCode);
            // Reports the failure with its error and HTTP codes; unlike onFinish, no Download
            // record is attached to the patch and no exception guard surrounds the listener call.
            PatchReportHelper.INSTANCE.reportPatchDownload(false, error, httpCode, extra,
                    patch.getVersion(), patch.getMd5(), patch.getType());
            if (listener != null) {
                listener.onPatchReady(patch);
            }
        }


    };

}
