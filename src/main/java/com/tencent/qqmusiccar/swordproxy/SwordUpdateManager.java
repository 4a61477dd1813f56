/*
 * Downloads the patches handed to onPatchesUpdated one at a time through the injected
 * IPatchDownloader, verifies each file and installs it as a command file through the CmdManager
 * singleton, and reports load and unload events to PatchReportHelper. The swordInfos list is the
 * shared state, and startDownloadNextSword walks it after every update and every download callback
 * to pick the next patch. Once the constructor registers this object, CmdManager calls the notify
 * methods, which report the result and tell the PatchChangedListener. Every method except the
 * constructor first tests one bit of SwordSwitches.switches1. When that bit is set and SwordProxy
 * marks the call as supported, the method returns the proxy result instead of running its own
 * body.
 */
package com.tencent.qqmusiccar.swordproxy;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.sword.cmd.CmdManager;
import com.tencent.qqmusiccar.common.hotfix.base.IPatchDownloader;
import com.tencent.qqmusiccar.common.hotfix.base.Patch;
import com.tencent.qqmusiccar.common.hotfix.base.PatchConfig;
import com.tencent.qqmusiccar.common.hotfix.base.PatchLog;
import com.tencent.qqmusiccar.patchbase.ISwordPatchUpdateInterface;
import com.tencent.qqmusiccar.patchbase.PatchChangedListener;
import com.tencent.qqmusiccar.reporter.PatchReportHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * SWORD补丁的更新管理类
 */
public class SwordUpdateManager implements PatchConfig, CmdManager.Callback, ISwordPatchUpdateInterface {
    /**
     * Holds a single listener, which updateSwordDesc tells after CmdManager adds, removes,
     * restores or upgrades commands; while it is null, nobody is notified.
     */
    private PatchChangedListener listener = null;
    /**
     * Holds one entry per patch from the latest list given to onPatchesUpdated. It is a
     * copy-on-write list, so the loops here can add and remove entries while other loops go over
     * their own snapshot without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<SwordInfo> swordInfos = new CopyOnWriteArrayList<>();
    /**
     * Performs the actual downloads; when it is null, downloadPatch returns false and no download
     * starts.
     */
    private IPatchDownloader downloader = null;

    /**
     * Tracking record for one patch: the Patch itself, its status code, and how many times its
     * download or verification failed; startDownloadNextSword stops retrying the entry once
     * tryCount reaches 3.
     */
    private class SwordInfo {
        public Patch patch;
        private int status = 0;//0表示刚从缓存文件读取进来，1表示下载成功未加载，2表示下载失败，3表示正在下载,4表示加载完毕
        public int tryCount = 0; //重试次数，目前只记录下载失败的
        public int priority = -1;//优先级，当前未使用

        /**
         * Logs the old and new status together with the patch version, then stores the new status;
         * the log line is skipped when patch is null.
         */
        public void setStatus(int status) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[181] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(status, this, 1451).isSupported) {
                return;
            }
            if (patch != null) {
                PatchLog.info("SwordUpdateManager_Tinker", patch.version + ":" + "oldStatus = " + this.status + ",newStatue = " + status);
            }
            this.status = status;
        }

        /**
         * Two records are equal when their patches are equal, which is what lets swordInfos.remove
         * find an entry; a record with no patch equals nothing, not even itself.
         */
        @Override
        public boolean equals(Object anObject) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[181] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(anObject, this, 1452);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            if (patch == null) return false;
            if (anObject instanceof SwordInfo) {
                return patch.equals(((SwordInfo) anObject).patch);
            }
            return false;
        }
    }

    /**
     * Reports any commands that CmdManager restored or upgraded before this object existed. It
     * then registers this object as the CmdManager callback, so later restore and upgrade events
     * arrive through notifyRestore and notifyUpgrade.
     */
    public SwordUpdateManager(IPatchDownloader downloader) {
        this.downloader = downloader;
        boolean hasRestore = CmdManager.getInstance().hasRestore();
        PatchLog.info("SwordUpdateManager_Tinker", "SwordUpdateManager hasRestore = " + hasRestore);
        if (hasRestore) {
            reportRestoredCmds();
        }
        boolean hasUpgrade = CmdManager.getInstance().hasUpgradle();
        PatchLog.info("SwordUpdateManager_Tinker", "SwordUpdateManager hasUpgrade = " + hasUpgrade);
        if (hasUpgrade) {
            reportUpgradedCmds();
        }
        CmdManager.getInstance().setCallback(this);
    }

    /**
     * Download callbacks shared by every downloadPatch call. Both handlers update each swordInfos
     * entry whose patch equals the given one and then call startDownloadNextSword, which keeps the
     * one-at-a-time download chain going.
     */
    private final IPatchDownloader.IDownloadListener downloadListener = new IPatchDownloader.IDownloadListener() {
        @Override
        public boolean onPatchReady(Patch patch) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[181] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(patch, this, 1449);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            PatchLog.error("SwordUpdateManager_Tinker", "onDownloadFailed patch = " + patch.toString());
            for (SwordInfo swordInfo : swordInfos) {
                if (swordInfo.patch.equals(patch)) {
                    swordInfo.setStatus(2);
                    swordInfo.tryCount++;
                    PatchLog.info("SwordUpdateManager_Tinker", "onDownloadSucceed patch = " + patch.version + " to STATUS_DOWNLOAD_FAIL tryCount = " + swordInfo.tryCount);
                }
            }
            startDownloadNextSword();
            return true;
        }

        @Override
        public boolean onPatchFailed(Patch patch) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[181] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(patch, this, 1450);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            PatchLog.info("SwordUpdateManager_Tinker", "onDownloadSucceed patch = " + patch.toString());
            boolean verify = patch.verify();
            boolean findSword = false;
            for (SwordInfo swordInfo : swordInfos) {
                if (swordInfo.patch.equals(patch)) {
                    if (verify) {
                        swordInfo.setStatus(1);
                    } else {
                        swordInfo.setStatus(2);
                        swordInfo.tryCount++;
                    }
                    findSword = true;
                    PatchLog.info("SwordUpdateManager_Tinker", "onDownloadSucceed patch = " + patch.version
                            + " to STATUS_DOWNLOAD_FINISH" + " ,verify = " + verify);
                }
            }
            // A verified file goes to CmdManager only when some entry still holds the patch and
            // its version is not yet a command. A verified file whose version is already present
            // is kept on disk. After a failed check, or when no entry matches, the file is
            // deleted.
            if (verify && findSword) {
                if (!hasCmdVersion(patch.version)) {
                    boolean result = CmdManager.getInstance()
                            .addCmdFile(patch.getFile().getAbsolutePath(), patch.version);
                    PatchLog.info("SwordUpdateManager_Tinker", "onDownloadSucceed addCmdFile = "
                            + patch.version + ",result = " + result);
                } else {
                    PatchLog.info("SwordUpdateManager_Tinker", "onDownloadSucceed addCmdFile = "
                            + patch.version + ",no,because it has installed");

                }
            } else {
                PatchLog.info("SwordUpdateManager_Tinker", "onDownloadSucceed verify = " + verify + ",findSword = " + findSword);
                deletePatchFile(patch);
            }
            startDownloadNextSword();
            return false;
        }
    };

    /**
     * Deletes the patch's file; a null patch is ignored, and anything thrown by getFile or delete
     * is logged instead of propagating.
     */
    private void deletePatchFile(Patch patch) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[183] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(patch, this, 1467).isSupported) {
            return;
        }
        if (patch != null) {
            try {
                patch.getFile().delete();
            } catch (Throwable throwable) {
                PatchLog.logThrowable("SwordUpdateManager_Tinker", throwable);
            }
        }
    }

    /**
     * Hands the patch to the downloader together with downloadListener and returns whether the
     * downloader accepted it; returns false when no downloader was supplied.
     */
    private boolean downloadPatch(Patch newPatch) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[183] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(newPatch, this, 1466);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (downloader != null) {
            PatchLog.info("SwordUpdateManager_Tinker", "start download newPatch = " + newPatch.version);
            return downloader.download(newPatch, downloadListener);
        } else {
            PatchLog.info("SwordUpdateManager_Tinker", "no IPatchDownloader impl newPatch = " + newPatch.version);
            return false;
        }
    }

    /**
     * Builds a description of the installed command versions, sorted and joined with underscores,
     * so installed versions "2.1" and "1.0" give "1.0_2.1". An empty string is returned when the
     * list is null or empty. The application context is set on CmdManager before the query.
     */
    private String getSwordDesc() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1459);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        CmdManager.getInstance().setContext(UtilContext.getContext());
        List<String> cmdList = CmdManager.getInstance().getAllInstalledCmdVersion();
        if (cmdList == null || cmdList.isEmpty()) {
            return "";
        }
        String[] cmds = cmdList.toArray(new String[cmdList.size()]);
        Arrays.sort(cmds);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cmds.length; i++) {
            builder.append(cmds[i]);
            // cmdList and cmds have the same length, so underscores go only between elements and
            // never after the last one.
            if (i < cmdList.size() - 1) {
                builder.append("_");
            }
        }
        return builder.toString();
    }

    /**
     * Looks up the version in the full list from getAllCmdVersion, not only the installed list; a
     * null list counts as not present.
     */
    private boolean hasCmdVersion(String version) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(version, this, 1464);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        List<String> cmdList = CmdManager.getInstance().getAllCmdVersion();
        if (cmdList != null) {
            return cmdList.contains(version);
        }
        return false;
    }

    /**
     * Walks the entries in list order. An entry whose version is already a command becomes status
     * 4. The first entry still at status 0, or at status 2 with fewer than 3 tries, is sent to
     * downloadPatch and the walk stops, so each call starts at most one download. Entries at
     * status 1, 3 or 4 are passed over. For example, tryCount 2 gets a third attempt, while
     * tryCount 3 is only logged.
     */
    private void startDownloadNextSword() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[183] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1465).isSupported) {
            return;
        }
        try {
            for (SwordInfo patch : swordInfos) {
                if (hasCmdVersion(patch.patch.version)) {
                    patch.setStatus(4);
                } else if (patch.status == 0
                        || (patch.status == 2 && patch.tryCount < 3)) {
                    boolean ok = downloadPatch(patch.patch);
                    PatchLog.info("SwordUpdateManager_Tinker", "startDownloadNextSword download  = " + ok);
                    // Status 3 is set only when the downloader accepted the patch; otherwise the
                    // entry keeps status 0 or 2 and is picked again on the next call.
                    if (ok) {
                        patch.setStatus(3);
                    }
                    break;
                } else if (patch.status == 2 && patch.tryCount >= 3) {
                    PatchLog.info("SwordUpdateManager_Tinker", "startDownloadNextSword swordInfo  = " + patch + ",download fail count > 3");
                }
            }
        } catch (Throwable throwable) {
            PatchLog.errorWithStack("SwordUpdateManager_Tinker",
                    "startDownloadNextSword error", throwable);
        }
    }

    /**
     * Logs the current description and notifies the listener; it runs after each add, remove,
     * restore and upgrade notification from CmdManager.
     */
    private void updateSwordDesc() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1458).isSupported) {
            return;
        }
        PatchLog.info("SwordUpdateManager_Tinker", "updateSwordDesc swordDesc = " + getSwordDesc());
        if (listener != null) {
            listener.onPatchChanged();
        }
    }

    /**
     * Makes one load report per installed command version, each with the same fixed arguments; the
     * version string itself is not passed on.
     */
    private void reportRestoredCmds() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1460).isSupported) {
            return;
        }
        List<String> restoredCmds = CmdManager.getInstance().getAllInstalledCmdVersion();
        if (restoredCmds != null) {
            for (String cmd : restoredCmds) {
                PatchReportHelper.INSTANCE.reportPatchLoad(0, 1);
            }
        }
    }

    /**
     * Makes one unload report per upgraded command version, each with the same fixed arguments;
     * the version string is not passed on.
     */
    private void reportUpgradedCmds() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1461).isSupported) {
            return;
        }
        List<String> upgradedCmds = CmdManager.getInstance().getAllUpgradeCmdVersion();
        if (upgradedCmds != null) {
            for (String cmd : upgradedCmds) {
                PatchReportHelper.INSTANCE.reportPatchUnload(0, 1);
            }
        }
    }

    @Override
    public void setPatchChangedListener(@NotNull PatchChangedListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 1463).isSupported) {
            return;
        }
        this.listener = listener;
    }

    @Override
    public void onPatchesUpdated(ArrayList<Patch> newSwords) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(newSwords, this, 1462).isSupported) {
            return;
        }
        PatchLog.info("SwordUpdateManager_Tinker", "handleNewSwords = " + newSwords);
        if (newSwords != null && !newSwords.isEmpty()) {
            // Stale entries are collected before the new ones are added, so a freshly added patch
            // can never land in removeList.
            ArrayList<SwordInfo> removeList = new ArrayList<>();
            //删除多余的本地补丁
            for (SwordInfo swordInfo : swordInfos) {
                if (!newSwords.contains(swordInfo.patch)) {
                    removeList.add(swordInfo);
                }
            }
            //添加新增的补丁
            for (Patch patch : newSwords) {
                // Patch.equals decides membership here and in the stale check above, so a patch
                // equal to an existing one keeps that entry with its status and tryCount.
                boolean find = false;
                for (SwordInfo swordInfo : swordInfos) {
                    if (patch.equals(swordInfo.patch)) {
                        find = true;
                    }
                }
                if (!find) {
                    SwordInfo swordInfo = new SwordInfo();
                    swordInfo.patch = patch;
                    swordInfos.add(swordInfo);
                    PatchLog.info("SwordUpdateManager_Tinker", "handleNewSwords add = " + patch);
                }
            }
            //删除磁盘上的补丁，新的补丁没有这个补丁了
            for (SwordInfo swordInfo : removeList) {
                // remove relies on SwordInfo.equals, which compares patches; the command file is
                // then removed by version.
                swordInfos.remove(swordInfo);
                CmdManager.getInstance().removeCmdFile(swordInfo.patch.version);
                PatchLog.info("SwordUpdateManager_Tinker", "handleNewSwords remove = " + swordInfo.patch);
            }
            //更新补丁完成状态
            for (SwordInfo swordInfo : swordInfos) {

                if (hasCmdVersion(swordInfo.patch.version)) {
                    swordInfo.setStatus(4);
                } else if (swordInfo.patch.isLocalPath()) {
                    // Local-file patches skip the downloader. The file at getUrl is copied into
                    // its own directory, the copy is attached as the patch's download, and
                    // onPatchFailed then verifies it and adds it as a command, as if a download
                    // had finished.
                    Patch.Download download = new Patch.Download();
                    try {
                        File originalSwordFile = new File(swordInfo.patch.getUrl());
                        // Paths that are missing, are not regular files or have zero length are
                        // skipped here.
                        if (originalSwordFile.isFile() && originalSwordFile.length() > 0) {
                            // The copy always takes the fixed name tmpSword in the original file's
                            // directory.
                            File tmpSwordFile = new File(originalSwordFile.getParent(), "tmpSword");
                            //复制原有文件到tmp文件
                            BufferedInputStream inBuff = null;
                            BufferedOutputStream outBuff = null;
                            try {
                                // 新建文件输入流并对它进行缓冲
                                inBuff = new BufferedInputStream(new FileInputStream(originalSwordFile), 8192);

                                // 新建文件输出流并对它进行缓冲
                                outBuff = new BufferedOutputStream(new FileOutputStream(tmpSwordFile), 8192);

                                // 缓冲数组
                                byte[] b = new byte[8192];
                                int len;
                                while ((len = inBuff.read(b)) != -1) {
                                    outBuff.write(b, 0, len);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (inBuff != null) {
                                    try {
                                        inBuff.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (outBuff != null) {
                                    try {
                                        outBuff.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            download.setPath(tmpSwordFile.getAbsolutePath());
                            download.setUrl(tmpSwordFile.getParent());
                            swordInfo.patch.setDownload(download);
                            // onPatchFailed ends by calling startDownloadNextSword, so a download
                            // may start before this loop finishes; when verification fails, it
                            // also deletes the patch file.
                            downloadListener.onPatchFailed(swordInfo.patch);
                        }
                    } catch (Throwable e) {
                        PatchLog.logThrowable("SwordUpdateManager_Tinker", e);
                    }
                }
            }
            //删除多余的cmd文件
            List<String> currCmds = CmdManager.getInstance().getAllCmdVersion();
            // Removes every command file whose version matches no tracked entry, comparing
            // versions with String.equals.
            if (currCmds != null) {
                for (String cmd : currCmds) {
                    boolean find = false;
                    for (SwordInfo swordInfo : swordInfos) {
                        if (swordInfo.patch.version.equals(cmd)) {
                            find = true;
                        }
                    }
                    PatchLog.info("SwordUpdateManager_Tinker", "handleNewSwords foreach  = " + cmd + ",findSword = " + find);
                    if (!find) {
                        CmdManager.getInstance().removeCmdFile(cmd);
                        PatchLog.info("SwordUpdateManager_Tinker", "handleNewSwords remove 2= " + cmd);
                    }
                }
            }
            PatchLog.info("SwordUpdateManager_Tinker", "handleNewSwords currSwords = " + swordInfos.size());
            // Starts the first pending download once the reconciliation is done.
            startDownloadNextSword();
        } else {
            //如果补丁列表为空，则删除所有cmd文件及内部的sword信息
            List<String> cmds = CmdManager.getInstance().getAllInstalledCmdVersion();
            // This branch removes only the versions from getAllInstalledCmdVersion, while the
            // branch above prunes against getAllCmdVersion.
            if (cmds != null) {
                for (String cmd : cmds) {
                    CmdManager.getInstance().removeCmdFile(cmd);
                }
            }
            swordInfos.clear();
        }
    }

    @Override
    public void notifyAddCmd(String version, int errCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[181] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{version, errCode}, this, 1453).isSupported) {
            return;
        }
        if (errCode == 0) {
            PatchReportHelper.INSTANCE.reportPatchLoadResult(true, 1);
        } else {
            PatchReportHelper.INSTANCE.reportPatchLoad(errCode, 1);
        }
        updateSwordDesc();
        PatchLog.info("SwordUpdateManager_Tinker", "notifyAddCmd version = " + version + ",errCode = " + errCode);
    }

    @Override
    public void notifyException(int i, Object o, String s, Throwable throwable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{i, o, s, throwable}, this, 1457).isSupported) {
            return;
        }
        PatchLog.error("SwordUpdateManager_Tinker", "notifyException i = " + i + ",o = " + o + ",s = " + s + ",throwable = " + throwable);
    }

    @Override
    public void notifyRemoveCmd(String version, int errCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[181] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{version, errCode}, this, 1454).isSupported) {
            return;
        }
        PatchReportHelper.INSTANCE.reportPatchUnload(errCode, 1);
        updateSwordDesc();
        PatchLog.info("SwordUpdateManager_Tinker", "notifyRemoveCmd version = " + version + ",errCode = " + errCode);
    }

    @Override
    public void notifyRestore(List<String> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[181] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 1456).isSupported) {
            return;
        }
        reportRestoredCmds();
        updateSwordDesc();
        PatchLog.info("SwordUpdateManager_Tinker", "notifyRestore list = " + list);
    }

    @Override
    public void notifyUpgrade() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[181] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1455).isSupported) {
            return;
        }
        reportUpgradedCmds();
        updateSwordDesc();
        PatchLog.info("SwordUpdateManager_Tinker", "notifyUpgrade ");
    }
}
