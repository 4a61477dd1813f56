/*
 * Defines the shared data model for a third-party API contract. It holds integer code groups for
 * media kind, play mode, foreground state, login state, search type, VIP mark and folder type, and
 * plain mutable holders for folders, albums, singers, songs, mixed search results and audio format
 * details. Every getter and setter first tests one bit of SwordSwitches.switches7. When the array
 * is null or that bit is clear, the method uses the field directly; otherwise it hands the call to
 * SwordProxy with a fixed numeric id and falls back to the field only when the returned result is
 * not supported. Song refers to a Singer and an Album, NewMixSearchResult groups lists of Album,
 * FolderInfo and Song, and MediaInfo is the only type here that can be written to and rebuilt from
 * an Android Parcel.
 */
package com.tencent.qqmusic.third.api.contract;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Interface fields are implicitly public, static and final, so SONG, MV and LIVE are compile-time
 * constants 0, 1 and 2 that callers inline. Nested interfaces and classes are implicitly public
 * and static, so they are used as Data.Song and so on without any enclosing instance.
 */
public interface Data {
    int SONG = 0;
    int MV = 1;
    int LIVE = 2;

    /**
     * Play mode codes 0 to 2; they are plain ints, so nothing here rejects a value outside that
     * range.
     */
    interface PlayMode {
        int PLAY_MODE_REPEAT_LIST = 0;
        int PLAY_MODE_REPEAT_ONE = 1;
        int PLAY_MODE_SHUFFLE = 2;
    }

    /**
     * Foreground state as an int flag: 0 for background, 1 for foreground.
     */
    interface AppForeground {
        int APP_BACKGROUND = 0;
        int APP_FOREGROUND = 1;
    }

    /**
     * Login state codes 0, 1 and 2; like the other groups, these are bare ints with no type
     * checking.
     */
    interface LoginState {
        int NOT_LOGIN = 0;
        int WEAK_LOGIN = 1;
        int STRONG_LOGIN = 2;
    }

    /**
     * The codes are not contiguous: 5 and 6 are absent, and the two mixed search kinds jump to 100
     * and 101. Match these values as codes, and do not use them as array indexes or loop bounds.
     */
    interface SearchType {
        int SEARCH_TYPE_SONG = 0;// 单曲
        int SEARCH_TYPE_SINGER = 1;// 歌手
        int SEARCH_TYPE_ALBUM = 2;// 专辑
        int SEARCH_TYPE_FOLDER = 3;// 歌单
        int SEARCH_TYPE_MV = 4;// MV
        int SEARCH_TYPE_LYRIC = 7;// 歌词
        int SEARCH_TYPE_USER = 8;// 用户
        int SEARCH_TYPE_SIMILAR_SONG = 9;// 相似歌曲
        int SEARCH_TYPE_MIX = 100;// 台标综合搜索类型
        int SEARCH_TYPE_MIX_NEW = 101;// 新的综合搜索接口
    }

    /**
     * VIP mark codes; Song.vipState is a plain int, so any value can be stored there, not only
     * these three.
     */
    interface VipState {
        int NORMAL_SONG = 0;
        int VIP_SONG = 1;
        int SVIP_SONG = 2;
    }

    /**
     * This is a class rather than a nested interface, so its constants carry explicit public
     * static final modifiers. The values fall in three bands: 0 to 6, 100 to 108, and 201 to 202.
     * MY_FAV_FOLDER (5) and MYFAV_FOLDER_SONG_LIST (201) are different values despite their
     * similar names.
     */
    class FolderType {
        public static final int ROOT = 0;// 根目录
        public static final int MY_FOLDER = 1;// 个人收藏
        public static final int RANK = 2;// 排行
        public static final int RECOMMEND_FOLDER = 3;// 推荐歌单
        public static final int RADIO = 4;// 推荐电台
        public static final int MY_FAV_FOLDER = 5;// 我喜欢歌单
        public static final int AI_FOLDER = 6;// omg歌单
        public static final int LOCAL_SONG_LIST = 100;//本地音乐
        public static final int MY_FOLDER_SONG_LIST = 101;// 个人收藏歌单
        public static final int RANK_SONG_LIST = 102;// 排行 ->歌曲list
        public static final int RECOMMEND_FOLDER_SONG_LIST = 103;// 推荐收藏 ->歌曲list
        public static final int PERSONAL_RADIO_FOLDER_SONG_LIST = 104;// 私人电台 ->歌曲list
        public static final int PLAYLIST_FOLDER_SONG_LIST = 105;// 播放列表
        public static final int ALBUM_FOLDER_SONG_LIST = 106;// 专辑歌单
        public static final int RADIO_SONG_LIST = 107;// 收藏电台歌单
        public static final int DAY30_SONG_LIST = 108;// 30首推荐歌单
        public static final int MYFAV_FOLDER_SONG_LIST = 201;// 我喜欢歌单
        public static final int RECENTPLAY_FOLDER_SONG_LIST = 202;// 最近播放歌单
    }

    /**
     * Mutable folder holder with all fields null, 0 or false until set. Nothing ties type to the
     * FolderType constants, so setType stores any int it is given.
     */
    class FolderInfo {
        private int type;// 歌单类型
        private String id;// 歌单ID
        private String mainTitle;// 歌单名
        private String subTitle;// 歌单副标题
        private boolean isSongFolder;// 是否是列表
        private String picUrl;

        /**
         * ((b >> 5) & 1) isolates bit 5 of the byte. For b = 0x20 (32), the shift gives 1 and the
         * mask keeps it, so the proxy path runs. For b = 0x1F (31), the result is 0, so the field
         * is returned at once. A non-null switches7 must have at least 1093 entries, because
         * indexes up to 1092 are read across these classes.
         */
        public int getType() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1084] >> 5) & 1) <= 0) {
                return this.type;
            }
            // When the proxy reports supported, its result is cast to Integer and unboxed. A null
            // result throws NullPointerException, and any other boxed type throws
            // ClassCastException.
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75878);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
            return this.type;
        }

        /**
         * The condition short-circuits, so SwordProxy is consulted only when the array is present
         * and the bit is set. The field keeps its old value exactly when the proxy reports the
         * call as supported. The int argument is autoboxed for the proxy call.
         */
        public void setType(int type) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1084] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(type, this, 75879).isSupported) {
                this.type = type;
            }
        }

        /**
         * For a byte with its top bit set, such as -128, the value is sign-extended before the
         * shift. b >> 7 gives -1, and & 1 still yields 1, so bit 7 tests correctly for negative
         * bytes.
         */
        public boolean isSongFolder() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1085] >> 7) & 1) <= 0) {
                return this.isSongFolder;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75888);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
            return this.isSongFolder;
        }

        /**
         * The setter reads bit 0 of the next byte, not the getter's byte. The two halves of this
         * property can therefore be routed to the proxy independently.
         */
        public void setSongFolder(boolean isSongFolder) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1086] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(isSongFolder, this, 75889).isSupported) {
                this.isSongFolder = isSongFolder;
            }
        }

        /**
         * Returns the stored URL string as given; the code does no validation or formatting of it.
         */
        public String getPicUrl() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1085] >> 5) & 1) <= 0) {
                return this.picUrl;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75886);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.picUrl;
        }

        /**
         * Stores the reference as passed, null included, unless the proxy handles the call.
         */
        public void setPicUrl(String picUrl) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1085] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(picUrl, this, 75887).isSupported) {
                this.picUrl = picUrl;
            }
        }

        /**
         * The id is a String here, while Album and Singer use a long id.
         */
        public String getId() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1084] >> 7) & 1) <= 0) {
                return this.id;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75880);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.id;
        }

        /**
         * Same guard pattern as the other setters: assignment is skipped only on the
         * proxy-supported path.
         */
        public void setId(String id) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1085] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(id, this, 75881).isSupported) {
                this.id = id;
            }
        }

        /**
         * A proxy result must be a String or null, or the cast throws ClassCastException.
         */
        public String getMainTitle() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1085] >> 1) & 1) <= 0) {
                return this.mainTitle;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75882);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.mainTitle;
        }

        /**
         * The main title is stored as given; empty or null titles are accepted.
         */
        public void setMainTitle(String mainTitle) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1085] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(mainTitle, this, 75883).isSupported) {
                this.mainTitle = mainTitle;
            }
        }

        /**
         * Reads bit 3 of byte 1085; the matching setter uses the next bit up.
         */
        public String getSubTitle() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1085] >> 3) & 1) <= 0) {
                return this.subTitle;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75884);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.subTitle;
        }

        /**
         * Subtitle setter; it follows the same proxy-then-assign order as the other setters.
         */
        public void setSubTitle(String subTitle) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1085] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(subTitle, this, 75885).isSupported) {
                this.subTitle = subTitle;
            }
        }
    }

    /**
     * Album holder with a numeric id and a separate String mid. Nothing keeps the two identifiers
     * consistent with each other.
     */
    class Album {
        private String title;
        private long id;
        private String mid;
        private String coverUri;

        /**
         * The proxy result is cast to String; a null result passes through as null.
         */
        public String getTitle() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1083] >> 7) & 1) <= 0) {
                return this.title;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75872);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.title;
        }

        /**
         * The setter's bit is bit 0 of byte 1084, one byte past the getter's bit 7 of byte 1083.
         */
        public void setTitle(String title) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1084] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(title, this, 75873).isSupported) {
                this.title = title;
            }
        }

        /**
         * A supported proxy result must be a boxed Long. An Integer would throw ClassCastException
         * on the cast, and null would throw NullPointerException on unboxing.
         */
        public long getId() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1083] >> 5) & 1) <= 0) {
                return this.id;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75870);
            if (proxyOneArg.isSupported) {
                return (Long) proxyOneArg.result;
            }
            return this.id;
        }

        /**
         * The long argument is autoboxed to Long before it is passed to the proxy.
         */
        public void setId(long id) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1083] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(id, this, 75871).isSupported) {
                this.id = id;
            }
        }

        /**
         * Returns the mid string, which is independent of the numeric id above.
         */
        public String getMid() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1084] >> 3) & 1) <= 0) {
                return this.mid;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75876);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.mid;
        }

        /**
         * Stores the mid as given unless the proxy reports the call as supported.
         */
        public void setMid(String mid) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1084] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(mid, this, 75877).isSupported) {
                this.mid = mid;
            }
        }

        /**
         * The cover URI is returned unchanged; no resolution or checking happens here.
         */
        public String getCoverUri() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1084] >> 1) & 1) <= 0) {
                return this.coverUri;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75874);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.coverUri;
        }

        /**
         * Cover URI setter; null is stored like any other value.
         */
        public void setCoverUri(String coverUri) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1084] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(coverUri, this, 75875).isSupported) {
                this.coverUri = coverUri;
            }
        }
    }

    /**
     * Singer holder that Song references through its singer field; it uses a long id plus a String
     * mid.
     */
    class Singer {
        private long id;
        private String title;
        private String mid;

        /**
         * Same Long cast rule as Album.getId: the proxy result must be a non-null Long.
         */
        public long getId() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1088] >> 2) & 1) <= 0) {
                return this.id;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75907);
            if (proxyOneArg.isSupported) {
                return (Long) proxyOneArg.result;
            }
            return this.id;
        }

        /**
         * Assignment is skipped only when the switch bit is set and the proxy reports supported.
         */
        public void setId(long id) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1088] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(id, this, 75908).isSupported) {
                this.id = id;
            }
        }

        /**
         * Returns the singer title field, or the proxy's String result when supported.
         */
        public String getTitle() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1088] >> 4) & 1) <= 0) {
                return this.title;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75909);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.title;
        }

        /**
         * Singer title setter; it uses bit 5 of byte 1088.
         */
        public void setTitle(String title) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1088] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(title, this, 75910).isSupported) {
                this.title = title;
            }
        }

        /**
         * Returns the mid; with no proxy path, this is the last value passed to setMid.
         */
        public String getMid() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1088] >> 6) & 1) <= 0) {
                return this.mid;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75911);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.mid;
        }

        /**
         * Bit 7 is tested through sign extension as well, so a negative byte still gives 0 or 1
         * after the mask.
         */
        public void setMid(String mid) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1088] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(mid, this, 75912).isSupported) {
                this.mid = mid;
            }
        }
    }

    /**
     * Song holder. singer and album are references to separate objects and stay null until set;
     * booleans default to false and numbers to 0. type and vipState are unchecked ints.
     */
    class Song {
        private String id;// 歌曲id
        private String mid;// 歌曲mid
        private String title;// 歌曲名
        private Singer singer;// 歌手
        private Album album;// 专辑
        private String genre;// 曲风
        private long duration;// 时长
        private boolean isAudition;// 是否可试听
        private boolean isOrigin;// 是否原唱
        private int type;// 源类型（库歌曲、本地歌曲等等）
        private boolean useTry;// 是否已使用过试听
        private boolean hasCopyRight;
        private int vipState;// Vip券标记
        private List<Integer> labelIdList;// 标签id集合

        /**
         * The song id is a String, unlike the long ids of Album and Singer.
         */
        public String getId() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1089] >> 4) & 1) <= 0) {
                return this.id;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75917);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.id;
        }

        /**
         * Setter for the String id; null is accepted.
         */
        public void setId(String id) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1089] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(id, this, 75918).isSupported) {
                this.id = id;
            }
        }

        /**
         * The mid getter tests bit 0 of byte 1090, ahead of the title pair in byte 1089.
         */
        public String getMid() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1090] >> 0) & 1) <= 0) {
                return this.mid;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75921);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.mid;
        }

        /**
         * Stores the mid reference unless the proxy handles the call.
         */
        public void setMid(String mid) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1090] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(mid, this, 75922).isSupported) {
                this.mid = mid;
            }
        }

        /**
         * The title getter uses bit 6 of byte 1089, and its setter uses bit 7.
         */
        public String getTitle() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1089] >> 6) & 1) <= 0) {
                return this.title;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75919);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.title;
        }

        /**
         * Title setter following the shared guard order.
         */
        public void setTitle(String title) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1089] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(title, this, 75920).isSupported) {
                this.title = title;
            }
        }

        /**
         * Returns the stored Singer object itself, so any change made through it is seen by this
         * Song. A supported proxy result must be a Singer or null.
         */
        public Singer getSinger() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1090] >> 4) & 1) <= 0) {
                return this.singer;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75925);
            if (proxyOneArg.isSupported) {
                return (Singer) proxyOneArg.result;
            }
            return this.singer;
        }

        /**
         * Stores the given Singer reference without copying it, so later changes to that Singer
         * show up here.
         */
        public void setSinger(Singer singer) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1090] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(singer, this, 75926).isSupported) {
                this.singer = singer;
            }
        }

        /**
         * Returns the same Album instance that was stored, not a copy.
         */
        public Album getAlbum() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1090] >> 2) & 1) <= 0) {
                return this.album;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75923);
            if (proxyOneArg.isSupported) {
                return (Album) proxyOneArg.result;
            }
            return this.album;
        }

        /**
         * Keeps a reference to the caller's Album; sharing one Album across several songs means
         * they all see the same edits.
         */
        public void setAlbum(Album album) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1090] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(album, this, 75924).isSupported) {
                this.album = album;
            }
        }

        /**
         * Genre is returned as a plain string; the code defines no set of allowed values.
         */
        public String getGenre() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1089] >> 2) & 1) <= 0) {
                return this.genre;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75915);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
            return this.genre;
        }

        /**
         * Genre setter with the usual skip when the proxy handles the call.
         */
        public void setGenre(String genre) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1089] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(genre, this, 75916).isSupported) {
                this.genre = genre;
            }
        }

        /**
         * Returns the boolean field, or the proxy result unboxed from Boolean. That result must
         * not be null, or unboxing throws.
         */
        public boolean isUseTry() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1089] >> 0) & 1) <= 0) {
                return this.useTry;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75913);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
            return this.useTry;
        }

        /**
         * The boolean argument is autoboxed to Boolean for the proxy call.
         */
        public void setUseTry(boolean useTry) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1089] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(useTry, this, 75914).isSupported) {
                this.useTry = useTry;
            }
        }

        /**
         * The duration's unit is not fixed here. A supported proxy result must be a non-null Long.
         */
        public long getDuration() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1091] >> 7) & 1) <= 0) {
                return this.duration;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75936);
            if (proxyOneArg.isSupported) {
                return (Long) proxyOneArg.result;
            }
            return this.duration;
        }

        /**
         * The setter tests bit 0 of byte 1092, one byte past the getter's bit 7 of byte 1091.
         */
        public void setDuration(long duration) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1092] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(duration, this, 75937).isSupported) {
                this.duration = duration;
            }
        }

        /**
         * Getter for isAudition; it reads bit 3 of byte 1091.
         */
        public boolean isAudition() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1091] >> 3) & 1) <= 0) {
                return this.isAudition;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75932);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
            return this.isAudition;
        }

        /**
         * Setter for isAudition, on the next bit up from its getter.
         */
        public void setAudition(boolean isAudition) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1091] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(isAudition, this, 75933).isSupported) {
                this.isAudition = isAudition;
            }
        }

        /**
         * Getter for isOrigin, on bit 0 of byte 1091.
         */
        public boolean isOrigin() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1091] >> 0) & 1) <= 0) {
                return this.isOrigin;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75929);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
            return this.isOrigin;
        }

        /**
         * Setter for isOrigin, on bit 1 of byte 1091.
         */
        public void setOrigin(boolean isOrigin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1091] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(isOrigin, this, 75930).isSupported) {
                this.isOrigin = isOrigin;
            }
        }

        /**
         * Returns the int type. A proxy result must be a non-null Integer.
         */
        public int getType() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1090] >> 6) & 1) <= 0) {
                return this.type;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75927);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
            return this.type;
        }

        /**
         * Stores any int; nothing checks it against a defined set of source types.
         */
        public void setType(int type) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1090] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(type, this, 75928).isSupported) {
                this.type = type;
            }
        }

        /**
         * In this pair the setter's bit (3) sits below the getter's (4), and vipState below does
         * the same. When changing switch layouts, check each method's own bit instead of assuming
         * the getter comes first.
         */
        public boolean hasCopyRight() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1092] >> 4) & 1) <= 0) {
                return this.hasCopyRight;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75941);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
            return this.hasCopyRight;
        }

        /**
         * Assignment happens unless bit 3 of byte 1092 is set and the proxy reports supported.
         */
        public void setHasCopyRight(boolean hasCopyRight) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1092] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(hasCopyRight, this, 75940).isSupported) {
                this.hasCopyRight = hasCopyRight;
            }
        }

        /**
         * Getter on bit 2 with its setter on bit 1, the same reversed order as hasCopyRight.
         */
        public int getVipState() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1092] >> 2) & 1) <= 0) {
                return this.vipState;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75939);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
            return this.vipState;
        }

        /**
         * Any int is stored here, not only the VipState codes 0 to 2.
         */
        public void setVipState(int vipState) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1092] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(vipState, this, 75938).isSupported) {
                this.vipState = vipState;
            }
        }

        /**
         * The list reference is returned as stored. The proxy result is cast to raw List without
         * checking its elements, so a wrong element type only fails later, when an element is read
         * as Integer.
         */
        public List<Integer> getLabelIdList() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1091] >> 5) & 1) <= 0) {
                return this.labelIdList;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75934);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
            return this.labelIdList;
        }

        /**
         * Keeps the caller's list object, so later changes to that list are visible through
         * getLabelIdList.
         */
        public void setLabelIdList(List<Integer> labelIdList) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1091] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(labelIdList, this, 75935).isSupported) {
                this.labelIdList = labelIdList;
            }
        }
    }

    /**
     * Container for the three result lists of a mixed search. Each list is null until set, and the
     * lists are held by reference.
     */
    class NewMixSearchResult {
        private List<Album> albums;// 专辑
        private List<FolderInfo> folders;// 歌单
        private List<Song> songs;// 歌曲

        /**
         * The raw List cast from the proxy result is unchecked. Elements are only checked as Album
         * when a caller reads them.
         */
        public List<Album> getAlbums() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1087] >> 4) & 1) <= 0) {
                return this.albums;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75901);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
            return this.albums;
        }

        /**
         * Stores the album list reference as given, null included.
         */
        public void setAlbums(List<Album> albums) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1087] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(albums, this, 75902).isSupported) {
                this.albums = albums;
            }
        }

        /**
         * Same unchecked raw cast as getAlbums, here for FolderInfo elements.
         */
        public List<FolderInfo> getFolders() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1087] >> 6) & 1) <= 0) {
                return this.folders;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75903);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
            return this.folders;
        }

        /**
         * The folder list is kept by reference unless the proxy handles the call.
         */
        public void setFolders(List<FolderInfo> folders) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1087] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(folders, this, 75904).isSupported) {
                this.folders = folders;
            }
        }

        /**
         * The songs getter moves to bit 0 of byte 1088, after the folder pair ends at bit 7 of
         * byte 1087.
         */
        public List<Song> getSongs() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1088] >> 0) & 1) <= 0) {
                return this.songs;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75905);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
            return this.songs;
        }

        /**
         * Stores the song list reference unless the proxy handles the call.
         */
        public void setSongs(List<Song> songs) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1088] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(songs, this, 75906).isSupported) {
                this.songs = songs;
            }
        }
    }

    /**
     * Audio format holder that can be parcelled as exactly three ints, in the order sample rate,
     * channel configuration, then audio format.
     */
    class MediaInfo implements Parcelable {
        //音频采样率
        private int sampleRateInHz;
        //音频通道(单声道，双声道)
        private int channelConfig;
        //音频格式
        private int audioFormat;

        /**
         * Parcelable requires a public static field named CREATOR so the platform can rebuild
         * MediaInfo objects and arrays from a Parcel.
         */
        public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
            @Override
            public MediaInfo createFromParcel(Parcel parcel) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[1086] >> 1) & 1) <= 0) {
                    return new MediaInfo(parcel);
                }
                // Inside the anonymous Creator, this refers to the creator object, not a
                // MediaInfo. The proxy therefore receives the creator and the parcel.
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 75890);
                if (proxyOneArg.isSupported) {
                    return (MediaInfo) proxyOneArg.result;
                }
                return new MediaInfo(parcel);
            }

            // Without the proxy, this returns an array of the requested size filled with nulls. A
            // negative size throws NegativeArraySizeException.
            @Override
            public MediaInfo[] newArray(int size) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 == null || ((switches7[1086] >> 2) & 1) <= 0) {
                    return new MediaInfo[size];
                }
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(size, this, 75891);
                if (proxyOneArg.isSupported) {
                    return (MediaInfo[]) proxyOneArg.result;
                }
                return new MediaInfo[size];
            }
        };

        /**
         * The no-argument constructor leaves all three fields at 0; the setters fill them
         * afterwards.
         */
        public MediaInfo() {
        }

        /**
         * Getter for the sample rate; a proxy result must be a non-null Integer.
         */
        public int getSampleRateInHz() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1086] >> 3) & 1) <= 0) {
                return this.sampleRateInHz;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75892);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
            return this.sampleRateInHz;
        }

        /**
         * Stores the sample rate with no range check; 0 or negative values are kept as given.
         */
        public void setSampleRateInHz(int sampleRateInHz) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1086] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(sampleRateInHz, this, 75893).isSupported) {
                this.sampleRateInHz = sampleRateInHz;
            }
        }

        /**
         * Getter for the channel configuration, on bit 5 of byte 1086.
         */
        public int getChannelConfig() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1086] >> 5) & 1) <= 0) {
                return this.channelConfig;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75894);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
            return this.channelConfig;
        }

        /**
         * Stores the channel configuration value without interpreting it.
         */
        public void setChannelConfig(int channelConfig) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1086] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(channelConfig, this, 75895).isSupported) {
                this.channelConfig = channelConfig;
            }
        }

        /**
         * Getter for the audio format; it returns the field unless the proxy supplies a result.
         */
        public int getAudioFormat() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1086] >> 7) & 1) <= 0) {
                return this.audioFormat;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75896);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
            return this.audioFormat;
        }

        /**
         * Setter for the audio format, on bit 0 of byte 1087, one byte past its getter.
         */
        public void setAudioFormat(int audioFormat) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1087] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(audioFormat, this, 75897).isSupported) {
                this.audioFormat = audioFormat;
            }
        }

        /**
         * Returning 0 tells Parcelable that the written contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1087] >> 1) & 1) <= 0) {
                return 0;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75898);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
            return 0;
        }

        /**
         * The three writeInt calls must keep the same order as the reads in MediaInfo(Parcel).
         * Swapping any two would silently mix up the fields on the receiving side. The flags
         * argument is used only for the proxy call.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || ((switches7[1087] >> 2) & 1) <= 0) {
                dest.writeInt(this.sampleRateInHz);
                dest.writeInt(this.channelConfig);
                dest.writeInt(this.audioFormat);
                return;
            }
            // When the proxy reports supported, this method returns without writing any field
            // itself.
            if (SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 75899).isSupported) {
                return;
            }
            dest.writeInt(this.sampleRateInHz);
            dest.writeInt(this.channelConfig);
            dest.writeInt(this.audioFormat);
        }

        /**
         * Reads the three ints in write order: sample rate, channel configuration, audio format.
         * Unlike the accessors, this constructor has no switch test and always reads directly.
         */
        public MediaInfo(Parcel in) {
            this.sampleRateInHz = in.readInt();
            this.channelConfig = in.readInt();
            this.audioFormat = in.readInt();
        }
    }
}
