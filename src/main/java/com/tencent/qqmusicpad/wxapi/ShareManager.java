package com.tencent.qqmusicpad.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.constant.BroadcastActions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusic.business.song.SongKey;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport;
import com.tencent.qqmusiccommon.appconfig.AlbumUrlConfig;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.song.SongInfoFactory;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The pad's share manager (slot 49): sends songs, web pages, videos and pictures to WeChat
 * (a chat, type 0, or the timeline, type 1) and to QQ through their apps, and songs and web pages
 * to Qzone and the weibos through the music server; it keeps the Sina weibo authorization, which
 * the web authorization page (Constants' code url) gives back on its redirect address.
 * Handler messages: 0 when WeChat is missing, 1 when it is too old to share, 2001 unbound,
 * 2003 an authorization error (obj its text), 2004 authorized, 2005 authorize through the web page.
 */
public class ShareManager extends AppContainer {

    private static final String TAG = "ShareManager";

    /** The app id the QQ shares are made with. */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /** The Sina weibo app key of the authorization page. */
    public static final String SINA_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /** The text a weibo share carries when the user writes none. */
    public static String sDefaultText = "";
    /** The song key and page address of the song being shared, while the share screen is open. */
    public static String sSongKey = null;
    public static String sJumpUrl = null;
    /** Set while a song's key is still being fetched; clicks wait until it is cleared. */
    public static final AtomicBoolean isSending = new AtomicBoolean(false);

    /** WeChat's first version that shares to the timeline. */
    private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;
    private static final int MSG_WX_NOT_INSTALLED = 0;
    private static final int MSG_WX_NOT_SUPPORTED = 1;
    private static final int MSG_UNBOUND = 2001;
    private static final int MSG_AUTH_ERROR = 2003;
    private static final int MSG_AUTH_OK = 2004;
    private static final int MSG_AUTH_BY_WEB = 2005;

    /** The id of the app that asked for the share, as third-party shares set it. */
    private static String sAppId = "";

    private final Context context;
    private final IWXAPI wxApi;
    private Handler handler;
    private String sourceUrl;

    public ShareManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.wxApi = WXAPIFactory.createWXAPI(this.context, Constants.appId, true);
    }

    public static void setAppId(String appId) {
        sAppId = appId == null ? "" : appId;
    }

    /** The asking app's type: its id when that is a number (100001 a WeChat chat, 100002 Qzone), else 0. */
    public static int getAppType() {
        try {
            return Integer.parseInt(sAppId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Unbinds the Sina weibo account: its authorization is dropped and the handler told (2001). */
    public void clearHandler(Handler handler) {
        WeiboAuthHelper.onSinaAuthExpired(context);
        this.handler = handler;
        sendMessage(MSG_UNBOUND, null);
    }

    /** Binds the Sina weibo account through the client, as ssoAuthorize does. */
    public void attachActivity(Activity activity, Handler handler) {
        ssoAuthorize(activity, handler);
    }

    /** The transaction of the WeChat request that opened the app, answered by a song share. */
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    private void sendMessage(int what, Object obj) {
        Handler h = handler;
        if (h != null) {
            Message msg = h.obtainMessage(what);
            msg.obj = obj;
            h.sendMessage(msg);
        }
    }

    // ---- WeChat ----

    /**
     * Registers the app with WeChat; false, with message 0 or 1 to the handler, when WeChat is
     * missing or (for the timeline) too old.
     */
    public boolean registerWeixin(boolean timeline) {
        if (!wxApi.isWXAppInstalled()) {
            sendMessage(MSG_WX_NOT_INSTALLED, null);
            return false;
        }
        if (timeline && wxApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_SDK_INT) {
            sendMessage(MSG_WX_NOT_SUPPORTED, null);
            return false;
        }
        return wxApi.registerApp(Constants.appId);
    }

    private boolean sendToWeixin(WXMediaMessage message, Bitmap thumb, int type, String transaction) {
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction != null ? transaction : String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = wxApi.sendReq(req);
        MLog.i(TAG, "sendToWeixin type " + type + " sent " + sent);
        return sent;
    }

    /** A song: its page (the jump address when one is known) and its audio address. */
    public boolean shareSong(SongInfo song, String transaction, Bitmap thumb, int type) {
        if (song == null) {
            return false;
        }
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = sJumpUrl;
        music.musicDataUrl = song.getUrl();
        WXMediaMessage message = new WXMediaMessage(music);
        message.title = song.getName();
        message.description = song.getSinger();
        return sendToWeixin(message, thumb, type, transaction);
    }

    /** A web page; encryType tells the kind of page (2 album, 3 and 7 song lists, 5 rank...). */
    public boolean shareWebpage(String title, String description, int type, Bitmap thumb, String url, int encryType, Bundle extras) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        return sendToWeixin(message, thumb, type, "webpage" + encryType);
    }

    public boolean shareVideo(String title, String description, int type, Bitmap thumb, String url, int encryType) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        WXMediaMessage message = new WXMediaMessage(video);
        message.title = title;
        message.description = description;
        return sendToWeixin(message, thumb, type, "video" + encryType);
    }

    /** A picture: the file at path when there is one, else the bitmap. */
    public boolean shareImage(String title, int type, String path, Bitmap bitmap, int encryType) {
        if (bitmap == null && TextUtils.isEmpty(path)) {
            return false;
        }
        WXImageObject image = bitmap != null ? new WXImageObject(bitmap) : new WXImageObject();
        if (!TextUtils.isEmpty(path)) {
            image.imagePath = path;
        }
        WXMediaMessage message = new WXMediaMessage(image);
        message.title = title;
        Bitmap thumb = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 120, Math.max(1, 120 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        return sendToWeixin(message, thumb, type, "img" + encryType);
    }

    /**
     * The song a shared song string names, or null when it names none. The string is the third
     * parties' song key, "songId|songType" (DataTransport's form, type 2 when left out); from the
     * web player's address (a mobile share) it comes URL-encoded.
     */
    public SongInfo parseShareSong(String songString, boolean mobileShare) {
        if (TextUtils.isEmpty(songString)) {
            return null;
        }
        String text = songString;
        if (mobileShare) {
            try {
                text = URLDecoder.decode(songString, "UTF-8");
            } catch (Exception e) {
                MLog.e(TAG, "parseShareSong: " + e);
                return null;
            }
        }
        SongKey key = DataTransport.INSTANCE.parseSongKey(text.trim());
        if (key == null) {
            return null;
        }
        return ((SongInfoFactory) AppContainer.getInstance(SongInfoFactory.SLOT)).getSongInfo(key.songId, key.songType);
    }

    // ---- QQ ----

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            MLog.i(TAG, "QQ share done");
        }

        @Override
        public void onError(UiError error) {
            MLog.e(TAG, "QQ share failed: " + error.errorCode + " " + error.errorMessage);
        }

        @Override
        public void onCancel() {
            MLog.i(TAG, "QQ share cancelled");
        }
    };

    public void shareLinkToQq(String title, String summary, String imageUrl, String url, Activity activity, Tencent tencent) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        tencent.shareToQQ(activity, params, qqListener);
    }

    /** A picture file (the share screen's type 7). */
    public void shareMusicToQq(String title, String summary, String imagePath, Activity activity, Tencent tencent) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        tencent.shareToQQ(activity, params, qqListener);
    }

    public void shareSongToQq(SongInfo song, String summary, Activity activity, Tencent tencent) {
        if (song == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, song.getName());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary != null ? summary : song.getSinger());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, sJumpUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, AlbumUrlConfig.getAlbumPicUrl(song));
        params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, song.getUrl());
        tencent.shareToQQ(activity, params, qqListener);
    }

    // ---- Sina weibo authorization ----

    public boolean isEnabled() {
        return isSinaWeiboAuthorized();
    }

    public boolean isSinaWeiboAuthorized() {
        return !TextUtils.isEmpty(getWeiboAccessToken());
    }

    public String getWeiboAccessToken() {
        return WeiboAuthHelper.getToken(context);
    }

    /** The authorization page: Sina's code address for the app key, coming back to the redirect address. */
    public String getSinaAuthUrl() {
        return Constants.OAUTH2_ACCESS_CODE_URL + "client_id=" + SINA_APP_KEY
                + "&response_type=code&display=mobile&scope=" + Uri.encode(Constants.SCOPE)
                + "&redirect_uri=" + Uri.encode(Constants.REDIRECT_URL);
    }

    public String getWeiboAuthUrl() {
        return getSinaAuthUrl();
    }

    /** Whether the Sina weibo client is on the device (sign-in through it); fromSetting is unused here. */
    public boolean canSsoAuthorize(boolean fromSetting) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public boolean isSupported(boolean fromSetting) {
        return canSsoAuthorize(fromSetting);
    }

    /** With no weibo SDK to sign in through the client, the handler is told to use the web page (2005). */
    public void ssoAuthorize(Activity activity, Handler handler) {
        this.handler = handler;
        sendMessage(MSG_AUTH_BY_WEB, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        String url = data.getDataString();
        if (url != null) {
            takeAuthAnswer(url);
        }
    }

    /**
     * A web view loading url: when it is the authorization page's redirect, its code (or error)
     * is kept and the handler told (2004 or 2003).
     */
    public void attachHandler(String url, Handler handler) {
        if (url != null && url.startsWith(Constants.REDIRECT_URL)) {
            this.handler = handler;
            takeAuthAnswer(url);
        }
    }

    private void takeAuthAnswer(String url) {
        if (!url.startsWith(Constants.REDIRECT_URL)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String token = uri.getQueryParameter("access_token");
        if (token == null) {
            token = uri.getQueryParameter("code");
        }
        if (!TextUtils.isEmpty(token)) {
            WeiboAuthHelper.saveToken(context, token);
            sendMessage(MSG_AUTH_OK, null);
        } else {
            String error = uri.getQueryParameter("error_description");
            sendMessage(MSG_AUTH_ERROR, error != null ? error : "authorization failed");
        }
    }

    // ---- Qzone and weibo shares through the music server ----

    private XmlRequest shareRequest(String format, boolean weibo, boolean qzone, boolean sina, Bundle extras) {
        XmlRequest request = new XmlRequest();
        request.addRequestXml("format", format, false);
        request.addRequestXml("qzone", qzone ? 1 : 0);
        request.addRequestXml("weibo", weibo ? 1 : 0);
        request.addRequestXml("sina", sina ? 1 : 0);
        if (sina) {
            request.addRequestXml("sinatoken", getWeiboAccessToken(), false);
        }
        if (extras != null) {
            request.addRequestXml("content", extras.getString(BroadcastActions.KEY_SHARE_CONTENT), true);
            request.addRequestXml("title", extras.getString(BroadcastActions.KEY_SHARE_TITLE), true);
            request.addRequestXml("text", extras.getString(BroadcastActions.KEY_SHARE_TEXT), true);
            request.addRequestXml("url", extras.getString(BroadcastActions.KEY_SHARE_URL), true);
            request.addRequestXml("pic", extras.getString(BroadcastActions.KEY_SHARE_PIC_URL), true);
            request.addRequestXml("listtype", extras.getInt(BroadcastActions.KEY_SHARE_LIST_TYPE));
        }
        return request;
    }

    private void send(XmlRequest request, ICallbackListener callback) {
        try {
            if (ConnectionManager.service != null) {
                ConnectionManager.service.sendMsg(new RequestMsg(ServerUrls.SHARE_URL.getUrl(), request.getRequestXml(), true), 3, callback);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    public void shareWeb(boolean weibo, boolean qzone, boolean sina, ICallbackListener callback, Bundle extras) {
        send(shareRequest("xml", weibo, qzone, sina, extras), callback);
    }

    private XmlRequest songRequest(String format, SongInfo song, boolean weibo, boolean qzone, boolean sina, Bundle extras) {
        XmlRequest request = shareRequest(format, weibo, qzone, sina, extras);
        request.addRequestXml("songid", song.getId());
        request.addRequestXml("songtype", song.getType());
        request.addRequestXml("songname", song.getName(), true);
        request.addRequestXml("singer", song.getSinger(), true);
        if (sSongKey != null) {
            request.addRequestXml("songkey", sSongKey, false);
        }
        return request;
    }

    public void shareSongByXml(SongInfo song, boolean weibo, boolean qzone, boolean sina, ICallbackListener callback, Bundle extras) {
        send(songRequest("xml", song, weibo, qzone, sina, extras), callback);
    }

    public void shareSongByJson(SongInfo song, boolean weibo, boolean qzone, boolean sina, ICallbackListener callback, Bundle extras) {
        send(songRequest("json", song, weibo, qzone, sina, extras), callback);
    }
}
