/*
 * Hosts the desk lyric widget as a self-driven lifecycle and ViewModel owner outside any Activity.
 * The constructor registers a lifecycle observer and then fires ON_CREATE. That builds the
 * DeskLyricViewModel and lyric widget, binds them to a ViewModelWidgetOwner-style holder, and
 * subscribes to player events. Callers, and player play-state events while QQ Music is not in the
 * foreground, drive the state with resume(), pause() and destroy(). onLifecycleEvent turns each
 * state change into widget resume, pause or teardown.
 */
package com.tencent.qqmusiccar.business.lyricnew.desklyric;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetOwner;
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidgetOwner;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v3.desk.DeskLyricViewModel;
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

public class DeskHomeWindow implements LifecycleOwner, ViewModelStoreOwner {

    /**
     * Owns the bound lyric widget and forwards resume, pause and destroy to it.
     */
    private final IViewWidgetOwner widgetOwner = new ViewWidgetOwner();
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();
    /**
     * Shared static size values, writable from anywhere; this class never reads them.
     */
    public static int windowWidth = 56;
    public static int windowHeight = 40;
    /**
     * Kept in a field so that the same handler instance registered on ON_CREATE can be removed on
     * ON_DESTROY.
     */
    private final MusicEventHandleInterface
            playEventHandler = this::handleEvent;
    /**
     * Null until ON_CREATE is dispatched.
     */
    private DeskLyricStyleRootViewWidget lyricWidget;

    public DeskHomeWindow(Context context) {
        if (context == null) {
            // The message names view and windowParams, but only context is checked.
            throw new NullPointerException("context, view and windowParams mustn't be null!");
        }
        // The observer must be added before ON_CREATE is fired, or the widget and view model would
        // never be built.
        observeLifecycle(context);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        widgetOwner.setTag(this);
    }

    /**
     * Reacts only to play-state changes; code1 is the play state and code2 is ignored.
     */
    private void handleEvent(String eventName, int code1, int code2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[774] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{
                eventName, Integer.valueOf(code1), Integer.valueOf(code2)
        }, this, 39793).isSupported) {
            return;
        }
        switch (eventName) {
            case "API_EVENT_PLAY_STATE_CHANGED":
                boolean isEmpty = MusicPlayerHelper.getInstance().getPlaySong() == null;
                boolean isPlaying = PlayStateProxyHelper.isPlaying(code1);
                // While QQ Music is in the foreground, playback changes leave the window's state
                // as it is.
                if (!DeskLyricController.getInstance().isQQMusicForeground()) {
                    // A playing player that has a song resumes the window; idle or empty
                    // pauses it.
                    boolean needToSetPlaying = isPlaying && !isEmpty;
                    if (needToSetPlaying) {
                        resume();
                    } else {
                        // ensure set pause
                        pause();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps lifecycle events onto the widget owner; ON_START and ON_STOP fall to default and do
     * nothing here.
     */
    private void onLifecycleEvent(Context context, LifecycleOwner source,
            Lifecycle.Event event) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[773] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{
                context, source, event
        }, this, 39792).isSupported) {
            return;
        }
        MLog.i("DeskLyric#DeskHomeWindow", "observe lifecycle event : " + event);
        switch (event) {
            case ON_CREATE:
                // ViewModelProvider(this) uses getViewModelStore(), so the view model lives in
                // viewModelStore and is released by clear() on ON_DESTROY.
                final DeskLyricViewModel viewModel =
                        new ViewModelProvider(this).get(DeskLyricViewModel.class);
                lyricWidget = new DeskLyricStyleRootViewWidget(viewModel, context);
                widgetOwner.bindPlayerViewModel(viewModel.getPlayerViewModel());
                widgetOwner.bindWidget(lyricWidget);
                MusicPlayerHelper.getInstance().addMediaEventHandler(playEventHandler);
                break;
            case ON_RESUME:
                widgetOwner.onWidgetResume();
                break;
            case ON_PAUSE:
                widgetOwner.onWidgetPause();
                break;
            case ON_DESTROY:
                // Unsubscribes first, so no play event can call resume() or pause() on a window
                // that is being torn down.
                MusicPlayerHelper.getInstance().removeMediaEventHandler(playEventHandler);
                widgetOwner.unbindWidget(lyricWidget);
                widgetOwner.onWidgetDestroy();
                viewModelStore.clear();
                break;
            default:
                break;
        }
    }

    private void observeLifecycle(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[773] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 39789).isSupported) {
            return;
        }
        // The lambda captures context so the widget can be built later, when ON_CREATE arrives.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            onLifecycleEvent(context, source, event);
        });
    }

    /**
     * destroy the window.
     */
    public void destroy() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[773] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39786).isSupported) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    /**
     * moves the window through pause and stop, resuming it first if it is not resumed yet
     */
    public void pause() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[773] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39788).isSupported) {
            return;
        }
        // From CREATED, the window is raised to RESUMED first so the steps below move down from
        // there. For example, the sequence is CREATED, then STARTED and RESUMED (widget resumes),
        // then STARTED (widget pauses), then CREATED.
        if (!lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            resume();
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[773] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 39790);
            // A supported proxy result replaces the registry, which also changes which lifecycle
            // the constructor's observer is attached to.
            if (proxyOneArg.isSupported) return (Lifecycle) proxyOneArg.result;
        }
        return lifecycleRegistry;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[773] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 39791);
            if (proxyOneArg.isSupported) return (ViewModelStore) proxyOneArg.result;
        }
        return viewModelStore;
    }

    /**
     * moves the window to the started and then resumed state
     */
    public void resume() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[773] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 39787).isSupported) {
            return;
        }
        // The registry dispatches ON_START and then ON_RESUME to observers, so the widget's
        // onWidgetResume runs. Calling this again while already RESUMED dispatches nothing.
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);

    }

}
