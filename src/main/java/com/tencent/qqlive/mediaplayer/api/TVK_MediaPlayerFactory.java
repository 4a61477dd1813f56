/*
 * Single entry point for building a player: each call returns a new MediaPlayerManager bound to
 * the given context and video view.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * 创建播放器实例的工厂类
 */
public class TVK_MediaPlayerFactory
{
    public static TVK_IMediaPlayer CreateMediaPlayer(Context oContext,IVideoViewBase oVideoView)
    {
        return new MediaPlayerManager(oContext,oVideoView);
    }
}
