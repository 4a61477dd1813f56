/*
 * Builds a full-screen ad landing page: a white title bar with close, back and refresh/share
 * buttons sits above a web view that loads the ad URL. A spinning loading image and an error panel
 * are created when first needed. The constructor sets up the optional JS bridge and the title bar.
 * loadWebView then replaces the web view, installs a client that blocks listed URLs, reports page
 * events and switches the error panel, and starts loading. Closing runs through doClose, which
 * notifies the listener or, inside a player, sends a local broadcast, slides the page out and ends
 * in removeSelf; removeSelf tears everything down once per attach.
 */
package com.tencent.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.jsbridge.AdJsBridge;
import com.tencent.ads.jsbridge.BridgeChromeClient;
import com.tencent.ads.jsbridge.AdWebViewClient;
import com.tencent.ads.data.AdShareInfo;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdReporter;
import com.tencent.ads.service.AdDataManager;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.AdUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the host for AdJsBridge, supplying the activity, user key, login cookies and
 * share-status callbacks. It is also the click listener for the right title button.
 */
public class AdPage extends RelativeLayout implements View.OnClickListener,
        AdJsBridge.Host {
    private static final String TAG = "AdPage";

    /**
     * View ids used by RelativeLayout rules: the title id lets the web view and error panel be
     * placed BELOW the title bar.
     */
    private static final int TitleId = 99;
    private static final int WebViewId = 101;
    /**
     * Message codes for mHandler: reload runs loadWebView again with the last URL, and
     * auto-dismiss hides the loading image.
     */
    private static final int MESSAGE_RELOAD_PAGE = 1000;
    private static final int MESSAGE_AUTO_DISMISS_LOADING = 1003;

    /**
     * Values sent under the extra landing_broadcast_notify_type, only when no listener is set and
     * the page is in a player. CLOSING is sent when closing starts, QUALITY carries the AdQuality,
     * and CLOSED is sent after removal.
     */
    public static final int BROADCAST_TYPE_CLOSED = 1;
    public static final int BROADCAST_TYPE_QUALITY = 2;
    public static final int BROADCAST_TYPE_CLOSING = 3;
    /**
     * Duration in milliseconds of both the slide-up and the slide-down animation.
     */
    private static final int ANIM_DURATION = 200;

    private static final String TEXT_LOADING = "正在载入...";
    private static final String TEXT_EXCEPTION = "该页面无法正常访问";
    private static final String TEXT_EXCEPTION_TITLE = "推广页面";

    /**
     * Error kinds for showErrorPage. Network clears the title and shows the network image; block
     * hides the web view and shows the back button.
     */
    private static final int ERROR_NETWORK = 1;
    private static final int ERROR_BLOCK = 2;
    /**
     * Id of the right title button; the back button is laid out LEFT_OF this id.
     */
    private static final int rightButtonId = 105;

    /**
     * Request code the file chooser is started with. The pending callback and camera path are
     * exposed through getUploadMessage and getCameraFilePath for whoever handles the result.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Layout for the error panel: it fills the page below the title bar. It is built in initView,
     * before any error can be shown.
     */
    private RelativeLayout.LayoutParams mParamsBlock;
    /**
     * URL of the latest loadWebView call. Reloads use it, and login cookies are set against it.
     */
    private String mUrl;
    Context mContext;
    AdQuality mAdQuality;

    AdWebView mWebView;

    LinearLayout mLnrError;
    TextView titleView;
    String mLastTitle;
    /**
     * Set once loadWebView creates a CookieSyncManager instance, so removeSelf stops sync only
     * when an instance was made.
     */
    private boolean hasCookieSyncMgrInstance;
    private ImageView mImgError;

    /**
     * Chosen right before each showErrorPage call; starts as network.
     */
    int mErrorType = ERROR_NETWORK;

    ImageButton mImgBtnPrevious;
    ImageButton mImgBtnRight;
    private String oid;
    private String requestId;
    private AdPageListener mAdPageListener;
    /**
     * True only when closing goes through closeLandingView. removeSelf calls the listener's
     * onLandingViewClosed only in that case.
     */
    private boolean isNormalClosed = false;
    /**
     * Guards removeSelf so its teardown and notifications run once. attachToCurrentActivity resets
     * it, and hasLandingView returns its inverse.
     */
    private boolean hasRemovedSelf = false;

    /**
     * Stays null when AdUtils reports that the JS bridge is not supported.
     */
    AdJsBridge mJsBridge = null;
    private ImageView progressImg;
    AdShareInfo shareInfo = null;

    // AdPage可能作为独立的Activity显示。
    boolean isIndependentActivity;
    /**
     * Pending file-upload callback. While it is non-null, openFileChooser ignores new requests
     * until releaseUploadMsg clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Path of the file the camera intent was told to write, or null when no public DCIM directory
     * was returned.
     */
    private String mCameraFilePath;

	/**
	 * When no listener is set, this decides whether close and quality events go out as local
	 * broadcasts. It stays true unless setInPlayer changes it.
	 */
	private boolean isInPlayer = true;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the page. Reloads and the loading timeout are posted here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_RELOAD_PAGE:
                    // A reload builds a fresh web view from mUrl rather than reloading the
                    // existing one.
                    loadWebView(mUrl);
                    break;
                case MESSAGE_AUTO_DISMISS_LOADING:
                    dismissLoadingView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private AdServiceHandler adServiceHandler;

    /**
     * Creates the bridge only when it is supported, registers it for login-status changes when a
     * service handler exists, then initializes AdUtils and builds the title bar. Nothing loads
     * until loadWebView is called.
     */
    public AdPage(Context context, AdPageListener adPageListener,
                  boolean isIndependentActivity, boolean isMraidEnabled,
                  AdServiceHandler adServiceHandler) {
        super(context);
        mContext = context;
        mAdPageListener = adPageListener;
        this.isIndependentActivity = isIndependentActivity;
        this.adServiceHandler = adServiceHandler;

        if (AdUtils.isJsBridgeSupported()) {
            mJsBridge = new AdJsBridge("mraid", isMraidEnabled, this, adServiceHandler);
            if (null != adServiceHandler) {
                // The matching unregister happens in doClose.
                adServiceHandler.registerLoginStatusListener(mJsBridge);
            }
        }

        initialize();
    }

    /**
     * Adds file-upload support to the bridge's chrome client. Each openFileChooser variant funnels
     * into the two-argument one, which opens a chooser offering content picking plus capture apps
     * matched to the accept type.
     */
    private class AdWebChromeClient extends BridgeChromeClient {

        public AdWebChromeClient(AdJsBridge jsBridge) {
            super(jsBridge);
        }

        private static final String AUDIO_MIME_TYPE = "audio/*";
        private static final String VIDEO_MIME_TYPE = "video/*";
        private static final String IMAGE_MIME_TYPE = "image/*";

        private Intent createDefaultOpenableIntent(String acceptType) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (TextUtils.isEmpty(acceptType)) {
                acceptType = "*/*";
            }
            intent.setType(acceptType);
            Intent chooser = createChooserIntent(createCaptureIntent(acceptType));
            chooser.putExtra(Intent.EXTRA_INTENT, intent);
            return chooser;
        }

        private Intent[] createCaptureIntent(String acceptType) {
            if (acceptType.equals(IMAGE_MIME_TYPE)) {
                return new Intent[] { createCameraIntent() };
            } else if (acceptType.equals(VIDEO_MIME_TYPE)) {
                return new Intent[] { createCamcorderIntent() };
            } else if (acceptType.equals(AUDIO_MIME_TYPE)) {
                return new Intent[] { createSoundRecorderIntent() };
            } else {
                return new Intent[] { createCameraIntent(), createCamcorderIntent(),
                        createSoundRecorderIntent() };
            }
        }

        private Intent createChooserIntent(Intent[] captureIntents) {
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents);
            return chooser;
        }

        private Intent createCamcorderIntent() {
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }

        /**
         * As a side effect this sets mCameraFilePath, so the last camera intent built decides what
         * getCameraFilePath returns. Example: a timestamp of 12345 gives
         * DCIM/browser-photos/12345.jpg.
         */
        private Intent createCameraIntent() {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File externalDataDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (externalDataDir != null) {
                File cameraDataDir = new File(externalDataDir.getAbsolutePath()
                        + File.separator + "browser-photos");
                cameraDataDir.mkdirs();
                mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator
                        + System.currentTimeMillis() + ".jpg";
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        mCameraFilePath)));
            } else {
                mCameraFilePath = null;
            }
            return cameraIntent;
        }

        private Intent createSoundRecorderIntent() {
            return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }

        // 图片上传接口
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // If a callback is already pending, the new request is ignored and its callback is not
            // answered here.
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
                try {
                    Intent chooser = createDefaultOpenableIntent(acceptType);
                    ((Activity)mContext).startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
                } catch (Throwable t) {
                    // If the chooser cannot start, for example when the context is not an
                    // Activity, the callback is answered with no file and the pending callback
                    // is cleared so a later request can open one.
                    uploadMsg.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        }

        // 图片上传接口
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "*/*");
        }

        // 图片上传接口
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                String capture) {
            // The capture hint is not used; only the accept type chooses the capture intents.
            openFileChooser(uploadMsg, acceptType);
        }

    };

    /**
     * Builds the 45 dp white title bar pinned to the top. It has a 2 dp divider image along its
     * bottom, a close area on the left and a centered one-line title. On the right is the
     * refresh/share button, with the back button just left of it; both start GONE.
     */
    private void addTitleBar() {
        // measure title height
        RelativeLayout llTitle = new RelativeLayout(mContext);
        llTitle.setId(TitleId);
        llTitle.setBackgroundColor(0xffffffff);

        // Sizes are dp values multiplied by AdUtils.density; at density 2.0 the bar is 90 px tall.
        int h = (int) (45 * AdUtils.density);
        LayoutParams paramsTitle = new LayoutParams(
                LayoutParams.MATCH_PARENT, h);
        paramsTitle.addRule(ALIGN_PARENT_TOP);

        addView(llTitle, paramsTitle);

        TextView line = new TextView(mContext);
        LayoutParams paramsLine = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (2 * AdUtils.density));
        paramsLine.addRule(ALIGN_PARENT_BOTTOM);
        line.setBackgroundDrawable(AdUtils.loadDrawable("images/ad_title_line.png", 1.0f));
        llTitle.addView(line, paramsLine);

        ImageButton transImgBtn = createImageButton("images/ad_close.png");
        // The 18 dp close icon takes no clicks itself. The 24 dp wrapper around it handles them,
        // giving a larger touch area.
        transImgBtn.setClickable(false);
        LayoutParams imgParams = new LayoutParams(
                (int) (18 * AdUtils.density), (int) (18 * AdUtils.density));
        imgParams.addRule(CENTER_IN_PARENT);
        RelativeLayout imgRLayout = new RelativeLayout(mContext);
        imgRLayout.addView(transImgBtn, imgParams);
        imgRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadingView();
                closeLandingView();
            }
        });
        int lrBtnWidth = (int) (24 * AdUtils.density);
        int lrBtnHeight = (int) (24 * AdUtils.density);
        LayoutParams imgRLayoutParams = new LayoutParams(lrBtnWidth, lrBtnHeight);
        // The left margin equals the wrapper width, so the close area sits 24 dp in from the left
        // edge.
        imgRLayoutParams.leftMargin = lrBtnWidth;
        imgRLayoutParams.addRule(CENTER_VERTICAL);
        imgRLayoutParams.addRule(ALIGN_PARENT_LEFT);
        llTitle.addView(imgRLayout, imgRLayoutParams);

        FrameLayout frame = new FrameLayout(mContext);
        titleView = new TextView(mContext);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setSingleLine();
        titleView.setEllipsize(TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(TEXT_LOADING);
        titleView.setTextColor(Color.rgb(0x1a, 0x1a, 0x1a));
        FrameLayout.LayoutParams paramsTitleTV = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsTitleTV.gravity = Gravity.CENTER;
        frame.addView(titleView, paramsTitleTV);

        LayoutParams paramsFrame = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 88 dp margins on both sides keep the centered title clear of the buttons; long titles
        // end in an ellipsis.
        paramsFrame.leftMargin = (int) (88 * AdUtils.density);
        paramsFrame.rightMargin = (int) (88 * AdUtils.density);
        paramsFrame.addRule(CENTER_IN_PARENT);
        llTitle.addView(frame, paramsFrame);
        // right top
        mImgBtnRight = createImageButton("images/ad_refresh.png");
        mImgBtnRight.setId(rightButtonId);
        mImgBtnRight.setVisibility(View.GONE);
        mImgBtnRight.setOnClickListener(this);
        // The tag false marks this button as refresh. onClick reads the tag, and
        // updateRightImgButton changes it.
        mImgBtnRight.setTag(false);

        LayoutParams mImgBtnRightParams = new LayoutParams(
                (int) (24 * AdUtils.density), (int) (22 * AdUtils.density));
        mImgBtnRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mImgBtnRightParams.addRule(CENTER_VERTICAL);
        mImgBtnRightParams.setMargins(0, 0, lrBtnWidth, 0);
        llTitle.addView(mImgBtnRight, mImgBtnRightParams);

        // left top
        mImgBtnPrevious = createImageButton("images/ad_back.png");
        int previousBtnWidth = (int) (22 * AdUtils.density);
        int previousBtnHeight = (int) (22 * AdUtils.density);
        LayoutParams mImgBtnPreviousParams = new LayoutParams(previousBtnWidth, previousBtnHeight);
        mImgBtnPreviousParams.addRule(CENTER_VERTICAL);
        // Placed left of the right button with a 20 dp gap, so it is positioned relative to that
        // button rather than the bar edge.
        mImgBtnPreviousParams.addRule(LEFT_OF, rightButtonId);
        mImgBtnPreviousParams.setMargins(0, 0, (int) (20 * AdUtils.density), 0);
        llTitle.addView(mImgBtnPrevious, mImgBtnPreviousParams);

        // Leaving an error hides the panel, shows the web view again, steps back in history when
        // possible, and hides the back button itself.
        mImgBtnPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从错误页返回网页
                if (mLnrError != null) {
                    mLnrError.setVisibility(View.GONE);
                }
                if (mWebView != null) {
                    mWebView.setVisibility(View.VISIBLE);
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
                v.setVisibility(View.GONE);
            }
        });

        mImgBtnPrevious.setVisibility(View.GONE);

    }

    /**
     * The transparent color is set first and then replaced by the loaded image drawable.
     */
    private ImageButton createImageButton(String imgDrawablePath) {
        ImageButton imgBtn = new ImageButton(mContext);
        imgBtn.setBackgroundColor(0);
        imgBtn.setBackgroundDrawable(AdUtils.loadDrawable(imgDrawablePath, 1.0f));
        return imgBtn;
    }

    /**
     * If AdUtils says the URL is blocked, switches to the block error page and returns true so the
     * caller stops loading or intercepting.
     */
    private boolean blockUrl(String url) {
        boolean b = false;
        if (AdUtils.isBlockedUrl(url)) {
            mErrorType = ERROR_BLOCK;
            showErrorPage();
            b = true;
        }
        return b;
    }

    /**
     * Does nothing if the image was never created or is not on screen; otherwise it stops the
     * rotation and hides the image.
     */
    final void dismissLoadingView() {
        if (progressImg != null && progressImg.isShown()) {
            progressImg.clearAnimation();
            progressImg.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭当前页面：通知宿主（或发送本地广播），然后移除其自身。
     */
    private void doClose() {
        // A listener, when set, is told the page will close. Otherwise the closing broadcast is
        // sent, but only inside a player.
        if (mAdPageListener != null) {
            mAdPageListener.onLandingViewWillClose();
        } else if (isInPlayer) {
            Intent intent = new Intent();
            intent.putExtra("landing_broadcast_notify_type", BROADCAST_TYPE_CLOSING);
            sendLocalBroadcast(intent);
        }

        // The bridge is unregistered and torn down before any slide-out starts.
        if (null != adServiceHandler) {
            adServiceHandler.unregisterLoginStatusListener(mJsBridge);
        }
        if (mJsBridge != null) {
            mJsBridge.destory();
        }
        // An embedded page slides down one full height over 200 ms and is removed when the
        // animation ends; fillAfter keeps it off-screen until then. A page shown as its own
        // activity is removed at once.
        if (!isIndependentActivity) {
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(ANIM_DURATION);
            anim.setFillAfter(true);
            startAnimation(anim);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeSelf();
                        }
                    });
                }
            });
        } else {
            removeSelf();
        }
    }

    /**
     * Reports code 16001 for the ad when an oid has been set; without an oid nothing is sent.
     */
    final void doMindPing() {
        if (!TextUtils.isEmpty(oid)) {
            AdReporter.report(oid, "16001");
        }
    }

    /**
     * The touch listener consumes every touch on the page, so taps do not pass through to views
     * beneath it.
     */
    private void initView() {
        setBackgroundColor(0xFFFFFFFF);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        addTitleBar();
        int errorLayoutWidth = LayoutParams.MATCH_PARENT;
        int errorLayoutHeight = LayoutParams.MATCH_PARENT;
        // The error panel params are prepared here; showErrorPage uses them when it first adds the
        // panel.
        mParamsBlock = new RelativeLayout.LayoutParams(errorLayoutWidth, errorLayoutHeight);
        mParamsBlock.addRule(BELOW, TitleId);
    }

    /**
     * AdUtils.init runs first because addTitleBar reads AdUtils.density and loads its images
     * through AdUtils.
     */
    private void initialize() {
        AdUtils.init(mContext);
        initView();
    }

    /**
     * True only when the URL's tadmindclick parameter is exactly the string true; a missing
     * parameter or any other value gives false.
     */
    final boolean isMindClick(String url) {
        return "true".equals(AdUtils.getUrlParameter(url, "tadmindclick"));
    }

    /**
     * Slides the page up from one full height below into place over 200 ms, matching the
     * slide-down in doClose.
     */
    private void popupFromBottom() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(ANIM_DURATION);
        anim.setFillAfter(true);
        startAnimation(anim);
    }

    final void removeSelf() {
        // Quality tracking is stopped first. Without a listener and inside a player, the AdQuality
        // object is then sent as a broadcast extra.
        if (!hasRemovedSelf) {
            SLog.d(TAG, "doRemove");
            hasRemovedSelf = true;
            if (null != mAdQuality) {
                mAdQuality.exit();
                if (mAdPageListener == null && isInPlayer) {
                    Intent intent = new Intent();
                    intent.putExtra("landing_broadcast_notify_type", BROADCAST_TYPE_QUALITY);
                    intent.putExtra("landing_broadcast_quality", mAdQuality);
                    sendLocalBroadcast(intent);
                }
            }
            // Detaches the page from its parent, then drops the web view and error panel from this
            // layout and destroys the web view.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            removeView(mWebView);
            removeView(mLnrError);
            if (mWebView != null) {
                mWebView.destroy();
            }

            // Stopping sync is wrapped so that any failure there cannot break the rest of the
            // teardown.
            if (hasCookieSyncMgrInstance) {
                try {
                    CookieSyncManager.getInstance().stopSync();
                } catch (Throwable e) {
                }
            }

            // The listener hears onLandingViewClosed only after closeLandingView. Without a
            // listener and inside a player, the closed broadcast goes out however closing began.
            if (mAdPageListener != null) {
                // 通知宿主已经删除Landingview
                if (isNormalClosed) {
                    mAdPageListener.onLandingViewClosed();
                }
            }
			if (mAdPageListener == null && isInPlayer) {
                Intent intent = new Intent();
                intent.putExtra("landing_broadcast_notify_type", BROADCAST_TYPE_CLOSED);
                sendLocalBroadcast(intent);
            }
        }
    }

    /**
     * Spins endlessly about its center at even speed, one turn every 2 seconds; a repeat count of
     * -1 means infinite.
     */
    private RotateAnimation rotateAnimation() {
        RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(2000);
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setInterpolator(new LinearInterpolator());
        return rotateAnim;
    }

    /**
     * Every broadcast shares the action landing_broadcast_action and goes through
     * LocalBroadcastManager, which delivers only inside this app.
     */
    private void sendLocalBroadcast(Intent intent) {
        intent.setAction("landing_broadcast_action");
        LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(mContext);
        lbManager.sendBroadcast(intent);
    }

    /**
     * The chrome client wraps the same bridge, and AdWebView receives both.
     */
    private void setWebChromeClient() {
        AdWebChromeClient webChromeClient = new AdWebChromeClient(mJsBridge);
        mWebView.setJsWebChromeClient(mJsBridge, webChromeClient);
    }

    /**
     * The client built here reads mWebView, mImgBtnPrevious and oid from the page. loadWebView
     * calls it after creating each new web view, so the client belongs to that instance.
     */
    private void setWebViewClient() {
        AdWebViewClient adWebViewClient = new AdWebViewClient(mJsBridge) {

            @Override
            public boolean onJumpToDecryptUrl(String url) {

                SLog.d(TAG, "shouldOverrideUrlLoading url: " + url);
                if (blockUrl(url)) {
                    return true;
                }
                if (mImgBtnPrevious.isShown()) {
                    mWebView.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }

            @Override
            protected boolean onInterceptRequest(String url) {
                SLog.d(TAG, "shouldInterceptRequest: " + url);
                return blockUrl(url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mAdPageListener != null) {
                    mAdPageListener.onLandingViewOpen();
                }
                // 6秒后自动隐藏loading动画
                mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_DISMISS_LOADING, 6000);
                if (AdUtils.isOnTelecomMode((Activity) mContext)) {
                    if (mImgBtnPrevious.isShown()) {
                        mWebView.setVisibility(View.GONE);
                        return;
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!TextUtils.isEmpty(oid)) {
                    AdReporter.report(oid, "10005");
                }
                if (mAdQuality != null) {
                    mAdQuality.endLoad();
                }
                dismissLoadingView();
                if (mImgBtnPrevious.isShown()) {
                    mHandler.sendEmptyMessage(MESSAGE_AUTO_DISMISS_LOADING);
                    if (AdUtils.isOnTelecomMode((Activity) mContext)) {
                        mWebView.setVisibility(View.GONE);
                        return;
                    }

                }
                if (mJsBridge != null) {
                    mJsBridge.callbackPageStatus(url, "onPageFinished");
                }
                super.onPageFinished(view, url);
           }

            @Override
            public void onShouldOverrideUrlLoading() {
                if (!TextUtils.isEmpty(oid)) {
                    AdReporter.report(oid, "10002");
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description,
                                        String failingUrl) {
                SLog.d(TAG, "onReceivedError errorCode:" + errorCode
                        + "\ndescription: " + description);
                dismissLoadingView();
                if (!failingUrl.equals("about:blank")) {
                    if (!TextUtils.isEmpty(oid)) {
                        Map<String, String> p = new HashMap<String, String>();
                        p.put("url", failingUrl); // 出错落地页
                        p.put("err", String.valueOf(errorCode)); // 错误码
                        AdReporter.report(oid, "13008", p);
                    }

                    // 遇到ERR_UNKNOWN_URL_SCHEME的跳转链接时显示拦截页面
                    if (description != null
                            && description.contains("ERR_UNKNOWN_URL_SCHEME")
                            && AdUtils.isRedirectUrl(failingUrl)) {
                        mErrorType = ERROR_BLOCK;
                        showErrorPage();
                    }

                    // On Android M and later, any non-null description other than
                    // ERR_INTERNET_DISCONNECTED ends handling here. There, the network page
                    // appears only for that error or a null description. Example: on API 23,
                    // net::ERR_NAME_NOT_RESOLVED returns here, while on API 21 it reaches the list
                    // below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&  description != null && !"net::ERR_INTERNET_DISCONNECTED".equals(description)){
                        return;
                    }

                    // A null description or any listed failure shows the network page. The last
                    // check matches ERR_NETWORK_CHANGED anywhere in the text.
                    if (description == null
                            || description.equals("net::ERR_INTERNET_DISCONNECTED")
                            || description.equals("net::ERR_FILE_NOT_FOUND")
                            || description.equals("net::ERR_ADDRESS_UNREACHABLE")
                            || description.equals("net::ERR_CONNECTION_RESET")
                            || description.equals("net::ERR_CONNECTION_FAILED")
                            || description.equals("net::ERR_ADDRESS_INVALID")
                            || description.equals("net::ERR_NAME_NOT_RESOLVED")
                            || description.equals("ERR_CONNECTION_REFUSED")
                            || description.equals("ERR_CONNECTION_CLOSED")
                            || description.equals("ERR_CONNECTION_RESET")
                            || description.equals("ERR_CONNECTION_RESET")
                            || description.contains("ERR_NETWORK_CHANGED")) {
                        mErrorType = ERROR_NETWORK;
                        showErrorPage();
                    }
                }

            }
        };

        mWebView.setWebViewClient(adWebViewClient);
    }

    /**
     * 显示错误的页面。
     */
    final void showErrorPage() {
        dismissLoadingView();
        if (null == mLnrError) {
            mLnrError = new LinearLayout(mContext);
            mLnrError.setGravity(Gravity.CENTER);
            mLnrError.setOrientation(LinearLayout.VERTICAL);

            mImgError = new ImageView(mContext);
            TextView errorTv = new TextView(mContext);
            errorTv.setGravity(Gravity.CENTER);
            errorTv.setText(TEXT_EXCEPTION);
            errorTv.setTextColor(Color.rgb(0x67, 0x6e, 0x75));
            // The text size and the 75 top margin are raw pixels, not scaled by density.
            errorTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            // layout params
            LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mLnrError.addView(mImgError, paramsImg);

            LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramsTV.topMargin = 75;
            mLnrError.addView(errorTv, paramsTV);

            addView(mLnrError, mParamsBlock);

        }

        if (mErrorType == ERROR_NETWORK) {
            titleView.setText(null);
            mImgError.setBackgroundDrawable(AdUtils.loadDrawable("images/ad_network_error.png", 1.0f));
        } else {
            titleView.setText(TEXT_EXCEPTION_TITLE);
            // Back is revealed only when a web view exists to return to.
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mImgBtnPrevious.setVisibility(View.VISIBLE);
            }
            mImgError.setBackgroundDrawable(AdUtils.loadDrawable("images/ad_intercept_error.png", 1.0f));
        }
        mLnrError.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the centered image on the first call. Then, whenever the image is not on screen,
     * shows it, brings it to the front and starts a fresh rotation.
     */
    final void showLoadingView() {
        if (progressImg == null) {
            Drawable progressDrawable = AdUtils.loadDrawable("images/ad_img_load.png",
                    1.0f);
            // init progress image
            progressImg = new ImageView(mContext);
            progressImg.setImageDrawable(progressDrawable);

            LayoutParams cLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            cLp.addRule(CENTER_IN_PARENT);
            addView(progressImg, cLp);
        }
        if (!progressImg.isShown()) {
            progressImg.setVisibility(View.VISIBLE);
            progressImg.bringToFront();
            RotateAnimation rotateAnim = rotateAnimation();
            progressImg.startAnimation(rotateAnim);
        }
    }

    /**
     * 将此页面插入到Activity的main UI 中，显示此页面。
     */
    public void attachToCurrentActivity() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        params.addRule(ALIGN_PARENT_TOP);
        hasRemovedSelf = false;
        try {
            Activity activity = (Activity) mContext;
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            activity.addContentView(this, params);
            if (mAdPageListener != null) {
                mAdPageListener.onLandingViewPresented();
            }
        } catch (Exception e) {
            AdReporter.reportException(e, "attachToCurrentActivity");
        }


        if (!isIndependentActivity) {
            popupFromBottom();
        }
    }
    
    public void setInPlayer(boolean isInPlayer) {
		this.isInPlayer = isInPlayer;
	}

    @Override
    public void callbackShareStatus(AdServiceListener.ShareAction shareAction, AdServiceListener.ShareItem item) {
        switch (shareAction) {
        case refreshClicked:
            reloadWebView();
            break;
        case shareClicked:
            if (!TextUtils.isEmpty(oid)) {
                AdReporter.report(oid, "10233");
            }
            break;

        default:
            break;
        }
    }

    /**
     * Marks the close as normal before doClose, so removeSelf later tells the listener the page
     * closed.
     */
    public void closeLandingView() {
        isNormalClosed = true;
        doClose();
    }

    /**
     * 获取AdPage的宿主页面的Activity对象。
     *
     * @return activity 宿主通过上下文传递过来的Activity引用。如果上下文不是Activity，则返回AdPage的 rootView的所属宿主。
     */
    @Override
    public Activity getActivity() {
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        return (Activity) (AdPage.this.getRootView().getContext());
    }

    /**
     * 获取画质统计数据项。
     *
     * @return {@link AdQuality}
     */
    public AdQuality getAdQuality() {
        return mAdQuality;
    }

    public String getCameraFilePath() {
        return mCameraFilePath;
    }


    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    @Override
    public String getUserKey() {
        // Derived by AdUtils from the request id given to setRequestId.
        return AdUtils.getUserKey(requestId);
    }

    /**
     * 判断是否存在AdPage实例对象。
     *
     * @return true 若存在AdPage实例。
     */
    public boolean hasLandingView() {
        // Reflects removal state, not attachment: a page that was built but never attached still
        // returns true.
        SLog.d(TAG, "hasLandingView " + (!hasRemovedSelf));
        return !hasRemovedSelf;
    }

    /**
     * 根据URL来加载落地页
     *
     * @param url 网页地址
     */
    public void loadWebView(String url) {
        mUrl = url;
        SLog.d(TAG, "loadWebView url: " + url);
        // A blocked URL shows the block page and stops here, leaving any earlier web view in
        // place.
        if (blockUrl(url)) {
            return;
        }
        // load webview
        showLoadingView();
        if (mAdQuality != null) {
            mAdQuality.startLoad();
        }

        // Each call removes and destroys any earlier web view, then creates and adds a new one;
        // removeSelf later removes and destroys the current one.
        if (mWebView != null) {
            removeView(mWebView);
            mWebView.destroy();
        }
        mWebView = new AdWebView(mContext, true);
        SLog.d(TAG, "loadWebView url:" + mImgBtnPrevious.isShown());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(BELOW, TitleId);
        addView(mWebView, params);
        mWebView.setId(WebViewId);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Only for hosts accepted by isQQDomain: the user agent gets a TadChid suffix and, when
        // known, the app version, and the stored login cookie is applied. Example: agent UA with
        // chid 7 and version 1.2 becomes "UA TadChid/7 AppVersion/1.2".
        if(isQQDomain(mUrl)){
            StringBuffer sb = new StringBuffer();
            sb.append(mWebView.getSettings().getUserAgentString());
            sb.append(" TadChid/");
            sb.append(AdSetting.getChid());
            PackageManager manager = getContext().getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(((Activity)getContext()).getApplication().getPackageName(), 0);
                if (!TextUtils.isEmpty(info.versionName)) {
                    sb.append(" AppVersion/");
                    sb.append(info.versionName);
                }
            } catch (Exception e) {
                SLog.e(TAG, e.getMessage());
            }
            mWebView.getSettings().setUserAgentString(sb.toString());
            // A CookieSyncManager instance is created before updateLoginCookie calls its sync; the
            // flag lets removeSelf stop it later.
            CookieSyncManager.createInstance(mContext);
            hasCookieSyncMgrInstance = true;
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            String cookieToJoin = AdDataManager.getInstance().getLoginCookie();
            updateLoginCookie(cookieToJoin);
        }
        // Both clients are set after the replacement, so they wrap the new web view and the
        // current bridge.
        setWebViewClient();
        setWebChromeClient();

        // Downloads are handed to whichever app handles ACTION_VIEW for the URL, instead of being
        // fetched by the web view.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }
        });

        // On KitKat only, about:blank is loaded first; onReceivedError ignores failures for that
        // blank URL.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl("about:blank");
        }
        mWebView.loadUrl(url);
    }

    /**
     * Accepts an exact host match or a dot-prefixed subdomain suffix. A host that merely ends in
     * the same letters without the dot fails, as do empty URLs and URLs without a host.
     */
    private boolean isQQDomain(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            SLog.d(TAG, "isQQDomain host: " + host);
            if ((host != null) && (host.equals("qq.com") || host.endsWith(".qq.com"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 需要用AdPage上报画质统计数据通知，重置AdQuality。
     *
     * @param startTime
     *            开始计时时间
     * @param index
     *            统计序号
     * @see #getAdQuality()
     */
    public void needStatQuality(long startTime, int index) {
        // Replaces any earlier AdQuality. loadWebView starts its load timing, onPageFinished ends
        // it, and removeSelf exits it.
        mAdQuality = new AdQuality();
        mAdQuality.setStartTime(startTime);
        mAdQuality.index = index;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof Boolean)) {
            return;
        }
        if ((Boolean) (v.getTag())) {
            if (null == shareInfo) {
                SLog.v(TAG, "share info is null while share button is clicked.");
            } else {
                SLog.v(TAG, "shareImgBtn onClick");
                mJsBridge.showSharePanel(shareInfo.getTitle(), shareInfo.getPicUrl(),
                        shareInfo.getUrl(), shareInfo.getDesc(), true, null);
            }
        } else {
            SLog.v("refreshImgBtn onClick");
            reloadWebView();
        }
    }

    /**
     * Clears the pending upload so openFileChooser accepts a new request; the callback itself is
     * not answered here.
     */
    public void releaseUploadMsg() {
        mUploadMessage = null;
        mCameraFilePath = null;
    }

    public void reloadWebView() {
        // Posts instead of calling directly, so loadWebView runs later on the handler's thread and
        // rebuilds the web view from mUrl.
        mHandler.sendEmptyMessage(MESSAGE_RELOAD_PAGE);
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setShareInfo(AdShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void updateLoginCookie(String loginCookie) {
        if (!TextUtils.isEmpty(loginCookie)) {
            // 设置cookie
            String[] cookies = loginCookie.split(";");
            for (String cookie : cookies) {
                CookieManager.getInstance().setCookie(
                        mUrl,
                        new StringBuilder().append(cookie)
                                .append(";domain=.qq.com;path=/").toString());
            }

        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 刷新 或者 分享 按钮
     *
     * 出现或者消失。点击类型变更
     *
     * @param isShare
     *            是否是share按钮,true是，false否
     * @param btn
     *            按钮
     * @param visible
     *            false为隐藏(消失)，其他为出现
     */
    public void updateRightImgButton(boolean isShare, ImageButton btn, boolean visible) {
        // Swaps the icon and the Boolean tag that onClick reads. Visibility changes only when
        // isShown differs from the requested state.
        btn.setBackgroundDrawable(AdUtils.loadDrawable(
                isShare ? "images/ad_share.png" : "images/ad_refresh.png", 1.0f));
        btn.setTag(isShare);
        if (visible) {
            if (!btn.isShown())
                btn.setVisibility(View.VISIBLE);
        } else {
            if (btn.isShown())
                btn.setVisibility(View.GONE);
        }
    }
}
