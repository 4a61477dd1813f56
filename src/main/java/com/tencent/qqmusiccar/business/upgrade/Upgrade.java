/*
 * Reacts to update-check results posted to a main-thread Handler and decides whether to show a
 * toast, show an upgrade dialog, or start downloading or installing the package. register adds the
 * handler to UpdateManager and unregister removes it, so results arrive only between those two
 * calls. handleUpgradeResult reads the URL, MD5, title, description and showing-dialog flag from
 * the UpdateManager singleton, then calls either showUpdateDialog or upgradeFromUrl. The dialog's
 * button also leads to upgradeFromUrl, which runs the download as a PriorityThreadPool job. Each
 * method except the constructor first lets SwordProxy take over the call when its switch bit is
 * set and the proxy reports the call as supported.
 */
package com.tencent.qqmusiccar.business.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccar.v2.view.UpgradeDialog;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;

import kotlin.Unit;

public class Upgrade {

    /**
     * Last dialog built by showUpdateDialog; it stays null until then, and dismissDialog does
     * nothing while it is null.
     */
    private UpgradeDialog upgradeDialog;
    private Context context;
    /**
     * Copy of the last what value given to handleUpgradeResult, set before the switch so that
     * error codes are recorded too.
     */
    protected int resultCode;
    /**
     * 收取消息
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so results posted from any thread reach handleUpgradeResult on
        // the UI thread, with msg.what as the result code; exceptions are logged and not rethrown.
        @Override
        public void handleMessage(Message msg) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[773] & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 39785).isSupported) {
                return;
            }
            try {
                MLog.i("BaseActivitySubModel_Upgrade", "handleUpgrade");
                handleUpgradeResult(msg.what);
            } catch (Exception e) {
                MLog.e("BaseActivitySubModel_Upgrade", e.getMessage());
            }
        }
    };

    /**
     * The context is kept for building the dialog and for reading its button string resource.
     */
    public Upgrade(Context context) {
        this.context = context;
    }

    /**
     * Determine whether an upgrade alert dialog is required
     * @return if an upgrade alert dialog is required it returns true otherwise false
     */
    private boolean shouldShowDialog() {
        // Checks run in order and the first match wins: the showing-dialog flag or the keep-new
        // preference returns true, and otherwise the number of times this version was already
        // shown must be below the limit from UpdateManager. Example: shown once with a limit of 3
        // gives 1 < 3, so true; showUpdateDialog then stores 2, and after the third showing 3 < 3
        // is false.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[768] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39751);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (UpdateManager.getInstance().isShowingDialog()) {
            MLog.d("BaseActivitySubModel_Upgrade", "show update dialog because manual");
            return true;
        }
        if (TvPreferences.getInstance().isMainKeepNew()) {
            MLog.d("BaseActivitySubModel_Upgrade", "show update dialog because keepNew");
            return true;
        }
        // 获取当前提示版本的次数
        int currentTimes = MusicPreferences.getInstance().getCurrentAlertVersionTimes();
        // 获取需要提示的次数
        int showTimes = UpdateManager.getInstance().getUpgradeShowTimes();
        MLog.d("BaseActivitySubModel_Upgrade",
                "show update dialog ？ " + currentTimes + " < " + showTimes);
        // 如果提示版本次数小于预设定次数，则提示升级
        return currentTimes < showTimes;
    }

    /**
     * Dialog button handler: it always starts a fresh download (isAlreadyDownload false) with
     * progress shown, whatever the showing-dialog flag says.
     */
    private void onDialogButtonClick(boolean isForceUpdate, View view) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[769] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{isForceUpdate, view}, this, 39758).isSupported) {
            return;
        }
        upgradeFromUrl(isForceUpdate, false, true);
    }

    /**
     * Dismiss callback of the dialog: for a forced update, closing the dialog exits the
     * application; otherwise it does nothing. It returns Unit.INSTANCE so it can serve as the
     * dialog's dismiss lambda.
     */
    private static Unit exitAppOnDismiss(boolean isForceUpdate) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[769] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isForceUpdate, null, 39757);
            if (result.isSupported) {
                return (Unit) result.result;
            }
        }
        if (isForceUpdate) {
            MusicApplication.ExitApplication();
        }
        return Unit.INSTANCE;
    }

    /**
     * Body of the pool job submitted by upgradeFromUrl, so it runs on a worker thread; it passes
     * the flags in order to startUpdate and returns null as the job result, and jobContext is not
     * read.
     */
    private static Object doDownload(com.tencent.qqmusiccar.business.upgrade.UpdateDownload updateDownload, String fullUrl, boolean force, boolean hasShowDialog, boolean showProgress, ThreadPool.JobContext jobContext) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[769] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{updateDownload, fullUrl, force, hasShowDialog, showProgress, jobContext}, null, 39756);
            if (result.isSupported) {
                return result.result;
            }
        }
        updateDownload.startUpdate(fullUrl, force, hasShowDialog, showProgress);
        return null;
    }

    /**
     * It displays the upgrade dialog for qq music cars
     *
     * @param isForceUpdate whether or not to force the upgrade
     */
    private void showUpdateDialog(boolean isForceUpdate) {
        // Builds a new dialog on each call, with the second button argument left null. A forced
        // update hides the close control and ignores outside touches, which leaves the update
        // button or a dismissal that exits the app. After the dialog is shown, the per-version
        // alert count goes up by one; shouldShowDialog compares this count against the limit.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[769] & 1) > 0
                && SwordProxy.proxyOneArg(isForceUpdate, this, 39753).isSupported) {
            return;
        }
        MLog.i("BaseActivitySubModel_Upgrade", "showUpdateDialog");
        upgradeDialog =
                new UpgradeDialog(context, UpdateManager.getInstance().getTitle(),
                        UpdateManager.getInstance().getDesc(),
                        context.getResources().getString(R.string.setting_update_text),
                        view -> onDialogButtonClick(isForceUpdate, view), null,
                        () -> exitAppOnDismiss(isForceUpdate));
        if (isForceUpdate) {
            upgradeDialog.setCancelOnTouchOutside(false);
            upgradeDialog.setCloseVisible(false);
        }
        upgradeDialog.showInActivity();
        int currentTimes = MusicPreferences.getInstance().getCurrentAlertVersionTimes();
        MusicPreferences.getInstance().setCurrentAlertVersionTimes(currentTimes + 1);
    }

    /**
     * Dismiss dialog
     */
    public void dismissDialog() {
        // Only the most recently built dialog is dismissed; before any dialog exists nothing
        // happens.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[769] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39754).isSupported) {
            return;
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }

    /**
     * Upgrade result processing
     *
     * @param what What the result of the upgrade is
     */
    public void handleUpgradeResult(int what) {
        // Codes map as follows: 0 only shows ALREADY_NEW_VERSION when the showing-dialog flag is
        // set; 1, 2 and 3 go on to install, download or dialog; -1001 shows a network warning only
        // when the flag is set; any other code always shows a data-error warning.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[768] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(what, this, 39750).isSupported) {
            return;
        }
        resultCode = what;
        // Only code 2 sets this, so forced handling applies to that code alone.
        boolean isForceUpdate = false;
        switch (what) {
            case 0:
            case 1:
            case 2:
            case 3:
                if (what == 0) {
                    // 手动检测升級
                    if (UpdateManager.getInstance().isShowingDialog()) {
                        ToastBuilder.showInfo("ALREADY_NEW_VERSION");
                    }
                    break;
                }

                // result 3 is only handled for a manual check
                if (!UpdateManager.getInstance().isShowingDialog() && what == 3) {
                    break;
                }
                if (what == 2) {
                    isForceUpdate = true;
                }
                // isApkDownloaded is asked with the current URL and MD5; when it returns true, the
                // install path is taken at once, with no dialog and no change to the show count.
                boolean isAlreadyDownload =
                        UpdateDownload.isApkDownloaded(UpdateManager.getInstance().getUrl(),
                                UpdateManager.getInstance().getMd5());
                if (isAlreadyDownload) {
                    MLog.d("BaseActivitySubModel_Upgrade",
                            "AlreadyDownload so showInstallDialog");
                    //应该唤起安装界面
                    upgradeFromUrl(isForceUpdate, true,
                            UpdateManager.getInstance().isShowingDialog());
                    return;
                } else {
                    // With keep-new set, the download starts right away and no dialog is shown.
                    if (TvPreferences.getInstance().isMainKeepNew()) {
                        upgradeFromUrl(isForceUpdate, false,
                                UpdateManager.getInstance().isShowingDialog());
                        return;
                    }
                    // Code 1 shows the dialog only if shouldShowDialog allows it, while codes 2
                    // and 3 always show it. Example: code 1 with the flag clear and the version
                    // already shown 3 times out of 3 shows nothing.
                    if (what != 1 || shouldShowDialog()) {
                        showUpdateDialog(isForceUpdate);
                    }
                }
                break;


            case -1001:
                //network error
                if (UpdateManager.getInstance().isShowingDialog()) {
                    ToastBuilder.showWarning("UPDATE_CHECK_NET_ERR");
                }
                break;


            default:
                ToastBuilder.showWarning("UPDATE_RES_DATA_ERR");
                break;
        }
        // Reached on every path except the two returns above that start an install or a download;
        // those leave the flag as it was.
        UpdateManager.getInstance().setShowingDialog(false);
    }

    /**
     * registerUpGrade
     */
    public void register() {
        // Pair this with unregister: results keep reaching this handler until it is removed from
        // UpdateManager.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[768] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39748).isSupported) {
            return;
        }
        MLog.i("BaseActivitySubModel_Upgrade", "registerUpGrade");
        // Register the message handler
        UpdateManager.getInstance().addHandler(handler);
    }

    /**
     * unregisterUpGrade
     */
    public void unregister() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[768] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39749).isSupported) {
            return;
        }
        // Any exception from removeHandler is logged and swallowed.
        try {
            // 取消升级信息回调处理句柄
            UpdateManager.getInstance().removeHandler(handler);
        } catch (Exception e) {
            MLog.e("BaseActivitySubModel_Upgrade", e);
        }
    }

    /**
     * Download the upgrade package
     *
     * @param isForceUpdate should force to upgrade
     * @param isAlreadyDownload the file is already Downloaded.
     */
    public void upgradeFromUrl(boolean isForceUpdate, boolean isAlreadyDownload,
            boolean showProgress) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[769] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{isForceUpdate, isAlreadyDownload, showProgress}, this, 39755).isSupported) {
            return;
        }
        // A null or empty URL means nothing happens beyond the log line below.
        String fullUrl = UpdateManager.getInstance().getUrl();
        MLog.d("BaseActivitySubModel_Upgrade",
                "upgradeFromUrl:" + fullUrl + ", isForceUpdate=" + isForceUpdate);
        if (fullUrl != null && fullUrl.length() > 0) {
            // A new UpdateDownload is created and stored in UpdateManager on every call, replacing
            // whatever was stored there before.
            UpdateDownload updateDownload = new UpdateDownload();
            UpdateManager.getInstance().setUpdateDownload(updateDownload);
            MLog.d("BaseActivitySubModel_Upgrade",
                    "instance.downloadState:" + updateDownload.getState());
            // State 10 shows the DOWNLOADING warning instead of submitting anything; any other
            // state submits doDownload to the default priority pool without waiting for it.
            if (updateDownload.getState() == 10) {
                ToastBuilder.showWarning("DOWNLOADING");
            } else {
                PriorityThreadPool.getDefault().submit(jobContext -> doDownload(updateDownload, fullUrl, isForceUpdate, isAlreadyDownload, showProgress, jobContext));
            }
        }
    }

}
