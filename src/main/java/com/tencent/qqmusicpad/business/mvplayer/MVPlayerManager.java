/*
 * Base class for MV playback back ends. It holds the playback state that subclasses share: the
 * media address, the MV info, start and end times, the buffered percentage, the player state and
 * the view. The transport calls such as play, pause, seekTo and stop are left to subclasses. The
 * account helpers all resolve the user through getUin, which asks the account manager for the
 * current id and falls back to its fallback id. isLoggedIn, getCookie and isVipUser all build on
 * that one lookup.
 */
package com.tencent.qqmusicpad.business.mvplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqmusicpad.ManagerLocator;
import com.tencent.qqmusicpad.business.account.AccountManager;
import com.tencent.qqmusicpad.business.account.UserAccount;
import com.tencent.qqmusicpad.business.mvinfo.MvInfo;

public abstract class MVPlayerManager
{
  protected int bufferedPercent;
  protected Context context;
  protected long endTime;
  protected String mediaUrl;
  protected MvInfo mvInfo = null;
  protected long startTime;
  protected PlayerState state = PlayerState.State_NotInit;
  /**
   * Null until a subclass creates a view, so getView can return null.
   */
  protected View view = null;
  
  public View getView()
  {
    return this.view;
  }
  
  public boolean isLoggedIn()
  {
    // True for any non-empty id from getUin, including the fallback id, so a fallback id counts as
    // logged in.
    String id = getUin();
    if ((id != null) && (!TextUtils.isEmpty(id))) {
      return true;
    }
    return false;
  }
  
  public String getCookie()
  {
    // Stays empty when no one is logged in or when the account manager has no account for the id.
    String cookie = "";
    if (isLoggedIn())
    {
      String uin = getUin();
      UserAccount account = ((AccountManager)ManagerLocator.getInstance(36)).getUserAccount(uin);
      if (account != null)
      {
        String skey = account.getSkey();
        // The cookie carries the id as the long that parseUin returns, not the raw string.
        long realUin = AccountManager.parseUin(uin);
        cookie = "skey=" + skey + ";uin=" + Long.toString(realUin);
      }
    }
    return cookie;
  }
  
  public boolean isVipUser()
  {
    if (isLoggedIn())
    {
      UserAccount account = ((AccountManager)ManagerLocator.getInstance(36)).getUserAccount(getUin());
      if ((account != null) && (account.isVip())) {
        return true;
      }
    }
    return false;
  }
  
  public String getUin()
  {
    // 36 is the account manager's slot in the locator
    String uin = ((AccountManager)ManagerLocator.getInstance(36)).getCurrentUin();
    if ((uin == null) || (uin.length() == 0)) {
      uin = ((AccountManager)ManagerLocator.getInstance(36)).getFallbackUin();
    }
    return uin;
  }
  
  public long getDuration()
  {
    // Both times start at 0, so this is 0 until a subclass sets them; for example, startTime 1000
    // and endTime 61000 give 60000.
    return this.endTime - this.startTime;
  }
  
  public abstract long getBufferPosition();
  
  public abstract long getCurrentPosition();
  
  public abstract long getPosition();
  
  public abstract boolean isBuffering();
  
  public abstract boolean isPaused();
  
  public abstract boolean isPlaying();
  
  public abstract void pause();
  
  public abstract void play(MvInfo paramMvInfo, String paramString, long paramLong);
  
  public abstract void release();
  
  public abstract void resume();
  
  public abstract void seekTo(long paramLong);
  
  public abstract void setMediaUrl(String paramString);
  
  public abstract void stop();
  
  public static enum BufferInfo
  {
    Buffer_Start,  Buffer_End;
  }
  
  protected static enum PlayerState
  {
    State_NotInit,  State_StandBy,  State_Playing,  State_Seeking,  State_Pause,  State_Stopping,  State_Stopped;
  }
}
