/*
 * Registers a Hippy native module that lets page scripts reach the host's plugin engine.
 * updateRuntime or updateIndependentEngine stores the engine and marks it attached. Every promise
 * result goes through safeResolve, which drops results while no engine is attached. invoke
 * normalizes a command URL, makes sure it ends in a '#' sequence number, stores the promise under
 * "api_" plus that number and hands the URL to the engine; handleApiCallback later removes the
 * promise under the same key and resolves it. markStage records page-open stage durations measured
 * from the bound view's create time, and getStageJsonString serializes them. destroy detaches the
 * engine, resets timing and drops pending promises.
 */
package com.tencent.qqmusicpad.hippy.bridge;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.utils.ArgumentUtils;
import com.tencent.qqmusicpad.hybrid.HippyViewImpl;
import com.tencent.qqmusicpad.hybrid.HybridView;
import com.tencent.qqmusicpad.hybrid.HybridViewBase;

import task.DelayedTaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import ug.Logger;

import xo.HybridRuntime;
import xo.PluginEngine;

/**
 * Scripts see this module as RNClientUtils; with Thread.BRIDGE its methods are called on the Hippy
 * bridge thread rather than the main thread.
 */
@HippyNativeModule(name = "RNClientUtils", thread = HippyNativeModule.Thread.BRIDGE)
public class WebApiHippyBridge extends HippyNativeModuleBase {
    public static final String TAG = "WebApiHippyBridge";

    /**
     * Atomic because it is replaced by the update methods and read both on the bridge thread and
     * inside tasks that invoke posts.
     */
    private AtomicReference<PluginEngine> engineRef = new AtomicReference<>(null);

    /**
     * Keyed by "api_" plus the URL sequence number; synchronized because invoke adds entries and
     * handleApiCallback removes them, possibly on different threads.
     */
    private final Map<String, Promise> pendingCallbacks = Collections.synchronizedMap(new HashMap<>());
    /**
     * When false, sendEvent drops events and safeResolve drops every promise result.
     */
    private AtomicBoolean engineAttached = new AtomicBoolean(false);

    private Runnable destroyCallback = null;

    //页面打开阶段相关计时
    private long startTime = 0;
    /**
     * End time of the last accepted stage; it starts at the view's create time, and 0 means no
     * view is bound, which makes markStage reject.
     */
    private long lastStageTime = 0;
    //所有阶段以及花费的时间
    private ArrayList<Pair<String, Long>> stages = new ArrayList<>();

    public void setDispatchDestroyCallback(Runnable callback) {
        this.destroyCallback = callback;
    }

    /**
     * Milliseconds since the create time of the last bound view.
     */
    public long getRunningDuration() {
        return System.currentTimeMillis() - startTime;
    }

    public WebApiHippyBridge(HippyEngineContext context) {
        super(context);
    }

    /**
     * Walks from the engine to its runtime, the hybrid view and its implementation; a null
     * anywhere or a non-Hippy implementation yields null, so callers skip their work.
     */
    private HippyViewImpl getHippyView() {
        PluginEngine pluginEngine = engineRef.get();
        if (pluginEngine == null) {
            return null;
        }

        HybridRuntime runtime = pluginEngine.getRuntime();
        if (runtime == null) {
            return null;
        }

        HybridView hybridView = runtime.getHybridView();
        if (hybridView == null) {
            return null;
        }

        HybridViewBase base = hybridView.getImpl();
        if (!(base instanceof HippyViewImpl)) {
            return null;
        }

        return (HippyViewImpl) base;
    }

    /**
     * Marks the bound Hippy view as needing a delay; with no view bound the call is only logged.
     */
    @HippyMethod(name = "delayForPreload")
    public void delayForPreload(HippyMap arg, final Promise promise) {
        HippyViewImpl view = getHippyView();
        if (view == null) {
            Logger.info(TAG, "[delayForPreload] null impl");
            return;
        }
        view.setNeedDelayFlag(true);
    }

    /**
     * Runs the callback set by setDispatchDestroyCallback when a script calls "destroy"; this is
     * separate from the module's own destroy().
     */
    @HippyMethod(name = "destroy")
    public void dispatchDestroy(final Promise promise) {
        if (destroyCallback != null) {
            destroyCallback.run();
        }
    }

    /**
     * Events are dropped while detached; otherwise they are forwarded to scripts through the
     * EventDispatcher module.
     */
    public void sendEvent(String eventName, HippyMap params) {
        if (!engineAttached.get()) {
            return;
        }
        HippyEngineContext mContext = this.mContext;
        if (mContext != null) {
            mContext.getModuleManager().getJavaScriptModule(EventDispatcher.class).receiveNativeEvent(eventName, params);
        } else {
            Logger.error(TAG, "[sendEvent] mHippyContext == null.");
        }
    }

    private void handleJsRequest(String jsRequestUrl) {
        PluginEngine localPluginEngine = engineRef.get();
        if (localPluginEngine != null) {
            // A false result is only logged; the promise stored by invoke stays pending until
            // handleApiCallback removes it or destroy clears the map.
            boolean flag = localPluginEngine.canHandleJsRequest(jsRequestUrl, false);
            if (!flag) {
                Logger.warn(TAG, "[handleJsRequest] canHandleJsRequest returns false.");
            }
        } else {
            Logger.error(TAG, "[handleJsRequest] mEngine == null.");
        }
    }

    /**
     * Requires a "cmd" entry in paramMap: a Number is truncated (3.7 gives 3) and a numeric string
     * is parsed ("12" gives 12). A missing, null or unparsable value, or -1, writes code 1 into
     * rlt, resolves cb at once and returns false.
     */
    private boolean checkCmd(HippyMap reqMap, HippyMap paramMap, HippyMap rlt, Promise cb) {
        if (!paramMap.containsKey("cmd")) {
            rlt.pushInt("code", 1);
            safeResolve(cb, rlt);
            return false;
        }
        Object cmdObj = paramMap.get("cmd");
        int cmd = -1;
        try {
            if (cmdObj instanceof Number) {
                cmd = ((Number) cmdObj).intValue();
            } else if (cmdObj != null) {
                cmd = Integer.parseInt(cmdObj.toString());
            }
        } catch (Throwable e) {
            cmd = -1;
        }

        if (cmd == -1) {
            rlt.pushInt("code", 1);
            safeResolve(cb, rlt);
            return false;
        }
        return true;
    }

    /**
     * Results are dropped and logged when no engine is attached or cb is null, so nothing resolves
     * before attachment or after destroy.
     */
    private void safeResolve(Promise cb, HippyMap resultMap) {
        if (!engineAttached.get() || cb == null) {
            Logger.error(TAG, "[safeInvoke] error, hasAttachedInstance == " + engineAttached.get() + " cb notnull == " + (cb != null));
            return;
        }
        cb.resolve(resultMap);
    }

    public static String getSequenceNumberFromUrl(String urlStr) {
        String sequenceNumber = "";
        if (!TextUtils.isEmpty(urlStr)) {
            int index = urlStr.lastIndexOf("#");
            if (index >= 0 && index < urlStr.length() - 1) {
                sequenceNumber = urlStr.substring(index + 1, urlStr.length());
            }
        }
        return sequenceNumber;
    }

    /**
     * Builds an object that maps each stage tag to its duration in milliseconds.
     */
    public String getStageJsonString() {
        JsonObject stageJson = new JsonObject();
        for (Pair<String, Long> stage : stages) {
            stageJson.addProperty(stage.first, stage.second);
        }
        return stageJson.toString();
    }

    /**
     * updateRuntime(null) detaches the engine and also resets the stage timing; pending promises
     * are cleared without being resolved.
     */
    @Override
    public void destroy() {
        Logger.debug(TAG, "[destroy]");
        updateRuntime(null);
        destroyCallback = null;
        engineRef.set(null);
        pendingCallbacks.clear();
        super.destroy();
    }

    @HippyMethod(name = "invoke")
    public void invoke(HippyMap argsMap, Promise cb) {

        Logger.info(TAG, "[invoke], args: " + argsMap);
        String cmd = "";
        String from = "";
        if (argsMap != null) {
            // "urlStr" carries the command URL; "vcKey" is only logged.
            if (argsMap.containsKey("urlStr")) {
                cmd = argsMap.getString("urlStr");
            }
            if (argsMap.containsKey("vcKey")) {
                from = argsMap.getString("vcKey");
            }
        }
        Logger.info(TAG, "[invoke] from: " + from);
        // An empty command resolves at once with code 1, provided an engine is attached.
        if (TextUtils.isEmpty(cmd)) {
            if (cb != null) {
                HippyMap errorMap = new HippyMap();
                errorMap.pushInt("code", 1);
                safeResolve(cb, errorMap);
            }
            Logger.error(TAG, "[invoke] cmd is empty");
            return;
        }
        // Each of three known "/rn/" prefixes is rewritten to one common prefix, replacing only
        // the first match; any other URL goes on unchanged after a warning.
        if (cmd.contains("qqmusic://qq.com/rn/")) {
            cmd = cmd.replaceFirst("qqmusic://qq\\.com/rn/", "qqmusic://qq.com/");
        } else if (cmd.contains("qqmusiclite://qq.com/rn/")) {
            cmd = cmd.replaceFirst("qqmusiclite://qq\\.com/rn/", "qqmusic://qq.com/");
        } else if (cmd.contains("miui-music://qqmusiclite/rn/")) {
            cmd = cmd.replaceFirst("miui-music://qqmusiclite/rn/", "qqmusic://qq.com/");
        } else {
            Logger.warn(TAG, "[invoke] cmd doesn't contain /rn/ path. Process will go on.");
        }

        // Adds a sequence number so the callback can be keyed, e.g. nanoTime 5000000123 modulo
        // 2147483647 gives "#705032829".
        if (!cmd.contains("#")) {
            Logger.debug(TAG, "[invoke] URL fragment is lost, add a unique fragment. ");
            cmd += "#" + (System.nanoTime() % Integer.MAX_VALUE);
        }
        // The key is built from the text after the last '#', so a second request with the same
        // sequence number replaces the stored promise.
        pendingCallbacks.put("api_" + getSequenceNumberFromUrl(cmd), cb);
        final String finalCMD = cmd;
        // Off the main thread, the request is posted through DelayedTaskRunner; on the main thread
        // it is handled at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DelayedTaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    handleJsRequest(finalCMD);
                }
            });
        } else {
            handleJsRequest(finalCMD);
        }
    }

    @HippyMethod(name = "markStage")
    public void markStage(HippyMap argsMap, Promise cb) {
        HippyMap result = new HippyMap();
        if (argsMap == null) {
            result.pushBoolean("success", false);
            safeResolve(cb, result);
            return;
        }

        // A stage tag is required and must differ from every tag already recorded.
        String tag = argsMap.getString("tag");
        if (TextUtils.isEmpty(tag)) {
            result.pushBoolean("success", false);
            safeResolve(cb, result);
            return;
        }

        boolean duplicatedTag = false;
        for (Pair<String, Long> stage : stages) {
            if (tag.equals(stage.first)) {
                duplicatedTag = true;
                break;
            }
        }

        if (duplicatedTag) {
            result.pushBoolean("success", false);
            safeResolve(cb, result);
            return;
        }

        // A timestamp of 0 is replaced by the current time.
        long currentTime = argsMap.getLong("timestamp");
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }

        // Rejects when no view is bound (times are 0) or when the timestamp is earlier than the
        // start or the previous stage.
        if (lastStageTime == 0
                || startTime == 0
                || currentTime < lastStageTime
                || currentTime < startTime) {
            result.pushBoolean("success", false);
            safeResolve(cb, result);
            return;
        }
        //本阶段花费的时间
        long stageDuration = currentTime - lastStageTime;
        // E.g. create time 1000, previous stage at 1500 and timestamp 1800 give stageDuration 300
        // and totalDuration 800.
        long totalDuration = currentTime - startTime;

        // Advancing the mark means each stage is measured from the previous accepted one.
        lastStageTime = currentTime;
        stages.add(new Pair<>(tag, stageDuration));

        result.pushBoolean("success", true);
        result.pushLong("stageDuration", stageDuration);
        result.pushLong("totalDuration", totalDuration);
        safeResolve(cb, result);
    }

    @HippyMethod(name = "preloadAssetsFinish")
    public void preloadAssetsFinish(HippyMap argsMap, final Promise cb) {
        // Tells the bound Hippy view its page is ready; with no view bound the call is only
        // logged.
        HippyViewImpl impl = getHippyView();
        if (impl == null) {
            Logger.info(TAG, "[preloadAssetsFinish] null impl");
            return;
        }
        impl.notifyPageReady();
    }

    @HippyMethod(name = "reportStat")
    public void reportStat(HippyMap argsMap, Promise cb) {
        Logger.info(TAG, "[reportStat], argsMap: " + argsMap);
        HippyMap result = new HippyMap();
        if (argsMap == null) {
            result.pushInt("code", 1);
            safeResolve(cb, result);
            return;
        }
        // Each entry in "paramList" is checked, even after one fails; the overall code is 0 only
        // when every entry passes.
        if (argsMap.containsKey("paramList") && argsMap.getArray("paramList") != null) {
            try {
                HippyArray arrayMap = argsMap.getArray("paramList");
                int size = arrayMap.size();
                boolean allSuccess = true;
                for (int i = 0; i < size; i++) {
                    HippyMap onMap = arrayMap.getMap(i);
                    if (!checkCmd(argsMap, onMap, result, cb)) {
                        allSuccess = false;
                    }
                }
                if (allSuccess) {
                    result.pushInt("code", 0);
                } else {
                    result.pushInt("code", 1);
                }
                safeResolve(cb, result);
            } catch (Exception e) {
                result.pushInt("code", 1);
                safeResolve(cb, result);
                Logger.errorWithException(TAG, "reportStat error ", e);
            }
        } else if (argsMap.containsKey("param") && argsMap.getMap("param") != null) {
            HippyMap map = argsMap.getMap("param");
            boolean success = checkCmd(argsMap, map, result, cb);
            if (success) {
                result.pushInt("code", 0);
                safeResolve(cb, result);
            }
        } else {
            // Neither "paramList" nor "param" is present, so the call fails with code 1.
            result.pushInt("code", 1);
            safeResolve(cb, result);
        }
    }

    @HippyMethod(name = "sendNativeLog")
    public void sendNativeLog(HippyMap argsMap, Promise cb) {
        // Log upload is skipped; the caller always gets success == false
        HippyMap result = new HippyMap();
        if (argsMap == null) {
            result.pushBoolean("success", false);
            safeResolve(cb, result);
            return;
        }
        String title = argsMap.getString("title");
        if (TextUtils.isEmpty(title)) {
            result.pushBoolean("success", false);
            safeResolve(cb, result);
            return;
        }
        Logger.warn(TAG, "skip uploading log. ");
        result.pushBoolean("success", false);
        safeResolve(cb, result);
    }

    /**
     * Attaches or detaches an engine without a view; unlike updateRuntime, it leaves the stage
     * timing untouched.
     */
    public void updateIndependentEngine(PluginEngine nativeView) {
        if (nativeView != null) {
            engineRef.set(nativeView);
            engineAttached.set(true);
            return;
        }

        engineRef.set(null);
        engineAttached.set(false);
    }

    /**
     * Stores the view's engine and marks it attached only when the view has one; otherwise it
     * detaches. Timing restarts from the view's create time either way, or from 0 when no view is
     * given.
     */
    public void updateRuntime(HippyViewImpl hippyView) {
        if (hippyView != null && hippyView.getHybridView().getPluginEngine() != null) {
            //重新绑定runtime
            hippyView.getHybridView().getPluginEngine().getRuntime().bindView(hippyView.getHybridView());

            engineRef.set(hippyView.getHybridView().getPluginEngine());
            engineAttached.set(true);
        } else {
            engineRef.set(null);
            engineAttached.set(false);
        }

        if (hippyView != null) {
            startTime = hippyView.getCreateTime();
            lastStageTime = hippyView.getCreateTime();
            stages.clear();
        } else {
            startTime = 0;
            lastStageTime = 0;
            stages.clear();
        }
    }

    public void handleApiCallback(String sn, JSONObject jsonObject) {
        // Removing the promise means each sequence number resolves at most once; an unknown number
        // is ignored.
        Promise promise = pendingCallbacks.remove("api_" + sn);
        if (promise != null) {
            HippyMap map = ArgumentUtils.parseToMap(jsonObject);
            safeResolve(promise, map);
        }
    }

    public void handleApiCallback(String sn, String... results) {
        // Strings are passed back in order inside an "args" array.
        Promise promise = pendingCallbacks.remove("api_" + sn);
        if (promise != null) {
            HippyMap map = new HippyMap();
            HippyArray array = new HippyArray();
            for (String result : results) {
                array.pushString(result);
            }
            map.pushArray("args", array);
            safeResolve(promise, map);
        }
    }
}
