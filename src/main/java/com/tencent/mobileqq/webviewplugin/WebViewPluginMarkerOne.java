/*
 * Empty final class with no members, declaring only the type itself.
 */
package com.tencent.mobileqq.webviewplugin;

public final class WebViewPluginMarkerOne {
}
