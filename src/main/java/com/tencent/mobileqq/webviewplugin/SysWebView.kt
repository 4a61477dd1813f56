/*
 * Plain Android WebView subclass that also implements IWebView; its three constructors pass their
 * arguments straight to the matching WebView constructors.
 */
package com.tencent.mobileqq.webviewplugin

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class SysWebView : WebView, IWebView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
