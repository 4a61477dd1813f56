/*
 * Relays lyric load events to registered LyricLoadInterface listeners, and on success or selected
 * error codes also pushes the lyric text to third parties through BroadcastSenderCenterForThird.
 * One shared instance comes from getInstance; listeners join with addListener and leave with
 * removeListener, while stopLyricById, removeRegisteredId and unregister pass calls on to
 * LyricManager. Each public method first tests a bit in SwordSwitches.switches4 and, when it is
 * set and SwordProxy reports the call supported, skips its own body. Every dispatch loop catches
 * exceptions per listener, so one failing listener does not stop the others.
 */
package com.tencent.qqmusiccar.business.lyricplayeractivity.controller;

import com.bribetro.base.Lyric;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.app.reciver.BroadcastSenderCenterForThird;
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CurrentLyricLoadManager implements LyricLoadInterface {
    private static final String TAG = "CommonLyric#CurrentLyricLoadManager";
    /**
     * Created lazily in getInstance and never cleared in this class.
     */
    private static CurrentLyricLoadManager instance;
    /**
     * Copy-on-write, so dispatch loops iterate a snapshot, and a listener that adds or removes
     * listeners from inside a callback does not disturb the current loop.
     */
    private final CopyOnWriteArrayList<LyricLoadInterface> listeners = new CopyOnWriteArrayList<>();

    private CurrentLyricLoadManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances; a supported proxy
     * result is returned in place of the stored instance.
     */
    public static synchronized CurrentLyricLoadManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[787] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 39898);
            if (proxyOneArg.isSupported) {
                return (CurrentLyricLoadManager) proxyOneArg.result;
            }
        }
        if (instance == null) {
            instance = new CurrentLyricLoadManager();
        }
        return instance;
    }

    public void addListener(LyricLoadInterface lyricLoadInterface) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[787] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(lyricLoadInterface, this, 39899).isSupported) {
            return;
        }
        // Duplicates are ignored, so a listener added twice still gets each event only once.
        if (!this.listeners.contains(lyricLoadInterface)) {
            this.listeners.add(lyricLoadInterface);
        }
    }

    public void unregister() {
        byte[] switches4 = SwordSwitches.switches4;
        // Inverted form of the usual guard: the body runs unless the bit is set and the proxy
        // reports the call supported.
        if (switches4 == null || ((switches4[787] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39897).isSupported)) {
            LyricManager.Companion.getInstance().removeObserver(this);
        }
    }

    public void removeListener(LyricLoadInterface lyricLoadInterface) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[787] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(lyricLoadInterface, this, 39900).isSupported) {
            return;
        }
        // Removing a listener that was never added leaves the list unchanged.
        this.listeners.remove(lyricLoadInterface);
    }

    public void stopLyricById(int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[787] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39901);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // Delegates to LyricManager.startLoadLyric for the given id, passing false as the second
        // argument.
        LyricManager.Companion.getInstance().startLoadLyric(i, false);
    }

    public void removeRegisteredId(int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[787] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39902);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        MLog.i(TAG, "registerId remove " + i);
        // Logs the id first, then asks LyricManager to stop loading lyrics for it.
        LyricManager.Companion.getInstance().stopLoadLyric(i);
    }

    @Override
    public void onLoadOther(String str, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[787] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, this, 39904).isSupported) {
            return;
        }
        // Codes 30, 40 and 60 are logged as error states; for these, third-party receivers get an
        // empty lyric with -1, the same channel onLoadSuc uses with 0 on success.
        if (i == 30 || i == 60 || i == 40) {
            MLog.e(TAG, "notifyLoadOther updateLyric for third error state: " + i);
            BroadcastSenderCenterForThird.getInstance().updateLyric("", -1);
        }
        Iterator<LyricLoadInterface> it = this.listeners.iterator();
        while (it.hasNext()) {
            LyricLoadInterface next = it.next();
            try {
                // Listeners receive an empty string in place of str; only the code i is passed on.
                next.onLoadOther("", i);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onLoadSuc(Lyric lyric, Lyric lyric2, Lyric lyric3, int i, long j) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[787] >> 6) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{lyric, lyric2, lyric3, Integer.valueOf(i), Long.valueOf(j)}, this, 39903).isSupported) {
                return;
            }
        }
        // A null main lyric sends nothing to third parties, but the listeners below are still
        // notified with all three lyrics as given.
        if (lyric != null) {
            // Only the first lyric is turned into LRC text for the broadcast; lyric2 and lyric3 go
            // only to listeners.
            String s = lyric.toLrcString();
            BroadcastSenderCenterForThird.getInstance().updateLyric(s, 0);
        }
        MLog.d(TAG, "notifyLoadSuc ly == null : " + (lyric == null));
        Iterator<LyricLoadInterface> it = this.listeners.iterator();
        while (it.hasNext()) {
            LyricLoadInterface next = it.next();
            try {
                next.onLoadSuc(lyric, lyric2, lyric3, i, j);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onLyricSeek(long j, float f) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[788] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(j), Float.valueOf(f)}, this, 39905).isSupported) {
            return;
        }
        // Forwards the position j and value f unchanged to each listener, logging and skipping any
        // that throw.
        Iterator<LyricLoadInterface> it = this.listeners.iterator();
        while (it.hasNext()) {
            LyricLoadInterface next = it.next();
            try {
                next.onLyricSeek(j, f);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onLyricStart(boolean z) {
        byte[] switches4 = SwordSwitches.switches4;
        // Same inverted guard as unregister: listeners hear the start flag unless the proxy took
        // the call.
        if (switches4 == null || ((switches4[788] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 39906).isSupported) {
            Iterator<LyricLoadInterface> it = this.listeners.iterator();
            while (it.hasNext()) {
                LyricLoadInterface next = it.next();
                try {
                    next.onLyricStart(z);
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void onLyricClear() {
        byte[] switches4 = SwordSwitches.switches4;
        // Same dispatch pattern as onLyricStart: it runs unless proxied, and an exception from one
        // listener is logged without ending the loop.
        if (switches4 == null || ((switches4[788] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39907).isSupported) {
            Iterator<LyricLoadInterface> it = this.listeners.iterator();
            while (it.hasNext()) {
                LyricLoadInterface next = it.next();
                try {
                    next.onLyricClear();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }
    }

    /**
     * A lyric loader found by a lyric search for the current song, offered to listeners of the
     * lyric page (LyricLoadInterface.onLoadSearchLoaders) as one they can switch to.
     */
    public static class SearchLyricLoader {
    }
}
