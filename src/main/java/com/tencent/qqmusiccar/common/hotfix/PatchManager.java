/*
 * Runs the app's hot-fix patch checks. init wires a PatchManagerInternal, a
 * DefaultPatchProviderImpl, a blacklist manager and a downloader into optional Tinker and Sword
 * updaters, and records the current base patch. startCheckThread starts a looper thread whose
 * Handler runs checkUpdateRunnable, which throttles checks, asks the server for patches and
 * reschedules itself. Each response is split by patch type and handed to the Sword updater (type
 * 1) or the Tinker updater, and most failure paths notify SafeMode. init should run before any
 * check, since parsing and updating go through the objects it creates, and requests are skipped
 * while no request listener is set.
 */
package com.tencent.qqmusiccar.common.hotfix;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.NetworkUtils;
import com.tencent.qqmusic.innovation.common.util.StringUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccar.common.hotfix.base.DefaultPatchProviderImpl;
import com.tencent.qqmusiccar.common.hotfix.base.Filter.AndroidVersionFilter;
import com.tencent.qqmusiccar.common.hotfix.base.Filter.ManufactureFilter;
import com.tencent.qqmusiccar.common.hotfix.base.Filter.ModelFilter;
import com.tencent.qqmusiccar.common.hotfix.base.Filter.QQMusicVersionFilter;
import com.tencent.qqmusiccar.common.hotfix.base.FilterFactory;
import com.tencent.qqmusiccar.common.hotfix.base.Patch;
import com.tencent.qqmusiccar.common.hotfix.base.PatchBlackListManager;
import com.tencent.qqmusiccar.common.hotfix.base.PatchConfig;
import com.tencent.qqmusiccar.common.hotfix.base.PatchLog;
import com.tencent.qqmusiccar.common.hotfix.base.PatchManagerInternal;
import com.tencent.qqmusiccar.patchbase.IPatchCleanerInterface;
import com.tencent.qqmusiccar.patchbase.ISwordPatchUpdateInterface;
import com.tencent.qqmusiccar.patchbase.ITinkerPatchUpdateInterface;
import com.tencent.qqmusiccar.patchbase.OnCreatePatchUpdateRequestListener;
import com.tencent.qqmusiccar.patchbase.OnCreateSwordPatchUpdateManagerListener;
import com.tencent.qqmusiccar.patchbase.OnCreateTinkerPatchUpdateManagerListener;
import com.tencent.qqmusiccar.patchbase.PatchChangedListener;
import com.tencent.qqmusiccar.safemode.SafeMode;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 补丁管理类
 */
public class PatchManager implements PatchConfig {
    private static final String TAG = "Tinker.PatchManager";
    /**
     * Minimum gap between two real checks: 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private static final long CHECK_PATCH_UPDATE_MIN_TIME = 5 * 60 * 1000;
    /**
     * Normal delay before the next check: 900000 ms, fifteen minutes; at night the runnable waits
     * eight times this.
     */
    private static final long HANDLER_DELAY_CHECK_PATCH_TIME = 15 * 60 * 1000;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PatchManager instance;

    /**
     * One-shot flag: the runnable calls tinkerUpdater.checkPatch only on the first unthrottled
     * run, then clears it.
     */
    private boolean checkUpdateEnabled = true;
    private OnCreatePatchUpdateRequestListener requestListener;
    private Patch basePatch;// 基础的补丁
    private Patch lastPatch = null;
    private int errorCode = 0;
    private PatchManagerInternal internal = null;
    private ITinkerPatchUpdateInterface tinkerUpdater = null;//Tinker相关的成员
    private DefaultPatchProviderImpl patchProvider = null;//提供补丁信息
    private PatchBlackListManager blackListManager = null;
    private ISwordPatchUpdateInterface swordUpdater = null;//Sword相关的成员
    /**
     * Starts at 0, so the first run always passes the minimum-gap test.
     */
    private long lastCheckTime = 0; // 上一次检查更新的时间
    /**
     * Optional transport; when null, requests go through Network.request instead.
     */
    private RequestSender requestSender;
    /**
     * Stays null until the check thread creates it, and until then scheduleCheck posts nothing.
     */
    private Handler checkHandler = null;//检查更新的Handler

    /**
     * When true, the startup check is not scheduled, and a queued run requests patches directly
     * without throttling or rescheduling.
     */
    private volatile boolean paused = false;

    static {
        // Registers the filter classes with FilterFactory under these string keys and installs the
        // patch logger; any failure is caught so loading this class never fails.
        try {
            FilterFactory.register("QQMusicVersionFilter", QQMusicVersionFilter.class);
            FilterFactory.register("AndroidVersionFilter", AndroidVersionFilter.class);
            FilterFactory.register("ModelFilter", ModelFilter.class);
            FilterFactory.register("ManufactureFilter", ManufactureFilter.class);
            PatchLog.setLogger(LogImpl.getInstance());
        } catch (Throwable e) {
            MLog.e(TAG, "Exception : ", e);
            // The second log call has its own try so a broken logger still ends in
            // printStackTrace.
            try {
                MLog.e(TAG, e);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Double-checked locking: only the first caller pays for the synchronized block.
     */
    public static PatchManager getInstance() {
        if (instance == null) {
            synchronized (PatchManager.class) {
                if (instance == null) {
                    instance = new PatchManager();
                }
            }
        }

        return instance;
    }

    private boolean isNightTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");// 小写的mm表示的是分钟
        // "HH" yields the hour of day 0 to 23 in the default time zone.
        int hourNow = Integer.parseInt(sdf.format(new Date()));
        // Night spans 23:00 through 10:59: hour 10 counts as night, hour 11 does not.
        return hourNow >= 23 || hourNow <= 10;
    }

    /**1、调用TinkerPatchUpdateManager.cleanUp()，清理补丁
     * 2、调用RequestListener的createRequestArgs()获取请求参数，然后向服务器发起请求。
     * 3、将请求得到的结果转换为List<Patch>，同时通知TinkerPatchUpdateManager和SwordPatchUpdateManager更新补丁信息
     *    onPatchUpdate()
     */
    public void requestPatchUpdate() {
        //1、清理补丁
        if (tinkerUpdater != null) {
            // Cleanup runs before the network test, so it happens even when offline.
            tinkerUpdater.cleanUp();
        }
        // These early returns end quietly, without notifying SafeMode.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        if (requestListener == null) {
            return;
        }
        //2、向服务器请求补丁信息
        RequestArgs requestArgs = requestListener.createRequestArgs();
        if (requestArgs == null) {
            return;
        }
        OnResultListener.Stub requestResultListener = new OnResultListener.Stub() {
            @Override
            public void onResult(CommonResponse response) throws RemoteException {
                // A null response is treated as no patch being available.
                if (response == null) {
                    SafeMode.INSTANCE.onNoPatchAvailable();
                    return;
                }
                if (!NetworkCodeHelper.isSuccessStatus(response.statusCode)) {   //异常情况走这里
                    MLog.e(TAG, "onError errorCode = " + response.statusCode + ", errorMessage = " + response.errorMessage);
                    SafeMode.INSTANCE.onNoPatchAvailable();
                    return;
                }
                byte[] data = response.getResponseData();
                // Missing response data only logs and returns; SafeMode is not told.
                if (data == null) {
                    MLog.d(TAG, "onResult result is null");
                    return;
                }
                String result = StringUtils.bytesToString(data);
                MLog.d(TAG, "request patch result is: " + result);
                try {
                    // Anything thrown while parsing or inside either updater lands in the catch
                    // below and reports no patch.
                    ArrayList<Patch> patchItemList = patchProvider.parsePatches(result);
                    ArrayList<Patch> downloaderPatchList = new ArrayList<>();// tinker补丁信息集合
                    ArrayList<Patch> swordItemList = new ArrayList<>();//sword补丁信息集合
                    if (patchItemList != null) {
                        // Every type other than 1 goes to Tinker: types [1, 0, 2] give Sword one
                        // patch and Tinker two.
                        for (Patch patch : patchItemList) {
                            // 类型为1的是sword补丁
                            if (patch.getType() == 1) {
                                swordItemList.add(patch);
                            } else {
                                downloaderPatchList.add(patch);
                            }
                        }
                    }
                    // Each updater is called even with an empty list, including when parsing
                    // returned null.
                    if (swordUpdater != null) {
                        swordUpdater.onPatchesUpdated(swordItemList); //将补丁信息更新到内存 和SP
                    }
                    if (tinkerUpdater != null) {
                        tinkerUpdater.onPatchesUpdated(downloaderPatchList);   //将补丁信息更新到内存 和SP
                    }
                } catch (Throwable e) {
                    SafeMode.INSTANCE.onNoPatchAvailable();
                    MLog.e(TAG, "onResult parse catch a   ", e);
                }

            }
        };
        // Both paths get the same listener, so the response is handled identically.
        if (requestSender == null) {
            Network.request(requestArgs, requestResultListener);
        } else {
            requestSender.sendRequest(requestArgs, requestResultListener);
        }
    }

    //使用Handler和延时消息功能，时间到派发消息,调用run(),处理并派发事件
    public void scheduleCheck(long delayTime) {
        MLog.i(TAG, "[checkUpdate] mCheckUpdateHandler != null:" + (checkHandler != null));
        if (checkHandler != null) {
            // Removing first keeps at most one pending check; a new schedule replaces any earlier
            // one.
            checkHandler.removeCallbacks(checkUpdateRunnable);
            checkHandler.postDelayed(checkUpdateRunnable, delayTime);
        }
    }

    public void init(OnCreateTinkerPatchUpdateManagerListener tinkerCreator,
                     OnCreateSwordPatchUpdateManagerListener swordCreator) {
        // With a null creator, its patch name stays "" and no cleaner is passed to the provider.
        String normalPatch = "";
        IPatchCleanerInterface cleaner = null;
        //用于在请求成功后异步更新TinkerPatchUpdateManager补丁信息
        if (tinkerCreator != null) {
            cleaner = tinkerCreator.createPatchCleaner();
            normalPatch = tinkerCreator.getPatchName();// 普通补丁名字
        }
        //用于在请求成功后异步更新ISwordPatchUpdateInterface补丁信息
        String resPatch = "";
        if (swordCreator != null) {
            resPatch = swordCreator.getPatchName();// 热修复补丁名字
        }
        //获取基础的Tinker补丁信息和现有sword补丁信息，并设置到PatchManagerInternal内部类中
        internal = new PatchManagerInternal(UtilContext.getApp());
        patchProvider = new DefaultPatchProviderImpl(internal, cleaner, normalPatch, resPatch);
        //黑名单管理对象
        blackListManager = new PatchBlackListManager(internal, patchProvider);
        //下载补丁的一个下载器 使用PatchManagerInternal更新Patch信息
        DownloaderImpl downloader = new DownloaderImpl(internal);
        //创建Tinker补丁更新类 并将downloader作为参数传入
        if (tinkerCreator != null) {
            tinkerUpdater = tinkerCreator.createUpdateManager(internal, downloader, patchProvider, blackListManager);
        }
        // The provider is attached only after the Tinker updater is built.
        internal.setProvider(patchProvider);
        //创建Sword补丁更新的对象 并将downloader作为参数传入
        if (swordCreator != null) {
            swordUpdater = swordCreator.createUpdateManager(downloader);
        }
        //内部记录的patch赋值
        basePatch = patchProvider.getPatch();
        //根据提供的补丁信息初始化
        internal.setPatch(basePatch);
        //通知tinkerUpdater更新基本补丁
        if (tinkerUpdater != null) {
            // Tells Tinker which patch is currently applied, right after internal records it.
            tinkerUpdater.onPatchApplied(basePatch);
        }
    }

    //开启一个线程=>创建一个Looper对象并轮询->创建一个Handler对象并将当前线程的Looper对象传入=>执行RequestPatch请求
    public void startCheckThread() {
        Thread checkThread = new Thread("patch_check_update_thread") {
            @Override
            public void run() {
                // Looper.prepare must come before the Handler is created, and Looper.loop then
                // blocks this thread for good, serving delayed checks.
                super.run();
                MLog.e(TAG, "patch_check_update_thread is running");
                Looper.prepare();
                checkHandler = new Handler(Looper.myLooper());
                if (!paused) {
                    // A zero delay runs the first check as soon as the loop starts.
                    scheduleCheck(0);
                }
                Looper.loop();
            }
        };
        checkThread.start();
    }

    public void setRequestListener(OnCreatePatchUpdateRequestListener listener) {
        requestListener = listener;
    }

    //添加Patch通知的监听器
    public void addPatchChangedListener(PatchChangedListener listener) {
        // Needs init to have created a Sword updater, since the listener is passed straight to
        // swordUpdater.
        swordUpdater.setPatchChangedListener(listener);
    }

    private final Runnable checkUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            MLog.e(TAG, "[mCheckUpdateRunnable] run");
            // In the paused branch, lastCheckTime and checkUpdateEnabled are left untouched and
            // nothing is rescheduled.
            if (paused) {
                requestPatchUpdate();  // 直接通知更新
                return;
            }
            // Throttle: if the last check was 2 minutes ago, the else branch reschedules in 5 − 2
            // = 3 minutes.
            if (System.currentTimeMillis() - lastCheckTime > CHECK_PATCH_UPDATE_MIN_TIME) {  // 距上次检查超过最小间隔
                MLog.e(TAG, "[mCheckUpdateRunnable]checkUpdate");
                // The timestamp is taken before the request, so the gap is measured between
                // starts.
                lastCheckTime = System.currentTimeMillis();
                if (checkUpdateEnabled && tinkerUpdater != null) {
                    tinkerUpdater.checkPatch(basePatch);
                    checkUpdateEnabled = false;
                }
                getInstance().requestPatchUpdate();
                if (isNightTime()) { // 判断是否为半夜
                    MLog.i(TAG, "checkUpdate is night");
                    // 8 × 15 minutes = 120 minutes between night-time checks.
                    getInstance().scheduleCheck(8 * HANDLER_DELAY_CHECK_PATCH_TIME);
                } else {
                    getInstance().scheduleCheck(HANDLER_DELAY_CHECK_PATCH_TIME);  // 正常更新时间是15分钟
                }
            } else {
                MLog.e(TAG, "checkUpdate time < CHECK_PATCH_UPDATE_MIN_TIME");
                // Waits only for the rest of the five-minute gap, then runs this check again.
                getInstance().scheduleCheck(CHECK_PATCH_UPDATE_MIN_TIME - (System.currentTimeMillis() - lastCheckTime));
            }
        }
    };

    /**
     * Lets callers replace the default network call; the returned int is ignored here.
     */
    public interface RequestSender {
        /**
         * 发起请求
         */
        int sendRequest(RequestArgs params, OnResultListener listener);
    }
}
