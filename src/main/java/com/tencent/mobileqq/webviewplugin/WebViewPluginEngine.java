package com.tencent.mobileqq.webviewplugin;

import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mobileqq.webviewplugin.plugins.DevicePlugin;
import com.tencent.mobileqq.webviewplugin.plugins.EventApiPlugin;
import com.tencent.mobileqq.webviewplugin.plugins.OtherPlugin;
import com.tencent.mobileqq.webviewplugin.plugins.PayPlugin;
import com.tencent.mobileqq.webviewplugin.plugins.ThemePlugin;
import com.tencent.mobileqq.webviewplugin.plugins.UIPlugin;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.youngmode.YoungModeAbility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches what a web page asks for to the plugins registered on one runtime (page):
 * js calls "jsbridge://namespace/method?p=arg&p=arg#callback" to the plugins of that namespace,
 * other url schemes, page events and the host's lifecycle to every plugin.
 */
public class WebViewPluginEngine {

    private static final String TAG = "WebViewPluginEngine";

    public static final String JS_SCHEME = "jsbridge";

    private final DefaultPluginRuntime runtime;

    private final List<WebViewPlugin> plugins = new ArrayList<>();

    public WebViewPluginEngine(DefaultPluginRuntime runtime) {
        this.runtime = runtime;
    }

    public DefaultPluginRuntime getHost() {
        return runtime;
    }

    /** Registers plugins on this page's runtime. */
    public void insertPlugin(PluginInfo... infos) {
        if (infos == null) {
            return;
        }
        for (PluginInfo info : infos) {
            if (info == null || info.plugin == null) {
                continue;
            }
            info.plugin.proxy = this;
            info.plugin.initRuntime(runtime, info.namespace);
            synchronized (plugins) {
                plugins.add(info.plugin);
            }
        }
    }

    /** Registers the built-in plugins, each under its js namespace, and those of the young-mode ability. */
    public void insertDefaultPlugins() {
        insertPlugin(
                new PluginInfo(new UIPlugin(), "ui"),
                new PluginInfo(new EventApiPlugin(), "event"),
                new PluginInfo(new DevicePlugin(), "device"),
                new PluginInfo(new PayPlugin(), "pay"),
                new PluginInfo(new ThemePlugin(), "theme"),
                new PluginInfo(new OtherPlugin(), "other"));
        insertPlugin(YoungModeAbility.INSTANCE.getPlugins());
    }

    public List<WebViewPlugin> getPlugins() {
        synchronized (plugins) {
            return Collections.unmodifiableList(new ArrayList<>(plugins));
        }
    }

    /** Handles a js call of the bridge scheme; true when a plugin took it. */
    public boolean canHandleJsRequest(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(JS_SCHEME + "://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String namespace = uri.getHost();
        List<String> segments = uri.getPathSegments();
        if (TextUtils.isEmpty(namespace) || segments.isEmpty()) {
            return false;
        }
        String method = segments.get(0);
        List<String> params = uri.getQueryParameters("p");
        String[] args = params.toArray(new String[0]);
        for (WebViewPlugin plugin : getPlugins()) {
            if (!namespace.equals(plugin.getNamespace())) {
                continue;
            }
            try {
                if (plugin.handleJsRequest(url, namespace, method, args)) {
                    return true;
                }
            } catch (Exception e) {
                MLog.e(TAG, "handleJsRequest " + url, e);
            }
        }
        MLog.w(TAG, "no plugin for " + namespace + "." + method);
        return false;
    }

    /** Offers a url of another scheme to the plugins; true when one took it. */
    public boolean handleRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        for (WebViewPlugin plugin : getPlugins()) {
            try {
                if (plugin.handleSchemaRequest(url, scheme)) {
                    return true;
                }
            } catch (Exception e) {
                MLog.e(TAG, "handleSchemaRequest " + url, e);
            }
        }
        return false;
    }

    /** Tells the plugins about a page event; true when one handled it. */
    public boolean handleEvent(String url, int type, Map<String, Object> info) {
        boolean handled = false;
        for (WebViewPlugin plugin : getPlugins()) {
            try {
                handled |= plugin.handleEvent(url, type, info);
            } catch (Exception e) {
                MLog.e(TAG, "handleEvent " + url, e);
            }
        }
        return handled;
    }

    /** Tells the plugins a page failed to load. */
    public boolean handleError(String url, int type, int errorCode) {
        Map<String, Object> info = new HashMap<>();
        info.put("errorCode", errorCode);
        return handleEvent(url, type, info);
    }

    public void onResume() {
        for (WebViewPlugin plugin : getPlugins()) {
            plugin.onResume();
        }
    }

    public void onPause() {
        for (WebViewPlugin plugin : getPlugins()) {
            plugin.onPause();
        }
    }

    public void onStart() {
        for (WebViewPlugin plugin : getPlugins()) {
            plugin.onStart();
        }
    }

    public void onStop() {
        for (WebViewPlugin plugin : getPlugins()) {
            plugin.onStop();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (WebViewPlugin plugin : getPlugins()) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    /** The page is gone: plugins are told and dropped. */
    public void onDestroy() {
        for (WebViewPlugin plugin : getPlugins()) {
            plugin.onDestroy();
        }
        synchronized (plugins) {
            plugins.clear();
        }
    }
}
