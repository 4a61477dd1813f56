/*
 * Shows a web page inside a fragment and connects it to native screens. initData reads "load_url".
 * createView maps the layout onto WebViewHolder, and initWebView sets up the settings, both
 * clients and a JavaScriptBridge; the URL is loaded only once the enter animation ends. The
 * WebViewClient keeps web navigation inside the same view, sends other schemes to an ACTION_VIEW
 * intent, and stores load errors as a code that is applied when the page finishes. Scripts on
 * whitelisted pages send requests as JSON console messages. Replies come back through
 * responseToWebViewRequest, which stores share data, opens the share screen, or maps a numeric
 * action code to an activity or fragment. On mobile data with the carrier free-flow mode, css,
 * script and image requests are fetched again through UnicomDataHelper's proxy.
 */
package com.tencent.qqmusicpad.fragment.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.appinfo.AppInfo;
import com.tencent.appinfo.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.web.JsWhitelist;
import com.tencent.qqmusic.innovation.common.util.Util4Phone;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.AppUtil;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import toast.ToastUtil;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.MVPlayerActivity;
import com.tencent.qqmusicpad.activity.ShareSongActivity;
import com.tencent.qqmusicpad.business.javascriptbridge.JavaScriptBridge;
import com.tencent.qqmusicpad.business.javascriptbridge.JavaScriptInterface;
import com.tencent.qqmusicpad.business.javascriptbridge.JsBridgeHelper;
import com.tencent.qqmusicpad.business.update.UpdateConfig;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.online.request.ThemeDetailRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeListRequest;
import com.tencent.qqmusicpad.business.online.request.MusicCircleRequest;
import com.tencent.qqmusicpad.business.online.request.MvThemeSceneOperation;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicpad.business.unicom.UnicomDataHelper;
import com.tencent.qqmusicpad.common.musiccircle.MusicCircleNewMsgManager;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.album.AlbumFragment;
import com.tencent.qqmusicpad.fragment.folder.FolderFragment;
import com.tencent.qqmusicpad.fragment.mv.MvPackageFragment;
import com.tencent.qqmusicpad.fragment.mv.MvThemeDetailFragment;
import com.tencent.qqmusicpad.fragment.newsong.NewSongSingleFragment;
import com.tencent.qqmusicpad.fragment.rank.RankFragment;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.service.listener.NetWorkListener;
import com.tencent.qqmusicpad.service.listener.NetworkChangeInterface;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements JavaScriptInterface so the bridge built in initWebView can call back into this
 * fragment. Subclasses customise it through empty hooks such as onErrorState,
 * onNetworkStateChanged and onAuthCodeReceived.
 */
public class BaseWebViewFragment extends BaseFragment implements JavaScriptInterface {
    /**
     * Stays null when ViewMapUtil returns no mapping. initWebView then returns early, so nothing
     * is configured. updateBackButton, applyPageState and setTitle's text call all use webView or
     * titleView without checking them, so they require the mapping to have succeeded.
     */
    public WebViewHolder viewHolder;
    protected String loadUrl;
    /**
     * Set in onCreate from getHostActivity(). Later code casts it to BaseActivity to start
     * activities and upgrades.
     */
    protected Context hostContext;
    /**
     * Written by onPageStarted on the UI thread and read by interceptRequest, which WebView calls
     * on a background thread. It is volatile so the Referer read there sees the latest page.
     */
    private volatile String currentPageUrl;
    
    private JavaScriptBridge jsBridge;
    
    private SongInfoQuery songQuery;
    private int lastRequestId = -1;

    private String pendingUrl = null;
    private boolean hasPendingLoad = false;
    /**
     * Last state passed to applyPageState (1 shown, 2 loading, 3 or 4 hidden).
     */
    private int pageState = 0;
    /**
     * 0 means no error. onReceivedError sets it to 3 or 4, updateWebViewVisibility applies it when
     * the page finishes, and resetErrorState clears it before a reload.
     */
    private int loadErrorCode = 0;
    
    /**
     * Gates hideToolbar: while false, that method returns before touching any view.
     */
    private boolean barsEnabled = false;
    
    /**
     * Set by pause(); subclasses can read it.
     */
    protected boolean paused = false;
    
    /**
     * Optional chrome views. They may be null, so every write to them goes through a null check or
     * setVisibilityIfPresent.
     */
    private View bottomView;
    private View topView;
    private LinearLayout toolbarLayout;
    private Resources resources;

    /**
     * Share data filled in by parseShareInfo; hasShareLink tests only shareLink.
     */
    private String shareTitle;
    private String shareAppId;
    private String shareImgWidth;
    private String shareImgHeight;
    private String shareImgUrl;
    private String shareLink;
    private String shareDesc;
    
    /**
     * Registered in onCreate and removed in onDestroy, so it only fires while the fragment exists.
     * A disconnect only calls the error hook with true. Connecting to WiFi or mobile data clears
     * the error code and reloads the current page.
     */
    private NetworkChangeInterface networkListener = new NetworkChangeInterface() {
        @Override
        public void onNetworkDisconnect() {
            // Shows the error state through the hook; the page itself is not touched.
            onNetworkStateChanged(true);
        }
        
        @Override
        public void onConnectWiFi() {
            reloadPage();
        }
        
        @Override
        public void onConnectMobile() {
            reloadPage();
        }
    };
    
    /**
     * Tracks the page URL, title, back state and error state, and decides where each navigation
     * goes.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // WebView calls this off the UI thread. Returning null lets WebView fetch the resource
            // itself.
            return interceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
            super.onPageStarted(arg0, arg1, arg2);
            // Recorded so interceptRequest can send it as the Referer of resources it fetches
            // itself.
            currentPageUrl = arg1;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // History can change while sub-resources load, so the back state is refreshed on each
            // resource.
            updateBackButton();
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The order matters. The title comes from the finished page, the stored error code
            // decides visibility, the bridge script is then injected through onPageLoaded, and the
            // back state is refreshed last.
            setTitle(view.getTitle());
            updateWebViewVisibility();
            onPageLoaded(view, url);
            updateBackButton();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A host-lookup failure with no connectivity gives 4. Any other failure, including a
            // lookup failure while connected, gives 3. For example, a DNS failure while offline
            // stores 4, and applyPageState(4) hides the WebView when onPageFinished follows.
            if (ERROR_HOST_LOOKUP == errorCode) {
                if (!NetworkUtil.isConnected()) {
                    loadErrorCode = 4;
                } else {
                    loadErrorCode = 3;
                }
            } else {
                loadErrorCode = 3;
            }
            // The error code is only stored here; it takes effect through updateWebViewVisibility
            // at the next onPageFinished.
            updateBackButton();
            onNetworkStateChanged(true);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if (scheme != null
                    && (scheme.contains("http") || scheme.contains("https")
                            || scheme.contains("ftp") || scheme
                                .contains("file"))) {

                // local files are left to the WebView, which refuses them to remote pages
                if (scheme.contains("file")) {
                    return false;
                }
                // A URL containing this fixed marker goes to the onAuthCodeReceived hook.
                // Returning true stops the WebView from navigating to it.
                if (url != null && url.contains("http://www.sina.com/?code")) {
                    onAuthCodeReceived(view, url);
                    return true;
                }
                
                if (url != null
                        && url.contains("http://ui.ptlogin2.qq.com/cgi-bin/login")) {
                    // The parameter is appended with "&", so the login URL is expected to already
                    // carry a query string.
                    url += "&pt_no_onekey=1";
                }
                
                
                // Logs whether the target host passes isQqUrl; the result does not change the
                // navigation.
                MLog.e("Base",
                        "shouldOverrideUrlLoading"
                                + BaseWebViewFragment.this.isQqUrl(url));

                // Loads in the same view and returns true, so the page never opens outside the
                // app. The title read right after may still be the previous page's; onPageFinished
                // sets it again.
                view.loadUrl(url);
                setTitle(view.getTitle());
                return true;
            }

            // Non-web schemes go to whatever app handles ACTION_VIEW. isAdded prevents
            // startActivity on a detached fragment. A missing handler or a null is only logged,
            // and true is returned in every case, so the WebView never tries to load these URLs.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                if (isAdded()) {
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                MLog.e("BaseWebViewFragment", e);
            } catch (NullPointerException e) {
                MLog.e("BaseWebViewFragment", e);
            }
            return true;
        }
    };

    /**
     * Empty hook that receives the view and the full URL carrying the auth code; navigation to
     * that URL has already been cancelled.
     */
    protected void onAuthCodeReceived(WebView view, String url) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Captured here because the click handlers and dispatchAction later cast it to
        // BaseActivity.
        hostContext = getHostActivity();
        
        NetWorkListener.registerNetworkChangeInterface(networkListener);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Pairs with the registration in onCreate so the listener is not kept after the fragment
        // is destroyed.
        NetWorkListener.unRegisterNetworkChangeInterface(networkListener);
    }
    
    /**
     * Clears the error code first so the next onPageFinished shows the WebView again, tells the
     * hook the error is gone, and then reloads. Failures from reload are logged and ignored.
     */
    public void reloadPage() {
        resetErrorState();
        onNetworkStateChanged(false);
        if (this.viewHolder != null && this.viewHolder.webView != null) {
            try {
                this.viewHolder.webView.reload(); 
            } catch (Exception e) {
                MLog.e("BaseWebViewFragment", e);
            }
        }
    }
    
    /**
     * Adds an app token and the version name after the existing agent, separated by slashes, so a
     * user agent "X" becomes "X/<token>/<version>". A null user agent is left as it is.
     */
    protected void appendUserAgent(WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        if (userAgent != null) {
            String softKey = "PADANDROIDQQMUSIC/" + AppInfo.getVersionName();
            webView.getSettings().setUserAgentString(String.format("%s/%s", userAgent, softKey));
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The mapping returns a Pair of the holder and the root view. If it fails, another layout
        // is inflated with no holder, and initWebView then returns without setting anything up.
        Pair pair = ViewMapUtil.viewMapping(
                WebViewHolder.class, container);
        View fragmentView = null;
        if (pair != null) {
            viewHolder = (WebViewHolder) pair.first;
            fragmentView = (View) pair.second;
        } else {
            fragmentView = inflater.inflate(R.layout.mymusic, container, false);
        }
        
        this.resources = getResources();
        
        initWebView();
        return fragmentView;
    }
    
    public String getLoadUrl() {
        return loadUrl;
    }

    public void resetErrorState() {
        loadErrorCode = 0;
    }
    
    /**
     * Matched as case-sensitive substrings of Build.MODEL in needsSoftwareLayer.
     */
    private static final String legacyModels[] = {
        "MI",
    };

    /**
     * Returns true for every device on API 19. On other levels it returns true when Build.MODEL
     * contains any legacyModels entry; for example "MI 2S" contains "MI" and gets software
     * rendering. An empty model returns false.
     */
    private boolean needsSoftwareLayer() {
        final int apiLevel = android.os.Build.VERSION.SDK_INT;
        if (apiLevel == Build.VERSION_CODES.KITKAT) {
            return true;
        }

        // Logs the model and device on every call.
        MLog.e("BaseWebViewFragment", "Build.MODEL:" + Build.MODEL + " Build.DEVICE:" + Build.DEVICE);

        if (TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }

        for (String s : legacyModels) {
            if (Build.MODEL.contains(s)) {
                return true;
            }
        }

        return false;
    }
    
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void initWebView() {
        if (viewHolder == null || viewHolder.webView == null) {
            return;
        }
        
        // Created before the settings so that onPageLoaded and the console handling always have a
        // bridge once the holder exists.
        jsBridge = new JavaScriptBridge(viewHolder.webView, this, getAppContext());

        WebSettings settings = viewHolder.webView.getSettings();
        // Scripts, DOM storage, the database and the app cache are all on, and LOAD_DEFAULT
        // follows normal HTTP cache headers.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Reads the agent from the settings and writes it back, so it must run after getSettings
        // and before any page loads.
        appendUserAgent(viewHolder.webView);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);

        // setLayerType exists only from API 11, so the software layer is applied only above
        // HONEYCOMB and only when needsSoftwareLayer says so.
        if (needsSoftwareLayer() && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            viewHolder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        viewHolder.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        viewHolder.webView.setHorizontalScrollbarOverlay(true);
        viewHolder.webView.setHorizontalScrollBarEnabled(true);
        viewHolder.webView.requestFocus();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        viewHolder.webView.setWebViewClient(webViewClient);
        // Wraps a plain WebChromeClient. The overrides below replace the forwarding that
        // DelegatingChromeClient would otherwise do.
        viewHolder.webView.setWebChromeClient(new DelegatingChromeClient(new WebChromeClient()) {
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Each console message is checked as a possible bridge request, then passed on to
                // default handling.
                handleConsoleMessage(consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }
            
            // Shows a native dialog that cannot be cancelled, so the script's alert only finishes
            // when the button calls confirm(). Returning true tells WebView the alert is handled
            // here. This uses getActivity(), so the fragment must be attached.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                        .setMessage(message).setPositiveButton("ok",
                                new AlertDialog.OnClickListener()
                                {
                                    public void onClick(
                                            DialogInterface dialog, int which)
                                    {
                                        result.confirm();
                                    }
                                });
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            };

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                    GeolocationPermissions.Callback callback) {
                // Every geolocation request is denied, and the false retain flag means the page is
                // asked again next time.
                callback.invoke(origin, false, false);
            }
            
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
              }

            
            // The longer overloads route to the one-argument form and drop the accept type and
            // capture.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                this.openFileChooser(uploadMsg);
              }

            
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                this.openFileChooser(uploadMsg);
              }

            // Never returns null; an empty View is used when the default has no progress view.
            public android.view.View getVideoLoadingProgressView() {
                View v = super.getVideoLoadingProgressView();
                if (v == null)
                    return new View(getAppContext());
                return v;
            }
        });

        
        // removeJavascriptInterface exists from API 11, so it is guarded. The three named objects
        // are removed so page scripts cannot reach them, and any exception is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                viewHolder.webView.removeJavascriptInterface("searchBoxJavaBridge_");
                viewHolder.webView.removeJavascriptInterface("accessibility");
                viewHolder.webView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {
            MLog.e("on remove " + "searchBoxJavaBridge_", e.getMessage());
        }
        
        // The back button pops the fragment back stack; it does not go back in WebView history.
        if (viewHolder.backButton != null) {
            viewHolder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBackStack();
                }
            });
        }
        
        // Sets the first back state before any page has loaded.
        updateBackButton();
    }
    
    
    /**
     * Passes VISIBLE to onErrorState when the WebView has back history and GONE otherwise.
     * viewHolder and webView must not be null.
     */
    protected void updateBackButton() {
        if (viewHolder.webView.canGoBack()) {
            onErrorState(View.VISIBLE);
        } else {
            onErrorState(View.GONE);
        }
    }
    
    /**
     * Empty hook that receives the visibility computed by updateBackButton.
     */
    protected void onErrorState(int visibility) {
        
    }
    
    
    /**
     * getActivity() must not be null here, so callers need the fragment to be attached.
     */
    private Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * Checks whether the parsed host contains the fixed domain string. A null or malformed URL
     * gives false; for example "notaurl" makes the URL constructor throw and returns false.
     * Because it is a substring test, any host that contains the string anywhere matches.
     */
    public boolean isQqUrl(String url) {
        if (url == null) {
            return false;
        }
        
        boolean isQqUrl = false;
        try {
            String host = new URL(url).getHost();
            isQqUrl = host != null && host.contains("qq.com");
        } catch (Exception e) {
            MLog.e("BaseWebViewFragment", e);
        }
        return isQqUrl;
    }
    
    /**
     * Injected again after every finished load, because navigating away discards any script added
     * to the earlier page.
     */
    protected void onPageLoaded(WebView view, String url) {

        jsBridge.injectJavaScriptToWebView();
        
    }

    @SuppressLint("NewApi")
    public WebResourceResponse interceptRequest(WebView view, String url) {
        // Each early return of null lets WebView load the resource normally.
        if (AppRuntimeFlags.skipWebIntercept) {
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (!url.contains("http")) {
            return null;
        }

        // Only mobile data counts: the request is taken over only when not on WiFi, the carrier
        // check passes and free-flow is enabled.
        if (NetworkUtil.isWifi()
                || !Util4Phone.isChinaUnicom(getActivity())
                || !UnicomDataHelper.isFreeFlowEnabled()) {
            return null;
        }

        try {
            String mimeType = null;
            String charset = null;
            mimeType = null;

            if (TextUtils.isEmpty(mimeType)) {
                if (url.contains(".css")) {
                    mimeType = "text/css";
                } else if (url.contains(".js")) {
                    mimeType = "application/x-javascript";
                } else if (url.contains(".jpg") || url.contains(".gif") || url.contains(".png")
                        || url.contains(".jpeg")) {
                    mimeType = "image/*";
                }
            }

            if (TextUtils.isEmpty(mimeType)) {
                MLog.e("BaseWebViewFragment", "mimeType is null: " + url);
                return null;
            }

            // Sends the recorded page URL as the Referer, or an empty string before any page has
            // started.
            HttpURLConnection httpURLConnection = openConnection(url, currentPageUrl == null ? "" : currentPageUrl);
            if (httpURLConnection == null) {
                MLog.e("BaseWebViewFragment", "httpURLConnection is null in webview");
                return null;
            }

            // Only status 200 is served from this connection; any other code is logged and WebView
            // loads the resource itself.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String contentType = httpURLConnection.getContentType();
                if (!TextUtils.isEmpty(contentType)) {
                    // Takes the charset from the Content-Type parameters; for example "text/css;
                    // charset=GBK" gives "GBK". If none is found, utf-8 is used.
                    String params[] = contentType.split(";");
                    if (params != null) {
                        for (String item : params) {
                            item = item.trim();
                            if (item.toLowerCase().startsWith("charset=")) {
                                charset = item.substring("charset=".length());
                            }
                        }
                    }
                }

                if (TextUtils.isEmpty(charset)) {
                    MLog.e("BaseWebViewFragment", "checkForUnicomDataUsageFree in webview: charset is empty"
                            + ", try to use default 'utf-8'");
                    charset = "utf-8";
                }

                MLog.e("BaseWebViewFragment", "checkForUnicomDataUsageFree in webview: " + "mimeType is " + mimeType
                        + " and charset is " + charset);
                // Hands the live input stream to WebView, which reads the body from it. The
                // connection stays open for that read.
                WebResourceResponse response = new WebResourceResponse(
                        mimeType, charset, httpURLConnection.getInputStream());
                return response;
            } else {
                MLog.e("BaseWebViewFragment", "checkForUnicomDataUsageFree in webview: " + "Response error "
                        + httpURLConnection.getResponseCode() + " For url:" + url);
                // Only on this path is the connection disconnected here.
                httpURLConnection.disconnect();
                return null;
            }

        } catch (Exception e) {
            // Any failure during the request falls through to null, so WebView tries the resource
            // itself.
            MLog.e("BaseWebViewFragment", e);
        }
        return null;
    }
    
    /**
     * Rewrites the URL through UnicomDataHelper.getProxyUrl and connects through its proxy when
     * one is given, or directly otherwise. Nothing is sent until getResponseCode is called. An
     * exception is logged and whatever connection was made is returned, possibly null.
     */
    private HttpURLConnection openConnection(String url, String refererUrl) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        HttpURLConnection connection = null;

        try {
            String proxiedUrl = UnicomDataHelper.getProxyUrl(url);
            URL urlObj = new URL(proxiedUrl);
            final Proxy proxy = UnicomDataHelper.getProxy();
            if (proxy != null) {
                connection = (HttpURLConnection) urlObj.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) urlObj.openConnection();
            }
            
            connection.setRequestProperty("Referer", refererUrl);
            connection.setRequestMethod("GET");
        } catch (Exception e) {
            MLog.e("BaseWebViewFragment", "doHttpGetRequest in webview: " + e.getMessage());
        }
        return connection;
    }
    
    /**
     * Bridge requests arrive as console messages. They are acted on only when the WebView's
     * current URL passes JsWhitelist.isTrustedUrl, so messages from other pages are only logged.
     */
    protected void handleConsoleMessage(ConsoleMessage consoleMessage) {
        String currentUrl = null;
        if (viewHolder != null && viewHolder.webView != null) {
            currentUrl = viewHolder.webView.getUrl();
        }
        if (currentUrl != null && JsWhitelist.isTrustedUrl(currentUrl)) {
            handleBridgeMessage(consoleMessage.message());
        }
    }
    
    /**
     * Expects JSON with "handlerName", "data" and "callbackName", for example
     * {"handlerName":"h","data":"d","callbackName":"c"}, which becomes
     * sendJavaScriptRequest("h","d","c"). Ordinary console text is not JSON, and a missing key
     * makes getString throw, so both are only logged.
     */
    protected void handleBridgeMessage(String message) {
        if (message != null) {
            try {
                JSONObject jsonMessages = new JSONObject(message);
                String handName = jsonMessages.getString("handlerName");
                String data = jsonMessages.getString("data");
                String callbackName = jsonMessages.getString("callbackName");
                if (handName != null) {
                    jsBridge.sendJavaScriptRequest(handName, data, callbackName);
                }
            } catch (Exception e) {
                MLog.e("BaseWebViewFragment", e);
            }
        }
    }

    /**
     * Checks viewHolder but not titleView, so the mapped layout must provide the title view.
     */
    protected void setTitle(String title) {
        if (viewHolder != null) {
            viewHolder.titleView.setText(title);
        }
    }
    
    /**
     * Run at onPageFinished. A stored error code is applied as the state, otherwise state 1 shows
     * the page.
     */
    private void updateWebViewVisibility() {
        if (loadErrorCode != 0) {
            applyPageState(loadErrorCode);
        } else {
            applyPageState(1);
        }
    }
    
    /**
     * Forwards every WebChromeClient callback to the wrapped client, so an anonymous subclass only
     * has to override the callbacks it changes.
     */
    class DelegatingChromeClient extends WebChromeClient {
        private WebChromeClient delegate;
        protected DelegatingChromeClient(WebChromeClient delegate) {
            this.delegate = delegate;
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            delegate.onProgressChanged(view, newProgress);
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            delegate.onReceivedTitle(view, title);
        }
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            delegate.onReceivedIcon(view, icon);
        }
        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                boolean precomposed) {
            delegate.onReceivedTouchIconUrl(view, url, precomposed);
        }
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            delegate.onShowCustomView(view, callback);
        }
        @Override
        public void onHideCustomView() {
            delegate.onHideCustomView();
        }
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                boolean isUserGesture, Message resultMsg) {
            return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        @Override
        public void onRequestFocus(WebView view) {
            delegate.onRequestFocus(view);
        }
        @Override
        public void onCloseWindow(WebView view) {
            delegate.onCloseWindow(view);
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            return delegate.onJsAlert(view, url, message, result);
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                JsResult result) {
            return delegate.onJsConfirm(view, url, message, result);
        }
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, JsPromptResult result) {
            return delegate.onJsPrompt(view, url, message, defaultValue, result);
        }
        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                String message, JsResult result) {
            return delegate.onJsBeforeUnload(view, url, message, result);
        }
        @Override
        public void onExceededDatabaseQuota(String url,
                String databaseIdentifier, long quota,
                long estimatedDatabaseSize, long totalQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota,
                    estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                WebStorage.QuotaUpdater quotaUpdater) {
            delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                GeolocationPermissions.Callback callback) {
            delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        }
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            delegate.onGeolocationPermissionsHidePrompt();
        }
        @Override
        public boolean onJsTimeout() {
            return delegate.onJsTimeout();
        }
        @Deprecated
        @Override
        public void onConsoleMessage(String message, int lineNumber,
                String sourceID) {
            delegate.onConsoleMessage(message, lineNumber, sourceID);
        }
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return delegate.onConsoleMessage(consoleMessage);
        }
        @Override
        public Bitmap getDefaultVideoPoster() {
            return delegate.getDefaultVideoPoster();
        }
        @Override
        public View getVideoLoadingProgressView() {
            return delegate.getVideoLoadingProgressView();
        }
        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            delegate.getVisitedHistory(callback);
        }
      
      public void openFileChooser(ValueCallback<Uri> uploadMsg) {
          ((DelegatingChromeClient) delegate).openFileChooser(uploadMsg);
        }

      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
          ((DelegatingChromeClient) delegate).openFileChooser(uploadMsg, acceptType);
        }

      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
          ((DelegatingChromeClient) delegate).openFileChooser(uploadMsg, acceptType, capture);
        }
    }
    
    /**
     * State 1 shows the WebView, state 2 only raises the loading views, and states 3 and 4 make
     * the WebView INVISIBLE, which keeps its layout space. Any other value is stored and nothing
     * else changes.
     */
    private void applyPageState(int state) {
        pageState = state;
        switch (pageState) {
            case 1:
                setLoadingVisible(false);
                viewHolder.webView.setVisibility(View.VISIBLE);
                break;
            case 2:
                setLoadingVisible(true);
                break;
            case 3:
                setLoadingVisible(false);
                viewHolder.webView.setVisibility(View.INVISIBLE);
                break;
            case 4:
                setLoadingVisible(false);
                viewHolder.webView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void pause() {
        paused = true;
    }

    /**
     * Empty hook. true means the error state should be shown, false that it has been cleared.
     */
    public void onNetworkStateChanged(boolean visibility) {
        
    }
    
    /**
     * The page is loaded only after the enter animation ends. If no "load_url" was given, nothing
     * is loaded.
     */
    @Override
    public void onEnterAnimationEnd(Animation animation) {
        if (viewHolder != null && viewHolder.webView != null
                && loadUrl != null) {
            viewHolder.webView.loadUrl(loadUrl);
        }
    }
    
    /**
     * Does nothing while barsEnabled is false; otherwise hides whichever of the two views exist.
     */
    public void hideToolbar() {
        if (!barsEnabled) {
            return;
        }
        
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(View.GONE);
        }
        
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }
    
    /**
     * In both branches the three optional views are set INVISIBLE through the null-safe helper.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            setVisibilityIfPresent(bottomView, View.INVISIBLE);
            setVisibilityIfPresent(topView, View.INVISIBLE);
            setVisibilityIfPresent(toolbarLayout, View.INVISIBLE);
        } else {
            setVisibilityIfPresent(bottomView, View.INVISIBLE);
            setVisibilityIfPresent(topView, View.INVISIBLE);
            setVisibilityIfPresent(toolbarLayout, View.INVISIBLE);
        }
    }
    
    private void setVisibilityIfPresent(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }


    @Override
    public void finishWebView(final int resultCode) {
    }

    /**
     * Type 0 carries share metadata. Type 1 is either the "callshare" action, which opens the
     * share screen, or another action routed by parseAndDispatch. Other types are ignored.
     */
    @Override
    public void responseToWebViewRequest(int type, String action, String body) {
        switch (type) {
        case 0:
            parseShareInfo(body);
            break;
        case 1:
            
            if ("callshare".equals(action)) {
                handleShareCall(body);
            } else {
                parseAndDispatch(action, body);
            }
            break;
        default:
            break;
        }

    }

    /**
     * Flags in the listed set work from id or title, so they run with an empty link. Any other
     * flag returns at once when the link is null or empty. For example, flag 19 with an empty link
     * does nothing, and flag 6 with an empty link still opens the album.
     */
    private void dispatchAction(int actionFlag, String id, String link, String title,
            String len, String method, String mvFile, String picture) {
        if (actionFlag != 3
                && actionFlag != 8
                && actionFlag != 22
                && actionFlag != 26
                && actionFlag != 17
                && actionFlag != 16
                && actionFlag != 6
                && actionFlag != 4
                && actionFlag != 7
                && actionFlag != 15
                && actionFlag != 2000
                && (link == null || link.length() == 0)) {
            return;
        }

        Intent intent = null;

        // Builds a one-item MV list from the link, with Base64-decoded title and picture, and
        // starts playback at position 0 through gotoActivity.
        if (actionFlag == 19) {
            ArrayList<MvInfo> mvlist = new ArrayList<MvInfo>();
            MvInfo mvinfo = new MvInfo(link);
            mvinfo.setName(Base64Util.decodeBase64(title));
            if (picture != null ) {
                mvinfo.setCoverPic(Base64Util.decodeBase64(picture));
            }
            mvlist.add(mvinfo);

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", mvlist);
            bundle.putInt("com.tencent.qqmusicpad.MV_PLAY_POSITION", 0);

            intent = new Intent(hostContext, MVPlayerActivity.class);
            intent.putExtras(bundle);
            ((BaseActivity) hostContext).gotoActivity(intent, 2);
        } else if (actionFlag == 8) 
        {
            // Opens the singer list from id and title, tagged with saveUIID 1001.
            SingerListRequest java = new SingerListRequest(id, title);
            intent = ((BaseActivity) getActivity()).getOperationActivity(java);
            if (intent != null) {
                intent.putExtra("saveUIID", 1001);
            }
            getActivity().startActivity(intent);
        } else if (actionFlag == 3) {
            // Long.valueOf throws on a non-numeric id. The exception reaches parseAndDispatch's
            // catch and is only logged.
            RadioRequest radiojava = new RadioRequest(
                    ServerUrls.RADIO_CGI.getUrl(), Long.valueOf(id),
                    getString(R.string.viewpage_title_radio));
            intent = ((BaseActivity) getActivity())
                    .getOperationActivity(radiojava);
            if (intent != null) {
                intent.putExtra("saveUIID", 1001);
                getActivity().startActivity(intent);
            }
        } else if (actionFlag == 26 || actionFlag == 22) {
            // An id that is not a number is logged and the dispatch stops without opening the
            // folder.
            if (getHostActivity() != null) {
                Bundle bundle = new Bundle();
                
                FolderInfo info = new FolderInfo();
                try {
                    info.setDisstId(Long.valueOf(id));
                } catch (Exception e) {
                    MLog.e("BaseWebViewFragment", e);
                    return;
                    
                }
                bundle.putSerializable("folder_info", info);
                getHostActivity().addSecondFragment(FolderFragment.class, bundle, null);
            }
        } else if (actionFlag == 23) {
            link.split(",");
            if (songQuery == null) {
                songQuery = new SongInfoQuery();
            }
        } else if (actionFlag == 2) {
            // Here the link, not the id, identifies the theme list.
            ThemeListRequest java = new ThemeListRequest(link, title);
            intent = ((BaseActivity) getActivity())
                    .getOperationActivity(java);
            if (intent != null) {
                intent.putExtra("saveUIID", 1001);
                getActivity().startActivity(intent);
            }

        } else if (actionFlag == 2000) {
            // A non-numeric id is logged and leaves the theme id at 0; the package fragment still
            // opens.
            int theme_id = 0;
            try {
                theme_id = Integer.valueOf(id);
            } catch (Exception e) {
                MLog.e("BaseWebViewFragment", "Exception on start MvThemeDetailFragment: "
                        + e.getMessage());
            }
            Bundle bd = new Bundle();
            bd.putString("mv_package_title", title);
            bd.putInt("mv_package_item", theme_id);
            getHostActivity().addSecondFragment(MvPackageFragment.class, bd, null);
        } else if (actionFlag == 1) {
            // The link identifies the theme detail; the second argument is always empty.
            ThemeDetailRequest java = new ThemeDetailRequest(
                    link, "");
            intent = ((BaseActivity) getActivity())
                    .getOperationActivity(java);
            if (intent != null) {
                intent.putExtra("saveUIID", 1001);
                getActivity().startActivity(intent);
            }

        } else if (actionFlag == 6) {

            // Long.valueOf(id) must parse; otherwise parseAndDispatch's catch logs it.
            if (getHostActivity() != null && getHostActivity() != null) {
                Bundle args = new Bundle();
                args.putLong("album_id",
                        Long.valueOf(id));
                getHostActivity().addSecondFragment(AlbumFragment.class, args, null);
            }

        } else if (actionFlag == 17) {
            // The rank type comes from len and falls back to 10010 when len is not a number, for
            // example an empty string.
            int rankType = 10010;
            try {
                rankType = Integer.valueOf(len);
            } catch (Exception e) {

            }
            if (getHostActivity() != null) {
                Bundle args = new Bundle();
                args.putLong("rank_id", Long.valueOf(id));
                args.putInt("rank_type", rankType);

                getHostActivity().addSecondFragment(RankFragment.class, args, null);
            }
        } else if (actionFlag == 4) {
            // Same as flag 17, but the rank type is always 10005.
            if (getHostActivity() != null) {
                Bundle args = new Bundle();
                args.putLong("rank_id", Long.valueOf(id));
                args.putInt("rank_type",
                        10005);

                getHostActivity().addSecondFragment(RankFragment.class, args, null);
            }
        } else if (actionFlag == 7) {
            // Opens the new-song single page with type 10001.
            if (getHostActivity() != null) {
                Bundle args = new Bundle();
                args.putLong("newsong_single_id", Long.valueOf(id));
                args.putInt("newsong_single_type",
                        10001);

                getHostActivity().addSecondFragment(NewSongSingleFragment.class, args,
                        null);
            }
        } else if (actionFlag == 1000) {
            if (getHostActivity() != null) {
                String realUrl = null;
                try {
                    realUrl = URLDecoder.decode(link, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    MLog.e("BaseWebViewFragment", e);
                }
                Bundle bd = new Bundle();
                bd.putString("load_url", realUrl);
                getHostActivity().addSecondFragment(BaseWebViewFragment.class, bd, null);
            }
        } else if (actionFlag == 15) {
            // A non-numeric id is logged and leaves the list item at 0; the list type is always
            // 10011.
            int mvListType = 0;
            try {
                mvListType = Integer.valueOf(id);
            } catch (Exception e) {
                MLog.e("BaseWebViewFragment", "Exception on start MvThemeDetailFragment: "
                        + e.getMessage());
            }
            Bundle info = new Bundle();
            info.putString("mv_list_title", title);
            info.putInt("mv_list_item", mvListType);
            info.putInt("mv_list_type", 10011);
            getHostActivity().addSecondFragment(
                    MvThemeDetailFragment.class, info, null);
        } else if (actionFlag == 16) {
            // The scene id comes from len and falls back to 2009. After starting the scene
            // activity, a click statistic 2039 is created.
            int sceneId = 2009;
            try {
                sceneId = Integer.valueOf(len);
            } catch (Exception e) {
                
            }
            MvThemeSceneOperation java = new MvThemeSceneOperation(
                    ServerUrls.MV_SCENE_CGI.getUrl(), Long.valueOf(id), sceneId,
                    title);
            intent = ((BaseActivity) (hostContext)).getOperationActivity(java);
            if (intent != null) {
                hostContext.startActivity(intent);
            }
            new ClickStatistics(2039);
        }

    }

    /**
     * Maps "ipadpage" to 1000 and "playmvpackge" to 2000, reads k1 to k7 with empty defaults, and
     * passes them as id, link, title, len, method, mvFile and picture. For example, action
     * "ipadpage" with {"k2":"x"} becomes dispatchAction(1000, "", "x", ...). A non-numeric action
     * or bad JSON is logged.
     */
    private void parseAndDispatch(String action, String body) {
        try {
            if (action != null) {
                if (action.equals("ipadpage")) {
                    action = "1000";
                } else if (action.equals("playmvpackge")) {
                    action = "2000";
                }
            }
            
            JSONObject jsonObject = new JSONObject(body);
            String LINK_K1 = jsonObject.has("k1") ? jsonObject.getString("k1") : "";
            String LINK_K2 = jsonObject.has("k2") ? jsonObject.getString("k2") : "";
            String LINK_K3 = jsonObject.has("k3") ? jsonObject.getString("k3") : "";
            String LINK_K4 = jsonObject.has("k4") ? jsonObject.getString("k4") : "";
            String LINK_K5 = jsonObject.has("k5") ? jsonObject.getString("k5") : "";
            String LINK_K6 = jsonObject.has("k6") ? jsonObject.getString("k6") : "";
            String LINK_K7 = jsonObject.has("k7") ? jsonObject.getString("k7") : "";
            
            int i = Integer.parseInt(action);
            boolean isTitleEmpty = TextUtils.isEmpty(Base64Util.decodeBase64(LINK_K3));
            boolean isMvDownlaodEmpty = TextUtils.isEmpty(Base64Util.decodeBase64(LINK_K7));
            dispatchAction(i, LINK_K1, LINK_K2, LINK_K3, LINK_K4, LINK_K5,LINK_K6, LINK_K7);
        } catch (Exception e) {
            MLog.e("BaseWebViewFragment", e);
        }

    }

    /**
     * Receives the share outcome. It first removes itself from the bridge helper, so one share
     * request gets one result. what -1 gives (flag 1, cancel 0); any other value gives (0, what),
     * for example what 3 gives (0, 3).
     */
    private final Handler shareResultHandler = new Handler() {
        public void handleMessage(Message msg) {
            final JsBridgeHelper bridgeHelper = (JsBridgeHelper) AppContainer.getInstance(10);
            bridgeHelper.setHandler(null);
            
            int flag = 0;
            int cancel = 0;
            if (msg.what == -1) {
                flag = 1;
            } else {
                cancel = msg.what;
            }
            jsBridge.processdShareResutl(flag, cancel);
            
        }
    };

    /**
     * Needs "img_url", "link", "desc" and "title". The result handler is registered before the
     * share screen starts so the outcome can reach the page. Any parse failure is dropped without
     * opening anything.
     */
    private void handleShareCall(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            String img = jsonObject.getString("img_url");
            String link = jsonObject.getString("link");
            String desc = jsonObject.getString("desc");
            String title = jsonObject.getString("title");
            final JsBridgeHelper jsBridgeHelper = (JsBridgeHelper) AppContainer.getInstance(10);
            jsBridgeHelper.setHandler(shareResultHandler);
            shareContent(title, desc, img, link);
        } catch (Exception e) {
            
        }

    }

    /**
     * Opens ShareSongActivity with share type 1 and business 4, using the page's title,
     * description, link and image.
     */
    private void shareContent(String title, String desc, String imgUrl, String link) {
        Intent intent = new Intent();
        intent.setClass(hostContext, ShareSongActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt(BroadcastActions.KEY_SHARE_TYPE, 1);
        bundle.putString(BroadcastActions.KEY_SHARE_DESC, desc);
        bundle.putString(BroadcastActions.KEY_SHARE_TITLE, title);
        bundle.putString(BroadcastActions.KEY_SHARE_LINK, link);

        bundle.putString(BroadcastActions.KEY_SHARE_IMG_URL, imgUrl);
        bundle.putInt(BroadcastActions.KEY_SHARE_BUSINESS, 4);
        intent.putExtras(bundle);
        hostContext.startActivity(intent);
    }
    
    /**
     * Receives the message parseShareInfo posts; its handleMessage takes no action.
     */
    private final Handler shareInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /**
     * All seven keys are required. Fields are assigned one at a time, so if a later key is
     * missing, the fields read before it keep their new values and the message is not sent.
     */
    private void parseShareInfo(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            shareAppId = jsonObject.getString("appid");
            shareImgWidth = jsonObject
                    .getString("img_width");
            shareImgHeight = jsonObject
                    .getString("img_height");
            shareImgUrl = jsonObject.getString("img_url");
            shareLink = jsonObject.getString("link");
            shareDesc = jsonObject.getString("desc");
            shareTitle = jsonObject.getString("title");

            if (hasShareLink() && shareInfoHandler != null) {
                shareInfoHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {

        }

    }

    private boolean hasShareLink() {
        return shareLink != null;
    }

    /**
     * Only "musiccircle" (any case) is handled. Without a strong music uin, MainActivity opens
     * with app_index_key 1002. Otherwise the music circle activity starts for result 1, pending
     * new-message info is cleared and statistic 8063 is recorded.
     */
    @Override
    public void gotoPage(String page) {
        if (page != null && page.equalsIgnoreCase("musiccircle")) {
            if (UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin() == null) {
                Intent intent = new Intent((BaseActivity) hostContext, MainActivity.class);
                intent.putExtra("app_index_key", 1002);
                startActivity(intent);
            } else {
                Intent intent = BaseActivity.getOperationSActivity(
                        new MusicCircleRequest(hostContext.getString(R.string.music_circle_view_page_title)),
                        hostContext);
                if (intent != null) {
                    ((BaseActivity) hostContext).startActivityForResult(intent, 1);
                    MusicCircleNewMsgManager msgManager = (MusicCircleNewMsgManager) AppContainer.getInstance(61);
                    if (msgManager != null) {
                        msgManager.clearMsgInfo();
                    }
                }
                new ClickStatistics(8063);
            }
        }
    }
    
    /**
     * When the network cannot be used, the click is reposted after 500 ms as message 2 carrying
     * the view. Earlier pending ones are removed first, so rapid taps collapse into one.
     * delayedClickHandler then runs check2GState, whose OK action clicks the view again.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (!PlayerServiceClient.getInstance().canUseNetwork()) {
                Message message = new Message();
                message.what = 2;
                message.obj = v;
                delayedClickHandler.removeMessages(2);
                delayedClickHandler.sendMessageDelayed(message, 500);
            } else {
                setLoadingVisible(true);

                boolean logined = false;
                // Login is only queried while the player service is bound; otherwise logined stays
                // false. An exception returns with the loading views left as set above.
                if (PlayerServiceHelper.isServiceBound()) {
                
                try {
                    logined = ((SessionManager) ManagerRegistry.getInstance(13)).hasLogin();
                } catch (Exception e) {
                    MLog.e("BaseWebViewFragment", e);
                    return;
                }
                }

                if (logined) {
                    setLoadingVisible(false);
                    hideToolbar();
                } else {
                    // Offline, the loading views are lowered and the error hook is shown.
                    if (!NetworkUtil.isConnected()) {
                        setLoadingVisible(false);
                        onNetworkStateChanged(true);
                        return;
                    }

                    // An upgrade goes through prepareUpgrade and then the host activity's upgrade
                    // request.
                    if (PlayerServiceClient.getInstance().needUpgrade()) {
                        setLoadingVisible(false);
                        prepareUpgrade();

                        ((BaseActivity) hostContext).sendUpgradeRequest();
                    } else {

                        if (NetworkUtil.isConnected()) {
                            setLoadingVisible(true);
                        } 
                    }
                }

            }
        }
    };
    
    /**
     * Reacts only to toolbarLayout. It upgrades from the configured URL, or shows a failure toast
     * when that URL is empty.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == toolbarLayout) {
                UpdateConfig upc = (UpdateConfig) AppContainer.getInstance(33);
                String upgradeUrl = upc.getUpgradeUrl();
                if (upgradeUrl != null && upgradeUrl.length() > 0) {
                    ((BaseActivity) hostContext).upgradeFromUrl(upgradeUrl);
                } else {
                    ToastUtil.show((BaseActivity) hostContext,
                            0,
                            R.string.help_dialog_message_update_failed);
                }
            }

        }
    };
    
    /**
     * The do/while(false) block lets each branch break out early. A View gets a listener whose OK
     * repeats the click, the parcel types get listeners that do nothing, and a null obj reaches
     * check2GState with a null listener.
     */
    private Handler delayedClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                Check2GStateObserver dialogListener = null;
                do {
                    if (msg.obj == null) {
                        break;
                    }
                    if (msg.obj instanceof View) {
                        final View mView = (View) msg.obj;
                        dialogListener = new Check2GStateObserver() {
                            @Override
                            public void onOkClick() {
                                mView.performClick();
                            }
                            
                            @Override
                            public void onCancelClick() {
                            }
                        };
                    } else if (msg.obj instanceof com.tencent.qqmusicpad.business.musichall.data.parcel.HallItemParcel) {
                        final com.tencent.qqmusicpad.business.musichall.data.parcel.HallItemParcel parcel = (com.tencent.qqmusicpad.business.musichall.data.parcel.HallItemParcel) msg.obj;
                        dialogListener = new Check2GStateObserver() {

                            @Override
                            public void onCancelClick() {
                                
                            };
                            @Override
                            public void onOkClick() {

                              }
                        };
                    } else if (msg.obj instanceof com.tencent.qqmusicpad.business.musichall.data.parcel.HallGroupParcel) {
                        final com.tencent.qqmusicpad.business.musichall.data.parcel.HallGroupParcel parcel = (com.tencent.qqmusicpad.business.musichall.data.parcel.HallGroupParcel) msg.obj;
                        dialogListener = new Check2GStateObserver() {

                            @Override
                            public void onCancelClick() {
                                
                            };
                            @Override
                            public void onOkClick() {
                            }
                        };
                    }
                } while (false);
                
                check2GState(dialogListener);
            }
        }
    };
    
    /**
     * JavaScriptInterface methods with no behaviour here. getAppVersion returns null and getFromID
     * returns 0.
     */
    @Override
    public void buyGreenDiamond() {
        
    }

    @Override
    public void clear() {
        
    }

    @Override
    public void clearView() {
        
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    public void showDialog(String title, String message, String negativeText,
            String positiveText) {
        
    }

    @Override
    public void startLoginActivity() {
        
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void start() {
    }

    @Override
    protected void stop() {

    }

    /**
     * Only "load_url" is read. A null bundle leaves loadUrl unchanged, and onEnterAnimationEnd
     * then loads nothing.
     */
    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            loadUrl = bundle.getString("load_url");
        } 
    }

    private void prepareUpgrade() {

    }
    
    
    /**
     * The fields are bound by ViewMapUtil.viewMapping according to their ViewMapping ids in the
     * webview_fragment layout.
     */
    @ViewMapping(R.layout.webview_fragment)
    public static class WebViewHolder {
        @ViewMapping(R.id.webview_top_back_btn)
        private TextView backButton;
        @ViewMapping(R.id.webView)
        public WebView webView;
        @ViewMapping(R.id.webview_top_title)
        public TextView titleView;
    }
    
}
