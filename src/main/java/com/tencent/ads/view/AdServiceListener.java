/*
 * Turns share and login callbacks into typed calls. callbackCommonResponse wraps a callback kind
 * and its JSON payload into one envelope. parseHandlerResponse reads the kind back and routes
 * share results to handleShareResponse and login results to handleLoginResponse, which then calls
 * one empty hook per login action. Subclasses override the hooks they need, and any parse failure
 * is logged and the callback dropped.
 */
package com.tencent.ads.view;

import com.tencent.ads.utility.SLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdServiceListener {
    /**
     * Key names read from the callback payload; senders must use exactly these strings.
     */
    public static final String SHARE_ACTION = "shareAction";
    public static final String SHARE_ITEM = "shareItem";
    public static final String LOGIN_ACTION = "loginAction";
    public static final String LOGIN_IS_MAIN_ACCOUNT = "loginIsMainAccount";
    public static final String LOGIN_TYPE = "loginType";
    public static final String LOGIN_ERR_CODE = "loginErrCode";
    public static final String LOGIN_ERR_MESSAGE = "loginErrMessage";
    public static final String LOGIN_USER_INFO = "loginUserInfo";

    /**
     * Keys of the envelope built by callbackCommonResponse.
     */
    public static final String CALLBACK_TYPE = "callbackType";
    public static final String CALLBACK_RESPONSE = "callbackResponse";

    /**
     * Payload strings must match these constant names exactly, because they are parsed with
     * valueOf.
     */
    public enum ShareAction {
        launched, shareSuccess, shareFailed, refreshClicked, shareClicked
    }

    public enum ShareItem {
        wxFriend, wxCircle, qq, qzone, weibo, qqWeibo
    }

    public enum LoginAction {
        loginFinish, loginCancel, logoutFinish, getUserVIPInfoFinish, getTickTotalFinish, refreshTokenFinish
    }

    public enum LoginType {
        wx, qq
    }

    public enum CallbackType {
        Share, Login
    }

    /**
     * Entry point for an already-built envelope with callbackType and callbackResponse keys;
     * callbackCommonResponse also ends up here.
     */
    public void callbackHandlerResponse(JSONObject response) {
        parseHandlerResponse(response);
    }

    public void callbackCommonResponse(CallbackType type, JSONObject response) {
        JSONObject result = new JSONObject();
        try {
            // The enum itself is stored; reading it back as a string gives its name, e.g. Share,
            // which CallbackType.valueOf accepts.
            result.put(CALLBACK_TYPE, type);
            result.put(CALLBACK_RESPONSE, response);
        } catch (JSONException e) {
            SLog.e("TENCENT_AD", e.getMessage());
        }
        callbackHandlerResponse(result);
    }

    /**
     * 处理share或login的返回值
     */
    private void parseHandlerResponse(JSONObject json) {
        try {
            String type = json.optString(CALLBACK_TYPE, "");
            // A missing or blank kind ends the call silently, with nothing logged.
            if (type == null || type.trim().length() == 0) {
                return;
            }
            // An unknown kind or a missing payload object throws here and is handled by the catch
            // below.
            CallbackType callbackType = CallbackType.valueOf(type);
            JSONObject response = json.getJSONObject(CALLBACK_RESPONSE);
            switch (callbackType) {
                case Share:
                    // shareAction is required, so a missing or unknown value throws and drops the
                    // whole callback. shareItem is optional and stays null when absent.
                    ShareAction shareAction = ShareAction.valueOf(response.optString(SHARE_ACTION, ""));
                    ShareItem shareItem = null;
                    String shareItemStr = response.optString(SHARE_ITEM, "");
                    if (shareItemStr != null && shareItemStr.trim().length() > 0) {
                        shareItem = ShareItem.valueOf(shareItemStr);
                    }
                    handleShareResponse(shareAction, shareItem);
                    break;
                case Login:
                    handleLoginResponse(response);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e) {
            // Catches every exception, including IllegalArgumentException from valueOf and
            // anything thrown by a subclass hook, so callers never see a failure.
            SLog.e("TENCENT_AD", e.getMessage());
        }
    }

    /**
     * The default only logs; parseHandlerResponse does not read the boolean result.
     */
    protected boolean handleShareResponse(ShareAction shareAction, ShareItem shareItem) {
        SLog.i("TENCENT_AD", "share callback:" + (shareAction == null ? "" : shareAction.name())
                + "-" + (shareItem == null ? null : shareItem.name()));
        return false;
    }

    protected boolean handleLoginResponse(JSONObject response) {
        // loginAction is required and must name a LoginAction constant; the other fields fall back
        // to false, 0 or an empty string when missing.
        LoginAction loginAction = LoginAction.valueOf(response.optString(LOGIN_ACTION, ""));
        boolean isMainAccount = response.optBoolean(LOGIN_IS_MAIN_ACCOUNT);
        int loginType = response.optInt(LOGIN_TYPE);
        int loginErrCode = response.optInt(LOGIN_ERR_CODE);
        String loginErrMessage = response.optString(LOGIN_ERR_MESSAGE);
        String loginUserInfo = response.optString(LOGIN_USER_INFO);
        SLog.i("TENCENT_AD", "login callback:" + (loginAction == null ? "" : loginAction.name())
                + "-" + "isMainAccount:" + isMainAccount
                + "-type:" + loginType
                + "-errCode:" + loginErrCode
                + "-errMsg:" + loginErrMessage
                + "-userInfo:" + loginUserInfo);
        // Each action passes on only the fields its hook takes.
        switch (loginAction) {
            case loginFinish:
                handleLoginFinish(isMainAccount, loginType, loginErrCode, loginErrMessage, loginUserInfo);
                break;
            case loginCancel:
                handleLoginCancel(isMainAccount, loginType);
                break;
            case logoutFinish:
                handleLogoutFinish(isMainAccount, loginType, loginErrCode);
                break;
            case getUserVIPInfoFinish:
                handleGetUserVIPInfoFinish(loginErrCode);
                break;
            case getTickTotalFinish:
                handleGetTickTotalFinish(loginErrCode);
                break;
            case refreshTokenFinish:
                handleRefreshTokenFinish(isMainAccount, loginType, loginErrCode);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Empty hooks for subclasses to override; loginErrCode is 0 when the payload lacks it.
     */
    protected void handleLoginFinish(boolean isMainAccount, int loginType, int loginErrCode, String loginErrMessage,
            String loginUserInfo) {
    }

    protected void handleLoginCancel(boolean isMainAccount, int loginType) {
    }

    protected void handleLogoutFinish(boolean isMainAccount, int loginType, int loginErrCode) {
    }

    protected void handleGetUserVIPInfoFinish(int loginErrCode) {
    }

    protected void handleGetTickTotalFinish(int loginErrCode) {
    }

    protected void handleRefreshTokenFinish(boolean isMainAccount, int loginType, int loginErrCode) {
    }
}
