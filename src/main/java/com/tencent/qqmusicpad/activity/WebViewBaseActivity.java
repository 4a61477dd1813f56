/*
 * Hosts a WebView inside an activity with an optional top bar, an optional back/forward/refresh
 * bottom bar and a lazily inflated error overlay, and leaves setWebViewAttribute to subclasses.
 * onCreate sets the order: views and WebView settings first, then the url, title and direction
 * extras, then the user-agent suffix, the first load of mUrl and optional SMS listening. The inner
 * WebViewClient drives a small state machine. Page start sets the loading state, load errors are
 * stored in errorState, and page finish shows either the page or the matching error view. Empty
 * hooks such as onShouldOverrideUrl, processJsRequest, onLoadPageFinished and beforeRefresh are
 * for subclasses to fill in.
 */
package com.tencent.qqmusicpad.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.appinfo.AppInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.web.JsWhitelist;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.util.AppUtil;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import toast.ToastUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.SMSBroadCastReceiver;
import com.tencent.qqmusicpad.business.unicom.UnicomDataHelper;
import com.tencent.qqmusicpad.play.MainActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;

@SuppressLint("NewApi")
public abstract class WebViewBaseActivity extends BaseActivity implements UserManagerListener {
    private static final String DEFAULT_URL = "http://www.portal.example";
    public static final String DIRECTION_KEY = "direction";
    /**
     * Request code for the image chooser; openFileChooser and onActivityResult use the same value
     * as the literal 10.
     */
    public static final int FILECHOOSER_RESULTCODE = 10;
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String LOCALPATH = "file:///android_asset/";
    /**
     * Intent extra key; registerSMSReceiver reads the same literal and defaults it to false.
     */
    public static final String NEED_RECEIVE_SMS_KEY = "needToReceiveSMS";
    public static final int REQUEST_GOTO_ANOTHER_ACTIVITY_AND_HOLD = 1;
    /**
     * Extra key read as a literal by initBottomBar; the bar is hidden only when the extra is
     * present and false.
     */
    public static final String SHOW_BOTTOM_BAR_KEY = "showBottomBar";
    public static final String SHOW_TOP_BAR_KEY = "showTopBar";
    private static final String TAG = "WebViewBaseActivity";
    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";
    private static final String USER_AGENT = "PADANDROIDQQMUSIC";
    /**
     * Direction values accepted by setDirection (1 to 3); onCancelButtonClick picks the
     * gotoActivity or finishedActivity argument from them.
     */
    public static final int WebView_Animation_Horizontal = 2;
    public static final int WebView_Animation_None = 1;
    public static final int WebView_Animation_Vertical = 3;
    /**
     * State codes, used as literals by setWebViewState, displayWebView, onReceivedError and
     * setBottomButtonState.
     */
    private static final int WebView_State_Display = 1;
    private static final int WebView_State_Loading = 2;
    private static final int WebView_State_Network_Error = 4;
    private static final int WebView_State_None = 0;
    private static final int WebView_State_Server_Error = 3;
    /**
     * Top-left button modes: 1 shows a text close button wired to onCancelButtonClick, 2 shows the
     * arrow layout wired to goBack.
     */
    protected static final int WebView_Top_Left_ArrowButton = 2;
    protected static final int WebView_Top_Left_TextButton = 1;
    private ImageButton backButton;
    private ImageButton forwardButton;
    /**
     * URL of the entry page; goBack closes the activity instead of stepping back once the WebView
     * is showing this URL.
     */
    private String mFirstUrl;
    private View mNoNetworkView;
    private View mServerErrorView;
    protected WebView mWebView;
    private ImageButton refreshButton;
    /**
     * Last state passed to setWebViewState; the refresh button stays disabled while it is 2
     * (loading).
     */
    private int state = 0;
    /**
     * 0 means no pending error; onReceivedError stores 3 or 4 here, onPageFinished applies it, and
     * every new load or history step clears it.
     */
    private int errorState = 0;
    protected String mUrl = "http://www.portal.example";
    /**
     * Written in onPageStarted and read from shouldInterceptRequest, which the WebView calls off
     * the UI thread, so the field is volatile; it supplies the Referer header for intercepted
     * requests.
     */
    private volatile String mPageUrl;
    protected String mTitle = "QQ音乐";
    /**
     * Defaults to 3, so without a direction extra the close button is used and closing passes 3 to
     * gotoActivity or finishedActivity.
     */
    protected int mDirection = 3;
    protected int mTopLeftButtonType = 1;
    /**
     * When true, closing launches MainActivity before finishing, instead of only finishing.
     */
    protected boolean isFirstInWebView = false;
    protected SMSBroadCastReceiver mSMSBroadCastReceiver = null;
    /**
     * Pending file-chooser callback; while non-null, further chooser requests are ignored until
     * onActivityResult delivers a result and clears it.
     */
    private ValueCallback<Uri> mUploadMessage = null;
    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebViewBaseActivity.this.onCancelButtonClick();
        }
    };
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebViewBaseActivity.this.goBack();
        }
    };
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebViewBaseActivity.this.refresh();
        }
    };
    /**
     * Handles two kinds of messages: what 1000 with an SmsMessage[] payload from
     * SMSBroadCastReceiver, and any other code, such as the 0 posted by delayRefresh, which
     * reloads the page.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg != null && msg.what == 1000) {
                    if (msg.obj != null && (msg.obj instanceof SmsMessage[])) {
                        SmsMessage[] messages = (SmsMessage[]) msg.obj;
                        // Only the first message body from which extractPhoneNumber yields a
                        // non-empty code is sent to the page; the return skips the rest.
                        for (SmsMessage message : messages) {
                            String msgBody = message.getMessageBody();
                            if (!TextUtils.isEmpty(msgBody)) {
                                String phoneCode = SMSBroadCastReceiver.extractPhoneNumber(msgBody);
                                if (!TextUtils.isEmpty(phoneCode)) {
                                    // For an extracted code 123456 this builds
                                    // {code:0,vcode:"123456"}; the script calls messageCallback
                                    // only when the page defines it as a function, and swallows
                                    // any JavaScript error.
                                    String param = "{code:0,vcode:\"" + phoneCode + "\"}";
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("try{").append("if(\"function\"==typeof messageCallback){").append("messageCallback(").append(param).append(");").append("}}catch(e){}");
                                    // Wrapping the script in an immediately invoked function and
                                    // loading it as a javascript: URL runs it inside the current
                                    // page without navigating away.
                                    WebViewBaseActivity.this.mWebView.loadUrl("javascript:(function() { " + builder.toString() + "})()");
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    WebViewBaseActivity.this.refresh();
                }
            } catch (Exception e) {
                // Failures while reading the SMS or injecting the script are only logged, so a bad
                // message cannot crash the UI thread.
                MLog.e(WebViewBaseActivity.TAG, e.toString());
            }
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = WebViewBaseActivity.this.checkForUnicomDataUsageFree(view, url);
            return response;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Stored before the state change so intercepted sub-resource requests of this page
            // carry it as Referer.
            WebViewBaseActivity.this.mPageUrl = url;
            // State 2 shows the spinner, hides the error overlay and disables refresh until
            // onPageFinished.
            WebViewBaseActivity.this.setWebViewState(2);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Order matters: the title is taken from the finished page, then the stored error or
            // the page is shown, then the subclass hook runs on the settled UI.
            WebViewBaseActivity.this.setWebViewTitle(view.getTitle());
            WebViewBaseActivity.this.displayWebView();
            WebViewBaseActivity.this.onLoadPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // -2 is WebViewClient.ERROR_HOST_LOOKUP; only a host lookup failure while the device
            // has no connection counts as a network error (4). Every other failure, including a
            // lookup failure while connected, counts as a server error (3). Nothing is shown until
            // onPageFinished.
            if (-2 == errorCode && !NetworkUtil.isConnected()) {
                WebViewBaseActivity.this.errorState = 4;
            } else {
                WebViewBaseActivity.this.errorState = 3;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the activity has handled the URL itself; false lets
            // the WebView load it.
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            boolean dispatchHandled = false;
            // Schemes are matched with contains, so any scheme whose name includes http, ftp or
            // file is treated as web content. Others, such as tel: or mailto:, and URLs with no
            // scheme are handed to an ACTION_VIEW intent.
            if (scheme == null || (!scheme.contains("http") && !scheme.contains("https") && !scheme.contains("ftp") && !scheme.contains("file"))) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    WebViewBaseActivity.this.startActivity(intent);
                    dispatchHandled = true;
                } catch (ActivityNotFoundException e) {
                    // The URL still counts as handled, so the WebView does not try to load a
                    // scheme it cannot show.
                    ToastUtil.show(WebViewBaseActivity.this, 2, R.string.toast_for_no_browser);
                    dispatchHandled = true;
                }
            } else if (url != null && url.contains("http://www.sina.com/?code")) {
                // URLs containing this callback prefix are passed to the subclass hook and are not
                // loaded in the WebView.
                WebViewBaseActivity.this.onShouldOverrideUrl(view, url);
                dispatchHandled = true;
            } else if (scheme.contains("file")) {
                // local files are left to the WebView, which refuses them to remote pages
                dispatchHandled = false;
            } else {
                // The suffix is appended with '&', so for example "...cgi-bin/login?a=1" becomes
                // "...cgi-bin/login?a=1&pt_no_onekey=1".
                if (url != null && url.contains("http://login.portal.example/cgi-bin/login")) {
                    url = url + "&pt_no_onekey=1";
                }
                // Only logs the host check; the URL is loaded whatever isValidHost returns.
                MLog.e("Base", "shouldOverrideUrlLoading" + WebViewBaseActivity.this.isValidHost(url));
                // Web links are loaded in this same WebView rather than an external browser.
                // getTitle may still return the previous page's title here, and onPageFinished
                // sets the title again.
                view.loadUrl(url);
                WebViewBaseActivity.this.setWebViewTitle(view.getTitle());
                dispatchHandled = true;
            }
            return dispatchHandled;
        }
    };

    /**
     * Called from initWebViewSetting after the default settings, clients and download listener are
     * installed, so a subclass can change them; the removeJavascriptInterface calls run after it.
     */
    protected abstract void setWebViewAttribute(WebView webView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come first because every later step looks views up.
        // setBottomButtonState needs mWebView from initWebViewSetting, and loadHomePage needs mUrl
        // from parseBundleData. The user agent is changed before the first load so the first
        // request already carries the suffix.
        super.onCreate(savedInstanceState);
        initContentView();
        initTopBar();
        initBottomBar();
        initWebViewSetting();
        parseBundleData();
        setBottomButtonState();
        addLoginListener();
        setWebViewPlatformUseragent();
        loadHomePage();
        registerSMSReceiver();
    }

    protected void addLoginListener() {
        // Registers this activity as a UserManagerListener so onloginOK can schedule a reload;
        // onDestroy removes it through removeLoginListener.
        UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
    }

    protected void removeLoginListener() {
        UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this);
    }

    private void registerSMSReceiver() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle pragram = intent.getExtras();
                // Registers at most one receiver, and only when the extra needToReceiveSMS is
                // true; mHandler is passed in so received messages come back to the UI thread.
                if (pragram != null && pragram.getBoolean("needToReceiveSMS", false) && mSMSBroadCastReceiver == null) {
                    mSMSBroadCastReceiver = new SMSBroadCastReceiver(mHandler);
                    IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                    // Integer.MAX_VALUE asks to be among the first receivers of the ordered
                    // SMS_RECEIVED broadcast.
                    filter.setPriority(Integer.MAX_VALUE);
                    registerReceiver(mSMSBroadCastReceiver, filter);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from mUrl as already parsed; the new intent's extras are not read here.
        loadHomePage();
    }

    private void loadHomePage() {
        // The entry URL is recorded before loading so goBack can detect when it is back on it.
        this.mFirstUrl = this.mUrl;
        this.mWebView.loadUrl(this.mUrl);
        // Cleared so an error left from an earlier page is not applied when this load finishes.
        this.errorState = 0;
    }

    @Override
    protected void onDestroy() {
        try {
            if (mSMSBroadCastReceiver != null) {
                // Unregistered only if registerSMSReceiver created a receiver.
                unregisterReceiver(mSMSBroadCastReceiver);
            }
            // The destroy notice with 60000 is sent only when the runtime flag allows it and the
            // launching intent set ADVANCE_WEBVIEW_DESTROY_NOTIFY to true.
            if (!AppRuntimeFlags.unicomDisabled) {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null && bundle.getBoolean("ADVANCE_WEBVIEW_DESTROY_NOTIFY", false)) {
                        ((UnicomDataHelper) AppContainer.getInstance(32)).onWebViewDestroyed(this, 60000);
                    }
                }
            }
            removeLoginListener();
            // JavaScript is turned off and child views removed before destroy; the WebView cannot
            // be used after destroy, so that call comes last.
            this.mWebView.getSettings().setJavaScriptEnabled(false);
            this.mWebView.removeAllViews();
            this.mWebView.destroy();
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * Subclasses may supply another layout, but it must contain R.id.webView,
     * R.id.empty_loading_view and R.id.viewstub_empty_view, which are used without null checks;
     * the bars, buttons and title view are optional.
     */
    protected void initContentView() {
        setContentView(R.layout.webview_base_activity);
    }

    protected void initTopBar() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            // Without extras, or without the showTopBar key, the bar is shown; only an explicit
            // false hides it (8 is View.GONE, 0 is View.VISIBLE).
            if (b != null && !b.getBoolean("showTopBar", true)) {
                setTopBarVisibility(8);
            } else {
                setTopBarVisibility(0);
            }
        }
        // Uses the current mTopLeftButtonType; parseBundleData later calls setDirection, which may
        // switch the button again.
        setTopBarLeftButton();
    }

    protected void initBottomBar() {
        // Each button is optional; when a layout lacks it the field stays null and
        // setBottomButtonState skips it.
        this.backButton = (ImageButton) findViewById(R.id.back);
        if (this.backButton != null) {
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewBaseActivity.this.goBack();
                }
            });
        }
        this.forwardButton = (ImageButton) findViewById(R.id.forward);
        if (this.forwardButton != null) {
            this.forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewBaseActivity.this.goForward();
                }
            });
        }
        this.refreshButton = (ImageButton) findViewById(R.id.refresh);
        if (this.refreshButton != null) {
            this.refreshButton.setOnClickListener(this.mRefreshListener);
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null && !b.getBoolean("showBottomBar", true)) {
                setBottomBarVisibility(8);
            } else {
                setBottomBarVisibility(0);
            }
        }
    }

    private void initErrorView() {
        // The stub is inflated once; the mNoNetworkView check keeps later calls from looking it up
        // again, and a tap on the overlay reloads the page.
        if (this.mNoNetworkView == null) {
            ViewStub noNetworkViewStub = (ViewStub) findViewById(R.id.viewstub_empty_view);
            this.mNoNetworkView = noNetworkViewStub.inflate();
            this.mNoNetworkView.setClickable(true);
            this.mNoNetworkView.setOnClickListener(this.mRefreshListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the chooser request (10) is handled. -1 is Activity.RESULT_OK, and a cancelled pick
        // or a missing intent delivers null. Delivering null still completes the WebView's pending
        // request, and clearing the field lets a new chooser open.
        if (requestCode == 10) {
            if (this.mUploadMessage == null) {
                return;
            }
            Uri result = intent == null || resultCode != -1 ? null : intent.getData();
            this.mUploadMessage.onReceiveValue(result);
            this.mUploadMessage = null;
        }
    }

    protected void initWebViewSetting() {
        this.mWebView = (WebView) findViewById(R.id.webView);
        this.mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        // File access is on, and shouldOverrideUrlLoading leaves file: URLs to the WebView.
        this.mWebView.getSettings().setAllowFileAccess(true);
        this.mWebView.getSettings().setDomStorageEnabled(true);
        this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.mWebView.getSettings().setGeolocationEnabled(true);
        this.mWebView.getSettings().setSupportZoom(true);
        // 130 is View.FOCUS_DOWN, so the WebView takes focus and can receive key input.
        this.mWebView.requestFocus(130);
        this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.mWebView.setWebViewClient(this.mWebViewClient);
        // The wrapper forwards every callback to a plain WebChromeClient; this anonymous subclass
        // overrides only the callbacks the activity needs.
        this.mWebView.setWebChromeClient(new WrappedWebChromeClient(new WebChromeClient()) {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Console output is the page-to-native channel: each message goes to
                // onClientConcoleMessage first, then to the default handling.
                WebViewBaseActivity.this.onClientConcoleMessage(message);
                return super.onConsoleMessage(message);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every geolocation request is answered with a denial, and the denial is not
                // retained.
                callback.invoke(origin, false, false);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Only one chooser runs at a time; a second request while one is pending is
                // ignored and its callback never receives a value.
                if (WebViewBaseActivity.this.mUploadMessage != null) {
                    return;
                }
                WebViewBaseActivity.this.mUploadMessage = uploadMsg;
                Intent i = new Intent("android.intent.action.GET_CONTENT");
                i.addCategory("android.intent.category.OPENABLE");
                // The accept type and capture arguments of the other overloads are dropped, so the
                // chooser always asks for images.
                i.setType("image/*");
                WebViewBaseActivity.this.startActivityForResult(Intent.createChooser(i, "Image Browser"), 10);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @Override
            public View getVideoLoadingProgressView() {
                View view = super.getVideoLoadingProgressView();
                // Falls back to an empty View when the default client returns null.
                return view == null ? new View(WebViewBaseActivity.this.getApplicationContext()) : view;
            }
        });
        // Downloads are not stored by the app; the URL goes to an ACTION_VIEW intent. A missing
        // handler shows the no-browser toast, and any other failure shows the no-url toast.
        this.mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    WebViewBaseActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show(WebViewBaseActivity.this, 2, R.string.toast_for_no_browser);
                } catch (Exception e2) {
                    ToastUtil.show(WebViewBaseActivity.this, 2, R.string.toast_for_no_url);
                }
            }
        });
        // The subclass hook runs after the defaults, so its settings win.
        setWebViewAttribute(this.mWebView);
        try {
            // These three interface names are removed on API 11 and later, after the subclass
            // hook, so a subclass that adds an interface under one of these names loses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                this.mWebView.removeJavascriptInterface("accessibility");
                this.mWebView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {
            MLog.e("on remove searchBoxJavaBridge_", e.getMessage());
        }
    }

    protected void onClientConcoleMessage(ConsoleMessage cm) {
        // Only pages whose current URL passes JsWhitelist.isAllowed can reach processJsRequest;
        // console messages from other pages are ignored.
        if (this.mWebView != null && JsWhitelist.isAllowed(this.mWebView.getUrl())) {
            processJsRequest(cm.message());
        }
    }

    protected void parseBundleData() {
        Intent intent = getIntent();
        // A missing direction extra reads as 0, which setDirection ignores, keeping 3. A missing
        // url sets mUrl to null, and a missing title clears the title.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            setHomePageUrl(bundle.getString(URL_KEY));
            setWebViewTitle(bundle.getString(TITLE_KEY));
            setDirection(bundle.getInt("direction"));
        }
    }

    /**
     * Subclasses may override this accessor; setTopBarLeftButton asks it for the mode each time it
     * runs.
     */
    protected int topBarLeftButtonType() {
        return this.mTopLeftButtonType;
    }

    protected void setTopLeftButtonType(int type) {
        this.mTopLeftButtonType = type;
        // The new mode is applied to the views at once.
        setTopBarLeftButton();
    }

    private void setTopBarLeftButton() {
        Button topLeftButton = (Button) findViewById(R.id.topButton);
        RelativeLayout topLeftLayout = (RelativeLayout) findViewById(R.id.leftControlLayout);
        if (topLeftButton != null && topLeftLayout != null) {
            // Any value other than 1 selects the arrow layout.
            if (topBarLeftButtonType() == 1) {
                topLeftButton.setVisibility(View.VISIBLE);
                topLeftButton.setText(R.string.back_close_txt);
                topLeftLayout.setVisibility(View.GONE);
                topLeftButton.setOnClickListener(this.mCancelListener);
                return;
            }
            topLeftButton.setVisibility(View.GONE);
            topLeftLayout.setVisibility(View.VISIBLE);
            topLeftLayout.setOnClickListener(this.mBackListener);
        }
    }

    protected void onCancelButtonClick() {
        // With isFirstInWebView, MainActivity is opened with app_index_key 1000 before finishing.
        // Direction 2 passes 1, direction 3 passes 3, and direction 1 uses the one-argument
        // gotoActivity.
        if (this.isFirstInWebView) {
            Intent backHome = new Intent(this, MainActivity.class);
            backHome.putExtra("app_index_key", 1000);
            if (this.mDirection == 2) {
                gotoActivity(backHome, 1);
            } else if (this.mDirection == 3) {
                gotoActivity(backHome, 3);
            } else {
                gotoActivity(backHome);
            }
            finish();
            return;
        }
        // Otherwise the activity finishes first, then direction 2 calls finishedActivity(1) and
        // direction 3 calls finishedActivity(3); direction 1 makes no further call.
        finish();
        if (this.mDirection == 2) {
            finishedActivity(1);
        } else if (this.mDirection == 3) {
            finishedActivity(3);
        }
    }

    protected void setDirection(int direction) {
        // Values outside 1 to 3, such as the 0 from a missing extra, leave mDirection and the
        // button mode unchanged.
        if (direction < 1 || direction > 3) {
            return;
        }
        this.mDirection = direction;
        // Direction 3 uses the text close button; 1 and 2 use the back arrow.
        if (this.mDirection == 3) {
            setTopLeftButtonType(1);
        } else {
            setTopLeftButtonType(2);
        }
    }

    protected void setWebViewUseCache(boolean useCache) {
        // 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK and 2 is WebSettings.LOAD_NO_CACHE.
        this.mWebView.getSettings().setCacheMode(useCache ? 1 : 2);
    }

    protected void setWebViewPlatformUseragent() {
        String userAgent = this.mWebView.getSettings().getUserAgentString();
        if (userAgent != null) {
            String version = AppInfo.getVersionName();
            String uaString = "PADANDROIDQQMUSIC" + "/" + version;
            // Appends the USER_AGENT literal and the app version with slashes. A default agent D
            // and version name V give D/PADANDROIDQQMUSIC/V.
            this.mWebView.getSettings().setUserAgentString(String.format("%s/%s", userAgent, uaString));
        }
    }

    protected void setWebViewTitle(int titleId) {
        String title = getResources().getString(titleId);
        setWebViewTitle(title);
    }

    /**
     * onPageFinished also calls this, so the loaded page's title replaces the title from the
     * extras.
     */
    protected void setWebViewTitle(String title) {
        this.mTitle = title;
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    String getWebViewTitle() {
        return this.mTitle;
    }

    protected void setHomePageUrl(String url) {
        try {
            if (url != null) {
                if (url.startsWith(HTTP) || url.startsWith(LOCALPATH) || url.startsWith(HTTPS)) {
                    this.mUrl = url;
                } else if (Arrays.asList(getResources().getAssets().list("")).contains(url)) {
                    this.mUrl = LOCALPATH + url;
                } else {
                    this.mUrl = HTTP + url;
                }
            } else {
                this.mUrl = null;
            }
        } catch (IOException e) {
        }
    }

    protected WebView getWebView() {
        return this.mWebView;
    }

    protected void setTopBarRightButtonVisibility(int visibility) {
        Button topRightButton = (Button) findViewById(R.id.controlButton);
        // Each bar helper does nothing when the layout lacks the view; the text and listener
        // setters also make the button visible.
        if (topRightButton != null) {
            topRightButton.setVisibility(visibility);
        }
    }

    protected void setBottomBarVisibility(int visibility) {
        View bottomBar = findViewById(R.id.bottomBar);
        if (bottomBar != null) {
            bottomBar.setVisibility(visibility);
        }
    }

    protected void setTopBarVisibility(int visibility) {
        View topBar = findViewById(R.id.topBar);
        if (topBar != null) {
            topBar.setVisibility(visibility);
        }
    }

    protected void setTopBarLeftButtonText(String text) {
        Button topLeftButton = (Button) findViewById(R.id.topButton);
        if (topLeftButton != null) {
            topLeftButton.setVisibility(View.VISIBLE);
            topLeftButton.setText(text);
        }
    }

    protected void setTopBarLeftButtonText(int resourceId) {
        Button topLeftButton = (Button) findViewById(R.id.topButton);
        if (topLeftButton != null) {
            topLeftButton.setVisibility(View.VISIBLE);
            topLeftButton.setText(resourceId);
        }
    }

    protected void setTopBarRightButtonText(String text) {
        Button topRightButton = (Button) findViewById(R.id.controlButton);
        if (topRightButton != null) {
            topRightButton.setVisibility(View.VISIBLE);
            topRightButton.setText(text);
        }
    }

    protected void setTopBarRightButtonText(int resourceId) {
        Button topRightButton = (Button) findViewById(R.id.controlButton);
        if (topRightButton != null) {
            topRightButton.setVisibility(View.VISIBLE);
            topRightButton.setText(resourceId);
        }
    }

    protected void setTopBarRightButtonOnClickListener(View.OnClickListener listener) {
        Button topRightButton = (Button) findViewById(R.id.controlButton);
        if (topRightButton != null) {
            topRightButton.setVisibility(View.VISIBLE);
            topRightButton.setOnClickListener(listener);
        }
    }

    protected void goBack() {
        if (this.mWebView.canGoBack()) {
            // When there is history and the WebView is on mFirstUrl, the activity closes instead
            // of stepping back. For entry A then link B: at B it goes back to A, and at A it
            // closes. With no history, it always closes.
            if (this.mFirstUrl != null && this.mFirstUrl.equals(this.mWebView.getUrl())) {
                onCancelButtonClick();
                return;
            } else {
                this.mWebView.goBack();
                // Cleared so an error recorded for the page being left is not applied when the
                // previous page finishes.
                this.errorState = 0;
                return;
            }
        }
        onCancelButtonClick();
    }

    private void goForward() {
        // There is no canGoForward check here; setBottomButtonState disables the forward button
        // when there is nothing to go forward to.
        this.mWebView.goForward();
        this.errorState = 0;
    }

    private void refresh() {
        // When check2GState returns true, the reload runs at once; otherwise it runs only if the
        // observer's onOkClick is invoked, and cancelling does nothing.
        Check2GStateObserver observer = new Check2GStateObserver() {
            @Override
            public void onOkClick() {
                // The subclass hook runs before the reload so it can adjust the WebView first.
                WebViewBaseActivity.this.beforeRefresh(WebViewBaseActivity.this.mWebView);
                try {
                    WebViewBaseActivity.this.mWebView.reload();
                } catch (Exception e) {
                    MLog.e(WebViewBaseActivity.TAG, e);
                }
                // Cleared after the reload call so the reloaded page decides the displayed state.
                WebViewBaseActivity.this.errorState = 0;
            }

            @Override
            public void onCancelClick() {
            }
        };
        if (check2GState(observer)) {
            observer.onOkClick();
        }
    }

    protected void beforeRefresh(WebView webView) {
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    private void delayRefresh(long delayMillis) {
        // Message code 0 is not 1000, so mHandler treats it as a refresh request.
        this.mHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    private void setWebViewState(int newState) {
        this.state = newState;
        // The overlay is updated first, so any state other than 3 or 4 hides it. State 2 leaves
        // the WebView's visibility as it was. States 3 and 4 make it INVISIBLE, which keeps its
        // layout space, and state 0 changes only the overlay and buttons.
        showErrorView(this.state);
        switch (this.state) {
            case 1:
                showLoading(false);
                this.mWebView.setVisibility(View.VISIBLE);
                break;
            case 2:
                showLoading(true);
                break;
            case 3:
                showLoading(false);
                this.mWebView.setVisibility(View.INVISIBLE);
                break;
            case 4:
                showLoading(false);
                this.mWebView.setVisibility(View.INVISIBLE);
                break;
        }
        // History can change at every page start and finish, so button enablement is recomputed on
        // each state change.
        setBottomButtonState();
    }

    private void setBottomButtonState() {
        if (this.backButton != null) {
            this.backButton.setEnabled(this.mWebView.canGoBack());
        }
        if (this.forwardButton != null) {
            this.forwardButton.setEnabled(this.mWebView.canGoForward());
        }
        if (this.refreshButton != null) {
            // Refresh is disabled only while loading (state 2).
            this.refreshButton.setEnabled(2 != this.state);
        }
    }

    public boolean isCurrentHostValid() {
        // False when there is no WebView, when it has no URL, or when the URL cannot be parsed.
        if (this.mWebView == null) {
            return false;
        }
        boolean isRight = isValidHost(this.mWebView.getUrl());
        return isRight;
    }

    public boolean isValidHost(String url) {
        boolean isRight = false;
        if (url != null) {
            try {
                URL uri = new URL(url);
                String host = uri.getHost();
                if (host != null) {
                    isRight = host.contains("portal.example");
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        return isRight;
    }

    public WebResourceResponse checkForUnicomDataUsageFree(WebView view, String url) {
        // When the flag is set, or any condition below fails, null is returned and the WebView
        // loads the URL normally.
        if (AppRuntimeFlags.unicomDisabled) {
            return null;
        }
        // Interception needs all of these: a non-empty URL containing "http", a non-Wi-Fi
        // connection, a SIM that AppUtil.isUnicomSim accepts and free flow enabled.
        if (!TextUtils.isEmpty(url) && url.contains("http") && !NetworkUtil.isWifi() && AppUtil.isUnicomSim(this) && UnicomDataHelper.isFreeFlowEnabled()) {
            try {
                String mime = null;
                if (TextUtils.isEmpty(null)) {
                    // The first match wins, so "a.css?v=b.js" is served as text/css. URLs with
                    // none of these extensions get no MIME type and are not intercepted.
                    if (url.contains(".css")) {
                        mime = "text/css";
                    } else if (url.contains(".js")) {
                        mime = "application/x-javascript";
                    } else if (!url.contains(".jpg") && !url.contains(".gif") && !url.contains(".png") && !url.contains(".jpeg")) {
                        mime = null;
                    } else {
                        mime = "image/*";
                    }
                }
                if (TextUtils.isEmpty(mime)) {
                    MLog.e(TAG, "mimeType is null: " + url);
                    return null;
                }
                // An empty Referer is sent when no page has started yet.
                HttpURLConnection conn = doHttpGetRequest(url, this.mPageUrl == null ? "" : this.mPageUrl);
                if (conn == null) {
                    MLog.e(TAG, "httpURLConnection is null in webview");
                    return null;
                }
                // Only a 200 response is served from the rewritten URL. The body stream goes to
                // the WebView, which reads it, so the connection is not disconnected on this path.
                if (conn.getResponseCode() == 200) {
                    String charset = null;
                    String charType = conn.getContentType();
                    if (!TextUtils.isEmpty(charType)) {
                        // For "text/css; charset=GBK" the parts split on ';' are trimmed, and the
                        // one starting with "charset=" in any case gives "GBK". If several match,
                        // the last one wins.
                        String[] array = charType.split(";");
                        if (array != null) {
                            for (String value : array) {
                                String tempCharType = value.trim();
                                if (tempCharType.toLowerCase().startsWith("charset=")) {
                                    charset = tempCharType.substring("charset=".length());
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(charset)) {
                        MLog.e(TAG, "checkForUnicomDataUsageFree in webview: charset is empty, try to use default 'utf-8'");
                        charset = "utf-8";
                    }
                    MLog.e(TAG, "checkForUnicomDataUsageFree in webview: mimeType is " + mime + " and charset is " + charset);
                    return new WebResourceResponse(mime, charset, conn.getInputStream());
                }
                // Any other status is logged, the connection is closed and null is returned, so
                // the WebView fetches the original URL itself.
                MLog.e(TAG, "checkForUnicomDataUsageFree in webview: Response error " + conn.getResponseCode() + " For url:" + url);
                conn.disconnect();
                return null;
            } catch (Exception e) {
                // Network, URL or stream errors also fall back to the WebView's own fetch.
                MLog.e(TAG, e);
                return null;
            }
        }
        return null;
    }

    /**
     * Only configures the request; no connection is made until the caller asks for the response
     * code. Null comes back for an empty URL or when opening fails, and a connection opened before
     * a later failure is still returned.
     */
    private HttpURLConnection doHttpGetRequest(String url, String referer) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            // The request goes to the URL rewritten by getFreeFlowUrl, through the helper's proxy
            // when one is set.
            String url2 = UnicomDataHelper.getFreeFlowUrl(url);
            URL httpUrl = new URL(url2);
            Proxy proxy = UnicomDataHelper.getProxy();
            if (proxy != null) {
                conn = (HttpURLConnection) httpUrl.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) httpUrl.openConnection();
            }
            // Side effect: each intercepted request resets mFirstUrl to mUrl, which changes where
            // goBack closes the activity. This runs on the WebView's request thread.
            this.mFirstUrl = this.mUrl;
            MLog.e(TAG, "###### mFirstUrl:" + this.mFirstUrl + " mUrl:" + this.mUrl + " refererString:" + referer);
            String refererString = referer;
            conn.setRequestProperty("Referer", refererString);
            conn.setRequestMethod("GET");
        } catch (Exception e) {
            MLog.e(TAG, "doHttpGetRequest in webview: " + e.getMessage());
        }
        return conn;
    }

    private void displayWebView() {
        // A stored error takes priority; otherwise the page is shown (state 1).
        if (this.errorState != 0) {
            setWebViewState(this.errorState);
        } else {
            setWebViewState(1);
        }
    }

    private void showLoading(boolean visible) {
        LinearLayout loadingView = (LinearLayout) findViewById(R.id.empty_loading_view);
        if (visible) {
            // INVISIBLE rather than GONE, so hiding the spinner does not shift the layout.
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    private void showView(int viewId, boolean visible) {
        View view = findViewById(viewId);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void showErrorView(int state) {
        // Inflates the overlay on first use; both error states share the one inflated view with
        // different image and texts.
        initErrorView();
        if (this.mNoNetworkView != null) {
            ImageView errorImage = (ImageView) this.mNoNetworkView.findViewById(R.id.list_empty_image);
            TextView errorTitle = (TextView) this.mNoNetworkView.findViewById(R.id.list_empty_mainTitle);
            TextView errorDescription = (TextView) this.mNoNetworkView.findViewById(R.id.list_empty_desc);
            // State 3 shows the server-error image and texts, state 4 the no-network ones, and any
            // other state hides the overlay with GONE.
            if (state == 3) {
                this.mNoNetworkView.setVisibility(View.VISIBLE);
                errorImage.setBackgroundResource(R.drawable.error_common);
                errorTitle.setText(R.string.online_message_load_failed_data_err_title);
                errorDescription.setText(R.string.online_message_load_failed_data_err_desc);
            } else if (state == 4) {
                this.mNoNetworkView.setVisibility(View.VISIBLE);
                errorImage.setBackgroundResource(R.drawable.error_no_net);
                errorTitle.setText(R.string.recognizer_network_error);
                errorDescription.setText(R.string.online_message_load_failed_net_err_desc);
            } else {
                this.mNoNetworkView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it either steps back in the page history or closes the
        // activity through goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Forwards every callback to the wrapped client.
    class WrappedWebChromeClient extends WebChromeClient {
        /**
         * Every overridden callback forwards to this client.
         */
        private WebChromeClient mWrappedClient;

        /**
         * Takes the client to delegate to; initWebViewSetting passes a plain WebChromeClient.
         */
        protected WrappedWebChromeClient(WebChromeClient client) {
            this.mWrappedClient = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            this.mWrappedClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            this.mWrappedClient.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            this.mWrappedClient.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            this.mWrappedClient.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            this.mWrappedClient.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            this.mWrappedClient.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            return this.mWrappedClient.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            this.mWrappedClient.onRequestFocus(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            this.mWrappedClient.onCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return this.mWrappedClient.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return this.mWrappedClient.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return this.mWrappedClient.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return this.mWrappedClient.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            this.mWrappedClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            this.mWrappedClient.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            this.mWrappedClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            this.mWrappedClient.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onJsTimeout() {
            return this.mWrappedClient.onJsTimeout();
        }

        @Override
        @Deprecated
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            this.mWrappedClient.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            return this.mWrappedClient.onConsoleMessage(message);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return this.mWrappedClient.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return this.mWrappedClient.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            this.mWrappedClient.getVisitedHistory(callback);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            ((WrappedWebChromeClient) this.mWrappedClient).openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            ((WrappedWebChromeClient) this.mWrappedClient).openFileChooser(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            ((WrappedWebChromeClient) this.mWrappedClient).openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Passes service connection events straight to BaseActivity.
        super.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
    }

    /**
     * Receives URLs that contain the callback prefix checked in shouldOverrideUrlLoading; the
     * WebView does not load them.
     */
    protected void onShouldOverrideUrl(WebView webView, String url) {
    }

    /**
     * Receives the text of console messages from pages that pass JsWhitelist; the default does
     * nothing.
     */
    protected void processJsRequest(String msg) {
    }

    /**
     * Called after the title and the displayed state have been updated for the finished page.
     */
    protected void onLoadPageFinished(WebView view, String url) {
    }

    @Override
    public void onUpdate(int vIPStatus, int musicGold) {
    }

    @Override
    public void onRefreshUserinfo(int ret, String error_msg) {
    }

    @Override
    public void onloginFail(int errorCode, String msg, String type) {
    }

    @Override
    public void onloginOK(Boolean isCancel, String msg) {
        // Reloads the page 1200 ms after any successful login, whatever isCancel holds, through
        // mHandler and refresh, so the check2GState prompt still applies.
        delayRefresh(1200L);
    }

    @Override
    public void onLogout() {
    }
}
