/*
 * Callback invoked each time a lyric load object's state is set.
 */
package com.tencent.qqmusiccar.business.lyricplayeractivity.load;

/**
 * 歌词加载对象状态监听器
 */
public interface LyricLoadObjectListener {
    void loadBack();
}
