/*
 * Handles calls from web pages that move the user around the app. A request arrives in
 * handleJsRequest, which picks a handler by method name. Each handler reads JSON from the first
 * argument and then opens a native fragment, starts a web or external activity, or shows a login
 * dialog. Replies go back to the page through sendResult, which packs a state code, an info string
 * and a data object for the callback id taken from the request URL. Fragment screens open through
 * openFragmentWithBundle, and login requests share the pendingCallback field so that only a dialog
 * whose callback id is still the stored one answers.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.mobileqq.webviewplugin.WebViewPlugin;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ActivityUtils;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.activity.hybrid.TranslucentWebViewActivity;
import com.tencent.qqmusiccar.v2.activity.hybrid.WebViewActivity;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.fragment.BaseFragment;
import com.tencent.qqmusiccar.v2.fragment.UIArgs;
import com.tencent.qqmusiccar.v2.fragment.longradio.QQMusicCarSchemeUtils;
import com.tencent.qqmusiccar.v2.fragment.mine.MineFolderTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v2.view.LoginDialog;
import com.tencent.qqmusiccar.v2.view.hybrid.webshell.BaseWebShellFragment;
import com.tencent.qqmusiccar.v2.view.hybrid.webshell.WebShellConfig;
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeViewModel;
import com.tencent.qqmusiccar.v3.activity.WebViewJump;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.home.mine.MinePurchaseFragment;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.Util4Common;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class UIPlugin extends WebViewPlugin {
    /**
     * Callback id of the most recent login request. It is set before a login dialog is shown and
     * compared inside the dialog's result listener. Example: a request with callback a is followed
     * by one with callback b before the first dialog finishes; when the first dialog reports, a no
     * longer equals pendingCallback and nothing is sent.
     */
    private String pendingCallback;

    /**
     * Result codes used as the state of every reply in this class, not only for login: 0 for
     * success, -1 for failure or cancel, and 1 for a parse error or a handler that could not act.
     */
    private static class LOGIN_CODE {
        static int SUCCESS = 0; //login success
        static int FAILED = -1; //callback but failed(cancel)
        static int EXCEPTION = 1; //異常情況

    }

    /**
     * 构建 userInfo 对象
     * @param userInfo userInfo 对象
     * @return userInfo 对象
     * @throws JSONException JSONException
     */
    private JSONObject buildUserInfo(Bundle userInfo) throws JSONException {
        // Maps the account Bundle from QQMusicJsIpcBridge.UserManager to the field names the page
        // expects. A missing key falls back to the Bundle getter's default: null for strings, 0
        // for ints and false for booleans.
        final JSONObject jsUserInfo = new JSONObject();
        jsUserInfo.put("uin", userInfo.getString("getUin"));
        jsUserInfo.put("nickname", userInfo.getString("getNickname"));
        jsUserInfo.put("face", userInfo.getString("getImageUrl"));
        jsUserInfo.put("skey", userInfo.getString("getSkey"));
        jsUserInfo.put("score", userInfo.getInt("getUserInfoScore"));
        // vip carries the level only for green users and is 0 otherwise. Example: isGreenUser true
        // with getLevel 6 gives vip 6, while isGreenUser false gives 0 whatever the level.
        jsUserInfo.put("vip", userInfo.getBoolean("isGreenUser")
                ? userInfo.getInt("getLevel") : 0);
        jsUserInfo.put("year", userInfo.getBoolean("getYearVip"));
        return jsUserInfo;
    }

    /**
     * Builds the reply string with the base class's buildResult and passes it to callJs for the
     * given callback id. Every reply in this class goes through here.
     */
    private void sendResult(String callback, int state, String info, JSONObject data) {
        String resultStr = buildResult(state, info, data);
        callJs(callback, resultStr);
    }

    /**
     * Shorthand for a state-0 reply with an empty info string.
     */
    private void sendSuccess(String callback, JSONObject data) {
        sendResult(callback, LOGIN_CODE.SUCCESS, "", data);
    }

    /**
     * 处理登录相关操作，包括强引导和弱引导（skipLoginView）
     *
     * @param url    url
     * @param params 参数体
     */
    private boolean handleLogin(String url, String... params) {
        MLog.w("QQJSSDK.WebViewPlugin.", "js call login, start!");
        try {
            // params[0] must hold a JSON object. A malformed string raises JSONException and ends
            // in an EXCEPTION reply at the catch below.
            JSONObject jsonObject = new JSONObject(params[0]);
            // 带 skipLoginView 时走强弱引导
            JSONObject skipLoginView = jsonObject.optJSONObject("skipLoginView");
            if (skipLoginView != null) {
                return handleSkipLogin(url, skipLoginView);
            }

            // 0是默认行为，1是强制唤起登录
            int forceLogin = jsonObject.optInt("force");
            // 即使处于登录状态，force 为 1 时仍然拉起登录对话框
            if (!UserHelper.isStrongLoggedIn() || forceLogin == 1) {
                // The dialog path is taken when the user lacks a strong login or the page forces
                // it. A strongly logged-in user with force absent or 0 goes to the else branch and
                // gets the account data directly.
                MLog.i("QQJSSDK.WebViewPlugin.", "js call login, try call login dialog, force = " + forceLogin);
                // Stored before any early return, so even a request that fails below replaces the
                // callback an earlier dialog is waiting to match.
                pendingCallback = url;
                // Without a runtime no dialog can be attached, so the page gets FAILED and the
                // method returns true.
                if (runtime == null) {
                    MLog.e("QQJSSDK.WebViewPlugin.", "[handleLogin] runtime is null, return.");
                    sendResult(url, LOGIN_CODE.FAILED, "", new JSONObject());
                    return true;
                }
                // 用于取消某种登录方式，结果未使用
                String forbiddenQQ = jsonObject.optString("forbiddenQQ");
                String forbiddenWeixin = jsonObject.optString("forbiddenWeixin");
                String forbiddenPhone = jsonObject.optString("forbiddenPhone");
                // Each login method stays enabled unless its flag is exactly "1". The value "1"
                // disables it, "0" or any other text keeps it, and an absent key leaves the
                // default true.
                boolean useQQ = true;
                boolean useWx = true;
                boolean usePhone = true;

                if (!TextUtils.isEmpty(forbiddenQQ)) {
                    useQQ = !"1".equals(forbiddenQQ);
                }
                if (!TextUtils.isEmpty(forbiddenWeixin)) {
                    useWx = !"1".equals(forbiddenWeixin);
                }
                if (!TextUtils.isEmpty(forbiddenPhone)) {
                    usePhone = !"1".equals(forbiddenPhone);
                }
                // Prefers the page's own activity and falls back to the top activity. When neither
                // exists, the page gets FAILED and the method returns false.
                Activity activity = runtime.getActivity();
                if (activity == null) {
                    activity = ActivityUtils.getTopActivity();
                    if (activity == null) {
                        MLog.e("QQJSSDK.WebViewPlugin.", "[handleLogin] no activity found, return.");
                        sendResult(url, LOGIN_CODE.FAILED, "", new JSONObject());
                        return false;
                    }
                }
                // 调起登录
                LoginDialog loginDialog = new LoginDialog();
                // Weak login or no login opens the dialog in interceptor mode. A strong login,
                // which reaches this point only with force 1, uses setForceLogin.
                if (UserHelper.isLoggedIn()) {
                    // 已登录
                    if (!UserHelper.isStrongLoggedIn()) {
                        // 弱登录
                        loginDialog.setFromInterceptor(true);
                    } else {
                        // 强登录
                        loginDialog.setForceLogin();
                    }
                } else {
                    // 未登录
                    loginDialog.setFromInterceptor(true);
                }
                // The listener answers only if this request's callback is still pendingCallback.
                // It sends SUCCESS for a true result and FAILED otherwise, each with an empty data
                // object and no user info. A later login call made while strongly logged in, with
                // force not 1, returns the account data.
                loginDialog.setLoginInterface(result -> {
                    if (url != null && url.equals(pendingCallback)) {
                        MLog.i("QQJSSDK.WebViewPlugin.", "js call login, login result: " + result);
                        if (!result) {
                            sendResult(pendingCallback, LOGIN_CODE.FAILED, "", new JSONObject());
                        } else {
                            sendResult(pendingCallback, LOGIN_CODE.SUCCESS, "", new JSONObject());
                        }
                    }
                    // This listener returns false, as do the other login listeners in this class.
                    return false;
                }).showInActivity();
            } else {
                // Strong login without force: the account Bundle from the IPC bridge is turned
                // into user info and sent with state 0.
                Bundle account = QQMusicJsIpcBridge.UserManager.getUserInfoBundle();
                if (account != null) {
                    JSONObject userInfo = buildUserInfo(account);
                    // 已登录，直接把用户信息回调给 H5
                    sendSuccess(url, userInfo);
                    return true;
                }
                // A strong login with no account Bundle is reported as FAILED.
                sendResult(url, LOGIN_CODE.FAILED, "", new JSONObject());
            }
        } catch (JSONException e) {
            sendResult(url, LOGIN_CODE.EXCEPTION, "", new JSONObject());
        }
        // Reached after a dialog is shown, after the FAILED reply just above, and after a parse
        // error. For a shown dialog, the page's answer arrives later through the listener.
        return false;
    }

    /**
     * 带 skipLoginView 参数时拉起登录弹窗
     *
     * @param url             url
     * @param skipLoginViewJO json
     */
    private boolean handleSkipLogin(String url, JSONObject skipLoginViewJO) {
        try {
            // Replaces pendingCallback before any check, as handleLogin does.
            pendingCallback = url;
            // A missing runtime or page activity ends with a FAILED reply and a true return.
            if (runtime == null || runtime.getActivity() == null) {
                sendResult(url, LOGIN_CODE.FAILED, "", new JSONObject());
                return true;
            }
            Activity activity = runtime.getActivity();
            if (activity == null) {
                activity = ActivityUtils.getTopActivity();
                if (activity == null) {
                    MLog.e("QQJSSDK.WebViewPlugin.", "[handleSkipLogin] no activity found.");
                    sendResult(url, LOGIN_CODE.FAILED, "", new JSONObject());
                    return false;
                }
            }
            // 读取但未使用
            int skip = skipLoginViewJO.optInt("skip");
            int loginType = skipLoginViewJO.optInt("tmeloginType");

            LoginDialog loginDialog = new LoginDialog();

            // This path always uses interceptor mode, whatever the current login state or force
            // flag. It reports back through the same pendingCallback match as handleLogin.
            loginDialog.setFromInterceptor(true);
            loginDialog.setLoginInterface(result -> {
                if (url != null && url.equals(pendingCallback)) {
                    if (result) {
                        sendResult(pendingCallback, LOGIN_CODE.SUCCESS, "", new JSONObject());
                    } else {
                        sendResult(pendingCallback, LOGIN_CODE.FAILED, "", new JSONObject());
                    }
                }
                return false;
            }).showInActivity();
        } catch (Exception e) {
            // Any exception here, not only a JSON error, gives an EXCEPTION reply.
            sendResult(url, LOGIN_CODE.EXCEPTION, "", new JSONObject());
        }
        return false;
    }

    /**
     * 打开收藏页
     */
    private void openMineFavMusic() {
        openFragment(MineFavMusicTitleFragment.class);
    }

    /**
     * Opens a URL chosen by the page from the JSON in params[0]. The first matching branch wins,
     * tested in this order: special qqmv, target system, type temp or a _blank target from a
     * WebViewActivity, type drawer, target dialog, target dialogFullscreen, target app, and
     * otherwise the default in-app web page. Returns true once something has been started, and
     * false on missing input or a parse or launch failure.
     */
    private boolean openUrl(int tipsId, String... params) {
        Activity activity = runtime.getActivity();
        // runtime.getActivity() is read before this check, so the caller must supply a runtime;
        // handleJsRequest returns early when there is none.
        if (params == null || params.length <= 0 || activity == null) {
            return false;
        }
        boolean result = false;
        try {
            MLog.i("QQJSSDK.WebViewPlugin.", "[openUrl] " + params[0]);
            JSONObject param = new JSONObject(params[0]);
            String url = param.getString("url");
            // target defaults to _blank, so a page opened from a WebViewActivity without a target
            // takes the new-activity branch below.
            String target = "_blank";
            String miniBar = "show";
            String header = "show";
            String colorType = "";
            String buttonType = "";
            String topBackgroundType = "";
            if (param.has("target")) {
                target = param.getString("target");
            }
            if (param.has("miniBar")) {
                miniBar = param.getString("miniBar");
            }
            if (param.has("header")) {
                header = param.getString("header");
            }
            if (param.has("colorType")) {
                colorType = param.getString("colorType");
            }
            if (param.has("buttonType")) {
                buttonType = param.getString("buttonType");
            }
            if (param.has("hdbg")) {
                topBackgroundType = param.getString("hdbg");
            }
            String type = param.optString("type");
            String special = param.optString("special");
            boolean forbidX5 = "1".equals(param.optString("forbidX5"));
            boolean fontScale = "1".equals(param.optString("fontScale"));
            String customUserAgent = param.optString("useragent");
            String instanceFlag = param.optString("prefetchInstanceFlag");
            Object extJsonObject = param.opt("ext");
            // getString above already throws when url is absent, and this check catches an empty
            // value. Both cases end in the catch with a false return.
            if (TextUtils.isEmpty(url)) {
                throw new RuntimeException("null url");
            }

            // Example: "Mozilla/5.0 Foo" passes. "a:b", or a value containing a newline, throws
            // here and the whole call returns false.
            if (!isValidUserAgent(customUserAgent)) {
                throw new RuntimeException("custom user-agent is illegal");
            }
            Bundle options = new Bundle();

            // 画中画场景暂不单独处理
            boolean pipScene = "pipScene".equals(target);
            // qqmv pages ignore the page's other options and open with a fixed set: mini bar
            // hidden, top bar shown and opaque, X5 allowed and the JS bridge on.
            if ("qqmv".equals(special)) {
                options.putString("url", url);
                options.putBoolean("hide_mini_bar", true);
                options.putBoolean("KEY_FORBID_X5", false);
                options.putBoolean("showTopBar", true);
                options.putBoolean("transparentTopBar", false);
                options.putBoolean("key_enable_js_bridge", true);
                WebViewJump.startWebActivity(runtime.getActivity(), url, 0, options);
                return true;
            } else if ("system".equals(target)) {
                try {
                    // Hands the URL to any outside activity that handles ACTION_VIEW with the
                    // browsable category. Clearing the component and selector leaves resolution to
                    // that action and category alone. Any failure, such as no matching activity,
                    // returns false.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    return false;
                }
            } else if ("temp".equals(type) || (activity instanceof WebViewActivity && "_blank".equals(target))) {
                Intent intent;
                // A translucent host opens another translucent page with full-screen, transparent
                // settings. Any other host opens a plain WebViewActivity.
                if (activity instanceof TranslucentWebViewActivity) {
                    intent = new Intent(activity, TranslucentWebViewActivity.class);
                    options.putBoolean("IS_WEBVIEW_FULLSCREEN_AND_TRANSPARENT", true);
                    options.putBoolean("KEY_TRANSPARENT_BACKGROUND", true);
                    options.putBoolean("KEY_NEED_FULL_SCREEN", true);
                    options.putBoolean("key_enable_js_bridge", true);
                    options.putBoolean("TOP_PROGRESS_BAR_HIDE", true);
                    options.putBoolean("noScrollBar", true);
                } else {
                    intent = new Intent(activity, WebViewActivity.class);
                }
                intent.putExtra("url", url);
                intent.putExtra("showTopBar", true);
                BaseWebShellFragment webShellFragment = runtime.getWebShellFragment();
                if (null != webShellFragment) {
                    String strTjReport = webShellFragment.getConfig().getTjReport();
                    intent.putExtra("tjreport", strTjReport);
                }
                // The runtime's extras are merged after the translucent flags but before the
                // page's own keys. Inherited extras can therefore override those flags, and the
                // keys written below override the extras.
                Bundle mOptions = runtime.extras;
                if (mOptions != null) {
                    options.putAll(mOptions);
                }

                options.putString("KEY_CUSTOM_USER_AGENT", customUserAgent);
                options.putString("PREFETCH_INSTANCE_FLAG", instanceFlag);

                options.putBoolean("KEY_FORBID_X5", forbidX5);
                options.putBoolean("KEY_ADJUST_FONT_SIZE", fontScale);

                // header "hide" makes the top bar transparent. Any other value, including the
                // default show, keeps it opaque.
                options.putBoolean("transparentTopBar", "hide".equals(header));
                options.putInt("com.tencent.qqmusic.business.push.TIPS_ID", tipsId);

                // The three top-bar style keys are written only when non-empty, so an empty value
                // leaves whatever the merged extras held.
                if (!TextUtils.isEmpty(colorType)) {
                    options.putString("topBtnsColorType", colorType);
                }
                if (!TextUtils.isEmpty(buttonType)) {
                    options.putString("topBtnsButtonType", buttonType);
                }
                if (!TextUtils.isEmpty(topBackgroundType)) {
                    options.putString("topBackgroundType", topBackgroundType);
                }
                // buildExt from the base class receives the assembled options together with the
                // page's raw ext value, and its result is stored under ext.
                Bundle ext = buildExt(options, extJsonObject);
                options.putParcelable("ext", ext);

                intent.putExtras(options);
                activity.startActivity(intent);
                return true;
            } else if ("drawer".equals(type)) {
                WebViewJump.jumpToUrl(runtime.getActivity(), url);
                return true;
            } else if ("dialog".equals(target)) {
                if (param.has("width")) {
                    param.getString("width");
                }
                if (param.has("height")) {
                    param.getString("height");
                }
                WebViewJump.jumpToUrl(runtime.getActivity(), url);
                return true;
            } else if ("dialogFullscreen".equals(target)) {
                WebViewJump.jumpToUrl(runtime.getActivity(), url);
                return true;
            } else if ("app".equals(target)) {
                Context context = MusicApplication.getContext();
                if (context == null) {
                    return false;
                }
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return false;
                }
                Intent intent = packageManager.getLaunchIntentForPackage(url);
                if (intent == null) {
                    return false;
                }
                context.startActivity(intent);
                result = true;
                MLog.i("QQJSSDK.WebViewPlugin.", "openUrl app started: " + url);
                return true;
            } else {
                // Default branch: merged extras go in first, then the page's keys, which override
                // them. Unlike the temp branch, the style keys here are written even when empty.
                Bundle runtimeExtras = runtime.extras;
                if (runtimeExtras != null) {
                    options.putAll(runtimeExtras);
                }
                options.putString("topBtnsButtonType", buttonType);
                options.putString("topBackgroundType", topBackgroundType);
                options.putString("KEY_CUSTOM_USER_AGENT", customUserAgent);
                options.putString("PREFETCH_INSTANCE_FLAG", instanceFlag);
                options.putBoolean("KEY_ADJUST_FONT_SIZE", fontScale);
                options.putInt("com.tencent.qqmusic.business.push.TIPS_ID", tipsId);
                Bundle ext = buildExt(options, extJsonObject);
                options.putParcelable("ext", ext);
                MLog.i("QQJSSDK.WebViewPlugin.", "[openUrl] mIsStarted = " + ProgramState.mIsStarted
                        + " from3rdParty = " + ProgramState.from3rdParty + " forbidX5 = " + forbidX5);
                WebViewJump.startWebActivity(activity, url, 0, options);
                return true;
            }
        } catch (Exception e) {
            // Any exception, including bad JSON or a missing url, is logged and the method returns
            // result. result is still false on every path that reaches here.
            MLog.e("QQJSSDK.WebViewPlugin.", e);
        }
        return result;
    }

    /**
     * Checks the length cap first, so an over-long value is rejected without scanning it. The 4096
     * limit counts UTF-16 chars.
     */
    private boolean isValidUserAgent(String userAgent) {
        if (userAgent == null) {
            return false;
        }
        if (userAgent.length() > 4096) {
            return false;
        }
        for (int i = 0; i < userAgent.length(); i++) {
            char ch = userAgent.charAt(i);
            // Reject CR, LF, ':' and non-ASCII characters to prevent header injection.
            if (ch == '\r' || ch == '\n' || ch == ':' || ch >= '\u0080') {
                return false;
            }
        }

        return true;
    }

    /**
     * Opens an album detail page. Parse errors are only logged; the defaults stay and the id check
     * below decides.
     */
    private boolean openAlbum(int tipsId, String... params) {
        if (params == null || params.length <= 0) {
            return false;
        }

        long id = 0;
        String mid = "";
        int tab = 0;
        int hideHead = 0;
        String extra = "";
        String tjreport = "";
        String redirectScheme = null;
        String target = null;
        int type = 0;
        long rcmdsongid = 0;
        int islocateworkinfo = 0;
        Object extJsonObject = null;
        try {
            JSONObject obj = new JSONObject(params[0]);
            id = obj.optLong("id");
            mid = obj.optString("mid");
            tab = obj.optInt("tab");
            hideHead = obj.optInt("hideHead");
            extra = obj.optString("extra");
            tjreport = obj.optString("tjreport");
            redirectScheme = obj.optString("redirect_scheme");
            target = obj.optString("target");
            rcmdsongid = obj.optLong("rcmdsongid", 0);
            islocateworkinfo = obj.optInt("islocateworkinfo", 0);
            extJsonObject = obj.opt("ext");
        } catch (Exception e) {
            MLog.e("QQJSSDK.WebViewPlugin.", "[gotoAlbumPresenterImpl] ", e);
        }

        // Either a positive id or a non-empty mid is enough to continue, but only the numeric id
        // is written to the bundle, as a string. Example: {"id":123} gives id "123".
        if (id <= 0 && TextUtils.isEmpty(mid)) {
            MLog.e("QQJSSDK.WebViewPlugin.", "[gotoAlbumPresenterImpl] id error " + id);
            return false;
        }
        Bundle bundle = new Bundle();
        if (runtime == null) {
            return false;
        }
        // Runtime extras go in first, so the album keys below replace any inherited keys with the
        // same names.
        Bundle runtimeExtras = runtime.extras;
        if (runtimeExtras != null) {
            bundle.putAll(runtimeExtras);
        }

        bundle.putInt("com.tencent.qqmusic.business.push.TIPS_ID", tipsId);
        bundle.putString("id", String.valueOf(id));
        // An explicit tjreport from the page wins. Otherwise the web shell's configured value is
        // copied, and with neither no tjreport is set.
        if (!TextUtils.isEmpty(tjreport)) {
            UIArgs.withTjReport(bundle, tjreport);
        } else if (runtime.getWebShellFragment() != null) {
            String strTjReport = runtime.getWebShellFragment().getConfig().getTjReport();
            UIArgs.withTjReport(bundle, strTjReport);
        }

        Bundle ext = buildExt(bundle, extJsonObject);
        bundle.putParcelable("ext", ext);

        // The type key tells DetailCommonSongListFragment which list to show; album, singer,
        // folder and rank pages all use that fragment.
        bundle.putString("type", "album");
        openFragmentWithBundle(DetailCommonSongListFragment.class, bundle);
        return true;
    }

    /**
     * Opens a singer page keyed by mid. A numeric id alone is not enough, and id appears only in
     * the error log.
     */
    private boolean openSinger(int tipsId, String... params) {
        if (params == null || params.length <= 0) {
            return false;
        }
        long id = -1;
        String mid = "";
        int tab = 0;
        String tabId = "";
        String tj_report = "";
        String redirect_scheme = null;
        String target = null;
        Object extJsonObject = null;
        try {
            JSONObject obj = new JSONObject(params[0]);
            id = obj.optLong("id");
            tab = obj.optInt("tab");
            tabId = obj.optString("tabId");
            mid = obj.optString("mid");
            tj_report = obj.optString("tjreport");
            extJsonObject = obj.opt("ext");
            if (obj.has("target")) {
                target = obj.optString("target");
            }
        } catch (Exception e) {
            // 解析失败时沿用默认值
        }
        if (TextUtils.isEmpty(mid)) {
            MLog.e("QQJSSDK.WebViewPlugin.", "[gotoAlbumPresenterImpl] id error " + id);
            return false;
        }

        // runtime may be null here. The bundle is still built, but nothing is opened and false is
        // returned below.
        Bundle bundle = new Bundle();
        Bundle runtimeExtras = runtime == null ? null : runtime.extras;
        if (runtimeExtras != null) {
            bundle.putAll(runtimeExtras);
        }

        bundle.putString("type", "singer");
        bundle.putString("id", mid);

        bundle.putInt("com.tencent.qqmusic.business.push.TIPS_ID", tipsId);
        Bundle ext = buildExt(bundle, extJsonObject);
        bundle.putParcelable("ext", ext);

        if (runtime != null) {
            if (!TextUtils.isEmpty(tj_report)) {
                UIArgs.withTjReport(bundle, tj_report);
            } else if (runtime.getWebShellFragment() != null) {
                String strTjReport = runtime.getWebShellFragment().getConfig().getTjReport();
                UIArgs.withTjReport(bundle, strTjReport);
            }
            openFragmentWithBundle(DetailCommonSongListFragment.class, bundle);
            return true;
        }

        return false;
    }

    private boolean openFolderDefault(int tipsId, String... params) {
        return openFolder(tipsId, null, params);
    }

    private boolean openFolder(int tipsId, @Nullable Activity activity, String... params) {
        if (params == null || params.length <= 0) {
            MLog.e("QQJSSDK.WebViewPlugin.", "[gotoFolderPresenterImpl] illegal id");
            return false;
        }

        long id = 0;
        String extra = "";
        String tjReport = "";
        int type = 0;
        int fromScene = 0;
        String adtag = "";
        String miscellany = "";
        String redirect_scheme = null;
        boolean isDirectPlay = false;
        Object extJsonObject = null;
        try {
            JSONObject obj = new JSONObject(params[0]);
            // The id is read as a string and converted with Util4Common.parseLeadingLong, so the
            // page may send it as text or as a number. A result of 0 or less is rejected below.
            id = Util4Common.parseLeadingLong(obj.optString("id"));
            extra = obj.optString("extra");
            tjReport = obj.optString("tjreport");
            fromScene = obj.optInt("fromScene", 0);
            adtag = obj.optString("adtag");
            redirect_scheme = obj.optString("redirect_scheme");
            type = obj.optInt("type", 0);
            if (obj.has("direct_play")) {
                isDirectPlay = obj.optBoolean("direct_play", false);
            }
            extJsonObject = obj.opt("ext");
            miscellany = obj.optString("miscellany");
        } catch (Exception e) {
            MLog.e("QQJSSDK.WebViewPlugin.", "[gotoFolderPresenterImpl] ", e);
        }

        // A parse failure leaves id at 0, so bad JSON also ends here with false.
        if (id <= 0 || runtime == null) {
            return false;
        }

        Bundle bundle = new Bundle();
        Bundle runtimeExtras = runtime.extras;
        if (runtimeExtras != null) {
            bundle.putAll(runtimeExtras);
        }

        bundle.putString("type", "folder");
        bundle.putString("id", String.valueOf(id));
        bundle.putInt("com.tencent.qqmusic.business.push.TIPS_ID", tipsId);
        Bundle ext = buildExt(bundle, extJsonObject);
        bundle.putParcelable("ext", ext);

        openFragmentWithBundle(DetailCommonSongListFragment.class, bundle);
        return true;
    }

    /**
     * Maps the tab name to a library page: selfBuildFolderList opens the folder list,
     * collectFolderList opens favourites at index 2, fav opens favourites at index 0, and history
     * opens recent plays. Any other name, including a missing tab, returns false.
     */
    private boolean openMyTab(String... params) {
        if (params == null || params.length <= 0) {
            return false;
        }

        String tab = "";
        try {
            JSONObject object = new JSONObject(params[0]);
            tab = object.optString("tab");
            Bundle bundle = new Bundle();
            switch (tab) {
                case "selfBuildFolderList":
                    openFragment(MineFolderTitleFragment.class);
                    break;
                case "collectFolderList":
                    bundle.putInt("index", 2);
                    openFragmentWithBundle(MineFavMusicTitleFragment.class, bundle);
                    break;
                case "fav":
                    bundle.putInt("index", 0);
                    openFragmentWithBundle(MineFavMusicTitleFragment.class, bundle);
                    break;
                case "history":
                    openFragment(MineRecentPlayTitleFragment.class);
                    return true;
                default:
                    return false;
            }
        } catch (JSONException e) {
            MLog.e("QQJSSDK.WebViewPlugin.", e);
            return false;
        }

        return true;
    }


    /**
     * Opens a chart page. id is required: getLong throws when it is absent, and the empty catch
     * leaves id at 0, which fails the check below.
     */
    private boolean openRank(int tipsId, String... params) {
        if (params == null || params.length <= 0) {
            return false;
        }

        long id = 0;
        int tab = 0;
        String TjReport = "";
        String no = "";
        boolean bDirectPlay = false;
        Object extJsonObject = null;
        try {
            JSONObject param = new JSONObject(params[0]);
            id = param.getLong("id");
            try {
                // tab is parsed on its own, so a missing or non-numeric value only falls back to 0
                // instead of discarding the remaining parameters.
                tab = Integer.parseInt(param.optString("tab"));
            } catch (NumberFormatException e) {
                //do nothing we can use default position
            }
            TjReport = param.optString("tjreport");
            no = param.optString("no");
            if (param.has("direct_play")) {
                bDirectPlay = param.optBoolean("direct_play", false);
            }
            extJsonObject = param.opt("ext");
        } catch (Exception e) {

        }

        if (runtime != null && id > 0) {
            Bundle bundle = new Bundle();
            Bundle runtimeExtras = runtime.extras;
            if (runtimeExtras != null) {
                bundle.putAll(runtimeExtras);
            }
            bundle.putInt("com.tencent.qqmusic.business.push.TIPS_ID", tipsId);
            bundle.putString("type", "rank");
            bundle.putString("id", String.valueOf(id));
            // Same tjreport rule as for albums, with an added null check on the web shell config.
            if (!TextUtils.isEmpty(TjReport)) {
                UIArgs.withTjReport(bundle, TjReport);
            } else if (runtime.getWebShellFragment() != null) {
                WebShellConfig config = runtime.getWebShellFragment().getConfig();
                if (config != null) {
                    UIArgs.withTjReport(bundle, config.getTjReport());
                }
            }
            Bundle ext = buildExt(bundle, extJsonObject);
            bundle.putParcelable("ext", ext);
            openFragmentWithBundle(DetailCommonSongListFragment.class, bundle);
            return true;
        }
        MLog.e("QQJSSDK.WebViewPlugin.", "[gotoRankFragment] illegal id.");
        return false;
    }

    /**
     * Opens the favourites page, asking for login first when the user has none. Returns true as
     * soon as the dialog is shown, so the success reply does not mean the user logged in or that
     * the page opened.
     */
    private boolean goToMyFav(int tipsId, String... params) {
        Runnable runnable = () -> {
            openMineFavMusic();
        };
        if (!UserHelper.isLoggedIn()) {
            Activity activity = runtime.getActivity();
            if (activity == null) {
                activity = ActivityUtils.getTopActivity();
            }
            if (activity == null) {
                MLog.e("QQJSSDK.WebViewPlugin.", "gotoMineFav no activity found.");
                return false;
            }
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.setFromInterceptor(false);

            // 登录成功后再打开收藏页
            loginDialog.setLoginInterface(result -> {
                return runOnLoginSuccess(runnable, result);
            }).showInActivity();
            return true;
        } else {
            // Already logged in, strongly or weakly: the page opens at once.
            runnable.run();
            return true;
        }
    }

    /**
     * Runs the action only after a successful login and returns false in both cases, like the
     * other login listeners.
     */
    private static boolean runOnLoginSuccess(Runnable runnable, boolean result) {
        if (result) {
            runnable.run();
        }
        return false;
    }


    /**
     * Opens the purchases page on its song or album tab. Any other tab value returns false without
     * navigating.
     */
    private boolean openPurchase(String... params) {
        if (params == null || params.length <= 0) {
            return false;
        }
        String tab = "";

        try {
            JSONObject object = new JSONObject(params[0]);
            tab = object.optString("tab");
            Bundle bundle = new Bundle();
            switch (tab) {
                case "song":
                    bundle.putString("type", "song");
                    break;
                case "album":
                    bundle.putString("type", "album");
                    break;
                default:
                    return false;
            }
            openFragmentWithBundle(MinePurchaseFragment.class, bundle);
        } catch (JSONException e) {
            MLog.e("QQJSSDK.WebViewPlugin.", e);
            return false;
        }

        return true;
    }

    @Override
    protected boolean handleJsRequest(String url, String moduleName, String method,
                                      String... argsList) {
        // With no runtime there is no activity or page to answer, so the request is refused
        // without any reply.
        if (runtime == null) {
            return false;
        }
        // The callback id comes from the request URL, and every reply below is addressed to it.
        String callback = getCallbackId(url);
        MLog.i("QQJSSDK.WebViewPlugin.", "[handleJsRequest] callback:" + callback);

        Activity activity = runtime.getActivity();
        BaseWebShellFragment webShellFragment = runtime.getWebShellFragment();
        // The tips id, also read from the URL, is forwarded into the bundles of the pages opened
        // below.
        int tipsId = WebViewPlugin.getTipsId(url);

        // Most cases follow one pattern: on success, reply with state 0 and return true; on
        // failure, reply with EXCEPTION, break and return false at the end. isShowFreeModeEntrance
        // and podcastShownotes reply and still return false. Unknown methods go to the base class.
        switch (method) {
            case "gedan":
            case "gedan2":
            case "gedan3":
            case "gedan4":
                if (openFolderDefault(tipsId, argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "toplist":
                if (openRank(tipsId, argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "singer":
                if (openSinger(tipsId, argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "album":
                // album runs only when there is a page activity. Without one, no reply is sent and
                // false is returned.
                if (activity != null) {
                    if (openAlbum(tipsId, argsList)) {
                        sendSuccess(callback, new JSONObject());
                        return true;
                    } else {
                        sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                    }
                }
                break;
            case "longAudioToplist":
                if (QQMusicCarSchemeUtils.INSTANCE.handleTopListScheme(runtime, argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "login":
                // login also needs an activity. Its return value comes straight from handleLogin,
                // which sends its own replies.
                if (activity != null) {
                    return handleLogin(callback, argsList);
                }
                break;
            case "closeWebview":
                if (closeWebView(argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "openUrl":
                if (openUrl(tipsId, argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "isShowFreeModeEntrance":
                // The view model is scoped to the application instance, so every page reads the
                // same FreeModeViewModel.
                ViewModelProvider provider =
                        new ViewModelProvider(MusicApplication.getInstance(), FreeModeViewModel.Companion.provideFactory());
                FreeModeViewModel model = provider.get(FreeModeViewModel.class);
                try {
                    JSONObject data = new JSONObject();
                    data.put("isShow", model.isH5FreeModeShow());
                    sendSuccess(callback, data);
                } catch (JSONException jsonException) {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "buy":
                if (openPurchase(argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "myTab":
                if (openMyTab(argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "goToMyFav":
                if (goToMyFav(tipsId, argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "search":
                // search takes no parameters and reports success as soon as navigation has been
                // started or scheduled.
                openFragment(SearchFragment.class);
                sendSuccess(callback, new JSONObject());
                return true;
            case "categoryChannel":
                if (QQMusicCarSchemeUtils.INSTANCE.handleCategoryChannelScheme(runtime, argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "openRN":
                if (QQMusicCarSchemeUtils.INSTANCE.handleFreeModeScheme(runtime, argsList)) {
                    sendSuccess(callback, new JSONObject());
                    return true;
                } else {
                    sendResult(callback, LOGIN_CODE.EXCEPTION, "", new JSONObject());
                }
                break;
            case "podcastShownotes":
                long songId = -1;
                try {
                    // argsList[0] must be JSON. A missing argument or bad JSON replies -1 and
                    // leaves the switch.
                    JSONObject jsonObject = new JSONObject(argsList[0]);
                    songId = jsonObject.optLong("songId", -1);
                } catch (Exception e) {
                    MLog.e("QQJSSDK.WebViewPlugin.", e.getMessage());
                    sendResult(callback, -1, "", new JSONObject());
                    break;
                }
                // Only checks that a page activity exists and that songId is positive, then
                // replies 0. With no activity, the reply is -1 with the info text "songId < 0".
                if (runtime.getActivity() != null && songId > 0) {
                    sendResult(callback, 0, "", new JSONObject());
                } else {
                    sendResult(callback, -1, "songId < 0", new JSONObject());
                }
                break;
            default:
                return super.handleJsRequest(url, moduleName, method, argsList);
        }
        return false;
    }

    /**
     * Forwards every event unchanged to the base class.
     */
    @Override
    protected boolean dispatchJsEvent(String evName, String jsonParams) {
        return super.dispatchJsEvent(evName, jsonParams);
    }

    /**
     * All fragment navigation in this class ends here, through NavControllerProxy with the
     * fragment class and optional arguments.
     */
    private static <F extends BaseFragment> void navigate(Class<F> locate,
                                                          Bundle bundle) {
        NavControllerProxy.navigateWithArgs(locate, bundle);
    }

    private <F extends BaseFragment> void openFragment(Class<F> locate) {
        openFragmentWithBundle(locate, null);
    }

    /**
     * Inside AppStarterActivity the fragment is pushed at once. From any other activity, that
     * activity is finished and navigation is posted to the main thread 500 ms later.
     */
    private <F extends BaseFragment> void openFragmentWithBundle(Class<F> locate,
                                                                 Bundle bundle) {
        Activity activity = runtime.getActivity();
        if (activity instanceof AppStarterActivity) {
            navigate(locate, bundle);
        } else {
            // activity may be null when the runtime has none. Nothing is finished in that case,
            // but navigation is still posted.
            if (activity != null) {
                activity.finish();
            }
            JobDispatcher.doOnMainDelay(() -> {
                navigate(locate, bundle);
            }, 500);
        }
    }
}
