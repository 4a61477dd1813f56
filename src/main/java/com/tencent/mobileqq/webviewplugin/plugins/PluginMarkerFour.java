/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

public final  class PluginMarkerFour { }
