/*
 * Holds the QPlay volume, maximum volume and mute flag, and keeps a short window in which volume
 * events are ignored after a local change. The setters post messages to mHandler, and the fields
 * change only when those messages are handled. The getters read the fields directly, so a value
 * set just before a read may not show yet. VolumeChangeHandler turns the ignore flag on and off.
 * When the window closes, it pushes the last reported volume back through setQPlayVolume and
 * broadcasts a volume-changed intent.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

public class QPlayVolumeController extends ManagerRegistry
{
  private static final int IGNORE_VOLUME_EVENT_TIMEOUT_MILLISEC = 2000;
  private static final int MSG_REMOVE_ALL_VOLUME = 20;
  private static final int MSG_SET_MAX_VOLUME = 2;
  private static final int MSG_SET_MUTE = 3;
  private static final int MSG_SET_VOLUME = 1;
  private int mCurrentVolume = 0;
  /**
   * Handler() with no argument binds to the looper of the thread that builds this controller, and
   * that is where the three fields are written.
   */
  private Handler mHandler = new Handler()
  {
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      default: 
        return;
      case 1: 
        int volume = ((Integer)message.obj).intValue();
        QPlayVolumeController.this.mCurrentVolume = volume;
        return;
      case 2: 
        ((Integer)message.obj).intValue();
        // The maximum starts at 100 and changes only through setQPlayMaxVolume, for example 30
        // after setQPlayMaxVolume(30) is handled.
        QPlayVolumeController.this.mMaxVolume = ((Integer)message.obj).intValue();
        return;
      case 3: 
        boolean mute = ((Boolean)message.obj).booleanValue();
        QPlayVolumeController.this.mIsMute = mute;
      }
    }
  };
  private boolean mIsMute = false;
  private int mMaxVolume = 100;
  private VolumeChangeHandler mVolumeChangeHandler = new VolumeChangeHandler();
  
  public static void getInstance()
  {
    // The holder class is initialised on first access, so a single controller exists and is
    // registered under key 9.
    setInstance(SingletonClassInstance.instance, 9);
  }
  
  /**
   * Starts ignoring events at once and schedules the end of the window 2000 ms ahead. Removing the
   * pending 18 first lets repeated calls extend the window: calls at t=0 and t=1500 keep events
   * ignored until t=3500.
   */
  public void addVolumeToList(int volume)
  {
    Message.obtain(this.mVolumeChangeHandler, 17).sendToTarget();
    Message message = Message.obtain(this.mVolumeChangeHandler, 18);
    this.mVolumeChangeHandler.removeMessages(18);
    this.mVolumeChangeHandler.sendMessageDelayed(message, 2000L);
  }
  
  /**
   * Any pending message 20 is dropped first, so only the latest delay counts.
   */
  public void clearVolumeListDelayed(int delayMillis)
  {
    Message message = new Message();
    message.what = 20;
    this.mHandler.removeMessages(20);
    this.mHandler.sendMessageDelayed(message, delayMillis);
  }
  
  public int getQPlayVolume()
  {
    return this.mCurrentVolume;
  }
  
  public int getQPlayMaxVolume()
  {
    return this.mMaxVolume;
  }
  
  public boolean isQPlayMute()
  {
    return this.mIsMute;
  }
  
  /**
   * Returns true while the ignore window from addVolumeToList is open.
   */
  public boolean removeVolumeInList(int volume)
  {
    return this.mVolumeChangeHandler.isIgnoreEvent();
  }
  
  public void setQPlayMaxVolume(int maxVolume)
  {
    Message message = Message.obtain(this.mHandler, 2);
    message.obj = Integer.valueOf(maxVolume);
    message.sendToTarget();
  }
  
  public void setQPlayMute(boolean mute)
  {
    Message message = Message.obtain(this.mHandler, 3);
    message.obj = Boolean.valueOf(mute);
    message.sendToTarget();
  }
  
  /**
   * The volume is posted rather than stored, so getQPlayVolume still returns the old value until
   * mHandler runs the message.
   */
  public void setQPlayVolume(int volume)
  {
    Message message = Message.obtain(this.mHandler, 1);
    message.obj = Integer.valueOf(volume);
    message.sendToTarget();
  }
  
  private static class SingletonClassInstance
  {
    private static final QPlayVolumeController instance = new QPlayVolumeController();
  }
  
  // Ignores volume events for a while after a change, then applies the last reported volume
  class VolumeChangeHandler
    extends Handler
  {
    public static final int MSG_CANCEL_IGNORE = 18;
    public static final int MSG_SET_IGNORE = 17;
    public static final int MSG_SET_LAST_VOLUME = 19;
    /**
     * Stays true from message 17 until message 18 arrives.
     */
    private boolean mBIgnoreVolumeEvent = false;
    /**
     * Set only by message 19; -1 means no event volume has been recorded.
     */
    private int mLastEventVolume = -1;
    
    VolumeChangeHandler() {}
    
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      default: 
        return;
      case 17: 
        this.mBIgnoreVolumeEvent = true;
        return;
      case 18: 
        this.mBIgnoreVolumeEvent = false;
        // Acts only when an event volume was recorded and it differs from the current volume. For
        // example, current 40 and last event 55 gives setQPlayVolume(55) plus a broadcast, while
        // 40 and 40 does nothing.
        if ((this.mLastEventVolume != -1) && (this.mLastEventVolume != QPlayVolumeController.this.getQPlayVolume()))
        {
          QPlayVolumeController.this.setQPlayVolume(this.mLastEventVolume);
          // Without a context from the DLNA manager, the volume is still applied but no broadcast
          // is sent.
          Context context = ((DLNAManager)ManagerRegistry.getInstance(6)).getContext();
          if (context != null) {
            context.sendBroadcast(new Intent("ACTION_FILTER_DLNA_VOLUME_CHANGED"));
          }
        }
        return;
      case 19: 
        this.mLastEventVolume = ((Integer)message.obj).intValue();
      }
    }
    
    public boolean isIgnoreEvent()
    {
      return this.mBIgnoreVolumeEvent;
    }
  }
}
