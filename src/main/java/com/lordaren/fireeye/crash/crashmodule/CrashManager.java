/*
 * Acts as the process-wide entry point for crash reporting. init builds one instance, and its
 * constructor wires a shared CrashHandlerHelper into the Java, native and ANR handlers. The other
 * methods forward start, stop, test and query calls to those handlers, and read or upload locally
 * stored crash records through the helper on AsyncTaskHandler tasks guarded by a file lock. Every
 * method except the constructor first tests one bit of SwordSwitches.switches7; when that bit is
 * set and SwordProxy reports the call supported, the method skips its own body and returns the
 * proxy's result where it has one. getInstance returns null until init has run once.
 */
package com.lordaren.fireeye.crash.crashmodule;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.crash.comm.FireEyeStrategy;
import com.lordaren.fireeye.crash.comm.db.DbManager;
import com.lordaren.fireeye.crash.comm.db.LocalRecordBean;
import com.lordaren.fireeye.crash.comm.info.AppInfo;
import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.comm.upload.UploadManager;
import com.lordaren.fireeye.crash.comm.utils.AsyncTaskHandler;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.crash.comm.utils.Utils;
import com.lordaren.fireeye.crash.crashmodule.anr.AnrHandler;
import com.lordaren.fireeye.crash.crashmodule.anr.IANRFilter;
import com.lordaren.fireeye.crash.crashmodule.jni.NativeCrashHandler;
import com.lordaren.fireeye.crash.crashmodule.jni.NativeExceptionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashManager {
    /**
     * Delay in milliseconds that onStrategyChanged passes to uploadCrashs, so a strategy change
     * schedules an upload of stored crashes three seconds later.
     */
    public static final int CRASH_UPLOAD_INTERVAL_TIME = 3000;  //crash上报的时间间隔，单位：毫秒
    public final AsyncTaskHandler asyncTaskHandler;
    public final StrategyManager strategyManager;
    private final NativeCrashHandler nativeHandler;
    private final JavaCrashHandler javaHandler;
    private final Context mContext;
    private final AnrHandler anrHandler;
    public final CrashHandlerHelper crashHandler;
    public FireEyeStrategy.CrashHandleCallback fireeyeCallback;
    public RqdCrashListener rqdCallback;
    public static final int MAX_CRASH_PROCESS_TIME = 3000;
    /**
     * 20 * 1024 = 20480; unlike the message limit below, this and the log limit are not final and
     * can be reassigned at runtime.
     */
    public static int MAX_CRASH_STACK_LENGTH = 20 * 1024;         //崩溃最大堆栈长度
    public static int MAX_CRASH_LOG_LENGTH = 20 * 1024;         //崩溃日志最大长度
    public static final int MAX_CRASH_MESSAGE_LENGTH = 1000;      //崩溃消息最大长度 1k
    public static String crashRegularFilter;
    public static String crashFilter;
    public static String anrFilter;
    public static String anrRegularFilter;
    public static String LOG_TAG_FILTER;
    public static IANRFilter anrFilterCallback = null;
    /**
     * MAX_UPLOAD_COUNT caps how many records one uploadCrashs run sends; longer lists are sorted
     * and cut to 20 entries taken from the end of the sort order.
     */
    public static final long MAX_RECORD_UPLOAD_COUNT = 3;  //最大的record上报次数
    public static final long MAX_UPLOAD_COUNT = 20;         //最大上报次数

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is seven days.
     */
    public static long MAX_CRASH_AVAIL_RERIOD = 7 * 24 * 60 * 60 * 1000L;  //数据的检测周期

    public static boolean MERGE_ENABLE = true; //是否打开崩溃merge功能
    public static int MIN_CRASH_DO_MERGE = 2; //最小进行merge的条数

    public static boolean IS_CRASH_STORE_SDCARD = false;    //store in sdcard
    public static int CRASH_STORE_MAX_SIZE = 5*1000;        //crash的最大文件个数：native
    public static boolean keepPreLog = false; //是否开启保留上一次启动日志的功能

    /**
     * Name and lifetime passed to Utils.tryLockSecurityFile in uploadCrashs, so two queued upload
     * runs do not send the same local records at the same time; the lock is given a 10,000 ms
     * expiry.
     */
    private static final String LOCAL_CRASH_FILE_LOCK_NAME = "local_crash_lock";
    private static final long LOCAL_CRASH_FILE_LOCK_EXPIRED_TIME = 10000L;  //10秒过期

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int.
     */
    public static final int MAX_MERGE_PERIOD = 24 * 60 * 60 * 1000;  //可以合并的周期：一天
    public static final int ONE_DAY_MILLI_SECOND = 24 * 60 * 60 * 1000;
    public static boolean UPLOAD_SPOT_CRASH = true;     //是否上传spot crash: 系统会主动结束该进程的crash，默认会上报
    public static String CRASH_STORE_PATH = null;         //崩溃日志存储路径

    /**
     * Set once by init and returned by getInstance; stays null until init runs.
     */
    private static CrashManager instance;
    /**
     * Static, so every constructor call overwrites it; because init constructs only once, it
     * normally holds the first init's module id.
     */
    public static int MODULE_ID; //模块id
    /**
     * Cached answer of isLastProcessCrashed: null means not yet computed, and once set, later
     * calls return it without touching the database.
     */
    private Boolean isLastCrashed;
    /**
     * Bit mask read by the should*CallBack methods: 0x1 Lua, 0x2 Js, 0x4 U3d, 0x8 ANR, 0x10 crash.
     * The default 0x1f sets all five bits, so every check returns true until setCallBackType
     * changes it.
     */
    private int callBackType = 0x1f;
    /**
     * Plain flag that only its getter and setter touch in this class.
     */
    private boolean closeErrorCallback = false;

    /**
     * The order of construction matters: the helper is created before the three handlers because
     * each of them takes it as an argument, and the native handler must exist before it is stored
     * on commonInfo.
     */
    public CrashManager(int moduleId, Context context, AsyncTaskHandler asyncTaskHandler,
                         boolean enableNativeCrashMonitor, FireEyeStrategy.CrashHandleCallback callback,
                         RqdCrashListener rqdListener, String iFirst) {
        MODULE_ID = moduleId;
        // Holds the application context rather than the caller's context, so the manager does not
        // keep a short-lived context such as an activity alive.
        mContext=Utils.getApplicationContext(context);
        strategyManager = StrategyManager.getIntance();
        this.asyncTaskHandler = asyncTaskHandler;
        fireeyeCallback = callback;
        rqdCallback = rqdListener;
        UploadManager uploadManager = UploadManager.getInstance();
        DbManager dbManager = DbManager.getInstance();
        // Single helper shared by the Java, native and ANR handlers, which also receives the user
        // callbacks and the upload and database singletons.
        crashHandler=new CrashHandlerHelper(moduleId,mContext,uploadManager,dbManager,strategyManager,callback,rqdListener);
        ComInfoManager commonInfo = ComInfoManager.getCommonInfo(mContext);
        javaHandler=new JavaCrashHandler(mContext,crashHandler,strategyManager,commonInfo);
        nativeHandler=NativeCrashHandler.getInstance(mContext,commonInfo,crashHandler,strategyManager,asyncTaskHandler,enableNativeCrashMonitor,iFirst);
        // Published on the shared ComInfoManager so code holding commonInfo can reach the native
        // handler without going through this manager.
        commonInfo.nativeInterface=nativeHandler;
        anrHandler=AnrHandler.getInstance(mContext,strategyManager,commonInfo,asyncTaskHandler,dbManager,crashHandler,callback);
    }

    /**
     * Returns null if init has never been called; callers must init first.
     */
    public static synchronized CrashManager getInstance() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[613] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 72105);
            if (result.isSupported) {
                return (CrashManager) result.result;
            }
        }

        return instance;
    }

    /**
     * 初始化CrashManager
     *
     * @param context
     * @param crashHandleCallback
     * @param moduleId 设置模块ID
     * @param enableNativeCrashMonitor
     * @param rqdListener
     * @return
     */
    public static synchronized CrashManager init(int moduleId, Context context, boolean enableNativeCrashMonitor, FireEyeStrategy.CrashHandleCallback crashHandleCallback, RqdCrashListener rqdListener, String ifirst) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[612] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{moduleId, context, enableNativeCrashMonitor, crashHandleCallback, rqdListener, ifirst}, null, 72102);
            if (result.isSupported) {
                return (CrashManager) result.result;
            }
        }

        // Only the first call builds the instance; later calls return it and ignore all their
        // arguments, including a different context, module id or callbacks.
        if (instance == null) {
            instance = new CrashManager(moduleId, context, AsyncTaskHandler.getInstance(), enableNativeCrashMonitor,crashHandleCallback,rqdListener, ifirst);
        }
        return instance;
    }

    public int countCrash(){
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[617] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72141);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // A null list from the helper counts as zero stored crashes.
        List<CrashDetailBean> list=crashHandler.loadCrashDetailList();
        return list==null?0:list.size();
    }

    /**
     * 重新保存崩溃信息
     * @param bean
     */
    public void saveCrash(CrashDetailBean bean){
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[617] & 1) > 0 && SwordProxy.proxyOneArg(bean, this, 72137).isSupported) {
            return;
        }
        crashHandler.saveCrash(bean);
    }

    public byte[] getUploadCrashsAndMarkUploaded(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[617] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 72140);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // Loads every stored crash and encodes the whole list, with no MAX_UPLOAD_COUNT cap as
        // uploadCrashs applies.
        List<CrashDetailBean> self = crashHandler.loadCrashDetailList();
        return crashHandler.getCrashUploadBytes(self, true);
    }

    public void uploadCrashs(long delay) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[617] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(delay, this, 72138).isSupported) {
            return;
        }

        // The work is queued on AsyncTaskHandler to run after delay milliseconds, so the caller
        // returns before any record is loaded or uploaded.
        AsyncTaskHandler.getInstance().postANomalTaskDelay(new Thread() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[611] & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 72089).isSupported) {
                    return;
                }

                // If the lock cannot be taken this run gives up entirely; no retry is scheduled
                // here.
                if (!Utils.tryLockSecurityFile(mContext, LOCAL_CRASH_FILE_LOCK_NAME, LOCAL_CRASH_FILE_LOCK_EXPIRED_TIME)) {
                    ELog.debug("Failed to lock file for uploading local crash.");
                    return;
                }

                List<CrashDetailBean> self = crashHandler.loadCrashDetailList();
                if (self != null && self.size() > 0) {
                    ELog.debug("Size of crash list: %s", self.size());

                    List<CrashDetailBean> uploadList = new ArrayList<CrashDetailBean>();
                    // Example: with 25 stored records, the list is sorted and read from index 24
                    // down to index 5, giving 20 entries from the end of the sort order. With 20
                    // or fewer, the loaded list is sent unsorted.
                    if (self.size() > MAX_UPLOAD_COUNT) {
                        // 只上报最新的 MAX_UPLOAD_COUNT 条
                        Collections.sort(self);
                        for (int i = 0; i < MAX_UPLOAD_COUNT; i++) {
                            uploadList.add(self.get(self.size() - 1 -i));
                        }
                    } else {
                        uploadList = self;
                    }

                    // The delay argument is 0 because this task has already waited the requested
                    // delay before loading.
                    crashHandler.doUploadCrash(uploadList, 0L, true, false, false);
                }

                // Unlock is reached only on paths where the lock was obtained; the early return
                // above skips it because nothing was locked.
                Utils.unLockSecurityFile(mContext, LOCAL_CRASH_FILE_LOCK_NAME);
            }
        }, delay);
    }

    public boolean isLastProcessCrashed() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[613] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72109);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (isLastCrashed != null) {
            return isLastCrashed;
        }

        // Records are matched by process name, so each process of the app sees and removes only
        // records carrying its own name.
        String processName = ComInfoManager.getInstance().processName;//得到当前进程名
        List<LocalRecordBean> localRecordBeans = DbManager.getInstance().loadLocalRecord(1);
        List<LocalRecordBean> targetRecords = new ArrayList<LocalRecordBean>();
        boolean isCrashed = false;
        if (localRecordBeans != null && localRecordBeans.size() > 0) {
            for (LocalRecordBean item : localRecordBeans) {
                if (processName.equals(item.recordProcess)) {
                    isCrashed = true;
                    isLastCrashed = Boolean.valueOf(isCrashed);
                    targetRecords.add(item);
                }
            }

            if (targetRecords.size() > 0) {
                // Matching records are deleted once found, so only the first check in a new run
                // can report a crash; the cached field keeps that answer for the rest of this
                // instance's life.
                DbManager.getInstance().removeLocalRecord(targetRecords);
            }

            // Returns whether any record matched this process, and caches that result.
            isLastCrashed = Boolean.valueOf(isCrashed);
            return isCrashed;
        } else {
            // An empty or null record list also caches false, so on every path the database is
            // read at most once per instance.
            isLastCrashed = Boolean.FALSE;
        }

        return false;
    }

    /**
     * The test entry points are synchronized on the manager, so they cannot overlap with
     * startAllMonitor, closeAllMonitor or each other.
     */
    public synchronized void testNativeCrash() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[616] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72129).isSupported) {
            return;
        }
        nativeHandler.testNativeCrash();
    }

    public synchronized void testNativeCrash(boolean noSignalCatch, boolean noCallBack, boolean log) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[616] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{noSignalCatch, noCallBack, log}, this, 72130).isSupported) {
            return;
        }
        nativeHandler.testNativeCrash(noSignalCatch, noCallBack, log);
    }

    public synchronized void testAnrCrash() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[616] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72131).isSupported) {
            return;
        }
        anrHandler.testAnrCrash();
    }

    public synchronized boolean testDumpSysTrace(String process) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[616] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(process, this, 72133);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return anrHandler.testDumpSysTrace(process);
    }

    /**
     * Starts Java, native and ANR monitoring in that order under the manager lock; the
     * single-monitor methods below can also be called on their own without that lock.
     */
    public synchronized void startAllMonitor() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[614] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72117).isSupported) {
            return;
        }

        startJavaMonitor();
        startNativeMonitor();
        startAnrMonitor();
    }

    public synchronized void closeAllMonitor() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[614] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72118).isSupported) {
            return;
        }

        // Closes in the same Java, native, ANR order used by startAllMonitor.
        closeJavaMonitor();
        closeNativeMonitor();
        closeAnrMonitor();
    }

    /**
     * Opens the anr monitor of Crashreport
     */
    public void startAnrMonitor() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[615] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72125).isSupported) {
            return;
        }

        // Only flips the handler's user-opened flag; nothing is registered or started directly
        // here.
        anrHandler.setUserOpend(true);
    }

    /**
     * Closes the anr monitor of Crashreport
     */
    public void closeAnrMonitor() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[615] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72126).isSupported) {
            return;
        }

        anrHandler.setUserOpend(false);
    }

    /**
     * start java crash monitor
     */
    public void startJavaMonitor() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[615] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72121).isSupported) {
            return;
        }

        // Registration is undone by closeJavaMonitor, which calls unregistJavaCrashHandler on the
        // same handler.
        javaHandler.registJavaCrashHandler();
    }

    /**
     * 关闭java main线程异常抓取
     */
    public void closeJavaMonitor() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[614] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72120).isSupported) {
            return;
        }

        javaHandler.unregistJavaCrashHandler();
    }

    /**
     * start native monitor
     */
    public void startNativeMonitor() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[615] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72124).isSupported) {
            return;
        }

        // As with ANR, this only sets a user-opened flag on the native handler; closeNativeMonitor
        // clears the same flag.
        nativeHandler.setUserOpened(true);
    }

    public void startCatchAnrTrace() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[615] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72127).isSupported) {
            return;
        }

        // Delegated to the native handler, not to AnrHandler, even though it concerns ANR traces.
        nativeHandler.enableCatchAnrTrace();
    }

    public void closeNativeMonitor() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[615] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72122).isSupported) {
            return;
        }

        nativeHandler.setUserOpened(false);
    }
    public void uploadNativeRecordCrash() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[617] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72144).isSupported) {
            return;
        }
        nativeHandler.checkUploadRecordCrash();
    }

    //清理native退出的异常文件
    public void clearUselessNativeRecordFiles() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[618] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72145).isSupported) {
            return;
        }

        String processName = ComInfoManager.getInstance().processName;
        // Runs only in the process whose name equals the package name; every other process of the
        // app skips the cleanup.
        if (processName.equals(AppInfo.getPackageName(mContext))) {
            nativeHandler.removeEmptyNativeRecordFiles();
        }
    }

    //处理post java的异常捕捉
    public void postJavaThrowable(final Thread aThread, final Throwable aThrowable, final boolean isJavaCrash, final String msg, final byte[] extraInfo, final boolean isAnomalCatch) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[616] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{aThread, aThrowable,
                isJavaCrash, msg, extraInfo, isAnomalCatch}, this, 72136).isSupported) {
            return;
        }

        // Handle the exception.
        asyncTaskHandler.postANomalTask(new Runnable() {
            @Override
            public void run() {
                byte[] switches71 = SwordSwitches.switches7;
                if (switches71 != null && (switches71[610] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 72084).isSupported) {
                    return;
                }

                try {
                    ELog.debug("post a throwable %b", isJavaCrash);
                    // isJavaCrash is only logged; the handler is always given false for its third
                    // argument whatever the caller passed.
                    javaHandler.uncaughtException(aThread, aThrowable, false, msg, extraInfo);
                    // User key-values are cleared only after uncaughtException returns, so they
                    // are still present while it handles this throwable.
                    if (isAnomalCatch) {
                        ELog.info("clear user datas");
                        ComInfoManager.getCommonInfo(mContext).clearUserKeyValue();
                    }
                } catch (Throwable e) {
                    // Any failure is caught here so it does not escape the queued task; when
                    // ELog.error returns false the stack trace is printed instead.
                    if (!ELog.error(e)) {
                        e.printStackTrace();
                    }
                    ELog.error("java catch error: %s", aThrowable.toString());
                }
            }
        });
    }

    public synchronized void setRqdHandler(RqdCrashListener handler) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[612] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(handler, this, 72104).isSupported) {
            return;
        }

        if (crashHandler != null) {
            // Only the helper's listener is replaced; this manager's rqdCallback field keeps the
            // listener that was passed to init.
            crashHandler.rqdListener = handler;
        }
    }

    public NativeExceptionHandler getNativeExceptionHandler() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[617] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72143);
            if (result.isSupported) {
                return (NativeExceptionHandler) result.result;
            }
        }

        return nativeHandler.getNativeExceptionHandler();
    }

    public AnrHandler getAnrHandler(){
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[618] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72147);
            if (result.isSupported) {
                return (AnrHandler) result.result;
            }
        }

        return anrHandler;
    }

    /**
     * 策略变化后，回调该函数
     * @param newStrategy
     */
    public void onStrategyChanged(StrategyBean newStrategy){
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[613] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(newStrategy, this, 72106).isSupported) {
            return;
        }

        // The new strategy reaches the Java, native and ANR handlers first, then an upload of
        // stored crashes is scheduled CRASH_UPLOAD_INTERVAL_TIME (3000 ms) later.
        javaHandler.onStrategyChanged(newStrategy);
        nativeHandler.onStrategyChanged(newStrategy);
        anrHandler.onStrategyChanged(newStrategy);
        uploadCrashs(CRASH_UPLOAD_INTERVAL_TIME);
    }

    public boolean isProcessingAnr(){
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[616] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72134);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return anrHandler.isProcessingAnr();
    }

    public void setCallBackType(int type) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[618] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(type, this, 72148).isSupported) {
            return;
        }
        // Replaces the whole mask; for example setCallBackType(0x6) leaves only shouldJsCallBack
        // and shouldU3dCallBack returning true.
        this.callBackType = type;
    }

    public int getCallBackType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[618] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72149);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.callBackType;
    }

    public boolean shouldLuaCallBack() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[619] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72156);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Each should*CallBack tests one bit of the mask; with the default 0x1f, 0x1f & 0x1 = 1,
        // which is greater than 0, so this returns true.
        return (callBackType & 0x1) > 0;
    }

    public boolean shouldJsCallBack() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[619] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72155);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return (callBackType & 0x2) > 0;
    }

    public boolean shouldU3dCallBack() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[619] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72154);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return (callBackType & 0x4) > 0;
    }

    public boolean shouldAnrCallBack() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[619] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72153);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return (callBackType & 0x8) > 0;
    }

    public boolean shouldCrashCallBack() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[618] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72152);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // 0x10 is the highest of the five bits; for example a mask of 0x0f gives 0x0f & 0x10 = 0,
        // so crash callbacks report false while the other four report true.
        return (callBackType & 0x10) > 0;
    }

    public boolean getCloseErrorCallback() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[618] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 72151);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return closeErrorCallback;
    }

    public void setCloseErrorCallback(boolean closeErrorCallback) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[618] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(closeErrorCallback, this, 72150).isSupported) {
            return;
        }

        // Stores the flag as given; getCloseErrorCallback returns it unchanged.
        this.closeErrorCallback = closeErrorCallback;
    }
}
