/*
 * Hosts full-screen landscape MV playback, with an MvPlayerController doing the playback work
 * while the activity handles layout, lifecycle and system events. onCreate inflates the binding,
 * creates the controller with that binding and the activity's Handler, lays out the video view,
 * and registers receivers and a network listener. The Handler is the shared message loop: numbered
 * messages drive the progress refresh, showing and auto-hiding of controls and the ad view, and a
 * skip-ad dialog. Screen-off and media-event broadcasts pause playback, a switch to mobile data
 * re-runs the Wi-Fi check, and onPause/onResume pause and restore playback. onDestroy unregisters
 * everything, stops the controller through TaskExecutor and clears the Handler.
 */
package com.tencent.qqmusicpad.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qmethod.pandoraex.monitor.MethodMonitor;
import com.tencent.qmethod.pandoraex.monitor.SilentCallMonitor;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.ExposureStatistics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.service.listener.ListenerRegistry;
import com.tencent.qqmusicpad.service.listener.NetworkListener;

import fm.MvPlayerBinding;
import fm.MvPlayerController;

import playstate.PlaybackState;

import binding.ViewBinder;

import appstate.LocalFileIdStore;

import displayconfig.DisplayConfig;

import ug.Logger;

import broadcast.BroadcastActions;

import xg.Task;
import xg.TaskExecutor;

import network.SystemNetworkUtil;

public class MVPlayerActivity extends BaseActivity {
    private Context context;
    /**
     * Non-null only while screenReceiver is registered; registerBroadcastReceiver and
     * unregisterComponents use it as that marker, so the receiver is registered and unregistered
     * at most once each.
     */
    private IntentFilter screenFilter;

    private MvPlayerBinding binding;
    private MvPlayerController playerController;
    private String tag2 = " MVPlayerActivity";

    /**
     * Pauses playback when the screen turns off; the screen-on action leaves playback unchanged.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(MVPlayerActivity.this.tag2, "onReceive " + intent.getAction());
            if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                MVPlayerActivity.this.playerController.pause();
            } else {
                intent.getAction().equals("android.intent.action.SCREEN_ON");
            }
        }
    };
    /**
     * Pauses on the media-event broadcast, but only when the intent carries extras and
     * PlaybackState reports that something is playing.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                String action = intent.getAction();
                if (action != null && BroadcastActions.ACTION_MEDIA_EVENT.equals(action) && PlaybackState.isPlaying()) {
                    MVPlayerActivity.this.playerController.pause();
                }
            }
        }
    };
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                String action = intent.getAction();
                Logger.debug(MVPlayerActivity.this.tag2, "Action = " + action);
                if (action != null) {
                    BroadcastActions.ACTION_MV_EVENT.equals(action);
                }
            }
        }
    };
    /**
     * Only a switch to mobile data gets a reaction, which is to pause and re-run the network
     * check; disconnects and Wi-Fi connections leave playback as it is.
     */
    private NetworkListener networkListener = new NetworkListener() {
        @Override
        public void onDisconnect() {
        }

        @Override
        public void onConnectWiFi() {
        }

        @Override
        public void onConnectMobile() {
            MVPlayerActivity.this.handleMobileConnected();
        }
    };
    /**
     * Message codes: 1 refreshes progress, 2 hides the controls, 3 shows them for five seconds, 4
     * shows them with no timer, 5 and 6 hide and show the ad view, and 8 shows the skip-ad dialog.
     * Any exception is caught and logged inside this method.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message != null) {
                try {
                    switch (message.what) {
                        case 1:
                            // Only while resumed does the controller refresh progress and get
                            // asked to schedule the next refresh 500 ms later. Once onPause clears
                            // the flag, no further refresh is requested from here.
                            if (MVPlayerActivity.this.resumed) {
                                MVPlayerActivity.this.playerController.updateProgress();
                                MVPlayerActivity.this.playerController.scheduleProgressUpdate(500L);
                                return;
                            }
                            return;
                        case 2:
                            // Dropping a pending show first keeps a queued message 3 from bringing
                            // the controls back right after they are hidden.
                            MVPlayerActivity.this.handler.removeMessages(3);
                            MVPlayerActivity.this.hideControls();
                            return;
                        case 3:
                            // Clears any queued show or hide so the five-second timer below
                            // restarts. For example, two taps two seconds apart keep the controls
                            // up until five seconds after the second tap.
                            if (MVPlayerActivity.this.handler != null) {
                                MVPlayerActivity.this.handler.removeMessages(3);
                                MVPlayerActivity.this.handler.removeMessages(2);
                            }
                            MVPlayerActivity.this.showControls();
                            // hide the controls again after five seconds
                            MVPlayerActivity.this.handler.removeMessages(2);
                            MVPlayerActivity.this.handler.sendEmptyMessageDelayed(2, 5000);
                            return;
                        case 4:
                            MVPlayerActivity.this.showControls();
                            return;
                        case 5:
                            MVPlayerActivity.this.hideAdView();
                            return;
                        case 6:
                            MVPlayerActivity.this.showAdView();
                            MVPlayerActivity.this.handler.removeMessages(5);
                            // The ad view disappears 3.5 seconds after the latest show request,
                            // because any earlier pending hide is removed first.
                            MVPlayerActivity.this.handler.sendEmptyMessageDelayed(5, 3500);
                            return;
                        case 8:
                            MVPlayerActivity.this.showMessageDialog(0, R.string.dialog_skip_ad, R.string.set_title_buy_vip, R.string.dialog_button_i_know, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    Logger.error(MVPlayerActivity.this.tag2, "play next " + e.toString());
                }
            }
        }
    };
    /**
     * True between onResume and onPause; gates the progress loop in message 1.
     */
    private boolean resumed = false;
    /**
     * Records whether onPause had to pause playback, so that onResume restarts only what the
     * activity itself paused.
     */
    private boolean wasPlayingOnPause = false;
    protected View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MVPlayerActivity.this.playerController.play();
        }
    };
    protected View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MVPlayerActivity.this.handleRetry();
        }
    };

    /**
     * Reverses the screen and media receivers from registerBroadcastReceiver and the UserManager
     * listener added in initController. The action receiver and network listener are released
     * separately in onDestroy.
     */
    private void unregisterComponents() {
        Logger.debug(this.tag2, "unregisterComponent()");
        if (this.screenFilter != null) {
            unregisterReceiver(this.screenReceiver);
            this.screenFilter = null;
        }
        if (this.mediaReceiver != null) {
            unregisterReceiver(this.mediaReceiver);
            this.mediaReceiver = null;
        }
        UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this.playerController);
    }

    /**
     * Called from onStop: hides all controls and shows the paused cover with its play icon, so the
     * paused state is visible when the user returns.
     */
    private void pauseVideoUi() {
        Log.d(this.tag2, "videoOnStop");
        hideControls();
        this.binding.pausedCover.setVisibility(View.VISIBLE);
        this.binding.pausedPlayIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the header, footer, side panel, error view and both control bars; the ad view and
     * loading layout are not touched here.
     */
    private void hideControls() {
        this.binding.headerPanel.setVisibility(View.GONE);
        this.binding.footerPanel.setVisibility(View.GONE);
        this.binding.sidePanel.setVisibility(View.GONE);
        hideErrorView();
        this.binding.topControls.setVisibility(View.GONE);
        this.binding.bottomControls.setVisibility(View.GONE);
    }

    private void setupLayout() {
        // 0 is landscape orientation. The controller's video view gets wrapped width and full
        // height, and the container is sized to the full screen width and height taken from
        // DisplayConfig.
        setRequestedOrientation(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -1);
        View videoView = this.playerController.getVideoView();
        videoView.setLayoutParams(layoutParams);
        videoView.setVisibility(View.VISIBLE);
        this.binding.videoContainer.addView(videoView);
        ViewGroup.LayoutParams layoutParams2 = this.binding.videoContainer.getLayoutParams();
        layoutParams2.width = ((DisplayConfig) AppContainer.getInstance(51)).getScreenWidth();
        layoutParams2.height = ((DisplayConfig) AppContainer.getInstance(51)).getScreenHeight();
        this.binding.videoContainer.setLayoutParams(layoutParams2);
        this.binding.loadingText.setText(R.string.mv_splash_loading);
        // The gesture guide appears until LocalFileIdStore reports it as shown. If loading its
        // images runs out of memory, the error is swallowed and the VISIBLE step is skipped.
        if (LocalFileIdStore.getInstance().isMvGuideShown()) {
            this.binding.userGuideLayout.setVisibility(View.GONE);
        } else {
            try {
                this.binding.userGuideLayout.findViewById(R.id.mvUserGuiderBrightImg).setBackgroundResource(R.drawable.mv_guider_bright);
                this.binding.userGuideLayout.findViewById(R.id.mvUserGuiderSeekImg).setBackgroundResource(R.drawable.mv_guider_seek);
                this.binding.userGuideLayout.findViewById(R.id.mvUserGuiderVolumeImg).setBackgroundResource(R.drawable.mv_guider_volume);
                this.binding.userGuideCloseButton.setBackgroundResource(R.drawable.mv_guider_close_icon);
                this.binding.userGuideLayout.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError unused) {
            }
        }
        // The loading layer starts visible, showing the splash loading text set above.
        this.binding.loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Plays straight away on Wi-Fi. On any other connection it asks the user first, with
     * playClickListener starting the controller and retryClickListener calling its retry.
     */
    protected void checkNetworkAndPlay() {
        if (SystemNetworkUtil.isWifiConnected(this)) {
            playVideo();
        } else {
            showMessageDialog(R.string.dialog_2g3g_allow_play_title, R.string.dialog_2g3g_allow_play_mv_message, R.string.dialog_2g3g_ok_allow_play, R.string.dialog_2g3g_cancel_allow_play, this.playClickListener, this.retryClickListener, true);
        }
    }

    @Override
    public void onPostThemeChanged() {
    }

    /**
     * The screenFilter check prevents a second registration of screenReceiver and records it for
     * unregisterComponents; the network listener is removed again in onDestroy.
     */
    public void registerBroadcastReceiver() {
        ListenerRegistry.register(this.networkListener);
        if (this.screenFilter == null) {
            this.screenFilter = new IntentFilter();
            this.screenFilter.addAction("android.intent.action.SCREEN_ON");
            this.screenFilter.addAction("android.intent.action.SCREEN_OFF");
            registerReceiver(this.screenReceiver, this.screenFilter);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_MV_EVENT);
        registerReceiver(this.actionReceiver, intentFilter);
        registerReceiver(this.mediaReceiver, new IntentFilter(BroadcastActions.ACTION_MEDIA_EVENT));
    }

    private void showControls() {
        this.binding.topControls.setVisibility(View.VISIBLE);
        this.binding.bottomControls.setVisibility(View.VISIBLE);
    }

    protected void playVideo() {
    }

    private void handleRetry() {
        this.playerController.retry();
    }

    /**
     * Pausing first holds mobile-data playback until checkNetworkAndPlay decides; when not on
     * Wi-Fi, that shows the confirmation dialog.
     */
    private void handleMobileConnected() {
        this.playerController.pause();
        checkNetworkAndPlay();
    }

    private void hideAdView() {
        this.binding.adView.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        this.binding.errorView.setVisibility(View.GONE);
    }

    private void showAdView() {
        this.binding.adView.setVisibility(View.VISIBLE);
    }

    /**
     * Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    private void unregisterActionReceiver() {
        try {
            unregisterReceiver(this.actionReceiver);
        } catch (Exception unused) {
        }
    }

    /**
     * The controller receives the binding and this Handler, so the binding must already be
     * inflated. The controller also listens to UserManager until unregisterComponents removes it.
     */
    private void initController() {
        this.playerController = new MvPlayerController(this, this.binding, this.handler);
        UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this.playerController);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        MethodMonitor.beforeActivityOnResult(this, i, i2, intent);
        super.onActivityResult(i, i2, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        Pair<MvPlayerBinding, View> inflated = ViewBinder.inflate(MvPlayerBinding.class, LayoutInflater.from(this));
        this.binding = inflated.first;
        new ClickStatistics(2069);
        setContentView((View) inflated.second);
        // Order matters: the binding feeds initController, and setupLayout needs the controller's
        // video view, so these steps cannot be swapped.
        initController();
        setupLayout();
        registerBroadcastReceiver();
        ExposureStatistics.with(10122).send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Life circle message!", "Destroy is called!");
        unregisterActionReceiver();
        unregisterComponents();
        LocalFileIdStore.getInstance().release();
        ListenerRegistry.unregister(this.networkListener);
        // Stop and release run through TaskExecutor rather than inline in onDestroy; the null
        // check guards against a controller that was never created.
        TaskExecutor.getInstance().submit(new Task.Callback<Void>() {
            @Override
            public Void execute(Task.Params params) {
                if (MVPlayerActivity.this.playerController != null) {
                    MVPlayerActivity.this.playerController.stop();
                    MVPlayerActivity.this.playerController.release();
                }
                return null;
            }
        });
        // Removing all callbacks and messages stops the progress, control and ad timers from
        // firing after destruction; the field is then nulled.
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The controller gets each key first; only keys it does not consume reach the default
        // handling.
        if (!this.playerController.onKeyDown(i, keyEvent)) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Life circle message!", "NewIntent is called!");
        Logger.debug("mvdebug@@@@@", this.tag2 + " and onNewIntent!!!");
        // A new intent delivered to this existing activity is passed on to the controller.
        this.playerController.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("mvdebug@@@@@", this.tag2 + " and onPause!!!");
        this.resumed = false;
        this.playerController.onHostPause();
        // Example: if video is playing when the activity pauses, it is paused, the flag is set
        // true and onResume calls play; if it is already paused, the flag becomes false and it
        // stays paused.
        if (this.playerController.isPlaying()) {
            this.playerController.pause();
            this.wasPlayingOnPause = true;
            return;
        }
        this.wasPlayingOnPause = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("mvdebug@@@@@", this.tag2 + " and onResume!!!");
        this.resumed = true;
        // The controller is told of the host resume before any replay, mirroring onHostPause in
        // onPause.
        this.playerController.onHostResume();
        if (this.wasPlayingOnPause) {
            this.playerController.play();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Keeps the launch intent's extras across a configuration change.
        return getIntent().getExtras();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("mvdebug@@@@@", this.tag2 + " and onStop!!!");
        Log.d("Life circle message!", "stop is called!");
        pauseVideoUi();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // All touch events go to the controller, and its return value decides whether the event is
        // consumed.
        return this.playerController.onTouchEvent(motionEvent);
    }

    @Override
    public void onUserInteraction() {
        SilentCallMonitor.onUserInteraction();
        super.onUserInteraction();
    }

    @Override
    public int getSaveUIID() {
        return 0;
    }

    @Override
    public void onPreThemeChanged() {
    }
}
