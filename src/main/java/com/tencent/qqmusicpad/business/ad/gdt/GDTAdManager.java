/*
 * Manages three ad placements (a playlist banner, a music-hall banner and a splash screen) on top
 * of the GDT lite SDK, and offers a green-membership dialog. initialize() creates a single
 * instance, which builds the SDK from an application context, sets up the three placement configs
 * and picks a splash size from the screen. Callers register load and click listeners for each
 * placement by ad position id, then call loadAD, reportExposure, reportClick and reportClose. SDK
 * results come back through the inner LoadADCallback and ClickCallBack fields, which forward them
 * to that placement's listener. A successful click opens a web page, only pings a URL, or starts
 * an app download through a confirmation dialog and the browser, and the download path traces a
 * download-begin conversion from pending fields shared with the dialog listeners.
 */
package com.tencent.qqmusicpad.business.ad.gdt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.qq.e.mobsdk.lite.api.ClickCallBack;
import com.qq.e.mobsdk.lite.api.GDTSDK;
import com.qq.e.mobsdk.lite.api.GDTSDKBuilder;
import com.qq.e.mobsdk.lite.api.LoadADCallback;
import com.qq.e.mobsdk.lite.api.domain.ADConverContext;
import com.qq.e.mobsdk.lite.api.domain.ADConverType;
import com.qq.e.mobsdk.lite.api.domain.ADParam;
import com.qq.e.mobsdk.lite.api.domain.AdSize;
import com.qq.e.mobsdk.lite.api.domain.ClickContext;
import com.qq.e.mobsdk.lite.api.domain.ClickResult;
import com.qq.e.mobsdk.lite.api.domain.GDTAD;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.activity.SimpleWebViewActivity;
import com.tencent.qqmusicpad.business.unicom.UnicomDataHelper;
import dialog.MessageDialog;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.ServiceFactory;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.session.Session;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * Extends AppContainer so initialize can register the single instance there. All state lives in
 * instance fields except the context, the three configs and the splash size, which are static.
 */
public class GDTAdManager extends AppContainer {
    /**
     * Used whenever no live activity is available. It is filled in by setAppContext or, if still
     * null when the SDK is built, from MusicApplication. The fallback paths in openWebPage and
     * openUrlInBrowser start activities from it.
     */
    public static Context appContext;

    /**
     * Set by the first initialize call; later calls reuse it.
     */
    private static GDTAdManager sInstance;
    /**
     * Stays null if no application context was available in initSdk. loadAD and reportExposure
     * check for null and then do nothing.
     */
    public GDTSDK gdtSdk = null;

    /**
     * Static, so every instance shares the placement configs. The constructor rebuilds them, and
     * every adPosId comparison below reads them.
     */
    private static GDTAdConfig musicHallAdConfig;
    private static GDTAdConfig playlistAdConfig;
    private static GDTAdConfig splashAdConfig;

    /**
     * There is one listener slot per placement and kind. setLoadCallback and setClickCallback
     * replace the previous listener, so only the latest one hears results. While a slot is null
     * its results are dropped, though click results are still acted on.
     */
    private IAdLoadCallback playlistLoadCallback = null;
    private IAdClickCallback playlistClickCallback = null;
    private IAdLoadCallback musicHallLoadCallback = null;
    private IAdClickCallback musicHallClickCallback = null;
    private IAdLoadCallback splashLoadCallback = null;
    /**
     * Splash only: receives the whole list from the SDK, alongside the first-ad listener.
     */
    private IAdListLoadCallback splashListLoadCallback = null;
    private IAdClickCallback splashClickCallback = null;

    /**
     * Reduces the SDK's list to its first ad for the playlist listener. A null or empty list and a
     * failure both reach the listener as null, so null means there is nothing to show. loadAD also
     * calls onSucc(null) directly when ads are skipped.
     */
    private LoadADCallback playlistLoadAdCallback = new LoadADCallback() {
        @Override
        public void onSucc(List<GDTAD> adList) {
            if (adList == null || adList.size() < 1) {
                MLog.i("GDTAdManager", "load BannerAd success adList=null or size=0");
                if (GDTAdManager.this.playlistLoadCallback != null) {
                    GDTAdManager.this.playlistLoadCallback.onLoadAdResult(null);
                }
                return;
            }

            MLog.i("GDTAdManager", "load BannerAd success size=" + adList.size());
            if (GDTAdManager.this.playlistLoadCallback != null) {
                GDTAdManager.this.playlistLoadCallback.onLoadAdResult(adList.get(0));
            }
        }

        @Override
        public void onFail(int errorCode) {
            MLog.e("GDTAdManager", "load BannerAd failed errorCode=" + errorCode);
            if (GDTAdManager.this.playlistLoadCallback != null) {
                GDTAdManager.this.playlistLoadCallback.onLoadAdResult(null);
            }
        }
    };

    /**
     * Same first-ad-or-null rule as the playlist callback, for the music-hall listener.
     */
    private LoadADCallback musicHallLoadAdCallback = new LoadADCallback() {
        @Override
        public void onSucc(List<GDTAD> adList) {
            if (adList == null || adList.size() < 1) {
                MLog.i("GDTAdManager", "load musicHallAd success adList=null or size=0");
                if (GDTAdManager.this.musicHallLoadCallback != null) {
                    GDTAdManager.this.musicHallLoadCallback.onLoadAdResult(null);
                }
                return;
            }

            MLog.i("GDTAdManager", "load musicHallAd success size=" + adList.size());
            if (GDTAdManager.this.musicHallLoadCallback != null) {
                GDTAdManager.this.musicHallLoadCallback.onLoadAdResult(adList.get(0));
            }
        }

        @Override
        public void onFail(int errorCode) {
            MLog.e("GDTAdManager", "load musicHallAd failed errorCode=" + errorCode);
            if (GDTAdManager.this.musicHallLoadCallback != null) {
                GDTAdManager.this.musicHallLoadCallback.onLoadAdResult(null);
            }
        }
    };

    /**
     * Like the other load callbacks, but also hands the raw list, unchanged, to the splash list
     * listener. For example, onSucc(null) from loadAD gives the first-ad listener null and the
     * list listener null.
     */
    private LoadADCallback splashLoadAdCallback = new LoadADCallback() {
        @Override
        public void onSucc(List<GDTAD> adList) {
            if (adList == null || adList.size() < 1) {
                MLog.i("GDTAdManager", "load splashAd success adList=null or size=0");
                if (GDTAdManager.this.splashLoadCallback != null) {
                    GDTAdManager.this.splashLoadCallback.onLoadAdResult(null);
                }
            } else {
                MLog.i("GDTAdManager", "load splashAd success size=" + adList.size());
                if (GDTAdManager.this.splashLoadCallback != null) {
                    GDTAdManager.this.splashLoadCallback.onLoadAdResult(adList.get(0));
                }
            }

            // Runs after the first-ad listener in both branches, so a listener set through
            // setListLoadCallback sees empty and null lists too.
            if (GDTAdManager.this.splashListLoadCallback != null) {
                GDTAdManager.this.splashListLoadCallback.onLoadAdResult(adList);
            }
        }

        @Override
        public void onFail(int errorCode) {
            MLog.e("GDTAdManager", "load splashAd failed errorCode=" + errorCode);
            if (GDTAdManager.this.splashLoadCallback != null) {
                GDTAdManager.this.splashLoadCallback.onLoadAdResult(null);
            }

            if (GDTAdManager.this.splashListLoadCallback != null) {
                GDTAdManager.this.splashListLoadCallback.onLoadAdResult(null);
            }
        }
    };

    /**
     * On success the listener is told first, then the click result is acted on. Without a listener
     * the result is still handled with no context, so pages and downloads open from the
     * application context.
     */
    private ClickCallBack playlistClickAdCallback = new ClickCallBack() {
        @Override
        public void onSucc(GDTAD ad, ClickResult clickResult) {
            MLog.i("GDTAdManager", "click BannerAd success");
            if (GDTAdManager.this.playlistClickCallback != null) {
                GDTAdManager.this.playlistClickCallback.onAdClickSucc();
                GDTAdManager.this.handleClickResult(ad, clickResult, GDTAdManager.this.playlistClickCallback);
            } else {
                GDTAdManager.this.handleClickResult(ad, clickResult, null);
            }
        }

        @Override
        public void onFail(int errorCode) {
            // A failure only notifies the listener; nothing is opened.
            MLog.e("GDTAdManager", "click BannerAd failed");
            if (GDTAdManager.this.playlistClickCallback != null) {
                GDTAdManager.this.playlistClickCallback.onAdClickFail();
            }
        }
    };
    /**
     * Same flow as the playlist click callback, for the music-hall listener.
     */
    private ClickCallBack musicHallClickAdCallback = new ClickCallBack() {
        @Override
        public void onSucc(GDTAD ad, ClickResult clickResult) {
            MLog.i("GDTAdManager", "click musicHallAd success");
            if (GDTAdManager.this.musicHallClickCallback != null) {
                GDTAdManager.this.musicHallClickCallback.onAdClickSucc();
                GDTAdManager.this.handleClickResult(ad, clickResult, GDTAdManager.this.musicHallClickCallback);
            } else {
                GDTAdManager.this.handleClickResult(ad, clickResult, null);
            }
        }

        @Override
        public void onFail(int errorCode) {
            MLog.e("GDTAdManager", "click musicHallAd failed");
            if (GDTAdManager.this.musicHallClickCallback != null) {
                GDTAdManager.this.musicHallClickCallback.onAdClickFail();
            }
        }
    };
    /**
     * Same flow again, for the splash listener.
     */
    private ClickCallBack splashClickAdCallback = new ClickCallBack() {
        @Override
        public void onSucc(GDTAD ad, ClickResult clickResult) {
            MLog.i("GDTAdManager", "click splashAd success");
            if (GDTAdManager.this.splashClickCallback != null) {
                GDTAdManager.this.splashClickCallback.onAdClickSucc();
                GDTAdManager.this.handleClickResult(ad, clickResult, GDTAdManager.this.splashClickCallback);
            } else {
                GDTAdManager.this.handleClickResult(ad, clickResult, null);
            }
        }

        @Override
        public void onFail(int errorCode) {
            MLog.e("GDTAdManager", "click splashAd failed");
            if (GDTAdManager.this.splashClickCallback != null) {
                GDTAdManager.this.splashClickCallback.onAdClickFail();
            }
        }
    };

    /**
     * startAppDownload stores the ad, its app click result and a weak reference to the activity
     * before showing the dialog, and the confirm listener reads them back later. Because the
     * reference is weak, the activity can still be garbage-collected while the dialog flow holds
     * these fields.
     */
    private MessageDialog downloadDialog = null;
    private GDTAD pendingAd = null;
    private ClickResult.APPADClickResult pendingAppClickResult = null;
    private WeakReference<Context> downloadContextRef = null;
    private View.OnClickListener downloadConfirmListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Both pending values must be set. openUrlInBrowser also reads them to trace the
            // download-begin conversion.
            if (GDTAdManager.this.pendingAppClickResult != null && GDTAdManager.this.pendingAd != null) {
                String url = GDTAdManager.this.pendingAppClickResult.getDownLoadURL();
                // When off Wi-Fi with Unicom free data active, the download URL is rewritten by
                // UnicomDataHelper before opening.
                if (!NetworkUtil.isWifi() && UnicomDataHelper.isUnicomDataUsageFree()) {
                    url = UnicomDataHelper.convertToFreeUrl(url);
                }

                // If the activity was collected or never set, ctx stays null and openUrlInBrowser
                // falls back to the application context.
                Context ctx = null;
                if (GDTAdManager.this.downloadContextRef != null) {
                    ctx = GDTAdManager.this.downloadContextRef.get();
                }

                GDTAdManager.this.openUrlInBrowser(url, ctx);
            }

            // Runs whether or not anything was pending, so a confirm tap closes the dialog after
            // the browser is started.
            if (GDTAdManager.this.downloadDialog != null) {
                GDTAdManager.this.downloadDialog.dismiss();
                GDTAdManager.this.downloadDialog = null;
            }
        }
    };

    private View.OnClickListener downloadCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (GDTAdManager.this.downloadDialog != null) {
                GDTAdManager.this.downloadDialog.dismiss();
                GDTAdManager.this.downloadDialog = null;
            }
        }
    };

    /**
     * Kept apart from the download dialog state, so the two dialogs are shown and dismissed
     * independently.
     */
    private MessageDialog buyGreenDialog = null;
    private WeakReference<Context> buyGreenContextRef = null;
    /**
     * Dismisses first, then opens the membership page in MiniPlayerWebViewActivity through
     * gotoActivity. It does so only when the weakly held context is still a BaseActivity that is
     * not finishing; otherwise the tap just closes the dialog.
     */
    private View.OnClickListener buyGreenConfirmListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (GDTAdManager.this.buyGreenDialog != null) {
                GDTAdManager.this.buyGreenDialog.dismiss();
                GDTAdManager.this.buyGreenDialog = null;
            }

            Context ctx = null;
            if (GDTAdManager.this.buyGreenContextRef != null) {
                ctx = GDTAdManager.this.buyGreenContextRef.get();
            }
            if (ctx != null && (ctx instanceof BaseActivity)) {
                BaseActivity activity = (BaseActivity) ctx;
                if (!activity.isFinishing()) {
                    Intent intent = new Intent(ctx, MiniPlayerWebViewActivity.class);
                    Bundle args = new Bundle();
                    args.putString("url", "https://music.example/m/myvip/index.html");
                    intent.putExtras(args);
                    activity.gotoActivity(intent, 2);
                    return;
                }
            }
        }
    };

    private View.OnClickListener buyGreenCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (GDTAdManager.this.buyGreenDialog != null) {
                GDTAdManager.this.buyGreenDialog.dismiss();
                GDTAdManager.this.buyGreenDialog = null;
            }
        }
    };

    /**
     * Receives the first loaded ad, or null when loading failed, returned nothing, or was skipped
     * for green users, free Unicom data or a session without ads.
     */
    public interface IAdLoadCallback {
        void onLoadAdResult(GDTAD arg1);
    }

    /**
     * getContext supplies the activity used to open pages and show the download dialog. Returning
     * null or a non-activity sends those through the application context instead, with no download
     * confirmation.
     */
    public interface IAdClickCallback {
        void onAdClickSucc();

        void onAdClickFail();

        Context getContext();
    }

    /**
     * Splash-only listener for the whole list; the argument may be null on failure or skip.
     */
    public interface IAdListLoadCallback {
        void onLoadAdResult(List<GDTAD> arg1);
    }

    /**
     * Default until initSplashAdSize runs in the constructor; only the splash request in loadAD
     * uses it.
     */
    private static AdSize splashAdSize = AdSize.Splash_720;

    /**
     * Uses appContext as set by setAppContext if present, otherwise the application's context. If
     * both are null, the SDK is not built and gdtSdk stays null.
     */
    private void initSdk() {
        if (GDTAdManager.appContext == null) {
            GDTAdManager.appContext = MusicApplication.getContext();
        }

        if (GDTAdManager.appContext != null) {
            this.gdtSdk = GDTSDKBuilder.newInstance().buildSDK(GDTAdManager.appContext, "YOUR_GDT_APP_ID");
        }
    }

    /**
     * Every placement lookup in this class matches ad position ids against these three configs, so
     * they must exist before any load, click or listener registration.
     */
    private void initAdConfigs() {
        GDTAdManager.musicHallAdConfig = new GDTAdConfig("8863361183073031375", "13772", "mQQ音乐_音乐馆底部安卓640*100m", 640, 100);
        GDTAdManager.playlistAdConfig = new GDTAdConfig("9079533965186815183", "13769", "mQQ音乐_歌单底部安卓_80*80mt", 80, 80);
        GDTAdManager.splashAdConfig = new GDTAdConfig("8791303589035103439", "", "mQQ音乐_开屏安卓m", 720, 1080);
    }

    /**
     * Picks the splash size from screen width first, then height. For example, 800x1280 is in the
     * width <= 960 band with height > 640, giving Splash_720. 1080x1920 falls in the width <= 1136
     * band with height > 640, also Splash_720. 1200x1920 is in the <= 1280 band with height > 720,
     * giving Splash_1080, and anything wider than 1280 gets Splash_1080.
     */
    private void initSplashAdSize() {
        int width = QQMusicUIConfig.getScreenWidth();
        int height = QQMusicUIConfig.getScreenHeight();
        if (width <= 480) {
            GDTAdManager.splashAdSize = AdSize.Splash_320;
        } else if (width <= 720) {
            if (height <= 480) {
                GDTAdManager.splashAdSize = AdSize.Splash_480;
            } else {
                GDTAdManager.splashAdSize = AdSize.Splash_640;
            }
        } else if (width <= 960) {
            if (height <= 640) {
                GDTAdManager.splashAdSize = AdSize.Splash_640;
            } else {
                GDTAdManager.splashAdSize = AdSize.Splash_720;
            }
        } else if (width <= 1136) {
            if (height <= 640) {
                GDTAdManager.splashAdSize = AdSize.Splash_640_1136;
            } else {
                GDTAdManager.splashAdSize = AdSize.Splash_720;
            }
        } else if (width <= 1280) {
            if (height <= 720) {
                GDTAdManager.splashAdSize = AdSize.Splash_720;
            } else {
                GDTAdManager.splashAdSize = AdSize.Splash_1080;
            }
        } else {
            GDTAdManager.splashAdSize = AdSize.Splash_1080;
        }
    }

    /**
     * The configs and splash size are static, so constructing another instance rebuilds them for
     * all.
     */
    public GDTAdManager() {
        this.initSdk();
        this.initAdConfigs();
        this.initSplashAdSize();
        this.initPlaceholder();
    }

    /**
     * Creates the instance only on the first call, but registers it with AppContainer on every
     * call.
     */
    public static void initialize() {
        if (GDTAdManager.sInstance == null) {
            GDTAdManager.sInstance = new GDTAdManager();
        }

        AppContainer.setInstance(GDTAdManager.sInstance, 56);
    }

    /**
     * Must be called before initialize for the SDK to be built with this context. Afterwards it
     * only changes the context used by the fallback paths.
     */
    public static void setAppContext(Context appContext) {
        GDTAdManager.appContext = appContext;
    }

    /**
     * Acts on a successful click. A link on a non-clickable ad is only pinged through the SDK, a
     * link on a clickable ad opens in the web view, and an app click goes to startAppDownload. The
     * context comes from the listener when there is one, and any other result type is ignored.
     */
    private void handleClickResult(GDTAD ad, ClickResult clickResult, IAdClickCallback callback) {
        if (clickResult instanceof ClickResult.LinkClickResult) {
            String url = ((ClickResult.LinkClickResult) clickResult).getTargetURL();
            // ad must be non-null here; for a non-clickable ad no page opens.
            if (!ad.isClickable()) {
                MLog.i("GDTAdManager", "onClickAd type=UnClickable LinkClickResult");
                this.gdtSdk.ping(url);
            } else {
                MLog.i("GDTAdManager", "onClickAd type=Clickable LinkClickResult");
                Context ctx = null;
                if (callback != null) {
                    ctx = callback.getContext();
                }
                this.openWebPage(url, ctx);
            }
        } else if (clickResult instanceof ClickResult.APPADClickResult) {
            MLog.i("GDTAdManager", "onClickAd type=APPADClickResult");
            Context ctx = null;
            if (callback != null) {
                ctx = callback.getContext();
            }
            this.startAppDownload(ad, (ClickResult.APPADClickResult) clickResult, ctx);
        }
    }

    /**
     * A live activity opens SimpleWebViewActivity for a result with request code 2000. A null,
     * non-activity or finishing context falls through to the application-context start below.
     */
    private void openWebPage(String url, Context ctx) {
        if (ctx != null && (ctx instanceof Activity)) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing()) {

            } else {
                Intent intent = new Intent(ctx, SimpleWebViewActivity.class);
                Bundle args = new Bundle();
                args.putString("url", url);
                intent.putExtras(args);
                activity.startActivityForResult(intent, 2000);
                MLog.d("GDTAdManager", "GDTAdManager load url:" + url);
                return;
            }
        }

        // No usable activity: open the page from the application context in a new task
        Intent intent = new Intent(GDTAdManager.appContext, SimpleWebViewActivity.class);
        Bundle args = new Bundle();
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        args.putString("url", url);
        intent.putExtras(args);
        GDTAdManager.appContext.startActivity(intent);
        MLog.d("GDTAdManager", "GDTAdManager load url with appcontext:" + url);
    }

    /**
     * With a live BaseActivity, the download waits for the user to confirm in a dialog shown on
     * the UI thread. Otherwise the URL opens at once, with no confirmation.
     */
    private void startAppDownload(final GDTAD ad, ClickResult.APPADClickResult result, final Context ctx) {
        if (ctx != null && (ctx instanceof BaseActivity)) {
            BaseActivity activity = (BaseActivity) ctx;
            if (activity.isFinishing()) {

            } else {
                // Stored before the dialog appears, because the confirm listener runs later and
                // reads them from these fields.
                this.pendingAd = ad;
                this.pendingAppClickResult = result;
                this.downloadContextRef = new WeakReference<Context>(ctx);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        GDTAdManager.this.downloadDialog = ((BaseActivity) ctx).showMessageDialog(R.string.gdt_download_title, R.string.gdt_download_content, R.string.gdt_download_btn_ok, R.string.gdt_download_btn_cancel, GDTAdManager.this.downloadConfirmListener, GDTAdManager.this.downloadCancelListener);
                    }
                });
                return;
            }
        }

        // Also stored on this path, because openUrlInBrowser traces the conversion from the
        // pending fields rather than from its arguments.
        this.pendingAd = ad;
        this.pendingAppClickResult = result;
        if (this.pendingAppClickResult != null && this.pendingAd != null) {
            String url = this.pendingAppClickResult.getDownLoadURL();
            if (!NetworkUtil.isWifi() && UnicomDataHelper.isUnicomDataUsageFree()) {
                url = UnicomDataHelper.convertToFreeUrl(url);
            }
            this.openUrlInBrowser(url, ctx);
        }
    }

    /**
     * When true, loadAD serves lists from GDTLocalAds instead of asking the SDK. They go through
     * the same load callbacks, so the first-ad and null rules still apply.
     */
    protected boolean useLocalAdCache = false;

    /**
     * Opens the URL with an ACTION_VIEW intent, from the activity if it is a live BaseActivity,
     * else from the application context in a new task. Only after the intent starts does it trace
     * a DOWN_BEGIN conversion for pendingAd and pendingAppClickResult, so callers must set those
     * first. If no app handles the intent, a toast is shown and nothing is traced.
     */
    private void openUrlInBrowser(String url, Context ctx) {
        if (ctx != null && (ctx instanceof BaseActivity)) {
            BaseActivity activity = (BaseActivity) ctx;
            if (activity.isFinishing()) {

            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    ctx.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MLog.i("GDTAdManager", "Error starting sms intent: Sorry, we couldn't find any browser app to send an html!");
                    ToastUtil.show(ctx, 2, R.string.toast_for_no_browser);
                    return;
                }

                ADConverContext converParam = new ADConverContext(ADConverType.DOWN_BEGIN);
                this.gdtSdk.traceADConver(this.pendingAd, converParam, this.pendingAppClickResult);
                return;
            }
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GDTAdManager.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e2) {
            MLog.i("GDTAdManager", "Error starting sms intent: Sorry, we couldn't find any browser app to send an html!");
            ToastUtil.show(ctx, 2, R.string.toast_for_no_browser);
            return;
        }

        ADConverContext converParam = new ADConverContext(ADConverType.DOWN_BEGIN);
        this.gdtSdk.traceADConver(this.pendingAd, converParam, this.pendingAppClickResult);
    }

    /**
     * Returns the shared static config, the same object for every instance.
     */
    public GDTAdConfig getPlaylistAdConfig() {
        return GDTAdManager.playlistAdConfig;
    }

    /**
     * Returns the music-hall config, whose id selects the Banner_640 request in loadAD.
     */
    public GDTAdConfig getBannerAdConfig() {
        return GDTAdManager.musicHallAdConfig;
    }

    public GDTAdConfig getSplashAdConfig() {
        return GDTAdManager.splashAdConfig;
    }

    /**
     * Requests ads for one placement and answers through that placement's load callback. If the
     * SDK is missing, it returns without any callback. Green members, free Unicom data or a
     * session whose useAdvert is 0 skip the request, and the callback gets onSucc(null), so
     * listeners see null. An id matching no placement triggers nothing.
     */
    public void loadAD(String adPosId, int count) {
        if (this.gdtSdk == null) {
            return;
        }

        UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        Session session = null;
        // The session is read only when the player service is ready. If it is not, or reading
        // throws, session stays null and ads are allowed.
        if (PlayerServiceHelper.isServiceReady()) {
            try {
                session = ((SessionManager) ServiceFactory.getInstance(13)).session;
            } catch (Exception e) {
                MLog.e("GDTAdManager", e);
            }
        }

        boolean sessionUseAdvert = true;
        if (session != null && session.getUseAdvert() == 0) {
            sessionUseAdvert = false;
        }

        boolean isFreeForGreen = false;
        // Either condition alone is enough to skip ads.
        if ((user != null && user.isGreen()) || UnicomDataHelper.isUnicomDataUsageFree())
            isFreeForGreen = true;

        // Ads are skipped for green members, free unicom data or when the session disables them
        boolean needHandleLoadAdFail = false;
        if (!isFreeForGreen && sessionUseAdvert)
            needHandleLoadAdFail = false;
        else
            needHandleLoadAdFail = true;

        MLog.i("GDTAdManager", "loadAD adPosId=" + adPosId + " isGreen=" + (user != null && user.isGreen()) + " isUnicomDataUsageFree=" + UnicomDataHelper.isUnicomDataUsageFree() + " sessionUseAdvert=" + sessionUseAdvert);
        if (needHandleLoadAdFail) {
            // Playlist and music-hall ids must match exactly, while the splash id only has to be a
            // suffix of adPosId.
            if (adPosId.equals(GDTAdManager.playlistAdConfig.adPosId)) {
                this.playlistLoadAdCallback.onSucc(null);
            } else if (adPosId.equals(GDTAdManager.musicHallAdConfig.adPosId)) {
                this.musicHallLoadAdCallback.onSucc(null);
            } else if (adPosId.endsWith(GDTAdManager.splashAdConfig.adPosId)) {
                this.splashLoadAdCallback.onSucc(null);
            }
            return;
        }

        if (!useLocalAdCache) {
            if (adPosId.equals(GDTAdManager.playlistAdConfig.adPosId)) {
                // Each placement has its own fixed size: Banner_80 for the playlist, Banner_640
                // for the music hall, and the screen-derived splashAdSize for the splash.
                ADParam request = new ADParam(adPosId, count, AdSize.Banner_80);
                this.gdtSdk.loadAD(request, this.playlistLoadAdCallback);
            } else if (adPosId.equals(GDTAdManager.musicHallAdConfig.adPosId)) {
                ADParam request = new ADParam(adPosId, count, AdSize.Banner_640);
                this.gdtSdk.loadAD(request, this.musicHallLoadAdCallback);
            } else if (adPosId.endsWith(GDTAdManager.splashAdConfig.adPosId)) {
                ADParam request = new ADParam(adPosId, count, GDTAdManager.splashAdSize);
                this.gdtSdk.loadAD(request, this.splashLoadAdCallback);
            }
        } else {
            // The local lists reach the same callbacks as SDK results, so only their first element
            // goes to the first-ad listeners.
            if (adPosId.equals(GDTAdManager.playlistAdConfig.adPosId)) {
                List<GDTAD> adList = GDTLocalAds.getPlaylistAds();
                this.playlistLoadAdCallback.onSucc(adList);
            } else if (adPosId.equals(GDTAdManager.musicHallAdConfig.adPosId)) {
                List<GDTAD> adList = GDTLocalAds.getMusicHallAds();
                this.musicHallLoadAdCallback.onSucc(adList);
            } else if (adPosId.endsWith(GDTAdManager.splashAdConfig.adPosId)) {
                List<GDTAD> adList = GDTLocalAds.getSplashAds();
                this.splashLoadAdCallback.onSucc(adList);
            }
        }

    }

    /**
     * Overload keyed by the config's ad position id.
     */
    public void loadAD(GDTAdConfig adConfig, int count) {
        this.loadAD(adConfig.adPosId, count);
    }

    /**
     * Logs the ad id, or null when no ad is given, and reports the exposure only if the SDK was
     * built.
     */
    public void reportExposure(GDTAD data) {

        MLog.i("GDTAdManager", "exposure" + ((data != null) ? data.getAid() : null));

        if (this.gdtSdk != null) {
            this.gdtSdk.exposure(data, null);
        }

    }

    /**
     * Routes the click to the placement's ClickCallBack, whose success handler then opens a page,
     * pings or starts a download. An id matching none of the three makes no SDK call.
     */
    public void reportClick(String adPosId, GDTAD ad, int cx, int cy, int dx, int dy, int ux, int uy) {
        // As the banner row passes them: press point (cx, cy) and time (dx), release point (dy,
        // ux) and time (uy), which is both the click's and its sending's time.
        ClickContext param = new ClickContext(dx, uy, uy, cx, cy, dy, ux);
        MLog.i("GDTAdManager", "clickAD adPosId=" + adPosId);
        if (adPosId.equals(GDTAdManager.playlistAdConfig.adPosId)) {
            this.gdtSdk.clickAD(ad, param, this.playlistClickAdCallback);
        } else if (adPosId.equals(GDTAdManager.musicHallAdConfig.adPosId)) {
            this.gdtSdk.clickAD(ad, param, this.musicHallClickAdCallback);
        } else if (adPosId.equals(GDTAdManager.splashAdConfig.adPosId)) {
            this.gdtSdk.clickAD(ad, param, this.splashClickAdCallback);
        }
    }

    /**
     * Unlike reportClick, the close goes to the SDK for any id; adPosId is only logged.
     */
    public void reportClose(String adPosId, GDTAD ad, int cx, int cy, int dx, int dy, int ux, int uy) {
        // The same order as in reportClick.
        ClickContext param = new ClickContext(dx, uy, uy, cx, cy, dy, ux);
        MLog.i("GDTAdManager", "closeAd adPosId=" + adPosId);
        this.gdtSdk.closeAD(ad, param);
    }

    /**
     * Overload keyed by the config's ad position id.
     */
    public void reportClose(GDTAdConfig adConfig, GDTAD ad, int cx, int cy, int dx, int dy, int ux, int uy) {
        this.reportClose(adConfig.adPosId, ad, cx, cy, dx, dy, ux, uy);
    }

    /**
     * An id matching no placement is ignored, and passing null clears the slot.
     */
    public void setLoadCallback(String adPosId, IAdLoadCallback callback) {
        if (adPosId.equals(GDTAdManager.playlistAdConfig.adPosId)) {
            this.playlistLoadCallback = callback;
        } else if (adPosId.equals(GDTAdManager.musicHallAdConfig.adPosId)) {
            this.musicHallLoadCallback = callback;
        } else if (adPosId.equals(GDTAdManager.splashAdConfig.adPosId)) {
            this.splashLoadCallback = callback;
        }
    }

    /**
     * Overload keyed by the config's ad position id.
     */
    public void setLoadCallback(GDTAdConfig adConfig, IAdLoadCallback callback) {
        this.setLoadCallback(adConfig.adPosId, callback);
    }

    /**
     * Same matching as setLoadCallback; this listener's getContext decides where click results
     * open.
     */
    public void setClickCallback(String adPosId, IAdClickCallback callback) {
        if (adPosId.equals(GDTAdManager.playlistAdConfig.adPosId)) {
            this.playlistClickCallback = callback;
        } else if (adPosId.equals(GDTAdManager.musicHallAdConfig.adPosId)) {
            this.musicHallClickCallback = callback;
        } else if (adPosId.equals(GDTAdManager.splashAdConfig.adPosId)) {
            this.splashClickCallback = callback;
        }
    }

    /**
     * Overload keyed by the config's ad position id.
     */
    public void setClickCallback(GDTAdConfig adConfig, IAdClickCallback callback) {
        this.setClickCallback(adConfig.adPosId, callback);
    }

    /**
     * Only the splash load callback reads this listener.
     */
    public void setListLoadCallback(IAdListLoadCallback callback) {
        this.splashListLoadCallback = callback;
    }

    /**
     * Shows the membership dialog to non-green users at most once per window. Nothing happens for
     * green users, within seven days of the stored time, or without a live BaseActivity.
     */
    public void showBuyGreenDialog(final Context ctx) {
        UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        boolean isGreen = false;
        if (user != null && user.isGreen()) {
            isGreen = true;
        }

        MLog.i("GDTAdManager", "showBuyGreenDialog isGreen=" + isGreen);
        if (isGreen) {
            return;
        }

        // For example, a stored time of midnight on day D suppresses the dialog until midnight of
        // day D+7. A stored 0 fails the upper bound, and a stored time in the future fails now >
        // lastCloseTime, so both let the dialog show.
        long lastCloseTime = AppConfig.getInstance().getGreenDialogLastCloseTime();
        long now = System.currentTimeMillis();
        MLog.i("GDTAdManager", "showBuyGreenDialog lastCloseTime=" + lastCloseTime);
        // Show at most once within seven days
        if (now > lastCloseTime && now < lastCloseTime + 604800000) {
            return;
        }

        if (ctx != null && (ctx instanceof BaseActivity)) {
            BaseActivity activity = (BaseActivity) ctx;
            if (activity.isFinishing()) {

            } else {
                // Weak, so the confirm listener waiting on the dialog does not hold the activity.
                buyGreenContextRef = new WeakReference<Context>(ctx);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Stores the start of today when the dialog is shown, not when it is
                        // closed, so the seven-day window counts from today's midnight.
                        Calendar now = Calendar.getInstance();
                        Calendar dstDate = Calendar.getInstance();
                        dstDate.set(Calendar.YEAR, now.get(Calendar.YEAR));
                        dstDate.set(Calendar.MONTH, now.get(Calendar.MONTH));
                        dstDate.set(Calendar.DATE, now.get(Calendar.DATE));
                        dstDate.set(Calendar.HOUR_OF_DAY, 0);
                        dstDate.set(Calendar.MINUTE, 0);
                        dstDate.set(Calendar.SECOND, 0);
                        AppConfig.getInstance().setGreenDialogLastCloseTime(dstDate.getTimeInMillis());

                        buyGreenDialog = ((BaseActivity) ctx).showMessageDialog(R.string.gdt_paygreen_title, R.string.gdt_paygreen_content, R.string.gdt_paygreen_btn_ok, R.string.gdt_paygreen_btn_cancel, GDTAdManager.this.buyGreenConfirmListener, GDTAdManager.this.buyGreenCancelListener);
                    }
                });
            }
        }

    }

    private void initPlaceholder() {

    }

}
