package com.tencent.qqmusicpad.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicpad.R;

@SuppressLint("NewApi")
public class HighQualityAboutView extends LinearLayout implements
        View.OnClickListener, Animation.AnimationListener {
    private Context mContext;
    View highQualityView;
    LinearLayout loading;
    TextView mTitleView;
    private WebView mWebView;
    private ImageView backButton;
    /**
     * Public and assigned from outside; with it null a back click starts no slide.
     */
    public View parview;
    TranslateAnimation rightAnimation;
    public boolean isannimation;

    public HighQualityAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUi();
    }

    private void initUi() {
        highQualityView = LayoutInflater.from(mContext).inflate(
                R.layout.copyright, null);
        // Consumes every touch so input on the panel does not fall through to views behind it.
        highQualityView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        backButton = (ImageView)highQualityView.findViewById(R.id.topBar).findViewById(R.id.back_img);
        backButton.setOnClickListener(this);
        mWebView = (WebView) highQualityView.findViewById(R.id.webView);
        loading = (LinearLayout) highQualityView
                .findViewById(R.id.empty_loading_view);
        mTitleView = (TextView) highQualityView.findViewById(R.id.titleTextView);
        mTitleView.setText("版权说明");
        // Shifts from 0 to one full width of the animated view to the right, with no vertical
        // movement.
        rightAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        rightAnimation.setDuration(500L);
        rightAnimation
                .setAnimationListener(this);
        initWebViewSetting();
        addView(highQualityView);
    }
    
    /**
     * Shows the loading view when a page starts and sets it invisible when the page finishes, so
     * it covers only the loading period.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loading.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP, the value reported when the host
            // name cannot be resolved.
            if (-2 == errorCode) {
                NetworkUtil.isConnected();
            }
        }
    };
    
    /**
     * Must run after mWebView is found and before the panel is shown, because the client attached
     * here is what drives the loading view.
     */
    private void initWebViewSetting() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(mWebViewClient);
        // removeJavascriptInterface exists from API 11 onward, hence the version check; failures
        // are logged so the rest of initialization still completes.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 3.0
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");// 屏蔽默认注入的
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {
            MLog.e("on remove searchBoxJavaBridge_", e.getMessage());
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        isannimation=true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding parview at the end means later back clicks fail the visibility check and do not
        // replay the slide.
        parview.setVisibility(INVISIBLE);
        isannimation=false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onClick(View v) {
        // Ignores every click while the slide runs, so a double tap cannot restart the animation
        // midway.
        if (isannimation) {
            return;
          }
        if (backButton == v) {
            // Skips the slide when parview is missing or already invisible.
            if (parview != null && parview.getVisibility() != View.INVISIBLE) {
                parview.setAnimation(rightAnimation);
                parview.startAnimation(rightAnimation);
            }
        }
    }

}
