/*
 * Relays album-cover and lyric-line events from in-process managers to remote
 * IQQPlayerThirdCallback clients. Clients are added and removed through setThirdCallbackListener
 * and clearThirdCallbackListener. register and unRegister attach and detach this object's image
 * handler and lyric listener on the album and lyric managers. Each event runs one broadcast pass
 * over the shared RemoteCallbackList.
 */
package com.tencent.qqmusicpad.service.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.ManagerFactory;
import com.tencent.qqmusicpad.business.album.PlayerAlbumManager;
import com.tencent.qqmusicpad.business.lyric.LyricListenerNew;
import com.tencent.qqmusicpad.business.lyric.LyricManager;
import com.tencent.qqmusicplayerprocess.servicenew.IQQPlayerThirdCallback;

/**
 * 外部监听回调
 */
public class ThirdListener {
	private static final String TAG = "ThirdListener";
	
    private final Context mContext;
    
    /**
     * RemoteCallbackList tracks each client by its binder and drops clients whose process dies, so
     * no manual cleanup is needed for them.
     */
    private RemoteCallbackList<IQQPlayerThirdCallback> mThirdCallbackListeners = 
    	new RemoteCallbackList<IQQPlayerThirdCallback>();
    
	public ThirdListener(Context context) {
		mContext = context;
	}

	// 设置第三方监听
	public void setThirdCallbackListener(IQQPlayerThirdCallback listener) {
		// Registering the same binder again keeps a single entry for it.
		mThirdCallbackListeners.register(listener);
	}
	
	// 取消第三方监听
	public void clearThirdCallbackListener(IQQPlayerThirdCallback listener) {
		mThirdCallbackListeners.unregister(listener);
	}
	
	public void register() {
		// 专辑图的监听注册
		((PlayerAlbumManager) ManagerFactory.getInstance(5)).addImageHandler(mImageHandler);
		//歌词
		((LyricManager) ManagerFactory.getInstance(12))
				.addLyricListener(mLyricHandler);
	}

	public void unRegister() {
		// 专辑图的监听注销
		((PlayerAlbumManager) ManagerFactory.getInstance(5)).removeImageHandler(mImageHandler);
		((LyricManager) ManagerFactory.getInstance(12)).removeLyricListener(mLyricHandler);
	}

	public Handler mImageHandler = new Handler() {

		public void handleMessage(Message msg) {
            // Message 0 and message 1 are passed on as the argument of onSongAlbumChange; other
            // message codes are ignored.
            if (msg.what == 0) {
                if (mThirdCallbackListeners != null) {
                    try {
                        // beginBroadcast returns how many clients this pass covers and must be
                        // paired with finishBroadcast; starting another pass before finishing
                        // throws IllegalStateException, which the outer catch logs.
                        int N = mThirdCallbackListeners.beginBroadcast();
                        for (int i=0; i<N; i++) {
                        	IQQPlayerThirdCallback l = mThirdCallbackListeners.getBroadcastItem(i);
                        	// Each client is called in its own try, so one failing or dead client
                        	// does not stop delivery to the rest.
                        	try {
                        		l.onSongAlbumChange(0);
                        	} catch (Exception e) {
                        		MLog.e(TAG, e);
                        	}
                        }
                        mThirdCallbackListeners.finishBroadcast();
                    } catch (Exception e) {
                    	MLog.e(TAG, e);
                    }
                }
            } else if (msg.what == 1) {
                if (mThirdCallbackListeners != null) {
                    try {
                        int N = mThirdCallbackListeners.beginBroadcast();
                        for (int i=0; i<N; i++) {
                        	IQQPlayerThirdCallback l = mThirdCallbackListeners.getBroadcastItem(i);
                        	try {
                        		l.onSongAlbumChange(1);
                        	} catch (Exception e) {
                        		MLog.e(TAG, e);
                        	}
                        }
                        mThirdCallbackListeners.finishBroadcast();
                    } catch (Exception e) {
                    	MLog.e(TAG, e);
                    }
                }
            }
		}
	};

    private LyricListenerNew mLyricHandler = new LyricListenerNew() {
        // The line index from the lyric manager is forwarded unchanged to every client.
        public void notify(final int line) {
            try {
                if (mThirdCallbackListeners != null) {
                    try {
                        int N = mThirdCallbackListeners.beginBroadcast();
                        for (int i=0; i<N; i++) {
                        	IQQPlayerThirdCallback l = mThirdCallbackListeners.getBroadcastItem(i);
                        	try {
                        		l.onSongLyricChange(line);
                        	} catch (Exception e) {
                        		MLog.e(TAG, e);
                        	}
                        }
                        mThirdCallbackListeners.finishBroadcast();
                    } catch (Exception e) {
                    	MLog.e(TAG, e);
                    }
                }
            } catch (Exception e) {
            	MLog.e(TAG, e);
            }
        }
    };
}
