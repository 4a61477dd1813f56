/*
 * Holds one song's record for the player process as a BasicSong subclass with well over a hundred
 * extra properties. It moves that record between three forms. The first is a Parcel, through
 * writeToParcel and fromParcel, which Android reaches through CREATOR. The second is a database
 * Cursor row, read by fromCursor, with the Song_table projection kept in columnNames. The third is
 * chained get and set calls, where each setter returns this. Many getters, some setters and the
 * parcel and cursor entry points first test one bit of the shared SwordSwitches.switches1 array;
 * when it is set and SwordProxy reports the call as supported, they return the proxy's result
 * instead of running their own body. The parcel writer and reader must keep the same field order,
 * while the cursor reader finds columns by name and keeps defaults for absent ones.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.extension;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.component.parcel.annotation.SongProperty;
import com.tencent.qqmusic.openapisdk.model.SongExtraInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer;
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singers;
import com.tencent.qqmusicplayerprocess.songinfo.module.BasicSong;
import com.tencent.qqmusicplayerprocess.songinfo.module.SongFunc;

/**
 * description: BasicSong的扩展
 */
public final class BasicSongPro extends BasicSong implements SongFunc<BasicSongPro> {

    // The song_table columns of a song. id and id3 are the BasicSong song id and ID3 under the
    // names this class uses; genre is the table's numeric genre.
    private final long id = songId;
    /**
     * id3 points at the same ID3 object as id3Tag, not a copy, so setAlbum and setSinger edit
     * id3Tag, and fromParcel and fromCursor fill that shared object in place. id, by contrast, is
     * a long taken once from songId after the BasicSong constructor returns, and it does not
     * follow later changes to songId.
     */
    private final ID3 id3 = id3Tag;

    // Song properties the player process keeps beside the song_table columns.
    @SongProperty()
    private String alternateUrl;
    @SongProperty()
    private long apeSize;
    @SongProperty()
    private int bitrate;
    @SongProperty()
    private long createTime;
    @SongProperty()
    private String description;
    @SongProperty()
    private int freeFlag;
    @SongProperty()
    private String hiResSizeJson;
    @SongProperty()
    private long highSize;
    @SongProperty()
    private int labelType;
    @SongProperty()
    private long losslessSize;
    @SongProperty()
    private long lowSize;
    @SongProperty()
    private String mediaMid;
    @SongProperty()
    private String mediaMid4500;
    @SongProperty()
    private String mediaMid5500;
    @SongProperty()
    private String mediaMid640;
    @SongProperty()
    private String mediaMidExtra;
    @SongProperty()
    private String mediaMidBackup;
    @SongProperty()
    private long normalSize;
    @SongProperty()
    private int payMonth;
    @SongProperty()
    private String soundType;
    @SongProperty()
    private int soundTypeFlag;
    @SongProperty()
    private int soundTypeLevel;
    @SongProperty()
    private long spatialSize;
    @SongProperty()
    private long standardSize;
    @SongProperty()
    private int tagFlags;
    @SongProperty()
    private String tips;
    @SongProperty()
    private String trace;
    @SongProperty()
    private int videoCount;
    @SongProperty()
    private String videoId;
    @SongProperty()
    private String vinylSwitchString;
    @SongProperty()
    private boolean marked;
    @SongProperty()
    private long aacSize;
    @SongProperty()
    private int downloadQuality;
    @SongProperty()
    private long downloadTime;
    @SongProperty()
    private String fromInfo;
    @SongProperty()
    private int fromType;
    @SongProperty()
    private String reportInfo;
    @SongProperty()
    private int reportType;
    @SongProperty()
    private int sourceType;
    /**
     * file opens the run of fields that writeToParcel, fromParcel and fromCursor all carry. The
     * properties above it, alternateUrl through sourceType, are reached only through their getters
     * and setters, so a song rebuilt from a parcel or a cursor row has them at null, 0 or false.
     */
    @SongProperty()
    private String file;
    @SongProperty()
    private long fakesongid;
    @SongProperty()
    private int faketype;
    /**
     * The field is spelled Switch because switch is a Java keyword. fromCursor fills it from the
     * column named switch, getSwitch and getSwitch1 both return it, and setSwitch1 writes it.
     */
    @SongProperty()
    private int Switch;
    @SongProperty()
    private long switch2;
    @SongProperty()
    private String combine_song_switch;
    @SongProperty()
    private int action_icons;
    @SongProperty()
    private int action_icons2;
    @SongProperty()
    private int car_action_icons;
    @SongProperty()
    private int data_type;
    @SongProperty()
    private int version;
    @SongProperty()
    private int song_tran;
    @SongProperty()
    private int pay_play;
    @SongProperty()
    private int pay_download;
    /**
     * shoufa goes into the parcel as int 1 or 0. Both readers turn only an exact 1 back into true,
     * so a stored 2 comes back as false.
     */
    @SongProperty()
    private boolean shoufa;
    @SongProperty()
    private long longadd5;
    @SongProperty()
    private String songstring10;
    @SongProperty()
    private String songstring12;
    @SongProperty()
    private String wapdownloadurl;
    @SongProperty()
    private String liveurl;
    @SongProperty()
    private String songstring13;
    @SongProperty()
    private String downloadurl;
    @SongProperty()
    private long size24;
    @SongProperty()
    private long size48;
    @SongProperty()
    private long size96;
    @SongProperty()
    private long longadd2;
    @SongProperty()
    private long size_96k_ogg;
    @SongProperty()
    private long size_192_ogg;
    @SongProperty()
    private long longadd4;
    @SongProperty()
    private long wapliveurl;
    @SongProperty()
    private long size_hires;
    @SongProperty()
    private String size_360ra;
    @SongProperty()
    private long size_dolby;
    @SongProperty()
    private long size_flac_51;
    @SongProperty()
    private int interval;
    @SongProperty()
    private long stringadd5;
    @SongProperty()
    private long last_long_progress;
    /**
     * The three volume values are doubles, written with writeDouble and read with readDouble or
     * getDouble. getGain, getPeak and getVolumeLra return them, while getLoudness reads the
     * inherited loudness field, which this class never parcels.
     */
    @SongProperty()
    private double volume_gain;
    @SongProperty()
    private double volume_peak;
    @SongProperty()
    private double volume_lra;
    @SongProperty()
    private long bpm;
    @SongProperty()
    private String master_tape_media_mid;
    @SongProperty()
    private String vocal_accom_media_mid;
    @SongProperty()
    private String galaxy_media_mid;
    @SongProperty()
    private int alert;
    @SongProperty()
    private int belongcd;
    @SongProperty()
    private String cdindex;
    @SongProperty()
    private String smart_label;
    @SongProperty()
    private long modify_stamp;
    @SongProperty()
    private String searchid;
    @SongProperty()
    private String ordername;
    @SongProperty()
    private String stringadd2;
    @SongProperty()
    private String stringadd1;
    @SongProperty()
    private int songstring9;
    @SongProperty()
    private int msg_pay;
    /**
     * This int genre hides BasicSong's genre field. Every unqualified genre in this class is
     * therefore the numeric value carried by the parcel and the genre column, reached through
     * getGenreId and setGenreId; the inherited text genre is reachable only as super.genre.
     */
    @SongProperty()
    private int genre;
    @SongProperty()
    private int try_begin;
    @SongProperty()
    private int try_end;
    @SongProperty()
    private int pay_type;
    @SongProperty()
    private int b_30s;
    @SongProperty()
    private int e_30s;
    @SongProperty()
    private String rc_reason;
    /**
     * language is parcelled and read from the language column but has no accessor here.
     * getLanguageId and getLanguage read the inherited languageId and languageName instead, and
     * this class never parcels those two.
     */
    @SongProperty()
    private int language;
    @SongProperty()
    private String album_p_mid;
    @SongProperty()
    private String ppurl;
    @SongProperty()
    private long ppurl_time_stamp;
    @SongProperty()
    private String temp_play_url;
    @SongProperty()
    private int ppurl_play_type;
    @SongProperty()
    private int similar;
    @SongProperty()
    private long sameid;
    @SongProperty()
    private int mvtype;
    @SongProperty()
    private int sa;
    @SongProperty()
    private String time_public;
    /**
     * reservedLong has a proxied setter but no getter in this class; its value still travels
     * through the parcel, between time_public and try_media_mid.
     */
    @SongProperty()
    private long reservedLong;
    @SongProperty()
    private String try_media_mid;
    @SongProperty()
    private String radio_pmid;
    @SongProperty()
    private String operation_tag;
    @SongProperty()
    private String songTypeGalaxy;
    @SongProperty()
    private int supportGalaxy;
    @SongProperty()
    private int supportExcellent;
    @SongProperty()
    private long masterTapeSize;
    @SongProperty()
    private long galaxySize;
    @SongProperty()
    private long vinlySize;
    @SongProperty()
    private int supportExcellentFlag;
    @SongProperty()
    private long accompanySize;
    @SongProperty()
    private long iot_switch;
    @SongProperty()
    private String iot_switch_str;
    @SongProperty()
    private long sqSrSize;


    /**
     * Android uses CREATOR to rebuild BasicSongPro objects from a Parcel. It is declared with the
     * raw Parcelable.Creator type, so code that needs Parcelable.Creator<BasicSongPro> must cast
     * it.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<BasicSongPro>() {
        @Override
        public BasicSongPro createFromParcel(Parcel in) {
            // Reading the static array into a local once means the null check and the bit test use
            // the same array even if switches1 is reassigned meanwhile. (switches1[310] >> 7 & 1)
            // isolates the top bit of that byte. For example, a byte of -128 sign-extends to an
            // int whose shift by 7 is -1, and -1 & 1 gives 1, so the proxy is tried.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[310] >> 7 & 1) > 0) {
                SwordProxyResult proxyx = SwordProxy.proxyOneArg(in, this, 2488);
                // When the proxy does not support the call, control falls through to fromParcel,
                // which reads the fields back in the order writeToParcel wrote them.
                if (proxyx.isSupported) {return (BasicSongPro) proxyx.result;}
            }
            return BasicSongPro.fromParcel(in);
        }

        @Override
        public BasicSongPro[] newArray(int size) {
            byte[] switches1 = SwordSwitches.switches1;
            // Bit 0 of switches1[311] guards this creator method. Without the proxy, the result is
            // an array of size null entries, and a negative size throws
            // NegativeArraySizeException.
            if (switches1 != null && (switches1[311] & 1) > 0) {
                SwordProxyResult proxyx = SwordProxy.proxyOneArg(size, this, 2489);
                if (proxyx.isSupported) {return (BasicSongPro[]) proxyx.result;}
            }
            return new BasicSongPro[size];
        }
    };

    /**
     * Only id and type are taken here, and both go straight to BasicSong. Every property declared
     * in this class starts at its Java default until a setter, fromParcel or fromCursor fills it.
     */
    public BasicSongPro(long id, int type) {
        super(id, type);
    }

    /* ----------------------------   获取方法  -----------------------------  */

    public final int getAct_icon() {
        // Same guard pattern as in CREATOR, here on bit 0 of switches1[314]. A supported proxy
        // result is unboxed from Integer; otherwise action_icons is returned. getActions reads the
        // same field with no proxy check, so the two getters can disagree only while the proxy
        // answers.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[314] & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2513);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return action_icons;
    }

    public final int getAct_icons2() {
        // Bit 2 of switches1[314]. getExtraActions is the unproxied reader of the same
        // action_icons2 field, and both setAct_icons2 and setExtraActions write it.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[314] >> 2 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2515);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return action_icons2;
    }


    public final long getId() {
        // Bit 6 of switches1[311]. The result is the id captured at construction, not the live
        // inherited songId, and it is also the first long the parcel carries.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[311] >> 6 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2495);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return id;
    }
    public final int getType() {
        // Bit 0 of switches1[312]. type is the inherited field set by the constructor and is
        // parcelled right after id. fromCursor reads it without the missing-column check the later
        // columns get.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[312] & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2497);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return type;
    }

    public final String getFile() {
        // Bit 4 of switches1[312]. getFilePath returns the same file field without the proxy step,
        // and setFilePath is the only setter for it.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[312] >> 4 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2501);
            if (proxyx.isSupported) {return (String) proxyx.result;}
        }
        return file;
    }
    public final long getFakeSongId() {
        // Bit 6 of switches1[312]. setFakeSongId writes this field, and the parcel carries it as a
        // long right after file.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[312] >> 6 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2503);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return fakesongid;
    }
    public final int getFakeType() {
        // Bit 0 of switches1[313]. getFakeSongType and setFakeSongType are the unproxied reader
        // and the writer of the same faketype field.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[313] & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2505);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return faketype;
    }

    public final int getSwitch() {
        // Bit 2 of switches1[313]. getSwitch1 returns the same Switch field directly, so only this
        // getter can be intercepted.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[313] >> 2 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2507);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return Switch;
    }

    public final long getSwitch2() {
        // Bit 4 of switches1[313]. Unlike the int Switch, this value is a long; the parcel writes
        // the two one after the other.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[313] >> 4 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2509);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return switch2;
    }

    public final String getCombineSongSwitch() {
        // Bit 6 of switches1[313] gates this getter, while the matching setter
        // setCombineSongSwitch tests bit 5 of the same byte. getSwitchString and setSwitchString
        // touch the same field with no proxy step.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[313] >> 6 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2511);
            if (proxyx.isSupported) {return (String) proxyx.result;}
        }
        return combine_song_switch;
    }

    public final int getSongTran() {
        // Bit 2 of switches1[315]. song_tran has no setter, so it changes only through fromParcel
        // or the song_tran column.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[315] >> 2 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2523);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return song_tran;
    }

    public final int getVersion() {
        // Bit 0 of switches1[315]. setVersion writes the field with no proxy check.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[315] & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2521);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return version;
    }

    public final long getLongAdd5() {
        // Bit 2 of switches1[316]. longadd5 has no setter and is filled only by fromParcel or its
        // column.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[316] >> 2 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2531);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return longadd5;
    }

    public final String getSongString10() {
        // Bit 4 of switches1[316]. Like longadd5, songstring10 has no setter and comes only from
        // the parcel or the cursor.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[316] >> 4 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2533);
            if (proxyx.isSupported) {return (String) proxyx.result;}
        }
        return songstring10;
    }

    public final String getLiveUrl() {
        // Bit 2 of switches1[317]. setStreamUrl is the setter that writes liveurl; no setter uses
        // the liveurl name.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[317] >> 2 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2539);
            if (proxyx.isSupported) {return (String) proxyx.result;}
        }
        return liveurl;
    }

    public final String getSongString13() {
        // Bit 4 of switches1[317]. No setter writes songstring13.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[317] >> 4 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2541);
            if (proxyx.isSupported) {return (String) proxyx.result;}
        }
        return songstring13;
    }

    public final long getSize96() {
        // Bit 4 of switches1[318]. setSize96 writes the field with no proxy step.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[318] >> 4 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2549);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return size96;
    }

    /**
     * Unlike the getters around it, this one has no SwordSwitches check, so a proxy can never
     * replace the size_96k_ogg value it returns.
     */
    public final long getSize96kOgg() {
        return size_96k_ogg;
    }

    public final long getSize192Ogg() {
        // Bit 2 of switches1[319]. The two Ogg sizes travel back to back in the parcel, the 96k
        // one first, and setSize192Ogg writes this one.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[319] >> 2 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2555);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return size_192_ogg;
    }

    public final long getLongAdd4() {
        // Bit 4 of switches1[319]. longadd4 has no setter.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[319] >> 4 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2557);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return longadd4;
    }

    public final long getWapLiveUrl() {
        // Bit 6 of switches1[319]. The field is a long, written with writeLong and read from its
        // column with getLong.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[319] >> 6 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2559);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return wapliveurl;
    }

    public final long getSizeHires() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 0 of switches1[320]. setSizeHires writes the field.
        if (switches1 != null && (switches1[320] & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2561);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return size_hires;
    }

    public final long getSizeDolby() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 4 of switches1[320]. getDolbySize returns the same size_dolby field without the
        // proxy step, and setDolbySize is its only setter.
        if (switches1 != null && (switches1[320] >> 4 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2565);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return size_dolby;
    }

    public final long getStringAdd5() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 2 of switches1[321]. The field is a long and is read from the stringadd5 column with
        // getLong.
        if (switches1 != null && (switches1[321] >> 2 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2571);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return stringadd5;
    }

    public final Singers getSingers() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 6 of switches1[323]. Returns the inherited Singers object itself, the same one that
        // setSingers, setSingerId, fromParcel and fromCursor fill in place.
        if (switches1 != null && (switches1[323] >> 6 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2591);
            if (proxyx.isSupported) {return (Singers) proxyx.result;}
        }
        return singers;
    }

    public final int getAlert() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 0 of switches1[324]. setAlert writes the field with no proxy step.
        if (switches1 != null && (switches1[324] & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2593);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return alert;
    }

    public final int getB30s() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 3 of switches1[327]. b_30s and e_30s are parcelled and read as a pair, b_30s first.
        if (switches1 != null && (switches1[327] >> 3 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2620);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return b_30s;
    }

    public final int getE30s() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 5 of switches1[327]. setE30s writes the field with no proxy check.
        if (switches1 != null && (switches1[327] >> 5 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2622);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return e_30s;
    }

    public final String getAlbumPMid() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 3 of switches1[328]. setAlbumPMid is the setter.
        if (switches1 != null && (switches1[328] >> 3 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2628);
            if (proxyx.isSupported) {return (String) proxyx.result;}
        }
        return album_p_mid;
    }

    public final String getSongTypeGalaxy() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of switches1[331], the byte's top bit; the shift on the sign-extended byte still
        // leaves just that bit after & 1.
        if (switches1 != null && (switches1[331] >> 7 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2656);
            if (proxyx.isSupported) {return (String) proxyx.result;}
        }
        return songTypeGalaxy;
    }

    public final int getSupportGalaxy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[332] >> 1 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2658);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return supportGalaxy;
    }

    public final int getSupportExcellent() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[332] >> 3 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2660);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return supportExcellent;
    }

    public final long getMasterTapeSize() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 5 of switches1[332]. getMasterSize and setMasterSize read and write the same
        // masterTapeSize field without the proxy.
        if (switches1 != null && (switches1[332] >> 5 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2662);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return masterTapeSize;
    }

    public final long getGalaxySize() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[332] >> 7 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2664);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return galaxySize;
    }

    public final long getVinlySize() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 1 of switches1[333]. getVinylSize and setVinylSize, though spelled differently, use
        // this same vinlySize field, as does the vinlySize column.
        if (switches1 != null && (switches1[333] >> 1 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2666);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return vinlySize;
    }

    public final int getSupportExcellentFlag() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 3 of switches1[333]. supportExcellentFlag has no setter and is parcelled right after
        // vinlySize.
        if (switches1 != null && (switches1[333] >> 3 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2668);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return supportExcellentFlag;
    }

    public final long getAccompanySize() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 5 of switches1[333]. setAccompanySize writes the field.
        if (switches1 != null && (switches1[333] >> 5 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2670);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return accompanySize;
    }

    public final String getIotSwitchStr() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 1 of switches1[334]. This text field sits beside the long iot_switch; the two are
        // independent, and this one has no setter.
        if (switches1 != null && (switches1[334] >> 1 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2674);
            if (proxyx.isSupported) {return (String) proxyx.result;}
        }
        return iot_switch_str;
    }

    public final long getSqSrSize() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 3 of switches1[334]. sqSrSize is the last value writeToParcel writes and fromParcel
        // reads, so a new parcelled field must be added after it on both sides.
        if (switches1 != null && (switches1[334] >> 3 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2676);
            if (proxyx.isSupported) {return (Long) proxyx.result;}
        }
        return sqSrSize;
    }

    public final long getSize48() {
        return size48;
    }

    public final long getBpm() {
        // bpm is a long, parcelled right after the three volume doubles, and setBpm writes it.
        return bpm;
    }

    public final int getLanguageId() {
        return languageId;
    }

    /** Values carried for the open-api song model (OldSongTransKt); not stored in Song_table. */
    private SongExtraInfo extraInfo;

    /**
     * Like extraInfo above and quality19State below, section is touched only by its getter and
     * setter. writeToParcel and fromParcel leave it out, so it is lost across a parcel, and
     * fromCursor leaves it null.
     */
    private String section;

    /** 1 when the master-SR quality (19) is open for the song. */
    private int quality19State;

    public final SongExtraInfo getExtraInfo() {
        // Returns null until setExtraInfo is called, and that includes any song built by
        // fromParcel or fromCursor.
        return extraInfo;
    }

    public final BasicSongPro setExtraInfo(SongExtraInfo value) {
        // Like every setter in this class, it stores the value as given, without checks, and
        // returns this so calls can chain, for example song.setExtraInfo(info).setSection(s).
        extraInfo = value;
        return this;
    }

    public final String getSection() {
        return section;
    }

    public final BasicSongPro setSection(String value) {
        section = value;
        return this;
    }

    public final int getQuality19State() {
        // Starts at 0, so a song is not in the open state of 1 until setQuality19State is called;
        // nothing in this class tests the value.
        return quality19State;
    }

    public final BasicSongPro setQuality19State(int value) {
        quality19State = value;
        return this;
    }


    /* ----------------------------   设置方法  -----------------------------  */

    public final int getActions() {
        return action_icons;
    }

    /**
     * setActions and setAct_icon both write action_icons with no proxy step, so either can be used
     * when building a song.
     */
    public final BasicSongPro setActions(int value) {
        action_icons = value;
        return this;
    }

    public final int getExtraActions() {
        return action_icons2;
    }

    public final BasicSongPro setExtraActions(int value) {
        action_icons2 = value;
        return this;
    }

    /**
     * addTime is inherited from BasicSong, as are albumId, albumMid, duration, modifyTime,
     * publishTime, singerMid, mid, trackNumber, mediaUrl, discNumber, payFlag, fileType, subtitle
     * and lastUpdate. None of these is written by writeToParcel or read by fromParcel or
     * fromCursor in this class.
     */
    public final long getAddTime() {
        return addTime;
    }

    public final BasicSongPro setAddTime(long value) {
        addTime = value;
        return this;
    }

    public final long getAlbumId() {
        return albumId;
    }

    public final BasicSongPro setAlbumId(long value) {
        albumId = value;
        return this;
    }

    public final String getAlbumMid() {
        return albumMid;
    }

    public final BasicSongPro setAlbumMid(String value) {
        albumMid = value;
        return this;
    }

    public final long getDolbySize() {
        return size_dolby;
    }

    /**
     * This is the only setter for size_dolby; getSizeDolby and getDolbySize both return what it
     * stores.
     */
    public final BasicSongPro setDolbySize(long value) {
        size_dolby = value;
        return this;
    }

    public final long getDuration() {
        return duration;
    }

    public final BasicSongPro setDuration(long value) {
        duration = value;
        return this;
    }

    public final int getFakeSongType() {
        return faketype;
    }

    public final BasicSongPro setFakeSongType(int value) {
        faketype = value;
        return this;
    }

    public final String getFilePath() {
        return file;
    }

    /**
     * Outside parcel and cursor loading, this is the only way to change file, and both getFile and
     * getFilePath see the new value.
     */
    public final BasicSongPro setFilePath(String value) {
        file = value;
        return this;
    }

    public final double getGain() {
        return volume_gain;
    }

    public final BasicSongPro setGain(double value) {
        volume_gain = value;
        return this;
    }

    public final double getPeak() {
        return volume_peak;
    }

    public final BasicSongPro setPeak(double value) {
        volume_peak = value;
        return this;
    }

    public final double getLoudness() {
        return loudness;
    }

    public final BasicSongPro setLoudness(double value) {
        loudness = value;
        return this;
    }

    public final String getLanguage() {
        return languageName;
    }

    public final BasicSongPro setLanguage(String value) {
        languageName = value;
        return this;
    }

    public final long getMasterSize() {
        return masterTapeSize;
    }

    public final BasicSongPro setMasterSize(long value) {
        masterTapeSize = value;
        return this;
    }

    /**
     * Returns size_flac_51, the same field as getSizeFlac51; setSurroundSize and setSizeFlac51
     * both write it.
     */
    public final long getSurroundSize() {
        return size_flac_51;
    }

    public final BasicSongPro setSurroundSize(long value) {
        size_flac_51 = value;
        return this;
    }

    public final long getVinylSize() {
        return vinlySize;
    }

    public final BasicSongPro setVinylSize(long value) {
        vinlySize = value;
        return this;
    }

    public final long getModifyTime() {
        return modifyTime;
    }

    public final BasicSongPro setModifyTime(long value) {
        modifyTime = value;
        return this;
    }

    /**
     * pay_type is parcelled and read from its column, unlike the inherited payFlag that setPayFlag
     * writes.
     */
    public final int getPayType() {
        return pay_type;
    }

    public final BasicSongPro setPayType(int value) {
        pay_type = value;
        return this;
    }

    public final long getPublishTime() {
        return publishTime;
    }

    public final BasicSongPro setPublishTime(long value) {
        publishTime = value;
        return this;
    }

    /**
     * quality is inherited, but unlike most inherited fields it is parcelled, after
     * last_long_progress, and read from the quality column.
     */
    public final int getQuality() {
        return quality;
    }

    public final BasicSongPro setQuality(int value) {
        quality = value;
        return this;
    }

    public final String getSingerMid() {
        return singerMid;
    }

    public final BasicSongPro setSingerMid(String value) {
        singerMid = value;
        return this;
    }

    /**
     * Returns the inherited mid, not mediaMid or any of its variants.
     */
    public final String getSongMid() {
        return mid;
    }

    public final BasicSongPro setSongMid(String value) {
        mid = value;
        return this;
    }

    public final int getSwitch1() {
        return Switch;
    }

    public final BasicSongPro setSwitch1(int value) {
        Switch = value;
        return this;
    }

    public final String getSwitchString() {
        return combine_song_switch;
    }

    /**
     * Writes combine_song_switch with no proxy step, while setCombineSongSwitch can be intercepted
     * before it stores anything.
     */
    public final BasicSongPro setSwitchString(String value) {
        combine_song_switch = value;
        return this;
    }

    /**
     * trackNumber is inherited and separate from discNumber and belongcd; of the three, the cursor
     * fills only belongcd.
     */
    public final int getTrackIndex() {
        return trackNumber;
    }

    public final BasicSongPro setTrackIndex(int value) {
        trackNumber = value;
        return this;
    }

    /**
     * try_begin and try_end are ints parcelled as a pair; nothing here checks that try_begin is
     * not after try_end.
     */
    public final int getTryBegin() {
        return try_begin;
    }

    public final BasicSongPro setTryBegin(int value) {
        try_begin = value;
        return this;
    }

    public final int getTryEnd() {
        return try_end;
    }

    public final BasicSongPro setTryEnd(int value) {
        try_end = value;
        return this;
    }

    /**
     * Returns the inherited mediaUrl, which is separate from liveurl, downloadurl, wapdownloadurl,
     * ppurl and temp_play_url kept in this class.
     */
    public final String getUrl() {
        return mediaUrl;
    }

    public final BasicSongPro setUrl(String value) {
        mediaUrl = value;
        return this;
    }

    public final int getDiscNumber() {
        return discNumber;
    }

    public final BasicSongPro setDiscNumber(int value) {
        discNumber = value;
        return this;
    }

    public final BasicSongPro setAlert(int value) {
        alert = value;
        return this;
    }

    public final BasicSongPro setFakeSongId(long value) {
        fakesongid = value;
        return this;
    }

    public final BasicSongPro setSize96(long value) {
        size96 = value;
        return this;
    }

    public final BasicSongPro setSwitch2(long value) {
        switch2 = value;
        return this;
    }

    public final BasicSongPro setVersion(int value) {
        version = value;
        return this;
    }

    /**
     * pay_play and pay_download have plain getters, getPayPlay and getPayDownload, at the end of
     * the class.
     */
    public final BasicSongPro setPayPlay(int value) {
        pay_play = value;
        return this;
    }

    public final BasicSongPro setPayDownload(int value) {
        pay_download = value;
        return this;
    }

    /**
     * payFlag is inherited and has no getter here. It is separate from pay_play, pay_download,
     * pay_type and msg_pay, which this class parcels.
     */
    public final BasicSongPro setPayFlag(int value) {
        payFlag = value;
        return this;
    }

    public final BasicSongPro setFileType(int value) {
        fileType = value;
        return this;
    }

    /**
     * Writes liveurl, the field that getLiveUrl returns.
     */
    public final BasicSongPro setStreamUrl(String value) {
        liveurl = value;
        return this;
    }

    public final String getSubTitle() {
        return subtitle;
    }

    public final BasicSongPro setSubTitle(String value) {
        subtitle = value;
        return this;
    }

    /**
     * Writes the inherited lastUpdate, which has no getter in this class and is separate from
     * modifyTime and modify_stamp.
     */
    public final BasicSongPro setUpdateTime(long value) {
        lastUpdate = value;
        return this;
    }

    /**
     * The accessors from here to setSourceType serve the first property block. Their values live
     * only in memory and are never parcelled or read from a cursor.
     */
    public final String getAlternateUrl() {
        return alternateUrl;
    }

    public final BasicSongPro setAlternateUrl(String value) {
        alternateUrl = value;
        return this;
    }

    public final long getApeSize() {
        return apeSize;
    }

    public final BasicSongPro setApeSize(long value) {
        apeSize = value;
        return this;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final BasicSongPro setBitrate(int value) {
        bitrate = value;
        return this;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final BasicSongPro setCreateTime(long value) {
        createTime = value;
        return this;
    }

    public final String getDescription() {
        return description;
    }

    public final BasicSongPro setDescription(String value) {
        description = value;
        return this;
    }

    public final int getFreeFlag() {
        return freeFlag;
    }

    public final BasicSongPro setFreeFlag(int value) {
        freeFlag = value;
        return this;
    }

    /**
     * The JSON text is stored and returned as given; nothing here parses it.
     */
    public final String getHiResSizeJson() {
        return hiResSizeJson;
    }

    public final BasicSongPro setHiResSizeJson(String value) {
        hiResSizeJson = value;
        return this;
    }

    public final long getHighSize() {
        return highSize;
    }

    public final BasicSongPro setHighSize(long value) {
        highSize = value;
        return this;
    }

    public final int getLabelType() {
        return labelType;
    }

    public final BasicSongPro setLabelType(int value) {
        labelType = value;
        return this;
    }

    public final long getLosslessSize() {
        return losslessSize;
    }

    public final BasicSongPro setLosslessSize(long value) {
        losslessSize = value;
        return this;
    }

    public final long getLowSize() {
        return lowSize;
    }

    public final BasicSongPro setLowSize(long value) {
        lowSize = value;
        return this;
    }

    public final String getMediaMid() {
        return mediaMid;
    }

    public final BasicSongPro setMediaMid(String value) {
        mediaMid = value;
        return this;
    }

    public final String getMediaMid4500() {
        return mediaMid4500;
    }

    public final BasicSongPro setMediaMid4500(String value) {
        mediaMid4500 = value;
        return this;
    }

    public final String getMediaMid5500() {
        return mediaMid5500;
    }

    public final BasicSongPro setMediaMid5500(String value) {
        mediaMid5500 = value;
        return this;
    }

    public final String getMediaMid640() {
        return mediaMid640;
    }

    public final BasicSongPro setMediaMid640(String value) {
        mediaMid640 = value;
        return this;
    }

    public final String getMediaMidExtra() {
        return mediaMidExtra;
    }

    public final BasicSongPro setMediaMidExtra(String value) {
        mediaMidExtra = value;
        return this;
    }

    public final String getMediaMidBackup() {
        return mediaMidBackup;
    }

    public final BasicSongPro setMediaMidBackup(String value) {
        mediaMidBackup = value;
        return this;
    }

    public final long getNormalSize() {
        return normalSize;
    }

    public final BasicSongPro setNormalSize(long value) {
        normalSize = value;
        return this;
    }

    public final int getPayMonth() {
        return payMonth;
    }

    public final BasicSongPro setPayMonth(int value) {
        payMonth = value;
        return this;
    }

    public final String getSoundType() {
        return soundType;
    }

    public final BasicSongPro setSoundType(String value) {
        soundType = value;
        return this;
    }

    public final int getSoundTypeFlag() {
        return soundTypeFlag;
    }

    public final BasicSongPro setSoundTypeFlag(int value) {
        soundTypeFlag = value;
        return this;
    }

    public final int getSoundTypeLevel() {
        return soundTypeLevel;
    }

    public final BasicSongPro setSoundTypeLevel(int value) {
        soundTypeLevel = value;
        return this;
    }

    public final long getSpatialSize() {
        return spatialSize;
    }

    public final BasicSongPro setSpatialSize(long value) {
        spatialSize = value;
        return this;
    }

    public final long getStandardSize() {
        return standardSize;
    }

    public final BasicSongPro setStandardSize(long value) {
        standardSize = value;
        return this;
    }

    public final int getTagFlags() {
        return tagFlags;
    }

    public final BasicSongPro setTagFlags(int value) {
        tagFlags = value;
        return this;
    }

    public final String getTips() {
        return tips;
    }

    public final BasicSongPro setTips(String value) {
        tips = value;
        return this;
    }

    public final String getTrace() {
        return trace;
    }

    public final BasicSongPro setTrace(String value) {
        trace = value;
        return this;
    }

    public final int getVideoCount() {
        return videoCount;
    }

    public final BasicSongPro setVideoCount(int value) {
        videoCount = value;
        return this;
    }

    public final String getVideoId() {
        return videoId;
    }

    public final BasicSongPro setVideoId(String value) {
        videoId = value;
        return this;
    }

    public final String getVinylSwitchString() {
        return vinylSwitchString;
    }

    public final BasicSongPro setVinylSwitchString(String value) {
        vinylSwitchString = value;
        return this;
    }

    public final boolean isMarked() {
        return marked;
    }

    public final BasicSongPro setMarked(boolean value) {
        marked = value;
        return this;
    }

    public final long getAacSize() {
        return aacSize;
    }

    public final BasicSongPro setAacSize(long value) {
        aacSize = value;
        return this;
    }

    /**
     * downloadQuality is an int separate from the inherited quality that the parcel carries.
     */
    public final int getDownloadQuality() {
        return downloadQuality;
    }

    public final BasicSongPro setDownloadQuality(int value) {
        downloadQuality = value;
        return this;
    }

    public final long getDownloadTime() {
        return downloadTime;
    }

    public final BasicSongPro setDownloadTime(long value) {
        downloadTime = value;
        return this;
    }

    public final String getFromInfo() {
        return fromInfo;
    }

    public final BasicSongPro setFromInfo(String value) {
        fromInfo = value;
        return this;
    }

    public final int getFromType() {
        return fromType;
    }

    public final BasicSongPro setFromType(int value) {
        fromType = value;
        return this;
    }

    public final String getReportInfo() {
        return reportInfo;
    }

    public final BasicSongPro setReportInfo(String value) {
        reportInfo = value;
        return this;
    }

    public final int getReportType() {
        return reportType;
    }

    public final BasicSongPro setReportType(int value) {
        reportType = value;
        return this;
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final BasicSongPro setSourceType(int value) {
        sourceType = value;
        return this;
    }

    /** The genre name (the song_table genre column is the numeric genre). */
    public final String getGenre() {
        return super.genre;
    }

    /**
     * Writes the inherited text genre, while setGenreId writes the numeric one; nothing here keeps
     * the two in step.
     */
    public final BasicSongPro setGenre(String value) {
        super.genre = value;
        return this;
    }

    public final ID3 getId3() {
        return id3;
    }

    /**
     * Writes the album into the ID3 tag, not into albumMid or albumId; setSinger does the same for
     * the artist.
     */
    public final BasicSongPro setAlbum(String value) {
        id3.setAlbum(value);
        return this;
    }

    /** The singer text of the ID3 tag. */
    public final String getSinger() {
        // This is the ID3 artist text and can disagree with the Singers list from getSingers,
        // because setSingers and setSingerId never touch it.
        return id3.getArtist();
    }

    public final BasicSongPro setSinger(String value) {
        id3.setArtist(value);
        return this;
    }

    public final BasicSongPro setSingers(Singers value) {
        // copyFrom fills the existing singers object rather than storing value, so the object an
        // earlier getSingers call returned sees the change.
        singers.copyFrom(value);
        return this;
    }

    /** Sets the id of the first singer, adding a singer when the song has none. */
    public final BasicSongPro setSingerId(long value) {
        // Some examples of how the list is handled. An empty list gives one new Singer with this
        // id. A list of [null, B] gives [new singer, B]. A list of [A, B] calls A.setId(value) and
        // leaves B alone.
        java.util.List<Singer> list = singers.getSingers();
        // A null first entry is handled like an empty list, so the new singer takes slot 0 while
        // the entries after it are kept.
        if (list.isEmpty() || list.get(0) == null) {
            Singer singer = new Singer();
            singer.setId(value);
            java.util.List<Singer> added = new java.util.ArrayList<>();
            added.add(singer);
            // subList(1, size) keeps every singer after the first, in order; it is skipped for an
            // empty list because subList(1, 0) would throw.
            if (!list.isEmpty()) {
                added.addAll(list.subList(1, list.size()));
            }
            // The rebuilt list goes into the existing singers object through copyFrom, the same
            // way setSingers stores a list.
            singers.copyFrom(new Singers(added));
        } else {
            // With a real first singer, only its id changes; its other data and any later singers
            // stay as they were.
            list.get(0).setId(value);
        }
        return this;
    }


    public final BasicSongPro setCombineSongSwitch(String combineSongSwitch) {
        // Bit 5 of switches1[313]. When the proxy supports the call, its result is returned, and
        // it need not be this; the field keeps its old value.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[313] >> 5 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(combineSongSwitch, this, 2510);
            if (proxyx.isSupported) {return (BasicSongPro) proxyx.result;}
        }
        this.combine_song_switch = combineSongSwitch;
        return this;
    }

    public final BasicSongPro setReservedLong(long reservedLong) {
        // Bit 6 of switches1[330]. The same early return applies, so a supported proxy leaves
        // reservedLong unchanged.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[330] >> 6 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(reservedLong, this, 2647);
            if (proxyx.isSupported) {return (BasicSongPro) proxyx.result;}
        }
        this.reservedLong = reservedLong;
        return this;
    }

    // Setters for the server's song fields (song gson / IoT track) that had only getters or no
    // accessor; each stores the value in the field that the matching getter, parcel and cursor use.

    public final BasicSongPro setSongTypeGalaxy(String value) {
        songTypeGalaxy = value;
        return this;
    }

    public final BasicSongPro setSupportGalaxy(int value) {
        supportGalaxy = value;
        return this;
    }

    public final BasicSongPro setSupportExcellent(int value) {
        supportExcellent = value;
        return this;
    }

    public final BasicSongPro setGalaxySize(long value) {
        galaxySize = value;
        return this;
    }

    public final BasicSongPro setAccompanySize(long value) {
        accompanySize = value;
        return this;
    }

    public final BasicSongPro setSqSrSize(long value) {
        sqSrSize = value;
        return this;
    }

    public final BasicSongPro setAlbumPMid(String value) {
        album_p_mid = value;
        return this;
    }

    /**
     * time_public is kept as text, both in the parcel and when read from its column.
     */
    public final String getTimePublic() {
        return time_public;
    }

    public final BasicSongPro setTimePublic(String value) {
        time_public = value;
        return this;
    }

    public final int getSa() {
        return sa;
    }

    public final BasicSongPro setSa(int value) {
        sa = value;
        return this;
    }

    public final int getMsgPay() {
        return msg_pay;
    }

    public final BasicSongPro setMsgPay(int value) {
        msg_pay = value;
        return this;
    }

    public final BasicSongPro setAct_icon(int value) {
        action_icons = value;
        return this;
    }

    public final BasicSongPro setAct_icons2(int value) {
        action_icons2 = value;
        return this;
    }

    /**
     * car_action_icons sits between action_icons2 and data_type in the parcel and has no proxied
     * reader.
     */
    public final int getCarActionIcons() {
        return car_action_icons;
    }

    public final BasicSongPro setCarActionIcons(int value) {
        car_action_icons = value;
        return this;
    }

    /**
     * iot_switch and iot_switch_str are independent fields; this setter pair changes only the
     * long.
     */
    public final long getIotSwitch() {
        return iot_switch;
    }

    public final BasicSongPro setIotSwitch(long value) {
        iot_switch = value;
        return this;
    }

    public final long getSize24() {
        return size24;
    }

    public final BasicSongPro setSize24(long value) {
        size24 = value;
        return this;
    }

    public final BasicSongPro setSize48(long value) {
        size48 = value;
        return this;
    }

    public final BasicSongPro setSize96kOgg(long value) {
        size_96k_ogg = value;
        return this;
    }

    public final BasicSongPro setSize192Ogg(long value) {
        size_192_ogg = value;
        return this;
    }

    public final BasicSongPro setSizeHires(long value) {
        size_hires = value;
        return this;
    }

    public final long getSizeFlac51() {
        return size_flac_51;
    }

    public final BasicSongPro setSizeFlac51(long value) {
        size_flac_51 = value;
        return this;
    }

    /** The 360 Reality Audio sizes as the JSON text of a list of longs. */
    public final String getSize360Ra() {
        return size_360ra;
    }

    /**
     * The text is stored as given; nothing here parses it or checks that it is a JSON list.
     */
    public final BasicSongPro setSize360Ra(String value) {
        size_360ra = value;
        return this;
    }

    public final BasicSongPro setB30s(int value) {
        b_30s = value;
        return this;
    }

    public final BasicSongPro setE30s(int value) {
        e_30s = value;
        return this;
    }

    /** Media mid of the trial (vs slot 0) file. */
    public final String getTryMediaMid() {
        return try_media_mid;
    }

    public final BasicSongPro setTryMediaMid(String value) {
        try_media_mid = value;
        return this;
    }

    /** Media mid of the master-tape (vs slot 3) file. */
    public final String getMasterTapeMediaMid() {
        return master_tape_media_mid;
    }

    public final BasicSongPro setMasterTapeMediaMid(String value) {
        master_tape_media_mid = value;
        return this;
    }

    /** Media mid of the galaxy (vs slot 4) file. */
    public final String getGalaxyMediaMid() {
        return galaxy_media_mid;
    }

    public final BasicSongPro setGalaxyMediaMid(String value) {
        galaxy_media_mid = value;
        return this;
    }

    /** Media mid of the vocal-accompaniment (vs slot 9) file. */
    public final String getVocalAccomMediaMid() {
        return vocal_accom_media_mid;
    }

    public final BasicSongPro setVocalAccomMediaMid(String value) {
        vocal_accom_media_mid = value;
        return this;
    }

    public final double getVolumeLra() {
        return volume_lra;
    }

    public final BasicSongPro setVolumeLra(double value) {
        volume_lra = value;
        return this;
    }

    public final BasicSongPro setBpm(long value) {
        bpm = value;
        return this;
    }

    public final BasicSongPro setLanguageId(int value) {
        languageId = value;
        return this;
    }

    public final int getGenreId() {
        return genre;
    }

    public final BasicSongPro setGenreId(int value) {
        genre = value;
        return this;
    }

    /** Number of the CD of the album the song is on. */
    public final int getBelongCd() {
        return belongcd;
    }

    public final BasicSongPro setBelongCd(int value) {
        belongcd = value;
        return this;
    }

    /** Position of the song in its album, as text. */
    public final String getCdIndex() {
        return cdindex;
    }

    public final BasicSongPro setCdIndex(String value) {
        cdindex = value;
        return this;
    }

    public final String getSmartLabel() {
        return smart_label;
    }

    public final BasicSongPro setSmartLabel(String value) {
        smart_label = value;
        return this;
    }

    public final int getDataType() {
        return data_type;
    }

    public final BasicSongPro setDataType(int value) {
        data_type = value;
        return this;
    }

    public final long getSameId() {
        return sameid;
    }

    public final BasicSongPro setSameId(long value) {
        sameid = value;
        return this;
    }

    public final int getSimilar() {
        return similar;
    }

    public final BasicSongPro setSimilar(int value) {
        similar = value;
        return this;
    }

    public final String getOperationTag() {
        return operation_tag;
    }

    public final BasicSongPro setOperationTag(String value) {
        operation_tag = value;
        return this;
    }

    /**
     * ppurl has companions, ppurl_time_stamp and ppurl_play_type, which are parcelled and read
     * from the cursor but have no accessors here.
     */
    public final String getPpurl() {
        return ppurl;
    }

    public final BasicSongPro setPpurl(String value) {
        ppurl = value;
        return this;
    }

    public final int getMvType() {
        return mvtype;
    }

    public final BasicSongPro setMvType(int value) {
        mvtype = value;
        return this;
    }

    public final String getRcReason() {
        return rc_reason;
    }

    public final BasicSongPro setRcReason(String value) {
        rc_reason = value;
        return this;
    }



    @Override
    public int describeContents() {
        // Bit 2 of switches1[311]. Without the proxy it reports 0, meaning the parcelled data
        // contains no special objects such as file descriptors.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[311] >> 2 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(null, this, 2491);
            if (proxyx.isSupported) {return (Integer) proxyx.result;}
        }
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Bit 4 of switches1[311]. Here proxyMoreArgs gets both arguments in an Object[]. A
        // supported proxy means this method writes nothing at all.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[311] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { parcel, flags }, this, 2493).isSupported) {return;}
        // From here the writes must match fromParcel one for one in order and type, because a
        // Parcel is read back by position. Swapping two writes, or adding one without its read,
        // shifts every later value, for example an int read where a long was written.
        parcel.writeLong(id);
        parcel.writeInt(type);
        // The ID3 and Singers objects go in as nested Parcelables with the same flags, and
        // fromParcel reads each back with its own class's loader.
        parcel.writeParcelable(id3, flags);
        parcel.writeString(file);
        parcel.writeLong(fakesongid);
        parcel.writeInt(faketype);
        parcel.writeInt(Switch);
        parcel.writeLong(switch2);
        parcel.writeString(combine_song_switch);
        parcel.writeInt(action_icons);
        parcel.writeInt(action_icons2);
        parcel.writeInt(car_action_icons);
        parcel.writeInt(data_type);
        parcel.writeInt(version);
        parcel.writeInt(song_tran);
        parcel.writeInt(pay_play);
        parcel.writeInt(pay_download);
        // The boolean is stored as int 1 or 0, and fromParcel turns it back with an == 1 test.
        parcel.writeInt(shoufa ? 1 : 0);
        parcel.writeLong(longadd5);
        parcel.writeString(songstring10);
        parcel.writeString(songstring12);
        parcel.writeString(wapdownloadurl);
        parcel.writeString(liveurl);
        parcel.writeString(songstring13);
        parcel.writeString(downloadurl);
        parcel.writeLong(size24);
        parcel.writeLong(size48);
        parcel.writeLong(size96);
        parcel.writeLong(longadd2);
        parcel.writeLong(size_96k_ogg);
        parcel.writeLong(size_192_ogg);
        parcel.writeLong(longadd4);
        parcel.writeLong(wapliveurl);
        parcel.writeLong(size_hires);
        parcel.writeString(size_360ra);
        parcel.writeLong(size_dolby);
        parcel.writeLong(size_flac_51);
        parcel.writeInt(interval);
        parcel.writeLong(stringadd5);
        parcel.writeLong(last_long_progress);
        // quality is the inherited field, carried here between last_long_progress and the volume
        // doubles.
        parcel.writeInt(quality);
        parcel.writeDouble(volume_gain);
        parcel.writeDouble(volume_peak);
        parcel.writeDouble(volume_lra);
        parcel.writeLong(bpm);
        parcel.writeString(master_tape_media_mid);
        parcel.writeString(vocal_accom_media_mid);
        parcel.writeString(galaxy_media_mid);
        parcel.writeParcelable(singers, flags);
        parcel.writeInt(alert);
        parcel.writeInt(belongcd);
        parcel.writeString(cdindex);
        parcel.writeString(smart_label);
        parcel.writeLong(modify_stamp);
        parcel.writeString(searchid);
        parcel.writeString(ordername);
        parcel.writeString(stringadd2);
        parcel.writeString(stringadd1);
        parcel.writeInt(songstring9);
        parcel.writeInt(msg_pay);
        parcel.writeInt(genre);
        parcel.writeInt(try_begin);
        parcel.writeInt(try_end);
        parcel.writeInt(pay_type);
        parcel.writeInt(b_30s);
        parcel.writeInt(e_30s);
        parcel.writeString(rc_reason);
        parcel.writeInt(language);
        parcel.writeString(album_p_mid);
        parcel.writeString(ppurl);
        parcel.writeLong(ppurl_time_stamp);
        parcel.writeString(temp_play_url);
        parcel.writeInt(ppurl_play_type);
        parcel.writeInt(similar);
        parcel.writeLong(sameid);
        parcel.writeInt(mvtype);
        parcel.writeInt(sa);
        parcel.writeString(time_public);
        parcel.writeLong(reservedLong);
        parcel.writeString(try_media_mid);
        parcel.writeString(radio_pmid);
        parcel.writeString(operation_tag);
        parcel.writeString(songTypeGalaxy);
        parcel.writeInt(supportGalaxy);
        parcel.writeInt(supportExcellent);
        parcel.writeLong(masterTapeSize);
        parcel.writeLong(galaxySize);
        parcel.writeLong(vinlySize);
        parcel.writeInt(supportExcellentFlag);
        parcel.writeLong(accompanySize);
        parcel.writeLong(iot_switch);
        parcel.writeString(iot_switch_str);
        // Last write; fromParcel's last read must stay the matching readLong.
        parcel.writeLong(sqSrSize);
    }

    static public final BasicSongPro fromParcel(Parcel parcel) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[311] >> 3 & 1) > 0) {
            // Bit 3 of switches1[311]. The proxy gets null as its target because this method is
            // static.
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(parcel, null, 2492);
            if (proxyx.isSupported) {return (BasicSongPro) proxyx.result;}
        }
        // id and type are read first because the constructor needs them; every later read assigns
        // straight into the new object's fields.
        final long id = parcel.readLong();
        final int type = parcel.readInt();
        BasicSongPro result = new BasicSongPro(id, type);
        // readParcelable builds a separate ID3 whose values copyFrom puts into the song's own id3,
        // so id3 and id3Tag remain one object.
        result.id3.copyFrom((ID3) parcel.readParcelable(ID3.class.getClassLoader()));
        result.file = parcel.readString();
        result.fakesongid = parcel.readLong();
        result.faketype = parcel.readInt();
        result.Switch = parcel.readInt();
        result.switch2 = parcel.readLong();
        result.combine_song_switch = parcel.readString();
        result.action_icons = parcel.readInt();
        result.action_icons2 = parcel.readInt();
        result.car_action_icons = parcel.readInt();
        result.data_type = parcel.readInt();
        result.version = parcel.readInt();
        result.song_tran = parcel.readInt();
        result.pay_play = parcel.readInt();
        result.pay_download = parcel.readInt();
        // Only an exact 1 becomes true; any other int becomes false.
        result.shoufa = (parcel.readInt() == 1);
        result.longadd5 = parcel.readLong();
        result.songstring10 = parcel.readString();
        result.songstring12 = parcel.readString();
        result.wapdownloadurl = parcel.readString();
        result.liveurl = parcel.readString();
        result.songstring13 = parcel.readString();
        result.downloadurl = parcel.readString();
        result.size24 = parcel.readLong();
        result.size48 = parcel.readLong();
        result.size96 = parcel.readLong();
        result.longadd2 = parcel.readLong();
        result.size_96k_ogg = parcel.readLong();
        result.size_192_ogg = parcel.readLong();
        result.longadd4 = parcel.readLong();
        result.wapliveurl = parcel.readLong();
        result.size_hires = parcel.readLong();
        result.size_360ra = parcel.readString();
        result.size_dolby = parcel.readLong();
        result.size_flac_51 = parcel.readLong();
        result.interval = parcel.readInt();
        result.stringadd5 = parcel.readLong();
        result.last_long_progress = parcel.readLong();
        result.quality = parcel.readInt();
        result.volume_gain = parcel.readDouble();
        result.volume_peak = parcel.readDouble();
        result.volume_lra = parcel.readDouble();
        result.bpm = parcel.readLong();
        result.master_tape_media_mid = parcel.readString();
        result.vocal_accom_media_mid = parcel.readString();
        result.galaxy_media_mid = parcel.readString();
        // Singers are restored the same way: the parcelled Singers object is copied into the one
        // the song already holds.
        result.singers.copyFrom((Singers) parcel.readParcelable(Singers.class.getClassLoader()));
        result.alert = parcel.readInt();
        result.belongcd = parcel.readInt();
        result.cdindex = parcel.readString();
        result.smart_label = parcel.readString();
        result.modify_stamp = parcel.readLong();
        result.searchid = parcel.readString();
        result.ordername = parcel.readString();
        result.stringadd2 = parcel.readString();
        result.stringadd1 = parcel.readString();
        result.songstring9 = parcel.readInt();
        result.msg_pay = parcel.readInt();
        result.genre = parcel.readInt();
        result.try_begin = parcel.readInt();
        result.try_end = parcel.readInt();
        result.pay_type = parcel.readInt();
        result.b_30s = parcel.readInt();
        result.e_30s = parcel.readInt();
        result.rc_reason = parcel.readString();
        result.language = parcel.readInt();
        result.album_p_mid = parcel.readString();
        result.ppurl = parcel.readString();
        result.ppurl_time_stamp = parcel.readLong();
        result.temp_play_url = parcel.readString();
        result.ppurl_play_type = parcel.readInt();
        result.similar = parcel.readInt();
        result.sameid = parcel.readLong();
        result.mvtype = parcel.readInt();
        result.sa = parcel.readInt();
        result.time_public = parcel.readString();
        result.reservedLong = parcel.readLong();
        result.try_media_mid = parcel.readString();
        result.radio_pmid = parcel.readString();
        result.operation_tag = parcel.readString();
        result.songTypeGalaxy = parcel.readString();
        result.supportGalaxy = parcel.readInt();
        result.supportExcellent = parcel.readInt();
        result.masterTapeSize = parcel.readLong();
        result.galaxySize = parcel.readLong();
        result.vinlySize = parcel.readLong();
        result.supportExcellentFlag = parcel.readInt();
        result.accompanySize = parcel.readLong();
        result.iot_switch = parcel.readLong();
        result.iot_switch_str = parcel.readString();
        result.sqSrSize = parcel.readLong();

        // Anything the parcel holds after sqSrSize is left unread by this method.
        return result;
    }


    /**
     * Builds a song from the cursor's current row, so the caller must first move the cursor onto a
     * row. Columns are found by name with getColumnIndex, so their order in the query does not
     * matter, and each guarded column that is absent (index -1) leaves its field at the default.
     * For example, a query selecting only id, type and file gives a song with file set and every
     * size field still 0.
     */
    static public final BasicSongPro fromCursor(Cursor cursor) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 5 of switches1[334]. As in fromParcel, the static method passes null as the proxy
        // target.
        if (switches1 != null && (switches1[334] >> 5 & 1) > 0) {
            SwordProxyResult proxyx = SwordProxy.proxyOneArg(cursor, null, 2678);
            if (proxyx.isSupported) {return (BasicSongPro) proxyx.result;}
        }
        // id and type skip the -1 check that guards every later column, so both must be among the
        // row's columns.
        int id_id = cursor.getColumnIndex("id");
        long id = cursor.getLong(id_id);
        int type_id = cursor.getColumnIndex("type");
        int type = cursor.getInt(type_id);
        BasicSongPro result = new BasicSongPro(id, type);
        // ID3 fills itself from the same row in place, before any of the guarded columns below.
        result.id3.loadFromCursor(cursor);
        int file_id = cursor.getColumnIndex("file");
        if (file_id > -1) {
            result.file = cursor.getString(file_id);
        }
        int fakesongid_id = cursor.getColumnIndex("fakesongid");
        if (fakesongid_id > -1) {
            result.fakesongid = cursor.getLong(fakesongid_id);
        }
        int faketype_id = cursor.getColumnIndex("faketype");
        if (faketype_id > -1) {
            result.faketype = cursor.getInt(faketype_id);
        }
        int switch_id = cursor.getColumnIndex("switch");
        if (switch_id > -1) {
            result.Switch = cursor.getInt(switch_id);
        }
        int switch2_id = cursor.getColumnIndex("switch2");
        if (switch2_id > -1) {
            result.switch2 = cursor.getLong(switch2_id);
        }
        int combine_song_switch_id = cursor.getColumnIndex("combine_song_switch");
        if (combine_song_switch_id > -1) {
            result.combine_song_switch = cursor.getString(combine_song_switch_id);
        }
        int action_icons_id = cursor.getColumnIndex("action_icons");
        if (action_icons_id > -1) {
            result.action_icons = cursor.getInt(action_icons_id);
        }
        int action_icons2_id = cursor.getColumnIndex("action_icons2");
        if (action_icons2_id > -1) {
            result.action_icons2 = cursor.getInt(action_icons2_id);
        }
        int car_action_icons_id = cursor.getColumnIndex("car_action_icons");
        if (car_action_icons_id > -1) {
            result.car_action_icons = cursor.getInt(car_action_icons_id);
        }
        int data_type_id = cursor.getColumnIndex("data_type");
        if (data_type_id > -1) {
            result.data_type = cursor.getInt(data_type_id);
        }
        int version_id = cursor.getColumnIndex("version");
        if (version_id > -1) {
            result.version = cursor.getInt(version_id);
        }
        int song_tran_id = cursor.getColumnIndex("song_tran");
        if (song_tran_id > -1) {
            result.song_tran = cursor.getInt(song_tran_id);
        }
        int pay_play_id = cursor.getColumnIndex("pay_play");
        if (pay_play_id > -1) {
            result.pay_play = cursor.getInt(pay_play_id);
        }
        int pay_download_id = cursor.getColumnIndex("pay_download");
        if (pay_download_id > -1) {
            result.pay_download = cursor.getInt(pay_download_id);
        }
        int shoufa_id = cursor.getColumnIndex("shoufa");
        if (shoufa_id > -1) {
            // A stored 1 is the only value that sets shoufa; 0 or 2 both give false.
            result.shoufa = (cursor.getInt(shoufa_id) == 1);
        }
        int longadd5_id = cursor.getColumnIndex("longadd5");
        if (longadd5_id > -1) {
            result.longadd5 = cursor.getLong(longadd5_id);
        }
        int songstring10_id = cursor.getColumnIndex("songstring10");
        if (songstring10_id > -1) {
            result.songstring10 = cursor.getString(songstring10_id);
        }
        int songstring12_id = cursor.getColumnIndex("songstring12");
        if (songstring12_id > -1) {
            result.songstring12 = cursor.getString(songstring12_id);
        }
        int wapdownloadurl_id = cursor.getColumnIndex("wapdownloadurl");
        if (wapdownloadurl_id > -1) {
            result.wapdownloadurl = cursor.getString(wapdownloadurl_id);
        }
        int liveurl_id = cursor.getColumnIndex("liveurl");
        if (liveurl_id > -1) {
            result.liveurl = cursor.getString(liveurl_id);
        }
        int songstring13_id = cursor.getColumnIndex("songstring13");
        if (songstring13_id > -1) {
            result.songstring13 = cursor.getString(songstring13_id);
        }
        int downloadurl_id = cursor.getColumnIndex("downloadurl");
        if (downloadurl_id > -1) {
            result.downloadurl = cursor.getString(downloadurl_id);
        }
        int size24_id = cursor.getColumnIndex("size24");
        if (size24_id > -1) {
            result.size24 = cursor.getLong(size24_id);
        }
        int size48_id = cursor.getColumnIndex("size48");
        if (size48_id > -1) {
            result.size48 = cursor.getLong(size48_id);
        }
        int size96_id = cursor.getColumnIndex("size96");
        if (size96_id > -1) {
            result.size96 = cursor.getLong(size96_id);
        }
        int longadd2_id = cursor.getColumnIndex("longadd2");
        if (longadd2_id > -1) {
            result.longadd2 = cursor.getLong(longadd2_id);
        }
        int size_96k_ogg_id = cursor.getColumnIndex("size_96k_ogg");
        if (size_96k_ogg_id > -1) {
            result.size_96k_ogg = cursor.getLong(size_96k_ogg_id);
        }
        int size_192_ogg_id = cursor.getColumnIndex("size_192_ogg");
        if (size_192_ogg_id > -1) {
            result.size_192_ogg = cursor.getLong(size_192_ogg_id);
        }
        int longadd4_id = cursor.getColumnIndex("longadd4");
        if (longadd4_id > -1) {
            result.longadd4 = cursor.getLong(longadd4_id);
        }
        int wapliveurl_id = cursor.getColumnIndex("wapliveurl");
        if (wapliveurl_id > -1) {
            result.wapliveurl = cursor.getLong(wapliveurl_id);
        }
        int size_hires_id = cursor.getColumnIndex("size_hires");
        if (size_hires_id > -1) {
            result.size_hires = cursor.getLong(size_hires_id);
        }
        int size_360ra_id = cursor.getColumnIndex("size_360ra");
        if (size_360ra_id > -1) {
            result.size_360ra = cursor.getString(size_360ra_id);
        }
        int size_dolby_id = cursor.getColumnIndex("size_dolby");
        if (size_dolby_id > -1) {
            result.size_dolby = cursor.getLong(size_dolby_id);
        }
        int size_flac_51_id = cursor.getColumnIndex("size_flac_51");
        if (size_flac_51_id > -1) {
            result.size_flac_51 = cursor.getLong(size_flac_51_id);
        }
        int interval_id = cursor.getColumnIndex("interval");
        if (interval_id > -1) {
            result.interval = cursor.getInt(interval_id);
        }
        int stringadd5_id = cursor.getColumnIndex("stringadd5");
        if (stringadd5_id > -1) {
            result.stringadd5 = cursor.getLong(stringadd5_id);
        }
        int last_long_progress_id = cursor.getColumnIndex("last_long_progress");
        if (last_long_progress_id > -1) {
            result.last_long_progress = cursor.getLong(last_long_progress_id);
        }
        // quality is the inherited field and, like the others here, keeps its default when the
        // column is missing.
        int quality_id = cursor.getColumnIndex("quality");
        if (quality_id > -1) {
            result.quality = cursor.getInt(quality_id);
        }
        int volume_gain_id = cursor.getColumnIndex("volume_gain");
        if (volume_gain_id > -1) {
            result.volume_gain = cursor.getDouble(volume_gain_id);
        }
        int volume_peak_id = cursor.getColumnIndex("volume_peak");
        if (volume_peak_id > -1) {
            result.volume_peak = cursor.getDouble(volume_peak_id);
        }
        int volume_lra_id = cursor.getColumnIndex("volume_lra");
        if (volume_lra_id > -1) {
            result.volume_lra = cursor.getDouble(volume_lra_id);
        }
        int bpm_id = cursor.getColumnIndex("bpm");
        if (bpm_id > -1) {
            result.bpm = cursor.getLong(bpm_id);
        }
        int master_tape_media_mid_id = cursor.getColumnIndex("master_tape_media_mid");
        if (master_tape_media_mid_id > -1) {
            result.master_tape_media_mid = cursor.getString(master_tape_media_mid_id);
        }
        int vocal_accom_media_mid_id = cursor.getColumnIndex("vocal_accom_media_mid");
        if (vocal_accom_media_mid_id > -1) {
            result.vocal_accom_media_mid = cursor.getString(vocal_accom_media_mid_id);
        }
        int galaxy_media_mid_id = cursor.getColumnIndex("galaxy_media_mid");
        if (galaxy_media_mid_id > -1) {
            result.galaxy_media_mid = cursor.getString(galaxy_media_mid_id);
        }
        // Singers fill themselves in place from the same row, as ID3 did above.
        result.singers.loadFromCursor(cursor);
        int alert_id = cursor.getColumnIndex("alert");
        if (alert_id > -1) {
            result.alert = cursor.getInt(alert_id);
        }
        int belongcd_id = cursor.getColumnIndex("belongcd");
        if (belongcd_id > -1) {
            result.belongcd = cursor.getInt(belongcd_id);
        }
        int cdindex_id = cursor.getColumnIndex("cdindex");
        if (cdindex_id > -1) {
            result.cdindex = cursor.getString(cdindex_id);
        }
        int smart_label_id = cursor.getColumnIndex("smart_label");
        if (smart_label_id > -1) {
            result.smart_label = cursor.getString(smart_label_id);
        }
        int modify_stamp_id = cursor.getColumnIndex("modify_stamp");
        if (modify_stamp_id > -1) {
            result.modify_stamp = cursor.getLong(modify_stamp_id);
        }
        int searchid_id = cursor.getColumnIndex("searchid");
        if (searchid_id > -1) {
            result.searchid = cursor.getString(searchid_id);
        }
        int ordername_id = cursor.getColumnIndex("ordername");
        if (ordername_id > -1) {
            result.ordername = cursor.getString(ordername_id);
        }
        int stringadd2_id = cursor.getColumnIndex("stringadd2");
        if (stringadd2_id > -1) {
            result.stringadd2 = cursor.getString(stringadd2_id);
        }
        int stringadd1_id = cursor.getColumnIndex("stringadd1");
        if (stringadd1_id > -1) {
            result.stringadd1 = cursor.getString(stringadd1_id);
        }
        int songstring9_id = cursor.getColumnIndex("songstring9");
        if (songstring9_id > -1) {
            result.songstring9 = cursor.getInt(songstring9_id);
        }
        int msg_pay_id = cursor.getColumnIndex("msg_pay");
        if (msg_pay_id > -1) {
            result.msg_pay = cursor.getInt(msg_pay_id);
        }
        // The genre column is read as an int into this class's own genre field, so a cursor load
        // leaves the inherited text genre untouched.
        int genre_id = cursor.getColumnIndex("genre");
        if (genre_id > -1) {
            result.genre = cursor.getInt(genre_id);
        }
        int try_begin_id = cursor.getColumnIndex("try_begin");
        if (try_begin_id > -1) {
            result.try_begin = cursor.getInt(try_begin_id);
        }
        int try_end_id = cursor.getColumnIndex("try_end");
        if (try_end_id > -1) {
            result.try_end = cursor.getInt(try_end_id);
        }
        int pay_type_id = cursor.getColumnIndex("pay_type");
        if (pay_type_id > -1) {
            result.pay_type = cursor.getInt(pay_type_id);
        }
        int b_30s_id = cursor.getColumnIndex("b_30s");
        if (b_30s_id > -1) {
            result.b_30s = cursor.getInt(b_30s_id);
        }
        int e_30s_id = cursor.getColumnIndex("e_30s");
        if (e_30s_id > -1) {
            result.e_30s = cursor.getInt(e_30s_id);
        }
        int rc_reason_id = cursor.getColumnIndex("rc_reason");
        if (rc_reason_id > -1) {
            result.rc_reason = cursor.getString(rc_reason_id);
        }
        int language_id = cursor.getColumnIndex("language");
        if (language_id > -1) {
            result.language = cursor.getInt(language_id);
        }
        int album_p_mid_id = cursor.getColumnIndex("album_p_mid");
        if (album_p_mid_id > -1) {
            result.album_p_mid = cursor.getString(album_p_mid_id);
        }
        int ppurl_id = cursor.getColumnIndex("ppurl");
        if (ppurl_id > -1) {
            result.ppurl = cursor.getString(ppurl_id);
        }
        int ppurl_time_stamp_id = cursor.getColumnIndex("ppurl_time_stamp");
        if (ppurl_time_stamp_id > -1) {
            result.ppurl_time_stamp = cursor.getLong(ppurl_time_stamp_id);
        }
        int temp_play_url_id = cursor.getColumnIndex("temp_play_url");
        if (temp_play_url_id > -1) {
            result.temp_play_url = cursor.getString(temp_play_url_id);
        }
        int ppurl_play_type_id = cursor.getColumnIndex("ppurl_play_type");
        if (ppurl_play_type_id > -1) {
            result.ppurl_play_type = cursor.getInt(ppurl_play_type_id);
        }
        int similar_id = cursor.getColumnIndex("similar");
        if (similar_id > -1) {
            result.similar = cursor.getInt(similar_id);
        }
        int sameid_id = cursor.getColumnIndex("sameid");
        if (sameid_id > -1) {
            result.sameid = cursor.getLong(sameid_id);
        }
        int mvtype_id = cursor.getColumnIndex("mvtype");
        if (mvtype_id > -1) {
            result.mvtype = cursor.getInt(mvtype_id);
        }
        int sa_id = cursor.getColumnIndex("sa");
        if (sa_id > -1) {
            result.sa = cursor.getInt(sa_id);
        }
        int time_public_id = cursor.getColumnIndex("time_public");
        if (time_public_id > -1) {
            result.time_public = cursor.getString(time_public_id);
        }
        int try_media_mid_id = cursor.getColumnIndex("try_media_mid");
        if (try_media_mid_id > -1) {
            result.try_media_mid = cursor.getString(try_media_mid_id);
        }
        int radio_pmid_id = cursor.getColumnIndex("radio_pmid");
        if (radio_pmid_id > -1) {
            result.radio_pmid = cursor.getString(radio_pmid_id);
        }
        int operation_tag_id = cursor.getColumnIndex("operation_tag");
        if (operation_tag_id > -1) {
            result.operation_tag = cursor.getString(operation_tag_id);
        }
        int songTypeGalaxy_id = cursor.getColumnIndex("songTypeGalaxy");
        if (songTypeGalaxy_id > -1) {
            result.songTypeGalaxy = cursor.getString(songTypeGalaxy_id);
        }
        int supportGalaxy_id = cursor.getColumnIndex("supportGalaxy");
        if (supportGalaxy_id > -1) {
            result.supportGalaxy = cursor.getInt(supportGalaxy_id);
        }
        int supportExcellent_id = cursor.getColumnIndex("supportExcellent");
        if (supportExcellent_id > -1) {
            result.supportExcellent = cursor.getInt(supportExcellent_id);
        }
        int masterTapeSize_id = cursor.getColumnIndex("masterTapeSize");
        if (masterTapeSize_id > -1) {
            result.masterTapeSize = cursor.getLong(masterTapeSize_id);
        }
        int galaxySize_id = cursor.getColumnIndex("galaxySize");
        if (galaxySize_id > -1) {
            result.galaxySize = cursor.getLong(galaxySize_id);
        }
        int vinlySize_id = cursor.getColumnIndex("vinlySize");
        if (vinlySize_id > -1) {
            result.vinlySize = cursor.getLong(vinlySize_id);
        }
        int supportExcellent_id_1 = cursor.getColumnIndex("supportExcellent");
        if (supportExcellent_id_1 > -1) {
            result.supportExcellentFlag = cursor.getInt(supportExcellent_id_1);
        }
        int accompanySize_id = cursor.getColumnIndex("accompanySize");
        if (accompanySize_id > -1) {
            result.accompanySize = cursor.getLong(accompanySize_id);
        }
        int iot_switch_id = cursor.getColumnIndex("iot_switch");
        if (iot_switch_id > -1) {
            result.iot_switch = cursor.getLong(iot_switch_id);
        }
        int iot_switch_str_id = cursor.getColumnIndex("iot_switch_str");
        if (iot_switch_str_id > -1) {
            result.iot_switch_str = cursor.getString(iot_switch_str_id);
        }
        int sqSrSize_id = cursor.getColumnIndex("sqSrSize");
        if (sqSrSize_id > -1) {
            result.sqSrSize = cursor.getLong(sqSrSize_id);
        }
        // Fields with no column lookup in this method, such as the first property block, section
        // or extraInfo, come back at their defaults.
        return result;
    }

    /**
     * This is a query projection over Song_table, with each column qualified by the table name.
     * fromCursor itself looks columns up by their bare names, and several listed columns, such as
     * name and albumname, are not looked up in fromCursor's own code. The array is public and
     * mutable, and SONG_COLUMNS below refers to this same array object.
     */
    public static final String[] columnNames = new String[]{"Song_table.id", "Song_table.type", "Song_table.name", "Song_table.albumname", "Song_table.singername", "Song_table.file", "Song_table.fakesongid", "Song_table.faketype", "Song_table.switch", "Song_table.switch2", "Song_table.combine_song_switch", "Song_table.action_icons", "Song_table.action_icons2", "Song_table.car_action_icons", "Song_table.data_type", "Song_table.version", "Song_table.song_tran", "Song_table.pay_play", "Song_table.pay_download", "Song_table.shoufa", "Song_table.longadd5", "Song_table.songstring10", "Song_table.songstring12", "Song_table.wapdownloadurl", "Song_table.liveurl", "Song_table.songstring13", "Song_table.downloadurl", "Song_table.size24", "Song_table.size48", "Song_table.size96", "Song_table.longadd2", "Song_table.size_96k_ogg", "Song_table.size_192_ogg", "Song_table.longadd4", "Song_table.wapliveurl", "Song_table.size_hires", "Song_table.size_360ra", "Song_table.size_dolby", "Song_table.size_flac_51", "Song_table.interval", "Song_table.stringadd5", "Song_table.last_long_progress", "Song_table.quality", "Song_table.volume_gain", "Song_table.volume_peak", "Song_table.volume_lra", "Song_table.bpm", "Song_table.master_tape_media_mid", "Song_table.vocal_accom_media_mid", "Song_table.galaxy_media_mid", "Song_table.singername", "Song_table.longadd1", "Song_table.albumUrl", "Song_table.songstring11", "Song_table.original_singer", "Song_table.singer_p_mid","Song_table.alert", "Song_table.belongcd", "Song_table.cdindex", "Song_table.smart_label", "Song_table.modify_stamp", "Song_table.searchid", "Song_table.ordername", "Song_table.stringadd2", "Song_table.stringadd1", "Song_table.songstring9", "Song_table.msg_pay", "Song_table.genre", "Song_table.try_begin", "Song_table.try_end", "Song_table.pay_type", "Song_table.b_30s", "Song_table.e_30s", "Song_table.rc_reason", "Song_table.language", "Song_table.album_p_mid", "Song_table.ppurl", "Song_table.ppurl_time_stamp", "Song_table.temp_play_url", "Song_table.ppurl_play_type", "Song_table.similar", "Song_table.sameid", "Song_table.mvtype", "Song_table.sa", "Song_table.time_public", "Song_table.try_media_mid", "Song_table.radio_pmid", "Song_table.operation_tag", "Song_table.songTypeGalaxy", "Song_table.supportGalaxy", "Song_table.supportExcellent", "Song_table.masterTapeSize", "Song_table.galaxySize", "Song_table.vinlySize", "Song_table.supportExcellent", "Song_table.accompanySize", "Song_table.iot_switch", "Song_table.iot_switch_str", "Song_table.sqSrSize"};

    /** The song_table projection, under the name the folder adapters use. */
    public static final String[] SONG_COLUMNS = columnNames;

    /**
     * pay_play and pay_download are written by setPayPlay and setPayDownload, and neither getter
     * has a proxy step.
     */
    public final int getPayPlay() {
        return pay_play;
    }

    public final int getPayDownload() {
        return pay_download;
    }
}
