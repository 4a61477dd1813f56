/*
 * Turns headset and media-key broadcasts into player-service calls. onReceive first offers each
 * intent to the registered interceptors. It then maps AUDIO_BECOMING_NOISY and media-key events to
 * message codes sent to handler, which makes the matching service call only while
 * PlayerServiceConnector reports a connection. Keys without their own case count as clicks: the
 * static clickPending flag and pendingTask, together with the timer, tell a single click from a
 * double click. Ordered broadcasts that get past the early returns are aborted at the end.
 */
package com.tencent.qqmusicplayerprocess.servicenew.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.tencent.qqmusiccommon.appConfig.QQMusicUEConfig;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.player.PlayerStateUtil;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;
import com.tencent.qqmusicplayerprocess.servicenew.QQPlayerServiceNew;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

public class MediaButtonReceiver extends BroadcastReceiver
{
  /**
   * Set on the first release of an unmatched key and cleared by message 0 or 1. It is static, so
   * all receiver instances share it.
   */
  private static boolean clickPending = false;
  /**
   * Copy-on-write, so onReceive can iterate while another thread registers or clears interceptors.
   * Adding the same interceptor twice keeps one entry.
   */
  private static Set<MediaButtonInterceptor> interceptors = new CopyOnWriteArraySet<>();
  private static SingleClickTask pendingTask;
  private boolean enabled = true;
  /**
   * Handler() binds to the looper of the thread that creates the receiver, so messages posted from
   * the timer thread are handled there. Codes: 0 single click timed out, 1 double click, 2 next, 3
   * previous, 4 stop key, 5 pause key, 6 play key.
   */
  Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      try
      {
        // The flag is cleared before the connection check, so a lost connection does not leave the
        // next click counted as a second click.
        if (message.what == 0)
          MediaButtonReceiver.clickPending = false;
        if (PlayerServiceConnector.isConnected())
          switch (message.what)
          {
          case 0:
            // single click timed out without a second click
            PlayerStateUtil.togglePlayPause(6);
            break;
          case 1:
            // second click arrived in time: go to the next song
            MediaButtonReceiver.pendingTask.cancel();
            MediaButtonReceiver.clickPending = false;
            try
            {
              QQPlayerServiceNew.getMainProcessInterface().broadcastPlayState("MediaButtonReceiver", "gotoNextSong : " + QQMusicUEConfig.callStack());
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            PlayerServiceConnector.playerService.skipSong(true, 6);
            break;
          case 2:
            PlayerServiceConnector.playerService.skipSong(true, 6);
            break;
          case 3:
            PlayerServiceConnector.playerService.skipSong(false, 6);
            break;
          case 4:
            PlayerServiceConnector.playerService.removeFromList(6);
            break;
          case 5:
            PlayerServiceConnector.playerService.addToList(6);
            break;
          // Play (126) keeps playback going when already playing. Otherwise it sets a pending
          // value and then calls play.
          case 6:
            if (PlayerStateUtil.isPlaying())
            {
              break;
            }
            // Reached only when not playing: passes "4," and false to loadDirectory, then calls
            // play with 6 like the other cases.
            PlayerServiceConnector.playerService.loadDirectory(Integer.toString(4) + ",", false);
            PlayerServiceConnector.playerService.play(6);
            break;
          default:
            break;
          }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  };
  /**
   * Daemon timer, so its thread does not keep the process alive. It runs SingleClickTask.
   */
  private Timer timer = new Timer(true);

  public static void registerInterceptor(MediaButtonInterceptor interceptor)
  {
    // A null interceptor is ignored without a log.
    if (interceptor != null)
      interceptors.add(interceptor);
  }

  public static void clearInterceptors()
  {
    MLog.d("MediaButtonReceiver", "removeAll");
    interceptors.clear();
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    MLog.d("MediaButtonReceiver", "onReceive: " + intent);
    if (intent == null)
      return;
    String action = intent.getAction();
    if (action == null)
      return;
    // The first interceptor that returns true ends handling. abortBroadcast is then skipped, so
    // lower-priority receivers still get an ordered broadcast.
    Iterator<MediaButtonInterceptor> iterator = interceptors.iterator();
    while (iterator.hasNext())
    {
      if (iterator.next().intercept(context, intent))
      {
        MLog.e("MediaButtonReceiver", "IIgnoreMediaButton!!!!!!!!!!!!");
        return;
      }
    }
    if ("android.media.AUDIO_BECOMING_NOISY".equals(action))
    {
      MLog.d("MediaButtonReceiver", "android.media.AUDIO_BECOMING_NOISY");
      try
      {
        // Calls addToList with 5, while the pause key reaches the same method with 6 through
        // message 5.
        if (PlayerServiceConnector.isConnected())
          PlayerServiceConnector.playerService.addToList(5);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if ("android.intent.action.MEDIA_BUTTON".equals(action))
    {
      MLog.d("MediaButtonReceiver", "android.intent.action.MEDIA_BUTTON");
      KeyEvent keyEvent = (KeyEvent)intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
      if (keyEvent == null)
        return;
      // States 1 and 2 are ringing and off-hook, so media keys are ignored during a call. The
      // early return also skips abortBroadcast.
      int callState = ((TelephonyManager)context.getSystemService("phone")).getCallState();
      if ((callState == 1) || (callState == 2))
        return;
      int keyCode = keyEvent.getKeyCode();
      int keyAction = keyEvent.getAction();
      MLog.d("MediaButtonReceiver", "action = " + keyAction);
      MLog.d("MediaButtonReceiver", "keycode = " + keyCode);
      // Stop, next, previous, play and pause act on ACTION_DOWN, so holding a key fires it once.
      switch (keyCode)
      {
      case KeyEvent.KEYCODE_MEDIA_STOP:
        if (keyAction == KeyEvent.ACTION_DOWN)
          this.handler.sendEmptyMessage(4);
        break;
      case KeyEvent.KEYCODE_MEDIA_NEXT:
        if (keyAction == KeyEvent.ACTION_DOWN)
          this.handler.sendEmptyMessage(2);
        break;
      case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        if (keyAction == KeyEvent.ACTION_DOWN)
          this.handler.sendEmptyMessage(3);
        break;
      case KeyEvent.KEYCODE_MEDIA_PLAY:
        if (keyAction == KeyEvent.ACTION_DOWN)
          this.handler.sendEmptyMessage(6);
        break;
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
        if (keyAction == KeyEvent.ACTION_DOWN)
          this.handler.sendEmptyMessage(5);
        break;
      default:
        break;
      }
      // other keys: one click waits a second for a second click, two clicks skip to the next song
      if ((keyAction == KeyEvent.ACTION_UP) && (keyCode != KeyEvent.KEYCODE_MEDIA_NEXT)
          && (keyCode != KeyEvent.KEYCODE_MEDIA_PREVIOUS) && (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY)
          && (keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) && (keyCode != KeyEvent.KEYCODE_MEDIA_STOP))
      {
        // Example: a release at t=0 schedules the task for t=1000 ms. A second release at t=400
        // sends 1, which cancels the task and skips to the next song. With no second release, the
        // task fires at t=1000 and sends 0, which toggles play/pause.
        if (clickPending)
        {
          this.handler.sendEmptyMessage(1);
        }
        else
        {
          pendingTask = new SingleClickTask();
          this.timer.schedule(pendingTask, 1000L);
          clickPending = true;
        }
      }
    }
    // Applies to every action that reaches this point, including actions neither branch handles.
    if (isOrderedBroadcast())
      abortBroadcast();
  }

  /**
   * Runs on the timer thread and only posts message 0, so the player calls happen on the handler's
   * thread. Exceptions from sending are swallowed.
   */
  class SingleClickTask extends TimerTask
  {
    @Override
    public void run()
    {
      try
      {
        MediaButtonReceiver.this.handler.sendEmptyMessage(0);
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Returning true from intercept consumes the intent before onReceive does any handling of its
   * own.
   */
  public static abstract interface MediaButtonInterceptor
  {
    public abstract boolean intercept(Context context, Intent intent);
  }
}
