/*
 * Callback pair: reports a follow operation's success and follow state, and supplies a singer ID
 * string.
 */
package com.tencent.qqmusicpad.business.online;

/**
 * 歌迷行为回调接口
 * 
 */
public interface FollowSingerOperationCallback {
    void onFollowOperationResult(boolean isSuccess, boolean isFollow);

    String getCurrentSingerID();

}
