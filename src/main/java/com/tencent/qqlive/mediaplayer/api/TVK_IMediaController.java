/*
 * Contract for a custom playback controller: report visibility and receive show and hide notices.
 */
package com.tencent.qqlive.mediaplayer.api;

/**
 * 自定义视窗播放控制器接口
 *	
 */
public interface TVK_IMediaController
{
	
	public abstract boolean isShowing();
	
	public abstract void notifyShow();
	
	public abstract void notifyHide();
		
	
}
