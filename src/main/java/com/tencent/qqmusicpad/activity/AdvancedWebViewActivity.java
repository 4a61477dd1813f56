/*
 * Hosts a web page whose script talks to the app through a JavaScriptBridge, and ties that page to
 * login, payment and sharing. JSON requests from the page enter processJsRequest and go to the
 * bridge. The activity passes itself to the bridge and implements JavaScriptInterface methods such
 * as showDialog, buyGreenDiamond and gotoPage. Share metadata sent back by the page is stored in
 * fields. Once a user is logged in and a link is present, a handler message shows the top-bar
 * share button, and a refresh hides it again. A dialog requested through intent extras is shown
 * one second after creation or after a new intent. The pay listener added in onCreate is removed
 * in onDestroy.
 */
package com.tencent.qqmusicpad.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.tencent.appinfo.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.VersionUtil;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import toast.ToastUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.javascriptbridge.JavaScriptBridge;
import com.tencent.qqmusicpad.business.javascriptbridge.JavaScriptInterface;
import com.tencent.qqmusicpad.business.online.request.MusicCircleRequest;
import com.tencent.qqmusicpad.business.pay.PayManager;
import com.tencent.qqmusicpad.business.pay.PayResultListener;
import com.tencent.qqmusicpad.common.musiccircle.MusicCircleNewMsgManager;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.wxapi.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedWebViewActivity extends WebViewBaseActivity implements JavaScriptInterface, PayResultListener {

    private static final String TAG = "AdvancedWebViewActivity";
    protected JavaScriptBridge bridge;
    /**
     * Dialog type values read from DIALOG_TYPE_KEY. Any value above zero schedules
     * showIKnowDialog, and the text shown always comes from DIALOG_MESSAGE, not from the type.
     */
    public static final int DIALOG_DOWNLOAD_FORBIDEN = 1;
    public static final int DIALOG_OUT_OF_TOATAL_SONGS_COUNT = 2;
    public static final int DIALOG_VIP_EXPERIENCE_EXPIRED = 3;
    public static final String DIALOG_MESSAGE = "dialog_message";
    public static final String DIALOG_TYPE_KEY = "dialog_type";

    /**
     * Bundle.getInt returns 0 for a missing key, so an intent without DIALOG_TYPE_KEY sets this to
     * 0 and no dialog is scheduled.
     */
    private int mDialogType = -1;
    private String mDialogMessage = null;
    /**
     * Set by buyGreenDiamond and cleared by cancelSetLoading or by the first onUpdate. Only one
     * user-info update after a purchase starts can act on it.
     */
    private boolean mLoadingSkey = false;
    protected Context mContext;
    /**
     * What codes for mHandler. Codes 2003 and 2004 are handled there as raw numbers.
     */
    private static final int MSG_SHOW_DIALOG = 1;

    private static final int MSG_ENABLE_SHARE_BUTTON = 2;
    private static final int MSG_DISABLE_SHARE_BUTTON = 3;
    /**
     * Share metadata that pareseAndUpdateSharedData fills as one group. mLink being non-null is
     * the only readiness test.
     */
    private String mAppid;
    private String mImageW;
    private String mImageH;
    private String mImageUrl;
    private String mLink;
    private String mDesc;
    private String mTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isFirstInWebView = getIntent().getBooleanExtra("FIRSTINWEBVIEW", false);
        // Looks up the top-bar buttons by id, so it must run after super.onCreate has set up the
        // views.
        InitTopButton();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDialogType = bundle.getInt(DIALOG_TYPE_KEY);
            mDialogMessage = bundle.getString(DIALOG_MESSAGE);
            if (mDialogType > 0) {
                // The one-second delay posts the dialog after the page has had time to start. With
                // no extras the flag keeps its -1 default.
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIALOG, 1000);
            }
        }
        // Paired with unregisterPayResultListener in onDestroy, so the pay manager does not keep
        // this activity registered after it is gone.
        registerPayResultListener();
        // Default direction 1. A later onNewIntent replaces it with the extras' "direction", or 0
        // if that key is missing.
        setDirection(1);
        setWebViewUseCache(false);
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        try {
            // removeJavascriptInterface is only called from Honeycomb onward. Any exception is
            // logged, so unregistering and super.onDestroy still run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.removeJavascriptInterface("Bridge");
            }
        } catch (Exception e) {
            MLog.e("on parse H5 data", e.getMessage());
        }
        unregisterPayResultListener();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A reused activity takes the new url, title and direction. If the new bundle lacks
            // DIALOG_TYPE_KEY, the type becomes 0 and no dialog is shown.
            setHomePageUrl(bundle.getString("url"));
            setWebViewTitle(bundle.getString("title"));
            setDirection(bundle.getInt("direction"));
            mDialogType = bundle.getInt(DIALOG_TYPE_KEY);
            mDialogMessage = bundle.getString(DIALOG_MESSAGE);
            if (mDialogType > 0) {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIALOG, 1000);
            }
        }
    }

    @Override
    protected void setWebViewAttribute(WebView mWebView) {
        // Builds the bridge on the mWebView field rather than on the parameter. The bridge calls
        // in processJsRequest, onLoadPageFinished and the dialog listeners expect this to have run
        // first.
        bridge = new JavaScriptBridge(this.mWebView, this, getApplicationContext());
    }

    @Override
    protected void processJsRequest(String strRequest) {
        if (strRequest == null) {
            return;
        }
        try{
            // Expects all four keys, e.g.
            // {"handlerName":"share","data":"{}","callbackName":"cb","callbackId":"7"}. If any key
            // is missing, getString throws JSONException and the request is only logged.
            final JSONObject request = new JSONObject(strRequest);
            final String strMethodName = request.getString("handlerName");
            final String strData = request.getString("data");
            final String strCallbackName = request.getString("callbackName");
            final String callbackId = request.getString("callbackId");
            if (strMethodName != null) bridge.sendJavaScriptRequest(strMethodName, strData, strCallbackName, callbackId);
        }catch (JSONException e){
            MLog.e(TAG, e);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onLoadPageFinished(WebView mWebView, String url) {
        super.onLoadPageFinished(mWebView, url);
        // Re-injects the bridge script after every finished load, because a newly loaded page has
        // none of the previously injected script.
        bridge.injectJavaScriptToWebView();
    }


    @Override
    protected void onShouldOverrideUrl(WebView mWebView, String url) {
        // Hands mHandler to the share manager for each overridden URL. The handler's 2003 and 2004
        // cases show a toast and then finish the activity.
        ShareManager manager = (ShareManager) AppContainer.getInstance(49);
        manager.attachHandler(url, mHandler);
    }

    protected void registerPayResultListener() {
        PayManager payMgr = (PayManager) AppContainer.getInstance(27);
        payMgr.addPayResultListener((PayResultListener) this);
    }

    protected void unregisterPayResultListener() {
        PayManager payMgr = (PayManager) AppContainer.getInstance(27);
        payMgr.removePayResultListener(this);
    }

    @Override
    public void startLoginActivity() {
        gotoActivity(new Intent(this.mContext, LoginActivity.class));
    }

    protected View.OnClickListener button1Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports the first dialog button to the bridge as index 0.
            bridge.processDialogPressed(0);
        }
    };

    protected View.OnClickListener button2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports the second dialog button to the bridge as index 1.
            bridge.processDialogPressed(1);
        }
    };

    @Override
    public void showDialog(String title, String message, String button1, String button2) {
        // Logged at error level even though it is a normal call.
        MLog.e("showDialog:", title + " " + message + " " + button1 + " " + button2);
        showMessageDialog(title,
                message,
                button1,
                button2,
                button1Listener,
                button2Listener,
                false);
    }

    @Override
    public String getAppVersion() {
        return VersionUtil.getVersionName(this);
    }

    @Override
    public void buyGreenDiamond() {
        // Sets the flag before the loading dialog appears so the next onUpdate can react. The
        // getMusicUin result is discarded.
        mLoadingSkey = true;
        UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
        LocalUser localUser = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        // A user whose green value is 1 sees the renew text. Everyone else, including a null user,
        // sees the buy text.
        if (localUser != null && localUser.getGreen() == 1) {
            ((BaseActivity) mContext).showSetLoadingDialog(mContext.getString(R.string.set_renew_vip_loading));
        } else {
            ((BaseActivity) mContext).showSetLoadingDialog(mContext.getString(R.string.set_buy_vip_loading));
        }
    }

    @Override
    protected void cancelSetLoading() {
        // Clearing the flag when loading is cancelled makes a late onUpdate do nothing.
        mLoadingSkey = false;
    }

    @Override
    public void onRefreshUserinfo(int i, String s) {
        // Only code 110005 releases the bridge's pending login requests here.
        if (i == 110005) {
            bridge.processAllLoginRequests();
        }
    }

    @Override
    public void onloginFail(int flag, String errorInfo, String resurl) {
        // Any login failure releases the pending login requests, whatever the flag or error.
        bridge.processAllLoginRequests();
    }

    @Override
    public void onUpdate(int i, int i2) {
        // The flag is cleared on the first update whatever its code. 110001 closes the dialog and
        // starts payment with 100. 110002 only closes it. Any other code drops the flag and leaves
        // the dialog open.
        if (mLoadingSkey) {
            mLoadingSkey = false;
            if (110001 == i) {
                ((BaseActivity) mContext).closeSetLoadingDialog();
                final PayManager payMgr = (PayManager) AppContainer.getInstance(27);
                payMgr.startPay(100, (BaseActivity) mContext);
            } else if (110002 == i) {
                ((BaseActivity) mContext).closeSetLoadingDialog();
            }
        }
    }

    //response from webview, handle share meta data
    @Override
    public void responseToWebViewRequest(int errCode, String methodName, String data) {
        // Non-zero errCode is ignored, and methodName is not checked, so any successful response
        // is treated as share data.
        if (errCode == 0)
            pareseAndUpdateSharedData(data);
    }

    private boolean isSharedDataReady() {
        // Only the link decides readiness; the other share fields may be empty strings.
        return mLink != null;
    }

    private boolean showShareButton() {
        // Logged in means UserManager has a non-null user.
        boolean isLogin = (UserManager.Companion.getInstance(MusicApplication.getContext()).getUser() != null) ? true : false;
        return isLogin && isSharedDataReady();
    }

    //parse and update shared data
    protected void pareseAndUpdateSharedData(String data) {
        try {
            // All seven keys are read before any field is assigned. A missing key, e.g. no "desc",
            // throws before the assignments, and the previous share data stays intact.
            JSONObject jsonObject = new JSONObject(data);
            String appid = jsonObject.getString("appid");
            String imageW = jsonObject.getString("img_width");
            String imageH = jsonObject.getString("img_height");
            String imageUrl = jsonObject.getString("img_url");
            String link = jsonObject.getString("link");
            String desc = jsonObject.getString("desc");
            String title = jsonObject.getString("title");
            mAppid = appid;
            mImageW = imageW;
            mImageH = imageH;
            mImageUrl = imageUrl;
            mLink = link;
            mDesc = desc;
            mTitle = title;
            if (showShareButton()) {
                // The button is shown through the handler, not directly. This path never hides it
                // when the user is logged out.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_ENABLE_SHARE_BUTTON);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    private void InitTopButton() {
        setTopBarShareButtonVisibility();
        setTopBarLeftButton();
        setTopBarRightButtonOnClickListener();
    }

    protected void setTopBarShareButtonVisibility() {
        // INVISIBLE hides the share button but keeps its layout space.
        Button controlButton = (Button) findViewById(R.id.controlButton);
        controlButton.setVisibility(View.INVISIBLE);
        controlButton.setText(R.string.recognizer_card_share);
    }

    protected void enableTopBarShareButtonVisibility() {
        Button controlButton = (Button) findViewById(R.id.controlButton);
        controlButton.setVisibility(View.VISIBLE);
        controlButton.setText(R.string.recognizer_card_share);
    }

    protected void setTopBarLeftButton() {
        Button topButton = (Button) findViewById(R.id.topButton);
        topButton.setVisibility(View.VISIBLE);
        topButton.setText("");
        topButton.setBackgroundResource(R.drawable.activity_back_normal);
        // The back arrow closes the page through mCancelListener, the same way the hardware back
        // key does.
        topButton.setOnClickListener(mCancelListener);
    }

    protected void setTopBarRightButtonOnClickListener() {
        Button controlButton = (Button) findViewById(R.id.controlButton);
        controlButton.setOnClickListener(listener);
    }

    //handler callback from webview, handle show dialog and so on
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    showIKnowDialog(mDialogMessage);
                    break;
                // msg.obj must be non-null here, or toString throws.
                case 2003:
                    ToastUtil.show(mContext, 2, msg.obj.toString());
                    finish();
                    break;
                case 2004:
                    ToastUtil.show(mContext, 0, R.string.set_title_sina_acct_bind_to_wb_succ);
                    finish();
                    break;
                case MSG_ENABLE_SHARE_BUTTON:
                    enableTopBarShareButtonVisibility();
                    break;
                case MSG_DISABLE_SHARE_BUTTON:
                    setTopBarShareButtonVisibility();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Returns RESULT_OK with an empty bundle rather than calling finish directly.
     */
    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            backForResult(RESULT_OK, new Bundle());
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When check2GState returns true, the OK path runs at once. Otherwise the observer is
            // handed to check2GState and nothing is shared here.
            Check2GStateObserver resultListner = new Check2GStateObserver() {
                @Override
                public void onOkClick() {
                    if (NetworkUtil.isConnected()) {
                        // The button is only visible once mLink is set, so the link passed here is
                        // normally non-null.
                        shareWebUrlToWeixin(mTitle, mDesc, mImageUrl, mLink);
                    } else {
                        showToast(R.drawable.toast_three_tangle_img, getResources().getString(R.string.weibo_send_fail_no_net));
                    }
                }

                @Override
                public void onCancelClick() {

                }
            };

            if (check2GState(resultListner)) {
                resultListner.onOkClick();
            }
        }
    };

    protected void shareWebUrlToWeixin(String title, String desc, String imgUrl, String url) {
        Intent intent = new Intent();
        intent.setClass(mContext, ShareSongActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BroadcastActions.KEY_SHARE_MODE, 1);
        bundle.putString(BroadcastActions.KEY_SHARE_DESC, desc);
        bundle.putString(BroadcastActions.KEY_SHARE_TITLE, title);
        bundle.putString(BroadcastActions.KEY_SHARE_URL, url);
        bundle.putString(BroadcastActions.KEY_SHARE_IMAGE_URL, imgUrl);
        bundle.putInt(BroadcastActions.KEY_WX_SHARE_TYPE, 9);
        intent.putExtras(bundle);
        // Opens the share screen with request code 2.
        gotoActivity(intent, 2);
    }

    @Override
    protected void beforeRefresh(WebView webview) {
        if (mHandler != null) {
            // Hides the button on refresh until the page sends share data again. The stored fields
            // are not cleared.
            mHandler.sendEmptyMessage(MSG_DISABLE_SHARE_BUTTON);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Both down and up of the back key are consumed, but only the up event calls
        // backForResult, so one press gives one result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                backForResult(RESULT_OK, new Bundle());
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finishWebView(int result) {
        finish();
    }

    @Override
    public void onPayResult(int i, int i2) {
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {

    }

    @Override
    public int getSaveUIID() {
        // Screen id 41 reported to getSaveUIID callers.
        return 41;
    }

    @Override
    public void gotoPage(String page) {
        // Matches "musiccircle" ignoring case. Any other page, or null, does nothing.
        if (page != null && page.equalsIgnoreCase("musiccircle")) {
            // Without a strong uin, opens MainActivity with app_index_key 1002. Otherwise it opens
            // the music circle page with request code 1, clears its new-message info and creates
            // ClickStatistics 8063.
            if (UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin() == null) {
                Intent intent = new Intent((BaseActivity) mContext, MainActivity.class);
                intent.putExtra("app_index_key", 1002);
                startActivity(intent);
            } else {
                Intent intent = BaseActivity.getOperationSActivity(new MusicCircleRequest(mContext.getString(R.string.music_circle_view_page_title)), mContext);
                if (intent != null) {
                    ((BaseActivity) mContext).startActivityForResult(intent, 1);
                    MusicCircleNewMsgManager manager = (MusicCircleNewMsgManager) AppContainer.getInstance(61);
                    if (manager != null) {
                        manager.clearMsgInfo();
                    }
                }
                new ClickStatistics(8063);
            }
        }
    }
}
