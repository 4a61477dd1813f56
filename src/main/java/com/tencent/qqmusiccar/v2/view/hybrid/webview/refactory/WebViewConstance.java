/*
 * Declares an empty interface with no constants or methods.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory;

public interface WebViewConstance {
}
