/*
 * Runs the app's main screen, which holds a left tab bar, a content area and a mini player.
 * onCreate binds the views, picks the starting tab and registers the login, user and download
 * listeners; onDestroy removes them again. Tab clicks and the navigation methods all go through
 * ContentFragmentStackManagerImpl, which owns the fragment stack inside the navigation_detail
 * container; Back is offered to the top fragment before the stack is popped. A song's "more" menu
 * is built in onMoreButtonClick, and getSelectedSongInfo reads the song from that menu or falls
 * back to the player's current song. Login callbacks switch to the UI thread, refresh the left tab
 * bar, then notify the stack.
 */
package com.tencent.qqmusicpad.play;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.base.VersionHelper;
import com.tencent.base.url.H5UrlConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.TraceUtil;
import com.tencent.qqmusic.login.business.LoginCallback;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.util.CommonUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.activity.ModelMusicActivity;
import com.tencent.qqmusicpad.activity.base.ContentFragmentStackManagerImpl;
import com.tencent.qqmusicpad.activity.base.StackLayout;
import com.tencent.qqmusicpad.activity.mainactivity.ui.MainLeftTabLinearLayout;
import com.tencent.qqmusicpad.activity.mainactivity.ui.MiniPlayView;
import com.tencent.qqmusicpad.activity.setting.MusicDialogActivity;
import com.tencent.qqmusicpad.business.feedback.FeedbackManager;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.song.SongInfoFactory;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.FindFragment;
import com.tencent.qqmusicpad.fragment.FragmentJumpHelper;
import com.tencent.qqmusicpad.fragment.MusicHallsH5Fragment;
import com.tencent.qqmusicpad.fragment.MyMusicFragment;
import com.tencent.qqmusicpad.fragment.setting.SettingFragment;
import com.tencent.qqmusicpad.fragment.webview.BaseWebViewFragment;
import com.tencent.qqmusicpad.play.fragment.SingerAdapter;
import com.tencent.qqmusicpad.ui.ScreenJudgeDialog;
import com.tencent.qqmusicpad.ui.skin.SkinManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceConnector;
import com.tencent.qqmusicplayerprocess.servicenew.ServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends ModelMusicActivity implements com.tencent.image.theme.SkinManager.ThemeListener, LoginCallback, PopMenu.DissMissDelegate, SingerAdapter.AdapterMoreDelegate {
    /**
     * The same id is passed to the stack manager in onCreate as the content container.
     */
    public static final int CONTAINER_ID = R.id.navigation_detail;
    private static final String MAIN_FRAGMENT_CONTENT = "main_content";
    private static final String TAG = "MainActivity";
    /**
     * Static and written by each instance: dpi in onCreate, isLand in adjustLeftLayout and
     * onConfigurationChanged. Other code can read the current display density and orientation
     * without a reference to this activity.
     */
    public static float dpi;
    public static boolean isLand = false;
    /**
     * Holds the last song read from the player. getSelectedSongInfo returns this cached value when
     * the player service is not connected or the read throws.
     */
    public SongInfo currSelectSongInfo;
    private FragmentManager fragmentManager;
    private PopMenu h_popMenu;
    int heigh;
    private ContentFragmentStackManagerImpl mContentFragmentStackManager;
    public SimpleDraweeView mLoginUserHead;
    public MainLeftTabLinearLayout mMainLeftTabLinearLayout;
    private View mMainMask;
    List<SongInfo> mMusicList;
    private ScreenJudgeDialog mScreenJudgeDialog;
    public MiniPlayView miniPlayManager;
    /**
     * Set by onMoreButtonClick and cleared by the mini player's download button. While non-null,
     * getSelectedSongInfo takes its song from this view instead of from the player.
     */
    public MoreOprationView moreOprationView;
    private MiniPlayView.OnMiniViewDownloadBtnClickListener mOnMiniViewDownloadBtnClickListener = new MiniPlayView.OnMiniViewDownloadBtnClickListener() {
        @Override
        public void onMiniViewDownloadBtnClick() {
            // Clearing the menu view makes getSelectedSongInfo skip any earlier menu song and
            // return the player's current song for the download menu.
            MainActivity.this.moreOprationView = null;
            MainActivity.this.showDownloadPopMenu();
        }
    };
    private MainLeftTabLinearLayout.OnMainLeftTabClickListener mOnMainLeftTabClickListener = new MainLeftTabLinearLayout.OnMainLeftTabClickListener() {
        @Override
        public void onSettingBitClick(View v) {
            MainActivity.this.hideKeyBord();
            try {
                MusicDialogActivity.show(MainActivity.this, SettingFragment.class, null, null);
            } catch (Throwable th) {
                MLog.e("MainActivity", th);
            }
        }

        @Override
        public void onUserLoginBtnClick(boolean isLogin) {
            MainActivity.this.hideKeyBord();
            // The button only opens LoginActivity when isLogin is true; a false value does nothing
            // beyond hiding the keyboard.
            if (isLogin) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // An existing LoginActivity in the task is brought forward instead of stacking
                // another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainActivity.this.startActivity(intent);
            }
        }

        @Override
        public void onLeftTabSelectde(int index) {
            MainActivity.this.hideKeyBord();
            // Tab indexes map to screens as follows: 0 is my music, 1 the music hall web page, 2
            // find, and 3 the MV hall web page. Each call replaces the main fragment under its own
            // string tag. An index outside 0..3 changes nothing.
            if (index == 0) {
                MainActivity.this.replaceMainFragment(MyMusicFragment.class, null, null, "my_music");
            } else if (index == 2) {
                MainActivity.this.replaceMainFragment(FindFragment.class, null, null, "find");
            } else if (index == 1) {
                Bundle data = new Bundle();
                // The two web tabs share one fragment class and differ only in the load_url
                // argument.
                data.putString("load_url", H5UrlConfig.getMusicHallUrl());
                MainActivity.this.replaceMainFragment(MusicHallsH5Fragment.class, data, null, "music_hall");
            } else if (index == 3) {
                Bundle data = new Bundle();
                data.putString("load_url", H5UrlConfig.getMvHallUrl());
                MainActivity.this.replaceMainFragment(MusicHallsH5Fragment.class, data, null, "mv_hall");
            }
            MLog.d("fly", "MainActivity onSelectedbyIndex");
        }

        @Override
        public void onLeftTabReSelectde(int index) {
            MainActivity.this.hideKeyBord();
            if (index == 0) {
                MainActivity.this.replaceMainFragment(MyMusicFragment.class, null, null, "my_music");
            } else if (index == 2) {
                MainActivity.this.replaceMainFragment(FindFragment.class, null, null, "find");
            } else if (index == 1) {
                // Reselecting a web tab reloads the page only if the top fragment is a
                // BaseWebViewFragment; otherwise nothing happens. Tabs 0 and 2 are instead
                // replaced again.
                if (MainActivity.this.getCurrentFragment() instanceof BaseWebViewFragment) {
                    ((BaseWebViewFragment) MainActivity.this.getCurrentFragment()).reloadPage();
                }
            } else if (index == 3 && (MainActivity.this.getCurrentFragment() instanceof BaseWebViewFragment)) {
                ((BaseWebViewFragment) MainActivity.this.getCurrentFragment()).reloadPage();
            }
        }
    };
    /**
     * The starting tab, kept in 0..3 by onCreate.
     */
    private int mViewIndex = 0;
    private InputMethodManager mInputMethodManager = null;
    private MusicDownloadListener musicDownloadListener = new MusicDownloadListener() {
        @Override
        public void downloadAdd() {
        }

        @Override
        public void addSongsToDownloadlistOver() {
        }

        @Override
        public void deleteSongsDownLoadListOver() {
        }

        @Override
        public void downloadTaskRefresh() {
        }

        @Override
        public void downloadFinish() {
        }

        // Of all the download callbacks, only errors are handled here. The others are empty.
        @Override
        public void downloadError(final int errCode) {
            // The dialog is posted to the UI thread because this callback gives no promise about
            // which thread calls it.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only this one error code shows the cannot-download tip; any other code is
                    // ignored.
                    if (errCode == -3238) {
                        MainActivity.this.showMessageDialog(-1, R.string.download_rpt_cannot_download_tips, R.string.dialog_button_i_know, -1, null, null);
                    }
                }
            });
        }
    };
    private PopMenu v_popMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceUtil.mark("MainActivity_onCreate_begin");
        // Saved state is passed to super as null, so the framework does not restore fragments from
        // a previous instance.
        super.onCreate(null);
        this.fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_main);
        // The stack manager needs the fragment manager and the StackLayout container, so it is
        // built after setContentView. Every navigation method below depends on it.
        this.mContentFragmentStackManager = new ContentFragmentStackManagerImpl(this, this.fragmentManager, R.id.navigation_detail, MAIN_FRAGMENT_CONTENT, (StackLayout) findViewById(R.id.navigation_detail));
        this.mMainLeftTabLinearLayout = (MainLeftTabLinearLayout) findViewById(R.id.main_left_tab_layout);
        this.mMainLeftTabLinearLayout.setOnMainLeftTabClickListener(this.mOnMainLeftTabClickListener);
        this.mMainMask = findViewById(R.id.mainmask);
        this.mLoginUserHead = (SimpleDraweeView) findViewById(R.id.usericon);
        // Tab index comes from the launch intent, else from preferences; both are offset by 1000
        int ni = getIntent().getIntExtra("app_index_key", 0);
        int f = MusicPreferences.getInstance().getMainTabIndex() - 1000;
        // Worked example: an intent value of 1002 gives tab 2. An intent value of 1007 gives 7,
        // which is out of range, so the stored preference is used; 1001 there gives tab 1. A value
        // outside 1000..1003 from both sources gives tab 0.
        if (ni != 0) {
            int ni2 = ni - 1000;
            if (ni2 >= 0 && ni2 < 4) {
                this.mViewIndex = ni2;
            } else if (f < 0 || f >= 4) {
                this.mViewIndex = 0;
            } else {
                this.mViewIndex = f;
            }
        } else if (f < 0 || f >= 4) {
            this.mViewIndex = 0;
        } else {
            this.mViewIndex = f;
        }
        this.mMainLeftTabLinearLayout.setSelectedState(this.mViewIndex);
        this.miniPlayManager = (MiniPlayView) findViewById(R.id.miniplayer);
        // The mini player calls back into this activity through its delegate, so its more buttons
        // reach onMoreButtonClick.
        this.miniPlayManager.delegate = this;
        this.miniPlayManager.setOnMiniViewDownloadBtnClickListener(this.mOnMiniViewDownloadBtnClickListener);
        // This listener and the two below are registered once per instance and removed in
        // onDestroy; without that removal the singletons would keep calling a destroyed activity.
        UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        dpi = dm.density;
        int width = dm.widthPixels;
        MLog.d(TAG, "Screen width : " + width);
        MLog.d(TAG, "density : " + dpi);
        adjustLeftLayout();
        MLog.d(TAG, "NeedAddShortcut" + AppConfig.needAddShortcut);
        Boolean SharePreferences_addShortCut = Boolean.valueOf(getSharedPreferences("addShortCut", 0).getBoolean("ShortCut", false));
        // The shortcut notification shows only when neither the app config flag nor the stored
        // ShortCut preference is true.
        if (!AppConfig.needAddShortcut && !SharePreferences_addShortCut.booleanValue()) {
            showAddShortcutNotification();
            MLog.d("TAG", "快捷方式创建成功");
        }
        ((DownloadManager_Songs) AppContainer.getInstance(15)).addDownloadListener(this.musicDownloadListener);
        UserManager.Companion.getInstance(getApplicationContext()).addLoginCallback(this);
        TraceUtil.mark("MainActivity_onCreate_end");
    }

    /**
     * The dialog is created once and then reused. It is always shown as non-cancelable, so the
     * user cannot close it with Back.
     */
    private void showScreenJudgeDialog() {
        if (this.mScreenJudgeDialog == null) {
            this.mScreenJudgeDialog = new ScreenJudgeDialog(this, R.style.Theme_CustomDialog);
            this.mScreenJudgeDialog.setCancelable(false);
            this.mScreenJudgeDialog.setOwnerActivity(this);
            this.mScreenJudgeDialog.show();
            return;
        }
        this.mScreenJudgeDialog.setCancelable(false);
        this.mScreenJudgeDialog.show();
    }

    private void hideKeyBord() {
        View currentFocus = getCurrentFocus();
        // The input method service is looked up on first use and cached.
        if (this.mInputMethodManager == null) {
            this.mInputMethodManager = (InputMethodManager) getSystemService("input_method");
        }
        // Nothing is hidden unless an input method is active and some view holds focus, since the
        // window token comes from that view.
        if (this.mInputMethodManager.isActive() && currentFocus != null) {
            this.mInputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void onMoreButtonClick(final View v, SongInfo songInfo, boolean haveDeleteButton, int status, final MoreOprationView.ImoreDeleteDelegate deleteDelegate) {
        MLog.d("fly", "onMoreButtonClick come in");
        this.moreOprationView = new MoreOprationView(this, status);
        // The menu works on the open API's song; the factory makes it from the song's id and type.
        this.moreOprationView.songInfo = songInfo == null ? null : ((SongInfoFactory) AppContainer.getInstance(SongInfoFactory.SLOT)).build(songInfo.getId(), songInfo.getType());
        this.moreOprationView.anchorView = v;
        this.moreOprationView.delegate = deleteDelegate;
        this.moreOprationView.type = status;
        this.moreOprationView.updateButtonState(status);
        // The mask is shown before the popup, so the popup sits on a dimmed screen.
        showMask();
        this.v_popMenu = new PopMenu(this, haveDeleteButton, this.moreOprationView);
        // Making this activity the popup's DissMissDelegate routes its onDissDelegate callback to
        // hideMask.
        this.v_popMenu.delegate = this;
        // The menu view keeps a back link to its popup, so onConfigurationChanged can dismiss the
        // popup through moreOprationView.parPop.
        this.moreOprationView.parPop = this.v_popMenu;
        this.v_popMenu.show(v, this);
    }

    @Override
    public void onDissDelegate() {
        hideMask();
    }

    public void showMask() {
        this.mMainMask.setVisibility(View.VISIBLE);
        this.mMainMask.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
    }

    public void hideMask() {
        // Only the fade-out animation starts here; visibility stays unchanged. onResume and
        // onConfigurationChanged set the mask to GONE.
        this.mMainMask.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        hideKeyBord();
    }

    @Override
    protected void backButtonPressed() {
    }

    @Override
    protected boolean deleteSong(SongInfo song, boolean showMsg) {
        return false;
    }

    @Override
    public int getSaveUIID() {
        return 0;
    }

    @Override
    protected FolderInfo getCurFolderInfo() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume, so the mini player only listens while the activity is
        // in the foreground.
        this.miniPlayManager.unRegister();
    }

    @Override
    protected void onResume() {
        TraceUtil.mark("MainActivity_onResume_begin");
        super.onResume();
        MLog.d(TAG, "onResume start");
        // A skin is applied only for a user with a strong uin. A key that is missing from nameMap
        // is applied with an empty name.
        if (UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin() != null) {
            String imei = ServiceHelper.getInstance().getSkinKey(UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin());
            SkinManager.applySkin(imei, 0, SkinManager.nameMap.containsKey(imei) ? SkinManager.nameMap.get(imei) : "", ServiceHelper.getInstance().getSkinData());
        }
        this.miniPlayManager.register();
        this.miniPlayManager.updatePlay();
        if (this.mMainMask != null) {
            // Clears any mask left visible by showMask, since hideMask only animates it.
            this.mMainMask.setVisibility(View.GONE);
        }
        MLog.d(TAG, "MusicPreferences.getInstance().getIsCrash() : " + MusicPreferences.getInstance().getIsCrash());
        // Crash feedback is sent only when the crash flag is set and the build is a gray version.
        if (MusicPreferences.getInstance().getIsCrash() && VersionHelper.isGrayVersion()) {
            StringBuilder sb = new StringBuilder();
            String crashInfo = MusicPreferences.getInstance().getCrashInfo();
            String crashType = "";
            if (!TextUtils.isEmpty(crashInfo)) {
                // The crash type is the text from the start of "crashType" up to one character
                // before "crashAddress". For example, "crashType=X;crashAddress=Y" gives
                // "crashType=X", with the separator dropped.
                crashType = crashInfo.substring(crashInfo.indexOf("crashType"), crashInfo.indexOf("crashAddress") - 1);
            }
            // The feedback text is the gray-crash string, then the crash type, an underscore, and
            // the user's feedback name.
            FeedbackManager.sendFeedback(CommonUtil.getFeedbackContact(MusicApplication.getContext()), null, false, sb.append(getResources().getString(R.string.tv_gray_crash_feedback)).append(crashType).append("_").append(UserManager.Companion.getInstance(MusicApplication.getContext()).getFeedbackName()).toString());
        }
        TraceUtil.mark("MainActivity_onResume_end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy the manager is set to null, which is why loginOk, logoutOk and
        // playerChangedBy check it first.
        if (this.mContentFragmentStackManager != null) {
            this.mContentFragmentStackManager.destroy();
            this.mContentFragmentStackManager = null;
        }
        UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this);
        ((DownloadManager_Songs) AppContainer.getInstance(15)).removeDownloadListener(this.musicDownloadListener);
        UserManager.Companion.getInstance(getApplicationContext()).removeLoginCallback(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLeftLayout();
        if (this.mMainMask != null) {
            this.mMainMask.setVisibility(View.GONE);
        }
        // Open popups are dismissed on rotation, and the mask is hidden, so nothing stays anchored
        // to a view that has moved.
        if (!(this.moreOprationView == null || this.moreOprationView.parPop == null)) {
            this.moreOprationView.parPop.dismiss();
        }
        if (!(this.miniPlayManager == null || this.miniPlayManager.playListPop == null)) {
            this.miniPlayManager.playListPop.dismiss();
        }
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; any other value, including
        // undefined, sets isLand false here.
        if (getResources().getConfiguration().orientation == 2) {
            isLand = true;
        } else {
            isLand = false;
        }
    }

    public void adjustLeftLayout() {
        // Orientation 2 is landscape and 1 is portrait. Any other value leaves both the background
        // and isLand unchanged.
        if (getResources().getConfiguration().orientation == 2) {
            this.mMainLeftTabLinearLayout.setBackgroundResource(R.drawable.left_h);
            isLand = true;
        } else if (getResources().getConfiguration().orientation == 1) {
            this.mMainLeftTabLinearLayout.setBackgroundResource(R.drawable.left_v);
            isLand = false;
        }
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
        // After a theme change the avatar is reloaded from the logged-in user's image URL. If
        // there is no user, nothing changes.
        LocalUser myInfo = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        if (myInfo != null) {
            this.mLoginUserHead.setImageURI(Uri.parse(myInfo.getImageUrl()));
        }
    }

    @Override
    public void loginSuccess(final String uinStr) {
        // The thread id is logged because this callback can arrive off the UI thread. The view
        // work is therefore posted with runOnUiThread.
        MLog.d(TAG, "loginSuccess id : " + Thread.currentThread().getId());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 110005 is one of the two ops that onRefreshUserinfo also treats as a login, so
                // both paths update the tab bar and call loginOk.
                MainActivity.this.mMainLeftTabLinearLayout.onRefreshUserinfo(110005, uinStr);
                MainActivity.this.loginOk();
            }
        });
    }

    @Override
    public void loginFailed(int errorCode, String errorMessage, String extra) {
        // A failed login updates the UI the same way a logout does: the tab bar resets and the
        // fragment stack gets logoutOk.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.mMainLeftTabLinearLayout.onLogout();
                MainActivity.this.logoutOk();
            }
        });
    }

    @Override
    public void onloginOK(Boolean ifshowlogin, String data) {
        // The base class handles the login first, then the left tab bar reflects the result.
        super.onloginOK(ifshowlogin, data);
        this.mMainLeftTabLinearLayout.onloginOK();
    }

    @Override
    public void onloginFail(int failStep, String failReason, String errorCode) {
        super.onloginFail(failStep, failReason, errorCode);
        this.mMainLeftTabLinearLayout.onloginFail(failStep, failReason);
    }

    @Override
    public void onUpdate(int downTotal, int downCur) {
        // Download progress is passed to the left tab bar as the total and current counts.
        this.mMainLeftTabLinearLayout.onUpdate(downTotal, downCur);
    }

    @Override
    protected SongInfo getSelectedSongInfo() {
        // When a menu view exists, its song is looked up again through the factory by id and type.
        // A menu without a song returns null and does not fall back to the player.
        if (this.moreOprationView != null) {
            return this.moreOprationView.songInfo != null ? ((SongInfoFactory) AppContainer.getInstance(SongInfoFactory.SLOT)).getSongInfo(this.moreOprationView.songInfo.getId(), this.moreOprationView.songInfo.getType()) : null;
        }
        // The player is only asked when its service is connected. A failed read is logged, and the
        // older cached song is returned.
        if (PlayerServiceConnector.isConnected()) {
            try {
                this.currSelectSongInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.currSelectSongInfo;
    }

    /**
     * Worked example: with the stack holding [A, B], a request for B where needJump is false does
     * nothing. A request for A where needJump is false pops B to reveal A instead of stacking a
     * second A. Any other request pushes a new fragment.
     */
    public void addSecondFragment(Class<? extends BaseFragment> clz, Bundle args, HashMap<String, Object> shareContainer) {
        // A null args is replaced by an empty Bundle, so needJump and the stack manager always get
        // a non-null bundle.
        if (args == null) {
            args = new Bundle();
        }
        BaseFragment top = this.mContentFragmentStackManager.top();
        if (top != null && top.getClass().equals(clz) && !FragmentJumpHelper.needJump(this, top, args, -1)) {
            return;
        }
        BaseFragment secondTop = this.mContentFragmentStackManager.getSecondFragment();
        if (secondTop != null && secondTop.getClass().equals(clz) && !FragmentJumpHelper.needJump(this, secondTop, args, -1)) {
            popBackStack();
            return;
        }
        this.mContentFragmentStackManager.push(clz, args, shareContainer);
    }

    public void replaceMainFragment(Class<? extends BaseFragment> clz, Bundle args, HashMap<String, Object> shareContainer, String coDE) {
        if (args == null) {
            args = new Bundle();
        }
        // Unlike addSecondFragment, no duplicate check is made here; the stack manager replaces
        // the content under the given tag.
        this.mContentFragmentStackManager.replacePush(clz, args, shareContainer, coDE);
    }

    public void popBackStack(int requestCode, int resultCode, Intent requestData) {
        this.mContentFragmentStackManager.pop(requestCode, resultCode, requestData);
    }

    public void popBackStack() {
        // Passes -100 as both codes with no data, for pops that carry no result.
        this.mContentFragmentStackManager.pop(-100, -100, null);
    }

    public void clearBackStack() {
        this.mContentFragmentStackManager.clear();
    }

    public void hideFragments() {
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        BaseFragment mainFragment = (BaseFragment) this.fragmentManager.findFragmentByTag(MAIN_FRAGMENT_CONTENT);
        // The transaction is committed only when the stack is non-empty and the main_content
        // fragment exists; otherwise the begun transaction is dropped unused.
        if (!this.mContentFragmentStackManager.empty() && mainFragment != null) {
            transaction.hide(mainFragment);
            transaction.commit();
        }
    }

    protected BaseFragment top() {
        return this.mContentFragmentStackManager.top();
    }

    protected int size() {
        // Each call writes a log line, so onKeyDown logs the size twice for each Back press.
        MLog.d(TAG, "zxg@@@@@ mContentFragmentStackManager.size() is:" + this.mContentFragmentStackManager.size());
        return this.mContentFragmentStackManager.size();
    }

    /**
     * Forwards the login to the fragments in the stack. It does nothing once onDestroy has cleared
     * the manager.
     */
    protected void loginOk() {
        if (this.mContentFragmentStackManager != null) {
            MLog.d(TAG, "loginOk ----->1");
            this.mContentFragmentStackManager.loginOk();
            MLog.d(TAG, "loginOk ----->2");
        }
    }

    protected void logoutOk() {
        if (this.mContentFragmentStackManager != null) {
            MLog.d(TAG, "logoutOk ----->1");
            this.mContentFragmentStackManager.logoutOk();
            MLog.d(TAG, "logoutOk ----->2");
        }
    }

    @Override
    public void onRefreshUserinfo(int op, String userInfo) {
        MLog.d(TAG, "onRefreshUserinfo");
        this.mMainLeftTabLinearLayout.onRefreshUserinfo(op, userInfo);
        // Only ops 110001 and 110005 count as a login; other ops only refresh the tab bar.
        if (op == 110001 || op == 110005) {
            loginOk();
        }
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // The base class runs first on the calling thread; the view updates are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.mMainLeftTabLinearLayout.onLogout();
                MainActivity.this.logoutOk();
            }
        });
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    public BaseFragment getCurrentFragment() {
        return top();
    }

    /**
     * The player change goes to the stack manager, which passes it on to its fragments. The log
     * text is the same as in loginOk.
     */
    public void playerChangedBy(int op, Bundle data) {
        if (this.mContentFragmentStackManager != null) {
            MLog.d(TAG, "loginOk ----->1");
            this.mContentFragmentStackManager.playerChangedBy(op, data);
            MLog.d(TAG, "loginOk ----->2");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.d("StackLayout", "a onKeyDown");
        // The top fragment gets the first chance to consume Back. After that, a
        // stack deeper than one is popped. The root fragment is never popped here, so the key
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseFragment mainFragment = top();
            // The top fragment consumes the key by returning true from its own onKeyDown. A null
            // top skips straight to the stack size check.
            if (!(mainFragment == null || !mainFragment.onKeyDown(keyCode, event))) {
                return true;
            }
            MLog.d(TAG, "zxg@@@@@ onKeyDown size() is:" + size());
            if (size() > 1) {
                popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collects a view and all its descendants in depth-first pre-order, with the given view first.
     * For example, a group G with children a and H, where H holds c, gives [G, a, H, c]. A view
     * that is not a ViewGroup gives a list with just that view. Recursion depth equals the depth
     * of the tree.
     */
    public static List<View> getAllChildren(View v) {
        List<View> visitedViews = new ArrayList<>();
        visitedViews.add(v);
        if (!(v instanceof ViewGroup)) {
            return visitedViews;
        }
        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            visitedViews.addAll(getAllChildren(viewGroup.getChildAt(i)));
        }
        return visitedViews;
    }
}
