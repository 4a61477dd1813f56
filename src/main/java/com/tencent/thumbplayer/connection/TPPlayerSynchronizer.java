/*
 * Keeps a tree of players in step: each synchronizer follows either one master synchronizer or an
 * external clock, and may lead any number of slaves. Public calls only post onto a Handler for the
 * given Looper, so links and state change on that thread. Only a synchronizer with no master that
 * has an external clock or slaves runs a Timer; each tick posts sync(), which refreshes its clock
 * snapshot and then recurses into the slaves. Each node then compares its player's position with
 * the snapshot projected to now and, per the strategy, seeks or changes speed. Links are kept
 * two-way: adding or removing one side calls back into the other, and the self and duplicate
 * checks end that recursion.
 */
package com.tencent.thumbplayer.connection;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.thumbplayer.api.connection.ITPPlayerExternalSyncClockGetter;
import com.tencent.thumbplayer.api.connection.ITPPlayerSyncSource;
import com.tencent.thumbplayer.api.connection.ITPPlayerSynchronizer;
import com.tencent.thumbplayer.api.connection.TPPlayerSyncClock;
import com.tencent.thumbplayer.api.connection.TPPlayerSyncStrategy;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.utils.TPLogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器同步者实现类
 */

public class TPPlayerSynchronizer implements ITPPlayerSynchronizer {
    /**
     * Per-instance log tag from Object.toString, so log lines of different synchronizers in one
     * tree can be told apart.
     */
    private final String mTag = this.toString();

    // 你的宿主
    private final WeakReference<ITPPlayer> mHost;
    // 执行同步逻辑的线程Handler
    private final Handler mHandler;
    // 你的外部同步源
    private ITPPlayerExternalSyncClockGetter mExternalSyncClockGetter = null;
    // 你的同步源
    private TPPlayerSynchronizer mMaster = null;
    // 你的配置
    private Config mConfig = new Config();
    // 你的从者
    private final List<TPPlayerSynchronizer> mSlaves = new ArrayList<>();
    // 你的定时器
    private Timer mTimer = null;
    // 你的播放原始倍速
    private float mOriginalSpeedRatio = 1f;
    // 你的同步倍速
    private float mSyncSpeedRatio = 1f;
    // 你的同步时钟环境
    private final TPPlayerSyncClock mSyncClock = new TPPlayerSyncClock();

    /**
     * The host is held weakly, so the synchronizer never keeps the player alive; each use checks
     * mHost.get() and skips player work once it is cleared. The Handler binds all posted work to
     * the given looper's thread.
     */
    public TPPlayerSynchronizer(ITPPlayer player, Looper looper) {
        mHost = new WeakReference<>(player);
        mHandler = new Handler(looper);

        TPLogUtil.i(mTag, "TPPlayerSynchronizer construct, host:" + player);
    }

    /**
     * Adds sync as a slave and makes this its master. The call to setMasterSync comes back here
     * through addSlaveSync, where the duplicate check returns and ends the two-way link. sync must
     * be a TPPlayerSynchronizer, or the cast throws ClassCastException.
     */
    private void addSlaveSync(ITPPlayerSynchronizer sync) {
        if (sync == this) {
            TPLogUtil.w(mTag, "addSlaveSync, sync == this");
            return;
        }

        for (TPPlayerSynchronizer tmp : mSlaves) {
            if (tmp == sync) {
                TPLogUtil.w(mTag, "addSlaveSync, sync in mSlaves");
                return;
            }
        }
        mSlaves.add((TPPlayerSynchronizer) sync);

        ((TPPlayerSynchronizer) sync).setMasterSync(this);
        TPLogUtil.i(mTag, "addSlaveSync, => slave:" + sync);

        // A first slave makes a synchronizer with no master and no external clock start ticking.
        updateTimer();
    }

    /**
     * Picks the strategy action for a gap of player minus target, positive when ahead. Ahead gaps
     * scan keys from largest down, behind gaps from most negative up; the first key of the gap's
     * sign whose magnitude the gap reaches wins, while meeting a key of the other sign, a zero key
     * or a zero gap gives null. Example with keys -500, 200, 1000: gap 300 skips 1000 and picks
     * 200; gap 100 skips 1000 and 200, then hits -500 and returns null; gap -600 picks -500.
     */
    private TPPlayerSyncStrategy.SyncAction getSyncAction(long posGapMs) {
        long posGapMsAbs = Math.abs(posGapMs);

        java.util.Set<Map.Entry<Long, TPPlayerSyncStrategy.SyncAction>> iter =
                posGapMs > 0 ? mConfig.getStrategy().getStrategyMap().descendingMap().entrySet() :
                        mConfig.getStrategy().getStrategyMap().entrySet();

        for (Map.Entry<Long, TPPlayerSyncStrategy.SyncAction> entry : iter) {
            long k = entry.getKey();

            if (posGapMs * k <= 0) {
                // 策略方向与偏移方向不一致，不同步
                return null;
            }

            // 取第一个不超过本次偏移的策略进行执行
            if (posGapMsAbs >= Math.abs(k)) {
                return entry.getValue();
            }
        }

        // Reached when the map is empty, or every key has the gap's sign but a larger magnitude.
        return null;
    }

    /**
     * Slaves read this snapshot in their own updateSyncClockCtx, right after sync() has refreshed
     * it here.
     */
    private TPPlayerSyncClock getSyncClockCtx() {
        return mSyncClock;
    }

    /**
     * Moves this synchronizer's links to sync, then unlinks this one; the config is passed on only
     * when a master exists. Each slave's master becomes sync, so the later resetInner finds them
     * no longer linked here and only clears the list. sync must be a TPPlayerSynchronizer.
     */
    private void handoverSyncInner(ITPPlayerSynchronizer sync) {
        if (sync == this) {
            TPLogUtil.w(mTag, "handoverSync, sync == this");
            return;
        }

        TPLogUtil.i(mTag, "handoverSync, sync => " + sync);

        if (mMaster != null) {
            sync.setConfig(mConfig);
            ((TPPlayerSynchronizer) sync).setMasterSync(mMaster);
        }

        for (TPPlayerSynchronizer slave : mSlaves) {
            if (slave == null) {
                continue;
            }

            ((TPPlayerSynchronizer) sync).addSlaveSync(slave);
        }

        ((TPPlayerSynchronizer) sync).setExternalSyncClockGetter(mExternalSyncClockGetter);

        // Unlinks this from the old master, clears slaves and external clock, restores speed and
        // stops the timer.
        resetInner();
    }

    /**
     * Sets the player back to mOriginalSpeedRatio and records it as the current sync ratio, which
     * later speed actions in sync() are compared against. With no player nothing changes,
     * mSyncSpeedRatio included.
     */
    private void recoverSpeedRatio() {
        ITPPlayer iplayer = mHost.get();
        if (iplayer == null) {
            return;
        }

        iplayer.setPlaySpeedRatio(mOriginalSpeedRatio);
        TPLogUtil.i(mTag, "recover speed ratio, " + mSyncSpeedRatio + "=>" + mOriginalSpeedRatio);

        mSyncSpeedRatio = mOriginalSpeedRatio;
    }

    /**
     * Breaks a link in both directions. Each side clears its own link before calling the other, so
     * the callback finds nothing left to remove and stops. Losing the master also resets the
     * config to defaults and restores the speed. A null sync only walks the slave list and
     * refreshes the timer.
     */
    private void removeSync(ITPPlayerSynchronizer sync) {
        if (sync == this) {
            TPLogUtil.w(mTag, "removeSync, sync == this");
            return;
        }

        if (mMaster != null && mMaster == sync) {
            mMaster = null;
            mConfig = new Config();

            TPLogUtil.i(mTag, "removeSync, => master:" + sync);

            recoverSpeedRatio();

            ((TPPlayerSynchronizer) sync).removeSync(this);
        } else {
            Iterator<TPPlayerSynchronizer> iterator = mSlaves.iterator();
            while (iterator.hasNext()) {
                TPPlayerSynchronizer tmp = iterator.next();
                if (tmp == null) {
                    continue;
                }

                if (tmp == sync) {
                    iterator.remove();

                    TPLogUtil.i(mTag, "removeSync, => slave:" + sync);

                    ((TPPlayerSynchronizer) sync).removeSync(this);
                    break;
                }
            }
        }

        updateTimer();
    }

    /**
     * Stores the external clock without touching any master link; updateTimer gives it a timer
     * only while no master is set.
     */
    private void setExternalSyncClockGetter(@Nullable ITPPlayerExternalSyncClockGetter extClock) {
        mExternalSyncClockGetter = extClock;

        TPLogUtil.i(mTag, "setExternalSyncClockGetter, getter:" + extClock);

        updateTimer();
    }

    /**
     * Links this under sync, or with null unlinks the current master. Already having sync as
     * master returns early, which ends the recursion from addSlaveSync. An earlier, different
     * master is simply replaced in mMaster.
     */
    private void setMasterSync(ITPPlayerSynchronizer sync) {
        if (sync == this) {
            TPLogUtil.w(mTag, "setMasterSync, sync == this");
            return;
        }

        if (mMaster == sync) {
            TPLogUtil.w(mTag, "setMasterSync, sync == master");
            return;
        }

        if (sync == null) {
            TPLogUtil.w(mTag, "setMasterSync, sync == null");
            removeSync(mMaster);
            return;
        }

        mMaster = (TPPlayerSynchronizer) sync;
        mMaster.addSlaveSync(this);

        TPLogUtil.i(mTag, "setMasterSync, => master:" + sync);

        updateTimer();
    }

    /**
     * Detaches from the current master and external clock and restores speed before attaching the
     * new source. A source implementing both interfaces is treated as an external clock, since
     * that check comes first; null or any other type leaves this synchronizer detached.
     */
    private void setSyncSourceInner(ITPPlayerSyncSource source) {
        removeSync(mMaster);

        mExternalSyncClockGetter = null;
        recoverSpeedRatio();

        if (source instanceof ITPPlayerExternalSyncClockGetter) {
            setExternalSyncClockGetter((ITPPlayerExternalSyncClockGetter) source);
        } else if (source instanceof ITPPlayerSynchronizer) {
            setMasterSync((ITPPlayerSynchronizer) source);
        } else {
            TPLogUtil.w(mTag, "unknown sync source type");
        }
        // Also when setMasterSync returns early, as for this synchronizer itself.
        updateTimer();
    }

    /**
     * Runs once per tick on the handler thread, top-down: this snapshot is refreshed before the
     * slaves are synced, so each slave reads its master's fresh value. Null slave entries are
     * dropped on the way.
     */
    private void sync() {
        // 更新同步环境
        updateSyncClockCtx();

        // 刷新从者的时间
        Iterator<TPPlayerSynchronizer> iterator = mSlaves.iterator();
        while (iterator.hasNext()) {
            TPPlayerSynchronizer slave = iterator.next();
            if (slave == null) {
                iterator.remove();
                continue;
            }

            slave.sync();
        }

        ITPPlayer iplayer = mHost.get();
        if (iplayer == null) {
            return;
        }

        // 本地时钟纠偏
        long syncClockGapMs = 0;
        // A snapshot time of zero or less adds no elapsed time.
        if (mSyncClock.getSystemTimeSince1970Ms() > 0) {
            syncClockGapMs = System.currentTimeMillis() - mSyncClock.getSystemTimeSince1970Ms();
        }
        // Projects the snapshot forward by the time since it was taken. Example: master snapshot
        // 10000 ms at time T, offset 0, now T+40, player at 10300: nextPosition is 10040 and
        // posGapMs 260, so the player is ahead. With neither master nor external clock the
        // snapshot came from this player just before, so the gap is only the drift between the two
        // reads.
        long nextPosition = mSyncClock.getPlayerPositionMs() + syncClockGapMs;
        long posGapMs = iplayer.getCurrentPositionMs() - nextPosition;
        TPPlayerSyncStrategy.SyncAction action = getSyncAction(posGapMs);
        if (action == null) {
            return;
        }

        // 类型1：跳进；类型0：倍速
        if (action.getType() == 1) {
            // Seeks straight to the projected target rather than to the raw snapshot position.
            iplayer.seekToAsync(nextPosition, 3);
            TPLogUtil.i(mTag, "posGapMs:" + posGapMs + ", seek to:" + nextPosition);
        } else if (action.getType() == 0) {
            // The action's param is a Float multiplier on the base speed, e.g. 1.1 at base 2.0
            // gives about 2.2; the cast throws if param holds another type.
            float nextSyncSpeedRatio = ((Float) action.getParam()) * mOriginalSpeedRatio;
            // 已经是这个倍速了，就不用再设了
            if (Float.compare(nextSyncSpeedRatio, mSyncSpeedRatio) == 0) {
                return;
            }

            iplayer.setPlaySpeedRatio(nextSyncSpeedRatio);

            TPLogUtil.i(mTag,
                    "posGapMs:" + posGapMs + ", sync speed:" + mSyncSpeedRatio + "=>" + nextSyncSpeedRatio);

            mSyncSpeedRatio = nextSyncSpeedRatio;
        }
    }

    /**
     * Fills mSyncClock from the first available source: the master's snapshot, else the external
     * clock, else this player's own position and the current wall time. The offset applies only to
     * followed sources: master at 5000 ms with offset 200 gives a target of 4800 ms. With none of
     * the three, the old snapshot stays.
     */
    private void updateSyncClockCtx() {
        if (mMaster != null) {
            TPPlayerSyncClock syncClockCtx = mMaster.getSyncClockCtx();

            // 扣去自己的偏好值，得到有效值
            mSyncClock.setPlayerPositionMs(syncClockCtx.getPlayerPositionMs() - mConfig.getOffsetMs());
            mSyncClock.setSystemTimeSince1970Ms(syncClockCtx.getSystemTimeSince1970Ms());

            return;
        }

        if (mExternalSyncClockGetter != null) {
            TPPlayerSyncClock extClock = mExternalSyncClockGetter.getExternalSyncClock();

            // 扣去自己的偏好值，得到有效值
            mSyncClock.setPlayerPositionMs(extClock.getPlayerPositionMs() - mConfig.getOffsetMs());
            mSyncClock.setSystemTimeSince1970Ms(extClock.getSystemTimeSince1970Ms());

            return;
        }

        ITPPlayer iplayer = mHost.get();
        if (iplayer != null) {
            mSyncClock.setPlayerPositionMs(iplayer.getCurrentPositionMs());
            mSyncClock.setSystemTimeSince1970Ms(System.currentTimeMillis());

            return;
        }

        TPLogUtil.w(mTag, "updateSyncClockCtx failed");
    }

    /**
     * A timer is kept only by a synchronizer without master that has an external clock or at least
     * one slave; slaves are driven through the root's recursive sync(). An existing timer is
     * reused, so a new interval needs the timer dropped first, as setConfig does.
     */
    private void updateTimer() {
        boolean ret = false;

        if (mMaster != null) {
            TPLogUtil.i(mTag, "has master, holdTimer:" + ret);
        } else {
            if (mExternalSyncClockGetter != null) {
                ret = true;
                TPLogUtil.i(mTag, "has externalClock, holdTimer:" + ret);
            } else {
                ret = !mSlaves.isEmpty();
                TPLogUtil.i(mTag, "slaves count:" + mSlaves.size() + ", holdTimer:" + ret);
            }
        }

        if (ret && mTimer == null) {
            mTimer = new Timer();

            // TimerTask runs on the Timer's own thread, so it only posts to the handler; the
            // mTimer check there drops queued ticks that run after the timer was released.
            class SyncTask extends TimerTask {
                public void run() {
                    mHandler.post(() -> {
                        if (mTimer == null) {
                            return;
                        }

                        sync();
                    });
                }
            }

            // Starts at once and then repeats every interval ms; java.util.Timer rejects a period
            // of zero or less with IllegalArgumentException.
            mTimer.schedule(new SyncTask(), 0, mConfig.getIntervalMs());

            TPLogUtil.i(mTag, "create timer:" + mTimer);
        } else if (!ret && mTimer != null) {
            TPLogUtil.i(mTag, "release timer:" + mTimer);

            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void handoverSync(@NonNull ITPPlayerSynchronizer sync) {
        // Public entry points only post work, so every link change runs on the looper thread in
        // order with the timer ticks.
        mHandler.post(() -> {
            handoverSyncInner(sync);
        });
    }

    /**
     * 重置所有配置（初始化默认配置）
     */
    @Override
    public void reset() {
        mHandler.post(() -> {
            resetInner();
        });
    }

    /**
     * Public and not posted, unlike reset(); handoverSyncInner calls it on the handler thread.
     * Clearing the queue also drops any tick or public call queued behind it.
     */
    public void resetInner() {
        TPLogUtil.i(mTag, "reset");

        // 清空尚未执行的消息
        mHandler.removeCallbacksAndMessages(null);

        if (mMaster != null) {
            mMaster.removeSync(this);
            mMaster = null;

            mConfig = new Config();
        }

        // 从者解除关系时会回调修改mSlaves，因此遍历副本
        for (TPPlayerSynchronizer slave : new ArrayList<>(mSlaves)) {
            if (slave == null) {
                continue;
            }

            // A slave still linked here sees this as its master, so it clears that link, resets
            // its config and speed, then calls back to remove itself from mSlaves.
            slave.removeSync(this);
        }
        mSlaves.clear();
        mExternalSyncClockGetter = null;

        recoverSpeedRatio();
        updateTimer();
    }

    /**
     * 配置同步者的参数，各种同步需求
     * <p>
     * 1.时间偏移
     * 2.执行同步策略：跳进 + 倍速
     * 3.同步时间间隔
     *
     * @param config 同步者配置
     */
    @Override
    public void setConfig(@NonNull Config config) {
        // Acts only when offset, strategy reference or interval differs. A changed interval
        // recreates a running timer with the new period. A following synchronizer syncs at once,
        // together with its own slaves, so a new offset applies without waiting for the next tick.
        mHandler.post(() -> {
            if (!mConfig.equals(config)) {
                boolean intervalChanged = Long.compare(mConfig.getIntervalMs(), config.getIntervalMs()) != 0;
                mConfig = config;
                TPLogUtil.i(mTag, "update Config, offset:" + config.getOffsetMs());

                if (intervalChanged && mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                    updateTimer();
                }

                if (mMaster != null || mExternalSyncClockGetter != null) {
                    // 立即更新刷新
                    sync();
                }
            }
        });
    }

    /**
     * Sets the base speed that speed actions multiply and recoverSpeedRatio restores; it runs on
     * the caller's thread and does not change the player's speed by itself.
     */
    public void setOriginalSpeedRatio(float ratio) {
        mOriginalSpeedRatio = ratio;
    }

    @Override
    public void setSyncSource(@Nullable ITPPlayerSyncSource source) {
        mHandler.post(() -> {
            setSyncSourceInner(source);
        });
    }
}
