/*
 * Fetches the app upgrade descriptor from the server, keeps its fields in a lazily created
 * singleton, and reports the outcome to registered Handlers. checkUpdate sends the request on a
 * background job, and responseListener parses the XML reply into the fields. It then updates the
 * alert version and prompt counters in MusicPreferences and starts preparing the APK download when
 * the server version is newer than the installed one. Every registered Handler then gets a
 * message. Download state lives in one shared UpdateDownload that setUpdateDownload,
 * cancelDownload, resumeDownload and checkUpdateDownloadStatus act on. Each method first checks a
 * SwordSwitches bit and, if SwordProxy reports the call supported, skips its own body.
 */
package com.tencent.qqmusiccar.business.upgrade;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.config.ChannelConfig;
import com.tencent.config.NewFilePathConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.XmlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.request.OldRequestProvider;
import com.tencent.qqmusiccar.network.response.model.body.UpdateBody;
import com.tencent.qqmusiccar.utils.FeatureUtils;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.network.Network;

import java.util.ArrayList;

public class UpdateManager {
    public static String TAG = "UpdateManager";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UpdateManager instance;
    /**
     * These fields keep their defaults until a successful response is parsed, and each later
     * response overwrites them.
     */
    private String url = "";
    private String desc = "";
    private String title = "";
    private int updateType = 0;
    private String md5 = "";
    private boolean keepNew = false;
    /**
     * Default prompt count; it changes only when the server remark carries upgradeShowTimes.
     */
    private int upgradeShowTimes = 3;
    /**
     * Effectively unlimited unless the server remark carries installShowTimes.
     */
    private int installShowTimes = Integer.MAX_VALUE;
    private String version = "";
    private UpdateDownload updateDownload;
    /**
     * Receivers of update results; addHandler keeps out duplicates, and notification walks the
     * list from the last registered to the first.
     */
    private ArrayList<Handler> handlers = new ArrayList<>();

    //升级弹窗是否正在展示的标记位
    private boolean showingDialog = false;

    /**
     * Passed to Network.request by requestCheckUpdate, and writes its results straight into this
     * manager's fields.
     */
    private OnResponseListener responseListener = new OnResponseListener() {
        private void parseResponse(byte[] response) throws Exception {
            byte[] switches4 = SwordSwitches.switches4;
            // When this switch bit is set and the proxy reports the call supported, the proxy
            // takes over and the parsing below is skipped; the other methods use the same pattern
            // with their own bit and id.
            if (switches4 != null && (switches4[768] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(response, this, 39746).isSupported) {
                return;
            }
            // The reply is XML with a "root" element. Any parse or number failure throws out to
            // onSuccess, leaving fields already assigned (url, desc, title) holding the new
            // values.
            UpdateBody xmlBody = XmlUtil.parse(UpdateBody.class, response, "root");
            url = xmlBody.getBody().getUrl();
            desc = xmlBody.getBody().getDesc();
            title = xmlBody.getBody().getTitle();
            // parseInt throws NumberFormatException for a missing or non-numeric utype, which
            // aborts the rest of the parse.
            updateType = Integer.parseInt(xmlBody.getBody().getUtype());
            version = xmlBody.getBody().getVersion();
            md5 = xmlBody.getBody().getMd5();
            // The remark is a list of key=value pairs joined by "&"; unknown keys and entries
            // without "=" are ignored. For example, "keepNew=true&upgradeShowTimes=5" sets keepNew
            // to true and upgradeShowTimes to 5, and leaves installShowTimes as it was.
            String str = xmlBody.getBody().getRemark();
            if (!TextUtils.isEmpty(str)) {
                String[] strs = str.split("&");
                String[] values;
                for (String v : strs) {
                    if (TextUtils.isEmpty(v)) {
                        continue;
                    }
                    // For "a=b=c", values[1] is "b", so only the text up to the second "=" is
                    // used.
                    values = v.split("=");
                    if (values.length >= 2) {
                        if ("keepNew".equals(values[0])) {
                            // Any value other than exactly "true" sets keepNew to false.
                            keepNew = "true".equals(values[1]);
                            MLog.d(TAG, "keepNew From server:" + keepNew);
                        } else if ("upgradeShowTimes".equals(values[0])) {
                            // A non-numeric count throws here, so the pairs after it in the remark
                            // are not applied.
                            upgradeShowTimes = Integer.parseInt(values[1]);
                            MLog.d(TAG, "upgradeShowTimes From server:" + upgradeShowTimes);
                        } else if ("installShowTimes".equals(values[0])) {
                            installShowTimes = Integer.parseInt(values[1]);
                            MLog.d(TAG, "installShowTimes From server:" + installShowTimes);
                        }
                    }
                }

            }
        }

        @Override
        public void onError(int errorCode) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[768] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(Integer.valueOf(errorCode), this, 39747).isSupported) {
                return;
            }
            MLog.e(TAG, "onError:   errorCode : " + errorCode);
            // Only errorCode -1 reaches the Handlers, as message -1001; other codes are only
            // logged.
            if (errorCode == -1) {
                if (handlers.size() > 0) {
                    for (int i = handlers.size() - 1; i >= 0; --i) {
                        Handler mHandler = handlers.get(i);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(-1001);
                        }
                    }
                } else {
                    MLog.e(TAG, "onError, updateHandler.size() is 0.");
                }
            }
        }

        @Override
        public void onSuccess(byte[] response) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[768] & 1) > 0
                    && SwordProxy.proxyOneArg(response, this, 39745).isSupported) {
                return;
            }
            // Builds the string with the platform default charset, for logging only.
            MLog.d(TAG, "onSuccess:" + new String(response));
            try {
                parseResponse(response);
                MLog.i(TAG, "updateType=" + updateType + ", updateVersion=" + version);
                // An upgrade is acted on only when the type is non-zero and the server version is
                // above the installed version code. A non-numeric version throws into the catch
                // below, so no Handler is notified.
                if (updateType != 0
                        && Integer.valueOf(version) > QQMusicConfig.getVersionCode()) {
                    //判断最新的升级弹窗有没有展示过
                    int alertVersion = MusicPreferences.getInstance().getCurrentAlertVersion();
                    // A version newer than the one last recorded means this upgrade has not been
                    // prompted yet. The version and both show counters are reset so the prompt
                    // limits start over for it.
                    if (alertVersion < Integer.valueOf(version)) {
                        //记录新版本号
                        MusicPreferences.getInstance().setCurrentAlertVersion(Integer.valueOf(UpdateManager.getInstance().getVersion()));
                        //清空展示次数
                        MusicPreferences.getInstance().setCurrentAlertVersionTimes(0);
                        //清空安装的展示次数
                        MusicPreferences.getInstance().setCurrentAlertVersionInstallTimes(0);
                    }
                    // 检查下载状态
                    checkUpdateDownloadStatus();
                } else if (updateType == 0) {
                    //清空版本的current version
                    MusicPreferences.getInstance().setCurrentAlertVersion(0);
                    // 清空目录
                    UpdateDownload.clearDirectory(NewFilePathConfig.INSTANCE.getApkPath().getPath());
                }

                // Each Handler receives the update type as the message what, including 0, so
                // listeners can tell that no upgrade was offered.
                if (handlers.size() > 0) {
                    for (int i = handlers.size() - 1; i >= 0; --i) {
                        Handler mHandler = handlers.get(i);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(updateType);
                        } else {
                            MLog.e(TAG, "update handler is null.");
                        }
                    }
                } else {
                    MLog.e(TAG, "onSuccess, updateHandler.size() is 0.");
                }
            } catch (Exception e) {
                MLog.e(TAG, "onSuccess error: " + e);
            }
        }
    };

    /**
     * Turns an integer version code into dotted form; the layout depends on whether the code has
     * at least seven digits.
     */
    public static String formatVersion(int version) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[772] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(version), null, 39777);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (version >= 1000000) {
            return (version / 1000000) + "." + (version % 1000000 / 10000) + "." + (version % 10000 / 100) + "." + (version % 100);
        }
        return (version / 100000) + "." + (version % 100000 / 10000) + "." + (version % 10000 / 1000) + "." + (version % 1000);
    }

    /**
     * Runs the file check on the calling thread, then posts exactly one of the two callbacks to
     * the main thread.
     */
    private static void runAfterDownloadCheck(String url, String md5, Runnable onDownloaded, Runnable onNotDownloaded) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[772] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{url, md5, onDownloaded, onNotDownloaded}, null, 39783).isSupported) {
            return;
        }
        if (UpdateDownload.isApkDownloaded(url, md5)) {
            JobDispatcher.doOnMain(onDownloaded);
        } else {
            JobDispatcher.doOnMain(onNotDownloaded);
        }
    }

    /**
     * The reply arrives asynchronously through responseListener, not as a return value.
     */
    private void requestCheckUpdate() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[772] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39784).isSupported) {
            return;
        }
        Network.request(OldRequestProvider.createCheckUpdateReq(), responseListener);
    }

    public static UpdateManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[770] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 39761);
            if (proxyResult.isSupported) {
                return (UpdateManager) proxyResult.result;
            }
        }
        // Double-checked creation: the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    public int getUpdateType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[771] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39776);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Zero means no upgrade is offered; onSuccess treats any other value as an upgrade type.
        return updateType;
    }

    public String getUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[770] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39763);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return url;
    }

    /**
     * 从服务端获取得到的版本号
     */
    public String getVersion() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[770] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39768);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return version;
    }

    /**
     * 获取当前版本弹窗的提示次数
     */
    public int getUpgradeShowTimes() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[770] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39766);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return upgradeShowTimes;
    }

    public boolean isHandlersEmpty() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[771] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39771);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Lets callers know whether any Handler would receive the next result.
        return handlers.isEmpty();
    }

    /**
     * 如果已下载完成，直接恢复安装流程
     */
    public void resumeDownload() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[772] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39780).isSupported) {
            return;
        }
        // 状态 40：下载完成
        if (null != updateDownload && updateDownload.getState() == 40) {
            updateDownload.installApk();
        }
    }

    /**
     * 检查有没有下载完成
     */
    public void checkDownload(Runnable onDownloaded, Runnable onNotDownloaded) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[772] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{onDownloaded, onNotDownloaded}, this, 39781).isSupported) {
            return;
        }
        // url and md5 are captured at call time, so a response that arrives later cannot change
        // the pair being checked in the background.
        String url = this.url;
        String md5 = this.md5;
        // Before any response has supplied both values, the method returns without calling either
        // callback.
        if (url == null || url.isEmpty() || md5 == null || md5.isEmpty()) {
            return;
        }
        JobDispatcher.doOnBackground(() -> runAfterDownloadCheck(url, md5, onDownloaded, onNotDownloaded));
    }

    public boolean isKeepNew() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[770] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39765);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return keepNew;
    }

    public boolean isShowingDialog() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[771] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39772);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return showingDialog;
    }

    /**
     * 检查升级
     */
    public void checkUpdate() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[770] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39762).isSupported) {
            return;
        }
        MLog.i(TAG, "orig channelId is :" + ChannelConfig.loadChannelId());
        // When updates are forbidden, no request is sent, so registered Handlers receive no
        // message.
        if (FeatureUtils.INSTANCE.isUpdateForbidden()) {
            return;
        }
        JobDispatcher.doOnBackground(this::requestCheckUpdate);
    }

    public void setShowingDialog(boolean showing) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[771] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(Boolean.valueOf(showing), this, 39773).isSupported) {
            return;
        }
        this.showingDialog = showing;
    }

    public void setUpdateDownload(UpdateDownload updateDownload) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[772] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(updateDownload, this, 39778).isSupported) {
            return;
        }
        // 状态 10：下载中
        if (null != this.updateDownload && this.updateDownload.getState() == 10) {
            this.updateDownload.cancelDownload();
        }
        this.updateDownload = updateDownload;
    }

    /**
     * 注册一个接收升级消息的Handler
     */
    public void addHandler(Handler mHandler) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[771] & 1) > 0
                && SwordProxy.proxyOneArg(mHandler, this, 39769).isSupported) {
            return;
        }
        MLog.i(TAG, "addHandler size = " + handlers.size() + ", mHandler = " + mHandler);
        // A Handler already in the list is not added again, so it gets one message per result.
        if (!handlers.contains(mHandler)) {
            MLog.i(TAG, "addHandler");
            handlers.add(mHandler);
        } else {
            MLog.i(TAG, "addHandler else");
        }
    }

    public void cancelDownload() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[772] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39779).isSupported) {
            return;
        }
        // Only a download in progress (state 10) is cancelled; otherwise nothing happens.
        if (null != updateDownload && updateDownload.getState() == 10) {
            updateDownload.cancelDownload();
        }
    }

    /**
     * 服务端版本高于当前版本时准备下载
     */
    public void checkUpdateDownloadStatus() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[772] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39782).isSupported) {
            return;
        }
        // Repeats the upgrade check on its own, so it is also safe to call outside onSuccess.
        if (updateType != 0) {
            int tempVersion = 0;
            try {
                // If the stored version is not numeric, tempVersion stays 0 and the comparison
                // below never starts a download.
                tempVersion = Integer.parseInt(UpdateManager.getInstance().version);
            } catch (Exception e) {
                MLog.e(TAG, "checkUpdateDownloadStatus exception.", e);
            }
            // 当前版本低于服务端的升级版本
            if (QQMusicConfig.versionCode < tempVersion) {
                // An existing UpdateDownload is reused and only prepared again with the current
                // url and md5.
                if (null == updateDownload) {
                    updateDownload = new UpdateDownload();
                }
                updateDownload.prepareDownload(url, this.md5);
            }
        }
    }

    /**
     * 删除一个监听升级的Handler
     */
    public void removeHandler(Handler mHandler) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[771] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(mHandler, this, 39770).isSupported) {
            return;
        }
        MLog.i(TAG, "delHandler size = " + handlers.size() + ", mHandler = " + mHandler);
        if (handlers.contains(mHandler)) {
            MLog.i(TAG, "delHandler");
            // Removes only the first matching entry; a Handler that is not registered is just
            // logged.
            handlers.remove(mHandler);
        } else {
            MLog.i(TAG, "delHandler else");
        }
    }

    public int getInstallShowTimes() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[770] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39767);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Read by callers that cap how often the install prompt is shown.
        return installShowTimes;
    }

    public String getDesc() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[771] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39774);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return desc;
    }

    public String getMd5() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[770] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39764);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Sent to UpdateDownload together with url to verify the downloaded APK.
        return md5;
    }

    public String getTitle() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[771] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39775);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return title;
    }

}
