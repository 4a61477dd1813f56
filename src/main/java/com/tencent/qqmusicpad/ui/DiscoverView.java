/*
 * Builds and runs a discover page with message, song, radio, rank and banner tiles plus a search
 * bar, each wired to a listener built with this view. The layout is built by the constructor or by
 * the first lazyInit, and the banner slides come from the FormeManager at construction or later
 * through setSlides. restartSlides runs a Timer whose task rotates the banner, while slideLock
 * guards slides and slideIndex between the timer thread and callers. onResume restarts the slides,
 * asks the message manager to post its request, builds the layout if needed and registers
 * refreshHandler with the search manager. The open methods build intents and launch them through
 * the context cast to BaseActivity.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaro.audio.AudioStat;
import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumScaleCircleCircle;
import com.tencent.qqmusiccommon.config.DebugServerConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.activity.SearchActivityNew;
import com.tencent.qqmusicpad.business.forme.FormeManager;
import com.tencent.qqmusicpad.business.forme.FormeItem;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.data.MusicCircleMessage;
import com.tencent.qqmusicpad.business.online.operation.OnLineOperation;
import com.tencent.qqmusicpad.business.online.operation.SearchOperation;
import com.tencent.qqmusicpad.business.user.UserInfo;
import com.tencent.qqmusicpad.business.user.UserManager;
import com.tencent.qqmusicpad.common.musiccircle.MusicCircleNewMsgManager;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;
import com.tencent.qqmusicplayerprocess.session.Session;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Discover page with a rotating banner, a message box, entry tiles and a search bar. The context
 * must be a BaseActivity, because it is cast to that type throughout.
 */
public class DiscoverView implements ILazyInit {
    private View.OnClickListener bannerClickListener = new DiscoverBannerClickListener(this);
    protected Context context;
    private View.OnClickListener messageClickListener = new DiscoverMessageClickListener(this);
    private View.OnClickListener radioClickListener = new DiscoverRadioClickListener(this);
    protected View rootView;
    private View.OnClickListener songClickListener = new DiscoverSongClickListener(this);
    /**
     * Banner entries, each cast to FormeItem when shown; null or an empty array blanks the banner
     * and stops the timer.
     */
    Object[] slides;
    public static boolean isActive = false;
    private EditText searchEdit;
    private ImageButton searchButton = null;
    private View searchBar = null;
    private RelativeLayout searchLayout = null;
    private AudioStat audioStat = null;
    private InputMethodManager inputMethodManager = null;
    /**
     * Stays null if the AudioDialog constructor throws in inflateView, so every use checks it
     * first.
     */
    AudioDialog audioDialog = null;
    private RelativeLayout messageLayout = null;
    private RelativeLayout songLayout = null;
    private RelativeLayout radioLayout = null;
    private RelativeLayout rankLayout = null;
    private RelativeLayout bannerLayout = null;
    /**
     * When set, onResume opens the operation page once a logged-in user exists, and only then
     * clears the flag.
     */
    boolean pendingRefresh = false;
    /**
     * Guards the constructor and lazyInit so that between them inflateView runs only once.
     */
    protected boolean inflated = false;
    /**
     * Position of the current slide, reset to 0 under slideLock whenever the timer starts or
     * stops.
     */
    int slideIndex = 0;
    private Timer slideTimer = null;
    private TimerTask slideTask = null;
    Object slideLock = new Object();
    Handler slideHandler = new DiscoverSlideHandler(this);
    private View.OnClickListener rankClickListener = new DiscoverRankClickListener(this);
    View.OnTouchListener searchTouchListener = new DiscoverSearchTouchListener(this);
    private AbsListView.OnScrollListener scrollListener = new DiscoverScrollListener(this);
    /**
     * When set, handleSearchResults reports an event to the player service if it is connected,
     * then clears the flag either way.
     */
    boolean pendingStat = false;
    private View.OnTouchListener searchButtonTouchListener = new DiscoverSearchButtonTouchListener(this);
    /**
     * Handed to the OnlineSearchManager in both inflateView and onResume, so it is registered
     * again on every resume.
     */
    private Handler refreshHandler = new DiscoverRefreshHandler(this);

    /**
     * When onDemand is true, the views are built on the first lazyInit call, so the layout
     * fields stay null until then. Slides are read and loaded either way.
     */
    public DiscoverView(Context context, boolean onDemand) {
        this.rootView = null;
        this.context = context;
        // With onDemand false the layout is built now and marked inflated, so a later lazyInit
        // does nothing.
        if (!onDemand) {
            this.inflated = true;
            inflateView();
        }
        // Takes the slides the manager holds now, then asks it to refresh.
        FormeManager mgr = (FormeManager) AppContainer.getInstance(60);
        this.slides = mgr.getItems();
        mgr.refresh();
    }

    /**
     * Replaces any running timer with a new one that runs DiscoverSlideTask first after firstTime
     * ms and then every timeInterval ms, starting again from slide 0.
     */
    private void startSlideTimer(long firstTime, long timeInterval) {
        // Stopping first keeps two timers from driving the banner at once.
        stopSlideTimer();
        this.slideTimer = new Timer();
        synchronized (this.slideTimer) {
            DiscoverSlideTask task = new DiscoverSlideTask(this);
            synchronized (this.slideLock) {
                this.slideIndex = 0;
            }
            this.slideTimer.schedule(task, firstTime, timeInterval);
        }
    }

    /**
     * Does nothing when no timer exists; otherwise cancels it, drops the reference and resets
     * slideIndex to 0.
     */
    private void stopSlideTimer() {
        if (this.slideTimer != null) {
            synchronized (this.slideTimer) {
                this.slideTimer.purge();
                this.slideTimer.cancel();
                // A cancelled Timer cannot schedule tasks again, so the reference is cleared and
                // startSlideTimer builds a new one.
                this.slideTimer = null;
            }
            synchronized (this.slideLock) {
                this.slideIndex = 0;
            }
        }
    }

    /**
     * Draws one slide into the banner tile and does nothing before the layout is built.
     */
    void showSlide(int index) {
        if (this.bannerLayout != null) {
            Object[] slides = this.slides;
            boolean empty = false;
            ImageView icon = (ImageView) this.bannerLayout.findViewById(R.id.DiscoverModule_Bottom_Info_Icon);
            ImageView info = (ImageView) this.bannerLayout.findViewById(R.id.DiscoverModule_Bottom_Info_Icon_Triangle);
            TextView title = (TextView) this.bannerLayout.findViewById(R.id.DiscoverModule_Top_Text_Container);
            // Null or empty slides clear the title and image and hide the icon, the triangle
            // marker and the title.
            if (slides == null || slides.length <= 0) {
                empty = true;
            }
            if (empty) {
                title.setText("");
                icon.setBackgroundDrawable(null);
                icon.setVisibility(View.INVISIBLE);
                info.setVisibility(View.INVISIBLE);
                title.setVisibility(View.INVISIBLE);
                return;
            }
            // An index past the end wraps to the first slide, e.g. with 3 slides index 3 shows
            // slide 0.
            if (index > slides.length - 1) {
                index = 0;
            }
            // Each entry must be a FormeItem, or this cast throws.
            FormeItem slide = (FormeItem) slides[index];
            title.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            // The triangle marker shows only for slides that report an info icon.
            if (slide.hasInfoIcon()) {
                info.setVisibility(View.VISIBLE);
            } else {
                info.setVisibility(View.INVISIBLE);
            }
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(slide.getImageUrl(), icon, R.drawable.default_logo_vertical, new AlbumScaleCircleCircle(1, -3355444, 112));
            title.setText(slide.getTitle());
        }
    }

    /**
     * Swaps the array under slideLock, then restarts rotation, which stops the timer and blanks
     * the banner when the new array is null or empty.
     */
    public void setSlides(Object[] obj) {
        synchronized (this.slideLock) {
            this.slides = obj;
        }
        restartSlides();
    }

    /**
     * Updates the message tile; a null message counts as zero messages with no avatar, and nothing
     * happens before the layout is built.
     */
    public void setNoticeInfo(MusicCircleMessage info) {
        String iconUrl;
        int count;
        if (this.messageLayout != null) {
            TextView txt = (TextView) this.messageLayout.findViewById(R.id.DiscoverModule_Count);
            if (info == null) {
                count = 0;
            } else {
                count = info.getMessageCount();
            }
            if (count > 0) {
                txt.setVisibility(View.VISIBLE);
                // Counts above 99 show as "99+", so 150 shows "99+" while 42 shows "42"; zero or
                // less hides the badge.
                if (count <= 99) {
                    txt.setText(count + "");
                } else {
                    txt.setText("99+");
                }
            } else {
                txt.setVisibility(View.GONE);
            }
            View iconLayout = this.messageLayout.findViewById(R.id.DiscoverModule_Bottom_Info_Layout);
            if (info == null) {
                iconUrl = "";
            } else {
                iconUrl = info.getAvatarUrl();
            }
            // The avatar block shows only for a non-empty URL, and the return keeps it from being
            // hidden below.
            if (!TextUtils.isEmpty(iconUrl)) {
                iconLayout.setVisibility(View.VISIBLE);
                ImageView imgView = (ImageView) this.messageLayout.findViewById(R.id.DiscoverModule_Bottom_Info_Icon);
                imgView.setVisibility(View.VISIBLE);
                ((ImageLoader) AppContainer.getInstance(2)).loadImage(iconUrl, imgView, R.drawable.default_logo_vertical, new AlbumScaleCircleCircle(1, -3355444, 112));
                this.messageLayout.findViewById(R.id.DiscoverModule_Bottom_Info_Icon_Triangle).setVisibility(View.VISIBLE);
                return;
            }
            iconLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty slides stop the timer and call showSlide(0) to blank the banner; otherwise a timer
     * starts with a 100 ms first delay and a 3000 ms period.
     */
    private void restartSlides() {
        if (this.slides == null || this.slides.length <= 0) {
            stopSlideTimer();
            showSlide(0);
            return;
        }
        startSlideTimer(100L, 3000L);
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Builds the layout on the first call only; later calls do nothing.
     */
    public void lazyInit() {
        if (!this.inflated) {
            this.inflated = true;
            inflateView();
        }
    }

    @Override // com.tencent.qqmusicpad.ui.ILazyInit
    public View getLazyView() {
        // The layout is built before the root is returned.
        lazyInit();
        return getRootView();
    }

    public void onResume() {
        AppContainer.getInstance(60);
        // Runs before lazyInit, so on a page not yet built showSlide returns early, though the
        // timer still starts when slides exist.
        restartSlides();
        MusicCircleNewMsgManager loading = (MusicCircleNewMsgManager) AppContainer.getInstance(61);
        if (loading != null) {
            // The message manager's request is posted only when the manager exists.
            loading.postRequest();
        }
        lazyInit();
        ((OnlineSearchManager) AppContainer.getInstance(26)).setHandler(this.refreshHandler);
        // The operation page opens only once a user is logged in; until then the flag stays set
        // for a later resume.
        if (this.pendingRefresh && ((UserManager) AppContainer.getInstance(36)).getLoginUser() != null) {
            this.pendingRefresh = false;
            openOperationPage();
        }
    }

    /**
     * Inflates the page without a parent, then fills each tile's icon and text, which every tile
     * finds by the same ids inside its own layout.
     */
    protected void inflateView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        ((OnlineSearchManager) AppContainer.getInstance(26)).setHandler(this.refreshHandler);
        this.rootView = inflater.inflate(R.layout.viewpage_discover_new, (ViewGroup) null);
        this.messageLayout = (RelativeLayout) this.rootView.findViewById(R.id.DiscoverModule_Msg_Layout);
        this.songLayout = (RelativeLayout) this.rootView.findViewById(R.id.DiscoverModule_Song_Layout);
        this.radioLayout = (RelativeLayout) this.rootView.findViewById(R.id.DiscoverModule_Radio_Layout);
        this.rankLayout = (RelativeLayout) this.rootView.findViewById(R.id.DiscoverModule_Rank_Layout);
        this.bannerLayout = (RelativeLayout) this.rootView.findViewById(R.id.DiscoverModule_Ad_Layout);
        ImageView msgIcon = (ImageView) this.messageLayout.findViewById(R.id.DiscoverModule_ImageView);
        TextView msgTitle = (TextView) this.messageLayout.findViewById(R.id.DiscoverModule_Text);
        msgIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.discover_icon_msgbox));
        msgTitle.setText(R.string.discover_msg_title);
        // The message tile starts from the manager's current message info.
        setNoticeInfo(((MusicCircleNewMsgManager) AppContainer.getInstance(61)).getMsgInfo());
        ImageView songIcon = (ImageView) this.songLayout.findViewById(R.id.DiscoverModule_ImageView);
        TextView songTitle = (TextView) this.songLayout.findViewById(R.id.DiscoverModule_Text);
        songIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.discover_icon_base));
        songTitle.setText(R.string.discover_song_title);
        ImageView radioIcon = (ImageView) this.radioLayout.findViewById(R.id.DiscoverModule_ImageView);
        TextView radioTitle = (TextView) this.radioLayout.findViewById(R.id.DiscoverModule_Text);
        radioIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.discover_icon_radio));
        radioTitle.setText(R.string.discover_radio_title);
        ImageView rankIcon = (ImageView) this.rankLayout.findViewById(R.id.DiscoverModule_ImageView);
        TextView rankTitle = (TextView) this.rankLayout.findViewById(R.id.DiscoverModule_Text);
        rankIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.discover_icon_group));
        rankTitle.setText(R.string.discover_rank_title);
        ImageView bannerIcon = (ImageView) this.bannerLayout.findViewById(R.id.DiscoverModule_ImageView);
        TextView bannerTitle = (TextView) this.bannerLayout.findViewById(R.id.DiscoverModule_Text);
        bannerIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.discover_icon_wallpaper));
        bannerTitle.setText(R.string.discover_ad_title);
        // Each tile is made clickable and bound to its own listener.
        this.messageLayout.setClickable(true);
        this.messageLayout.setOnClickListener(this.messageClickListener);
        this.songLayout.setClickable(true);
        this.songLayout.setOnClickListener(this.songClickListener);
        this.radioLayout.setClickable(true);
        this.radioLayout.setOnClickListener(this.radioClickListener);
        this.rankLayout.setClickable(true);
        this.rankLayout.setOnClickListener(this.rankClickListener);
        this.bannerLayout.setClickable(true);
        this.bannerLayout.setOnClickListener(this.bannerClickListener);
        // ExceptionInInitializerError and UnsatisfiedLinkError are Errors, not Exceptions, so they
        // need their own catches; in every case the page still builds and audioDialog stays null.
        try {
            this.audioDialog = new AudioDialog(this.context, (OnlineSearchManager) AppContainer.getInstance(26));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (ExceptionInInitializerError e2) {
            e2.printStackTrace();
        } catch (UnsatisfiedLinkError e3) {
            e3.printStackTrace();
        }
        // The search bar is looked up inside rootView, so it has to be set up after inflation.
        initSearchBar();
        this.inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
    }

    /**
     * Gets a URL from the player service, fills in the user's key and uin, and opens it in
     * MiniPlayerWebViewActivity with the banner title and no bottom bar.
     */
    final void openMiniPlayerPage() {
        new ClickStatistics(3033);
        String url = "";
        try {
            // When the service is not connected the URL stays empty rather than null, so the page
            // still opens, with an empty URL.
            if (PlayerService.isConnected()) {
                url = PlayerService.service.getMiniPlayerUrl();
            }
            ((FormeManager) AppContainer.getInstance(60)).refresh();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        String key = "";
        // With no account the uin stays 0 and the key stays empty, and a user info without a key
        // also gives an empty key.
        long uin = 0;
        if (((UserManager) AppContainer.getInstance(36)).getAccount() != null) {
            uin = UserManager.toUin(((UserManager) AppContainer.getInstance(36)).getAccount());
            UserInfo mginfo = ((UserManager) AppContainer.getInstance(36)).getUserInfo(uin);
            if (mginfo != null) {
                key = mginfo.getKey() != null ? mginfo.getKey() : "";
            }
        }
        if (url != null) {
            // Fill the user's key and uin into the URL template
            String url2 = url.replace("(key)", key).replace("(uin)", Long.toString(uin)).replace("&amp;", "&");
            Intent onlineWebIntent = new Intent((BaseActivity) this.context, MiniPlayerWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", ((BaseActivity) this.context).getResources().getString(R.string.discover_ad_title));
            bundle.putString("url", url2);
            bundle.putBoolean("showBottomBar", false);
            onlineWebIntent.putExtras(bundle);
            ((BaseActivity) this.context).gotoActivity(onlineWebIntent, 5);
        }
    }

    /**
     * Opens an operation page for the URL from DebugServerConfig under the rank title; if
     * BaseActivity returns no intent, nothing opens.
     */
    final void openOperationPage() {
        new ClickStatistics(3033);
        OnLineOperation item = new OnLineOperation(DebugServerConfig.getOperationUrl(), 99L, this.context.getResources().getString(R.string.discover_rank_title));
        Intent intent = BaseActivity.getOperationSActivity(item, this.context);
        if (intent != null) {
            ((BaseActivity) this.context).gotoActivity(intent);
        }
    }

    /**
     * The edit text shows no cursor and shares its touch listener with the search layout, so
     * touches on either act alike, while the button has its own listener.
     */
    private void initSearchBar() {
        this.searchBar = this.rootView.findViewById(R.id.Discover_module_SearchBar);
        this.searchBar.setVisibility(View.VISIBLE);
        this.searchLayout = (RelativeLayout) this.searchBar.findViewById(R.id.Discover_module_SearchLayout);
        this.searchEdit = (EditText) this.searchBar.findViewById(R.id.Discover_module_SearchEdit);
        this.searchEdit.setCursorVisible(false);
        this.searchButton = (ImageButton) this.searchBar.findViewById(R.id.Discover_module_SearchButton);
        this.searchButton.setVisibility(View.VISIBLE);
        this.searchEdit.setOnTouchListener(this.searchTouchListener);
        this.searchLayout.setOnTouchListener(this.searchTouchListener);
        this.searchButton.setOnTouchListener(this.searchButtonTouchListener);
    }

    /**
     * Opens SearchActivityNew with an empty key and from-key 2; any exception while building or
     * launching is printed and dropped, leaving the user on this page.
     */
    final void openSearch() {
        try {
            SearchOperation operation = new SearchOperation(this.context.getResources().getString(R.string.search_name), "", 5, this.scrollListener);
            new ClickStatistics(3030);
            Intent operationS = BaseActivity.getOperationSActivity(operation, SearchActivityNew.class, this.context);
            if (operationS != null) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_search_key", "");
                bundle.putInt("bundle_from_key", 2);
                operationS.putExtras(bundle);
                ((BaseActivity) this.context).gotoActivity(operationS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard only when the input manager exists, is active and the activity has a
     * focused view whose window token can be used.
     */
    final void hideKeyboard() {
        if (this.inputMethodManager != null && this.inputMethodManager.isActive() && ((BaseActivity) this.context).getCurrentFocus() != null) {
            this.inputMethodManager.hideSoftInputFromWindow(((BaseActivity) this.context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Takes a result vector whose first entry is the search key, opens search with it, then starts
     * an AudioStat log upload for the player session; apart from that it dismisses the audio
     * dialog when payments is true and reports a pending stat.
     */
    void handleSearchResults(Vector vec, boolean payments) {
        if (vec != null && vec.size() > 0) {
            // The cast throws if the first entry is not a String.
            String key = (String) vec.get(0);
            if (key != null) {
                // When search is not allowed the method returns at once, so the log upload, the
                // dialog dismissal and the pending stat below are all skipped.
                if (!MusicHallPrefs.getInstance().isSearchAllowed()) {
                    return;
                }
                SearchOperation operation = new SearchOperation(this.context.getResources().getString(R.string.search_name), key, 6, this.scrollListener);
                Intent operationS = BaseActivity.getOperationSActivity(operation, SearchActivityNew.class, this.context);
                if (operationS != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_search_key", key);
                    bundle.putInt("bundle_from_key", 2);
                    operationS.putExtras(bundle);
                    ((BaseActivity) this.context).gotoActivity(operationS);
                }
            }
            this.audioStat = AudioStat.getInstance(this.context);
            if (this.audioStat != null) {
                Session session = null;
                if (PlayerService.isConnected()) {
                    try {
                        session = PlayerService.service.getSession();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A failed session lookup returns here, which also skips the dialog and
                        // stat steps.
                        return;
                    }
                }
                // Without a connected service the session stays null and no upload starts.
                if (session != null) {
                    this.audioStat.startLogUpload(session.getSessionId(), new DiscoverAudioStatCallback(this));
                }
            }
        }
        // Checked even for a null or empty vector.
        if (payments && this.audioDialog != null) {
            this.audioDialog.dismiss();
        }
        if (this.pendingStat) {
            if (PlayerService.isConnected()) {
                try {
                    PlayerService.service.reportEvent(7);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
            this.pendingStat = false;
        }
    }
}
