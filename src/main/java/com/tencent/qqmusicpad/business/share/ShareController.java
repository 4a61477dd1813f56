/*
 * Picks the share path from the message's type and hands the song to the share manager, returning
 * quietly when the message or its song is missing.
 */
package com.tencent.qqmusicpad.business.share;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.wxapi.ShareManager;
import com.tencent.tauth.Tencent;

/**
 * Sends a ShareMsg's song to the target its type names: 1 a QQ friend, 2 a WeChat chat, 4 the
 * WeChat timeline, through the pad's share manager (slot 49).
 */
public class ShareController {

    public static void share(ShareMsg msg) {
        if (msg == null || msg.getSongInfo() == null) {
            return;
        }
        // A fresh manager is built when slot 49 holds nothing.
        ShareManager manager = (ShareManager) AppContainer.getInstance(49);
        if (manager == null) {
            manager = new ShareManager(MusicApplication.getContext());
        }
        switch (msg.getType()) {
            case 1:
                // The QQ path needs an activity, both to share from and for the application
                // context the Tencent instance is made with.
                if (msg.getActivity() != null) {
                    manager.shareSongToQq(msg.getSongInfo(), msg.getTitle(), msg.getActivity(),
                            Tencent.createInstance(ShareManager.QQ_APP_ID, msg.getActivity().getApplicationContext()));
                }
                break;
            case 2:
                // The registerWeixin flag and the last shareSong argument pick a chat (false, 0)
                // or the timeline (true, 1); a failed registration skips the share.
                if (manager.registerWeixin(false)) {
                    manager.shareSong(msg.getSongInfo(), null, msg.getBitmap(), 0);
                }
                break;
            case 4:
                if (manager.registerWeixin(true)) {
                    manager.shareSong(msg.getSongInfo(), null, msg.getBitmap(), 1);
                }
                break;
            default:
                break;
        }
    }
}
