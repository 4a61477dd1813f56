/*
 * Serves as the single process-wide factory that hands out media players, video views, the DLNA
 * manager, the SDK init bridge and the download managers. The instance is created lazily on first
 * request and reused after that. The player and view methods build a new object on every call. The
 * remaining getters pass through to other singleton accessors. The DLNA manager is looked up at
 * run time and comes back as null when it cannot be obtained.
 */
package com.tencent.qqlive.mediaplayer.wrapper;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.httpproxy.api.IDownloadComponentManager;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.core.DownloadFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IProxyFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_ISDKInitBridge;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.lang.reflect.Method;

public class MediaPlayerFactory implements TVK_IProxyFactory 
{

	private MediaPlayerFactory() {
	}

	/**
	 * Only set inside the synchronized getter, so every caller sees the same factory once it
	 * exists.
	 */
	private static MediaPlayerFactory instance = null;

	/**
	 * Synchronized so that two threads racing on the first call cannot each create their own
	 * instance; later calls return the stored one.
	 */
	public static synchronized TVK_IProxyFactory getProxyFactoryInstance() {
		if (instance == null) {
			instance = new MediaPlayerFactory();
		}
		return instance;
	}

	@Override
	public TVK_IMediaPlayer createMediaPlayer(Context context,
			IVideoViewBase videoView) {
		// Each call returns a fresh player tied to the given context and view; the view is passed
		// through as given and is not created here.
		return new MediaPlayerManager(context, videoView);
	}

	@Override
	public TVK_IDlnaMgr getDlnaInstance() {
		TVK_IDlnaMgr dlnaMgr = null;
		try {
			// the DLNA module is optional and loaded by reflection
			Class<?> clz = Class.forName("com.tencent.qqlive.mediaplayer.dlna.DlnaManager");  
	        Method md = clz.getMethod("getInstance");  
	        // A null target is correct because getInstance is looked up as a static method; the
	        // result is cast to the interface, so a class that does not implement it fails here.
	        dlnaMgr = (TVK_IDlnaMgr) md.invoke(null);
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.log("", 0,
					20, "MediaPlayerFactory", "TVK_DlnaFactory: " + e.toString());
			dlnaMgr = null;
		}
		
		return dlnaMgr;
	}

	@Override
	public IVideoViewBase createVideoView(Context context) {
		// The plain view constructors map one-to-one onto TVK_PlayerVideoView, and the _Scroll
		// variants onto TVK_PlayerVideoView_Scroll, with the same argument lists.
		return new TVK_PlayerVideoView(context);
	}

	@Override
	public IVideoViewBase createVideoView(Context context, boolean bSubtitle,
			boolean bDanmu) {
		return new TVK_PlayerVideoView(context, bSubtitle, bDanmu);
	}

	@Override
	public IVideoViewBase createVideoView(Context context, AttributeSet attrs) {
		return new TVK_PlayerVideoView(context, attrs);
	}

	@Override
	public IVideoViewBase createVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		return new TVK_PlayerVideoView(context, attrs, defStyle);
	}

	@Override
	public IVideoViewBase createVideoView_Scroll(Context context) {
		return new TVK_PlayerVideoView_Scroll(context);
	}

	@Override
	public IVideoViewBase createVideoView_Scroll(Context context,
			AttributeSet attrs) {
		return new TVK_PlayerVideoView_Scroll(context, attrs);
	}

	@Override
	public IVideoViewBase createVideoView_Scroll(Context context,
			AttributeSet attrs, int defStyle) {
		return new TVK_PlayerVideoView_Scroll(context, attrs, defStyle);
	}

	@Override
	public TVK_ISDKInitBridge getSdkMgrInstance() 
	{
		return SdkMgr.getInstance();
	}

	public IDownloadManager getDownloadManager()
	{
		// The download getters hold no state of their own and simply return whatever
		// DownloadFacade provides.
		return DownloadFacade.getDownloadManager();
	}
	
	public IDownloadComponentManager getDwComponentManager()
	{
		return DownloadFacade.getComponentManager();
	}
}
