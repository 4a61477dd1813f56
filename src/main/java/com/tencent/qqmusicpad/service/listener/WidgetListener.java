/*
 * Keeps the home-screen widget in step with playback and turns widget buttons into player
 * commands. Playback, song and album broadcasts, the album manager's image messages and progress
 * callbacks all lead to redraws through WidgetProviderMiddle, and each redraw happens only while
 * widget instances exist. handleCommandFromService maps the widget's toggle, next and previous
 * actions onto the player. register and unRegister attach and detach the receiver, the image
 * handler and the progress listener together.
 */
package com.tencent.qqmusicpad.service.listener;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.tencent.constants.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.syswidget.WidgetProviderMiddle;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.MainListener;
import com.tencent.qqmusicpad.ManagerFactory;
import com.tencent.qqmusicpad.business.album.PlayerAlbumManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

public class WidgetListener implements MainListener.ProgressMainInterface {
	private static final String TAG = "WidgetListener";
	
    private final Service mContext;
    private int[] mAppWidgetIds;
    
    /**
     * Holds the last constructed instance, so the static repaint reaches only that one.
     */
    private static WidgetListener mInstance = null;
    
	public WidgetListener(Service context) {
		mContext = context;
		mInstance = this;
	}
    
    public static void repaint() {
    	if(mInstance != null) {
			mInstance.repaintWidget();
    	}
	}
    
    public void register() {
    	MLog.d(TAG, "register widget");
    	WidgetProviderMiddle.getInstance();
    	
		//main widget
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_STATE_CHANGED);
		filter.addAction(BroadcastActions.ACTION_SONG_CHANGED);
		filter.addAction(BroadcastActions.ACTION_ALBUM_CHANGED);

		//widget addon

		filter.addAction(BroadcastActions.ACTION_WIDGET_TOGGLE);
		filter.addAction(BroadcastActions.ACTION_WIDGET_NEXT);
		filter.addAction(BroadcastActions.ACTION_WIDGET_PREVIOUS);


		// Toggle, next and previous broadcasts reach this receiver but match neither branch in
		// onReceive; those actions are acted on through handleCommandFromService.
		mContext.registerReceiver(mWidgetReceiver, filter);
		
		// 专辑图的监听注册
		((PlayerAlbumManager) ManagerFactory.getInstance(5)).addImageHandler(mImageHandler);
		
		// 进度条监听注册
		((MainListener) ManagerFactory.getInstance(50)).addProgressListener(this);
    }
    
    public void unRegister() {
		((MainListener) ManagerFactory.getInstance(50)).removeProgressListener(this);
		((PlayerAlbumManager) ManagerFactory.getInstance(5)).removeImageHandler(mImageHandler);
		try {
			mContext.unregisterReceiver(mWidgetReceiver);
		} catch (Exception e) {
			MLog.e(TAG,e);
		}
	}
    private BroadcastReceiver mWidgetReceiver = new BroadcastReceiver() {
        @Override
		public void onReceive(Context context, Intent intent) {
        	if (intent == null) return;
            String action = intent.getAction();
            if (action != null) {
                mAppWidgetIds = intent
                        .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (action.equals(BroadcastActions.ACTION_ALBUM_CHANGED)) {
					repaintWidget(true,false);
                } else if (action.equals(BroadcastActions.ACTION_STATE_CHANGED) ||
						action.equals(BroadcastActions.ACTION_SONG_CHANGED)) {
                	// Only while the player service is alive is the playing song passed to the
                	// album manager; the redraw below runs either way.
                	if(PlayerServiceHelper.isServiceAlive()) {
                		try {
                			if (action.equals(BroadcastActions.ACTION_SONG_CHANGED)) {
								SongInfo song = MusicPlayerHelper.getInstance().getPlayingSong();
                				((PlayerAlbumManager) ManagerFactory.getInstance(5)).setSong(song);
                			}
						} catch (Exception e) {
							MLog.e(TAG,e);
						}
					}
					// The redraw leaves the album cover as it is and refreshes the rest of the
					// widget.
					repaintWidget(false,false);
                }
            }
        }
    };
    
    public Handler mImageHandler = new Handler() {

		public void handleMessage(Message msg) {
			// 0 redraws with the manager's current cover, 1 clears the cover, and any other code,
			// such as the 2 sent by repaintWidget(), only refreshes the widget.
			if (msg.what == 0) {
				repaintWidget(true,false);
			} else if (msg.what == 1) {
				repaintWidget(true,true);
			} else {
				repaintWidget(false,false);
			}
		}
	};
    
    // ----Widget functions implements----
    public boolean handleCommandFromService(String action) {
		MLog.d(TAG,"handleCommandFromService:action = " + action);
		MLog.e(TAG,"handleCommandFromService:action = " + action);


		// Actions are matched ignoring case; the return value tells the caller whether the action
		// was one of the widget's.
		if (BroadcastActions.ACTION_WIDGET_TOGGLE.equalsIgnoreCase(action)) {
			widgetToggle();
			return true;
		} else if (BroadcastActions.ACTION_WIDGET_NEXT.equalsIgnoreCase(action)) {
			widgetGotoNext();
			return true;
		} else if (BroadcastActions.ACTION_WIDGET_PREVIOUS.equalsIgnoreCase(action)) {
			widgetGotoPrevious();
			return true;
		}
		return false;
	}

	public void widgetGotoNext() {
		if(PlayerServiceHelper.isServiceAlive()) {
			try {
				MusicPlayUtil.skip(true, 2);
			} catch (Exception e) {
				MLog.e(TAG,e);
			}
		}
	}

	public void widgetGotoPrevious() {
		if(PlayerServiceHelper.isServiceAlive()) {
			try {
				MusicPlayUtil.skip(false, 2);
			} catch (Exception e) {
				MLog.e(TAG,e);
			}
		}
	}

	public void widgetToggle() {
		PlayStateHelper.touch(2);
	}
	
	public void repaintWidget() {
		// Code 2 lands in the handler's last branch, so this schedules a redraw without a cover
		// change after 500 ms.
		mImageHandler.sendEmptyMessageDelayed(2, 500);
	}
	
	private void repaintWidget(boolean isRefreshAlbum, boolean isNeedClear) {
		// With no widget on screen nothing is drawn, including the cover.
		if(WidgetProviderMiddle.hasWidgetInstances(mContext, WidgetProviderMiddle.getInstance())) {
			if(isRefreshAlbum) {
				BitmapDrawable curDrawable = null;
				// When clearing, curDrawable stays null, so the cover is updated with a null
				// bitmap.
				if (!isNeedClear) {
					curDrawable = ((PlayerAlbumManager) ManagerFactory.getInstance(5)).getAlbumDrawable();
				}
				WidgetProviderMiddle.getInstance().updateAlbumCover(mContext, null, curDrawable != null ? curDrawable.getBitmap() : null);
			}
			WidgetProviderMiddle.getInstance().performUpdate(mContext, null);
		}
	}

	@Override
	public void progressChanged() {
		// Progress updates are skipped while no widget instance exists.
		if(WidgetProviderMiddle.hasWidgetInstances(mContext, WidgetProviderMiddle.getInstance())) {
			WidgetProviderMiddle.getInstance().updatePlayProgress(mContext, null);
		}
	}

}
