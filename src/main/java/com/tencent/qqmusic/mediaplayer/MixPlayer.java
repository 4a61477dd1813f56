/*
 * Coordinates up to three NewPlayer instances so that queued CommonPlayer tracks can play
 * seamlessly, cross-fade or auto-mix: a previous one still fading out, the current one, and a
 * pending next one. addPlayerAt sends each CommonPlayer either to the current player or to a newly
 * built next player, depending on playStrategy, and records the owner in playerMap. The
 * NewPlayerCallback moves next into current when a cross-fade or auto-mix begins, and it relays
 * events to the IMixPlayerCallback. Setters store values through NewPlayerBase and push them to
 * the current player, while createPlayer copies the stored values into each new player. Each
 * method other than the constructor first tests a bit of SwordSwitches.switches8 and, when
 * SwordProxy reports the call as supported, returns early without running its own body.
 */
package com.tencent.qqmusic.mediaplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MixPlayer extends NewPlayerBase implements INewPlayer {

    /**
     * Shared by all instances; each construction increments it, so the first MixPlayer gets
     * playerId 1.
     */
    private static final AtomicInteger sInstanceCounter = new AtomicInteger(0);
    private final String tag = "MixPlayer";
    /**
     * Used only in log lines of addPlayerAt, release and removePlayer.
     */
    int playerId = sInstanceCounter.addAndGet(1);
    /**
     * Stays null until setCallback; every forward below checks for null first.
     */
    private IMixPlayerCallback callback = null;

    /**
     * Guards the three player slots. Rotation, adding, removing, seeking and release take the
     * write lock; setters that only read currentPlayer take the read lock.
     */
    ReentrantReadWriteLock lock;
    ReentrantReadWriteLock.WriteLock writeLock;
    ReentrantReadWriteLock.ReadLock readLock;

    /**
     * Maps each successfully added CommonPlayer to the NewPlayer holding it, so removePlayer can
     * find the owner. Under the seamless strategy one NewPlayer can own several CommonPlayers.
     */
    private final ConcurrentHashMap<CommonPlayer, NewPlayer> playerMap = new ConcurrentHashMap<>();
    /**
     * Holds the player that was current before the last rotation while it fades out; it is
     * destroyed at the next rotation or on release.
     */
    @Nullable
    private NewPlayer previousPlayer;
    @Nullable
    private NewPlayer currentPlayer;
    /**
     * Filled only under the cross-fade or auto-mix strategies; the seamless strategy queues onto
     * currentPlayer instead.
     */
    @Nullable
    private NewPlayer nextPlayer;

    /**
     * Read only by createPlayer, so a change affects only players built afterwards.
     */
    private AudioOutputType audioOutputType = AudioOutputType.TYPE_AUDIO_TRACK;

    public MixPlayer() {
        this.lock = new ReentrantReadWriteLock();
        this.writeLock = lock.writeLock();
        this.readLock = lock.readLock();
        previousPlayer = null;
        currentPlayer = null;
        nextPlayer = null;
    }

    /**
     * Passed to every NewPlayer that createPlayer builds. The methods receive whichever NewPlayer
     * raised the event and compare it with the slots to decide what to do.
     */
    private NewPlayer.NewPlayerCallback playerCallback = new NewPlayer.NewPlayerCallback() {
        @Override
        public void onPrepareNextPlayer(NewPlayer newPlayer) {
            byte[] switches8 = SwordSwitches.switches8;
            // When bit 0 of switches8[110] is set and the proxy reports support, the method body
            // is skipped; each method uses its own bit and id in the same way.
            if (switches8 != null && (switches8[110] & 1) > 0
                    && SwordProxy.proxyOneArg(newPlayer, this, 79281).isSupported) {
                return;
            }
            // Reported to the outer callback as onCompletion; the NewPlayer argument is not passed
            // on.
            if (callback != null) {
                callback.onCompletion();
            }
        }

        @Override
        public void onPlayerComplete(NewPlayer newPlayer, CommonPlayer completedPlayer, long readTimeStamp,
                long playTimeStamp) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[110] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{newPlayer, completedPlayer, Long.valueOf(readTimeStamp), Long.valueOf(playTimeStamp)}, this, 79282).isSupported) {
                return;
            }
            // Relayed as onProgress with the finished CommonPlayer and both timestamps unchanged.
            if (callback != null) {
                callback.onProgress(completedPlayer, readTimeStamp, playTimeStamp);
            }
        }

        // Returns true only when it actually rotated the players and started the mix; every other
        // path leaves the slots unchanged.
        @Override
        public boolean shouldStartAutoMix(NewPlayer playerToStart,
                CommonPlayer completedPlayer, long switchTimeStamp, long readTimeStamp) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[110] >> 5 & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{playerToStart, completedPlayer, Long.valueOf(switchTimeStamp), Long.valueOf(readTimeStamp)}, this, 79286);
                if (proxyMoreArgs.isSupported) {
                    return ((Boolean) proxyMoreArgs.result).booleanValue();
                }
            }
            boolean mixStarted = false;
            long timeToSeek = 0;
            try {
                writeLock.lock();
                // Only the current player may trigger the mix, and only while a next player is
                // queued. A late call from the fading previous player falls through and returns
                // false.
                if (playerToStart == currentPlayer && nextPlayer != null) {
                    CommonPlayer workingPlayer = currentPlayer.getWorkingPlayer();
                    if (workingPlayer != null) {

                        long curSongAutoMixOutTime = currentPlayer.getAutoMixOutTime();
                        long nextSongAutoMixInCrossTime = nextPlayer.getAutoMixInCrossTime();
                        // Both times must be positive, and the switch must come no later than the
                        // mix-out point. For example, with duration 200000 and out time 15000, a
                        // switchTimeStamp of 185000 passes and 185001 fails.
                        if (curSongAutoMixOutTime > 0 && nextSongAutoMixInCrossTime > 0
                                && switchTimeStamp <= workingPlayer.getDuration() - curSongAutoMixOutTime) {
                            Logger.debug(tag, "onStartAutoMix interval = " + switchTimeStamp
                                    + " playerBufferTimeMs = " + readTimeStamp + " nextAutoMixInCrossTime = "
                                    + nextSongAutoMixInCrossTime + " curAutoMixOutTime = " + curSongAutoMixOutTime);
                            // Proceeds only when the next player reports state 3; otherwise
                            // nothing changes and false is returned.
                            if (nextPlayer.getPlayerState() == 3) {
                                // On a mismatch, auto-mix is turned off for the whole MixPlayer
                                // through setPlayStrategy. That call takes the read lock while
                                // this thread holds the write lock, which a ReentrantReadWriteLock
                                // allows. The finally block still unlocks on this early return.
                                if (nextPlayer.getTrackSampleRate() != 2) {
                                    setPlayStrategy(PlayStrategy.PLAY_STRATEGY_NONE);
                                    if (callback != null) {
                                        callback.onPrepared2(completedPlayer);
                                    }
                                    Logger.info(tag, "onStartAutoMix next song is not 2 channel");
                                    return false;
                                }

                                Logger.info(tag, "onStartAutoMix start auto mix");
                                // The outgoing player fades out over whatever time it has left.
                                long curPlayerStopTime = currentPlayer.getRemainTime();
                                currentPlayer.startFadeOut(curPlayerStopTime);
                                // The fade-in start is placed 120 before the read timestamp and
                                // clamped at zero. For example, 5000 gives 4880, while 50 gives 0.
                                switchTimeStamp = Math.max(readTimeStamp - 120, 0);
                                nextPlayer.startFadeIn(nextSongAutoMixInCrossTime, switchTimeStamp);
                                // Rotation: the older fading player is destroyed (releasePlayer
                                // ignores null), current becomes previous, next becomes current,
                                // and the next slot empties.
                                releasePlayer(previousPlayer);
                                previousPlayer = currentPlayer;
                                currentPlayer = nextPlayer;
                                nextPlayer = null;
                                // playerToStart is the outgoing player, now in previousPlayer, so
                                // the start time comes from it.
                                timeToSeek = playerToStart.getAutoMixStartTime();
                                mixStarted = true;
                            }
                        }
                    }
                }
            } finally {
                writeLock.unlock();
            }
            // The callback runs after the lock is released. A zero start time is replaced with the
            // wall-clock time, and the event is reported as onSeekComplete.
            if (mixStarted && callback != null) {
                long callbackTime = System.currentTimeMillis();
                if (timeToSeek == 0) {
                    timeToSeek = callbackTime;
                }
                callback.onSeekComplete(completedPlayer, timeToSeek, callbackTime);
            }
            return mixStarted;
        }

        // Performs the same rotation as shouldStartAutoMix without its timing, duration or
        // sample-rate checks.
        @Override
        public boolean shouldStartCrossFade(NewPlayer playerToStart, CommonPlayer completedPlayer) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[110] >> 4 & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{playerToStart, completedPlayer}, this, 79285);
                if (proxyMoreArgs.isSupported) {
                    return ((Boolean) proxyMoreArgs.result).booleanValue();
                }
            }
            long crossFadeStartTime = 0;
            boolean crossFadeStarted = false;
            try {
                writeLock.lock();
                if (playerToStart == currentPlayer && nextPlayer != null
                        && nextPlayer.getPlayerState() == 3) {
                    Logger.info(tag, "onStartCrossFade start cross fade");
                    long fadeOutTime = currentPlayer.getRemainTime();
                    currentPlayer.startFadeOut(fadeOutTime);
                    // The fade-out and fade-in share one duration, the outgoing player's remaining
                    // time, and the fade-in starts at offset 0.
                    nextPlayer.startFadeIn(fadeOutTime, 0);
                    releasePlayer(previousPlayer);
                    previousPlayer = currentPlayer;
                    currentPlayer = nextPlayer;
                    nextPlayer = null;
                    // Read from the outgoing player, as in auto-mix; zero is later replaced with
                    // the wall-clock time.
                    crossFadeStartTime = playerToStart.getCrossFadeStartTime();
                    crossFadeStarted = true;
                }
            } finally {
                writeLock.unlock();
            }
            if (crossFadeStarted && callback != null) {
                long callbackTime = System.currentTimeMillis();
                if (crossFadeStartTime == 0) {
                    crossFadeStartTime = callbackTime;
                }
                // The cross-fade start is reported to the outer callback as onBufferUpdate.
                callback.onBufferUpdate(completedPlayer, crossFadeStartTime, callbackTime);
            }
            return crossFadeStarted;
        }

        @Override
        public void onAutoMixCheck(NewPlayer player, CommonPlayer playerToCheck) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[110] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{player, playerToCheck}, this, 79287).isSupported) {
                return;
            }
            // An auto-mix check always ends mixing for this player.
            setPlayStrategy(PlayStrategy.PLAY_STRATEGY_NONE);
            // The checked CommonPlayer is reported as onPrepared2, the same signal
            // shouldStartAutoMix sends when it falls back.
            if (callback != null) {
                callback.onPrepared2(playerToCheck);
            }
        }

        @Override
        public void onPlayerStarted(NewPlayer player, CommonPlayer playerToPrepare
                , boolean isFirstPlayer, long startPlayTime) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[110] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{player, playerToPrepare, Boolean.valueOf(isFirstPlayer), Long.valueOf(startPlayTime)}, this, 79283).isSupported) {
                return;
            }
            if (callback != null) {
                // Relayed as onBufferingChanged before the strategy check below.
                callback.onBufferingChanged(playerToPrepare, isFirstPlayer, startPlayTime);
            }
            // Applies the same fallback as shouldStartAutoMix when the started player's
            // getTrackSampleRate differs from 2. No lock is held here; setPlayStrategy takes the
            // read lock itself.
            if (playStrategy != null && playStrategy.isAutoMix() && player != null && player.getTrackSampleRate() != 2) {
                setPlayStrategy(PlayStrategy.PLAY_STRATEGY_NONE);
                if (callback != null) {
                    callback.onPrepared2(playerToPrepare);
                }
            }
        }

        @Override
        public void onRequestStart(NewPlayer player) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[110] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(player, this, 79284).isSupported) {
                return;
            }
            // A queued next player is not told to start here; any other player gets
            // notifyPlayStart.
            if (player != nextPlayer) {
                player.notifyPlayStart();
            }
        }
    };

    /**
     * Each new player receives the strategy, loop setting, cache, pitch, cross-fade, play and
     * volume values stored so far. Later setters push only to currentPlayer, so a next player
     * keeps the values it had when it was built.
     */
    private NewPlayer createPlayer() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[112] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 79303);
            if (proxyOneArg.isSupported) {
                return (NewPlayer) proxyOneArg.result;
            }
        }
        NewPlayer player = new NewPlayer(playerCallback, audioOutputType);
        player.setPlayStrategy(playStrategy);
        player.setLoopPlay(loopPlay);
        applyAudioParams(player);
        applyPlayParams(player);
        applyFadeParams(player);
        return player;
    }

    /**
     * Only the volume is applied here, taken from the levels stored by setVolume.
     */
    private void applyFadeParams(NewPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[113] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79306).isSupported) {
            return;
        }
        if (player != null) {
            player.setVolume(volumeL, volumeR);
        }
    }

    /**
     * Applies the stored cross-fade times and playParams.
     */
    private void applyPlayParams(NewPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[113] & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79305).isSupported) {
            return;
        }
        if (player != null) {
            player.setCrossFadeParams(crossFadeBgTime, crossFadeCtTime, crossFadeNextTime);
            player.setPlayParams(playParams);
        }
    }

    /**
     * Applies the stored cache limit, cache strategy, cache size and pitch.
     */
    private void applyAudioParams(NewPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[112] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79304).isSupported) {
            return;
        }
        if (player != null) {
            player.setCacheLimit(cacheLimitSize, cacheLimitSpeed);
            player.setCacheStrategy(cacheStrategySize, cacheStrategySpeed);
            player.setCacheSize(cacheSize);
            player.setPitch(pitch);
        }
    }

    /**
     * Null-tolerant, so callers can pass an empty slot directly.
     */
    private void releasePlayer(NewPlayer player) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[112] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 79302).isSupported) {
            return;
        }
        if (player != null) {
            player.destroy();
        }
    }

    public boolean addPlayer(@NonNull CommonPlayer commonPlayer) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[112] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(commonPlayer, this, 79297);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Adds with zero offset and zero flag.
        return addPlayerAt(commonPlayer, 0, 0);
    }

    public boolean addPlayerAt(@NonNull CommonPlayer player, long timeOffset, int offsetFlag) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[112] >> 2 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{player, Long.valueOf(timeOffset), Integer.valueOf(offsetFlag)}, this, 79299);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        Logger.info(tag, "addPlayer mPlayerID = " + playerId + " CommonPlayer Id = " + player.id);
        boolean res = false;
        try {
            writeLock.lock();
            // Seamless playback queues onto the current player; cross-fade and auto-mix prepare a separate next player.
            if (currentPlayer == null) {
                currentPlayer = createPlayer();
                res = currentPlayer.addPlayer(player, timeOffset, offsetFlag);
                if (res) {
                    // The mapping is recorded only on success; a failed add leaves playerMap
                    // unchanged.
                    playerMap.put(player, currentPlayer);
                }
            } else if (PlayStrategy.PLAY_STRATEGY_SEAMLESS == playStrategy) {
                res = currentPlayer.addPlayer(player, timeOffset, offsetFlag);
                if (res) {
                    playerMap.put(player, currentPlayer);
                }
            } else if (PlayStrategy.PLAY_STRATEGY_CROSS_FADE == playStrategy ||
                    (playStrategy != null && playStrategy.isAutoMix())) {
                // Only one player can be pending, so a previously queued next player is destroyed
                // and replaced.
                if (nextPlayer != null) {
                    nextPlayer.destroy();
                    nextPlayer = null;
                }
                nextPlayer = createPlayer();
                res = nextPlayer.addPlayer(player, timeOffset, offsetFlag);
                if (res) {
                    playerMap.put(player, nextPlayer);
                }
            }
        } finally {
            writeLock.unlock();
        }
        // Under any other strategy, including null, nothing is added once a current player exists,
        // and the method returns false.
        return res;
    }

    /**
     * Destroys all three players under the write lock and leaves every slot null, so the next
     * addPlayerAt builds a fresh current player.
     */
    public void release() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[112] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 79301).isSupported) {
            return;
        }
        Logger.info(tag, "release mPlayerID = " + playerId);
        try {
            writeLock.lock();
            releasePlayer(currentPlayer);
            currentPlayer = null;
            releasePlayer(previousPlayer);
            previousPlayer = null;
            releasePlayer(nextPlayer);
            nextPlayer = null;
        } finally {
            writeLock.unlock();
        }
    }

    public boolean removePlayer(@NonNull CommonPlayer commonPlayer) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[112] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(commonPlayer, this, 79300);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        Logger.info(tag, "removePlayer mPlayerID = " + playerId
                + " CommonPlayer Id = " + commonPlayer.id);
        try {
            writeLock.lock();
            NewPlayer newPlayer = playerMap.get(commonPlayer);
            if (newPlayer != null) {
                newPlayer.detachPlayer(commonPlayer);
                playerMap.remove(commonPlayer);
                // ConcurrentHashMap.contains tests values, so the owner is destroyed only when no
                // remaining CommonPlayer maps to it. Its slot is then cleared.
                if (!playerMap.contains(newPlayer)) {
                    newPlayer.destroy();
                    if (newPlayer == previousPlayer) {
                        previousPlayer = null;
                    } else if (newPlayer == nextPlayer) {
                        nextPlayer = null;
                    } else if (newPlayer == currentPlayer) {
                        // The current player is gone; promote the pending next player.
                        currentPlayer = nextPlayer;
                        nextPlayer = null;
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
        // Returns true even when the CommonPlayer was never added.
        return true;
    }

    public void setAudioOutputType(AudioOutputType type) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[111] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(type, this, 79291).isSupported) {
            return;
        }
        Logger.info(tag, "setAudioOutputType mAudioOutputType = " + audioOutputType + " type = " + type);
        // Only players created afterwards use the new type; existing players keep theirs.
        audioOutputType = type;
    }

    public void setCallback(IMixPlayerCallback callback) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[111] & 1) > 0
                && SwordProxy.proxyOneArg(callback, this, 79289).isSupported) {
            return;
        }
        // Replacing the callback with null stops all event forwarding.
        this.callback = callback;
    }

    @Override
    public boolean setVolume(int volumeL, int volumeR) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[113] >> 5 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(volumeL), Integer.valueOf(volumeR)}, this, 79310);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // The stored value is updated first. The current player is updated only if that succeeds,
        // and its result then becomes the return value. If the base rejects the values, false is
        // returned and the current player is untouched.
        boolean res = super.setVolume(volumeL, volumeR);
        if (res) {
            try {
                readLock.lock();
                if (currentPlayer != null) {
                    res = currentPlayer.setVolume(volumeL, volumeR);
                }
            } finally {
                readLock.unlock();
            }
        }
        return res;
    }

    @Override
    public boolean seekTo(long startPlayTime, int playerNo) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[112] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(startPlayTime), Integer.valueOf(playerNo)}, this, 79298);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        try {
            writeLock.lock();
            // With no current player the seek is refused. Otherwise true is returned once the call
            // is forwarded, whatever the player does with it.
            if (currentPlayer == null) {
                return false;
            }
            currentPlayer.seekTo(startPlayTime, playerNo);
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    @Override
    public boolean setCrossFadeParams(long bgTime, long ctTime, long nextTime) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[113] >> 4 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(bgTime), Long.valueOf(ctTime), Long.valueOf(nextTime)}, this, 79309);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // Follows the same pattern as setVolume: store first, then forward only on success.
        boolean res = super.setCrossFadeParams(bgTime, ctTime, nextTime);
        if (res) {
            try {
                readLock.lock();
                if (currentPlayer != null) {
                    res = currentPlayer.setCrossFadeParams(bgTime, ctTime, nextTime);
                }
            } finally {
                readLock.unlock();
            }
        }
        return res;
    }

    @Override
    public void setPlayStrategy(PlayStrategy strategy) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[111] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(strategy, this, 79290).isSupported) {
            return;
        }
        // The stored strategy is what createPlayer and addPlayerAt read, so it decides routing
        // even when no player exists yet.
        super.setPlayStrategy(strategy);
        try {
            readLock.lock();
            if (currentPlayer != null) {
                currentPlayer.setPlayStrategy(strategy);
            }
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public void setPitch(float pitch) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[111] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(Float.valueOf(pitch), this, 79296).isSupported) {
            return;
        }
        // The stored pitch reaches players built later through applyAudioParams.
        super.setPitch(pitch);
        try {
            readLock.lock();
            if (currentPlayer != null) {
                currentPlayer.setPitch(pitch);
            }
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public void setCacheStrategy(long cacheSize, int maxSpeed) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[111] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(cacheSize), Integer.valueOf(maxSpeed)}, this, 79294).isSupported) {
            return;
        }
        // The stored values reach players built later through applyAudioParams.
        super.setCacheStrategy(cacheSize, maxSpeed);
        try {
            readLock.lock();
            if (currentPlayer != null) {
                currentPlayer.setCacheStrategy(cacheSize, maxSpeed);
            }
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public void setCacheLimit(long cacheSize, long maxSpeed) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[111] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(cacheSize), Long.valueOf(maxSpeed)}, this, 79293).isSupported) {
            return;
        }
        // The stored limit reaches future players through applyAudioParams; only the current
        // player is updated now.
        super.setCacheLimit(cacheSize, maxSpeed);
        try {
            readLock.lock();
            if (currentPlayer != null) {
                currentPlayer.setCacheLimit(cacheSize, maxSpeed);
            }
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public void setCacheSize(long cacheSize) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[111] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(Long.valueOf(cacheSize), this, 79295).isSupported) {
            return;
        }
        // Stored for future players and pushed to the current one only.
        super.setCacheSize(cacheSize);
        try {
            readLock.lock();
            if (currentPlayer != null) {
                currentPlayer.setCacheSize(cacheSize);
            }
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public void setLoopPlay(int loopPlay) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[110] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(loopPlay, this, 79288).isSupported) {
            return;
        }
        // Stored for createPlayer and pushed to the current player; a queued next player is not
        // updated.
        super.setLoopPlay(loopPlay);
        try {
            readLock.lock();
            if (currentPlayer != null) {
                currentPlayer.setLoopPlay(loopPlay);
            }
        } finally {
            readLock.unlock();
        }
    }
}
