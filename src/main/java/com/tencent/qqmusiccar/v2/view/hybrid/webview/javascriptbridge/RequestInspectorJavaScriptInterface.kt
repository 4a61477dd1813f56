/*
 * Records what a page's own script sends (fetch calls, XMLHttpRequest sends and form submissions)
 * so that a request the web view later intercepts can be matched with the body and headers the
 * script supplied. The injected script calls the three record methods just before each original
 * call runs. Each method lower-cases the header keys, builds a form body for the form's encoding
 * where needed, and appends a record. Records sit in one shared, capped list that lookups scan
 * from the end, so the newest matching report wins.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.tencent.qqmusic.innovation.common.logging.MLog
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Records the requests a page sends through fetch, XMLHttpRequest and form submission, with the
 * body and headers that a WebResourceRequest does not expose. The page reports them through the
 * script injected by [injectInspectionScript]; [findRecordedRequest] looks them up by url when
 * the web view intercepts the request.
 */
class RequestInspectorJavaScriptInterface(webView: WebView) {

    /** A request as the page reported it. */
    class RecordedRequest internal constructor(
        internal val type: WebViewRequestType,
        val url: String,
        val method: String,
        val body: String,
        val headers: Map<String, String>,
        val trace: String,
        val enctype: String?
    )

    /**
     * Methods annotated with JavascriptInterface run on a background thread of the web view, so
     * this list is written there and may be read elsewhere. Copy-on-write lets lastOrNull iterate
     * over a stable snapshot while records are being added.
     */
    private val recordedRequests = CopyOnWriteArrayList<RecordedRequest>()

    init {
        /**
         * The script calls the bridge through the global RequestInspection, so INTERFACE_NAME and
         * the name used in INSPECTION_SCRIPT must stay identical.
         */
        webView.addJavascriptInterface(this, INTERFACE_NAME)
    }

    /** The last recorded request whose url is the given one (or a prefix of it), null if none. */
    fun findRecordedRequest(url: String): RecordedRequest? =
        recordedRequests.lastOrNull { it.url == url } ?: recordedRequests.lastOrNull { url.startsWith(it.url) }

    /**
     * Appends first, then trims from the oldest end. For example, adding a 101st record removes
     * index 0 and leaves the newest 100.
     */
    private fun addRecordedRequest(request: RecordedRequest) {
        recordedRequests.add(request)
        while (recordedRequests.size > MAX_RECORDED_REQUESTS) {
            recordedRequests.removeAt(0)
        }
    }

    /**
     * Called by the script's recordForm. The parameters arrive as a JSON array of {name, value,
     * type} objects and the headers as '{}'. Malformed JSON throws JSONException out of the bridge
     * call, and nothing is recorded.
     */
    @JavascriptInterface
    fun recordFormSubmission(
        url: String,
        method: String,
        formParameterList: String,
        headers: String,
        trace: String,
        enctype: String?
    ) {
        val parameters = JSONArray(formParameterList)
        val headerMap = headersToMap(headers)
        // The enctype chooses both the content-type header and the body encoding. An unknown
        // enctype is logged and recorded with an empty body and no content-type.
        val body = when (enctype) {
            "application/x-www-form-urlencoded" -> {
                headerMap["content-type"] = enctype
                encodeFormUrlencoded(parameters)
            }
            "multipart/form-data" -> {
                // The boundary named here must match the separators encodeMultipart writes, which
                // is why both use MULTIPART_FORM_BOUNDARY.
                headerMap["content-type"] = "multipart/form-data; boundary=$MULTIPART_FORM_BOUNDARY"
                encodeMultipart(parameters)
            }
            "text/plain" -> {
                headerMap["content-type"] = enctype
                encodePlainText(parameters)
            }
            else -> {
                MLog.e(TAG, "Incorrect encoding received from web page: $enctype")
                ""
            }
        }
        MLog.i(TAG, "Recorded form submission from JavaScript: $method $url")
        addRecordedRequest(RecordedRequest(WebViewRequestType.FORM, url, method, body, headerMap, trace, enctype))
    }

    /**
     * The script sends String(body), so a non-text body arrives as its string form. It sends an
     * empty string when there is no body.
     */
    @JavascriptInterface
    fun recordXhr(url: String, method: String, body: String, headers: String, trace: String) {
        MLog.i(TAG, "Recorded XHR from JavaScript: $method $url")
        addRecordedRequest(
            RecordedRequest(WebViewRequestType.XML_HTTP, url, method, body, headersToMap(headers), trace, null)
        )
    }

    /**
     * Reported before the original fetch runs. Only init.headers are captured, so headers that
     * exist only on a Request object passed as input are absent.
     */
    @JavascriptInterface
    fun recordFetch(url: String, method: String, body: String, headers: String, trace: String) {
        MLog.i(TAG, "Recorded fetch from JavaScript: $method $url")
        addRecordedRequest(
            RecordedRequest(WebViewRequestType.FETCH, url, method, body, headersToMap(headers), trace, null)
        )
    }

    /**
     * Keys are lower-cased so that WebViewRequest.create overlays them onto its lower-cased
     * headers. For example, {"X-Token":"a"} becomes x-token=a. A blank string yields an empty map.
     */
    private fun headersToMap(headersJson: String): MutableMap<String, String> {
        val map = HashMap<String, String>()
        if (headersJson.isBlank()) {
            return map
        }
        val json = JSONObject(headersJson)
        json.keys().forEach { key -> map[key.lowercase()] = json.getString(key) }
        return map
    }

    /**
     * Pairs each name with its whole object so the encoders can read value and type. A parameter
     * without a name throws.
     */
    private fun parameterPairs(parameters: JSONArray): List<Pair<String, JSONObject>> =
        (0 until parameters.length()).map { index ->
            val parameter = parameters.getJSONObject(index)
            parameter.getString("name") to parameter
        }

    /**
     * For example, [{name:'q',value:'a b'}] gives q=a+b, because URLEncoder writes spaces as plus
     * signs.
     */
    private fun encodeFormUrlencoded(parameters: JSONArray): String =
        parameterPairs(parameters).joinToString("&") { (name, parameter) ->
            URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(parameter.getString("value"), "UTF-8")
        }

    /**
     * Names and values are joined without escaping, one pair per line.
     */
    private fun encodePlainText(parameters: JSONArray): String =
        parameterPairs(parameters).joinToString("\n") { (name, parameter) ->
            name + "=" + parameter.getString("value")
        }

    /**
     * Every part opens with --boundary on its own line, and the body closes with --boundary--. For
     * example, one text field q=1 gives the boundary line, the disposition line, a blank line,
     * then 1.
     */
    private fun encodeMultipart(parameters: JSONArray): String {
        val builder = StringBuilder()
        parameterPairs(parameters).forEach { (name, parameter) ->
            builder.append("--").append(MULTIPART_FORM_BOUNDARY).append("\n")
            // The script passes only the file input's value, so a file part carries just the file
            // name.
            if (parameter.optString("type") == "file") {
                builder.append("Content-Disposition: form-data; name=\"").append(name)
                    .append("\"; filename=\"").append(parameter.optString("value")).append("\"\n")
                // The blank line ends the part headers, and no file bytes follow it.
                builder.append("Content-Type: application/octet-stream\n\n\n")
            } else {
                // Text parts put the field's value after the blank line that ends their headers.
                builder.append("Content-Disposition: form-data; name=\"").append(name).append("\"\n\n")
                builder.append(parameter.optString("value")).append("\n")
            }
        }
        builder.append("--").append(MULTIPART_FORM_BOUNDARY).append("--")
        return builder.toString()
    }

    companion object {
        private const val TAG = "RequestInspectorJs"
        private const val INTERFACE_NAME = "RequestInspection"
        /**
         * Shared by the content-type header and by encodeMultipart's separators, so the two always
         * agree.
         */
        private const val MULTIPART_FORM_BOUNDARY = "----WebKitFormBoundaryQQMusicCar"
        /**
         * The newest this many records are kept; older ones are dropped in addRecordedRequest.
         */
        private const val MAX_RECORDED_REQUESTS = 100

        /**
         * Script that wraps fetch, XMLHttpRequest and form submission so each request is reported
         * to [INTERFACE_NAME] before it is sent.
         */
        private const val INSPECTION_SCRIPT = """
(function () {
  if (window.__requestInspectionInstalled) { return; }
  window.__requestInspectionInstalled = true;
  function absoluteUrl(url) { var a = document.createElement('a'); a.href = url; return a.href; }
  function headersJson(headers) {
    var result = {};
    if (!headers) { return JSON.stringify(result); }
    if (typeof Headers !== 'undefined' && headers instanceof Headers) {
      headers.forEach(function (value, key) { result[key] = value; });
    } else if (Array.isArray(headers)) {
      headers.forEach(function (pair) { result[pair[0]] = pair[1]; });
    } else {
      Object.keys(headers).forEach(function (key) { result[key] = String(headers[key]); });
    }
    return JSON.stringify(result);
  }
  function trace() { try { throw new Error(); } catch (e) { return e.stack || ''; } }

  var originalOpen = XMLHttpRequest.prototype.open;
  var originalSetRequestHeader = XMLHttpRequest.prototype.setRequestHeader;
  var originalSend = XMLHttpRequest.prototype.send;
  XMLHttpRequest.prototype.open = function (method, url) {
    this.__inspectMethod = method;
    this.__inspectUrl = url;
    this.__inspectHeaders = {};
    return originalOpen.apply(this, arguments);
  };
  XMLHttpRequest.prototype.setRequestHeader = function (name, value) {
    if (this.__inspectHeaders) { this.__inspectHeaders[name] = value; }
    return originalSetRequestHeader.apply(this, arguments);
  };
  XMLHttpRequest.prototype.send = function (body) {
    RequestInspection.recordXhr(absoluteUrl(this.__inspectUrl), this.__inspectMethod || 'GET',
      body ? String(body) : '', JSON.stringify(this.__inspectHeaders || {}), trace());
    return originalSend.apply(this, arguments);
  };

  if (window.fetch) {
    var originalFetch = window.fetch;
    window.fetch = function (input, init) {
      init = init || {};
      var url = typeof input === 'string' ? input : (input && input.url) || String(input);
      var method = init.method || (input && input.method) || 'GET';
      var body = init.body ? String(init.body) : '';
      RequestInspection.recordFetch(absoluteUrl(url), method, body, headersJson(init.headers), trace());
      return originalFetch.apply(this, arguments);
    };
  }

  function recordForm(form) {
    var parameters = [];
    for (var i = 0; i < form.elements.length; i++) {
      var element = form.elements[i];
      if (!element.name || element.disabled) { continue; }
      if ((element.type === 'checkbox' || element.type === 'radio') && !element.checked) { continue; }
      parameters.push({ name: element.name, value: element.type === 'file' ? (element.value || '') : element.value, type: element.type });
    }
    RequestInspection.recordFormSubmission(absoluteUrl(form.action || location.href), form.method || 'GET',
      JSON.stringify(parameters), '{}', trace(), form.enctype || 'application/x-www-form-urlencoded');
  }
  var originalSubmit = HTMLFormElement.prototype.submit;
  HTMLFormElement.prototype.submit = function () { recordForm(this); return originalSubmit.apply(this, arguments); };
  document.addEventListener('submit', function (event) { recordForm(event.target); }, true);
})();
"""

        /**
         * Runs the inspection script, followed by [extraJavaScript], in the page the web view
         * shows. Installing it twice is harmless.
         */
        @JvmStatic
        fun injectInspectionScript(webView: WebView?, extraJavaScript: String) {
            // A null web view makes the call a no-op.
            webView ?: return
            // The script returns early when window.__requestInspectionInstalled is already set, so
            // evaluating it again on the same page does not wrap the calls twice. extraJavaScript
            // still runs on every call.
            webView.evaluateJavascript("javascript: $INSPECTION_SCRIPT\n$extraJavaScript", null)
        }
    }
}
