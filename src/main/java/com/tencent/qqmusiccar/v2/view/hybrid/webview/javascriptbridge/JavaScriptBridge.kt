/*
 * Connects a web view's page to native code. It injects a JavaScript bridge and a page-timing
 * script into the page, and answers pending page requests by calling a JavaScript callback with a
 * JSON payload. JavaScriptJSON assembles the payload, and JavaScriptRequest carries the command,
 * callback name, response id and payload. The handle methods scan pendingRequests for one command,
 * fill in responseData, pass each match to dispatchResponse and then drop the answered requests.
 * dispatchResponse builds a javascript: URL and posts the loading of it to the web view. Each
 * method first checks a bit of SwordSwitches.switches2; when that bit is set and SwordProxy
 * reports the call as supported, the method returns at once, with the proxy's result where a value
 * is expected.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.tencent.mobileqq.webviewplugin.plugins.QQMusicJsIpcBridge
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.view.hybrid.IJSBridgeWebView
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.BaseWebViewFragment

/**
 * webView is a nullable var, but injectScripts and the posted script load dereference it with !!,
 * so it must be set whenever those run.
 */
class JavaScriptBridge(
    private var webView: IJSBridgeWebView?,
    private var jsInterface: JavaScriptInterface?,
    context: Context,
    fragment: BaseWebViewFragment<*>
) {

    private var fragment: BaseWebViewFragment<*>? = fragment
    private var context: Context? = context

    /**
     * Builds a response string of the form {"responseId":"<id>","response":{<properties>}} by
     * plain string formatting, with every value written as a quoted string. Call setResponseId and
     * addProperty in any order, then toResponseJson. Nothing is reset between calls, so one
     * instance serves one response.
     */
    class JavaScriptJSON {
        /**
         * The trailing comma separates this header from the "response" key that toResponseJson
         * appends right after it.
         */
        private val responseIdFormat = "\"%s\":\"%s\","
        private val stringFormat = "\"%s\":\"%s\""
        /**
         * Used for every property after the first, so the pairs come out comma-separated with no
         * leading comma.
         */
        private val appendStringFormat = ",\"%s\":\"%s\""
        private val rawFormat = "\"%s\":%s"
        private val appendRawFormat = ",\"%s\":%s"

        /**
         * Both start empty. Without setResponseId the output is {"response":{...}}, and with no
         * properties it ends in {}}.
         */
        private var responseHeader = ""
        private var properties = ""

        /**
         * Replaces any earlier header. String.format writes a null id as the text null, giving
         * "responseId":"null".
         */
        fun setResponseId(responseId: String?) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[373].toInt() shr 1) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(responseId, this, 14186)
                if (result.isSupported) {
                    return
                }
            }
            val format = String.format(responseIdFormat, "responseId", responseId)
            responseHeader = format
        }

        @JvmOverloads
        fun addProperty(key: String?, value: String?, htmlEncode: Boolean = true) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[373].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf(key, value, htmlEncode), this, 14187)
                if (result.isSupported) {
                    return
                }
            }
            var propertyValue = value
            if (TextUtils.isEmpty(propertyValue)) {
                MLog.e(
                    TAG,
                    "[addResponseProperty] val is null or empty!"
                )
                return
            }
            // TextUtils.htmlEncode turns quotes, <, > and & into entities, so a double quote
            // inside the value cannot end the JSON string early.
            if (htmlEncode) {
                propertyValue = TextUtils.htmlEncode(propertyValue)
            }
            // The first property uses the format without a leading comma, and later ones use the
            // appending format.
            properties += if (properties.isNotEmpty()) {
                String.format(appendStringFormat, key, propertyValue)
            } else {
                String.format(stringFormat, key, propertyValue)
            }
        }

        fun toResponseJson(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[373].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14190)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Example: responseId "9" plus one property RESPONSE_CODE=0 gives
            // {"responseId":"9","response":{"RESPONSE_CODE":"0"}}.
            return "{$responseHeader" + "\"response\":{" + properties + "}}"
        }
    }

    /**
     * JS调用时发起的请求参数
     */
    class JavaScriptRequest {
        /**
         * Each getter, and the responseData setter, goes through the same switch-and-proxy check,
         * so a supported proxy call can supply or swallow the value instead of the backing field.
         * command selects which handle method answers the request.
         */
        var command: String? = null
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[375].toInt() shr 4) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 14205)
                    if (result.isSupported) {
                        return result.result as String?
                    }
                }
                return field
            }
        /**
         * The JavaScript function name that buildCallbackScript calls with responseData; when it
         * is null, no script is produced.
         */
        var callbackFunction: String? = null
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[376].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 14209)
                    if (result.isSupported) {
                        return result.result as String?
                    }
                }
                return field
            }
        /**
         * Written into the JSON header, and it must be non-empty for dispatchResponse to send
         * anything.
         */
        var responseId: String? = null
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[376].toInt() shr 2) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 14211)
                    if (result.isSupported) {
                        return result.result as String?
                    }
                }
                return field
            }
        /**
         * Placed verbatim between the callback's parentheses, so it must be a valid JavaScript
         * expression, such as the JSON built by JavaScriptJSON.
         */
        var responseData: String? = null
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[376].toInt() shr 4) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 14213)
                    if (result.isSupported) {
                        return result.result as String?
                    }
                }
                return field
            }
            set(value) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[376].toInt() shr 5) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(value, this, 14214)
                    if (result.isSupported) {
                        return
                    }
                }
                field = value
            }
    }

    companion object {
        private const val TAG = "JavaScriptBridge"
        /**
         * These command names are compared against JavaScriptRequest.command by
         * handleLoginRequests and handleResetUserLimit respectively.
         */
        private const val KJS_LOGIN = "JS_CMD_DO_LOGIN" // 触发登录
        private const val KJS_RESET_USER_LIMIT = "resetUserLimit"

        /**
         * Loads a javascript: URL that waits until the document is complete or DOMContentLoaded
         * fires, then reads performance.timing.domInteractive. When M.client.invoke exists and the
         * timestamp is positive, it calls invoke with "debug", "report" and a debugDomComplete
         * tag. It relies on M.client from the bridge script, so it reports nothing unless
         * injectBridgeScript ran first.
         */
        @JvmStatic
        fun injectApmScript(webView: IJSBridgeWebView) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[375].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(webView, this, 14204)
                if (result.isSupported) {
                    return
                }
            }

            MLog.i(TAG, "injectAPMJavaScriptToWebView")
            webView.loadUrl("javascript:(function() { " +
                    "function onReady(callback){if(document.readyState===\"complete\"){callback()}else{document.addEventListener(\"DOMContentLoaded\",callback)}}onReady(function(){var timestamp=performance.timing.domInteractive;if(M&&M.client&&M.client.invoke&&timestamp>0){M.client.invoke(\"debug\",\"report\",{tag:\"debugDomComplete\",cmd:\"1\",timestamp:timestamp})}});" +
                    "})()")
        }

        /**
         * Injects the bridge into the current page. The script defines window.M.client (invoke,
         * on/off, trigger, and callback storage kept in window.__aCallbacks, so a second injection
         * reuses the earlier callbacks). Only when no MusicJsbridge exists yet, it also defines
         * window.MusicJsbridge, aliases it as WebViewJavascriptBridge and fires a
         * WebViewJavascriptBridgeReady event. It also records playing media elements so that
         * window.QQMusicNativeToStopH5 can pause them.
         */
        @JvmStatic
        fun injectBridgeScript(webView: IJSBridgeWebView) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[375].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    webView,
                    this,
                    14203
                )
                if (result.isSupported) {
                    return
                }
            }
            MLog.i(TAG, "injectJavaScriptToWebView")
            // On Android, MusicJsbridge.call writes each request as JSON through console.log.
            // Replies come back through window.MusicJsbridge._appCallWeb, which reads responseId
            // and response from its object argument (the same shape JavaScriptJSON builds), fires
            // the callbacks bound under that id and then unbinds them.
            val javascript = "(function(e,i,n){if(!n.M){n.M={}}var t=i(n.M[e]=n.M[e]||{},n)})(\"client\",function(d,e){\"use strict\";var i=navigator.userAgent,r=\"qqmusic://\",o=Array.prototype.slice,t=Object.prototype.toString,n=/\\b(iPad|iPhone|iPod)\\b/i,a=/Android/,c=/QQMUSIC\\/(\\d[\\.\\d]*)/i,l=e.__aCallbacks||{},s=e.__aReports||{},f=e.__aFunctions||{},u=0;function extend(e,i,n){var t;for(t in i){if(i.hasOwnProperty(t)&&!(t in e)||n){e[t]=i[t]}}return e}extend(d,function(){var n={},e=\"Object,Function,String,Number,Boolean,Date,Undefined,Null\";e.split(\",\").forEach(function(i,e){n[\"is\"+i]=function(e){return t.call(e)===\"[object \"+i+\"]\"}});return n}());d.android=a.test(i);d.ios=d.ios=!d.android&&n.test(i);d.version=\"20160419001\";var p=i.match(c);d.clientVersion=p&&p[1]&&parseFloat(p[1].replace(\"0\",\".\"));d.clientVersion>0||(d.clientVersion=\"0\");u=function(){var e=1,i;for(i in l){if(l.hasOwnProperty(i)){i=Number(i);if(!isNaN(i)){e=Math.max(e,i)}}}return++e}();function createNamespace(e){var i=e.split(\".\"),n=d;i.forEach(function(e){!n[e]&&(n[e]={});n=n[e]});return n}function storeCallback(e){var i=\"\"+u++;l[i]=e||function(){};return i}function fireCallback(e,i,n,t){var a=d.isFunction(e)?e:l[e]||window[e],o,c,r;i=i||[];o=i[0];if(d.isUndefined(t)){t=true}if(d.isObject(o)){if(!(\"data\"in o)){o.data=extend({},o)}if(!(\"code\"in o)){o.code=0}o.msg=o.msg||\"\"}if(d.isFunction(a)){if(t){setTimeout(function(){a.apply(null,i)},0)}else{a.apply(null,i)}}else{console.log(\"musicapi: not found such callback: \"+e)}if(s[e]){r=s[e];delete s[e];if(o){if(o.code!==undefined){c=o.code}else if(/^-?\\d+$/.test(String(o))){c=o}}}}function execGlobalCallback(e){var n=o.call(arguments,1);if(d.android&&n&&n.length){n.forEach(function(e,i){if(d.isObject(e)&&\"r\"in e&&\"result\"in e){n[i]=e.result}})}fireCallback(e,n)}function emptyAPI(){}function buildAPI(e,i){var n=null,t,a=false,o,c=e.split(\".\"),r=e.lastIndexOf(\".\"),l=c[c.length-2],s=c[c.length-1],u=createNamespace(e.substring(0,r).replace(/^M\\.client\\./,\"\"));if(!i.ios&&i.iOS){i.ios=i.iOS}if(i.support&&!i.support.ios&&i.support.iOS){i.support.ios=i.support.iOS}if(n=d.ios&&i.ios){o=\"ios\"}else if(n=d.android&&i.android){o=\"android\"}if(n&&i.supportInvoke!=false){f[l+\".\"+s]=n}u[s]=n?n:emptyAPI}function normParam(e){if(e!=null){if(typeof e==\"object\"){for(var i in e){e[i]=normParam(e[i])}}else if(typeof e!=\"function\"){e=String(e)}}return e}function openURL(e,i,n,t){var a,o=document.createElement(\"iframe\");o.style.cssText=\"display:none;width:0px;height:0px;\";function failCallback(){execGlobalCallback(t,{r:-201,result:\"error\"})}if(d.ios){o.onload=failCallback;o.src=e}(document.body||document.documentElement).appendChild(o);if(d.android){o.onload=failCallback;o.src=e}a=d.__RETURN_VALUE;d.__RETURN_VALUE=undefined;setTimeout(function(){o&&o.parentNode&&o.parentNode.removeChild(o)},1e3);return a}function invokeClientMethod(e,i,n,t){if(!e||!i||window!==window.top){return null}var a,o;if(d.isFunction(n)){t=n;n=null}else if(d.isFunction(n&&n.callback)&&!d.isFunction(t)){t=n.callback}o=storeCallback(t);a=r+\"music.example/\"+encodeURIComponent(e)+\"/\"+encodeURIComponent(i);if(!n){n={}}if(d.isObject(n)){try{n=normParam(n)}catch(c){}n=JSON.stringify(n)}a+=\"?p=\"+encodeURIComponent(String(n));a+=\"#\"+o;openURL(a,e,i);return null}function invoke(e,i,n,t){var a=f[e+\".\"+i];if(d.isFunction(a)){return a.apply(this,o.call(arguments,2))}return invokeClientMethod.apply(this,o.call(arguments))}function supportVersion(e,i){invoke(\"core\",\"support\",{apiName:(\"\"+e).replace(/^M\\.client\\./,\"\")},function(e){typeof i==\"function\"&&i(e&&e.data&&e.data.isSupport==1?1:0)})}function addEventListener(e,i){var n=\"evt-\"+e;if(l[n]){l[n].push(i)}else{l[n]=[i];invokeClientMethod(\"event\",\"on\",{event:e})}return true}function removeEventListener(e,i){var n=\"evt-\"+e,t=l[n],a=false,o;if(t){if(!i){delete l[n];t=null}else{for(o=t.length-1;o>=0;o--){if(i===t[o]){t.splice(o,1)}}}}if(!t||!t.length){invokeClientMethod(\"event\",\"off\",{event:e});a=true}return a}function execEventCallback(e){var i=\"evt-\"+e,n=l[i],t=o.call(arguments,1);if(n){n.forEach(function(e){fireCallback(e,t,false)})}}function dispatchEvent(e,i,n){invokeClientMethod(\"event\",\"trigger\",{event:e,data:i||{},options:n||{}})}e.__aCallbacks=l;e.__aReports=s;e.__aFunctions=f;d.__fireCallback=fireCallback;d.__scheme=r;extend(d,{invoke:invoke,invokeClient:invokeClientMethod,build:buildAPI,support:supportVersion,execGlobalCallback:execGlobalCallback,on:addEventListener,off:removeEventListener,trigger:dispatchEvent,execEventCallback:execEventCallback},true);return d},window);if(\"undefined\"==typeof MusicJsbridge||!MusicJsbridge){window.MusicJsbridge={isAndroid:false,callbackDict:{},notificationIdCount:0,bridgeIframe:null,call:function(e,i,n){var t=null,a=null;var e=e+\"\";if(typeof i==\"function\"){a=i}else{t=(typeof i==\"string\"?[i]:i)||t;if(typeof n==\"function\"){a=n}}var o=\"\";if(t instanceof Array&&t.length==1){o=t[0]}else{o=JSON.stringify(t)}var c={handlerName:e,callbackName:\"window.MusicJsbridge._appCallWeb\",data:o};var r=null;if(typeof a==\"function\"){r=\"appcb_\"+this.notificationIdCount+++\"_\"+ +new Date;this.bind(r,a)}c.callbackId=r;if(MusicJsbridge.isAndroid){window.console.log(JSON.stringify({handlerName:e,callbackName:\"window.MusicJsbridge._appCallWeb\",callbackId:r,data:JSON.stringify(t)}))}else{var l=\"wvjbscheme://web.music.example?param=\"+encodeURIComponent(JSON.stringify(c));this._openScheme(l)}},onAPP:function(e,i){this.bind(e,i);this.call(e,{on:1})},offApp:function(e,i){if(typeof i==\"function\"){this.unbind(e,i);if(!this.callbackDict[e]){this.call(e,{on:0})}}else{this.unbind(e);this.call(e,{on:0})}},bind:function(e,i){if(!this.callbackDict[e]){this.callbackDict[e]=[]}this.callbackDict[e].push(i)},unbind:function(e,i){if(arguments.length==1){delete this.callbackDict[e]}else if(arguments.length>1&&typeof i==\"function\"){if(this.callbackDict[e]){var n=this.callbackDict[e];for(var t=0,a=n.length;t<a;t++){if(n[t]==i){n.splice(t,1);break}}if(this.callbackDict[e].length==0){delete this.callbackDict[e]}}}},trigger:function(e,i){if(this.callbackDict[e]){var n=this.callbackDict[e];for(var t=0,a=n.length;t<a;t++){n[t](i)}}},_appCallWeb:function(n,t){if(MusicJsbridge.isAndroid){setTimeout(function(){if(typeof n==\"object\"){MusicJsbridge.trigger(n.responseId,n.response);MusicJsbridge.unbind(n.responseId)}},0)}else{setTimeout(function(){var e=null;try{e=JSON.parse(t)}catch(i){e={code:-999}}MusicJsbridge.trigger(n,e.responseData);MusicJsbridge.unbind(n)},0)}},_appTriggerWeb:function(n,t){setTimeout(function(){var e=null;if(typeof t==\"object\"){e=t}else{try{e=JSON.parse(t)}catch(i){e={code:-999}}}MusicJsbridge.trigger(n,e)},0)},_openScheme:function(e,i){var e=e+\"&time=\"+ +new Date;var n=document.createElement(\"iframe\");n.style.display=\"none\";n.src=e;n.id=\"bridgeIframe\";document.body.appendChild(n);setTimeout(function(){try{document.body.removeChild(n);n=null}catch(e){}},1e3)},updateViewport:function(){var e=document.head.getElementsByTagName(\"meta\"),i=false;for(var n=0,t=e.length;n<t;n++){var a=e[n];if(a.getAttribute(\"name\")==\"viewport\"){a.setAttribute(\"content\",\"width=\"+window.innerWidth+\",initial-scale=1,maximum-scale=1,user-scalable=no\");i=true}}if(!i){var o=document.createElement(\"meta\");o.setAttribute(\"name\",\"viewport\");o.setAttribute(\"content\",\"width=\"+window.innerWidth+\",initial-scale=1,maximum-scale=1,user-scalable=no\");document.head.appendChild(o)}}};MusicJsbridge.callHandler=MusicJsbridge.call;MusicJsbridge.init=function(){};window.WebViewJavascriptBridge=MusicJsbridge;MusicJsbridge.on=MusicJsbridge.bind;MusicJsbridge.off=MusicJsbridge.unbind;if(/android/i.test(navigator.userAgent)){MusicJsbridge.isAndroid=true}else{MusicJsbridge.isAndroid=false}(function(){var e=window.document.createEvent(\"Events\");e.initEvent(\"WebViewJavascriptBridgeReady\",true,true);e.bridge=window.MusicJsbridge;window.document.dispatchEvent(e)})();(function(){window.g_qqmusic_playingTarget=[];window.addEventListener(\"play\",function(e){try{MusicJsbridge.callHandler(\"music_pause\",null,function(){})}catch(e){}var i=e.target,n=true;if(MusicJsbridge.isAndroid&&i&&i.tagName&&/video/i.test(i.tagName)){try{MusicJsbridge.callHandler(\"video_mv_play\",null,function(){})}catch(e){}}for(var t=0,a=g_qqmusic_playingTarget.length;t<a;t++){if(i==g_qqmusic_playingTarget[t]){n=false;break}}if(n){g_qqmusic_playingTarget.push(i)}},true);window.QQMusicNativeToStopH5=function(e){if(typeof g_qqmusic_playingTarget==\"object\"&&g_qqmusic_playingTarget.length){var i=[];for(var n=0,t=g_qqmusic_playingTarget.length;n<t;n++){var a=g_qqmusic_playingTarget[n];if(a&&typeof a.pause==\"function\"){try{a.pause()}catch(e){}i.push(a)}}g_qqmusic_playingTarget=i}};(function(){if(typeof g_qqmusic_playingTarget==\"undefined\"){window.g_qqmusic_playingTarget=[]}function addTag(e,i){var n=document.getElementsByTagName(e);if(n&&n.length){for(var t=0,a=n.length;t<a;t++){var o=n[t];if(!o.paused&&!o.ended){i.push(o)}}}}addTag(\"audio\",g_qqmusic_playingTarget);addTag(\"vidoe\",g_qqmusic_playingTarget)})()})()}"
            // The extra function wrapper keeps the script's local variables out of the page's
            // global scope; only what it assigns onto window stays visible.
            webView.loadUrl("javascript:(function() { $javascript})()")
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the bridge, so the bridge must
     * be created on a thread that has one. mainHandler always targets the main thread.
     */
    private val handler = Handler()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val requestMap = LinkedHashMap<String, JavaScriptRequest>()
    /**
     * Requests waiting for an answer. The handle methods remove the ones they answer and leave the
     * rest in place.
     */
    private var pendingRequests = ArrayList<JavaScriptRequest>()

    /**
     * The bridge goes in before the timing script because the timing script only reports when
     * M.client.invoke already exists. Throws a NullPointerException if webView is null.
     */
    fun injectScripts() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[369].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null,
                this,
                14153
            )
            if (result.isSupported) {
                return
            }
        }
        injectBridgeScript(webView!!)
        injectApmScript(webView!!)
    }

    /**
     * Apart from the switch-and-proxy check the body is empty, so when the proxy does not take the
     * call, this returns without doing anything.
     */
    fun warmUp() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[369].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null,
                this,
                14156
            )
            if (result.isSupported) {
                return
            }
        }
    }

    /**
     * Answers every pending JS_CMD_DO_LOGIN request with the current user's login fields and then
     * removes those requests; requests with other commands stay pending.
     */
    fun handleLoginRequests() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[369].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null,
                this,
                14157
            )
            if (result.isSupported) {
                return
            }
        }
        val finishRequestArrayList = ArrayList<JavaScriptRequest>()
        // The loop walks a copy, so pendingRequests is not structurally changed under an open
        // iterator, and the removal happens once after the loop.
        val iteratePendingRequests = ArrayList(
            pendingRequests
        )
        val iterator = iteratePendingRequests.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.command != null && next.command == KJS_LOGIN) {
                next.responseData = buildLoginProperties(next)
                dispatchResponse(next)
                finishRequestArrayList.add(next)
            }
        }

        // removeAll matches by equals, which JavaScriptRequest does not override, so only the
        // exact answered instances are removed.
        if (finishRequestArrayList.size > 0 && pendingRequests.size > 0) {
            pendingRequests.removeAll(finishRequestArrayList)
        }
    }

    /**
     * Runs the same scan as handleLoginRequests, but for resetUserLimit, answering each match with
     * only RESPONSE_CODE 0, for example {"responseId":"5","response":{"RESPONSE_CODE":"0"}}.
     */
    fun handleResetUserLimit() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[369].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null,
                this,
                14158
            )
            if (result.isSupported) {
                return
            }
        }
        val finishRequestArrayList = ArrayList<JavaScriptRequest>()
        val iteratePendingRequests = ArrayList(
            pendingRequests
        )

        val iterator = iteratePendingRequests.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.command != null && next.command == KJS_RESET_USER_LIMIT) {
                MLog.i(TAG, "[processRefreshUserInfo] KJS_RESET_USER_LIMIT")
                val json = JavaScriptJSON().apply {
                    setResponseId(next.responseId)
                    addProperty("RESPONSE_CODE", "0")
                }
                next.responseData = json.toResponseJson()
                dispatchResponse(next)
                finishRequestArrayList.add(next)
            }
        }

        if (finishRequestArrayList.size > 0 && pendingRequests.size > 0) {
            pendingRequests.removeAll(finishRequestArrayList)
        }
    }

    /**
     * Turns the user info bundle into login JSON. With a bundle, RESPONSE_CODE is 0 followed by
     * the user fields; with a null bundle, the only such path, it is -1. Booleans become "1" or
     * "0" and ints become their decimal text. Bundle getters give 0 or false for missing keys,
     * while missing strings come back null and are skipped by addProperty. If anything throws, the
     * error is logged and the JSON built so far is returned, e.g. {"responseId":"3","response":{}}
     * when fetching the bundle fails.
     */
    private fun buildLoginProperties(request: JavaScriptRequest): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[370].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                request,
                this,
                14162
            )
            if (result.isSupported) {
                return result.result as String
            }
        }
        val json = JavaScriptJSON()
        json.setResponseId(request.responseId)
        try {
            val userInfoBundle = QQMusicJsIpcBridge.UserManager.getUserInfoBundle()
            if (userInfoBundle != null) {
                json.addProperty("RESPONSE_CODE", "0")
                json.addProperty("AUTHST", userInfoBundle.getString("getAuthToken"))
                json.addProperty("USERNAME", userInfoBundle.getString("getNickname"))
                json.addProperty("ISVIP", if (userInfoBundle.getBoolean("isGreenUser")) "1" else "0")
                json.addProperty("VIP_LEVEL", userInfoBundle.getInt("getLevel").toString())
                json.addProperty("YEAR_VIP_USER", if (userInfoBundle.getBoolean("getYearVip")) "1" else "0")
                json.addProperty("UIN", userInfoBundle.getString("getUin"))
                json.addProperty("PAYWAY", userInfoBundle.getInt("getPayWay").toString())
                json.addProperty("VENDOR", userInfoBundle.getString("getVendor"))
                json.addProperty("SKEY", userInfoBundle.getString("getSkey"))
            } else {
                json.addProperty("RESPONSE_CODE", "-1")
            }
        } catch (e: Exception) {
            MLog.e(TAG, "[getUserLoginProperty] $e")
        }
        return json.toResponseJson()
    }

    /**
     * Sends a filled-in request back to the page. Nothing is sent when webView or request is null,
     * or when responseId is empty. The script text is built on the calling thread, and its loading
     * is posted to the web view; the runnable passes this bridge, so webView is read again when
     * the runnable runs.
     */
    fun dispatchResponse(request: JavaScriptRequest?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[370].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                request,
                this,
                14161
            )
            if (result.isSupported) {
                return
            }
        }
        if (webView == null || request == null
            || TextUtils.isEmpty(request.responseId)
        ) {
            MLog.e(TAG, "mWebView is null")
            return
        }
        val runJs = buildCallbackScript(request)
        webView!!.post(Runnable {
            loadScriptOnWebView(
                runJs,
                this@JavaScriptBridge
            )
        })
    }

    /**
     * Returns javascript:<callbackFunction>(<responseData>); for example, callback cb with data
     * {"response":{}} gives javascript:cb({"response":{}}). A null responseData is concatenated as
     * the text null. With no callback name it returns an empty string, which loadScriptOnWebView
     * logs and skips.
     */
    private fun buildCallbackScript(request: JavaScriptRequest?): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[369].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                request,
                this,
                14160
            )
            if (result.isSupported) {
                return result.result as String
            }
        }
        return if (request?.callbackFunction != null) {
            MLog.d(
                TAG,
                "javaScriptCallbackFunction javascript:" + request.callbackFunction
            )
            "javascript:" + request.callbackFunction + "(" + request.responseData + ")"
        } else ""
    }

    /**
     * Loads the prepared URL on the given bridge's web view; the proxy call here passes null as
     * its instance. An empty string is only logged. An exception from loading, including webView
     * having become null after the post, is caught and logged, so the posted runnable does not
     * throw.
     */
    private fun loadScriptOnWebView(requestJSString: String, javaScriptBridge: JavaScriptBridge) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[370].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(requestJSString, javaScriptBridge),
                null,
                14164
            )
            if (result.isSupported) {
                return
            }
        }
        if (!TextUtils.isEmpty(requestJSString)) {
            try {
                MLog.i(TAG, " [requestJSString] length=${requestJSString.length}")
                javaScriptBridge.webView!!.loadUrl(requestJSString)
            } catch (e: Exception) {
                MLog.e(TAG, "requestJSString is empty")
            }
        } else {
            MLog.e(TAG, "requestJSString is empty")
        }
    }
}
