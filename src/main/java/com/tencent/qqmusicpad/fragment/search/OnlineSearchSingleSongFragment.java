package com.tencent.qqmusicpad.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseCutomListFragment;
import com.tencent.qqmusicpad.fragment.customarrayadapter.SongArrayItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.SongItemAdapter;
import com.tencent.qqmusicpad.network.response.model.SearchResultRespInfo;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemSongGson;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OnlineSearchSingleSongFragment
  extends BaseCutomListFragment
  implements SongArrayItem.SongElementAction
{
  /**
   * Playlist id and type returned by getPlayListId and getPlayListType and copied into every song
   * item built in loadPage; nothing in this class changes them.
   */
  private long songListId = 0L;
  private int songListType = 9;
  /**
   * Bound to the main looper, so notifyAdapterChanged runs on the UI thread whichever thread calls
   * getItems; the message is not inspected, so any message causes a redraw.
   */
  private Handler dataHandler = new Handler(Looper.getMainLooper())
  {
    @Override
    public void handleMessage(Message paramAnonymousMessage)
    {
      MLog.d("OnlineSearchSingleSongFragment", "拿到数据");
      OnlineSearchSingleSongFragment.this.notifyAdapterChanged();
    }
  };
  /**
   * Handed to the host's more-button menu in showMusicPopMenu so the list is redrawn after a song
   * is deleted from that menu.
   */
  private MoreOprationView.ImoreDeleteDelegate moreDeleteDelegate = new MoreOprationView.ImoreDeleteDelegate()
  {
    @Override
    public void deleteSuccess()
    {
      OnlineSearchSingleSongFragment.this.notifyAdapterChanged();
    }
  };
  
  @Override
  protected void initData(Bundle paramBundle)
  {
    super.initData(paramBundle);
  }
  
  @Override
  protected void initViews() {}
  
  /**
   * paramInt is the index of the first stored response to convert, and every later response is
   * converted too. Each response whose body has a song list becomes one array with one item per
   * song. Responses without a list are skipped, so the result can hold fewer arrays than
   * responses. Example: with three responses, paramInt 1 and no song list in response 2, the
   * vector holds one array. A null or empty response list gives an empty vector.
   */
  @Override
  protected Vector<AdapterItem[]> loadPage(int paramInt)
  {
    MLog.d("OnlineSearchSingleSongFragment", "getAdapterItems");
    Vector localVector = new Vector();
    ArrayList localArrayList = dataProvider.getResponses();
    if ((localArrayList != null) && (localArrayList.size() > 0)) {
      while (paramInt < localArrayList.size())
      {
        // The cast requires each response's data to be a SearchResultRespInfo; any other type
        // throws ClassCastException.
        Object localObject = ((CommonResponse)localArrayList.get(paramInt)).getData();
        SearchResultRespInfo localSearchResultRespInfo = (SearchResultRespInfo)localObject;
        localObject = localSearchResultRespInfo.getBody().getItem_song();
        if (localObject != null)
        {
          int j = ((List)localObject).size();
          AdapterItem[] arrayOfAdapterItem = new AdapterItem[j];
          int i = 0;
          while (i < j)
          {
            SearchResultItemSongGson localSearchResultItemSongGson = (SearchResultItemSongGson)((List)localObject).get(i);
            SongItemAdapter localSongItemAdapter = new SongItemAdapter(getHostActivity(), localSearchResultItemSongGson, 103);
            // Album shown; singer, index number and rank change hidden. This fragment receives
            // each item's play, menu and alert callbacks.
            localSongItemAdapter.showSinger = false;
            localSongItemAdapter.showAlbum = true;
            localSongItemAdapter.setShowIndexNumber(false);
            localSongItemAdapter.setShowRankChange(false);
            localSongItemAdapter.setActionListener(this);
            localSongItemAdapter.setPlayListType(getPlayListType());
            localSongItemAdapter.setPlayListId(getPlayListId());
            arrayOfAdapterItem[(i + 0)] = localSongItemAdapter;
            i += 1;
          }
          localVector.add(arrayOfAdapterItem);
        }
        paramInt += 1;
      }
    }
    return localVector;
  }
  
  @Override
  public void gotoWeixinShare(SongInfo paramSongInfo) {}
  
  @Override
  protected boolean isDividerVisible()
  {
    return false;
  }
  
  @Override
  public void loginOk() {}
  
  @Override
  public void logoutOk() {}
  
  @Override
  public void onLongClickAction(SongInfo paramSongInfo) {}
  
  @Override
  protected void onRefresh()
  {
    // Redraws only while a host activity exists and this fragment is the one on screen.
    if ((getHostActivity() != null) && (isCurrentFragment())) {
      getItems();
    }
  }
  
  @Override
  public void playSong(SongInfo paramSongInfo)
  {
    super.playSong(paramSongInfo);
  }
  
  @Override
  public void showMusicPopMenu(SongInfo paramSongInfo, View paramView)
  {
    // Same guard as onRefresh, so a hidden or detached fragment opens no menu.
    if ((getHostActivity() != null) && (isCurrentFragment())) {
      getHostActivity().onMoreButtonClick(paramView, paramSongInfo, true, 3, this.moreDeleteDelegate);
    }
  }
  
  @Override
  public void showMusicPopMenu(SongInfo paramSongInfo, FolderInfo paramFolderInfo, FolderDesInfo paramFolderDesInfo) {}
  
  @Override
  public void showMusicPopMenu(SongInfo paramSongInfo, AdapterItem paramAdapterItem) {}
  
  @Override
  public void showNoSdcardAlert()
  {
    showToast(2, R.string.toast_no_sdcard_when_play);
  }
  
  @Override
  public void showNotCopyRight(SongInfo paramSongInfo)
  {
    showNoCopyrightAlert(paramSongInfo);
  }
  
  protected void showNoCopyrightAlert(SongInfo paramSongInfo)
  {
    if (getHostActivity() == null) {
      return;
    }
    if (paramSongInfo != null)
    {
      getHostActivity().showIKnowDialog(R.string.common_pop_menu_subtitle_gososo_no_copyright_music);
      return;
    }
    getHostActivity().showIKnowDialog(R.string.common_pop_menu_subtitle_gososo_no_copyright_music);
  }
  
  @Override
  public void showNotSupportShareAlert()
  {
    if (getHostActivity() == null) {
      return;
    }
    getHostActivity().showIKnowDialog(R.string.song_not_support_share);
  }
  
  @Override
  public void showTeleTypeAlert(Check2GStateObserver paramCheck2GStateObserver)
  {
    check2GState(paramCheck2GStateObserver);
  }
  
  @Override
  public int getPlayListType()
  {
    return this.songListType;
  }
  
  @Override
  public long getPlayListId()
  {
    return this.songListId;
  }
  
  @Override
  public void showNetNotAvailable()
  {
    showToast(2, R.string.toast_no_network_when_play);
  }
  
  /**
   * Posts the redraw to dataHandler rather than calling notifyAdapterChanged directly, so the
   * redraw runs on the main thread after the current message finishes.
   */
  private void getItems()
  {
    this.dataHandler.sendEmptyMessage(1);
  }
  
  @Override
  protected void resume()
  {
    super.resume();
    // Each resume queues a redraw after the base class's resume work.
    getItems();
  }
}
