/*
 * Wraps the platform media player so callers can play either a local file or an HTTP track that is
 * first downloaded into a cache file and then played from disk. The constructor routes the
 * player's own prepared, completion, error and info callbacks through internal listeners. These
 * start playback on prepare and then forward to the listeners callers register through the
 * overridden setters. A timer polls duration and position every 800 ms while state is playing or
 * paused and notifies the timer listener. playMusic blocks its calling thread while it waits for
 * download data.
 */
package com.tencent.component;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.tencent.qqmusicpad.QQMusic;
import com.tencent.utils.IOUtils;
import com.tencent.utils.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ExMusicPlayer extends MediaPlayer
{

	
	private MediaPlayer.OnCompletionListener mCompletionListener;
	/**
	 * Caller's error listener, set through setOnErrListerner; it is called without a null check
	 * for download, prepare and player errors, so set it before playback starts.
	 */
	private OnErrorListener mOnErrorListener = null;
	
	private Timer mTimer = new Timer();
	private OnTimerListener mOnTimerListener = null;
	
	/**
	 * Set when playback completes before the last second of the known duration; once set,
	 * getBufferPercent reports 100. Every playMusic clears it.
	 */
	private boolean useBackupServer = false;
	private String media_url1,media_url2;
	/**
	 * Download of the current network track into bufferFile; each network playMusic stops the old
	 * one before replacing it.
	 */
	private DownloadThread mDownload;
	/**
	 * Holds one of the MusicPlayerState values, or -1 before any playback; written by start,
	 * pause, stop and playMusic, and read by the timer task.
	 */
	private int state = -1;
		
	/**
	 * Last values polled by the timer task, in milliseconds; playMusic and release set both to 0.
	 */
	private int duration = -1;
	private int currentPos =-1;
	
	private String bufferFile;
	private Context mContext;
	
	
    MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Broadcasts a pause action only for info code 32777; returning false leaves the info
            // otherwise unhandled.
            if (what == 32777) {
                mContext.getApplicationContext().sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PAUSE"));
            }
            return false;
        }
    };
	

	/**
	 * Values for the state field; stop() also records Prepared, so it doubles as the stopped
	 * state.
	 */
	public class MusicPlayerState
	{ // it used to get current state

		public static final int Playing = 0;
		public static final int Pause = 1;
		public static final int Prepared = 2;
	}

	

	public interface OnTimerListener
	{
		public void onTimerListener();
	}

	/**
	 * Field initialisers, including the timer task and internal listeners declared further down,
	 * have run before this body, so they can be registered here. Registering through super keeps
	 * the overridden setters below from storing the internal listeners as caller listeners.
	 */
	public ExMusicPlayer(Context context, OnTimerListener timerListener)
	{
		mContext = context;
		mOnTimerListener = timerListener;
		
		super.setAudioStreamType(AudioManager.STREAM_MUSIC);

		super.setOnPreparedListener(preparedListener);

		super.setOnCompletionListener(completionListener);
		
		super.setOnErrorListener(onerrorListener);
		
		super.setOnInfoListener(mOnInfoListener);
		
		// 开启计时器
		mTimer.schedule(mTimerTask, 0, 800);

	}
	
	/**
	 * 设置播放结束事件监听器
	 * 
	 * @param cl
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener cl)
	{
		// Does not pass the listener to super, so the internal completion wrapper stays installed
		// and calls this one after updating useBackupServer.
		mCompletionListener = cl;
		
	}
	private MediaPlayer.OnPreparedListener mPreparedListener;
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mPreparedListener = listener;
	}
	
	/**
	 * 外部类OnErrorListerner监听器
	 * @param errlistener
	 */
	public void setOnErrListerner(MediaPlayer.OnErrorListener errlistener){
		this.mOnErrorListener = errlistener;
	}

	@Override
	public void start()
	{
		super.start();
		state = MusicPlayerState.Playing;
	}

	@Override
	public void stop()
	{
		super.stop();
		// Stop is recorded as Prepared, so the timer task stops polling afterwards.
		state = MusicPlayerState.Prepared;
	}

	@Override
	public void pause()
	{
		super.pause();
		state = MusicPlayerState.Pause;
	}


	
	@Override
    public void seekTo(int msec) {  
        super.seekTo(msec);
    }
	
	
	
	/**
	 * Lists the directory on the calling thread and deletes its plain files on a background
	 * thread, so it returns before deletion ends and files created after the listing are kept. A
	 * missing or empty directory gives null or an empty array, and no thread starts.
	 */
	public static void clearMusicCache(String dirStr)
	{
		File dir = new File(dirStr);
		final File[] files = dir.listFiles();
		if (files == null || files.length == 0)
			return;
		new Thread()
		{
			public void run()
			{
				for (int i = 0; i < files.length; i++)
				{
					if (!files[i].isDirectory() && files[i].exists())
					{
						files[i].delete();
					}
				}
			};
		}.start();
	}
	

	
	public static String getMusicTmpCacheDir()
	{
		// Uses the internal files directory of the main activity held in a static field, which is
		// the same app directory openFileOutput writes to.
		return QQMusic.mainActivity.getFilesDir().getAbsolutePath();
	}

	
	
    /**
     * Runs the download wait on the calling thread, sleeping until at least 85480 bytes have
     * arrived, the whole song has arrived, or the download fails.
     */
    public void playMusic(String url1, String url2) {
    	state = MusicPlayerState.Prepared;
    	currentPos = duration = 0;
    	
    	media_url1 = url1; media_url2 = url2;
    	useBackupServer = false;

		if (super.isPlaying())
		{
			super.stop();
		}
		
		if (!media_url1.contains("http://"))
		{
			//本地播放
			if (IOUtils.isFileExists(media_url1))
				preparePlay(media_url1);
		}
		else
		{
			//网络播放1
			
			//先停止已经在下载的缓存
			if (mDownload != null)
			{
				// Stops the previous download and gives it 50 ms before its cache file is deleted
				// below.
				mDownload.stopThread(true);
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e){}
				
			}
			L.E("网络音乐","网络播放1");
			// The listing happens now, before the new cache file exists, so the background
			// deletion cannot remove the file created next.
			clearMusicCache(getMusicTmpCacheDir()); //每次网络播放前删除缓存目录中的文件，删除上一首边播边缓存的歌曲
			
			
			
			// 网络播放3 --> 创建文件
			bufferFile = System.currentTimeMillis() + ".mp3";
			L.E("网络音乐","网络播放3");
			
			try
			{
				// Creating the empty file through openFileOutput places it in the cache directory;
				// the timestamp name keeps it apart from the previous track's file.
				FileOutputStream fos = mContext.openFileOutput(bufferFile,
						Context.MODE_WORLD_READABLE);
				fos.close();
			}
			catch (FileNotFoundException e)
			{
			}
			catch (IOException e)
			{
			}
			L.E("网络音乐","网络播放4");

			// 网络播放4  缓存歌曲
			bufferFile = getMusicTmpCacheDir() + "/" + bufferFile;
			File f = new File(bufferFile);

			// 网络播放6
			mDownload = new DownloadThread(media_url1, bufferFile);
			mDownload.startThread();
			
			L.E("网络音乐","网络播放6");
			
			//在这里睡眠 等待音频数据下载至缓存目录
			while (mDownload.getDownloadedSize() < 85480 && !mDownload.isError() && mDownload.getPercent() < 100)
			{
				try
				{
					Thread.sleep(100);								
				}
				catch (InterruptedException e)
				{
				}								
			}
			
			if (mDownload.isError())
			{
				mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
			}
			else
			{
				L.E("播放网络音乐，边听边存");
				//播放本地
				if (IsMP3FileExists(bufferFile)){
					preparePlay(bufferFile);
					Log.v("testttttt:","local://" + bufferFile);
				}else {
					try {
						Thread.sleep(5*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.NEXT"));
				}
			}

		}

    }
    
    /**
     * Prepares synchronously; on success the platform fires the internal prepared listener, which
     * starts playback. Calling reset first lets the player be reused from any earlier state.
     * Argument and IO failures go to the caller's error listener; other runtime exceptions
     * propagate.
     */
    private void preparePlay(String bufferFile) {
    	Log.v("ExMusicPlayer","current play url: " + bufferFile);
					try
					{
						
						super.reset();
						
						super.setDataSource(bufferFile);
						super.prepare();
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
						mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
					}
	}
    
    /**
     * Only checks that the path exists; the file's content and type are not inspected.
     */
    private boolean IsMP3FileExists(String url) 
    {
        
    	boolean ret = false;
        
        try 
        {
        	File f = new File(url);
            
        	if(!f.exists())
                 ret = false;
            else
                 ret = true;
        }
        catch (Exception ex) 
        {
             		
        } 
        
	   return ret;
    }


	TimerTask mTimerTask = new TimerTask()
	{

		// Runs on the timer's own thread. It does nothing before the first playMusic or outside
		// Playing and Pause, so the listener hears nothing after a stop.
		public void run()
		{

			if (media_url1 == null)
			{
				return;
			}

			
				if (state == MusicPlayerState.Playing
						|| state == MusicPlayerState.Pause)
				{
					duration = getDuration();
					currentPos = getCurrentPosition();
					if (mOnTimerListener != null)
						mOnTimerListener.onTimerListener();

				}


			

		}
	};
	private OnPreparedListener preparedListener = new OnPreparedListener()
	{

		
		@Override
		public void onPrepared(MediaPlayer mp)
		{
			// Starting here means every successful preparePlay begins playback without the caller
			// calling start.
			start(); //准备好之后就开始播放
			if (mPreparedListener != null) mPreparedListener.onPrepared(mp);
				
		}

	};
	private OnCompletionListener completionListener = new OnCompletionListener()
	{
		
		@Override
		public void onCompletion(MediaPlayer mp)
		{
			// Example: with duration 200000 and last polled position 150000, 150000 < 199000, so
			// the track counts as ended early. The position can lag by up to one 800 ms poll.
			if (currentPos < duration-1000) useBackupServer = true;
			if(mCompletionListener !=null)mCompletionListener.onCompletion(mp);

		}

	};
	
	private OnErrorListener onerrorListener = new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
				mOnErrorListener.onError(mp, what, extra);
			// Returning false tells the platform the error was not handled, which makes it also
			// call the completion listener, so callers may get both callbacks.
			return false;
		}
		
	};
	/**
	 * Reports 0 when there is no track or no download yet. Local paths and early completions
	 * report 100; otherwise it returns the download's percent.
	 */
	public int  getBufferPercent() {
			if (media_url1 == null)
			{
				return 0;
			}
			else if (!media_url1.contains("http://"))
			{
				 //本地音乐是已经缓存过了的
				return 100;
			}
			else if (useBackupServer)
			{
				return 100;
			}
			else 
			{
				if (mDownload == null) return 0;
				else return mDownload.getPercent();
			}
	}
	@Override
	public void release()
	{
		// Cancel stops future timer runs but does not interrupt one in progress; the 100 ms pause
		// gives such a run time to finish before the player is released.
		mTimer.cancel();
		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
		}
		duration = 0;
		currentPos = 0;
		
		super.release();
		
	}
	

	
	/**
	 * Otherwise returns the last recorded value, which is -1 before any playback.
	 */
	public int getState()
	{
		if (this.isPlaying())
		{
			state = MusicPlayerState.Playing;
		}
		return state;
	}

	
}
