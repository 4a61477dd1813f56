/*
 * Static entry point for monitoring bitmap allocation. init stores the application and report
 * interface in BitmapMonitorConfig, picks a default output directory and initializes
 * BitmapProfiler once. startTrace and stopTrace switch BitmapTraceCollector on and off and toggle
 * BitmapTraceListActivity through setEnabled, while the query and listener methods delegate to
 * that collector. The report interface is also kept in savedReportInterface because stopTrace
 * clears it from the config, so startTrace can restore one only if init has stored it. Each public
 * method first checks a bit in SwordSwitches.switches6; if SwordProxy reports the call as
 * supported, the method returns, or hands back the proxy's result, instead of running its own
 * body.
 */
package com.lordaren.fireeye.memory.bitmap;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BitmapMonitor 用于监控bitmap的分配。
 */
public class BitmapMonitor {
    /**
     * bitmap变化监听器
     */
    public interface BitmapChangeListener {

        /**
         * bitmap变化回调
         */
        void onBitmapChanged();
    }

    /**
     * Set only after a full init pass; once it is true, later init calls log and return, and
     * isInitialized reports it.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Copy of the report interface given to init, volatile so a startTrace on another thread sees
     * it; it survives stopTrace clearing the config.
     */
    private static volatile BitmapReportInterface savedReportInterface;

    /**
     * 初始化bitmap监控
     *
     * @param context 上下文参数
     * @param reportInterface 上报接口
     */
    public static void init(Application context, BitmapReportInterface reportInterface) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        // SwordProxy is asked only when switches6 exists and the tested bit is set; a null array
        // or a clear bit always falls through to the local body.
        if (switches6 != null && ((switches6[1345]) >> 7 & 1) > 0) {
            int methodId = 66768;
            Object[] param = new Object[]{context, reportInterface};
            SwordProxyResult proxyMethodResult = SwordProxy.proxyMoreArgs(param, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }
        // A repeated init keeps the first application, report interface and output directory.
        if (initialized.get()) {
            Log.i("BitmapMonitor", "bitmap monitor has init");
            return;
        }
        BitmapMonitorConfig.setApplication(context);
        BitmapMonitorConfig.setReportInterface(reportInterface);
        savedReportInterface = reportInterface;
        // A preset output directory is kept. Otherwise the app's external files directory is used,
        // falling back to the cache directory when getExternalFilesDir returns null. Example:
        // external dir /a/files gives /a/files/bitmapProfiler.
        if (context != null && TextUtils.isEmpty(BitmapMonitorConfig.getOutputDir())) {
            File dir = context.getExternalFilesDir(null);
            BitmapMonitorConfig.setOutputDir(((dir != null) ? (dir.getAbsolutePath() + File.separator) : (context.getCacheDir().getAbsolutePath() + File.separator)) + "bitmapProfiler");
        }
        // BitmapProfiler.init returns nothing and catches its own load errors, so the flag below
        // is set even when the native library failed to load; BitmapProfiler.hook and unhook then
        // only log.
        BitmapProfiler.init();
        initialized.set(true);
    }

    /**
     * bitmap监控是否已经被初始化
     *
     * @return 是否已经被初始化
     */
    public static boolean isInitialized() {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1347]) >> 6 & 1) > 0) {
            int methodId = 66783;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(null, null, methodId);
            isSupported = proxyMethodResult.isSupported;
            if (isSupported) {
                // The proxy's result is cast and unboxed directly, so a supported call must carry
                // a non-null Boolean.
                return (Boolean) proxyMethodResult.result;
            }
        }

        return initialized.get();
    }

    /**
     * 开始追踪bitmap的分配
     */
    public static void startTrace(Context context) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1346]) >> 6 & 1) > 0) {
            int methodId = 66775;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(context, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }

        // Re-applies the interface that stopTrace cleared; without a prior init nothing is
        // restored and the config keeps whatever it already holds.
        if (savedReportInterface != null) {
            BitmapMonitorConfig.setReportInterface(savedReportInterface);
        }
        BitmapTraceCollector.INSTANCE.startCollect();
        // Enables the trace list screen together with collection; stopTrace disables it again, and
        // showTraceList refuses to open it while not collecting.
        BitmapTraceListActivity.Companion.setEnabled(context, true);
    }

    /**
     * 结束追踪bitmap的分配
     */
    public static void stopTrace(Context context) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1347]) >> 2 & 1) > 0) {
            int methodId = 66779;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(context, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }

        BitmapTraceCollector.INSTANCE.stopCollect();
        // Stopping clears the report interface; startTrace restores the one given to init.
        BitmapMonitorConfig.setReportInterface(null);
        BitmapTraceListActivity.Companion.setEnabled(context, false);
    }

    /**
     * 是否开启了bitmap监听。
     */
    public static boolean isTracing() {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1347]) >> 4 & 1) > 0) {
            int methodId = 66781;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(null, null, methodId);
            isSupported = proxyMethodResult.isSupported;
            if (isSupported) {
                return (Boolean) proxyMethodResult.result;
            }
        }

        // Answered by the collector rather than by the initialized flag, so it can differ from
        // isInitialized.
        return BitmapTraceCollector.INSTANCE.isCollecting();
    }

    /**
     * 获取Bitmap分配总记总个数
     */
    public static int getBitmapCount() {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1347]) & 1) > 0) {
            int methodId = 66777;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(null, null, methodId);
            isSupported = proxyMethodResult.isSupported;
            if (isSupported) {
                return (int) proxyMethodResult.result;
            }
        }

        // Delegates to the collector's alive count; a supported proxy result is unboxed as an int
        // instead.
        return BitmapTraceCollector.INSTANCE.getAliveCount();
    }

    /**
     * 获取Bitmap占用内存总大小
     */
    public static Double getBitmapSize() {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1346]) >> 7 & 1) > 0) {
            int methodId = 66776;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(null, null, methodId);
            isSupported = proxyMethodResult.isSupported;
            if (isSupported) {
                return (Double) proxyMethodResult.result;
            }
        }

        // The Double comes straight from the collector's getAliveSizeKb, or from the proxy when it
        // supports the call; the local path adds no conversion.
        return BitmapTraceCollector.INSTANCE.getAliveSizeKb();
    }

    /**
     * 添加Bitmap变化回调
     *
     * @param listener Bitmap变化监听器
     */
    public static void addChangeListener(BitmapChangeListener listener) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1348]) >> 3 & 1) > 0) {
            int methodId = 66788;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(listener, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }

        // Registration is kept by the collector; this class holds no listener list of its own.
        BitmapTraceCollector.INSTANCE.addChangeListener(listener);
    }

    /**
     * 移除Bitmap变化回调
     *
     * @param listener Bitmap变化监听器
     */
    public static void removeChangeListener(BitmapChangeListener listener) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1348]) >> 5 & 1) > 0) {
            int methodId = 66790;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(listener, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }

        // Removal goes to the same collector that addChangeListener registered with.
        BitmapTraceCollector.INSTANCE.removeChangeListener(listener);
    }

    /**
     * 打开bitmap列表预览页面
     *
     * @param context 预览页面上下文
     */
    public static void showTraceList(Context context) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1348]) & 1) > 0) {
            int methodId = 66785;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(context, null, methodId);
            isSupported = proxyMethodResult.isSupported;
        }
        if (isSupported) {
            return;
        }

        // Opening the list needs an active collection; otherwise only an info log is written and
        // no screen starts.
        if (BitmapTraceCollector.INSTANCE.isCollecting()) {
            BitmapTraceListActivity.Companion.launch(context);
        } else {
            Log.i("BitmapMonitor", "bitmap monitor is not started");
        }
    }
}
