/*
 * Holds one song as a parcelable record identified by its id and type, with most of its data kept
 * in a BasicSongPro and an ExtendSongPro, and some values kept by plugins that SongManager,
 * PingpongPlugin and ExtendFilePathPlugin look up per song. Most methods first test a bit of
 * SwordSwitches.switches1; when that bit is set and SwordProxy marks the call supported, they
 * return the proxy's result instead of running their own body. Play, download and try checks
 * combine stored file sizes with a switch string that getSwitchString builds from switch1 and
 * switch2 on first use and that setSwitch1 and setSwitch2 rebuild. The display getters for name,
 * singer and album fall back to the extended values and write that fallback back into the basic
 * data. writeToParcel and the private Parcel constructor must keep one field order, while the
 * fields declared after describeContents live only on the object.
 */
package com.tencent.qqmusicplayerprocess.songinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.urlmanager.SongQualityHelperKt;
import com.tencent.qqmusiccommon.util.CallStack;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusiccommon.util.MLogProxy;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer;
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singers;
import com.tencent.qqmusicplayerprocess.songinfo.definition.SongFlag;
import com.tencent.qqmusicplayerprocess.songinfo.definition.SongSwitch;
import com.tencent.qqmusicplayerprocess.songinfo.definition.SongType;
import com.tencent.qqmusicplayerprocess.songinfo.definition.VAlerts;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SongManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.BasicSongPro;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.ExtendSongPro;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.ExtendFilePathPlugin;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.PingpongPlugin;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.storable.HRDepthPlugin;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.storable.HRSampleRatePlugin;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.storable.TrackPositionPlugin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SongInfo implements Parcelable, SongType, SongConfig, ISongInfo {
    /**
     * Parcelable factory Android uses to rebuild songs sent between processes; createFromParcel
     * hands the parcel to the private constructor, which reads the fields back in the order
     * writeToParcel wrote them.
     */
    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        public SongInfo createFromParcel(Parcel parcel) {
            // The proxy gate, repeated in most methods below: only when switches1 exists and the
            // tested bit of the chosen byte is 1 is SwordProxy asked, with the arguments, the
            // target object and a per-method code. Only a result whose isSupported is true
            // replaces the method's own body; a null array, a cleared bit or an unsupported result
            // falls through to the normal code.
            byte[] sword_switches = SwordSwitches.switches1;
            if (sword_switches != null && (sword_switches[312] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 2501);
                if (result.isSupported) {
                    return (SongInfo) result.result;
                }
            }

            return new SongInfo(parcel);
        }

        // Returns an array of the requested size whose slots are all null, as Parcelable.Creator
        // requires, unless the proxy gate supplies the array.
        public SongInfo[] newArray(int size) {
            byte[] sword_switches = SwordSwitches.switches1;
            if (sword_switches != null && (sword_switches[312] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 2502);
                if (result.isSupported) {
                    return (SongInfo[]) result.result;
                }
            }

            return new SongInfo[size];
        }
    };
    private static boolean enabled = false;
    /**
     * Final song id set once by the constructor; together with type it decides equals and is the
     * low part of key.
     */
    private final long id;
    /**
     * Final song type after the constructor has turned 6 into 2; isLocalSong tests 0, isStreamType
     * 4 and isUrlType 10 against it.
     */
    private final int type;
    /**
     * Final value derived in the constructor from type and id; hashCode is taken from it.
     */
    private final long key;
    /**
     * Set to true by every constructor that completes; volatile so a thread reading a song built
     * on another thread sees the write, and transient so Java serialization skips it.
     */
    public transient volatile boolean initialized;
    /**
     * Extended song values (extend name, singer and album, counts, remark, alerts, video type);
     * the constructor always creates one, and getExtendPro recreates it if it is ever null.
     */
    private ExtendSongPro extendPro;
    /**
     * Holds most stored song values; the Parcel constructor passes in the instance read from the
     * parcel, the other constructors create a new one stamped with the current time.
     */
    private BasicSongPro basicPro;
    /**
     * Plain string set through setMid and copied by copyFrom; it is written to and read from the
     * parcel right after the SongManager data.
     */
    private String mid;
    /**
     * Free string returned by getExt, written by the chaining setExt, parcelled and copied by
     * copyFrom.
     */
    private String ext;
    /**
     * Free string set by setExtra, parcelled and copied by copyFrom.
     */
    private String extra;
    /**
     * Set only by setTimestamp; neither parcelled nor copied by copyFrom, so a rebuilt or copied
     * song keeps its own value, starting at 0.
     */
    private long timestamp;
    /**
     * String map written with writeMap and, on read, replaced whole by the map read from the
     * parcel through setExtras; copyFrom leaves it alone.
     */
    private HashMap<String, String> extras = new HashMap(1);

    /**
     * Static factory that builds the same song as new SongInfo(id, type), including the 6-to-2
     * type mapping; the proxy gate gets a null target because there is no instance yet.
     */
    public static SongInfo create(long id, int type) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[312] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{id, type}, (Object) null, 2503);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }

        return new SongInfo(id, type);
    }

    /**
     * Null-safe: a null song is never a radio version; otherwise true only for version 7.
     */
    public static boolean isRadioVersion(SongInfo song) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[313] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, (Object) null, 2505);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean matches = song != null && song.getVersion() == 7;
        return matches;
    }

    /**
     * Chooses the second literal for radio (version 7) or podcast (version 29) songs and the first
     * literal otherwise; a null song gets the first, since both version checks return false for
     * null. formatSinger calls it when the stored singer equals the first literal, so radio and
     * podcast songs show the second one instead.
     */
    public static String getUnknownSingerName(SongInfo song) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[313] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, (Object) null, 2510);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return !isRadioVersion(song) && !isPodcastVersion(song) ? "未知歌手" : "未知主播";
    }

    /**
     * Null-safe check that is true only when the song's version is 29.
     */
    public static boolean isPodcastVersion(SongInfo song) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[313] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, (Object) null, 2507);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean matches = song != null && song.getVersion() == 29;
        return matches;
    }

    /**
     * Null-safe check that is true only when the song's version is 823.
     */
    public static boolean isSpecialVersion(SongInfo song) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[313] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, (Object) null, 2508);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean matches = song != null && song.getVersion() == 823;
        return matches;
    }

    /**
     * Builds the album shown to users: "" when SongInfoUtil.shouldHideAlbum says so, else the
     * stored album, falling back to the extend album. Reading it can write into basicPro, so
     * getAlbum is not free of side effects.
     */
    private String formatAlbum() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[324] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2593);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (SongInfoUtil.shouldHideAlbum(this)) {
            return "";
        } else {
            String album = this.getBasicPro().getAlbum();
            // An empty stored album is replaced by the extend album in basicPro itself, so later
            // calls find it there; it also keeps basicPro.getAlbum(), which the return line reads,
            // equal to the local album.
            if (TextUtils.isEmpty(album)) {
                this.getBasicPro().setAlbum(this.getExtendAlbum());
                album = this.getExtendAlbum();
            }

            // The placeholder album literal yields "", any other value is passed through
            // Util4Common.fixText. Example: stored album empty, extend album "X": "X" is written
            // to basicPro, is not the placeholder, and fixText("X").text is returned.
            return !"未知专辑".equals(album) ? Util4Common.fixText(this.getBasicPro().getAlbum()).text : "";
        }
    }

    /**
     * Builds the displayed name from the ID3 title, falling back to the extend name; getName,
     * getSortName and toString all go through here.
     */
    private String formatName() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[322] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2582);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String name = this.getId3().getTitle();
        // For an empty title the extend name goes through setName, which ignores empty values, so
        // an empty extend name leaves the title unchanged; the extend name itself is then what
        // gets cleaned and returned.
        if (TextUtils.isEmpty(name)) {
            this.setName(this.getExtendName());
            name = this.getExtendName();
        }

        return Util4Common.fixText(name).text;
    }

    /**
     * Builds the displayed singer: the stored singer, with the placeholder literal swapped for the
     * radio or podcast variant, and with the extend singer used when the stored value is empty.
     */
    private String formatSinger() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[323] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2590);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String singer = this.getBasicPro().getSinger();
        // The placeholder check runs before the empty check and changes only the returned text;
        // basicPro keeps the first literal.
        if ("未知歌手".equals(singer)) {
            singer = getUnknownSingerName(this);
        }

        // Unlike setName, setSinger stores whatever it receives, so an empty extend singer is also
        // written into basicPro.
        if (TextUtils.isEmpty(singer)) {
            this.setSinger(this.getExtendSinger());
            singer = this.getExtendSinger();
        }

        return Util4Common.fixText(singer).text;
    }

    /**
     * Called only by the Parcel constructor; it swaps in the map object read from the parcel
     * instead of merging entries into the existing one.
     */
    private void setExtras(HashMap<String, String> value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[363] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2909).isSupported) {
            this.extras = value;
        }
    }

    /**
     * Decided by the switch string alone, with no file size check, unlike the other canDownload
     * methods.
     */
    private boolean canDownloadStandard() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[342] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2742);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return SongSwitch.canDownloadStandard(this.getSwitchString());
    }

    /**
     * Decided by the switch string alone, with no size check, so hasAnyPlayQuality can be true for
     * a song without any stored size.
     */
    private boolean canPlayStandard() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[343] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2752);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return SongSwitch.canPlayStandard(this.getSwitchString());
    }

    /**
     * SongInfoUtil.ensureQuality runs first so a quality is in place before basicPro is read;
     * getBitrate follows the same order.
     */
    public int getQuality() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[320] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2561);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        SongInfoUtil.ensureQuality(this);
        return this.getBasicPro().getQuality();
    }

    /**
     * Returns a new ArrayList filled from the stored singers, so adding or removing entries in the
     * result does not change the song; the Singer objects in it are the same instances as the
     * stored ones.
     */
    public List<Singer> getSingers() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[353] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2827);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        List<Singer> singers = this.getBasicPro().getSingers().getSingers();
        return new ArrayList(singers);
    }

    /**
     * True only for type 0; fake songs are type 0 as well, so this is true for them, and
     * supportsQualitySwitch and hasXSize add isFakeSong to let them through.
     */
    public boolean isLocalSong() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[316] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2531);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean matches = this.type == 0;
        return matches;
    }

    public void setModifyTime(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[356] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2849).isSupported) {
            this.getBasicPro().setModifyTime(value);
        }
    }

    public void setMediaMidBackup(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[348] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2790).isSupported) {
            this.getBasicPro().setMediaMidBackup(value);
        }
    }

    public long getPublishTime() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[353] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2830);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getPublishTime();
    }

    public String getDescription() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[331] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2650);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getDescription();
    }

    /**
     * A local file song is a type 0 song whose path the file delegate does not treat as special.
     */
    public boolean isLocalFileSong() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[336] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2694);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // isSpecialFilePath checks getFilePath, so a path coming only from ExtendFilePathPlugin is
        // judged too.
        return this.isLocalSong() && !this.isSpecialFilePath();
    }

    public void setShareCount(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[350] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2807).isSupported) {
            // Counts such as this one live in extendPro, not basicPro; copyFrom copies them
            // through extendPro.copyFrom.
            this.getExtendPro().setShareCount(value);
        }
    }

    public void setGain(double value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[355] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2841).isSupported) {
            this.getBasicPro().setGain(value);
        }
    }

    public String getTips() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[335] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2683);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getTips();
    }

    public String getLanguage() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[332] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2657);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getLanguage();
    }

    public void setTrackIndex(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[333] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2668).isSupported) {
            this.getBasicPro().setTrackIndex(value);
        }
    }

    public void setLoudness(double value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[355] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2845).isSupported) {
            this.getBasicPro().setLoudness(value);
        }
    }

    public long getDuration() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[326] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2609);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getDuration();
    }

    public void setDiscNumber(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[351] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2811).isSupported) {
            this.getBasicPro().setDiscNumber(value);
        }
    }

    public void setPeak(double value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[355] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2843).isSupported) {
            this.getBasicPro().setPeak(value);
        }
    }

    public long getDolbySize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[327] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2623);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getDolbySize();
    }

    public long getLowSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[326] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2614);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getLowSize();
    }

    /**
     * True only for type 10; setStreamUrl accepts a URL for this type and for type 4.
     */
    public boolean isUrlType() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[316] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2529);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean matches = this.type == 10;
        return matches;
    }

    public void setCommentCount(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[350] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2805).isSupported) {
            this.getExtendPro().setCommentCount(value);
        }
    }

    /**
     * Logs the song and its current position, then stores the position through
     * TrackPositionPlugin; the log line itself calls getTrackPosition, which reads through the
     * plugin when the track position flag is set, and toString, which calls getName.
     */
    public void writeTrackPosition() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[357] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 2862).isSupported) {
            MLog.i("SongInfo", "[writeTrackPosition] song=" + this.toString() + " position=" + this.getTrackPosition());
            ((TrackPositionPlugin) SongManager.getInstance().getPlugin(TrackPositionPlugin.class)).persist(this);
        }
    }

    public long getAlbumId() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[324] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2597);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getAlbumId();
    }

    public long getSingerId() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[325] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2602);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getSingerId();
    }

    public boolean isOnlineSong() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[316] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2534);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return SongInfoUtil.isOnlineType(this.getType());
    }

    /**
     * Null or empty values are ignored, so the title can never be cleared through this setter;
     * formatName relies on this when the extend name is empty.
     */
    public void setName(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[322] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2584).isSupported) {
            if (!TextUtils.isEmpty(value)) {
                this.getId3().setTitle(value);
            }
        }
    }

    /**
     * With the proxy gate off, a stored value of Long.MIN_VALUE comes back unchanged, since
     * Math.abs cannot make it positive. isFakeSong and isFakeSpecialSong test the returned value,
     * so a stored -5 reads as 5 and counts, while -2 stays -2 and does not.
     */
    public long getFakeSongId() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[332] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2663);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // -1 to -3 are kept as they are, any other id is returned as a positive number
        return this.getBasicPro().getFakeSongId() <= -1L && this.getBasicPro().getFakeSongId() >= -3L ? this.getBasicPro().getFakeSongId() : Math.abs(this.getBasicPro().getFakeSongId());
    }

    /**
     * Asks the song delegate whether quality 96 is supported for this song; if so the 96 size is
     * returned, otherwise the standard size.
     */
    public long getPreferredStandardSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[351] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2815);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return !SongInfoConnectManager.INSTANCE.getSongDelegate().supportsQuality(this, 96) ? this.getBasicPro().getStandardSize() : this.getBasicPro().getSize96();
    }

    /**
     * True only for type 4, one of the two types setStreamUrl writes for.
     */
    public boolean isStreamType() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[315] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2528);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean matches = this.type == 4;
        return matches;
    }

    public void setMediaMid4500(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[349] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2797).isSupported) {
            this.getBasicPro().setMediaMid4500(value);
        }
    }

    /**
     * The canPlayOrDownload methods in this class are true when either the play check or the
     * download check of that quality passes; both of those need the quality's size and a switch
     * bit.
     */
    public boolean canPlayOrDownloadHiRes() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[342] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2738);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.canPlayHiRes() || this.canDownloadHiRes();
    }

    public int getFakeSongType() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[333] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2665);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getFakeSongType();
    }

    public long getSize96() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[326] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2612);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getSize96();
    }

    /**
     * Returns the 96k Ogg size straight from basicPro, with no proxy gate; getOgg192Size below
     * works the same way.
     */
    public long getOgg96Size() {
        return this.getBasicPro().getSize96kOgg();
    }

    public long getOgg192Size() {
        return this.getBasicPro().getSize192Ogg();
    }

    public void setExtendAlbum(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[350] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2801).isSupported) {
            this.getExtendPro().setExtendAlbum(value);
        }
    }

    public boolean canPlayOrDownloadDolby() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[342] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2739);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.canPlayDolby() || this.canDownloadDolby();
    }

    /**
     * Never returns null: the basicPro path comes first, then the path ExtendFilePathPlugin keeps
     * for this song, and "" when neither has one, so callers can test with isEmpty.
     */
    public String getFilePath() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[329] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2633);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String path = this.getBasicPro().getFilePath();
        if (TextUtils.isEmpty(path)) {
            // The fallback path is only read here and is not copied into basicPro; toString prints
            // only the basicPro path, so it can differ from this result.
            path = ExtendFilePathPlugin.getInstance().get(this);
        }

        return path == null ? "" : path;
    }

    public String getVideoId() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[352] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2820);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getVideoId();
    }

    /**
     * Delegates to SongFlag.isFlagged; getTrackPosition reads the plugin only when this is true.
     */
    public boolean hasTrackPositionFlag() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[357] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2859);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return SongFlag.isFlagged(this);
    }

    public void setExtendName(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[349] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2799).isSupported) {
            this.getExtendPro().setExtendName(value);
        }
    }

    public boolean canPlayOrDownloadMaster() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[342] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2740);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.canPlayMaster() || this.canDownloadMaster();
    }

    public long getMasterSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[328] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2626);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getMasterSize();
    }

    public int getVideoCount() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[352] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2824);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getVideoCount();
    }

    /**
     * Stores, through their plugins, the sample rate set by setHRSampleRate and then the depth set
     * by setHRDepth.
     */
    public void saveHRInfo() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[360] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 2886).isSupported) {
            ((HRSampleRatePlugin) SongManager.getInstance().getPlugin(HRSampleRatePlugin.class)).persist(this);
            ((HRDepthPlugin) SongManager.getInstance().getPlugin(HRDepthPlugin.class)).persist(this);
        }
    }

    public void setExtendSinger(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[350] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2803).isSupported) {
            this.getExtendPro().setExtendSinger(value);
        }
    }

    public boolean canPlayOrDownloadNormal() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[341] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2735);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.canPlayNormal() || this.canDownloadNormal();
    }

    public long getHighSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[327] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2618);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getHighSize();
    }

    public final String getSoundType() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[364] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2920);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getSoundType();
    }

    /**
     * Only stream (type 4) and URL (type 10) songs take a stream URL; other types ignore the call
     * without any error. A null value is stored as "".
     */
    public void setStreamUrl(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[319] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2557).isSupported) {
            if (this.type == 4 || this.type == 10) {
                if (value == null) {
                    this.getBasicPro().setStreamUrl("");
                } else {
                    this.getBasicPro().setStreamUrl(value);
                }
            }

        }
    }

    public void setFromInfo(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[358] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2867).isSupported) {
            this.getBasicPro().setFromInfo(value);
        }
    }

    public boolean canPlayOrDownloadLossless() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[342] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2737);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.canPlayLossless() || this.canDownloadLossless();
    }

    public String getMediaMid4500() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[349] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2793);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getMediaMid4500();
    }

    public final int getSoundTypeLevel() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[365] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2926);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getSoundTypeLevel();
    }

    /**
     * A null list is stored as "", any other list as its JSON text from GsonHelper;
     * getHiResSizeList parses the same field back.
     */
    public void setHiResSizeList(List<Long> sizes) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[328] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(sizes, this, 2628).isSupported) {
            String json = "";
            if (sizes != null) {
                json = GsonHelper.toJson(sizes);
            }

            this.getBasicPro().setHiResSizeJson(json);
        }
    }

    public void setVideoType(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[337] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2698).isSupported) {
            this.getExtendPro().setVideoType(value);
        }
    }

    public boolean canPlayOrDownloadHigh() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[341] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2736);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.canPlayHigh() || this.canDownloadHigh();
    }

    public final long getSurroundSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[366] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2930);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getSurroundSize();
    }

    public final int getSoundTypeFlag() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[365] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2922);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getSoundTypeFlag();
    }

    public void setActions(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[354] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2833).isSupported) {
            this.getBasicPro().setActions(value);
        }
    }

    public void setFreeFlag(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[338] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2708).isSupported) {
            this.getBasicPro().setFreeFlag(value);
        }
    }

    /**
     * Needs hasHighQuality, which asks for an online or fake song with a high size above 0, and
     * the high play bit of the switch string.
     */
    public boolean canPlayHigh() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[344] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2754);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasHighQuality() && SongSwitch.canPlayHigh(this.getSwitchString());
    }

    public long getNormalSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[326] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2616);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getNormalSize();
    }

    /**
     * Reads the cached switch string, building it from switch1 and switch2 only when it is empty
     * according to Util4Common.isTextEmpty; setSwitch1 and setSwitch2 rebuild it right away, so it
     * stays in step with them.
     */
    public String getSwitchString() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[321] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2573);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String switchString;
        // the switch string is built from both switch values on first use and cached
        if (Util4Common.isTextEmpty(this.getBasicPro().getSwitchString())) {
            switchString = SongSwitch.buildSwitchBits(this.getSwitch1(), this.getSwitch2());
            // Building the string also stamps basicPro's update time, so the first read of the
            // switches changes that time.
            this.getBasicPro().setUpdateTime(System.currentTimeMillis());
            this.getBasicPro().setSwitchString(switchString);
            return switchString;
        } else {
            switchString = this.getBasicPro().getSwitchString();
            return switchString;
        }
    }

    public void setPayPlay(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[354] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2837).isSupported) {
            this.getBasicPro().setPayPlay(value);
        }
    }

    public void setExtraActions(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[338] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2706).isSupported) {
            this.getBasicPro().setExtraActions(value);
        }
    }

    /**
     * Only a free flag of exactly 1 counts; 0, 2 or any other value reads as not free.
     */
    public boolean isFree() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[346] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2771);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.getBasicPro().getFreeFlag() == 1;
    }

    public long getLosslessSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[327] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2619);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getLosslessSize();
    }

    public int getSwitch1() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[321] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2574);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getSwitch1();
    }

    public void setExtendInfo(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[364] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2915).isSupported) {
            this.getExtendPro().setExtendInfo(value);
        }
    }

    public void setPlayCount(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[347] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2778).isSupported) {
            this.getExtendPro().setPlayCount(value);
        }
    }

    /**
     * Needs a hi-res size list with a positive entry and the hi-res try bit of the switch string.
     */
    public boolean canTryHiRes() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[339] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2717);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasHiResSize() && SongSwitch.canTryHiRes(this.getSwitchString());
    }

    public long getSwitch2() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[321] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2576);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getSwitch2();
    }

    public void setAlbum(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[323] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2592).isSupported) {
            this.getBasicPro().setAlbum(value);
        }
    }

    public void setListenCount(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[335] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2688).isSupported) {
            this.getExtendPro().setListenCount(value);
        }
    }

    public boolean canTryDolby() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[339] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2718);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasDolbySize() && SongSwitch.canTryDolby(this.getSwitchString());
    }

    public String getExt() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[356] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2856);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.ext;
    }

    public void setTrace(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[346] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2775).isSupported) {
            this.getBasicPro().setTrace(value);
        }
    }

    public void setFavoriteCount(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[336] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2690).isSupported) {
            this.getExtendPro().setFavoriteCount(value);
        }
    }

    public boolean canTryMaster() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[339] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2719);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasMasterSize() && SongSwitch.canTryMaster(this.getSwitchString());
    }

    /**
     * Returns -1 when the song has no track position flag; otherwise it reads the value from
     * TrackPositionPlugin and logs the time that read took.
     */
    public long getTrackPosition() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[357] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2861);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        if (this.hasTrackPositionFlag()) {
            // The wall-clock time before and after the plugin read gives the cost printed in the
            // log line.
            long startTime = System.currentTimeMillis();
            long position = ((TrackPositionPlugin) SongManager.getInstance().getPlugin(TrackPositionPlugin.class)).getProperty(this);
            MLog.i("SongInfo", "[getTrackPosition] song=" + this.toString() + ", track=" + position + ", cost=" + String.valueOf(System.currentTimeMillis() - startTime));
            return position;
        } else {
            return -1L;
        }
    }

    public void setCreateTime(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[330] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2646).isSupported) {
            this.getBasicPro().setCreateTime(value);
        }
    }

    public void setPayFlag(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[335] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2685).isSupported) {
            this.getBasicPro().setPayFlag(value);
        }
    }

    public boolean canTrySurround() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[340] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2721);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // A song without surround data is never a surround candidate, whatever its switches say.
        if (!this.hasSurroundSize()) {
            return false;
        } else {
            // mos714 sound types are checked against their own switch bit, the other surround
            // songs against the plain surround bit.
            return this.isMos714() ? SongSwitch.canTrySurroundMos(this.getSwitchString()) : SongSwitch.canTrySurround(this.getSwitchString());
        }
    }

    public ID3 getId3() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[324] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2594);
            if (result.isSupported) {
                return (ID3) result.result;
            }
        }

        // formatName reads the title from this ID3 and setName writes it, so both go through
        // basicPro's ID3.
        return this.getBasicPro().getId3();
    }

    public int getTryBegin() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[341] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2732);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getTryBegin();
    }

    public void setUrl(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[330] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2648).isSupported) {
            this.getBasicPro().setUrl(value);
        }
    }

    /**
     * The value goes to the PingpongPlugin singleton, not to a plugin fetched from SongManager;
     * getPingpongInfo reads it from the same place.
     */
    public void setPingpongInfo(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[362] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2904).isSupported) {
            PingpongPlugin.getInstance().setProperty(this, value);
        }
    }

    public boolean canTryNormal() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[339] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2714);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasNormalSize() && SongSwitch.canTryNormal(this.getSwitchString());
    }

    /**
     * The stored id, after the constructor has logged a 0 id but still accepted it.
     */
    public long getId() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[320] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2564);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.id;
    }

    public int getTryEnd() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[341] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2733);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getTryEnd();
    }

    /**
     * Null or empty values are ignored, so an alternate URL once set cannot be cleared here;
     * getEffectiveUrl prefers it over the plain URL.
     */
    public void setAlternateUrl(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[361] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2892).isSupported) {
            if (!TextUtils.isEmpty(value)) {
                this.getBasicPro().setAlternateUrl(value);
            }
        }
    }

    public void setReportInfo(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[359] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2878).isSupported) {
            this.getBasicPro().setReportInfo(value);
        }
    }

    public boolean canTryLossless() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[339] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2716);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasLosslessSize() && SongSwitch.canTryLossless(this.getSwitchString());
    }

    public String getVinylSwitchString() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[366] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2935);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getVinylSwitchString();
    }

    public int getTagFlags() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[337] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2699);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getTagFlags();
    }

    public void setAlert(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[337] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2704).isSupported) {
            this.getBasicPro().setAlert(value);
        }
    }

    /**
     * Both values go to SongInfoUtil.applyQuality as given; setBitrate instead derives the quality
     * from the bitrate.
     */
    public void setQualityAndBitrate(int quality, int bitrate) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[319] >> 5 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{quality, bitrate}, this, 2558).isSupported) {
            SongInfoUtil.applyQuality(this, quality, bitrate);
        }
    }

    public boolean canTryApe() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[339] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2720);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasApeSize() && SongSwitch.canTryApe(this.getSwitchString());
    }

    /**
     * The value built in the constructor as (type << 60) + id; hashCode returns its low 32 bits.
     */
    public long getKey() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[319] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2556);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.key;
    }

    public int getLabelType() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[337] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2701);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getLabelType();
    }

    public void setLikeCount(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[351] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2809).isSupported) {
            this.getExtendPro().setLikeCount(value);
        }
    }

    /**
     * Null is stored as "", so getSingerTitle never returns null after a call to this setter.
     */
    public void setSingerTitle(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[325] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2608).isSupported) {
            if (value == null) {
                value = "";
            }

            this.getExtendPro().setSingerTitle(value);
        }
    }

    /**
     * Like canPlayStandard, only the switch string decides, with no size check.
     */
    public boolean canTryStandard() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[339] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2713);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return SongSwitch.canTryStandard(this.getSwitchString());
    }

    public String getRemark() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[334] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2678);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getExtendPro().getRemark();
    }

    public String getMediaMidExtra() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[349] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2794);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getMediaMidExtra();
    }

    public void setPayType(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[335] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2682).isSupported) {
            this.getBasicPro().setPayType(value);
        }
    }

    public void setSingerMid(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[325] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2606).isSupported) {
            this.getBasicPro().setSingerMid(value);
        }
    }

    public boolean canTryHigh() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[339] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2715);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasHighQuality() && SongSwitch.canTryHigh(this.getSwitchString());
    }

    public String getGenre() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[331] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2653);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getGenre();
    }

    /**
     * The type after the constructor's 6-to-2 mapping, never the raw value the caller passed in.
     */
    public int getType() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[322] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2578);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.type;
    }

    /**
     * Derives the quality through SongQualityHelperKt.fromBitRate and stores it together with the
     * same bitrate through SongInfoUtil.applyQuality.
     */
    public void setBitrate(int bitrate) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[319] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(bitrate, this, 2560).isSupported) {
            SongInfoUtil.applyQuality(this, SongQualityHelperKt.fromBitRate(bitrate), bitrate);
        }
    }

    /** The song's subtitle ("" when it has none). */
    public String getSubTitle() {
        return this.getBasicPro().getSubTitle();
    }

    /**
     * Null or empty values are ignored, so the subtitle cannot be cleared through this setter.
     */
    public void setSubTitle(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[361] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2894).isSupported) {
            if (!TextUtils.isEmpty(value)) {
                this.getBasicPro().setSubTitle(value);
            }
        }
    }

    /**
     * Checked against the vinyl switch string, not against the string built from switch1 and
     * switch2.
     */
    public boolean canTryVinyl() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[340] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2725);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasVinylSize() && SongSwitch.canTryVinyl(this.getVinylSwitchString());
    }

    public String getMediaMid5500() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[348] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2788);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getMediaMid5500();
    }

    /**
     * Fake songs and fake special songs report their stored fake type; every other song reports
     * its own type.
     */
    public int getEffectiveType() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[332] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2661);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return !this.isFakeSong() && !this.isFakeSpecialSong() ? this.getType() : this.getFakeSongType();
    }

    public void setPublishTime(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[353] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2831).isSupported) {
            this.getBasicPro().setPublishTime(value);
        }
    }

    public void setReportType(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[359] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2876).isSupported) {
            this.getBasicPro().setReportType(value);
        }
    }

    public boolean canTrySpatial() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[340] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2722);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasSpatialSize() && SongSwitch.canTrySpatial(this.getSwitchString());
    }

    public final long getApeSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[365] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2928);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getApeSize();
    }

    public long getTimestamp() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[347] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2783);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.timestamp;
    }

    public void setTips(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[335] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2684).isSupported) {
            this.getBasicPro().setTips(value);
        }
    }

    public void setDownloadTime(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[361] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2896).isSupported) {
            this.getBasicPro().setDownloadTime(value);
        }
    }

    /**
     * False for URL songs (type 10), for type 21, and for local songs unless they are fake;
     * canPlay and canDownload require it.
     */
    public boolean supportsQualitySwitch() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[343] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2751);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return !this.isUrlType() && (!this.isLocalSong() || this.isFakeSong()) && this.getType() != 21;
    }

    public String getMediaMid() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[348] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2785);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getMediaMid();
    }

    public int getVersion() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[355] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2846);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getVersion();
    }

    public void setPayMonth(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[354] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2836).isSupported) {
            this.getBasicPro().setPayMonth(value);
        }
    }

    public void setDownloadQuality(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[362] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2898).isSupported) {
            this.getBasicPro().setDownloadQuality(value);
        }
    }

    /**
     * Any one play quality is enough; the standard check comes first and needs no stored size, so
     * the later checks run only when it fails.
     */
    public boolean hasAnyPlayQuality() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[343] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2750);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.canPlayStandard() || this.canPlayNormal() || this.canPlayHigh() || this.canPlayLossless() || this.canPlayHiRes() || this.canPlayDolby() || this.canPlayMaster();
    }

    /**
     * Picks a media mid by bitrate: 5500 gives the 5500 mid, 4500, 5000 or 5100 give the 4500 mid,
     * 640 gives the 640 mid, and every other bitrate the plain media mid. Example: 320 falls
     * through to getMediaMid.
     */
    public String getMediaMidByBitrate(int bitrate) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[348] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bitrate, this, 2787);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return bitrate == 5500 ? this.getMediaMid5500() : (bitrate != 4500 && bitrate != 5000 && bitrate != 5100 ? (bitrate == 640 ? this.getMediaMid640() : this.getMediaMid()) : this.getMediaMid4500());
    }

    public final long getSpatialSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[366] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2932);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getSpatialSize();
    }

    public void setPayDownload(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[354] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2838).isSupported) {
            this.getBasicPro().setPayDownload(value);
        }
    }

    public void setSinger(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[323] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2589).isSupported) {
            this.getBasicPro().setSinger(value);
        }
    }

    /**
     * A preview is possible only for a song with no file path that the song delegate does not
     * block, and only when the switch string allows it and the stored range is valid.
     */
    public boolean canTryPart() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[340] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2726);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean canTry = false;
        // A song with any path, including one supplied by ExtendFilePathPlugin, never offers a
        // preview part.
        if (TextUtils.isEmpty(this.getFilePath()) && !SongInfoConnectManager.INSTANCE.getSongDelegate().isTryDisabled(this)) {
            int tryBegin = this.getBasicPro().getTryBegin();
            int tryEnd = this.getBasicPro().getTryEnd();
            // The range must start at 0 or later and end after its start. Example: begin 0, end
            // 30000 passes when the switch allows it; begin 10, end 10 fails.
            return SongSwitch.canTryPart(this.getSwitchString()) && tryBegin >= 0 && tryEnd > tryBegin;
        }
        return canTry;
    }

    public String getSongMid() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[321] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2571);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getSongMid();
    }

    public String getMediaMid640() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[348] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2791);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getMediaMid640();
    }

    public void setDolbySize(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[327] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2622).isSupported) {
            this.getBasicPro().setDolbySize(value);
        }
    }

    public void setAddTime(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[330] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2644).isSupported) {
            this.getBasicPro().setAddTime(value);
        }
    }

    /**
     * Lazy creation here only covers a null basicPro; the constructors always set one, so normally
     * this just returns the stored object.
     */
    public BasicSongPro getBasicPro() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[315] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2522);
            if (result.isSupported) {
                return (BasicSongPro) result.result;
            }
        }

        // A recreated instance gets this song's id and type and the current time as its update
        // time, the same as in the constructor.
        if (this.basicPro == null) {
            this.basicPro = new BasicSongPro(this.getId(), this.getType()).setUpdateTime(System.currentTimeMillis());
        }

        return this.basicPro;
    }

    /** Whether the song's file is on the device. */
    public boolean hasLocalFile() {
        // getFilePath never returns null and is "" when there is no path, which gives false here;
        // otherwise File.exists checks the disk on every call.
        String path = getFilePath();
        return path != null && path.length() > 0 && new java.io.File(path).exists();
    }

    /** Whether the song's switches allow sharing it. */
    public boolean canShare() {
        // Uses the open-api SongSwitch class, not the SongSwitch imported above, but passes the
        // same switch string.
        return com.tencent.qqmusic.openapisdk.model.util.SongSwitch.canShare(this.getSwitchString());
    }

    /** Whether the song's switches allow adding it to the favourites. */
    public boolean canCollect() {
        return com.tencent.qqmusic.openapisdk.model.util.SongSwitch.canCollect(this.getSwitchString());
    }

    /**
     * Needs supportsQualitySwitch and then at least one download quality; the standard check is
     * first and needs only the switch bit.
     */
    public boolean canDownload() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[342] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2741);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean supported = this.supportsQualitySwitch();
        return supported && (this.canDownloadStandard() || this.canDownloadNormal() || this.canDownloadHigh() || this.canDownloadLossless() || this.canDownloadHiRes() || this.canDownloadDolby() || this.canDownloadMaster());
    }

    public long getModifyTime() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[355] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2848);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getModifyTime();
    }

    public double getGain() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[354] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2840);
            if (result.isSupported) {
                return (Double) result.result;
            }
        }

        return this.getBasicPro().getGain();
    }

    public void setMarked(boolean value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[329] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2640).isSupported) {
            this.getBasicPro().setMarked(value);
        }
    }

    /**
     * A null list is stored as an empty Singers, so getSingers always has a list to copy.
     */
    public void setSingers(ArrayList<Singer> singers) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[353] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(singers, this, 2826).isSupported) {
            ArrayList list = singers;
            if (singers == null) {
                list = new ArrayList();
            }

            this.getBasicPro().setSingers(new Singers(list));
        }
    }

    /**
     * Same gate as canDownload, but with hasAnyPlayQuality for the qualities.
     */
    public boolean canPlay() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[343] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2749);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean supported = this.supportsQualitySwitch();
        return supported && this.hasAnyPlayQuality();
    }

    public boolean canDownloadHiRes() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[343] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2746);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasHiResSize() && SongSwitch.canDownloadHiRes(this.getSwitchString());
    }

    public int getLikeCount() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[350] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2808);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getExtendPro().getLikeCount();
    }

    public double getLoudness() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[355] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2844);
            if (result.isSupported) {
                return (Double) result.result;
            }
        }

        return this.getBasicPro().getLoudness();
    }

    public void setAlbumId(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[324] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2599).isSupported) {
            this.getBasicPro().setAlbumId(value);
        }
    }

    public void setDescription(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[331] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2651).isSupported) {
            this.getBasicPro().setDescription(value);
        }
    }

    /**
     * Two songs are equal when id and type match; names, sizes and every other value are ignored.
     * Since key comes only from id and type, equal songs also share hashCode.
     */
    public boolean equals(Object other) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[329] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(other, this, 2636);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (other != null && other instanceof SongInfo) {
            SongInfo song = (SongInfo) other;
            return this.id == song.id && this.type == song.type;
        } else {
            return false;
        }
    }

    public boolean canPlayHiRes() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[344] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2756);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasHiResSize() && SongSwitch.canPlayHiRes(this.getSwitchString());
    }

    public boolean canDownloadDolby() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[343] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2747);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasDolbySize() && SongSwitch.canDownloadDolby(this.getSwitchString());
    }

    public int getShareCount() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[350] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2806);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getExtendPro().getShareCount();
    }

    public double getPeak() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[355] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2842);
            if (result.isSupported) {
                return (Double) result.result;
            }
        }

        return this.getBasicPro().getPeak();
    }

    public void setLanguage(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[332] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2658).isSupported) {
            this.getBasicPro().setLanguage(value);
        }
    }

    /**
     * Runs Object.finalize unless the proxy gate takes the call.
     */
    public void finalize() throws Throwable {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[314] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 2519).isSupported) {
            super.finalize();
        }
    }

    public boolean canPlayDolby() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[344] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2757);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasDolbySize() && SongSwitch.canPlayDolby(this.getSwitchString());
    }

    public boolean canDownloadMaster() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[343] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2748);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasMasterSize() && SongSwitch.canDownloadMaster(this.getSwitchString());
    }

    public int getTrackIndex() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[333] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2667);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getTrackIndex();
    }

    /**
     * Positive only when some entry in the hi-res size list is above 0; unlike hasHighSize it does
     * not ask for an online or fake song.
     */
    public boolean hasHiResSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[328] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2631);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.getMaxHiResSize() > 0L;
    }

    public void setFakeSongId(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[332] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2664).isSupported) {
            this.getBasicPro().setFakeSongId(value);
        }
    }

    public void setDuration(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[326] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2610).isSupported) {
            this.getBasicPro().setDuration(value);
        }
    }

    public boolean canPlayMaster() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[344] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2758);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasMasterSize() && SongSwitch.canPlayMaster(this.getSwitchString());
    }

    public boolean canDownloadNormal() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[342] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2743);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasNormalSize() && SongSwitch.canDownloadNormal(this.getSwitchString());
    }

    public int getDiscNumber() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[351] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2810);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getDiscNumber();
    }

    /**
     * Only the stored Dolby size counts, with no online or fake check; useDolbyHead relies on this
     * together with hasLosslessSize.
     */
    public boolean hasDolbySize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[327] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2624);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.getDolbySize() > 0L;
    }

    public void setFakeSongType(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[333] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2666).isSupported) {
            this.getBasicPro().setFakeSongType(value);
        }
    }

    public void setLowSize(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[326] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2613).isSupported) {
            this.getBasicPro().setLowSize(value);
        }
    }

    /**
     * Keeps the low 32 bits of key, so the type bits at 60 and above drop out. Example: id 5, type
     * 2 gives key 2305843009213693957 and hash 5. Songs of different types with the same id share
     * a hash, and equals still tells them apart.
     */
    public int hashCode() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[329] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2637);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return (int) this.key;
    }

    public boolean canPlayNormal() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[344] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2753);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasNormalSize() && SongSwitch.canPlayNormal(this.getSwitchString());
    }

    public boolean canDownloadLossless() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[343] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2745);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasLosslessSize() && SongSwitch.canDownloadLossless(this.getSwitchString());
    }

    public int getCommentCount() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[350] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2804);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getExtendPro().getCommentCount();
    }

    public boolean hasHighSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[318] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2549);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Only online or fake songs count; a plain local song reports no high size even when one
        // is stored.
        return (this.isOnlineSong() || this.isFakeSong()) && this.getBasicPro().getHighSize() > 0L;
    }

    /**
     * The update time is stamped before the new path is stored.
     */
    public void setFilePath(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[329] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2634).isSupported) {
            this.getBasicPro().setUpdateTime(System.currentTimeMillis());
            this.getBasicPro().setFilePath(value);
        }
    }

    public void setAacSize(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[351] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2813).isSupported) {
            this.getBasicPro().setAacSize(value);
        }
    }

    /**
     * Goes through formatName, so reading the name can write the extend name into the ID3 title.
     */
    public String getName() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[322] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2583);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.formatName();
    }

    public boolean hasMasterSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[328] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2627);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.getMasterSize() > 0L;
    }

    public void setMasterSize(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[328] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2625).isSupported) {
            this.getBasicPro().setMasterSize(value);
        }
    }

    public void setSingerId(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[325] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2603).isSupported) {
            this.getBasicPro().setSingerId(value);
        }
    }

    public boolean canDownloadHigh() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[342] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2744);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasHighQuality() && SongSwitch.canDownloadHigh(this.getSwitchString());
    }

    public String getExtendAlbum() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[349] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2800);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getExtendPro().getExtendAlbum();
    }

    public boolean hasSurroundSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[318] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2551);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Online or fake songs count when they have a surround size or are mos sound, so mos sound
        // songs pass even with a 0 size.
        return (this.isOnlineSong() || this.isFakeSong()) && (this.getSurroundSize() > 0L || this.isMosSound());
    }

    public void setHighSize(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[327] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2620).isSupported) {
            this.getBasicPro().setHighSize(value);
        }
    }

    public void setStandardSize(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[352] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2817).isSupported) {
            this.getBasicPro().setStandardSize(value);
        }
    }

    /**
     * Copies the basic and extended data and mid, ext and extra from the other song into this one,
     * which keeps its own id, type, key, extras map, timestamp and all later fields. A null
     * argument changes nothing; this song is returned in both cases.
     */
    public SongInfo copyFrom(SongInfo other) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[314] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(other, this, 2515);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }

        if (other != null) {
            // Copying goes through the existing basicPro and extendPro, so this song keeps its own
            // holder objects and only their contents change.
            this.getBasicPro().copyFrom(other.getBasicPro());
            this.getExtendPro().copyFrom(other.getExtendPro());
            this.mid = other.mid;
            this.ext = other.ext;
            this.extra = other.extra;
        }
        return this;
    }

    public String getExtendName() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[349] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2798);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getExtendPro().getExtendName();
    }

    public boolean hasNormalSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[318] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2546);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Only online or fake songs count, and only with a normal size above 0.
        return (this.isOnlineSong() || this.isFakeSong()) && this.getBasicPro().getNormalSize() > 0L;
    }

    public void setExtendTag(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[347] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2779).isSupported) {
            this.getExtendPro().setExtendTag(value);
        }
    }

    public void setSize96(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[326] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2611).isSupported) {
            this.getBasicPro().setSize96(value);
        }
    }

    public String getExtendSinger() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[350] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2802);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getExtendPro().getExtendSinger();
    }

    public boolean hasLosslessSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[318] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2548);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Any stored lossless size above 0 counts, with no online or fake check.
        return this.getLosslessSize() > 0L;
    }

    public void setExtendTagType(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[347] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2780).isSupported) {
            this.getExtendPro().setExtendTagType(value);
        }
    }

    public void setVideoId(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[352] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2821).isSupported) {
            this.getBasicPro().setVideoId(value);
        }
    }

    /**
     * The constructors always set extendPro; this lazy creation only covers a null field.
     */
    public ExtendSongPro getExtendPro() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[315] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2523);
            if (result.isSupported) {
                return (ExtendSongPro) result.result;
            }
        }

        if (this.extendPro == null) {
            this.extendPro = new ExtendSongPro();
        }

        return this.extendPro;
    }

    public int getVideoType() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[337] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2697);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getExtendPro().getVideoType();
    }

    public boolean hasApeSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[318] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2550);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Only online or fake songs with an APE size above 0 count.
        return (this.isOnlineSong() || this.isFakeSong()) && this.getApeSize() > 0L;
    }

    public void setMediaMid640(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[348] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2792).isSupported) {
            this.getBasicPro().setMediaMid640(value);
        }
    }

    /**
     * Rebuilds the cached switch string at once, reading switch1 and switch2 back through their
     * getters, so canPlay and the other switch checks see the new value.
     */
    public void setSwitch1(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[321] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2575).isSupported) {
            this.getBasicPro().setUpdateTime(System.currentTimeMillis());
            this.getBasicPro().setSwitch1(value);
            this.getBasicPro().setSwitchString(SongSwitch.buildSwitchBits(this.getSwitch1(), this.getSwitch2()));
        }
    }

    public boolean canPlayLossless() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[344] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2755);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasLosslessSize() && SongSwitch.canPlayLossless(this.getSwitchString());
    }

    public String getAlbumMid() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[324] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2596);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getAlbumMid();
    }

    public int getFreeFlag() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[338] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2707);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getFreeFlag();
    }

    public boolean hasPlayCount() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[346] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2776);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Only a play count above 0 counts; 0 and negative counts give false.
        return this.getExtendPro().getPlayCount() > 0;
    }

    public void setFromType(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[357] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2864).isSupported) {
            this.getBasicPro().setFromType(value);
        }
    }

    /**
     * Rebuilds the switch string right away, just as setSwitch1 does.
     */
    public void setSwitch2(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[322] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2577).isSupported) {
            this.getBasicPro().setUpdateTime(System.currentTimeMillis());
            this.getBasicPro().setSwitch2(value);
            this.getBasicPro().setSwitchString(SongSwitch.buildSwitchBits(this.getSwitch1(), this.getSwitch2()));
        }
    }

    /**
     * Returns the largest entry of the hi-res size list, or 0 for a null or empty list or one with
     * no positive entries. Example: [10, 30, 20] gives 30, [0, 0] gives 0.
     */
    public long getMaxHiResSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[328] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2629);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        long max = 0L;
        List sizes = this.getHiResSizeList();
        long largest = max;
        // largest is reset to max before each element and raised only by a larger element; max
        // then takes largest, so after each step max holds the largest value seen so far.
        if (sizes != null) {
            largest = max;
            Iterator iterator = sizes.iterator();

            while (true) {
                largest = max;
                if (!iterator.hasNext()) {
                    break;
                }

                long size = (Long) iterator.next();
                largest = max;
                if (size > max) {
                    largest = size;
                }

                max = largest;
            }
        }

        return largest;
    }

    public int getExtraActions() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[338] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2705);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getExtraActions();
    }

    public boolean isRestricted() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[360] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2881);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The decision is left entirely to the song delegate.
        return SongInfoConnectManager.INSTANCE.getSongDelegate().isRestricted(this);
    }

    public void setNormalSize(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[327] & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2617).isSupported) {
            this.getBasicPro().setNormalSize(value);
        }
    }

    public void setExtra(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[363] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2907).isSupported) {
            this.extra = value;
        }
    }

    /**
     * Returns the index of the first largest positive entry of the hi-res size list, or -1 for a
     * null list or one with no positive entry. Example: [10, 30, 30] gives 1, since a later equal
     * value does not replace the earlier one; [0, 0] gives -1.
     */
    public int getMaxHiResSizeIndex() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[328] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2632);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        List sizes = this.getHiResSizeList();
        if (sizes != null) {
            long max = 0L;
            int maxIndex = -1;
            int index = 0;

            while (true) {
                int found = maxIndex;
                if (index >= sizes.size()) {
                    return found;
                }

                found = maxIndex;
                // Only a strictly greater value moves the index, which is why ties keep the first
                // position and zeros never count.
                if ((Long) sizes.get(index) > max) {
                    maxIndex = index;
                    max = (Long) sizes.get(index);
                }

                ++index;
            }
        } else {
            return -1;
        }
    }

    public int getPlayCount() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[347] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2777);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getExtendPro().getPlayCount();
    }

    public boolean hasHighQuality() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[318] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2547);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.hasHighSize();
    }

    public void setHRDepth(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[360] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2884).isSupported) {
            ((HRDepthPlugin) SongManager.getInstance().getPlugin(HRDepthPlugin.class)).setProperty(this, value);
        }
    }

    public void setMid(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[315] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2526).isSupported) {
            this.mid = value;
        }
    }

    /**
     * Parses the JSON text stored by setHiResSizeList with a TypeToken, so Gson knows the element
     * type is Long; getMaxHiResSize and getMaxHiResSizeIndex both handle a null list from here.
     */
    public List<Long> getHiResSizeList() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[328] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2630);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        Type listType = (new TypeToken<List<Long>>() {
        }).getType();
        return (List) GsonHelper.fromJson(this.getBasicPro().getHiResSizeJson(), listType);
    }

    public int getListenCount() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[335] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2687);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getExtendPro().getListenCount();
    }

    /**
     * Only online or fake songs with a vinyl size above 0 count.
     */
    public boolean hasVinylSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[319] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2555);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return (this.isOnlineSong() || this.isFakeSong()) && this.getVinylSize() > 0L;
    }

    public void setHRSampleRate(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[360] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2882).isSupported) {
            ((HRSampleRatePlugin) SongManager.getInstance().getPlugin(HRSampleRatePlugin.class)).setProperty(this, value);
        }
    }

    /**
     * Returns this song so calls can be chained, unlike setExtra, which returns nothing.
     */
    public SongInfo setExt(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[357] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 2857);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }

        this.ext = value;
        return this;
    }

    public int getActions() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[353] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2832);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getActions();
    }

    public int getFavoriteCount() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[336] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2689);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getExtendPro().getFavoriteCount();
    }

    public boolean hasSpatialSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[319] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2554);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Only online or fake songs with a spatial size above 0 count.
        return (this.isOnlineSong() || this.isFakeSong()) && this.getSpatialSize() > 0L;
    }

    public void setLosslessSize(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[327] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2621).isSupported) {
            this.getBasicPro().setLosslessSize(value);
        }
    }

    public void setTryBegin(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[341] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2730).isSupported) {
            this.getBasicPro().setTryBegin(value);
        }
    }

    public String getAlbum() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[323] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2591);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Goes through formatAlbum, which can write the extend album into basicPro.
        return this.formatAlbum();
    }

    public String getPingpongInfo() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[363] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2906);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return PingpongPlugin.getInstance().get(this);
    }

    /**
     * Uses Object's hashCode instead of the key-based one, so two equal songs usually give
     * different values; it tells objects apart, not songs.
     */
    public long getIdentityHash() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[356] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2852);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return (long) super.hashCode();
    }

    /**
     * Null or empty values become "", and other values are trimmed before they are stored in
     * extendPro.
     */
    public void setRemark(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[334] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2679).isSupported) {
            if (TextUtils.isEmpty(value)) {
                value = "";
            } else {
                value = value.trim();
            }

            this.getExtendPro().setRemark(value);
        }
    }

    public void setTryEnd(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[341] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2731).isSupported) {
            this.getBasicPro().setTryEnd(value);
        }
    }

    public String toString() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[314] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2518);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Prints the basicPro path directly, without getFilePath's plugin fallback, and calls
        // getName, which can write the extend name into the ID3 title.
        return "SongInfo{id=" + this.id + ",mid=" + this.getSongMid() + ",mediaMid=" + this.getMediaMid() + ",name=" + this.getName() + ",key=" + this.key + ",switch1=" + this.getSwitch1() + ",switch2=" + this.getSwitch2() + ",alert=" + this.getAlert() + ",actions=" + this.getActions() + ",fakeSongId=" + this.getFakeSongId() + ",fakeSongType=" + this.getFakeSongType() + ",version=" + this.getVersion() + ",filePath=" + this.getBasicPro().getFilePath();
    }

    public String getTrace() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[346] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2774);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getTrace();
    }

    /**
     * SongInfoUtil.ensureQuality runs before the bitrate is read, the same way getQuality works.
     */
    public int getBitrate() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[319] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2559);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        SongInfoUtil.ensureQuality(this);
        return this.getBasicPro().getBitrate();
    }

    public boolean isMarked() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[329] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2639);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.getBasicPro().isMarked();
    }

    public void setSourceType(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[358] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2866).isSupported) {
            this.getBasicPro().setSourceType(value);
        }
    }

    public void setTagFlags(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[337] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2700).isSupported) {
            this.getBasicPro().setTagFlags(value);
        }
    }

    public boolean canPlayOrDownload() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[341] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2734);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // A song counts when it can either play or download; both sides already require
        // supportsQualitySwitch.
        return this.canPlay() || this.canDownload();
    }

    public long getCreateTime() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[330] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2645);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getCreateTime();
    }

    public String getSingerTitle() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[325] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2607);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getExtendPro().getSingerTitle();
    }

    public boolean isSpecialFilePath() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[336] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2693);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The path check uses getFilePath, so it includes the path ExtendFilePathPlugin may
        // supply.
        return SongInfoConnectManager.INSTANCE.getFileDelegate().isSpecialPath(this.getFilePath());
    }

    public void setGenre(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[331] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2654).isSupported) {
            this.getBasicPro().setGenre(value);
        }
    }

    public void setLabelType(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[337] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2702).isSupported) {
            this.getBasicPro().setLabelType(value);
        }
    }

    public String getUrl() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[330] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2647);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getUrl();
    }

    public String getSingerMid() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[325] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2605);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getBasicPro().getSingerMid();
    }

    /**
     * A fake song is a local song (type 0) with a positive fake song id whose fake type is neither
     * 0 nor 21; type 21 is left to isFakeSpecialSong.
     */
    public boolean isFakeSong() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[333] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2669);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Example: type 0, stored fake id -7 (read as 7) and fake type 2 gives true; a fake type
        // of 21 gives false here and true in isFakeSpecialSong.
        return this.type == 0 && this.getFakeSongId() > 0L && this.getFakeSongType() != 0 && this.getFakeSongType() != 21;
    }

    public void setFileType(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[362] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2901).isSupported) {
            this.getBasicPro().setFileType(value);
        }
    }

    public void setMediaMidExtra(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[349] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2795).isSupported) {
            this.getBasicPro().setMediaMidExtra(value);
        }
    }

    /**
     * Writes id, type, basicPro, SongManager's data, mid, ext, extra and extras in this order; the
     * Parcel constructor reads them back in the same order, so both sides must change together.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[315] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, flags}, this, 2521).isSupported) {
            parcel.writeLong(this.id);
            parcel.writeInt(this.type);
            // Only basicPro is written as a Parcelable here; extendPro is not written by this
            // method, and the fields after describeContents are not written at all.
            parcel.writeParcelable(this.getBasicPro(), flags);
            // SongManager writes its own data between basicPro and mid, and the Parcel constructor
            // calls readFromParcel at the same point.
            SongManager.getInstance().writeToParcel(this, parcel);
            parcel.writeString(this.mid);
            parcel.writeString(this.ext);
            parcel.writeString(this.extra);
            parcel.writeMap(this.extras);
        }
    }

    public String getEffectiveUrl() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[361] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2890);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // A non-empty alternate URL wins over the plain URL; setAlternateUrl never stores an empty
        // one.
        return !TextUtils.isEmpty(this.getBasicPro().getAlternateUrl()) ? this.getBasicPro().getAlternateUrl() : this.getUrl();
    }

    public final long getVinylSize() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[366] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2934);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getVinylSize();
    }

    public boolean isFakeSpecialSong() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[333] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2670);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Same conditions as isFakeSong, except that the fake type must be exactly 21.
        return this.type == 0 && this.getFakeSongId() > 0L && this.getFakeSongType() == 21;
    }

    public void setMediaMid5500(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[348] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2789).isSupported) {
            this.getBasicPro().setMediaMid5500(value);
        }
    }

    public void setTimestamp(long value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[347] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2784).isSupported) {
            this.timestamp = value;
        }
    }

    public int getAlert() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[337] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2703);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getAlert();
    }

    public String getSinger() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[323] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2588);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.formatSinger();
    }

    public boolean isMos714() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[319] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2553);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Both the plain and the _st form of the mos714 sound type count; canTrySurround uses the
        // mos switch check for them.
        return "mos714".equals(this.getSoundType()) || "mos714_st".equals(this.getSoundType());
    }

    public void setMediaMid(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[348] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2786).isSupported) {
            this.getBasicPro().setMediaMid(value);
            // The song delegate is told about the new mid right after it is stored; setSongMid
            // does the same.
            SongInfoConnectManager.INSTANCE.getSongDelegate().onMidChanged(this, value);
        }
    }

    public void setAlerts(VAlerts alerts) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[336] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(alerts, this, 2691).isSupported) {
            this.getExtendPro().setAlerts(alerts);
        }
    }

    public int getPayType() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[335] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2681);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.getBasicPro().getPayType();
    }

    public long getAddTime() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[330] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2643);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.getBasicPro().getAddTime();
    }

    public boolean isMosSound() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[318] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2552);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Needs both the mos_sound type and a sound type flag of exactly 1; hasSurroundSize
        // accepts these songs even with a 0 surround size.
        return "mos_sound".equals(this.getSoundType()) && this.getSoundTypeFlag() == 1;
    }

    public void setSongMid(String value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[321] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2572).isSupported) {
            this.getBasicPro().setSongMid(value);
            // onMidChanged gets this song and the same value just stored.
            SongInfoConnectManager.INSTANCE.getSongDelegate().onMidChanged(this, value);
        }
    }

    public void setVersion(int value) {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches == null || (sword_switches[355] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 2847).isSupported) {
            this.getBasicPro().setVersion(value);
        }
    }

    // Songs must be created with an id and a type; the default constructor always fails.
    public SongInfo() {
        // The caller's stack is captured first so the background thread can put it in its error
        // message.
        String callStack = CallStack.getCallStack();
        (new Thread() {
            public void run() {
                byte[] sword_switches = SwordSwitches.switches1;
                if ((sword_switches == null || (sword_switches[312] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 2500).isSupported)) {
                    // Thread.run with no Runnable does nothing here; the thread then throws, so
                    // the error with the full caller stack surfaces on that thread as well.
                    super.run();
                    throw new SongInitializeError("cannot use default constructor to create song\n" + callStack);
                }
            }
        }).start();
        // Throws in the calling thread too, so no instance is ever built through this constructor.
        throw new SongInitializeError("cannot use default constructor to create song");
    }

    public SongInfo(long id, int type) {
        // Passing null makes the main constructor create a new BasicSongPro for this id and type.
        this(id, type, (BasicSongPro) null);
    }

    public SongInfo(long id, int type, BasicSongPro basicPro) {
        // Type 6 is stored as 2 before id, type and key are set, so getType, equals and the key
        // never see 6, and the error log below shows the mapped type.
        if (type == 6) {
            type = 2;
        }

        // A 0 id is logged with the call stack but still accepted; isValid, hasSongId and canFavor
        // are false for such a song.
        if (id == 0L) {
            MLogProxy.error("SongInfo", "create wrong song id=%d, type=%d, call=", new Object[]{id, type, CallStack.getCallStack()});
        }

        // Example for the key below: id 5 and type 2 give 2·2^60 + 5 = 2305843009213693957.
        this.id = id;
        this.type = type;
        // the type is stored in the top bits of the key, the id in the rest
        this.key = ((long) type << 60) + id;
        this.initialized = true;
        // A BasicSongPro supplied from a parcel is used as it is; its own id and type are not
        // compared with the ones given here.
        if (basicPro != null) {
            this.basicPro = basicPro;
        } else {
            this.basicPro = new BasicSongPro(this.getId(), this.getType()).setUpdateTime(System.currentTimeMillis());
        }

        // Every new song starts with an empty ExtendSongPro, the parcelled one included.
        this.extendPro = new ExtendSongPro();
    }

    private SongInfo(Parcel parcel) {
        // Java evaluates the arguments left to right, so id, type and basicPro are read in the
        // order writeToParcel wrote them.
        this(parcel.readLong(), parcel.readInt(), (BasicSongPro) parcel.readParcelable(BasicSongPro.class.getClassLoader()));
        // The SongManager data has to be read before mid, ext, extra and extras, matching the
        // write order.
        SongManager.getInstance().readFromParcel(this, parcel);
        this.setMid(parcel.readString());
        this.setExt(parcel.readString());
        this.setExtra(parcel.readString());
        // The map read from the parcel replaces the one made by the field initializer.
        this.setExtras(parcel.readHashMap(HashMap.class.getClassLoader()));
    }

    public int describeContents() {
        byte[] sword_switches = SwordSwitches.switches1;
        if (sword_switches != null && (sword_switches[314] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 2520);
            if (result.isSupported) {
                return ((Integer) result.result);
            }
        }

        // 0 means no special objects such as file descriptors are flattened into the parcel.
        return 0;
    }

    /** Why the radio recommended this track (the radio's "reason"); null when none was given. */
    private String recommendReason;

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    /** Key local song lists sort this song by name with; no separate sort key is kept, so the name. */
    public String getSortName() {
        return getName();
    }

    /** Key local song lists sort this song by singer with: the singer. */
    public String getSortSinger() {
        return getSinger();
    }

    /** Key local song lists sort this song by album with: the album. */
    public String getSortAlbum() {
        return getAlbum();
    }

    // ---- Values the server's song data (song gson, IoT track) fills in; see SongInfoWrapper and
    // IotTrackInfoWrapper. Where the basic song data already keeps the value, the accessors read and
    // write it there; the rest are kept on this object only (they do not travel through the parcel).

    /** Display title of the song (the name plus its version text), as the server sends it. */
    private String title;
    /** Whether the song is exclusive to the service. */
    private boolean isOnly;
    /**
     * Plain field kept only on this object; copyFrom and the parcel leave it out.
     */
    private String kSongMid;
    private String albumTitle;
    /** The song counts an old-protocol list item carries with the song (shown as "count-total"). */
    private String songCount;
    /**
     * The total that songCount's count is shown against.
     */
    private String totalCount;
    /**
     * The pay status and the track and album prices, as the server sends them; they are kept only
     * on this object.
     */
    private int payStatus;
    private int priceTrack;
    private int priceAlbum;
    /**
     * The message values below are kept on this object, while the pay message value (getMsgPay) is
     * read from basicPro.
     */
    private int msgId;
    private int msgShare;
    private int msgFav;
    private int msgDown;
    /**
     * Starts at 1, so a song whose data never sets it reports 1.
     */
    private int enableFlyraMasterLite = 1;
    /**
     * The open-api song set through setSdkSongInfo; null until then.
     */
    private com.tencent.qqmusic.openapisdk.model.SongInfo sdkSongInfo;
    /** Media mids of the vs slots 1 and 2 (slots 0, 3, 4 and 9 sit in the basic song data). */
    private String vs1 = "";
    /**
     * Starts as "" like vs1, so getVs2 returns "" until a value is set.
     */
    private String vs2 = "";
    /**
     * Recommendation text and link kept only on this object, apart from recommendReason.
     */
    private String outerRecommendReason;
    private String recommendLink;
    /** The server's update time of the song data. */
    private long updateTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public boolean isOnly() {
        return isOnly;
    }

    public void setIsOnly(boolean value) {
        this.isOnly = value;
    }

    /** Old-protocol song details: the desk lyric's text and id, the singer's kind and uin, the DTS
     * and trial file sizes, the cover, the special flag and the smart label. */
    private String lyricInfo;
    private long lyricId;
    private int singerType;
    private String singerUin;
    private long dtsSize;
    private int trySize;
    private long coverId;
    private boolean special;
    private String smartLabel;
    /** The server's song type, apart from the type the song is keyed by. */
    private int songType;

    public void setLyricInfo(String value) {
        this.lyricInfo = value;
    }

    public void setLyricId(long value) {
        this.lyricId = value;
    }

    public void setSingerType(int value) {
        this.singerType = value;
    }

    public String getSingerUin() {
        return this.singerUin;
    }

    public void setSingerUin(String value) {
        this.singerUin = value;
    }

    public void setDtsSize(long value) {
        this.dtsSize = value;
    }

    public void setTrySize(int value) {
        this.trySize = value;
    }

    public void setCoverId(long value) {
        this.coverId = value;
    }

    public void setSpecial(boolean value) {
        this.special = value;
    }

    /** Only a song with a server id, not a local file, can go into the liked songs. */
    public boolean canFavor() {
        // Example: a local song (type 0) is never favoured, whatever its id; an online song with
        // id 0 is not either.
        return !isLocalSong() && getId() > 0;
    }

    /** Copies the tags into the song's own ID3 (title, artist, album). */
    public void setID3(ID3 id3) {
        // The tags are copied into the ID3 object basicPro already holds, so formatName reads the
        // new title.
        this.getBasicPro().getId3().copyFrom(id3);
    }

    public void setSmartLabel(String value) {
        this.smartLabel = value;
    }

    public void setSongType(int value) {
        this.songType = value;
    }

    public String getKSongMid() {
        return kSongMid;
    }

    public void setKSongMid(String value) {
        this.kSongMid = value;
    }

    public void setAlbumMid(String value) {
        // Stored in basicPro, where getAlbumMid reads it.
        this.getBasicPro().setAlbumMid(value);
    }

    /** The album name; the same value as {@link #getAlbum()}. */
    public void setAlbumName(String value) {
        this.setAlbum(value);
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String value) {
        this.albumTitle = value;
    }

    public String getSongCount() {
        return songCount;
    }

    public void setSongCount(String value) {
        this.songCount = value;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String value) {
        this.totalCount = value;
    }

    public String getAlbumPmid() {
        return this.getBasicPro().getAlbumPMid();
    }

    public void setAlbumPmid(String value) {
        this.getBasicPro().setAlbumPMid(value);
    }

    public String getPublicTime() {
        return this.getBasicPro().getTimePublic();
    }

    public void setPublicTime(String value) {
        this.getBasicPro().setTimePublic(value);
    }

    public int getSa() {
        return this.getBasicPro().getSa();
    }

    public void setSa(int value) {
        this.getBasicPro().setSa(value);
    }

    public int getLanguageId() {
        return this.getBasicPro().getLanguageId();
    }

    /** The server's language id. */
    public void setLanguage(int value) {
        this.getBasicPro().setLanguageId(value);
    }

    public int getGenreId() {
        return this.getBasicPro().getGenreId();
    }

    /** The server's genre id. */
    public void setGenre(int value) {
        this.getBasicPro().setGenreId(value);
    }

    public void setTryBegin(long value) {
        // The long is cast to int, so values outside the int range wrap. Example: 4294967296L
        // (2^32) is stored as 0.
        this.setTryBegin((int) value);
    }

    public void setTryEnd(long value) {
        // Same cast as setTryBegin(long): only the low 32 bits of the value survive.
        this.setTryEnd((int) value);
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int value) {
        this.payStatus = value;
    }

    public int getPriceTrack() {
        return priceTrack;
    }

    public void setPriceTrack(int value) {
        this.priceTrack = value;
    }

    public int getPriceAlbum() {
        return priceAlbum;
    }

    public void setPriceAlbum(int value) {
        this.priceAlbum = value;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int value) {
        this.msgId = value;
    }

    public int getMsgShare() {
        return msgShare;
    }

    public void setMsgShare(int value) {
        this.msgShare = value;
    }

    public int getMsgFav() {
        return msgFav;
    }

    public void setMsgFav(int value) {
        this.msgFav = value;
    }

    public int getMsgDown() {
        return msgDown;
    }

    public void setMsgDown(int value) {
        this.msgDown = value;
    }

    public int getMsgPay() {
        // Unlike msgShare, msgFav and msgDown, this message value lives in basicPro.
        return this.getBasicPro().getMsgPay();
    }

    public void setMsgPay(int value) {
        this.getBasicPro().setMsgPay(value);
    }

    public int getIcons() {
        return this.getBasicPro().getAct_icon();
    }

    public void setIcons(int value) {
        this.getBasicPro().setAct_icon(value);
    }

    public int getIcon2() {
        return this.getBasicPro().getAct_icons2();
    }

    public void setIcon2(int value) {
        this.getBasicPro().setAct_icons2(value);
    }

    public int getCarIcons() {
        return this.getBasicPro().getCarActionIcons();
    }

    public void setCarIcons(int value) {
        this.getBasicPro().setCarActionIcons(value);
    }

    public long getIotSwitch() {
        // Read back as a long while setIotSwitch takes an int.
        return this.getBasicPro().getIotSwitch();
    }

    public void setIotSwitch(int value) {
        this.getBasicPro().setIotSwitch(value);
    }

    public void setSize24Aac(long value) {
        this.getBasicPro().setSize24(value);
    }

    public void setSize48Aac(long value) {
        this.getBasicPro().setSize48(value);
    }

    /** The 96k AAC size, read back by {@link #getSize96()}. */
    public void setSize96Aac(long value) {
        this.setSize96(value);
    }

    /** The 128k mp3 (standard quality) size. */
    public void setSize128Mp3(long value) {
        this.setStandardSize(value);
    }

    /** The 320k mp3 (high quality) size. */
    public void setSize320Mp3(long value) {
        this.setHighSize(value);
    }

    public void setSize96Ogg(long value) {
        this.getBasicPro().setSize96kOgg(value);
    }

    public void setSize192Ogg(long value) {
        this.getBasicPro().setSize192Ogg(value);
    }

    /** The flac (lossless) size. */
    public void setSizeFlac(long value) {
        this.setLosslessSize(value);
    }

    public long getSizeHiRes() {
        return this.getBasicPro().getSizeHires();
    }

    public void setSizeHiRes(long value) {
        this.getBasicPro().setSizeHires(value);
    }

    public long getSizeFlac51() {
        return this.getBasicPro().getSizeFlac51();
    }

    public void setSizeFlac51(long value) {
        this.getBasicPro().setSizeFlac51(value);
    }

    /**
     * Returns an empty list for empty stored text or when parsing gives null, so callers can
     * iterate without a null check.
     */
    public List<Long> getSize360Ra() {
        String json = this.getBasicPro().getSize360Ra();
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Type listType = new TypeToken<List<Long>>() {
        }.getType();
        List<Long> sizes = GsonHelper.fromJson(json, listType);
        return sizes != null ? sizes : new ArrayList<>();
    }

    /** Whether the song has a 360 Reality Audio file: one level of its 360RA size list is above 0. */
    public boolean is360RA() {
        return this.get360RALevel() >= 0;
    }

    /** The 360RA level (0 to 3) of the song's file: the first entry of its 360RA size list above 0, -1 when none. */
    public int get360RALevel() {
        // Example: sizes [0, 0, 5, 9] give level 2, the first positive entry; [0, 0] give -1.
        List<Long> sizes = this.getSize360Ra();
        for (int i = 0; i < sizes.size(); i++) {
            Long size = sizes.get(i);
            if (size != null && size > 0L) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the song's 700 file is its Dolby file (named with the Dolby head): it has a Dolby file and no lossless one. */
    public static boolean useDolbyHead(SongInfo song) {
        // Example: Dolby size 100 and lossless size 0 give true; once a lossless size above 0 is
        // stored the result is false, and a null song gives false.
        return song != null && song.hasDolbySize() && !song.hasLosslessSize();
    }

    public void setSize360Ra(List<Long> sizes) {
        // A null list is stored as "", which getSize360Ra turns back into an empty list.
        this.getBasicPro().setSize360Ra(sizes != null ? GsonHelper.toJson(sizes) : "");
    }

    public void setVinylSize(long value) {
        this.getBasicPro().setVinylSize(value);
    }

    public long getSqSrSize() {
        return this.getBasicPro().getSqSrSize();
    }

    public void setSqSrSize(long value) {
        this.getBasicPro().setSqSrSize(value);
    }

    public long getAccompanySize() {
        return this.getBasicPro().getAccompanySize();
    }

    public void setAccompanySize(long value) {
        this.getBasicPro().setAccompanySize(value);
    }

    public long getGalaxySize() {
        return this.getBasicPro().getGalaxySize();
    }

    public void setGalaxySize(long value) {
        this.getBasicPro().setGalaxySize(value);
    }

    public String getSongTypeGalaxy() {
        return this.getBasicPro().getSongTypeGalaxy();
    }

    public void setSongTypeGalaxy(String value) {
        this.getBasicPro().setSongTypeGalaxy(value);
    }

    public int getSupportGalaxy() {
        return this.getBasicPro().getSupportGalaxy();
    }

    public void setSupportGalaxy(int value) {
        this.getBasicPro().setSupportGalaxy(value);
    }

    public int getSupportExcellent() {
        return this.getBasicPro().getSupportExcellent();
    }

    public void setSupportExcellent(int value) {
        this.getBasicPro().setSupportExcellent(value);
    }

    public int getEnableFlyraMasterLite() {
        return enableFlyraMasterLite;
    }

    public void setEnableFlyraMasterLite(int value) {
        this.enableFlyraMasterLite = value;
    }

    /** Start of the trial-listening part, in the server's unit. */
    public int getTry2PlayBeginTime() {
        return this.getBasicPro().getB30s();
    }

    public void setTry2PlayBeginTime(int value) {
        // Stored in basicPro's field for the preview start; getTry2PlayBeginTime reads it back.
        this.getBasicPro().setB30s(value);
    }

    public int getTry2PlayEndTime() {
        // End of the trial-listening part, read from basicPro's matching field.
        return this.getBasicPro().getE30s();
    }

    public void setTry2PlayEndTime(int value) {
        this.getBasicPro().setE30s(value);
    }

    public String getVs0() {
        return this.getBasicPro().getTryMediaMid();
    }

    public void setVs0(String value) {
        this.getBasicPro().setTryMediaMid(value);
    }

    public String getVs1() {
        return vs1;
    }

    public void setVs1(String value) {
        this.vs1 = value;
    }

    public String getVs2() {
        return vs2;
    }

    public void setVs2(String value) {
        this.vs2 = value;
    }

    public String getVs3() {
        return this.getBasicPro().getMasterTapeMediaMid();
    }

    public void setVs3(String value) {
        this.getBasicPro().setMasterTapeMediaMid(value);
    }

    public String getVs4() {
        return this.getBasicPro().getGalaxyMediaMid();
    }

    public void setVs4(String value) {
        this.getBasicPro().setGalaxyMediaMid(value);
    }

    public String getVs9() {
        return this.getBasicPro().getVocalAccomMediaMid();
    }

    public void setVs9(String value) {
        this.getBasicPro().setVocalAccomMediaMid(value);
    }

    public double getVolumeLra() {
        return this.getBasicPro().getVolumeLra();
    }

    public void setVolumeLra(double value) {
        this.getBasicPro().setVolumeLra(value);
    }

    public com.tencent.qqmusic.openapisdk.model.SongInfo getSdkSongInfo() {
        return sdkSongInfo;
    }

    /** The open-api song this one was built from, when there is one. */
    public void setSdkSongInfo(com.tencent.qqmusic.openapisdk.model.SongInfo value) {
        this.sdkSongInfo = value;
    }

    public long getBpm() {
        return this.getBasicPro().getBpm();
    }

    public void setBpm(long value) {
        this.getBasicPro().setBpm(value);
    }

    /** Number of the CD of the album the song is on. */
    public int getCdIndex() {
        return this.getBasicPro().getBelongCd();
    }

    public void setCdIndex(int value) {
        this.getBasicPro().setBelongCd(value);
    }

    /** Position of the song in its album, as text ("3"). */
    public String getAlbumIndex() {
        return this.getBasicPro().getCdIndex();
    }

    public void setAlbumIndex(String value) {
        this.getBasicPro().setCdIndex(value);
    }

    public String getSmartLabelSwitch() {
        return this.getBasicPro().getSmartLabel();
    }

    public void setSmartLabelSwitch(String value) {
        this.getBasicPro().setSmartLabel(value);
    }

    public int getDataType() {
        return this.getBasicPro().getDataType();
    }

    public void setDataType(int value) {
        this.getBasicPro().setDataType(value);
    }

    public long getSameId() {
        return this.getBasicPro().getSameId();
    }

    public void setSameId(long value) {
        this.getBasicPro().setSameId(value);
    }

    public int getSimilarSong() {
        return this.getBasicPro().getSimilar();
    }

    public void setSimilarSong(int value) {
        this.getBasicPro().setSimilar(value);
    }

    public String getOperationTag() {
        return this.getBasicPro().getOperationTag();
    }

    public void setOperationTag(String value) {
        this.getBasicPro().setOperationTag(value);
    }

    public String getPpUrl() {
        return this.getBasicPro().getPpurl();
    }

    public void setPpUrl(String value) {
        this.getBasicPro().setPpurl(value);
    }

    public int getMvType() {
        return this.getBasicPro().getMvType();
    }

    public void setMvType(int value) {
        this.getBasicPro().setMvType(value);
    }

    /** Whether the song has an MV (a video id). */
    public boolean hasMV() {
        // True only for a non-null, non-empty video id; no network lookup is made.
        String videoId = getVideoId();
        return videoId != null && videoId.length() > 0;
    }

    /** A song of the music library (SongType.SONGTYPE_QQSONG or SONGTYPE_SERVER_QQSONG). */
    public boolean isQQSong() {
        int type = getType();
        return type == com.tencent.qqmusicplayerprocess.songinfo.SongType.SONGTYPE_QQSONG
                || type == com.tencent.qqmusicplayerprocess.songinfo.SongType.SONGTYPE_SERVER_QQSONG;
    }

    /** A song played from a plain net address (the PURE_URL types). */
    public boolean isNetSong() {
        int type = getType();
        return type == com.tencent.qqmusicplayerprocess.songinfo.SongType.SONGTYPE_PURE_URL
                || type == com.tencent.qqmusicplayerprocess.songinfo.SongType.SONGTYPE_PURE_URL_SERVER;
    }

    /** A song of the search service's own type (SongType.SONGTYPE_SOSO). */
    public boolean isSosoSong() {
        return getType() == com.tencent.qqmusicplayerprocess.songinfo.SongType.SONGTYPE_SOSO;
    }

    /** A song the search service found on the net (the GOSOSO types). */
    public boolean isSosoNetSong() {
        int type = getType();
        return type == com.tencent.qqmusicplayerprocess.songinfo.SongType.SONGTYPE_GOSOSO_COPYRIGHT
                || type == com.tencent.qqmusicplayerprocess.songinfo.SongType.SONGTYPE_GOSOSO_NOT_COPYRIGHT;
    }

    public String getOuterRecommendReason() {
        return outerRecommendReason;
    }

    public void setOuterRecommendReason(String value) {
        this.outerRecommendReason = value;
    }

    public String getRecommendLink() {
        return recommendLink;
    }

    public void setRecommendLink(String value) {
        this.recommendLink = value;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long value) {
        this.updateTime = value;
    }

    public String getDocId() {
        // The doc id lives in the DocIdPlugin that SongManager keeps, not on this object, so it is
        // looked up per song on every call.
        return ((com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.DocIdPlugin) SongManager.getInstance().getPlugin(com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.DocIdPlugin.class)).getProperty(this);
    }

    /** The search doc id of the song. */
    public void setDocId(String value) {
        ((com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.DocIdPlugin) SongManager.getInstance().getPlugin(com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.DocIdPlugin.class)).setProperty(this, value);
    }

    public Integer getNewStatus() {
        // Read through NewStatusPlugin from SongManager; setNewStatus writes through the same
        // plugin.
        return ((com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.NewStatusPlugin) SongManager.getInstance().getPlugin(com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.NewStatusPlugin.class)).getProperty(this);
    }

    /** Whether the song is new (newly released / newly added), as the search result marks it. */
    public void setNewStatus(int value) {
        ((com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.NewStatusPlugin) SongManager.getInstance().getPlugin(com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.NewStatusPlugin.class)).setProperty(this, value);
    }

    /** Where a pay block of this song comes from (BlockContentFrom.resolve of its pay data). */
    private String blockContentFrom = "";

    /**
     * Starts as "" so the getter never returns null unless null is set.
     */
    public String getBlockContentFrom() {
        return blockContentFrom;
    }

    public void setBlockContentFrom(String value) {
        this.blockContentFrom = value;
    }

    public com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.SearchSongInfoPlugin.ExtraInfo getSearchSongInfo() {
        // The extra search data is kept by SearchSongInfoPlugin from SongManager, not in a field
        // of this object.
        return ((com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.SearchSongInfoPlugin) SongManager.getInstance().getPlugin(com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.SearchSongInfoPlugin.class)).getProperty(this);
    }

    /** The search result's extra data of this song (singer name, tag). */
    public void setSearchSongInfo(com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.SearchSongInfoPlugin.ExtraInfo value) {
        ((com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.SearchSongInfoPlugin) SongManager.getInstance().getPlugin(com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.SearchSongInfoPlugin.class)).setProperty(this, value);
    }

    /**
     * The key of a copy inserted again into a play list that already holds the song, so the two
     * entries stay apart; null for a song that is no such copy.
     */
    private transient String insertKey;

    public void setInsertKey(String value) {
        // Transient, so Java serialization and Gson's default settings skip it; it is not
        // parcelled either.
        this.insertKey = value;
    }

    /** A song the server knows: it has an id. */
    public boolean isValid() {
        // Any id above 0 counts; 0 and negative ids, including a 0 id the constructor only logged,
        // make the song invalid.
        return getId() > 0;
    }

    public void setQuality(int value) {
        this.getBasicPro().setQuality(value);
    }

    /** Playable in full, or at least its preview part. */
    public boolean canPlayOrTry() {
        // canTryPart is only asked when canPlay is false, so a fully playable song never checks
        // the preview conditions.
        return canPlay() || canTryPart();
    }

    /** Only the preview part can play: no right to the whole song, but a preview range. */
    public boolean isTrySegment() {
        // Example: a song whose switches block full play but that has no file path and a preview
        // range of 0 to 30000 with the try bit set gives true.
        return !canPlay() && canTryPart();
    }

    /** A renderer can play it: there is a URL to hand it (a served local file or the song's own). */
    public boolean isDlnaPlayable() {
        // The URL comes from the DLNA Utils helper; an empty or null result means no renderer can
        // be given the song.
        return !TextUtils.isEmpty(com.tencent.qqmusicplayerprocess.qqmusicdlna.Utils.getUrlForDLNA(this));
    }

    public int getPayPlayFlag() {
        return this.getBasicPro().getPayPlay();
    }

    public int getPayDownloadFlag() {
        return this.getBasicPro().getPayDownload();
    }

    /** Folder of the song's file. */
    public String getFileDir() {
        // getFilePath is "" when there is no path, and that value is what reaches the parent-path
        // helper.
        return com.tencent.qqmusiccommon.storage.Util4File.getParentPath(getFilePath());
    }

    /** The song has a server id (local files have none). */
    public boolean hasSongId() {
        return getId() > 0;
    }

    /** Its download is paid for and so kept encrypted (the pay cache suffixes of the bitrate). */
    public boolean isEncrypted() {
        // Any pay download flag above 0 counts; 0 or negative flags give false.
        return getPayDownloadFlag() > 0;
    }

    /** Playing it must be paid for. */
    public boolean isPaySong() {
        // Any pay play flag above 0 counts; 0 or negative flags give false.
        return getPayPlayFlag() > 0;
    }

    public boolean isFlac() {
        String path = getFilePath();
        // The suffix check ignores case, so "Song.FLAC" counts; getFilePath never returns null, so
        // the null test only guards.
        return path != null && path.toLowerCase().endsWith(".flac");
    }

    public boolean isApe() {
        String path = getFilePath();
        // Same case-insensitive suffix check as isFlac, for ".ape".
        return path != null && path.toLowerCase().endsWith(".ape");
    }
}
