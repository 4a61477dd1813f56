/*
 * Builds and runs the "more" panel of the pad app: a layout of setting rows, a login button,
 * auto-close and play-mode toggles, a unicom row, a promotion row, debug rows and a grid of
 * recommended apps, all kept in step with shared managers fetched from AppContainer. Setup can be
 * deferred. register, reached through the constructor or lazyInit, inflates the views, attaches
 * this view's handlers to the recommend, promotion, auto-close and dialog managers, registers a
 * broadcast receiver and posts message 1 to uiHandler. onDestroy undoes those hooks only if setup
 * ran. Clicks arrive through onClick and onItemClick, login events through the LoginListener
 * callbacks, and refresh and onResume redraw rows from current preferences and manager state.
 * rootView stays null until setup, so any view work needs lazyInit to have run first.
 */
package com.tencent.qqmusicpad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.config.BroadcastActions;
import com.tencent.qqmusiccommon.config.ChannelUtils;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusiccommon.config.ResourceUtils;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtils;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.activity.SettingAboutActivity;
import com.tencent.qqmusicpad.activity.SettingDebugSetServerActivity;
import com.tencent.qqmusicpad.activity.SettingDebugStatisticsActivity;
import com.tencent.qqmusicpad.activity.SettingMoreActivity;
import com.tencent.qqmusicpad.business.online.operation.MyCollectOperation;
import com.tencent.qqmusicpad.business.online.operation.MyFriendOperation;
import com.tencent.qqmusicpad.business.online.operation.MyMusicOperation;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;
import com.tencent.qqmusicpad.business.promotion.PromotionInfo;
import com.tencent.qqmusicpad.business.promotion.PromotionManager;
import com.tencent.qqmusicpad.business.recommend.RecommendItem;
import com.tencent.qqmusicpad.business.recommend.RecommendManager;
import com.tencent.qqmusicpad.business.statistics.StatisticsManager;
import com.tencent.qqmusicpad.business.unicom.TrafficStatisticsService;
import com.tencent.qqmusicpad.business.unicom.UnicomManager;
import com.tencent.qqmusicpad.business.user.LoginListener;
import com.tencent.qqmusicpad.business.user.UserInfo;
import com.tencent.qqmusicpad.business.user.UserManager;
import com.tencent.qqmusicpad.ui.autoclose.AutoCloseManagerMainProcess;
import com.tencent.qqmusicpad.common.config.ToastListener;
import com.tencent.qqmusicpad.update.DetailDialogInfo;
import com.tencent.qqmusicpad.update.NetworkDialogManager;
import com.tencent.qqmusicpad.update.SimpleDialogInfo;
import com.tencent.qqmusicpad.update.UpdateResponse;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseCallback;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;

import java.io.UnsupportedEncodingException;

import dialog.MessageDialog;
import java.util.Date;

public class MoreViewNew implements View.OnClickListener, AdapterView.OnItemClickListener, LoginListener, ToastListener, ILazyInit, ITabChangedListener {
    protected View rootView;
    protected Context context = null;

    private int selectedIndex = Integer.MAX_VALUE;

    private ImageView unicomIcon = null;
    private RelativeLayout unicomLayout = null;
    private RelativeLayout topLayout = null;
    private LinearLayout settingLayout = null;
    private LinearLayout aboutLayout = null;
    private LinearLayout vipLayout = null;
    private LinearLayout activityLayout = null;
    TextView loginText = null;
    private LinearLayout updateLayout = null;
    private TextView bindText = null;
    private LinearLayout bindLayout = null;
    private LinearLayout debugLayout = null;
    private LinearLayout serverLayout = null;
    private LinearLayout resetLayout = null;
    private LinearLayout statisticsLayout = null;
    private LinearLayout channelLayout = null;

    ImageButton autoCloseButton = null;
    private ImageButton playModeButton = null;

    private TextView autoCloseText = null;

    final Object lock = new Object();

    /**
     * onUpdate acts only while this is true, and it clears the flag before looking at the code. At
     * most one update event is handled for each pending login.
     */
    private boolean loginPending = false;
    private int lastCode = -1;
    /**
     * onShow compares tabState with readyState (2). Only when they match, and a uin is present,
     * does it show the stored update result, and it then resets tabState to 0 so this happens
     * once.
     */
    int tabState = 0;
    private int defaultState = 1;
    int readyState = 2;

    long lastTime = 0;
    long lastRequestTime = 0;

    /**
     * These are the XML element names that sendProfileRequest writes into the profile request.
     */
    private final String idKey = "id";
    private final String typeKey = "type";
    private final String noListKey = "nolist";
    /**
     * Set to true just before register runs, so register runs at most once. onDestroy also checks
     * it, so that hooks that were never made are not removed.
     */
    protected boolean initialized = false;
    private LinearLayout shareLayout = null;
    private FixedGridView appGrid=null;
    private RecommendAppAdapter appAdapter=null;

    /**
     * These callback objects are created once per view and each one holds this view. The two
     * showUpdateDialog overloads pass the first three to the update dialogs.
     */
    private View.OnClickListener simpleOkListener = new MoreSimpleDialogOkListener(this);
    private View.OnClickListener detailOkListener = new MoreDetailDialogOkListener(this);
    private View.OnClickListener dialogCancelListener = new MoreDialogCancelListener(this);
    private BroadcastReceiver receiver = new MoreBroadcastReceiver(this);
    Handler handler = new MoreHandler(this);
    /**
     * This handler is bound to the main looper, so its messages are handled on the UI thread
     * whatever thread posts them. Login callbacks, the reset click and register all post to it.
     */
    protected Handler uiHandler = new MoreUiHandler(this, Looper.getMainLooper());
    protected View.OnClickListener confirmListener = new MoreReloginConfirmListener(this);
    private View.OnClickListener confirmCancelListener = new MoreReloginCancelListener(this);
    /**
     * serviceHandler goes to RecommendManager, onlineHandler to PromotionManager, pageHandler to
     * AutoCloseManagerMainProcess and userInfoHandler to NetworkDialogManager. register attaches
     * each of them and onDestroy sets each back to null.
     */
    protected Handler serviceHandler = new MoreRecommendHandler(this);
    protected Handler loginHandler = new MoreLoginHandler(this);
    protected Handler onlineHandler = new MorePromotionHandler(this);
    private Handler pageHandler = new MorePageHandler(this);
    Handler userInfoHandler = new MoreUpdateHandler(this);
    private View.OnClickListener autoCloseListener = new MoreAutoCloseClickListener(this);
    private View.OnClickListener switchListener = new MorePlayModeClickListener(this);
    private View.OnClickListener settingsListener = new MoreLoginClickListener(this);
    /**
     * Passed to the connection service as the reply callback for the request built in
     * sendProfileRequest.
     */
    private ResponseCallback profileCallback = new MoreProfileCallback(this);

    /**
     * With delayInit false the views and manager hooks are set up at once; otherwise they wait for
     * lazyInit, so getRootView returns null until then.
     */
    public MoreViewNew(Context context, boolean delayInit) {
        this.context = context;
        // initialized is set before register, so a later lazyInit or getLazyView call finds setup
        // already done and does nothing.
        if (!delayInit) {
            initialized = true;
            register();
        }
    }

    /**
     * The views are inflated before any manager is told to fetch data or load. The receiver is
     * registered before message 1 is posted, and that post comes last. Every hook made here is
     * reversed in onDestroy.
     */
    protected void register() {
        ((UserManager) AppContainer.getInstance(36)).addListener(this);

        initViews();

        ((RecommendManager) AppContainer.getInstance(31)).setHandler(serviceHandler);

        ((RecommendManager) AppContainer.getInstance(31)).initData();
        ((RecommendManager) AppContainer.getInstance(31)).requestData();
        ((AutoCloseManagerMainProcess) AppContainer.getInstance(64)).setActive(true);
        ((PromotionManager) AppContainer.getInstance(4)).setHandler(onlineHandler);
        ((PromotionManager) AppContainer.getInstance(4)).load();
        ((AutoCloseManagerMainProcess) AppContainer.getInstance(64)).setHandler(pageHandler);
        ((NetworkDialogManager) AppContainer.getInstance(46)).setHandler(userInfoHandler);

        // The receiver gets only MORE_VIEW_ACTION broadcasts, and only from senders holding the
        // named permission.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.MORE_VIEW_ACTION);
        context.registerReceiver(receiver, filter, "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Safe to call repeatedly. onResume, onShow and getLazyView all call it first, so deferred
     * setup happens on whichever of them comes first.
     */
    public void lazyInit() {
        if (!initialized) {
            initialized = true;
            register();
        }
    }

    @Override
    public View getLazyView() {
        // Once lazyInit has returned, rootView has been inflated, so the value returned here is
        // the built layout.
        lazyInit();
        return getRootView();
    }

    /**
     * Uses the same login-state choice of background and label as initViews and onResume. It needs
     * rootView and loginText to exist, so it must not be called before setup.
     */
    public void updateLoginButton() {
        ImageButton loginButton = (ImageButton) rootView.findViewById(R.id.login_button);
        loginButton.setVisibility(View.VISIBLE);
        if (MusicHallPrefs.getInstance().isLoggedIn()) {
            loginButton.setBackgroundResource(2130838582);
            loginText.setText(2131493369);
        } else {
            loginButton.setBackgroundResource(2130838585);
            loginText.setText(2131493368);
        }

    }

    /**
     * Every findViewById result is used without a null check, so the layout must contain each of
     * these ids. The debug rows are looked up here, but they get their click listeners and texts
     * only in bindDebugViews, which refresh calls.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(2130903198, null);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.more_setting);
        loginText = (TextView) rootView.findViewById(R.id.more_text_login);
        loginText.setVisibility(View.VISIBLE);
        ImageButton loginButton = (ImageButton) rootView.findViewById(R.id.login_button);
        loginButton.setVisibility(View.VISIBLE);
        loginButton.setOnClickListener(settingsListener);
        // The button's background and the label text both follow the stored login flag from
        // MusicHallPrefs, not the uin held by UserManager.
        if (MusicHallPrefs.getInstance().isLoggedIn()) {
            loginButton.setBackgroundResource(2130838582);
            loginText.setText(2131493369);
        } else {
            loginButton.setBackgroundResource(2130838585);
            loginText.setText(2131493368);
        }
        unicomLayout = (RelativeLayout) rootView.findViewById(R.id.more_unicom);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.more_top);
        aboutLayout = (LinearLayout) rootView.findViewById(R.id.more_about);
        vipLayout = (LinearLayout) rootView.findViewById(R.id.more_vip);
        activityLayout = (LinearLayout) rootView.findViewById(R.id.more_activity);
        updateLayout = (LinearLayout) rootView.findViewById(R.id.more_check_update);
        bindText = (TextView) rootView.findViewById(R.id.relogin_bind_text);
        bindLayout = (LinearLayout) rootView.findViewById(R.id.more_relogin);
        debugLayout = (LinearLayout) rootView.findViewById(R.id.more_debug);
        serverLayout = (LinearLayout) rootView.findViewById(R.id.more_debug_server);
        resetLayout = (LinearLayout) rootView.findViewById(R.id.more_debug_reset);
        statisticsLayout = (LinearLayout) rootView.findViewById(R.id.more_debug_statistics);
        channelLayout = (LinearLayout) rootView.findViewById(R.id.more_debug_channel);

        autoCloseButton = (ImageButton) rootView.findViewById(R.id.more_auto_close_button);
        playModeButton = (ImageButton) rootView.findViewById(R.id.more_in_play_list_button);
        autoCloseText = (TextView) rootView.findViewById(R.id.more_auto_close_text);
        unicomIcon = (ImageView) rootView.findViewById(R.id.more_unicom_icon);

        // All of these rows report to onClick, which tells them apart by view id, or by object
        // identity for the unicom and update rows.
        unicomLayout.setClickable(true);
        unicomLayout.setOnClickListener(this);
        settingLayout.setClickable(true);
        settingLayout.setOnClickListener(this);
        vipLayout.setClickable(true);
        vipLayout.setOnClickListener(this);
        activityLayout.setClickable(true);
        activityLayout.setOnClickListener(this);
        updateLayout.setClickable(true);
        updateLayout.setOnClickListener(this);
        aboutLayout.setClickable(true);
        aboutLayout.setOnClickListener(this);

        bindText.setOnClickListener(this);

        // The auto-close and play-mode buttons use their own listeners, so onClick never sees
        // them.
        autoCloseButton.setOnClickListener(autoCloseListener);

        shareLayout = (LinearLayout) rootView.findViewById(R.id.more_share);
        shareLayout.setClickable(true);
        shareLayout.setOnClickListener(this);
        // The grid gets no adapter here. One is attached later, in refresh or refreshAppGrid.
        appGrid=(FixedGridView)rootView.findViewById(R.id.more_app_gridview);
        bindMenuItems();
    }

    /**
     * Each debug row reuses the shared item layout with first, second and third text views.
     * refresh calls this on every run, so the listeners and texts are set again each time.
     */
    private void bindDebugViews() {
        serverLayout.setClickable(true);
        serverLayout.setOnClickListener(this);

        resetLayout.setClickable(true);
        resetLayout.setOnClickListener(this);

        statisticsLayout.setClickable(true);
        statisticsLayout.setOnClickListener(this);

        channelLayout.setClickable(true);
        channelLayout.setOnClickListener(this);


        TextView serverTitleView = (TextView) serverLayout.findViewById(R.id.more_text_first);
        TextView serverSecondView = (TextView) serverLayout.findViewById(R.id.more_text_second);
        serverTitleView.setText(2131493483);

        serverSecondView.setVisibility(View.VISIBLE);
        // The server row's third line shows the server chosen by the current host type.
        updateServerText();

        TextView resetTitleView = (TextView) resetLayout.findViewById(R.id.more_text_first);
        TextView resetSecondView = (TextView) resetLayout.findViewById(R.id.more_text_second);
        resetTitleView.setText(2131493481);
        resetSecondView.setVisibility(View.VISIBLE);
        TextView resetThirdView = (TextView) resetLayout.findViewById(R.id.more_text_third);
        resetThirdView.setVisibility(View.VISIBLE);
        resetThirdView.setText(2131493482);


        TextView statisticsTitleView = (TextView) statisticsLayout.findViewById(R.id.more_text_first);
        TextView statisticsSecondView = (TextView) statisticsLayout.findViewById(R.id.more_text_second);
        statisticsTitleView.setText(2131493490);
        statisticsSecondView.setVisibility(View.VISIBLE);


        // The channel row only displays a label followed by the channel id; its branch in onClick
        // does nothing.
        String channelString = "渠道号：" + ChannelUtils.getChannelId();
        TextView channelTextViewDebug = (TextView) channelLayout.findViewById(R.id.more_text_first);
        TextView channelTextView = (TextView) channelLayout.findViewById(R.id.more_text_second);
        channelTextViewDebug.setText(channelString);
        channelTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the titles of the settings, share and about rows. It also sets the first play-mode
     * background, which refresh later recomputes with the same check.
     */
    private void bindMenuItems() {
        TextView settings = (TextView) settingLayout.findViewById(R.id.more_text_first);
        settings.setText(2131493379);
        ((TextView) settingLayout.findViewById(R.id.more_text_second)).setVisibility(View.VISIBLE);

        ((TextView) shareLayout.findViewById(R.id.more_text_first)).setText(2131493405);
        ((TextView) shareLayout.findViewById(R.id.more_text_second)).setVisibility(View.VISIBLE);

        TextView about = (TextView) aboutLayout.findViewById(R.id.more_text_first);
        about.setText(2131493410);
        ((TextView) aboutLayout.findViewById(R.id.more_text_second)).setVisibility(View.VISIBLE);


        if (MusicHallPrefs.getInstance().isAddToPlayList()) {
            playModeButton.setBackgroundResource(2130838585);
        } else {
            playModeButton.setBackgroundResource(2130838582);
        }
        playModeButton.setOnClickListener(switchListener);


    }


    /**
     * Redraws every dynamic part from current state. It reads the view fields without null checks,
     * so initViews must already have run.
     */
    public void refresh() {
        updateAutoCloseView();
        updateUnicomView();

        if (MusicHallPrefs.getInstance().isAddToPlayList()) {
            playModeButton.setBackgroundResource(2130838585);
        } else {
            playModeButton.setBackgroundResource(2130838582);
        }

        // A new adapter is made on every refresh. The adapter reads RecommendManager's list on
        // each call, so the grid follows whatever list the manager holds now.
        appAdapter=new RecommendAppAdapter(context);
        appGrid.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
        appGrid.setOnItemClickListener(this);
        appGrid.invalidate();

        TextView activityTextView = (TextView) activityLayout.findViewById(R.id.more_text_first);
        TextView activityTagTextView = (TextView) activityLayout.findViewById(R.id.more_text_second);

        // The promotion row shows only when a promotion exists, both dates are set and now lies
        // strictly between them. For example, with a start of 10:00 and an end of 12:00, a check
        // at exactly 10:00 hides the row, because Date.after is strict.
        PromotionInfo info = ((PromotionManager) AppContainer.getInstance(4)).getPromotion();
        Date now = new Date();
        if (info != null) {
            if (info.startDate != null && info.endDate != null) {
                if (now.after(info.startDate) && (now.before(info.endDate))) {
                    activityLayout.setVisibility(View.VISIBLE);
                    activityTextView.setText(info.title);

                    TextView activityTextViewThird = (TextView) activityLayout.findViewById(R.id.more_text_third);
                    activityTextViewThird.setVisibility(View.VISIBLE);
                    activityTextViewThird.setText(info.description);

                    // When showNew is false, the tag and the divider are not touched and keep
                    // whatever visibility they had before.
                    if (info.showNew) {
                        activityTagTextView.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.more_sliding_line6).setVisibility(View.VISIBLE);
                    }

                } else {
                    activityLayout.setVisibility(View.GONE);
                    rootView.findViewById(R.id.more_sliding_line6).setVisibility(View.GONE);
                }
            } else {
                activityLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.more_sliding_line6).setVisibility(View.GONE);
            }
        } else {
            activityLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.more_sliding_line6).setVisibility(View.GONE);
        }

        String preBindName = ((UserManager) AppContainer.getInstance(36)).getUin();
        ((UserManager) AppContainer.getInstance(36)).updateUin(preBindName);
        // This check treats only a null uin as logged out, so an empty uin still shows the relogin
        // row. updateNewFlag, by contrast, uses isEmpty.
        if (((UserManager) AppContainer.getInstance(36)).getUin() == null) {
            bindText.setVisibility(View.GONE);
            bindLayout.setVisibility(View.GONE);
        } else {
            bindText.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.VISIBLE);
        }

        TextView updateTextFirst = (TextView) updateLayout.findViewById(R.id.more_text_first);
        TextView updateTextThird = (TextView) updateLayout.findViewById(R.id.more_text_third);

        // Hides the update row on every refresh. The debug rows are rebound before their
        // container's visibility is chosen from the user-debug flag.
        clearUpdateState();
        bindDebugViews();
        if (CgiUtil.isUserDebug()) {
            debugLayout.setVisibility(View.VISIBLE);
        } else {
            debugLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Host types 0 to 3 each get a label prefix and their server address. Any other type leaves
     * the previous text in place. The null check covers calls made before initViews.
     */
    private void updateServerText() {
        if (serverLayout != null) {
            TextView textView = (TextView) serverLayout.findViewById(R.id.more_text_third);
            textView.setVisibility(View.VISIBLE);
            switch (CgiUtil.getHostType()) {
                case 0:
                    textView.setText("正式：" + CgiUtil.getFormalServer());
                    break;
                case 1:
                    textView.setText("测试：" + CgiUtil.getTestServer());
                    break;
                case 2:
                    textView.setText("联调：" + CgiUtil.getJointServer());
                    break;
                case 3:
                    textView.setText("自定义：" + CgiUtil.getCustomServer());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies the same user-debug rule as the end of refresh, without redrawing anything else.
     */
    public void updateDebugVisibility() {
        if (CgiUtil.isUserDebug()) {
            debugLayout.setVisibility(View.VISIBLE);
        } else {
            debugLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the update row. It is called from refresh, from the update-row click when the stored
     * package flag is set, and from onShow after a code 2 response.
     */
    final void clearUpdateState() {

        ImageView updateIcon = (ImageView) rootView.findViewById(R.id.check_update_new);
        AppConfig.getInstance().getUpdateInfo();
        AppConfig.getInstance().getUpdateTime();
        updateLayout.setVisibility(View.GONE);
    }

    /**
     * Returns early before setup. The row shows only for unicom users, and it falls back to string
     * resources when the product name or free size is empty.
     */
    private void updateUnicomView() {
        if (rootView == null || unicomLayout == null) {
            return;
        }
        if (((UnicomManager) AppContainer.getInstance(32)).isUnicomUser()) {
            TextView unicomFirst = (TextView) unicomLayout.findViewById(R.id.more_text_first);
            TextView unicomSecond = (TextView) unicomLayout.findViewById(R.id.more_text_second);
            {
                UnicomManager unicomUtil = ((UnicomManager) AppContainer.getInstance(32));
                String productName = unicomUtil.getProductName();
                String freeSize = unicomUtil.getFreeSize();

                unicomFirst.setText(TextUtils.isEmpty(productName) ? context.getString(2131494018) : productName);

                TextView unicomSecondView = (TextView) unicomLayout.findViewById(R.id.more_text_second);
                unicomSecondView.setVisibility(View.VISIBLE);
                unicomSecondView.setText(TextUtils.isEmpty(freeSize) ? context.getString(2131494019) : freeSize);

                unicomSecond.setVisibility(View.VISIBLE);
            }
            unicomLayout.setVisibility(View.VISIBLE);
        } else {
            unicomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception is logged and swallowed, so a failure leaves the row as it was. An empty uin
     * counts as logged out here, which chooses the no-login tip. An empty tip hides the second
     * line.
     */
    private void updateNewFlag(View item) {
        try {
            if (item == null) {
                return;
            }
            View flagView = item.findViewById(R.id.more_text_new_mark);
            if (flagView == null) {
                return;
            }
            String userName = ((UserManager) AppContainer.getInstance(36)).getUin();
            String labelStr = null;
            if (TextUtils.isEmpty(userName)) {
                labelStr = AppConfig.getInstance().getVipTipNoLogin();
            } else {
                labelStr = AppConfig.getInstance().getVipTipLogin();
            }
            TextView secondTextView = (TextView) item.findViewById(R.id.more_text_second);
            if (!TextUtils.isEmpty(labelStr)) {
                secondTextView.setText(labelStr);
                secondTextView.setVisibility(View.VISIBLE);
            } else {
                secondTextView.setVisibility(View.GONE);
            }

            // the red point shows while the latest vip notice has not been read yet
            boolean isNew = false;
            // A red point time of zero means there is no notice. For example, red point time 500
            // with read time 0 shows the mark; once onClick copies 500 into the read time, the
            // mark hides on the next call.
            if (!TextUtils.isEmpty(userName)) {
                long localGreenNew = AppConfig.getInstance().getVipRedPointTime();
                isNew = (0 != localGreenNew) && (localGreenNew != AppConfig.getInstance().getVipReadTime());
            }
            if (isNew) {
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            MLog.e("MOREVIEWNEW", e.toString());
        }

    }

    /**
     * Returns null until register has run initViews.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Always asks RecommendManager for data, even before setup. checkRecommendApps asks only when
     * the list is empty and the network is available.
     */
    private void loadRecommendApps() {

        ((RecommendManager) AppContainer.getInstance(31)).requestData();
    }

    /**
     * A selected index of zero or more shows the auto-close text and uses one button background. A
     * negative index hides the text and uses the other background.
     */
    final void updateAutoCloseView() {
        if (((AutoCloseItemManager) AppContainer.getInstance(47)).getSelectedIndex() >= 0) {
            autoCloseText.setVisibility(View.VISIBLE);
            autoCloseText.setTextColor(context.getResources().getColorStateList(2131296410));
            autoCloseText.setText(((AutoCloseManagerMainProcess) AppContainer.getInstance(64)).getAutoCloseText());
            autoCloseButton.setBackgroundResource(2130838585);
        } else {
            autoCloseText.setVisibility(View.GONE);
            autoCloseButton.setBackgroundResource(2130838582);
        }
    }

    /**
     * The branches are tested in order and the first match wins. The settings, about, vip,
     * activity and debug rows are matched by id; the unicom and update rows are matched by object
     * identity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == this.settingLayout.getId()) {
            Intent intent = new Intent(context, SettingMoreActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == this.aboutLayout.getId()) {
            Intent intent = new Intent(context, SettingAboutActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == vipLayout.getId()) {
            try {
                ((StatisticsManager) AppContainer.getInstance(27)).reportClick("info");

                // If the red mark is visible, the red point time is copied into the read time, so
                // updateNewFlag hides the mark from then on. The visit is also flagged as new.
                boolean isNew = false;
                View flagView = vipLayout.findViewById(R.id.more_text_new_mark);
                if (flagView != null && flagView.getVisibility() == View.VISIBLE) {
                    AppConfig config = AppConfig.getInstance();
                    config.setVipReadTime(config.getVipRedPointTime());
                    isNew = true;
                }

                String url = "http://y.qq.com/m/myvip/index.html?source=amoremylz";

                Intent myIntent = new Intent(context, MiniPlayerWebViewActivity.class);
                Bundle mbundle = new Bundle();

                // When the red mark was shown, a redpoint parameter is appended to the page
                // address.
                mbundle.putString("url", url + (isNew ? ("&redpoint=1") : "") );

                myIntent.putExtras(mbundle);
                context.startActivity(myIntent);

                new ClickStatistics(context, 20, "info", 0, 0);

                // The statistics id depends on login state and the new flag: logged in and new
                // gives 4085, logged in only gives 4084, guest and new gives 4083, and a guest
                // otherwise gives 4086.
                boolean isLogin = !TextUtils.isEmpty(((UserManager) AppContainer.getInstance(36)).getUin());
                if (isLogin) {
                    if (isNew) {
                        new ClickStatistics(4085);
                    } else {
                        new ClickStatistics(4084);
                    }
                } else {
                    if (isNew) {
                        new ClickStatistics(4083);
                    } else {
                        new ClickStatistics(4086);
                    }
                }
            } catch (Exception e) {
                MLog.e("MOREVIEWNEW", e.toString());
            }
        } else if (v.getId() == this.activityLayout.getId()) {
            // If check2GState returns true, the callback runs at once. Otherwise the callback is
            // left with check2GState, which received it.
            Check2GCallback callback = new MoreActivityEntryCallback(this);
            if (((BaseActivity) context).check2GState(callback)) {
                callback.onOkClick();
            }
        } else if (v.equals(unicomLayout)) {
            TrafficStatisticsService.start(context);
            new ClickStatistics(9006);
            // The order page opens only on a mobile network when no order exists. Every other case
            // opens the status page.
            if (NetworkUtils.isMobileNetwork(context) && !UnicomManager.isOrdered()) {
                ((UnicomManager) AppContainer.getInstance(32)).openOrderPage(context, "moreunicomcell");
            } else {
                ((UnicomManager) AppContainer.getInstance(32)).openStatusPage(context, "moreunicomcell");
            }
        } else if (v.equals(updateLayout)) {
            // isDownloading is read before the stored package flag is consumed. That flag is
            // cleared on first use, so clearUpdateState runs for it only once.
            boolean isDownloading = AppConfig.getInstance().isUpdateDownloading();
            if (MusicHallPrefs.getInstance().getBoolean("samsungGreenDiamondPackage")) {
                MusicHallPrefs.getInstance().putBoolean("samsungGreenDiamondPackage", false);
                clearUpdateState();
            }
            if (isDownloading) {
                ((BaseActivity) context).showToast(2, 2131494165);
            } else {
                UpdateResponse response = new UpdateResponse();
                // The stored update text is parsed only when it is non-empty.
                if (!TextUtils.isEmpty(AppConfig.getInstance().getUpdateInfo())) {
                    response.parse(AppConfig.getInstance().getUpdateInfo());
                }
                // Codes -1, 4, 5 and 6 start a new update check. Code 2 only shows the response
                // message. Any other code goes to handleResult.
                switch (response.getCode()) {
                    case -1:
                    case 4:
                    case 5:
                    case 6:
                        ((NetworkDialogManager) AppContainer.getInstance(46)).checkUpdate(false);
                        break;
                    case 2:
                        ((BaseActivity) context).showToast(0, response.getMessage());
                        break;
                    default:
                        handleResult(response);
                        break;
                }
            }
        } else if (v.getId() == bindText.getId()) {
            relogin();
        } else if (v.getId() == serverLayout.getId()) {
                Intent intent = new Intent(context, SettingDebugSetServerActivity.class);
                ((BaseActivity) context).gotoActivity(intent, 2);
        } else if (v.getId() == resetLayout.getId()) {
            // Resets to host type 0, which updateServerText labels with the formal server, and
            // switches user debug off. When the player service is connected, its timeout becomes
            // 10 * 60 * 1000 = 600000 ms, which is ten minutes.
            CgiUtil.setHostType(0);
            CgiUtil.setUserDebug(false);
            uiHandler.sendEmptyMessage(1);
            if (PlayerService.isConnected()) {
                try {
                    PlayerService.sService.setTimeout(10 * 60 * 1000);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == statisticsLayout.getId()) {
            Intent intent = new Intent(context, SettingDebugStatisticsActivity.class);
            ((BaseActivity) context).gotoActivity(intent, 2);
        } else if (v.getId() == channelLayout.getId()) {
            // the channel row only shows the channel id
        } else if (v.getId() == shareLayout.getId()) {
            Check2GCallback callback = new MoreShareCallback(this);
            if (((BaseActivity) context).check2GState(callback)) {
                callback.onOkClick();
            }
        }

    }

    /**
     * lazyInit runs after the app list request, so the request is sent even before setup;
     * everything after needs the views built.
     */
    public void onResume() {
        // RecommendManager is asked for data before lazyInit runs, so that request goes out even
        // on a view that has not been set up yet.
        loadRecommendApps();
        lazyInit();
        updateServerText();
        UnicomManager.updateIcon(unicomIcon);
        updateUnicomView();
        // Updates the vip tip and red mark from the stored times each time the view resumes.
        updateNewFlag(vipLayout);
        ImageButton loginButton = (ImageButton) rootView.findViewById(R.id.login_button);
        loginButton.setVisibility(View.VISIBLE);
        if (MusicHallPrefs.getInstance().isLoggedIn()) {
            loginButton.setBackgroundResource(2130838582);
            loginText.setText(2131493369);
        } else {
            loginButton.setBackgroundResource(2130838585);
            loginText.setText(2131493368);
        }
    }

    /**
     * The profile request is sent whenever a current user exists. The update dialog appears only
     * in the ready tab state with a non-empty uin, and tabState is cleared first, so it shows once
     * until tabState is set again.
     */
    public void onShow() {
        lazyInit();
        requestProfileIfLoggedIn();
        if (tabState == readyState && !TextUtils.isEmpty(((UserManager) AppContainer.getInstance(36)).getUin())) {
            tabState = 0;
            UpdateResponse response = new UpdateResponse();
            if (!TextUtils.isEmpty(AppConfig.getInstance().getUpdateInfo())
                    && !TextUtils.isEmpty(((UserManager) AppContainer.getInstance(36)).getUin())) {
                response.parse(AppConfig.getInstance().getUpdateInfo());
                if (response.getCode() == 2) {
                    ((BaseActivity) context).showToast(2, response.getMessage());
                    clearUpdateState();
                } else {
                    showUpdateDialog(response.getLoginDialog());
                }
            }
        }
    }

    public void onPause() {

    }

    /**
     * Nothing is shown unless both version and download URL are present. A non-empty uin other
     * than "0" gets the login dialog; for example, uin "0" gets the guest dialog.
     */
    private void handleResult(UpdateResponse response) {
        if (response.getVersion() != null && response.getDownloadUrl() != null) {
            if (!TextUtils.isEmpty(((UserManager) AppContainer.getInstance(36)).getUin())
                    && !((UserManager) AppContainer.getInstance(36)).getUin().equals("0")) {
                showUpdateDialog(response.getLoginDialog());
            } else {
                showUpdateDialog(response.getGuestDialog());
            }
        }
    }

    /**
     * The simple dialog uses simpleOkListener. Both overloads share dialogCancelListener and pass
     * true as the last argument.
     */
    private void showUpdateDialog(SimpleDialogInfo info) {
        ((BaseActivity) context).showMessageDialog(info.getTitle(), info.getMessage(), info.getOkText(), info.getCancelText(),
                simpleOkListener, dialogCancelListener, true);
    }

    /**
     * The message and the detail are joined with a blank line between them, and the OK action goes
     * to detailOkListener.
     */
    private void showUpdateDialog(DetailDialogInfo info) {
        ((BaseActivity) context).showMessageDialog(info.getTitle(), info.getMessage() + "\n\n" + info.getDetail(),
                info.getOkText(), info.getCancelText(), detailOkListener, dialogCancelListener, true);
    }

    void relogin() {
        showReloginDialog();
    }

    /**
     * The hooks are undone only when register ran. This matters because unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    public void onDestroy() {
        if (initialized) {
            ((UserManager) AppContainer.getInstance(36)).removeListener(this);
            ((RecommendManager) AppContainer.getInstance(31)).setHandler((Handler) null);
            ((PromotionManager) AppContainer.getInstance(4)).setHandler(null);
            ((AutoCloseManagerMainProcess) AppContainer.getInstance(64)).setActive(false);
            ((AutoCloseManagerMainProcess) AppContainer.getInstance(64)).setHandler((Handler) null);
            ((NetworkDialogManager) AppContainer.getInstance(46)).setHandler((Handler) null);
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
        }
    }

    @Override
    public void showToast(String message) {
        // Message 0 is posted to uiHandler before the toast is shown through the hosting activity.
        uiHandler.sendEmptyMessage(0);
        ((BaseActivity) context).showToast(0, message);
    }

    @Override
    public void onUpdate(int code, int arg) {
        // Code 110001 closes the loading dialog, reports the login and stops listening for
        // updates. Code 110002 does the same without the report. Any other code only clears the
        // pending flag.
        if (loginPending) {
            loginPending = false;
            if (110001 == code) {
                ((BaseActivity) context).closeSetLoadingDialog();
                ((StatisticsManager) AppContainer.getInstance(27)).reportLogin(100, (BaseActivity) context);
                ((UserManager) AppContainer.getInstance(36)).removeUpdateListener(this);
            } else if (110002 == code) {
                ((BaseActivity) context).closeSetLoadingDialog();
                ((UserManager) AppContainer.getInstance(36)).removeUpdateListener(this);
            }
        }
    }

    @Override
    public void onloginOK() {
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onloginFail(int code, String message) {
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onRefreshUserinfo(int code, String message) {
        // Only codes 110005 and 110004 trigger a redraw message and a new profile request.
        if (code == 110005 || code == 110004) {
            uiHandler.sendEmptyMessage(1);
            requestProfileIfLoggedIn();
        }
    }

    @Override
    public void onLogout() {
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Any exception while showing the dialog is swallowed. Touches outside the dialog do not
     * dismiss it, so the user has to pick confirm or cancel.
     */
    private void showReloginDialog() {
        try {
            MessageDialog dialog = ((BaseActivity) context)
                    .showMessageDialog(2131493816, 2131493438, 2131493636, 2131493638, confirmListener, confirmCancelListener);
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {}
    }

    /**
     * Opens the auto-close dialog through the hosting activity, then posts message 0 to uiHandler.
     */
    final void openAutoClose() {
        ((AutoCloseManagerMainProcess) AppContainer.getInstance(64)).showAutoCloseDialog((BaseActivity) context);
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * Requests the list only when it is empty and the network is available. This avoids repeat
     * requests once data exists.
     */
    public void checkRecommendApps() {
        if (((RecommendManager) AppContainer.getInstance(31)).getRecommendList().isEmpty() && NetworkUtils.isNetworkAvailable()) {
            ((RecommendManager) AppContainer.getInstance(31)).requestData();
        }
    }

    /**
     * The request is sent only when UserManager has a current user.
     */
    public void requestProfileIfLoggedIn() {
        if (((UserManager) AppContainer.getInstance(36)).getCurrentUser() != null) {
            sendProfileRequest();
        }
    }

    public void onStop() {
    }

    /**
     * A null or empty package name counts as not installed. Otherwise a NameNotFoundException from
     * the lookup is what marks the package as missing.
     */
    private boolean isAppInstalled(String packageName) {
        boolean installed = true;
        if (packageName != null && !"".equals(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, 1);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        } else {
            installed = false;
        }
        return installed;
    }

    /**
     * The request carries the parsed uin, type 0 and nolist 1. Auth data is added only when a
     * UserInfo is found, and a null auth key is sent as an empty string. It returns the value from
     * sendRequest, or -1 when there is no XML, no connection service, or sending threw.
     */
    private int sendProfileRequest() {
        OnlineRequest builder = new OnlineRequest(Integer.toString(316));
        builder.addRequestXml(idKey,
                UserManager.parseUin(((UserManager) AppContainer.getInstance(36)).getUin()));
        builder.addRequestXml(typeKey, 0);
        builder.addRequestXml(noListKey, 1);
        if (((UserManager) AppContainer.getInstance(36)).getUin() != null) {
            long uin = UserManager.parseUin(((UserManager) AppContainer.getInstance(36)).getUin());
            UserInfo userInfo = ((UserManager) AppContainer.getInstance(36)).getUser(uin);
            if (userInfo != null) {
                builder.setAuthToken(userInfo.getAuthKey() != null ? userInfo.getAuthKey() : "");
                builder.setUin("" + uin);
            }
        }
        builder.setCacheType(0);
        builder.setSource(19);
        String requestXml = builder.getRequestXml();
        if (requestXml != null && ConnectionManager.sService != null) {
            try {
                String url = ServerUrls.USER_PROFILE_CGI.getUrl();
                RequestMsg msg = new RequestMsg(url, requestXml, true, 1);
                MLog.e("MOREVIEWNEW", "PROFILE HOME REQUEST:\n" + msg.getBody());
                return ConnectionManager.sService.sendRequest(msg, 3, profileCallback);
            } catch (Exception e) {}
        }
        return -1;
    }

    /**
     * Logs the body decoded as UTF-8, then parses the raw bytes into a ProfileResponse and logs
     * its playlist count.
     */
    public ProfileResponse parseFanList(byte[] data) {
        try {
            MLog.e("MOREVIEWNEW", "Fanlist:\n" + new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            MLog.e("MOREVIEWNEW", e);
        }
        ProfileResponse response = new ProfileResponse();
        response.parse(data);
        MLog.e("MOREVIEWNEW", "歌单数目：" + response.getPlaylistCount());
        return response;
    }

    /**
     * Does nothing without a uin. Tabs 0, 1 and 2 open their operation screens and report
     * statistics 8002, 8003 and 8004. The statistic is reported even when no activity intent comes
     * back. Any other tab is ignored.
     */
    @Override
    public void onTabChange(int tab) {
        String uinString = ((UserManager) AppContainer.getInstance(36)).getUin();
        if (uinString != null) {
            long uin = UserManager.parseUin(uinString);
            switch (tab) {
                case 0: {
                    Intent operationSActivity = BaseActivity.getOperationSActivity(
                            new MyMusicOperation(context.getString(2131494059), uin, true), context);
                    if (operationSActivity != null) {
                        ((BaseActivity) context).gotoActivity(operationSActivity);
                    }
                    new ClickStatistics(8002);
                    break;
                }
                case 1: {
                    Intent operationSActivity = BaseActivity.getOperationSActivity(
                            new MyCollectOperation(context.getString(2131494058), uin, true), context);
                    if (operationSActivity != null) {
                        ((BaseActivity) context).gotoActivity(operationSActivity);
                    }
                    new ClickStatistics(8003);
                    break;
                }
                case 2: {
                    String title = ResourceUtils.getString(2131494056);
                    Intent operationSActivity = BaseActivity.getOperationSActivity(
                            new MyFriendOperation(title, uin), context);
                    if (operationSActivity != null) {
                        ((BaseActivity) context).gotoActivity(operationSActivity);
                    }
                    new ClickStatistics(8004);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * position indexes RecommendManager's live list, the same list the adapter draws from, so the
     * click relies on that list still holding the clicked position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        reportAppClick(position, ((RecommendItem) ((RecommendManager) AppContainer.getInstance(31)).getRecommendList()
                .get(position)).name);
        Check2GCallback callback = new MoreAppClickCallback(this, position);
        if (((BaseActivity) context).check2GState(callback)) {
            callback.onOkClick();
        }
    }

    /**
     * Only positions 0 to 3 are reported, each as position plus 45. For example, position 2
     * reports 47.
     */
    private void reportAppClick(int position, String name) {
        if (position >= 0 && position <= 3) {
            new ClickStatistics(position + 45, name, 1);
        }
    }

    /**
     * Returns true only when the package is installed and has a launch intent, and that intent has
     * been started.
     */
    final boolean launchApp(String packageName) {
        if (isAppInstalled(packageName)) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
                return true;
            }
        }
        return false;
    }

    /**
     * Creates and attaches an adapter if refresh has not done so yet, then asks the grid to redraw
     * from the manager's current list.
     */
    final void refreshAppGrid() {
        if (appAdapter == null) {
            appAdapter = new RecommendAppAdapter(context);
            appGrid.setAdapter(appAdapter);
        }
        appAdapter.notifyDataSetChanged();
        appGrid.invalidate();
    }

    /**
     * Holds no copy of the items. Every call reads RecommendManager's list, so the count and the
     * rows always reflect the manager's current data.
     */
    public class RecommendAppAdapter extends BaseAdapter{
        private LayoutInflater inflater;

        public RecommendAppAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return ((RecommendManager) AppContainer.getInstance(31)).getRecommendList().size();
        }

        @Override
        public Object getItem(int i) {
            return ((RecommendManager) AppContainer.getInstance(31)).getRecommendList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycled item views carry their holder in the view tag, so the lookups happen only when
         * an item view is first inflated. The icon is loaded by URL with a placeholder resource,
         * and the title is the item name.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AppItemViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(2130903100, null);
                holder = new AppItemViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.app_item_text);
                holder.iconView = (ImageView) view.findViewById(R.id.app_item_image);
                view.setTag(holder);
            } else {
                holder = (AppItemViewHolder) view.getTag();
            }
            RecommendItem appItem = (RecommendItem) ((RecommendManager) AppContainer.getInstance(31)).getRecommendList().get(i);
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(appItem.iconUrl, holder.iconView, 2130837657);
            holder.titleView.setText(appItem.name);
            String title = appItem.name;
            holder.titleView.setText(title);
            return view;
        }
    }

    /** The child views of one app grid item, kept in the item view's tag. */
    static class AppItemViewHolder {
        TextView titleView;
        ImageView iconView;
    }
}
