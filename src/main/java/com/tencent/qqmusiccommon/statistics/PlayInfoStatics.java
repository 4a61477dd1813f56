/*
 * Builds playback statistics records. One constructor fills a type-69 video play record. The other
 * copies a song play from a PlayInfoProxy into a type-1 record and adds quality flags and
 * Base64-packed source and player context under "string26". When that play had second buffering,
 * it also sends a separate "secondBuffer" tech report. Neither constructor ends the build, so the
 * setters can overwrite time, error and cache fields before the caller finishes the record. Each
 * setter and reportSecondBuffer first lets SwordProxy handle the call when its switch bit is set.
 */
package com.tencent.qqmusiccommon.statistics;

import com.tencent.mobileqq.webviewplugin.ExtArgs;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.business_common.model.PlayInfoProxy;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage;
import com.tencent.qqmusic.qplayer.core.report.PlayTechReportUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper;
import com.tencent.qqmusiccar.v2.business.userdata.sp.SoundQualityPreference;
import com.tencent.qqmusiccar.v2.fragment.player.view.VocalAccompanyHelper;
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import java.util.HashMap;

public class PlayInfoStatics extends StaticsXmlBuilder {
    /**
     * The first int is stored as mvtype and the second as mvcid, the reverse of the parameter
     * order, while i4 becomes playtype.
     */
    public PlayInfoStatics(String str, int i, int i2, int i3, String str2, int i4) {
        super(69);
        putString("vid", str);
        putInt("mvcid", i2);
        putInt("mvtype", i);
        putInt("playtype", i4);
        putEncoded("from", str2, false);
        // Stores 1 when the player preference to save while playing is on, otherwise 0.
        putInt("openstore", QQPlayerPreferences.getInstance().isSaveWhenPlay() ? 1 : 0);
    }

    public PlayInfoStatics(PlayInfoProxy playInfoProxy) {
        super(1);
        putLong("songid", playInfoProxy.getSongId());
        putInt("songtype", playInfoProxy.getSongType());
        putInt("playtype", playInfoProxy.getPlayType());
        putLong("time", playInfoProxy.getTime());
        putLong("time2", playInfoProxy.getTime2());
        putInt("hasFirstBuffer", playInfoProxy.getHasBuffer());
        putInt("secondCacheCount", playInfoProxy.getSecondCacheCount());
        putString("cdn", playInfoProxy.getCdn());
        putString("cdnip", playInfoProxy.getCdnIP());
        putInt("hijackflag", playInfoProxy.getHiJackFlag());
        putInt("err", playInfoProxy.getErr());
        putString("errcode", playInfoProxy.getErrCode());
        putInt("retry", playInfoProxy.getRetry());
        putInt("player_retry", playInfoProxy.getPlayerRetry());
        putInt("playdevice", playInfoProxy.getPlayDevice());
        putString("filetype", playInfoProxy.getFileType());
        putInt("issoftdecode", playInfoProxy.getSoftDecode());
        putString("streamurl", playInfoProxy.getErrUrl());
        putInt("url", playInfoProxy.getUrl());
        putInt("clipped", playInfoProxy.getClippedNum());
        putLong("audiotime", playInfoProxy.getAudioTime());
        putInt("supersound", playInfoProxy.getSuperSound());
        putString("audio_effect", playInfoProxy.getAudioEffect());
        putEncoded("from", playInfoProxy.getFrom(), false);
        putString("vkey", playInfoProxy.getVkey());
        putInt("toptype", playInfoProxy.getPlayListType());
        putLong("parentid", playInfoProxy.getPlayListId());
        putString("string24", playInfoProxy.getFromApiPackage());
        putString("ext", playInfoProxy.getExt());
        // Source type 17 is reported as 16, so 17 becomes "16" in string26 while 5 stays "5".
        int fromType = playInfoProxy.getFromType();
        if (fromType == 17) {
            fromType = 16;
        }
        String fromId = playInfoProxy.getFromId();
        // The vocal label, platform type and AI listen-together state come from global singletons,
        // so they reflect state at the moment this constructor runs.
        String simpleName = VocalAccompanyHelper.INSTANCE.getCurrentVocalLabel();
        String contSwitchSonging = MusicPlayerHelper.getInstance().getPlatformType();
        String isAIListenTogetherPlayer = OpenApiSDK.getAIGlobalListenTogetherApi().isInAIListenTogether() ? "1" : "0";
        // Values go into ExtArgs and then through toBase64; numbers are turned into strings first,
        // and "int30" carries the proxy's int15.
        putString("string26",
                new ExtArgs().putParam("source_id", fromId).putParam("source_type", String.valueOf(fromType)).putParam("int30", playInfoProxy.getInt15() + "").putParam("string7", simpleName).putParam("continue_play_from", contSwitchSonging).putParam("ailisten_status", isAIListenTogetherPlayer).putParam("cloud_disk", playInfoProxy.getWeiYunSong() + "").toBase64());
        // The base quality is derived from the same url value stored under "url". int12 is 1 when
        // SongQualityHelper reports that quality as available, else 0.
        int quality = QualityManage.INSTANCE.getBaseQuality(playInfoProxy.getUrl());
        if (SongQualityHelper.INSTANCE.isQualityAvailable(quality)) {
            putInt("int12", 1);
        } else {
            putInt("int12", 0);
        }
        putInt("int14", SoundQualityPreference.INSTANCE.getQualitySetFrom());
        // Only plays that cached at least once trigger the extra report: a count of 0 sends
        // nothing, while a count of 2 sends one "secondBuffer" event.
        if (playInfoProxy.getSecondCacheCount() > 0) {
            reportSecondBuffer(playInfoProxy);
        }
    }

    /**
     * Sends a tech event named "secondBuffer" with every value as a string. It reuses proxy fields
     * under generic keys, adds the shared trace id from PlayTechReportUtil, and logs the map
     * first.
     */
    public void reportSecondBuffer(PlayInfoProxy playInfoProxy) {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr != null && ((bArr[1392] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(playInfoProxy, this, 33538).isSupported) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("str1", PlayTechReportUtil.traceId);
        hashMap.put("str2", playInfoProxy.getFileType());
        hashMap.put("int1", String.valueOf(playInfoProxy.getSecondCacheCount()));
        hashMap.put("int2", String.valueOf(playInfoProxy.getHasBuffer()));
        hashMap.put("int3", String.valueOf(playInfoProxy.getPlayerType()));
        hashMap.put("int4", String.valueOf(playInfoProxy.getUrl()));
        hashMap.put("int5", String.valueOf(playInfoProxy.getSongType()));
        hashMap.put("int6", String.valueOf(playInfoProxy.getPlayType()));
        hashMap.put("time1", String.valueOf(playInfoProxy.getTime()));
        hashMap.put("time2", String.valueOf(playInfoProxy.getTime2()));
        hashMap.put("what", String.valueOf(playInfoProxy.getErr()));
        hashMap.put("time0", String.valueOf(playInfoProxy.getAudioTime()));
        MLog.d("PlayInfoStatics", "secondBuffer: " + hashMap);
        TechReporter.INSTANCE.report("secondBuffer", hashMap);
    }

    /**
     * Overwrites the "time2" value copied from the proxy in the constructor.
     */
    public void setTime2(long j) {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr != null && ((bArr[1392] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(j, this, 33540).isSupported) {
            return;
        }
        putLong("time2", j);
    }

    /**
     * Overwrites "err" in the record and sends no extra report.
     */
    public void setErr(int i) {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr != null && ((bArr[1392] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(i, this, 33542).isSupported) {
            return;
        }
        putInt("err", i);
    }

    public void setErrCode(String str) {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr != null && ((bArr[1392] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(str, this, 33543).isSupported) {
            return;
        }
        putString("errcode", str);
    }

    public void setTime(long j) {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr != null && ((bArr[1392] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(j, this, 33539).isSupported) {
            return;
        }
        putLong("time", j);
    }

    /**
     * Changing the count here does not send the "secondBuffer" report; only the PlayInfoProxy
     * constructor makes that choice.
     */
    public void setSecondCacheCount(int i) {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr != null && ((bArr[1392] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(i, this, 33541).isSupported) {
            return;
        }
        putInt("secondCacheCount", i);
    }
}
