/*
 * Shows a full-size panel with a title bar and a WebView that loads a page the caller supplies. A
 * loading view is shown from page start until page finish. The caller sets parview, the title and
 * the URL; the back button or back key then slides parview to the right and hides it, while
 * isannimation blocks repeat presses. A host lookup error shows a no-network toast.
 */
package com.tencent.qqmusicpad.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusicpad.R;

public class CopyRightAboutView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {
	private Context mContext;
	/**
	 * Panel hidden on back; while it is null, back presses do nothing and the key is not consumed.
	 */
	public View parview;
	public boolean isannimation;
	View copyRightView;
	TranslateAnimation rightAnimation;
	LinearLayout loading;
	private static final String TAG = "CopyRightAboutView";
	TextView mTitleView;
	private View backButton;
	private WebView mWebView;

	public CopyRightAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		initUi();
	}

	public CopyRightAboutView(Context context) {
		super(context);
		this.mContext = context;
		initUi();

	}

	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
			switch (keyCode) {
			case (KeyEvent.KEYCODE_BACK):
				if ((keyEvent.getAction()) == KeyEvent.ACTION_DOWN) {
					return onBackBress();
				}
			}
			return false;
		}
	};

	/**
	 * Consumes the key during a slide, or when a visible parview starts sliding out; otherwise it
	 * returns false so the host handles back.
	 */
	public boolean onBackBress() {
		if (isannimation)
			return true;
		if (parview != null && parview.getVisibility() != View.INVISIBLE) {
			parview.setAnimation(rightAnimation);
			parview.startAnimation(rightAnimation);
			return true;
		} else {
			return false;
		}

	}

	private void initUi() {
		copyRightView = LayoutInflater.from(mContext).inflate(R.layout.copyright, null);
		// Takes every touch so none reaches views below the panel.
		copyRightView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		backButton = copyRightView.findViewById(R.id.topBar)
				.findViewById(R.id.leftControlLayout);
		backButton.setOnClickListener(this);
		mWebView = (WebView) copyRightView.findViewById(R.id.webView);
		loading = (LinearLayout) copyRightView.findViewById(R.id.empty_loading_view);
		mTitleView = (TextView) copyRightView.findViewById(R.id.titleTextView);
		// Moves one own width to the right in 500 ms; it is the only animation that reports to
		// this listener.
		rightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		rightAnimation.setDuration(500);
		rightAnimation.setAnimationListener(this);

		initWebViewSetting();
		addView(copyRightView);
		// The back key is watched on both the WebView and the loading view.
		mWebView.setOnKeyListener(mOnKeyListener);
		loading.setOnKeyListener(mOnKeyListener);
	}

	@SuppressLint("NewApi")
	private void initWebViewSetting() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setGeolocationEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		// Focus goes to the WebView so it receives key events, including back for mOnKeyListener.
		mWebView.requestFocus(View.FOCUS_DOWN);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebViewClient(mWebViewClient);
		// Removes three named script bridges on API 11 and above; if this throws, the message is
		// logged and setup continues.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
				mWebView.removeJavascriptInterface("accessibility");
				mWebView.removeJavascriptInterface("accessibilityTraversal");
			}
		} catch (Exception e) {
			MLog.e("on remove searchBoxJavaBridge_", e.getMessage());
		}
	}

	public void setWebViewTitle(String title) {
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	/**
	 * The loading view is driven by mWebViewClient, so it appears as soon as the page starts.
	 */
	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (isannimation)
			return;
		if (backButton == v) {
			if (parview != null && parview.getVisibility() != View.INVISIBLE) {
				parview.setAnimation(rightAnimation);
				parview.startAnimation(rightAnimation);
			}
		}
	}

	/**
	 * Hides parview after every animation end, since rightAnimation is the only one wired here; a
	 * TranslateAnimation does not move the view, so without this parview would show in place
	 * again.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		parview.setVisibility(View.INVISIBLE);
		isannimation = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		isannimation = true;
	}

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
			// INVISIBLE hides the loading view but keeps its space in the layout.
			loading.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			if (-2 == errorCode) { // host lookup failed

				// Other error codes get only the default handling called above.
				ToastBuilder.showNoNetworkKey("NO_NETWORK");
			}
		}
	};

}
