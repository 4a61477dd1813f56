/*
 * Holds one song's core metadata: a fixed id and type, an ID3 tag for title and album, a singer
 * list, and many file, flag, timing and ranking fields, most of them tagged @SongProperty. The
 * read methods derive display values from that state. Title and album come from the ID3 tag, and
 * the singer name and id come from the first entry of the singer list. The sort key is built from
 * the title on first use and kept in sortKey. Each method except the constructor first checks a
 * bit in SwordSwitches.switches1, and when that bit is set and SwordProxy reports the call
 * supported, the proxy's result is returned instead of running the body.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.component.parcel.annotation.SongAutoGeneration;
import com.tencent.qqmusic.component.parcel.annotation.SongProperty;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer;
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singers;

import java.util.ArrayList;
import java.util.List;

@SongAutoGeneration()
public class BasicSong {
    /**
     * Set only in the constructor together with type; both are final, so they cannot change for
     * the life of the object, and toString prints both.
     */
    @SongProperty()
    protected final long songId;
    @SongProperty()
    protected final int type;
    protected long lastUpdate;
    @SongProperty()
    protected final ID3 id3Tag = new ID3();
    @SongProperty()
    protected long albumId = 0;
    @SongProperty()
    protected int fileType;
    @SongProperty()
    protected String filePath;
    @SongProperty()
    protected String mediaUrl;
    @SongProperty()
    protected int typeFlag = 0;
    /**
     * Starts at 1, and it is the value toString prints as switch.
     */
    @SongProperty()
    protected int switchValue = 1;
    @SongProperty()
    protected long flagMask = 0;
    @SongProperty()
    protected String albumPicUrl;
    @SongProperty()
    protected long fileSize;
    @SongProperty()
    protected String genre;
    @SongProperty()
    protected long addTime;
    @SongProperty()
    protected long modifyTime;
    @SongProperty()
    protected long publishTime;
    @SongProperty()
    protected long expireTime;
    @SongProperty()
    protected long duration;
    @SongProperty()
    protected int vipFlag = 0;
    @SongProperty()
    protected int payFlag = 0;
    @SongProperty()
    protected int hasMv = 0;
    @SongProperty()
    protected int downloadFlag = 0;
    @SongProperty()
    protected int accessFlag = 0;
    @SongProperty()
    protected int copyrightFlag = 0;
    @SongProperty()
    protected int availableFlag = 0;
    @SongProperty()
    protected int sortIndex = 0;
    @SongProperty()
    protected boolean deleted = false;
    @SongProperty()
    protected long playCount;
    @SongProperty()
    protected long lastPlayTime;
    @SongProperty()
    protected double replayGain;
    @SongProperty()
    protected double loudness;
    @SongProperty()
    protected String alias;
    @SongProperty()
    protected double peak;
    @SongProperty()
    protected long lastModified = 0L;
    @SongProperty()
    protected String coverUrl = "";
    @SongProperty()
    protected String pictureUrl = "";
    @SongProperty()
    protected String subtitle = "";
    @SongProperty()
    protected String remark = "";
    @SongProperty()
    protected String tag = "";
    @SongProperty()
    protected long songFileId = 0L;
    @SongProperty()
    protected long startTime = 0L;
    @SongProperty()
    protected long endTime = 0L;
    @SongProperty()
    protected long ownerId = 0L;
    @SongProperty()
    protected long flags = 0L;
    @SongProperty()
    protected long linkId = 0L;
    @SongProperty()
    protected long sourceId = 0L;
    @SongProperty()
    protected long cid = 0L;
    @SongProperty()
    protected long rid = 0L;
    @SongProperty()
    protected String mid = "";
    @SongProperty()
    protected long dmdId = 0L;
    @SongProperty()
    protected long sid = 0L;
    /**
     * mediaType, listenType, languageId, fileRank and albumRank default to -1 rather than 0.
     */
    @SongProperty()
    protected int mediaType = -1;
    @SongProperty()
    protected long mvId;
    @SongProperty()
    protected int listenType = -1;
    @SongProperty()
    protected String lyric;
    @SongProperty()
    protected long trackId;
    @SongProperty()
    protected String albumMid = "";
    @SongProperty()
    protected String albumPic = "";
    @SongProperty()
    protected String singerMid = "";
    /**
     * Final and created with the object; getFirstSinger reads its list and treats a null or empty
     * list as having no singer.
     */
    @SongProperty()
    protected final Singers singers = new Singers();
    @SongProperty()
    protected String localPath;
    @SongProperty()
    protected int languageId = -1;
    @SongProperty()
    protected int typeId = 0;
    /**
     * Kept as text with a default of "0", not as a number.
     */
    @SongProperty()
    protected String rating = "0";
    /**
     * Unlike most string fields here, which start as "", this one starts as null.
     */
    @SongProperty()
    protected String extra = null;
    @SongProperty()
    protected String genreName = "";
    @SongProperty()
    protected String languageName = "";
    /**
     * Cache for getSortKey: while it is empty, the next getSortKey call fills it from the title.
     */
    @SongProperty()
    protected String sortKey = "";
    @SongProperty()
    protected String decoration = "";
    @SongProperty()
    protected int playFlag;
    @SongProperty()
    protected int quality;
    @SongProperty()
    protected int fileFlag;
    @SongProperty()
    protected int fileRank = -1;
    @SongProperty()
    protected int albumRank = -1;
    @SongProperty()
    protected int rankFlag;
    @SongProperty()
    protected int playerType = 0;
    @SongProperty()
    protected int queueIndex = 0;
    @SongProperty()
    protected int playRank = 0;
    @SongProperty()
    protected int tagCode = 0;
    @SongProperty()
    protected long recordTime = 0;
    @SongProperty()
    protected int maskCode = 0;
    @SongProperty()
    protected int orderFlag = 0;
    @SongProperty()
    protected String sharedLink = "";
    @SongProperty()
    protected String dsName = "";
    @SongProperty()
    protected String dsId = "";
    @SongProperty()
    protected String mvHash = "";
    @SongProperty()
    protected String fileHash = "";
    /**
     * trackNumber, discNumber, volume and playSpeed all start at 1 rather than 0.
     */
    @SongProperty()
    protected int trackNumber = 1;
    @SongProperty()
    protected int discNumber = 1;
    @SongProperty()
    protected int volume = 1;
    @SongProperty()
    protected long playSpeed = 1;
    @SongProperty()
    protected String extendInfo = "";

    /**
     * songId and type are set only here, lastUpdate is reset to 0, and every other field keeps its
     * declared default.
     */
    public BasicSong(long id, int type) {
        this.songId = id;
        this.type = type;
        this.lastUpdate = 0;
    }

    /**
     * Returns true both for null and for a list with no elements, so callers can treat the two
     * cases alike.
     */
    private static boolean isNullOrEmpty(@Nullable List<?> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[308] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(list, null, 2469);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (list == null || list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Its own body never returns null: a null or empty singer list, or a null first entry, each
     * yields a new empty Singer, so getSingerName and getSingerId can call methods on the result
     * directly.
     */
    private Singer getFirstSinger() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[308] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2468);
            if (result.isSupported) {
                return (Singer) result.result;
            }
        }
        if (isNullOrEmpty(this.singers.getSingers())) {
            return new Singer();
        } else {
            // Works on a copy and checks it again, so the emptiness test and get(0) both see the
            // same snapshot of the list.
            ArrayList<Singer> singersCopy = new ArrayList<>(this.singers.getSingers());
            if (!isNullOrEmpty(singersCopy)) {
                if (singersCopy.get(0) == null) {
                    return new Singer();
                } else {
                    return singersCopy.get(0);
                }
            } else {
                return new Singer();
            }
        }

    }

    /**
     * Builds an ordering key: the name converted by the dependency's name converter, prefixed with
     * an index letter from Util4Common. For example, if the converter gives "abc" and the index
     * letter is "A", the key is "Aabc". An empty name, or the one literal name excluded below,
     * gives key "" and index "#", which turns into "{", so the result is "{".
     */
    private String toSortKey(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[310] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 2485);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String sortKey;
        String indexLetter;
        // TextUtils.isEmpty is true for both null and "", so a null name takes the else branch and
        // the converter is never called with it.
        if (!TextUtils.isEmpty(name) && !"未知歌手".equals(name)) {
            sortKey = SongInfoConnectManager.instance.getDependence().getNameConverter().convert(name);
            indexLetter = Util4Common.getIndexLetter(sortKey);
        } else {
            sortKey = "";
            indexLetter = "#";
        }

        // '{' follows 'z', so names without an index letter sort last
        if (indexLetter.compareToIgnoreCase("#") == 0) {
            indexLetter = "{";
        }

        sortKey = indexLetter + sortKey;
        // This is true only when both the index letter and the converted key were empty; the key
        // then becomes "{" so that it still sorts last.
        if (sortKey.compareToIgnoreCase("") == 0) {
            sortKey = "{";
        }
        return sortKey;
    }

    /**
     * Gives the same value as getTitle, since both return the ID3 title; the two differ only in
     * which switch bit and proxy id they check.
     */
    public String getName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[307] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2463);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.id3Tag.getTitle();
    }

    public String getTitle() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[308] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2465);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.id3Tag.getTitle();
    }

    public String getAlbum() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[308] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2467);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.id3Tag.getAlbum();
    }

    /**
     * Returns the first singer's getSongString(); with no singers this is whatever an empty Singer
     * returns.
     */
    public String getSingerName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[308] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2470);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getFirstSinger().getSongString();
    }

    /**
     * Id of the first singer, found by the same getFirstSinger lookup that getSingerName uses.
     */
    public long getSingerId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[309] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2477);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return getFirstSinger().getId();
    }

    /**
     * Computed lazily: the first call that finds sortKey empty derives it from getTitle() through
     * toSortKey and stores it. Later calls return the stored value, even after the title changes,
     * until sortKey is emptied again.
     */
    public String getSortKey() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[310] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2483);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(this.sortKey)) {
            this.sortKey = toSortKey(this.getTitle());
        }
        return this.sortKey;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[309] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2479);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Uses %d for songId and type and calls getName(), so the name shown is the ID3 title. For
        // example, id 42, type 0, title "Song" and switch 1 give
        // Basic{id=42,type=0,name=Song,switch=1}.
        return String.format("Basic{id=%d,type=%d,name=%s,switch=%d}", songId, type, getName(), switchValue);
    }
}
