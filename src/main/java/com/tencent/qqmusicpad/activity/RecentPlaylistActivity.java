/*
 * Shows the songs kept in the recent-play folder as a list and plays them, either shuffled from
 * the shuffle header or starting at a tapped song. Data always comes from the special-folder
 * manager's recent songs and is loaded into the adapter only when the handler processes a
 * data-changed message. That message is posted at startup, after a delete, and when the favor
 * notifier reports a change to the recent folder's id. Player broadcasts and play actions post a
 * separate refresh message that only redraws the rows. The activity registers itself with the
 * user-data manager in onCreate and unregisters in finish and onDestroy.
 */
package com.tencent.qqmusicpad.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.constants.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecentPlaylistActivity extends ModelMusicActivity implements IFavorManagerNotify {
  private static final String TAG = "RecentPlaylistActivity";

  private Context mContext = null;
  private TextView mTextInfo = null;

  private PlaylistAdapter mAdapter = null;

  private Object mContextMenuTagObject = null;


  private View mLoadingView = null;
  private View mEmptyView = null;
  private Random mRandom = new Random();
  /**
   * Each of these three accessors looks its manager up in the app container on every call instead
   * of caching it.
   */
  private UserDataManager getUserDataManager() {
	  return (UserDataManager) AppContainer.getInstance(40);
  }
  private SpecialFolderManager getSpecialFolderManager(){
	  return (SpecialFolderManager) AppContainer.getInstance(39);
  }
  private MusicUIConfigure getMusicUIConfigure(){
	  return (MusicUIConfigure) AppContainer.getInstance(51);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.recent_playlist_activity);
    mContext = this;
    // Registers for folder notifications so that notifyFolder can reload the list; it is paired
    // with the removals in finish and onDestroy.
    getUserDataManager().addFavorNotify((IFavorManagerNotify) this);
    initView();
  }

  @Override
  public void finish() {
    super.finish();
    // The favor listener added in onCreate is removed here and again in onDestroy, so it is also
    // removed when the activity is destroyed without finish().
    getUserDataManager().removeFavorNotify(this);
  }

  @Override
  protected void onDestroy() {
    getUserDataManager().removeFavorNotify(this);
    super.onDestroy();
  }

  @Override
  public boolean finishWhenJump() {
    return false;
  }

  @Override
  public int getSaveUIID() {
    return 42;
  }

  private void initView() {

    // Runs before the inherited mListView and mControlButton are first used below.
    super.init();
    setTitle(R.string.recent_playlist_title);

    mAdapter = new PlaylistAdapter(mContext);

    mListView.setOnItemClickListener(mOnItemClickListener);
    mListView.setOnCreateContextMenuListener(this);

    miniPlayerBar = (MiniPlayerBar) findViewById(R.id.musicListBottomBar);

    miniPlayerBar.setActvityIndex(2);

    // The real adapter is only attached on the last step, after both headers and the footer have
    // been added.
    mListView.setAdapter(null);

    LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View bottomView = inflate.inflate(R.layout.recent_playlist_footer, null);
    // The footer layout is added as the first header and is not selectable, so it sits above the
    // shuffle header. The header count is therefore 2, and click positions are shifted by it.
    mListView.addHeaderView(bottomView, null, false);

    View headerview =
        LayoutInflater.from(RecentPlaylistActivity.this).inflate(R.layout.shuffle_play_list_header, null);
    mListView.addHeaderView(headerview, null, true);
    View divNews2 =
        LayoutInflater.from(RecentPlaylistActivity.this).inflate(R.layout.common_list_item_divider, null);
    mListView.addFooterView(divNews2, null, false);
    // The info text lives in the first header and is filled in by the data-changed handler.
    mTextInfo = (TextView) bottomView.findViewById(R.id.bottom_infos);

    mListView.setAdapter(mAdapter);

    mControlButton.setText("管理");
    mControlButton.setOnClickListener(mOnclickListener);

    // The first load goes through the handler, so the list is filled only after the posted message
    // is processed.
    notifyDataChanged();
  }

  private View.OnClickListener mOnclickListener = new View.OnClickListener() {
    public void onClick(View v) {
      if (v == mControlButton) {
        // 进入管理
        Intent intent = new Intent(RecentPlaylistActivity.this, EditSongListActivityNew.class);
        Bundle bundle = new Bundle();
        // Passes a list-type code in the bundle so that the edit screen knows which list it is
        // editing.
        bundle.putInt(BroadcastActions.KEY_EDIT_LIST_TYPE, 20005);
        intent.putExtras(bundle);
        gotoActivity(intent);
      }
    }
  };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed here. Menu shows the menu but still falls through to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      back();
      return true;
    }

    if (keyCode == KeyEvent.KEYCODE_MENU) {
      showMenu();
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void backButtonPressed() {
    back();
  }

  private void back() {
    finish();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    if (menuInfo == null || v == null) {
      return;
    }

    // Converts the row position to an adapter index. For example, a long press on the shuffle
    // header (row 1) gives 1 - 2 = -1, so no menu is shown for headers.
    int selectedPostion = ((AdapterView.AdapterContextMenuInfo) menuInfo).position - mListView.getHeaderViewsCount();

    if (selectedPostion < 0) {
      return;
    }

    SongInfo tmpMusicInfo = null;

    if (selectedPostion >= 0 && mAdapter != null) {
      // getItem returns null past the end, so for the footer row the stored selection can be null.
      tmpMusicInfo = (SongInfo) mAdapter.getItem(selectedPostion);
    }

    // Kept so that getSelectedSongInfo can hand the pressed song to the base class's menu actions.
    mContextMenuTagObject = tmpMusicInfo;

    try {
      showMusicPopMenu(tmpMusicInfo, true, 0);
    } catch (Exception e) {
      MLog.e(TAG, e);
    }
  }

  private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      // With two headers, row 1 becomes -1 and means shuffle, row 2 becomes song 0, and row 0
      // becomes -2 and is rejected by the bound check below.
      position = position - mListView.getHeaderViewsCount();
      if (position == -1) {
        // 随机播放全部

        if (!PlayerServiceHelper.isServiceOpen()) {
          return;
        }
        ArrayList<SongInfo> musicList = getSpecialFolderManager().getRecentSongs(true);
        // nextInt throws on a size of 0, so a null or empty recent list plays nothing.
        if (musicList == null || musicList.isEmpty()) {
          return;
        }
        // Picks the start song uniformly in [0, size). For example, with 5 recent songs it picks 0
        // to 4.
        int index = mRandom.nextInt(musicList.size());

        // Uses the same list type code 17 as playSongs, so both paths play the recent list under
        // one type.
        MusicPlayList playlist = new MusicPlayList(17, 0);
        playlist.setPlayList(musicList);
        MusicPlayUtil.playList(playlist, index, 0);

        // 播放
        try {
          MusicPlayerHelper.getInstance().executeCommand(105);
        } catch (Exception e) {
          MLog.e(TAG, e);
        }
        // Redraws the rows so that the playing marker can move to the new song.
        notifyRefreshView();
        return;
      }

      // Also rejects the divider footer, whose shifted position equals the song count.
      if (position < 0 || position >= mAdapter.getCount()) {
        return;
      }

      SongInfo tempMusicInfo = (SongInfo) mAdapter.getItem(position);
      playSongs(tempMusicInfo);


    }
  };

  /**
   * Serves the recent songs to the list. It keeps the list reference it was given and treats a
   * null list as empty.
   */
  public class PlaylistAdapter extends BaseAdapter {

    private List<SongInfo> mList;

    public void setData(List<SongInfo> tempList) {
      mList = tempList;
    }

    public PlaylistAdapter(Context context) {}

    @Override
    public int getCount() {
      if (mList != null) {
        return mList.size();
      }
      return 0;
    }

    @Override
    public Object getItem(int position) {
      // Returns null when no list is set or the position is at or past the end.
      if (mList != null && position < getCount()) {
        return mList.get(position);
      }

      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Recycles convertView. Each paint method below sets every view it touches in both branches,
     * so a reused row never keeps the icons of its previous song.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;

      if (v == null) {
        LayoutInflater inflater = getLayoutInflater();
        v = inflater.inflate(R.layout.common_play_list_item, null);
      }

      // 设置各种数据。
      SongInfo tmpMusicInfo = (SongInfo) getItem(position);

      paintPlaying(tmpMusicInfo, v);
      paintTypeIcon(tmpMusicInfo, v);
      paintActionSheet(tmpMusicInfo, v);
      paintOffline(tmpMusicInfo, v);
      paintID3(tmpMusicInfo, v);

      return v;
    }

    /**
     * 如果数据正在播放，则显示“正在播放”logo
     * 
     * @param tmpMusicInfo
     * @param v
     */
    protected void paintPlaying(SongInfo tmpMusicInfo, View v) {
      // 检查当前播放的是否是当前歌曲
      ImageView iv = (ImageView) v.findViewById(R.id.playing);
      // Any exception from the player helper leaves flag false, and the marker ends up GONE.
      iv.setVisibility(View.INVISIBLE);
      boolean flag = false;

      try {
        SongInfo nowPlayMusicInfo = null;

        if (PlayerServiceHelper.isServiceOpen()) {
          nowPlayMusicInfo = MusicPlayerHelper.getInstance().getPlayingSong();
          if (nowPlayMusicInfo != null) {
            // The marker shows only when the service is open, a song is playing, and it equals
            // this row's song.
            flag = tmpMusicInfo.equals(nowPlayMusicInfo);
          }
        }
      } catch (Exception e) {
        MLog.e(TAG, e);
      }

      if (flag) {
        iv.setBackgroundResource(R.drawable.playing_sign);
        iv.setVisibility(View.VISIBLE);
      } else {
        iv.setVisibility(View.GONE);
      }
    }

    /**
     * 显示各种类型 soso,MV,sq,hq
     * 
     * @param tmpMusicInfo
     * @param v
     */
    protected void paintTypeIcon(SongInfo tmpMusicInfo, View v) {
      ImageView sosoImageView = (ImageView) v.findViewById(R.id.song_type_soso_icon);
      if (tmpMusicInfo.isSosoSong()) {
        sosoImageView.setVisibility(View.VISIBLE);
      } else {
        sosoImageView.setVisibility(View.GONE);
      }

      // MV
      ImageView mv_State = (ImageView) v.findViewById(R.id.mv_state);
      if (tmpMusicInfo.hasMV()) {
        mv_State.setVisibility(View.VISIBLE);
      } else {
        mv_State.setVisibility(View.GONE);
      }

      ImageView hqImageView = (ImageView) v.findViewById(R.id.song_type_icon_hq);
      // Lossless is checked first, so a song with both lossless and high sizes shows the sq icon.
      if (tmpMusicInfo.hasLosslessSize()) {
        hqImageView.setImageResource(R.drawable.sq_icon);
        hqImageView.setVisibility(View.VISIBLE);
      }

      else if (tmpMusicInfo.hasHighSize()) {
        hqImageView.setImageResource(R.drawable.hq_icon);
        hqImageView.setVisibility(View.VISIBLE);
      } else {
        hqImageView.setVisibility(View.GONE);
      }

    }

    /**
     * Turns a tap on the action-sheet view into a long click on that same view.
     */
    private final View.OnClickListener asLongClicked = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        v.performLongClick();
      }
    };

    /**
     * 添加actionsheet处理
     * 
     */
    protected void paintActionSheet(SongInfo tmpMusicInfo, View v) {
      View actionSheet = v.findViewById(R.id.action_sheet);
      actionSheet.setOnClickListener(asLongClicked);
    }

    /**
     * 显示数据是否为本地
     * 
     * @param tmpMusicInfo
     * @param v
     */
    protected void paintOffline(SongInfo tmpMusicInfo, View v) {
      ImageView ivFlag = (ImageView) v.findViewById(R.id.offline_state);
      String filePath = getSpecialFolderManager().getLocalFilePath(tmpMusicInfo, true); // 如果本地有该音乐，返回本地音乐的路径
      // A non-empty local path means the file is on the device, so the offline marker is shown.
      if (!TextUtils.isEmpty(filePath)) {
        ivFlag.setBackgroundResource(R.drawable.music_offline_sign);
        ivFlag.setVisibility(View.VISIBLE);
      } else {
        ivFlag.setVisibility(View.GONE);
      }
    }

    /**
     * 如果数据可以播放，使用正常字体颜色，否则使用不可用颜色
     * 
     * @param tmpMusicInfo
     * @param v
     */
    protected void paintID3(SongInfo tmpMusicInfo, View v) {
      TextView name = (TextView) v.findViewById(R.id.song_name);
      // 歌手-专辑
      TextView texthero = (TextView) v.findViewById(R.id.song_related);

      boolean isEnable = true;
      // A row is greyed out only when the song is neither local nor reported available by the
      // folder manager.
      if (!tmpMusicInfo.isLocalSong()&&!getSpecialFolderManager().isSongAvailable(tmpMusicInfo)) {
        isEnable = false;
      }

      if (isEnable) {
        name.setTextColor(getMusicUIConfigure().getTitleColor());
        texthero.setTextColor(getMusicUIConfigure().getSubtitleColor());
      } else {
        name.setTextColor(getMusicUIConfigure().getDisabledColor());
        texthero.setTextColor(getMusicUIConfigure().getDisabledColor());
      }
      String artistname;
      String albumname;

      // A null or whitespace-only singer falls back to the placeholder. For example, "  " trims to
      // "", so the subtitle becomes "未知歌手-未知专辑" when the album is also blank.
      if (tmpMusicInfo.getSinger() == null || tmpMusicInfo.getSinger().trim().equalsIgnoreCase("")) {
        artistname = "未知歌手";
      } else {
        artistname = tmpMusicInfo.getSinger();
      }

      if (tmpMusicInfo.getAlbum() == null || tmpMusicInfo.getAlbum().trim().equalsIgnoreCase("")) {
        albumname = "未知专辑";
      } else {
        albumname = tmpMusicInfo.getAlbum();
      }
      name.setText(tmpMusicInfo.getName());
      texthero.setText(artistname + "-" + albumname);
    }

  }

  /**
   * 从最近播放列表中播放指定歌曲
   */
  public void playSongs(SongInfo songInfo) {
    // Reloads the recent list and finds the song by equals, keeping the first match. If the song
    // is no longer in the list, index stays -1 and is passed on as is.
    ArrayList<SongInfo> musicList = getSpecialFolderManager().getRecentSongs(true);

    int index = -1;
    for (int i = 0; i < musicList.size(); i++) {
      if (songInfo.equals(musicList.get(i))) {
        index = i;
        break;
      }
    }
    MusicPlayUtil.playSongList(17, -6L, musicList, index, 0);
    notifyRefreshView();
  }

  /**
   * Posts the message instead of redrawing directly, so invalidateViews runs on the looper of the
   * thread that built the activity.
   */
  private void notifyRefreshView() {
    @SuppressWarnings("unused")
    Message msg = Message.obtain();

    mHandle.sendEmptyMessage(MSG_RECENT_PLAYLIST_REFRESHVIEW);

  }

  /**
   * Callers such as deleteSong and notifyFolder only post this message; the reload itself happens
   * in the handler.
   */
  private void notifyDataChanged() {
    @SuppressWarnings("unused")
    Message msg = Message.obtain();

    mHandle.sendEmptyMessage(MSG_RECENT_PLAYLIST_DATACHANGED);
  }

  @SuppressLint("HandlerLeak")
  private Handler mHandle = new Handler() {

    public void handleMessage(Message msg) {

      switch (msg.what) {
        case MSG_RECENT_PLAYLIST_DATACHANGED: {
          // A null result returns early, which leaves the adapter, the empty view and the info
          // text as they were.
          ArrayList<SongInfo> datas = getSpecialFolderManager().getRecentSongs(true);

          if(datas == null) {
            MLog.d("devuser", "MSG_RECENT_PLAYLIST_DATACHANGED num = 0");
            return;
          }
          MLog.d("devuser", "MSG_RECENT_PLAYLIST_DATACHANGED num = " + datas.size());

          mAdapter.setData(datas);
          mAdapter.notifyDataSetChanged();
          // An empty list hides the list and the manage button and shows the empty view.
          dealWithEmptyList(datas.size() > 0 ? false : true);


          // The header text embeds the folder's maximum size. For example, a max count of 100
          // produces "...听过的100首歌曲".
          String str = String.format("最近播放会记录你最近听过的%d首歌曲",getSpecialFolderManager().getRecentMaxCount());
          mTextInfo.setText(str);
          break;
        }
        case MSG_RECENT_PLAYLIST_REFRESHVIEW:
          // Redraws the existing rows without reloading data, which is enough to move the playing
          // marker.
          mListView.invalidateViews();

          break;

        default:
          break;

      }
    }
  };
  public final static int LOCAL_PLAY_STATE_LIST_SHUFFLE = 2;
  /**
   * The handler switches on these two codes.
   */
  public final static int MSG_RECENT_PLAYLIST_DATACHANGED = 90001;
  public final static int MSG_RECENT_PLAYLIST_REFRESHVIEW = 90002;

  @Override
  protected boolean deleteSong(SongInfo songInfo, boolean deleteFile) {
    SpecialFolderManager sm = getSpecialFolderManager();
    // Removes the song only from the recent folder. The list is reloaded only when the removal
    // succeeds.
    FolderInfo folder = sm.getRecentFolder();
    boolean success = sm.removeSongFromFolder(folder, songInfo);
    if (success) {
      notifyDataChanged();
    }
    return success;
  }

  @Override
  protected SongInfo getSelectedSongInfo() {
    // Returns the song from the last context-menu press, or null if none was stored or the press
    // was on the footer.
    if (mContextMenuTagObject != null) {
      return (SongInfo) mContextMenuTagObject;
    }
    return null;
  }

  @Override
  protected FolderInfo getCurFolderInfo() {
    return getSpecialFolderManager().getRecentFolder();
  }

  @Override
  public void notifyFolders(boolean isneedupdate) {

  }

  @Override
  public void notifyFolderDes(FolderDesInfo folder, long folderid) {

  }

  @Override
  public void notifyDeleteFolder(long folderid) {

  }

  @Override
  public void notifyConnectError() {

  }

  /**
   * Every folder change is reported here, so the id check filters out folders other than the
   * recent one.
   */
  @Override
  public void notifyFolder(long folderid) {
    // 不是最近播放列表，直接返回
    if (getSpecialFolderManager().getRecentFolder().getId() != folderid) {
      return;
    }

    notifyDataChanged();
  }

  /**
   * 播放器广播变化，则更新界面
   * 
   * @param context
   * @param intent
   */
  @Override
  public void playerOnReceive(Context context, Intent intent) {

    // Any player broadcast only redraws the rows, which updates the playing marker.
    notifyRefreshView();
  }

  /**
   * 显示载入中的文本内容
   */
  private void showLoadingView() {
    // Hides the empty view and the list before showing the loading view, so only one of them is
    // visible.
    hideEmptyView();
    mListView.setVisibility(View.GONE);
    mListView.setVerticalScrollBarEnabled(true);
    // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
    // calls.
    if (mLoadingView == null) {
      ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_loading_view);
      mLoadingView = viewStub.inflate();
    }

    mLoadingView.setVisibility(View.VISIBLE);
  }

  private void hideLoadingView() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.GONE);
    }
  }

  private void showEmptyView() {
    // The description text is set only on the first inflation, so it reflects the max count at
    // that moment.
    if (mEmptyView == null) {
      ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_empty_view);
      mEmptyView = viewStub.inflate();
      TextView textView = (TextView) mEmptyView.findViewById(R.id.list_empty_desc);
      textView.setVisibility(View.VISIBLE);
      String str = String.format("这里会自动记录你最近听过的%d首歌曲。",getSpecialFolderManager().getRecentMaxCount());
      textView.setText(str);

    }

    mEmptyView.setVisibility(View.VISIBLE);
  }

  private void hideEmptyView() {
    if (mEmptyView != null) {
      mEmptyView.setVisibility(View.GONE);
    }
  }

  /**
   * 列表为空时隐藏列表和管理按钮，并显示空视图
   * 
   * @param isEmpty true为空，false为不为空
   */
  private void dealWithEmptyList(boolean isEmpty) {
    // The manage button is hidden together with the list, so the edit screen cannot be opened for
    // an empty list.
    if (isEmpty) {
      mListView.setVisibility(View.GONE);
      mControlButton.setVisibility(View.GONE);
      showEmptyView();
    } else {
      hideEmptyView();
      mListView.setVisibility(View.VISIBLE);
      mControlButton.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void onPreThemeChanged()
  {
    
  }
  @Override
  public void onPostThemeChanged()
  {
    
  }
}
