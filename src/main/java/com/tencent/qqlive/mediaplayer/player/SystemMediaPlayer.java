/*
 * Wraps the platform android.media.MediaPlayer behind IPlayerBase, drives it through its own
 * PlayerState machine and reports every event to the owner's Handler as numbered messages. A
 * caller picks the output with DealDisplaySurfaceView, opens a URL with OpenPlayerByURL (which
 * prepares asynchronously), calls Start once onPrepared has sent message 2, and then uses Pause,
 * Resume and SeekTo. Three watchdogs run alongside playback: a preparing timeout, a one-shot check
 * that playback moved after Start, and a 1 s poll that detects stalls and arms a 12 s buffering
 * timeout. Each terminal path (completion, error, timeout, Stop) goes through UninitPlayer and
 * then sets mMainHandler to null, so the owner gets no messages after the terminal one.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqlive.mediaplayer.logic.Util;
import com.tencent.qqlive.mediaplayer.opengl.TCGLSurface;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.QQLiveTextureView;
import com.tencent.qqlive.mediaplayer.view.QQLiveVideoViewer;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pi.Log;

public class SystemMediaPlayer implements IPlayerBase {
    private final String TAG = "MediaPlayerMgr";
    private final String FILE_NAME = "SystemMediaPlayer.java";
    
	/**
	 * A time seek that lands within this many milliseconds of the end is handled as playback
	 * completion instead of a seek.
	 */
	private static final int SEEK_CAN_STOP_TIME = 3000;
	/**
	 * Delay in ms after Start before mCheckStatus checks once that the position has moved away
	 * from the start position.
	 */
	private static final int TIMER_INTERVAL = 10000;
	/**
	 * Period in ms of the poll that runs checkBuffingEvent; a stall is noticed when two polls in a
	 * row read the same position.
	 */
	private static final int CHECK_BUFFING_TIME = 1000;
	/**
	 * How long in ms the position may stay unchanged after buffering starts before
	 * mCheckBufferStatus reports error 1009.
	 */
	private static final int TIMER_INTERVAL_CHECKBUFFERING = 12000;
    /**
     * Static switch read by DealDisplaySurfaceView; the texture view is only used when this is
     * true and the view base supplied one on API 14 or later.
     */
    private static boolean IS_USE_TEXTUREVIEW = true;
	private Context mContext = null;	
	private MediaPlayer mMediaPlayer;	
	private Handler mMainHandler = null;
	/**
	 * Position in ms to resume from: set from startTime on open, sought to in onPrepared, and
	 * replaced by the last good position when an error occurs.
	 */
	private int mStartPosition = 0;
	/**
	 * Reset to zero on every open and only written to the log here.
	 */
	private int mErrorTimes;
	private Timer mCheckBuffingTimer;
	private boolean mIsUseTextureView = false;
	
	/**
	 * Cached duration in ms, filled in onPrepared or lazily by GetDuration and SeekTo; zero until
	 * then.
	 */
	private int mBaseDuration = 0;
	/**
	 * Last known position in ms, returned while the player is missing or not yet able to report
	 * one.
	 */
	private int mBasePosition = 0;
	
	/**
	 * True while the automatic seek to mStartPosition is pending, so onSeekComplete can treat it
	 * apart from a seek the user asked for.
	 */
	private boolean mIsSkipHead = false;
	private IPlayerBase.PlayerState mState;
    private IVideoViewBase mViewBase;
	private SurfaceView mSurfaceView;
	private TCGLSurface mGLSurfaceView;
	private TextureView mTextureView = null;
	private android.view.Surface mSurface = null;
	
	/**
	 * Position captured when the buffering watchdog is armed; mCheckBufferStatus compares the
	 * current position against it.
	 */
	private long beforeBufferPosition=0;
	
	/**
	 * Set when a stall or a user seek begins and cleared when playback moves again, when the seek
	 * completes or when a watchdog is torn down.
	 */
	private boolean mIsBuffering = false;
	/**
	 * Remembered so that a mute requested before open is applied to the next MediaPlayer created.
	 */
	private boolean mIsOutputMute = false;

	/**
	 * Takes the render views out of the view base; for a view base of neither known type all three
	 * view fields stay null, and the texture view is only taken on API 14 or later.
	 */
	public SystemMediaPlayer(Context context, Handler handler, IVideoViewBase viewBase)
	{
		if (handler == null)
		{
			Log.printTag(FILE_NAME, 0, 10, TAG,"SystemMediaPlayer handler is null");
		}
		mState = IPlayerBase.PlayerState.IDLE;
		mViewBase = viewBase;
		mMainHandler = handler;
		mContext = context;
		
		if (viewBase instanceof TVK_PlayerVideoView)
		{
		    mGLSurfaceView = ((TVK_PlayerVideoView) viewBase).getSelfPlayerView();
		    mSurfaceView = ((TVK_PlayerVideoView) viewBase).getSysPlayerView();
		    mTextureView = null;
		}
		else if (viewBase instanceof TVK_PlayerVideoView_Scroll)
		{
            mGLSurfaceView = ((TVK_PlayerVideoView_Scroll) viewBase).getSelfPlayerView();
            mSurfaceView = ((TVK_PlayerVideoView_Scroll) viewBase).getSysPlayerView();
            mTextureView = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                mTextureView = ((TVK_PlayerVideoView_Scroll) viewBase).getTextureView();
            }
		}
	}
	
	@Override
	public void DealDisplaySurfaceView()
	{
	    // Must be called before OpenPlayerByURL, which reads mIsUseTextureView to choose between
	    // setSurface and setDisplay.
	    if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) && mTextureView!= null)
	    {
	        if (IS_USE_TEXTUREVIEW)
	        {
	            mIsUseTextureView = true;
	            mTextureView.setVisibility(View.VISIBLE);
	            // The texture path uses a 5 s preparing timeout instead of the default 25 s in
	            // TIMER_INTERVAL_CHECKPREPARING.
	            TIMER_INTERVAL_CHECKPREPARING = 5000; 
	        }
	        else
	        {
	            mIsUseTextureView = false;
	            if (mViewBase instanceof TVK_PlayerVideoView_Scroll)
	            {
	                ((TVK_PlayerVideoView_Scroll)mViewBase).AddOtherSurfaceView();
	            }
	        
	            mSurfaceView.setVisibility(View.VISIBLE);
	        }
	    }
	    else
	    {
	        // Without a texture view the system SurfaceView is shown and the GL surface hidden;
	        // mSurfaceView must be non-null here.
	        mIsUseTextureView = false;
            if (mViewBase instanceof TVK_PlayerVideoView_Scroll)
            {
                ((TVK_PlayerVideoView_Scroll)mViewBase).AddOtherSurfaceView();
            }
        
            mSurfaceView.setVisibility(View.VISIBLE);
            mGLSurfaceView.setVisibility(View.GONE);
	    }
	}
	
    /**
     * Runs when prepareAsync finishes; late callbacks after a timeout or stop are dropped by the
     * state check, so PREPARED is only reached from PREPARING.
     */
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener(){		
		@Override
		public void onPrepared(MediaPlayer mp)
		{
		    if (PlayerState.PREPARING != mState)
            {
                Log.printTag(FILE_NAME, 0, 40,TAG,
                            "onPrepared() is called in a wrong situation, mState="+mState);
                
                return;
            }
		    // The preparing watchdog is cancelled first so it cannot report a timeout for a player
		    // that has just prepared.
		    destroyCheckPreparingTimer();
		    
			mState = IPlayerBase.PlayerState.PREPARED;
			mBaseDuration = mp.getDuration();
			// Fixes the surface buffer to the video size so the view can scale it; only the custom
			// view subclasses are sized.
			if(!mIsUseTextureView && mSurfaceView != null)
			{
				if(mSurfaceView instanceof QQLiveVideoViewer)	{
				
					((QQLiveVideoViewer)mSurfaceView).setVideoWidthAndHeight(mp.getVideoWidth(),mp.getVideoHeight());
					mSurfaceView.getHolder().setFixedSize(mp.getVideoWidth(),mp.getVideoHeight());
				}
			}
			
			if(mIsUseTextureView && mTextureView != null)
	         {
	            if(mTextureView instanceof QQLiveTextureView)  {
	            
	                ((QQLiveTextureView)mTextureView).setVideoWidthAndHeight(mp.getVideoWidth(),mp.getVideoHeight());
	                mTextureView.getSurfaceTexture().setDefaultBufferSize(mp.getVideoWidth(),mp.getVideoHeight());
	            }
	         }
            
            
            // A positive start position triggers the automatic seek; onSeekComplete sees
            // mIsSkipHead and does not report it as a user seek.
            if (mStartPosition > 0)
            {    	    	
            	Log.printTag(FILE_NAME, 0, 40, TAG,"onPrepared(), and seekto:"+mStartPosition);
    			mp.seekTo(mStartPosition);
    			mBasePosition = mStartPosition;
            }
            
            if (mMainHandler != null)
        	{
            	mMainHandler.sendEmptyMessage(2);
        	}
            // The stall poll starts as soon as the player is prepared and runs until UninitPlayer
            // cancels it.
            startCheckBufferingEventTimer();
		}
    	
    };
   
    /**
     * Completion is accepted only from a playing, paused or seeking state; the player is torn down
     * before message 0 is sent, and the handler is dropped afterwards.
     */
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp)
		{		    
		    if((IPlayerBase.PlayerState.STARTED != mState)&&(IPlayerBase.PlayerState.PAUSED != mState)&&
		       (IPlayerBase.PlayerState.STARTED_SEEKING != mState)&&(IPlayerBase.PlayerState.PAUSED_SEEKING != mState))
		    {
		        Log.printTag(FILE_NAME, 0, 40,TAG,
		                    "onCompletion() is called in a wrong situation, mState="+mState);
		        
		        return;
            }
		    
		    if (mMediaPlayer == null)
		    {
		        Log.printTag(FILE_NAME, 0, 40,TAG,
                        "onCompletion() is called, but mMediaPlayer is Null!");
		        
                return;
		    }
		    
			UninitPlayer();
			if (mMainHandler != null)
			{
				mMainHandler.sendEmptyMessage(0);
			}
						
			mMainHandler = null;			
		}		
	};
	

    /**
     * Maps the (what, extra) pair to one message ID, tears the player down and sends the ID with
     * the position to resume from in arg1 and the state ordinal at failure in arg2.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            Log.printTag(FILE_NAME, 0, 40,TAG,
		                "OnError: mState= "+mState+" what = " +what +" extra = "+extra);
            
            destroyCheckBufferTimer();
            int msgID;
            
            // Captured before UninitPlayer changes mState to STOPPED, so arg2 reports the state
            // the error happened in.
            int lastState = mState.ordinal();
            int position = 0;
            
            // Before playback starts the player has no useful position, so the requested start
            // position is reported.
            if ((IPlayerBase.PlayerState.PREPARING == mState) || (IPlayerBase.PlayerState.PREPARED == mState))
            {
            	position = mStartPosition; 
            }
            else
            {
            	int temp = mp.getCurrentPosition();
				//防止打印出来的播放位置是播放完毕的位置
				if(temp <= 0 || temp >= mBaseDuration)
				{
				}
				else
				{
					mBasePosition = temp;
				}
				
				mStartPosition = mBasePosition;
            	position = mBasePosition;
            }
            
            // The next open from mStartPosition will again be an automatic head seek whenever the
            // resume position is positive.
            mIsSkipHead = false;
            if(mStartPosition > 0)
            {
				mIsSkipHead = true;
            }
			
			// The extra code is checked first; only when it is not one of the listed codes does
			// the what code choose the message.
			switch(extra)
            {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            	msgID = 1007;
            	break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            	msgID = 1006;
            	break;
            // connection and I/O failures are reported for reopening
            case -1005:
            case MediaPlayer.MEDIA_ERROR_IO:
            case -1003:
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
            	msgID = 2043;
            	break;
            default:
            	switch(what)
            	{
            	case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            		msgID = 1000;
            		break;
            	case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            		msgID = 2014;
            		break;
            	case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            		msgID = 1008;
            		break;
            	default:
            		msgID = 200;
            		break;
            	}
            	break;
            }
        	
			// Connection, I/O and timeout errors are sent as 1009 with state STOPPED; for example
			// extra MEDIA_ERROR_IO maps to 2043 and is then sent as 1009.
			if(msgID == 2043)
            {	            
                Log.printTag(FILE_NAME, 0, 40, TAG,
                        "Do reopen ErrorTimes= "+mErrorTimes);
                mState = PlayerState.STOPPED;
                msgID = 1009;
            }

	            UninitPlayer();
	            if (mMainHandler != null)
	            {
	                Message sysPlayerMsg = new Message();
	                sysPlayerMsg.what = msgID;
	                sysPlayerMsg.arg1 = position;
	                sysPlayerMsg.arg2 = lastState;
	                mMainHandler.sendMessage(sysPlayerMsg);
	                
	            }
	
	            mMainHandler = null;  
            
           
            
            // Returning true marks the error as handled, so the framework does not also call the
            // completion listener.
            return true;
        }       
    }; 
   
   /**
    * 20 is only a marker for nothing to send; only the first rendered frame is forwarded, as
    * message 23, and every info event is reported as handled.
    */
   private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {        
       @Override
		public boolean onInfo(MediaPlayer mp, int what, int extra)
       {        	
           int msgID = 20;
           switch(what)
		   {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
					msgID = 23;
					break;
		    }      
			if (mMainHandler != null && msgID != 20)
			{
				mMainHandler.sendEmptyMessage(msgID);
			}
			
			return true;			
        }
	};
	
    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp)
        {
        	// Read before it is cleared, so the notification at the end can skip the automatic
        	// head seek.
        	boolean isFirstAutoSeek = mIsSkipHead;
			if(mIsSkipHead)
        	{
        		// The head seek is credited with the exact requested position instead of whatever
        		// the player reports.
        		mIsSkipHead = false;
        		//跳头结束后执行下一个指令
        		mBasePosition = mStartPosition;
        	}
        	else
        	{
				mBasePosition = mMediaPlayer.getCurrentPosition();
        	}
        	
            // The position is already updated above, but only seeks started by SeekTo go on to
            // change state; the head seek from onPrepared arrives in a non-seeking state and stops
            // here.
            if ((PlayerState.PAUSED_SEEKING != mState)&&(PlayerState.STARTED_SEEKING != mState))
            {
	            Log.printTag(FILE_NAME, 0, 40,TAG,
			                    "onSeekComplete() is called in a wrong situation, mState="+mState+", position:"
			                    +mMediaPlayer.getCurrentPosition());
	            
	            return;
            }
            
            Log.printTag(FILE_NAME, 0, 40,TAG,"onSeekComplete(), and position:"
                                    +mMediaPlayer.getCurrentPosition());
            
            int msgID;                          
            //1.重新设置状态
            if (PlayerState.PAUSED_SEEKING == mState)
            {
                mIsBuffering = false;
                msgID = 22;
                if (mMainHandler != null)
    			{
    				mMainHandler.sendEmptyMessage(msgID);				
    			}
                destroyCheckBufferTimer();
                // Resets the stall baseline to the new position so the next poll does not mistake
                // the seek target for a stall.
                mLastPlayPos = GetCurrentPostion();
				mState = PlayerState.PAUSED;
            }
            else if (PlayerState.STARTED_SEEKING == mState)
            {
                mIsBuffering = false;
                msgID = 22;
                if (mMainHandler != null)
    			{
    				mMainHandler.sendEmptyMessage(msgID);				
    			}
                destroyCheckBufferTimer();
                mLastPlayPos = GetCurrentPostion();
                // Makes the next stall poll skip one equal-position reading right after the seek
                // resumes playback.
                mIsResumeFromSeek = true;
				mState = PlayerState.STARTED;
			}
            
            //2.发送消息，通知seek事件
            if (mMainHandler != null)
            {
            	if(!isFirstAutoSeek)
            	{
            		mMainHandler.sendEmptyMessage(1);
            	}
            }
        }
    };
    
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent)
        {
        	return ;
        }
    };
    
    private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
        {
    		if (!mIsUseTextureView && mSurfaceView != null)
    		{
    			if (mSurfaceView instanceof QQLiveVideoViewer)	
    			{
    				((QQLiveVideoViewer)mSurfaceView).setVideoWidthAndHeight(width,height);
    				mSurfaceView.getHolder().setFixedSize(width, height);
    			}
    		}

    		if (mIsUseTextureView && mTextureView != null)
    		{
                if (mTextureView instanceof QQLiveTextureView)  
                {
                    ((QQLiveTextureView) mTextureView).setVideoWidthAndHeight(mp.getVideoWidth(), mp.getVideoHeight());
                    mTextureView.getSurfaceTexture().setDefaultBufferSize(mp.getVideoWidth(), mp.getVideoHeight());
                }
    		}
			
    		if (mMainHandler != null)
            {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = width;
                msg.arg2 = height;
                mMainHandler.sendMessage(msg);
            }
        }
    };
    
    /**
     * Allowed only from IDLE or STOPPED and only with a non-empty URL; both failures throw before
     * any player is created.
     */
    @Override
    public void OpenPlayerByURL(String url, int type, int njmt, long startTime, String playMode, boolean bVideoSync)
            throws Exception
    {
        if ((mState != PlayerState.IDLE) && (mState != PlayerState.STOPPED))
        {
            Log.printTag(FILE_NAME, 0, 20,TAG,"OpenPlayerByURL errPlayerState:"+mState);
            throw new Exception("OpenPlayerByURL:player error state: " + mState);
        }
        
        if (TextUtils.isEmpty(url))
        {
            Log.printTag(FILE_NAME, 0, 20,TAG,"OpenPlayerByURL url is null");
            throw new Exception("OpenPlayerByURL:emptyURL: " + url);
        }
        mState = PlayerState.INITIALIZED;
        
        mErrorTimes = 0;
        // startTime is narrowed to int milliseconds; a positive value arms the automatic head seek
        // done in onPrepared.
        mStartPosition = (int)startTime;
		mIsSkipHead = false;
		if(mStartPosition > 0)
		{
			mIsSkipHead = true;
		}
        mBaseDuration = 0;
        mBasePosition = 0;
        
        mMediaPlayer = new MediaPlayer();
       
        // Applies the stored mute and wires every listener before the data source is set, so no
        // early callback is missed.
        mMediaPlayer.reset();
        setOutputMute(mIsOutputMute);
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(url));
		    // The Surface made around the texture is kept in mSurface so ReleaseSysPlayer can
		    // release it with the player.
		    if (mIsUseTextureView && mTextureView != null)
            {
                android.graphics.SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
                android.view.Surface surface = new android.view.Surface(surfaceTexture);
                mSurface = surface;
                mMediaPlayer.setSurface(surface);
            }
            else
            {
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            
            // State moves to PREPARING only after prepareAsync has returned, and the preparing
            // watchdog is armed right after it.
            mMediaPlayer.prepareAsync();
            mState = PlayerState.PREPARING;
            startCheckPreparingTimer();
        } 
        catch (IllegalStateException e) 
        {
            destroyCheckPreparingTimer();
            Util.e("MediaPlayerMgr", e);
            Log.printTag(FILE_NAME, 0, 40,TAG,"OpenPlayerByURL() IllegalStateException: "+e.toString());
            mState = PlayerState.STOPPED;
            ReleaseSysPlayer();
            if (mMainHandler != null)
            {
                Message sysPlayerMsg = new Message();
                sysPlayerMsg.what = 1003;
                sysPlayerMsg.arg1 = mStartPosition;
                sysPlayerMsg.arg2 = PlayerState.PREPARING.ordinal();
                mMainHandler.sendMessage(sysPlayerMsg);
                
            }
            
            mMainHandler = null;
           
        }        
        catch (IllegalArgumentException e) 
        {
            Util.e("MediaPlayerMgr", e);
            Log.printTag(FILE_NAME, 0, 40,TAG,"OpenPlayerByURL() IllegalArgumentException: "+e.toString());
            mState = PlayerState.STOPPED;
            ReleaseSysPlayer();
            if (mMainHandler != null)
            {
                Message sysPlayerMsg = new Message();
                sysPlayerMsg.what = 1004;
                sysPlayerMsg.arg1 = mStartPosition;
                sysPlayerMsg.arg2 = PlayerState.PREPARING.ordinal();
                mMainHandler.sendMessage(sysPlayerMsg);
                
            }
            
            mMainHandler = null;
            
        }        
        catch (SecurityException e) 
        {
            Util.e("MediaPlayerMgr", e);
            Log.printTag(FILE_NAME, 0, 40,TAG,"OpenPlayerByURL() SecurityException: "+e.toString());
            mState = PlayerState.STOPPED;
            ReleaseSysPlayer();
            if (mMainHandler != null)
            {
                Message sysPlayerMsg = new Message();
                sysPlayerMsg.what = 1005;
                sysPlayerMsg.arg1 = mStartPosition;
                sysPlayerMsg.arg2 = PlayerState.PREPARING.ordinal();
                mMainHandler.sendMessage(sysPlayerMsg);
                
            }
            
            mMainHandler = null;
            
        }
        catch (IOException e) 
        {
            Util.e("MediaPlayerMgr", e);
            Log.printTag(FILE_NAME, 0, 40,TAG,"OpenPlayerByURL() IOException: "+e.toString());
            Stop();
            throw e;
        }
    }

	@Override
	public void Start() throws Exception
	{
		// Valid only once onPrepared has moved the state to PREPARED; the start watchdog is armed
		// on each successful call.
		if(mState != PlayerState.PREPARED)
		{
			throw new Exception("Start state: "+ mState);	
		}		
		mMediaPlayer.start();
		mState = PlayerState.STARTED;
		startCheckPlayStatusTimer();
	}

	@Override
	public void Pause() throws Exception
	{
		if((mState != PlayerState.STARTED)&&(mState != PlayerState.STARTED_SEEKING))
		{
			throw new Exception("Pause:error state: "+ mState);
		}	
		
		Log.printTag(FILE_NAME, 0, 40,TAG,"pause");
		mMediaPlayer.pause();
		// A pause during a seek keeps the seek pending, so onSeekComplete later settles the state
		// on PAUSED.
		if (mState == PlayerState.STARTED_SEEKING)
        {
            mState = PlayerState.PAUSED_SEEKING;
        }
        else
        {
            mState = PlayerState.PAUSED;
        }		
	}	

	@Override
	public void Resume() throws Exception
	{	
		if((mState != PlayerState.PAUSED)&&(mState != PlayerState.PAUSED_SEEKING))
		{
			throw new Exception("Resume:error state: "+ mState);
		}
		
		Log.printTag(FILE_NAME, 0, 40,TAG,"Resume");
		mMediaPlayer.start();
		// Mirror of Pause: a resume during a seek keeps the seek pending so onSeekComplete settles
		// the state on STARTED.
		if (mState == PlayerState.PAUSED_SEEKING)
        {
            mState = PlayerState.STARTED_SEEKING;
        }
        else
        {
            mState = PlayerState.STARTED;
        }
	}
	
	/**
	 * Resets before release and drops both references, so calling it again does nothing.
	 */
	public void ReleaseSysPlayer()
	{
		if (mMediaPlayer != null)
		{
		    mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mSurface != null)
		{
			mSurface.release();
			mSurface = null;
		}
	}
	
	/**
	 * Sets STOPPED before releasing, so callbacks and polls that run later see STOPPED; it cancels
	 * the playback-start, preparing and buffering watchdogs and the stall poll.
	 */
	public void UninitPlayer()
    {
        mState = PlayerState.STOPPED;
        ReleaseSysPlayer();
        destroyCheckPlayStatusTimer();
        destroyCheckPreparingTimer();
        destroyCheckBufferTimer();
        if(mCheckBuffingTimer != null)
    	{
    		mCheckBuffingTimer.purge();
    		mCheckBuffingTimer.cancel();
    		mCheckBuffingTimer = null;
    	}
    }
	
	@Override
	public void Stop() throws Exception
	{
	    // Calling Stop twice throws on the second call, because the first leaves the state
	    // STOPPED.
	    if (mState == PlayerState.STOPPED)
        {
            throw new Exception("Stop:error state: "+ mState);
        }
	    UninitPlayer();
	    mMainHandler = null;
	}

	@Override
	public int GetPlayedTime()
	{
		return 0;
	}
	
	/**
	 * Static, so this last-seen position and the resume-from-seek flag are shared by every
	 * instance of the class.
	 */
	private static long mLastPlayPos;
	private static boolean mIsResumeFromSeek = false;
	/**
	 * Runs on the Timer thread once per second; while not buffering it flags a stall when STARTED
	 * and the position equals the last poll, while buffering it ends the stall when the position
	 * moves or the state leaves playback.
	 */
	private void checkBuffingEvent()
	{
		// For example polls reading 4000 then 4000 in STARTED send 21 and arm the 12 s watchdog; a
		// later poll reading 4200 sends 22 and cancels it.
		long curPosition = GetCurrentPostion();
		if(mIsBuffering)
		{
			if(mState == IPlayerBase.PlayerState.IDLE ||
			   mState == IPlayerBase.PlayerState.INITIALIZED ||
			   mState == IPlayerBase.PlayerState.PREPARING ||
			   mState == IPlayerBase.PlayerState.PREPARED ||
			   mState == IPlayerBase.PlayerState.PAUSED ||
			   mState == IPlayerBase.PlayerState.STOPPED)
			{
				destroyCheckBufferTimer();
				mLastPlayPos = curPosition;
				mIsBuffering = false;
				int msgID = 22;
				if (mMainHandler != null)
				{
					mMainHandler.sendEmptyMessage(msgID);				
				}
				Log.printTag(FILE_NAME, 0, 40,TAG,"checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent in status "+mState);
			}
			else if(mState == IPlayerBase.PlayerState.PAUSED_SEEKING || mState == IPlayerBase.PlayerState.STARTED_SEEKING)
			{
				// No end message is sent here, because onSeekComplete sends it once the seek
				// finishes.
				Log.printTag(FILE_NAME, 0, 40,TAG,"checkBuffing(): SEEKING's END_OF_BUFFERING will be sent in onSeekComplete, status "+mState);
			}
			else if(mState == IPlayerBase.PlayerState.STARTED)
			{
				if(mLastPlayPos != curPosition)
				{
					destroyCheckBufferTimer();
					mLastPlayPos = curPosition;
					mIsBuffering = false;
					int msgID = 22;
					if (mMainHandler != null)
					{
						mMainHandler.sendEmptyMessage(msgID);				
					}
					Log.printTag(FILE_NAME, 0, 40,TAG,"checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent because pos is changed.");
				}
			}
			else
			{
				Log.printTag(FILE_NAME, 0, 20,TAG,"checkBuffing(): We find a unproceeded status "+mState);
			}
		}
		else
		{

			if(mState == IPlayerBase.PlayerState.IDLE ||
			   mState == IPlayerBase.PlayerState.INITIALIZED ||
			   mState == IPlayerBase.PlayerState.PREPARING ||
			   mState == IPlayerBase.PlayerState.PREPARED ||
			   mState == IPlayerBase.PlayerState.PAUSED ||
			   mState == IPlayerBase.PlayerState.STOPPED ||
			   mState == IPlayerBase.PlayerState.PAUSED_SEEKING || mState == IPlayerBase.PlayerState.STARTED_SEEKING
			   )
			{
				//不用处理
			}
			else if(mState == IPlayerBase.PlayerState.STARTED)
			{
				if(mLastPlayPos == curPosition)
				{
					// The first equal reading after a resumed seek is skipped once instead of
					// being counted as a stall.
					if(mIsResumeFromSeek)
					{
						mIsResumeFromSeek = false;
					}
					else
					{
						mIsBuffering = true;
						int msgID = 21;
						if (mMainHandler != null)
						{
							mMainHandler.sendEmptyMessage(msgID);				
						}
						startCheckBufferTimer();
						
					}

				}
				else
				{
					mLastPlayPos = curPosition;
				}
			}
			else
			{
				Log.printTag(FILE_NAME, 0, 20,TAG,"checkBuffing(): We find a unproceeded status "+mState);
			}
		}
	}

	/**
	 * The poll starts at once and repeats every CHECK_BUFFING_TIME ms until UninitPlayer cancels
	 * the timer.
	 */
	private void startCheckBufferingEventTimer()
	{
		mCheckBuffingTimer = new Timer("SystemMediaPlayer.startCheckBufferingEventTimer");	
		mCheckBuffingTimer.schedule(new TimerTask() 
		{
	        @Override
	        public void run() 
	        {
	           	checkBuffingEvent();
	        }
	    },  0, CHECK_BUFFING_TIME);
	}

	private Timer mCheckTimer = null;
		
	/**
	 * Created when the instance is built, so it posts to the looper of the constructing thread;
	 * the watchdog Timer tasks post here so their checks run on that thread.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * One-shot: only armed while mCheckTimer is null, and mCheckStatus clears it after running
	 * once.
	 */
	private void startCheckPlayStatusTimer()
	{
	    if (mCheckTimer == null)
	    {
	        mCheckTimer = new Timer("SystemMediaPlayer.startCheckPlayStatusTimer");
	        TimerTask statusCheckTask = new TimerTask() 
	        {
		         @Override
		         public void run() 
		         {
		        	 // Skips posting when the timer was torn down before the task fired.
		        	 if ((mCheckTimer != null))
		        	 {
		        		 mHandler.post(mCheckStatus);
		        	 }
		         }
	        };
	        mCheckTimer.schedule(statusCheckTask, TIMER_INTERVAL);
	    }
	}	
	
	Runnable mCheckStatus = new Runnable()
	{
		@Override
		public void run()
		{
		    if (mMediaPlayer != null)
		    {
		        // For example starting from 30000 and still reading 30000 ten seconds later while
		        // not paused sends 1002 with the start position and the STARTED ordinal, then
		        // stops the player.
		        if ((mMediaPlayer.getCurrentPosition() == mStartPosition)
		        			&& (PlayerState.PAUSED != mState))
		        {		            
		        	int msgID = 1002;
		        	if (mMainHandler != null)
		        	{
		        	    Message msgSysPlayerErr = new Message();
		        	    msgSysPlayerErr.what = msgID;
		        	    msgSysPlayerErr.arg1 = mStartPosition;
		        	    msgSysPlayerErr.arg2 = PlayerState.STARTED.ordinal();
		        	     mMainHandler.sendMessage(msgSysPlayerErr);
		        	}
		        	
		        	mMainHandler = null;
		        	
		        	mState = PlayerState.STOPPED;
		        	UninitPlayer();
		       }
		    }
		    
		    destroyCheckPlayStatusTimer();
		}
    };
    
   
	
	private void destroyCheckPlayStatusTimer()
	{ 
	    if (mCheckTimer != null)
    	{
	    	mCheckTimer.cancel();
	    	mCheckTimer = null;
    	}			       
	}
	
	private int TIMER_INTERVAL_CHECKPREPARING = 25000;
	private Timer mCheckPreparingTimer = null;
	
	/**
	 * Armed once per open; the delay is 25 s by default or 5 s when DealDisplaySurfaceView chose
	 * the texture view.
	 */
	private void startCheckPreparingTimer()
    {
        if (mCheckPreparingTimer == null)
        {
            mCheckPreparingTimer = new Timer("SystemMediaPlayer.startCheckPreparingTimer");            
            TimerTask statusCheckTask = new TimerTask() 
            {
	             @Override
	             public void run() 
	             {
	        	     if (mCheckPreparingTimer != null)
	        	     {
	        		     mHandler.post(mCheckPreparingStatus);
	        	     }
	             }
            };
            mCheckPreparingTimer.schedule(statusCheckTask, TIMER_INTERVAL_CHECKPREPARING);
        }
    }
    
    Runnable mCheckPreparingStatus = new Runnable()
    {
        @Override
        public void run()
        {
            if (mMediaPlayer != null)
            {
                // Fires only if onPrepared never arrived; it sends 1001 with the start position
                // and releases the player without going through UninitPlayer.
                if (PlayerState.PREPARING == mState)
                {                    
                    int msgID = 1001;
                    if (mMainHandler != null)
                    {
                        Message msgSysPlayerErr = new Message();
                        msgSysPlayerErr.what = msgID;
                        msgSysPlayerErr.arg1 = mStartPosition;
                        msgSysPlayerErr.arg2 = PlayerState.PREPARING.ordinal();
                        mMainHandler.sendMessage(msgSysPlayerErr);
                       
                    }
                    
                    mMainHandler = null;
                    
                    mState = PlayerState.STOPPED;
                    ReleaseSysPlayer();
               }
            }
            
            destroyCheckPreparingTimer();
        }
    };    
    
    private void destroyCheckPreparingTimer()
    {      
        if (mCheckPreparingTimer != null)
        {
            mCheckPreparingTimer.cancel();
            mCheckPreparingTimer = null;
        }                 
    }

	  /**
	   * Re-posting replaces any pending watchdog run, and the baseline is the position at the
	   * moment of arming.
	   */
	  private void startCheckBufferTimer()
	  { 
		    Log.printTag(FILE_NAME, 0, 40,TAG,"startCheckBufferTimer");
 			mHandler.removeCallbacks(mCheckBufferStatus);
	    	mHandler.postDelayed(mCheckBufferStatus,TIMER_INTERVAL_CHECKBUFFERING);
	    	beforeBufferPosition = GetCurrentPostion();
	    	mIsBuffering = true;
	  }
	 
	  /**
	   * Cancels the pending watchdog run and clears the buffering flag; the one-second poll keeps
	   * running.
	   */
	  private void destroyCheckBufferTimer()
	  {   
		     Log.printTag(FILE_NAME, 0, 40,TAG,"destroyCheckBufferTimer");
			 mHandler.removeCallbacks(mCheckBufferStatus);
			 mIsBuffering = false;
	  }
	  
	  /**
	   * Runs 12 s after buffering started; if the position moved or the player is paused or only
	   * prepared, it just clears the flag, otherwise it tears down and sends 1009 with the
	   * baseline position and the state ordinal.
	   */
	  Runnable mCheckBufferStatus = new Runnable()
      {
          @Override
          public void run()
          {
              long curPos = GetCurrentPostion();
		        if (beforeBufferPosition != curPos)
		        {
		          	Log.printTag(FILE_NAME, 0, 40,TAG,"mCheckBufferStatus, position not equal");
		        	mIsBuffering = false;
		        	return;
		        }
		        
		        if ((PlayerState.PAUSED ==mState)||(PlayerState.PREPARED == mState))
		        {
		        	Log.printTag(FILE_NAME, 0, 40,TAG,"mCheckBufferStatus, paused state");
		        	mIsBuffering = false;
		        	return;
		        }
		        Log.printTag(FILE_NAME, 0, 40,TAG,"mCheckBufferStatus post error");
		        int lastState = mState.ordinal();
	        	UninitPlayer();
	            if (mMainHandler != null)
	            {
	                Message sysPlayerMsg = new Message();
	                sysPlayerMsg.what = 1009;
	                sysPlayerMsg.arg1 = (int)beforeBufferPosition;
	                sysPlayerMsg.arg2 = lastState;
	                mMainHandler.sendMessage(sysPlayerMsg);
	                
	            }
	
	            mMainHandler = null; 
	            mIsBuffering = false;
          }
          
      };

	@Override
	public void SeekTo(int msec, int opt) throws Exception
	{
		// Allowed only while playing, paused or already seeking; the state becomes the matching
		// seeking state before the mode is checked.
		if((mState != PlayerState.STARTED) && 
		   (mState != PlayerState.PAUSED) &&
		   (mState != PlayerState.STARTED_SEEKING) &&
		   (mState != PlayerState.PAUSED_SEEKING))
		{
			throw new Exception("SeekTo:error state: "+ mState);
		}		

		if((mState == PlayerState.STARTED) || (mState == PlayerState.STARTED_SEEKING)) 
		{
		    mState = PlayerState.STARTED_SEEKING;
		}
		else
		{
		    mState = PlayerState.PAUSED_SEEKING;
		}
		
		Log.printTag(FILE_NAME, 0, 40,TAG,"In SysPlayer SeekTo: value= "+msec+" mode= "+opt);
		
		// mode 2 seeks by time, mode 4 by percent
		if (((opt == 2) && (mBaseDuration - msec < SEEK_CAN_STOP_TIME))
		   || ((opt == 4) && (msec == 100)))
		{
			Log.printTag(FILE_NAME, 0, 40,TAG,"In SysPlayer SeekTo, near to end, value= "+msec+" mode= "+opt);
			UninitPlayer();
	        
	        if (mMainHandler != null)
	        {
	            mMainHandler.sendEmptyMessage(0);

	        }
	        
	        mMainHandler = null;
	        
	        return;
		}
		
		if (opt == 2)
		{    		  
			mMediaPlayer.seekTo(msec);
			// When a stall is already being watched, the pending watchdog is kept and only its
			// baseline moves to the seek target.
			if(mIsBuffering)
			{
				beforeBufferPosition = msec;//先设一个进度
			}
			else
			{
				mIsBuffering = true;
				int msgID = 21;
				if (mMainHandler != null)
				{
					mMainHandler.sendEmptyMessage(msgID);				
				}
				startCheckBufferTimer();
			}
											
		}
		else if (opt == 4)
		{
			// Percent seeks need the duration; for example a duration of 120000 and msec 25 give a
			// target of 30000 ms, computed in int arithmetic.
			if (mBaseDuration == 0)
			{
				mBaseDuration = mMediaPlayer.getDuration();
			}
			int seekPostion = (mBaseDuration*msec)/100;	
			mMediaPlayer.seekTo(seekPostion);
			if(mIsBuffering)
			{
				beforeBufferPosition = seekPostion;//先设一个进度
			}
			else
			{
				mIsBuffering = true;
				int msgID = 21;
				if (mMainHandler != null)
				{
					mMainHandler.sendEmptyMessage(msgID);				
				}

				startCheckBufferTimer();
			}
							
		}
		else
		{
		    Log.printTag(FILE_NAME, 0, 20,TAG,"Wrong Seek Mode: "+opt);
		}
	}


	@Override
	public long GetDuration()
	{
		// Returns the cached value until the player is playing or seeking, then reads the duration
		// once and caches it.
		if((mMediaPlayer == null) || 
			(mState == IPlayerBase.PlayerState.IDLE) || 
			(mState == IPlayerBase.PlayerState.INITIALIZED) ||(mState == IPlayerBase.PlayerState.PREPARING)||
			(mState == IPlayerBase.PlayerState.PREPARED) || 	
			(mState == IPlayerBase.PlayerState.STOPPED))
		{
			return mBaseDuration;
		}
		
		if (mBaseDuration == 0)
		{
			mBaseDuration = mMediaPlayer.getDuration();
		}
		
		return mBaseDuration;
	}

	@Override
	public long GetCurrentPostion()
	{
		// Read once into a local so a concurrent release cannot turn the reference null between
		// the check and the call.
		MediaPlayer player = mMediaPlayer;
		if((player == null) || 
			(mState == IPlayerBase.PlayerState.IDLE) || 
			(mState == IPlayerBase.PlayerState.INITIALIZED) ||
			(mState == IPlayerBase.PlayerState.PREPARING) || 
			(mState == IPlayerBase.PlayerState.STOPPED))
		{
		    return mBasePosition;
		}
		
		// While prepared but not started, the pending start position is returned rather than the
		// player's position.
		if (mState == IPlayerBase.PlayerState.PREPARED)
		{
			return mStartPosition;
		}
		
		try {
			// If the player throws IllegalStateException, the last cached position is returned
			// instead.
			mBasePosition = player.getCurrentPosition();
		} catch (IllegalStateException e) {
			Log.printTag(FILE_NAME, 0, 40,TAG,"GetCurrentPostion() player not available: "+e.toString());
		}
		
		return mBasePosition;
	}

	@Override
	public long getPlayerBufferLen()
	{		
	    return 0;
	}

	@Override
	public int getLastErrNO()
	{
	    return 0;
	}

	@Override
	public int getPlayingSliceNO()
	{	    
	    return 0;
	}

	@Override
	public void setTcpTimeOut(int timeoutMilliSec, int retry_times)
	{
		
	}

	@Override
	public int getVideoWidth() 
	{
	    int tempWidth = 0;
        // The size is only read while playing, paused or seeking; any other state logs the call
        // and returns 0.
        if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE)
                && (mState != IPlayerBase.PlayerState.INITIALIZED) && (mState != IPlayerBase.PlayerState.PREPARING)
                && (mState != IPlayerBase.PlayerState.PREPARED)  && (mState != IPlayerBase.PlayerState.STOPPED) )
        {
            tempWidth = mMediaPlayer.getVideoWidth();
        }
        else
        {
            Log.printTag(FILE_NAME, 0, 40,TAG,
                    "getVideoWidth() is called in improper situation: "+mState);
            
        }
        
        return tempWidth;
	}
	
	@Override	
	public int getVideoHeight() 
	{
	    int tempHeight = 0;
	    // Same state rule as getVideoWidth: 0 is returned outside the playing, paused and seeking
	    // states.
	    if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && 
	        (mState != IPlayerBase.PlayerState.INITIALIZED) && 
	        (mState != IPlayerBase.PlayerState.PREPARING) && 
	        (mState != IPlayerBase.PlayerState.PREPARED)  && 
	        (mState != IPlayerBase.PlayerState.STOPPED) )
	    {
	        tempHeight = mMediaPlayer.getVideoHeight();
	    }
	    else
	    {
	         Log.printTag(FILE_NAME, 0, 40,TAG,
                    "getVideoHeight() is called in improper situation: "+mState);
	        
	    }
	    
	    return tempHeight;
	}
	
	@Override
	public boolean isPlaying() 
	{
		boolean tempVal = false;
		if (mMediaPlayer == null)
		{
		    Log.printTag(FILE_NAME, 0, 40,TAG,
                    "isPlaying() is called when mMediaPlayer is null!");
		    
		    return tempVal;
		}
		// The platform player is only asked once it has been prepared; before that and after a
		// stop the answer is false.
		if ((mState == PlayerState.PREPARED)
				   || (mState == PlayerState.STARTED)
				   || (mState == PlayerState.PAUSED) 
				   || (mState == PlayerState.STARTED_SEEKING) 
				   || (mState == PlayerState.PAUSED_SEEKING)) 
		{
			tempVal = mMediaPlayer.isPlaying();
		}
		
		return tempVal;
	}
	/**   
	* @Title:  isPauseing
	* @Description: this api is invoked to check if is pause stat
	*/
	@Override
	public boolean isPauseing() {
		return ((mState == PlayerState.PAUSED) || (mState == PlayerState.PAUSED_SEEKING));
	}

	@Override
	public boolean isTryingHWDecode() 
	{
	    return false;
	}

	@Override
	public boolean isUseHWDecodeSucceed() 
	{
        return false;
	}

	@Override
	public String getCurrentSubText()
	{
	    return ""; //系统播放器不支持
	}

	@Override
	public int getViewID()
	{
	    // Reports which output DealDisplaySurfaceView selected: 3 for the texture view and 1 for
	    // the surface view.
	    return (mIsUseTextureView?3:1);
	}

    @Override
    public void setExtraDownloadInfo(int getVinfoTimes, int getKeyTimes, int asyncTimes,
            int get1stTsTimes, int getm3u8Times, int errCode)
    {
        
    }

	  @Override
	  public int getPlayerDescriptionId()
	  {
	      return 1;
	  }

	@Override
	public void setDisplay(SurfaceHolder holder) {
		// Needs an open player; mMediaPlayer is used without a null check.
		mMediaPlayer.setDisplay(holder);
	}

	@Override
	public boolean setOutputMute(boolean mute) {
		mIsOutputMute = mute;
		if (mMediaPlayer != null) {
			// Muting sets both channel volumes to 0, unmuting back to full scale 1; the stored
			// flag is reapplied by the next open.
			float volume = mute ? 0f : 1f;
			mMediaPlayer.setVolume(volume, volume);
		}
		return true;
	}

	@Override
	public boolean getOutputMute() {
		return mIsOutputMute;
	}

	@Override
	public boolean isPreparing() {
		return mState == PlayerState.PREPARING;
	}

	@Override
	public boolean isBuffering() {
		// Reflects the flag kept by the stall poll, SeekTo and the watchdogs, not a state reported
		// by the platform player.
		return mIsBuffering;
	}
}
