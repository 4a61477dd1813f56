/*
 * Builds a playback technical report by copying one PlayInfoStatistic into a PlayInfoReport, both
 * into the report's public fields and as keyed values. fillPlayInfoReport is the entry point. It
 * picks song or long-audio play speed and adds the vocal-accompaniment state. It then copies the
 * playback metrics and merges extra keys from a song-extra JSON, the open API request headers and
 * a Base64 JSON ext map. Last, it adds a room id from the order-song service. Each method first
 * checks a bit in SwordSwitches.switches6, and when that bit is set and SwordProxy reports the
 * call supported, the method returns without running its own body.
 */
package com.tencent.qqmusic.qplayer.core.report;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException;
import com.tencent.qqmusic.openapisdk.core.player.VocalPercent;
import com.tencent.qqmusic.openapisdk.hologram.service.IOrderSongService;
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType;
import com.tencent.qqmusic.openapisdk.model.SongExtraInfo;
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper;
import com.tencent.qqmusic.qplayer.report.report.PlayInfoReport;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom.PlayerVocalAccompanyAdjustImpl;
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic;

import java.util.Map;

public class PlayTechReportUtil {
    /**
     * Static and shared by every caller in the process; setTraceId replaces it.
     */
    public static String traceId = "";

    /**
     * Records the player's current speed for the given content type as a string under
     * "play_speed".
     */
    private static void addPlaySpeed(PlayInfoReport playInfoReport, PlaySpeedType type) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[967] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playInfoReport, type}, null, 63737).isSupported) {
            return;
        }
        try {
            playInfoReport.addString("play_speed", String.valueOf(Global.getPlayerApi().getPlaySpeed(type)));
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/report/PlayTechReportUtil", "addPlaySpeed");
            playInfoReport.addString("play_speed", "1.0");
        }
    }

    /**
     * Stores the accompaniment on/off flag as int15, and the current vocal percent, mapped to a
     * step index by the player's vocal-accompany adjuster, as int16.
     */
    private static void addVocalAccompanyInfo(PlayInfoReport playInfoReport, int vocalAccompanyEnable) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[966] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playInfoReport, vocalAccompanyEnable}, null, 63736).isSupported) {
            return;
        }
        playInfoReport.addInt("int15", vocalAccompanyEnable);
        VocalPercent percent = Global.getVocalAccompanyApi().getVocalPercent();
        PlayerVocalAccompanyAdjustImpl instance = PlayerVocalAccompanyAdjustImpl.Companion.getInstance();
        playInfoReport.addInt("int16", instance.toStepIndex(percent.getValue()));
    }

    public static void setTraceId(String id) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[967] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(id, null, 63740).isSupported) {
            return;
        }
        traceId = id;
    }

    /**
     * 封装PlayInfoReport 用于上报
     */
    public static void fillPlayInfoReport(PlayInfoReport playInfoReport, PlayInfoStatistic playInfo) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[965] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playInfoReport, playInfo}, null, 63725).isSupported) {
            return;
        }
        // Version 7 marks long audio, so both the speed lookup and contentType switch to the
        // long-audio variant; every other version is treated as a song.
        if (playInfo.getKey_Version() == 7) {
            addPlaySpeed(playInfoReport, PlaySpeedType.LONG_AUDIO);
            playInfoReport.contentType = "longaudio";
        } else {
            addPlaySpeed(playInfoReport, PlaySpeedType.SONG);
            playInfoReport.contentType = "song";
        }

        addVocalAccompanyInfo(playInfoReport, playInfo.getKey_VocalAccompany_Enable());
        // The public fields below mirror the statistic one to one; the keyed values added after
        // them carry the same data under report key names.
        playInfoReport.contentId = playInfo.getKey_SongId();

        playInfoReport.contentType2 = playInfo.getKey_songtype();
        playInfoReport.playType = playInfo.getKey_playtype();

        playInfoReport.playDuration = playInfo.getKey_time();
        playInfoReport.firstBufferTime = playInfo.getKey_time2();
        playInfoReport.cacheType = playInfo.getKey_hasbuffer();
        playInfoReport.secondCacheCount = playInfo.getKey_secondCacheCount();
        playInfoReport.cdn = playInfo.getKey_cdn();
        playInfoReport.cdnIp = playInfo.getKey_cdnip();
        playInfoReport.hijackFlag = playInfo.getKey_Hijackflag();
        playInfoReport.err = playInfo.getKey_Err();
        playInfoReport.errCode = playInfo.getKey_ErrCode();
        playInfoReport.retry = playInfo.getKey_Retry();
        playInfoReport.playerRetry = playInfo.getKey_Player_Retry();
        playInfoReport.playDevice = playInfo.getKey_PlayDevice();
        playInfoReport.fileType = playInfo.getKey_FileType();
        playInfoReport.softDecode = playInfo.getKey_SoftDecode();
        playInfoReport.errUrl = playInfo.getKey_ErrUrl();
        playInfoReport.url = playInfo.getKey_url();
        playInfoReport.clippedNum = playInfo.getKey_ClippedNum();
        playInfoReport.audioTime = playInfo.getKey_audiotime();
        playInfoReport.superSound = playInfo.getKey_SuperSound();
        playInfoReport.from = playInfo.getKey_From();
        playInfoReport.vkey = playInfo.getKey_Vkey();
        // Background state is read at fill time, not taken from the statistic, so it reflects
        // whether the app is in the background when the report is built.
        playInfoReport.setBgType(QQMusicConfigNew.isBackground() ? 1 : 0);

        playInfoReport.setPlaySongType(playInfo.getKey_playtype());
        playInfoReport.addString("c_opertime", playInfo.getKey_ReportTime());
        playInfoReport.addString("content_type", playInfoReport.contentType);
        playInfoReport.addLong("content_id", playInfoReport.contentId);
        playInfoReport.addString("song_id", playInfo.getKey_SongMid());
        // The statistic's time is scaled by 1000 and the long literal keeps the product in long
        // arithmetic, so a time of 215 is reported as 215000.
        playInfoReport.addLong("play_duration", playInfo.getKey_time() * 1000L);
        playInfoReport.addLong("content_duration", playInfo.getKey_audiotime());
        // The url value is an int code, and concatenating it with an empty string turns it into
        // its decimal text, so a code of 50 becomes "50".
        playInfoReport.addString("content_quality", playInfo.getKey_url() + "");
        playInfoReport.addString("trace", playInfo.getKey_Trace());

        SongExtraInfo songExtra;
        // The song-extra JSON is parsed only when non-empty. If parsing yields null, the source,
        // trace, abt and extra keys from it are skipped, and the "trace" added above is left as
        // is.
        if (!TextUtils.isEmpty(playInfo.getKey_SongExtra()) && (songExtra = GsonHelper.safeFromJsonString(playInfo.getKey_SongExtra(), SongExtraInfo.class)) != null) {
            // source_type, source_id and trace are passed to the report again here, and source_id
            // and source_type once more further down, so the call order decides which values the
            // report is handed last.
            playInfoReport.addInt("source_type", songExtra.getSourceType());
            playInfoReport.addString("source_id", songExtra.getSourceId());
            playInfoReport.addString("trace", songExtra.getTrace());
            playInfoReport.addString("abt", songExtra.getAbt());
            playInfoReport.addString("extra_info", songExtra.getExtra());
        }
        playInfoReport.addLong("content_exactid", playInfo.getKey_SongId());
        playInfoReport.addInt("contentsubid", playInfo.getKey_songtype());
        playInfoReport.addInt("playtype", playInfo.getKey_playtype());
        playInfoReport.addLong("firstBufferTime", playInfo.getKey_time2());
        playInfoReport.addInt("cachetype", playInfo.getKey_hasbuffer());
        playInfoReport.addInt("secondCacheCount", playInfo.getKey_secondCacheCount());
        playInfoReport.addString("cdn", playInfo.getKey_cdn());
        playInfoReport.addString("cdnip", playInfo.getKey_cdnip());
        playInfoReport.addInt("hijackflag", playInfo.getKey_Hijackflag());
        playInfoReport.addInt("err", playInfo.getKey_Err());
        playInfoReport.addString("errcode", playInfo.getKey_ErrCode());
        playInfoReport.addInt("retry", playInfo.getKey_Retry());
        playInfoReport.addInt("player_retry", playInfo.getKey_Player_Retry());
        playInfoReport.addInt("playdevice", playInfo.getKey_PlayDevice());
        playInfoReport.addString("filetype", playInfo.getKey_FileType());
        playInfoReport.addInt("issoftdecode", playInfo.getKey_SoftDecode());
        playInfoReport.addString("streamurl", playInfo.getKey_ErrUrl());
        playInfoReport.addInt("url", playInfo.getKey_url());
        playInfoReport.addInt("clipped", playInfo.getKey_ClippedNum());
        playInfoReport.addInt("supersound", playInfo.getKey_SuperSound());
        playInfoReport.addString("audio_effect", playInfo.getKey_AudioEffect());
        playInfoReport.addValue("from", playInfo.getKey_From(), false);
        playInfoReport.addString("vkey", playInfo.getKey_Vkey());
        playInfoReport.addString("tjreport", playInfo.getKey_TjReport());
        playInfoReport.addInt("action_type", playInfo.getKey_ACTION_TYPE());
        playInfoReport.addInt("player_type", playInfo.getKey_PlayerType());
        playInfoReport.addString("sb_time", playInfo.getSbTimes());
        playInfoReport.addString("sb_duration", playInfo.getSbDurations());
        // The is_aidrive extra is 1 only when the url code equals 50, otherwise 0.
        playInfoReport.addExtra("is_aidrive", playInfo.getKey_url() == 50 ? 1 : 0);
        // Search-behaviour headers are merged first and the decoded ext map after them, so ext
        // keys are added after any header key with the same name.
        setSearchBehaviour(playInfoReport, playInfo);
        setReportExt(playInfoReport,playInfo);

        //source_id
        playInfoReport.addString("source_id", playInfo.getKey_FromId());
        //source_type
        playInfoReport.addInt("source_type", playInfo.getKey_FromType());

        //点歌房间id
        IOrderSongService orderSongService = PlayReportKt.getOrderSongService();
        // The room id is added only when the order-song service exists and returns a non-empty id;
        // otherwise the report gets no co_request_room_id extra.
        if (orderSongService != null) {
            String orderroom_id = orderSongService.getOrderSongId();
            if (!TextUtils.isEmpty(orderroom_id)) {
                playInfoReport.addExtra("co_request_room_id", orderroom_id);
            }
        }
    }

    /**
     * Merges an optional Base64-encoded JSON object of string pairs from the statistic's ext field
     * into the report.
     */
    private static void setReportExt(PlayInfoReport playInfoReport, PlayInfoStatistic playInfo) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[967] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playInfoReport, playInfo}, null, 63739).isSupported) {
            return;
        }
        String key_Ext = playInfo.getKey_Ext();
        if(!TextUtils.isEmpty(key_Ext)) {
            try {
                // Flag 0 is Base64.DEFAULT. The decoded bytes become a String in the platform
                // default charset before being parsed as JSON.
                key_Ext = new String(Base64.decode(key_Ext, 0));
                if(!TextUtils.isEmpty(key_Ext)) {
                    // For example, Base64 text of {"k":"v"} adds key k with value v; an empty or
                    // unparsable map adds nothing.
                    Map<String, String> extMap = GsonHelper.safeFromJsonType(key_Ext, (new TypeToken<Map<String, String>>() {
                    }).getType());
                    if(extMap != null && !extMap.isEmpty()) {
                        playInfoReport.addValues(extMap);
                    }
                }
            } catch (Throwable e2) {
                MethodCallLogger.logException(e2, "com/tencent/qqmusic/qplayer/core/report/PlayTechReportUtil", "setReportExt");
                MLog.e("PlayTechReportUtil", "[setExt] exception." , e2);
            }
        }

    }

    /**
     * Asks the open API module for request headers keyed by this song's id, type and mid, and
     * copies every returned pair into the report as strings.
     */
    public static void setSearchBehaviour(PlayInfoReport playInfoReport, PlayInfoStatistic playInfo) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[967] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playInfoReport, playInfo}, null, 63738).isSupported) {
            return;
        }
        long songId = playInfo.getKey_SongId();
        int songType = playInfo.getKey_songtype();
        String songMid = playInfo.getKey_SongMid();
        Map<String, String> searchBehaviour = null;
        try {
            // The id and type are passed as their decimal text, so song id 1234 with type 0
            // becomes the array ["1234", "0", mid].
            searchBehaviour = Global.getOpenApiModule().getRequestHeaders(new String[]{String.valueOf(songId), String.valueOf(songType), songMid});
        } catch (NoImplFoundException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/report/PlayTechReportUtil", "setSearchBehaviour");
        }
        if (searchBehaviour != null && !searchBehaviour.isEmpty()) {
            for (Map.Entry<String, String> entry : searchBehaviour.entrySet()) {
                playInfoReport.addString(entry.getKey(), entry.getValue());
            }
            // newword is copied twice: once with the other headers above, and once as an extra.
            String newwordReport = searchBehaviour.get("newword");
            if (newwordReport != null) {
                playInfoReport.addExtra("newword", newwordReport);
            }
        }
    }

}
