package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class VideoAdFactory {

	/**
	 * Always returns the no-ad implementation, whatever context or view is given.
	 */
	public static IVideoAdBase CreateVideoAdBase(Context context, IVideoViewBase player_view)
	{
		return new NoVideoAdImpl(context, player_view);
	}
	
	/**
	 * Always false here.
	 */
	public static boolean IsUseMMA()
	{
		return false;
	}
}
