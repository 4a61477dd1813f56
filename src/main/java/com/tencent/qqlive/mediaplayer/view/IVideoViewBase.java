package com.tencent.qqlive.mediaplayer.view;

/**
 * The view a TVK player draws its video in (TVK_PlayerVideoView and its scrolling form).
 */
public interface IVideoViewBase {
}
