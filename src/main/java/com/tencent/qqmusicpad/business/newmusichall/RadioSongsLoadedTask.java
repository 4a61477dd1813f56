/*
 * Decides what to do with the songs loaded for a radio tap. The result is dropped if the view is
 * paused, the radio tab is no longer current, or another station has been tapped since. A
 * non-empty list with a connected service becomes a radio playlist that is handed to
 * RadioPlayThread; otherwise it reports failure to the radio list handler.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicplayerprocess.audio.playlist.PublicRadioList;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;

import java.util.ArrayList;

class RadioSongsLoadedTask
  implements Runnable
{
  final RadioSongsLoadedCallback this$2;
  final ArrayList val$songs;

  RadioSongsLoadedTask(RadioSongsLoadedCallback param1, ArrayList paramArrayList)
  {
    this.this$2 = param1;
    this.val$songs = paramArrayList;
  }

  @Override
  public void run()
  {
    if (this.this$2.this$1.this$0.isPause)
      return;
    if (this.this$2.this$1.this$0.mTabCurrent != 3)
      return;
    // A loading id of 0 accepts any result. With loading id 7 and this radio 9 the result is
    // discarded, while with loading id 9 it goes on.
    if ((this.this$2.this$1.this$0.mLoadingRadionId != 0L) && (this.this$2.this$1.this$0.mLoadingRadionId != this.this$2.val$radio.radioId))
      return;
    if ((this.val$songs != null) && (this.val$songs.size() > 0) && PlayerService.isConnected())
    {
      MusicPlayList localMusicPlayList = new MusicPlayList(5, this.this$2.val$radio.radioId);
      // The playlist holds the songs plus a PublicRadioList with the station's id, name and
      // picture URL.
      PublicRadioList localPublicRadioList = new PublicRadioList(this.this$2.val$radio.radioId, this.this$2.val$radio.name, this.this$2.val$radio.picUrl);
      localMusicPlayList.setPlayList(this.val$songs);
      localMusicPlayList.setLoadList(localPublicRadioList);
      // The player activity is opened before the thread starts, because the thread waits on that
      // activity's list lock before it plays.
      PlayerActivityNew.openPlayerActivity((BaseActivity)this.this$2.this$1.this$0.mContext, true, false);
      new RadioPlayThread(this, localMusicPlayList).start();
      return;
    }
    // This failure path covers a null or empty song list and a disconnected service. It sends
    // message 1 and shows the toast only when a radio list handler exists.
    if (this.this$2.this$1.this$0.mRadioListHandler != null)
    {
      this.this$2.this$1.this$0.mRadioListHandler.removeMessages(1);
      this.this$2.this$1.this$0.mRadioListHandler.sendEmptyMessage(1);
      ToastUtil.show(this.this$2.this$1.this$0.mContext, 2, "加载电台歌曲失败");
    }
  }
}
