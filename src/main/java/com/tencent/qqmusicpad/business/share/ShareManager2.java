package com.tencent.qqmusicpad.business.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.constant.BroadcastActions;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.wxapi.ShareManager;
import com.tencent.qqmusicpad.wxapi.WeiboAuthHelper;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;

/**
 * The share dialogs' entry to Qzone and the weibos: a ShareMsg's type bits (8 Qzone, 16 Tencent
 * weibo, 32 Sina weibo) choose the targets, and the share goes through the pad's share manager
 * (slot 49), which also keeps the Sina weibo authorization.
 */
public class ShareManager2 {

    private static ShareManager2 instance;

    private final ShareManager shareManager;

    private ShareManager2() {
        ShareManager manager = (ShareManager) AppContainer.getInstance(49);
        shareManager = manager != null ? manager : new ShareManager(MusicApplication.getContext());
    }

    public static synchronized ShareManager2 getInstance() {
        if (instance == null) {
            instance = new ShareManager2();
        }
        return instance;
    }

    /** Whether a Sina weibo authorization is kept. */
    public static boolean isTokenValid() {
        return !TextUtils.isEmpty(WeiboAuthHelper.getToken(MusicApplication.getContext()));
    }

    /** The Sina weibo authorization page. */
    public static String getWebViewUrl() {
        return getInstance().shareManager.getSinaAuthUrl();
    }

    /** Whether the Sina weibo client can authorize (else the web page is used). */
    public boolean canAuthorize(boolean fromSetting) {
        return shareManager.canSsoAuthorize(fromSetting);
    }

    /** Authorizes through the web page (handler message 2005) when byWebPage, else through the client. */
    public void authorize(Activity activity, Handler handler, boolean byWebPage) {
        if (byWebPage) {
            if (handler != null) {
                handler.sendEmptyMessage(2005);
            }
        } else {
            shareManager.ssoAuthorize(activity, handler);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    private static Bundle extras(ShareMsg msg) {
        Bundle bundle = new Bundle();
        bundle.putString(BroadcastActions.KEY_SHARE_CONTENT, msg.getExtraData());
        bundle.putString(BroadcastActions.KEY_SHARE_TITLE, msg.getTitle());
        bundle.putString(BroadcastActions.KEY_SHARE_URL, msg.getLink());
        bundle.putString(BroadcastActions.KEY_SHARE_PIC_URL, msg.getImageUrl());
        return bundle;
    }

    /** The song through the old (XML) share request. */
    public void shareNormal(ShareMsg msg, ICallbackListener callback) {
        int type = msg.getType();
        shareManager.shareSongByXml(msg.getSongInfo(), (type & 16) != 0, (type & 8) != 0, (type & 32) != 0, callback, extras(msg));
    }

    /** A song the search service found, through the JSON share request. */
    public void shareSoso(ShareMsg msg, ICallbackListener callback) {
        int type = msg.getType();
        shareManager.shareSongByJson(msg.getSongInfo(), (type & 16) != 0, (type & 8) != 0, (type & 32) != 0, callback, extras(msg));
    }
}
