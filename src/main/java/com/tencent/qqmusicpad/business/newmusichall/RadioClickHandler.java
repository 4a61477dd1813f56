/*
 * Starts a radio station from a tapped radio item. If the network setting does not allow use, the
 * tap is deferred to FastClickHandler. Otherwise, with the player service connected, it either
 * reopens the player for the station that is already playing or fetches the station's songs with
 * LoadRadioList on the main looper. The loaded songs go to RadioSongsLoadedCallback, then
 * RadioSongsLoadedTask, and finally RadioPlayThread.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusiccommon.util.NetworkUtils;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicpad.business.musichall.model.RadioItem;
import com.tencent.qqmusicpad.business.online.LoadRadioList;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;

class RadioClickHandler
  implements IOnClickRadioModleListener
{
  final MusicHallsView this$0;

  RadioClickHandler(MusicHallsView paramMusicHallsView)
  {
    this.this$0 = paramMusicHallsView;
  }

  @Override
  public void onClickRadioModle(RadioItemModle paramRadioItemModle)
  {
    if (paramRadioItemModle == null)
      return;
    RadioItem localRadioItem = paramRadioItemModle.mRadioItem;
    if (localRadioItem == null)
      return;
    if (!MusicHallPrefs.getInstance().canUseNetwork())
    {
      Message localMessage = new Message();
      localMessage.what = 2;
      localMessage.obj = paramRadioItemModle;
      this.this$0.mFastClickHandler.removeMessages(2);
      this.this$0.mFastClickHandler.sendMessageDelayed(localMessage, 500L);
      return;
    }
    // mLoadingRadionId is set before the load so that RadioSongsLoadedTask can discard the result
    // of an earlier tap. It is set even when the service is not connected, in which case nothing
    // further happens.
    this.this$0.mLoadingRadionId = localRadioItem.radioId;
    // This playlist uses the same type and id as the one RadioSongsLoadedTask builds, so equality
    // with the service's current list means this station is already loaded and only the player
    // activity is opened.
    MusicPlayList localMusicPlayList = new MusicPlayList(5, localRadioItem.radioId);
    if (PlayerService.isConnected())
      try
      {
        if (localMusicPlayList.equals(PlayerService.sService.getPlayList()))
        {
          PlayerActivityNew.openPlayerActivity((BaseActivity)this.this$0.mContext, true, false);
          return;
        }
        // The network is checked after the same-station case, so reopening an already loaded
        // station needs no network.
        if (!NetworkUtils.isNetworkAvailable())
        {
          ToastUtil.show(this.this$0.mContext, 2, "无法加载电台，请检查您的网络");
          return;
        }
        // The adapter's state for this radio id is changed before the load starts, so it is
        // already set when the callback runs.
        this.this$0.mRadioListAdapter.updateRadioState(localRadioItem.radioId, 1);
        LoadRadioList localLoadRadioList = new LoadRadioList(localRadioItem.radioId);
        localLoadRadioList.setCallback(new RadioSongsLoadedCallback(this, localRadioItem));
        localLoadRadioList.startLoad(this.this$0.mContext.getMainLooper());
      }
      catch (RemoteException localRemoteException)
      {
        // A remote failure while querying the service is logged and shows the same network toast
        // as the no-network path.
        localRemoteException.printStackTrace();
        ToastUtil.show(this.this$0.mContext, 2, "无法加载电台，请检查您的网络");
      }
  }
}
