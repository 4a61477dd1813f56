/*
 * Shows a help web page with a feedback button in the top bar. The button opens
 * SettingFeedbackActivity when a music account id longer than one character is present, and
 * LoginActivity otherwise. After a login, onloginOK opens the feedback page.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;

public class SettingHelpAndFeedbackActivity extends WebViewBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopLeftButtonType(1);
		setTopBarLeftButtonText(R.string.back_close_txt);
		setWebViewTitle(R.string.set_title_help_feedback);
		setTopBarRightButtonVisibility(View.VISIBLE);
		setTopBarRightButtonOnClickListener(listener);
		setTopBarRightButtonText(R.string.set_title_feedback);
		setHomePageUrl("https://support.example/touch/product/mobilemusic_app.html?platform=14&ADTAG=veda.mobilemusic.app&");
	}

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onFeedbackClick(v);
		}
	};

	private void onFeedbackClick(View view) {

		// An account id of length 0 or 1 counts as not logged in.
		if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
			startFeedbackActivity();
		} else {
			Intent newmore = new Intent(SettingHelpAndFeedbackActivity.this, LoginActivity.class);
			gotoActivity(newmore);
		}
	}

	private void startFeedbackActivity() {
		Intent newmore = new Intent(SettingHelpAndFeedbackActivity.this, SettingFeedbackActivity.class);
		gotoActivity(newmore, 2);
	}

	@Override
	public void onloginOK(Boolean active, String tip) {
		startFeedbackActivity();
	}

	@Override
	protected void onCancelButtonClick() {
		// The close button finishes this page and reports it through finishedActivity.
		finish();
		finishedActivity(3);
	}

	@Override
	protected void setWebViewAttribute(WebView webview) {

	}

	@Override
	public int getSaveUIID() {
		return 32;
	}

	@Override
	public void onPreThemeChanged() {
		
	}
	
	@Override
	public void onPostThemeChanged() {
		
	}
}
