/*
 * Drives AppStarterActivity's start-up sequence: privacy consent, then runtime permissions, then
 * app start, then the choice to show or skip the splash ad. A viewport size change posts
 * MSG_CHECK_PRIVACY to mainHandler. Its checkPrivacy either shows the agreement dialog or goes on
 * to preDoCheck, which starts the app or requests permissions; the permission result returns
 * through mainHandler as PERMISSION_GRANT. startApp hands initOver to AppStarterHandler, initOver
 * fetches the global ad config when the network allows, and the observer registered in onCreate
 * loads or skips the splash ad once. Every method first returns early when a
 * SwordSwitches.switches4 bit is set and SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.PerformanceLogUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.ad.ams.AmsLifeCycle;
import com.tencent.qqmusiccar.ad.ams.LaunchStateKt;
import com.tencent.qqmusiccar.ad.ams.LoadAdResultListener;
import com.tencent.qqmusiccar.third.OnCnsMobilePermissionGranted;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;
import com.tencent.qqmusiccar.utils.FeatureUtils;
import com.tencent.qqmusiccar.utils.PrivacyUtil;
import com.tencent.qqmusiccar.utils.ProgramInitUtils;
import com.tencent.qqmusiccar.utils.Util4Car;
import com.tencent.qqmusiccar.v2.activity.ViewportSize;
import com.tencent.qqmusiccar.v2.business.ad.AdManagerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.data.global.GlobalRepository;
import com.tencent.qqmusiccar.v2.model.global.GetAdvertConfRsp;
import com.tencent.qqmusiccar.v2.view.NoticeAgreementDialog;
import com.tencent.qqmusiccar.v2.viewmodel.home.AppStarterViewModel;
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.statistics.beacon.AppLaunchReport;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil;

import kotlin.Unit;

public class AppStarterDispatchControl implements ActivityCompat.OnRequestPermissionsResultCallback {

    private final String TAG = "AppStarterDispatchControl";

    public static final String AD_URL          = "ad_url";
    public static final String AD_TITLE        = "ad_title";
    public static final String AD_DESCRIPTION  = "ad_description";
    public static final String AD_JUMP_URL     = "ad_jump_url";
    public static final String AD_HOT_LAUNCH   = "ad_hot";
    public static final String AD_EXISTS       = "ad_exists";
    public static final String AD_CLICKED      = "ad_clicked";
    public static final String IS_FIRST_STARTED = "is_first_started";

    /**
     * These are the message codes for mainHandler. PERMISSION_GRANT runs program init and then
     * startApp, and MSG_CHECK_PRIVACY runs checkPrivacy; viewportSizeChange posts the literal 11,
     * which is the same code as MSG_CHECK_PRIVACY.
     */
    private static final int PERMISSION_GRANT = 10;
    private static final int MSG_CHECK_PRIVACY = 11;

    private AppCompatTextView upgradeText = null;
    /**
     * Set by the first advert config the observer receives, so the load-or-skip decision for the
     * splash ad runs at most once, even if the LiveData emits again.
     */
    private boolean           isInitAd            = false;
    /**
     * True from dialog.show() until the dialog's dismiss listener clears it.
     */
    private boolean           isShowAgree         = false;
    /**
     * adTimeHandle lowers this by one per message. The first message is sent at once and each
     * later one a second apart, so from 5 the count reaches 0, and the splash view is removed, on
     * the fifth message, about four seconds after the ad is shown.
     */
    private int               autoCloseAdTime = 5; // 广告页面显示的默认倒计时（s）
    private NoticeAgreementDialog noticeAgreementDialog = null;

    /**
     * The content width the agreement dialog was last built for. It starts at 0, so the first
     * check shows the dialog unless the content width is also 0.
     */
    private int width = 0;

    private AppStarterActivity mAppStarterActivity = null;
    /**
     * The splash view taken from the ad manager in showSplashAd. It is removed either when the
     * countdown ends or when the ad's close callback runs.
     */
    private View adViewRoot = null;

    public AppStarterDispatchControl(AppStarterActivity appStarterActivity) {
        this.mAppStarterActivity = appStarterActivity;

    }

    /**
     * Registers a lifecycle-bound observer for advert config responses. Nothing is registered when
     * AmsLifeCycle already reports the ad as ready, so a later fetchGlobalAdConfig then gets no
     * reaction here.
     */
    private void addObserver() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[514] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37718).isSupported) {
            return;
        }
        if (AmsLifeCycle.INSTANCE.isAdReady()) {
            MLog.i(TAG, "isStartActivityInit true");
            return;
        }

        viewModel.getAdvertConfLiveData().observe(mAppStarterActivity, (GetAdvertConfRsp rsp) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[517] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(rsp, this, 37738).isSupported) {
                return;
            }
            MLog.d("TMEAdAppStarterDispatchControl", "serResp:" + rsp.toString());
            // The config is applied on every emission; only the splash decision below is guarded
            // by isInitAd.
            viewModel.applyAdvertConfig(rsp);
            if (!isInitAd) {
                isInitAd = true;
                AmsLifeCycle.INSTANCE.setAdInited(true);
                // An ad scene of 0 loads the splash ad with adLoadListener. Any other scene tells
                // the ad manager to skip it and calls gotoNextActivity directly.
                int launchMode = AmsLifeCycle.getAdScene(mAppStarterActivity.getIntent());
                AppLaunchReport launchReport = AppLaunchReport.INSTANCE;
                launchReport.markTimePoint(1);
                // The hot-launch flag comes from the launch state and is passed to both the load
                // path and the skip path.
                boolean isHotLaunch = LaunchStateKt.isHotLaunch(AmsLifeCycle.getLaunchState());
                if (launchMode == 0) {
                    MLog.d("TMEAdAppStarterDispatchControl", "showAd");
                    launchReport.markSplashStart();
                    AdManagerProxy.instance.getAdManager().loadSplashAd(isHotLaunch, adLoadListener);
                } else {
                    AdManagerProxy.instance.getAdManager().skipSplashAd(isHotLaunch);
                    MLog.d("TMEAdAppStarterDispatchControl", "no showAd");
                    gotoNextActivity();
                }
            }
        });
    }

    /**
     * Copies the launching intent's data URI onto the given intent, but only when its scheme is
     * qqmusicpad or qqmusiccar. A missing source intent, a missing URI or any other scheme leaves
     * the given intent unchanged.
     */
    private void addParamToNewIntentIfNeed(Intent intent) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[515] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(intent, this, 37726).isSupported) {
            return;
        }
        final Intent srcIntent = mAppStarterActivity.getIntent();
        if (srcIntent != null) {
            Uri uri = srcIntent.getData();
            if (uri != null && ("qqmusicpad".equals(uri.getScheme()) || "qqmusiccar".equals(uri.getScheme()))) {
                intent.setData(uri);
            }
        }
    }

    /**
     * Runs from MSG_CHECK_PRIVACY. Without stored consent it shows the agreement dialog, or
     * rebuilds it when the width has changed; with consent it goes straight to preDoCheck(false).
     */
    private void checkPrivacy() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[515] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37727).isSupported) {
            return;
        }
        MLog.i(TAG, "[checkPrivacy]..");
        if (!ImportantPreferences.INSTANCE.isPrivacyAgreed()) {
            AppLaunchReport.INSTANCE.markRequestPermissionStart();
            int w = QQMusicUIConfig.getContentWidth();
            // An unchanged width keeps the dialog already shown. For example, a second event at
            // width 1280 after one at 1280 returns here, while an event at 1920 dismisses the old
            // dialog and builds a new one.
            if (width == w) {
                return;
            }
            width = w;

            // The old dialog is dismissed before it is replaced, so that only one is on screen.
            // Its dismiss listener clears isShowAgree, which is set to true again after the new
            // dialog's show().
            Dialog temp = noticeAgreementDialog;
            if (temp != null && temp.isShowing()) {
                temp.dismiss();
            }
            // The first listener handles agreement: it records consent and continues the launch
            // with afterAgree set to true. The second listener handles refusal and ends the
            // process.
            NoticeAgreementDialog dialog = new NoticeAgreementDialog(mAppStarterActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[516] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(v, AppStarterDispatchControl.this, 37735).isSupported) {
                        return;
                    }
                    ImportantPreferences.INSTANCE.createPrivacyFile();
                    workAfterPrivacyAgree();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[516] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(v, null, 37734).isSupported) {
                        return;
                    }
                    System.exit(0);
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[516] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(dialog, AppStarterDispatchControl.this, 37733).isSupported) {
                        return;
                    }
                    isShowAgree = false;
                }
            });

            dialog.show();
            isShowAgree = true;
            noticeAgreementDialog = dialog;
            MLog.i(TAG, "[checkPrivacy] show NoticeAgreementDialog.");
        } else {
            preDoCheck(false);
        }
    }

    private void workAfterPrivacyAgree() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[515] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37728).isSupported) {
            return;
        }
        // Ends the permission timing mark that checkPrivacy started when it showed the dialog.
        AppLaunchReport.INSTANCE.markRequestPermissionFinish();
        PrivacyUtil.INSTANCE.doDelayInit();
        // Passing true tells the permission request that it follows the privacy agreement.
        preDoCheck(true);
    }

    private LoadAdResultListener adLoadListener = new LoadAdResultListener() {

    };
    /**
     * Runs through initOverCallback. When the network allows, it requests the global ad config,
     * whose response reaches the observer set up in addObserver; otherwise it skips ads and calls
     * gotoNextActivity.
     */
    private void initOver() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[516] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37729).isSupported) {
            return;
        }
        // On channel 10049409 the network must be both available and connected; on other channels,
        // availability alone is enough.
        if (ApnManager.isNetworkAvailable() &&
                (!Util4Car.isChannel10049409() || ApnManager.isNetworkConnected(MusicApplication.getContext()))) {
            viewModel.fetchGlobalAdConfig();
        } else {
            MLog.d(TAG, "network err so goto main direct");
            gotoNextActivity();
        }
    }

    /**
     * 权限已授予则直接启动，否则请求权限
     *
     * @param afterAgree 是否是隐私协议同意之后弹出的PERMISSION申请
     */
    private void preDoCheck(boolean afterAgree) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[514] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(afterAgree, this, 37719).isSupported) {
            return;
        }
        boolean isPermissionGranted = QQMusicPermissionUtil.isPermissionGranted();

        MLog.i(TAG, "isPermissionGranted: " + isPermissionGranted);
        if (isPermissionGranted) {  // 全部的权限申请过了，所以不用申请，直接启动
            // On a restricted platform an extra CNS mobile permission is also required: if it is
            // granted the app starts, and if it is refused the application exits.
            if (FeatureUtils.isRestrictedPlatform()) {
                ThirdManagerProxy.INSTANCE.requestCnsMobilePermission(new OnCnsMobilePermissionGranted() {
                    @Override
                    public void onResult(boolean granted) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[512] >> 4 & 1) > 0
                                && SwordProxy.proxyOneArg(granted, this, 37701).isSupported) {
                            return;
                        }
                        MLog.d(TAG, "[preDoCheck], requestCnsMobilePermission result: " + granted);
                        if (granted) {
                            startApp();
                        } else {
                            MusicApplication.ExitApplication();
                        }
                    }
                });
            } else {
                startApp();
            }
        } else {
            AppLaunchReport.INSTANCE.markRequestPermissionStart();
            // The outcome is handled in onRequestPermissionsResult, which acts only on request
            // code 0.
            QQMusicPermissionUtil.checkAndRequestPermissions(mAppStarterActivity, afterAgree);
        }
    }

    /**
     * A countdown ticker on the main looper. Each message pushes the lowered count to the ad
     * manager and reschedules message 1 one second later, until the count reaches 0.
     */
    private Handler adTimeHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[520] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 37763).isSupported) return;
            super.handleMessage(msg);
            autoCloseAdTime--;
            AdManagerProxy.instance.getAdManager().updateCountdown(autoCloseAdTime);
            if (autoCloseAdTime <= 0) {
                // 倒计时完毕移除广告流
                if (adViewRoot != null){
                    mAppStarterActivity.removeView(adViewRoot);
                }
            } else {
                adTimeHandle.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private void showSplashAd() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[516] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37730).isSupported) {
            return;
        }
        // An account counts as present only when the cached user's uin is neither null nor empty.
        final boolean hasAccount = !TextUtils.isEmpty(UserHelper.getCacheUser().getUin());
        AppLaunchReport.setAppHasStaticSplash(true);
        adViewRoot = AdManagerProxy.instance.getAdManager().getSplashView();


        AdManagerProxy.instance.getAdManager().showSplashAd(hasAccount, () -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[516] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 37732);
                if (result.isSupported) {
                    return (Unit) result.result;
                }
            }
            GlobalRepository globalRepository = GlobalRepository.INSTANCE;
            // The first callback stores the splash ad's id, type and extra in GlobalRepository.
            globalRepository.saveSplashAdInfo(AdManagerProxy.instance.getAdManager().getSplashAdId(),
                    AdManagerProxy.instance.getAdManager().getSplashAdType(),
                    AdManagerProxy.instance.getAdManager().getSplashAdExtra());
            return Unit.INSTANCE;
        }, b -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[516] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(b, this, 37731);
                if (result.isSupported) {
                    return (Unit) result.result;
                }
            }
            // Removing message 1 stops any further countdown ticks and countdown updates once the
            // ad is closed.
            adTimeHandle.removeMessages(1);
            mAppStarterActivity.removeView(adViewRoot);
            return Unit.INSTANCE;
        });
        AppLaunchReport.computeSplashTime();
        AppLaunchReport.reportStartup();

        // The view is added only after showSplashAd has registered both callbacks.
        if (adViewRoot != null) {
            mAppStarterActivity.addView(adViewRoot);
        }
        // The first tick runs at once, so the count drops from 5 to 4 as soon as the ad appears.
        adTimeHandle.sendEmptyMessage(1);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[515] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(
                new Object[]{requestCode, permissions, grantResults}, this, 37724)
                .isSupported) {
            return;
        }
        // Any request code other than 0 is ignored. For code 0, the request is marked as made and
        // PERMISSION_GRANT is posted whatever grantResults holds, so the launch goes on even when
        // permissions are denied.
        if (requestCode != 0) {
            return;
        }

        MusicPreferences.getInstance().setPermissionRequested(); // 不管怎样，都设置已申请过权限弹框了

        MLog.i(TAG, "step 5 = " + (System.currentTimeMillis() - MusicApplication.startTime));

        // Posting the message, rather than calling directly, runs program init on the main looper
        // after this callback has returned.
        mainHandler.sendEmptyMessage(PERMISSION_GRANT);
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[511] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 37695).isSupported) {
                return;
            }
            switch (msg.what) {
                // After the permission request, this case runs program init, broadcasts
                // PERMISSION_REQUESTED and then starts the app, in that order.
                case PERMISSION_GRANT:
                    MLog.e(TAG, "programInit from AppStarterActivity");
                    ProgramInitUtils.INSTANCE.programInit();
                    mAppStarterActivity.sendBroadcast(new Intent("qqmusiccar.intent.action.PERMISSION_REQUESTED"));
                    startApp();
                    break;
                case MSG_CHECK_PRIVACY:
                    checkPrivacy();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reached from preDoCheck or after the permission result. It ends the permission timing mark
     * and hands initOverCallback to AppStarterHandler.startApp; initOver is the next step and runs
     * through that callback.
     */
    void startApp() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[515] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37723).isSupported) {
            return;
        }
        AppLaunchReport.INSTANCE.markRequestPermissionFinish();
        MLog.d(TAG, "startApp");

        AppStarterHandler.INSTANCE.startApp(initOverCallback);
    }

    /**
     * Held in a final field, so every startApp call passes the same callback instance.
     */
    private final AppStarterHandler.InitOverCallback initOverCallback = this::initOver;

    /**
     * Created in onCreate. addObserver and initOver both dereference it, so onCreate must run
     * before either of them.
     */
    private AppStarterViewModel viewModel;
    public void onCreate() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[514] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37717).isSupported) {
            return;
        }
        // The ad is marked pending before the observer is registered.
        AmsLifeCycle.INSTANCE.setAdPending(true);
        viewModel = new ViewModelProvider(mAppStarterActivity).get(AppStarterViewModel.class);
        addObserver();
        PerformanceLogUtils.log("appStarterActivity_onCreate_end");
    }

    public void onDestroy() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[515] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37722).isSupported) {
            return;
        }
        MLog.d(TAG, "onDestroy");
        // Clearing both handlers stops any queued countdown tick, privacy check or permission step
        // from running after destroy.
        adTimeHandle.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        if (noticeAgreementDialog != null && noticeAgreementDialog.isShowing()) {
            noticeAgreementDialog.dismiss();
        }
        AdManagerProxy.instance.getAdManager().destroy();
    }

    public void onResume() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[515] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37721).isSupported) {
            return;
        }
        PerformanceLogUtils.log("appStarterActivity_onResume_begin");
        MLog.d(TAG, "onResume");

        View rootView = mAppStarterActivity.getWindow().getDecorView();
        // 部分设备延迟检查视口尺寸
        if (!Util4Car.isChannel10033619() && !Util4Car.isChannel10049422()) {
            // Channels 10033619 and 10049422 run this check 500 ms later through the decor view;
            // all other channels run it at once.
            mAppStarterActivity.checkActivityViewportSizeImmediately();
        } else {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[517] & 1) > 0
                            && SwordProxy.proxyOneArg(null, AppStarterDispatchControl.this, 37737).isSupported) {
                        return;
                    }
                    mAppStarterActivity.checkActivityViewportSizeImmediately();
                }
            }, 500);
        }

        // On channel 10049419, when consent is not yet stored, a viewportSizeChange is posted
        // after 500 ms to queue a privacy check. The 0x0 size is only logged.
        if (Util4Car.isChannel10049419()) {
            if (!ImportantPreferences.INSTANCE.isPrivacyAgreed()) {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[516] >> 7 & 1) > 0
                                && SwordProxy.proxyOneArg(null, AppStarterDispatchControl.this, 37736).isSupported) {
                            return;
                        }
                        viewportSizeChange(new ViewportSize(0, 0));
                    }
                }, 500);
            }
        }

        PerformanceLogUtils.log("appStarterActivity_onResume_end");
    }

    public void viewportSizeChange(@NonNull ViewportSize size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[514] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(size, this, 37720).isSupported) {
            return;
        }
        MLog.i(TAG, "[viewportSizeChange] " + size.toString());
        // Removing any pending message 11 before sending keeps at most one privacy check queued,
        // so a burst of size changes does not stack up checkPrivacy calls.
        mainHandler.removeMessages(11);
        mainHandler.sendEmptyMessage(11);
    }

    /**
     * Called when the splash ad is skipped or when the network check in initOver fails.
     */
    private void gotoNextActivity() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[515] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37725).isSupported) {
            return;
        }
    }
}
