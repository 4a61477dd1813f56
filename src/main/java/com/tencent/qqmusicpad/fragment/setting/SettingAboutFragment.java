package com.tencent.qqmusicpad.fragment.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.appinfo.AppInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusiccommon.appconfig.ChannelUtil;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.AppUtil;
import com.tencent.qqmusiccommon.util.VersionUtil;
import toast.ToastUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.setting.MusicDialogActivity;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.play.CopyRightAboutView;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class SettingAboutFragment
        extends BaseMusicDialogFragment {
    /**
     * These annotated views are filled by ViewMapUtil.viewMapping in createView from their
     * resource ids, and click handlers use them from then on.
     */
    @ViewMapping(R.id.viewHeader)
    public View headerView;
    @ViewMapping(R.id.more_about_doctorview)
    public LinearLayout doctorLayout;
    @ViewMapping(R.id.more_about_debug_feedback)
    public LinearLayout feedbackLayout;
    @ViewMapping(R.id.more_about_debugset)
    public LinearLayout debugSetLayout;
    @ViewMapping(R.id.leftControlLayout)
    public View leftControlLayout;
    @ViewMapping(R.id.llUpdate)
    public LinearLayout updateLayout;
    @ViewMapping(R.id.llScore)
    public LinearLayout scoreLayout;
    @ViewMapping(R.id.llCopyright)
    public LinearLayout copyrightLayout;
    @ViewMapping(R.id.llPrivacy)
    public LinearLayout privacyLayout;
    private View rootView;
    private CopyRightAboutView copyrightAboutView;
    private View copyrightView;
    private CopyRightAboutView privacyAboutView;
    private View privacyView;
    /**
     * Header click counter for logoClickListener; reset to zero once the hidden rows are revealed.
     */
    private int doctorClickCount = 0;
    private TranslateAnimation copyrightAnimation;
    private TranslateAnimation privacyAnimation;
    /**
     * Runs the upgrade request through a mobile-data check. When check2GState returns true the ok
     * action runs at once; otherwise this listener does not run it and leaves the observer with
     * check2GState.
     */
    private View.OnClickListener upgradeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Check2GStateObserver observer = new Check2GStateObserver() {

                @Override
                public void onOkClick() {
                    // Marks the upgrade as started by the user before the request is sent.
                    PlayerServiceClient.getInstance().setManualUpgrade(true);
                    SettingAboutFragment.this.requestUpgrade();
                }

                @Override
                public void onCancelClick() {
                }
            };
            if ((getActivity() instanceof BaseActivity)
                    && ((BaseActivity) getActivity()).check2GState(observer)) {
                observer.onOkClick();
            }

        }
    };
    /**
     * Same mobile-data check as the upgrade listener, but the ok action opens the app store page.
     */
    private View.OnClickListener marketClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Check2GStateObserver observer = new Check2GStateObserver() {

                @Override
                public void onOkClick() {
                    openMarket();
                }

                @Override
                public void onCancelClick() {
                }
            };
            if ((getActivity() instanceof BaseActivity)
                    && ((BaseActivity) getActivity()).check2GState(observer)) {
                observer.onOkClick();
            }

        }
    };
    /**
     * Ignored if the fragment is detached. With no network a toast is shown and no panel opens,
     * since the page needs a connection to load.
     */
    private View.OnClickListener copyrightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!isAdded()) {
                return;
            }
            if (!NetworkUtil.isConnected()) {
                ToastUtil.show(getActivity(), 2, R.string.network_error);
                return;
            }
            // A ViewStub can be inflated only once, so it is inflated on the first click only and
            // the result is kept in the fields.
            if (copyrightView == null) {
                ViewStub stub = (ViewStub) rootView.findViewById(R.id.copyrightstub);
                copyrightView = stub.inflate();
                copyrightAboutView = (CopyRightAboutView) copyrightView
                        .findViewById(R.id.copyrightview);
                copyrightAboutView.parview = copyrightView;
                copyrightAboutView.setWebViewTitle(getString(R.string.set_title_about_copyright));
            }
            // Clearing the old animation first lets a repeated click restart the slide-in from
            // off-screen.
            copyrightView.clearAnimation();
            copyrightView.setAnimation(null);
            copyrightView.setVisibility(View.VISIBLE);
            copyrightView.setAnimation(copyrightAnimation);
            copyrightView.startAnimation(copyrightAnimation);
        }
    };
    private View.OnClickListener privacyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!isAdded()) {
                return;
            }
            if (!NetworkUtil.isConnected()) {
                ToastUtil.show(getActivity(), 2, R.string.network_error);
                return;
            }
            if (privacyView == null) {
                ViewStub stub = (ViewStub) rootView.findViewById(R.id.privacystub);
                privacyView = stub.inflate();
                privacyAboutView = (CopyRightAboutView) privacyView
                        .findViewById(R.id.copyrightview);
                privacyAboutView.parview = privacyView;
                privacyAboutView.setWebViewTitle(getString(R.string.set_title_about_privacy));
            }
            privacyView.clearAnimation();
            privacyView.setAnimation(null);
            privacyView.setVisibility(View.VISIBLE);
            privacyView.setAnimation(privacyAnimation);
            privacyView.startAnimation(privacyAnimation);
        }
    };
    /**
     * Reveals the hidden rows on the sixth click. The counter starts at 0, and clicks one to five
     * raise it to 5. The sixth click finds 5 >= 5, resets it to 0, shows the diagnosis and log
     * rows (and the debug row in debug logging), adds the channel id to the version text and shows
     * a toast. The cycle then starts over.
     */
    private View.OnClickListener logoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!isAdded()) {
                return;
            }
            MLog.d(logTag, "mLogoHeader clicked then mCounterForShowDoctorItem is : " + doctorClickCount);
            if (doctorClickCount >= 5) {
                doctorClickCount = 0;
                doctorLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                if (MLog.isDebug()) {
                    debugSetLayout.setVisibility(View.VISIBLE);
                }
                updateVersionText(true);
                ((BaseActivity) getActivity()).showToast(0, R.string.network_diagnosis_toast_open);
            } else {
                doctorClickCount++;
            }
        }
    };
    /**
     * Opens the diagnosis page as a second fragment in the dialog host; nothing happens under any
     * other host.
     */
    private View.OnClickListener diagnosisClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (getActivity() instanceof MusicDialogActivity) {
                Bundle bundle = new Bundle();
                ((MusicDialogActivity) getActivity())
                        .addSecondFragment(SettingDiagnosisFragment.class, bundle, null);
            }
        }
    };
    /**
     * Opens the log report page the same way as the diagnosis row.
     */
    private View.OnClickListener logReportClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (getActivity() instanceof MusicDialogActivity) {
                Bundle bundle = new Bundle();
                ((MusicDialogActivity) getActivity())
                        .addSecondFragment(SettingLogReportFragment.class, bundle, null);
            }
        }
    };
    /**
     * Turns on user debug mode for CGI requests and confirms it with a toast.
     */
    private View.OnClickListener debugOpenClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!isAdded()) {
                return;
            }
            CgiUtil.setUserDebug(true);
            ((BaseActivity) getActivity()).showToast(0, R.string.network_diagnosis_toast_open);
        }
    };
    /**
     * One listener serves both panels; it tells them apart by comparing the animation instance.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // isannimation is set only while its panel is sliding in.
            if ((animation == copyrightAnimation) && (copyrightAboutView != null)) {
                copyrightAboutView.isannimation = true;
            } else if ((animation == privacyAnimation) && (privacyAboutView != null)) {
                privacyAboutView.isannimation = true;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each page is loaded only after its slide-in ends. These branches need the panel
            // views, which exist because the animation starts only after inflation.
            if (animation == copyrightAnimation) {
                copyrightAboutView.loadUrl("https://about.example/i/android/about.html");
                copyrightAboutView.isannimation = false;
            } else if (animation == privacyAnimation) {
                privacyAboutView.loadUrl("https://about.example/m/client/intro/privacy.html");
                privacyAboutView.isannimation = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * If the host is not a MusicDialogActivity, the layout is returned with no texts, listeners or
     * animations set up.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ViewMapUtil.viewMapping(this, inflater, getLayoutId(), container);
        if (getMusicDialogActivity() != null) {
            bindItemTexts();
            bindClickListeners();
            createAnimations();
        }
        return rootView;
    }

    /**
     * Sets the version label with " Beta" added for beta builds, the update row subtitle and the
     * row titles. A null version leaves both version texts unset.
     */
    private void bindItemTexts() {
        String version = VersionUtil.getVersionName(getActivity());
        TextView versionView = headerView.findViewById(R.id.version);
        if (AppInfo.isBeta()) {
            if (version != null) {
                version += " Beta";
                versionView.setText(version);
            }
        } else if (version != null) {
            versionView.setText(version);
        }
        TextView tvTitle = updateLayout.findViewById(R.id.simple_title);
        TextView tvText = updateLayout.findViewById(R.id.simple_image_text);
        tvTitle.setText(R.string.help_list_update);
        tvText.setVisibility(View.VISIBLE);
        TextView tvSub = updateLayout.findViewById(R.id.simple_sub_title);
        tvSub.setVisibility(View.VISIBLE);
        if (version != null) {
            tvSub.setText("当前版本" + version);
        }
        tvTitle = scoreLayout.findViewById(R.id.simple_title);
        tvText = scoreLayout.findViewById(R.id.simple_image_text);
        tvTitle.setText(R.string.set_title_comment);
        tvText.setVisibility(View.VISIBLE);
        tvTitle = copyrightLayout.findViewById(R.id.simple_title);
        tvText = copyrightLayout.findViewById(R.id.simple_image_text);
        tvTitle.setText(R.string.set_title_about_copyright);
        tvText.setVisibility(View.VISIBLE);
        tvTitle = privacyLayout.findViewById(R.id.simple_title);
        tvText = privacyLayout.findViewById(R.id.simple_image_text);
        tvTitle.setText(R.string.set_title_about_privacy);
        tvText.setVisibility(View.VISIBLE);
        tvTitle = doctorLayout.findViewById(R.id.simple_title);
        tvText = doctorLayout.findViewById(R.id.simple_image_text);
        tvTitle.setText(R.string.network_diagnosis_activity_title);
        tvTitle = feedbackLayout.findViewById(R.id.simple_title);
        tvText = feedbackLayout.findViewById(R.id.simple_image_text);
        tvTitle.setText(R.string.network_diagnosis_button_log);
        tvTitle = debugSetLayout.findViewById(R.id.simple_title);
        tvText = debugSetLayout.findViewById(R.id.simple_image_text);
        tvTitle.setText(R.string.network_diagnosis_button_debug_open);
        // Called last so the diagnosis config decides whether the three hidden rows appear.
        updateDebugVisibility();
    }

    private void bindClickListeners() {
        leftControlLayout.setOnClickListener(backClickListener);
        updateLayout.setOnClickListener(upgradeClickListener);
        scoreLayout.setOnClickListener(marketClickListener);
        copyrightLayout.setOnClickListener(copyrightClickListener);
        privacyLayout.setOnClickListener(privacyClickListener);
        headerView.setOnClickListener(logoClickListener);
        doctorLayout.setOnClickListener(diagnosisClickListener);
        feedbackLayout.setOnClickListener(logReportClickListener);
        debugSetLayout.setOnClickListener(debugOpenClickListener);
    }

    /**
     * Each panel slides horizontally from one full own-width to the right back to its place, over
     * 500 ms, with no vertical movement.
     */
    private void createAnimations() {
        copyrightAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        copyrightAnimation.setAnimationListener(animationListener);
        copyrightAnimation.setDuration(500);
        privacyAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        privacyAnimation.setAnimationListener(animationListener);
        privacyAnimation.setDuration(500);
    }

    /**
     * An empty or null diagnosis config hides all three rows. Otherwise the diagnosis and log rows
     * are shown, and the debug row only when debug logging is on.
     */
    private void updateDebugVisibility() {
        if (TextUtils.isEmpty(AppConfig.getInstance().getDiagnosisConfig())) {
            doctorLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
            debugSetLayout.setVisibility(View.GONE);
        } else {
            doctorLayout.setVisibility(View.VISIBLE);
            feedbackLayout.setVisibility(View.VISIBLE);
            if (MLog.isDebug()) {
                debugSetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestUpgrade() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).sendUpgradeRequest();
        }
    }

    /**
     * Example: version "9.1" on a beta build with showBuild true and channel id 123 gives "9.1
     * Beta.123"; with showBuild false it gives "9.1 Beta".
     */
    private void updateVersionText(boolean showBuild) {
        String version = VersionUtil.getVersionName(getActivity());
        TextView versionView = (TextView) headerView.findViewById(R.id.version);
        if ((AppInfo.isBeta()) && (version != null)) {
            version += " Beta";
        }
        versionView
                .setText(showBuild ? version + "." + ChannelUtil.getChannelId()
                        : version);
    }

    /**
     * Builds a store details URI from the package name resource and opens it only if some activity
     * can handle it; otherwise a toast is shown when the host is a BaseActivity.
     */
    private void openMarket() {
        if (!isAdded()) {
            return;
        }
        Uri marketLocalUri = Uri.parse("market://details?id=" + AppResources.getString(R.string.package_name));
        if (marketLocalUri != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(marketLocalUri);
            if (canHandleIntent(intent)) {
                getActivity().startActivity(intent);
            } else if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showToast(0, "没有找到可用电子市场");
            }
        }
    }

    /**
     * Asks the package manager for activities that match the intent with default category;
     * startActivity is called only when at least one exists, which avoids
     * ActivityNotFoundException.
     */
    private boolean canHandleIntent(Intent intent) {
        return getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    private int getLayoutId() {
        return R.layout.fragment_setting_about;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void stop() {
    }

    @Override
    protected void start() {
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    public void onEnterAnimationEnd(Animation backAnimation) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void clearView() {
    }
}
