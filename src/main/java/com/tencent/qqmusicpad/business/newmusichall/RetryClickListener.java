/*
 * Handles the retry button. After the network-setting deferral it shows the loading indicator and
 * checks the error conditions in order: IP block, then no network, then forced upgrade. The first
 * condition that applies hides loading and shows its own view. If none applies, it reloads either
 * the selected music hall category or the whole data set.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import com.tencent.qqmusiccommon.util.NetworkUtils;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;

class RetryClickListener
  implements View.OnClickListener
{
  final MusicHallsView this$0;

  RetryClickListener(MusicHallsView paramMusicHallsView)
  {
    this.this$0 = paramMusicHallsView;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!MusicHallPrefs.getInstance().canUseNetwork())
    {
      Message localMessage = new Message();
      localMessage.what = 2;
      // The view itself is the message object, so FastClickHandler later replays the retry through
      // performClick.
      localMessage.obj = paramView;
      this.this$0.mFastClickHandler.removeMessages(2);
      this.this$0.mFastClickHandler.sendMessageDelayed(localMessage, 500L);
      return;
    }
    // Loading is shown before the checks, so each error exit below hides it again.
    this.this$0.showLoading(true);
    boolean bool;
    // Without a connected player service the IP check is skipped and the IP is treated as not
    // blocked.
    if (PlayerService.isConnected())
    {
      try
      {
        bool = PlayerService.sService.isIpForbidden();
      }
      catch (RemoteException localRemoteException)
      {
        // On a remote error it hides the loading indicator and shows the error view.
        localRemoteException.printStackTrace();
        this.this$0.showLoading(false);
        this.this$0.showNetError();
        return;
      }
    }
    else
    {
      bool = false;
    }
    if (bool)
    {
      this.this$0.showLoading(false);
      this.this$0.showIpForbitError();
      return;
    }
    if (!NetworkUtils.isNetworkAvailable())
    {
      this.this$0.showLoading(false);
      this.this$0.showNetError();
      return;
    }
    if (MusicHallPrefs.getInstance().isForceUpgrade())
    {
      this.this$0.showLoading(false);
      this.this$0.showForceUpGrade();
      ((BaseActivity)this.this$0.mContext).sendUpgradeRequest();
      return;
    }
    // On tab 2, with a selected category id other than 10000000, only that category's song list
    // square is fetched, with false as the second argument. In every other case getData(true)
    // reloads.
    if ((this.this$0.mTabCurrent == 2) && (this.this$0.mSelectCategoryId != 10000000L))
    {
      MusicHallManager.getMusicHallManager().getMusicHallSongListSquare(this.this$0.mSelectCategoryId, false);
      return;
    }
    this.this$0.getData(true);
  }
}
