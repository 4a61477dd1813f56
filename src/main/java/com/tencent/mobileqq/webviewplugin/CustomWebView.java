/*
 * Extends WebView to adjust the user agent and settings at construction, remember the link under
 * the latest touch, restrict file URLs to an allowlist and put off teardown until the view is
 * detached. The installed touch wrapper asks requestFocusNodeHref on each down or move, and
 * messageHandler keeps the returned "src" only if the reply is newer than the last down.
 * canScrollHorizontally reads that value. Calling destroy while attached only sets destroyed;
 * onDetachedFromWindow then runs performDestroyWebView, which by default posts the real destroy
 * 500 ms later. loadUrl, loadUrlIfAlive and loadUrlInternal share the first-load hook and the long
 * javascript: handling.
 */
package com.tencent.mobileqq.webviewplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.config.NewFilePathConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.utils.FeatureUtils;
import com.tencent.qqmusiccar.v2.view.hybrid.webview.utils.VolkswagenWebViewProxy;
import com.tencent.qqmusiccar.v2.view.hybrid.webview.utils.WebViewPluginDebugBridge;
import com.tencent.qqmusiccommon.appconfig.network.CgiUtil;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.MLogProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class CustomWebView extends WebView implements IWebView {
    /**
     * A file URL passes loadUrl only if it starts with one of these. The first entry is built from
     * the splash directory path.
     */
    public static final String[] allowedPrefixes = {
            "file://"+ NewFilePathConfig.INSTANCE.getSplashPath().getPath(), 
            "file:///android_asset"
    };
    /**
     * onPause sets this flag and onResume clears it.
     */
    boolean paused = true;
    /**
     * Once set by destroy, loadUrl and loadUrlIfAlive return without loading anything.
     */
    boolean destroyed = false;
    ScrollInterface scrollListener;
    private static volatile boolean debugFlag = false;
    public static long initTimeMillis = -1;//初始化的时间 【初始化指的是调用了initWebView  而不仅只new了CustomWebView对象
    public static long lastCgiTimeMillis = -1;//上次cgi请求的时间
    private boolean attachedToWindow = false;
    private boolean firstLoad = true;
    private boolean mNeedDelayDestroy = true;
    /**
     * Drops the first 12 characters, the leading package segments, and keeps the last segment.
     * userAgentTag joins it with the version code as name/version.
     */
    private final String platformName = "com.tencent.qqmusicpad".substring(12);
    private String userAgentTag = String.format("%s/%s", platformName, QQMusicConfig.getVersionCode());

    /**
     * Holds the link reported for the current gesture. It is reset to null on down, up and cancel,
     * so it is non-null only while a finger is on the view and a reply has arrived.
     */
    private AtomicReference<String> latestNodeTestSource = new AtomicReference<>(null);
    /**
     * Set on each ACTION_DOWN. Replies stamped at or before this time are ignored by
     * messageHandler.
     */
    private volatile long lastTouchTimeMillis = 0L;

    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the send time stamped in the touch wrapper. A reply is stored only if
            // it carries a "src" and was sent strictly after the last down, so late answers from
            // an earlier gesture cannot overwrite the current one.
            if (msg.getData() != null && msg.getData()
                    .getString("src") != null && (long) msg.obj > lastTouchTimeMillis) {
                latestNodeTestSource.set(msg.getData()
                        .getString("src"));
            }
        }
    };

    /**
     * Drops pending href replies, queries the accessibility manager while logging any exception,
     * and only then calls the real WebView destroy.
     */
    private void destroyWebView() {
        try {
            messageHandler.removeCallbacksAndMessages(null);
            AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            am.isEnabled();
        } catch (Exception e) {
            MLog.e("CustomWebView", "[destroyWebView]", e);
        }
        MLog.d("CustomWebView", "really called X5WebView destroy");
        super.destroy();
    }

    public CustomWebView(Context context) {
        super(context);
        initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        // Remote contents debugging follows the CGI debug switch.
        WebView.setWebContentsDebuggingEnabled(CgiUtil.isDebugEnabled());
        initTimeMillis = System.currentTimeMillis();  //记录初始化时间 
        // Removes these named JavaScript bridges from the view.
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
        // Each of the four calls reads the current user agent and appends one more tag. The
        // resulting string ends with the SDK tag, the version tag, userAgentTag and the configured
        // user agent, in that order.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " QQJSSDK/1.3 ");   //jssdk 标识
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " /ANDROIDQQMUSIC/" + QQMusicConfig.getVersionCode());
        getSettings().setUserAgentString(getSettings().getUserAgentString() + "; " + userAgentTag);
        getSettings().setUserAgentString(getSettings().getUserAgentString() + "; " + QQMusicConfig.getUserAgent());
        //代理
        if (FeatureUtils.isTvDebugEnabled()) {
            VolkswagenWebViewProxy.proxyWebView(this);
        }
        // Goes through the overridden setOnTouchListener with null, so the tracking wrapper is
        // installed even if no caller ever sets a listener.
        setOnTouchListener(null);

        configureSettings();
        MLogProxy.info("CustomWebView", "[init] user-agent: %s", getSettings().getUserAgentString());
    }

    private void configureSettings() {
        this.getSettings().setGeolocationEnabled(true);
        this.setDrawingCacheEnabled(false);
        this.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setAllowContentAccess(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportZoom(true); // 支持缩放
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开浏览器窗口
        getSettings().setUseWideViewPort(true); // 扩大比例的缩放
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(OnTouchListener l) {
        // Every call replaces the previous wrapper. The caller's listener sees each event only
        // after tracking and handleTouch have run, and its return value decides whether the event
        // is consumed.
        super.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new gesture clears queued replies and the old link, then stamps
                    // lastTouchTimeMillis so later replies can be compared with it.
                    messageHandler.removeCallbacksAndMessages(null);
                    latestNodeTestSource.set(null);
                    lastTouchTimeMillis = System.currentTimeMillis();
                }

                // Each down or move sends a fresh request. The reply is delivered to
                // messageHandler with its data bundle filled in, and msg.obj carries the send
                // time.
                Message msg = Message.obtain();
                msg.obj = System.currentTimeMillis();
                msg.setTarget(messageHandler);
                this.requestFocusNodeHref(msg);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                //重置为null 下次点击的时候触发
                latestNodeTestSource.set(null);
            }
            handleTouch(motionEvent);
            if (l != null && l.onTouch(view, motionEvent)) {
                return true;
            }
            return false;
        });
    }

    @Override
    public void loadData(String url, String data, String encoding) {
        // Only the first load through any of the load methods calls onFirstLoad. The map round
        // trip hands back the same url.
        if (firstLoad) {
            firstLoad = false;
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            url = map.get("url");
            onFirstLoad(url);
        }
        super.loadData(url, data, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String url, String data, String mime, String encoding, String history_url) {
        if (firstLoad) {
            firstLoad = false;
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            url = map.get("url");
            onFirstLoad(url);
        }
        super.loadDataWithBaseURL(url, data, mime, encoding, history_url);
    }

    @Override
    public void loadUrl(String url) {
        // CGI requests are timed and logged before the destroyed check, so even a destroyed view
        // records them.
        if (CgiUtil.isCgiUrl(url)) {//qq music cgi请求
            lastCgiTimeMillis = System.currentTimeMillis();
            WebViewPluginDebugBridge.INSTANCE.logRequest(url, "WebView");
        }
        if (destroyed) {
            return;
        }

        if (url.startsWith("file")) {
            // Any file URL that contains "../", as written or once percent-decoded, is rejected
            // before the prefix check, so a path cannot climb out of an allowed directory.
            if (url.contains("../") || Uri.decode(url).contains("../")) {
                MLog.e("CustomWebView", "[loadUrl] catch '../', blocked.");
                MLog.e("CustomWebView", "[loadUrl] didn't catch write list, blocked.");
                return;
            }

            boolean allow = false;
            for (String prefix: allowedPrefixes) {
                if (url.startsWith(prefix)) {
                    allow = true;
                    break;
                }
            }

            if (!allow) {
                MLog.e("CustomWebView", "[loadUrl] didn't catch write list, blocked.");
                return;
            }
        }
        if (firstLoad) {
            firstLoad = false;
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            url = map.get("url");

            onFirstLoad(url);
        }
        loadUrlInternal(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // Only the CGI timestamp is updated here. There is no destroyed check, file check or
        // first-load hook before the POST.
        if (CgiUtil.isCgiUrl(url)) {
            lastCgiTimeMillis = System.currentTimeMillis();
        }

        super.postUrl(url, postData);
    }

    //过长的 javascript: URL 改用 evaluateJavascript 执行
    public void loadUrlInternal(String url) {
        // A null or empty URL is silently ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only a javascript: URL longer than 2048 characters is rerouted. substring(11) strips the
        // 11-character "javascript:" prefix, so a 3000-character URL evaluates its last 2989
        // characters as script.
        if (url.length() > 2048 && url.startsWith("javascript:")) {
            evaluateJavascript(url.substring(11, url.length()), null);
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * Applies the destroyed check and first-load hook, then goes straight to loadUrlInternal
     * without the CGI stamp or file prefix checks of loadUrl.
     */
    public void loadUrlIfAlive(String url) {
        if (destroyed) {
            return;
        }
        if (firstLoad) {
            firstLoad = false;
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            url = map.get("url");
            onFirstLoad(url);
        }
        loadUrlInternal(url);
    }

    private void onFirstLoad(String url) {
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        //触摸节点的链接含 slide=1 时声明可横向滚动
        if (latestNodeTestSource.get() != null && latestNodeTestSource.get().contains("slide=1")) {
            return true;
        } else {
            return super.canScrollHorizontally(direction);
        }
    }

    /**
     * Returns null when no link has been reported since the last down, up or cancel.
     */
    public String getLatestNodeTestSource() {
        return latestNodeTestSource.get();
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    public void destroy() {
        this.destroyed = true;
        MLog.i("CustomWebView", "destroy attachedToWindow:" + attachedToWindow);
        if (!attachedToWindow) {
            performDestroyWebView();
        }
    }

    /**
     * Called for every touch event after link tracking and before the caller's listener. It does
     * nothing by default.
     */
    protected void handleTouch(MotionEvent motionEvent) {

    }

    /**
     * Only one scroll listener is kept, and a later call replaces it.
     */
    public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
        scrollListener = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The listener is told only after the platform has handled the scroll change.
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface ScrollInterface {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // destroy reads this flag to choose between tearing down now and waiting for detach.
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Throwable t) {
            MLog.e("CustomWebView", "onDetachedFromWindow exception :", t);
        } finally {
            // Runs in finally, so the flag is cleared and a pending destroy still happens even if
            // the platform detach throws.
            attachedToWindow = false;
            MLog.i("CustomWebView", "onDetachedFromWindow isDestroyed:" + destroyed);
            if (destroyed) {
                performDestroyWebView();
            }
        }
    }

    private void performDestroyWebView() {
        MLog.i("CustomWebView", "performDestroyWebView mNeedDelayDestroy:" + mNeedDelayDestroy);
        // By default the real destroy is posted 500 ms later on the main thread.
        // setDelayDestroy(false) makes it run at once.
        if (mNeedDelayDestroy) {
            JobDispatcher.doOnMainDelay(this::destroyWebView, 500);
        } else {
            destroyWebView();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        try {
            // Any Throwable from the platform visibility handling is logged and not rethrown.
            super.onVisibilityChanged(changedView, visibility);
        } catch (Throwable e) {
            MLog.i("CustomWebView", "onVisibilityChanged crash ", e);
        }
    }

    public void setDelayDestroy(boolean needDelay) {
        this.mNeedDelayDestroy = needDelay;
    }
}
