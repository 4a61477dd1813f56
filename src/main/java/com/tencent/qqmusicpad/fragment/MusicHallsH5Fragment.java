/*
 * Shows a web page in a web view and reloads it after the user logs in or out. createView builds
 * the view holder, loads the page and registers a login listener, and clearView removes that
 * listener again. The listener only raises a flag; resume reloads the page once when the fragment
 * was paused and the flag is set. For the music hall URL with the web-page helper enabled, one
 * extra reload is scheduled a second after loading. Network changes show or hide an empty layout
 * that has a retry button.
 */
package com.tencent.qqmusicpad.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.base.url.H5UrlConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.webpage.WebPageHelper;
import com.tencent.qqmusicpad.fragment.webview.BaseWebViewFragment;

public class MusicHallsH5Fragment extends BaseWebViewFragment {

	private final String TAG = "MusicHallsH5Fragment";
	/**
	 * Set by the login listener on login or logout, and cleared by resume after it reloads the
	 * page.
	 */
	private boolean loginChanged = false;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ViewMapUtil.viewMapping builds the holder from H5ViewHolder's annotations. When it
		// returns null the fallback layout is inflated, and viewHolder is not assigned here.
		Pair<H5ViewHolder, View> ele = ViewMapUtil.viewMapping(
				H5ViewHolder.class, container);
		View contentView = null;

		if (ele != null) {
			viewHolder = (WebViewHolder) ele.first;
			contentView = ele.second;

		} else {
			contentView = inflater.inflate(R.layout.mymusic, container, false);
		}
		// Loads the page, then registers the login listener.
		initWebView();
		needsSoftwareLayer();
		return contentView;
	}

	@Override
	protected void initWebView() {
		super.initWebView();
		// The reload it may schedule is posted with a 1000 ms delay, so it runs after the loadUrl
		// call below.
		getAppContext();
		try {
			viewHolder.webView.loadUrl(loadUrl);
		} catch (Exception e) {
			// A load failure is only logged; the view is still returned.
			MLog.e(TAG, e);
		}
	}

	private void needsSoftwareLayer() {
		// Only registers loginListener with UserManager; clearView must remove it again.
		UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(loginListener);
	}

	@Override
	public void clearView() {
		// Removes the listener before super clears the view, so login events stop setting the flag
		// for a page that has been dismissed.
		UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(loginListener);
		super.clearView();
	}

	@Override
	protected void resume() {
		super.resume();
		// Reloads only if the fragment was paused and the login state changed in the meantime;
		// clearing the flag stops the next resume from reloading again.
		if (paused && loginChanged) {
			viewHolder.webView.reload();
			getAppContext();
			loginChanged = false;
		}
	}

	private void getAppContext() {
		// Schedules one reload 1000 ms later, but only when loadUrl is a target URL, the helper is
		// enabled and loadUrl equals the music hall URL; otherwise it does nothing.
		if (WebPageHelper.isTargetUrl(loadUrl) && WebPageHelper.isEnabled()
				&& loadUrl.equals(H5UrlConfig.getMusicHallUrl())) {
			viewHolder.webView.postDelayed(new Runnable() {
				@Override
				public void run() {
					viewHolder.webView.reload();
				}
			}, 1000);
		}
	}

	@Override
	protected void setTitle(String title) {
	}

	@Override
	protected void onErrorState(int visibility) {
		// The top bar takes the error state's visibility, and is skipped when the layout has no
		// top bar.
		if (((H5ViewHolder) viewHolder).topBar != null) {
			((H5ViewHolder) viewHolder).topBar.setVisibility(visibility);
		}
	}

	@Override
	public void onNetworkStateChanged(boolean networkAvailable) {

		if (viewHolder != null && ((H5ViewHolder) viewHolder).emptyLayout != null) {
			// When networkAvailable is true, the empty layout shows the network-error image and
			// text, and its button hides the layout, resets the error state and reloads. When it
			// is false, the layout is hidden.
			if (networkAvailable) {
				((H5ViewHolder) viewHolder).emptyLayout.setVisibility(View.VISIBLE);

				((H5ViewHolder) viewHolder).emptyImage.setBackgroundResource(R.drawable.error_no_net);
				((H5ViewHolder) viewHolder).emptyTitle.setText(R.string.recognizer_network_error);
				((H5ViewHolder) viewHolder).emptyDesc.setText(R.string.online_message_load_failed_net_err_desc);
				((H5ViewHolder) viewHolder).scanButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((H5ViewHolder) viewHolder).emptyLayout.setVisibility(View.GONE);
						resetErrorState();
						viewHolder.webView.reload();
					}
				});

			} else {
				((H5ViewHolder) viewHolder).emptyLayout.setVisibility(View.GONE);
			}
		}

	}


	/**
	 * The holder class passed to ViewMapUtil.viewMapping; its annotations pair the layout and each
	 * field with a resource id.
	 */
	@ViewMapping(R.layout.webview_base_activity)
	public static class H5ViewHolder extends WebViewHolder {

		@ViewMapping(R.id.topBar)
		public RelativeLayout topBar;
		@ViewMapping(R.id.rly_empty_layout)
		public LinearLayout emptyLayout;
		@ViewMapping(R.id.list_empty_image)
		public ImageView emptyImage;
		@ViewMapping(R.id.list_empty_mainTitle)
		public TextView emptyTitle;
		@ViewMapping(R.id.list_empty_desc)
		public TextView emptyDesc;
		@ViewMapping(R.id.one_click_scan_btn)
		public TextView scanButton;
	}

	/**
	 * Only login success and logout mark the page for reload; failure, cancel, user-info refresh
	 * and update events do nothing.
	 */
	private UserManagerListener loginListener = new UserManagerListener() {
		@Override
		public void onloginOK(Boolean qqLogin, String account) {
			loginChanged = true;
		}

		@Override
		public void onloginFail(int code, String bookId, String rdmKey) {

		}

		@Override
		public void onLoginCancel() {

		}

		@Override
		public void onLogout() {
			loginChanged = true;
		}

		@Override
		public void onRefreshUserinfo(int result, String msg) {

		}

		@Override
		public void onUpdate(int total, int current) {
		}
	};

	@Override
	public void onEnterAnimationEnd(Animation animation) {

	}
}
