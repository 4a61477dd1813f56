/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.tencent.mobileqq.webviewplugin;

public final class WebViewPluginMarkerTwo {

}
