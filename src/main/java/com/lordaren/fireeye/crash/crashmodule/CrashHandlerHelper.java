/*
 * Records crash reports as rows of the local t_cr table, folds repeated crashes that share a stack
 * hash into one merged record, and packs stored records into upload packages. handleCrashBean is
 * the recording entry: it filters by stack text, stamps a key value, loads the stored summaries
 * with loadCrash, queues uploaded rows older than a day, and either merges through tryMergeCrashes
 * and mergeCrashList or saves the crash as its own row. Uploads go through uploadCrash or
 * doUploadCrash, which build the package with encodeExceptionUploadPackage; the upload listener
 * then calls uploadFinished, which raises upload counts and saves each bean again.
 * loadCrashDetailList prunes the table before upload and returns the details still worth sending.
 * Each method except the constructor first checks one bit of SwordSwitches.switches7; when the bit
 * is set and the proxy reports support, the proxy's result is returned instead of running the
 * body.
 */
package com.lordaren.fireeye.crash.crashmodule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.crash.comm.FireEyeStrategy;
import com.lordaren.fireeye.crash.comm.ModuleManager;
import com.lordaren.fireeye.crash.comm.db.DbManager;
import com.lordaren.fireeye.crash.comm.db.LocalRecordBean;
import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.info.PlugInBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.comm.upload.ProtocolHelper;
import com.lordaren.fireeye.crash.comm.upload.UploadListener;
import com.lordaren.fireeye.crash.comm.upload.UploadManager;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.crash.comm.utils.Utils;
import com.lordaren.fireeye.crash.export.eup.CrashReport;
import com.lordaren.fireeye.crash.protocol.fireeye.AppInfo;
import com.lordaren.fireeye.crash.protocol.fireeye.Attachment;
import com.lordaren.fireeye.crash.protocol.fireeye.ExceptionUpload;
import com.lordaren.fireeye.crash.protocol.fireeye.ExceptionUploadPackage;
import com.lordaren.fireeye.crash.protocol.fireeye.RequestPkg;
import com.lordaren.fireeye.crash.protocol.fireeye.ResponsePkg;
import com.lordaren.fireeye.lib.base.brigde.CrashDesc;
import com.lordaren.fireeye.lib.base.brigde.CrashPublisher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashHandlerHelper {
    /**
     * Static, so it is shared by every instance: each construction overwrites it, and
     * doUploadCrash passes it as the module when posting upload tasks, so the id given to the most
     * recently built helper is the one used.
     */
    public static int moduleId;

    /**
     * Collaborators set once in the constructor; dbManager is only used for the local record in
     * handleCrashBean, while the table reads and writes go through DbManager.getInstance().
     */
    protected final Context context;
    protected final UploadManager uploadManager;
    protected final DbManager dbManager;
    protected final StrategyManager strategyManager;
    /**
     * Optional callbacks read by handleUserCallback and onCrashHandleEnd; when both are set,
     * rqdListener is used and fireeyeListener is not called.
     */
    protected FireEyeStrategy.CrashHandleCallback fireeyeListener;
    protected RqdCrashListener rqdListener;

    /**
     * Same text as the userKeyValue key that handleCrashBean writes the init-time and pid stamp
     * under.
     */
    public final static String KEY_FIRE_EYE_INFO = "fire_eye_info";

    /**
     * Stores the collaborators without checks; a null uploadManager only makes doUploadCrash
     * return early, while a null strategyManager or context fails later where they are read.
     */
    public CrashHandlerHelper(int moduleId,
                              Context context,
                              UploadManager uploadManager,
                              DbManager dbManager,
                              StrategyManager strategyManager,
                              FireEyeStrategy.CrashHandleCallback fireeyeListener,
                              RqdCrashListener rqdListener
    ) {
        // A static field assigned from an instance constructor, so building a second helper with
        // another id changes the module id used by the first one as well.
        CrashHandlerHelper.moduleId = moduleId;

        this.context = context;
        this.uploadManager = uploadManager;
        this.dbManager = dbManager;
        this.strategyManager = strategyManager;
        this.fireeyeListener = fireeyeListener;
        this.rqdListener = rqdListener;
    }

    /**
     * Walks the stored summaries for rows with the same stack hash as cd, a different row id and
     * no upload yet, loads each one's detail with its own query, and appends the details that
     * isCanMergeCrash accepts to mergeList. Returns true when at least one appended detail is
     * already a merged record, which tryMergeCrashes treats as enough to merge regardless of
     * count. Example: two matching un-uploaded rows, one of them merged, leave two entries in
     * mergeList and return true.
     */
    private boolean collectCrashDetailBeanForMerge(final CrashDetailBean cd, final List<CrashBean> list, final List<CrashDetailBean> mergeList) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[575] & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{cd, list, mergeList}, this, 71801);
            if (proxy1.isSupported) {
                return ((Boolean) proxy1.result).booleanValue();
            }
        }
        boolean findSameButUploadCrashData = false;
        for (final CrashBean cb : list) {
            // The id check keeps cd from matching its own stored row when it has already been
            // saved; cd.stackHash is read directly, so cd must carry a hash.
            if (cb.id != cd._id && !cb.isUploaded && cd.stackHash.equals(cb.stackHash)) {
                final List<CrashDetailBean> cdbs = this.loadCrashDetail(Collections.singletonList(cb));
                if (cdbs != null && cdbs.size() > 0) {
                    for (final CrashDetailBean c : cdbs) {
                        if (this.isCanMergeCrash(c)) {
                            // Set when the matching detail is itself a merged record; upload state
                            // was already excluded by the summary check above.
                            if (c.isMerged) {
                                findSameButUploadCrashData = true;
                            }
                            mergeList.add(c);
                        }
                    }
                }
            }
        }
        return findSameButUploadCrashData;
    }

    /**
     * Builds the wire record for one crash: a type code, the exception fields, the plugin list,
     * named attachments, and a key-value map filled partly from crashBean and partly from the
     * shared device and session info in cif. Returns null only when an argument is null; an
     * unknown type is logged, leaves ret.type unset, and a record is still returned.
     */
    public static ExceptionUpload encodeExceptionUpload(final Context rqdContext, final CrashDetailBean crashBean, final ComInfoManager cif) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[591] >> 5 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{rqdContext, crashBean, cif}, null, 71934);
            if (proxy1.isSupported) {
                return (ExceptionUpload) proxy1.result;
            }
        }
        // All three arguments are required; encodeExceptionUploadPackage checks context and cif
        // itself, so a null bean inside its list is what reaches this check and becomes a null
        // entry.
        if (rqdContext == null || crashBean == null || cif == null) {
            ELog.warn("enExp args == null");
            return null;
        }
        final ExceptionUpload ret = new ExceptionUpload();
        // The hundreds digit is 2 for merged records and 1 otherwise, and the last digits follow
        // the stored type. Examples: type 1 merged gives 201, type 5 not merged gives 107, and
        // types 3 and 9 share 103 and 203.
        switch (crashBean.type) {
            case 0:
                ret.type = (crashBean.isMerged ? "200" : "100");
                break;
            case 1:
                ret.type = (crashBean.isMerged ? "201" : "101");
                break;
            case 2:
                ret.type = (crashBean.isMerged ? "202" : "102");
                break;
            case 3:
            case 9:
                ret.type = (crashBean.isMerged ? "203" : "103");
                break;
            case 4:
                ret.type = (crashBean.isMerged ? "204" : "104");
                break;
            case 5:
                ret.type = (crashBean.isMerged ? "207" : "107");
                break;
            case 6:
                ret.type = (crashBean.isMerged ? "206" : "106");
                break;
            case 7:
                ret.type = (crashBean.isMerged ? "208" : "108");
                break;
            default:
                ELog.error("crash type error! %d", crashBean.type);
                break;
        }
        // Exception fields are copied as they are; session and appInfo are set to null explicitly
        // for every record.
        ret.crashTime = crashBean.exceptionTime;
        ret.expName = crashBean.exceptionType;
        ret.expMessage = crashBean.exceptionMsg;
        ret.expAddr = crashBean.exceptionAddr;
        ret.callStack = crashBean.exceptionStack;
        ret.allStacks = crashBean.allThreadStacks;
        ret.expuid = crashBean.recordUId;
        ret.session = null;
        ret.userid = crashBean.userId;
        ret.deviceId = crashBean.deviceId;
        ret.crashThread = crashBean.threadName;
        ret.appInfo = null;

        ELog.debug("libInfo %s", ret.libInfos);
        // Each plugin becomes one AppInfo carrying its id, uuid and version; the map keys
        // themselves are not sent.
        final Map<String, PlugInBean> pluginMap = crashBean.pluginList;
        if (pluginMap != null && pluginMap.size() > 0) {
            ret.plugins = new ArrayList<>();
            for (final Map.Entry<String, PlugInBean> e : crashBean.pluginList.entrySet()) {
                final AppInfo ai = new AppInfo();
                ai.name = e.getValue().plugInId;
                ai.UUID = e.getValue().plugInUuid;
                ai.ver = e.getValue().plugInVersion;
                ret.plugins.add(ai);
            }
        }
        // Counts the record itself plus the occurrences folded into it, so a merged record with
        // mergedCount 3 reports 4, and an unmerged one reports 1.
        ret.crashCount = crashBean.mergedCount + 1;
        if (crashBean.isMerged) {
            // mergedTimes is the newline-separated list of crash times built by mergeCrashList; it
            // is sent as alltimes.txt only for merged records.
            if (crashBean.mergedTimes != null && crashBean.mergedTimes.length() > 0) {
                if (ret.attaches == null) {
                    ret.attaches = new ArrayList<>();
                }
                try {
                    ret.attaches.add(new Attachment((byte) 1, "alltimes.txt", crashBean.mergedTimes.getBytes("utf-8")));
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                    ret.attaches = null;
                }
            }
            ELog.debug("crashcount:%d sz:%d", ret.crashCount, (ret.attaches != null) ? ret.attaches.size() : 0);
        }
        if (crashBean.sysLog != null) {
            if (ret.attaches == null) {
                ret.attaches = new ArrayList<>();
            }
            try {
                ret.attaches.add(new Attachment((byte) 1, "log.txt", crashBean.sysLog.getBytes("utf-8")));
            } catch (UnsupportedEncodingException e3) {
                e3.printStackTrace();
                ret.attaches = null;
            }
        }
        if (crashBean.jniLog != null) {
            if (ret.attaches == null) {
                ret.attaches = new ArrayList<>();
            }
            try {
                ret.attaches.add(new Attachment((byte) 1, "jniLog.txt", crashBean.jniLog.getBytes("utf-8")));
            } catch (UnsupportedEncodingException e3) {
                e3.printStackTrace();
                ret.attaches = null;
            }
        }
        // Unlike the blocks above, a failed encoding here only skips this attachment and keeps the
        // list.
        if (!Utils.isEmpty(crashBean.crashInfos)) {
            if (ret.attaches == null) {
                ret.attaches = new ArrayList<>();
            }
            Attachment crashInfoAt = null;
            try {
                crashInfoAt = new Attachment((byte) 1, "crashInfos.txt", crashBean.crashInfos.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e4) {
                e4.printStackTrace();
            }
            if (crashInfoAt != null) {
                ELog.debug("attach crash infos");
                ret.attaches.add(crashInfoAt);
            }
        }
        if (crashBean.backupRecordPath != null) {
            if (ret.attaches == null) {
                ret.attaches = new ArrayList<>();
            }
            // encodeZipAttachment returns null when the path cannot be zipped or read, and then
            // nothing is added, so a missing backup file does not stop the record from being
            // built.
            final Attachment backRecordAt = encodeZipAttachment("backupRecord.zip", rqdContext, crashBean.backupRecordPath);
            if (backRecordAt != null) {
                ELog.debug("attach backup record");
                ret.attaches.add(backRecordAt);
            }
        }
        // Sent as fireeyelog.zip with attachment type 2, the type encodeZipAttachment gives zipped
        // files, while the text attachments in this method use type 1.
        if (crashBean.userLog != null && crashBean.userLog.length > 0) {
            final Attachment userLogAt = new Attachment((byte) 2, "fireeyelog.zip", crashBean.userLog);
            ELog.debug("attach user log");
            if (ret.attaches == null) {
                ret.attaches = new ArrayList<>();
            }
            ret.attaches.add(userLogAt);
        }
        // For types 3 and 9 the list is created up front because the blocks below add to it
        // without their own null check.
        if (crashBean.type == 3 || crashBean.type == 9) {
            if (ret.attaches == null) {
                ret.attaches = new ArrayList<>();
            }
            ELog.debug("crashBean.anrMessages:%s", crashBean.anrMessages);
            if (crashBean.anrMessages != null && crashBean.anrMessages.containsKey("FIREEYE_CR_01")) {
                try {
                    if (!TextUtils.isEmpty(crashBean.anrMessages.get("FIREEYE_CR_01"))) {
                        ret.attaches.add(new Attachment((byte) 1, "anrMessage.txt", crashBean.anrMessages.get("FIREEYE_CR_01").getBytes("utf-8")));
                        ELog.debug("attach anr message");
                    }
                } catch (UnsupportedEncodingException e5) {
                    e5.printStackTrace();
                    ret.attaches = null;
                }
                // The message key is removed from crashBean.anrMessages after use, so this method
                // changes its input: a second encode of the same bean attaches no anrMessage.txt,
                // and printCrashLog called afterwards prints null for it.
                crashBean.anrMessages.remove("FIREEYE_CR_01");
            }
            // For ANR types nativeTombPath is zipped as trace.zip; for type 1 the same field is
            // zipped as tomb.zip below.
            if (crashBean.nativeTombPath != null) {
                final Attachment nativeAt = encodeZipAttachment("trace.zip", rqdContext, crashBean.nativeTombPath);
                if (nativeAt != null) {
                    ELog.debug("attach traces");
                    ret.attaches.add(nativeAt);
                }
            }
            if (!TextUtils.isEmpty(crashBean.methodTracePath)) {
                final Attachment anrAt = encodeZipAttachment("method_trace.zip", rqdContext, crashBean.methodTracePath);
                if (anrAt != null) {
                    ELog.info("attach method trace");
                    ret.attaches.add(anrAt);
                }
            }
            if (!TextUtils.isEmpty(crashBean.cpuInfoPath)) {
                final Attachment anrAt = encodeZipAttachment("cpu_trace.zip", rqdContext, crashBean.cpuInfoPath);
                if (anrAt != null) {
                    ELog.info("attach cpu trace");
                    ret.attaches.add(anrAt);
                }
            }
            if (!TextUtils.isEmpty(crashBean.looperMsgTracePath)) {
                final Attachment anrAt = encodeZipAttachment("looper_trace.zip", rqdContext, crashBean.looperMsgTracePath);
                if (anrAt != null) {
                    ELog.info("attach looper msg trace");
                    ret.attaches.add(anrAt);
                }
            }
        }
        if (crashBean.type == 1) {
            if (ret.attaches == null) {
                ret.attaches = new ArrayList<>();
            }
            if (crashBean.nativeTombPath != null) {
                // Only native crashes (type 1) attach the tombstone; other types ignore
                // nativeTombPath except the ANR types above.
                final Attachment anrAt = encodeZipAttachment("tomb.zip", rqdContext, crashBean.nativeTombPath);
                if (anrAt != null) {
                    ELog.debug("attach tombs");
                    ret.attaches.add(anrAt);
                }
            }
        }
        // The page trace strings come from the shared cif, not from the bean, so every crash in
        // one package gets the same martianlog.txt; entries are joined with no separator.
        if (cif.pageTracingList != null && !cif.pageTracingList.isEmpty()) {
            if (ret.attaches == null) {
                ret.attaches = new ArrayList<>();
            }
            final StringBuilder tracLog = new StringBuilder();
            for (final String str : cif.pageTracingList) {
                tracLog.append(str);
            }
            try {
                ret.attaches.add(new Attachment((byte) 1, "martianlog.txt", tracLog.toString().getBytes("utf-8")));
                ELog.debug("attach pageTracingList");
            } catch (UnsupportedEncodingException e6) {
                e6.printStackTrace();
            }
        }
        // Bytes set by handleUserCallback, already cut to at most 30000 there, and attached
        // without further checks.
        if (crashBean.userExtraByteDatas != null && crashBean.userExtraByteDatas.length > 0) {
            if (ret.attaches == null) {
                ret.attaches = new ArrayList<>();
            }
            ret.attaches.add(new Attachment((byte) 1, "userExtraByteData", crashBean.userExtraByteDatas));
            ELog.debug("attach extraData");
        }
        // Each value is turned into text with + "", so a null field is sent as the string null
        // instead of being left out.
        ret.valueMap = new HashMap<>();
        ret.valueMap.put("A9", crashBean.availRam + "");
        ret.valueMap.put("A11", crashBean.availRom + "");
        ret.valueMap.put("A10", crashBean.availSdcard + "");
        ret.valueMap.put("A23", crashBean.crashProductVersion + "");
        ret.valueMap.put("A7", cif.brand + "");
        ret.valueMap.put("A6", cif.getCpuName() + "");
        ret.valueMap.put("A5", cif.getCpuType() + "");
        // A22 and A25 both carry cif.getDeviceId().
        ret.valueMap.put("A22", cif.getDeviceId() + "");
        ret.valueMap.put("A2", crashBean.totalRom + "");
        ret.valueMap.put("A1", crashBean.totalRam + "");
        ret.valueMap.put("A24", cif.osVersion + "");
        ret.valueMap.put("A17", crashBean.totalSdcard + "");
        ret.valueMap.put("A25", cif.getDeviceId() + "");
        ret.valueMap.put("A15", cif.getCountryName() + "");
        ret.valueMap.put("A13", cif.getIsRooted() + "");
        ret.valueMap.put("A34", crashBean.processName + "");
        // productIdentify is added only when rdmUuid is set; the other keys in this block are
        // always present.
        if (cif.rdmUuid != null) {
            ret.valueMap.put("productIdentify", cif.rdmUuid + "");
        }
        try {
            // romId is URL-encoded before it is stored, unlike the other values; only
            // UnsupportedEncodingException is caught here.
            ret.valueMap.put("A26", URLEncoder.encode(crashBean.romId, "utf-8") + "");
        } catch (UnsupportedEncodingException e7) {
            e7.printStackTrace();
        }
        // The keys A27 to A29, which describe who fired the exception and whether it came from a
        // record, are sent only for native crashes.
        if (crashBean.type == 1) {
            ret.valueMap.put("A27", crashBean.sendingType + "");
            ret.valueMap.put("A28", crashBean.sendingProcessName + "");
            ret.valueMap.put("A29", crashBean.isFromRecord + "");
        }
        ret.valueMap.put("A30", crashBean.nativeRqdVersion + "");
        ret.valueMap.put("A18", crashBean.launchTime + "");
        // A36 holds the inverse of isFrontProcess, so a crash in a front process sends false.
        ret.valueMap.put("A36", (!crashBean.isFrontProcess) + "");
        ret.valueMap.put("F02", cif.resumeTime + "");
        ret.valueMap.put("F03", cif.pauseTime + "");
        ret.valueMap.put("F04", cif.getSessionId() + "");
        ret.valueMap.put("F05", cif.lastSessionTime + "");
        ret.valueMap.put("F06", cif.currentPageName + "");
        ret.valueMap.put("F08", cif.manifestVersionName + "");
        ret.valueMap.put("F09", cif.manifestVersionCode + "");
        ret.valueMap.put("F10", cif.intervalOfColdLaunch + "");
        // Negative scene tags are left out of the map entirely.
        if (crashBean.userSceneTag >= 0) {
            ret.valueMap.put("C01", crashBean.userSceneTag + "");
        }
        if (crashBean.serverSceneTag >= 0) {
            ret.valueMap.put("C02", crashBean.serverSceneTag + "");
        }
        // User and server key values are prefixed C03_ and C04_; the stamp handleCrashBean writes
        // under fire_eye_info therefore arrives as C03_fire_eye_info.
        if (crashBean.userKeyValue != null && crashBean.userKeyValue.size() > 0) {
            for (final Map.Entry<String, String> entry : crashBean.userKeyValue.entrySet()) {
                ret.valueMap.put("C03_" + entry.getKey(), entry.getValue());
            }
        }
        if (crashBean.serverKeyValue != null && crashBean.serverKeyValue.size() > 0) {
            for (final Map.Entry<String, String> entry : crashBean.serverKeyValue.entrySet()) {
                ret.valueMap.put("C04_" + entry.getKey(), entry.getValue());
            }
        }
        ret.userMap = null;
        // userMap refers to the same map instance as crashBean.userDatas, and is left null when
        // that map is null or empty.
        if (crashBean.userDatas != null && crashBean.userDatas.size() > 0) {
            ret.userMap = crashBean.userDatas;
            ELog.info("setted message size %d", ret.userMap.size());
        }
        // The ls field is whole seconds from launch to crash, (exceptionTime - launchTime) / 1000;
        // for example 125400 ms gives 125.
        ELog.debug("%s rid:%s sess:%s ls:%ds isR:%b isF:%b isM:%b isN:%b mc:%d ,%s ,isUp:%b ,vm:%d", crashBean.exceptionType, crashBean.recordUId, cif.getSessionId(), (crashBean.exceptionTime - crashBean.launchTime) / 1000L, crashBean.isFromRecord, crashBean.isFrontProcess, crashBean.isMerged, crashBean.type == 1, crashBean.mergedCount, crashBean.mergedTimes, crashBean.isUploaded, ret.valueMap.size());
        return ret;
    }

    /**
     * Wraps one ExceptionUpload per crash, in list order, in a new package. Returns null for a
     * null context or cif and for a null or empty list; a null element in crashBeans yields a null
     * entry in eup.list.
     */
    public static ExceptionUploadPackage encodeExceptionUploadPackage(final Context rqdContext, final List<CrashDetailBean> crashBeans, final ComInfoManager cif) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[605] >> 6 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{rqdContext, crashBeans, cif}, null, 72047);
            if (proxy1.isSupported) {
                return (ExceptionUploadPackage) proxy1.result;
            }
        }
        if (rqdContext == null || crashBeans == null || crashBeans.size() == 0 || cif == null) {
            ELog.warn("enEXPPkg args == null!");
            return null;
        }
        final ExceptionUploadPackage eup = new ExceptionUploadPackage();
        eup.list = new ArrayList<>();
        // Each call reads the shared cif again, so device and session values are those current at
        // encoding time, not at crash time.
        for (final CrashDetailBean cd : crashBeans) {
            eup.list.add(encodeExceptionUpload(rqdContext, cd, cif));
        }
        return eup;
    }

    /**
     * Zips sourcePath into a temporary file named destName in the app cache directory, reads it
     * fully into memory and returns it as a type-2 attachment; the temporary file is deleted in
     * finally whether reading worked or not. Returns null when an argument is null, when
     * Utils.zipFile reports failure, or when reading throws.
     */
    public static Attachment encodeZipAttachment(final String destName, final Context context, final String sourcePath) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[606] & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{destName, context, sourcePath}, null, 72049);
            if (proxy1.isSupported) {
                return (Attachment) proxy1.result;
            }
        }
        // A null context is rejected here because the cache directory below needs it.
        if (sourcePath == null || context == null) {
            ELog.warn("rqdp{  createZipAttachment sourcePath == null || context == null ,pls check}");
            return null;
        }
        ELog.debug("zip %s", sourcePath);
        final File traceFile = new File(sourcePath);
        // The attachment name is taken from this file, so it always equals destName, such as
        // trace.zip or tomb.zip.
        final File zipTraces = new File(context.getCacheDir(), destName);
        Attachment localAttachment = null;
        // A failed zip returns before any stream is opened, so there is nothing to close; the
        // cleanup in finally is not reached on this path.
        if (!Utils.zipFile(traceFile, zipTraces, 5000)) {
            ELog.warn("zip fail!");
            return null;
        }
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream localIO = null;
        try {
            localIO = new FileInputStream(zipTraces);
            final byte[] buffer = new byte[4096];
            int len = 0;
            // read returns -1 at end of file, which ends the loop; the whole zip is held in memory
            // in bos.
            while ((len = localIO.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
                bos.flush();
            }
            final byte[] bytes = bos.toByteArray();
            ELog.debug("read bytes :%d", bytes.length);
            localAttachment = new Attachment((byte) 2, zipTraces.getName(), bytes);
        } catch (Throwable e) {
            // When ELog.warn returns false, the stack trace is printed to standard error instead;
            // the same pattern is used throughout the class.
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
        } finally {
            if (localIO != null) {
                try {
                    localIO.close();
                } catch (IOException e2) {
                    if (!ELog.warn(e2)) {
                        e2.printStackTrace();
                    }
                }
            }
            // Deleting here keeps the fixed-name file from staying in the cache directory after
            // each call.
            if (zipTraces.exists()) {
                ELog.debug("del tmp");
                zipTraces.delete();
            }
        }
        return localAttachment;
    }

    /**
     * Only a null bean and type 9 are refused; every other type, including ones the encoder does
     * not know, can take part in a merge.
     */
    private boolean isCanMergeCrash(final CrashDetailBean cd) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[575] >> 5 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(cd, this, 71806);
            if (proxy1.isSupported) {
                return ((Boolean) proxy1.result).booleanValue();
            }
        }
        if (cd == null) {
            return false;
        }
        // Type 9 is refused even though encodeExceptionUpload and printCrashLog handle it together
        // with type 3.
        if (cd.type == 9) {
            return false;
        }
        return true;
    }

    /**
     * Writes a framed summary of the crash to the error log using the shared ComInfoManager for
     * the header. crashBean may be null, in which case the report id, device and memory lines are
     * skipped. A non-empty sendingType takes priority, so a bean with a sending type prints the
     * sender line and never the ANR message.
     */
    public static void printCrashLog(final String type, final String time, final String process, final String thread, final String stack, final CrashDetailBean crashBean) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[608] >> 3 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{type, time, process, thread, stack, crashBean}, null, 72068);
            if (proxy1.isSupported) {
                return;
            }
        }
        final ComInfoManager cif = ComInfoManager.getInstance();
        if (cif == null) {
            return;
        }
        ELog.error("#++++++++++Record By FireEye++++++++++#");
        ELog.error("# You can use FireEye(http:\\\\fireeye.example) to get more Crash Detail!");
        ELog.error("# PKG NAME: %s", cif.boundId);
        ELog.error("# APP VER: %s", cif.getAppVersion());
        ELog.error("# SDK VER: %s", cif.sdkVersion);
        // Launch time is read through a second getInstance call rather than the cif fetched above.
        ELog.error("# LAUNCH TIME: %s", Utils.parseDate(new Date(ComInfoManager.getInstance().launchTime)));
        ELog.error("# CRASH TYPE: %s", type);
        ELog.error("# CRASH TIME: %s", time);
        ELog.error("# CRASH PROCESS: %s", process);
        ELog.error("# CRASH THREAD: %s", thread);
        if (crashBean != null) {
            ELog.error("# REPORT ID: %s", crashBean.recordUId);
            ELog.error("# CRASH DEVICE: %s %s", cif.deviceName, cif.getIsRooted() ? "ROOTED" : "UNROOT");
            ELog.error("# RUNTIME AVAIL RAM:%d ROM:%d SD:%d", crashBean.availRam, crashBean.availRom, crashBean.availSdcard);
            ELog.error("# RUNTIME TOTAL RAM:%d ROM:%d SD:%d", crashBean.totalRam, crashBean.totalRom, crashBean.totalSdcard);
            // The ANR branch prints the message stored under FIREEYE_CR_01, or the text null when
            // the map is missing; encodeExceptionUpload removes that key, so printing after
            // encoding shows null.
            if (!Utils.isEmpty(crashBean.sendingType)) {
                ELog.error("# EXCEPTION FIRED BY %s %s", crashBean.sendingType, crashBean.sendingProcessName);
            } else if (crashBean.type == 3 || crashBean.type == 9) {
                ELog.error("# EXCEPTION ANR MESSAGE:\n %s", (crashBean.anrMessages == null) ? "null" : ("" + crashBean.anrMessages.get("FIREEYE_CR_01")));
            }
        }
        if (!Utils.isEmpty(stack)) {
            ELog.error("# CRASH STACK: ");
            ELog.error(stack);
        }
        ELog.error("#++++++++++++++++++++++++++++++++++++++++++#");
    }

    /**
     * Formats a plain-text summary of the crash and writes it through Utils.saveFileOutside,
     * capped by CrashManager.CRASH_STORE_MAX_SIZE, as fireeye_euplog.txt in a directory chosen
     * below. Any throwable is caught and becomes false; saveCrash ignores the result.
     */
    private boolean saveStacksToSdCard(final CrashDetailBean crashBean) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[606] >> 7 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(crashBean, this, 72056);
            if (proxy1.isSupported) {
                return ((Boolean) proxy1.result).booleanValue();
            }
        }
        try {
            ELog.debug("save eup logs");
            final ComInfoManager cif = ComInfoManager.getInstance();
            final String packageName = cif.getAppId();
            final String versionName = cif.getAppVersion();
            final String sdkVersion = cif.sdkVersion;
            final String processName = crashBean.processName;
            final String crashTime = Utils.parseDate(new Date(crashBean.exceptionTime));
            final String crashType = crashBean.exceptionType;
            final String message = crashBean.exceptionMsg;
            final String stack = crashBean.exceptionStack;
            final String reportId = crashBean.recordUId;
            // Locale.US keeps the formatting independent of the device locale.
            final String eup_log = String.format(Locale.US, "#--------\npackage:%s\nversion:%s\nsdk:%s\nprocess:%s\ndate:%s\ntype:%s\nmessage:%s\nstack:\n%s\neupID:%s\n", packageName, versionName, sdkVersion, processName, crashTime, crashType, message, stack, reportId);
            String saveSDPath;
            // With no configured path, the directory is a fixed folder plus the package name under
            // the external storage root, and only when storage is mounted. With a configured path,
            // an existing file resolves to its parent directory and anything else is used as it
            // is; for example an existing file /sdcard/x/log.txt gives /sdcard/x.
            if (CrashManager.CRASH_STORE_PATH == null) {
                saveSDPath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? (Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleVendor/" + this.context.getPackageName()) : null;
            } else {
                final File fileTmp = new File(CrashManager.CRASH_STORE_PATH);
                saveSDPath = ((fileTmp.isFile()) ? fileTmp.getParentFile() : fileTmp).getAbsolutePath();
            }
            // The file name is always fireeye_euplog.txt in the chosen directory.
            Utils.saveFileOutside(saveSDPath + "/fireeye_euplog.txt", eup_log, CrashManager.CRASH_STORE_MAX_SIZE);
            return true;
        } catch (Throwable e) {
            ELog.warn("rqdp{  save error} %s", e.toString());
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Decides whether crashBean joins earlier crashes with the same stack instead of getting its
     * own row. A merge runs when a matching stored detail is already merged, or when at least
     * CrashManager.MIN_CRASH_DO_MERGE matches are found. It then saves the record chosen by
     * mergeCrashList, adds the ids of all other rows in the group to coverList and deletes every
     * row in coverList, which also holds the over-time rows the caller put there. Returns true
     * only after a merge; false, including after a caught exception, tells handleCrashBean to save
     * the crash normally.
     */
    private boolean tryMergeCrashes(final CrashDetailBean crashBean, final List<CrashBean> list, final List<CrashBean> coverList) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[573] >> 2 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{crashBean, list, coverList}, this, 71787);
            if (proxy1.isSupported) {
                return ((Boolean) proxy1.result).booleanValue();
            }
        }
        // checkShouldMerge rejects null, type 9, debug mode, and types 0, 1 and 3 while merging is
        // disabled.
        if (!this.checkShouldMerge(crashBean)) {
            return false;
        }
        // 存放可以合并的crash详情
        final List<CrashDetailBean> mergeList = new ArrayList<>(10);
        // find means a merged record already exists for this stack, so even a single match is
        // folded into it.
        boolean find = this.collectCrashDetailBeanForMerge(crashBean, list, mergeList);
        try {
            // Without an existing merged record, the number of matching un-uploaded details must
            // reach the threshold; below it the crash is stored as a separate row.
            if (find || mergeList.size() >= CrashManager.MIN_CRASH_DO_MERGE) {
                ELog.info("same crash occur too much do merged!");
                final CrashDetailBean foundCrash = this.mergeCrashList(mergeList, crashBean);
                for (final CrashDetailBean crashDetail : mergeList) {
                    // Every row in the group except the surviving record is queued for deletion by
                    // id; the surviving record keeps its row and is overwritten by saveCrash.
                    if (crashDetail._id != foundCrash._id) {
                        final CrashBean bean = new CrashBean();
                        bean.id = crashDetail._id;
                        coverList.add(bean);
                    }
                }
                // crashBean's own row is deleted too when it already has an id other than -1 and
                // is not the surviving record.
                if (crashBean._id != -1L && crashBean._id != foundCrash._id) {
                    final CrashBean bean2 = new CrashBean();
                    bean2.id = crashBean._id;
                    coverList.add(bean2);
                }
                // Flags the incoming bean when its data went into another record, so callers
                // holding it can tell it was folded in.
                if (crashBean != foundCrash) {
                    crashBean.isBeMerged = true;
                }
                // saveCrash replaces by _id when the surviving record already has a row, and
                // inserts and sets _id when it is the fresh nowDetail.
                this.saveCrash(foundCrash);
                this.removeCrashByCovers(coverList);
                ELog.userInfo("[crash] save crash success. For this device crash many times, it will not upload crashes immediately");
                return true;
            }
        } catch (Throwable e) {
            ELog.error("Failed to merge crash.");
            ELog.error(e);
        }
        return false;
    }

    /**
     * Rules in order: null or type 9 gives false; debug mode gives false for every type; types
     * other than 0, 1 and 3 give true; types 0, 1 and 3 give true only when
     * CrashManager.MERGE_ENABLE is set. Example: type 2 outside debug always passes, while type 0
     * with merging disabled does not.
     */
    public boolean checkShouldMerge(final CrashDetailBean crashDetail) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[575] >> 6 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(crashDetail, this, 71807);
            if (proxy1.isSupported) {
                return ((Boolean) proxy1.result).booleanValue();
            }
        }
        // Must run first: it is what rejects null before crashDetail.type is read below.
        if (!this.isCanMergeCrash(crashDetail)) {
            return false;
        }
        final boolean isCrash = crashDetail.type == 0 || crashDetail.type == 1;
        final boolean isAnr = crashDetail.type == 3;
        // The debug check comes after the type is read but before any type rule, so debug mode
        // stops all merging.
        if (ModuleManager.isDebug) {
            return false;
        }
        // Types other than Java crash, native crash and type 3 ANR always merge, independent of
        // MERGE_ENABLE.
        if (!isAnr && !isCrash) {
            return true;
        }
        // 只开启奔溃数据合并
        if (CrashManager.MERGE_ENABLE) {
            return true;
        }
        return false;
    }

    /**
     * Reads the summary columns of the t_cr row at the cursor's current position, without the _dt
     * blob. Any throwable, for example from an unexpected column value, yields null, and loadCrash
     * then treats the row as illegal and deletes it.
     */
    public CrashBean decode2CrashBean(final Cursor cursor) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[585] >> 5 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(cursor, this, 71886);
            if (proxy1.isSupported) {
                return (CrashBean) proxy1.result;
            }
        }
        if (cursor == null) {
            return null;
        }
        try {
            final CrashBean ret = new CrashBean();
            ret.id = cursor.getLong(cursor.getColumnIndex("_id"));
            ret.exceptionTime = cursor.getLong(cursor.getColumnIndex("_tm"));
            ret.stackHash = cursor.getString(cursor.getColumnIndex("_s1"));
            // _up and _me are stored as 1 or 0 by encodeCrashDetailBean; any value other than 1
            // decodes as false.
            ret.isUploaded = (cursor.getInt(cursor.getColumnIndex("_up")) == 1);
            ret.isMerged = (cursor.getInt(cursor.getColumnIndex("_me")) == 1);
            ret.uploadCount = cursor.getInt(cursor.getColumnIndex("_uc"));
            return ret;
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Rebuilds the full bean by unmarshalling the _dt blob with CrashDetailBean.CREATOR. Returns
     * null when the blob is null, when unmarshalling gives null, or when anything throws;
     * loadCrashDetail deletes the rows that end this way.
     */
    public CrashDetailBean decode2CrashDetailBean(final Cursor cursor) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[582] >> 1 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(cursor, this, 71858);
            if (proxy1.isSupported) {
                return (CrashDetailBean) proxy1.result;
            }
        }
        if (cursor == null) {
            return null;
        }
        try {
            final byte[] buffer = cursor.getBlob(cursor.getColumnIndex("_dt"));
            if (buffer == null) {
                return null;
            }
            final long id = cursor.getLong(cursor.getColumnIndex("_id"));
            // _id is set from the row after unmarshalling, so later saves through
            // encodeCrashDetailBean replace this same row.
            final CrashDetailBean ret = Utils.unmarshall(buffer, CrashDetailBean.CREATOR);
            if (ret != null) {
                ret._id = id;
            }
            return ret;
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Encodes crashList into a request package with the value 830 and hands it to the upload
     * manager; the listener then calls uploadFinished with the outcome, which raises each bean's
     * upload count and saves it again. Gates, in order: this must be the upload process, an upload
     * manager must exist, non-sync calls must pass checkShouldUpload, and the strategy must allow
     * crash reports; an empty list returns only after those checks. Exceptions are logged, not
     * thrown.
     */
    public void doUploadCrash(final List<CrashDetailBean> crashList, final long delayMillis, final boolean saveFile, final boolean force, final boolean isSync) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[578] & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{crashList, delayMillis, saveFile, force, isSync}, this, 71825);
            if (proxy1.isSupported) {
                return;
            }
        }
        // 判断是否是上报的进程
        if (!ComInfoManager.getCommonInfo(this.context).isUploadProcess) {
            // Returning here leaves the beans' upload state untouched, since uploadFinished is
            // only reached through the listener.
            return;
        }
        if (this.uploadManager == null) {
            return;
        }
        // 判断是否需要上报
        if (!isSync) {
            // Sync calls skip this check and are posted even when the upload manager would
            // otherwise hold them back.
            if (!this.uploadManager.checkShouldUpload(CrashManager.MODULE_ID)) {
                return;
            }
        }
        // Read from the injected strategyManager, whereas loadCrashDetailList reads the
        // StrategyManager singleton.
        final StrategyBean strategy = this.strategyManager.getStrategy();
        if (!strategy.enableCrashReport) {
            ELog.warn("remote report is disable!");
            ELog.userInfo("[crash] server closed fireeye in this app. please check your appid if is correct, and re-install it");
            return;
        }
        // The list is checked after the strategy, so a disabled strategy logs its warning even for
        // an empty list.
        if (crashList == null || crashList.size() == 0) {
            return;
        }
        try {
            final String serverUrl = strategy.crashUrl;
            // The primary URL comes from the synced strategy; the static default is passed as the
            // alternative address.
            final String serverUrlAlt = StrategyBean.defaultCrashUrl;
            final ExceptionUploadPackage eup = encodeExceptionUploadPackage(this.context, crashList, ComInfoManager.getInstance());
            if (eup == null) {
                ELog.warn("create eupPkg fail!");
                return;
            }
            final byte[] data = ProtocolHelper.encodeJceStruct(eup);
            if (data == null) {
                ELog.warn("send encode fail!");
                return;
            }
            // Uses 830 where getCrashUploadBytes uses 630; each value is passed through to
            // encode2RequestPkg unchanged.
            final RequestPkg rpkg = ProtocolHelper.encode2RequestPkg(this.context, 830, data);
            if (rpkg == null) {
                ELog.warn("request package is null.");
                return;
            }
            final UploadListener uploadListener = new UploadListener() {
                @Override
                public void onUploadEnd(final int module, final ResponsePkg resp, final long reqSize, final long rspSize, final boolean isSuccess, final String errInfo) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[570] & 1) > 0) {
                        SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{module, resp, reqSize, rspSize, isSuccess, errInfo}, this, 71761);
                        if (proxy1.isSupported) {
                            return;
                        }
                    }
                    // Called on success and on failure; isSuccess becomes each bean's isUploaded
                    // through uploadFinished.
                    CrashHandlerHelper.this.uploadFinished(isSuccess, crashList);
                }

                @Override
                public void onUploadStart(final int module) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[569] >> 7 & 1) > 0) {
                        SwordProxy.proxyOneArg(module, this, 71760);
                    }
                }
            };
            // saveFile selects the sync posting path, which takes delayMillis and force; the async
            // path passes false and does not use delayMillis or force.
            if (saveFile) {
                this.uploadManager.postSyncUploadTask(CrashHandlerHelper.moduleId, rpkg, serverUrl, serverUrlAlt, uploadListener, delayMillis, force);
            } else {
                this.uploadManager.postAsyncUploadTask(CrashHandlerHelper.moduleId, rpkg, serverUrl, serverUrlAlt, uploadListener, false);
            }
        } catch (Throwable e) {
            ELog.error("req cr error %s", e.toString());
            if (!ELog.error(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a bean to t_cr columns: summary columns kept outside the blob so loadCrash can read
     * them without unmarshalling, plus the whole bean marshalled into _dt. Returns null for a null
     * bean or when marshalling throws.
     */
    public ContentValues encodeCrashDetailBean(final CrashDetailBean crashBean) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[581] >> 6 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(crashBean, this, 71855);
            if (proxy1.isSupported) {
                return (ContentValues) proxy1.result;
            }
        }
        if (crashBean == null) {
            return null;
        }
        try {
            final ContentValues values = new ContentValues();
            // _id is written only when positive, so a bean without a row gets a new id from the
            // database on replace, while a stored bean overwrites its own row.
            if (crashBean._id > 0L) {
                values.put("_id", crashBean._id);
            }
            values.put("_tm", crashBean.exceptionTime);
            values.put("_s1", crashBean.stackHash);
            values.put("_up", crashBean.isUploaded ? 1 : 0);
            values.put("_me", crashBean.isMerged ? 1 : 0);
            values.put("_uc", crashBean.uploadCount);
            // The blob also holds the summary fields, so the columns and the blob must be written
            // together to stay in step; saveCrash always writes both.
            final byte[] bytes = Utils.marshall(crashBean);
            values.put("_dt", bytes);
            return values;
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds the same package as doUploadCrash, wraps it with the value 630, encodes the
     * RequestPkg itself to bytes and returns them for the caller to send. Returns null for a null
     * or empty list, for encoding failures, or when anything throws.
     */
    public byte[] getCrashUploadBytes(final List<CrashDetailBean> crashList, final boolean updateState) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[607] >> 7 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{crashList, updateState}, this, 72064);
            if (proxy1.isSupported) {
                return (byte[]) proxy1.result;
            }
        }
        if (crashList == null || crashList.size() == 0) {
            return null;
        }
        try {
            final ExceptionUploadPackage eup = encodeExceptionUploadPackage(this.context, crashList, ComInfoManager.getInstance());
            if (eup == null) {
                ELog.warn("create eupPkg fail!");
                return null;
            }
            final byte[] data = ProtocolHelper.encodeJceStruct(eup);
            if (data == null) {
                ELog.warn("send encode fail!");
                return null;
            }
            // Unlike doUploadCrash, a null request package is not checked before it is encoded.
            final RequestPkg rpkg = ProtocolHelper.encode2RequestPkg(this.context, 630, data);
            final byte[] reData = ProtocolHelper.encodeJceStruct(rpkg);
            // Runs before the bytes are returned, so upload counts rise and rows are saved again
            // with isUploaded set to updateState whether or not the caller later sends the bytes.
            this.uploadFinished(updateState, crashList);
            return reData;
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Delegates to the two-argument overload with a fixed force value.
     */
    public boolean handleCrashBean(final CrashDetailBean crashBean) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[571] >> 7 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(crashBean, this, 71776);
            if (proxy1.isSupported) {
                return ((Boolean) proxy1.result).booleanValue();
            }
        }
        return this.handleCrashBean(crashBean, -123456789);
    }

    /**
     * Lets registered listeners add data to a crash: the type is mapped to a callback code,
     * per-type CrashManager switches can cancel the whole callback, and some types also publish a
     * CrashDesc through CrashPublisher. Text from the listener is copied into crashBean.userDatas
     * with key and value limits, and extra bytes go into userExtraByteDatas, capped at 30000. Any
     * throwable from these steps is caught and logged.
     */
    public void handleUserCallback(final CrashDetailBean crashBean) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[579] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(crashBean, this, 71835).isSupported) {
                return;
            }
        }
        if (crashBean == null) {
            return;
        }
        if (this.fireeyeListener == null && this.rqdListener == null) {
            return;
        }
        try {
            int crashByType;
            // Callback codes differ from the stored types: 0 gives 0, 1 gives 2, 2 gives 1, 3 and
            // 9 give 4, 4 gives 3, and 5, 6 and 7 keep their value; any other type returns with no
            // callback. Types 2 and 7 have no CrashManager switch.
            switch (crashBean.type) {
                case 1:
                    if (!CrashManager.getInstance().shouldCrashCallBack()) {
                        return;
                    }
                    crashByType = 2;
                    // Published only after the switch check passes and before any listener is
                    // called: native crashes use dispatchCrash, Java crashes dispatchCrashJson,
                    // and ANR types dispatchCrashFinished.
                    CrashPublisher.INSTANCE.dispatchCrash(new CrashDesc(crashBean.recordUId, crashBean.exceptionType, crashBean.exceptionMsg, crashBean.exceptionStack));
                    break;
                case 0:
                    if (!CrashManager.getInstance().shouldCrashCallBack()) {
                        return;
                    }
                    crashByType = 0;
                    CrashPublisher.INSTANCE.dispatchCrashJson(new CrashDesc(crashBean.recordUId, crashBean.exceptionType, crashBean.exceptionMsg, crashBean.exceptionStack));
                    break;
                case 6:
                    if (!CrashManager.getInstance().shouldLuaCallBack()) {
                        return;
                    }
                    crashByType = 6;
                    break;
                case 4:
                    if (!CrashManager.getInstance().shouldU3dCallBack()) {
                        return;
                    }
                    crashByType = 3;
                    break;
                case 5:
                    if (!CrashManager.getInstance().shouldJsCallBack()) {
                        return;
                    }
                    crashByType = 5;
                    break;
                case 2:
                    crashByType = 1;
                    break;
                case 3:
                case 9:
                    if (!CrashManager.getInstance().shouldAnrCallBack()) {
                        return;
                    }
                    crashByType = 4;
                    CrashPublisher.INSTANCE.dispatchCrashFinished(new CrashDesc(crashBean.recordUId, crashBean.exceptionType, crashBean.exceptionMsg, crashBean.exceptionStack));
                    break;
                case 7:
                    crashByType = 7;
                    break;
                default:
                    return;
            }
            // These fields are read once and passed to each rqdListener call below, so every
            // listener callback sees the same values.
            byte[] extraDatasByte = null;
            String extraMessage = null;
            Map<String, String> userDatas = null;
            final boolean isNativeCrash = crashBean.type == 1;
            final String errorType = crashBean.exceptionType;
            final String errorAddress = crashBean.exceptionAddr;
            final String errorStack = crashBean.exceptionStack;
            final long crashTime = crashBean.exceptionTime;
            // The rqd listener gets three separate calls (start, extra message, then extra data
            // later) while the other listener gets onCrashHandleStart and
            // onCrashHandleStart2GetExtraDatas.
            if (this.rqdListener != null) {
                ELog.debug("Calling 'onCrashHandleStart' of RQD crash listener.");
                try {
                    this.rqdListener.onCrashHandleStart(isNativeCrash);
                } catch (Throwable throwable) {
                    if (!ELog.warn(throwable)) {
                        throwable.printStackTrace();
                    }
                }
                ELog.debug("Calling 'getCrashExtraMessage' of RQD crash listener.");
                try {
                    // If the listener throws, the text of the listener's own stack trace becomes
                    // the extra message, so that failure is reported in the crash's user data.
                    extraMessage = this.rqdListener.getCrashExtraMessage(isNativeCrash, errorType, errorAddress, errorStack, -1234567890, crashTime);
                } catch (Throwable throwable) {
                    extraMessage = com.lordaren.fireeye.crash.crashmodule.util.Utils.getWholeStack(throwable.getStackTrace());
                    if (!ELog.warn(throwable)) {
                        throwable.printStackTrace();
                    }
                }
                // The single extra message is stored under the key userData and then goes through
                // the same limits as listener maps.
                if (extraMessage != null) {
                    userDatas = new HashMap<>(1);
                    userDatas.put("userData", extraMessage);
                }
            } else if (this.fireeyeListener != null) {
                ELog.debug("Calling 'onCrashHandleStart' of FireEye crash listener.");
                userDatas = this.fireeyeListener.onCrashHandleStart(crashByType, crashBean.exceptionType, crashBean.exceptionMsg, crashBean.exceptionStack);
            }

            // Any earlier userDatas on the bean is replaced only when the listener returned
            // entries; otherwise it is left as it was. A LinkedHashMap keeps the listener's entry
            // order.
            if (userDatas != null && userDatas.size() > 0) {
                crashBean.userDatas = new LinkedHashMap<>(userDatas.size());
                for (final Map.Entry<String, String> entry : userDatas.entrySet()) {
                    if (Utils.isEmpty(entry.getKey())) {
                        continue;
                    }
                    String key = entry.getKey();
                    final int maxKeyLength = 100;
                    // Keys longer than 100 characters keep their first 100; empty or null keys are
                    // skipped before this.
                    if (key.length() > maxKeyLength) {
                        key = key.substring(0, maxKeyLength);
                        ELog.warn("setted key length is over limit %d substring to %s", maxKeyLength, key);
                    }
                    String value;
                    final int maxValueLength = 30000;
                    // Values longer than 30000 characters keep their last 30000, so a
                    // 30005-character value loses its first 5. A null value becomes the text null
                    // through + "".
                    if (Utils.isEmpty(entry.getValue()) || entry.getValue().length() <= maxValueLength) {
                        value = entry.getValue() + "";
                    } else {
                        value = entry.getValue().substring(entry.getValue().length() - maxValueLength);
                        ELog.warn("setted %s value length is over limit %d substring", key, maxValueLength);
                    }
                    crashBean.userDatas.put(key, value);
                    ELog.info("add setted key %s value size:%d", key, value.length());
                }
            }

            ELog.info("[crash callback] start user's callback:onCrashHandleStart2GetExtraDatas()");
            if (this.rqdListener!= null) {
                ELog.debug("Calling 'getCrashExtraData' of RQD crash listener.");
                try {
                    extraDatasByte = this.rqdListener.getCrashExtraData(isNativeCrash, errorType, errorAddress, errorStack, -1234567890, crashTime);
                } catch (Throwable throwable) {
                    extraDatasByte = com.lordaren.fireeye.crash.crashmodule.util.Utils.getWholeStack(throwable.getStackTrace()).getBytes("utf-8");
                    if (!ELog.warn(throwable)) {
                        throwable.printStackTrace();
                    }
                }
            } else if (this.fireeyeListener != null) {
                ELog.debug("Calling 'onCrashHandleStart2GetExtraDatas' of FireEye crash listener.");
                extraDatasByte = this.fireeyeListener.onCrashHandleStart2GetExtraDatas(crashByType, crashBean.exceptionType, crashBean.exceptionMsg, crashBean.exceptionStack);
            }
            // Bytes longer than 30000 keep their first 30000, unlike text values which keep their
            // tail; the log line below still reports the original length.
            crashBean.userExtraByteDatas = extraDatasByte;
            if (extraDatasByte != null) {
                if (extraDatasByte.length > 30000) {
                    ELog.warn("extra bytes size %d is over limit %d will drop over part", extraDatasByte.length, 30000);
                    crashBean.userExtraByteDatas = Arrays.copyOf(extraDatasByte, 30000);
                }
                ELog.info("add extra bytes %d ", extraDatasByte.length);
            }
            if (this.rqdListener != null) {
                ELog.debug("Calling 'onCrashSaving' of RQD crash listener.");
                // A false result is only logged; nothing in this method stops on it, and a
                // throwable from this call is caught by the outer handler.
                boolean result = this.rqdListener.onCrashSaving(isNativeCrash, errorType, crashBean.exceptionMsg, errorAddress, errorStack, -1234567890, crashTime, crashBean.userId, crashBean.deviceId, crashBean.recordUId, crashBean.processName, crashBean.threadName);
                if (!result) {
                    ELog.warn("Crash listener 'onCrashSaving' return 'false' thus will not handle this crash.");
                }
            }
        } catch (Throwable e) {
            ELog.warn("crash handle callback something wrong! %s", e.getClass().getName());

            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the summary columns of every t_cr row and decodes each into a CrashBean; rows that
     * fail to decode have their ids collected into one "_id in (...)" clause and are deleted
     * afterwards. Returns null only when the query cursor is null; an empty table or a caught
     * exception gives the list built so far.
     */
    public List<CrashBean> loadCrash() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[586] >> 2 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(null, this, 71891);
            if (proxy1.isSupported) {
                return (List<CrashBean>) proxy1.result;
            }
        }
        final List<CrashBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            final String p = "_id";
            final String[] ps = {"_id", "_tm", "_s1", "_up", "_me", "_uc"};
            cursor = DbManager.getInstance().query("t_cr", ps, null, null, null, true);
            if (cursor == null) {
                return null;
            }
            // An empty table returns the empty list before any delete clause is built.
            if (cursor.getCount() < 1) {
                return list;
            }
            final StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append(p);
            selectionBuilder.append(" in ");
            selectionBuilder.append("(");
            // Counts rows whose id could be read for deletion; a row whose id cannot be read is
            // skipped with a warning and stays in the table.
            int deleteCount = 0;
            while (cursor.moveToNext()) {
                final CrashBean tmpCb = this.decode2CrashBean(cursor);
                if (tmpCb != null) {
                    list.add(tmpCb);
                } else {
                    try {
                        selectionBuilder.append(cursor.getLong(cursor.getColumnIndex("_id")));
                        selectionBuilder.append(",");
                        ++deleteCount;
                    } catch (Throwable tr) {
                        ELog.warn("unknown id!");
                    }
                }
            }
            StringBuilder realBuilder = null;
            // Strips the trailing comma: bad ids 4 and 9 give "_id in (4,9)". With no bad ids the
            // clause would be "_id in ()", but it is only used when deleteCount is above zero.
            if (selectionBuilder.toString().contains(",")) {
                realBuilder = new StringBuilder(selectionBuilder.substring(0, selectionBuilder.lastIndexOf(",")));
            } else {
                realBuilder = selectionBuilder;
            }
            realBuilder.append(")");
            final String delRealSelect = realBuilder.toString();
            selectionBuilder.setLength(0);
            // The delete runs while the cursor is still open; the cursor is closed in finally
            // afterwards.
            if (deleteCount > 0) {
                final int deleteRet = DbManager.getInstance().delete("t_cr", delRealSelect, null, null, true);
                ELog.warn("deleted %s illegal data %d", "t_cr", deleteRet);
            }
            return list;
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Fetches the full rows for the given summaries with one "_id in (...)" query, decodes each
     * blob, and deletes rows whose blob cannot be decoded. Ids with no row are simply absent, so
     * the result can be shorter than list, and its order follows the cursor. Returns null for null
     * or empty input, a null cursor, or a caught exception.
     */
    public List<CrashDetailBean> loadCrashDetail(final List<CrashBean> list) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[583] & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(list, this, 71865);
            if (proxy1.isSupported) {
                return (List<CrashDetailBean>) proxy1.result;
            }
        }
        if (list == null || list.size() == 0) {
            return null;
        }
        final StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("_id");
        selectionBuilder.append(" in ");
        selectionBuilder.append("(");
        for (final CrashBean cb : list) {
            selectionBuilder.append(cb.id);
            selectionBuilder.append(",");
        }
        StringBuilder realBuilder = null;
        // The list is non-empty here, so a comma is always present and the trailing one is cut;
        // ids 2 and 5 give "_id in (2,5)".
        if (selectionBuilder.toString().contains(",")) {
            realBuilder = new StringBuilder(selectionBuilder.substring(0, selectionBuilder.lastIndexOf(",")));
        } else {
            realBuilder = selectionBuilder;
        }
        realBuilder.append(")");
        final String realSelect = realBuilder.toString();
        selectionBuilder.setLength(0);
        Cursor cursor = null;
        try {
            // Columns are not limited here, so the cursor includes the _dt blob that
            // decode2CrashDetailBean needs.
            cursor = DbManager.getInstance().query("t_cr", null, realSelect, null, null, true);
            if (cursor == null) {
                return null;
            }
            final List<CrashDetailBean> log_list_fromdb = new ArrayList<>();
            // The builder emptied above is reused for the delete clause of rows that fail to
            // decode.
            selectionBuilder.append("_id");
            selectionBuilder.append(" in ");
            selectionBuilder.append("(");
            int deleteCount = 0;
            while (cursor.moveToNext()) {
                final CrashDetailBean cdb = this.decode2CrashDetailBean(cursor);
                if (cdb != null) {
                    log_list_fromdb.add(cdb);
                } else {
                    try {
                        selectionBuilder.append(cursor.getLong(cursor.getColumnIndex("_id")));
                        selectionBuilder.append(",");
                        ++deleteCount;
                    } catch (Throwable tr) {
                        ELog.warn("unknown id!");
                    }
                }
            }
            StringBuilder realBuilder1 = null;
            if (selectionBuilder.toString().contains(",")) {
                realBuilder1 = new StringBuilder(selectionBuilder.substring(0, selectionBuilder.lastIndexOf(",")));
            } else {
                realBuilder1 = selectionBuilder;
            }
            realBuilder1.append(")");
            final String delRealSelect = realBuilder1.toString();
            if (deleteCount > 0) {
                final int deleteRet = DbManager.getInstance().delete("t_cr", delRealSelect, null, null, true);
                ELog.warn("deleted %s illegal data %d", "t_cr", deleteRet);
            }
            return log_list_fromdb;
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Prepares stored crashes for upload: prunes t_cr and returns the details still worth sending.
     * Needs a synced strategy that allows crash reports, else returns null. Rows are deleted when
     * uploaded at least a day ago, older than the start of today minus MAX_CRASH_AVAIL_RERIOD, or
     * still not uploaded after 3 or more attempts and older than a day; uploaded rows from the
     * last day are only left out of the result. Details recorded under a different app version are
     * deleted as well. Returns null when the table has no rows.
     */
    public List<CrashDetailBean> loadCrashDetailList() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[576] & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(null, this, 71809);
            if (proxy1.isSupported) {
                return (List<CrashDetailBean>) proxy1.result;
            }
        }
        // Uses the StrategyManager singleton rather than the injected strategyManager; a null
        // strategy means no strategy has been synced yet.
        final StrategyBean strategy = StrategyManager.getIntance().getStrategy();
        if (strategy == null) {
            ELog.warn("have not synced remote!");
            return null;
        }
        if (!strategy.enableCrashReport) {
            ELog.warn("Crashreport remote closed, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
            ELog.userInfo("[init] WARNING! Crashreport closed by server, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
            return null;
        }
        final long nowTime = System.currentTimeMillis();
        // Day limits use nowTime captured once, while the age cutoff for the stored period counts
        // back from the start of today.
        final long todayTime = Utils.getTodayTimes();
        // 本地记录的所有bugly数据
        final List<CrashBean> buglyList = this.loadCrash();
        if (buglyList != null) {
            ELog.debug("Size of crash list loaded from DB: %s", buglyList.size());
        } else {
            ELog.debug("crashUploadList is null");
        }
        // loadCrash also deletes undecodable rows before this point, so the list holds only rows
        // that decoded.
        if (buglyList != null && buglyList.size() > 0) {
            final List<CrashBean> coverList = new ArrayList<>();
            final List<CrashBean> overTimeList = this.parseOverTimeCrashList(buglyList);
            coverList.addAll(overTimeList);
            buglyList.removeAll(overTimeList);
            // Example: an un-uploaded row with uploadCount 3 from two days ago is deleted; the
            // same row with uploadCount 2 stays in the list to be retried.
            for (final Iterator<CrashBean> it = buglyList.iterator(); it.hasNext(); ) {
                final CrashBean bean = it.next();
                if (bean.exceptionTime < todayTime - CrashManager.MAX_CRASH_AVAIL_RERIOD) {
                    it.remove();
                    coverList.add(bean);
                } else if (bean.isUploaded) {
                    // 86400000 ms is 24 hours.
                    if (bean.exceptionTime >= nowTime - 86400000L) {
                        it.remove();
                    } else if (!bean.isMerged) {
                        final CrashBean covBean = bean;
                        it.remove();
                        coverList.add(covBean);
                    }
                } else {
                    // Un-uploaded rows stay for another try until both conditions hold: at least 3
                    // attempts and an age of a day or more.
                    if (bean.uploadCount < 3L) {
                        continue;
                    }
                    if (bean.exceptionTime >= nowTime - 86400000L) {
                        continue;
                    }
                    final CrashBean covBean = bean;
                    it.remove();
                    coverList.add(covBean);
                }
            }
            // Queued rows are deleted in one statement before the details are loaded, so they
            // never reach loadCrashDetail.
            if (coverList.size() > 0) {
                this.removeCrashByCovers(coverList);
            }
            final List<CrashDetailBean> coverDetailList = new ArrayList<>();
            final List<CrashDetailBean> detailList = this.loadCrashDetail(buglyList);
            if (detailList != null) {
                if (detailList.size() > 0) {
                    // A bean with a null crashProductVersion never equals the current version, so
                    // it is deleted too.
                    final String curVersion = ComInfoManager.getInstance().getAppVersion();
                    for (final Iterator<CrashDetailBean> it = detailList.iterator(); it.hasNext(); ) {
                        final CrashDetailBean bean2 = it.next();
                        if (!curVersion.equals(bean2.crashProductVersion)) {
                            it.remove();
                            coverDetailList.add(bean2);
                        }
                    }
                }
            }
            if (coverDetailList.size() > 0) {
                this.removeCrashByDetails(coverDetailList);
            }
            // The returned list has had other-version beans removed; it is null when loading the
            // details failed.
            return detailList;
        }
        return null;
    }

    /**
     * Produces the single surviving record for a group of same-stack crashes. If any entry is
     * already merged, the first after Collections.sort in CrashDetailBean's natural order survives
     * and takes in the other merged records' time lists; otherwise nowDetail becomes a fresh
     * merged record. Then every unmerged, un-uploaded entry and nowDetail add their exceptionTime
     * to mergedTimes, once per time string not yet present. Returns nowDetail unchanged when list
     * is null or empty.
     */
    public CrashDetailBean mergeCrashList(final List<CrashDetailBean> list, final CrashDetailBean nowDetail) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[570] >> 2 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{list, nowDetail}, this, 71763);
            if (proxy1.isSupported) {
                return (CrashDetailBean) proxy1.result;
            }
        }
        if (list == null || list.size() == 0) {
            return nowDetail;
        }

        final List<CrashDetailBean> mergedList = new ArrayList<>(10);
        for (final CrashDetailBean c : list) {
            if (c.isMerged) {
                mergedList.add(c);
            }
        }
        // reMergeBean is set by the first pass of the loop before any later index reads it, so the
        // append path always has a target.
        CrashDetailBean reMergeBean = null;
        if (mergedList.size() > 0) {
            Collections.sort(mergedList);
            for (int i = 0; i < mergedList.size(); ++i) {
                final CrashDetailBean c2 = mergedList.get(i);
                if (i == 0) {
                    reMergeBean = c2;
                } else if (c2.mergedTimes != null) {
                    // Times already present are not added again. Example: survivor times
                    // "100\n200\n" and another merged record with "200\n300\n" add only 300,
                    // raising mergedCount by one.
                    final String[] mergeDetails = c2.mergedTimes.split("\n");
                    if (mergeDetails != null) {
                        for (final String tms : mergeDetails) {
                            if (!reMergeBean.mergedTimes.contains(tms + "")) {
                                ++reMergeBean.mergedCount;
                                reMergeBean.mergedTimes = reMergeBean.mergedTimes + tms + "\n";
                            }
                        }
                    }
                }
            }
        }
        // A fresh merged record starts with count 0 and no times; the steps below fill both.
        if (reMergeBean == null) {
            reMergeBean = nowDetail;
            reMergeBean.isMerged = true;
            reMergeBean.mergedCount = 0;
            reMergeBean.mergedTimes = "";
        }
        // Uploaded unmerged entries are left out of the count, since their data has already been
        // sent.
        for (final CrashDetailBean c3 : list) {
            if (!c3.isMerged) {
                if (!c3.isUploaded) {
                    if (!reMergeBean.mergedTimes.contains(c3.exceptionTime + "")) {
                        ++reMergeBean.mergedCount;
                        reMergeBean.mergedTimes = reMergeBean.mergedTimes + c3.exceptionTime + "\n";
                    }
                }
            }
        }
        // nowDetail is skipped when it is the survivor itself, matched by equal time, or when its
        // time is already listed. Example: a fresh merge of nowDetail at 500 with unmerged rows at
        // 100 and 200 ends with mergedTimes "100\n200\n" and mergedCount 2, and
        // encodeExceptionUpload later reports crashCount 3.
        if (reMergeBean.exceptionTime != nowDetail.exceptionTime && !reMergeBean.mergedTimes.contains(nowDetail.exceptionTime + "")) {
            ++reMergeBean.mergedCount;
            reMergeBean.mergedTimes = reMergeBean.mergedTimes + nowDetail.exceptionTime + "\n";
        }
        return reMergeBean;
    }

    /**
     * Calls onCrashHandleEnd of the rqd listener, gated by the same CrashManager switches
     * handleUserCallback uses for crash and ANR types; other types always reach the listener.
     * crashBean must be non-null because its type is read without a check, and a throwable from
     * the listener is not caught here.
     */
    public void onCrashHandleEnd(final CrashDetailBean crashBean) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[577] >> 6 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(crashBean, this, 71823);
            if (proxy1.isSupported) {
                return;
            }
        }
        // Unlike handleUserCallback, Lua, Unity, JS and other types pass without any switch check.
        if (crashBean.type == 0 || crashBean.type == 1) {
            if (!CrashManager.getInstance().shouldCrashCallBack()) {
                return;
            }
        } else if (crashBean.type == 3 || crashBean.type == 9) {
            if (!CrashManager.getInstance().shouldAnrCallBack()) {
                return;
            }
        }
        if (this.rqdListener != null) {
            ELog.debug("Calling 'onCrashHandleEnd' of RQD crash listener.");
            final boolean isNativeCrash = crashBean.type == 1;
            this.rqdListener.onCrashHandleEnd(isNativeCrash);
        }
    }

    /**
     * Picks the rows that are uploaded and at least 24 hours old. Returns null for null or empty
     * input, otherwise a new list that may be empty; the input list is not changed. Example: with
     * now at 1,000,000,000 ms the cutoff is 913,600,000, and an uploaded row at exactly that time
     * is included.
     */
    public List<CrashBean> parseOverTimeCrashList(final List<CrashBean> list) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[570] >> 1 & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyOneArg(list, this, 71762);
            if (proxy1.isSupported) {
                return (List<CrashBean>) proxy1.result;
            }
        }
        if (list == null || list.size() == 0) {
            return null;
        }
        final long t = System.currentTimeMillis();
        final List<CrashBean> ret_list = new ArrayList<>();
        for (final CrashBean cb : list) {
            // Not-uploaded rows are never picked here however old; loadCrashDetailList handles
            // them by attempt count.
            if (cb.isUploaded && cb.exceptionTime <= t - 86400000L) {
                ret_list.add(cb);
            }
        }
        return ret_list;
    }

    /**
     * Deletes t_cr rows by id with one "_id in (...)" clause; only CrashBean.id is read, which is
     * why callers build beans that hold just an id. Null or empty input does nothing, and database
     * errors are logged, not thrown.
     */
    public void removeCrashByCovers(final List<CrashBean> list) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[588] >> 2 & 1) > 0) {
            final SwordProxyResult proxy = SwordProxy.proxyOneArg(list, this, 71907);
            if (proxy.isSupported) {
                return;
            }
        }
        if (list == null || list.size() == 0) {
            return;
        }
        final StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("_id");
        selectionBuilder.append(" in ");
        selectionBuilder.append("(");
        for (final CrashBean cb : list) {
            selectionBuilder.append(cb.id);
            selectionBuilder.append(",");
        }
        // Cuts the trailing comma and closes the list: ids 3 and 7 give "_id in (3,7)".
        final String realSelect = new StringBuilder(selectionBuilder.substring(0, selectionBuilder.lastIndexOf(","))).append(")").toString();
        selectionBuilder.setLength(0);
        try {
            final int deleteRet = DbManager.getInstance().delete("t_cr", realSelect, null, null, true);
            ELog.debug("deleted %s data %d", "t_cr", deleteRet);
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the rows of the given details, matched by each bean's _id, with one statement; null
     * or empty input does nothing and errors are logged.
     */
    public void removeCrashByDetails(final List<CrashDetailBean> list) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[590] >> 7 & 1) > 0) {
            final SwordProxyResult proxy = SwordProxy.proxyOneArg(list, this, 71928);
            if (proxy.isSupported) {
                return;
            }
        }
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            final StringBuilder selectionBuilder = new StringBuilder();
            for (final CrashDetailBean cb : list) {
                selectionBuilder.append(" or ");
                selectionBuilder.append("_id");
                selectionBuilder.append(" = ");
                selectionBuilder.append(cb._id);
            }
            final String joinWhere = selectionBuilder.toString();
            // substring(4) drops the leading " or ", which is four characters. Example: ids 5 and
            // 6 build " or _id = 5 or _id = 6", which becomes "_id = 5 or _id = 6".
            final String realWhere = (joinWhere.length() > 0) ? joinWhere.substring(4) : joinWhere;
            selectionBuilder.setLength(0);
            final int deleteRet = DbManager.getInstance().delete("t_cr", realWhere, null, null, true);
            ELog.debug("deleted %s data %d", "t_cr", deleteRet);
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the topNum rows with the smallest _id through a subquery; a non-positive topNum does
     * nothing.
     */
    public void removeTopNumCrash(final int topNum) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[589] >> 4 & 1) > 0) {
            final SwordProxyResult proxy = SwordProxy.proxyOneArg(topNum, this, 71917);
            if (proxy.isSupported) {
                return;
            }
        }
        if (topNum <= 0) {
            return;
        }
        final String p = "_id";
        final StringBuilder realSelectionBuilder = new StringBuilder();
        realSelectionBuilder.append("_id");
        realSelectionBuilder.append(" in ");
        realSelectionBuilder.append("(");
        // For topNum 5 the clause reads "_id in (SELECT _id FROM t_cr order by _id limit 5)".
        realSelectionBuilder.append("SELECT ").append(p).append(" FROM ").append("t_cr").append(" order by ").append(p);
        realSelectionBuilder.append(" limit ").append(topNum).append(")");
        final String delRealSelect = realSelectionBuilder.toString();
        realSelectionBuilder.setLength(0);
        try {
            final int deleteRet = DbManager.getInstance().delete("t_cr", delRealSelect, null, null, true);
            ELog.debug("deleted first record %s data %d", "t_cr", deleteRet);
        } catch (Throwable e) {
            if (!ELog.warn(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bean with replace, so a bean with a positive _id overwrites its row. A failed
     * encode or write leaves _id unchanged; when CrashManager.IS_CRASH_STORE_SDCARD is set the
     * text copy is written even then.
     */
    public void saveCrash(final CrashDetailBean crashBean) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[582] >> 6 & 1) > 0) {
            final SwordProxyResult proxy = SwordProxy.proxyOneArg(crashBean, this, 71863);
            if (proxy.isSupported) {
                return;
            }
        }
        if (crashBean == null) {
            return;
        }
        final ContentValues values = this.encodeCrashDetailBean(crashBean);
        if (values != null) {
            // On success the returned row id is stored in crashBean._id, so the next save of the
            // same bean updates this row instead of adding one.
            final long rowId = DbManager.getInstance().replace("t_cr", values, null, true);
            if (rowId >= 0L) {
                ELog.debug("insert %s success!", "t_cr");
                crashBean._id = rowId;
            }
        }
        // The text copy is written after each save, so repeated saves of one bean, such as from
        // uploadFinished, write it again.
        if (CrashManager.IS_CRASH_STORE_SDCARD) {
            this.saveStacksToSdCard(crashBean);
        }
    }

    /**
     * Sends one crash at once, only when CrashManager.UPLOAD_SPOT_CRASH is set. isSync is passed
     * both as saveFile and as isSync, so a sync call skips checkShouldUpload and uses the sync
     * posting path with delayMillis; force is true only for type 7.
     */
    public void uploadCrash(final CrashDetailBean crashBean, final long delayMillis, final boolean isSync) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[577] >> 7 & 1) > 0) {
            final SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{crashBean, delayMillis, isSync}, this, 71824);
            if (proxy.isSupported) {
                return;
            }
        }
        if (CrashManager.UPLOAD_SPOT_CRASH) {
            ELog.info("try to upload right now");
            final List<CrashDetailBean> crashList = new ArrayList<>();
            crashList.add(crashBean);
            // The one-element list is the list the upload listener later hands to uploadFinished,
            // so the same crashBean gets its updated upload state.
            this.doUploadCrash(crashList, delayMillis, isSync, crashBean.type == 7, isSync);
        }
    }

    /**
     * Raises each bean's uploadCount by one, sets isUploaded to result, and saves each bean again.
     * Null or empty input only logs a failed result.
     */
    public void uploadFinished(final boolean result, final List<CrashDetailBean> list) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[578] >> 6 & 1) > 0) {
            final SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{result, list}, this, 71831);
            if (proxy.isSupported) {
                return;
            }
        }
        if (list != null && list.size() > 0) {
            ELog.debug("up finish update state %b", result);
            for (final CrashDetailBean cd : list) {
                ELog.debug("pre uid:%s uc:%d re:%b me:%b", cd.recordUId, cd.uploadCount, cd.isUploaded, cd.isMerged);
                // A failed attempt also clears an earlier isUploaded of true. Example: a bean at
                // uploadCount 2 that fails again reaches 3, which loadCrashDetailList counts
                // toward deleting it once the row is a day old.
                ++cd.uploadCount;
                cd.isUploaded = result;
                ELog.debug("set uid:%s uc:%d re:%b me:%b", cd.recordUId, cd.uploadCount, cd.isUploaded, cd.isMerged);
            }
            // Saved through CrashManager.getInstance().saveCrash rather than this helper's
            // saveCrash; with _id set, the stored row is replaced.
            for (final CrashDetailBean cd : list) {
                CrashManager.getInstance().saveCrash(cd);
            }
            ELog.debug("update state size %d", list.size());
        }
        // The failure message is logged even when the list was empty.
        if (!result) {
            ELog.userInfo("[crash] upload fail.");
        }
    }

    /**
     * Main recording path: returns true when the crash was dropped by a filter or merged into an
     * existing row, false when it was stored as its own row. Steps in order: substring filter,
     * then regex filter on the stack, stamp fire_eye_info, write a local record for types other
     * than 2, load the stored summaries, queue over-time rows, trim the 5 rows with the smallest
     * _id when more than 20 remain, try a merge, else save and delete the queued rows.
     */
    public boolean handleCrashBean(final CrashDetailBean crashBean, final int force) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[572] & 1) > 0) {
            SwordProxyResult proxy1 = SwordProxy.proxyMoreArgs(new Object[]{crashBean, force}, this, 71777);
            if (proxy1.isSupported) {
                return ((Boolean) proxy1.result).booleanValue();
            }
        }
        // A null bean counts as handled and returns true, like a filtered crash.
        if (crashBean == null) {
            return true;
        }
        if (CrashManager.crashFilter != null && !CrashManager.crashFilter.isEmpty()) {
            ELog.debug("Crash filter for crash stack is: %s", CrashManager.crashFilter);
            // A plain substring test on the stack, so a filter of "com.foo" drops any crash whose
            // stack mentions it anywhere.
            if (crashBean.exceptionStack.contains(CrashManager.crashFilter)) {
                ELog.warn("This crash contains the filter string set. It will not be record and upload.");
                return true;
            }
        }
        if (CrashManager.crashRegularFilter != null && !CrashManager.crashRegularFilter.isEmpty()) {
            ELog.debug("Crash regular filter for crash stack is: %s", CrashManager.crashRegularFilter);
            // The pattern is compiled on each call, and find matches anywhere in the stack; an
            // invalid pattern throws PatternSyntaxException out of this method.
            final Pattern pattern = Pattern.compile(CrashManager.crashRegularFilter);
            final Matcher matcher = pattern.matcher(crashBean.exceptionStack);
            if (matcher.find()) {
                ELog.warn("This crash matches the regular filter string set. It will not be record and upload.");
                return true;
            }
        }
        if (crashBean.userKeyValue == null) {
            crashBean.userKeyValue = new HashMap<>(1);
        }
        // The value joins CrashReport.initTime and the current process id with an underscore, so
        // an init time of 1700 and pid 4242 give "1700_4242"; encodeExceptionUpload sends it as
        // C03_fire_eye_info.
        final String fireeyeInfo = CrashReport.initTime + "_" + android.os.Process.myPid();
        crashBean.userKeyValue.put("fire_eye_info", fireeyeInfo);
        ELog.info("fireEyeInfo = %s", fireeyeInfo);
        // Type 2 is logged as a caught exception and writes no local record; other types replace
        // the local record of type 1 by removing it before saving the new one.
        if (crashBean.type != 2) {
            final LocalRecordBean record = new LocalRecordBean();
            record.type = 1;
            record.recordProcess = crashBean.processName;
            record.recordThread = crashBean.threadName;
            record.recordTime = crashBean.exceptionTime;
            this.dbManager.removeLocalRecord(record.type);
            this.dbManager.saveLocalRecord(record);
            ELog.userInfo("[crash] a crash occur, handling...");
        } else {
            ELog.userInfo("[crash] a caught exception occur, handling...");
        }
        // loadCrash also deletes rows that fail to decode, so the table is cleaned even when the
        // crash is later stored as its own row.
        final List<CrashBean> crashDbList = this.loadCrash();
        List<CrashBean> coverList = null;
        if (crashDbList != null && crashDbList.size() > 0) {
            coverList = new ArrayList<>(10);
            final List<CrashBean> timeOverList = this.parseOverTimeCrashList(crashDbList);
            coverList.addAll(timeOverList);
            crashDbList.removeAll(timeOverList);
            // Counted after the over-time rows were taken out of the list: 21 remaining rows start
            // a delete of the 5 rows with the smallest _id.
            if (crashDbList.size() > 20L) {
                this.removeTopNumCrash(5);
            }
            // 尝试合并crash
            if (this.tryMergeCrashes(crashBean, crashDbList, coverList)) {
                // After a merge, tryMergeCrashes has already saved the surviving record and
                // deleted coverList, including the over-time rows queued here.
                return true;
            }
        }
        // Queued over-time rows are deleted only after the save; when the table was empty
        // coverList stays null and nothing is deleted.
        this.saveCrash(crashBean);
        if (coverList != null && !coverList.isEmpty()) {
            this.removeCrashByCovers(coverList);
        }
        ELog.userInfo("[crash] save crash success");
        return false;
    }
}
