/*
 * Routes app log lines to a WnsTracer singleton at fixed levels (1, 2, 4, 8, 16 for v, d, i, w,
 * e). On the main thread each call first offers a Runnable to WnsGlobal.postThreadPool with the
 * logWorker thread. If that post succeeds the line is traced later on the worker with the "[UI]"
 * prefix; otherwise it is traced at once on the caller's thread. getInstance lazily builds the
 * singleton and, in the main process, the worker thread, so every static method creates both on
 * first use.
 */
package com.tencent.wns.client;

import android.os.Handler;
import android.os.Message;

import com.tencent.base.Global;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.service.WnsGlobal;

/**
 * The constructor hands Global.isMainProcess() and APP_LOG_PREFIX to WnsTracer, which does the
 * actual tracing and flushing.
 */
public class WnsClientLog extends WnsTracer {
	
	/**
	 * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
	 * object once another thread has published it.
	 */
	public static volatile WnsClientLog instance;
	
	/**
	 * Stays null in non-main processes or when WnsGlobal reports a thread-pool proxy; it is still
	 * passed as-is to every postThreadPool call.
	 */
	private static HandlerThreadEx logWorker = null;
	private static Handler.Callback logWorkerCallback = null;
	
	private final static String MAIN_THREAD_PREFIX = "[UI]";
	/**
	 * The outer null check lets every call after the first return without taking the class lock.
	 */
	public static WnsClientLog getInstance() {
		if (instance == null) {
			// use a sync block to avoid separate instances
			synchronized (WnsClientLog.class) {
				// Re-checked under the lock so two threads racing past the outer check still
				// create only one instance.
				if (instance == null) {
					instance = new WnsClientLog();
                    // The worker thread is set up once, only alongside the first instance and only
                    // when Global.isMainProcess() holds; otherwise logWorker stays null for the life of the
                    // process.
                    if (Global.isMainProcess()) {
                        initLogThread();
                    }
				}
			}
		}

		return instance;
	}

    private static void initLogThread()
    {
        // The dedicated worker is built only when no thread-pool proxy exists; with a proxy,
        // logWorker stays null.
        if (!WnsGlobal.hasThreadPoolProxy()) {
            logWorkerCallback = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    // Returning false makes Android fall through to the Handler's own message
                    // handling, so this callback intercepts nothing.
                    return false;
                }
            };
            logWorker = new HandlerThreadEx("Wns.AppLog.Worker", true, 0, logWorkerCallback);
        }
    }

    /**
     * Public, so a direct call builds a separate tracer that getInstance never returns and that
     * never starts the worker.
     */
    public WnsClientLog() {
		super(Global.isMainProcess(), APP_LOG_PREFIX);
	}

    /**
     * Forces buffered lines out through WnsTracer.flush; calling it before any logging also
     * creates the singleton.
     */
    public static void ensureLogsToFile() {
        WnsClientLog.getInstance().flush();
    }

	public static final void v(final String feature, final String logStr) {
		// When Global.isMainThread() is false, or the post is refused, the line is traced at once on the
		// caller's thread without the "[UI]" prefix. Only lines that reach the worker get the
		// prefix, marking that they were issued from the caller that posted them.
		if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                // The instance is looked up again when the worker runs the task, not captured at
                // post time.
                WnsClientLog.getInstance().trace(1, feature, MAIN_THREAD_PREFIX + logStr, null);
            }
        })) {
            getInstance().trace(1, feature, logStr, null);
        }
	}
	
	/**
	 * Same main-thread routing as v, at level 2.
	 */
	public static final void d(final String feature, final String logStr) {
		if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                WnsClientLog.getInstance().trace(2, feature, MAIN_THREAD_PREFIX + logStr, null);
            }
        })) {
            getInstance().trace(2, feature, logStr, null);
        }
	}
	
	/**
	 * Unlike the other levels, info swallows any Exception thrown by trace, both on the worker and
	 * inline, so an info line can be lost silently.
	 */
	public static final void i(final String feature, final String logStr) {
        if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                try {
                    WnsClientLog.getInstance().trace(4, feature, MAIN_THREAD_PREFIX + logStr, null);
                } catch (Exception e) { }
            }
        })) {
            try {
                getInstance().trace(4, feature, logStr, null);
            } catch (Exception e) { }
        }
	}
	
	/**
	 * Same routing as v, at level 8; exceptions from trace are not caught here.
	 */
	public static final void w(final String feature, final String logStr) {
        if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                WnsClientLog.getInstance().trace(8, feature, MAIN_THREAD_PREFIX + logStr, null);
            }
        })) {
            getInstance().trace(8, feature, logStr, null);
        }
	}
	
	/**
	 * Same routing as v, at level 16.
	 */
	public static final void e(final String feature, final String logStr) {
        if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                WnsClientLog.getInstance().trace(16, feature, MAIN_THREAD_PREFIX + logStr, null);
            }
        })) {
            getInstance().trace(16, feature, logStr, null);
        }
	}
	
	/**
	 * Forwards to the singleton, so the level applies to every later call through these static
	 * methods.
	 */
	public static final void setLogLevel(int logLevel) {
		getInstance().setLogLevelImpl(logLevel);
	}

	/**
	 * The throwable is captured by the task and passed unchanged to trace, so when posted it is
	 * traced later on the worker, not at the moment of the call.
	 */
	public static final void v(final String feature, final String logStr,
                                     final Throwable throwable) {
        if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                WnsClientLog.getInstance().trace(1, feature, MAIN_THREAD_PREFIX + logStr, throwable);
            }
        })) {
            getInstance().trace(1, feature, logStr, throwable);
        }
	}

	public static final void d(final String feature, final String logStr,
                                   final Throwable throwable) {
        if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                WnsClientLog.getInstance().trace(2, feature, MAIN_THREAD_PREFIX + logStr, throwable);
            }
        })) {
            getInstance().trace(2, feature, logStr, throwable);
        }
	}

	/**
	 * Like the two-argument i, any Exception from trace is dropped on both paths.
	 */
	public static final void i(final String feature, final String logStr,
                                  final Throwable throwable) {
        if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                try {
                    WnsClientLog.getInstance().trace(4, feature, MAIN_THREAD_PREFIX + logStr, throwable);
                } catch (Exception e) { }
            }
        })) {
            try {
                getInstance().trace(4, feature, logStr, throwable);
            } catch (Exception e) { }
        }
	}

	public static final void w(final String feature, final String logStr,
                                  final Throwable throwable) {
        if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                WnsClientLog.getInstance().trace(8, feature, MAIN_THREAD_PREFIX + logStr, throwable);
            }
        })) {
            getInstance().trace(8, feature, logStr, throwable);
        }
	}

	public static final void e(final String feature, final String logStr,
                                   final Throwable throwable) {
        if (!Global.isMainThread() || !WnsGlobal.postThreadPool(logWorker, new Runnable() {
            @Override
            public void run() {
                WnsClientLog.getInstance().trace(16, feature, MAIN_THREAD_PREFIX + logStr, throwable);
            }
        })) {
            getInstance().trace(16, feature, logStr, throwable);
        }
	}
}
