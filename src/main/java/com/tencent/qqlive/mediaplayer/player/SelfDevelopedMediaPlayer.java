/*
 * Wraps a native playback engine behind the IPlayerBase state machine and draws its decoded output
 * in Java. OpenPlayerByURL configures the native player and starts asynchronous preparation. The
 * native side then reports back through onEvent and the data callbacks, and onEvent moves mState
 * and posts numbered messages to the caller's handler. Start, Pause, Resume, SeekTo and Stop check
 * mState first, so they need the order open, prepared, start. Video goes either to a GL view fed
 * YUV frames or to a SurfaceView used by the native hardware decoder, and audio goes to an
 * AudioTrack owned from Start until stop or error.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.SystemClockUtil;
import com.tencent.qqlive.mediaplayer.logic.Util;
import com.tencent.qqlive.mediaplayer.opengl.TCGLSurface;
import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.QQLiveVideoViewer;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;

import java.io.UnsupportedEncodingException;

import pi.Log;

/**
 * Player backed by PlayerNative that also serves as its callback target, so the native engine
 * calls onEvent, onVideoData, onAudioData, onExtraVideoData and onSubtitleData on this instance.
 */
@SuppressLint({"HandlerLeak"})
public class SelfDevelopedMediaPlayer implements IPlayerBase, IPlayerNativeCallBack {
    public static final String HARDWARE_ACCELERATE_STATE = "hardware_accelerate_state";
    private static final String TAG = "MediaPlayerMgr";
    private static final int RENDER_TYPE_GLSURFACE_OPENGL = 0;
    private static final int RENDER_TYPE_SURFACE_NATIVE = 2;
    private final String FILE_NAME = "SelfDevelopedMediaPlayer.java";
    // Handler on the looper picked in the constructor; onEvent posts the hardware-decode failure
    // here so the view switch runs on that looper rather than inside the native callback.
    private EventHandler mEventHandler;
    // Shared engine from PlayerNative.GetPlayerInstance; each call passes mPlayerID to address the
    // player created by InitPlayer.
    private PlayerNative mNativePlayer = null;
    private int mPlayerID = 0;
    private boolean mIsBuffering = false;
    // Handler that receives state messages; Stop sets it to null so late native events post
    // nothing, and OpenPlayerByURL restores it from mNotifyHandler.
    private Handler mMainHandler = null;
    // Keeps the constructor's handler so it can be restored into mMainHandler after Stop has
    // cleared it.
    private Handler mNotifyHandler = null;
    private AudioTrack mAudioTrack = null;
    // Stored by setTcpTimeOut and sent to the native player only during OpenPlayerByURL, so it
    // must be set before opening to take effect.
    private int mTcpTimeoutMilliSec = 0;
    private int mRetryTimes = 0;
    private TextureView mTextureView = null;
    private TCGLSurface mGLDispView = null;
    private SurfaceView mSurfaceDispView = null;
    // 0 means frames are drawn on mGLDispView, 2 means the native side renders into
    // mSurfaceDispView; GL start and stop calls are made only when this is 0.
    private int mRenderType = 0;
    private SystemClockUtil mTimeUtil = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private int m_videoCount = 0;
    private int m_extraVideoCount = 0;
    // Zero means no video frame has arrived since Start, which is how onVideoData detects the
    // first frame.
    private long m_VideoPreTimeMillis = 0L;
    private long m_AudioPreTimeMillis = 0L;

    // Clock reading taken in Start; GetPlayedTime subtracts it from the current time.
    private long mTimeBase;
    // Non-zero only while paused; holds the played time captured by Pause so GetPlayedTime stops
    // advancing.
    private long mPauseTimeBase;
    private long mStartPosition = 0L;
    // Duration and position cached when preparation completes, returned by GetDuration and
    // GetCurrentPostion in states where the native player is not queried.
    private long mBaseDuration = 0L;
    private long mBasePosition = 0L;
    private int mAudioSampleRate;
    private String mCurrentSubtitleText = new String();
    private IPlayerBase.PlayerState mState;
    private Context mContext;
    private boolean mIsUseHwDec = false;
    // Records whether hardware decoding was attempted for this session, while mIsUseHwDec tracks
    // whether it is still in use after fallbacks.
    private boolean mIsTryUseHwDec = false;
    private IVideoViewBase mViewBase;

    // A null handler is only logged; every later post checks mMainHandler for null, so messages
    // are silently skipped in that case.
    public SelfDevelopedMediaPlayer(Context context, Handler nMsHandler, IVideoViewBase videoViewBase) {
        if (nMsHandler == null) {
            Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "SelfDevelopedMediaPlayer handler is null");
        }
        this.mNativePlayer = PlayerNative.GetPlayerInstance();


        this.mViewBase = videoViewBase;
        this.mContext = context;
        this.mMainHandler = nMsHandler;
        this.mNotifyHandler = nMsHandler;

        // Picks the GL view and SurfaceView from the two known view types; any other
        // IVideoViewBase leaves both null, and the later visibility calls need them set.
        if ((videoViewBase instanceof TVK_PlayerVideoView)) {
            this.mGLDispView = ((TVK_PlayerVideoView) videoViewBase).getSelfPlayerView();
            this.mSurfaceDispView = ((TVK_PlayerVideoView) videoViewBase).getSysPlayerView();
            this.mTextureView = null;
        } else if ((videoViewBase instanceof TVK_PlayerVideoView_Scroll)) {
            this.mGLDispView = ((TVK_PlayerVideoView_Scroll) videoViewBase).getSelfPlayerView();
            this.mSurfaceDispView = ((TVK_PlayerVideoView_Scroll) videoViewBase).getSysPlayerView();
            this.mTextureView = null;
            // TextureView is only available from API 14, so it is fetched and hidden only on those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.mTextureView = ((TVK_PlayerVideoView_Scroll) videoViewBase).getTextureView();
                if (this.mTextureView != null) {
                    this.mTextureView.setVisibility(View.GONE);
                }
            }
        }

        // Binds the event handler to the current thread's looper; if this thread has none, it
        // prepares one but attaches the handler to the main looper instead.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.mEventHandler = new EventHandler(looper);
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                Looper.prepare();
                this.mEventHandler = new EventHandler(mainLooper);
            } else {
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "MediaPlayerManager, mEventHandler is NULL");
                this.mEventHandler = null;
            }
        }
        this.mTimeUtil = new SystemClockUtil();
        this.mState = IPlayerBase.PlayerState.IDLE;
    }

    // Chooses the render path: the config flag, PlayerNative.isCanTryHwDec and isEnabledHWDec must
    // all be true for hardware mode, which shows the SurfaceView and sets render type 2; otherwise
    // the GL view is shown and render type 0 is set. The chosen view stays visible and the other
    // views are hidden.
    public void DealDisplaySurfaceView() {
        if ((TVK_MediaPlayerConfig.PlayerConfig.isIs_use_hw_dec()) && (PlayerNative.isCanTryHwDec()) &&
                (isEnabledHWDec(this.mContext))) {
            this.mIsUseHwDec = true;
            this.mIsTryUseHwDec = true;
        } else {
            this.mIsUseHwDec = false;
            this.mIsTryUseHwDec = false;
        }
        if (this.mIsUseHwDec) {
            if ((this.mViewBase instanceof TVK_PlayerVideoView_Scroll)) {
                ((TVK_PlayerVideoView_Scroll) this.mViewBase).AddOtherSurfaceView();
            }
            this.mGLDispView.setVisibility(View.GONE);
            this.mSurfaceDispView.setVisibility(View.VISIBLE);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (this.mTextureView != null)) {
                this.mTextureView.setVisibility(View.GONE);
            }
            this.mRenderType = 2;
        } else {
            if ((this.mViewBase instanceof TVK_PlayerVideoView_Scroll)) {
                ((TVK_PlayerVideoView_Scroll) this.mViewBase).AddGLSurfaceViewOnly();
            }
            this.mGLDispView.setVisibility(View.VISIBLE);
            this.mSurfaceDispView.setVisibility(View.GONE);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (this.mTextureView != null)) {
                this.mTextureView.setVisibility(View.GONE);
            }
            this.mRenderType = 0;
        }
    }

    // Opens a URL and starts asynchronous preparation; it returns before the media is ready, and
    // readiness arrives later as onEvent code 0, which moves PREPARING to PREPARED.
    public void OpenPlayerByURL(String url, int playerType, int videoType, long startPostionMilsec, String vid, boolean isOnlyAudio)
            throws Exception {
        // Only a fresh or stopped player may be opened; after Stop or any error path, Reset leaves
        // the state IDLE, so reopening is allowed.
        if ((this.mState != IPlayerBase.PlayerState.IDLE) && (this.mState != IPlayerBase.PlayerState.STOPPED)) {
            throw new Exception("player error state: " + this.mState);
        }
        this.mState = IPlayerBase.PlayerState.INITIALIZED;

        // Clears the per-session frame counters and cached timings so values from a previous URL
        // do not leak into this one.
        this.m_videoCount = 0;
        this.m_extraVideoCount = 0;
        this.mBaseDuration = 0L;
        this.mBasePosition = 0L;
        this.mStartPosition = startPostionMilsec;
        // Restores the notification handler that Stop cleared, so events from this session reach
        // the caller again.
        this.mMainHandler = this.mNotifyHandler;
        // The returned ID addresses this session in every later native call, so it must be
        // assigned before any of them.
        this.mPlayerID = this.mNativePlayer.InitPlayer(this, this.mContext, videoType, isOnlyAudio);

        this.mNativePlayer.setUserInfo(vid, "", "", "");
        this.mNativePlayer.setBufferSize(this.mPlayerID, TVK_MediaPlayerConfig.PlayerConfig.getBuffer_pool_avgSize(),
                TVK_MediaPlayerConfig.PlayerConfig.getBuffer_pool_higSize());

        this.mNativePlayer.setDataSource(this.mPlayerID, "0", url, playerType, videoType, isOnlyAudio);
        // Start position is only pushed when positive; zero or negative values leave the native
        // default start.
        if (startPostionMilsec > 0L) {
            this.mNativePlayer.setStartPosition(this.mPlayerID, startPostionMilsec);
        }
        // State becomes PREPARING before prepareAsync so a prepared event arriving during or right
        // after the call is accepted by onEvent.
        this.mState = IPlayerBase.PlayerState.PREPARING;
        // Video type 99 always falls back to the GL path even if hardware decoding was selected;
        // the log text marks it as an ad.
        if ((99 == videoType) && (this.mIsUseHwDec)) {
            Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL(), ad play, need not use hw dec");
            this.mIsUseHwDec = false;
            this.mGLDispView.setVisibility(View.VISIBLE);
            this.mSurfaceDispView.setVisibility(View.GONE);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (this.mTextureView != null)) {
                this.mTextureView.setVisibility(View.GONE);
            }
            this.mRenderType = 0;
        }
        if (this.mIsUseHwDec) {
            // A non-zero result from setHWDecoder switches back to software decoding and the GL
            // view for this session.
            int ret = this.mNativePlayer.setHWDecoder(this.mPlayerID);
            if (ret != 0) {
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL(), setHWDecoder failed,ret: " + ret);

                this.mIsUseHwDec = false;
                this.mGLDispView.setVisibility(View.VISIBLE);
                this.mSurfaceDispView.setVisibility(View.GONE);
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (this.mTextureView != null)) {
                    this.mTextureView.setVisibility(View.GONE);
                }
                this.mRenderType = 0;
            } else {
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL(), use hw dec succeed");
                this.mIsUseHwDec = true;
                this.mGLDispView.setVisibility(View.GONE);
                this.mSurfaceDispView.setVisibility(View.VISIBLE);
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (this.mTextureView != null)) {
                    this.mTextureView.setVisibility(View.GONE);
                }
                this.mRenderType = 2;
            }
        }
        // Timeout and retry are applied only when a positive timeout and a non-negative retry
        // count were stored, e.g. 8000 ms and 2 retries.
        if ((this.mTcpTimeoutMilliSec > 0) && (this.mRetryTimes >= 0)) {
            this.mNativePlayer.setTcpTimeoutAndRetry(this.mPlayerID, this.mTcpTimeoutMilliSec, this.mRetryTimes);
        }
        // On a failed prepareAsync the native player is released through Reset, leaving the state
        // IDLE before the exception is thrown.
        if (this.mNativePlayer.prepareAsync(this.mPlayerID) != 0) {
            Reset();
            throw new Exception("prepareAsync failed!!");
        }
    }

    // Returns 1 when the hardware-decoding SurfaceView is in use and 2 for the GL path.
    public int getViewID() {
        if (this.mIsUseHwDec) {
            return 1;
        }
        return 2;
    }

    public int getPlayerDescriptionId() {
        return 2;
    }

    // From PREPARED this starts playback; from PAUSED or PAUSED_SEEKING it delegates to Resume;
    // any other state throws.
    public void Start()
            throws Exception {
        if (this.mState != IPlayerBase.PlayerState.PREPARED) {
            if ((this.mState != IPlayerBase.PlayerState.PAUSED) && (this.mState != IPlayerBase.PlayerState.PAUSED_SEEKING)) {
                throw new Exception("error state: " + this.mState);
            }
            Resume();
        } else {
            if (this.mIsUseHwDec) {
                // Hands the SurfaceView's surface and size to the native decoder; a failure here
                // still falls back to GL rendering before playback begins.
                int ret = setSurfaceWidthAndHeight();
                if (ret != 0) {
                    Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "Start(), setSurfaceWidthAndHeight failed, ret: " + ret);
                    this.mIsUseHwDec = false;
                    this.mGLDispView.setVisibility(View.VISIBLE);
                    this.mSurfaceDispView.setVisibility(View.GONE);
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (this.mTextureView != null)) {
                        this.mTextureView.setVisibility(View.GONE);
                    }
                    this.mRenderType = 0;
                } else {
                    Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "Start(), use hw dec succeed");
                    this.mIsUseHwDec = true;
                    this.mGLDispView.setVisibility(View.GONE);
                    this.mSurfaceDispView.setVisibility(View.VISIBLE);
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (this.mTextureView != null)) {
                        this.mTextureView.setVisibility(View.GONE);
                    }
                    this.mRenderType = 2;
                    // When the prepared event gave a non-zero video size, the viewer and surface
                    // buffer are sized to it, e.g. 1280 by 720.
                    if ((0 != this.mWidth) && (0 != this.mHeight) && ((this.mSurfaceDispView instanceof QQLiveVideoViewer))) {
                        ((QQLiveVideoViewer) this.mSurfaceDispView).setVideoWidthAndHeight(this.mWidth, this.mHeight);
                        this.mSurfaceDispView.getHolder().setFixedSize(this.mWidth, this.mHeight);
                    }
                }
            }
            // The audio track is created only when the native player reports a non-zero sample
            // rate; with zero, no track exists and onAudioData writes fail inside its catch.
            this.mAudioSampleRate = this.mNativePlayer.getAudioSampleRate(this.mPlayerID);
            if (this.mAudioSampleRate != 0) {
                // Uses the minimum buffer size for the same rate, channel and encoding arguments
                // the track is built with, so the size matches that configuration.
                int nMinAudioBuffer = AudioTrack.getMinBufferSize(this.mAudioSampleRate, 12, 2);
                this.mAudioTrack = new AudioTrack(3, this.mAudioSampleRate, 12, 2, nMinAudioBuffer, 1);
                synchronized (this.mAudioTrack) {
                    this.mAudioTrack.play();
                }
            } else {
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "Audio sample rate equal to zero");
            }
            // The GL view is prepared before the native start so the first decoded frame can be
            // drawn.
            if (0 == this.mRenderType) {
                this.mGLDispView.prepareRender();
            }
            int ret = this.mNativePlayer.start(this.mPlayerID);

            // Timing and first-frame markers are reset and the state set to STARTED before the
            // result check, so a failed native start still leaves the player STARTED when the
            // exception is thrown.
            this.mPauseTimeBase = 0L;
            this.mTimeBase = this.mTimeUtil.getTimeInMs();
            this.m_VideoPreTimeMillis = 0L;
            this.m_AudioPreTimeMillis = 0L;
            this.mState = IPlayerBase.PlayerState.STARTED;
            if (ret != 0) {
                throw new Exception("start failed!!");
            }
        }
    }

    // Passes the SurfaceView's current surface and its on-screen size to the native player; the
    // returned code is 0 on success as Start uses it.
    public int setSurfaceWidthAndHeight() {
        return this.mNativePlayer.setSurfaceWidthAndHeight(this.mPlayerID, this.mSurfaceDispView.getHolder().getSurface(),
                this.mSurfaceDispView.getWidth(), this.mSurfaceDispView.getHeight());
    }

    // Pauses native playback and the audio track, and freezes the played time; a seek in progress
    // becomes PAUSED_SEEKING so its completion later lands in PAUSED.
    public void Pause()
            throws Exception {
        if ((this.mState != IPlayerBase.PlayerState.STARTED) && (this.mState != IPlayerBase.PlayerState.STARTED_SEEKING)) {
            throw new Exception("error state: " + this.mState);
        }
        int ret = this.mNativePlayer.pause(this.mPlayerID);
        if (this.mAudioTrack != null) {
            this.mAudioTrack.pause();
        }

        // For example, with mTimeBase 10000 and a clock of 25000, the frozen played time is 15000
        // ms.
        this.mPauseTimeBase = (this.mTimeUtil.getTimeInMs() - this.mTimeBase);
        // The pause time is captured even when the native pause fails, and the state is left
        // unchanged in that case.
        if (ret != 0) {
            throw new Exception("Pause failed!!");
        }
        if (this.mState == IPlayerBase.PlayerState.STARTED_SEEKING) {
            this.mState = IPlayerBase.PlayerState.PAUSED_SEEKING;
        } else {
            this.mState = IPlayerBase.PlayerState.PAUSED;
        }
    }

    // Mirror of Pause: clears the frozen time so GetPlayedTime reads the clock again, and maps
    // PAUSED_SEEKING back to STARTED_SEEKING.
    public void Resume()
            throws Exception {
        if ((this.mState != IPlayerBase.PlayerState.PAUSED) && (this.mState != IPlayerBase.PlayerState.PAUSED_SEEKING)) {
            throw new Exception("error state: " + this.mState);
        }
        int ret = this.mNativePlayer.resume(this.mPlayerID);
        if (this.mAudioTrack != null) {
            this.mAudioTrack.play();
        }

        this.mPauseTimeBase = 0L;
        if (ret != 0) {
            throw new Exception("Resume failed!!");
        }
        if (this.mState == IPlayerBase.PlayerState.PAUSED_SEEKING) {
            this.mState = IPlayerBase.PlayerState.STARTED_SEEKING;
        } else {
            this.mState = IPlayerBase.PlayerState.STARTED;
        }
    }

    // Any state except STOPPED may be stopped; the method ends in IDLE because Reset runs last.
    public void Stop()
            throws Exception {
        if (this.mState == IPlayerBase.PlayerState.STOPPED) {
            throw new Exception("error state: " + this.mState);
        }
        // Marking STOPPED and clearing mMainHandler first makes the data callbacks drop frames and
        // stops event posts while the native stop runs.
        this.mState = IPlayerBase.PlayerState.STOPPED;

        this.mTimeBase = 0L;
        this.mMainHandler = null;
        // GL rendering is halted before the native stop, and the audio track is released before
        // Reset uninitialises the native player.
        if (0 == this.mRenderType) {
            this.mGLDispView.stopRender();
        }
        int ret = this.mNativePlayer.stop(this.mPlayerID);
        releaseAudioTrack();
        Reset();
        if (ret != 0) {
            throw new Exception("Stop Failed!!");
        }
    }

    // Seeking is allowed while started or paused, including during another seek; the state moves
    // to the matching seeking state and onEvent code 2 moves it back.
    public void SeekTo(int value, int mode)
            throws Exception {
        IPlayerBase.PlayerState temp = this.mState;
        if ((this.mState != IPlayerBase.PlayerState.STARTED) && (this.mState != IPlayerBase.PlayerState.PAUSED) &&
                (this.mState != IPlayerBase.PlayerState.STARTED_SEEKING) &&
                (this.mState != IPlayerBase.PlayerState.PAUSED_SEEKING)) {
            throw new Exception("error state: " + this.mState);
        }
        if ((this.mState == IPlayerBase.PlayerState.STARTED) || (this.mState == IPlayerBase.PlayerState.STARTED_SEEKING)) {
            this.mState = IPlayerBase.PlayerState.STARTED_SEEKING;
        } else if (this.mState == IPlayerBase.PlayerState.PAUSED) {
            this.mState = IPlayerBase.PlayerState.PAUSED_SEEKING;
        }
        // If the native seek fails, the state saved at entry is restored so the player is not left
        // waiting for a completion that will not come.
        if (this.mNativePlayer.seekTo(this.mPlayerID, value, mode) != 0) {
            this.mState = temp;
            throw new Exception("seek failed!!");
        }
    }

    // Queries the native player only while playing, paused or seeking; before that and after
    // stopping it returns the duration cached when preparation completed, which is 0 after a new
    // open.
    public long GetDuration() {
        if ((this.mNativePlayer != null) && (this.mState != IPlayerBase.PlayerState.IDLE) && (this.mState != IPlayerBase.PlayerState.INITIALIZED) &&
                (this.mState != IPlayerBase.PlayerState.PREPARING) && (this.mState != IPlayerBase.PlayerState.PREPARED) &&
                (this.mState != IPlayerBase.PlayerState.STOPPED)) {
            return this.mNativePlayer.getDuration(this.mPlayerID);
        }
        return this.mBaseDuration;
    }

    // Returns the cached position before playback or after stop, the requested start position
    // while PREPARED, and otherwise a fresh native position that is also cached.
    public long GetCurrentPostion() {
        long nPostion = 0L;
        if ((this.mNativePlayer == null) || (this.mState == IPlayerBase.PlayerState.IDLE) || (this.mState == IPlayerBase.PlayerState.INITIALIZED) ||
                (this.mState == IPlayerBase.PlayerState.PREPARING) ||
                (this.mState == IPlayerBase.PlayerState.STOPPED)) {
            nPostion = this.mBasePosition;
        } else {
            if (this.mState == IPlayerBase.PlayerState.PREPARED) {
                nPostion = this.mStartPosition;
            } else {
                // Caching here means that after Stop the last played position stays readable; for
                // example, stopping at 42000 ms makes later calls return 42000 until the next open
                // resets it to 0.
                this.mBasePosition = this.mNativePlayer.getCurrentPosition(this.mPlayerID);
                nPostion = this.mBasePosition;
            }
        }
        return nPostion;
    }

    public int GetPlayedTime() {
        // While paused this returns the value frozen by Pause. Otherwise it returns time since
        // mTimeBase. Start sets mTimeBase to the clock reading at start, so the result is the
        // time elapsed since Start.
        return (int) (this.mPauseTimeBase != 0L ? this.mPauseTimeBase : this.mTimeUtil.getTimeInMs() - this.mTimeBase);
    }

    // Does nothing; the display is chosen by the views picked in the constructor and
    // DealDisplaySurfaceView.
    public void setDisplay(SurfaceHolder sh) {
    }

    // Width and height come from the prepared event and are overwritten by each video or extra
    // video frame.
    public int getVideoWidth() {
        return this.mWidth;
    }

    public int getVideoHeight() {
        return this.mHeight;
    }

    public boolean isPlaying() {
        return (this.mState == IPlayerBase.PlayerState.STARTED_SEEKING) || (this.mState == IPlayerBase.PlayerState.STARTED);
    }

    public boolean isPauseing() {
        return (IPlayerBase.PlayerState.PAUSED == this.mState) || (IPlayerBase.PlayerState.PAUSED_SEEKING == this.mState);
    }

    // Forwards download timing figures to the native player for the current session; it needs
    // mPlayerID from an open.
    public void setExtraDownloadInfo(int getvInfoTime, int getKeyTime, int asyncTime, int getFirstTsTime, int getm3u8Time,
                                     int param2) {
        this.mNativePlayer.setExtraDownloadInfo(this.mPlayerID, getvInfoTime, getKeyTime, asyncTime, getFirstTsTime, getm3u8Time,
                param2);
    }

    // Only stores the values; OpenPlayerByURL applies them, so calls after opening affect only the
    // next session.
    public void setTcpTimeOut(int timeoutMilliSec, int retryTimes) {
        this.mTcpTimeoutMilliSec = timeoutMilliSec;
        this.mRetryTimes = retryTimes;
    }

    // Receives one decoded YUV frame; frames arriving before playback starts or after stop are
    // logged and dropped.
    public void onVideoData(byte[] ydata, byte[] udata, byte[] vdata, int stride1, int stride2, int width, int height) {

        if ((this.mState == IPlayerBase.PlayerState.IDLE) || (this.mState == IPlayerBase.PlayerState.INITIALIZED) ||
                (this.mState == IPlayerBase.PlayerState.PREPARING) || (this.mState == IPlayerBase.PlayerState.PREPARED) ||
                (this.mState == IPlayerBase.PlayerState.STOPPED)) {
            Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "onVideoData, picture cannot render because state error : " + this.mState);
            return;
        }
        // The first frame after Start posts message 23 once, because Start resets this marker to
        // 0.
        if (0L == this.m_VideoPreTimeMillis) {
            this.m_VideoPreTimeMillis = System.currentTimeMillis();
            if (this.mMainHandler != null) {
                Message msg = new Message();
                msg.what = 23;
                this.mMainHandler.sendMessage(msg);
            }
        }
        // Keeps a rolling frame count: the window starts at the first frame and restarts after
        // more than 5000 ms, so a frame at 5001 ms sets the count back to 0 and then to 1.
        if (0 == this.m_videoCount) {
            this.m_VideoPreTimeMillis = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - this.m_VideoPreTimeMillis > 5000L) {
            this.m_VideoPreTimeMillis = System.currentTimeMillis();

            this.m_videoCount = 0;
        }
        this.m_videoCount += 1;

        // The last frame's size is kept so getVideoWidth and getVideoHeight follow resolution
        // changes in the stream.
        this.mWidth = width;
        this.mHeight = height;

        // In hardware mode the native side renders into the SurfaceView itself, so only the GL
        // path draws here.
        if (!this.mIsUseHwDec) {
            this.mGLDispView.DrawFrame(ydata, udata, vdata, stride1, stride2, width, height, 0.0F, false);
        }
    }

    // Receives frames from the secondary stream; unlike onVideoData it also accepts PREPARING and
    // PREPARED, so these frames can show before Start.
    public void onExtraVideoData(byte[] ydata, byte[] udata, byte[] vdata, int stride1, int stride2, int width, int height) {
        if ((this.mState == IPlayerBase.PlayerState.IDLE) || (this.mState == IPlayerBase.PlayerState.INITIALIZED)
                || (this.mState == IPlayerBase.PlayerState.STOPPED)) {
            Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "onExtraVideoData,picture cannot render because state error : " + this.mState);
            return;
        }
        Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onExtraVideoData,  receive one frame");
        // The count is cleared only in OpenPlayerByURL, so the GL view is prepared once per
        // session, on the first extra frame.
        if ((0 == this.mRenderType) && (0 == this.m_extraVideoCount)) {
            this.mGLDispView.prepareRender();
        }
        this.m_extraVideoCount += 1;

        this.mWidth = width;
        this.mHeight = height;

        if (!this.mIsUseHwDec) {
            this.mGLDispView.DrawFrame(ydata, udata, vdata, stride1, stride2, width, height, 0.0F, false);
        }
    }

    // Writes PCM data to the audio track under its lock, the same lock Start and releaseAudioTrack
    // use, so a write cannot overlap flush, stop and release.
    public void onAudioData(byte[] audioData) {
        if ((this.mState == IPlayerBase.PlayerState.IDLE) || (this.mState == IPlayerBase.PlayerState.INITIALIZED) ||
                (this.mState == IPlayerBase.PlayerState.PREPARING) || (this.mState == IPlayerBase.PlayerState.PREPARED) ||
                (this.mState == IPlayerBase.PlayerState.STOPPED)) {
            Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "onAudioData, voice cannot render because state error : " + this.mState);
            return;
        }
        if (this.m_AudioPreTimeMillis == 0L) {
            this.m_AudioPreTimeMillis = System.currentTimeMillis();
        }
        this.m_AudioPreTimeMillis = System.currentTimeMillis();
        // Any exception, including the one raised when no track was created, is caught and that
        // buffer is dropped.
        try {
            synchronized (this.mAudioTrack) {
                this.mAudioTrack.write(audioData, 0, audioData.length);
            }
        } catch (Exception e) {
        }
    }

    // Dispatches native event codes: it updates mState, posts a message code to mMainHandler when
    // one is set, and on terminal events tears down rendering, audio and the native player.
    public void onEvent(int what, byte[] data, int param1, int param2) {
        Message msg = null;
        switch (what) {
            case 0:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_PREPARED");
                // The prepared event is accepted only while PREPARING; it caches duration,
                // position and the video size from param1 and param2, then posts message 2.
                if (IPlayerBase.PlayerState.PREPARING == this.mState) {
                    this.mState = IPlayerBase.PlayerState.PREPARED;
                    this.mBaseDuration = this.mNativePlayer.getDuration(this.mPlayerID);
                    this.mBasePosition = this.mNativePlayer.getCurrentPosition(this.mPlayerID);

                    this.mWidth = param1;
                    this.mHeight = param2;
                    if (this.mMainHandler != null) {
                        this.mMainHandler.sendEmptyMessage(2);
                    }
                } else {
                    Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_PREPARED state error : " + this.mState);
                }
                break;
            case 1:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_COMPLETED");
                // Completion is ignored if already stopped; otherwise it posts message 0, releases
                // audio and resets, which leaves the state IDLE.
                if (IPlayerBase.PlayerState.STOPPED != this.mState) {
                    this.mState = IPlayerBase.PlayerState.STOPPED;
                    if (this.mMainHandler != null) {
                        this.mMainHandler.sendEmptyMessage(0);
                    }
                    releaseAudioTrack();
                    Reset();
                }
                break;
            case 2:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_SEEK_COMPLETED");
                // Only a pending seek is resolved: STARTED_SEEKING returns to STARTED,
                // PAUSED_SEEKING to PAUSED, and message 1 is posted.
                if ((this.mState == IPlayerBase.PlayerState.STARTED_SEEKING) || (this.mState == IPlayerBase.PlayerState.PAUSED_SEEKING)) {
                    if (this.mState == IPlayerBase.PlayerState.STARTED_SEEKING) {
                        this.mState = IPlayerBase.PlayerState.STARTED;
                    } else if (this.mState == IPlayerBase.PlayerState.PAUSED_SEEKING) {
                        this.mState = IPlayerBase.PlayerState.PAUSED;
                    }
                    if (this.mMainHandler != null) {
                        this.mMainHandler.sendEmptyMessage(1);
                    }
                } else {
                    Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_SEEK_COMPLETED state error : " + this.mState);
                }
                break;
            // Forwards param1 and param2 unchanged as arg1 and arg2 of message 3.
            case 3:
                if (this.mMainHandler != null) {
                    msg = new Message();
                    msg.what = 3;
                    msg.arg1 = param1;
                    msg.arg2 = param2;
                    this.mMainHandler.sendMessage(msg);
                }
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                // Buffering start and end set the flag read by isBuffering and post messages 21
                // and 22.
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_START_BUFFERING ");
                this.mIsBuffering = true;
                if (this.mMainHandler != null) {
                    msg = new Message();
                    msg.what = 21;
                    this.mMainHandler.sendMessage(msg);
                }
                break;
            case 7:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_ENDOF_BUFFERING ");
                this.mIsBuffering = false;
                if (this.mMainHandler != null) {
                    msg = new Message();
                    msg.what = 22;
                    this.mMainHandler.sendMessage(msg);
                }
                break;
            case 8:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handle EV_PLAYER_NOMORE_DATA ");
                if (this.mMainHandler != null) {
                    msg = new Message();
                    msg.what = 24;
                    this.mMainHandler.sendMessage(msg);
                }
                break;
            // This error stops playback in any state: message 200 is posted, GL rendering halted,
            // audio released and the native player reset.
            case 50:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_ERR_UNKNOW ");


                this.mState = IPlayerBase.PlayerState.STOPPED;
                if (this.mMainHandler != null) {
                    msg = new Message();
                    msg.what = 200;
                    this.mMainHandler.sendMessage(msg);
                }
                if (0 == this.mRenderType) {
                    this.mGLDispView.stopRender();
                }
                releaseAudioTrack();
                Reset();
                break;
            case 51:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_URL_ERROR ");
                // This error is handled only during preparation, posting 2011 and tearing down; in
                // other states it is only logged.
                if (this.mState == IPlayerBase.PlayerState.PREPARING) {
                    this.mState = IPlayerBase.PlayerState.STOPPED;
                    if (this.mMainHandler != null) {
                        msg = new Message();
                        msg.what = 2011;
                        this.mMainHandler.sendMessage(msg);
                    }
                    if (0 == this.mRenderType) {
                        this.mGLDispView.stopRender();
                    }
                    releaseAudioTrack();
                    Reset();
                } else {
                    Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_URL_ERROR state error : " + this.mState);
                }
                break;
            case 52:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_NET_ERROR ");


                // Like code 50, this stops the player from any state but posts 2041.
                this.mState = IPlayerBase.PlayerState.STOPPED;
                if (this.mMainHandler != null) {
                    msg = new Message();
                    msg.what = 2041;
                    this.mMainHandler.sendMessage(msg);
                }
                if (0 == this.mRenderType) {
                    this.mGLDispView.stopRender();
                }
                releaseAudioTrack();
                Reset();
                break;
            case 53:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_OPEN_FAILED ");
                // Handled only while PREPARING; it posts 2012, stops GL rendering and resets, with
                // no audio release in this branch.
                if (this.mState == IPlayerBase.PlayerState.PREPARING) {
                    this.mState = IPlayerBase.PlayerState.STOPPED;
                    if (this.mMainHandler != null) {
                        msg = new Message();
                        msg.what = 2012;
                        this.mMainHandler.sendMessage(msg);
                    }
                    if (0 == this.mRenderType) {
                        this.mGLDispView.stopRender();
                    }
                    Reset();
                } else {
                    Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_OPEN_FAILED state error : " + this.mState);
                }
                break;
            case 54:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_ERR_TIMEOUT ");


                // Stops from any state and posts 2042, with the same teardown as codes 50 and 52.
                this.mState = IPlayerBase.PlayerState.STOPPED;
                if (this.mMainHandler != null) {
                    msg = new Message();
                    msg.what = 2042;
                    this.mMainHandler.sendMessage(msg);
                }
                if (0 == this.mRenderType) {
                    this.mGLDispView.stopRender();
                }
                releaseAudioTrack();
                Reset();
                break;
            case 55:
                Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "handle EV_PLAYER_HW_DEC_FAIL ");

                // Marks hardware decoding off at once, then posts 55 so the view switch runs on
                // mEventHandler's looper.
                this.mIsUseHwDec = false;
                this.mEventHandler.sendEmptyMessage(55);
                break;
            case 56:
                break;
        }
    }

    /** Flushes, stops and releases the audio track, if any, and drops it. */
    private void releaseAudioTrack() {
        if (this.mAudioTrack != null) {
            synchronized (this.mAudioTrack) {
                this.mAudioTrack.flush();
                this.mAudioTrack.stop();
                this.mAudioTrack.release();
            }
            this.mAudioTrack = null;
        }
    }

    // Sets IDLE and releases the native player for the current ID; every stop and error path ends
    // here, so a new open is allowed afterwards.
    public void Reset() {
        Log.printTag("SelfDevelopedMediaPlayer.java", 0, 40, "MediaPlayerMgr", "Reset ");


        this.mState = IPlayerBase.PlayerState.IDLE;
        this.mNativePlayer.unInitPlayer(this.mPlayerID);
    }

    // Returns 0 when no native player exists, otherwise the native buffer length for the current
    // session.
    public long getPlayerBufferLen() {
        return this.mNativePlayer == null ? 0L : this.mNativePlayer.getPlayerBufferLen(this.mPlayerID);
    }

    public int getPlayingSliceNO() {
        return this.mNativePlayer == null ? 0 : this.mNativePlayer.getPlayingSliceNO(this.mPlayerID);
    }

    public boolean isTryingHWDecode() {
        return this.mIsTryUseHwDec;
    }

    // True only when hardware decoding was attempted and no fallback has since cleared
    // mIsUseHwDec.
    public boolean isUseHWDecodeSucceed() {
        if (!this.mIsTryUseHwDec) {
            return false;
        }
        return this.mIsUseHwDec;
    }

    public String getCurrentSubText() {
        // The subtitle cache starts as an empty string, so callers get an empty string until it
        // is set.
        synchronized (this.mCurrentSubtitleText) {
            return this.mCurrentSubtitleText;
        }
    }

    public void onSubtitleData(byte[] subData, int len) {
        // Assigning the field inside the block means later calls lock on the new string object.
        synchronized (this.mCurrentSubtitleText) {
            try {
                this.mCurrentSubtitleText = new String(subData, 0, len, "GB2312");
            } catch (UnsupportedEncodingException ex) {
                Util.e("MediaPlayerMgr", ex);
            }
        }
    }

    // Reads the last error code the native player recorded for the current session.
    public int getLastErrNO() {
        return this.mNativePlayer.getLastErrNO(this.mPlayerID);
    }

    // Returns false for any context, which keeps DealDisplaySurfaceView on the GL render path.
    private static boolean isEnabledHWDec(Context context) {
        return false;
    }

    // Runs view changes on its looper; only message 55 is handled and other codes are ignored.
    private class EventHandler
            extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 55:
                    Log.printTag("SelfDevelopedMediaPlayer.java", 0, 10, "MediaPlayerMgr", "EV_PLAYER_HW_DEC_FAIL, switch view");
                    // Re-runs the render path choice and, when it lands on GL, prepares the GL
                    // view so frames can be drawn again.
                    SelfDevelopedMediaPlayer.this.DealDisplaySurfaceView();
                    if (0 == SelfDevelopedMediaPlayer.this.mRenderType) {
                        SelfDevelopedMediaPlayer.this.mGLDispView.prepareRender();
                    }
                    break;
            }
        }
    }

    // Reports true only when a native player exists and it returned 0 for the mute change.
    public boolean setOutputMute(boolean mute) {
        return this.mNativePlayer != null && this.mNativePlayer.setAudioMute(this.mPlayerID, mute) == 0;
    }

    public boolean isPreparing() {
        return this.mState == IPlayerBase.PlayerState.PREPARING;
    }

    // Reflects the last buffering start or end event from onEvent; nothing else in this class
    // clears it.
    public boolean isBuffering() {
        return this.mIsBuffering;
    }
}
