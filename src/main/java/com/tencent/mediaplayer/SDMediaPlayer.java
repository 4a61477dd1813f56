/*
 * Plays a local or http audio file by choosing a decoder player from the file extension and
 * exposing a MediaPlayer-like API over it. setDataSource builds a CommonPlayer or
 * CircleBufferPlayer that shares one callback object. When its play thread starts, a main-looper
 * handler is scheduled for 5 s. If by then nothing has been decoded, or the player reports an
 * exception before decoding anything, the format is recognized again from the file content. A
 * different result rebuilds and re-prepares the player; otherwise error 90/55 is reported. The
 * other calls forward to the current player, and stop, reset and release cancel any pending check.
 */
package com.tencent.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mediaplayer.musicband.MusicBand;
import com.tencent.qqmusiccommon.appConfig.QQMusicUEConfig;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicplayerprocess.audio.dts.AudioDts;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class SDMediaPlayer implements AudioFormat, PlayerException {
	private final static String TAG = "SDMediaPlayer";

	/**
	 * Set by every constructor call, so getCurrMediaPlayer returns the most recently created
	 * instance; the weak reference does not keep that instance alive.
	 */
	private static WeakReference<SDMediaPlayer> mCurrMediaPlayerRef = null;
	private static final int HEADERSIZE = 64;
	/**
	 * 检查初始化是否成功的时间 5s
	 */
	private static final int INIT_STATE_CHECK_TIME = 5000;

	/** 当前音频类型 **/
	private AudioType mAudioType = AudioType.UNSUPPORT;
	/**
	 * Also copied into msg.obj when a check is scheduled, so the exact recognition reads the file
	 * that was current at scheduling time.
	 */
	private String mFilePath;
	/**
	 * Replaced by setDataSource or by a format switch in the check handler, and nulled by reset
	 * and release, after which the forwarding methods do nothing.
	 */
	private BPlayer mAudioPlayer = null;

	/**
	 * Private and only set here, so newCommonplayer always builds a CommonPlayer.
	 */
	private boolean mUseSingleThreadPlayer = true;

	/**
	 * 是否是通过后缀文件类型初步识别的格式
	 */
	private boolean mRecognitionByExtensions = true;

	/**
	 * 是否循环播放
	 */
	private boolean mLooping;

	/**
	 * 是否是在线音乐(http)
	 */
	private boolean mOnlineMusic;

	/**
	 * 是否是缓存文件
	 */
	private boolean mOnlineCache;

	/**
	 * 文件下载的百分比
	 */
	private int mDownloadPercent;

	/**
	 * 文件是否缓存完成
	 */
	private boolean mIsCacheFinish;

	private boolean mCacheLocal;

	/**
	 * Last duration read from the player; release nulls the player but keeps this value, so
	 * getDuration still returns it afterwards, while reset clears it to 0.
	 */
	private long mDuration;

	private OnPreparedListener mOnPreparedListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnCompletionListener mOnCompletionListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnErrorListener mOnErrorListener;
	private OnStartedListener mOnStartedListener;

	public interface OnPreparedListener {
		void onPrepared(SDMediaPlayer player);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(SDMediaPlayer player, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(SDMediaPlayer player);
	}

	public interface OnStartedListener {
		void onStarted(SDMediaPlayer player);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(SDMediaPlayer player);

	}

	public interface OnErrorListener {
		boolean onError(SDMediaPlayer player, int what, int extra);

	}

	public SDMediaPlayer() {
		mCurrMediaPlayerRef = new WeakReference<SDMediaPlayer>(this);
	}

	/**
	 * The listener's boolean result is ignored, and errors are dropped when no listener is set.
	 */
	private void onError(int what, int extra) {
		if (mOnErrorListener != null)
			mOnErrorListener.onError(this, what, extra);
	}

	/**
	 * Returns null if no instance was ever constructed or the last one has been collected.
	 */
	public static SDMediaPlayer getCurrMediaPlayer() {
		SDMediaPlayer currMediaPlayer = null;
		if (mCurrMediaPlayerRef != null)
			currMediaPlayer = mCurrMediaPlayerRef.get();
		return currMediaPlayer;
	}

	public void setDataSource(String path) {
		if (path == null) {
			throw new NullPointerException("the path is null!");
		}

		MLog.w(TAG, path);
		mFilePath = path;
		mOnlineMusic = mFilePath.toLowerCase().startsWith("http://");
		mOnlineCache = mFilePath.toLowerCase().endsWith(".tmp");
		try {
			String fileType = AudioRecognition
					.recognitionAudioFormatByExtensions(path);

			// getAudioFormat returns null for any extension outside its six; both null and
			// UNSUPPORT take the else branch.
			mAudioType = getAudioFormat(fileType);
			if (mAudioType != null && mAudioType != AudioType.UNSUPPORT) {
				newCommonplayer(mAudioType);
				mRecognitionByExtensions = true;
				MLog.w(TAG, "recognition audio format first result =  "
						+ mAudioType);
			} else {
				// An unsupported extension reports error 90/55 and leaves mAudioPlayer as it was.
				// The type is set to UNSUPPORT so prepare does nothing; start still acts on any
				// earlier player, or does nothing if there is none.
				mAudioType = AudioType.UNSUPPORT;
				onError(90, 55);
			}
			mRecognitionByExtensions = true;
		} catch (Exception e) {
			mAudioType = AudioType.UNSUPPORT;
			onError(90, 90);
			e.printStackTrace();
			MLog.e(TAG, e);
		}

	}

	/**
	 * Shared by each player built in newCommonplayer, including one built after a format switch,
	 * so that player's events reach the same listeners and the same init check.
	 */
	private PlayerCallback callback = new PlayerCallback() {
		@Override
		public void playThreadStart() {
			/** 播放线程开始时，才进行是否成功的检查 */
			if (mRecognitionByExtensions) {
				MLog.w(TAG, "path =" + mFilePath + "mCheckAudioInitSuccessHandler 开始检查，等待5S");
				checkPlayerAndRePlay(INIT_STATE_CHECK_TIME);
			}
		}

		@Override
		public void playerStopped() {
			MLog.w(TAG, "callback stopped");
			// Cancels a pending check so a stopped player is not re-recognized and replaced.
			mCheckAudioInitSuccessHandler.removeCallbacksAndMessages(null);
		}

		@Override
		public void playerStarted() {
			MLog.w(TAG, "callback started");
			if (mOnStartedListener != null)
				mOnStartedListener.onStarted(SDMediaPlayer.this);
		}

		@Override
		public void playerSeeked() {
			MLog.w(TAG, "callback seeked");
			if (mOnSeekCompleteListener != null)
				mOnSeekCompleteListener.onSeekComplete(SDMediaPlayer.this);
		}

		@Override
		public void playerPrepared() {
			MLog.w(TAG, "callback prepared");
			if (mOnPreparedListener != null)
				mOnPreparedListener.onPrepared(SDMediaPlayer.this);
		}

		@Override
		public void playerPaused() {
			MLog.w(TAG, "callback paused");
		}

		@Override
		public void playerException(int what, int extra) {
			MLog.e(TAG, "callback exception what = " + what + ",extra = "
					+ extra + QQMusicUEConfig.callStack());
			mCheckAudioInitSuccessHandler.removeCallbacksAndMessages(null);
			// An exception while nothing has been decoded yet, on the first recognition pass,
			// triggers the check at once (delay 0) instead of waiting 5 s, and the error listener
			// is not told; any other exception goes to the listener.
			if (mRecognitionByExtensions && isInInitIng()) {
				MLog.w(TAG, "path =" + mFilePath + "mCheckAudioInitSuccessHandler throw a exception so check immediately");
				/** 抛异常的时候，向Handler传入这个消息，立刻触发检查事件 */
				checkPlayerAndRePlay(0);
			} else if (mOnErrorListener != null)
				onError(what, extra);
		}

		@Override
		public void playerEnded() {
			MLog.w(TAG, "callback ended");
			// Cancels the check so a short file that ends within 5 s is not treated as a failed
			// init.
			mCheckAudioInitSuccessHandler.removeCallbacksAndMessages(null);
			if (mOnCompletionListener != null)
				mOnCompletionListener.onCompletion(SDMediaPlayer.this);
		}
	};

	/**
	 * 按后缀识别格式后，若解码器迟迟没有解出数据，
	 * 很可能是文件的格式与后缀不符，例如格式为MP3时却使用了.aac作为后缀。
	 * 此时再精确识别一次文件格式，并用识别出的格式重新初始化解码器
	 */
	private Handler mCheckAudioInitSuccessHandler = new Handler(
			Looper.getMainLooper()) {

		// Every message comes from checkPlayerAndRePlay; obj is null only when the path was never
		// set, and then nothing is checked.
		@Override
		public void handleMessage(Message msg) {
			MLog.w(TAG, "path =" + mFilePath + "mCheckAudioInitSuccessHandler wait 5s，is initing? = " + isInInitIng());
			if (msg.obj == null) {
				return;
			}
			/** 判断解码器是否有解数据，如果没有则判定为解码器初始化出错 */
			if (isInInitIng() && mRecognitionByExtensions) {
				try {
					// Cleared before anything else, so the exact recognition runs at most once per
					// data source; later timeouts no longer arm, and later exceptions go straight
					// to onError.
					mRecognitionByExtensions = false;
					if (null != mAudioPlayer) {
						// The old player stops without callbacks, so its stop or end events do not
						// reach the listeners during the switch.
						mAudioPlayer.exitNotCallback();
					}
					AudioType oldAudioType = mAudioType;
					BPlayer oldPlayer = mAudioPlayer;
					String fileType = AudioRecognition
							.recognitionAudioFormatExactly(msg.obj.toString()).toLowerCase();
					AudioType newAudioType = getAudioFormat(fileType);
					// Example: song.m4a that really holds MP3 maps first to M4A; exact recognition
					// returns "mp3", giving MP3 ≠ M4A, so a new MP3 player is built. If it again
					// returns "m4a", the types match and 90/55 is reported.
					if (mAudioPlayer == null
							|| newAudioType == null
							|| newAudioType == oldAudioType
							|| newAudioType == AudioFormat.AudioType.UNSUPPORT) {
						MLog.w(TAG, "path =" + mFilePath + ", mAudioType = "
								+ mAudioType
								+ "recognition audio format second same with first  or is other，switch QQMediaplayer");
						onError(90, 55);
					} else {
						mAudioType = newAudioType;
						newCommonplayer(mAudioType);
						// 将一些已经被设置时的状态复制一份到新播放器
						oldPlayer.copyPlayerStatus(mAudioPlayer);
						MLog.w(TAG, "path =" + mFilePath
								+ "recognition audio format second ,result =  "
								+ mAudioType + "，init decoder again");
						// The new player starts its own play thread, but the cleared flag keeps
						// playThreadStart from scheduling another check.
						prepare();
					}
				} catch (Exception e) { // AudioRecognition throws no FileNotFoundException / IllegalAccessException here
					onError(90, 90);
					e.printStackTrace();
					MLog.e(TAG, e);
				}
			} else if (mRecognitionByExtensions && mAudioPlayer != null && (mAudioPlayer.isPaused() || mAudioPlayer.isPausing())) {
                checkPlayerAndRePlay(INIT_STATE_CHECK_TIME);
			} else {
				MLog.w(TAG, "path =" + mFilePath + "AudioPlayer exit check");
			}
		}
	};

	/**
	 * Removing pending messages first keeps at most one check queued.
	 */
	private void checkPlayerAndRePlay(long time) {
		mCheckAudioInitSuccessHandler.removeCallbacksAndMessages(null);
		Message msg = mCheckAudioInitSuccessHandler.obtainMessage();
		msg.obj = mFilePath;
		mCheckAudioInitSuccessHandler.sendMessageDelayed(msg, time);
	}

	/**
	 * Match is exact and case-sensitive, so "MP3" yields null; the second pass lowercases its
	 * result, but the extension result is passed in as returned.
	 */
	private AudioType getAudioFormat(String str) {
		AudioType typeName = null;
		if (str != null) {
			if (str.equals("mp3")) {
				typeName = AudioType.MP3;
			} else if (str.equals("m4a")) {
				typeName = AudioType.M4A;
			} else if (str.equals("ogg")) {
				typeName = AudioType.OGG;
			} else if (str.equals("flac")) {
				typeName = AudioType.FLAC;
			} else if (str.equals("ape")) {
				typeName = AudioType.APE;
			} else if (str.equals("wav")) {
				typeName = AudioType.WAV;
			}
		}
		return typeName;
	}

	/**
	 * Returns false only for a null type. The stored band is applied so an equalizer setting
	 * carries over to every new player.
	 */
	private boolean newCommonplayer(AudioType type) {
		if (type != null) {
			if (mUseSingleThreadPlayer) {
				mAudioPlayer = new CommonPlayer(mFilePath, type, callback);
			} else {
				mAudioPlayer = new CircleBufferPlayer(mFilePath, type, callback);
			}
			mAudioPlayer.setMusicBand(mBand);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否在初始化解码器阶段 <br/>
	 * 判定依据为解码器成功初始化，快速运行后还未解出任何数据，那么说明正处于初始化阶段 <br/>
	 */
	private boolean isInInitIng() {
		// True when a player exists but has produced no decoded data yet.
		return mAudioPlayer != null && !mAudioPlayer.hasDecodeData();
	}

	/**
	 * Does nothing when there is no player or the type is UNSUPPORT.
	 */
	public void prepare() {
		MLog.w(TAG, "path = " + mFilePath + ",prepare");
		if (mAudioPlayer != null && mAudioType != AudioType.UNSUPPORT) {
			mAudioPlayer.prepare(mFilePath);
		}
	}

	/**
	 * Same effect as play.
	 */
	public void start() {
		MLog.w(TAG, "path = " + mFilePath + ",start");
		if (mAudioPlayer != null) {
			mAudioPlayer.play();
		}

	}

	public void play() {
		MLog.w(TAG, "path = " + mFilePath + ",play");
		if (mAudioPlayer != null) {
			mAudioPlayer.play();
		}
	}

	public void pause() {
		MLog.w(TAG, "path = " + mFilePath + ",pause");
		if (mAudioPlayer != null) {
			mAudioPlayer.pause();
		}

	}

	public void stop() {
		MLog.w(TAG, "path = " + mFilePath + ",stop");
		mCheckAudioInitSuccessHandler.removeCallbacksAndMessages(null);
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
		}

	}

	public void seekTo(int msec) {
		if (mAudioPlayer != null) {
			mAudioPlayer.seek(msec);
		}

	}

	/**
	 * Drops the player, so setDataSource is needed before playing again; listeners are kept,
	 * unlike release.
	 */
	public void reset() {
		MLog.w(TAG, "path = " + mFilePath + ",reset");
		mCheckAudioInitSuccessHandler.removeCallbacksAndMessages(null);
		if (mAudioPlayer != null) {
			mAudioPlayer.reset();
			mAudioPlayer = null;
		}
		mDuration = 0;
		mDownloadPercent = 0;
	}

	public void release() {
		MLog.w(TAG, "path = " + mFilePath + ",release");
		mCheckAudioInitSuccessHandler.removeCallbacksAndMessages(null);
		if (mAudioPlayer != null) {
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
		mOnPreparedListener = null;
		mOnBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnSeekCompleteListener = null;
		mOnErrorListener = null;
	}

	public long getCurrentPosition() {
		if (mAudioPlayer != null) {
			return mAudioPlayer.getCurPosition();
		}
		return 0;
	}

	/**
	 * With or without a player this returns 0.
	 */
	public long getCurrentPositionFromFile() {
		if (mAudioPlayer != null) {
		}
		return 0;
	}

	/**
	 * Example: with a player returning 180000 that value is cached; once release has run, the
	 * cached 180000 is returned.
	 */
	public long getDuration() {
		if (mAudioPlayer != null) {
			mDuration = mAudioPlayer.getDuration();
			return mDuration;
		}
		if (mDuration > 0) {
			return mDuration;
		}
		return 0;
	}

	/**
	 * 0 when no player exists.
	 */
	public int getPlayerState() {
		return mAudioPlayer != null ? mAudioPlayer.getPlayerState() : 0;
	}

	public boolean isPlaying() {
		if (mAudioPlayer != null && mAudioPlayer.getPlayerState() == 4) {
			return true;
		}
		return false;
	}

	public boolean isPaused() {
		if (mAudioPlayer != null && mAudioPlayer.getPlayerState() == 5) {
			return true;
		}
		return false;
	}

	/**
	 * True when there is no player; with a player, true only when its state is 6.
	 */
	public boolean isStoped() {
		if (mAudioPlayer != null && mAudioPlayer.getPlayerState() != 6) {
			return false;
		}
		return true;
	}

	public boolean isLooping() {
		return mLooping;
	}

	public void setLooping(boolean looping) {
		mLooping = looping;
	}

	/**
	 * Only reset writes this field, setting it to 0.
	 */
	public int getDownloadPercent() {
		return mDownloadPercent;
	}
	
	public boolean isCacheFinish(){
		return mIsCacheFinish;
	}
	
	/**
	 * Unlike setMusicBand, the value is not stored here, so a player built by a later
	 * setDataSource does not receive it from this class.
	 */
	public void setDts(boolean dts){
		if(null != mAudioPlayer){
			mAudioPlayer.setDts(dts);
		}
	}
	
	public void setAudioDts(AudioDts audioDts){
		if (null != mAudioPlayer) {
			mAudioPlayer.setAduioDts(audioDts);
		}
	}

	public void setCacheFinish(boolean finish) {
		mIsCacheFinish = finish;
	}

	public void setCacheLocal(boolean scheduled) {
		mCacheLocal = scheduled;
	}

	public boolean isCacheLocal() {
		return mCacheLocal;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnStartedListener(OnStartedListener listener) {
		mOnStartedListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setVolume(float leftVolume, float rightVolume) {
		if (mAudioPlayer != null) {
			mAudioPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	public AudioInformation getCurrentAudioInformation() {
		if (mAudioPlayer != null) {
			return mAudioPlayer.getCurrentAudioInformation();
		}
		return null;
	}

	public void setFileTotalLength(long length) {
		if (mAudioPlayer != null) {
		}
	}
	
	private MusicBand mBand = null;
	/**
	 * Stored as well as forwarded, so newCommonplayer applies it to players created later.
	 */
	public void setMusicBand(MusicBand band){
		if(null != mAudioPlayer){
			mAudioPlayer.setMusicBand(band);
		}
		mBand = band;
	}
	
	/**
	 * The current player's band wins over the stored one.
	 */
	public MusicBand getMusicBand(){
		if (null != mAudioPlayer) {
			return mAudioPlayer.getMusicBand();
		}
		return mBand;
	}
	
	/**
	 * 0 when no player exists.
	 */
	public int getSessionId() {
		if (null != mAudioPlayer) {
			return mAudioPlayer.getSessionId();
		}
		return 0;
	}
}
