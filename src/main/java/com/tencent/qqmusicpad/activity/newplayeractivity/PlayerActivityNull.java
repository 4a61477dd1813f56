/*
 * Shows a placeholder player screen while nothing is playing and hands off to PlayerActivityNew as
 * soon as a current song exists. onCreate reads the launch extras and registers a receiver for
 * play-event and play-state broadcasts. onResume checks for a current song right away, and the
 * receiver checks again on each broadcast while the screen is not paused. The paused flag is
 * shared by onPause, onResume, the receiver and openPlayerActivityNew, so the screen does not
 * redirect while it is in the background. Back, a tap on the left control or a tap on the
 * placeholder image all leave through exitPlayer.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qmethod.pandoraex.monitor.MethodMonitor;
import com.tencent.qmethod.pandoraex.monitor.SilentCallMonitor;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusicpad.AppInitializer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.ModelMusicActivity;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;

import broadcast.BroadcastActions;
import appstate.AppFlags;
import logging.Logger;

/**
 * 空的播放界面，有正在播放的歌曲时跳转到PlayerActivityNew
 */
public class PlayerActivityNull extends ModelMusicActivity {

    /**
     * Read by exitPlayer: while false, exitPlayer finishes the screen and plays the transition
     * animation.
     */
    private boolean backHandled = false;

    private BroadcastReceiver playerReceiver;// 用来接收由播放器发送的广播

    /**
     * Kept only to be forwarded unchanged to PlayerActivityNew, together with the folder name,
     * folder id and from fields; readIntentExtras refreshes them on each new intent.
     */
    private boolean newOpen = false;

    private String folderInfoName; // 当前播放列表的名称

    private long folderInfoId = 0; // 当前播放列表的ID

    /**
     * Set by onPause and by the redirect, and cleared by onResume only when no song is playing;
     * while true, broadcasts are ignored.
     */
    private boolean paused = false;  // 判断是否暂停

    /**
     * Stays -1 when the launching intent carried no "from" extra; exitPlayer compares it against
     * one specific launch source.
     */
    private int from = -1;


    public PlayerActivityNull() {
        super();
        // Built in the constructor so that onCreate registers and onDestroy unregisters the same
        // instance.
        playerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with an action triggers the check, and the song itself is then
                // queried, because a play-state broadcast alone does not show that a song is
                // loaded.
                if (!paused && intent.getAction() != null) {
                    Logger.info("PlayerActivityNull", "onReceive------------>1");
                    if (getCurrentSong() != null) {
                        openPlayerActivityNew();
                    }
                }
            }
        };
    }

    /**
     * Sends the four stored extras under the same keys they were read from, then finishes this
     * screen so that going back from the player does not return here.
     */
    private void openPlayerActivityNew() {
        // Blocks a second redirect from a broadcast while this screen finishes.
        paused = true;
        Intent intent = new Intent(this, PlayerActivityNew.class);
        intent.putExtra("new_open", newOpen);
        intent.putExtra("folder_info_name", folderInfoName);
        intent.putExtra("folder_info_id", folderInfoId);
        intent.putExtra("from", from);
        startActivity(intent);
        finish();
    }

    private void exitPlayer() {
        if (AppFlags.inPlayer) {
            AppFlags.inPlayer = false;
        }
        // For this launch source the task is also moved to the background; the screen still goes
        // through the finish below while backHandled is false.
        if (from == 268435457) {
            finish();

            moveTaskToBack(true);
        }
        if (!backHandled) {
            finish();
            applyTransitionAnim(1);
        }
    }

    /**
     * Missing extras fall back to -1, false, null and 0.
     */
    private void readIntentExtras(Intent intent) {
        from = intent.getIntExtra("from", -1);
        newOpen = intent.getBooleanExtra("new_open", false);
        folderInfoName = intent.getStringExtra("folder_info_name");
        folderInfoId = intent.getLongExtra("folder_info_id", 0);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 退回主界面
            exitPlayer();
        }
    };

    @Override
    protected SongInfo getCurrentSong() {
        // Without a connected player service there is no song to ask about, so null keeps the
        // placeholder shown; an exception from the player core is logged and also yields null.
        if (!PlayerServiceManager.isServiceConnected()) {
            return null;
        }
        try {
            return MusicPlayerCore.instance().getPlaySong();
        } catch (Exception e) {
            Logger.exception("PlayerActivityNull", e);
        }
        return null;
    }

    /**
     * 注册接收广播的receiver
     */
    protected void registerPlayerReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BroadcastActions.ACTION_PLAY_EVENT);
        iFilter.addAction(BroadcastActions.ACTION_PLAY_STATE);
        // 注册时传入过滤器的副本
        iFilter = new IntentFilter(iFilter);
        // Only senders that hold the named permission reach the receiver; with no handler passed,
        // onReceive runs on the main thread.
        registerReceiver(playerReceiver, iFilter, "com.tencent.qqmusicpad.permission.sendBroadcastPromission",
                null);
    }


    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
    }

    @Override
    public int getSaveUIID() {
        return 10001;
    }

    @Override
    protected void onDownloadButtonClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AppInitializer.getInstance().init(getApplicationContext());
        setContentView(R.layout.player_activity_null);
        findViewById(R.id.leftControlLayout)
                .setOnClickListener(clickListener);
        findViewById(R.id.play_null_img).setOnClickListener(clickListener);
        // An OutOfMemoryError while loading the placeholder image is swallowed, which leaves the
        // image view empty instead of crashing the screen.
        try {
            ((ImageView) findViewById(R.id.play_null_img))
                    .setImageResource(R.drawable.play_null_img);
        } catch (OutOfMemoryError e) {

        }
        // Extras are read before the receiver is registered, so a broadcast that arrives at once
        // already forwards the launch values.
        readIntentExtras(getIntent());
        registerPlayerReceiver();
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate.
        unregisterReceiver(playerReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first key-down of a held back key exits; repeats fall through to the
                // superclass.
                if (event.getRepeatCount() == 0) {
                    exitPlayer();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                showMenu();
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodMonitor.beforeActivityOnResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the redirect suppressed, paused is left as it was, so the receiver keeps ignoring
        // broadcasts if onPause set it.
        if (AppFlags.skipPlayerRedirect) {
            return;
        }
        // Wakes every thread waiting on the player's list lock before deciding whether to
        // redirect.
        synchronized (PlayerActivityNew.mInitListLock) {
            PlayerActivityNew.mInitListLock.notifyAll();
        }
        if (getCurrentSong() != null) {
            openPlayerActivityNew();
            return;
        }
        // Cleared only when the screen stays on the placeholder, so a later broadcast can still
        // redirect.
        paused = false;
    }

    @Override
    public void onUserInteraction() {
        SilentCallMonitor.onUserInteraction();
        super.onUserInteraction();
    }

}
