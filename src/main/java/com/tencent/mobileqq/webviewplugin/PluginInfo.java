package com.tencent.mobileqq.webviewplugin;

/**
 * A plugin and the js namespace it serves.
 */
public class PluginInfo {
    public final WebViewPlugin plugin;
    public final String namespace;

    public PluginInfo(WebViewPlugin plugin, String namespace) {
        this.plugin = plugin;
        this.namespace = namespace;
    }
}
