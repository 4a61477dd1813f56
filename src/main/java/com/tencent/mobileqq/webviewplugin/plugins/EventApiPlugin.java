/*
 * Connects JavaScript event subscriptions from a web page to app-side signals: Android broadcasts,
 * network changes, login callbacks and a static close-listener set. handleJsRequest parses the
 * "on", "off" and "trigger" requests from the page and keeps the per-page set registeredEvents.
 * Each receiver or listener checks that set before it builds a result and a page descriptor and
 * calls dispatchJsEvent. Custom events from one page are rebroadcast inside the app package, so
 * other plugin instances can deliver them to their own pages. onDestroy detaches every listener
 * and receiver this instance may have registered.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.mobileqq.webviewplugin.IWebView;
import com.tencent.mobileqq.webviewplugin.WebViewPlugin;
import com.tencent.mobileqq.webviewplugin.refactory.CustomEvent;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.youngmode.YoungModeAbility;
import com.tencent.qqmusiccar.login.LoginCallbackHolder;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccommon.statistics.ExposureStatistics;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusiccommon.util.MLogProxy;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one web page runtime (mRuntime). Its receivers are inner classes, so they
 * read this instance's registeredEvents and mRuntime.
 */
public class EventApiPlugin extends WebViewPlugin {
    /**
     * Static, so the set is shared by every plugin instance in the process. Reads and writes lock
     * on the set itself.
     */
    private static final HashSet<WebViewCloseListener> closeListeners = new HashSet<>();
    /**
     * Event names the page has subscribed to through "on". Every receiver and listener checks this
     * set, so a signal that arrives after "off", or before any "on", is dropped even if the
     * receiver is still registered. The set is only changed from handleJsRequest.
     */
    private final HashSet<String> registeredEvents = new HashSet<>();
    /**
     * The receivers are created with the instance but are only registered with the Activity on the
     * matching "on" request. onDestroy unregisters each one and sets it to null.
     */
    private VisibilityReceiver visibilityReceiver = new VisibilityReceiver();
    private VisibilityReceiverV2 visibilityReceiverV2 = new VisibilityReceiverV2();
    private WebViewCloseReceiver webViewCloseReceiver = new WebViewCloseReceiver();
    private WebViewBeforeCloseReceiver webViewBeforeCloseReceiver = new WebViewBeforeCloseReceiver();

    /**
     * Created only on the first subscription that falls into the custom-event branch of "on". One
     * receiver then serves every custom event name, because it filters by registeredEvents on
     * arrival.
     */
    private CustomEventReceiver customEventReceiver = null;
    /**
     * Has no methods; instances are only stored in the static closeListeners set.
     */
    interface WebViewCloseListener {

    }


    /**
     * Describes the page currently loaded in this plugin's web view as an "app" page.
     */
    private JSONObject getAppPageInfo() {
        String url = getCurrentUrl();
        return buildAppPageInfo(url);
    }

    private JSONObject buildAppPageInfo(@NonNull String url) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "app");
            data.put("page", url);
        } catch (JSONException e) {
            MLog.e("QQJSSDK.WebViewPlugin.", e.getMessage());
        }
        return data;
    }

    /**
     * Falls back to the empty string when there is no runtime or no web view. Callers then still
     * get a page descriptor.
     */
    private String getCurrentUrl() {
        String url = "";
        if (mRuntime != null) {
            IWebView webView = mRuntime.getWebView();
            if (webView != null) {
                url = webView.getUrl();
            }
        }
        return url;
    }

    /**
     * Same shape as buildAppPageInfo, but with type "web". It is used for events started by the
     * page itself or by another page.
     */
    private JSONObject buildWebPageInfo(String url) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "web");
            data.put("page", url);
        } catch (JSONException e) {
            MLog.e("QQJSSDK.WebViewPlugin.", e.getMessage());
        }
        return data;
    }

    /**
     * The lock is needed because the set is static and may be touched by several plugin instances.
     */
    private void addCloseListener() {
        synchronized (closeListeners) {
            closeListeners.add(webViewCloseListener);
        }
    }

    /**
     * Sends an empty result under the name "beforeWebviewClose".
     */
    private void triggerBeforeWebViewClose(JSONObject page) {
        final JSONObject data = buildResult(new JSONObject());
        dispatchJsEvent("beforeWebviewClose", data, page);
    }


    /**
     * The payload carries the sender's code and data, and msg is always empty. The page descriptor
     * uses event.sourceUrl, so subscribers see the URL of the page that triggered the event, not
     * their own.
     */
    private void triggerCustomEvent(CustomEvent event) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", event.code);
            data.put("data", event.data);
            data.put("msg", "");
        } catch (JSONException e) {
            MLog.e("QQJSSDK.WebViewPlugin.", e.getMessage());
        }
        final JSONObject pageObject = buildWebPageInfo(event.sourceUrl);
        dispatchJsEvent(event.eventName, data, pageObject);
    }

    /**
     * Reads the current network code from ApnManager at call time and maps it to a name through
     * DevicePlugin. The caller's reason (Wi-Fi, mobile or disconnect) is not passed through, so
     * the payload reports whatever type is current when this runs.
     */
    private void triggerNetworkChange(JSONObject page) {
        String networkType = DevicePlugin.getNetworkTypeName(ApnManager.getNetworkBean().code);
        try {
            JSONObject data = new JSONObject();
            data.put("netType", networkType);
            final JSONObject wrap = buildResult(data);
            dispatchJsEvent("netChanged", wrap, page);
        } catch (JSONException e) {
            MLog.e("QQJSSDK.WebViewPlugin.", "triggerNetworkChange error", e);
        }
    }

    @Deprecated
    private void triggerVisibilityChange(boolean visible, JSONObject page) {
        try {
            JSONObject data = new JSONObject();
            data.put("visibility", visible ? "1" : "0");
            final JSONObject wrap = buildResult(data);
            dispatchJsEvent("visibilityChange", wrap, page);
        } catch (JSONException e) {
            MLog.e("QQJSSDK.WebViewPlugin.", e.getMessage());
        }
    }

    /**
     * Adds pageName and a type of "hippy" or "web" to the visibility flag. For example,
     * visible=true with isHippy=false gives visibility "1" and type "web".
     */
    private void triggerVisibilityChangeV2(boolean visible, JSONObject page, String pageName, boolean isHippy) {
        try {
            JSONObject data = new JSONObject();
            data.put("visibility", visible ? "1" : "0");
            data.put("pageName", pageName);
            data.put("type", isHippy ? "hippy" : "web");
            final JSONObject wrap = buildResult(data);
            dispatchJsEvent("visibilityChangeV2", wrap, page);
        } catch (JSONException e) {
            MLog.e("QQJSSDK.WebViewPlugin.", e.getMessage());
        }
    }

    private void triggerWebViewClose(JSONObject page) {
        final JSONObject data = buildResult(new JSONObject());
        dispatchJsEvent("webviewClose", data, page);
    }

    /**
     * Dispatched when a page explicitly triggers "webviewCloseIncludeSwipeBack". Registering for
     * it only adds this instance's listener to the static set; no receiver is involved.
     */
    private void triggerWebViewCloseIncludeSwipeBack(JSONObject page) {
        final JSONObject data = buildResult(new JSONObject());
        dispatchJsEvent("webviewCloseIncludeSwipeBack", data, page);
    }

    private void removeCloseListener() {
        synchronized (closeListeners) {
            closeListeners.remove(webViewCloseListener);
        }
    }

    @Override
    protected boolean handleJsRequest(String callbackId, String pkgName, String methodName, String... args) {
        switch (methodName) {
            case "trigger":{
                // On "trigger", the page fires an event itself. Known names are dispatched
                // straight back to this page; unknown names become an app-wide broadcast.
                IWebView webView = mRuntime.getWebView();
                if (args != null && args.length > 0) {
                    // The current URL is captured once and used both as the page descriptor and as
                    // the CustomEvent source URL.
                    String url = webView != null ? webView.getUrl() : "";
                    Context context = mRuntime.getActivity();
                    try {
                        // args[0] must be a JSON object with an "event" string. Malformed JSON or
                        // a missing key throws JSONException, which is only logged below.
                        JSONObject obj = new JSONObject(args[0]);
                        String eventName = obj.getString("event");
                        switch (eventName) {
                            case "visibilityChange": {
                                // Replays the last state the receiver saw. This is true if no
                                // visibility broadcast has arrived yet.
                                triggerVisibilityChange(visibilityReceiver.isVisible(), buildWebPageInfo(url));
                                break;
                            }
                            case "visibilityChangeV2": {
                                // The current URL is passed as pageName, and isHippy is always
                                // false for page-triggered events.
                                triggerVisibilityChangeV2(visibilityReceiverV2.isVisible(), buildWebPageInfo(url), url, false);
                                break;
                            }
                            case "webviewClose": {
                                triggerWebViewClose(buildWebPageInfo(url));
                                break;
                            }
                            case "webviewCloseIncludeSwipeBack": {
                                triggerWebViewCloseIncludeSwipeBack(buildWebPageInfo(url));
                                break;
                            }
                            case "beforeWebviewClose": {
                                triggerBeforeWebViewClose(buildWebPageInfo(url));
                                break;
                            }
                            case "netChanged": {
                                MLog.i("QQJSSDK.WebViewPlugin.", "receive event [NETWORK_CHANGE] ");
                                triggerNetworkChange(buildWebPageInfo(url));
                                break;
                            }
                            // "data" is itself a JSON string, parsed with Gson. The code acts only
                            // when both the outer code and res.code are 0. Anything else,
                            // including unparseable data, does nothing, because all exceptions in
                            // this branch are swallowed.
                            case "safetyCertTrigger": {
                                MLog.i("QQJSSDK.WebViewPlugin.", "receive event [SAFETY_CERT_TRIGGER] ");
                                try {
                                    String data = obj.getString("data");
                                    if (!TextUtils.isEmpty(data)) {
                                        SafetyCertTriggerData safetyCertTriggerData =
                                                GsonHelper.fromJson(data, SafetyCertTriggerData.class);
                                        if (safetyCertTriggerData != null
                                                && safetyCertTriggerData.getCode() == 0
                                                && safetyCertTriggerData.getRes() != null
                                                && safetyCertTriggerData.getRes().getCode() == 0) {

                                            int authResult = safetyCertTriggerData.getRes().getAdultType();
                                            // adultType 1 shows the warning toast keyed
                                            // "YOUNG_MODE_SAFETY_CERT_TEEN". A value of 2 submits
                                            // exposure type 5020938 and then exits young mode. Any
                                            // other value does nothing.
                                            switch (authResult) {
                                                case 1:
                                                    ToastBuilder.showWarningKey("YOUNG_MODE_SAFETY_CERT_TEEN");
                                                    break;
                                                case 2:
                                                    ExposureStatistics.obtainByType(5020938).submit();
                                                    YoungModeAbility.INSTANCE.exitYoungMode();
                                                    break;
                                            }
                                        }
                                    }
                                } catch (Exception ignore) {

                                }
                                break;
                            }
                            default: {
                                // optString gives "" and optJSONObject gives null when the key is
                                // absent, so a bare {"event":"x"} still produces a CustomEvent.
                                String code = obj.optString("code");
                                JSONObject data = obj.optJSONObject("data");
                                // Example: page A triggers
                                // {"event":"refreshWeb","code":"0","data":{}}. The broadcast
                                // reaches every CustomEventReceiver in the app, including this
                                // one. Each receiver forwards it to its own page only if that page
                                // called "on" for "refreshWeb". The page descriptor is then
                                // {"type":"web","page":A's URL}.
                                CustomEvent event = new CustomEvent(eventName, url, code, data);
                                try {
                                    if (context != null) {
                                        Intent intent = new Intent("INTENT_FILTER_CUSTOM_EVENT");
                                        // setPackage limits delivery to receivers in this app's
                                        // package.
                                        intent.setPackage(context.getPackageName());
                                        intent.putExtra("INTENT_KEY_CUSTOM_EVENT", event);
                                        context.sendBroadcast(intent);
                                    }
                                } catch (Exception e) {
                                    MLog.e("QQJSSDK.WebViewPlugin.", "[EVENT.TRIGGER] send broadcast failed with exception.", e);
                                }
                                break;
                            }
                        }
                    }catch (JSONException e) {
                        MLog.e("QQJSSDK.WebViewPlugin.", e.getMessage());
                    }
                }
                break;
            }
            // On "on", the page subscribes. Every successful branch records the name and replies
            // with an empty result on the callback derived from callbackId.
            case "on" : {
                if (args != null && args.length > 0) {
                    try {
                        JSONObject obj = new JSONObject(args[0]);
                        String event = obj.getString("event");
                        // This break leaves the outer method switch, so the request counts as
                        // handled but no callback is sent.
                        if (mRuntime == null) {
                            break;
                        }
                        Context context = mRuntime.getActivity();
                        switch (event) {
                            case "visibilityChangeV2" : {
                                if (context != null) {
                                    IntentFilter filter = new IntentFilter("INTENT_FILTER_VISIBILITY_CHANGED_V2");
                                    context.registerReceiver(visibilityReceiverV2, filter);
                                }
                                // The name is recorded even when there is no Activity to register
                                // with. The page still gets its success callback but will receive
                                // no broadcasts.
                                registeredEvents.add(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                            case "visibilityChange": {
                                if (context != null) {
                                    IntentFilter filter = new IntentFilter("INTENT_FILTER_VISIBILITY_CHANGED");
                                    context.registerReceiver(visibilityReceiver, filter);
                                }
                                registeredEvents.add(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                            case "webviewClose": {
                                if (context != null) {
                                    IntentFilter filter = new IntentFilter("INTENT_FILTER_WEB_VIEW_CLOSE");
                                    context.registerReceiver(webViewCloseReceiver, filter);
                                }
                                registeredEvents.add(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                            case "webviewCloseIncludeSwipeBack" : {
                                // Nothing is registered with Android here. Only this instance's
                                // listener token is added to the static set.
                                addCloseListener();
                                registeredEvents.add(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                            case "beforeWebviewClose": {
                                if (context != null) {
                                    IntentFilter filter = new IntentFilter("INTENT_FILTER_BEFORE_WEB_VIEW_CLOSE");
                                    context.registerReceiver(webViewBeforeCloseReceiver, filter);
                                }
                                registeredEvents.add(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                            // Both login names share one listener. onloginOK and onLogout dispatch
                            // both events whenever the listener is attached, whichever of the two
                            // names was subscribed.
                            case "loginState":
                            case "loginUserChanged":
                                registeredEvents.add(event);
                                LoginCallbackHolder.INSTANCE.addUserListener(userManagerListener);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            case "netChanged": {
                                registeredEvents.add(event);
                                // The network listener is attached on each "on". The "off" branch
                                // and onDestroy detach it.
                                ApnManager.addNetworkChangeListener(networkChangeListener);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                            // The listed names take the same path as any unknown name: they are
                            // treated as custom events carried by the app-wide broadcast.
                            case "share":
                            case "shareClick":
                            case "sceneNotify":
                            case "shareAcClose":
                            case "downloadAppEnd":
                            case "installAppEnd":
                            case "followStatusChange":
                            case "recordStateChange":
                            case "loveStateChange":
                            case "videoStateChange":
                            case "updateMvState":
                            case "refreshStreamInfo":
                            case "heartBeat":
                            case "lastMvPlayTime":
                            case "mvAuthChange":
                            case "updateApkDownloadProgerss":
                            case "musicVipPaySuccess":
                            case "rankRecommendPreferenceChanged":
                            case "recommendPreferenceValueChanged":
                            case "refreshWeb":
                            case "keyboardClose":
                            case "musicgamePlayState":
                            case "updateListenFollowCardInfo":
                            case "playletRecentPlay":
                            default: {
                                registeredEvents.add(event);
                                MLogProxy.debug("QQJSSDK.WebViewPlugin.", "[EVENT.ON] register custom event broadcast, event: %s", event);
                                // The receiver is registered at most once per instance. Later
                                // custom names only need to be added to registeredEvents, because
                                // CustomEventReceiver filters on that set.
                                if (context != null && customEventReceiver == null) {
                                    try {
                                        IntentFilter filter = new IntentFilter("INTENT_FILTER_CUSTOM_EVENT");
                                        customEventReceiver = new CustomEventReceiver();
                                        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
                                        // out of this receiver. A registration failure is logged
                                        // and customEventReceiver stays set, so later calls do not
                                        // retry.
                                        ContextCompat.registerReceiver(context, customEventReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                                    } catch (Exception e) {
                                        MLog.e("QQJSSDK.WebViewPlugin.", "[EVENT.ON] register custom event broadcast failed.", e);
                                    }
                                }
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        MLog.e("QQJSSDK.WebViewPlugin.", "EventApiPlugin handleJsRequest ex:" + methodName, e);
                    }
                }
                break;
            }
            // On "off", the page unsubscribes. It mirrors "on" and always replies with an empty
            // result once the JSON parses and mRuntime is present.
            case "off": {
                if (args != null && args.length > 0) {
                    try {
                        JSONObject obj = new JSONObject(args[0]);
                        String event = obj.getString("event");
                        if (mRuntime == null) {
                            break;
                        }
                        Context context = mRuntime.getActivity();
                        switch (event) {
                            case "visibilityChange":
                                if (context != null) {
                                    try {
                                        // Android throws IllegalArgumentException when
                                        // unregistering a receiver that is not registered.
                                        // Catching it lets "off" without a prior "on" still reach
                                        // the callback.
                                        context.unregisterReceiver(visibilityReceiver);
                                    } catch (Throwable e) {
                                        MLog.e("QQJSSDK.WebViewPlugin.", "[Event.OFF] unregisterReceiver throws", e);
                                    }
                                }
                                registeredEvents.remove(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            case "visibilityChangeV2":
                                if (context != null) {
                                    try {
                                        context.unregisterReceiver(visibilityReceiverV2);
                                    } catch (Throwable e) {
                                        MLog.e("QQJSSDK.WebViewPlugin.", "[Event.OFF] unregisterReceiverV2 throws", e);
                                    }
                                }
                                registeredEvents.remove(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            case "webviewClose":
                                if (context != null) {
                                    try {
                                        context.unregisterReceiver(webViewCloseReceiver);
                                    } catch (Throwable e) {
                                        MLog.e("QQJSSDK.WebViewPlugin.", "[Event.OFF] unregisterReceiver throws", e);
                                    }
                                }
                                registeredEvents.remove(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            case "webviewCloseIncludeSwipeBack" : {
                                removeCloseListener();
                                registeredEvents.remove(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                            case "beforeWebviewClose": {
                                if (context != null) {
                                    try {
                                        context.unregisterReceiver(webViewBeforeCloseReceiver);
                                    } catch (Throwable e) {
                                        MLog.e("QQJSSDK.WebViewPlugin.", "[Event.OFF] unregisterReceiver throws", e);
                                    }
                                }
                                registeredEvents.remove(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                            case "loginState":
                            case "loginUserChanged":
                                registeredEvents.remove(event);
                                // The shared listener is removed only when neither login name
                                // remains. For example, on loginState, on loginUserChanged, then
                                // off loginState keeps it attached; a later off loginUserChanged
                                // removes it.
                                if (!registeredEvents.contains("loginState") && !registeredEvents.contains("loginUserChanged")) {
                                    LoginCallbackHolder.INSTANCE.removeUserListener(userManagerListener);
                                }
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            case "netChanged": {
                                registeredEvents.remove(event);
                                ApnManager.removeNetworkChangeListener(networkChangeListener);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                            // The custom-event receiver stays registered until onDestroy. Removing
                            // the name is enough, because CustomEventReceiver then ignores that
                            // event.
                            case "updateFolderDes":
                            case "share":
                            case "shareClick":
                            case "sceneNotify":
                            case "shareAcClose":
                            case "screenStateChange":
                            case "downloadAppEnd":
                            case "installAppEnd":
                            case "followStatusChange":
                            case "recordStateChange":
                            case "loveStateChange":
                            case "updateMvState":
                            case "refreshStreamInfo":
                            case "heartBeat":
                            case "lastMvPlayTime":
                            case "mvAuthChange":
                            case "updateApkDownloadProgerss":
                            case "musicVipPaySuccess":
                            case "rankRecommendPreferenceChanged":
                            case "recommendPreferenceValueChanged":
                            case "refreshWeb":
                            case "keyboardClose":
                            case "musicgamePlayState":
                            case "updateListenFollowCardInfo":
                            case "playletRecentPlay":
                            default: {
                                registeredEvents.remove(event);
                                callJs(WebViewPlugin.toCallbackName(callbackId), buildResult(new JSONObject()));
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        MLog.e("QQJSSDK.WebViewPlugin.", e.getMessage());
                    }
                }
                break;
            }
            default: {
                // Method names other than trigger, on and off are not handled here.
                return false;
            }
        }
        return true;
    }

    /**
     * Tracks the last visibility reported by the "INTENT_FILTER_VISIBILITY_CHANGED" broadcast, so
     * a page-side trigger can replay it.
     */
    private class VisibilityReceiver extends BroadcastReceiver {

        /**
         * Starts as true, so a trigger before any broadcast reports "1".
         */
        private boolean visible = true;

        public boolean isVisible() {
            return visible;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (registeredEvents.contains("visibilityChange") && "INTENT_FILTER_VISIBILITY_CHANGED".equals(intent.getAction())) {
                // A broadcast without the extra counts as not visible.
                boolean visible = intent.getBooleanExtra("INTENT_KEY_VISIBLE", false);
                String url = intent.getStringExtra("INTENT_KEY_VISIBLE_URL");
                // An empty or missing URL extra falls back to the URL currently loaded in this
                // plugin's web view.
                JSONObject page = TextUtils.isEmpty(url) ? getAppPageInfo() : buildAppPageInfo(url);
                EventApiPlugin.this.triggerVisibilityChange(visible, page);
                // The state is stored even though the event was already dispatched. The next
                // page-side trigger then returns this value.
                this.visible = visible;
            }
        }
    }

    /**
     * V2 counterpart of VisibilityReceiver. It also reads whether the source is a Hippy page.
     */
    private class VisibilityReceiverV2 extends BroadcastReceiver {
        private boolean visible = true;

        public boolean isVisible() {
            return visible;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (registeredEvents.contains("visibilityChangeV2") && "INTENT_FILTER_VISIBILITY_CHANGED_V2".equals(intent.getAction())) {
                boolean visible = intent.getBooleanExtra("INTENT_KEY_VISIBLE", false);
                String url = intent.getStringExtra("INTENT_KEY_VISIBLE_URL");
                boolean isHippy = intent.getBooleanExtra("INTENT_KEY_IS_HIPPY", false);
                JSONObject page = TextUtils.isEmpty(url) ? getAppPageInfo() : buildAppPageInfo(url);
                // pageName receives the raw extra, which may be null or empty, while the page
                // descriptor has already fallen back to the current URL.
                EventApiPlugin.this.triggerVisibilityChangeV2(visible, page, url, isHippy);
                this.visible = visible;
            }
        }
    }

    private class WebViewCloseReceiver extends BroadcastReceiver {
        private boolean closed = false;
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only while "webviewClose" is subscribed. The page descriptor always describes
            // this plugin's own web view.
            if (registeredEvents.contains("webviewClose") && "INTENT_FILTER_WEB_VIEW_CLOSE".equals(intent.getAction())) {
                EventApiPlugin.this.triggerWebViewClose(getAppPageInfo());
                this.closed = true;
            }
        }
    }

    /**
     * Forwards the before-close broadcast only while "beforeWebviewClose" is subscribed.
     */
    private class WebViewBeforeCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (registeredEvents.contains("beforeWebviewClose") && "INTENT_FILTER_BEFORE_WEB_VIEW_CLOSE".equals(intent.getAction())) {
                EventApiPlugin.this.triggerBeforeWebViewClose(getAppPageInfo());
            }
        }
    }

    /**
     * Receives the app-wide custom event broadcasts sent by any plugin instance's "trigger"
     * default branch, including this one's.
     */
    private class CustomEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("INTENT_FILTER_CUSTOM_EVENT".equals(intent.getAction())) {
                CustomEvent event = intent.getParcelableExtra("INTENT_KEY_CUSTOM_EVENT");
                MLogProxy.debug("QQJSSDK.WebViewPlugin.", "[EVENT.TRIGGER] receive event: %s", event != null ? event.eventName : "null");
                // Events whose name this page has not subscribed to are dropped, as are broadcasts
                // with no parcelable event.
                if (event != null && EventApiPlugin.this.registeredEvents.contains(event.eventName)) {
                    EventApiPlugin.this.triggerCustomEvent(event);
                }
            }
        }
    }

    /**
     * All three connectivity callbacks do the same thing. Each one dispatches "netChanged" only
     * while the page is subscribed, with the network type read freshly in triggerNetworkChange.
     */
    private NetworkChangeInterface networkChangeListener = new NetworkChangeInterface() {
        @Override
        public void onConnectMobile() {
            if (registeredEvents.contains("netChanged")) {
                MLog.i("QQJSSDK.WebViewPlugin.", "[onConnectMobile] triggerNetworkChange");
                EventApiPlugin.this.triggerNetworkChange(getAppPageInfo());
            }
        }

        @Override
        public void onConnectWiFi() {
            if (registeredEvents.contains("netChanged")) {
                MLog.i("QQJSSDK.WebViewPlugin.", "[onConnectWiFi] triggerNetworkChange");
                EventApiPlugin.this.triggerNetworkChange(getAppPageInfo());
            }
        }

        @Override
        public void onDisconnect() {
            if (registeredEvents.contains("netChanged")) {
                MLog.i("QQJSSDK.WebViewPlugin.", "[onDisconnect] triggerNetworkChange");
                EventApiPlugin.this.triggerNetworkChange(getAppPageInfo());
            }
        }
    };

    /**
     * Turns login results and logouts into the "loginState" and "loginUserChanged" page events.
     */
    private LoginCallbackHolder.UserManagerListener userManagerListener = new LoginCallbackHolder.UserManagerListener() {

        private void notifyLoginStateChange() {
            try {
                MLog.i("QQJSSDK.WebViewPlugin.", " [notifyLoginStateChange] " + mRuntime);
                IWebView webView = mRuntime.getWebView();
                String url = webView != null ? webView.getUrl() : "";

                // "loginState" carries only an empty result object; the page has to query the
                // state itself.
                JSONObject data = buildResult(new JSONObject());
                EventApiPlugin.this.dispatchJsEvent("loginState", data, EventApiPlugin.this.buildWebPageInfo(url));
            } catch (Exception e) {
                MLog.e("QQJSSDK.WebViewPlugin.", e);
            }
        }

        private void notifyLoginUserChanged(boolean login) {
            try {
                MLog.i("QQJSSDK.WebViewPlugin.", " [notifyLoginUserChanged] " + mRuntime);
                IWebView webView = mRuntime.getWebView();
                String url = webView != null ? webView.getUrl() : "";

                JSONObject param = new JSONObject();
                // loginStatus is 1 after a login callback and 0 after a logout.
                param.put("loginStatus", login ? 1 : 0);
                JSONObject data = buildResult(param);
                EventApiPlugin.this.dispatchJsEvent("loginUserChanged", data, EventApiPlugin.this.buildWebPageInfo(url));
            } catch (Exception e) {
                MLog.e("QQJSSDK.WebViewPlugin.", e);
            }
        }

        // isLoginSucess is only logged. Both events fire with loginStatus 1 whatever value it
        // holds.
        @Override
        public void onloginOK(@Nullable Boolean isLoginSucess, @NonNull String extMsg) {
            MLog.i("QQJSSDK.WebViewPlugin.", " [onloginOK] " + isLoginSucess + " " + extMsg);
            notifyLoginStateChange();
            notifyLoginUserChanged(true);
        }

        // Failed logins dispatch nothing to the page.
        @Override
        public void onloginFail(int errorCode, @NonNull String errorMsg, @NonNull String extMsg) {

        }

        @Override
        public void onLogout() {
            MLog.i("QQJSSDK.WebViewPlugin.", " [onLogout] ");
            notifyLoginStateChange();
            notifyLoginUserChanged(false);
        }

        @Override
        public void onRefreshUserinfo(int errorCode, @NonNull String errorMsg) {
        }

        @Override
        public void onUpdate(int code, int subcode) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApnManager.removeNetworkChangeListener(networkChangeListener);
        LoginCallbackHolder.INSTANCE.removeUserListener(userManagerListener);
        // Drops this instance's token from the static set, so a destroyed page is no longer
        // counted among the close listeners.
        removeCloseListener();

        // Receivers are unregistered from the same Activity they were registered with. Without an
        // Activity, none are unregistered.
        Context context = mRuntime.getActivity();
        if (context != null) {
            try {
                // Each receiver is unregistered in its own try block. A receiver that was never
                // registered throws, and that must not skip the rest. Setting the field to null
                // afterwards stops a second pass from trying again.
                if (customEventReceiver != null) {
                    context.unregisterReceiver(customEventReceiver);
                    customEventReceiver = null;
                }
            } catch (Exception e) {
                MLog.e("QQJSSDK.WebViewPlugin.", "EventApiPlugin onDestroy, exception.", e);
            }
            try {
                if (visibilityReceiver != null) {
                    context.unregisterReceiver(visibilityReceiver);
                    visibilityReceiver = null;
                }
            } catch (Exception ignored) {

            }
            try {
                if (visibilityReceiverV2 != null) {
                    context.unregisterReceiver(visibilityReceiverV2);
                    visibilityReceiverV2 = null;
                }
            } catch (Exception ignored) {

            }
            try {
                if (webViewBeforeCloseReceiver != null) {
                    context.unregisterReceiver(webViewBeforeCloseReceiver);
                    webViewBeforeCloseReceiver = null;
                }
            } catch (Exception ignored) {

            }
            try {
                if (webViewCloseReceiver != null) {
                    context.unregisterReceiver(webViewCloseReceiver);
                    webViewCloseReceiver = null;
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Empty implementation; its identity is the only thing stored in and removed from the static
     * closeListeners set.
     */
    private WebViewCloseListener webViewCloseListener = new WebViewCloseListener() {

    };
}
