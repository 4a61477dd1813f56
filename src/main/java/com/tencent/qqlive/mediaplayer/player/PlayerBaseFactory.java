/*
 * A static factory that builds either the system media player or the self-developed one as an
 * IPlayerBase, passing the same context, handler and video view to each.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class PlayerBaseFactory {
	
	public static IPlayerBase CreateSystemMediaPlayer(Context context, Handler handler, IVideoViewBase vv)
	{
		return new SystemMediaPlayer(context, handler, vv);
	}
	
	public static IPlayerBase CreateSelfDevelopedMediaPlayer(Context context, Handler handler, IVideoViewBase vv)
	{		
		return new SelfDevelopedMediaPlayer(context, handler, vv);
	}
	
}
