/*
 * Hosts a web page above a mini player bar and turns the page's JavaScript bridge requests into
 * native actions. processJsRequest passes page JSON to a JavaScriptBridge built with this activity
 * as its callback target. Callbacks such as responseToWebViewRequest then store share data, open a
 * share screen, or map a numeric type and the k1 to k7 fields to a native page, the MV player or
 * song playback. Handlers and flags keep the share button, a delayed message dialog and the
 * refresh spinner in step with page loads. Pay and login callbacks finish the buy flow and tell
 * the bridge to process its login requests.
 */
package com.tencent.qqmusicpad.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.VersionUtil;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import toast.ToastUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.javascriptbridge.JavaScriptBridge;
import com.tencent.qqmusicpad.business.javascriptbridge.JavaScriptInterface;
import com.tencent.qqmusicpad.business.javascriptbridge.JsBridgeHelper;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeDetailRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeListRequest;
import com.tencent.qqmusicpad.business.online.request.FolderDetailRequest;
import com.tencent.qqmusicpad.business.online.request.MusicCircleRequest;
import com.tencent.qqmusicpad.business.online.request.MvThemeSceneOperation;
import com.tencent.qqmusicpad.business.online.request.NewSongListRequest;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.RankSceneOperation;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusicpad.business.online.request.NewSongSingleRequest;
import com.tencent.qqmusicpad.business.pay.PayManager;
import com.tencent.qqmusicpad.business.pay.PayResultListener;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicpad.common.musiccircle.MusicCircleNewMsgManager;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.share.ShareKeys;

import java.util.ArrayList;

import org.json.JSONObject;

public class MiniPlayerWebViewActivity extends WebViewBaseActivity implements View.OnClickListener, JavaScriptInterface, PayResultListener, SongInfoQuery.SongInfoQueryListener {

    /**
     * Set to this activity in onCreate. It is cast to BaseActivity wherever loading dialogs or
     * operation intents are needed.
     */
    protected Context mContext;
    private static final String TAG = "MiniPlayerWebViewActivity";
    /**
     * Start index into the song list for the latest play-songs request. It is set before the async
     * query and read when the query returns, so a second request sent before the first returns
     * replaces it.
     */
    private int mPos;

    private static final int CASE_THEME_DETAIL = 1;
    private static final int CASE_THEME_LIST = 2;
    private static final int CASE_RADIO = 3;
    private static final int CASE_RANK = 4;
    private static final int CASE_NEW_SONG_LIST = 5;
    private static final int CASE_NEW_SONG_ALBUM = 6;
    private static final int CASE_NEW_SONG_SINGLE_SONG = 7;
    private static final int CASE_SINGER_LIST = 8;
    private static final int CASE_PLAY_MV = 19;
    private static final int CASE_GEDAN = 22;
    private static final int CASE_PLAY_SONGS = 23;
    private static final int CASE_MV_TOP = 16;
    private static final int CASE_GEDAN1 = 26;
    private static final int CASE_MV_LIST = 17;

    private static final int HANDLER_MSG_SHOW_TOAST = 1;

    private static final int HANDLER_MSG_GO_TO_PLAYER_ACTIVITY = 2;

    public static final int DIALOG_DOWNLOAD_FORBIDEN = 1;
    public static final int DIALOG_OUT_OF_TOATAL_SONGS_COUNT = 2;
    public static final int DIALOG_VIP_EXPERIENCE_EXPIRED = 3;
    public static final String DIALOG_TYPE_KEY = "dialog_type";
    public static final String DIALOG_MESSAGE = "dialog_message";
    /**
     * Stays -1 until extras arrive. Bundle.getInt returns 0 for a missing key, so only a positive
     * value sent by the caller schedules the dialog.
     */
    private int mDialogType = -1;
    private String mDialogMessage = null;

    /**
     * True between buyGreenDiamond and the next onUpdate, so only an update that follows a buy
     * request closes the loading dialog or starts payment.
     */
    private boolean mLoadingSkey = false;
    private RelativeLayout imgBack;
    private JavaScriptBridge bridge;

    private ImageView imgRefresh;
    /**
     * Guards the refresh icon so a running animation is never restarted and a stopped one is never
     * stopped twice.
     */
    private boolean mRefreshAnimationOn = false;

    /**
     * Paired with unregisterPayResultListener in onDestroy. The PayManager keeps this activity as
     * a listener for that whole span.
     */
    private void registerPayResultListener() {
        PayManager mgr = (PayManager) AppContainer.getInstance(27);
        mgr.addPayResultListener((PayResultListener) this);
    }

    private void unregisterPayResultListener() {
        PayManager mgr = (PayManager) AppContainer.getInstance(27);
        mgr.removePayResultListener(this);
    }

    /**
     * Forwards a press of the dialog's first button to the bridge.
     */
    protected View.OnClickListener button1Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Index 0 tells the bridge the page dialog's first button was pressed.
            bridge.processDialogPressed(0);
        }

    };

    /**
     * Forwards a press of the dialog's second button to the bridge.
     */
    protected View.OnClickListener button2Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Index 1 marks the second button. This matches the listener order in the
            // showMessageDialog call in showDialog.
            bridge.processDialogPressed(1);
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SHOW_DIALOG:
                // Uses the mDialogMessage stored by onCreate or onNewIntent just before the one
                // second delayed post.
                showIKnowDialog(mDialogMessage);
                break;
            case MSG_ENABLE_SHARE_BUTTON:
                enableTopBarShareButtonVisibility();
                break;
            case MSG_DISABLE_SHARE_BUTTON:
                disableTopBarShareButtonVisibility();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Gets the share outcome from JsBridgeHelper, which holds this handler only from
     * startShareActivity until a result comes back or the activity is destroyed.
     */
    private final Handler mShareResultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            JsBridgeHelper helper = (JsBridgeHelper) AppContainer.getInstance(10);
            // Detaches at once, so a later result from another screen is not sent to this page.
            helper.setHandler(null);
            int errCode = msg.what;
            boolean succeed = false;
            // -1 reports a successful share
            if (errCode == -1) {
                errCode = 0;
                succeed = true;
            }
            // Sends status and code to the page. For example, what = -1 becomes (1, 0), and what =
            // 3 becomes (0, 3).
            bridge.processdShareResutl(succeed ? 1 : 0, errCode);
        }
    };

    // Share button related
    private String mAppid;
    /**
     * The share fields below are filled only by pareseAndUpdateSharedData. The top-bar share
     * button sends them as stored.
     */
    private String mImageW;
    private String mImageH;
    private String mImageUrl;
    private String mLink;
    private String mDesc;
    private String mTitle;
    private Button btnShare;
    protected void enableTopBarShareButtonVisibility() {
        btnShare.setVisibility(View.VISIBLE);
    }

    protected void disableTopBarShareButtonVisibility() {
        // INVISIBLE keeps the button's layout space, so the top bar does not shift when share data
        // comes or goes.
        btnShare.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens ShareSongActivity with a web-link share bundle (share type 1, channel 4) through
     * gotoActivity with mode 2.
     */
    private void shareWebUrlToWeixin(String title, String summary, String imgUrl, String link) {
        Intent intent = new Intent();
        intent.setClass(mContext, ShareSongActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ShareKeys.SHARE_TYPE, 1);
        bundle.putString(ShareKeys.SUMMARY, summary);
        bundle.putString(ShareKeys.TITLE, title);
        bundle.putString(ShareKeys.WEB_URL, link);
        bundle.putString(ShareKeys.IMAGE_URL, imgUrl);
        bundle.putInt(ShareKeys.CHANNEL_TYPE, 4);
        intent.putExtras(bundle);
        gotoActivity(intent, 2);
    }

    @Override
    protected void beforeRefresh(WebView wv) {
        // Hides the share button before a reload. The new page must send its share data again to
        // show it.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_DISABLE_SHARE_BUTTON);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first. The bridge is created in setWebViewAttribute, so it stays
        // null until that hook runs.
        super.onCreate(savedInstanceState);
        mContext = (Context) this;
        // Marks whether this web view was the first screen opened.
        isFirstInWebView = getIntent().getBooleanExtra("FIRSTINWEBVIEW", false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDialogType = bundle.getInt(DIALOG_TYPE_KEY);
            mDialogMessage = bundle.getString(DIALOG_MESSAGE);
            if (mDialogType > 0) {
                // Delayed one second so the dialog opens after the page has had time to appear.
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIALOG, 1000);
            }
        }

        registerPayResultListener();
        setDirection(1);
        // Turns off the web view cache for this page.
        setWebViewUseCache(false);
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        // Detaches the "Bridge" JavaScript object before teardown. Any failure is logged, and the
        // rest of the cleanup still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.removeJavascriptInterface("Bridge");
            }
        } catch (Exception exc) {
            MLog.e("on parse H5 data", exc.getMessage());
        }
        unregisterPayResultListener();
        JsBridgeHelper helper = (JsBridgeHelper) AppContainer.getInstance(10);
        // Clears any share handler still set, so a late share result cannot reach this destroyed
        // activity.
        helper.setHandler(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            setHomePageUrl(bundle.getString("url"));
            setWebViewTitle(bundle.getString("title"));
            setDirection(bundle.getInt("direction"));

            mDialogType = bundle.getInt(DIALOG_TYPE_KEY);
            mDialogMessage = bundle.getString(DIALOG_MESSAGE);

            if (mDialogType > 0) {
                // Same rule as onCreate: a positive dialog type shows the new message one second
                // later.
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIALOG, 1000);
            }
        }
    }

    @Override
    protected void setWebViewAttribute(WebView webview) {
        // The bridge gets this activity both as context and as its callback target. Every bridge
        // call elsewhere relies on this having run.
        bridge = new JavaScriptBridge(mWebView, this, this);
    }

    @Override
    protected void processJsRequest(String url) {
        if (null == url) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(url);
            String handlerName = obj.getString("handlerName");
            String data = obj.getString("data");
            String callbackName = obj.getString("callbackName");
            String callbackId = "";
            if (obj.has("callbackId")) {
                callbackId = obj.getString("callbackId");
            }

            if (null != handlerName) {
                bridge.sendJavaScriptRequest(handlerName, data, callbackName, callbackId);
            }

        } catch (Exception exc) {
            MLog.e(TAG, exc);
            return;
        }
       }

    @Override
    protected void cancelSetLoading() {
        // Ends any pending buy wait, so a later onUpdate is ignored, and resets the refresh icon.
        mLoadingSkey = false;
        stopAnimation(imgRefresh);
    }

    @Override
    public void startLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        gotoActivity(intent);
    }

    @Override
    protected void onLoadPageFinished(WebView view, String url) {
        // Script injection runs after each finished load, because a new page document does not
        // keep what an earlier page had.
        super.onLoadPageFinished(view, url);
        bridge.injectJavaScriptToWebView();
        stopAnimation(imgRefresh);
    }

    protected void onLoadPageFailed(WebView view, String url) {
        // A failed load also stops the spinner, so the refresh icon does not keep turning.
        stopAnimation(imgRefresh);
    }

    @Override
    public void showDialog(String title, String message, String button1, String button2) {
        MLog.e("showDialog:", title + " " + message + " " + button1 + " " + button2);
        // Button presses are routed back to the page through button1Listener and button2Listener.
        showMessageDialog(title, message, button1, button2, button1Listener, button2Listener, false);

    }

    @Override
    public String getAppVersion() {
        return VersionUtil.getVersionName(this);
    }

    @Override
    public void buyGreenDiamond() {

        // Raises the flag that lets the next onUpdate close the loading dialog and maybe start
        // payment.
        mLoadingSkey = true;

        int vipType = 0;
        UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
        LocalUser localUser = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        if (localUser != null){
            vipType = localUser.getGreen();
        }
        // A green value of 1 shows the renew message. Any other value, or no user at all, shows
        // the buy message.
        if (1 == vipType) {
            ((BaseActivity) mContext).showSetLoadingDialog(mContext.getString(R.string.set_renew_vip_loading));
        } else {
            ((BaseActivity) mContext).showSetLoadingDialog(mContext.getString(R.string.set_buy_vip_loading));
        }

    }

    @Override
    public void onUpdate(int actionType, int returnCode) {

        if (mLoadingSkey) {
            mLoadingSkey = false;
            if (110001 == actionType) {
                ((BaseActivity) mContext).closeSetLoadingDialog();

                PayManager manager = (PayManager) AppContainer.getInstance(27);
                manager.startPay(100, (BaseActivity) mContext);
            } else if (110002 == actionType) {
                ((BaseActivity) mContext).closeSetLoadingDialog();
            }
        }
    }

    @Override
    public void onPayResult(int result, int requestCode) {
    }

    @Override
    public void onRefreshUserinfo(int num, String errorMsg) {
        // Only code 110005 tells the bridge to process its waiting login requests. Other refresh
        // codes leave them waiting.
        if (110005 == num) {
            bridge.processAllLoginRequests();
        }
    }

    @Override
    public void onloginFail(int code, String errorMsg, String detail) {
        // A failed login also lets the waiting requests go ahead, so the page is not left waiting.
        bridge.processAllLoginRequests();
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
    }

    /**
     * Message codes for mHandler. These codes are separate from the HANDLER_MSG constants above.
     */
    private static final int MSG_SHOW_DIALOG = 1;

    private static final int MSG_ENABLE_SHARE_BUTTON = 2;

    private static final int MSG_DISABLE_SHARE_BUTTON = 3;

    @Override
    public void responseToWebViewRequest(int type, String url, String data) {
        switch (type) {
        case 0: {
            // updateShareData
            pareseAndUpdateSharedData(data);
            break;
        }
        case 1: {
            if (null != url && url.equals("callshare")) {
                startShareActivity(data);
            } else {
                parseDataAndStartActivity(url, data);
            }
            break;
        }
        default:
            break;
        }

    }

    private boolean isSharedDataReady() {
        // mLink alone decides readiness. The other share fields are set in the same parse.
        return null != mLink;
    }

    /**
     * Fields are set in order and getString throws on a missing key. A message without "link" can
     * leave earlier fields updated while mLink keeps its old value, and the error is logged.
     */
    private void pareseAndUpdateSharedData(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            mAppid = obj.getString("appid");
            mImageW = obj.getString("img_width");
            mImageH = obj.getString("img_height");
            mImageUrl = obj.getString("img_url");
            mLink = obj.getString("link");
            mDesc = obj.getString("desc");
            mTitle = obj.getString("title");
            if (isSharedDataReady() && null != mHandler) {
                mHandler.sendEmptyMessage(MSG_ENABLE_SHARE_BUTTON);
            }
        } catch (Exception exce) {
            MLog.e(TAG, exce);
        }

    }

    /**
     * Shares the values in this message, not the stored top-bar fields. The result handler is set
     * before the share screen opens, so the outcome is sent back to the page.
     */
    private void startShareActivity(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String imageUrl = obj.getString("img_url");

            String link = obj.getString("link");
            String desc = obj.getString("desc");
            String title = obj.getString("title");

            JsBridgeHelper helper = (JsBridgeHelper) AppContainer.getInstance(10);
            helper.setHandler(mShareResultHandler);

            shareWebUrlToWeixin(title, desc, imageUrl, link);

        } catch (Exception exec) {
            MLog.e(TAG, exec);
        }
    }

    /**
     * Fields k1 to k7 default to empty strings when absent. url must parse as an integer. A bad
     * type, or a number error thrown later in startActivityByData, is caught here and logged, and
     * nothing opens.
     */
    private void parseDataAndStartActivity(String url, String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String key1 = "";
            String key2 = "";
            String key3 = "";
            String key4 = "";
            String key5 = "";
            String key6 = "";
            String key7 = "";
            if (obj.has("k1")) {
                key1 = obj.getString("k1");
            }
            if (obj.has("k2")) {
                key2 = obj.getString("k2");
            }
            if (obj.has("k3")) {
                key3 = obj.getString("k3");
            }
            if (obj.has("k4")) {
                key4 = obj.getString("k4");
            }
            if (obj.has("k5")) {
                key5 = obj.getString("k5");
            }

            if (obj.has("k6")) {
                key6 = obj.getString("k6");
            }

            if (obj.has("k7")) {
                key7 = obj.getString("k7");
            }

            int type = Integer.parseInt(url);
            // k3 and k7 may arrive Base64 encoded. When decoding gives empty text, the raw value
            // is used, so plain values still pass through.
            String key3Base64Decode = Base64Util.decodeBase64(key3);
            if (TextUtils.isEmpty(key3Base64Decode)) {
                key3Base64Decode = key3;
            }

            String key7Base64Decode = Base64Util.decodeBase64(key7);
            if (TextUtils.isEmpty(key7Base64Decode)) {
                key7Base64Decode = key7;
            }

            startActivityByData(type, key1, key2, key3Base64Decode, key4, key5, key6, key7Base64Decode);
        } catch (Exception exc) {
            MLog.e("on parse H5 data", exc.getMessage());
        }
    }

    /**
     * Turns a page type and its keys into one navigation. Most cases build an operation intent
     * tagged saveUIID 1001 and open it after the 2G check at the end. The MV case builds its
     * intent directly. Play-songs starts a song query and returns without an intent. Unknown types
     * do nothing.
     */
    private void startActivityByData(int type, String key1, String key2, String key3, String key4, String key5,
            String key6, String key7) {
        // Every type outside this list needs key2. For example, a rank request (type 4) with an
        // empty k2 shows the jump-failure toast and stops, even though the rank case reads key1,
        // key3 and key4.
        if (type != CASE_SINGER_LIST && type != CASE_RADIO && type != CASE_GEDAN && type != CASE_GEDAN1 && type != CASE_MV_LIST
                && type != CASE_MV_TOP && type != CASE_NEW_SONG_SINGLE_SONG && type != CASE_NEW_SONG_ALBUM) {
            if (TextUtils.isEmpty(key2)) {
                ToastUtil.show(this, 0, R.string.music_hall_jump_action_fail);
                return;
            }
        }
        Intent intent = null;
        switch (type) {
        case CASE_THEME_DETAIL:
            ThemeDetailRequest tr = new ThemeDetailRequest(key2, "");
            intent = getOperationActivity(tr);
            if (null != intent) {
                intent.putExtra("saveUIID", 1001);
            }
            break;
        case CASE_THEME_LIST:

            ThemeListRequest listRequest = new ThemeListRequest(key2, key3);
            intent = getOperationActivity(listRequest);
            if (null != intent) {
                intent.putExtra("saveUIID", 1001);
            }
            break;
        case CASE_RADIO:
            // Long.valueOf on an empty or non-numeric key1 throws here. The caller's catch logs
            // it, and no page opens.
            RadioRequest radioRequest = new RadioRequest(ServerUrls.RADIO_URL.getUrl(), Long.valueOf(key1), getString(R.string.viewpage_title_radio));
            intent = getOperationActivity(radioRequest);
            if (null != intent) {
                intent.putExtra("saveUIID", 1001);
            }
            break;
        case CASE_RANK:
            // key4 is the integer the rank operation takes. A non-numeric key4 throws, as key1
            // does.
            RankSceneOperation operation = new RankSceneOperation(ServerUrls.RANK_URL.getUrl(), Long.valueOf(key1), Integer.valueOf(key4), key3);
            intent = getOperationActivity(operation);
            if (null != intent) {
                intent.putExtra("saveUIID", 1001);
            }
            break;
        case CASE_NEW_SONG_LIST:
            NewSongListRequest newSongListRequest = new NewSongListRequest(this, key3);
            intent = getOperationActivity(newSongListRequest);
            if (null != intent) {
                intent.putExtra("saveUIID", 1001);
            }
            break;
        case CASE_NEW_SONG_ALBUM:
            AlbumRequest albumRequest = new AlbumRequest(key2,
                    mContext.getResources().getString(R.string.viewpage_title_album));
            intent = getOperationActivity(albumRequest);
            if (null != intent) {
                intent.putExtra("saveUIID", 1001);
            }
            break;
        case CASE_NEW_SONG_SINGLE_SONG:
            NewSongSingleRequest singleSongRequest = new NewSongSingleRequest(getString(R.string.viewpage_title_singlesong),
                    Long.valueOf(key1), Integer.valueOf(key4));
            intent = getOperationActivity(singleSongRequest);
            if (null != intent) {
                intent.putExtra("saveUIID", 1001);
            }
            break;
        case CASE_SINGER_LIST:
            SingerListRequest singerListRequest = new SingerListRequest(key1, key3);
            intent = getOperationActivity(singerListRequest);
            if (null != intent) {
                intent.putExtra("saveUIID", 1001);
            }
            break;
        case CASE_PLAY_MV: {
            // Builds a one-item MV play list from key2 and key3 and starts playback at position 0.
            // key7 is the decoded extra info. It is never null here, because absent fields default
            // to an empty string.
            ArrayList<MvInfo> mvInfo = new ArrayList<MvInfo>();
            MvInfo info = new MvInfo(key2);
            info.setName(key3);
            if (key7 != null) info.setExtraInfo(key7);
            mvInfo.add(info);

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", mvInfo);
            bundle.putInt("com.tencent.qqmusicpad.MV_PLAY_POSITION", 0);
            intent = new Intent(mContext, MVPlayerActivity.class);
            intent.putExtras(bundle);
            break;
        }
        case CASE_GEDAN1:
        case CASE_GEDAN: {
            FolderInfo folderInfo = new FolderInfo();
            try {
                // An id that does not parse is ignored, and the folder keeps its default id
                // instead of the whole jump failing.
                folderInfo.setDisstId(Long.valueOf(key1));
            } catch (Exception e) {

            }
            folderInfo.setDirType(2);
            // getName is read from a FolderInfo whose name was never set here.
            intent = getOperationActivity(new FolderDetailRequest(folderInfo, folderInfo.getName()));
            if (null != intent) {
                intent.putExtra("saveUIID", 1001);
            }
            break;
        }
        case CASE_MV_LIST: {
            // Period defaults to 10010 when key4 does not parse. For example, an absent k4 is an
            // empty string, parsing throws, and 10010 is used.
            int period = 10010;
            try {
                period = Integer.valueOf(key4);
            } catch (Exception e) {

            }
            // key1 is still parsed without a fallback, so an empty k1 ends this jump in the
            // caller's catch.
            RankSceneOperation ro = new RankSceneOperation(ServerUrls.RANK_URL.getUrl(), Long.valueOf(key1),
                    period, key3);
            // Uses BaseActivity's static builder and does not add the saveUIID extra that the
            // other cases set.
            intent = BaseActivity.getOperationSActivity(ro, mContext);
            break;
        }
        case CASE_MV_TOP: {
            // attrId defaults to 2009 when key4 does not parse, in the same way as the MV list
            // period.
            int attrId = 2009;
            try {
                attrId = Integer.valueOf(key4);
            } catch (Exception e) {

            }
            MvThemeSceneOperation mtso = new MvThemeSceneOperation(ServerUrls.MV_THEME_URL.getUrl(),
                    Long.valueOf(key1), attrId, key3);
            intent = ((BaseActivity) mContext).getOperationActivity(mtso);
            if (null != intent) {
                // This case tags the intent with parentApp 45 instead of saveUIID.
                intent.putExtra("parentApp", 45);
            }
            new ClickStatistics(2039);
            break;
        }
        case CASE_PLAY_SONGS: {
            // key2 is a comma-separated id list and key1 the start index. For example, k2 "a,b,c"
            // with k1 "2" queries three ids and later plays from index 2. An empty k1 fails to
            // parse, is logged, and leaves mPos at 0.
            String[] array = key2.split(",");
            mPos = 0;
            if (key1 != null) {
                try {
                    mPos = Integer.parseInt(key1);
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
            if (mSongQuery == null){
                // Created once and reused. Results come back through onSongInfoQueryArrayFinished.
                mSongQuery = new SongInfoQuery();
            }
            mSongQuery.querySongInfos(array, this);

            break;
        }
        default:
            break;
        }
        if (null != intent) {
            final Intent target = intent;
            // The jump waits for the mobile-network check. When check2GState returns true it opens
            // at once. Otherwise it opens only if onOkClick is later called on this observer.
            Check2GStateObserver checkState = new Check2GStateObserver() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onOkClick() {
                    MiniPlayerWebViewActivity.this.gotoActivity(target);
                }
            };

            if (check2GState(checkState)) {
                checkState.onOkClick();
            }

        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.common_miniplayer_web_activity);
        // The bar's activity index matches the value getSaveUIID returns.
        miniPlayerBar = (MiniPlayerBar) findViewById(R.id.musicListBottomBar);
        miniPlayerBar.setActvityIndex(41);

        imgRefresh = (ImageView) findViewById(R.id.imgRefresh);
        imgRefresh.setOnClickListener(this);

        btnShare = (Button) findViewById(R.id.controlButton);
        btnShare.setOnClickListener(listener);
        btnShare.setText(R.string.topbar_share_title);

        // Hidden until the page sends share data that contains a link.
        disableTopBarShareButtonVisibility();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                // showBottomBar defaults to true, and an intent with no extras also shows the bar.
                // A null intent leaves the bar as the layout set it.
                if(bundle.getBoolean("showBottomBar", true)){
                    miniPlayerBar.setVisibility(View.VISIBLE);
                } else {
                    miniPlayerBar.setVisibility(View.GONE);
                }
            } else {
                miniPlayerBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initTopBar() {
        imgBack = (RelativeLayout) findViewById(R.id.leftControlLayout);
        imgBack.setOnClickListener(this);
    }

    /**
     * Top-bar share listener. It shares the stored page fields, and it stops with a toast when the
     * device is offline.
     */
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Check2GStateObserver checkState = new Check2GStateObserver() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onOkClick() {
                    // Confirming the network prompt repeats the click, so this listener runs again
                    // and checks the network state a second time.
                    v.performClick();
                }
            };
            if (check2GState(checkState)) {
                if (!NetworkUtil.isConnected()) {
                    showToast(R.drawable.toast_three_tangle_img,
                            MiniPlayerWebViewActivity.this.getResources().getString(R.string.weibo_send_fail_no_net));
                    return;
                }
                shareWebUrlToWeixin(mTitle, mDesc, mImageUrl, mLink);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.equals(imgBack)) {
            goBack();
        } else if (v.equals(imgRefresh)) {
            // The spinner starts before the network check, and a load finish, a load failure or
            // cancelSetLoading stops it.
            startAnimation(imgRefresh);
            Check2GStateObserver checkState = new Check2GStateObserver() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onOkClick() {
                    // Reloads through the web view, and beforeRefresh then hides the share button.
                    mWebView.reload();
                }
            };
            if (check2GState(checkState)) {
                checkState.onOkClick();
            }
        }
    }

    @Override
    public int getSaveUIID(){
        // Fixed screen id. It matches the index given to the mini player bar in initContentView.
        return 41;
    }
    private SongInfoQuery mSongQuery;
    /**
     * Code 1 shows a failure toast after an empty song query. Code 2 is sent after playback starts
     * and reaches the default branch.
     */
    private final Handler mUIHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                showToast(2, "歌单加载失败！");
                break;
            default:
                break;
            }
        }

    };

    @Override
    public void onSongInfoQueryArrayFinished(SongInfo[] infos) {
        // A null or empty result posts the failure toast. Otherwise every result is played as one
        // list, starting at mPos.
        if (infos != null && infos.length > 0){
            ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
            for (SongInfo info : infos){
                songs.add(info);
            }
            MusicPlayUtil.playSongs(15, -1L, songs, mPos, 0);
            mUIHandler.sendEmptyMessage(2);
        } else {
            mUIHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSongInfoQueryFinished(long songId, SongInfo info) {
    }

    /**
     * Swaps the icon for the progress animation. The drawable must be an AnimationDrawable, or the
     * cast throws.
     */
    public void startAnimation(ImageView img){
        if (!mRefreshAnimationOn){
            img.setImageResource(R.anim.default_progressbar);
            AnimationDrawable anim = (AnimationDrawable)img.getDrawable();
            anim.start();
            mRefreshAnimationOn = true;
        }
    }

    /**
     * Restores the refresh arrow only when the flag shows an animation is running.
     */
    public void stopAnimation(ImageView img){
        if (mRefreshAnimationOn){
            AnimationDrawable anim = (AnimationDrawable)img.getDrawable();
            anim.stop();
            img.setImageResource(R.drawable.refresh_arrow);
            mRefreshAnimationOn = false;
        }
    }
    
    @Override
    public void gotoPage(String moduleName) {
        // Only "musiccircle" is handled, in any letter case. Other module names are ignored.
        if (moduleName != null && moduleName.equalsIgnoreCase("musiccircle")){
            // 只有登录了才能gotoPage到音乐圈
            if (UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin() == null){
                Intent intent = new Intent((BaseActivity)mContext, MainActivity.class);
                intent.putExtra("app_index_key", 1002);
                startActivity(intent);
            } else {
                Intent intent = BaseActivity.getOperationSActivity(new MusicCircleRequest(mContext
                        .getString(R.string.music_circle_view_page_title)), mContext);
                if (intent != null) {
                    ((BaseActivity) mContext).startActivityForResult(intent, 1);
                    MusicCircleNewMsgManager manager = (MusicCircleNewMsgManager) AppContainer
                            .getInstance(61);
                    if (manager != null){
                        manager.clearMsgInfo();
                    }
                }
                new ClickStatistics(8063);
            }
        }
    }

    @Override
    public void finishWebView(int runStatus) {
        // Closes the activity whatever runStatus the page sends.
        finish();
    }
    
  
}
