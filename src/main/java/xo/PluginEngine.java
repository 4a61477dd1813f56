package xo;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqmusicpad.mobileqq.plugins.DataPlugin;
import com.tencent.qqmusicpad.mobileqq.plugins.UIPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ug.Logger;

/**
 * The plugins of one hybrid page: it hands the page's calls to the plugin of their namespace and
 * the view's lifecycle to all of them. A web page calls "jsbridge://ns/method?p=args#callback", a
 * Hippy page "qqmusic://qq.com/ns/method?p=args#sequence".
 */
public class PluginEngine {
    private static final String TAG = "PluginEngine";

    public static final String JS_SCHEME = "jsbridge";

    private final HybridRuntime runtime;

    private final List<HybridPlugin> plugins = new ArrayList<>();

    public PluginEngine(HybridRuntime runtime) {
        this.runtime = runtime;
    }

    public HybridRuntime getRuntime() {
        return runtime;
    }

    /** Registers the page's plugins, each under its namespace. */
    public void init() {
        insertPlugin(new UIPlugin(), "ui");
        insertPlugin(new DataPlugin(), "data");
    }

    private void insertPlugin(HybridPlugin plugin, String namespace) {
        plugin.init(runtime, namespace);
        synchronized (plugins) {
            plugins.add(plugin);
        }
    }

    private List<HybridPlugin> getPlugins() {
        synchronized (plugins) {
            return Collections.unmodifiableList(new ArrayList<>(plugins));
        }
    }

    /** Hands a page's call to its plugin; true when one took it. fromWebView tells which form the call has. */
    public boolean canHandleJsRequest(String url, boolean fromWebView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        String namespace;
        String method;
        if (fromWebView) {
            if (!JS_SCHEME.equals(uri.getScheme()) || segments.isEmpty()) {
                return false;
            }
            namespace = uri.getHost();
            method = segments.get(0);
        } else {
            if (segments.size() < 2) {
                return false;
            }
            namespace = segments.get(0);
            method = segments.get(1);
        }
        String[] args = uri.getQueryParameters("p").toArray(new String[0]);
        for (HybridPlugin plugin : getPlugins()) {
            if (namespace == null || !namespace.equals(plugin.getNamespace())) {
                continue;
            }
            try {
                if (plugin.handleJsRequest(url, namespace, method, args)) {
                    return true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "handleJsRequest " + url, e);
            }
        }
        Logger.w(TAG, "no plugin for " + namespace + "." + method);
        return false;
    }

    public void onResume() {
        for (HybridPlugin plugin : getPlugins()) {
            plugin.onResume();
        }
    }

    public void onPause() {
        for (HybridPlugin plugin : getPlugins()) {
            plugin.onPause();
        }
    }

    public void onStart() {
        for (HybridPlugin plugin : getPlugins()) {
            plugin.onStart();
        }
    }

    public void onStop() {
        for (HybridPlugin plugin : getPlugins()) {
            plugin.onStop();
        }
    }

    /** The page is gone: plugins are told and dropped. */
    public void onDestroy() {
        for (HybridPlugin plugin : getPlugins()) {
            plugin.onDestroy();
        }
        synchronized (plugins) {
            plugins.clear();
        }
    }
}
