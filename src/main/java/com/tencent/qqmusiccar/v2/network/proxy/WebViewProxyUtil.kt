package com.tencent.qqmusiccar.v2.network.proxy

import android.content.Context
import android.content.Intent
import android.net.Proxy
import android.net.ProxyInfo
import android.net.Uri
import android.view.ViewGroup
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Routes the WebViews of the app through an http proxy (debug builds only): the proxy is written
 * to the system properties the network stack reads, then the WebView's ProxyChangeListener
 * (registered in the application's LoadedApk) is told that the proxy changed.
 */
object WebViewProxyUtil {

    private const val TAG = "WebViewProxyUtil"

    /** Extra key of the ProxyInfo in a PROXY_CHANGE broadcast (hidden Proxy.EXTRA_PROXY_INFO). */
    private const val EXTRA_PROXY_INFO = "android.intent.extra.PROXY_INFO"

    /**
     * Sets [host]:[port] as the proxy (or [pacUrl] when given); [exclusionList] is a comma
     * separated list of hosts that go direct. False when the WebView could not be told.
     */
    fun setProxy(
        webView: ViewGroup,
        host: String,
        port: Int,
        applicationClassName: String,
        exclusionList: String?,
        pacUrl: String?
    ): Boolean {
        System.setProperty("http.proxyHost", host)
        System.setProperty("http.proxyPort", port.toString())
        System.setProperty("https.proxyHost", host)
        System.setProperty("https.proxyPort", port.toString())
        if (exclusionList != null) {
            System.setProperty("http.nonProxyHosts", exclusionList.replace(',', '|'))
        }
        val proxyInfo = if (!pacUrl.isNullOrEmpty()) {
            ProxyInfo.buildPacProxy(Uri.parse(pacUrl))
        } else {
            ProxyInfo.buildDirectProxy(
                host, port,
                exclusionList?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
            )
        }
        MLog.i(TAG, "setProxy $host:$port, exclusion: $exclusionList, pac: $pacUrl")
        return notifyProxyChanged(webView.context.applicationContext, applicationClassName, proxyInfo)
    }

    /** Removes the proxy again. */
    fun resetProxy(webView: ViewGroup, applicationClassName: String): Boolean {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
        System.clearProperty("http.nonProxyHosts")
        MLog.i(TAG, "resetProxy")
        return notifyProxyChanged(webView.context.applicationContext, applicationClassName, null)
    }

    private fun notifyProxyChanged(
        appContext: Context,
        applicationClassName: String,
        proxyInfo: ProxyInfo?
    ): Boolean {
        return try {
            val applicationClass = Class.forName(applicationClassName)
            val loadedApkField = applicationClass.getField("mLoadedApk")
            loadedApkField.isAccessible = true
            val loadedApk = loadedApkField.get(appContext)
            val receiversField = Class.forName("android.app.LoadedApk").getDeclaredField("mReceivers")
            receiversField.isAccessible = true
            val receivers = receiversField.get(loadedApk) as Map<*, *>
            var notified = false
            for (receiverMap in receivers.values) {
                for (receiver in (receiverMap as Map<*, *>).keys) {
                    val receiverClass = receiver?.javaClass ?: continue
                    if (!receiverClass.name.contains("ProxyChangeListener")) {
                        continue
                    }
                    val onReceive = receiverClass.getDeclaredMethod(
                        "onReceive", Context::class.java, Intent::class.java
                    )
                    val intent = Intent(Proxy.PROXY_CHANGE_ACTION)
                    if (proxyInfo != null) {
                        intent.putExtra(EXTRA_PROXY_INFO, proxyInfo)
                    }
                    onReceive.invoke(receiver, appContext, intent)
                    notified = true
                }
            }
            notified
        } catch (e: Exception) {
            MLog.e(TAG, "notifyProxyChanged failed", e)
            false
        }
    }
}
