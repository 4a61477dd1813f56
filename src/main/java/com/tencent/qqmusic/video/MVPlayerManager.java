/*
 * Abstract base for a video player that handles the device side of playback, while subclasses
 * supply the media calls such as seeking, volume and position. The constructor creates a
 * screen-bright wake lock. prepareLive or prepareMv must run first: each acquires that lock and
 * creates the video focus manager. start then requests video focus, creating the manager if no
 * prepare made one, and stop releases the lock if it is held and gives the focus back. getDuration
 * derives its value from the startTime and endTime fields that subclasses fill.
 */
package com.tencent.qqmusic.video;

import android.content.Context;
import android.os.PowerManager;
import android.os.StatFs;
import android.view.View;

import com.tencent.qqmusic.video.mvinfo.LiveInfo;
import com.tencent.qqmusic.video.mvinfo.MvInfo;

import listener.VideoListener;
import player.PlayerCore;
import player.VideoFocusManager;
import logging.Logger;

/**
 * MVPlayerManager<br/>
 *     使用播放器前都要手动调用prepareLive()或者prepareMv()
 */
public abstract class MVPlayerManager {
    public static boolean enabled = true;
	private static final String TAG = "MVPlayerManager";

	/** 播放器回调 */
	protected PlayerCallback callback;
	private PlayerCore player;
	public int state;
    protected MvInfo mvInfo = null;
	protected View view = null;
	protected Context context;
	protected long startTime;
	protected long endTime;
    private boolean isFocus = true;

    private VideoFocusManager videoFocus;
    private PowerManager.WakeLock wakeLock;
    public VideoListener listener;
	public String mediaUrl;
	
	public interface PlayerCallback {
		public void onStart();
		public void onStop();
	}

	public abstract void setDataSource(String file);
	public abstract boolean isBuffering();
	public abstract long getTotalTime();
	public abstract void seekTo(long progress);
	public abstract void setVolume(float leftVolume, float rightVolume);
	public abstract long getPosition();

	public abstract boolean isPlaying();
	protected enum PlayerState {
		State_NotInit, State_StandBy, State_Playing, State_Seeking, 
		State_Pause, State_Stopping, State_Stopped,
	}
	public enum VideoInfo {
	    Buffer_Start, Buffer_End, DownloadComplete, NotifyPreload, FrameDelay, PlayDelay,
	}

    /**
     * Returns free space at the path in whole megabytes: available blocks times block size,
     * divided by 1024 twice with integer division. For example 1000 blocks of 4096 bytes give
     * 4096000 bytes, then 4000 KB, then 3 MB. Any exception, such as a path StatFs cannot read, is
     * logged and yields 0.
     */
    public static long getFreeSpaceMb(String path) {
        try {
            StatFs stat = new StatFs(path);
            long availableBlocks = stat.getAvailableBlocks();
            long blockBytes = stat.getBlockSize();
            return availableBlocks * blockBytes / 1024 / 1024;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return 0;
        }
    }
	
	public MVPlayerManager(Context context) {
		super();
		this.context = context;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE resets the user activity timer when the lock is released, so the screen
        // stays on for a while after stop instead of turning off at once.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        wakeLock.setReferenceCounted(false);
	}

    /**
     * While isFocus holds, each call creates a new focus manager and replaces any manager an
     * earlier prepare made; with isFocus false the field is left as it was.
     */
    protected void initVideoFocus() {
        Logger.debug(TAG, "initVideoFocus this : " + this + " isFocus : " + isFocus);
        if (isFocus) {
            videoFocus = new VideoFocusManager(context, this);
        }
    }

	/**
	 * Each prepare call acquires the wake lock again; the lock is not reference counted, so a
	 * single stop() releases it even after repeated prepares.
	 */
	public void prepareLive(LiveInfo mvConfig, long startPosition) {
        if (wakeLock != null) {
            Logger.info(TAG, "acquire wakelock");
            wakeLock.acquire();
        }
        initVideoFocus();
	}
	
    /**
     *  使用播放器前都要手动调用prepareLive()或者prepareMv()
     * @param mvInfo
     * @param validFilePath
     * @param startPosition
     */
    public void prepareMv(MvInfo mvInfo, String validFilePath, long startPosition) {
        if (wakeLock != null) {
            Logger.info(TAG, "acquire wakelock");
            wakeLock.acquire();
        }
        initVideoFocus();
    }
    

    /**
     * Only clears the focus flag on the manager's controller; it does not release focus as stop
     * does, and it does nothing before a manager exists.
     */
    public void abandonFocus(){
        if (videoFocus != null && videoFocus.getController() != null) {
            videoFocus.getController().setFocus(false);
        }
    }

	public void start() {
		 Logger.info(TAG, "start isFocus : " + isFocus);
        Logger.debug(TAG, "START this : " + this);
        Logger.debug(TAG, "mVideoFocus : " + videoFocus);
        if (isFocus) {
            // Covers a start without a prepare, so requestFocus never runs on a null manager.
            if (videoFocus == null) {
                videoFocus = new VideoFocusManager(context, this);
            }
            videoFocus.requestFocus();
        }
	}

	public void stop() {
        // The isHeld check makes a repeated stop, or a stop before any prepare, skip the release
        // call.
        if (wakeLock != null && wakeLock.isHeld()) {
            Logger.info(TAG, "release wakelock");
            wakeLock.release();
        }
        Logger.debug(TAG, "STOP this : " + this + " isFocus : " + isFocus);
        if (isFocus) {
            if (videoFocus != null) {
                videoFocus.releaseFocus();
            }
        }
	}

	public abstract void pause();

	public abstract long getBufferPosition();

	/**
	 * Length of the span between the two markers; for example startTime 1000 and endTime 61000
	 * give 60000, and a subclass that never sets them gets 0.
	 */
	public long getDuration() {
		return this.endTime - this.startTime;
	}

	public View getView() {
		return view;
	}

	public PlayerCore getPlayer() {
		return player;
	}
	
	public abstract boolean isPrepared();
	public abstract boolean isPaused();
}
