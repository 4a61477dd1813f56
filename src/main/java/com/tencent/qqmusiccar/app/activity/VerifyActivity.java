/*
 * Runs an Android screen where the user confirms authorization for another app, identified by an
 * app ID, package name and encrypted string passed as intent extras. onCreate reads the extras,
 * loads any cached approval for that app ID, builds the UI and sends a "ValidApp" request to the
 * OpenId.OpenIdServer module. Network callbacks post messages to a main-thread handler, which then
 * runs the success, failure, delayed-return and timeout steps. The result goes back to the caller
 * by opening the callback URL with cmd=verify and ret=<code> appended, and then the activity
 * finishes. verifyTaskId is shared by the request, cancel and onResume paths and marks whether a
 * request is in flight.
 */
package com.tencent.qqmusiccar.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.network.unifiedcgi.response.openid.OpenIDValidAppRsp;
import com.tencent.qqmusiccar.openid.OpenIDManager;
import com.tencent.qqmusiccar.service.QQMusicCarServiceHelper;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;
import com.tencent.qqmusiccar.v2.activity.BaseScreenAdapterActivity;
import com.tencent.qqmusiccar.v2.view.LoadingDialogClickListener;
import com.tencent.qqmusiccar.v2.view.LoadingWithRetryDialog;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.ExposureStatistics;
import com.tencent.qqmusiccommon.util.CarUtil4Phone;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles clicks for the back image and the confirm button; every outcome ends in returnOriginUI,
 * or in a handler message that leads there.
 */
public class VerifyActivity extends BaseScreenAdapterActivity implements View.OnClickListener {
    private static final String TAG = "VerifyActivity";

    private AppCompatButton mBtnConfirm;
    private ImageView m_IvBackImage;
    private ImageView m_IvThirdAppIcon;
    private TextView m_TvThridAppName;

    /**
     * Values of Message.what that MyHandler dispatches on.
     */
    private static final int MSG_FAIL = 0x10;
    private static final int MSG_SUCCESS = 0x08;
    private static final int MSG_TIMEOUT = 0x40;
    private static final int MSG_DIALOG_DISMISS_DELAY = 0x20;
    private static final int MSG_SHOW_REQUEST_TIMEOUT_DIALOG = 0x80;
    /**
     * MSG_DIALOG_DISMISS_DELAY is posted after this many ms. When the app is not yet approved,
     * success uses a quarter of it, 2000 / 4 = 500 ms.
     */
    private static final int DIALOG_DISMISS_DELAY_MS = 2000;
    /**
     * After 30 000 ms with the loading dialog still showing, the dialog switches to its failed
     * state, which offers a retry.
     */
    private static final int REQUEST_TIMEOUT = 30 * 1000;
    /**
     * Carried in arg1 of MSG_DIALOG_DISMISS_DELAY. handleReturn opens the callback URL only for
     * AUTO_RETURN_ORIGINUI; otherwise it just closes the dialog.
     */
    private static final int NOT_RETURN_ORIGINUI = 0;
    private static final int AUTO_RETURN_ORIGINUI = 1;

    private String m_PackageName;
    private String m_AppID;
    private String m_EncryptString;
    private String m_ReturnURL;
    private Intent m_Intent;
    /**
     * True when preferences already mark this app ID as approved. The screen then skips the
     * confirm step and returns on its own after success.
     */
    private boolean m_AlreadyAllowed = false;
    private String m_AppName;
    private String m_AppIcon;
    /**
     * Starts at -1, equal to ErrCode.ERROR_UNKNOWN, so pressing confirm before any response
     * returns ret=-1. It is set by handleSuccess and handleFail.
     */
    private int m_VerifyCode = -1;
    /**
     * -1 is the sentinel for "no request in flight". The network callbacks, handleDialogClose and
     * requestVerify reset it, and onResume starts a new request only when it holds this value.
     */
    private int DEFAULT_TASK_ID = -1;
    private int verifyTaskId = DEFAULT_TASK_ID;

    private MyHandler m_MainHandler;
    private LoadingWithRetryDialog mProgressDialog;

    /**
     * Guards against calling finish a second time when the activity is already finishing.
     */
    private void safeClose() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Removing the click listener first stops retry and close callbacks during teardown. dismiss
     * still fires onDismiss, which runs handleDialogClose; that cancels and fails only if a
     * request is still in flight. Nulling the field makes showValidProgressDialog build a new
     * dialog next time. While finishing, nothing here runs.
     */
    private void dismissDialog() {
        if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.setClickListener(null);
                mProgressDialog.dismiss();
                mProgressDialog = null;
            } catch (Exception e){
               // just catch
            }
        }
    }

    private void returnOriginUI(String data, int verifyCode) {
        dismissDialog();

        try {
            StringBuilder uri = new StringBuilder(data);
            if (data.indexOf('?') < 0) {
                uri.append("?cmd=verify&ret=").append(verifyCode);
            } else {
                uri.append("&cmd=verify&ret=").append(verifyCode);
            }
            MLog.i(TAG, "returnOriginUI data:" + uri.toString());
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            it.setData(Uri.parse(uri.toString()));
            startActivity(it);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            safeClose();
        }
    }

    /**
     * Empty values fall back to the label and icon of the locally installed package m_PackageName.
     * A non-empty icon URL is downloaded in the background, so the icon view keeps its current
     * image until the download finishes.
     */
    private void updateAppInfo(String appName, String avatarUrl) {
        if (TextUtils.isEmpty(appName)) {
            m_TvThridAppName.setText(getAppName());
        } else {
            m_TvThridAppName.setText(appName);
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            m_IvThirdAppIcon.setImageBitmap(getAppIcon());
        } else {
            fetchAppIconAsync(avatarUrl);
        }
    }

    /**
     * Reads per-app-ID cache entries. handleSuccess writes the name and icon, and the confirm
     * click writes the approved flag.
     */
    private void initFromCache() {

        m_AlreadyAllowed = MusicPreferences.getInstance().isVerifyAppPrefix(m_AppID);
        m_AppName = MusicPreferences.getInstance().getVerifyAppNamePrefix(m_AppID);
        m_AppIcon = MusicPreferences.getInstance().getVerifyAppIconPrefix(m_AppID);
        MLog.i(TAG, "m_AlreadyAllowed:" + m_AlreadyAllowed + " m_AppName:" + m_AppName + " m_AppIcon:" + m_AppIcon);
    }

    /**
     * Must run after initFromCache, because it branches on m_AlreadyAllowed.
     */
    private void initUI() {
        m_IvBackImage = (ImageView) findViewById(R.id.backImg);
        m_IvThirdAppIcon = (ImageView) findViewById(R.id.iv_third_app_icon);
        m_TvThridAppName = (TextView) findViewById(R.id.tv_third_app_name);
        mBtnConfirm = (AppCompatButton) findViewById(R.id.btn_verify_confirm);

        m_IvBackImage.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // Finds the same back view again, makes it visible and sets its listener.
        ImageView back = (ImageView) findViewById(R.id.backImg);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        // An approved app never needs confirm, so the button is hidden. Otherwise it stays
        // unclickable until handleSuccess or handleFail enables it.
        if (m_AlreadyAllowed) {
            mBtnConfirm.setVisibility(View.INVISIBLE);
            updateAppInfo(m_AppName, m_AppIcon);
        } else {
            mBtnConfirm.setClickable(false);
            updateAppInfo("", "");
        }
    }

    /**
     * An existing dialog is switched back to loading. This is the case after a retry from the
     * failed state, when the dialog is still showing. Otherwise a new dialog is built.
     */
    private void showValidProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog != null) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.showLoading();
                mProgressDialog.show();
            } else {
                mProgressDialog.showLoading();
            }
        } else {
            mProgressDialog = new LoadingWithRetryDialog(this, "QQ音乐正在授权中", "加载失败，点击刷新");
            // Touching outside or pressing back closes the dialog. Both the dismiss path and the
            // cancel path lead to handleDialogClose, which turns an in-flight request into a
            // failure.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.showLoading();
            mProgressDialog.setClickListener(loadingDialogClickListener);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handleDialogClose();
                }
            });
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handleDialogClose();
                }
            });
            mProgressDialog.show();
        }
    }

    /**
     * Only reached with ret == 0, because onSuccess posts MSG_SUCCESS only then. The server's
     * callbackUrl replaces the one from the extras.
     */
    private void handleSuccess(OpenIDValidAppRsp openIDValidAppRsp) {
        m_VerifyCode = openIDValidAppRsp.ret;
        m_ReturnURL = openIDValidAppRsp.callbackUrl;
        Message message = Message.obtain();
        message.what = MSG_DIALOG_DISMISS_DELAY;
        // Not yet approved: cache the server's name and icon, enable confirm, and close the dialog
        // after 500 ms without returning, so the user must press confirm.
        if (!m_AlreadyAllowed) {
            mBtnConfirm.setClickable(true);
            MusicPreferences.getInstance().setVerifyAppNamePrefix(m_AppID, openIDValidAppRsp.appName);
            MusicPreferences.getInstance().setVerifyAppIconPrefix(m_AppID, openIDValidAppRsp.appIcon);
            updateAppInfo(openIDValidAppRsp.appName, openIDValidAppRsp.appIcon);
            message.arg1 = NOT_RETURN_ORIGINUI;
            m_MainHandler.sendMessageDelayed(message, DIALOG_DISMISS_DELAY_MS/4);
        } else {
            OpenIDManager.getInstance().reportAuthResult(m_AppID, 0, m_VerifyCode);
            long timestamp = System.currentTimeMillis();
            QQMusicServiceProxyHelper.updateThridAppAuthTime(m_PackageName, timestamp);
            QQMusicServiceProxyHelper.updateAppID(m_AppID, m_PackageName);
            message.arg1 = AUTO_RETURN_ORIGINUI;
            message.arg2 = openIDValidAppRsp.ret;
            m_MainHandler.sendMessageDelayed(message, DIALOG_DISMISS_DELAY_MS);
        }
    }

    /**
     * Stores the code so a later confirm click returns it. The button shows the failure text, and
     * ThirdManagerProxy decides whether to return automatically after 2000 ms or to wait for the
     * user.
     */
    private void handleFail(int retCode) {
        MLog.i(TAG, "verify fail:" + retCode);
        m_VerifyCode = retCode;
        mBtnConfirm.setText(getString(R.string.aidl_verify_req_auth_fail));
        mBtnConfirm.setClickable(true);
        OpenIDManager.getInstance().reportAuthResult(m_AppID, 0, retCode);
        Message message = Message.obtain();
        message.what = MSG_DIALOG_DISMISS_DELAY;
        message.arg1 = ThirdManagerProxy.INSTANCE.shouldAutoReturn() ? AUTO_RETURN_ORIGINUI : NOT_RETURN_ORIGINUI;
        message.arg2 = retCode;
        m_MainHandler.sendMessageDelayed(message, DIALOG_DISMISS_DELAY_MS);
    }

    /**
     * Target of MSG_DIALOG_DISMISS_DELAY. arg1 chooses whether to return, and arg2 is the code
     * sent back.
     */
    private void handleReturn(int isReturn, int retCode) {
        dismissDialog();
        if (isReturn == AUTO_RETURN_ORIGINUI) {
            returnOriginUI(m_ReturnURL, retCode);
        }
    }

    /**
     * Only changes a dialog that is still showing. After a response, dismissDialog has already
     * nulled it, so a late timeout message does nothing.
     */
    private void showRequestTimeoutDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.showLoadFailed();
        }
    }

    /**
     * Retry sends the request again through requestVerify, which also cancels any earlier task.
     * Close is handled like dismissing the dialog.
     */
    private LoadingDialogClickListener loadingDialogClickListener = new LoadingDialogClickListener() {
        @Override
        public void onRetryClick() {
            MLog.d(TAG, "onRetryClick()");
            requestVerify();
        }

        @Override
        public void onCloseClick() {
            handleDialogClose();
        }
    };

    /**
     * Acts only while a request is in flight. It cancels the request and fails with ERROR_UNKNOWN.
     * After a response the callbacks have already reset verifyTaskId, so closing the dialog then
     * is a no-op.
     */
    private void handleDialogClose() {
        MLog.d(TAG, "handleDialogClose()");
        // 用户点错误界面关闭
        if (verifyTaskId != DEFAULT_TASK_ID) {
            Network.cancel(verifyTaskId);
            verifyTaskId = DEFAULT_TASK_ID;
            handleFail(ErrCode.ERROR_UNKNOWN);
        }
    }

    private void requestVerify() {
        // A missing parameter fails at once through MSG_FAIL without sending a request or showing
        // the dialog. verifyTaskId stays -1, so onResume tries again.
        if (TextUtils.isEmpty(m_AppID) || TextUtils.isEmpty(m_PackageName)
            || TextUtils.isEmpty(m_EncryptString)) {
            Message message = Message.obtain();
            message.what = MSG_FAIL;
            message.arg1 = ErrCode.ERROR_UNKNOWN;
            m_MainHandler.sendMessage(message);
            return;
        }
        // Cancels an earlier in-flight request, so only one verification is ever pending.
        if (verifyTaskId != DEFAULT_TASK_ID) {
            MLog.d(TAG, "[requestVerify] cancelTask task id = " + verifyTaskId);
            Network.cancel(verifyTaskId);
            verifyTaskId = DEFAULT_TASK_ID;
        }
        JsonRequest req = new JsonRequest();
        req.putString("appId", m_AppID);
        req.putString("packageName", m_PackageName);
        req.putString("devName", CarUtil4Phone.getDeviceName());
        req.putString("encryptString", m_EncryptString);
        
        ModuleRequestItem item = ModuleRequestItem
                        .ofMethod("ValidApp").setModule("OpenId.OpenIdServer")
                        .setJsonParam(req);
        RequestArgs requestArgs = ModuleRequestArgs.create()
                .addItem(item).buildRequest();
        RequestLogHelper.INSTANCE.logRequestStart(requestArgs);
        final RequestArgs finalRequestArgs = requestArgs;
        // The callbacks reset verifyTaskId and hand results to m_MainHandler, so all UI work runs
        // on the main looper.
        verifyTaskId = finalRequestArgs.request(new ModuleRespListener() {
            @Override
            public void onSuccess(ModuleResp response) {
                MLog.d(TAG, "onsuccess");
                RequestLogHelper.INSTANCE.logRequestSuccess(finalRequestArgs, response);
                ModuleResp.ModuleItemResp resp = response.getItem("OpenId.OpenIdServer", "ValidApp");
                Message message = Message.obtain();
                message.what = MSG_FAIL;
                verifyTaskId = DEFAULT_TASK_ID;
                OpenIDValidAppRsp openIDValidAppRsp;
                // Success needs the module item, its JSON, a parsed response and ret == 0. Any
                // other server ret is reported as ERROR_UNKNOWN, not as the server's code.
                if (resp != null && resp.jsonData != null
                        && (openIDValidAppRsp = GsonHelper.safeFromJsonElement(resp.jsonData, OpenIDValidAppRsp.class)) != null
                        && openIDValidAppRsp.ret == 0) {
                    MLog.d(TAG, "code:" + openIDValidAppRsp.ret + " appName:" + openIDValidAppRsp.appName
                            + " callbackUrl:" + openIDValidAppRsp.callbackUrl);
                    message.what = MSG_SUCCESS;
                    message.obj = openIDValidAppRsp;
                } else {
                    message.arg1 = ErrCode.ERROR_UNKNOWN;
                }
                m_MainHandler.sendMessage(message);
            }

            @Override
            public void onError(int errCode) {
                MLog.d(TAG, "request onError! " + errCode);
                Message message = Message.obtain();
                message.what = MSG_FAIL;
                message.arg1 = ErrCode.ERROR_UNKNOWN;
                m_MainHandler.sendMessage(message);
                verifyTaskId = DEFAULT_TASK_ID;

            }
        });
        MLog.d(TAG, "[requestVerify] sendRequest  task id = " + verifyTaskId);

        // Shows the loading dialog and re-arms the 30 s timeout. Removing any pending timeout
        // first keeps an earlier attempt's timer from firing early.
        showValidProgressDialog();
        m_MainHandler.removeMessages(MSG_SHOW_REQUEST_TIMEOUT_DIALOG);
        m_MainHandler.sendEmptyMessageDelayed(MSG_SHOW_REQUEST_TIMEOUT_DIALOG, REQUEST_TIMEOUT);
    }

    /**
     * Each call creates its own single-thread executor. shutdown lets the thread exit once the one
     * task finishes. Connecting times out after 6 s, and errors are only logged, leaving the icon
     * unchanged.
     */
    private void fetchAppIconAsync(final String appIconUrl) {
        ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    URL url = new URL(appIconUrl);
                    HttpURLConnection conn = (HttpURLConnection) UrlConnectionProxy.openConnection(url);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(6 * 1000);
                    conn.setDoInput(true);
                    UrlConnectionProxy.connect(conn);
                    is = conn.getInputStream();
                    // decodeStream yields null for undecodable data, which then clears the icon
                    // view on the main thread.
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    JobDispatcher.doOnMain(new Runnable() {
                        @Override
                        public void run() {
                            m_IvThirdAppIcon.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });
        mThreadPool.shutdown();
    }

    /**
     * Returns the installed app's label for m_PackageName, or "" if the lookup fails, for example
     * when the package is not installed.
     */
    private CharSequence getAppName() {
        CharSequence app_name;
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo application = packageManager.getApplicationInfo(m_PackageName, 0);
            app_name = packageManager.getApplicationLabel(application);
        } catch (Exception e) {
            MLog.e(TAG, "getAppName err:" + e.getMessage());
            app_name = "";
        }
        return app_name;
    }

    /**
     * A BitmapDrawable is used as is. Other drawables are drawn onto a new ARGB_8888 bitmap.
     * Returns null if any step fails.
     */
    private Bitmap getAppIcon() {
        //返回桌面应用的图标BItmap
        Bitmap bm = null;
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo application = packageManager.getApplicationInfo(m_PackageName, 0);
            Drawable icon = packageManager.getApplicationIcon(application);
            if (icon instanceof BitmapDrawable) {
                bm = ((BitmapDrawable) icon).getBitmap();
            } else {
                // Intrinsic size can be -1 for drawables without one, so each side is clamped to
                // at least 1 pixel.
                int w = Math.max(1, icon.getIntrinsicWidth());
                int h = Math.max(1, icon.getIntrinsicHeight());
                bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                icon.setBounds(0, 0, w, h);
                icon.draw(canvas);
            }
        } catch (Exception e) {
            MLog.e(TAG, "getAppIcon err:" + e.getMessage());
        }
        return bm;
    }

    /**
     * Without extras the activity finishes. Absent keys default to "", which makes requestVerify
     * fail early.
     */
    private void initAppInfo() {
        Bundle bundle = m_Intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        m_AppID = bundle.getString("appId", "");
        m_PackageName = bundle.getString("packageName", "");
        m_EncryptString = bundle.getString("encryptString", "");
        m_ReturnURL = bundle.getString("callbackUrl", "");
        MLog.i(TAG, " m_AppID:" + m_AppID + " m_PackageName" + m_PackageName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        // The handler is created first, because every later path, including the null-intent one,
        // posts to it.
        m_MainHandler = new MyHandler(this, getMainLooper());
        m_Intent = getIntent();

        // With no intent, the screen returns ERROR_UNKNOWN after the 2000 ms delay instead of
        // verifying.
        if (m_Intent == null) {
            Message message = Message.obtain();
            message.what = MSG_DIALOG_DISMISS_DELAY;
            message.arg1 = AUTO_RETURN_ORIGINUI;
            message.arg2 = ErrCode.ERROR_UNKNOWN;
            m_MainHandler.sendMessageDelayed(message, DIALOG_DISMISS_DELAY_MS);
            return;
        }
        // Order matters: initAppInfo sets m_AppID, initFromCache needs it, initUI needs the cached
        // flag, and requestVerify needs the views.
        initAppInfo();
        initFromCache();
        initUI();
        // onResume follows onCreate and sees a non-default verifyTaskId, so this request is not
        // sent twice.
        requestVerify();
        ExposureStatistics exposureStatistics;
        exposureStatistics = new ExposureStatistics(12426);
        exposureStatistics.submit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is handled like the back image, returning ret=-2 to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnOriginUI(m_ReturnURL, ErrCode.ERROR_CANCEL);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_confirm:
                // Reports the stored code. That is 0 after success, the failure code after
                // handleFail, or -1 before any response.
                OpenIDManager.getInstance().reportAuthResult(m_AppID, 0, m_VerifyCode);
                if (m_VerifyCode == ErrCode.NO_ERROR) {
                    // Once the player service is available, records the auth time and app ID,
                    // marks the app as approved so later launches return automatically, and
                    // returns ret=0. An exception there returns ret=-1.
                    QQMusicCarServiceHelper.runOnPlayerServiceOpen(() -> {
                        try {
                            long timestamp = System.currentTimeMillis();
                            QQMusicServiceProxyHelper.updateThridAppAuthTime(m_PackageName, timestamp);
                            QQMusicServiceProxyHelper.updateAppID(m_AppID, m_PackageName);
                            MusicPreferences.getInstance().setVerifyAppPrefix(m_AppID, true);
                            returnOriginUI(m_ReturnURL, ErrCode.NO_ERROR);
                        } catch (Exception e) {
                            e.printStackTrace();
                            returnOriginUI(m_ReturnURL, ErrCode.ERROR_UNKNOWN);
                        }
                    });
                } else {
                    returnOriginUI(m_ReturnURL, m_VerifyCode);
                }

                ClickStatistics clickStatistics = new ClickStatistics(6331);
                clickStatistics.submit();
                break;
            case R.id.backImg:
                returnOriginUI(m_ReturnURL, ErrCode.ERROR_CANCEL);
                ClickStatistics clickBackStatistics = new ClickStatistics(6332);
                clickBackStatistics.submit();
                OpenIDManager.getInstance().reportAuthResult(m_AppID, 0,
                    ErrCode.ERROR_CANCEL);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so delayed messages do not keep it alive. Messages that arrive
     * after it has been collected are dropped.
     */
    private static final class MyHandler extends Handler {
        private WeakReference<VerifyActivity> activityRef;

        public MyHandler(VerifyActivity activity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<VerifyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final VerifyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_FAIL:
                    // Closes the loading dialog before handleFail posts its delayed return.
                    activity.dismissDialog();
                    activity.handleFail(msg.arg1);
                    break;
                case MSG_SUCCESS:
                    activity.handleSuccess((OpenIDValidAppRsp) msg.obj);
                    break;
                case MSG_DIALOG_DISMISS_DELAY:
                    activity.handleReturn(msg.arg1, msg.arg2);
                    break;
                case MSG_SHOW_REQUEST_TIMEOUT_DIALOG:
                    activity.showRequestTimeoutDialog();
                    break;
                // Returns ERROR_UNKNOWN to the caller at once, through the activity's current
                // m_ReturnURL.
                case MSG_TIMEOUT:
                    activity.returnOriginUI(activity.m_ReturnURL, ErrCode.ERROR_UNKNOWN);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a new request whenever none is in flight, for example when the screen resumes
        // after a previous request has completed or failed.
        if (verifyTaskId == DEFAULT_TASK_ID) {
            requestVerify();
        }
    }

    /**
     * Codes sent back as the ret query parameter. NO_ERROR also marks a successful check for the
     * confirm button.
     */
    public final class ErrCode {
        public static final int NO_ERROR = 0;
        public static final int ERROR_CANCEL = -2;
        public static final int ERROR_UNKNOWN = -1;
    }
}
