/*
 * Streams a song from its play URI on top of NormalPlayer and supervises buffering. onPrepare sets
 * the data source with a Referer header and starts asynchronous preparation. For songs that are
 * not local, it also starts BufferObserver, which re-posts itself every second on a shared handler
 * thread. Buffer callbacks store the download percent in bufferPercent, and the observer compares
 * it with the play position to force a pause near the buffered end, resume once the buffer catches
 * up, or stop with an error after a long stall. Seeks are clamped to the buffered part, and stalls
 * or network errors can ask the LowdownQualityListener to retry at a lower quality.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.network.NetworkChecker;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;
import com.tencent.qqmusicsdk.threadcache.HandlerThreadFactory;

import java.util.HashMap;
import java.util.Map;

public class UrlPlayer extends NormalPlayer {

    private static final String TAG = "UrlPlayer";

    private final static String[] unsupportedDevices = {"samsung SM-N9002", "samsung SM-N9006", "samsung SM-N9009",
            "samsung SM-N9008", "samsung SM-N9005",
            "HTC T528w", "Xiaomi MI 3",
            "samsung GT-I9508V", "samsung SM-G7108V", "samsung SM-N7508V",
            "samsung SM-G3858",
            "samsung GT-I9308I", "samsung SM-G9008V",
            "samsung SM-G7108U", "samsung GT-I9508V", "samsung SM-G3588V", "samsung SM-T2558",
            "samsung SM-N9009V"
    };
    /** Whether this device plays through the url player (see the model list above); not decided yet. */
    private enum UseUrlPlayer { UNDEFINED }

    private static UseUrlPlayer useUrlPlayer = UseUrlPlayer.UNDEFINED;
    /**
     * The listener is asked whether to retry at a lower quality, with reason 1 from network errors
     * and reason 2 from repeated forced pauses. A false answer makes the caller report a play
     * error.
     */
    private LowdownQualityListener qualityListener;
    private final BufferObserver bufferObserver;
    /**
     * Holds the last download percent the media player reported. Once it reaches 100 it is never
     * overwritten, so later, lower reports are ignored.
     */
    private int bufferPercent;
    /**
     * durationTime is read once in onPrepared, and currentTime is refreshed on every observer
     * tick. Together with bufferPercent they decide when playback is near the buffered end.
     */
    private long durationTime;
    private long currentTime;
    /**
     * Set only when the observer forces a pause, so the observer resumes only the pauses it caused
     * and leaves other pauses alone.
     */
    private boolean paused = false;
    /**
     * When true, the next onResume prepares playback again from scratch instead of resuming.
     */
    private boolean needReplay = false;
    /**
     * Counts consecutive observer ticks in which bufferPercent did not change; progress or a
     * completed download resets it. onBufferUpdateLogic also reads it to treat a long-stuck 99 as
     * 100.
     */
    private int retryCount = 0;

    public UrlPlayer(final Context context, final SongInfomation info, final String playUri, final int songRate,
                     final LowdownQualityListener qualityListener, PlayerEventNotify playerEventNotify, float speed) {
        super(context, info, songRate, playUri, playerEventNotify, speed);
        this.qualityListener = qualityListener;
        // The observer is bound to the looper of the shared Play_HandlerThread, so handleMessage
        // runs on that thread, not on the thread that calls the player methods, and it reads and
        // writes this player's fields from there.
        bufferObserver = new BufferObserver(HandlerThreadFactory.getOrStartThread("Play_HandlerThread").getLooper());
    }

    @Override
    public long getBufferLen() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[98] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67986);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Answers with the buffered percent held in bufferPercent.
        return bufferPercent;
    }

    @Override
    public void onBufferUpdateLogic(BaseMediaPlayer mp, int percent) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[98] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{mp, percent}, this, 67988).isSupported) {
            return;
        }
        SDKLogEx.getInstance().info(TAG, "percent = " + percent);
        // Example: if the observer has seen 99 unchanged for 11 ticks, retryCount is 11, so the
        // report is raised to 100 and the download counts as finished.
        if (percent == 99 && retryCount > 10) {
            SDKLogEx.getInstance().debug(TAG, "Some TV or box will still send 99% while download finished, fix it to 100%");
            percent = 100;
        }
        // Buffer state 2 is reported only for a full download, and only then is retryCount
        // cleared; any other percent reports state 1.
        if (percent == 100) {
            SDKLogEx.getInstance().info(TAG, "finish download");
            retryCount = 0;
            onBufferStateChange(2);
        } else {
            onBufferStateChange(1);
        }
        // The stored value latches at 100: after a full download, later callbacks can no longer
        // lower it.
        if (bufferPercent != 100) {
            bufferPercent = percent;
        }
    }

    @Override
    public void onErrorLogic(BaseMediaPlayer mp, int what, int extra) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[98] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{mp, what, extra}, this, 67987).isSupported) {
            return;
        }
        SDKLogEx.getInstance().debug(TAG, "onErrorLogic");
        // Only the error extras -1004 and -1001, with the network available, lead to a
        // lower-quality retry, or to a play error if the listener declines. Other errors only
        // cancel the pending observer tick.
        if (extra == -1004 || extra == -1001) {
            if (NetworkChecker.isNetworkAvailable()) {
                if (!qualityListener.shouldRetryLowerQuality(this, mSongRate, mCurSongInfo, 1)) {
                    notifyPlayError(2, 3, 0);
                }
            }
        }
        // Removing the pending tick stops the observer, because it only continues by re-posting
        // itself.
        bufferObserver.removeMessages(0);
    }

    @Override
    public int onPrepare() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[97] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67983);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The parent's preparation runs first. If it leaves mPlayer null, everything below is
        // skipped and 0 is returned.
        super.onPrepare();
        if (this.mPlayer != null) {
            previousPlayTime = System.currentTimeMillis();
            try {

                SDKLogEx.getInstance().warn(TAG, "UrlPlayer get play url:" + mPlayUri);
                String host = Util4Common.getHost(mPlayUri);

                String newHost = host.startsWith("http://") ? host : "http://" + host;

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Referer", newHost);

                try {
                    // Only AndroidMediaPlayer receives the headers; other players take http and
                    // https addresses as URIs and anything else as a file path. A failure here
                    // returns 4, while a failure later in preparation returns 1.
                    if (mPlayer instanceof AndroidMediaPlayer) {
                        ((AndroidMediaPlayer) mPlayer).setDataSourceWithHeaders(mContext, Uri.parse(mPlayUri), headers);
                    } else if (mPlayUri.startsWith("http://") || mPlayUri.startsWith("https://")) {
                        mPlayer.setDataSourceUri(mContext, Uri.parse(mPlayUri));
                    } else {
                        mPlayer.setDataSourcePath(mPlayUri);
                    }
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer", "onPrepare");
                    SDKLogEx.getInstance().debug(TAG, "setDataSource(): " + e);
                    return 4;
                }
                mPlayer.setStreamType(3);

                enablePlayStuckTraceWatchIfNeed();
                prepareAsync();

                onPlayerStateChange(101);


                // 这里对在线歌曲做了判断
                if (!mCurSongInfo.isLocalType()) {
                    // For songs that are not local, state 101 is reported again and the first
                    // observer tick is posted at once. Local songs are never polled.
                    SDKLogEx.getInstance().warn(TAG, "UrlPlayer is Online song");
                    onPlayerStateChange(101);
                    // 缓冲检测
                    bufferObserver.sendEmptyMessage(0);
                }

            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer", "onPrepare");
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer", "onPrepare");
                SDKLogEx.getInstance().exception("onPrepare(): ", e);
                return 1;
            }
        }
        return 0;
    }

    @Override
    public boolean onPrepared() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[98] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67989);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            super.onPrepared();
            // durationTime is read after the parent's work and feeds the observer's buffered-end
            // check. Any exception here, including IllegalStateException, makes onPrepared return
            // false.
            durationTime = mPlayer.getDuration();

            SDKLogEx.getInstance().debug(TAG, "start download");

        } catch (IllegalStateException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer", "onPrepared");
            SDKLogEx.getInstance().debug(TAG, e.getMessage());
            return false;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer", "onPrepared");
            SDKLogEx.getInstance().debug(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[98] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67990).isSupported) {
            return;
        }
        // needReplay comes from the observer. A full stop and a fresh onPrepare replace the normal
        // resume, and the flag is cleared first.
        if (needReplay) {
            // 重新准备播放
            needReplay = false;
            onStop();
            onPrepare();
            return;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[98] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67985).isSupported) {
            return;
        }
        // Pending observer ticks are removed before the parent stops, so polling ends with the
        // stop.
        bufferObserver.removeMessages(0);
        super.onStop();
    }

    @Override
    public long seek(int sec) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[97] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(sec, this, 67984);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (mPlayer != null) {

            // If no buffer is reported but the state is 4 or 5, the seek goes through unclamped,
            // because clamping would force position 0.
            if (bufferPercent == 0 && (getPlayState() == 4 || getPlayState() == 5)) {
                SDKLogEx.getInstance().debug(TAG, "bufferPercent = 0 but song is playing, just seek");
                mPlayer.seekTo(sec);
                return sec;
            }

            // 只能跳到已缓冲的位置
            int maxSkipPos = (int) (bufferPercent * getDuration() / 100);
            // Example: bufferPercent 40 and duration 200000 give maxSkipPos 80000, so a request
            // for 120000 seeks to 80000 and returns 80000.
            if (sec > maxSkipPos)
                sec = maxSkipPos;
            mPlayer.seekTo(sec);
            return sec;
        } else {
            // Without a media player nothing is sought, and 0 is returned.
            return 0;
        }
    }

    @Override
    public int getDecoderType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[99] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 67994);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 1;
    }

    /**
     * Polls buffering once per second while a streamed song prepares and plays. lastBufferPercent
     * is the percent seen on the previous tick and is used to detect a stall.
     */
    class BufferObserver extends Handler {

        private int lastBufferPercent = 0;

        public BufferObserver(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[97] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 67982).isSupported) {
                return;
            }
            try {
                // Each tick refreshes currentTime before deciding anything. Once bufferPercent is
                // 100, only the resume check in the last branch runs.
                currentTime = getCurrTime();
                if (bufferPercent != 100) {
                    // An unchanged percent counts as a stalled tick. After more than 30 stalled
                    // ticks in a row, the counter resets and the stall is judged.
                    if (lastBufferPercent == bufferPercent) {
                        SDKLogEx.getInstance().debug(TAG, "bufferPercent = " + bufferPercent + " and retryTimes = " + retryCount);
                        retryCount++;
                        if (retryCount > 30) {
                            retryCount = 0;
                            // bufferPercent是0，且在播放，则不担心缓冲
                            if (bufferPercent == 0) {
                                // With nothing buffered, state 4 or 5 ends the check, and the
                                // return also ends polling. Otherwise, if the network is
                                // available, a play error is reported, state 6 is set and the
                                // player stops; without a network, polling continues.
                                if (getPlayState() == 4 || getPlayState() == 5) {
                                    SDKLogEx.getInstance().debug(TAG, "bufferPercent = 0 but song is playing , sun the doggy!!!!");
                                    return;
                                }
                                if (NetworkChecker.isNetworkAvailable()) {
                                    SDKLogEx.getInstance().debug(TAG, "Can not start play for network problem, stop");
                                    notifyPlayError(2, 3, 0);
                                    onPlayerStateChange(6);
                                    onStop();
                                    return;
                                }
                            } else if (getPlayState() != 4) {
                                // With some data buffered, a stall outside state 4 likewise
                                // reports an error, sets state 6 and stops the player; in state 4,
                                // polling continues.
                                notifyPlayError(2, 3, 0);
                                onPlayerStateChange(6);
                                onStop();
                                return;
                            }
                        }
                    } else {
                        lastBufferPercent = bufferPercent;
                        retryCount = 0;
                    }
                    if (bufferPercent != 0) {
                        // A negative duration counts as 0. Example: bufferPercent 50 and
                        // durationTime 240000 give maxSkipPos 120000, so at currentTime 118000 the
                        // 3000 margin reaches 121000 and playback in state 4 is forced to pause. A
                        // position of 0 never triggers this.
                        int maxSkipPos = (int) (bufferPercent * (durationTime < 0 ? 0 : durationTime) / 100);
                        if (currentTime + 3000 >= maxSkipPos && currentTime != 0) {
                            // 缓冲未完成
                            // 缓冲，播放中状态，强制更换为暂停状态
                            if (getPlayState() == 4) {
                                SDKLogEx.getInstance().debug(TAG, "mCurrTime:" + currentTime + ",maxSkipPos:" + maxSkipPos + ",mDurationTime:" + durationTime + ",bufferPercent:" + bufferPercent);
                                SDKLogEx.getInstance().debug(TAG, "Pause");
                                paused = true;
                                // sbTime counts these forced pauses. On the fifth it is reset, the
                                // quality listener is asked with reason 2, and the tick returns
                                // without pausing, which also ends polling.
                                if (++sbTime >= 5) {
                                    sbTime = 0;
                                    if (!qualityListener.shouldRetryLowerQuality(UrlPlayer.this, mSongRate, mCurSongInfo, 2)) {
                                        notifyPlayError(2, 3, 0);
                                    }
                                    return;
                                }
                                // After the pause, an available network normally leads to state
                                // 101 so the observer keeps watching for the buffer to catch up.
                                // Without a network, a play error is reported.
                                onPause();
                                if (NetworkChecker.isNetworkAvailable()) {
                                    if (retryCount > 30) {
                                        SDKLogEx.getInstance().debug(TAG, "need replay and retryTimes = " + retryCount);
                                        needReplay = true;
                                        paused = false;
                                    }else{
                                        onPlayerStateChange(101);
                                    }
                                } else {
                                    notifyPlayError(2, 3, 0);
                                }
                            }
                        } else if (paused && (getPlayState() == 5 || getPlayState() == 101)) {
                            // 缓冲完成,暂停中状态,更换为播放中状态
                            SDKLogEx.getInstance().debug(TAG, "Resume");
                            // Resuming happens only for a pause the observer caused, only from
                            // state 5 or 101, and only once the position is more than 3000 behind
                            // the buffered end.
                            paused = false;
                            onResume();
                        }

                    }
                } else {
                    // With the download complete, any pause the observer forced is lifted in the
                    // same way.
                    if (paused && (getPlayState() == 5 || getPlayState() == 101)) {
                        SDKLogEx.getInstance().debug(TAG, "Resume");
                        paused = false;
                        onResume();
                    }
                }
                // Re-posting with the same what value keeps the one-second loop going. The early
                // returns above skip this line and so end polling.
                bufferObserver.sendEmptyMessageDelayed(msg.what, 1 * 1000);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer$BufferObserver", "handleMessage");
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer$BufferObserver", "handleMessage");
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer$BufferObserver", "handleMessage");
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer$BufferObserver", "handleMessage");
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/UrlPlayer$BufferObserver", "handleMessage");
                // The exception is logged and not rethrown. Because the re-post is skipped,
                // polling stops.
                SDKLogEx.getInstance().exception(TAG, e);
            }

        }
    }
}
