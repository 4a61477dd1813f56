/*
 * Connects a page in a WebView with native code. injectJavaScriptToWebView installs a script that
 * defines window.WebViewJavascriptBridge, and each page call arrives through
 * sendJavaScriptRequest, which posts it to the Handler and dispatches it by type in
 * processJavaScriptRequest. Answers are JSON text built by JavaScriptJSON with a responseId and a
 * response object, delivered by loading a "javascript:callback('…')" URL. Every request is first
 * added to mRequestList; the branches that can answer at once remove it right away. Login,
 * purchase, alert and share-activity requests stay pending until processAllLoginRequests,
 * processPayRequest, processDialogPressed or processdShareResutl answers every pending request of
 * that type.
 */
package com.tencent.qqmusicpad.business.javascriptbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.b.AppInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.MD5;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.AppUtil;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.pay.PayManager;
import com.tencent.qqmusicpad.business.unicom.TrafficStatisticsService;
import com.tencent.qqmusicpad.business.unicom.UnicomDataHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptBridge {
    private static final String TAG = "JavaScriptBridge";

    // YES和NO用于告诉H5是或否，YES是业务逻辑的"1"，NO是业务逻辑的"0"
    public final String YES = "1";
    public final String NO = "0";
    //请求部分
    public final String kJS_CMD_API_SUPPORT_CHECK = "JS_CMD_API_SUPPORT_CHECK";
    public final String kJS_CMD_DO_LOGIN = "JS_CMD_DO_LOGIN";
    public static final String kJS_CMD_GO_MUSICCIRCLE = "gomusiccircle";//跳转到乐圈

    /**
     * Both names lead to the same branch, which asks the listener to finish the page with argument
     * 0.
     */
    public static final String kJS_CMD_FINISH_WEBVIEW = "finishWebView";
    public static final String kJS_CMD_CLOSE_WEBVIEW = "closeWebView";
    /**获取unicom相关接口**/
    public final String kJS_CMD_GET_GUID = "JS_CMD_GET_GUID";
    public final String kJS_CMD_DO_ORDER = "JS_CMD_DO_ORDER";
    public final String kJS_CMD_CHECK_BTN = "JS_CMD_CHECK_BTN";
    public final String kJS_CMD_OPEN_BTN = "JS_CMD_OPEN_BTN";
    public final String kJS_CMD_GET_NETNUM = "JS_CMD_GET_NETNUM";
    public final String kJS_CMD_GET_FREE_IP = "getFreeIp";
    public final String kJS_CMD_GET_LLINFO = "JS_CMD_GET_LLINFO";
    /**获取unicom相关接口**/
    public final String kJS_CMD_GET_PROPERTY = "JS_CMD_GET_PROPERTY";
    /**
     * Listed among the types forwarded to the listener with code 1, like the numeric page ids
     * further down.
     */
    public final String kJS_CMD_OPEN_H5_PROPERTY = "ipadpage";
    /**
     * Property names a page can ask for in a JS_CMD_GET_PROPERTY array; getProperty adds each one
     * it recognises under the same name, and any other name gets an empty value.
     */
    public final String kJS_PROPERTY_KEY_UIN = "UIN";
    public final String kJS_PROPERTY_KEY_USERNAME = "USERNAME";
    public final String kJS_PROPERTY_KEY_ISVIP = "ISVIP";
    public final String kJS_PROPERTY_KEY_AUTHST = "AUTHST";
    public final String kJS_PROPERTY_KEY_APP_VERSION = "APP_VERSION";
    public final String kJS_PROPERTY_KEY_IOS_VERSION = "IOS_VERSION";
    public final String kJS_PROPERTY_KEY_NET_TYPE = "NET_TYPE";
    public final String kJS_PROPERTY_KEY_JAILBROKEN = "JAILBROKEN";
    public final String kJS_PROPERTY_KEY_UD = "UD";
    public final String kJS_PROPERTY_KEY_OD = "OD";
    public final String kJS_PROPERTY_KEY_PAYWAY = "PAYWAY";
    public final String kJS_PROPERTY_KEY_DEVICE_MODEL = "DEVICE_MODEL";
    public final String kJS_PROPERTY_KEY_VIP_LEVEL = "VIP_LEVEL";
    public final String kJS_PROPERTY_KEY_YEAR_VIP_USER = "YEAR_VIP_USER";
    public final String kJS_PROPERTY_KEY_VENDOR = "VENDOR";
    public final String kJS_PROPERTY_RESPONSE_CODE = "RESPONSE_CODE";
    public final String kJS_PROPERTY_KEY_SKEY = "SKEY";
    public final String kJS_CMD_GET_FACE_URL = "FACE_URL";
    public final String kJS_CMD_GET_VIP_OVERDATE = "VIP_OVERDATE";
    /**
     * Key read from a JS_CMD_IAP_PURCHASE request's JSON data to pick the pay source, with "web"
     * as the fallback.
     */
    public final String kJS_PROPERTY_KEY_SOURCE = "source";

    //分享传输数据key
    public static final String kJS_PROPERTY_KEY_SHARE_TITLE = "title";
    public static final String kJS_PROPERTY_KEY_SHARE_DESC = "desc";
    public static final String kJS_PROPERTY_KEY_SHARE_IMAGE_URL = "img_url";
    public static final String kJS_PROPERTY_KEY_SHARE_IMAGE_W = "img_width";
    public static final String kJS_PROPERTY_KEY_SHARE_IMAGE_H = "img_height";
    public static final String kJS_PROPERTY_KEY_SHARE_LINK = "link";
    public static final String kJS_PROPERTY_KEY_SHARE_APPID = "appid";
    /**
     * Request type that is both forwarded to the listener with code 1 and answered later by
     * processdShareResutl with code and sharetype.
     */
    public static final String kJS_PROPERTY_KEY_SHARE_ACTIVITY = "callshare";
    public final String kJS_PROPERTY_KEY_SHARE = "share";
    //回调Web的key
    public static final String JS_REQUEST_JSON_KEY_HANDLERNAME = "handlerName";
    public static final String JS_REQUEST_JSON_KEY_CALLBACKNAME = "callbackName";
    public static final String JS_REQUEST_JSON_KEY_CALLBACKID = "callbackId";
    public static final String JS_REQUEST_JSON_KEY_DATA = "data";
    /**
     * Keys of the reply built by getShareResult.
     */
    public static final String JS_REQUEST_JSON_KEY_CODE = "code";
    public static final String JS_REQUEST_JSON_KEY_SHARE_TYPE = "sharetype";
    //支付
    public final String kJS_CMD_IAP_PURCHASE = "JS_CMD_IAP_PURCHASE";
    //苹果式弹窗
    public final String kJS_CMD_ALERT = "JS_CMD_ALERT";
    public final String kJS_CMD_ALERT_TITLE = "title";
    public final String kJS_CMD_ALERT_MESSAGE = "message";
    public final String kJS_CMD_ALERT_BUTTONS = "buttons";
    //共用部分
    public final String kJS_PROPERTY_KEY_REQUEST_INDEX = "responseId";
    /**
     * Key that wraps every reply's property object, and also the single property name in
     * API-support, pay-result and button replies.
     */
    public final String kJS_PROPERTY_KEY_RESPONSE = "response";

    //返回部分
    public final String kJS_PROPERTY_KEY_RESPONSE_SUCCESS = "0";
    public final String kJS_PROPERTY_KEY_RESPONSE_ERROR = "-1";
    /**
     * Empty string used as the value of a user property when no user, or no login, is available.
     */
    public final String kJS_PROPERTY_KEY_RESPONSE_NULL = "";
    //ID部分
    //乐库

    public static final String kJS_PROPERTY_KEY_MV_PACKAGE = "playmvpackge";
    /**
     * Request types here and in the next group all go through the same branch, which hands type
     * and raw data to the listener with code 1.
     */
    public static final String kJS_PROPERTY_KEY_MV_THEME_DETAIL = "15";
    public static final String kJS_PROPERTY_KEY_MV_TOP = "16";
    public static final String kJS_PROPERTY_KEY_MV_LIST = "17";
    public static final String kJS_PROPERTY_KEY_PLAY_MV = "19";
    public static final String kJS_PROPERTY_KEY_PLAYSONGS = "23";
    public static final String kJS_PROPERTY_KEY_GEDAN = "22";
    public static final String kJS_PROPERTY_KEY_GEDAN1 = "26";
    public static final String kJS_PROPERTY_KEY_ZHUTI = "1";//主题
    //乐库
    public static final String kJS_PROPERTY_KEY_ZHUTIXIANGQINGYE = "2";//主题详情页
    public static final String kJS_PROPERTY_KEY_DIANTAI = "3";//电台
    public static final String kJS_PROPERTY_KEY_PAIHANGBANG = "4";//排行榜
    public static final String kJS_PROPERTY_KEY_XINGESHOUFA = "5";
    public static final String kJS_PROPERTY_KEY_ZHUANJI = "6";//新碟首发
    public static final String kJS_PROPERTY_KEY_ZUIXINDANQU = "7";//最新单曲
    public static final String kJS_PROPERTY_KEY_GESHOU = "8";//歌手
    //显示K
    public static final String kJS_PROPERTY_KEY_K1 = "k1";
    public static final String kJS_PROPERTY_KEY_K2 = "k2";
    public static final String kJS_PROPERTY_KEY_K3 = "k3";
    public static final String kJS_PROPERTY_KEY_K4 = "k4";
    public static final String kJS_PROPERTY_KEY_K5 = "k5";
    public static final String kJS_PROPERTY_KEY_K6 = "k6";
    public static final String kJS_PROPERTY_KEY_K7 = "k7";

    /**
     * Requests accepted but not yet answered; entries are removed by identity, as
     * JavaScriptRequest does not override equals.
     */
    private ArrayList<JavaScriptRequest> mRequestList;
    /**
     * May be null; most branches check for it before use, the share and page-forwarding branches
     * do not.
     */
    private JavaScriptInterface mListener;
    private WebView mWebView;
    private Context mContext;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * bridge, and all request processing runs there.
     */
    private Handler handler = new Handler();

    /**
     * Keeps the three collaborators; nothing is injected or loaded until injectJavaScriptToWebView
     * is called.
     */
    public JavaScriptBridge(WebView webView, JavaScriptInterface listener, Context context) {
        mWebView = webView;
        mListener = listener;
        mRequestList = new ArrayList<JavaScriptRequest>();

        mContext = context;
    }

    /**
     * Replaces the listener; requests already pending stay in mRequestList.
     */
    public void setJavaScriptBridgeListener(JavaScriptInterface listener) {
        mListener = listener;
    }

    /**
     * Injects the bridge script by loading it as a javascript: URL, then the script fires a
     * "WebViewJavascriptBridgeReady" event carrying the bridge object so page code can start
     * calling callHandler.
     */
    public void injectJavaScriptToWebView() {
        // The script returns at once if window.WebViewJavascriptBridge already exists, so a second
        // injection into the same page does nothing. A callbackId of the form cb_<counter>_<time>
        // is made only when a response callback is passed. When the user agent matches "android"
        // the request is logged to the console as JSON, otherwise it goes to
        // window.Bridge.sendJavaScriptRequest. Replies are parsed after a setTimeout; if the
        // response object has exactly one key its value alone is passed to the callback, which is
        // then deleted so it fires once.
        String insertSqcript = "javascript:(function() { "
                + "if(window.WebViewJavascriptBridge){return;};"
                + "var responseCallbacks={};"
                + "var uniqueId=1;"
                + "function init(){"
                + "init(function(message,responseCallback){});"
                + "};"
                + "function init(messageHandler){"
                + "if(WebViewJavascriptBridge._messageHandler){throw new Error('WebViewJavascriptBridge.init called twice');}"
                + "WebViewJavascriptBridge._messageHandler=messageHandler;"
                + "};"
                + "function callHandler(handlerName,data,responseCallback){"
                + "_doSendToJava(handlerName,data,responseCallback);"
                + "};"
                + "function _doSendToJava(handlerName,data,responseCallback){"
                + "if(responseCallback){"
                + "var callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();"
                + "responseCallbacks[callbackId]=responseCallback;"
                + "}"
                + "data=typeof(data)==\"string\"?([data]):data;"
                + "if(/android/i.test(navigator.userAgent)){"
                + "var param={\"handlerName\":handlerName,"
                + "\"callbackName\":\"window.WebViewJavascriptBridge.callbackToBridge\","
                + "\"callbackId\":callbackId,"
                + "\"data\":JSON.stringify(data)"
                + "};"
                + "window.console.log(JSON.stringify(param));"
                + "}else{"
                + "window.Bridge.sendJavaScriptRequest(handlerName,JSON.stringify(data),"
                + "'window.WebViewJavascriptBridge.callbackToBridge',callbackId);"
                + "}"
                + "};"
                + "function callbackToBridge(respose){"
                + "_handleMessageFromJava(respose);"
                + "}"
                + "var stringEncoder={"
                + "myEncode:function(str){"
                + "return str.replace(/</g,\"&lt;\").replace(/>/g,\"&gt;\").replace(/\\\\/g,\"＼\").replace(/\\'/g,\"’\").replace(/\\\"/g,\"“\").replace(/&#39;/g,\"’\").replace(/&quot;/g,\"“\").replace(/&acute;/g,\"’\").replace(/\\%/g,\"％\").replace(/\\(/g,\"（\").replace(/\\)/g,\"）\").replace(/\\n/g,\"\");"
                + "},"
                + "entityReplace:function(str){"
                + "return str.replace(/&#38;?/g,\"&amp;\").replace(/&amp;/g,\"&\").replace(/&#(\\d+);?/g,function(a,b){return String.fromCharCode(b)}).replace(/´/g,\"'\").replace(/&lt;/g,\"<\").replace(/&gt;/g,\">\").replace(/&quot;/g,\"\\\"\").replace(/&acute;/gi,\"'\").replace(/&nbsp;/g,\" \").replace(/&#13;/g,\"\\n\").replace(/(&#10;)|(&#x\\w*;)/g,\"\").replace(/&amp;/g,\"&\");"
                + "}"
                + "};"
                + "function strEncode(obj){"
                + "if(typeof(rs)===\"object\"){"
                + "for(var k in obj){"
                + "obj[k]=strEncoder(obj[k]);"
                + "}"
                + "}else if(typeof(rs)===\"string\"){"
                + "obj=stringEncoder.myEncode(stringEncoder.entityReplace(obj));"
                + "}"
                + "return obj;"
                + "}"
                + "function _dispatchMessageFromJava(messageJSON){"
                + "setTimeout(function _timeoutDispatchMessageFromObjC(){"
                + "try{var message=JSON.parse(messageJSON);}catch(e){return;};"
                + "message=strEncode(message);"
                + "var flag=0,key,rs=message.response;"
                + "if(typeof(rs)===\"object\"){"
                + "for(var k in rs){key=k;flag++;}"
                + "if(flag==1){"
                + "rs=message.response[key];"
                + "}"
                + "}"
                + "if(message.responseId){"
                + "var responseCallback=responseCallbacks[message.responseId];"
                + "if(!responseCallback){return;}"
                + "responseCallback(rs);"
                + "delete responseCallbacks[message.responseId];"
                + "}"
                + "})"
                + "};"
                + "function _handleMessageFromJava(messageJSON){"
                + "_dispatchMessageFromJava(messageJSON);"
                + "};"
                + "window.WebViewJavascriptBridge={"
                + "init:init,"
                + "callbackToBridge:callbackToBridge,"
                + "callHandler:callHandler,"
                + "_handleMessageFromJava:_handleMessageFromJava"
                + "};"
                + "var readyEvent=document.createEvent('Events');"
                + "readyEvent.initEvent('WebViewJavascriptBridgeReady',true,true);"
                + "readyEvent.bridge=WebViewJavascriptBridge;"
                + "document.dispatchEvent(readyEvent);"
                + "})()";
        // Loading the script as a URL runs it in the current page, so this must be repeated for
        // every newly loaded page.
        mWebView.loadUrl(insertSqcript);
    }

    /**
     * Entry point for requests; index becomes the reply's responseId, which the injected script
     * uses to look up the page's callback.
     */
    public void sendJavaScriptRequest(final String requestType, final String requestData,
            final String callback, final String index) {
        // The post defers processing to the Handler's thread, so this method returns before the
        // request is handled or added to mRequestList.
        handler.post(new Runnable() {
            @Override
            public void run() {
                JavaScriptRequest request = new JavaScriptRequest();
                request.requestType = requestType;
                request.requestData = requestData;
                request.callback = callback;
                request.index = index;

                processJavaScriptRequest(request);
            }
        });
    }

    /**
     * Requests made through this overload get replies whose responseId is "-1".
     */
    public void sendJavaScriptRequest(final String requestType, final String requestData,
            final String callback) {
        sendJavaScriptRequest(requestType, requestData, callback, "-1");
    }

    private void removeJavaScriptRequest(JavaScriptRequest request) {
        mRequestList.remove(request);
    }

    /**
     * Dispatches on requestType; a null type is added to the list but otherwise ignored. Branches
     * that answer at once call responseToRequest then remove the request, the rest leave it in
     * mRequestList.
     */
    private void processJavaScriptRequest(JavaScriptRequest request) {
        // Added before dispatch so the later process* methods can find requests that are answered
        // asynchronously.
        mRequestList.add(request);
        if (request.requestType != null) {
            // Logged in: reply with the user's properties now. Not logged in: start the login
            // screen and leave the request pending until processAllLoginRequests.
            if (request.requestType.equals(kJS_CMD_DO_LOGIN)) {
                if (isLogin()) {
                    request.response = getUserLoginProperty(request);
                    responseToRequest(request);
                    removeJavaScriptRequest(request);
                } else {
                    if (mListener != null) {
                        mListener.startLoginActivity();
                    }
                }
            } else if (request.requestType.equals(kJS_CMD_GET_PROPERTY)) {
                // requestData must be a JSON array of property names, for example
                // ["UIN","NET_TYPE"].
                request.response = getProperty(request);
                responseToRequest(request);

                removeJavaScriptRequest(request);
            } else if (request.requestType.equals(kJS_CMD_API_SUPPORT_CHECK)) {
                // Answered with response "1" whatever the data names, so the page's callback
                // receives "1".
                request.response = getAPISupportProperty(request);
                responseToRequest(request);

                removeJavaScriptRequest(request);
            } else if (request.requestType.equals(kJS_CMD_IAP_PURCHASE)) {
                // Stays "web" when requestData isn't valid JSON or has no "source" key, because
                // getString throws and the exception is swallowed.
                String source = "web";
                try {
                    JSONObject object = new JSONObject(request.requestData);
                    source = object.getString(kJS_PROPERTY_KEY_SOURCE);
                } catch (Exception e) {
                    //当parase参数出现异常时
                }
                try {
                    // An empty source string also falls back to "web" before it reaches
                    // PayManager.
                    if (source != null && source.length() > 0) {
                        ((PayManager) AppContainer.getInstance(27)).setSource(source);
                    } else {//source为空
                        ((PayManager) AppContainer.getInstance(27)).setSource("web");
                    }
                    new ClickStatistics(21);
                    // The purchase request is not answered here; it stays pending until
                    // processPayRequest reports the result.
                    buyGreenDiamond();
                } catch (Exception e) {

                }
            } else if (request.requestType.equals(kJS_CMD_ALERT)) {
                // The dialog's button press is answered later through processDialogPressed; the
                // request stays pending until then.
                showDialog(request);
            } else if (request.requestType.equals(kJS_PROPERTY_KEY_SHARE)) {
                // Raw request data is handed to the listener with code 0 and the request stays in
                // the list.
                mListener.responseToWebViewRequest(0, request.requestType,
                        request.requestData);
            } else if (request.requestType.equals(kJS_PROPERTY_KEY_XINGESHOUFA)
                    || request.requestType.equals(kJS_PROPERTY_KEY_ZUIXINDANQU)
                    || request.requestType.equals(kJS_PROPERTY_KEY_DIANTAI)
                    || request.requestType.equals(kJS_PROPERTY_KEY_ZHUTI)
                    || request.requestType.equals(kJS_PROPERTY_KEY_ZHUTIXIANGQINGYE)
                    || request.requestType.equals(kJS_PROPERTY_KEY_PAIHANGBANG)
                    || request.requestType.equals(kJS_PROPERTY_KEY_GESHOU)
                    || request.requestType.equals(kJS_PROPERTY_KEY_ZHUANJI)
                    || request.requestType.equals(kJS_PROPERTY_KEY_PLAYSONGS)
                    || request.requestType.equals(kJS_PROPERTY_KEY_GEDAN)
                    || request.requestType.equals(kJS_PROPERTY_KEY_GEDAN1)
                    || request.requestType.equals(kJS_PROPERTY_KEY_SHARE_ACTIVITY)
                    || request.requestType.equals(kJS_PROPERTY_KEY_PLAY_MV)
                    || request.requestType.equals(kJS_PROPERTY_KEY_MV_LIST)
                    || request.requestType.equals(kJS_PROPERTY_KEY_MV_TOP)
                    || request.requestType.equals(kJS_PROPERTY_KEY_MV_THEME_DETAIL)
                    || request.requestType.equals(kJS_PROPERTY_KEY_MV_PACKAGE)
                    || request.requestType.equals(kJS_CMD_OPEN_H5_PROPERTY)
                    ) {
                // Every page-navigation type here goes to the listener with code 1 and the raw
                // data; the request stays in the list, and only callshare is answered later, by
                // processdShareResutl.
                mListener.responseToWebViewRequest(1, request.requestType,
                        request.requestData);
            } else if (kJS_CMD_GET_GUID.equals(request.requestType)) {
                // With a null context nothing is answered and the request stays in the list.
                if (mContext != null) {
                    String uuid = UnicomDataHelper.getDeviceId(mContext);
                    // The key is the lowercase hex MD5 of the device id followed by a constant
                    // suffix.
                    String key = MD5.toMD5(uuid + "unicommusic").toLowerCase();
                    String uin = "";
                    String temp;
                    // A null device id gives code "1" with empty uuid, key and uin; otherwise code
                    // "0" with the device id, its key and the current music uin.
                    if (uuid == null || key == null) {
                        temp = getUnicomDataUsageFreeInfoProperty(request, "1", "", "",
                                uin);
                    } else {
                        temp = getUnicomDataUsageFreeInfoProperty(request, "0", uuid, key,
                                UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
                    }
                    request.response = temp;
                    MLog.e(TAG,
                            Process.myPid() + " kJS_CMD_GET_GUID temp:" + temp + " request：" + request);
                    responseToRequest(request);
                    removeJavaScriptRequest(request);
                }

            } else if (kJS_CMD_DO_ORDER.equals(request.requestType)) {
                ((UnicomDataHelper) AppContainer
                        .getInstance(32)).order(mContext);
            } else if (kJS_CMD_CHECK_BTN.equals(request.requestType)) {
                // Reply example with the button shown and not opened:
                // {"responseId":"5","response":{"code":"0","show":"1","open":"0"}}.
                final JavaScriptJSON responseJSON = new JavaScriptJSON();
                responseJSON.addResponseId(request.index);
                responseJSON.addResponseProperty("code", "0");
                responseJSON.addResponseProperty("show",
                        (((UnicomDataHelper) AppContainer
                                .getInstance(32))
                                .isShowButton() ? YES : NO));
                responseJSON.addResponseProperty("open",
                        (((UnicomDataHelper) AppContainer
                                .getInstance(32))
                                .isOpenButton() ? YES : NO));
                request.response = responseJSON.getJavaScriptJSONString();
                responseToRequest(request);
                removeJavaScriptRequest(request);
            } else if (kJS_CMD_OPEN_BTN.equals(request.requestType)) {
                try {
                    JSONObject jo = new JSONObject(request.requestData);
                    // getInt throws when "open" is missing or not numeric; only 1 turns the button
                    // on, any other number turns it off.
                    int open = jo.getInt("open");
                    UnicomDataHelper.setOpenButton(open == 1);
                    // The reply reports the open state read back from UnicomDataHelper, not the
                    // value sent.
                    final JavaScriptJSON responseJSON = new JavaScriptJSON();
                    responseJSON.addResponseId(request.index);
                    responseJSON.addResponseProperty("code", "0");
                    responseJSON.addResponseProperty("open",
                            (((UnicomDataHelper) AppContainer
                                    .getInstance(32))
                                    .isOpenButton() ? YES : NO));
                    request.response = responseJSON.getJavaScriptJSONString();
                    responseToRequest(request);
                    removeJavaScriptRequest(request);
                } catch (JSONException e1) {
                    // On bad data only a log line is written; no reply is sent and the request
                    // stays in the list.
                    MLog.e(TAG, e1);
                }
            } else if (kJS_CMD_GET_NETNUM.equals(request.requestType)) {
                String phone = ((UnicomDataHelper) AppContainer
                        .getInstance(32)).getPhoneNumber();
                JavaScriptJSON responseJSON = new JavaScriptJSON();
                responseJSON.addResponseId(request.index);
                // Code "1" when there is no phone number or no network; otherwise code "0" with
                // the phone and its key.
                if (phone == null || TextUtils.isEmpty(phone) || !NetworkUtil.isConnected()) {
                    responseJSON.addResponseProperty("code", "1");
                } else {
                    // phonekey is the lowercase hex MD5 of phone number, device id and a constant
                    // suffix concatenated in that order.
                    String phoneKey = MD5.toMD5(phone + UnicomDataHelper.getDeviceId(mContext) + "unicommusic")
                            .toLowerCase();
                    responseJSON.addResponseProperty("code", "0");
                    responseJSON.addResponseProperty("phone", phone);
                    responseJSON.addResponseProperty("phonekey", phoneKey);
                }
                request.response = responseJSON.getJavaScriptJSONString();
                responseToRequest(request);
                removeJavaScriptRequest(request);
            } else if (kJS_CMD_GET_FREE_IP.equals(request.requestType)) {
                JavaScriptJSON json = new JavaScriptJSON();
                json.addResponseId(request.index);
                // A real address is looked up only off Wi-Fi and when free IP is supported; an
                // empty address gives code "1".
                if (!NetworkUtil.isWifi() && UnicomDataHelper.isFreeIpSupported()) {
                    String ip = UnicomDataHelper.getFreeIpAddress();
                    if (TextUtils.isEmpty(ip)) {
                        json.addResponseProperty("code", "1");
                    } else {
                        // 去掉"http://"和"/"，只返回形如 IP:端口 的地址
                        String ipReturn = ip.replace("http://", "").replace("/", "");
                        json.addResponseProperty("code", "0");
                        json.addResponseProperty("ip", ipReturn);
                    }
                } else {
                    // 当code="2"的时候，也附带"ip"的键值对，ip是一个伪IP
                    json.addResponseProperty("code", "2");
                    json.addResponseProperty("ip", "127.0.0.1:8080");
                }
                request.response = json.getJavaScriptJSONString();
                responseToRequest(request);
                removeJavaScriptRequest(request);
            } else if (kJS_CMD_GET_LLINFO.equals(request.requestType)) {
                JavaScriptJSON json = new JavaScriptJSON();
                json.addResponseId(request.index);
                try {
                    double todayCash = 0.00;
                    double monthCash = 0.00;
                    // Stored byte counts are turned into MiB: 3145728 bytes / (1024*1024) = 3.0,
                    // formatted as "3.00".
                    todayCash = TrafficStatisticsService.getLongPref(mContext,
                            "totalMobileBytesTodayFree")
                            / (1024D * 1024D);
                    // Negative stored values are reported as 0.00 rather than as a negative
                    // amount.
                    if (todayCash < 0) {
                        todayCash = 0.00;
                    }
                    // String.format without a Locale uses the default locale, so the decimal
                    // separator follows the device setting.
                    json.addResponseProperty("today", String.format("%.2f", todayCash));
                    monthCash = TrafficStatisticsService.getLongPref(mContext,
                            "totalMobileBytesCurrentMonthFree")
                            / (1024D * 1024D);
                    if (monthCash < 0) {
                        monthCash = 0.00;
                    }
                    json.addResponseProperty("month", String.format("%.2f", monthCash));
                    json.addResponseProperty("code", "0");
                } catch (Exception e) {
                    json.addResponseProperty("code", "1");
                    MLog.e(TAG, e);
                }
                request.response = json.getJavaScriptJSONString();
                responseToRequest(request);
                removeJavaScriptRequest(request);
            } else if (kJS_CMD_GET_FACE_URL.equals(request.requestType)) {

            } else if (kJS_CMD_GET_VIP_OVERDATE.equals(request.requestType)) {
                // Reads the current user, then replies with the same today, month and code fields
                // as the traffic branch above.
                LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
                final String expireDate = user != null ? user.getExpireDate()
                        : kJS_PROPERTY_KEY_RESPONSE_NULL;
                JavaScriptJSON json = new JavaScriptJSON();
                json.addResponseId(request.index);
                try {
                    double todayCash = 0.00;
                    double monthCash = 0.00;
                    todayCash = TrafficStatisticsService.getLongPref(mContext,
                            "totalMobileBytesTodayFree")
                            / (1024D * 1024D);
                    if (todayCash < 0) {
                        todayCash = 0.00;
                    }
                    json.addResponseProperty("today", String.format("%.2f", todayCash));
                    monthCash = TrafficStatisticsService.getLongPref(mContext,
                            "totalMobileBytesCurrentMonthFree")
                            / (1024D * 1024D);
                    if (monthCash < 0) {
                        monthCash = 0.00;
                    }
                    json.addResponseProperty("month", String.format("%.2f", monthCash));
                    json.addResponseProperty("code", "0");
                } catch (Exception e) {
                    json.addResponseProperty("code", "1");
                    MLog.e(TAG, e);
                }
                request.response = json.getJavaScriptJSONString();
                responseToRequest(request);
                removeJavaScriptRequest(request);
            } else if (kJS_CMD_FINISH_WEBVIEW.equals(request.requestType) || kJS_CMD_CLOSE_WEBVIEW.equals(request.requestType)) {
                // Closes the page through the listener; these requests are never answered or
                // removed.
                if (mListener != null) {
                    mListener.finishWebView(0);
                }
            } else if (kJS_CMD_GO_MUSICCIRCLE.equals(request.requestType)) {
                // Asks the listener to open the "musiccircle" page; no reply is sent.
                if (mListener != null) {
                    mListener.gotoPage("musiccircle");
                }
            }
        }
    }

    /**
     * Purchase itself is delegated to the listener, which is expected to report back through
     * processPayRequest.
     */
    private void buyGreenDiamond() {
        if (mListener != null) {
            mListener.buyGreenDiamond();
        }
    }

    /**
     * Needs "title" and "message" in requestData; if either is missing or the data isn't JSON,
     * getString throws, only a log line follows and no dialog is shown.
     */
    private void showDialog(JavaScriptRequest request) {
        try {
            JSONObject jo = new JSONObject(request.requestData);
            String title = jo.getString(kJS_CMD_ALERT_TITLE);
            String message = jo.getString(kJS_CMD_ALERT_MESSAGE);

            // Defaults used when "buttons" is absent or empty: one positive button with this label
            // and no negative button.
            String positiveButton = "我知道了";
            String negativeButton = null;
            JSONArray ja = null;
            if (jo.has(kJS_CMD_ALERT_BUTTONS)) {
                ja = jo.getJSONArray(kJS_CMD_ALERT_BUTTONS);
            }
            if (ja != null && ja.length() > 0) {
                Object optPositive = ja.opt(0);
                // The first array entry labels the positive button and the second the negative
                // one; a non-string entry fails the cast and ends in the catch, so no dialog is
                // shown.
                positiveButton = (String) optPositive;
            }
            if (ja != null && ja.length() > 1) {
                Object optNegative = ja.opt(1);
                negativeButton = (String) optNegative;
            }
            if (mListener != null) {
                mListener.showDialog(title, message, positiveButton, negativeButton);
            }
        } catch (Exception e) {
            MLog.e(TAG, "requestJSString is empty");
        }
    }

    /**
     * Delivers request.response to the page; with no WebView or no callback name only a log line
     * is written and the reply is lost.
     */
    private void responseToRequest(JavaScriptRequest request) {
        if (mWebView != null) {
            // Returns "" when the request has no callback, which ends in the empty-string branch
            // below.
            String requestJSString = javaScriptCallbackFunction(request);
            if (!TextUtils.isEmpty(requestJSString)) {
                try {
                    mWebView.loadUrl(requestJSString);
                } catch (Exception e) {
                    MLog.e(TAG, "requestJSString is empty");
                }
            } else {
                MLog.e(TAG, "requestJSString is empty");
            }
        } else {
            MLog.e(TAG, "mWebView is null");
        }
    }

    /**
     * Builds the DO_LOGIN reply; also used by processAllLoginRequests once login completes.
     */
    private String getUserLoginProperty(JavaScriptRequest request) {
        final JavaScriptJSON responseJSON = new JavaScriptJSON();
        responseJSON.addResponseId(request.index);

        try {
            // Long.valueOf throws when the uin isn't a decimal number; the catch then returns a
            // reply whose response object is empty.
            long music_uin = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin())
                    .longValue();
            LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
            // Without a user object only RESPONSE_CODE "-1" is sent; with one, RESPONSE_CODE "0"
            // plus token, nickname, VIP flags, uin, pay way, vendor and skey.
            if (user != null) {
                responseJSON.addResponseProperty(kJS_PROPERTY_RESPONSE_CODE, "0");
                responseJSON.addResponseProperty(kJS_PROPERTY_KEY_AUTHST,
                        user.getAuthToken());
                responseJSON.addResponseProperty(kJS_PROPERTY_KEY_USERNAME,
                        user.getNickname()
                );
                responseJSON.addResponseProperty(kJS_PROPERTY_KEY_ISVIP,
                        user.isGreen() ? YES : NO);
                responseJSON.addResponseProperty(kJS_PROPERTY_KEY_VIP_LEVEL,
                        Integer.toString(user.getLevel()));
                responseJSON.addResponseProperty(kJS_PROPERTY_KEY_YEAR_VIP_USER,
                        user.getYearVip() ? YES : NO);
                responseJSON.addResponseProperty(kJS_PROPERTY_KEY_UIN,
                        Long.toString(music_uin));

                responseJSON.addResponseProperty(kJS_PROPERTY_KEY_PAYWAY,
                        Integer.toString(user.getPayWay()));

                responseJSON.addResponseProperty(kJS_PROPERTY_KEY_VENDOR,
                        user.getVendor());
                responseJSON.addResponseProperty(kJS_PROPERTY_KEY_SKEY,
                        user.getSkey());
            } else {
                responseJSON.addResponseProperty(kJS_PROPERTY_RESPONSE_CODE, "-1");
            }
        } catch (Exception e) {
        }

        // Example shape: {"responseId":"3","response":{"RESPONSE_CODE":"-1"}}.
        return responseJSON.getJavaScriptJSONString();
    }

    /**
     * Always reports "1", meaning the property object has the single key "response" and the page
     * callback receives just "1".
     */
    private String getAPISupportProperty(JavaScriptRequest request) {
        final JavaScriptJSON responseJSON = new JavaScriptJSON();
        responseJSON.addResponseId(request.index);

        responseJSON.addResponseProperty(kJS_PROPERTY_KEY_RESPONSE, "1");

        return responseJSON.getJavaScriptJSONString();
    }

    /**
     * result is the number passed to processPayRequest, as decimal text, under the single key
     * "response".
     */
    private String getPayResultProperty(JavaScriptRequest request, String result) {
        final JavaScriptJSON responseJSON = new JavaScriptJSON();
        responseJSON.addResponseId(request.index);
        responseJSON.addResponseProperty(kJS_PROPERTY_KEY_RESPONSE, result);

        return responseJSON.getJavaScriptJSONString();
    }

    /**
     * code is "0" on success and "1" on failure; supportNet is "1" in every reply.
     */
    private String getUnicomDataUsageFreeInfoProperty(JavaScriptRequest request, String code,
            String uuid, String key, String uin) {
        final JavaScriptJSON responseJSON = new JavaScriptJSON();
        responseJSON.addResponseId(request.index);
        responseJSON.addResponseProperty("code", String.valueOf(code));
        // 状态值
        // "0"成功
        // "1"失败
        responseJSON.addResponseProperty("uuid", uuid);
        responseJSON.addResponseProperty("unikey", key);
        responseJSON.addResponseProperty("uin", uin);
        responseJSON.addResponseProperty("supportNet", "1");
        return responseJSON.getJavaScriptJSONString();
    }

    /**
     * which is the button index given to processDialogPressed, under the single key "response".
     */
    private String getButtonPressedProperty(JavaScriptRequest request, int which) {
        final JavaScriptJSON responseJSON = new JavaScriptJSON();
        responseJSON.addResponseId(request.index);
        responseJSON.addResponseProperty(kJS_PROPERTY_KEY_RESPONSE, Integer.toString(which));

        return responseJSON.getJavaScriptJSONString();
    }

    /**
     * Reply for callshare requests; both numbers are sent as decimal text under "code" and
     * "sharetype".
     */
    private String getShareResult(JavaScriptRequest request, int code, int sharetype) {
        final JavaScriptJSON responseJSON = new JavaScriptJSON();
        responseJSON.addResponseId(request.index);
        responseJSON.addResponseProperty(JS_REQUEST_JSON_KEY_CODE, Integer.toString(code));
        responseJSON.addResponseProperty(JS_REQUEST_JSON_KEY_SHARE_TYPE,
                Integer.toString(sharetype));

        return responseJSON.getJavaScriptJSONString();
    }

    /**
     * Login is judged only by the strong uin being non-null.
     */
    private boolean isLogin() {
        return UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin() != null;
    }

    /**
     * Answers a JS_CMD_GET_PROPERTY request by adding each requested name, in array order, with
     * its value; a name listed twice is added twice.
     */
    private String getProperty(JavaScriptRequest request) {
        final JavaScriptJSON responseJSON = new JavaScriptJSON();
        responseJSON.addResponseId(request.index);

        try {
            // Parsing the array and the uin both happen before the loop, so if either throws, even
            // device fields like DEVICE_MODEL are dropped and the response object is empty.
            JSONArray propertyArray = new JSONArray(request.requestData);
            long music_uin = Long
                    .valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()).longValue();
            LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
            boolean isLogin = isLogin();
            int size = propertyArray.length();
            // An exception part-way through keeps the properties already added and drops the rest.
            for (int i = 0; i < size; i++) {
                final String property = propertyArray.getString(i);
                if (property == null) {
                    continue;
                }
                if (property.equals(kJS_PROPERTY_KEY_UIN)) {
                    // UIN is "0" when not logged in, even though the uin was parsed above.
                    responseJSON
                            .addResponseProperty(property, isLogin ? Long.toString(music_uin)
                                    : Integer.toString(0));
                } else if (property.equals(kJS_PROPERTY_KEY_USERNAME)) {
                    // Nickname, ISVIP, AUTHST, VIP_LEVEL and YEAR_VIP_USER need both login and a
                    // user object, otherwise "".
                    responseJSON.addResponseProperty(
                            property,
                            isLogin && user != null ? user.getNickname() : kJS_PROPERTY_KEY_RESPONSE_NULL
                    );
                } else if (property.equals(kJS_PROPERTY_KEY_ISVIP)) {
                    responseJSON
                            .addResponseProperty(
                                    property,
                                    isLogin && user != null ? (user.isGreen()
                                            ? YES
                                            : NO)
                                            : kJS_PROPERTY_KEY_RESPONSE_NULL);
                } else if (property.equals(kJS_PROPERTY_KEY_AUTHST)) {
                    responseJSON.addResponseProperty(property,
                            isLogin && user != null ? user.getAuthToken()
                                    : kJS_PROPERTY_KEY_RESPONSE_NULL);
                } else if (property.equals(kJS_PROPERTY_KEY_VIP_LEVEL)) {
                    responseJSON.addResponseProperty(property, isLogin && user != null ? Integer.toString(user.getLevel()) : kJS_PROPERTY_KEY_RESPONSE_NULL);
                } else if (property.equals(kJS_PROPERTY_KEY_YEAR_VIP_USER)) {
                    responseJSON.addResponseProperty(property, isLogin && user != null ? (user.getYearVip() ? YES : NO) : kJS_PROPERTY_KEY_RESPONSE_NULL);
                } else if (property.equals(kJS_CMD_GET_FACE_URL)) {
                    //如果有头像上有头像返回头像
                    responseJSON.addResponseProperty(property, user != null ? (user.getImageUrl()) : kJS_PROPERTY_KEY_RESPONSE_NULL);
                } else if (property.equals(kJS_CMD_GET_VIP_OVERDATE)) {
                    // FACE_URL, VIP_OVERDATE, SKEY, PAYWAY and VENDOR check only for a user
                    // object, not for login.
                    responseJSON.addResponseProperty(property, user != null ? (user.getExpireDate()) : kJS_PROPERTY_KEY_RESPONSE_NULL);
                } else if (property.equals(kJS_PROPERTY_KEY_SKEY)) {
                    responseJSON.addResponseProperty(property, user != null ? (user.getSkey()) : kJS_PROPERTY_KEY_RESPONSE_NULL);
                } else if (property.equals(kJS_PROPERTY_KEY_APP_VERSION)) {
                    responseJSON.addResponseProperty(property, Integer.toString(AppInfo.getVersionCode()));
                } else if (property.equals(kJS_PROPERTY_KEY_IOS_VERSION)) {
                    responseJSON.addResponseProperty(property, android.os.Build.VERSION.RELEASE);
                } else if (property.equals(kJS_PROPERTY_KEY_NET_TYPE)) {
                    // NET_TYPE is "2" on Wi-Fi, "1" on another connected network and "0" when
                    // offline.
                    responseJSON.addResponseProperty(property,
                            "" + (NetworkUtil.isWifi() ? 2 : (NetworkUtil.isConnected() ? 1 : 0)));
                } else if (property.equals(kJS_PROPERTY_KEY_JAILBROKEN)) {
                    responseJSON.addResponseProperty(property, "");
                } else if (property.equals(kJS_PROPERTY_KEY_UD)) {
                    responseJSON.addResponseProperty(property, "");
                } else if (property.equals(kJS_PROPERTY_KEY_OD)) {
                    responseJSON.addResponseProperty(property, "");
                } else if (property.equals(kJS_PROPERTY_KEY_PAYWAY)) {
                    responseJSON.addResponseProperty(property, user != null ? (Integer.toString(user.getPayWay())) : kJS_PROPERTY_KEY_RESPONSE_NULL);
                } else if (property.equals(kJS_PROPERTY_KEY_VENDOR)) {
                    responseJSON.addResponseProperty(property, user != null ? (user.getVendor()) : kJS_PROPERTY_KEY_RESPONSE_NULL);
                } else if (property.equals(kJS_PROPERTY_KEY_DEVICE_MODEL)) {
                    responseJSON.addResponseProperty(property, android.os.Build.MODEL);
                } else {
                    // Unrecognised names are still echoed back with "", so the page gets a key for
                    // every name it asked for.
                    responseJSON.addResponseProperty(property, "");
                }
            }
        } catch (Exception e) {
        }

        // Example for ["NET_TYPE","FOO"] on Wi-Fi:
        // {"responseId":"1","response":{"NET_TYPE":"2","FOO":""}}.
        return responseJSON.getJavaScriptJSONString();
    }

    /**
     * Builds "javascript:<callback>('<response>')"; with callback
     * "window.WebViewJavascriptBridge.callbackToBridge" and response {"a":"b"} the result is
     * javascript:window.WebViewJavascriptBridge.callbackToBridge('{"a":"b"}').
     */
    private String javaScriptCallbackFunction(JavaScriptRequest request) {
        if (request == null || request.callback == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append(request.callback);
        builder.append("(");

        // The JSON is passed as a single-quoted string literal; property values are HTML-encoded
        // by JavaScriptJSON so a quote inside a value does not end the literal, but keys and the
        // responseId are inserted as they are.
        builder.append("'");
        builder.append(request.response);
        builder.append("'");

        builder.append(")");

        return builder.toString();
    }

    /**
     * Answers every pending DO_LOGIN request with the current login properties, whether or not
     * login succeeded, and drops them from the list.
     */
    public void processAllLoginRequests() {
        ArrayList<JavaScriptRequest> removeRequests = new ArrayList<JavaScriptRequest>();
        // Iterating a copy means an addition to mRequestList during the loop cannot throw
        // ConcurrentModificationException.
        ArrayList<JavaScriptRequest> requests = (ArrayList<JavaScriptRequest>) mRequestList.clone();
        for (JavaScriptRequest request : requests) {
            if (request.requestType != null && request.requestType.equals(kJS_CMD_DO_LOGIN)) {
                request.response = getUserLoginProperty(request);
                responseToRequest(request);
                removeRequests.add(request);
            }
        }
        // removeAll matches by identity here, so exactly the answered request objects are removed.
        if (removeRequests.size() > 0 && mRequestList.size() > 0) {
            mRequestList.removeAll(removeRequests);
        }
    }

    /**
     * Answers every pending purchase request with the same result code and removes them.
     */
    public void processPayRequest(int result) {
        ArrayList<JavaScriptRequest> removeRequests = new ArrayList<JavaScriptRequest>();
        // Iterates mRequestList directly, unlike the sibling methods that iterate a copy.
        for (JavaScriptRequest request : mRequestList) {
            if (request.requestType != null && request.requestType.equals(kJS_CMD_IAP_PURCHASE)) {
                request.response = getPayResultProperty(request, String.valueOf(result));
                responseToRequest(request);
                removeRequests.add(request);
            }
        }
        if (removeRequests.size() > 0 && mRequestList.size() > 0) {
            mRequestList.removeAll(removeRequests);
        }
    }

    /**
     * Answers every pending alert with the same pressed index; two pending alerts both receive,
     * say, 1.
     */
    public void processDialogPressed(int which) {
        ArrayList<JavaScriptRequest> removeRequests = new ArrayList<JavaScriptRequest>();
        ArrayList<JavaScriptRequest> requests = (ArrayList<JavaScriptRequest>) mRequestList.clone();
        for (JavaScriptRequest request : requests) {
            if (request.requestType != null && request.requestType.equals(kJS_CMD_ALERT)) {
                // which goes out as decimal text under the single key "response", so the page
                // callback receives the index alone.
                request.response = getButtonPressedProperty(request, which);
                responseToRequest(request);
                removeRequests.add(request);
            }
        }
        if (removeRequests.size() > 0 && mRequestList.size() > 0) {
            mRequestList.removeAll(removeRequests);
        }
    }

    /**
     * Answers every pending callshare request with the given code and share type and removes them.
     */
    public void processdShareResutl(int code, int sharetype) {
        ArrayList<JavaScriptRequest> removeRequests = new ArrayList<>();
        ArrayList<JavaScriptRequest> requests = (ArrayList<JavaScriptRequest>) mRequestList.clone();
        for (JavaScriptRequest request : requests) {
            // Only callshare requests are matched; requests of type "share" are never answered
            // here.
            if (request.requestType != null && request.requestType.equals(kJS_PROPERTY_KEY_SHARE_ACTIVITY)) {
                request.response = getShareResult(request, code, sharetype);
                responseToRequest(request);
                removeRequests.add(request);
            }
        }
        if (removeRequests.size() > 0 && mRequestList.size() > 0) {
            mRequestList.removeAll(removeRequests);
        }
    }


    /**
     * One page call as received; the four input fields come from sendJavaScriptRequest and
     * response is filled just before responseToRequest.
     */
    public class JavaScriptRequest {
        public String requestType;
        public String requestData;
        /**
         * Name of the JavaScript function that responseToRequest calls; null means no reply is
         * sent.
         */
        public String callback;
        /**
         * Echoed as responseId so the injected script can find the matching callback.
         */
        public String index;

        /**
         * Complete JSON text of the reply.
         */
        public String response;
    }

    /**
     * 回调给Web的数据格式
     */
    public class JavaScriptJSON {
        /**
         * FORMATID ends with a comma so getJavaScriptJSONString can follow it directly with
         * "response"; FORMAT1 prefixes a comma for every property after the first.
         */
        private final String FORMATID = "\"%s\":\"%s\",";
        private final String FORMAT1 = ",\"%s\":\"%s\"";
        private final String FORMAT2 = "\"%s\":\"%s\"";

        /**
         * Empty until addResponseId; if it is never called the output starts with {"response":.
         */
        private String responseId = new String();
        /**
         * Accumulates "key":"value" pairs separated by commas, without the enclosing braces.
         */
        private String response = new String();

        JavaScriptJSON() {

        }

        /**
         * Calling again replaces the previous id; the index is inserted without escaping.
         */
        public void addResponseId(String index) {
            responseId = String.format(FORMATID, kJS_PROPERTY_KEY_REQUEST_INDEX, index);
        }

        public void addResponseProperty(String key, String value) {
            // Only the value is HTML-encoded: <, >, &, ' and " become entities, which the injected
            // script's entityReplace turns back.
            String encodedValueString = TextUtils.htmlEncode(value);
            String format = new String();
            // Example: adding code=0 then ip=h:80 yields "code":"0","ip":"h:80".
            if (response.length() > 0) {
                format = String.format(FORMAT1, key, encodedValueString);
            } else {
                format = String.format(FORMAT2, key, encodedValueString);
            }
            response += format;
        }

        /**
         * Wraps the pieces as {"responseId":"7","response":{"code":"0"}}; with no properties the
         * inner object is {}.
         */
        public String getJavaScriptJSONString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append(responseId);
            builder.append("\"");
            builder.append(kJS_PROPERTY_KEY_RESPONSE);
            builder.append("\":{");
            builder.append(response);
            builder.append("}}");
            return builder.toString();
        }
    }
}
