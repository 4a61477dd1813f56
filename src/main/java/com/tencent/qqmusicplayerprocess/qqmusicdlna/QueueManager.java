/*
 * Runs queue operations against a UPnP/DLNA renderer one at a time. Public sendMsg* methods post a
 * message to a main-looper handler. The handler wraps each message in a task record and appends it
 * to a list. Only the head of that list runs, as an AsyncTask. When it finishes, onPostExecute
 * removes it and starts the next one, so operations reach the device in the order they were sent.
 * Subclasses supply removeTracks, setTracksInfo and setAVTransportURI. This class keeps the
 * song-ID list that track lookups use, and stores the queue context and device UDN in shared
 * preferences.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusiccommon.util.ShuffleUtil;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

abstract class QueueManager
  extends ManagerRegistry
{
  private static final String KEY_IS_INTERRUPT = "KEY_IS_INTERRUPT";
  protected static final int MAX_QUEUE_SIZE = 200;
  private static final int MSG_PLAY_ = 5;
  private static final int MSG_REMOVETRACKS = 2;
  private static final int MSG_SETAVTRANSPORTURI = 6;
  private static final int MSG_SETPLAYMODE = 4;
  private static final int MSG_SETTRACKNUM = 3;
  private static final int MSG_SETTRACKSINFO = 1;
  private static final String TAG = QueueManager.class.getSimpleName();
  protected String mAVTransportUri = "";
  // Queues the actions and runs them one after another in background tasks
  private Handler mActionHandler = new Handler(Looper.getMainLooper())
  {
    ArrayList<QueueAsyncTaskInfo> mTaskInfoList = new ArrayList();
    
    // Starts the head task only while it is still PENDING, so a task that is already running or
    // finished is never executed twice. Each what code passes only the fields its background case
    // reads.
    private void continueNextTask()
    {
      QueueAsyncTaskInfo info = this.mTaskInfoList.get(0);
      if ((info.mTask == null) || (info.mTask.getStatus() != AsyncTask.Status.PENDING)) {
        return;
      }
      switch (info.mWhat)
      {
      default: 
        return;
      case 1: 
        info.mTask.execute(new Object[] { Integer.valueOf(info.mWhat), info.mSongInfos, Boolean.valueOf(info.mInterrupt) });
        return;
      case 2: 
        info.mTask.execute(new Object[] { Integer.valueOf(info.mWhat) });
        return;
      case 3: 
        info.mTask.execute(new Object[] { Integer.valueOf(info.mWhat), Long.valueOf(info.mSongId) });
        return;
      case 4: 
        info.mTask.execute(new Object[] { Integer.valueOf(info.mWhat), info.mPlayMode });
        return;
      case 5: 
        info.mTask.execute(new Object[] { Integer.valueOf(info.mWhat) });
        return;
      case 6: 
        info.mTask.execute(new Object[] { Integer.valueOf(info.mWhat) });
      }
    }
    
    public void handleMessage(Message message)
    {
      QueueAsyncTaskInfo info = new QueueAsyncTaskInfo();
      info.mTask = new QueueAsyncTask();
      info.mWhat = message.what;
      switch (message.what)
      {
      case 1: 
        info.mInterrupt = message.getData().getBoolean("KEY_IS_INTERRUPT");
        info.mSongInfos = ((SongInfo[])message.obj);
        break;
      case 3: 
        info.mSongId = ((Long)message.obj).longValue();
        break;
      case 4: 
        info.mPlayMode = ((String)message.obj);
        break;
      default: 
        break;
      }
      if (info.mTask != null) {
        this.mTaskInfoList.add(info);
      }
      // A size of 1 means nothing was running, so the new task starts at once. Otherwise it waits
      // for onPostExecute of the one ahead of it.
      if (this.mTaskInfoList.size() == 1) {
        continueNextTask();
      }
    }
    
    class QueueAsyncTask
      extends AsyncTask<Object, Void, Void>
    {
      protected Void doInBackground(Object... params)
      {
        switch (((Integer)params[0]).intValue())
        {
        case 1: 
        {
          // The device tracks are set first, and the local ID list is then rebuilt from the same
          // array whatever setTracksInfo returns.
          SongInfo[] songInfos = (SongInfo[])params[1];
          boolean interrupt = ((Boolean)params[2]).booleanValue();
          QueueManager.this.setTracksInfo(songInfos, interrupt);
          QueueManager.this.updateSongIdList(songInfos, songInfos.length);
          break;
        }
        case 2: 
          QueueManager.this.removeTracks();
          break;
        case 3: 
        {
          // If the song is not in the list, the index is -1, so no seek or play is sent.
          int trackNum = QueueManager.this.getTrackNumBySongId(((Long)params[1]).longValue());
          if (trackNum < 0) {
            break;
          }
          QueueManager.this.setTrackIndex(trackNum);
          ((DLNAManager)ManagerRegistry.getInstance(6)).play();
          break;
        }
        case 4: 
        {
          String playMode = (String)params[1];
          QueueManager.this.setPlayMode(playMode);
          break;
        }
        case 5: 
          ((DLNAManager)ManagerRegistry.getInstance(6)).play();
          break;
        case 6: 
          QueueManager.this.setAVTransportURI();
          break;
        default: 
          break;
        }
        return null;
      }
      
      /**
       * Runs on the main thread like handleMessage, so the task list is only changed on that
       * thread.
       */
      protected void onPostExecute(Void result)
      {
        mTaskInfoList.remove(0);
        if (!mTaskInfoList.isEmpty()) {
          continueNextTask();
        }
      }
    }
    
    class QueueAsyncTaskInfo
    {
      public boolean mInterrupt = false;
      public String mPlayMode = "";
      public SongInfo[] mSongInfos = null;
      public long mSongId = -1L;
      public QueueAsyncTask mTask = null;
      public int mWhat = -1;
    }
  };
  private boolean mIsBeyondQueueSize = false;
  protected ArrayList<Long> mSongIdList = new ArrayList();
  protected Context mContext = null;
  protected LibUpnpDevice mCurrentDevice = null;
  protected String mQueueID = "";
  
  public QueueManager() {}
  
  // Builds the queue from the start index, at most 200 songs; 101 takes only the start song, 105 uses a random index order
  private SongInfo[] filterSongList(SongInfo[] songInfos, int startIndex, int playMode)
  {
    // Caps the queue at 200 songs. The cap is lowered to the list length when the list is shorter.
    int count = 200;
    ArrayList songList = new ArrayList();
    if (songInfos != null)
    {
      // An out-of-range start index falls back to 0.
      if ((startIndex < 0) || (startIndex >= songInfos.length)) {
        startIndex = 0;
      }
      if (playMode == 101)
      {
        songList.add(songInfos[startIndex]);
        this.mIsBeyondQueueSize = false;
      }
      else if (playMode == 105)
      {
        // Walks the shuffled permutation starting at position startIndex and wrapping around, so
        // the start song is not kept in front.
        int[] indexes = ShuffleUtil.shuffledIndices(songInfos.length);
        int length = songInfos.length;
        if (length > 200)
        {
          this.mIsBeyondQueueSize = true;
        }
        else
        {
          this.mIsBeyondQueueSize = false;
          count = length;
        }
        int i = 0;
        while (i < count)
        {
          // Songs that are null or cannot play are skipped without taking their place, so the
          // result can hold fewer than count songs.
          SongInfo songInfo = songInfos[indexes[(startIndex % songInfos.length)]];
          if ((songInfo != null) && (songInfo.canPlay())) {
            songList.add(songInfo);
          }
          i += 1;
          startIndex += 1;
        }
      }
      else
      {
        int length = songInfos.length;
        if (length > 200)
        {
          this.mIsBeyondQueueSize = true;
        }
        else
        {
          this.mIsBeyondQueueSize = false;
          count = length;
        }
        int i = 0;
        while (i < count)
        {
          // Starts at startIndex and wraps around. For 5 songs and start 3, the order is 3, 4, 0,
          // 1, 2. With 250 songs, only 200 are visited and mIsBeyondQueueSize becomes true.
          SongInfo songInfo = songInfos[(startIndex % songInfos.length)];
          if ((songInfo != null) && (songInfo.canPlay())) {
            songList.add(songInfo);
          }
          i += 1;
          startIndex += 1;
        }
      }
    }
    // A null input returns an empty array and leaves mIsBeyondQueueSize unchanged.
    return (SongInfo[])songList.toArray(new SongInfo[songList.size()]);
  }
  
  public String getAVTransportURI()
  {
    return this.mAVTransportUri;
  }
  
  public long getLastSongId()
  {
    if (this.mSongIdList.isEmpty()) {
      return -1L;
    }
    return this.mSongIdList.get(this.mSongIdList.size() - 1).longValue();
  }
  
  public String getMediaInfo()
  {
    return LibUpnp.getMediaInfo(this.mCurrentDevice);
  }
  
  public long getNextSongId(long songId)
  {
    int trackNum = getTrackNumBySongId(songId);
    // Wraps to the front after the last song: for [a, b, c] and c it returns a. An ID not in the
    // list gives index -1, so the result is the first song.
    return this.mSongIdList.get((trackNum + 1) % this.mSongIdList.size()).longValue();
  }
  
  protected long getQueueContext()
  {
    Context context = ((DLNAManager)ManagerRegistry.getInstance(6)).getContext();
    if (context != null) {
      // Mode 4 is Context.MODE_MULTI_PROCESS. The value is read through the DLNA manager's
      // context, and it is 0 when none is stored or there is no context.
      return context.getSharedPreferences("QUEUE_CONTEXT", 4).getLong("QUEUE_CONTEXT", 0L);
    }
    return 0L;
  }
  
  public String getQueueDeviceUDN()
  {
    if (this.mContext != null) {
      // Unlike the queue context, the UDN uses mContext, so it reads "" until mContext is set.
      return this.mContext.getSharedPreferences("QUEUE_UDN", 4).getString("QUEUE_UDN", "");
    }
    return "";
  }
  
  public int getTrackNumBySongId(long songId)
  {
    return this.mSongIdList.indexOf(Long.valueOf(songId));
  }
  
  public boolean isBeyondQueueSize()
  {
    return this.mIsBeyondQueueSize;
  }
  
  protected abstract boolean removeTracks();
  
  public void resetAVTransportURI()
  {
    this.mAVTransportUri = "";
  }
  
  protected abstract boolean setAVTransportURI();
  
  protected boolean setAVTransportURI(String uri)
  {
    return LibUpnp.setAVTransportURI(this.mCurrentDevice, uri, "");
  }
  
  private boolean setPlayMode(String playMode)
  {
    boolean succeed = false;
    LibUpnpDevice currentDevice = this.mCurrentDevice;
    if ((currentDevice != null) && (currentDevice.mAVTransportServiceAttr != null))
    {
      // Sends the UPnP AVTransport SetPlayMode action for instance 0. It returns false without
      // sending when there is no device or the device has no AVTransport attributes.
      LibUpnpArgument[] arguments = { new LibUpnpArgument("InstanceID", "0"), new LibUpnpArgument("NewPlayMode", playMode) };
      succeed = LibUpnpArgument.isSucceed(LibUpnp.sendAction((String)currentDevice.mAVTransportServiceAttr.get("serviceType"), (String)currentDevice.mAVTransportServiceAttr.get("controlURL"), "SetPlayMode", arguments));
    }
    return succeed;
  }
  
  public void setQueueContext(long queueContext)
  {
    Context context = ((DLNAManager)ManagerRegistry.getInstance(6)).getContext();
    if (context != null)
    {
      SharedPreferences.Editor editor = context.getSharedPreferences("QUEUE_CONTEXT", 4).edit();
      editor.putLong("QUEUE_CONTEXT", queueContext);
      editor.commit();
    }
  }
  
  public void setQueueDeviceUDN(String udn)
  {
    if (this.mContext != null)
    {
      SharedPreferences.Editor editor = this.mContext.getSharedPreferences("QUEUE_UDN", 4).edit();
      editor.putString("QUEUE_UDN", udn);
      editor.commit();
    }
  }
  
  private boolean setTrackIndex(int trackIndex)
  {
    // UPnP track numbers start at 1, so list index 0 is sent as seek target "1".
    return LibUpnp.seek(this.mCurrentDevice, "TRACK_NR", String.valueOf(trackIndex + 1));
  }
  
  public void sendMsgSetTracksInfo(SongInfo[] songInfos, int startIndex, int playMode, boolean interrupt)
  {
    // Null or empty input queues nothing. Filtering runs on the caller's thread before the message
    // is posted, so the background task receives the final array.
    if ((songInfos != null) && (songInfos.length > 0))
    {
      Message message = Message.obtain(this.mActionHandler, 1);
      message.obj = filterSongList(songInfos, startIndex, playMode);
      Bundle bundle = new Bundle();
      bundle.putBoolean("KEY_IS_INTERRUPT", interrupt);
      message.setData(bundle);
      message.sendToTarget();
    }
  }
  
  public void sendMsgSetTrackNum(long songId)
  {
    // Handled in the background: an ID found in mSongIdList leads to a seek to that track and a
    // play command.
    Message message = Message.obtain(this.mActionHandler, 3);
    message.obj = Long.valueOf(songId);
    message.sendToTarget();
  }
  
  public void sendMsgPlay()
  {
    Message.obtain(this.mActionHandler, 5).sendToTarget();
  }
  
  public void sendMsgSetPlayMode(String playMode)
  {
    Message message = Message.obtain(this.mActionHandler, 4);
    message.obj = playMode;
    message.sendToTarget();
  }
  
  public void sendMsgSetAVTransportURI()
  {
    Message.obtain(this.mActionHandler, 6).sendToTarget();
  }
  
  public void sendMsgRemoveTracks()
  {
    Message.obtain(this.mActionHandler, 2).sendToTarget();
  }
  
  protected abstract boolean setTracksInfo(SongInfo[] songInfos, boolean interrupt);
  
  /**
   * Clears the list first and then keeps the first min(count, length) IDs. For example, count 10
   * with 4 songs stores 4 IDs.
   */
  public void updateSongIdList(SongInfo[] songInfos, int count)
  {
    this.mSongIdList.clear();
    int i = 0;
    while ((i < count) && (i < songInfos.length))
    {
      SongInfo songInfo = songInfos[i];
      this.mSongIdList.add(Long.valueOf(songInfo.getId()));
      i += 1;
    }
  }
}
