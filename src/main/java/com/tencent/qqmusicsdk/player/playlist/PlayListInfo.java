/*
 * Keeps a song list together with a shuffled order of its positions, a focus index into that
 * order, and the keys of the songs played in the current lap. Navigation methods such as
 * getNextShufflePlayPos and setPlayFocus move mShuffleFocus with wrap-around through getShufflePos
 * and record played keys. They call rebuildShufflePlayList when the order is empty, its length
 * differs from size(), or every song has played. Edit methods such as erase and
 * updateShuffleListAfterAddToNext renumber the order so its entries keep pointing at the same
 * songs. The full state goes to and from a Parcel in one fixed field order.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every method first offers the call to SwordProxy when its switch bit is set;
 * a supported proxy result replaces the normal behaviour.
 */
public class PlayListInfo implements Parcelable {
    public static final Creator<PlayListInfo> CREATOR = new Creator<PlayListInfo>() {
        public PlayListInfo createFromParcel(Parcel parcel) {
            byte[] switches = SwordSwitches.switches6;
            if (switches == null || ((switches[1305] >> 7) & 1) <= 0) {
                return new PlayListInfo(parcel);
            }
            SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 66448);
            if (result.isSupported) {
                return (PlayListInfo) result.result;
            }
            return new PlayListInfo(parcel);
        }

        public PlayListInfo[] newArray(int size) {
            byte[] switches = SwordSwitches.switches6;
            if (switches == null || (switches[1306] & 1) <= 0) {
                return new PlayListInfo[size];
            }
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 66449);
            if (result.isSupported) {
                return (PlayListInfo[]) result.result;
            }
            return new PlayListInfo[size];
        }
    };
    /**
     * The threshold of four songs also appears as a literal in rebuildShufflePlayList and
     * setPlayFocus: below it the shuffle order is simply 0..size()-1, so a shuffle index equals
     * the play position.
     */
    private static final int MIN_SHUFFLE_AMOUNT = 4;
    public static final int PLAY_LIST_LOCAL_TYPE = 1;
    /**
     * isOfflinePlayList compares playListType with 32 and isRadio with 5.
     */
    public static final int PLAY_LIST_OFFLINE_TYPE = 32;
    public static final int PLAY_LIST_RADIO_TYPE = 5;
    private static final String TAG = "PlayListInfo";
    /**
     * size() reports this value instead of the real song count while needCopyList is true, so it
     * also drives every wrap-around and length check in the shuffle code.
     */
    private int beforeCopyListSize = 0;
    /**
     * One-shot order handed in through setInitShufflePlayList or copyPlayList; the next rebuild
     * uses it only when its length matches mPlayList, then sets it back to null.
     */
    private List<Integer> initShufflePlayList = null;
    /**
     * Song keys played in the current lap, oldest first, each key at most once; the lap ends when
     * checkShuffleListEnd finds as many keys as size().
     */
    private CopyOnWriteArrayList<Long> mPlayedSongList = new CopyOnWriteArrayList<>();
    /**
     * Songs in play order; every entry of mShufflePlayList is an index into this list, so
     * inserting or removing songs needs the order renumbered.
     */
    private final CopyOnWriteArrayList<SongInfomation> mPlayList = new CopyOnWriteArrayList<>();
    /**
     * Index into mShufflePlayList of the current song, not a play-list position; setShuffleFocus
     * keeps it in [0, size()) when size() > 0.
     */
    private int mShuffleFocus = 0;
    /**
     * Shuffled sequence of play-list positions, normally a permutation of 0..size()-1.
     */
    private final CopyOnWriteArrayList<Integer> mShufflePlayList = new CopyOnWriteArrayList<>();
    private boolean needCopyList = false;
    private int playListType = 0;
    private long playListTypeId = 0;
    /**
     * Set to true when the shuffle order has just changed (rebuild, erase, direct pick in
     * setPlayFocus) and cleared at the start of each navigation or rebuild; read through
     * getShufffListRebuild.
     */
    private boolean shuffleListRebuild = false;

    public PlayListInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so both methods must change
     * together. initShufflePlayList is not part of the parcel, so it comes back null.
     */
    public PlayListInfo(Parcel parcel) {
        this.mPlayList.addAll(parcel.createTypedArrayList(SongInfomation.CREATOR));
        this.mShuffleFocus = parcel.readInt();
        parcel.readList(this.mShufflePlayList, Integer.class.getClassLoader());
        this.mPlayedSongList = new CopyOnWriteArrayList<>();
        parcel.readList(this.mPlayedSongList, Long.class.getClassLoader());
        this.needCopyList = parcel.readInt() == 1;
        this.beforeCopyListSize = parcel.readInt();
        // Goes through the setter, so a supported proxy can take over this assignment as well.
        setShuffleRebuildFlag(parcel.readInt() == 1);
        this.playListType = parcel.readInt();
        this.playListTypeId = parcel.readLong();
    }

    /**
     * A null song is ignored. A key already in the list is moved to the end, so the list stays
     * free of duplicates and keeps the most recent play last; for example [3, 7, 9] with key 7
     * added becomes [3, 9, 7].
     */
    public void add2PlayedSongList(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1309] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(songInfomation, this, 66474).isSupported) {
            if (songInfomation != null) {
                long key = songInfomation.getKey();
                // move an already played song to the end of the played list
                if (this.mPlayedSongList.contains(Long.valueOf(key))) {
                    this.mPlayedSongList.remove(Long.valueOf(key));
                }
                this.mPlayedSongList.add(Long.valueOf(key));
                SDKLog.debug("PlayListInfo", "add2PlayedSongList, mPlayedSongList size = " + this.mPlayedSongList.size() + " : " + this.mPlayedSongList);
            }
        }
    }

    /**
     * Boxes the values into a new mutable ArrayList, which rebuildShufflePlayList needs for its
     * removeAll and addAll calls.
     */
    public static List<Integer> asList(int[] values) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[1313] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(values, null, 66505);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<Integer> list = new ArrayList<>();
        for (int value : values) {
            list.add(Integer.valueOf(value));
        }
        return list;
    }

    /**
     * Must run after the song has already left mPlayList, because setShuffleFocus wraps with the
     * reduced size(). It removes the entry equal to pos, pulls the focus back when it was at or
     * behind that entry, and lowers every entry above pos by one. Example: order [2, 0, 3, 1] with
     * focus 2, erase pos 0: the entry at index 1 goes, leaving [2, 3, 1]; focus 2 becomes 1;
     * renumbering gives [1, 2, 0]. Focus 1 still points at the song formerly at position 3, now at
     * 2.
     */
    private void eraseFromShuffleList(int pos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1306] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(pos), this, 66454).isSupported) {
            // The search runs only while the order is longer than pos; otherwise nothing changes.
            if (this.mShufflePlayList.size() > pos) {
                for (int shuffleIndex = 0; shuffleIndex < this.mShufflePlayList.size(); shuffleIndex++) {
                    if (this.mShufflePlayList.get(shuffleIndex).intValue() == pos) {
                        this.mShufflePlayList.remove(shuffleIndex);
                        setShuffleRebuildFlag(true);
                        SDKLog.debug("PlayListInfo", "eraseFromShuffleList pos = " + pos + ",mShuffleFocus = " + this.mShuffleFocus);
                        int focus = this.mShuffleFocus;
                        // When the removed entry was the focus itself, the focus moves to the one
                        // before it, so the next forward step lands on the entry that followed the
                        // removed song. Focus 0 becomes -1, which setShuffleFocus wraps to the
                        // last index.
                        if (focus >= shuffleIndex) {
                            setShuffleFocus(focus - 1);
                        }
                        // play list positions behind the erased one move down by one
                        for (int index = 0; index < this.mShufflePlayList.size(); index++) {
                            if (this.mShufflePlayList.get(index).intValue() > pos) {
                                CopyOnWriteArrayList<Integer> shuffleList = this.mShufflePlayList;
                                shuffleList.set(index, Integer.valueOf(shuffleList.get(index).intValue() - 1));
                            }
                        }
                        SDKLog.debug("PlayListInfo", "eraseFromShuffleList adjust pos = " + pos + ",mShuffleFocus =" + this.mShuffleFocus);
                        printShufflePlayList();
                        return;
                    }
                }
            }
        }
    }

    /**
     * One step forward or back from focus, wrapped into range by getShufflePos; for example, with
     * size() 6, focus 5 going forward gives 0.
     */
    private int getNextShuffledFocus(int focus, boolean next) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1308] >> 4) & 1) <= 0) {
            return getShufflePos(next ? focus + 1 : focus - 1);
        }
        SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(focus), Boolean.valueOf(next)}, this, 66469);
        return result.isSupported ? ((Integer) result.result).intValue() : getShufflePos(next ? focus + 1 : focus - 1);
    }

    /**
     * A list whose length differs from size(), or a null list, starts a fresh order from size().
     * Otherwise the previous order is handed to Util4Common.shuffleArray.
     */
    private int[] getShufflePlayListByOldMethod(List<Integer> list) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1308] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(list, this, 66466);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // Example: after songs are appended, an order of length 5 against a size() of 6 is
        // rejected, and a new order is built from size() alone.
        if (list == null || list.size() != size()) {
            return Util4Common.shuffledRange(size());
        }
        SDKLog.debug("PlayListInfo", "use last play list to rebuild");
        int[] lastOrder = new int[size()];
        for (int i = 0; i < size(); i++) {
            lastOrder[i] = list.get(i).intValue();
        }
        return Util4Common.shuffleArray(lastOrder);
    }

    /**
     * Wraps pos into [0, size) by adding size once before the modulo. With size 5: -1 gives 4, 5
     * gives 0 and 7 gives 2. A value below -size stays negative, because Java's % keeps the sign:
     * -6 gives -1. With size 0, pos is returned unchanged.
     */
    private int getShufflePos(int pos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1310] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(pos), this, 66488);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int size = size();
        return size == 0 ? pos : (pos + size) % size;
    }

    /**
     * Delegates to the logging overload with song names included.
     */
    private void printShufflePlayList() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1311] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 66491).isSupported) {
            printShufflePlayList(true);
        }
    }

    /**
     * Dropping the key lowers the played count that checkShuffleListEnd compares with size(). A
     * null song is ignored.
     */
    private void removeFromPlayedSongList(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1309] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(songInfomation, this, 66475).isSupported) {
            if (songInfomation != null) {
                this.mPlayedSongList.remove(Long.valueOf(songInfomation.getKey()));
                SDKLog.debug("PlayListInfo", "mPlayedSongList size = " + this.mPlayedSongList.size());
            }
        }
    }

    /**
     * Clears only the played keys, which starts a new lap; the order and the focus stay as they
     * are until a rebuild replaces them.
     */
    private void resetShuffle() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1309] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 66473).isSupported)) {
            this.mPlayedSongList.clear();
        }
    }

    private void setShuffleRebuildFlag(boolean rebuild) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1313] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(rebuild), this, 66509).isSupported) {
            this.shuffleListRebuild = rebuild;
        }
    }

    /**
     * Unboxes each element in list order; a null element would throw during unboxing.
     */
    public static int[] toArray(List<Integer> list) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1313] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(list, null, 66506);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int size = list.size();
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = list.get(i).intValue();
        }
        return values;
    }

    /**
     * Adds songs to mPlayList and, when shuffle is true, rebuilds the order around the song that
     * was at the focus. A negative pos replaces the whole list. Otherwise the songs go in at pos,
     * capped at size(). A null or empty list does nothing.
     */
    public void addToPlayList(List<SongInfomation> list, int pos, boolean shuffle) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1311] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{list, Integer.valueOf(pos), Boolean.valueOf(shuffle)}, this, 66494).isSupported) {
            if (list != null && list.size() > 0) {
                SDKLog.debug("PlayListInfo", "addToPlayList ");
                // The current song has to be captured before the list changes, because setPlayList
                // clears the order. It stays null when not shuffling or when there is no order
                // yet.
                SongInfomation songByPos = (!shuffle || this.mShufflePlayList.size() <= 0) ? null : getSongByPos(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)).intValue());
                if (pos < 0) {
                    setPlayList(list);
                    if (shuffle) {
                        rebuildShufflePlayList(songByPos);
                    }
                } else {
                    int insertPos = pos > size() ? size() : pos;
                    // Walking the new songs backwards and inserting each at the same index keeps
                    // their given order. Example: inserting [a, b, c] at 2 into [x, y, z, w] puts
                    // c, then b, then a at index 2, giving [x, y, a, b, c, z, w].
                    for (int index = list.size() - 1; index >= 0; index--) {
                        // For an insert at the end, the last song is appended; the earlier ones
                        // then go in at the old size, in front of it. Example: [x, y] plus [a, b]
                        // at pos 5: insertPos is 2, b is appended, then a is inserted at 2, giving
                        // [x, y, a, b].
                        if (index == list.size() - 1 && insertPos == size()) {
                            this.mPlayList.add(list.get(index));
                        } else {
                            this.mPlayList.add(insertPos, list.get(index));
                        }
                    }
                    // Without shuffle the order is left as it was, so its length no longer matches
                    // size(); getNextShufflePlayPos and calculateNextShufflePlayPos rebuild it on
                    // their next call.
                    if (shuffle) {
                        rebuildShufflePlayList(songByPos);
                    }
                }
            }
        }
    }

    /**
     * Only the songs are appended. The order and the played keys are untouched, and the length
     * mismatch then triggers a rebuild on the next shuffle navigation.
     */
    public void appendPlayList(PlayListInfo playListInfo) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1307] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(playListInfo, this, 66462).isSupported) {
            if (playListInfo != null && playListInfo.size() > 0) {
                this.mPlayList.addAll(playListInfo.getPlayList());
            }
        }
    }

    /**
     * Looks at the entry one step past the focus without moving the focus or recording a play. It
     * may first rebuild around the given song. If the order is still empty, the wrapped focus + 1
     * itself is returned. The extra modulo keeps the index inside the order when size() and the
     * order length differ.
     */
    public int calculateNextShufflePlayPos(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1309] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfomation, this, 66476);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (this.mShufflePlayList.size() <= 0 || this.mShufflePlayList.size() != size()) {
            rebuildShufflePlayList(songInfomation);
        }
        if (this.mShufflePlayList.isEmpty()) {
            return getShufflePos(this.mShuffleFocus + 1);
        }
        return this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus + 1) % this.mShufflePlayList.size()).intValue();
    }

    /**
     * A lap is over once the number of distinct played keys reaches size(); getNextShufflePlayPos
     * and setPlayFocus then reset and rebuild.
     */
    public boolean checkShuffleListEnd() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1308] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66471);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.mPlayedSongList.size() >= size();
    }

    /**
     * Out-of-range positions map to 0: with 4 songs, both -1 and 4 give 0, while 3 stays 3.
     */
    public int checkSongByPos(int pos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1310] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(pos), this, 66486);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return (pos < 0 || pos >= this.mPlayList.size()) ? 0 : pos;
    }

    /**
     * Empties only mPlayList; the order, focus and played keys remain until something else resets
     * them.
     */
    public void clearList() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1310] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 66481).isSupported)) {
            this.mPlayList.clear();
        }
    }

    /**
     * Matches with SongInfomation.equals, the same test getSongPos uses.
     */
    public boolean containsSong(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1310] >> 1) & 1) <= 0) {
            return this.mPlayList.contains(songInfomation);
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(songInfomation, this, 66482);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : this.mPlayList.contains(songInfomation);
    }

    /**
     * Takes over the type and id, the songs and any pending initial order from the source; the
     * shuffle focus is not copied. setPlayList empties this object's order and played keys. The
     * source's initShufflePlayList reference is stored as it is, so both objects hold the same
     * list object. A null source returns false and changes nothing.
     */
    public boolean copyPlayList(PlayListInfo playListInfo) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1312] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(playListInfo, this, 66504);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (playListInfo == null) {
            return false;
        }
        setPlayListTypeAndId(playListInfo.playListType, playListInfo.playListTypeId);
        setPlayList(playListInfo.getPlayList());
        setInitShufflePlayList(playListInfo.initShufflePlayList);
        return true;
    }

    /**
     * Removes the song from mPlayList only: shuffle entries and played keys are not renumbered,
     * unlike erase. An out-of-range pos throws IndexOutOfBoundsException.
     */
    public void delete(int pos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1311] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(pos), this, 66496).isSupported) {
            this.mPlayList.remove(pos);
        }
    }

    /**
     * Empties songs and order; the played keys and mShuffleFocus keep their values.
     */
    public void destory() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1309] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 66479).isSupported) {
            this.mPlayList.clear();
            this.mShufflePlayList.clear();
        }
    }

    /**
     * Two play lists are equal when they hold the same number of songs and each pair at the same
     * index passes equalsWithPath. The order, focus and type are not compared.
     */
    public boolean equals(Object obj) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1306] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 66452);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (obj == null || !(obj instanceof PlayListInfo)) {
            return false;
        }
        PlayListInfo playListInfo = (PlayListInfo) obj;
        if (this.mPlayList.size() != playListInfo.getPlayList().size()) {
            return false;
        }
        for (int i = 0; i < this.mPlayList.size(); i++) {
            if (!this.mPlayList.get(i).equalsWithPath(playListInfo.getPlayList().get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bounds are checked against size(), which may be beforeCopyListSize. The steps must stay in
     * this order. The played key is removed while the song can still be looked up by pos.
     * eraseFromShuffleList then runs after the list has shrunk, so its focus wrap uses the new
     * size.
     */
    public boolean erase(int pos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1306] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(pos), this, 66453);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (pos < 0 || pos >= size()) {
            return false;
        }
        SDKLog.debug("PlayListInfo", "erase ");
        removeFromPlayedSongList(getSongByPos(pos));
        this.mPlayList.remove(pos);
        eraseFromShuffleList(pos);
        return true;
    }

    /**
     * Removes the first entry whose value equals pos. indexOf turns the value into an index, so
     * remove(int) does not mistake the value for an index. Other entries are not renumbered, and
     * the focus is not adjusted.
     */
    public void eraseShuffle(int pos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1312] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(pos), this, 66501).isSupported) {
            if (!this.mShufflePlayList.isEmpty() && this.mShufflePlayList.contains(Integer.valueOf(pos))) {
                this.mShufflePlayList.remove(this.mShufflePlayList.indexOf(Integer.valueOf(pos)));
            }
        }
    }

    /**
     * The first song is duplicated with copyFrom before the swap. secondPos then receives a new
     * object carrying the first song's data, while firstPos holds the original second instance.
     * The shuffle order is left alone, so its entries now lead to the swapped songs.
     */
    public void exchangeSong(int firstPos, int secondPos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1311] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(firstPos), Integer.valueOf(secondPos)}, this, 66495).isSupported) {
            SongInfomation first = this.mPlayList.get(firstPos);
            SongInfomation second = this.mPlayList.get(secondPos);
            SongInfomation firstCopy = new SongInfomation(first.getId());
            firstCopy.copyFrom(first);
            this.mPlayList.set(firstPos, second);
            this.mPlayList.set(secondPos, firstCopy);
        }
    }

    /**
     * Peeks two steps ahead or back through getNextNextShuffledPlayPos and returns null for an
     * empty list or an out-of-range position.
     */
    public SongInfomation getNextNextShufflePlaySongInfo(SongInfomation songInfomation, boolean next) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1309] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfomation, Boolean.valueOf(next)}, this, 66478);
            if (result.isSupported) {
                return (SongInfomation) result.result;
            }
        }
        if (this.mPlayList.size() <= 0) {
            return null;
        }
        int nextNextShuffledPlayPos = getNextNextShuffledPlayPos(next);
        if (nextNextShuffledPlayPos < 0 || nextNextShuffledPlayPos >= this.mPlayList.size()) {
            return null;
        }
        return this.mPlayList.get(nextNextShuffledPlayPos);
    }

    /**
     * Reads the entry two steps from the focus without moving it. Example: with size() 5, focus 4
     * and next true, getShufflePos(6) is 1, so the entry at index 1 is returned. It returns 0 when
     * the songs or the order are empty.
     */
    public int getNextNextShuffledPlayPos(boolean next) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1308] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Boolean.valueOf(next), this, 66468);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int index = 0;
        if (this.mPlayList.size() > 0 && this.mShufflePlayList.size() > 0) {
            index = this.mShufflePlayList.get(getShufflePos(next ? this.mShuffleFocus + 2 : this.mShuffleFocus - 2) % this.mShufflePlayList.size()).intValue();
        }
        SDKLog.debug("PlayListInfo", "getNextNextShuffledPlayFocus, index = " + index);
        return index;
    }

    /**
     * Normal navigation: moves the focus and records the play by passing changeFocus = true.
     */
    public int getNextShufflePlayPos(SongInfomation songInfomation, boolean next) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1308] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfomation, Boolean.valueOf(next)}, this, 66470);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return getNextShufflePlayPos(songInfomation, next, true);
    }

    /**
     * Returns the play position of the next or previous shuffled song. With changeFocus it also
     * moves the focus and records the song as played. It rebuilds the order first when the order
     * is missing or out of step with size(), and again at the end of a lap. It returns 0 when
     * there are no songs or the rebuild leaves the order empty.
     */
    public int getNextShufflePlayPos(SongInfomation songInfomation, boolean next, boolean changeFocus) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1308] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfomation, Boolean.valueOf(next), Boolean.valueOf(changeFocus)}, this, 66467);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Cleared up front; it ends up true only if one of the rebuilds below completes.
        setShuffleRebuildFlag(false);
        if (this.mPlayList.size() <= 0) {
            return 0;
        }
        if (this.mShufflePlayList.size() <= 0 || this.mShufflePlayList.size() != size()) {
            SDKLog.info("PlayListInfo", "mShufflePlayList need to reBuild:" + this.mShufflePlayList);
            rebuildShufflePlayList(songInfomation);
        }
        if (this.mShufflePlayList.size() <= 0) {
            SDKLog.info("PlayListInfo", "rebuild mShufflePlayList error:" + this.mShufflePlayList);
            return 0;
        }
        // At the end of a lap the played keys are dropped and a new order is drawn around the
        // current song, so the next pick is not the song that just played.
        if (checkShuffleListEnd() && changeFocus) {
            SDKLog.info("PlayListInfo", "getNextShufflePlayPosOrChange() need to rebuildShufflePlayList callStack.");
            resetShuffle();
            rebuildShufflePlayList(songInfomation);
        }
        // With changeFocus the step is wrapped at once. Without it the raw focus ± 1 is used, and
        // only the lookup on the return line wraps it. Example: size() 6, focus 5, next: the focus
        // becomes 0, the song at entry 0 is recorded, and entry 0 is returned.
        int nextShuffledFocus = changeFocus ? getNextShuffledFocus(this.mShuffleFocus, next) : next ? 1 + this.mShuffleFocus : this.mShuffleFocus - 1;
        if (changeFocus) {
            setShuffleFocus(nextShuffledFocus);
            SongInfomation songByPos = getSongByPos(this.mShufflePlayList.get(getShufflePos(nextShuffledFocus)).intValue());
            SDKLog.debug("PlayListInfo", "getNextShufflePlayPos changeShuffleFocus = " + changeFocus + ", mShuffleFocus = " + getShufflePos(nextShuffledFocus) + ", shuffPos:" + this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)) + ", songInfo:" + songByPos);
            add2PlayedSongList(songByPos);
        }
        return this.mShufflePlayList.get(getShufflePos(nextShuffledFocus)).intValue();
    }

    /**
     * A peek: it calls getNextShufflePlayPos with changeFocus false, so the focus and played keys
     * stay unchanged, although a rebuild can still happen. It returns null for an empty list or an
     * out-of-range result.
     */
    public SongInfomation getNextShufflePlaySongInfo(SongInfomation songInfomation, boolean next) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1309] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfomation, Boolean.valueOf(next)}, this, 66477);
            if (result.isSupported) {
                return (SongInfomation) result.result;
            }
        }
        if (this.mPlayList.size() <= 0) {
            return null;
        }
        int nextShufflePlayPos = getNextShufflePlayPos(songInfomation, next, false);
        if (nextShufflePlayPos < 0 || nextShufflePlayPos >= this.mPlayList.size()) {
            return null;
        }
        return this.mPlayList.get(nextShufflePlayPos);
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this play list
     * directly.
     */
    public List<SongInfomation> getPlayList() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1306] >> 6) & 1) <= 0) {
            return this.mPlayList;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66455);
        return result.isSupported ? (List) result.result : this.mPlayList;
    }

    public int getPlayListType() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1313] >> 6) & 1) <= 0) {
            return this.playListType;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66511);
        return result.isSupported ? ((Integer) result.result).intValue() : this.playListType;
    }

    public long getPlayListTypeId() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1314] >> 1) & 1) <= 0) {
            return this.playListTypeId;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66514);
        return result.isSupported ? ((Long) result.result).longValue() : this.playListTypeId;
    }

    public int getPlayedSongCount() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1308] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66472);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.mPlayedSongList.size();
    }

    public boolean getShufffListRebuild() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1313] >> 3) & 1) <= 0) {
            return this.shuffleListRebuild;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66508);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : this.shuffleListRebuild;
    }

    public int getShuffleFocus() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[1307] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66457);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.mShuffleFocus;
    }

    /**
     * Returns the internal order list itself; edits made through it bypass all focus and
     * renumbering logic.
     */
    public List<Integer> getShufflePlayList() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1306] >> 7) & 1) <= 0) {
            return this.mShufflePlayList;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66456);
        return result.isSupported ? (List) result.result : this.mShufflePlayList;
    }

    /**
     * Returns null instead of throwing for any position outside the song list.
     */
    public SongInfomation getSongByPos(int pos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1310] >> 6) & 1) <= 0) {
            if (pos < 0 || pos >= this.mPlayList.size()) {
                return null;
            }
            return this.mPlayList.get(pos);
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(pos), this, 66487);
        return result.isSupported ? (SongInfomation) result.result : (pos < 0 || pos >= this.mPlayList.size()) ? null : this.mPlayList.get(pos);
    }

    /**
     * Returns an array snapshot; later edits to the play list do not show up in it.
     */
    public SongInfomation[] getSongList() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1307] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66459);
            if (result.isSupported) {
                return (SongInfomation[]) result.result;
            }
        }
        return this.mPlayList.toArray(new SongInfomation[0]);
    }

    /**
     * Uses SongInfomation.equals and gives -1 when the song is absent.
     */
    public int getSongPos(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1310] >> 3) & 1) <= 0) {
            return this.mPlayList.indexOf(songInfomation);
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(songInfomation, this, 66484);
        return result.isSupported ? ((Integer) result.result).intValue() : this.mPlayList.indexOf(songInfomation);
    }

    /**
     * A null song gives -1 at once. Otherwise the loop finds the first element the argument
     * equals, and a second indexOf lookup on that element supplies the returned index; the result
     * is -1 when nothing matches.
     */
    public int getSongPosIncludeNextPlaySong(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1310] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfomation, this, 66485);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (songInfomation == null) {
            return -1;
        }
        for (SongInfomation song : this.mPlayList) {
            if (songInfomation.equals(song)) {
                return this.mPlayList.indexOf(song);
            }
        }
        return -1;
    }

    /**
     * Clears the same two lists as destory; the played keys and focus are left as they are.
     */
    public void initList() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1309] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 66480).isSupported) {
            this.mPlayList.clear();
            this.mShufflePlayList.clear();
        }
    }

    /**
     * Only mPlayList changes; entries in the order at or above pos are not shifted.
     * updateShuffleListAfterAddToNext is the method here that renumbers the order after such an
     * insert.
     */
    public void insert(int pos, SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1312] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(pos), songInfomation}, this, 66497).isSupported)) {
            this.mPlayList.add(pos, songInfomation);
        }
    }

    /**
     * Puts the raw position at shuffleIndex without renumbering other entries or adjusting the
     * focus.
     */
    public void insertShuffleList(int shuffleIndex, int pos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1312] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(shuffleIndex), Integer.valueOf(pos)}, this, 66499).isSupported) {
            this.mShufflePlayList.add(shuffleIndex, Integer.valueOf(pos));
            printShufflePlayList();
        }
    }

    public boolean isOfflinePlayList() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[1314] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66513);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.playListType == 32;
    }

    public boolean isRadio() {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1313] >> 7) & 1) <= 0) {
            return this.playListType == 5;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66512);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : this.playListType == 5;
    }

    /**
     * Builds a new order around songInfomation. It records the song as played and finds its
     * position. Under four songs it uses plain play order. Otherwise it takes a matching pending
     * initial order, or else a weighted or old-method shuffle. After that, positions already
     * played move to the front, and the focus is set to the current song's entry. An empty list
     * only clears the rebuild flag.
     */
    public void rebuildShufflePlayList(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1308] & 1) <= 0 || !SwordProxy.proxyOneArg(songInfomation, this, 66465).isSupported)) {
            System.currentTimeMillis();
            setShuffleRebuildFlag(false);
            if (this.mPlayList.size() <= 0) {
                return;
            }
            add2PlayedSongList(songInfomation);
            int songPos = getSongPos(songInfomation);
            int size = this.mPlayList.size();
            SDKLog.info("PlayListInfo", "rebuildShufflePlayList mShuffleFocus:" + this.mShuffleFocus + " currentIndex:" + songPos + " song: " + songInfomation + " size:" + size() + " mPlayList.size:" + size + " needCopyList:" + this.needCopyList);
            // Short lists are not shuffled. Example: 3 songs with the current one at 2 give the
            // order [0, 1, 2] with focus 2.
            if (size < 4) {
                SDKLog.info("PlayListInfo", "rebuildShufflePlayList mPlayList.size is too small!");
                this.mShufflePlayList.clear();
                int pos = 0;
                while (pos < size()) {
                    this.mShufflePlayList.add(Integer.valueOf(pos));
                    pos++;
                }
                // A song that is not in the list gives -1 here, which setShuffleFocus wraps to the
                // last index.
                setShuffleFocus(songPos);
                return;
            }
            int[] shuffleOrder = null;
            List<Integer> list = this.initShufflePlayList;
            boolean usedInitList = true;
            // The pending initial order is used only when it exists and its length matches the
            // song list; after use it is cleared, so it applies once.
            if (list == null || list.isEmpty() || this.initShufflePlayList.size() != this.mPlayList.size()) {
                // needUseNewLocalShuffleMethod returns true unless the proxy overrides it, so the
                // weighted path is the default.
                if (needUseNewLocalShuffleMethod()) {
                    SDKLog.info("PlayListInfo", "rebuildShufflePlayList() useNewLocalShuffleMethod");
                    shuffleOrder = ShufflePlayManager.weightedShuffle(this.mPlayList);
                } else {
                    SDKLog.info("PlayListInfo", "rebuildShufflePlayList() useOldLocalShuffleMethod");
                    shuffleOrder = getShufflePlayListByOldMethod(this.mShufflePlayList);
                }
                usedInitList = false;
            } else {
                SDKLog.info("PlayListInfo", "rebuildShufflePlayList() useInitShufflePlayList");
                shuffleOrder = new int[this.initShufflePlayList.size()];
                for (int index = 0; index < this.initShufflePlayList.size(); index++) {
                    shuffleOrder[index] = this.initShufflePlayList.get(index).intValue();
                }
                setInitShufflePlayList(null);
            }
            // A missing or empty result from the chosen source falls back to the old method, which
            // always returns an array.
            if (shuffleOrder == null || shuffleOrder.length < 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("ERROR rebuildShufflePlayList() newShufflePlayList:");
                sb.append(shuffleOrder);
                sb.append(" Try to use old method again!");
                SDKLog.error("PlayListInfo", sb.toString());
                shuffleOrder = getShufflePlayListByOldMethod(this.mShufflePlayList);
            }
            CopyOnWriteArrayList<Long> playedSongList = this.mPlayedSongList;
            int playedCount = playedSongList != null ? playedSongList.size() : 0;
            SDKLog.debug("PlayListInfo", "rebuildShufflePlayList() \u5bf9\u5df2\u64ad\u653e\u7684\u6b4c\u66f2\u8fdb\u884c\u5904\u7406\u4e4b\u524d playedSongListSize:" + playedCount + " mPlayedSongList:" + this.mPlayedSongList);
            // already played songs go to the front, the current song last among them
            if (!(shuffleOrder == null || usedInitList || playedCount <= 0)) {
                List<Integer> orderList = asList(shuffleOrder);
                List<Integer> playedPositions = new ArrayList<>();
                int length = shuffleOrder.length;
                for (int index = 0; index < length; index++) {
                    int pos = shuffleOrder[index];
                    // Positions outside the song list are skipped, so they are never treated as
                    // played.
                    if (pos >= 0 && pos < this.mPlayList.size()) {
                        SongInfomation song = this.mPlayList.get(pos);
                        if (!(song == null || !this.mPlayedSongList.contains(Long.valueOf(song.getKey())))) {
                            playedPositions.add(Integer.valueOf(pos));
                        }
                    }
                }
                if (songPos > -1) {
                    int indexOf = playedPositions.indexOf(Integer.valueOf(songPos));
                    if (indexOf > -1) {
                        playedPositions.remove(indexOf);
                        playedPositions.add(Integer.valueOf(songPos));
                    }
                }
                // removeAll uses Integer equality, removing every copy of each played position
                // before they are put back at the front.
                orderList.removeAll(playedPositions);
                orderList.addAll(0, playedPositions);
                shuffleOrder = toArray(orderList);
            }
            int orderLength = shuffleOrder != null ? shuffleOrder.length : 0;
            this.mShufflePlayList.clear();
            for (int index = 0; index < orderLength; index++) {
                this.mShufflePlayList.add(Integer.valueOf(shuffleOrder[index]));
            }
            // Falls back to index 0 when the current song is unknown or missing from the order.
            int focus = 0;
            if (songPos >= 0) {
                for (int index = 0; index < this.mShufflePlayList.size(); index++) {
                    Integer num = this.mShufflePlayList.get(index);
                    if (num != null && num.intValue() == songPos) {
                        focus = index;
                        break;
                    }
                }
            }
            SDKLog.info("PlayListInfo", "rebuildShufflePlayList \u627e\u5230\u5f53\u524d\u64ad\u653e\u4f4d\u7f6ecurrentIndex\uff1a" + songPos + " currentPosInShuffleList\uff1a " + focus);
            setShuffleFocus(focus);
            SDKLog.debug("PlayListInfo", "rebuildShufflePlayList playFocys  = " + getSongByPos(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)).intValue()).getName());
            SDKLog.debug("PlayListInfo", "print new play list ");
            printShufflePlayList();
            // Raised last, so readers see the flag only after the order and focus are complete.
            setShuffleRebuildFlag(true);
        }
    }

    /**
     * While needCopyList is true, this value is what size() reports, and it becomes the modulus
     * for focus wrapping and the target for lap-end and length checks.
     */
    public void setBeforeCopyListSize(int beforeCopyListSize) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1312] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(beforeCopyListSize), this, 66503).isSupported) {
            this.beforeCopyListSize = beforeCopyListSize;
        }
    }

    public void setInitShufflePlayList(List<Integer> list) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1307] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(list, this, 66464).isSupported) {
            this.initShufflePlayList = list;
        }
    }

    /**
     * Switches size() between the real song count and beforeCopyListSize.
     */
    public void setNeedCopyList(boolean needCopyList) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1312] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(needCopyList), this, 66502).isSupported) {
            this.needCopyList = needCopyList;
        }
    }

    /**
     * Replaces the list with just this song, which also clears the order and played keys; a null
     * song changes nothing.
     */
    public void setOneSong(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1307] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(songInfomation, this, 66458).isSupported) {
            if (songInfomation != null) {
                ArrayList<SongInfomation> list = new ArrayList<>();
                list.add(songInfomation);
                setPlayList(list);
            }
        }
    }

    /**
     * Moves the focus to the song at play position pos and records it as played. From four songs
     * up, pos is looked up in the order. shuffleNext true jumps the focus to that entry. Otherwise
     * the entry is moved right behind the current focus, and the focus steps onto it. A finished
     * lap instead resets and rebuilds around the chosen song. With no songs nothing happens.
     */
    public void setPlayFocus(int pos, boolean shuffleNext) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1311] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(pos), Boolean.valueOf(shuffleNext)}, this, 66489).isSupported)) {
            if (this.mPlayList.size() > 0) {
                setShuffleRebuildFlag(false);
                if (size() >= 4) {
                    if (checkShuffleListEnd()) {
                        MLog.i("PlayListInfo", "setPlayFocus checkShuffleListEnd and rebuild ");
                        resetShuffle();
                        rebuildShufflePlayList(getSongByPos(pos));
                        add2PlayedSongList(getSongByPos(pos));
                        return;
                    }
                    // If pos is missing from the order, the song is still recorded but the focus
                    // stays where it was.
                    add2PlayedSongList(getSongByPos(pos));
                    int shuffleIndex = 0;
                    boolean found = false;
                    while (true) {
                        if (shuffleIndex >= this.mShufflePlayList.size()) {
                            break;
                        } else if (this.mShufflePlayList.get(shuffleIndex).intValue() == pos) {
                            if (shuffleNext) {
                                MLog.i("PlayListInfo", "setPlayFocus next or prev :" + pos + ", last mShuffleFocus:" + this.mShuffleFocus);
                                setShuffleFocus(shuffleIndex);
                            } else {
                                // a directly chosen song is moved right behind the current focus
                                MLog.i("PlayListInfo", "setPlayFocus item " + pos);
                                // Example: order [3, 0, 4, 1, 2], focus 1, user picks pos 2 (index
                                // 4). Removal leaves [3, 0, 4, 1], and focus 1 is not behind index
                                // 4 so it stays. Insertion at 2 gives [3, 0, 2, 4, 1], and the
                                // focus becomes 2.
                                this.mShufflePlayList.remove(shuffleIndex);
                                int focus = this.mShuffleFocus;
                                // Removing an entry before the focus shifts the focus entry left
                                // by one, so the index follows it.
                                if (focus > shuffleIndex) {
                                    setShuffleFocus(focus - 1);
                                }
                                // The slot is wrapped with size(), so with the focus on the last
                                // index the song is inserted at index 0 and the focus becomes 0.
                                this.mShufflePlayList.add(getShufflePos(this.mShuffleFocus + 1), Integer.valueOf(pos));
                                setShuffleFocus(this.mShuffleFocus + 1);
                                setShuffleRebuildFlag(true);
                            }
                            found = true;
                            break;
                        } else {
                            shuffleIndex++;
                        }
                    }
                    MLog.i("PlayListInfo", "setPlayFocus playFocus " + pos + ", found:" + found + ", shuffleNext :" + shuffleNext);
                    printShufflePlayList(true);
                    return;
                }
                int size = this.mShufflePlayList.size();
                // Below four songs rebuildShufflePlayList produces plain play order, under which
                // the shuffle index equals the play position, so pos is used directly as the
                // focus.
                if (size <= 0 || size != size()) {
                    SDKLog.info("PlayListInfo", "setPlayFocus rebuildShufflePlayList = " + pos + ",mShuffleFocus = " + this.mShuffleFocus);
                    rebuildShufflePlayList(getSongByPos(pos));
                }
                setShuffleFocus(pos);
                add2PlayedSongList(getSongByPos(pos));
            }
        }
    }

    /**
     * Delegates to setOneSong.
     */
    public void setPlayList(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1307] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(songInfomation, this, 66460).isSupported) {
            return;
        }
        setOneSong(songInfomation);
    }

    /**
     * A null array changes nothing; an empty array goes through to setPlayList and leaves every
     * list empty.
     */
    public void setPlayList(SongInfomation[] songInfomations) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1307] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(songInfomations, this, 66461).isSupported) {
            if (songInfomations != null) {
                ArrayList<SongInfomation> list = new ArrayList<>();
                for (int i = 0; i < songInfomations.length; i++) {
                    list.add(songInfomations[i]);
                }
                setPlayList(list);
            }
        }
    }

    public void setPlayListTypeAndId(int playListType, long playListTypeId) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1313] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(playListType), Long.valueOf(playListTypeId)}, this, 66510).isSupported) {
            this.playListType = playListType;
            this.playListTypeId = playListTypeId;
            SDKLog.info("PlayListInfo", "setPlayListTypeAndId type = " + playListType + ", id = " + playListTypeId);
        }
    }

    /**
     * Every focus written through here is wrapped: with size() 5, 5 becomes 0 and -1 becomes 4.
     */
    public void setShuffleFocus(int focus) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1311] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(focus), this, 66493).isSupported) {
            this.mShuffleFocus = getShufflePos(focus);
        }
    }

    /**
     * All shuffle arithmetic goes through this count rather than mPlayList.size(), so it follows
     * beforeCopyListSize while needCopyList is set.
     */
    public int size() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1310] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66483);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.needCopyList ? this.beforeCopyListSize : this.mPlayList.size();
    }

    @NonNull
    public String toString() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1314] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66516);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "{ playListSize = " + this.mPlayList.size() + ", playListTypeId = " + this.playListTypeId + ", playListType = " + this.playListType + "}";
    }

    /**
     * pos is a play position; the focus moves to the first order entry holding it. If there is
     * none, an error is logged and the focus stays unchanged.
     */
    public void updateShuffleFocus(int pos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1314] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(pos), this, 66515).isSupported) {
            int indexOf = this.mShufflePlayList.indexOf(Integer.valueOf(pos));
            SDKLog.info("PlayListInfo", "updateShuffleFocus shuffleFocs = " + indexOf);
            if (indexOf < 0) {
                SDKLog.error("PlayListInfo", "updateShuffleFocus error");
            } else {
                setShuffleFocus(indexOf);
            }
        }
    }

    /**
     * Renumbers the order after a song lands at insertPos, then puts insertPos right behind the
     * focus. existPos < 0 means a new song was inserted, so entries at or above insertPos rise by
     * one. Otherwise the song moved from existPos: its old entry is dropped, and entries between
     * the two positions shift one step toward existPos. Equal positions or an empty order only log
     * an error.
     */
    public void updateShuffleListAfterAddToNext(int insertPos, int existPos) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1312] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(insertPos), Integer.valueOf(existPos)}, this, 66500).isSupported) {
            if (insertPos == existPos) {
                SDKLog.error("PlayListInfo", "updateShuffleListAfterAddToNext insertPos == existPos");
            } else if (this.mShufflePlayList.isEmpty()) {
                SDKLog.error("PlayListInfo", "updateShuffleListAfterAddToNext mShufflePlayList is null or empty");
            } else {
                List<Integer> oldList = new ArrayList<>(this.mShufflePlayList);
                if (oldList.size() > 0) {
                    List<Integer> newList = new ArrayList<>();
                    // shift positions to account for the song moved or inserted at insertPos
                    for (Integer num : oldList) {
                        int intValue = num.intValue();
                        // Example of a moved song: order [2, 0, 3, 1], focus 0, existPos 3,
                        // insertPos 1. Entry 2 lies in [1, 3), so it becomes 3; 0 stays; 3 is
                        // dropped; 1 becomes 2. The result is [3, 0, 2], and inserting 1 at index
                        // 1 gives [3, 1, 0, 2].
                        if (existPos < 0) {
                            if (intValue >= insertPos) {
                                newList.add(Integer.valueOf(intValue + 1));
                            } else {
                                newList.add(num);
                            }
                        } else if (intValue == existPos) {
                            SDKLog.info("PlayListInfo", "updateShuffleListAfterAddToNext value == exitPos do nothing");
                        } else if (existPos > insertPos && intValue >= insertPos && intValue < existPos) {
                            newList.add(Integer.valueOf(intValue + 1));
                        } else if (existPos >= insertPos || intValue <= existPos || intValue > insertPos) {
                            newList.add(num);
                        } else {
                            newList.add(Integer.valueOf(intValue - 1));
                        }
                    }
                    // The wrap uses size(), which should already include the song change, so the
                    // slot stays within the new list.
                    newList.add(getShufflePos(this.mShuffleFocus + 1), Integer.valueOf(insertPos));
                    this.mShufflePlayList.clear();
                    this.mShufflePlayList.addAll(newList);
                }
            }
        }
    }

    /**
     * The first song with the same id takes the new data through copyFrom, in place, so the object
     * stays the same and the order is unaffected. Without a match nothing changes.
     */
    public void updateSongInPlayList(SongInfomation songInfomation) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1312] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(songInfomation, this, 66498).isSupported) {
            for (int i = 0; i < this.mPlayList.size(); i++) {
                SongInfomation song = this.mPlayList.get(i);
                if (song.getId() == songInfomation.getId()) {
                    song.copyFrom(songInfomation);
                    return;
                }
            }
        }
    }

    public int describeContents() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1306] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66450);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Returns true unless the proxy supplies an answer, so rebuildShufflePlayList normally takes
     * the weighted shuffle path.
     */
    public boolean needUseNewLocalShuffleMethod() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1311] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66490);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * The field order here is the contract the Parcel constructor reads back. A pending
     * initShufflePlayList is not written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1306] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 66451).isSupported) {
            parcel.writeTypedList(this.mPlayList);
            parcel.writeInt(this.mShuffleFocus);
            parcel.writeList(this.mShufflePlayList);
            parcel.writeList(this.mPlayedSongList);
            parcel.writeInt(this.needCopyList ? 1 : 0);
            parcel.writeInt(this.beforeCopyListSize);
            parcel.writeInt(this.shuffleListRebuild ? 1 : 0);
            parcel.writeInt(this.playListType);
            parcel.writeLong(this.playListTypeId);
        }
    }

    /**
     * Logs only when the order length equals a non-zero size(). Positions are shown 1-based, so
     * the order [2, 0] prints as "[ 3 1 ]", followed by the focus index and the entry at the
     * focus.
     */
    private void printShufflePlayList(boolean withNames) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1311] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(withNames), this, 66492).isSupported) {
            if (this.mShufflePlayList.size() == size() && size() != 0) {
                StringBuilder sb = new StringBuilder(1000);
                sb.append("[");
                for (int i = 0; i < this.mShufflePlayList.size(); i++) {
                    sb.append(" ");
                    sb.append(this.mShufflePlayList.get(i).intValue() + 1);
                    if (withNames) {
                        SongInfomation songByPos = getSongByPos(this.mShufflePlayList.get(i).intValue());
                        if (songByPos != null) {
                            sb.append("-");
                            sb.append(songByPos.getName());
                        }
                    }
                }
                sb.append(" ]");
                sb.append(",mShuffleFocus = " + this.mShuffleFocus);
                sb.append("-");
                sb.append(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)));
                if (withNames) {
                    sb.append("-");
                    sb.append(getSongByPos(this.mShufflePlayList.get(getShufflePos(this.mShuffleFocus)).intValue()).getName());
                }
                SDKLog.info("PlayListInfo", "printShufflePlayList" + sb.toString());
            }
        }
    }

    /**
     * Lists up to count songs after or before the focus without changing any state. It returns an
     * empty list when there are no songs, no order, fewer than count songs, or when the order
     * length differs from size().
     */
    @NonNull
    public List<SongInfomation> getNextShufflePlaySongInfo(SongInfomation songInfomation, boolean next, int count) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1313] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfomation, Boolean.valueOf(next), Integer.valueOf(count)}, this, 66507);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (this.mPlayList.size() <= 0) {
            SDKLog.error("PlayListInfo", "[getNextShufflePlaySongInfo] mPlayList is empty:" + this.mPlayList);
            return new ArrayList<>(0);
        } else if (this.mShufflePlayList.size() <= 0) {
            return new ArrayList<>(0);
        } else {
            int size = this.mShufflePlayList.size();
            if (size() < count || size() != size) {
                SDKLog.error("PlayListInfo", "[getNextShufflePlaySongInfo] size is incorrect");
                return new ArrayList<>(0);
            }
            ArrayList<SongInfomation> list = new ArrayList<>(count);
            int focus = this.mShuffleFocus;
            for (int i = 0; i < count; i++) {
                // Forward steps wrap: with size 5 and focus 4, the first step reads index 0.
                // Backward steps do not wrap, since Java's % keeps negative values, which the
                // range check then skips. With focus 1 and count 3 going back, only index 0 is
                // returned.
                int shuffleIndex = next ? (focus + i + 1) % size : (focus - i - 1) % size;
                if (shuffleIndex >= 0 && shuffleIndex < size) {
                    list.add(this.mPlayList.get(this.mShufflePlayList.get(shuffleIndex).intValue()));
                }
            }
            return list;
        }
    }

    /**
     * Copies the elements into the internal list and clears the played keys and the order, but not
     * the focus. The empty order makes the next shuffle navigation rebuild. A null list changes
     * nothing.
     */
    public void setPlayList(List<SongInfomation> list) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[1307] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(list, this, 66463).isSupported) {
            if (list != null) {
                this.mPlayList.clear();
                this.mPlayList.addAll(list);
                resetShuffle();
                this.mShufflePlayList.clear();
            }
        }
    }
}
