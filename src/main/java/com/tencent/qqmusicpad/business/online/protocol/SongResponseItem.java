/*
 * Reads one song item by key: the constructor registers 50 tag names with the inherited reader,
 * and each getter looks up one of them by its index in that list. Getters for text fields return
 * the reader's first value for the key unchanged. Numeric getters decode that value with
 * decodeInteger or decodeLong, passing 0 as the fallback. The item holds no state of its own
 * beyond what the reader collected, so a getter only has something to return after the reader has
 * been fed the item's XML.
 */
package com.tencent.qqmusicpad.business.online.protocol;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

/**
 * A song item of the old protocol's song answers (the XML of one root.body.item): its id, name,
 * singer and album (gl, info1 to info3), its file sizes, mids, pay and try-listen values, as the
 * car's song node (ItemSongNode) names its keys; the keys that node has not are the getters' names
 * in lower case. SongInfoQuery turns it into a SongInfo.
 */
public class SongResponseItem extends XmlResponse {

    /**
     * Each KEY_ constant is a position in KEYS, not a tag name. The 50 constants, 0 to 49, line up
     * one to one with the 50 entries of KEYS, so adding or moving a key means changing both lists
     * in step, or every getter after the change reads its neighbour's tag.
     */
    private static final int KEY_SONG_ID = 0;
    private static final int KEY_NAME = 1;
    private static final int KEY_SINGER = 2;
    private static final int KEY_ALBUM = 3;
    private static final int KEY_URL = 4;
    private static final int KEY_DURATION = 5;
    private static final int KEY_ALBUM_ID = 6;
    private static final int KEY_ALBUM_INDEX = 7;
    private static final int KEY_CD_INDEX = 8;
    private static final int KEY_LYRIC_INFO = 9;
    private static final int KEY_LYRIC_ID = 10;
    private static final int KEY_MP3128_SIZE = 11;
    private static final int KEY_MP3320_SIZE = 12;
    private static final int KEY_APE_SIZE = 13;
    private static final int KEY_SONG_MID = 14;
    private static final int KEY_MEDIA_MID = 15;
    private static final int KEY_ALBUM_MID = 16;
    private static final int KEY_SINGER_MID = 17;
    private static final int KEY_SINGER_TYPE = 18;
    private static final int KEY_SINGER_UIN = 19;
    private static final int KEY_MV_VID = 20;
    private static final int KEY_ACTION_SWITCH = 21;
    private static final int KEY_EXCLUSIVE_FLAG = 22;
    private static final int KEY_PAY_STATUS = 23;
    private static final int KEY_TRACK_PRICE = 24;
    private static final int KEY_ALBUM_PRICE = 25;
    private static final int KEY_PAY_PLAY = 26;
    private static final int KEY_PAY_DOWN = 27;
    private static final int KEY_GENRE = 28;
    private static final int KEY_LANGUAGE = 29;
    private static final int KEY_PUBLISH_TIME = 30;
    private static final int KEY_SMART_LABEL = 31;
    private static final int KEY_TRY_SIZE = 32;
    private static final int KEY_TRY_BEGIN = 33;
    private static final int KEY_TRY_END = 34;
    private static final int KEY_DTS_SIZE = 35;
    private static final int KEY_AAC192_SIZE = 36;
    private static final int KEY_AAC96_SIZE = 37;
    private static final int KEY_AAC24_SIZE = 38;
    private static final int KEY_AAC48_SIZE = 39;
    private static final int KEY_OGG192_SIZE = 40;
    private static final int KEY_FLAC_SIZE = 41;
    private static final int KEY_COVER_ID = 42;
    private static final int KEY_SOURCE_TYPE = 43;
    private static final int KEY_SPECIAL_FLAG = 44;
    private static final int KEY_FAV_COUNT = 45;
    private static final int KEY_KSONG_ID = 46;
    private static final int KEY_SONG_TYPE = 47;
    private static final int KEY_SONG_COUNT = 48;
    private static final int KEY_TOTAL_COUNT = 49;

    /**
     * The order here is the lookup order for the KEY_ constants. The tag names are matched exactly
     * as written, including the mixed-case ones such as strMediaMid and payStatus, so they must
     * keep the server's spelling.
     */
    private static final String[] KEYS = new String[]{
            "gl", "info1", "info2", "info3", "url", "playtime",
            "albumid", "albumindex", "cdindex", "lyric", "lyricid",
            "size128", "size320", "apesize", "songmid", "strMediaMid",
            "albummid", "singermid", "singertype", "singeruin", "vid",
            "switch", "isonly", "payStatus", "payTrackPrice",
            "payAlbumPrice", "payPlay", "payDownload", "genre", "lang",
            "publishtime", "smartlabel", "trySize", "tryBegin", "tryEnd",
            "dtssize", "aac192size", "aac96size", "aac24size",
            "aac48size", "ogg192size", "flacsize", "coverid",
            "sourcetype", "specialflag", "favcount", "kmid", "songtype",
            "songcount", "totalcount"
    };

    /**
     * Registers every key before any parsing, so the reader collects values for all 50 tags of the
     * item.
     */
    public SongResponseItem() {
        reader.addKeys(KEYS);
    }

    /**
     * The id comes from the gl tag, and a missing or non-numeric gl gives the fallback 0. It is
     * returned boxed as Long, as is getLyricId, while the other numeric getters return primitives.
     */
    public Long getSongId() {
        return decodeLong(reader.getFirstValue(KEY_SONG_ID), 0);
    }

    /**
     * Name, singer and album come from info1, info2 and info3 in that order, as raw text.
     */
    public String getName() {
        return reader.getFirstValue(KEY_NAME);
    }

    public String getSinger() {
        return reader.getFirstValue(KEY_SINGER);
    }

    public String getAlbum() {
        return reader.getFirstValue(KEY_ALBUM);
    }

    public String getUrl() {
        return reader.getFirstValue(KEY_URL);
    }

    /**
     * Playing time from playtime, decoded as an int with 0 as the fallback.
     */
    public int getDuration() {
        return decodeInteger(reader.getFirstValue(KEY_DURATION), 0);
    }

    public long getAlbumId() {
        return decodeLong(reader.getFirstValue(KEY_ALBUM_ID), 0);
    }

    /**
     * The album index is kept as text, while the CD index below is decoded to an int.
     */
    public String getAlbumIndex() {
        return reader.getFirstValue(KEY_ALBUM_INDEX);
    }

    public int getCdIndex() {
        return decodeInteger(reader.getFirstValue(KEY_CD_INDEX), 0);
    }

    /**
     * The lyric tag's text as given; its id is decoded separately from lyricid.
     */
    public String getLyricInfo() {
        return reader.getFirstValue(KEY_LYRIC_INFO);
    }

    public Long getLyricId() {
        return decodeLong(reader.getFirstValue(KEY_LYRIC_ID), 0);
    }

    /**
     * The file sizes for each quality, here and from getDtsSize to getFlacSize, are each decoded
     * as a long with 0 as the fallback. A size of 0 therefore also stands for a tag that is
     * absent.
     */
    public long getMp3128Size() {
        return decodeLong(reader.getFirstValue(KEY_MP3128_SIZE), 0);
    }

    public long getMp3320Size() {
        return decodeLong(reader.getFirstValue(KEY_MP3320_SIZE), 0);
    }

    public long getApeSize() {
        return decodeLong(reader.getFirstValue(KEY_APE_SIZE), 0);
    }

    /**
     * The mids (song, media, album, singer) are returned as raw text; the media mid is read from
     * the strMediaMid tag.
     */
    public String getSongMid() {
        return reader.getFirstValue(KEY_SONG_MID);
    }

    public String getMediaMid() {
        return reader.getFirstValue(KEY_MEDIA_MID);
    }

    public String getAlbumMid() {
        return reader.getFirstValue(KEY_ALBUM_MID);
    }

    public String getSingerMid() {
        return reader.getFirstValue(KEY_SINGER_MID);
    }

    /**
     * Singer type is decoded to an int; the singer's uin below stays as text.
     */
    public int getSingerType() {
        return decodeInteger(reader.getFirstValue(KEY_SINGER_TYPE), 0);
    }

    public String getSingerUin() {
        return reader.getFirstValue(KEY_SINGER_UIN);
    }

    /**
     * The MV's vid tag, as raw text.
     */
    public String getMvVid() {
        return reader.getFirstValue(KEY_MV_VID);
    }

    /**
     * Flags from the switch and isonly tags, each decoded to an int with 0 as the fallback.
     */
    public int getActionSwitch() {
        return decodeInteger(reader.getFirstValue(KEY_ACTION_SWITCH), 0);
    }

    public int getExclusiveFlag() {
        return decodeInteger(reader.getFirstValue(KEY_EXCLUSIVE_FLAG), 0);
    }

    /**
     * Pay values: status, track price, album price, and the pay-to-play and pay-to-download
     * values, each decoded to an int with 0 as the fallback.
     */
    public int getPayStatus() {
        return decodeInteger(reader.getFirstValue(KEY_PAY_STATUS), 0);
    }

    public int getTrackPrice() {
        return decodeInteger(reader.getFirstValue(KEY_TRACK_PRICE), 0);
    }

    public int getAlbumPrice() {
        return decodeInteger(reader.getFirstValue(KEY_ALBUM_PRICE), 0);
    }

    public int getPayPlay() {
        return decodeInteger(reader.getFirstValue(KEY_PAY_PLAY), 0);
    }

    public int getPayDown() {
        return decodeInteger(reader.getFirstValue(KEY_PAY_DOWN), 0);
    }

    /**
     * Genre and language (lang) stay as text.
     */
    public String getGenre() {
        return reader.getFirstValue(KEY_GENRE);
    }

    public String getLanguage() {
        return reader.getFirstValue(KEY_LANGUAGE);
    }

    /**
     * Publish time is decoded as a long from publishtime, exactly as sent.
     */
    public long getPublishTime() {
        return decodeLong(reader.getFirstValue(KEY_PUBLISH_TIME), 0);
    }

    public String getSmartLabel() {
        return reader.getFirstValue(KEY_SMART_LABEL);
    }

    /**
     * The try-listen values (size, begin, end) are decoded as ints, unlike the file sizes, which
     * are longs.
     */
    public int getTrySize() {
        return decodeInteger(reader.getFirstValue(KEY_TRY_SIZE), 0);
    }

    public int getTryBegin() {
        return decodeInteger(reader.getFirstValue(KEY_TRY_BEGIN), 0);
    }

    public int getTryEnd() {
        return decodeInteger(reader.getFirstValue(KEY_TRY_END), 0);
    }

    public long getDtsSize() {
        return decodeLong(reader.getFirstValue(KEY_DTS_SIZE), 0);
    }

    public long getAac192Size() {
        return decodeLong(reader.getFirstValue(KEY_AAC192_SIZE), 0);
    }

    public long getAac96Size() {
        return decodeLong(reader.getFirstValue(KEY_AAC96_SIZE), 0);
    }

    public long getAac24Size() {
        return decodeLong(reader.getFirstValue(KEY_AAC24_SIZE), 0);
    }

    public long getAac48Size() {
        return decodeLong(reader.getFirstValue(KEY_AAC48_SIZE), 0);
    }

    public long getOgg192Size() {
        return decodeLong(reader.getFirstValue(KEY_OGG192_SIZE), 0);
    }

    public long getFlacSize() {
        return decodeLong(reader.getFirstValue(KEY_FLAC_SIZE), 0);
    }

    /**
     * Cover id, source type, special flag and fav count are each decoded to an int with 0 as the
     * fallback.
     */
    public int getCoverId() {
        return decodeInteger(reader.getFirstValue(KEY_COVER_ID), 0);
    }

    public int getSourceType() {
        return decodeInteger(reader.getFirstValue(KEY_SOURCE_TYPE), 0);
    }

    public int getSpecialFlag() {
        return decodeInteger(reader.getFirstValue(KEY_SPECIAL_FLAG), 0);
    }

    public int getFavCount() {
        return decodeInteger(reader.getFirstValue(KEY_FAV_COUNT), 0);
    }

    /**
     * Read from the kmid tag, as raw text.
     */
    public String getKSongId() {
        return reader.getFirstValue(KEY_KSONG_ID);
    }

    public int getSongType() {
        return decodeInteger(reader.getFirstValue(KEY_SONG_TYPE), 0);
    }

    /**
     * The song and total counts are returned as undecoded text, unlike the other counts, so
     * callers parse them themselves.
     */
    public String getSongCount() {
        return reader.getFirstValue(KEY_SONG_COUNT);
    }

    public String getTotalCount() {
        return reader.getFirstValue(KEY_TOTAL_COUNT);
    }
}
