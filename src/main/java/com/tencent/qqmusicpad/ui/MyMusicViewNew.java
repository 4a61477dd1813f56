/*
 * Builds and runs the "my music" page. It shows a list of fixed entries, a user card with profile
 * counts, a row of up to three of the user's folders or a login hint, and an optional banner that
 * slides in. The constructor registers with the download and user-data managers, and initView, run
 * at once or later through ensureInitialized, registers for login events, inflates the layout and
 * fills the adapter. Manager and login callbacks post codes to messageHandler, and every one of
 * them ends in refreshList. For a logged-in user, refreshList also starts a profile request whose
 * parsed result goes into userStats and triggers a redraw through mainHandler.
 */
package com.tencent.qqmusicpad.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumScaleCircleCircle;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusiccommon.config.ResourceUtil;
import com.tencent.qqmusiccommon.appconfig.ScreenConfig;
import com.tencent.qqmusiccommon.statistics.AdPVUVStatics;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtils;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.CheckCallback;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.activity.MyMusicListActivityNew;
import com.tencent.qqmusicpad.business.banner.BannerInfo;
import com.tencent.qqmusicpad.business.ad.AdManager;
import com.tencent.qqmusicpad.business.download.UpdateListener;
import com.tencent.qqmusiccar.business.userdata.MyFolderManager;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.business.newmusichall.SystemService;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;
import com.tencent.qqmusicpad.business.online.operation.AlbumRequest;
import com.tencent.qqmusicpad.business.online.operation.RankRequest;
import com.tencent.qqmusicpad.business.online.operation.SongListRequest;
import com.tencent.qqmusicpad.business.online.request.FolderDetailRequest;
import com.tencent.qqmusicpad.business.online.request.ProfileSceneOperation;
import com.tencent.qqmusicpad.business.online.request.ToplistRequest;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;
import com.tencent.qqmusicpad.business.local.MediaScanner;
import com.tencent.qqmusicpad.business.local.MediaScannerManager;
import com.tencent.qqmusicpad.business.local.MediaScannerPreferences;
import com.tencent.qqmusicpad.business.unicom.UnicomManager;
import com.tencent.qqmusicpad.business.user.LoginListener;
import com.tencent.qqmusicpad.business.user.UserInfo;
import com.tencent.qqmusicpad.business.user.UserManager;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseCallback;
import com.tencent.qqmusicplayerprocess.conn.ResponseListener;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import dialog.MessageDialog;
import download.DownloadManager;
import request.XmlRequestBuilder;

public class MyMusicViewNew implements LoginListener, IFavorManagerNotify, UpdateListener, ILazyInit, ITabChangedListener
{
  /**
   * Static, so one flag is shared by every instance and is visible to other classes.
   * deleteSongsDownLoadListOver sets it when a download-list delete finishes while this page is
   * not resumed.
   */
  public static boolean deleteRefreshPending = false;
  
  /**
   * Folders returned by UserDataManager.getUserFolders for the current uin. It is null until the
   * first logged-in refreshList, and bindRecentItems shows at most its first three entries.
   */
  ArrayList recentItems;
  /**
   * Last parsed profile response. It stays null until a profile request returns data and is set
   * back to null by the logout message (101); while it is null, updateUserStats hides the stats
   * bar.
   */
  ProfileResponse userStats;
  private final String idKey = "id";
  private final String typeKey = "type";
  private final String noListKey = "nolist";
  private int loadCount = 0;
  protected Context context = null;
  protected View rootView = null;
  protected ListView listView = null;
  RecentAdapter adapter;
  RelativeLayout bannerContainer = null;
  /**
   * Tagged with the BannerInfo it shows, so the click handler and refreshBannerState can read the
   * ad id back from the view.
   */
  BannerWidget banner = null;
  private ImageButton bannerCloseButton = null;
  RelativeLayout contentLayout = null;
  private boolean profileRequesting = false;

  /**
   * Scanner fetched again on each onResume; it may be null, and updateScanText checks for that
   * before asking whether a scan is running.
   */
  MediaScanner scanState = null;

  /**
   * Starts at 10; onMenuClick sets it to 4 when it opens the list screen and openItem sets it to 3
   * before opening a folder.
   */
  private int pendingTab = 10;
  /**
   * Entry type that was tapped while logged out; onMenuClick stores it before showing the login
   * prompt, and the prompt's negative button resets it to 10.
   */
  int pendingAction = 10;
  /**
   * Kept so that showLoginDialog can refuse to stack a second prompt while this one is still
   * showing.
   */
  MessageDialog loginTipDialog = null;
  /**
   * Set at the end of initView and cleared by the first refreshBannerState, so the ad request goes
   * out once per built view, on its first resume.
   */
  private boolean firstCreate = false;
  /**
   * True between onResume and onPause. Most manager callbacks below drop their message while it is
   * false; the login callbacks do not check it.
   */
  private boolean resumed = false;

  /**
   * Read on resume from MediaScannerPreferences.hasChangeFilterCondition; it picks which branch of
   * updateScanText runs.
   */
  boolean isScanning = false;

  /**
   * Fallback sizes in pixels; initView replaces both from the screen width, and applySizes applies
   * them to the folder row.
   */
  private int albumSize = 208;
  private int rowHeight = 208;
  private final int defaultSize = 200;
  /**
   * 0 means no banner or closed, 1 means the slide-in has started, 2 means a resume has turned the
   * slide into a top margin on the content.
   */
  int bannerState = 0;

  /**
   * Set once a banner with a bitmap has been accepted, after which updateBanner ignores further
   * banners. The close handler leaves it set, so a closed banner is not replaced by a later one.
   */
  boolean bannerShown = false;
  /**
   * Makes initView run at most once; the constructor sets it when the view is built eagerly.
   */
  protected boolean initialized = false;
  /**
   * Bound to the main looper, so the adapter is notified on the UI thread whatever thread sent the
   * message.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper())
  {
    @Override
    public void handleMessage(Message msg)
    {
      // Message 1: redraw the list with the counts and scan state read last.
      if ((msg.what == 1) && (MyMusicViewNew.this.adapter != null)) {
        MyMusicViewNew.this.adapter.notifyDataSetChanged();
      }
    }
  };
  /**
   * Hands the tapped element's type to onMenuClick. When logged in, only types 3 and 8 lead
   * anywhere; when logged out, any row brings up the login prompt.
   */
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      onMenuClick(MyMusicViewNew.this.adapter.getItem(position).type);
    }
  };
  protected Handler handler = new Handler(Looper.getMainLooper());
  /**
   * The flag is cleared on every result, even an empty one, so a later refreshList can send a new
   * request. Only a response with data replaces userStats.
   */
  private ResponseCallback profileCallback = new ResponseListener()
  {
    @Override
    public void handleState(int state) {}
    
    @Override
    public void onResult(int requestId, int statusCode, int errorCode, ResponseMsg response)
    {
      MyMusicViewNew.this.profileRequesting = false;
      if ((response != null) && (response.getData() != null))
      {
        MyMusicViewNew.this.userStats = parseFanList(response.getData());
        MyMusicViewNew.this.mainHandler.sendEmptyMessage(1);
      }
    }
  };
  /**
   * Codes 100 to 110 come from the listener callbacks at the end of the class; whatever the code,
   * the message ends in refreshList.
   */
  private Handler messageHandler = new Handler(Looper.getMainLooper())
  {
    @Override
    public void handleMessage(Message msg)
    {
      // 101 is the logout: the user's counts go with the user.
      if (msg.what == 101) {
        MyMusicViewNew.this.userStats = null;
      }
      refreshList();
    }
  };
  /**
   * Shared by the avatar, the profile, setting and login views of the card and by the login area
   * of the folder row. onEntryClick ignores which view was tapped, so all of them lead to the same
   * place.
   */
  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      onEntryClick(v);
    }
  };
  /**
   * Works with updateBanner: a banner accepted before the widget's layout was ready is made
   * visible there without animation and is animated only when this fires.
   */
  private BannerWidget.OnLayoutInitListener bannerInitListener = new BannerWidget.OnLayoutInitListener()
  {
    @Override
    public void onInited()
    {
      // The banner that came before its layout was ready slides in now.
      if ((MyMusicViewNew.this.bannerShown) && (MyMusicViewNew.this.bannerState == 0)) {
        showBannerAnim();
      }
    }
  };
  /**
   * Opens the login screen over a cleared stack, using request code 2 through gotoActivity.
   */
  private View.OnClickListener loginPositiveListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      Intent localIntent = new Intent(MyMusicViewNew.this.context, LoginActivity.class);
      localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      ((BaseActivity)MyMusicViewNew.this.context).gotoActivity(localIntent, 2);
    }
  };
  private View.OnClickListener loginNegativeListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      MyMusicViewNew.this.pendingAction = 10;
    }
  };
  
  // Accessors used by the helper classes of this page.
  static void access$4400(MyMusicViewNew paramMyMusicViewNew, int paramInt)
  {
    paramMyMusicViewNew.onMenuClick(paramInt);
  }
  
  static void access$4500(MyMusicViewNew paramMyMusicViewNew, View paramView)
  {
    paramMyMusicViewNew.onEntryClick(paramView);
  }
  
  static void access$4600(MyMusicViewNew paramMyMusicViewNew, TextView paramTextView, ImageView paramImageView)
  {
    paramMyMusicViewNew.updateScanText(paramTextView, paramImageView);
  }
  
  static void access$4700(MyMusicViewNew paramMyMusicViewNew, FolderInfo paramFolderInfo)
  {
    paramMyMusicViewNew.openItem(paramFolderInfo);
  }
  
  static void access$4800(MyMusicViewNew paramMyMusicViewNew, RecentHolder paramRecentHolder)
  {
    paramMyMusicViewNew.applySizes(paramRecentHolder);
  }
  
  static void access$4900(MyMusicViewNew paramMyMusicViewNew, CountHolder paramCountHolder)
  {
    paramMyMusicViewNew.updateLocalRow(paramCountHolder);
  }
  
  static void access$5200(MyMusicViewNew paramMyMusicViewNew, RecentHolder paramRecentHolder)
  {
    paramMyMusicViewNew.bindRecentItems(paramRecentHolder);
  }
  
  static void access$5300(MyMusicViewNew paramMyMusicViewNew, CountHolder paramCountHolder)
  {
    paramMyMusicViewNew.updateFavRow(paramCountHolder);
  }
  
  /**
   * When the flag is true, the view is built later by ensureInitialized (through lazyInit,
   * getLazyView or onResume). Registration with both managers happens either way, so callbacks can
   * arrive before rootView and adapter exist; refreshList checks the adapter for null.
   */
  public MyMusicViewNew(Context paramContext, boolean paramBoolean)
  {
    this.context = paramContext;
    ((DownloadManager)AppContainer.getInstance(15)).addListener(this);
    ((UserDataManager)AppContainer.getInstance(40)).addListener(this);
    if (!paramBoolean)
    {
      this.initialized = true;
      initView();
    }
  }
  
  /**
   * The flag is set before initView runs, so a call that comes back in during initView does not
   * build the view a second time.
   */
  public void ensureInitialized()
  {
    if (!this.initialized)
    {
      this.initialized = true;
      initView();
    }
  }
  
  @Override
  public void lazyInit()
  {
    ensureInitialized();
  }
  
  @Override
  public View getLazyView()
  {
    ensureInitialized();
    return getView();
  }
  
  /**
   * ensureInitialized has to run first because refreshBannerState dereferences banner. The scanner
   * state is read after refreshList and just before message 1, so the redraw uses the fresh scan
   * values.
   */
  public void onResume()
  {
    ensureInitialized();
    this.resumed = true;
    refreshBannerState();
    getNewSongCount();
    refreshList();
    MLog.d("MyMusicViewNew-MediaScanner", "MyMusicViewNew onResume");
    this.scanState = ((MediaScannerManager)AppContainer.getInstance(11)).getMediaScanner();
    this.isScanning = ((MediaScannerPreferences)AppContainer.getInstance(59)).hasChangeFilterCondition();
    this.mainHandler.sendEmptyMessage(1);
  }
  
  public void onPause()
  {
    // While paused, callbacks that check resumed post nothing; a download-list delete sets
    // deleteRefreshPending instead.
    this.resumed = false;
  }
  
  /**
   * Null until initView has run.
   */
  public View getView()
  {
    return this.rootView;
  }
  
  /**
   * While the banner is visible, this records an ad impression again for the tagged banner. If a
   * slide-in has started (state 1), it turns the slide into a real top margin of a third of the
   * banner height, for example 100 px for a 300 px banner, and moves to state 2 so the margin is
   * applied only once.
   */
  private void refreshBannerState()
  {
    if (this.banner.getVisibility() == View.VISIBLE)
    {
      Object localObject = (BannerInfo)this.banner.getTag();
      if (localObject != null)
      {
        localObject = new AdPVUVStatics(((BannerInfo)localObject).adId, 1, 0);
        ((AdPVUVStatics)localObject).EndBuildXml();
      }
      if (this.bannerState == 1)
      {
        localObject = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
        ((RelativeLayout.LayoutParams)localObject).setMargins(0, this.banner.getHeight() / 3, 0, 0);
        this.contentLayout.setLayoutParams((ViewGroup.LayoutParams)localObject);
        this.bannerState = 2;
      }
    }
    if (this.firstCreate)
    {
      MLog.e("MyMusicViewNew", "firstCreate");
      this.firstCreate = false;
      ((AdManager)AppContainer.getInstance(4)).requestAdvertisement();
    }
  }
  
  /**
   * Sizes the cover slots from the display width before inflating the layout. Android versions
   * before HONEYCOMB_MR2 use getWidth and later ones use getSize; if the lookup throws, the width
   * stays 0 and the fallbacks below take over.
   */
  @SuppressLint("NewApi")
  protected void initView()
  {
    ((UserManager)AppContainer.getInstance(36)).addLoginListener(this);
    int i = 0;
    try
    {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
      {
        i = SystemService.sWindowsManager.getDefaultDisplay().getWidth();
      }
      else
      {
        Point localPoint = new Point();
        SystemService.sWindowsManager.getDefaultDisplay().getSize(localPoint);
        i = localPoint.x;
      }
    }
    catch (Exception localException)
    {
      MLog.e("MyMusicViewNew", localException.getMessage());
    }
    // The int cast comes before the division. For example, a width of 1280 and a dimension of 16
    // give (1280 - 64) / 3 = 405. A width of 0 gives a negative size, which the next check
    // replaces with 201.
    this.albumSize = ((int)(i - this.context.getResources().getDimension(2131427342) * 4.0F) / 3);
    if (this.albumSize <= 0) {
      this.albumSize = 201;
    }
    // Row height is the cover size plus a second dimension, truncated to int; 405 plus 24 gives
    // 429.
    this.rowHeight = ((int)(this.albumSize + this.context.getResources().getDimension(2131427343)));
    if (this.rowHeight <= 0) {
      this.rowHeight = 208;
    }
    this.rootView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(2130903232, null);
    this.listView = ((ListView)this.rootView.findViewById(2131231750));
    this.adapter = new RecentAdapter(this, this.context, 17367043);
    this.banner = ((BannerWidget)this.rootView.findViewById(2131231689));
    this.bannerContainer = ((RelativeLayout)this.rootView.findViewById(2131231691));
    // Set before any banner can arrive, so a banner accepted before layout completes can still
    // animate once the widget reports that it is ready.
    this.banner.setOnLayoutInitListener(this.bannerInitListener);
    this.contentLayout = ((RelativeLayout)this.rootView.findViewById(2131231691));
    // Must come after inflation, because it looks up the close button inside rootView.
    setupBannerListeners();
    // The adapter is filled before it is attached to the list.
    refreshList();
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this.itemClickListener);
    this.firstCreate = true;
  }
  
  // Rebuilds the fixed list of entries shown on the page.
  final void refreshList()
  {
    long l = UserManager.parseUin(((UserManager)AppContainer.getInstance(36)).getUin());
    boolean bool;
    if (l != 0L) {
      bool = true;
    } else {
      bool = false;
    }
    // Cleared even when logged out, so a logged-out page keeps an empty list and not the previous
    // user's folders.
    if (this.recentItems != null) {
      this.recentItems.clear();
    }
    if (bool) {
      this.recentItems = ((UserDataManager)AppContainer.getInstance(40)).getUserFolders(l);
    }
    if (this.adapter != null)
    {
      // ArrayAdapter notifies observers on each add and clear by default, so each rebuild raises a
      // change event for every element before the final notifyDataSetChanged.
      this.adapter.clearItems();
      this.adapter.addItem(new MyMusicElement(this, 4, 6));
      this.adapter.addItem(new MyMusicElement(this, 7, 1));
      this.adapter.addItem(new MyMusicElement(this, 4, 0));
      this.adapter.addItem(new MyMusicElement(this, 5, 0));
      this.adapter.addItem(new MyMusicElement(this, 6, 0));
      this.adapter.addItem(new MyMusicElement(this, 9, 0));
      this.adapter.addItem(new MyMusicElement(this, 7, 1));
      this.adapter.addItem(new MyMusicElement(this, 8, 4));
      this.adapter.addItem(new MyMusicElement(this, 8, 5));
      this.adapter.notifyDataSetChanged();
      // The flag stops overlapping profile requests. It is set in requestProfile and cleared when
      // the request ends or cannot be sent.
      if ((bool) && (!this.profileRequesting)) {
        requestProfile();
      }
    }
  }
  
  /**
   * Local song count from SpecialFolderManager, called with false.
   */
  final int getNewSongCount()
  {
    int i = ((SpecialFolderManager)AppContainer.getInstance(39)).getLocalSongCount(false);
    return i;
  }
  
  /**
   * Builds the local-songs line from a prefix, the count and a unit. If the filter condition has
   * changed, a running scan replaces the text with the scanning string, and a finished scan saves
   * the current count as the baseline. Otherwise, when no scan runs, any growth over the saved
   * baseline is appended and the marker image is shown. For example, 120 songs against a baseline
   * of 100 appends 20; 90 against 100 saves 90 as the new baseline and hides the marker.
   */
  private void updateScanText(TextView paramTextView, ImageView paramImageView)
  {
    paramTextView.setVisibility(View.VISIBLE);
    String str1 = this.context.getString(2131493061);
    String str2 = this.context.getString(2131493062);
    int i = getNewSongCount();
    str1 = str1 + i + str2;
    if (this.isScanning)
    {
      if (this.scanState != null)
      {
        if (this.scanState.isScanning()) {
          str1 = this.context.getString(2131493135);
        } else {
          ((MediaScannerPreferences)AppContainer.getInstance(59)).setLastLocalSongCount(getNewSongCount());
        }
      }
    }
    else if ((this.scanState == null) || (!this.scanState.isScanning()))
    {
      // Songs found since the last saved scan count.
      int j = i - ((MediaScannerPreferences)AppContainer.getInstance(59)).getLastLocalSongCount();
      MLog.d("MyMusicViewNew", "newAddScanCount: " + j);
      if (j > 0)
      {
        str1 = str1 + "，" + String.format(this.context.getString(2131493146), new Object[] { Integer.valueOf(j) });
        paramImageView.setVisibility(View.VISIBLE);
      }
      else
      {
        ((MediaScannerPreferences)AppContainer.getInstance(59)).setLastLocalSongCount(i);
        paramImageView.setVisibility(View.GONE);
      }
    }
    
    paramTextView.setText(str1);
  }
  
  /**
   * Favourite count from UserDataManager, with negative values clamped to 0; the three getters
   * below clamp their counts the same way.
   */
  private int getPlayedCount()
  {
    int i = ((UserDataManager)AppContainer.getInstance(40)).getFavorCount();
    if (i < 0) {
      i = 0;
    }
    return i;
  }
  
  private int getLocalCount()
  {
    int i = ((DownloadManager)AppContainer.getInstance(15)).getDownloadedSongCount();
    if (i < 0) {
      i = 0;
    }
    return i;
  }
  
  private int getDownloadedCount()
  {
    int i = ((DownloadManager)AppContainer.getInstance(15)).getNewDownloadCount();
    if (i < 0) {
      i = 0;
    }
    return i;
  }
  
  private int getCreatedCount()
  {
    int i = ((UserDataManager)AppContainer.getInstance(40)).getNewFavorCount();
    if (i < 0) {
      i = 0;
    }
    return i;
  }
  
  /**
   * For example, 30 favourites and 2 new ones give "30<unit>,<label>2<unit>" and show the new
   * marker; with no new ones, only "30<unit>" is shown and the marker is hidden. getCreatedCount
   * is queried once for the test and again for the text.
   */
  private void updateFavRow(CountHolder paramCountHolder)
  {
    String str1 = this.context.getString(2131493062);
    boolean bool;
    String str2;
    if (getCreatedCount() > 0)
    {
      bool = true;
      str2 = getPlayedCount() + str1 + "," + this.context.getString(2131493063) + getCreatedCount() + str1;
    }
    else
    {
      bool = false;
      str2 = getPlayedCount() + str1;
    }
    if (bool) {
      paramCountHolder.newFlag.setVisibility(View.VISIBLE);
    } else {
      paramCountHolder.newFlag.setVisibility(View.GONE);
    }
    paramCountHolder.countText.setText(str2);
    paramCountHolder.countText.setVisibility(View.VISIBLE);
  }
  
  /**
   * Same layout as updateFavRow, but for downloads and with a fixed label: 50 downloaded and 3 new
   * give "50<unit>,新下载3<unit>".
   */
  private void updateLocalRow(CountHolder paramCountHolder)
  {
    String str1 = this.context.getString(2131493062);
    boolean bool;
    String str2;
    if (getDownloadedCount() > 0)
    {
      bool = true;
      str2 = getLocalCount() + str1 + "," + "新下载" + getDownloadedCount() + str1;
    }
    else
    {
      bool = false;
      str2 = getLocalCount() + str1;
    }
    if (bool) {
      paramCountHolder.newFlag.setVisibility(View.VISIBLE);
    } else {
      paramCountHolder.newFlag.setVisibility(View.GONE);
    }
    paramCountHolder.countText.setText(str2);
    paramCountHolder.countText.setVisibility(View.VISIBLE);
  }
  
  /**
   * The count of new recent songs is only logged; the row shows the total recent count, and its
   * new marker is always hidden.
   */
  final void updateRecentRow(CountHolder paramCountHolder)
  {
    int i = ((SpecialFolderManager)AppContainer.getInstance(39)).getRecentSongs(true).size();
    int j = ((SpecialFolderManager)AppContainer.getInstance(39)).getRecentSongs(false).size();
    String str1 = this.context.getString(2131493062);
    MLog.d("MyMusicViewNew", "updateRecentUi rencentNew " + i + " rencent " + j);
    String str2 = j + str1;
    paramCountHolder.newFlag.setVisibility(View.GONE);
    paramCountHolder.countText.setText(str2);
    paramCountHolder.countText.setVisibility(View.VISIBLE);
  }
  
  /**
   * When the prefs report no Wi-Fi, the activity's 2G check decides: confirm goes on to openEntry
   * and cancel does nothing. The anonymous callback keeps the tapped view for the deferred call.
   */
  private void onEntryClick(final View paramView)
  {
    if (!MusicHallPrefs.getInstance().isWifi())
    {
      CheckCallback localCallback = new CheckCallback()
      {
        @Override
        public void onConfirm()
        {
          openEntry(paramView);
        }
        
        @Override
        public void onCancel() {}
      };
      ((BaseActivity)this.context).check2GState(localCallback);
    }
    else
    {
      openEntry(paramView);
    }
  }
  
  /** The entry's action once the network is allowed. */
  private void openEntry(View paramView)
  {
    // Long.valueOf throws NumberFormatException for a last uin that is not numeric. When it equals
    // the current uin, the profile scene for that uin opens; any other value opens a toplist
    // request for it. With no last uin, the login screen opens.
    String str = ((UserManager)AppContainer.getInstance(36)).getLastUin();
    if (str != null)
    {
      // Constructing the ClickStatistics object is the whole call; the object is not kept.
      new ClickStatistics(1037);
      long l = UserManager.parseUin(((UserManager)AppContainer.getInstance(36)).getUin());
      Intent localIntent;
      if (Long.valueOf(str).longValue() == l)
      {
        localIntent = BaseActivity.getOperationSActivity(new ProfileSceneOperation(Long.valueOf(str).longValue()), this.context);
        if (localIntent != null) {
          ((BaseActivity) this.context).gotoActivity(localIntent);
        }
      }
      else
      {
        localIntent = BaseActivity.getOperationSActivity(new ToplistRequest(Long.valueOf(str).longValue()), this.context);
        if (localIntent != null) {
          ((BaseActivity) this.context).gotoActivity(localIntent);
        }
      }
    }
    else
    {
      new ClickStatistics(1038);
      Intent localIntent = new Intent(this.context, LoginActivity.class);
      localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      ((BaseActivity)this.context).gotoActivity(localIntent, 2);
    }
  }
  
  /**
   * A parsed uin above 0 counts as logged in here, and then only types 3 and 8 act while other
   * types do nothing. When logged out, the type is remembered and the login prompt is shown
   * instead.
   */
  private void onMenuClick(int paramInt)
  {
    long l = UserManager.parseUin(((UserManager)AppContainer.getInstance(36)).getUin());
    Intent localIntent;
    if (l > 0L) {
      switch (paramInt)
      {
      case 3: 
        // Folder 201 may be null, which openItem accepts and then opens nothing.
        openItem(((UserDataManager)AppContainer.getInstance(40)).getFolder(201L));
        break;
      case 8: 
        new ClickStatistics(1052);
        this.pendingTab = 4;
        
        localIntent = new Intent(this.context, MyMusicListActivityNew.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((BaseActivity) this.context).gotoActivity(localIntent);
      }
    } else {
      this.pendingAction = paramInt;
      showLoginDialog(this.pendingAction);
    }
  }
  
  /**
   * The click statistic is logged even when nothing opens. Nothing happens while favourite folders
   * are still loading, and a null folder sets pendingTab without opening a screen. The opened
   * screen receives the extra "parentApp" with the value 45.
   */
  private void openItem(FolderInfo paramFolderInfo)
  {
    new ClickStatistics(1053);
    if (!MyFolderManager.getInstance().isLoadingFavFolders())
    {
      this.pendingTab = 3;
      if (paramFolderInfo != null)
      {
        String str = this.context.getResources().getString(2131494030);
        Intent localIntent = BaseActivity.getOperationSActivity(new FolderDetailRequest(paramFolderInfo, str), this.context);
        if (localIntent != null)
        {
          localIntent.putExtra("parentApp", 45);
          ((BaseActivity) this.context).gotoActivity(localIntent);
        }
      }
    }
  }
  
  /**
   * A call made while the prompt is showing is dropped. Type 3 picks a different message text than
   * every other type.
   */
  private void showLoginDialog(int paramInt)
  {
    if ((this.loginTipDialog != null) && (this.loginTipDialog.isShowing()))
    {
      MLog.e("MyMusicViewNew", "Login tips dialog is showing!");
      return;
    }
    int i = paramInt == 3 ? 2131493795 : 2131493796;
    this.loginTipDialog = ((BaseActivity)this.context).showMessageDialog(2131493794, i, 2131492881, 2131492879, this.loginPositiveListener, this.loginNegativeListener);
  }
  
  /**
   * Logged-in state is decided by a non-null uin. A missing user info leaves the hint text as it
   * was and shows a fallback name in normal weight. VIP users get a level image and an annual
   * mark, others get a plain image. The try block keeps an image error from breaking the rest of
   * the card.
   */
  protected void updateUserCard(UserCardHolder paramUserCardHolder)
  {
    String str1 = null;
    String str2 = ((UserManager)AppContainer.getInstance(36)).getUin();
    paramUserCardHolder.avatar.setOnClickListener(this.clickListener);
    paramUserCardHolder.profileEntry.setOnClickListener(this.clickListener);
    paramUserCardHolder.settingEntry.setOnClickListener(this.clickListener);
    paramUserCardHolder.loginButton.setOnClickListener(this.clickListener);
    updateUserStats(paramUserCardHolder);
    View localView1 = paramUserCardHolder.vipArea.findViewById(2131232401);
    View localView2 = paramUserCardHolder.vipArea.findViewById(2131232402);
    ImageView localImageView = (ImageView)paramUserCardHolder.vipArea.findViewById(2131232188);
    UserInfo localUserInfo;
    if (str2 != null)
    {
      paramUserCardHolder.loginButton.setVisibility(View.GONE);
      localUserInfo = ((UserManager)AppContainer.getInstance(36)).getUserInfo(str2);
      if (localUserInfo != null)
      {
        str1 = localUserInfo.getNickname();
        paramUserCardHolder.hintText.setVisibility(View.GONE);
      }
      if (str1 != null)
      {
        paramUserCardHolder.nickname.setText(str1);
        paramUserCardHolder.nickname.getPaint().setFakeBoldText(true);
      }
      else
      {
        paramUserCardHolder.nickname.setText(2131493709);
        paramUserCardHolder.nickname.getPaint().setFakeBoldText(false);
      }
      if ((localUserInfo != null) && (localUserInfo.isVip()))
      {
        localView1.setVisibility(View.VISIBLE);
        localView1.setBackgroundResource(BaseActivity.getVipLevelImage(localUserInfo.getVipLevel()));
        localView2.setVisibility(localUserInfo.isAnnualVip() ? View.VISIBLE : View.GONE);
        localImageView.setVisibility(View.GONE);
      }
      else
      {
        localView1.setVisibility(View.GONE);
        localView2.setVisibility(View.GONE);
        localImageView.setVisibility(View.VISIBLE);
        localImageView.setBackgroundResource(2130838575);
      }
      if ((NetworkUtils.isMobileNetwork(this.context)) && (UnicomManager.isFreeFlowUser())) {
        paramUserCardHolder.unicomFlag.setVisibility(View.VISIBLE);
      } else {
        paramUserCardHolder.unicomFlag.setVisibility(View.GONE);
      }
    }
    else
    {
      paramUserCardHolder.nickname.setText(2131494167);
      paramUserCardHolder.hintText.setVisibility(View.VISIBLE);
      paramUserCardHolder.hintText.setText(2131494168);
      paramUserCardHolder.unicomFlag.setVisibility(View.GONE);
      paramUserCardHolder.loginButton.setVisibility(View.VISIBLE);
      localView1.setVisibility(View.GONE);
      localView2.setVisibility(View.GONE);
      localImageView.setVisibility(View.VISIBLE);
      localUserInfo = null;
    }
    try
    {
      // A cached avatar or the default image is set first, so the card has a face while the
      // network load below is pending.
      Bitmap localBitmap = CoverBitmapCache.getAvatarBitmap();
      if (localBitmap != null) {
        paramUserCardHolder.avatar.setImageBitmap(localBitmap);
      } else {
        paramUserCardHolder.avatar.setImageResource(2130837656);
      }
      // When logged in with user info, the avatar set above is replaced by a circle-cropped load.
      if ((str2 != null) && (localUserInfo != null))
      {
        ((ImageLoader)AppContainer.getInstance(2)).loadImage(localUserInfo.getAvatarUrl(), paramUserCardHolder.avatar, -1, new AlbumScaleCircleCircle(4, -1, 200));
      }
    }
    catch (Exception localException)
    {
      MLog.e("MyMusicViewNew", localException);
    }
  }
  
  /**
   * Follow, fans and favourite counts are clamped to at least 0. New fans are not clamped, but
   * they appear as the second tab's badge only when above 0. The tab order here fixes the indexes
   * that onTabChange receives: 0 for follows, 1 for fans and 2 for favourites.
   */
  private void updateUserStats(UserCardHolder paramUserCardHolder)
  {
    String str = ((UserManager)AppContainer.getInstance(36)).getUin();
    Object localObject;
    int k;
    int n;
    int j;
    if ((this.userStats != null) && (str != null))
    {
      int m = this.userStats.getFollowCount();
      int i = m;
      if (m <= 0) {
        i = 0;
      }
      k = this.userStats.getFansCount();
      m = k;
      if (k <= 0) {
        m = 0;
      }
      n = this.userStats.getNewFansCount();
      k = this.userStats.getFavoriteCount();
      j = k;
      if (k <= 0) {
        j = 0;
      }
      paramUserCardHolder.statsBar.setVisibility(View.VISIBLE);
      paramUserCardHolder.statsBar.setTabChangedListener(this);
      paramUserCardHolder.statsBar.clearTabs();
      str = this.context.getResources().getString(2131494064);
      localObject = this.context.getResources().getString(2131494065);
      String str1 = this.context.getResources().getString(2131494066);
      paramUserCardHolder.statsBar.addTab(i + "", str, "");
      paramUserCardHolder.statsBar.addTab(m + "", (String)localObject, n > 0 ? n + "" : "");
      paramUserCardHolder.statsBar.addTab(j + "", str1, "");
      paramUserCardHolder.statsBar.rebuildTabViews();
    }
    else
    {
      paramUserCardHolder.statsBar.clearTabs();
      paramUserCardHolder.statsBar.setVisibility(View.GONE);
    }
  }
  
  /**
   * Builds request 316 with the id, type and nolist fields. When user info is found, its auth key
   * (empty if null) and the uin are added. It returns the id from sendRequest, or -1 when there is
   * no XML, no connection service, or sendRequest throws; all three clear the in-flight flag
   * again. Unlike refreshList, callers such as onRefreshUserinfo do not check the flag before
   * calling.
   */
  private int requestProfile()
  {
    this.profileRequesting = true;
    XmlRequestBuilder localObject = new XmlRequestBuilder(Integer.toString(316));
    localObject.addRequestXml("id", UserManager.parseUin(((UserManager)AppContainer.getInstance(36)).getUin()));
    localObject.addRequestXml("type", 0);
    localObject.addRequestXml("nolist", 1);
    if (((UserManager)AppContainer.getInstance(36)).getUin() != null)
    {
      long l = UserManager.parseUin(((UserManager)AppContainer.getInstance(36)).getUin());
      UserInfo localUserInfo = ((UserManager)AppContainer.getInstance(36)).getUserInfoByUin(l);
      if (localUserInfo != null)
      {
        String str2 = localUserInfo.getAuthKey();
        String str1 = str2;
        if (str2 == null) {
          str1 = "";
        }
        localObject.setAuthToken(str1);
        localObject.setUin(l + "");
      }
    }
    localObject.setStart(0);
    localObject.setAppVersion(19);
    
    String str3 = localObject.getRequestXml();
    if ((str3 != null) && (ConnectionManager.sService != null))
    {
      try
      {
        String str4 = ServerUrls.PROFILE_HOME_CGI.getUrl();
        RequestMsg localRequestMsg = new RequestMsg(str4, str3, true, 1);
        MLog.e("MyMusicViewNew", "PROFILE HOME REQUEST:\n" + localRequestMsg.getBody());
        int i = ConnectionManager.sService.sendRequest(localRequestMsg, 3, this.profileCallback);
        return i;
      }
      catch (Exception localException) {}
    }
    this.profileRequesting = false;
    return -1;
  }
  
  /**
   * The UTF-8 decoding is only for the log, so an encoding failure does not stop parsing. Called
   * from profileCallback, before the result is handed to the main thread.
   */
  public ProfileResponse parseFanList(byte[] paramArrayOfByte)
  {
    try
    {
      MLog.e("MyMusicViewNew", "Fanlist:\n" + new String(paramArrayOfByte, "UTF-8"));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      MLog.e("MyMusicViewNew", localUnsupportedEncodingException);
    }
    ProfileResponse localProfileResponse = new ProfileResponse();
    localProfileResponse.parse(paramArrayOfByte);
    MLog.e("MyMusicViewNew", "歌单数目：" + localProfileResponse.getPlaylistCount());
    return localProfileResponse;
  }
  
  /**
   * Expects items and covers to hold at least three views; every slot gets the square albumSize
   * computed in initView.
   */
  private void applySizes(RecentHolder paramRecentHolder)
  {
    ViewGroup.LayoutParams localLayoutParams = paramRecentHolder.loginArea.getLayoutParams();
    localLayoutParams.height = this.rowHeight;
    paramRecentHolder.loginArea.setLayoutParams(localLayoutParams);
    localLayoutParams = paramRecentHolder.coverFrame.getLayoutParams();
    localLayoutParams.width = this.albumSize;
    localLayoutParams.height = this.albumSize;
    paramRecentHolder.coverFrame.setLayoutParams(localLayoutParams);
    int i = 0;
    while (i < 3)
    {
      localLayoutParams = paramRecentHolder.items[i].getLayoutParams();
      localLayoutParams.width = this.albumSize;
      paramRecentHolder.items[i].setLayoutParams(localLayoutParams);
      localLayoutParams = paramRecentHolder.covers[i].getLayoutParams();
      localLayoutParams.width = this.albumSize;
      localLayoutParams.height = this.albumSize;
      paramRecentHolder.covers[i].setLayoutParams(localLayoutParams);
      i += 1;
    }
  }
  
  /**
   * When logged in, each of the first three non-null folders gets a name, a cover and a count
   * line. With no offline songs there is no icon. When offline songs are at least the total, the
   * "all" suffix and its icon are shown. Otherwise the formatted partial suffix is shown, for
   * example 20 songs with 5 offline gives "20<unit>" plus the format filled with 5. When logged
   * out, the login hint is shown instead.
   */
  private void bindRecentItems(RecentHolder paramRecentHolder)
  {
    boolean bool = false;
    if (UserManager.parseUin(((UserManager)AppContainer.getInstance(36)).getUin()) != 0L) {
      bool = true;
    }
    if (bool)
    {
      paramRecentHolder.loginArea.setVisibility(View.GONE);
      paramRecentHolder.folderArea.setVisibility(View.VISIBLE);
      // If recentItems is null, the slots keep whatever they showed before.
      if (this.recentItems != null)
      {
        int j = this.recentItems.size();
        for (int i = 0; (i < j) && (i < 3); i++)
        {
          FolderInfo localFolderInfo = (FolderInfo)this.recentItems.get(i);
          if (localFolderInfo != null)
          {
            paramRecentHolder.items[i].setVisibility(View.VISIBLE);
            String str = localFolderInfo.getCount() + this.context.getString(2131493062);
            if (localFolderInfo.getOfflineNum() <= 0)
            {
              paramRecentHolder.downloadIcons[i].setVisibility(View.GONE);
              paramRecentHolder.counts[i].setText(str);
            }
            else
            {
              paramRecentHolder.downloadIcons[i].setVisibility(View.VISIBLE);
              if (localFolderInfo.getOfflineNum() >= localFolderInfo.getCount())
              {
                paramRecentHolder.counts[i].setText(str + this.context.getString(2131494174));
                paramRecentHolder.downloadIcons[i].setImageResource(2130838058);
              }
              else
              {
                if (localFolderInfo.getOfflineNum() > 0) {
                  str = str + String.format(this.context.getString(2131494175), new Object[] { Integer.valueOf(localFolderInfo.getOfflineNum()) });
                }
                paramRecentHolder.counts[i].setText(str);
                paramRecentHolder.downloadIcons[i].setImageResource(2130838057);
              }
            }
            if (TextUtils.isEmpty(localFolderInfo.getPicUrl())) {
              paramRecentHolder.covers[i].setImageResource(2130837660);
            } else {
              ((ImageLoader)AppContainer.getInstance(2)).loadImage(localFolderInfo.getPicUrl(), paramRecentHolder.covers[i], 2130837660);
            }
            paramRecentHolder.names[i].setText(localFolderInfo.getName());
            // A final copy per iteration, so each slot's listener opens its own folder and not the
            // last one in the loop.
            final FolderInfo clickedFolder = localFolderInfo;
            View.OnClickListener folderClickListener = new View.OnClickListener()
            {
              @Override
              public void onClick(View v)
              {
                openItem(clickedFolder);
              }
            };
            paramRecentHolder.covers[i].setOnClickListener(folderClickListener);
            paramRecentHolder.items[i].setOnClickListener(folderClickListener);
            if (i == 0) {
              paramRecentHolder.coverFrame.setBackgroundResource(2130838144);
            }
          }
          else if (i > 0)
          {
            paramRecentHolder.items[i].setVisibility(View.GONE);
          }
        }
        // Hides the slots past the list's end: with one folder, slots 2 and 1 are hidden, and with
        // none, all three are.
        if (j < 3)
        {
          int i = 2;
          while (i > j - 1)
          {
            paramRecentHolder.items[i].setVisibility(View.GONE);
            i -= 1;
          }
        }
      }
    }
    else
    {
      paramRecentHolder.folderArea.setVisibility(View.GONE);
      paramRecentHolder.loginArea.setVisibility(View.VISIBLE);
      paramRecentHolder.loginHint.setText(buildLoginHint());
      paramRecentHolder.loginArea.setOnClickListener(this.clickListener);
    }
  }
  
  /**
   * Appends two strings and colours only the second, whose bounds are taken from the builder's
   * length before and after it. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text added at either edge
   * is not coloured.
   */
  private SpannableStringBuilder buildLoginHint()
  {
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    localSpannableStringBuilder.append(this.context.getResources().getString(2131494171));
    int i = localSpannableStringBuilder.length();
    localSpannableStringBuilder.append(this.context.getResources().getString(2131494172));
    int j = localSpannableStringBuilder.length();
    localSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(2131296294)), i, j, 33);
    return localSpannableStringBuilder;
  }
  
  /**
   * Only the first banner with a bitmap is taken. Its height is scaled to the screen width with
   * the aspect ratio kept in integer math: a 640x100 bitmap on a 1280 px screen gets a height of
   * 200. If the widget is already visible, nothing animates; if its layout is not ready yet, the
   * animation waits for bannerInitListener.
   */
  public void updateBanner(BannerInfo paramBannerInfo)
  {
    MLog.d("MyMusicViewNew", "updateBanner:" + paramBannerInfo);
    if ((!this.bannerShown) && (paramBannerInfo != null) && (paramBannerInfo.drawable != null) && (paramBannerInfo.drawable.getBitmap() != null))
    {
      int i = paramBannerInfo.drawable.getBitmap().getHeight();
      int j = paramBannerInfo.drawable.getBitmap().getWidth();
      ViewGroup.LayoutParams localLayoutParams = this.banner.getLayoutParams();
      localLayoutParams.width = ScreenConfig.getScreenWidth();
      localLayoutParams.height = (i * ScreenConfig.getScreenWidth() / j);
      this.banner.setLayoutParams(localLayoutParams);
      this.bannerShown = true;
      this.banner.setBackgroundDrawable(paramBannerInfo.drawable);
      this.banner.setTag(paramBannerInfo);
      if (this.banner.getVisibility() != View.VISIBLE)
      {
        this.banner.setVisibility(View.VISIBLE);
        if (this.banner.isLayoutInitialized()) {
          showBannerAnim();
        } else {
          MLog.d("MyMusicViewNew", "没有初始化好");
        }
      }
      else
      {
        MLog.d("MyMusicViewNew", "Already shown");
      }
      new AdPVUVStatics(paramBannerInfo.adId, 1, 0).EndBuildXml();
    }
  }
  
  private void setupBannerListeners()
  {
    // A banner tap logs the ad with the argument pair (0, 1), while being shown logs it with (1,
    // 0).
    this.banner.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        BannerInfo localBannerInfo = (BannerInfo)MyMusicViewNew.this.banner.getTag();
        if (localBannerInfo != null) {
          new AdPVUVStatics(localBannerInfo.adId, 0, 1).EndBuildXml();
        }
      }
    });
    this.bannerCloseButton = ((ImageButton)this.rootView.findViewById(2131231690));
    this.bannerCloseButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Closing puts the content back where it was before the banner pushed it down.
        MyMusicViewNew.this.banner.setVisibility(View.GONE);
        MyMusicViewNew.this.bannerCloseButton.setVisibility(View.GONE);
        MyMusicViewNew.this.bannerContainer.clearAnimation();
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)MyMusicViewNew.this.contentLayout.getLayoutParams();
        localLayoutParams.setMargins(0, 0, 0, 0);
        MyMusicViewNew.this.contentLayout.setLayoutParams(localLayoutParams);
        MyMusicViewNew.this.bannerState = 0;
      }
    });
  }
  
  /**
   * The container slides down by half the banner's height and stays there because of fillAfter,
   * while the banner itself slides in from one full height above. For a 300 px banner, the
   * container moves 150 px and the banner travels from -300 to 0. State 1 tells the next resume to
   * turn the slide into a margin.
   */
  public void showBannerAnim()
  {
    MLog.d("MyMusicViewNew", "showBannerAnim");
    TranslateAnimation localObject = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.banner.getHeight() / 2);
    localObject.setInterpolator(new DecelerateInterpolator());
    localObject.setDuration(500L);
    localObject.setFillAfter(true);
    this.bannerContainer.setAnimation(localObject);
    this.bannerContainer.startAnimation(localObject);
    this.bannerState = 1;
    localObject = new TranslateAnimation(0.0F, 0.0F, 0 - this.banner.getHeight(), 0.0F);
    localObject.setInterpolator(new DecelerateInterpolator());
    localObject.setDuration(500L);
    localObject.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationStart(Animation animation) {}
      
      @Override
      public void onAnimationRepeat(Animation animation) {}
      
      @Override
      public void onAnimationEnd(Animation animation)
      {
        // The banner can be closed once it is in place.
        MyMusicViewNew.this.bannerCloseButton.setVisibility(View.VISIBLE);
      }
    });
    this.banner.setAnimation(localObject);
    this.banner.startAnimation(localObject);
  }
  
  /**
   * Only folder id -6 triggers a refresh, and only while the page is resumed.
   */
  @Override
  public void notifyFolder(long paramLong)
  {
    if ((paramLong == -6L) && (this.resumed)) {
      this.messageHandler.sendEmptyMessageDelayed(106, 0L);
    }
  }
  
  @Override
  public void notifyDeleteFolder(long paramLong)
  {
    MLog.d("MyMusicViewNew", "notifyDeleteFolder");
    if (this.resumed) {
      this.messageHandler.sendEmptyMessageDelayed(110, 0L);
    }
  }
  
  @Override
  public void notifyConnectError() {}
  
  @Override
  public void onUpdate(int paramInt1, int paramInt2) {}
  
  @Override
  public void addSongsToDownloadlistOver() {}
  
  /**
   * While paused, the refresh is not queued; the static flag is set instead.
   */
  @Override
  public void deleteSongsDownLoadListOver()
  {
    if (this.resumed) {
      this.messageHandler.sendEmptyMessage(105);
    } else {
      deleteRefreshPending = true;
    }
  }
  
  @Override
  public void notifyFolderDes(FolderDesInfo paramFolderDesInfo, long paramLong)
  {
    if (this.resumed) {
      this.messageHandler.sendEmptyMessageDelayed(106, 0L);
    }
  }
  
  @Override
  public void notifyFolders(boolean paramBoolean)
  {
    MLog.d("MyMusicViewNew", "notifyFolders");
    if (this.resumed) {
      this.messageHandler.sendEmptyMessage(105);
    }
  }
  
  /**
   * Not gated by resumed; the 100 ms delay puts the refresh after the login callback has returned.
   */
  @Override
  public void onloginOK()
  {
    MLog.d("MyMusicViewNew", "onloginOK");
    this.messageHandler.sendEmptyMessageDelayed(100, 100L);
  }
  
  /**
   * Calls refreshList directly, not through messageHandler.
   */
  @Override
  public void onloginFail(int paramInt, String paramString)
  {
    refreshList();
  }
  
  /**
   * Only codes 110005 and 110004 act. Removing any pending 102 before posting it again folds a
   * burst of calls into one refresh 50 ms after the last. The profile request is sent at once,
   * whatever the in-flight flag says.
   */
  @Override
  public void onRefreshUserinfo(int paramInt, String paramString)
  {
    MLog.e("MyMusicViewNew", "onRefreshUserinfo");
    if ((paramInt == 110005) || (paramInt == 110004))
    {
      this.messageHandler.removeMessages(102);
      this.messageHandler.sendEmptyMessageDelayed(102, 50L);
      requestProfile();
    }
  }
  
  @Override
  public void onLogout()
  {
    MLog.d("MyMusicViewNew", "onLogout");
    // Code 101 makes messageHandler drop userStats before refreshing.
    this.messageHandler.sendEmptyMessage(101);
  }
  
  @Override
  public void downloadFinish()
  {
    if (this.resumed) {
      this.messageHandler.sendEmptyMessage(103);
    }
  }
  
  @Override
  public void downloadAdd()
  {
    if (this.resumed) {
      this.messageHandler.sendEmptyMessage(104);
    }
  }
  
  /**
   * Ignored when logged out. The index follows the tab order in updateUserStats: 0 opens an album
   * request, 1 a song list request and 2 a rank request, each for the current uin. The click
   * statistic is logged even when no screen is found.
   */
  @Override
  public void onTabChange(int paramInt)
  {
    String str = ((UserManager)AppContainer.getInstance(36)).getUin();
    if (str != null)
    {
      long l = UserManager.parseUin(str);
      Intent localIntent;
      switch (paramInt)
      {
      case 0: 
        localIntent = BaseActivity.getOperationSActivity(new AlbumRequest(this.context.getString(2131494059), l, true), this.context);
        if (localIntent != null) {
          ((BaseActivity) this.context).gotoActivity(localIntent);
        }
        new ClickStatistics(1039);
        break;
      case 1: 
        localIntent = BaseActivity.getOperationSActivity(new SongListRequest(this.context.getString(2131494058), l, true), this.context);
        if (localIntent != null) {
          ((BaseActivity) this.context).gotoActivity(localIntent);
        }
        new ClickStatistics(1040);
        break;
      case 2: 
        String str1 = ResourceUtil.getString(2131494056);
        localIntent = BaseActivity.getOperationSActivity(new RankRequest(str1, l), this.context);
        if (localIntent != null) {
          ((BaseActivity) this.context).gotoActivity(localIntent);
        }
        new ClickStatistics(1041);
        break;
      default: 
        break;
      }
    }
  }

  /**
   * The page's list of entries (resource is the row layout each entry is shown with).
   */
  static class RecentAdapter extends ArrayAdapter<MyMusicElement>
  {
    /**
     * The page argument is not stored; only the context and the row layout reach ArrayAdapter.
     */
    RecentAdapter(MyMusicViewNew paramMyMusicViewNew, Context paramContext, int paramInt)
    {
      super(paramContext, paramInt);
    }

    void addItem(MyMusicElement paramMyMusicElement)
    {
      add(paramMyMusicElement);
    }

    void clearItems()
    {
      clear();
    }
  }

  /** The views of the row of the user's recent folders, three slots, or the login hint. */
  static class RecentHolder
  {
    View loginArea;
    TextView loginHint;
    View folderArea;
    View coverFrame;
    /**
     * Arrays indexed per folder slot; applySizes and bindRecentItems reach index 2, so each array
     * needs at least three views.
     */
    View[] items;
    ImageView[] covers;
    ImageView[] downloadIcons;
    TextView[] counts;
    TextView[] names;
  }

  /** The views of a row with a song count and a new marker. */
  static class CountHolder
  {
    TextView countText;
    View newFlag;
  }

  /** The views of the user's card: face, name, VIP marks, counts and the login button. */
  static class UserCardHolder
  {
    ImageView avatar;
    TextView nickname;
    TextView hintText;
    View vipArea;
    View unicomFlag;
    View profileEntry;
    View settingEntry;
    View loginButton;
    /**
     * Tab bar filled by updateUserStats, with this page as its tab listener.
     */
    ProfileTab statsBar;
  }

  /**
   * One list entry: type is what onMenuClick switches on, and subType is stored alongside it.
   * refreshList uses the pair to tell entries apart, as with (8, 4) and (8, 5).
   */
  public static class MyMusicElement
  {
    final MyMusicViewNew owner;
    public final int subType;
    public final int type;

    public MyMusicElement(MyMusicViewNew paramMyMusicViewNew, int paramInt1, int paramInt2)
    {
      this.owner = paramMyMusicViewNew;
      this.type = paramInt1;
      this.subType = paramInt2;
    }
  }
}
