/*
 * Runs a multi-select editing screen for a song list, and the page type taken from the launching
 * intent decides what the screen holds. It can show a user folder, the recent list or a local
 * query result, where the selected songs can be deleted or added to another list. It can show the
 * download task list, where tasks can be deleted or their songs added to a list. It can also show
 * an online page's songs or a passed-in song list, where the selected songs are queued for
 * download. Row checks live in mItemSelectStatus, whose indexes match the backing list, and
 * toggleStatus keeps that array, mSelectCount, mAllFlag and the HQ map in step. Each button starts
 * an ActionTask that gathers the checked items on a background thread and performs the action, and
 * mHandler, on the main thread, then shows toasts, dialogs or the loading layer and finishes the
 * activity with a result code.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.appinfo.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.appconfig.DBStaticDef;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import toast.ToastUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import vip.VipInfoManager;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.DownloadSongTask;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.page.OnlinePageState;
import com.tencent.qqmusicpad.business.online.page.PlaylistController;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.ActionSheet;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import dialog.MessageDialog;
import com.tencent.qqmusicpad.ui.actiongrid.PopMenuItemListener;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Of the listener interfaces it implements, only the user refresh callback, the download
 * delete-over callback and the connect-error callback do any work here; the folder, login, theme
 * and other download callbacks are empty.
 */
public class EditSongListActivityNew extends ModelMusicActivity implements android.view.View.OnCreateContextMenuListener, UserManagerListener, DBStaticDef, MusicDownloadListener, IFavorManagerNotify
{
  /**
   * Action codes given to ActionTask to choose the work; showLoadingView also reads them from
   * msg.arg1 to pick the loading text.
   */
  public static final int ACTION_CURSOR_ADD = 10004;
  public static final int ACTION_LIST_DOWN_LOAD = 10005;
  public static final int ACTION_DOWN_ADD = 10006;
  public static final int ACTION_DOWN_DELETE = 10008;
  public static final int ACTION_CURSOR_DELETE = 10009;
  public static final int ACTION_LOCAL_DELETE = 10010;
  public static final int ACTION_LOCAL_FILE_DELETE = 10011;
  /**
   * Page types read from the KEY_EDIT_PAGE_TYPE extra; they pick the title, the bottom bar, the
   * adapter and what each button does.
   */
  public static final int ACTIV_FROM_DOWNLOAD = 20001;
  public static final int ACTIV_FROM_CURSOR_LIST = 20002;
  /**
   * Used only on the download page: 1 keeps tasks in state 40, 2 keeps all other tasks, and each
   * picks its own click-statistics ids.
   */
  public static final int MANAGE_TYPE_DOWNLOADED = 1;
  public static final int MANAGE_TYPE_DOWNLOADING = 2;
  public static final int ACTIV_FROM_PAGE_TREE_LIST = 20003;
  public static final int ACTIV_FROM_BILL_LIST = 20004;
  public static final int ACTIV_FROM_RECENT_LIST = 20005;
  public static final int ACTIV_FROM_LOCAL_LIST = 20006;
  private boolean mShowDeleteDialog = false;
  /**
   * Message codes for mHandler; background actions post them so that dialogs, toasts and finishing
   * run on the main thread.
   */
  private static final int MSG_RELOAD_SONGLIST_DB = 3;
  private static final int MSG_INIT_ADAPTER = 4;
  private static final int MSG_UPDATE_DB = 2;
  private static final int MSG_CONNECT_ERROR = 6;
  private static final int MSG_RECHECK_DB = 7;
  private static final int MSG_INSTAN_DOWNLOAD = 8;
  private static final int MSG_INSTAN_PAGE_DOWNLOAD = 9;
  private static final int MSG_PAGE_DOWNLOAD_FINISH = 10;
  private static final int MSG_UPDATE_ALLIMG = 11;
  private static final int MSG_CHOICE_LIST_EMPTY = 12;
  private static final int MSG_SHOW_LOADING = 13;
  private static final int MSG_HIDE_LOADING = 14;
  private static final int MSG_PAGE_DOWNLOAD_EXIST = 16;
  private static final int MSG_REFRESH_LSIT = 17;
  private static final int MSG_DOWNLOAD_ADD = 18;
  private static final int MSG_CURSOR_ADD = 19;
  private static final int MSG_LOGIN_SUCC = 20;
  private static final int MSG_SHOW_DELETE_DIALOG = 32;
  private static final int MSG_PAGE_LOCAL_DELETE_FINISH = 33;
  private int mManagementType = 0;
  private static final String TAG = "EditSongListActivityNew";
  /**
   * Values of mState: folder not found, folder found with at least one song, and song adapter
   * attached; initSongAdapter refuses the first and the last.
   */
  private static final int STATE_NULL = 1;
  private static final int STATE_FOLDER_INITED = 2;
  private static final int STATE_ADAPTER_INITED = 3;
  private int mState = 1;

  private SongListAdapter mSongAdapter = null;
  private DownloadListAdapter mArrayListAdapter = null;
  private Context mContext = null;
  private FolderInfo mCurFolderInfo = null;
  private Object mContextMenuTagCache = null;
  private int mSongCount = 0;
  /**
   * One check flag per list row, with index equal to row position minus the header; it is
   * reallocated whenever the backing list is loaded, sized from the folder count, the task count
   * or the song list size.
   */
  private boolean[] mItemSelectStatus;
  /**
   * True when every selectable row is checked; it sets the header image and decides whether the
   * header click selects all or clears all.
   */
  private boolean mAllFlag = false;
  private ImageView mAddAllImg;
  private TextView mTxtAllSongStorage;
  private ImageView mDownHQImg;
  private TextView mAddText;
  private TextView mEditAllText;
  private TextView mDeleText;
  /**
   * Stays -1 until the intent extras are read in onCreate.
   */
  private int mPageType = -1;
  private LinearLayout mAddDelBottomBar;
  private LinearLayout mDownloadBottomBar;
  private Button mDownloadBtn;
  private MessageDialog mLoginTipsDialog = null;
  /** The delete dialog's "also delete the local files" box, as the user left it. */
  private boolean mIsDeleteLocalFileOK = false;
  /** A strong login was opened from the HQ download choice. */
  private boolean mIsLoadingPageStrongLogin = false;
  private boolean isLogined = false;
  /**
   * Filtered snapshot of the download manager's tasks; index i here is row i and flag i on the
   * download page.
   */
  private Vector<AbstractDownloadTask> mDownloadTasks;
  /**
   * Whether any checked song has an HQ size; computed when the download button is confirmed and
   * read by showDownloadAllDialog to enable the HQ choice.
   */
  private boolean isHaveHQ = false;
  private OnlinePageState mPageTree;
  /**
   * Set by each action method before it ends; onActionFinished and deleteSongsDownLoadListOver
   * close the screen only when it is false, meaning something was acted on.
   */
  private boolean mIsChoiceListEmpty = true;
  private boolean mIsResetStatus = false;
  private boolean mIsShowLoginDialog = false;
  /**
   * Songs shown on the two download-selection pages: the current online page's songs for 20003, or
   * the intent's list for 20004.
   */
  private ArrayList<SongInfo> mEditSongList;
  private final Object mLoadingDialogLock = new Object();

  private FrameLayout mBottomBarFrL;
  private View mSubHeaderView;
  /**
   * Whether the download manager's queue was idle at the last onResume.
   */
  private boolean isMutilAddOver;
  private TextView mLoadingText;
  private View mLoadView;
  /**
   * Songs of the folder, recent or local page; SongListAdapter holds this same object, so
   * initSonglist can clear and refill it and then only notify the adapter.
   */
  private ArrayList<SongInfo> mSongList;
  /**
   * Checked SongInfos gathered by the add and delete actions; it feeds the player playlist update,
   * the folder or local delete calls and the extras for AddToMusicListActivityNew.
   */
  private ArrayList<SongInfo> mMutilChoiceSongList;
  /**
   * Tasks checked on the download page, rebuilt on each getSelectedDownTasks call and handed to
   * deleteDownloadTasks.
   */
  private ArrayList<AbstractDownloadTask> mDeleteDownloadTasks;
  /**
   * Song id mapped to hasHighSize for each checked song on the download-selection pages; an empty
   * map is read as nothing selected, and songs sharing an id fill one entry.
   */
  private HashMap<Long, Boolean> mDownloadSongHaveHQList;
  /**
   * Quality choice sheet for downloads; its selected index (32 normal, 31 HQ) is read by
   * downloadSongs when the confirm button is pressed.
   */
  private ActionSheet mDownloadAllActionSheet = null;
  /**
   * Values for mLoginFlag: -1 means no pending work, 88 means open the add-to-list page after
   * login, and 31 (the HQ menu id) means retry the HQ choice after login.
   */
  private final int NORMAL_FLAG = -1;
  private final int GOTO_ADD_ACTIVITY = 88;
  private int mLoginFlag = -1;
  /**
   * Lock held by toggleStatus while it changes the flags, the count and the HQ map.
   */
  private Object mStatusLock = new Object();
  /**
   * Number of checked rows, shown in brackets on the delete or download button by setCountNum.
   */
  private int mSelectCount = 0;
  /**
   * Local page only: the bundle state picks the query (1 for all local songs, 4, 5 and 8 for
   * keyword queries) and the keyword is passed to that query.
   */
  private int mLocalBundleState = 0;
  private String mLocalBundleKeyWord = null;

  /**
   * Clicks are taken only while touchSafe is set; the flag is cleared at once and the finally
   * block posts a message to mTouchSafeHandler after 500 ms, so further clicks before touchSafe is
   * set again are dropped.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      if (touchSafe)
      {
        touchSafe = false;
        try
        {
          if (v == mDeleText)
          {
            if (mManagementType == 1)
              new ClickStatistics(1044);
            else if (mManagementType == 2)
              new ClickStatistics(1050);

            // Delete maps to ACTION_DOWN_DELETE on the download page, to ACTION_CURSOR_DELETE on
            // folder and recent pages and to ACTION_LOCAL_DELETE on the local page; other page
            // types do nothing.
            if (mPageType == 20001)
              handleAsncTask(mPageType, 10008);
            else if ((mPageType == 20002) || (mPageType == 20005))
              handleAsncTask(mPageType, 10009);
            else if (mPageType == 20006)
              handleAsncTask(mPageType, 10010);
          }
          else if (v == mAddText)
          {
            if (mManagementType == 1)
              new ClickStatistics(1084);
            else if (mManagementType == 2)
              new ClickStatistics(1083);

            // Add maps to ACTION_DOWN_ADD on the download page and to ACTION_CURSOR_ADD on folder
            // and recent pages; the local page hides this button.
            if (mPageType == 20001)
              handleAsncTask(mPageType, 10006);
            else if ((mPageType == 20002) || (mPageType == 20005))
              handleAsncTask(mPageType, 10004);
          }
          else if (v == mAddAllImg)
          {
            // The header image acts as select-all; with isAll set, the position argument is
            // ignored.
            toggleStatus(0, true);
            mHandler.sendEmptyMessage(17);
          }
          else if (v == mDownloadBtn)
          {
            // Each checked download-page song adds an entry to this map, so an empty map means
            // nothing is selected and the "please select songs" toast is shown instead.
            if (mDownloadSongHaveHQList.size() <= 0)
            {
              mHandler.sendEmptyMessage(12);
              return;
            }

            // When the player service is not connected or the call throws, the card counts as
            // unavailable and the download is refused.
            boolean bSdcardAvail = false;
            if (PlayerServiceManager.isServiceConnected())
            {
              try
              {
                bSdcardAvail = PlayerServiceManager.sService.isSdcardAvailable();
              }
              catch (RemoteException e)
              {
                MLog.e("EditSongListActivityNew", e);
              }
            }

            if (!bSdcardAvail)
            {
              showToast(2, R.string.toast_no_sdcard_when_download);
              return;
            }

            if (NetworkUtil.isConnected())
            {
              // On OK, isHaveHQ becomes the OR of the map values and the loop stops at the first
              // true; for the values false, true, false it stops after the second. The quality
              // sheet is then shown.
              Check2GStateObserver mOkListener = new Check2GStateObserver()
              {
                public void onOkClick()
                {
                  isHaveHQ = false;
                  Iterator iter = mDownloadSongHaveHQList.values().iterator();
                  while (iter.hasNext())
                  {
                    Boolean entry = (Boolean)iter.next();
                    isHaveHQ |= entry.booleanValue();
                    if (isHaveHQ)
                      break;
                  }
                  showDownloadAllDialog();
                }

                public void onCancelClick()
                {
                }
              };
              // When check2GState returns true the OK path runs right away; otherwise this click
              // does not open the sheet itself.
              if (check2GState(mOkListener))
                mOkListener.onOkClick();
            }
            else
            {
              showToast(2, R.string.toast_no_network_when_download);
            }
          }
        }
        finally
        {
          mTouchSafeHandler.sendEmptyMessageDelayed(0, 500L);
        }
      }
    }
  };
  /**
   * Handles the quality sheet items: 32 marks normal quality and saves it in AppConfig, and 31
   * goes through the login and VIP checks in markDownloadalHQDownload. The sheet does not dismiss
   * on click, so the user can still press its confirm button afterwards.
   */
  private PopMenuItemListener mDownloadPopMenuListener = new PopMenuItemListener()
  {
    public void onMenuItemClick(int id)
    {
      try
      {
        if (mActionSheet != null)
        {
          mActionSheet.dismiss();
          mActionSheet = null;
        }
        // Id 33, the disabled "no HQ" item, reaches the default branch and changes nothing.
        switch (id)
        {
        case 32:
          mDownloadAllActionSheet.refreshSelectedIndex(id);
          AppConfig.getInstance().setDownloadQuality(AppConfig.QUALITY_NORMAL);
          return;
        case 31:
          markDownloadalHQDownload();
          return;
        default:
        }
      }
      catch (Exception e) {
        MLog.e("EditSongListActivityNew", e);
      }
    }
  };
  private ActionTask mTask = null;
  /**
   * Positions count the header row. For a data row the index is position minus the header count,
   * so with one header, position 3 toggles flag 2.
   */
  private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
  {
    public void onItemClick(AdapterView parent, View clickView, int position, long arg3)
    {
      if (position > 0)
      {
        toggleStatus(position - mListView.getHeaderViewsCount(), false);
        mHandler.sendEmptyMessage(17);
      }
      else if (position == 0)
      {
        // Position 0 is the select-all header, so all rows are toggled and the 1 passed here is
        // ignored.
        toggleStatus(1, true);
        mHandler.sendEmptyMessage(17);
      }
    }
  };

  /**
   * Built with no looper argument while the activity is constructed, so it runs on that thread;
   * every UI step that background actions request goes through it, and any exception is only
   * logged.
   */
  private final Handler mHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      try
      {
        switch (msg.what)
        {
        case EditSongListActivityNew.MSG_RELOAD_SONGLIST_DB:
          MLog.e("EditSongListActivityNew", "MSG_RELOAD_DB");
          // Reloads the folder from its manager; a folder that is now missing or empty closes the
          // screen.
          if (initFolderInfo(true))
            initSonglist();
          else
            handleNoSong();
          break;
        case EditSongListActivityNew.MSG_INIT_ADAPTER:
          MLog.e("EditSongListActivityNew", "MSG_INIT_ADAPTER");
          initSongAdapter(); break;
        case EditSongListActivityNew.MSG_RECHECK_DB:
          MLog.e("EditSongListActivityNew", "MSG_RECHECK_DB");
          recheckDB(); break;
        case EditSongListActivityNew.MSG_CONNECT_ERROR:
        case EditSongListActivityNew.MSG_HIDE_LOADING:
          break;
        case EditSongListActivityNew.MSG_INSTAN_DOWNLOAD:
          // Builds the download-page adapter, or closes the screen when no task fits the
          // management type.
          if (!initDownLoadAdapter())
            handleNoSong();
          break;
        case EditSongListActivityNew.MSG_INSTAN_PAGE_DOWNLOAD:
          if (!initPageDownLoadAdapter())
            handleNoSong();
          break;
        case EditSongListActivityNew.MSG_PAGE_DOWNLOAD_FINISH:
          // RESULT_OK (-1) tells the caller that songs were queued or deleted before the screen
          // closes.
          setResult(-1);
          if ((mPageType != 20003) || (mPageType != 20004))
            closeFloatLayerLoading();

          finish();
          finishedActivity(5);
          break;
        case EditSongListActivityNew.MSG_UPDATE_ALLIMG:
          updateAllImage();
          mListView.invalidateViews();
          break;
        case EditSongListActivityNew.MSG_CHOICE_LIST_EMPTY:
          ToastUtil.show(mContext, 2, "请选择歌曲");
          break;
        case EditSongListActivityNew.MSG_SHOW_LOADING:
          showLoadingView(msg.arg1);
          break;
        case EditSongListActivityNew.MSG_PAGE_DOWNLOAD_EXIST:
          // The distinct code -3 is used when addSongsToDownloadList added nothing.
          setResult(-3);
          if ((mPageType != 20003) || (mPageType != 20004))
            closeFloatLayerLoading();

          finish();
          finishedActivity(5);
          break;
        case EditSongListActivityNew.MSG_REFRESH_LSIT:
          updateAllImage();
          mListView.invalidateViews();
          break;
        case EditSongListActivityNew.MSG_DOWNLOAD_ADD:
        case EditSongListActivityNew.MSG_CURSOR_ADD:
          jumpToPageCheckingLogin();
          break;
        case EditSongListActivityNew.MSG_LOGIN_SUCC:
          // After a login, this resumes whatever started it: 88 returns to the add-to-list jump
          // and 31 to the HQ choice. The flag is then reset so that later user refreshes do not
          // repeat the action.
          if (mLoginFlag == 88)
            jumpToPageCheckingLogin();
          else if (mLoginFlag == 31)
            markDownloadalHQDownload();
          mLoginFlag = -1;
          break;
        case EditSongListActivityNew.MSG_SHOW_DELETE_DIALOG:
          // deleteLocalSongs runs in the background, so it posts this message to open the confirm
          // dialog on the main thread.
          showDeleteSongsDialog();
          break;
        case EditSongListActivityNew.MSG_PAGE_LOCAL_DELETE_FINISH:
          setResult(-1);
          if ((mPageType != 20003) || (mPageType != 20004))
            closeFloatLayerLoading();

          finish();
          finishedActivity(5);
          break;
        default:
          break;
        }
      }
      catch (Exception e)
      {
        MLog.e("EditSongListActivityNew", e);
      }
    }
  };

  /**
   * The extras must be read before initUI and initData, because both branch on mPageType. The two
   * listeners registered below are removed in onDestroy.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    // Automatic source statistics stay off until initSongAdapter attaches a song adapter.
    bAutoStaticsFrom = false;
    super.onCreate(savedInstanceState);
    // RESULT_CANCELED (0) is kept unless an action completes and sets another code.
    setResult(0);
    setContentView(R.layout.edit_common_music_list_activity);
    mIsShowLoginDialog = false;
    mContext = this;
    mMutilChoiceSongList = new ArrayList();
    mDownloadSongHaveHQList = new HashMap();
    Intent intent = super.getIntent();
    mEditSongList = null;
    if (intent != null)
    {
      Bundle extras = intent.getExtras();
      if (extras != null)
      {
        // Bundle.getInt returns 0 for a missing key, which matches none of the page types.
        mPageType = extras.getInt(BroadcastActions.KEY_EDIT_PAGE_TYPE);
        mManagementType = extras.getInt("songManagementType");
        if (mPageType == 20004)
        {
          // The 20004 page gets its songs from the intent and not from a manager.
          mEditSongList = extras.getParcelableArrayList(BroadcastActions.KEY_EDIT_SONG_LIST);
        }
        else if (mPageType == 20006)
        {
          mLocalBundleState = extras.getInt("BUNDLE_STATE");
          mLocalBundleKeyWord = extras.getString("BUNDLE_KEY_WORD");
        }

      }

    }

    // Registers for login refreshes, which drive MSG_LOGIN_SUCC, and for download callbacks, which
    // close the screen after a download delete.
    UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
    ((DownloadManager_Songs)AppContainer.getInstance(15)).addDownloadListener((MusicDownloadListener)this);
    initUI();
    initData();
  }

  public void onStart()
  {
    super.onStart();
  }

  protected void onResume()
  {
    super.onResume();
    // A busy download queue at resume posts MSG_SHOW_LOADING right away with arg1 left at 0.
    isMutilAddOver = ((DownloadManager_Songs)AppContainer.getInstance(15)).isQueueIdle();
    MLog.e("EditSongListActivityNew", "onResume()" + isMutilAddOver);
    if (!isMutilAddOver)
      mHandler.sendEmptyMessageDelayed(13, 0L);
  }

  protected void onStop()
  {
    super.onStop();
  }

  protected void onDestroy()
  {
    super.onDestroy();

    UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this);
    ((DownloadManager_Songs)AppContainer.getInstance(15)).removeDownloadListener(this);
  }

  public void finish()
  {
    super.finish();
  }

  /**
   * The SpecialFolderManager from container slot 39 supplies the recent folder, the local folder
   * and their queries and deletes.
   */
  private SpecialFolderManager getSpecialFolderManager()
  {
    return (SpecialFolderManager)AppContainer.getInstance(39);
  }

  /**
   * Starts loading according to the page type. The download page defers to MSG_INSTAN_DOWNLOAD;
   * mDownloadTasks is still null when this runs from onCreate, so the array allocation below is
   * skipped and initDownLoadAdapter does it later.
   */
  private void initData()
  {
    switch (mPageType)
    {
    case 20001:
      mHandler.sendEmptyMessage(8);
      if (mDownloadTasks != null)
      {
        mItemSelectStatus = null;
        mItemSelectStatus = new boolean[mDownloadTasks.size()];
      }
      break;
    case 20002:
    case 20005:
    case 20006:
      // The first folder load sets mState to 2 when the folder has songs, so the adapter is
      // attached at once; MSG_RELOAD_SONGLIST_DB then reloads the folder and the songs once more
      // on the next handler turn.
      initFolderInfo(false);
      if (mState == 2)
      {
        initSongAdapter();
      }
      mHandler.sendEmptyMessage(3);
      break;
    case 20003:
      // The online manager's page tree supplies the current page; with no tree or no current page,
      // the screen closes.
      mPageTree = ((OnlineManager)AppContainer.getInstance(22)).getPageTree();
      if (mPageTree != null)
      {
        PlaylistController controller = mPageTree.getCurrentPage();
        if (controller != null)
        {
          // The page's songs: those of every page of its list loaded so far.
          mEditSongList = controller.getSongList();
          mHandler.sendEmptyMessage(9);
          break;
        }
      }
      handleNoSong();
      break;
    case 20004:
      if (mEditSongList != null)
      {
        mHandler.sendEmptyMessage(9);
      }
      else
        handleNoSong();
      break;
    default:
      break;
    }
  }

  /**
   * super.init() must come first: mListView, mBackButtonLayout and mControlButton are inherited
   * fields used right after it. Every page type then gets a select-all header and the bottom bar
   * that matches it.
   */
  private void initUI()
  {
    MLog.e("EditSongListActivityNew", "initUI");
    super.init();
    mBackButtonLayout.setVisibility(View.GONE);
    mControlButton.setVisibility(View.VISIBLE);
    mControlButton.setText(R.string.back_close_txt);
    mControlButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        EditSongListActivityNew.this.finish();
      }
    });
    mAddDelBottomBar = ((LinearLayout)findViewById(R.id.music_list_edit_bottom_bar_1));
    mDownloadBottomBar = ((LinearLayout)findViewById(R.id.music_list_edit_bottom_bar_2));
    mLoadView = findViewById(R.id.edit_empty_loading_view);
    mBottomBarFrL = ((FrameLayout)findViewById(R.id.musicListBottomBar));
    mLoadingText = ((TextView)findViewById(R.id.loading_text));

    switch (mPageType)
    {
    case 20001:
    case 20002:
    case 20005:
    case 20006:
      if (mPageType == 20001)
        setTitle(R.string.music_list_edit_download_manager);
      else if (mPageType == 20005)
        setTitle(R.string.music_list_edit_recent_manager);
      else if (mPageType == 20006)
        setTitle(R.string.music_list_edit_local_manager);
      else
        setTitle(R.string.music_list_edit_bill_manager);

      mDownloadBottomBar.setVisibility(View.GONE);
      mAddDelBottomBar.setVisibility(View.VISIBLE);
      // The header is inflated without a parent and added to the list, which shifts every data row
      // down by one position.
      mSubHeaderView = LayoutInflater.from(this).inflate(R.layout.music_list_edit_chose_all_item, null);
      mDeleText = ((TextView)findViewById(R.id.deleteBtn));
      mAddText = ((TextView)findViewById(R.id.addBtn));

      // The local page can only delete, so its add button is hidden.
      if (mPageType == 20006)
        mAddText.setVisibility(View.GONE);

      mAddAllImg = ((ImageView)mSubHeaderView.findViewById(R.id.editChoseImg));
      mTxtAllSongStorage = ((TextView)mSubHeaderView.findViewById(R.id.txt_all_song_storage));
      mDeleText.setOnClickListener(mOnClickListener);
      mAddText.setOnClickListener(mOnClickListener);
      mAddAllImg.setOnClickListener(mOnClickListener);
      // A header is added only when the list has none yet.
      if (mListView.getHeaderViewsCount() == 1)
        mListView.removeView(mSubHeaderView);
      else
        mListView.addHeaderView(mSubHeaderView);

      break;
    case 20004:
    case 20003:
      // Both download-selection pages use the download bar, with the header text changed to the
      // download wording.
      new ClickStatistics(2027);
      setTitle(R.string.music_list_edit_select_download);
      mDownloadBottomBar.setVisibility(View.VISIBLE);
      mAddDelBottomBar.setVisibility(View.GONE);
      mSubHeaderView = LayoutInflater.from(this).inflate(R.layout.music_list_edit_chose_all_item, null);
      mEditAllText = ((TextView)mSubHeaderView.findViewById(R.id.edit_chose_all_text));
      mEditAllText.setText(R.string.music_list_edit_download_head);
      mAddAllImg = ((ImageView)mSubHeaderView.findViewById(R.id.editChoseImg));
      mAddAllImg.setOnClickListener(this.mOnClickListener);
      mDownloadBtn = ((Button)findViewById(R.id.edit_download_btn));
      mDownloadBtn.setOnClickListener(mOnClickListener);
      if (mListView.getHeaderViewsCount() == 1)
        mListView.removeView(mSubHeaderView);
      else
        mListView.addHeaderView(mSubHeaderView);

      break;
    }

    // Shows the initial "(0)" count on the delete or download button.
    setCountNum(mPageType);
    mListView.setOnItemClickListener(this.mOnItemClickListener);
    mListView.setOnCreateContextMenuListener(this);
  }

  /**
   * Stores the first visible row and its pixel offset in the download manager so that a list can
   * be restored to the same scroll spot; the offset is 0 when no child view exists.
   */
  private void saveListPosition()
  {
    if (mListView == null)
    {
      return;
    }

    int position = mListView.getFirstVisiblePosition();
    View v = mListView.getChildAt(0);
    int top = v != null ? v.getTop() : 0;

    ((DownloadManager_Songs)AppContainer.getInstance(15)).setListPosition(position, top);
  }

  /**
   * Filters the tasks by management type into mDownloadTasks. It returns false when none remain;
   * otherwise it sizes the flags, sets the adapter and fills the total-size header.
   */
  private boolean initDownLoadAdapter()
  {
    mDownloadTasks = new Vector();
    Vector temp = ((DownloadManager_Songs)AppContainer.getInstance(15)).getTaskList();
    // The clone is a shallow copy of the vector, so the loop walks a fixed snapshot while the task
    // objects stay shared with the manager.
    Object clone = temp.clone();

    for (int i = 0; i < ((Vector)clone).size(); i++)
    {
      AbstractDownloadTask task = (AbstractDownloadTask)((Vector)clone).elementAt(i);
      if (mManagementType == 1)
      {
        // state 40: download finished
        if (task.getState() == 40)
          mDownloadTasks.add(task);
      }
      else if (mManagementType == 2)
      {
        if (task.getState() != 40)
          mDownloadTasks.add(task);

      }
    }

    if ((mDownloadTasks == null) || ((mDownloadTasks != null) && (mDownloadTasks.size() == 0)))
      return false;

    if (mDownloadTasks != null)
    {
      mItemSelectStatus = null;
      mItemSelectStatus = new boolean[mDownloadTasks.size()];
    }

    mArrayListAdapter = new DownloadListAdapter(mContext);
    mListView.setAdapter(mArrayListAdapter);
    // Total bytes are divided by 1024 twice, with integer division, to get whole megabytes:
    // 3,500,000 bytes become 3417 KB and then 3 MB. A total under 1 MB gives "0", which is
    // replaced by a "less than 1" label.
    long size = 0L;
    for (int i = 0; i < mDownloadTasks.size(); i++)
    {
      AbstractDownloadTask task = mDownloadTasks.get(i);
      size += task.getTotalSize();
    }
    size /= 1024L;
    size /= 1024L;
    String sizeStr = String.valueOf(size);
    if (sizeStr.equals("0"))
      sizeStr = "小于1";

    mTxtAllSongStorage.setText(String.format(mContext.getString(R.string.download_all_song_storage), new Object[] { sizeStr }));
    return true;
  }

  /**
   * Returns false for a null or empty song list, which makes the handler close the screen;
   * otherwise it sizes one flag per song and sets the shared download adapter.
   */
  private boolean initPageDownLoadAdapter()
  {
    if ((mEditSongList == null) || ((mEditSongList != null) && (mEditSongList.size() == 0)))
      return false;

    if (mEditSongList != null)
    {
      mItemSelectStatus = null;
      mItemSelectStatus = new boolean[mEditSongList.size()];
    }

    mArrayListAdapter = new DownloadListAdapter(mContext);
    mListView.setAdapter(mArrayListAdapter);

    return true;
  }

  /**
   * Calling initFolderInfo(false) again changes nothing once a folder is present. State 1 throws a
   * NullPointerException, caught below to close the screen; state 3 throws an
   * IllegalAccessException that is only logged, so a second call makes no change.
   */
  private void initSongAdapter()
  {
    try
    {
      MLog.e("EditSongListActivityNew", "initSongAdapter");
      initFolderInfo(false);
      if (mState == 1)
      {
        throw new NullPointerException("CurFolderInfo is null!");
      }

      if (mState == 3)
      {
        throw new IllegalAccessException("Adapter has already been inited!");
      }

      bAutoStaticsFrom = true;
      initSonglist();
      // The adapter gets mSongList itself, so later reloads of that list show up after
      // notifyDataSetChanged.
      mSongAdapter = new SongListAdapter(this, mSongList);
      mListView.setAdapter(mSongAdapter);
      // Marking the adapter as attached stops a later call from building a second one.
      mState = 3;
      mListView.setSelection(0);
    }
    catch (NullPointerException e)
    {
      handleNoSong();
      MLog.e("EditSongListActivityNew", e);
    }
    catch (IllegalAccessException e)
    {
      MLog.e("EditSongListActivityNew", e);
    }
    catch (Exception e)
    {
      MLog.e("EditSongListActivityNew", e);
    }
  }

  /**
   * With a folder already present and no reload, it returns true without any query. A reload
   * re-reads the folder and returns false when it is gone or empty, but mSongCount,
   * mItemSelectStatus and mState keep the values from the first load.
   */
  private boolean initFolderInfo(boolean reload)
  {
    if (mCurFolderInfo != null)
    {
      if (reload)
      {
        if (mPageType == 20005)
          mCurFolderInfo = getSpecialFolderManager().getRecentFolder();
        else if (mPageType == 20006)
          initLocalFolder();
        else {
          mCurFolderInfo = ((UserDataManager)AppContainer.getInstance(40)).getCurrentFolder();
        }
        if ((mCurFolderInfo == null) || ((mCurFolderInfo != null) && (mCurFolderInfo.getCount() == 0)))
          return false;
      }

      return true;
    }

    // On the first load, the folder comes from the recent list, a local query or the user's
    // current folder, according to the page type.
    if (mPageType == 20005)
      mCurFolderInfo = getSpecialFolderManager().getRecentFolder();
    else if (mPageType == 20006)
      initLocalFolder();
    else
    {
      mCurFolderInfo = ((UserDataManager)AppContainer.getInstance(40)).getCurrentFolder();
    }

    // The flag array is sized to the folder's reported song count, which can differ from the
    // number of songs that initSonglist later loads.
    if (mCurFolderInfo != null)
    {
      mSongCount = mCurFolderInfo.getCount();
      mItemSelectStatus = new boolean[mSongCount];
    }

    if ((mCurFolderInfo != null) && (mCurFolderInfo.getCount() > 0))
    {
      MLog.e("EditSongListActivityNew", "set state STATE_FOLDER_INITED");
      mState = 2;
      return true;
    }

    return false;
  }

  /**
   * Builds a local folder whose count comes from the query matching the bundle state: 1 counts all
   * songs, honouring the show-error-songs setting, and 8, 4 and 5 count keyword matches with query
   * types 3, 2 and 1. Any other state leaves mCurFolderInfo unchanged.
   */
  private void initLocalFolder()
  {
    switch (mLocalBundleState)
    {
    case 1:
      mCurFolderInfo = SpecialFolderManager.createLocalFolder();
      mCurFolderInfo.setCount(getSpecialFolderManager().queryAllSongCount(AppConfig.getInstance().isShowErrorSongs()));
      break;
    case 8:
      mCurFolderInfo = SpecialFolderManager.createLocalFolder();
      mCurFolderInfo.setCount(getSpecialFolderManager().querySongCount(3, mLocalBundleKeyWord));
      break;
    case 4:
      mCurFolderInfo = SpecialFolderManager.createLocalFolder();
      mCurFolderInfo.setCount(getSpecialFolderManager().querySongCount(2, mLocalBundleKeyWord));
      break;
    case 5:
      mCurFolderInfo = SpecialFolderManager.createLocalFolder();
      mCurFolderInfo.setCount(getSpecialFolderManager().querySongCount(1, mLocalBundleKeyWord));
    }
  }

  /**
   * Every "nothing to show" path ends here, which simply closes the screen.
   */
  private void handleNoSong()
  {
    finish();
  }

  /**
   * Rebuilds the quality sheet each time. Normal quality (32) is always present and chosen by
   * default. When some checked song has HQ, item 31 is added and preselected only if the saved
   * quality is HQ, a strong login exists and the user is VIP; otherwise a disabled item 33 fills
   * the second slot.
   */
  private void showDownloadAllDialog()
  {
    if (mDownloadAllActionSheet != null)
      mDownloadAllActionSheet.dismiss();

    mDownloadAllActionSheet = new ActionSheet(this, true);
    mDownloadAllActionSheet.setDismissOnClick(false);
    mDownloadAllActionSheet.addMenuItem(32, AppResources.getString(R.string.context_menu_download), mDownloadPopMenuListener, -1, -1, R.drawable.pop_menu_item_mark, -1);

    mDownloadAllActionSheet.setItemEnabled(0, true);
    mDownloadAllActionSheet.setSelectedIndex(32);

    if (isHaveHQ)
    {
      mDownloadAllActionSheet.addMenuItem(31, AppResources.getString(R.string.music_list_edit_hq_first), mDownloadPopMenuListener, -1, -1, R.drawable.pop_menu_item_mark, R.drawable.hq_icon_new);

      mDownloadAllActionSheet.setItemEnabled(1, true);
      boolean isExist = AppConfig.getInstance().getDownloadQuality() == AppConfig.QUALITY_HQ;

      if ((isExist) && (UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin() != null) && (((VipInfoManager)AppContainer.getInstance(7)).isVip()))
      {
        mDownloadAllActionSheet.setSelectedIndex(31);
      }

    }
    else
    {
      mDownloadAllActionSheet.addMenuItem(33, R.string.music_list_edit_no_hq, mDownloadPopMenuListener, 0, 0);

      mDownloadAllActionSheet.setItemEnabled(1, false);
    }

    // The confirm button queues the checked songs at the quality selected in the sheet.
    mDownloadAllActionSheet.setConfirmButton(R.string.common_pop_menu_button_download, new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (EditSongListActivityNew.this.mDownloadAllActionSheet == null)
          return;

        EditSongListActivityNew.this.downloadSongs();
      }
    });
    // The download-directory button is added only when the download manager reports
    // hasMultipleAccounts.
    if (((DownloadManager_Songs)AppContainer.getInstance(15)).hasMultipleAccounts())
    {
      mDownloadAllActionSheet.setControlButton(R.string.btn_set_download_dir, R.drawable.pop_menu_title_down_path, new View.OnClickListener()
      {
        public void onClick(View view)
        {
          Intent intent = new Intent(EditSongListActivityNew.this.mContext, SettingDownloadPathActivity.class);
          EditSongListActivityNew.this.gotoActivity(intent);
        }
      });
    }

    mDownloadAllActionSheet.setTitle(R.string.music_list_edit_select_download_path);
    mDownloadAllActionSheet.setCancelable(true);
    mDownloadAllActionSheet.setCanceledOnTouchOutside(true);
    mDownloadAllActionSheet.show();
  }

  /** HQ downloads are a VIP right (slot 7's VIP manager). */
  private boolean checkDownoladRight()
  {
    return ((VipInfoManager)AppContainer.getInstance(7)).isVip();
  }

  /**
   * Without a strong login, it records flag 31 and opens the login page; MSG_LOGIN_SUCC calls this
   * method again after login. With a strong login, a VIP gets HQ marked and saved, and anyone else
   * has the sheet closed.
   */
  private void markDownloadalHQDownload()
  {
    if (UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin() == null)
    {
      mLoginFlag = 31;
      mIsLoadingPageStrongLogin = true;
      gotoActivity(new Intent(mContext, LoginActivity.class), 2);

      return;
    }

    boolean flag = checkDownoladRight();
    if (flag)
    {
      mDownloadAllActionSheet.refreshSelectedIndex(31);
      AppConfig.getInstance().setDownloadQuality(AppConfig.QUALITY_HQ);
    }
    else if (mDownloadAllActionSheet != null)
    {
      mDownloadAllActionSheet.dismiss();
    }
  }

  /**
   * Allows one action at a time: a non-null mTask means one is running, and the field is cleared
   * in onActionFinished or onCancelled. Any exception while starting is dropped without a message.
   */
  private void handleAsncTask(int pageType, int actionType)
  {
    try
    {
      if (mTask != null)
        return;

      mTask = new ActionTask(pageType, actionType);
      mTask.execute(new Void[0]);
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Collects the songs whose flags are set, with index i of mEditSongList matching flag i; the
   * flags true, false, true pick songs 0 and 2. The sheet's index gives the file type (32 to 1, 31
   * to 2, 30 to 3). It returns the number added, or -1 when nothing was selected or the list or
   * flags are missing.
   */
  private int downloadSongs()
  {
    int sum = 0;
    int fileTpye = 0;
    ArrayList songList = new ArrayList();

    if ((mEditSongList == null) || (mItemSelectStatus == null))
      return -1;

    for (int i = 0; i < mEditSongList.size(); i++)
    {
      if ((!mItemSelectStatus[i]) || (mEditSongList == null) || (i >= mEditSongList.size()))
        continue;
      SongInfo songInfo = mEditSongList.get(i);
      songList.add(songInfo);
    }

    if (songList.size() > 0)
    {
      mIsChoiceListEmpty = false;
      switch (mDownloadAllActionSheet.getSelectedIndex())
      {
      case 32:
        fileTpye = 1;
        break;
      case 31:
        fileTpye = 2;
        break;
      case 30:
        fileTpye = 3;
      }

      // A positive count posts MSG_PAGE_DOWNLOAD_FINISH to close with RESULT_OK; zero added posts
      // MSG_PAGE_DOWNLOAD_EXIST, which closes with -3.
      sum = ((DownloadManager_Songs)AppContainer.getInstance(15)).addSongsToDownloadList(songList, fileTpye);
      if (sum > 0)
        mHandler.sendEmptyMessage(10);
      else
        mHandler.sendEmptyMessage(16);

      return sum;
    }
    mIsChoiceListEmpty = true;
    mHandler.sendEmptyMessage(12);

    return -1;
  }

  /**
   * Runs on the ActionTask thread. It gathers the checked songs of mSongList, posts the deleting
   * text and updates the player's playlist before the folder delete, because delePlayList compares
   * the folder's count with the number selected. It then deletes from the recent list or the user
   * folder.
   */
  private void deletFavSongs()
  {
    try
    {
      if (mMutilChoiceSongList != null)
        mMutilChoiceSongList.clear();
      else
        mMutilChoiceSongList = new ArrayList();

      if (mSongList == null)
        return;

      int size = 0;
      if (mSongList != null)
      {
        size = mSongList.size();
      }

      if ((size > 0) && (mItemSelectStatus != null))
      {
        for (int i = 0; i < mItemSelectStatus.length; i++)
        {
          if ((!mItemSelectStatus[i]) || (i >= mSongList.size()))
            continue;
          SongInfo songInfo = mSongList.get(i);

          if (songInfo == null)
            continue;
          mMutilChoiceSongList.add(songInfo);
        }

      }

      // Nothing checked posts the "please select songs" toast; mIsChoiceListEmpty then stops
      // onActionFinished from closing the screen.
      if ((mMutilChoiceSongList == null) || ((mMutilChoiceSongList != null) && (mMutilChoiceSongList.size() == 0)))
      {
        mIsChoiceListEmpty = true;
        mHandler.sendEmptyMessage(12);
      }

      if ((mMutilChoiceSongList != null) && (mMutilChoiceSongList.size() > 0))
      {
        Message msg = new Message();
        msg.what = 13;
        msg.arg1 = 10009;
        mHandler.sendMessage(msg);
        try {
          delePlayList(ACTION_CURSOR_DELETE);
        }catch (Exception e){
          MLog.e("EditSongListActivityNew", e);
        }

        mIsChoiceListEmpty = false;
        MLog.e("EditSongListActivityNew", " delete count:" + mMutilChoiceSongList.size());

        if (mPageType == 20005)
          getSpecialFolderManager().deleteRecentSongs(mCurFolderInfo, mMutilChoiceSongList);
        else
          ((UserDataManager)AppContainer.getInstance(40)).deleteFolderSongs(mCurFolderInfo, mMutilChoiceSongList);
      }
    }
    catch (Exception e)
    {
      MLog.e("EditSongListActivityNew", e);
    }
  }

  /**
   * Gathers the checked local songs. If any of them has a local file, it only posts
   * MSG_SHOW_DELETE_DIALOG and lets the dialog decide about files. Otherwise it removes the
   * entries at once, passing true where the dialog path passes the checkbox value.
   */
  private void deleteLocalSongs()
  {
    if (mMutilChoiceSongList != null)
      mMutilChoiceSongList.clear();
    else
      mMutilChoiceSongList = new ArrayList();

    if (mSongList == null)
      return;

    int size = mSongList.size();
    if ((size > 0) && (mItemSelectStatus != null))
    {
      for (int i = 0; i < mItemSelectStatus.length; i++)
      {
        if ((!mItemSelectStatus[i]) || (i >= mSongList.size()))
          continue;
        SongInfo songInfo = mSongList.get(i);

        if (songInfo == null)
          continue;
        mMutilChoiceSongList.add(songInfo);
      }

    }

    if ((mMutilChoiceSongList != null) && (!mMutilChoiceSongList.isEmpty()))
    {
      // mShowDeleteDialog is also read by onActionFinished, which keeps the screen open while the
      // dialog is up.
      mShowDeleteDialog = false;
      for (SongInfo songInfo : mMutilChoiceSongList)
      {
        if (!songInfo.hasLocalFile())
          continue;
        
        mShowDeleteDialog = true;
        break;
      }
      Message msg = new Message();
      if (mShowDeleteDialog)
      {
        msg.what = 32;
        mHandler.sendMessage(msg);
      }
      else
      {
        msg.what = 13;
        msg.arg1 = 10009;
        mHandler.sendMessage(msg);
        try
        {
          delePlayList(ACTION_CURSOR_DELETE);
        }
        catch (Exception e)
        {
          MLog.e("EditSongListActivityNew", e);
        }

        mIsChoiceListEmpty = false;
        MLog.e("EditSongListActivityNew", " delete count:" + mMutilChoiceSongList.size());
        // fromBundle is true only for bundle state 1, the all-songs query.
        boolean fromBundle = mLocalBundleState == 1;

        for (SongInfo songInfo : mMutilChoiceSongList)
        {
          getSpecialFolderManager().deleteLocalSong(songInfo, true, fromBundle, false);
        }

        // One change notice is sent after the whole batch, not one per song.
        getSpecialFolderManager().notifyLocalSongsChanged();
      }
    }
    else
    {
      mIsChoiceListEmpty = true;
      mHandler.sendEmptyMessage(12);
    }
  }

  /**
   * Reuses the mMutilChoiceSongList that deleteLocalSongs gathered before it opened the dialog, so
   * it must run after that method. The checkbox value in mIsDeleteLocalFileOK decides whether each
   * song's file is deleted too.
   */
  private void deleteLocalSongsAndFiles()
  {
    if ((mMutilChoiceSongList != null) && (!mMutilChoiceSongList.isEmpty()))
    {
      Message msg = new Message();
      msg.what = 13;
      msg.arg1 = 10009;
      mHandler.sendMessage(msg);
      try
      {
        delePlayList(ACTION_CURSOR_DELETE);
      }
      catch (Exception e)
      {
        MLog.e("EditSongListActivityNew", e);
      }

      mIsChoiceListEmpty = false;
      MLog.e("EditSongListActivityNew", " delete count:" + mMutilChoiceSongList.size());
      boolean fromBundle = mLocalBundleState == 1;

      for (SongInfo songInfo : mMutilChoiceSongList)
      {
        getSpecialFolderManager().deleteLocalSong(songInfo, mIsDeleteLocalFileOK, fromBundle, false);
      }

      getSpecialFolderManager().notifyLocalSongsChanged();
    }
  }

  /**
   * With no usable card, or no player service, it shows a toast and deletes nothing; the screen
   * and the selection stay. The OK button starts ACTION_LOCAL_FILE_DELETE, and cancel only
   * dismisses the dialog.
   */
  private void showDeleteSongsDialog()
  {
    boolean bSdcardAvail = false;
    if (PlayerServiceManager.isServiceConnected())
    {
      try
      {
        bSdcardAvail = PlayerServiceManager.sService.isSdcardAvailable();
      }
      catch (Exception e)
      {
        MLog.e("EditSongListActivityNew", e);
      }
    }

    if (!bSdcardAvail)
    {
      showToast(2, R.string.toast_no_sdcard_when_delete_music);
      return;
    }

    // The flag is cleared each time the dialog opens, so only a change to the checkbox in this
    // dialog turns file deletion on.
    mIsDeleteLocalFileOK = false;
    QQMusicDialog.QQMusicDialogBuilder dialogBuilder = new QQMusicDialog.QQMusicDialogBuilder(this);
    // The question is built from two string resources around the literal "the selected songs?"
    // text.
    dialogBuilder.setMessage(new StringBuffer().append(getText(R.string.local_dialog_message_ask_delete_song_part1)).append("选中的歌曲？").append(getText(R.string.local_dialog_message_ask_delete_song_part2)).toString());

    dialogBuilder.setTitleResAndIcon(R.string.local_context_menu_delete_song, -1);
    dialogBuilder.setOkButton(R.string.dialog_button_ok, new View.OnClickListener()
    {
      public void onClick(View v)
      {
        EditSongListActivityNew.this.handleAsncTask(EditSongListActivityNew.this.mPageType, 10011);
      }
    });
    dialogBuilder.setCheckBox(R.string.local_dialog_message_ask_delete_local_file, new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        mIsDeleteLocalFileOK = isChecked;
      }
    });
    dialogBuilder.setCancelButton(R.string.dialog_button_cancel, null);
    QQMusicDialog dialog = dialogBuilder.create();
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  /**
   * Gathers the checked tasks and their songs, shows the deleting text, updates the playlist and
   * then deletes the tasks. onActionFinished does nothing for this action; the screen closes when
   * the download manager calls deleteSongsDownLoadListOver.
   */
  private boolean deleteDownLoadSongs()
  {
    getSelectedDownTasks();
    if (mDeleteDownloadTasks == null)
      return false;

    // No checked task posts the "please select songs" toast and returns false, so the later delete
    // callback will not close the screen.
    if ((mItemSelectStatus == null) || ((mDeleteDownloadTasks != null) && (mDeleteDownloadTasks.size() == 0)))
    {
      mHandler.sendEmptyMessage(12);
      mIsChoiceListEmpty = true;
      return false;
    }

    mIsChoiceListEmpty = false;
    Message msg = new Message();
    msg.what = 13;
    msg.arg1 = 10009;
    mHandler.sendMessage(msg);
    try
    {
      delePlayList(ACTION_DOWN_DELETE);
    }
    catch (Exception e)
    {
      MLog.e("EditSongListActivityNew", e);
    }

    ((DownloadManager_Songs)AppContainer.getInstance(15)).deleteDownloadTasks(mDeleteDownloadTasks);
    getSpecialFolderManager().notifyLocalSongsChanged();
    return true;
  }

  /**
   * Gathers the checked songs of mSongList and then posts MSG_CURSOR_ADD, so that the login check
   * and the jump run on the main thread.
   */
  private void addCursorArrayList()
  {
    int size = 0;
    if (mSongList != null)
    {
      size = mSongList.size();
    }
    if (mMutilChoiceSongList != null)
    {
      mMutilChoiceSongList.clear();
    }
    if (size > 0)
    {
      for (int i = 0; i < mItemSelectStatus.length; i++)
      {
        if (!mItemSelectStatus[i])
        {
          continue;
        }
        // The flag array can be longer than the song list, since it is sized from the folder
        // count; the loop stops at the first checked index past the end.
        if (i >= mSongList.size())
        {
          break;
        }

        SongInfo songInfo = mSongList.get(i);
        if ((mMutilChoiceSongList != null) && (songInfo != null))
          mMutilChoiceSongList.add(songInfo);

      }

    }

    if ((mMutilChoiceSongList != null) && (mMutilChoiceSongList.size() > 0))
    {
      mIsChoiceListEmpty = false;
      mHandler.sendEmptyMessage(19);
    }
    else
    {
      mIsChoiceListEmpty = true;
      mHandler.sendEmptyMessage(12);
    }
  }

  /**
   * getSelectedDownTasks fills mMutilChoiceSongList as a side effect, and that list is what this
   * method tests and passes on.
   */
  private void addDownArrayList()
  {
    getSelectedDownTasks();

    if ((mMutilChoiceSongList != null) && (mMutilChoiceSongList.size() > 0))
    {
      mIsChoiceListEmpty = false;
      mHandler.sendEmptyMessage(18);
    }
    else
    {
      mIsChoiceListEmpty = true;
      mHandler.sendEmptyMessage(12);
    }
  }

  /**
   * Builds a fresh task list on each call and refills mMutilChoiceSongList from the same checked
   * rows. Each task is cast to DownloadSongTask to reach its song, so mDownloadTasks must hold
   * only that type.
   */
  private void getSelectedDownTasks()
  {
    mDeleteDownloadTasks = new ArrayList();
    if (mDeleteDownloadTasks == null)
      return;

    mDeleteDownloadTasks.clear();
    if (mItemSelectStatus == null)
      return;

    if ((mMutilChoiceSongList != null) && (mMutilChoiceSongList.size() > 0))
    {
      mMutilChoiceSongList.clear();
    }
    for (int i = 0; i < mItemSelectStatus.length; i++)
    {
      if ((!mItemSelectStatus[i]) || (mDownloadTasks == null) || (i >= mDownloadTasks.size()))
        continue;
      AbstractDownloadTask task = mDownloadTasks.get(i);
      SongInfo songInfo = ((DownloadSongTask)task).songInfo;
      if ((mMutilChoiceSongList != null) && (songInfo != null))
        mMutilChoiceSongList.add(songInfo);

      mDeleteDownloadTasks.add(task);
    }
  }

  /**
   * Refreshes the bracketed count and switches the header check image according to mAllFlag.
   */
  private void updateAllImage()
  {
    setCountNum(mPageType);
    if (mAllFlag)
      mAddAllImg.setBackgroundResource(R.drawable.edit_btn_selected);
    else
      mAddAllImg.setBackgroundResource(R.drawable.edit_btn_unselected);
  }

  /**
   * Writes the label as its prefix followed by the count in brackets; three checked rows give
   * "prefix(3)". The download pages label the download button, and all others label the delete
   * text.
   */
  private void setCountNum(int pageType)
  {
    if ((mPageType == 20003) || (mPageType == 20004))
    {
      String pre = mContext.getResources().getString(R.string.music_list_edit_download);
      mDownloadBtn.setText(pre + "(" + mSelectCount + ")");
    }
    else
    {
      String pre = mContext.getResources().getString(R.string.common_pop_menu_delete);
      mDeleText.setText(pre + "(" + mSelectCount + ")");
    }
  }

  /**
   * Clears and refills the same list object, so the attached adapter sees the new songs after the
   * notify at the end. If the folder lookup returns null, the list stays empty.
   */
  private void initSonglist()
  {
    if (mSongList == null)
      mSongList = new ArrayList();
    else {
      mSongList.clear();
    }
    FolderInfo folder = null;
    if (mPageType == 20005)
      folder = getSpecialFolderManager().getRecentFolder();
    else if (mPageType == 20006)
      folder = SpecialFolderManager.createLocalFolder();
    else {
      folder = ((UserDataManager)AppContainer.getInstance(40)).getCurrentFolder();
    }
    if (folder != null)
    {
      if (mPageType == 20005)
        mSongList.addAll(getSpecialFolderManager().getRecentSongs(true));
      else if (mPageType == 20006)
        mSongList.addAll(getLocalSongs());
      else {
        mSongList.addAll(((UserDataManager)AppContainer.getInstance(40)).getFolderSongs(folder, true));
      }
    }

    if (mSongAdapter != null)
      mSongAdapter.notifyDataSetChanged();
  }

  /**
   * Uses the same state mapping as initLocalFolder; a state with no case returns an empty list.
   */
  private ArrayList<SongInfo> getLocalSongs()
  {
    boolean showErrorSong = AppConfig.getInstance().isShowErrorSongs();

    ArrayList result = new ArrayList();

    switch (mLocalBundleState)
    {
    case 1:
      return getSpecialFolderManager().queryAllSongs(showErrorSong);
    case 4:
      return getSpecialFolderManager().querySongs(2, mLocalBundleKeyWord);
    case 5:
      return getSpecialFolderManager().querySongs(1, mLocalBundleKeyWord);
    case 8:
      return getSpecialFolderManager().querySongs(3, mLocalBundleKeyWord); }
    return result;
  }

  /**
   * Add actions show the adding text and delete actions 10008 and 10009 show the deleting text;
   * any other id shows nothing. Every delete path in this class passes 10009.
   */
  private void showLoadingView(int actionId)
  {
    switch (actionId)
    {
    case 10004:
    case 10006:
    case 10005:
      showFloatLayerLoading(this, mContext.getResources().getString(R.string.music_list_edit_loading_adding), false, false, false);
      break;
    case 10008:
    case 10009:
      showFloatLayerLoading(this, mContext.getResources().getString(R.string.music_list_edit_loading_deleteing), false, false, false);
    }
  }

  public void backButtonPressed()
  {
    finish();
  }

  private void recheckDB()
  {
    initFolderInfo(false);
  }

  /**
   * Runs under mStatusLock. maxCount is the row count minus the header; on download-selection
   * pages, each song that cannot be downloaded is subtracted too. With 10 songs, 1 header and 2
   * locked songs, maxCount is 8.
   */
  public void toggleStatus(int position, boolean isAll)
  {
    boolean isFree = true;
    synchronized (this.mStatusLock)
    {
      int maxCount = mListView.getCount() - mListView.getHeaderViewsCount();

      if ((mPageType == 20003) || (mPageType == 20004))
      {
        for (int i = 0; i < mItemSelectStatus.length; i++)
        {
          if ((mEditSongList == null) || (i >= mEditSongList.size()) || (mEditSongList.get(i).canDownload()))
            continue;
          --maxCount;
        }

      }

      // Select-all when already full clears everything through resetStatus; otherwise it sets the
      // flag and sets the count to maxCount. The loop below then marks the rows and rebuilds the
      // HQ map only while mAllFlag is true.
      if (isAll)
      {
        if (mAllFlag)
        {
          resetStatus();
        }
        else
        {
          mAllFlag = true;
          mSelectCount = maxCount;
        }

        if ((mPageType == 20003) || (mPageType == 20004))
        {
          mDownloadSongHaveHQList.clear();
        }
        for (int i = 0; i < mItemSelectStatus.length; i++)
        {
          if (mAllFlag)
          {
            // On download pages, only downloadable songs are checked, which keeps the number
            // checked equal to maxCount.
            if ((mPageType == 20003) || (mPageType == 20004))
            {
              if ((mEditSongList == null) || (i >= mEditSongList.size()) || (mEditSongList.get(i).canDownload()))
                isFree = true;
              else
                isFree = false;
            }
            else {
              isFree = true;
            }
            if ((mPageType == 20003) || (mPageType == 20004))
            {
              if (isFree)
                mItemSelectStatus[i] = true;
              else
                mItemSelectStatus[i] = false;
            }
            else {
              mItemSelectStatus[i] = true;
            }

            if (((mPageType == 20003) || (mPageType == 20004)) && (isFree) && (i < mEditSongList.size()))
            {
              SongInfo originalSong = mEditSongList.get(i);
              mDownloadSongHaveHQList.put(Long.valueOf(originalSong.getId()), originalSong.hasHighSize());
            }

          }

        }

      }
      else
      {
        // On download pages with no songs there is nothing to toggle, so it returns before reading
        // the list.
        if (((mPageType == 20003) || (mPageType == 20004)) && ((mEditSongList == null) || ((mEditSongList != null) && (mEditSongList.size() == 0)))){
          return;
        }
        // Flips one row and adjusts the count and the HQ map. A position past the flag array
        // changes nothing.
        if ((position < mItemSelectStatus.length) && (mItemSelectStatus[position]))
        {
          mItemSelectStatus[position] = false;
          if (((mPageType == 20003) || (mPageType == 20004)) && (position < mEditSongList.size()))
          {
            SongInfo originalSong = mEditSongList.get(position);
            mDownloadSongHaveHQList.remove(Long.valueOf(originalSong.getId()));
          }
          mSelectCount -= 1;
        }
        else if (position < mItemSelectStatus.length)
        {
          mSelectCount += 1;
          mItemSelectStatus[position] = true;
          if (((mPageType == 20003) || (mPageType == 20004)) && (position < mEditSongList.size()))
          {
            SongInfo originalSong = mEditSongList.get(position);
            mDownloadSongHaveHQList.put(Long.valueOf(originalSong.getId()), originalSong.hasHighSize());
          }
        }

        // Checking the last free row by hand also turns on the select-all state; unchecking any
        // row turns it off.
        if (mSelectCount == maxCount)
          mAllFlag = true;
        else
          mAllFlag = false;

      }
    }
  }

  /**
   * Clears every flag, the count and the select-all state, then posts MSG_REFRESH_LSIT to redraw.
   * It does nothing when the flags are missing or empty.
   */
  public void resetStatus()
  {
    if ((mItemSelectStatus == null) || (mItemSelectStatus.length <= 0))
    {
      return;
    }
    mSelectCount = 0;
    mAllFlag = false;

    for (int i = 0; i < mItemSelectStatus.length; i++)
    {
      mItemSelectStatus[i] = false;
      MLog.i("EditSongListActivityNew", "status:" + mItemSelectStatus[i]);
    }

    mHandler.sendEmptyMessage(17);
  }

  /**
   * Any login with a music uin is enough. With songs selected, it opens AddToMusicListActivityNew
   * carrying them and closes this screen; with nothing selected, it shows the "please select
   * songs" toast. Without a login it asks the user to log in, and the OK button sets flag 88 so
   * that a later login success returns here.
   */
  private void jumpToPageCheckingLogin()
  {
    boolean isExist = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin() != null;

    if (isExist)
    {
      if ((mMutilChoiceSongList == null) || ((mMutilChoiceSongList != null) && (mMutilChoiceSongList.size() == 0)))
      {
        mHandler.sendEmptyMessage(12);
        return;
      }

      mIsResetStatus = true;
      Intent intent = new Intent();
      intent.setClass(mContext, AddToMusicListActivityNew.class);
      Bundle b = new Bundle();
      b.putString("isSingleSong", "songListInfo");
      b.putParcelableArrayList("songListInfo", mMutilChoiceSongList);
      intent.putExtras(b);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      gotoActivity(intent);
      finish();
    }
    else
    {
      showLoginDialog();
    }
  }

  /**
   * A second login dialog is not opened while one is still showing.
   */
  private void showLoginDialog()
  {
    mIsShowLoginDialog = true;
    if ((mLoginTipsDialog == null) || (!mLoginTipsDialog.isShowing()))
    {
      mLoginTipsDialog = ((EditSongListActivityNew)mContext).showMessageDialog(R.string.dialog_title_login, R.string.dialog_message_login_to_my_music_list, R.string.dialog_button_login, R.string.dialog_button_cancel, mOnLoginTipsOKListener, mOnLoginTipsCancelListener);
    }
    else
      MLog.e("EditSongListActivityNew", "Login tips dialog is showing!");
  }

  /**
   * Works only when the player service is connected. For a download delete, if the download list
   * is playing, deleting as many tasks as the downloaded count clears the playlist; otherwise only
   * the chosen songs are removed. For a folder delete, it acts only when the playing list's id
   * matches the folder: 5 of 5 songs selected clears the playlist, and 2 of 5 removes just those
   * 2.
   */
  private void delePlayList(int pageType)
  {
    try
    {
      if (PlayerServiceManager.isServiceConnected())
      {
        switch (pageType)
        {
        case ACTION_DOWN_DELETE:
          // playlist type 3: the download list is playing
          if (MusicPlayerHelper.getInstance().getPlaylistType() == 3)
          {
            if ((mDeleteDownloadTasks != null) && (mDeleteDownloadTasks.size() == ((DownloadManager_Songs)AppContainer.getInstance(15)).getDownloadedCount()))
              MusicPlayerHelper.getInstance().clearPlayList2();
            else
              MusicPlayerHelper.getInstance().removeSongs(mMutilChoiceSongList);
          }
          break;
        case ACTION_CURSOR_DELETE:
          // With no folder the id stays -1 and the clearing branch below is taken.
          long id = -1L;
          if (mCurFolderInfo != null)
            id = mCurFolderInfo.getId();

          if ((mCurFolderInfo == null) || ((mCurFolderInfo != null) && (mCurFolderInfo.getCount() == mMutilChoiceSongList.size())))
          {
            if (MusicPlayerHelper.getInstance().getPlayListId() == id)
            {
              MusicPlayerHelper.getInstance().clearPlayList2();
            }
            break;
          }
          if (MusicPlayerHelper.getInstance().getPlayListId() == id)
            MusicPlayerHelper.getInstance().removeSongs(mMutilChoiceSongList);
          break;
        default:
          break;
        }
      }
    }
    catch (Exception e)
    {
      MLog.e("EditSongListActivityNew", e);
    }
  }

  /**
   * Posts MSG_CONNECT_ERROR only when no songs are loaded, and the handler does nothing for that
   * message.
   */
  public void notifyConnectError()
  {
    MLog.e("EditSongListActivityNew", "notifyConnectError");
    if ((mSongList == null) || ((mSongList != null) && (mSongList.size() <= 0)))
      mHandler.sendEmptyMessage(6);
  }

  /**
   * 82 is the menu key and 4 is the back key; back closes the screen without passing the key on.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    case 82:
      showMenu();
      return true;
    case 4:
      backButtonPressed();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Records flag 88 before opening login, so that MSG_LOGIN_SUCC resumes the add-to-list jump, and
   * then dismisses the dialog.
   */
  private View.OnClickListener mOnLoginTipsOKListener = new View.OnClickListener()
  {
    public void onClick(View v) {
      mIsResetStatus = false;
      mLoginFlag = 88;
      Intent intent = new Intent(mContext, LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      gotoActivity(intent);
      if (mLoginTipsDialog != null)
      {
        MLog.e("EditSongListActivityNew", "dismiss");
        mLoginTipsDialog.dismiss();
        mLoginTipsDialog = null;
      }
      else
      {
        MLog.e("EditSongListActivityNew", "mLoginTipsDialog == null");
      }
    }
  };
  /**
   * Cancel only dismisses the dialog; the flag stays -1 and nothing resumes after a later login.
   */
  private View.OnClickListener mOnLoginTipsCancelListener = new View.OnClickListener()
  {
    public void onClick(View v) {
      if (mLoginTipsDialog != null)
      {
        MLog.e("EditSongListActivityNew", "mOnLoginTipsCancelListener:dismiss");
        mLoginTipsDialog.dismiss();
        mLoginTipsDialog = null;
      }
      else
      {
        MLog.e("EditSongListActivityNew", "mOnLoginTipsCancelListener:mLoginTipsDialog == null");
      }
    }
  };

  /**
   * Left empty; login completion reaches this screen through onRefreshUserinfo and not through
   * activity results.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
  }

  /**
   * Only code 110005 counts as a login success. Any pending MSG_LOGIN_SUCC is removed first, so
   * repeated callbacks leave one message in the queue.
   */
  public void onRefreshUserinfo(int code, String msg)
  {
    if (code == 110005)
    {
      isLogined = true;
      mHandler.removeMessages(20);
      mHandler.sendEmptyMessage(20);
    }
  }

  protected FolderInfo getCurFolderInfo()
  {
    return null;
  }

  /**
   * Deletes the song from the user's current folder. On success it reloads the list and, on a
   * later turn of a handler bound to the calling thread, removes the song from the player through
   * a type 2 playlist holding only it. It returns false on every path.
   */
  protected boolean deleteSong(final SongInfo song, boolean isExceedLimit)
  {
    final FolderInfo folderInfo = ((UserDataManager)AppContainer.getInstance(40)).getCurrentFolder();
    boolean deleteSuccess = ((UserDataManager)AppContainer.getInstance(40)).deleteFolderSong(folderInfo, song);
    MLog.e("EditSongListActivityNew", "delete:" + deleteSuccess + ",songid=" + song.getId());
    if (deleteSuccess)
    {
      mHandler.sendEmptyMessage(EditSongListActivityNew.MSG_RELOAD_SONGLIST_DB);
      new Handler().post(new Runnable()
      {
        public void run()
        {
          MusicPlayList playlist = new MusicPlayList(2, folderInfo.getId());
          playlist.addSong(song);
          if (PlayerServiceManager.isServiceConnected())
            try
            {
              MusicPlayerHelper.getInstance().removeSong(playlist.getPlayList().get(0));
            }
            catch (Exception e)
            {
              MLog.e("EditSongListActivityNew", e);
            }
        }
      });
    }

    return false;
  }

  public SongInfo getSelectedSongInfo()
  {
    return null;
  }

  public void notifyFolderDes(FolderDesInfo folderDesInfo, long requestID)
  {
  }

  public void notifyFolders(boolean flag)
  {
  }

  public void notifyFolder(long requestID)
  {
  }

  public void notifyDeleteFolder(long requestID)
  {
  }

  public int getSaveUIID()
  {
    return 44;
  }

  public boolean finishWhenJump()
  {
    return false;
  }

  public void onLogout()
  {
  }

  public void onPostThemeChanged()
  {
  }

  public void onPreThemeChanged()
  {
  }

  public void onUpdate(int what, int extra)
  {
  }

  public void onloginFail(int code, String msg, String from)
  {
  }

  public void onloginOK(Boolean isSuccess, String from)
  {
  }

  public void addSongsToDownloadlistOver()
  {
  }

  /**
   * Called by the download manager once tasks are deleted; it closes the screen only if this
   * delete had a selection and this activity is the current one.
   */
  public void deleteSongsDownLoadListOver()
  {
    if ((!mIsChoiceListEmpty) && (isCurrentActivity()))
    {
      mHandler.sendEmptyMessage(10);
    }
  }

  public void downloadAdd()
  {
  }

  public void downloadError(int binderCode)
  {
  }

  public void downloadFinish()
  {
  }

  public void downloadTaskRefresh()
  {
  }

  /**
   * Listener for a row's check image; onClick uses only the stored position, toggles that row and
   * posts a redraw of the header image and the rows.
   */
  class CheckClickListener
    implements View.OnClickListener
  {
    int position = 0;
    boolean checked = false;

    CheckClickListener(int pos, boolean check)
    {
      this.position = pos;
      this.checked = check;
    }

    public void onClick(View v)
    {
      toggleStatus(this.position, false);
      mHandler.sendEmptyMessage(EditSongListActivityNew.MSG_UPDATE_ALLIMG);
    }
  }

  /**
   * Holds a row's child views in the view's tag, so recycled rows skip findViewById.
   */
  class ViewHolder
  {
    TextView songName;
    TextView songRelated;
    ImageView offlineState;
    ImageView playHq;
    ImageView playSq;
    ImageView checkBox;

    ViewHolder()
    {
    }
  }

  /**
   * One adapter serves the download task page and both download-selection pages; for any other
   * page type it reports zero rows.
   */
  class DownloadListAdapter extends BaseAdapter
  {
    private final LayoutInflater inflater;

    public DownloadListAdapter(Context context)
    {
      this.inflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder viewHolder = null;
      SongInfo songInfo = null;
      if (convertView == null)
      {
        viewHolder = new ViewHolder();
        convertView = this.inflater.inflate(R.layout.music_list_edit_common_item, null);
        viewHolder.songName = ((TextView)convertView.findViewById(R.id.song_name));
        viewHolder.songRelated = ((TextView)convertView.findViewById(R.id.song_related));
        viewHolder.offlineState = ((ImageView)convertView.findViewById(R.id.offline_state));
        viewHolder.playHq = ((ImageView)convertView.findViewById(R.id.play_hq));
        viewHolder.playSq = ((ImageView)convertView.findViewById(R.id.play_sq));
        viewHolder.checkBox = ((ImageView)convertView.findViewById(R.id.editChoseImg));
        convertView.setTag(viewHolder);
      }
      else
      {
        viewHolder = (ViewHolder)convertView.getTag();
      }
      // Download-page rows always use the normal colours and a clickable check image.
      if (mPageType == 20001)
      {
        if ((mDownloadTasks != null) && (position < mDownloadTasks.size()))
        {
          DownloadSongTask task = (DownloadSongTask)mDownloadTasks.get(position);
          songInfo = task.songInfo;
          viewHolder.songName.setTextColor(mContext.getResources().getColorStateList(R.color.common_title_color));
          viewHolder.songRelated.setTextColor(mContext.getResources().getColorStateList(R.color.common_subtitle_color));
          viewHolder.checkBox.setOnClickListener(new CheckClickListener(position, songInfo.canDownload()));

          viewHolder.checkBox.setClickable(true);
          viewHolder.checkBox.setEnabled(true);
        }

      }
      else if (((mPageType == 20003) || (mPageType == 20004)) && (mEditSongList != null) && (position < mEditSongList.size()))
      {
        songInfo = mEditSongList.get(position);
        if (songInfo != null)
        {
          // Songs that cannot be downloaded are greyed with the colour from slot 51's UI config,
          // and their check image is disabled and shown unchecked.
          if (!songInfo.canDownload())
          {
            viewHolder.songName.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getDisabledColor());
            viewHolder.songRelated.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getDisabledColor());
          }
          else
          {
            viewHolder.songName.setTextColor(mContext.getResources().getColorStateList(R.color.common_title_color));
            viewHolder.songRelated.setTextColor(mContext.getResources().getColorStateList(R.color.common_subtitle_color));
          }

          if (songInfo.canDownload())
          {
            viewHolder.checkBox.setOnClickListener(new CheckClickListener(position, songInfo.canDownload()));
            viewHolder.checkBox.setClickable(true);
            viewHolder.checkBox.setEnabled(true);
          }
          else
          {
            viewHolder.checkBox.setClickable(false);
            viewHolder.checkBox.setEnabled(false);
            viewHolder.checkBox.setBackgroundResource(R.drawable.edit_btn_unselected);
          }

          if (songInfo.hasHighSize())
            viewHolder.playHq.setVisibility(View.VISIBLE);
          else {
            viewHolder.playHq.setVisibility(View.INVISIBLE);
          }
          if (songInfo.hasLosslessSize())
            viewHolder.playSq.setVisibility(View.VISIBLE);
          else
            viewHolder.playSq.setVisibility(View.INVISIBLE);
        }
      }

      // The flag at the row's position sets the final check image; the flag array is sized from
      // the same list, so positions match.
      if (EditSongListActivityNew.this.mItemSelectStatus[position])
        viewHolder.checkBox.setBackgroundResource(R.drawable.edit_btn_selected);
      else {
        viewHolder.checkBox.setBackgroundResource(R.drawable.edit_btn_unselected);
      }
      if (songInfo != null)
      {
        viewHolder.songName.setText(songInfo.getName());
        viewHolder.songRelated.setText(songInfo.getSinger());
      }

      return convertView;
    }

    public int getCount()
    {
      if (mPageType == 20001)
        return mDownloadTasks != null ? mDownloadTasks.size() : 0;

      if ((mPageType == 20003) || (mPageType == 20004))
        return mEditSongList != null ? mEditSongList.size() : 0;

      return 0;
    }

    public Object getItem(int position)
    {
      if (mPageType == 20001)
        return mDownloadTasks != null ? mDownloadTasks.get(position) : Integer.valueOf(position);
      if ((mPageType == 20003) || (mPageType == 20004))
      {
        return mEditSongList != null ? mEditSongList.get(position) : Integer.valueOf(position);
      }
      return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
      return position;
    }

    /**
     * On download-selection pages, rows for songs that cannot be downloaded are disabled, so item
     * clicks on them never reach toggleStatus.
     */
    public boolean isEnabled(int position)
    {
      if ((mPageType == 20003) || (mPageType == 20004))
      {
        if ((mEditSongList == null) || (position >= mEditSongList.size()))
          return false;

        SongInfo info = mEditSongList.get(position);
        if (info.canDownload()) {
          return true;
        }
        return false;
      }

      return true;
    }
  }

  /**
   * Runs one action on a background thread. Its result is always 0; the main-thread steps
   * afterwards depend only on the action type and on the flags that the action left behind.
   */
  private class ActionTask extends AsyncTask<Void, Void, Integer>
  {
    int pageType = -1;
    int actionType = -1;

    public ActionTask(int page, int action)
    {
      this.pageType = page;
      this.actionType = action;
    }

    protected Integer doInBackground(Void[] paramArrayOfVoid)
    {
      return runAction();
    }

    /**
     * Action codes without a case here, such as ACTION_LIST_DOWN_LOAD, run nothing and still
     * return 0.
     */
    protected Integer runAction()
    {
      switch (this.actionType)
      {
      case EditSongListActivityNew.ACTION_CURSOR_ADD:
        addCursorArrayList();
        break;
      case EditSongListActivityNew.ACTION_CURSOR_DELETE:
        deletFavSongs();
        break;
      case EditSongListActivityNew.ACTION_DOWN_DELETE:
        deleteDownLoadSongs();
        break;
      case EditSongListActivityNew.ACTION_DOWN_ADD:
        addDownArrayList();
        break;
      case EditSongListActivityNew.ACTION_LOCAL_DELETE:
        deleteLocalSongs();
        break;
      case EditSongListActivityNew.ACTION_LOCAL_FILE_DELETE:
        deleteLocalSongsAndFiles();
      }

      return Integer.valueOf(0);
    }

    /**
     * Clearing mTask lets a new action start, and the finish message closes the screen with
     * RESULT_OK.
     */
    protected void onCancelled()
    {
      super.onCancelled();
      mTask = null;
      mHandler.sendEmptyMessage(10);
    }

    protected void onPostExecute(Integer result)
    {
      onActionFinished(result);
    }

    /**
     * Runs on the main thread. The add actions close through their own add-to-list jump, and the
     * download delete closes through deleteSongsDownLoadListOver. A folder delete closes if
     * anything was selected, a local delete closes unless the file dialog is up, and the file
     * delete always closes.
     */
    protected void onActionFinished(Integer result)
    {
      mTask = null;
      UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
      switch (this.actionType)
      {
      case EditSongListActivityNew.ACTION_CURSOR_ADD:
      case EditSongListActivityNew.ACTION_LIST_DOWN_LOAD:
      case EditSongListActivityNew.ACTION_DOWN_ADD:
      case EditSongListActivityNew.ACTION_DOWN_DELETE:
        break;
      case EditSongListActivityNew.ACTION_CURSOR_DELETE:
        if (!mIsChoiceListEmpty)
        {
          mHandler.sendEmptyMessage(10);
        }
        break;
      case EditSongListActivityNew.ACTION_LOCAL_DELETE:
        if ((!mIsChoiceListEmpty) && (!mShowDeleteDialog))
        {
          mHandler.sendEmptyMessage(EditSongListActivityNew.MSG_PAGE_LOCAL_DELETE_FINISH);
        }
        break;
      case EditSongListActivityNew.ACTION_LOCAL_FILE_DELETE:
        mHandler.sendEmptyMessage(EditSongListActivityNew.MSG_PAGE_LOCAL_DELETE_FINISH);
        break;
      default:
        break;

      }
    }

    protected void onPreExecute()
    {
    }
  }

  /**
   * Shows mSongList for the folder, recent and local pages, with "singer-album" as each row's
   * subtitle; every row's item id is 0.
   */
  private class SongListAdapter extends BaseAdapter
  {
    private ArrayList<SongInfo> songList = null;
    private LayoutInflater inflater = null;

    public SongListAdapter(Context c , ArrayList<SongInfo> list)
    {
      this.inflater = ((LayoutInflater)c.getSystemService("layout_inflater"));
      this.songList = list;
    }

    public int getCount()
    {
      if (this.songList != null)
      {
        return this.songList.size();
      }

      return 0;
    }

    public Object getItem(int position)
    {
      if (this.songList != null)
      {
        return this.songList.get(position);
      }

      return null;
    }

    public long getItemId(int position)
    {
      return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder viewHolder = null;
      if (convertView == null)
      {
        viewHolder = new ViewHolder();
        convertView = this.inflater.inflate(R.layout.music_list_edit_common_item, null);
        viewHolder.songName = ((TextView)convertView.findViewById(R.id.song_name));
        viewHolder.songRelated = ((TextView)convertView.findViewById(R.id.song_related));
        viewHolder.offlineState = ((ImageView)convertView.findViewById(R.id.offline_state));
        viewHolder.playHq = ((ImageView)convertView.findViewById(R.id.play_hq));
        viewHolder.playSq = ((ImageView)convertView.findViewById(R.id.play_sq));
        viewHolder.checkBox = ((ImageView)convertView.findViewById(R.id.editChoseImg));
        convertView.setTag(viewHolder);
      }
      else
      {
        viewHolder = (ViewHolder)convertView.getTag();
      }
      try
      {
        // A position past the list returns the row view with its old contents unchanged.
        if (position >= this.songList.size())
        {
          return convertView;
        }
        SongInfo info = this.songList.get(position);
        viewHolder.songName.setText(info.getName());
        viewHolder.songRelated.setText(new StringBuilder().append(info.getSinger()).append("-").append(info.getAlbum()).toString());
        // The check image toggles only its own row; a click elsewhere on the row goes through the
        // list's item listener.
        viewHolder.checkBox.setOnClickListener(new CheckClickListener(position, true));
        if (EditSongListActivityNew.this.mItemSelectStatus[position])
          viewHolder.checkBox.setBackgroundResource(R.drawable.edit_btn_selected);
        else
          viewHolder.checkBox.setBackgroundResource(R.drawable.edit_btn_unselected);

      }
      catch (Exception e)
      {
        MLog.e("EditSongListActivityNew", e);
      }
      return convertView;
    }
  }
}
