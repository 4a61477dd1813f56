/*
 * Builds a player-side SongInfo from a parsed SongInfoGson response object. wrap delegates to
 * createSongInfo, which picks the id and song type, creates the SongInfo, then runs one apply
 * helper per section of the gson (basic fields, singers, album, karaoke, action, file sizes, MV,
 * pay, volume) and, only when asked, the recommendation/path/URL step. Every helper first checks a
 * bit in SwordSwitches.switches4 and, if SwordProxy reports the call as supported, skips its own
 * body. Each helper also returns without touching the song when its gson section is null. The
 * helpers all write into the same SongInfo, so later steps can overwrite earlier ones.
 */
package com.tencent.qqmusic.business.song.parser;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.business.local.mediascan.SongInfoFactory;
import com.tencent.qqmusic.business.pay.block.BlockContentFrom;
import com.tencent.qqmusic.business.song.gson.SongActionGson;
import com.tencent.qqmusic.business.song.gson.SongAlbumGson;
import com.tencent.qqmusic.business.song.gson.SongFileGson;
import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusicpad.network.response.model.SongKSongGson;
import com.tencent.qqmusicpad.network.response.model.SongMvGson;
import com.tencent.qqmusicpad.network.response.model.SongPayGson;
import com.tencent.qqmusic.business.song.gson.SongSingerGson;
import com.tencent.qqmusicpad.network.response.model.SongVolumeGson;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ListUtil;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.MLogProxy;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.ReplaceIdPlugin;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.ExtendFilePathPlugin;

import java.util.ArrayList;
import java.util.List;

public class SongInfoWrapper {
    private static void applyKSongInfo(@NonNull SongInfo song, @Nullable SongKSongGson songKSong) {
        byte[] switches4 = SwordSwitches.switches4;
        // Proxy gate used by every method here: when switches4 exists and this bit is set,
        // SwordProxy is offered the arguments with a fixed id, and a supported result replaces the
        // whole local body.
        if (switches4 != null && ((switches4[27] >> 1) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, songKSong}, null, 33818).isSupported) {
            return;
        }
        if (songKSong == null) {
            return;
        }
        // Only the karaoke mid is copied; a null section leaves the song's existing value as it
        // was.
        song.setKSongMid(songKSong.mid);
    }

    private static void applyActionInfo(@NonNull SongInfo song, @Nullable SongActionGson songAction) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[27] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, songAction}, null, 33820).isSupported) {
            return;
        }
        if (songAction == null) {
            return;
        }
        // These switch values can be overwritten by applyRightsAndUrl, which runs after this step
        // in createSongInfo and resets them for URL or stream songs with no http URL.
        song.setSwitch1(songAction.switchValue);
        song.setSwitch2(songAction.switchValue2);
        song.setMsgId(songAction.msgid);
        song.setAlert(songAction.alert);
        song.setMsgShare(songAction.msgshare);
        song.setMsgFav(songAction.msgfav);
        song.setMsgDown(songAction.msgdown);
        song.setMsgPay(songAction.msgpay);
        song.setIcons(songAction.icons);
        song.setIcon2(songAction.icon2);
        song.setCarIcons(songAction.carIcons);
        song.setAlerts(songAction.vAlerts);
    }

    private static void applyAlbumInfo(@NonNull SongInfo song, @Nullable SongAlbumGson songAlbum, String albumCover) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[27] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, songAlbum, albumCover}, null, 33817).isSupported) {
            return;
        }
        if (songAlbum == null) {
            return;
        }
        song.setAlbumId(songAlbum.id);
        song.setAlbumMid(songAlbum.mid);
        song.setAlbumName(songAlbum.name);
        song.setAlbumTitle(songAlbum.title);
        // albumCover is the gson's top-level subtitle, but it is written only when the album
        // section is non-null, so a missing album also leaves the subtitle unset.
        song.setSubTitle(albumCover);
        // An empty or null pmid keeps whatever album pmid the song already had rather than
        // clearing it.
        if (TextUtils.isEmpty(songAlbum.pmid)) {
            return;
        }
        song.setAlbumPmid(songAlbum.pmid);
    }

    private static void applyRightsAndUrl(@NonNull SongInfo song, @Nullable SongInfoGson songInfoGson) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[27] >> 7) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, songInfoGson}, null, 33824).isSupported) {
            return;
        }
        if (songInfoGson == null) {
            return;
        }
        song.setRecommendReason(Util.normalize(songInfoGson.rcReason));
        song.setOuterRecommendReason(Util.normalize(songInfoGson.rcOutReason));
        song.setRecommendLink(songInfoGson.rcLink);
        song.setGenre(songInfoGson.genre);
        // Only a positive replace id is stored through the plugin; zero or negative means no
        // replacement property is set.
        if (songInfoGson.replaceId > 0) {
            ReplaceIdPlugin.getInstance().setProperty(song, songInfoGson.replaceId);
        }
        String ppUrl = songInfoGson.ppurl;
        // A null ppurl is stored as an empty string, so later readers of this field never see null
        // from this path.
        if (ppUrl != null) {
            song.setPpUrl(ppUrl);
        } else {
            song.setPpUrl("");
        }
        song.setBpm(songInfoGson.bpm);
        // The url field is read two ways: for songs that are neither URL nor stream type it is a
        // local file path, otherwise it is a remote http address.
        if (!song.isUrlType() && !song.isStreamType()) {
            if (!TextUtils.isEmpty(songInfoGson.url) && (!songInfoGson.url.startsWith("http") || song.getType() == 21)) {
                if (song.getType() == 0 || song.getType() == 21) {
                    String path = Util.normalize(songInfoGson.url);
                    // An existing file path is never replaced here; the conflict is only logged
                    // and the new path is dropped.
                    if (!TextUtils.isEmpty(song.getFilePath())) {
                        MLogProxy.info("SongInfoWrapper", "[initExtra] want set path=%s, but exist song=%s, path=%s", path, song, song.getFilePath());
                        return;
                    } else {
                        MLog.i("SongInfoWrapper", "[initSong] set path = " + song.getFilePath() + " song = " + song.toString());
                        ExtendFilePathPlugin.getInstance().setProperty(song, path);
                        return;
                    }
                }
                // Other song types with a path-like url get only a warning; no path is written.
                MLogProxy.warn("SongInfoWrapper", "[initExtra] try to set qq song=%s, file=%s", song, songInfoGson.url);
                return;
            }
            return;
        }
        // For URL or stream songs only an http-prefixed url is stored.
        if (!TextUtils.isEmpty(songInfoGson.url) && songInfoGson.url.startsWith("http")) {
            song.setUrl(songInfoGson.url);
            return;
        }
        // With no usable http url the song is marked through switch1 = 1, switch2 = 0 and an empty
        // url, overriding what applyActionInfo set earlier.
        song.setSwitch1(1);
        song.setSwitch2(0L);
        song.setUrl("");
    }

    private static void applyFileInfo(@NonNull SongInfo song, @Nullable SongFileGson songFileGson) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[27] >> 2) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, songFileGson}, null, 33819).isSupported) {
            return;
        }
        if (songFileGson == null) {
            return;
        }
        // Trial start and end are narrowed to int before storing.
        song.setTryBegin((int) songFileGson.tryBegin);
        song.setTryEnd((int) songFileGson.tryEnd);
        song.setSize24Aac(songFileGson.size24aac);
        song.setSize48Aac(songFileGson.size48aac);
        song.setSize96Aac(songFileGson.size96aac);
        song.setSize128Mp3(songFileGson.size128mp3);
        song.setSize96Ogg(songFileGson.size96Ogg);
        song.setSize192Ogg(songFileGson.size192Ogg);
        song.setSize320Mp3(songFileGson.size320mp3);
        song.setSizeFlac(songFileGson.sizeFlac);
        song.setSizeHiRes(songFileGson.sizeHiRes);
        song.setDolbySize(songFileGson.sizeDolby);
        song.setSizeFlac51(songFileGson.sizeFlac51);
        song.setMediaMid(songFileGson.mediaMid);
        song.setTry2PlayBeginTime(songFileGson.try2PlayBeginTime);
        song.setTry2PlayEndTime(songFileGson.try2PlayEndTime);
        // Hi-res sample rate and bit depth are copied only when a hi-res file size is reported;
        // with size 0 the song keeps its previous values.
        if (songFileGson.sizeHiRes > 0) {
            song.setHRSampleRate(songFileGson.hrSampleRate);
            song.setHRDepth(songFileGson.hrDepth);
        }
        List<Long> size360Ra = songFileGson.size360Ra;
        // A null or empty 360 list leaves the song's existing list unchanged instead of clearing
        // it.
        if (size360Ra != null && size360Ra.size() > 0) {
            song.setSize360Ra(songFileGson.size360Ra);
        }
    }

    private static void applyMvInfo(@NonNull SongInfo song, @Nullable SongMvGson songMvGson) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[27] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, songMvGson}, null, 33821).isSupported) {
            return;
        }
        if (songMvGson == null) {
            return;
        }
        song.setVideoId(songMvGson.vid);
        song.setMvType(songMvGson.mvType);
    }

    private static void applyPayInfo(@NonNull SongInfo song, @Nullable SongPayGson songPayGson) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[27] >> 5) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, songPayGson}, null, 33822).isSupported) {
            return;
        }
        if (songPayGson == null) {
            return;
        }
        song.setPayStatus(songPayGson.payStatus);
        song.setPayPlay(songPayGson.payPlay);
        song.setPayDownload(songPayGson.payDown);
        song.setPayMonth(songPayGson.payMonth);
        song.setPriceTrack(songPayGson.priceTrack);
        song.setPriceAlbum(songPayGson.priceAlbum);
        // The block source is derived from the album price and monthly-pay flag together, so both
        // must already be read from the same pay section.
        song.setBlockContentFrom(BlockContentFrom.getInstance().resolve(songPayGson.priceAlbum, songPayGson.payMonth));
    }

    private static void applySingers(@NonNull SongInfo song, @Nullable List<SongSingerGson> singerGsonList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[26] >> 7) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, singerGsonList}, null, 33816).isSupported) {
            return;
        }
        // A null or empty singer list leaves the song's singers, singer title and singer name
        // untouched; nothing is cleared.
        if (singerGsonList == null || singerGsonList.size() == 0) {
            return;
        }
        ArrayList<Singer> singers = new ArrayList<>();
        StringBuilder titleBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        // Every entry becomes a Singer, even one with empty name and title, so the singer list
        // length always matches the input.
        for (int i = 0; i < singerGsonList.size(); i++) {
            SongSingerGson songSingerGson = singerGsonList.get(i);
            Singer singer = new Singer();
            singer.setId(songSingerGson.id);
            singer.setSongString(songSingerGson.mid);
            singer.setName(songSingerGson.name);
            singer.setTitle(songSingerGson.title);
            singer.setType(songSingerGson.type);
            singer.setUin(songSingerGson.uin);
            singers.add(singer);
            if (!TextUtils.isEmpty(songSingerGson.title)) {
                // The "/" separator is added only after something has been appended, so empty
                // entries are skipped without doubled or leading slashes. Example: names "A", "",
                // "B" give "A/B"; names "", "B" give "B".
                if (i > 0 && titleBuilder.length() > 0) {
                    titleBuilder.append("/");
                }
                titleBuilder.append(songSingerGson.title);
            }
            if (!TextUtils.isEmpty(songSingerGson.name)) {
                if (i > 0 && nameBuilder.length() > 0) {
                    nameBuilder.append("/");
                }
                nameBuilder.append(songSingerGson.name);
            }
        }
        song.setSingers(singers);
        song.setSingerTitle(titleBuilder.toString());
        song.setSinger(nameBuilder.toString());
    }

    private static void applyBasicInfo(@NonNull SongInfo song, @Nullable SongInfoGson songInfoGson) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[26] >> 6) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, songInfoGson}, null, 33815).isSupported) {
            return;
        }
        if (songInfoGson == null) {
            return;
        }
        song.setMid(songInfoGson.mid);
        song.setName(songInfoGson.name);
        song.setTitle(songInfoGson.title);
        // The interval is multiplied by 1000 before storing, e.g. 215 becomes 215000.
        song.setDuration(songInfoGson.interval * 1000);
        // Only the exact value 1 marks the song as exclusive; any other number gives false.
        song.setIsOnly(songInfoGson.isOnly == 1);
        song.setCdIndex(songInfoGson.indexCd);
        // The album index is stored as its decimal text, e.g. 7 becomes "7".
        song.setAlbumIndex("" + songInfoGson.indexAlbum);
        song.setSmartLabelSwitch(songInfoGson.smartLabelSwitch);
        song.setVersion(songInfoGson.version);
        song.setLanguage(songInfoGson.language);
        song.setDataType(songInfoGson.dataType);
        // Empty trace, zero update time and empty pingpong do not overwrite values already on the
        // song.
        if (!TextUtils.isEmpty(songInfoGson.trace)) {
            song.setTrace(songInfoGson.trace);
        }
        long updateTime = songInfoGson.updateTime;
        if (updateTime != 0) {
            song.setUpdateTime(updateTime);
        }
        song.setSa(songInfoGson.sa);
        song.setSameId(songInfoGson.sameId);
        song.setSimilarSong(songInfoGson.similarSong);
        if (!TextUtils.isEmpty(songInfoGson.pingpong)) {
            song.setPingpongInfo(songInfoGson.pingpong);
        }
        song.setPublicTime(songInfoGson.timePublic);
        // The vs list is read by position. With a non-empty list, index 0 is always set, index 2
        // only when present (otherwise left as it was), and indices 3, 9 and 4 fall back to "".
        // Example: a list of size 3 sets vs0 and vs2, and vs3, vs4 and vs9 become "".
        if (!ListUtil.isEmpty(songInfoGson.vs)) {
            song.setVs0(songInfoGson.vs.get(0));
            if (!TextUtils.isEmpty("")) {
                song.setVs2("");
            } else if (songInfoGson.vs.size() > 2) {
                song.setVs2(songInfoGson.vs.get(2));
            }
            applyExtraFields(song, songInfoGson);
            if (songInfoGson.vs.size() > 3) {
                song.setVs3(songInfoGson.vs.get(3));
            } else {
                song.setVs3("");
            }
            if (songInfoGson.vs.size() > 9) {
                song.setVs9(songInfoGson.vs.get(9));
            } else {
                song.setVs9("");
            }
            if (songInfoGson.vs.size() > 4) {
                song.setVs4(songInfoGson.vs.get(4));
            } else {
                song.setVs4("");
            }
        } else {
            // A null or empty list clears only vs0 here (and vs1 below); vs2, vs3, vs4 and vs9
            // keep their previous values.
            song.setVs0("");
        }
        // vs1 needs at least two entries; a one-element list gives "".
        if (!ListUtil.isEmpty(songInfoGson.vs) && songInfoGson.vs.size() > 1) {
            song.setVs1(songInfoGson.vs.get(1));
        } else {
            song.setVs1("");
        }
        String operationTag = songInfoGson.operationTag;
        // A null tag or the string "0" leaves the song's operation tag unchanged.
        if (operationTag == null || operationTag.equals("0")) {
            return;
        }
        song.setOperationTag(songInfoGson.operationTag);
    }

    private static void applyVolumeInfo(@NonNull SongInfo song, @Nullable SongVolumeGson songVolumeGson) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[27] >> 6) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, songVolumeGson}, null, 33823).isSupported) {
            return;
        }
        if (songVolumeGson == null) {
            return;
        }
        // Gain, peak and loudness range are copied as given; a null volume section leaves all
        // three as they were.
        song.setGain(songVolumeGson.gain);
        song.setPeak(songVolumeGson.peak);
        song.setVolumeLra(songVolumeGson.lra);
    }

    // Only a proxy hook point; does no work of its own.
    private static void applyExtraFields(SongInfo song, SongInfoGson songInfoGson) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[28] & 1) > 0) {
            boolean isSupported = SwordProxy.proxyMoreArgs(new Object[]{song, songInfoGson}, null, 33825).isSupported;
        }
    }

    /**
     * Entry point that behaves like createSongInfo with parseExtra true, unless the proxy supplies
     * its own SongInfo, which is returned as is.
     */
    public static SongInfo wrap(@Nullable SongInfoGson songInfoGson) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[26] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfoGson, null, 33812);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        return createSongInfo(songInfoGson, true);
    }

    /**
     * Returns null for null input; otherwise a new SongInfo filled from every gson section, with
     * the path/URL step only when parseExtra is true.
     */
    public static SongInfo createSongInfo(@Nullable SongInfoGson songInfoGson, boolean parseExtra) {
        long id;
        int mappedType;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[26] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfoGson, Boolean.valueOf(parseExtra)}, null, 33814);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        if (songInfoGson == null) {
            return null;
        }
        long gsonId = songInfoGson.id;
        int type = songInfoGson.type;
        int songType = 0;
        // A negative type maps to 0 without calling SongInfoParser.
        if (type < 0) {
            mappedType = 0;
        } else {
            mappedType = SongInfoParser.toSongType(type);
        }
        // An id of 0 is replaced by a fresh local id and the song type stays 0, discarding the
        // mapped type. Example: id 0, type 3 gives a local id with type 0; id 42, type 3 keeps 42
        // and the mapped type.
        if (songInfoGson.id == 0) {
            gsonId = SongInfoFactory.nextLocalId();
            MLogProxy.warn("SongInfoWrapper", "[wrap] null id for id=%d, type=%d, name=%s trans to local id=%d", Long.valueOf(songInfoGson.id), Integer.valueOf(songInfoGson.type), songInfoGson.name, Long.valueOf(gsonId));
            id = gsonId;
        } else {
            id = gsonId;
            songType = mappedType;
        }
        // The type chosen here is what applyRightsAndUrl later reads through getType, isUrlType
        // and isStreamType.
        SongInfo songInfo = SongInfo.create(id, songType);
        // The order matters: applyRightsAndUrl runs after applyActionInfo so its switch reset
        // wins, and applyBasicInfo runs before applySingers and applyAlbumInfo, which only add
        // fields.
        applyBasicInfo(songInfo, songInfoGson);
        applySingers(songInfo, songInfoGson.singerList);
        applyAlbumInfo(songInfo, songInfoGson.album, songInfoGson.subtitle);
        applyKSongInfo(songInfo, songInfoGson.ksong);
        applyActionInfo(songInfo, songInfoGson.action);
        applyFileInfo(songInfo, songInfoGson.file);
        applyMvInfo(songInfo, songInfoGson.mv);
        applyPayInfo(songInfo, songInfoGson.pay);
        applyVolumeInfo(songInfo, songInfoGson.volume);
        // With parseExtra false the recommendation texts, genre, replace id, ppurl, bpm and the
        // local path or remote url are all left unset.
        if (parseExtra) {
            applyRightsAndUrl(songInfo, songInfoGson);
        }
        return songInfo;
    }
}
