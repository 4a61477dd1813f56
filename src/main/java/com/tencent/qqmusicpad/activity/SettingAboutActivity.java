/*
 * Builds the settings "about" screen, showing the version name in the header and wiring six
 * clickable rows. Each row's click goes to onClick. The version, upgrade, score and feedback rows
 * wrap their action in a Check2GCallback and run it at once only when check2GState returns true.
 * initContentView hands handler to the RecommendManager taken from AppContainer and starts its
 * data request; onDestroy clears it again. Each message the manager sends passes through
 * AboutHandler to AboutMainHandler on the main looper, which calls rebuildListView. A long press
 * on the header shows the channel id in a dialog.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import com.tencent.qqmusiccommon.appconfig.ChannelConfig;
import com.tencent.appinfo.AppInfo;
import com.tencent.qqmusiccommon.appconfig.ResourceUtil;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.VersionUtil;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.recommend.RecommendManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import dialog.MessageDialog;

public class SettingAboutActivity extends SettingBaseActivity implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener {
	/**
	 * Rows of the layout, looked up in onCreate; onClick compares the clicked view against each
	 * one to choose the action.
	 */
	private LinearLayout versionItem = null;
	private LinearLayout scoreItem = null;
	private LinearLayout feedbackItem = null;
	private LinearLayout websiteItem = null;
	private LinearLayout guideItem = null;
	private LinearLayout upgradeItem = null;
	private View headerView = null;
	// taps on the header, wrapping back after six
	private int clickCount = 0;
	private TextView titleView = null;
	/**
	 * The same object as this, used for the BaseActivity casts and the package manager lookups
	 * below.
	 */
	private final SettingAboutActivity activity = this;

	/**
	 * Created with no looper argument, so it uses the looper of the thread that builds the
	 * activity; it only forwards each message's what to mainHandler.
	 */
	protected Handler handler = new AboutHandler(this);
	/**
	 * Bound to the main looper so that rebuildListView always runs on the UI thread, whatever
	 * thread the manager's message came from.
	 */
	protected Handler mainHandler = new AboutMainHandler(this, Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the header tap counter each time the screen is created.
		clickCount = 0;
		versionItem = (LinearLayout)findViewById(R.id.version_button);
		scoreItem = (LinearLayout)findViewById(R.id.score_button);
		feedbackItem = (LinearLayout)findViewById(R.id.feedback_button);
		websiteItem = (LinearLayout)findViewById(R.id.website_button);
		guideItem = (LinearLayout)findViewById(R.id.guide_button);
		upgradeItem = (LinearLayout)findViewById(R.id.upgrade_button);
		headerView = findViewById(R.id.header);
		headerView.setOnClickListener(this);
		headerView.setOnLongClickListener(this);
		// Made focusable and given focus, so the header and not a row holds focus when the screen
		// opens.
		headerView.setFocusable(true); 
		headerView.setFocusableInTouchMode(true); 
		headerView.requestFocus();
		String versionCodeStr = VersionUtil.getVersionName(activity);
		TextView headerItem = (TextView)headerView.findViewById(R.id.version_text);
		// On a beta build the suffix is added, so "5.0" becomes "5.0 Beta"; the suffixed value is
		// reused for the version row's description below. With a null version name the header
		// keeps the text from the layout.
		if (AppInfo.isBeta()) {
			if (versionCodeStr != null) {
				versionCodeStr = versionCodeStr + " Beta";
				headerItem.setText(versionCodeStr);
			}
		} else {
			if (versionCodeStr != null) {
				headerItem.setText(versionCodeStr);
			}
		}
		versionItem.setClickable(true);
		versionItem.setOnClickListener(this);

		scoreItem.setClickable(true);
		scoreItem.setOnClickListener(this);

		feedbackItem.setClickable(true);
		feedbackItem.setOnClickListener(this);

		websiteItem.setClickable(true);
		websiteItem.setOnClickListener(this);

		guideItem.setClickable(true);
		guideItem.setOnClickListener(this);


		upgradeItem.setClickable(true);
		upgradeItem.setOnClickListener(this);

		// Every row shares the sub-ids title_text, right_text and bottom_text, so titleItem and
		// rightItem are reused for each row in turn; only the version row shows bottom_text.
		TextView titleItem = (TextView)versionItem.findViewById(R.id.title_text);
		TextView rightItem = (TextView)versionItem.findViewById(R.id.right_text);
		titleItem.setText(R.string.setting_about_version);
		rightItem.setVisibility(View.VISIBLE);
		TextView descItem = (TextView)versionItem.findViewById(R.id.bottom_text);
		descItem.setVisibility(View.VISIBLE);
		if (versionCodeStr != null) {
			// The description is a fixed prefix followed by the version string, including any "
			// Beta" suffix.
			descItem.setText("当前版本"+versionCodeStr);
		}

		titleItem = (TextView)scoreItem.findViewById(R.id.title_text);
		rightItem = (TextView)scoreItem.findViewById(R.id.right_text);
		titleItem.setText(R.string.setting_recommend_soft);
		rightItem.setVisibility(View.VISIBLE);

		titleItem = (TextView)feedbackItem.findViewById(R.id.title_text);
		rightItem = (TextView)feedbackItem.findViewById(R.id.right_text);
		titleItem.setText(R.string.setting_about_feedback);
		rightItem.setVisibility(View.VISIBLE);

		titleItem = (TextView)websiteItem.findViewById(R.id.title_text);
		rightItem = (TextView)websiteItem.findViewById(R.id.right_text);
		titleItem.setText(R.string.setting_about_homepage);
		rightItem.setVisibility(View.VISIBLE);

		titleItem = (TextView)guideItem.findViewById(R.id.title_text);
		rightItem = (TextView)guideItem.findViewById(R.id.right_text);
		titleItem.setText(R.string.setting_help);
		rightItem.setVisibility(View.VISIBLE);

		titleItem = (TextView)upgradeItem.findViewById(R.id.title_text);
		rightItem = (TextView)upgradeItem.findViewById(R.id.right_text);
		titleItem.setText(R.string.setting_upgrade);
		rightItem.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.y_setting_about);
		((RecommendManager) AppContainer.getInstance(31)).setHandler(handler);
		((RecommendManager) AppContainer.getInstance(31)).initData();
		((RecommendManager) AppContainer.getInstance(31)).requestData();
	}

	final void onEmptyHook() {
	}

	@Override
	protected void initTopBar() {
		titleView = (TextView)findViewById(R.id.title).findViewById(R.id.first_line);
		titleView.setText(R.string.setting_about);
	}

	@Override
	protected void initListView(){

	}

	@Override
	public void rebuildListView(){

	}

	@Override
	public int getSaveUIID() {
		return 34;
	}

	@Override
	public void onPreThemeChanged() {
	}

	@Override
	public void onPostThemeChanged() {
	}

	@Override
	protected void onDestroy() {
		((RecommendManager) AppContainer.getInstance(31)).setHandler((Handler) null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(versionItem)) {
			Check2GCallback mCheck2GCallback = new AboutVersionCallback(this);
			if (((BaseActivity) activity).check2GState(mCheck2GCallback)) {
				mCheck2GCallback.onOkClick();
			}
		} else if (v.equals(scoreItem)) {
			Check2GCallback mCheck2GCallback = new AboutScoreCallback(this);
			if (((BaseActivity) activity).check2GState(mCheck2GCallback)) {
				mCheck2GCallback.onOkClick();
			}
		} else if (v.equals(feedbackItem)) {
			Check2GCallback mCheck2GCallback = new AboutFeedbackCallback(this);

			if (((BaseActivity) activity).check2GState(mCheck2GCallback)) {
				mCheck2GCallback.onOkClick();
			}
		} else if (v.equals(websiteItem)) {
			// The homepage row opens a simple web view at a fixed address, titled with the
			// homepage string, without a 2G check.
			openSimpleWebView("http://music-site.example/i/android/about.html", getResources().getString(R.string.setting_about_homepage), 1);
		} else if (v.equals(guideItem)) {
			// The guide row starts GuideActivity with backToView set to 2 in its extras.
			Intent intent = new Intent(this, GuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("backToView", 2);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.equals(upgradeItem)) {
			Check2GCallback mCheck2GCallback = new AboutUpgradeCallback(this);
			if (check2GState(mCheck2GCallback)) {
				mCheck2GCallback.onOkClick();
			}
		} else if (v.equals(headerView)) {
			// Keeps the count in 1..6: taps one to six give 1 to 6, and the seventh resets to 0
			// and then counts 1.
			if (clickCount == 6) {
				clickCount = 0;
			}
			clickCount++;
		}
	}

	/**
	 * Shared by the version and upgrade callbacks; the upgrade callback sets the manual flag
	 * first.
	 */
	final void requestUpgrade() {
		((BaseActivity) activity).sendUpgradeRequest();
	}

	/**
	 * Builds a market details URI from the package_name string. The VIEW intent is started only if
	 * some activity resolves it; otherwise a toast says no market was found.
	 */
	final void openMarket() {
		Uri uri = Uri.parse("market://details?id=" + ResourceUtil.getString(R.string.package_name));
		if (uri == null) {
			onMarketFallback();
		} else {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(uri);
			if (canHandleIntent(intent)) {
				activity.startActivity(intent);
			} else {
				((BaseActivity) activity).showToast(0, "没有找到可用电子市场");
			}
		}
	}

	private void onMarketFallback() {
	}

	/**
	 * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY. Used before
	 * starting market intents, so startActivity is only called when something can handle them.
	 */
	private boolean canHandleIntent(Intent intent) {
		List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (infos.size() <= 0) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onLongClick(View view) {
		showChannelDialog();
		return true;
	}

	/**
	 * Shows the channel id with only an OK button. Touching outside does not dismiss the dialog,
	 * and any exception while building it is swallowed.
	 */
	private void showChannelDialog() {
		try {
			String channelId = ChannelConfig.getChannelId();
			String msg = "渠道号：" + channelId;

			MessageDialog dialog = ((BaseActivity) activity).showMessageDialog(-1, msg, R.string.btn_ok,
					-1, null, null, true);
			if (dialog != null) {
				dialog.setCanceledOnTouchOutside(false);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		reportClick(position, ((RecommendManager) AppContainer.getInstance(31)).getRecommendList().get(position).packageName);
		Check2GCallback callbackItem = new AboutRecommendCallback(this, position);
		if (((BaseActivity) activity).check2GState(callbackItem)) {
			callbackItem.onOkClick();
		}
	}

	private void reportClick(int pos, String packageNames) {
		// Only positions 0 to 3 are reported; other positions are ignored.
		if (pos < 0 || pos > 3) {
			return;
		}
		// The statistic id is the position offset by 45, so position 2 reports as 47, with the
		// package name as extra data.
		new ClickStatistics(pos + 45, true).addExt(packageNames, false);
	}

	/**
	 * Returns true only when the package is installed and the package manager gives a launch
	 * intent for it; otherwise nothing is started.
	 */
	final boolean launchPackage(String packgeName) {
		if (isPackageInstalled(packgeName)) {
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packgeName);
			if (intent != null) {
				activity.startActivity(intent);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private boolean isPackageInstalled(String packgeName) {
		// A null or empty name counts as not installed, without asking the package manager.
		if (packgeName == null || "".equals(packgeName)) {
			return false;
		}
		try {
			activity.getPackageManager().getApplicationInfo(packgeName,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/** The recommend manager's answers: passed to the main looper's handler. */
	static class AboutHandler extends Handler {
		/**
		 * Weak so that the manager holding this handler does not keep a destroyed activity alive;
		 * messages that arrive after it has been collected are dropped.
		 */
		private final WeakReference<SettingAboutActivity> activityRef;

		AboutHandler(SettingAboutActivity activity) {
			activityRef = new WeakReference<SettingAboutActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SettingAboutActivity activity = activityRef.get();
			if (activity != null) {
				// Only the what code is forwarded; arg and obj fields of the original message are
				// not passed on.
				activity.mainHandler.sendEmptyMessage(msg.what);
			}
		}
	}

	/** Redraws the screen's list on the main looper. */
	static class AboutMainHandler extends Handler {
		private final WeakReference<SettingAboutActivity> activityRef;

		AboutMainHandler(SettingAboutActivity activity, Looper looper) {
			super(looper);
			activityRef = new WeakReference<SettingAboutActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SettingAboutActivity activity = activityRef.get();
			// Skips the redraw once the activity is finishing.
			if (activity != null && !activity.isFinishing()) {
				activity.rebuildListView();
			}
		}
	}

	/** The version row: asks whether a newer version is out. */
	static class AboutVersionCallback implements Check2GCallback {
		private final SettingAboutActivity activity;

		AboutVersionCallback(SettingAboutActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onOkClick() {
			activity.requestUpgrade();
		}
	}

	/** The upgrade row: asks for the new version as the user's own request. */
	static class AboutUpgradeCallback implements Check2GCallback {
		private final SettingAboutActivity activity;

		AboutUpgradeCallback(SettingAboutActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onOkClick() {
			// The manual flag is set on the player service client before the request, so it is
			// already in place when the request is sent.
			PlayerServiceClient.getInstance().setManualUpgrade(true);
			activity.requestUpgrade();
		}
	}

	/** The score row: the app's page in the market. */
	static class AboutScoreCallback implements Check2GCallback {
		private final SettingAboutActivity activity;

		AboutScoreCallback(SettingAboutActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onOkClick() {
			activity.openMarket();
		}
	}

	/** The feedback row: the feedback screen. */
	static class AboutFeedbackCallback implements Check2GCallback {
		private final SettingAboutActivity activity;

		AboutFeedbackCallback(SettingAboutActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onOkClick() {
			activity.startActivity(new Intent(activity, SettingFeedbackActivity.class));
		}
	}

	/** A recommended app: opened when installed, else its page in the market. */
	static class AboutRecommendCallback implements Check2GCallback {
		private final SettingAboutActivity activity;
		private final int position;

		AboutRecommendCallback(SettingAboutActivity activity, int position) {
			this.activity = activity;
			this.position = position;
		}

		@Override
		public void onOkClick() {
			// Reads the recommend list at click time rather than keeping the item from when the
			// callback was built.
			String packageName = ((RecommendManager) AppContainer.getInstance(31)).getRecommendList().get(position).packageName;
			if (!activity.launchPackage(packageName)) {
				// Falls back to the market page for the package; if no activity can handle it, the
				// click does nothing.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
				if (activity.canHandleIntent(intent)) {
					activity.startActivity(intent);
				}
			}
		}
	}
}
