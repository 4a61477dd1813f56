/*
 * Decides whether an online player should cap how many audio bytes it downloads, and how far ahead
 * of playback the cap sits. init loads default settings through resetLimitConfig, works out
 * whether the current time is inside the peak window and whether the bit rate counts as high
 * quality, and then sets the initial limit state. The player then calls processDownloadLimit for
 * each request and onTick during playback; both turn time-based slice points into byte limits
 * through calculateSize. onNetError and onBufferingPause turn the limit off for a while and raise
 * a reopen level. Each method first checks a bit of SwordSwitches.switches7, and when that bit is
 * set and SwordProxy reports the call as supported, the proxy's result is used in place of the
 * body.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.seektable.SeekTable;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.audio.audiofx.StringUtils;
import com.tencent.qqmusicsdk.network.NetworkChecker;
import com.tencent.qqmusicsdk.player.playermanager.provider.IPlaySource;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OnlinePlayerLimitStrategy {
    /**
     * The formatter is static, so every instance shares it and its time zone. init sets the time
     * zone to the device default before isNowInPeakPeriod parses and formats with it.
     */
    private static final SimpleDateFormat peakTimeFormat = new SimpleDateFormat("HHmm", Locale.CHINA);
    /**
     * This flag is static, so onBufferingPause sets it at most once per process rather than once
     * per instance.
     */
    private static boolean peakLimitReported = false;
    /**
     * Runs on the main looper and holds the strategy only weakly, so a pending message does not
     * keep a discarded strategy alive. A null referent is logged and the message is dropped.
     */
    private static class LimitReopenHandler extends Handler {
        private WeakReference<OnlinePlayerLimitStrategy> strategyRef;

        public LimitReopenHandler(OnlinePlayerLimitStrategy strategy) {
            super(Looper.getMainLooper());
            strategyRef = new WeakReference<>(strategy);
        }

        @Override
        public void handleMessage(Message message) {
            byte[] switches = SwordSwitches.switches7;
            if (switches == null || ((switches[63] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(message, this, 67707).isSupported) {
                // Only what == 0 is handled. While buffering continues the level keeps rising (and
                // with it the reopen delay); otherwise the limit is reopened.
                if (message.what == 0) {
                    OnlinePlayerLimitStrategy strategy = strategyRef.get();
                    if (strategy == null) {
                        MLog.e("OnlinePlayer.Limit", "[handleMessage] strategy is null.");
                        return;
                    }
                    if (strategy.isBuffering) {
                        MLog.i("OnlinePlayer.Limit", "[LimitReopenHandler.handleMessage] still buffering. increase limit");
                        strategy.increaseLimitLevel();
                    } else {
                        MLog.i("OnlinePlayer.Limit", "[LimitReopenHandler.handleMessage] open limit");
                        OnlinePlayerLimitStrategy.reopenLimit(strategy);
                    }
                }
            }
        }
    }

    /**
     * Without a supported proxy result this reports false, so needLimitAccordingToCondition never
     * takes its free-flow branch.
     */
    public static class FreeFlowProxy {
        public static boolean isFreeFlowUser() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[63] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 67705);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            return false;
        }
    }

    /**
     * Three look-ahead times in milliseconds, picked by getSliceAheadTime from the network type.
     * The defaults are 19000 for all three.
     */
    private int[] sliceAheadTimes;
    private boolean seekFlag;
    private String peakStartTime;
    private String peakEndTime;
    private boolean isInPeak;
    private boolean limitSuppressed;
    private boolean limitDownloadEnabled;
    /**
     * A bit mask read by needLimitAccordingToCondition (bits 1 to 128, one per network type or
     * case) and by checkHighQualityCondition (bit 256). The default is 3.
     */
    private int limitCondition;
    /**
     * Set by pauseLimit and cleared by setSeekTable and by initLimitState at level 0. The reopen
     * handler reads it to choose between raising the level and reopening.
     */
    private boolean isBuffering;
    private boolean isHighQuality;
    private double speedRatio;
    /**
     * The growth factor per level in calculateReopenDelay; the default is about 1.618.
     */
    double reopenDelayFraction;
    /**
     * The reopen delay at level 0, in milliseconds (default 20000). It is also the fallback
     * calculateReopenDelay returns when the product is negative.
     */
    int reopenDelayBaseMs;
    private int reopenMaxLevel;
    private double bitrateCalcRatio;
    private int baseSizeBytes;
    private boolean peakPending;
    /**
     * Slice points in milliseconds, strictly increasing as built by parseSlicePoints.
     * processDownloadLimit may replace them with a single point when the limit is forced.
     */
    private ArrayList<Integer> slicePoints;
    /**
     * The last byte limit handed out. onTick reports a new limit only when this value grows, or
     * once when the limit turns to -1.
     */
    private long lastDownloadLimit;
    private IPlaySource playSource;
    @Nullable
    private SeekTable seekTable;
    /**
     * A forward-only cursor into slicePoints, so calculateDownloadLimit does not rescan points
     * that playback has already passed. resetLimitConfig sets it back to 0, and
     * processDownloadLimit recomputes it.
     */
    private int slicePointIndex;
    private boolean forceLimit = false;
    private LimitReopenHandler reopenHandler = new LimitReopenHandler(this);

    /**
     * True when the track is not high quality, or when bit 256 of limitCondition allows limiting
     * high-quality tracks too.
     */
    private boolean checkHighQualityCondition() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[67] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67737);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return !this.isHighQuality || (this.limitCondition & 256) != 0;
    }

    /**
     * Only acts while isLimitActive holds. It switches the limit off, marks the limit as
     * suppressed and buffering, and bumps the level so a later reopen waits longer.
     */
    private void pauseLimit() {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[64] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 67719).isSupported) {
            MLog.i("OnlinePlayer.Limit", "[pauseLimit] enter");
            try {
                if (isLimitActive()) {
                    MLog.i("OnlinePlayer.Limit", "[pauseLimit] disable limit now. limit will be re-enabled later.");
                    limitDownloadEnabled = false;
                    limitSuppressed = true;
                    isBuffering = true;
                    increaseLimitLevel();
                } else {
                    MLog.i("OnlinePlayer.Limit", "[pauseLimit] limit is not enabled. do nothing.");
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "pauseLimit");
                MLog.e("OnlinePlayer.Limit", "[pauseLimit] failed.", e);
            }
        }
    }

    /**
     * Without a supported proxy this does nothing, so the level kept by getLimitLevel is not
     * changed here.
     */
    private void setLimitLevel(int level) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[67] >> 5) & 1) > 0) {
            SwordProxy.proxyOneArg(level, this, 67742);
        }
    }

    /**
     * The delay is base × fraction^level, with the level clamped to 0..maxLevel. With the defaults
     * (20000 ms, 1.618): level 0 gives 20000 ms, level 2 about 52358 ms, and level 4, the cap,
     * about 137 s.
     */
    private long calculateReopenDelay(int level, int maxLevel, long defaultDelay) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[67] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(level), Integer.valueOf(maxLevel), Long.valueOf(defaultDelay)}, this, 67740);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        if (level < 0) {
            level = 0;
        }
        if (level > maxLevel) {
            level = maxLevel;
        }
        double pow = this.reopenDelayBaseMs * Math.pow(this.reopenDelayFraction, level);
        if (pow < 0.0d) {
            return defaultDelay;
        }
        return Math.round(pow);
    }

    /**
     * Turns a play time in milliseconds into a byte offset. A positive position from the seek
     * table is preferred; a failing seek is logged and falls through to the estimate.
     */
    private long calculateSize(int timeMs, int bitRate) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[65] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(timeMs), Integer.valueOf(bitRate)}, this, 67727);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        try {
            SeekTable table = this.seekTable;
            if (table != null) {
                long seek = table.seek(timeMs);
                if (seek > 0) {
                    return seek;
                }
            }
        } catch (Throwable t) {
            MethodCallLogger.logException(t, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "calculateSize");
            MLog.e("OnlinePlayer.Limit", "[calculateSize] failed to seek via seekTable!", t);
        }
        // estimate from the bit rate when the seek table gives no position
        return ((long) ((((double) timeMs) * bitRate) * (this.bitrateCalcRatio * 1024.0d / 8000.0d))) + ((long) this.baseSizeBytes);
    }

    /**
     * Without a supported proxy this does nothing, so the limit flags are not changed on this
     * path.
     */
    private static void reopenLimit(OnlinePlayerLimitStrategy strategy) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[63] >> 3) & 1) > 0) {
            SwordProxy.proxyOneArg(strategy, null, 67708);
        }
    }

    /**
     * Returns the first slice whose byte size reaches size, else the last index. With an empty
     * list this gives -1, so callers only use it after calculateDownloadLimit has proved the list
     * is non-empty.
     */
    private int findSliceIndex(long size, int bitRate) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[65] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(size), Integer.valueOf(bitRate)}, this, 67728);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        for (int index = 0; index < this.slicePoints.size(); index++) {
            if (calculateSize(this.slicePoints.get(index).intValue(), bitRate) >= size) {
                return index;
            }
        }
        return this.slicePoints.size() - 1;
    }

    /**
     * Without a supported proxy the level is always 0.
     */
    private int getLimitLevel() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[67] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67741);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Returns a byte limit. A seek gives Integer.MAX_VALUE, which means no cap, and no slice
     * points gives -1. Otherwise the limit is the size of the first slice point past the play
     * position plus the look-ahead, capped by maxSize unless maxSize is 0.
     */
    private long calculateDownloadLimit(long playPosition, int bitRate, long maxSize, boolean seeked) {
        boolean found = true;
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[66] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(playPosition), Integer.valueOf(bitRate), Long.valueOf(maxSize), Boolean.valueOf(seeked)}, this, 67730);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        if (seeked) {
            return 2147483647L;
        }
        if (this.slicePoints == null || this.slicePoints.size() == 0) {
            return -1;
        }
        // A zero bit rate would make the size estimate collapse to baseSizeBytes, so 96 is used
        // instead.
        int effectiveBitRate = bitRate == 0 ? 96 : bitRate;
        int sliceAheadTime = getSliceAheadTime();
        int index = this.slicePointIndex;
        int slicePoint = 0;
        // first slice point still ahead of the play position plus the look-ahead time
        while (true) {
            if (index >= this.slicePoints.size()) {
                found = false;
                break;
            }
            int intValue = this.slicePoints.get(index).intValue();
            // playPosition is in milliseconds, like the slice points. Example with the defaults:
            // position 5000 + 19000 = 24000, so 20000 is skipped and 40000 is picked at index 1,
            // giving 757760 bytes at 128 without a seek table.
            if (playPosition + sliceAheadTime < intValue) {
                this.slicePointIndex = index;
                slicePoint = intValue;
                break;
            }
            index++;
        }
        // When every slice point is behind the play position, the limit becomes Integer.MAX_VALUE.
        long size = found ? calculateSize(slicePoint, effectiveBitRate) : 2147483647L;
        return maxSize == 0 ? size : Math.min(size, maxSize);
    }

    /**
     * The minimum speed in bytes per second is speedRatio × bitRate × 1024 / 8, truncated.
     * Example: 1.2 × 128 gives 19660.
     */
    private int calculateMinSpeed(int bitRate) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[66] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(bitRate), this, 67731);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return (int) ((this.speedRatio * ((double) bitRate) * 1024.0d) / 8.0d);
    }

    private long getCurrentTimeMs() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[67] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67743);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * Index 1 is the starting value, so network type 1023 keeps it through the empty case.
     */
    private int getSliceAheadTime() {
        byte[] switches = SwordSwitches.switches7;
        int index = 1;
        if (switches != null && (switches[66] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67729);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // network type selects the look-ahead time: 1030 first, 1023 second, others third
        switch (NetworkChecker.getNetworkType()) {
            case 1030:
                index = 0;
                break;
            case 1023:
                break;
            default:
                index = 2;
                break;
        }
        return this.sliceAheadTimes[index];
    }

    /**
     * Splits the list on commas and skips empty and non-numeric parts, logging the failures. The
     * defaults "20,40,80,160,320" become 20000 to 320000 ms.
     */
    public static ArrayList<Integer> parseSlicePoints(String config) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[63] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(config, null, 67711);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (config != null) {
            int last = 0;
            for (String part : config.split(",")) {
                if (part != null && part.length() > 0) {
                    try {
                        int parseInt = Integer.parseInt(part);
                        // only increasing values are kept; small values are seconds and become milliseconds
                        if (parseInt > last) {
                            last = parseInt;
                            if (Integer.MAX_VALUE == parseInt) {
                                arrayList.add(Integer.MAX_VALUE);
                            } else if (2147483 < parseInt) {
                                arrayList.add(Integer.valueOf(parseInt));
                            } else {
                                arrayList.add(Integer.valueOf(parseInt * 1000));
                            }
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "getSlicePointsFrom");
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Steps the level up by one, but never past reopenMaxLevel. At the cap the same level is
     * written again.
     */
    private void increaseLimitLevel() {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[67] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 67744).isSupported) {
            int level = getLimitLevel();
            int nextLevel = level + 1;
            if (nextLevel > this.reopenMaxLevel) {
                MLog.i("OnlinePlayer.Limit", "[increaseCurrentLimitLevel] reaching max limit level: " + this.reopenMaxLevel);
                setLimitLevel(level);
            } else {
                setLimitLevel(nextLevel);
            }
        }
    }

    /**
     * At level 0 the limit is switched on. Otherwise the clock is compared against
     * getCurrentTimeMs plus the reopen delay for the current level: once that time has passed the
     * limit is reopened, and before it the limit stays suppressed. Failures are logged and leave
     * the flags unchanged.
     */
    private void initLimitState() {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[64] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 67715).isSupported) {
            try {
                long currentTimeMs = getCurrentTimeMs();
                int limitLevel = getLimitLevel();
                long reopenDelay = calculateReopenDelay(limitLevel, this.reopenMaxLevel, (long) this.reopenDelayBaseMs);
                MLog.i("OnlinePlayer.Limit", String.format("[initLimitState] levelUpdateTime: %d, level: %d, reopenDelay: %d", new Object[]{Long.valueOf(currentTimeMs), Integer.valueOf(limitLevel), Long.valueOf(reopenDelay)}));
                if (limitLevel == 0) {
                    MLog.i("OnlinePlayer.Limit", "[initLimitState] level is 0, enable limit.");
                    limitDownloadEnabled = true;
                    limitSuppressed = false;
                    isBuffering = false;
                } else if (System.currentTimeMillis() >= currentTimeMs + reopenDelay) {
                    MLog.i("OnlinePlayer.Limit", "[initLimitState] re-enable limit now");
                    reopenLimit(this);
                } else {
                    MLog.i("OnlinePlayer.Limit", "[initLimitState] still in limit suppressing time. disable limit.");
                    limitSuppressed = true;
                    limitDownloadEnabled = false;
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "initLimitState");
                MLog.e("OnlinePlayer.Limit", "[initLimitState] failed.", e);
            }
        }
    }

    private boolean isHighQuality(int bitRate) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[67] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(bitRate), this, 67739);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Rates above 192 count as high quality. 192 itself does not.
        boolean highQuality = bitRate > 192;
        MLog.i("OnlinePlayer.Limit", "[isHighQuality] bitRate = " + bitRate + ", isHighQuality = " + highQuality);
        return highQuality;
    }

    /**
     * Empty or null bounds mean no peak. Bounds are left-padded to four digits in HHmm form, so
     * "930" becomes "0930". A window whose start is after its end, one that crosses midnight, is
     * rejected.
     */
    private static boolean isNowInPeakPeriod(String startTime, String endTime) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[63] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{startTime, endTime}, null, 67710);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (startTime == null || startTime.length() == 0) {
            return false;
        }
        if (endTime == null || endTime.length() == 0) {
            return false;
        }
        while (startTime.length() < 4) {
            startTime = "0" + startTime;
        }
        while (endTime.length() < 4) {
            endTime = "0" + endTime;
        }
        try {
            if (peakTimeFormat.parse(startTime).after(peakTimeFormat.parse(endTime))) {
                return false;
            }
        } catch (ParseException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "isNowInPeakPeriod");
            return false;
        }
        String now = peakTimeFormat.format(new Date());
        // Compares the text forms with strict bounds. With 2200-2300, "2215" is in the peak, but
        // "2200" and "2300" are not.
        boolean inPeak = now.compareTo(startTime) > 0 && now.compareTo(endTime) < 0;
        MLog.d("OnlinePlayer.Limit", String.format("%s in peak time [%s-%s] : %b", new Object[]{now, startTime, endTime, Boolean.valueOf(inPeak)}));
        return inPeak;
    }

    /**
     * Writes the active settings into one log entry. A failure while building it is logged rather
     * than thrown.
     */
    private void logLimitSettings() {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[65] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 67723).isSupported) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("limit settings:\n");
                sb.append("CHEAT_ENABLE_PEAK_LIMIT_ALWAYS:" + false + "\n");
                sb.append("CHEAT_PEAK_LIMIT_USE_HARD_CODED_CONFIG:" + false + "\n");
                sb.append("CHEAT_PEAK_DISABLE_SECOND_BUFFER_PROTECTION:" + false + "\n");
                sb.append("mLimitDownloadLengthEnabled:" + this.limitDownloadEnabled + "\n");
                sb.append("mLimitCondition:" + this.limitCondition + "\n");
                sb.append("mPeakStartTime:" + this.peakStartTime + "\n");
                sb.append("mPeakEndTime:" + this.peakEndTime + "\n");
                sb.append("mIsInPeakNow:" + this.isInPeak + "\n");
                sb.append("mIsHighQuality:" + this.isHighQuality + "\n");
                sb.append("mSpeedRatio:" + this.speedRatio + "\n");
                sb.append("mBitrateCalcRatio:" + this.bitrateCalcRatio + "\n");
                sb.append("mNextSliceAheadTime:" + StringUtils.joinInts("_", this.sliceAheadTimes) + "\n");
                sb.append("mSlicePoints:" + StringUtils.join(",", this.slicePoints) + "\n");
                sb.append("reopenDelayBaseMs:" + this.reopenDelayBaseMs + "\n");
                sb.append("reopenDelayFraction:" + this.reopenDelayFraction + "\n");
                sb.append("reopenMaxLevel:" + this.reopenMaxLevel + "\n");
                MLog.i("OnlinePlayer.Limit", sb.toString());
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "logLimitSettings");
                MLog.e("OnlinePlayer.Limit", "[logLimitSettings] failed to log.", e);
            }
        }
    }

    /**
     * Starts from true and lets the network type pick one bit of limitCondition. A free-flow user
     * on any type but 1030 uses bit 64. Unknown types give false. With the default mask of 3, only
     * types 1030 (bit 1) and 1023 (bit 2) are limited.
     */
    private boolean needLimitAccordingToCondition() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[67] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67738);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        boolean needLimit = true;
        int networkType = NetworkChecker.getNetworkType();
        // each network type is enabled by its own bit of limitCondition
        if (networkType != 1030 && FreeFlowProxy.isFreeFlowUser()) {
            needLimit = (this.limitCondition & 64) != 0;
            MLog.i("OnlinePlayer.Limit", "[needLimitAccordingToCondition] FreeFlow user, needLimit is set to " + needLimit);
        } else if (networkType == 1010) {
            if ((this.limitCondition & 32) == 0) {
                needLimit = false;
            }
        } else {
            switch (networkType) {
                case 1020:
                    if ((this.limitCondition & 16) != 0) {
                        break;
                    }
                    needLimit = false;
                    break;
                case 1021:
                    if ((this.limitCondition & 8) != 0) {
                        break;
                    }
                    needLimit = false;
                    break;
                case 1022:
                    if ((this.limitCondition & 4) != 0) {
                        break;
                    }
                    needLimit = false;
                    break;
                case 1023:
                    if ((this.limitCondition & 2) != 0) {
                        break;
                    }
                    needLimit = false;
                    break;
                case 1024:
                case 1025:
                    if ((this.limitCondition & 128) != 0) {
                        break;
                    }
                    needLimit = false;
                    break;
                case 1030:
                    if ((this.limitCondition & 1) != 0) {
                        break;
                    }
                    needLimit = false;
                    break;
                default:
                    needLimit = false;
                    break;
            }
        }
        return needLimit;
    }

    /**
     * The base gate for limiting: the peak window must hold and the high-quality check must pass.
     */
    private boolean isLimitActive() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[66] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67736);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isInPeak && checkHighQualityCondition();
    }

    /**
     * Only the branch in processDownloadLimit that just logs reads this result.
     */
    private boolean needLimitFromServer() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[66] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67735);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.isInPeak && needLimitAccordingToCondition();
    }

    /**
     * A network error is handled the same way as a buffering pause: pauseLimit turns the limit off
     * and raises the level.
     */
    public void onNetError() {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[64] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 67717).isSupported) {
            MLog.w("OnlinePlayer.Limit", "[onNetError] ");
            pauseLimit();
        }
    }

    /**
     * A new seek table clears the buffering flag, so a pending reopen message reopens the limit
     * instead of raising the level. calculateSize reads the table on later calls.
     */
    public void setSeekTable(@Nullable SeekTable seekTable) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[65] & 1) <= 0) || !SwordProxy.proxyOneArg(seekTable, this, 67721).isSupported) {
            this.isBuffering = false;
            this.seekTable = seekTable;
        }
    }

    public void onBufferingPause() {
        byte[] switches = SwordSwitches.switches7;
        if ((switches == null || ((switches[64] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 67718).isSupported)) {
            if (this.peakPending && !peakLimitReported) {
                peakLimitReported = true;
            }
            pauseLimit();
        }
    }

    /**
     * Returns -1 once when the limit has just become unavailable, and a new byte limit only when
     * it is larger than the last one. It returns null when nothing changed or currentSize is still
     * below minSize. Errors are logged and also give null.
     */
    @Nullable
    public Long onTick(long playPosition, int bitRate, boolean seeked, long currentSize, long minSize) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[65] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(playPosition), Integer.valueOf(bitRate), Boolean.valueOf(seeked), Long.valueOf(currentSize), Long.valueOf(minSize)}, this, 67726);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        try {
            if (currentSize >= minSize && canLimit() && shouldLimitDownload()) {
                long downloadLimit = calculateDownloadLimit(playPosition, bitRate, 2147483647L, seeked);
                // The check against lastDownloadLimit reports -1 only on the change, so repeated
                // ticks with no slice points return null.
                if (downloadLimit == -1 && this.lastDownloadLimit != downloadLimit) {
                    this.lastDownloadLimit = downloadLimit;
                    MLog.i("OnlinePlayer.Limit", "[onTick] disable size limit.");
                    return -1L;
                }
                if (this.lastDownloadLimit < downloadLimit) {
                    this.lastDownloadLimit = downloadLimit;
                    MLog.i("OnlinePlayer.Limit", "[onTick] limit download size to " + downloadLimit);
                    return Long.valueOf(downloadLimit);
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "onTick");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "onTick");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "onTick");
            MLog.e("OnlinePlayer.Limit", "[onTick] failed.", e);
        }
        return null;
    }

    /**
     * Writes the byte limit into requestMsg.timestamp and the minimum speed into
     * requestMsg.priority, as the final log line shows, and marks the request async. When limiting
     * cannot apply or a seek happened, the request is left as it is.
     */
    public void processDownloadLimit(RequestMsg requestMsg, long requestSize, int duration, long playPosition, int bitRate, boolean seeked) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[65] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{requestMsg, Long.valueOf(requestSize), Integer.valueOf(duration), Long.valueOf(playPosition), Integer.valueOf(bitRate), Boolean.valueOf(seeked)}, this, 67724).isSupported) {
            if (!canLimit()) {
                MLog.i("OnlinePlayer.Limit", "[processDownloadLimit] can't limit. skip.");
            } else if (seeked) {
                MLog.i("OnlinePlayer.Limit", "[processDownloadLimit] seeked. skip.");
            } else if (shouldLimitDownload()) {
                // a forced limit outside the peak condition uses the whole duration as the only slice
                if (!isInPeakLimitCondition() && this.forceLimit) {
                    // This clears the shared slicePoints list, and the single point stays until
                    // resetLimitConfig rebuilds the list. duration is multiplied by 1000 to match
                    // the millisecond slice points.
                    this.slicePoints.clear();
                    this.slicePoints.add(Integer.valueOf(duration * 1000));
                }
                long downloadLimit = calculateDownloadLimit(playPosition, bitRate, 2147483647L, seeked);
                // -1 means there are no slice points, so the requested size is used unchanged.
                if (downloadLimit == -1) {
                    requestMsg.timestamp = requestSize;
                } else if (requestMsg.startTime > 0) {
                    // For a request that starts part way in, the end offset (at least 10240 bytes
                    // past the start) is rounded up to a slice size. Example: start 500000, limit
                    // 757760 gives an end of 757759, which falls in slice 40000, so the size
                    // becomes 757760 at 128.
                    long max = Math.max(Math.max(requestSize, downloadLimit) - 1 - requestMsg.startTime, 10240L);
                    int sliceIndex = findSliceIndex(requestMsg.startTime + max, bitRate);
                    Integer slicePoint = this.slicePoints.get(sliceIndex);
                    requestMsg.timestamp = calculateSize(slicePoint, bitRate);
                    MLog.i("OnlinePlayer.Limit", "[processDownloadLimit] adjust download size: " + requestMsg.timestamp + ", from slice : " + slicePoint);
                } else {
                    requestMsg.timestamp = Math.max(requestSize, downloadLimit);
                }
                // These values are updated here so that onTick only reports limits beyond this one
                // and the scan resumes from the slice that matches the size given out.
                this.lastDownloadLimit = requestMsg.timestamp;
                this.slicePointIndex = findSliceIndex(this.lastDownloadLimit, bitRate);
                requestMsg.priority = calculateMinSpeed(bitRate);
                requestMsg.async = true;
                MLog.i("OnlinePlayer.Limit", "[processDownloadLimit] need to limit downloadSize: " + requestMsg.timestamp + " byte, minSpeed: " + requestMsg.priority + " B/s, bit rate: " + bitRate);
            } else if (needLimitFromServer()) {
                MLog.i("OnlinePlayer.Limit", "[processDownloadLimit] limitFromServer formTag is deprecated");
            }
        }
    }

    /**
     * Restores the default settings and clears the per-track state: the cursor, the last limit and
     * the seek table. The peak window defaults to 22:00 to 23:00, and limitDownloadEnabled and the
     * limit flags are left untouched.
     */
    public void resetLimitConfig() {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[65] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 67722).isSupported) {
            this.slicePointIndex = 0;
            this.lastDownloadLimit = 0;
            this.seekTable = null;
            this.seekFlag = false;
            this.peakStartTime = "2200";
            this.peakEndTime = "2300";
            this.isHighQuality = false;
            this.speedRatio = 1.2000000476837158d;
            this.sliceAheadTimes = new int[]{19000, 19000, 19000};
            this.slicePoints = parseSlicePoints("20,40,80,160,320");
            this.limitCondition = 3;
            this.reopenDelayBaseMs = 20000;
            this.reopenDelayFraction = 1.6180000305175781d;
            this.reopenMaxLevel = 4;
            this.bitrateCalcRatio = 1.0d;
            this.baseSizeBytes = 102400;
        }
    }

    public void setForceLimit(boolean forceLimit) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[64] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(forceLimit), this, 67714).isSupported) {
            this.forceLimit = forceLimit;
        }
    }

    /**
     * Without a supported proxy this returns false, and then onTick and processDownloadLimit skip
     * limiting.
     */
    public boolean canLimit() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[66] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67734);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return false;
    }

    public boolean isForceLimit() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[64] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67713);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.forceLimit;
    }

    /**
     * The order matters: the defaults must be in place and the formatter's time zone set before
     * the peak check, and initLimitState runs last because it reads the reopen settings. If the
     * peak or quality check throws, both flags fall back to false.
     */
    public void init(int bitRate, IPlaySource playSource, boolean forceLimit) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[63] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(bitRate), playSource, Boolean.valueOf(forceLimit)}, this, 67712).isSupported) {
            this.playSource = playSource;
            this.forceLimit = forceLimit;
            resetLimitConfig();
            peakTimeFormat.setTimeZone(Calendar.getInstance().getTimeZone());
            MLog.i("OnlinePlayer.Limit", "[init] config is null. using default config.");
            try {
                this.isInPeak = isNowInPeakPeriod(this.peakStartTime, this.peakEndTime);
                this.isHighQuality = isHighQuality(bitRate);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayerLimitStrategy", "init");
                MLog.e("OnlinePlayer.Limit", "[init] failed to set limit settings.");
                this.isInPeak = false;
                this.isHighQuality = false;
            }
            logLimitSettings();
            initLimitState();
        }
    }

    /**
     * A forced limit applies even outside the peak window or the network conditions.
     */
    public boolean shouldLimitDownload() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[66] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67732);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return isInPeakLimitCondition() || this.forceLimit;
    }

    /**
     * The peak window, the high-quality rule and the network-type bit must all agree for a limit
     * to apply.
     */
    public boolean isInPeakLimitCondition() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[66] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67733);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return isLimitActive() && needLimitAccordingToCondition();
    }
}
