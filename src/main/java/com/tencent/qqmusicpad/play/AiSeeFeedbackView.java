/*
 * Inflates a layout holding a WebView, loads the feedback page from AISeeHelper into it, and
 * slides a caller-supplied parentView out to the right on back. File-pick requests from the page
 * store the WebView callback and open an image chooser through the fragment given to resume. The
 * host must forward onActivityResult so the chosen Uri reaches the page. The isannimation flag,
 * set and cleared by the animation listener, stops a second slide-out from starting while one
 * runs. Detaching from the window tears the WebView down.
 */
package com.tencent.qqmusicpad.play;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusiccar.business.feedback.AISeeHelper;

public class AiSeeFeedbackView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {
    /**
     * The chooser and result methods use the literal 10000, which equals this value.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final String TAG = "AiSeeFeedbackView";
    private View backButton;
    private View feedBackView;
    /**
     * Set true in onAnimationStart and false in onAnimationEnd. While it is true, back presses are
     * consumed without starting another slide.
     */
    public boolean isannimation;
    private Fragment mParentFragment;
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only KEYCODE_BACK on ACTION_DOWN counts, so one press is handled once and not again
            // on key up.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return AiSeeFeedbackView.this.onBackBress();
            }
            return false;
        }
    };
    /**
     * Set by the caller. This is the view that slides and is then made INVISIBLE. If it is null,
     * back is not consumed and the back button does nothing once web history runs out.
     */
    public View parentView;
    private TranslateAnimation rightAnimation;
    private WebView mWebView = null;
    private Context mContext = null;
    /**
     * Only one of the two callbacks is filled per request: uploadMessage by the openFileChooser
     * overloads, uploadMessageAboveL by onShowFileChooser. Each is nulled after it receives a
     * result.
     */
    private ValueCallback<Uri> uploadMessage = null;
    private ValueCallback<Uri[]> uploadMessageAboveL = null;

    public AiSeeFeedbackView(Context context) {
        super(context);
        this.mContext = context;
        initUi();
    }

    public AiSeeFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initUi();
    }

    /**
     * Returns true to consume back, either while sliding or when the slide-out starts. Returns
     * false when there is no parent view or it is already INVISIBLE, leaving back to the host.
     */
    public boolean onBackBress() {
        if (this.isannimation) {
            return true;
        }
        if (this.parentView == null || this.parentView.getVisibility() == View.INVISIBLE) {
            return false;
        }
        this.parentView.setAnimation(this.rightAnimation);
        this.parentView.startAnimation(this.rightAnimation);
        return true;
    }

    private void initUi() {
        // Inflated with no parent, then added as this layout's only child at the end of initUi.
        this.feedBackView = LayoutInflater.from(this.mContext).inflate(R.layout.view_aisee_feedback, null);
        // Returning true consumes any touch that reaches the inflated root itself, that is, one
        // that no child handled.
        this.feedBackView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AiSeeFeedbackView.this.hideKeyboard();
                return true;
            }
        });
        this.mWebView = (WebView) this.feedBackView.findViewById(R.id.web_view);
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MLog.d(AiSeeFeedbackView.TAG, "shouldOverrideUrlLoading:" + url);
                // File URLs are left to the WebView, which refuses them to remote pages. URLs
                // starting with "aisee" are swallowed without loading, and every other URL is
                // loaded in this same WebView; both of these return true.
                if (url.startsWith("file:")) {
                    return false;
                }
                if (!url.startsWith("aisee")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            // These three overloads carry no @Override. Each only stores the single-Uri callback
            // and opens the chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                AiSeeFeedbackView.this.uploadMessage = uploadMsg;
                AiSeeFeedbackView.this.openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                AiSeeFeedbackView.this.uploadMessage = uploadMsg;
                AiSeeFeedbackView.this.openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                AiSeeFeedbackView.this.uploadMessage = uploadMsg;
                AiSeeFeedbackView.this.openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                AiSeeFeedbackView.this.uploadMessageAboveL = uploadMsg;
                AiSeeFeedbackView.this.openImageChooserActivity();
                return true;
            }
        });
        // Drop the JavaScript interfaces that older WebViews register by default.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                this.mWebView.removeJavascriptInterface("accessibility");
                this.mWebView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {
            MLog.e("on remove searchBoxJavaBridge_", e.getMessage());
        }
        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 2 is WebSettings.LOAD_NO_CACHE, so pages load from the network rather than from the
        // cache.
        webSettings.setCacheMode(2);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        this.mWebView.loadUrl(AISeeHelper.getAIseeUrl());
        // The back button first steps back through WebView history. Only when no history is left
        // does it start the slide-out, under the same checks as onBackBress.
        this.backButton = this.feedBackView.findViewById(R.id.topBar).findViewById(R.id.leftControlLayout);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AiSeeFeedbackView.this.mWebView.canGoBack()) {
                    AiSeeFeedbackView.this.mWebView.goBack();
                } else if (!AiSeeFeedbackView.this.isannimation && AiSeeFeedbackView.this.parentView != null && AiSeeFeedbackView.this.parentView.getVisibility() != View.INVISIBLE) {
                    AiSeeFeedbackView.this.parentView.setAnimation(AiSeeFeedbackView.this.rightAnimation);
                    AiSeeFeedbackView.this.parentView.startAnimation(AiSeeFeedbackView.this.rightAnimation);
                }
            }
        });
        // Each type argument 1 is Animation.RELATIVE_TO_SELF. X moves from 0 to 1.0 of the view's
        // own width and Y stays put. For example, an 800 px wide parent moves 0 to 800 px right
        // over 500 ms.
        this.rightAnimation = new TranslateAnimation(1, 0.0f, 1, 1.0f, 1, 0.0f, 1, 0.0f);
        this.rightAnimation.setDuration(500L);
        // With this view as the listener, the animation's start and end drive isannimation and the
        // final INVISIBLE state.
        this.rightAnimation.setAnimationListener(this);
        addView(this.feedBackView);
    }

    private void openImageChooserActivity() {
        Intent i = new Intent("android.intent.action.GET_CONTENT");
        i.addCategory("android.intent.category.OPENABLE");
        i.setType("image/*");
        // The chooser opens only after resume has supplied a fragment that is still added.
        // Otherwise the stored callback waits unanswered.
        if (this.mParentFragment != null && this.mParentFragment.isAdded()) {
            this.mParentFragment.startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
        }
    }

    /**
     * Stores the fragment that openImageChooserActivity launches from. onDetachedFromWindow clears
     * it.
     */
    public void resume(Fragment parent) {
        this.mParentFragment = parent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MLog.d(TAG, "Image pick on Result" + requestCode);
        // Acts only on this view's request code and only while a callback is pending. If both
        // callbacks are set, the Uri[] callback wins.
        if (requestCode == 10000 && (this.uploadMessage != null || this.uploadMessageAboveL != null)) {
            // -1 is Activity.RESULT_OK. A cancelled pick or a missing intent gives null, and this
            // value is used only for the single-Uri callback.
            Uri result = (intent == null || resultCode != -1) ? null : intent.getData();
            if (this.uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (this.uploadMessage != null) {
                this.uploadMessage.onReceiveValue(result);
                this.uploadMessage = null;
            }
        }
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000 || this.uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == -1 && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // A multi-select result fills one array slot per clip item.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }
            // If a data string is present, it replaces any clip array with a single Uri. For
            // example, three clip items plus a data string yield an array of one.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // On cancel, results stays null. Clearing the field afterwards lets the next request store
        // a fresh callback.
        this.uploadMessageAboveL.onReceiveValue(results);
        this.uploadMessageAboveL = null;
    }

    @Override
    public void onClick(View v) {
        boolean animating = this.isannimation;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        this.isannimation = true;
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        this.isannimation = false;
        // INVISIBLE is the state onBackBress and the back button treat as closed.
        this.parentView.setVisibility(View.INVISIBLE);
        hideKeyboard();
    }

    /**
     * Starts the same slide-out as onBackBress, but without checking isannimation or visibility.
     */
    private void disableSubView() {
        if (this.parentView != null) {
            this.parentView.setAnimation(this.rightAnimation);
            this.parentView.startAnimation(this.rightAnimation);
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService("input_method");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Teardown errors are logged rather than thrown so the detach always completes. The
        // fragment reference is dropped either way.
        super.onDetachedFromWindow();
        try {
            destroyWebView();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        this.mParentFragment = null;
    }

    private void destroyWebView() {
        // The inflated layout is removed first. Clearing the cache with true also removes disk
        // files. Loading about:blank replaces the page before destroy. Setting mWebView to null
        // makes a later call skip this block.
        removeAllViews();
        if (this.mWebView != null) {
            this.mWebView.clearHistory();
            this.mWebView.clearCache(true);
            this.mWebView.loadUrl("about:blank");
            this.mWebView.freeMemory();
            // onPause acts on this WebView only, not on all WebViews in the process.
            this.mWebView.onPause();
            this.mWebView.destroy();
            this.mWebView = null;
        }
    }
}
