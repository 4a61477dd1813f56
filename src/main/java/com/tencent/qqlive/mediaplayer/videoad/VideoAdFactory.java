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
	 * The pre-roll ad controller for a play; none, as the pre-roll ad implementation is not built.
	 */
	public static VideoAdController createPreAd(Context context, IVideoViewBase videoView, Object adContext)
	{
		return null;
	}

	/**
	 * The pre-roll ad controller that preloads the next video's ad; none, as for createPreAd.
	 */
	public static VideoAdController create(Context context, IVideoViewBase videoView, Object adContext)
	{
		return createPreAd(context, videoView, adContext);
	}

	/**
	 * Always false here.
	 */
	public static boolean IsUseMMA()
	{
		return false;
	}
}
