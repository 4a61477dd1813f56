// Stand-in for the TVK video player's playback reporter (report.PlaybackReporter): keeps the play's values and a timeline of its events, and sends them as one report when the play ends, fails or finishes starting.
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;

import com.tencent.httpproxy.api.PlayInfoData;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;

import java.util.Properties;

public class PlaybackReporter {
    public interface Callback {
    }

    public interface ReportCallback {
    }

    private final Context context;
    private final Properties params = new Properties();
    private final StringBuilder events = new StringBuilder();
    private ReportCallback reportCallback;
    private int playStep;
    private long openTime;

    public PlaybackReporter(Context context) {
        this.context = context;
    }

    private void put(String key, Object value) {
        params.setProperty(key, String.valueOf(value));
    }

    /** Adds an event to the timeline, in ms since the play was opened. */
    private synchronized void event(String name) {
        if (events.length() > 0) {
            events.append(';');
        }
        events.append(name).append('@').append(openTime == 0L ? 0L : System.currentTimeMillis() - openTime);
    }

    private synchronized void send(String event) {
        Properties report = new Properties();
        report.putAll(params);
        report.setProperty("events", events.toString());
        report.setProperty("play_step", Integer.toString(playStep));
        Statistic.getInstance(context).trackEvent(event, report);
    }

    public void setReportCallback(ReportCallback callback) {
        reportCallback = callback;
    }

    public synchronized void reset() {
        params.clear();
        events.setLength(0);
        playStep = 0;
        openTime = 0L;
    }

    public void onOpen(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long startPosition,
                       long endPosition, boolean continuePlay) {
        openTime = System.currentTimeMillis();
        put("vid", videoInfo == null ? "" : videoInfo.getVid());
        put("definition", definition);
        put("start_position", startPosition);
        put("end_position", endPosition);
        put("continue_play", continuePlay);
        put("vip", userInfo != null && userInfo.isVip());
        event("open");
    }

    public int getPlayStep() {
        return playStep;
    }

    public void setPlayStep(int step) {
        playStep = step;
    }

    public void setAacFallback(int value) {
        put("aac_fallback", value);
    }

    public void setDownloadType(int value) {
        put("download_type", value);
    }

    public void setDuration(int value) {
        put("duration", value);
    }

    public void setDurationSeconds(int value) {
        put("duration", value);
    }

    public void setFlowId(String value) {
        put("flow_id", value);
    }

    public void setHasAd(boolean value) {
        put("has_ad", value);
    }

    public void setPayType(int value) {
        put("pay_type", value);
    }

    public void setPlayFormat(int value) {
        put("play_format", value);
    }

    public void setPlayUrl(String value) {
        put("play_url", value);
    }

    public void setRequestFormat(int value) {
        put("request_format", value);
    }

    public void setStreamType(int value) {
        put("stream_type", value);
    }

    public void setUseProxy(int value) {
        put("use_proxy", value);
    }

    public void setVideoFormat(int value) {
        put("video_format", value);
    }

    public void setLiveId(String value) {
        put("live_id", value);
    }

    public void setLastPlayStep(int value) {
        put("last_play_step", value);
    }

    public void setAdPlaying(boolean value) {
        put("ad_playing", value);
    }

    public void setPlayPosition(int value) {
        put("play_position", value);
    }

    public void markPrepared() {
        event("markPrepared");
    }

    public void onAdStart() {
        event("onAdStart");
    }

    public void onBufferingEnd() {
        event("onBufferingEnd");
    }

    public void onBufferingStart() {
        event("onBufferingStart");
    }

    public void onLiveCgiFailed() {
        event("onLiveCgiFailed");
    }

    public void onLiveCgiStart() {
        event("onLiveCgiStart");
    }

    public void onOpenPlayer() {
        event("onOpenPlayer");
    }

    public void onPause() {
        event("onPause");
    }

    public void onPlayStart() {
        event("onPlayStart");
    }

    public void onResume() {
        event("onResume");
    }

    public void onSeek() {
        event("onSeek");
    }

    public void onVideoComplete() {
        event("onVideoComplete");
    }

    public void onVideoPrepared() {
        event("onVideoPrepared");
    }

    public void onVodCgiStart() {
        event("onVodCgiStart");
    }

    public void reportLiveCgiSuccess() {
        event("reportLiveCgiSuccess");
    }

    public void onAverageSpeed(int speed) {
        put("average_speed", speed);
    }

    public void onDownloadSpeed(int speedKb) {
        put("download_speed", speedKb);
    }

    public void onPlayPosition(int positionMs) {
        put("play_position", positionMs);
    }

    public void recordValue(int value) {
        put("record_value", value);
    }

    public void onPlayAfterAd(boolean afterAd) {
        put("play_after_ad", afterAd);
        event("onPlayAfterAd");
    }

    public void onStop(boolean internal) {
        put("stop_internal", internal);
        event("onStop");
    }

    public void onGetVinfoEnd(int errorCode, PlayInfoData info) {
        put("vinfo_err", errorCode);
        if (info != null) {
            put("video_format", info.getVideoFormat());
            put("play_url", info.getPlayURL());
        }
        event("onGetVinfoEnd");
    }

    public void onError(int model, int what, int extra, int flags, String detail) {
        put("err", model + "." + what + "." + extra + "." + flags);
        put("err_detail", detail);
        event("onError");
        send("boss_cmd_play_error");
    }

    public void reportLiveError(long positionMs) {
        put("live_error_position", positionMs);
        event("reportLiveError");
        send("boss_cmd_live_error");
    }

    public void reportStartFinish(TVK_NetVideoInfo info) {
        if (info != null) {
            put("duration", info.getDuration());
        }
        event("reportStartFinish");
        send("boss_cmd_start_finish");
    }

    public void reportLiveStartFinish(LiveProgInfo info) {
        if (info != null) {
            put("live_id", info.getLiveId());
        }
        event("reportLiveStartFinish");
        send("boss_cmd_start_finish");
    }

    public void reportPlay(int state, int type, int code, int extra, String detail) {
        put("play_state", state + "." + type + "." + code + "." + extra);
        put("play_detail", detail);
        event("reportPlay");
        send("boss_cmd_play");
    }

    public void onPlayEnd() {
        event("onPlayEnd");
        send("boss_cmd_play_end");
    }
}
