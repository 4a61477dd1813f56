package com.tencent.qqmusicpad.business.online.data;

/**
 * The music circle's new messages as the online pages tell of them: how many are waiting, and
 * the avatar of the one who posted the latest.
 */
public class MusicCircleMessage {
    private String avatarUrl;
    private int messageCount;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
