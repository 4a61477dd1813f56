package com.tencent.mobileqq.webviewplugin;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.view.hybrid.webshell.BaseWebShellFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * One feature offered to web pages. The engine gives it the runtime, hands it the js calls of its
 * namespace ({@link #handleJsRequest}), other url schemes ({@link #handleSchemaRequest}), page
 * events ({@link #handleEvent}) and the host's lifecycle.
 */
public abstract class WebViewPlugin {

    /** Page started loading; info is null. */
    public static final int EVENT_LOAD_START = 0;
    /** Page finished loading; info is null. */
    public static final int EVENT_LOAD_FINISH = 1;
    /** Page failed to load; info holds "errorCode". */
    public static final int EVENT_LOAD_ERROR = 2;

    protected DefaultPluginRuntime mRuntime;

    /** The same runtime as {@link #mRuntime}, under the name most plugins use. */
    protected DefaultPluginRuntime runtime;

    /** The engine the plugin is registered on; null until it is inserted. */
    protected WebViewPluginEngine proxy;

    /** Namespace the plugin answers js calls for. */
    protected String namespace;

    void initRuntime(DefaultPluginRuntime runtime, String namespace) {
        this.mRuntime = runtime;
        this.runtime = runtime;
        this.namespace = namespace;
        onCreate();
        onPluginInit();
    }

    public String getNamespace() {
        return namespace;
    }

    protected void onCreate() {
    }

    /** Called once the plugin has its runtime. */
    protected void onPluginInit() {
    }

    /** A js call "jsbridge://namespace/method?p=args#callback"; true when handled. */
    protected boolean handleJsRequest(String url, String namespace, String method, String... args) {
        return dispatchJsCall(url, namespace, method, args);
    }

    /** A js call of this plugin's namespace not taken by {@link #handleJsRequest}; true when handled. */
    protected boolean dispatchJsCall(String url, String pkgName, String eventName, String... args) {
        return false;
    }

    /** A url of another scheme the page tries to open; true when handled. */
    protected boolean handleSchemaRequest(String url, String scheme) {
        return false;
    }

    /** A page event (see EVENT_*); true when handled. */
    protected boolean handleEvent(String url, int type, Map<String, Object> info) {
        return false;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onConfigurationChanged(Configuration newConfig) {
    }

    /** Calls the page's js function named callback with the given result text (usually json). */
    public void callJs(String callback, String result) {
        if (TextUtils.isEmpty(callback) || mRuntime == null) {
            return;
        }
        IWebView webView = mRuntime.getWebView();
        if (webView != null) {
            webView.loadUrl("javascript:" + callback + "(" + (result == null ? "" : result) + ");");
        }
    }

    /** Calls the page's js function named callback with the given json result. */
    public void callJs(String callback, JSONObject result) {
        callJs(callback, result == null ? null : result.toString());
    }

    /** Fires the event evName on the page's document; the event's data is jsonParams. */
    protected boolean dispatchJsEvent(String evName, String jsonParams) {
        if (TextUtils.isEmpty(evName) || runtime == null) {
            return false;
        }
        IWebView webView = runtime.getWebView();
        if (webView == null) {
            return false;
        }
        String params = TextUtils.isEmpty(jsonParams) ? "{}" : jsonParams;
        webView.loadUrl("javascript:(function(){var e=document.createEvent('Events');e.initEvent("
                + JSONObject.quote(evName) + ",false,false);e.data=" + params
                + ";document.dispatchEvent(e);})();");
        return true;
    }

    /** Fires the event name on the page with {"data": data, "source": source}. */
    protected boolean dispatchJsEvent(String name, JSONObject data, JSONObject source) {
        JSONObject params = new JSONObject();
        try {
            params.put("data", data == null ? new JSONObject() : data);
            params.put("source", source == null ? new JSONObject() : source);
        } catch (JSONException e) {
            MLog.e("WebViewPlugin", "dispatchJsEvent " + name, e);
        }
        return dispatchJsEvent(name, params.toString());
    }

    /** A success result {"code": 0, "msg": "", "data": data}. */
    protected JSONObject buildResult(JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("msg", "");
            result.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            MLog.e("WebViewPlugin", "buildResult", e);
        }
        return result;
    }

    /** The result text {"code": code, "msg": msg, "data": data}. */
    protected String buildResult(int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg == null ? "" : msg);
            result.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            MLog.e("WebViewPlugin", "buildResult", e);
        }
        return result.toString();
    }

    /** The success result text carrying data. */
    protected String buildDataResult(JSONObject data) {
        return buildResult(0, "", data);
    }

    /** The success result carrying data. */
    protected JSONObject getResult(JSONObject data) {
        return buildResult(data);
    }

    /** The js callback of a bridge call: the url's fragment ("...#callback"). */
    protected String getCallbackFromUrl(String url) {
        return getCallbackName(url);
    }

    /** The js callback of a bridge call: the url's fragment ("...#callback"). */
    protected String getCallbackId(String url) {
        return getCallbackName(url);
    }

    /** The js callback named by a bridge url ("...#callback"); "" when it names none. */
    public static String getCallbackName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf('#');
        return index < 0 ? "" : url.substring(index + 1);
    }

    /** The js callback for a callback id, which may also be given as the whole bridge url. */
    public static String toCallbackName(String callbackId) {
        if (callbackId != null && callbackId.contains("#")) {
            return getCallbackName(callbackId);
        }
        return callbackId == null ? "" : callbackId;
    }

    /** The push tips id a bridge url carries as query parameter "tipsId"; 0 when it has none. */
    public static int getTipsId(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        try {
            Uri uri = Uri.parse(url);
            String tipsId = uri.isHierarchical() ? uri.getQueryParameter("tipsId") : null;
            return TextUtils.isEmpty(tipsId) ? 0 : Integer.parseInt(tipsId);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The page's extra parameters (a JSONObject or its text) as a bundle. */
    protected Bundle buildExt(Bundle options, Object ext) {
        Bundle bundle = new Bundle();
        JSONObject json = null;
        try {
            if (ext instanceof JSONObject) {
                json = (JSONObject) ext;
            } else if (ext instanceof String && !TextUtils.isEmpty((String) ext)) {
                json = new JSONObject((String) ext);
            }
        } catch (JSONException e) {
            MLog.e("WebViewPlugin", "buildExt", e);
        }
        if (json == null) {
            return bundle;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value != null && value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /** Closes the page the plugin serves; false when there is none. */
    protected boolean closeWebView(String... args) {
        if (runtime == null) {
            return false;
        }
        BaseWebShellFragment fragment = runtime.getWebShellFragment();
        if (fragment != null) {
            fragment.finishPage(0);
            return true;
        }
        Activity activity = runtime.getActivity();
        if (activity != null) {
            activity.finish();
            return true;
        }
        return false;
    }
}
