/*
 * Holds one playback queue and moves through it for shuffle play. The queue has the song list, a
 * shuffle order of indices into it, favorites that should play soon, and the names already played
 * in the current round. The shuffle order is rebuilt lazily: getNextIndex, peekNextIndex and
 * setPlayFocus rebuild it whenever its length no longer matches getSize, which edits such as
 * setPlayList or appendList cause. shuffleFocus is a slot in that order, kept wrapped by
 * setShuffleFocus, and most index math goes through wrapIndex and getSize. Everything except the
 * fixed-size settings and listDuration is written to a Parcel.
 */
package com.tencent.qqmusicplayerprocess.audio.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.ShuffleUtil;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicPlayList implements Parcelable {
    /**
     * listId and listKey together are the list's identity in equals and hashCode.
     */
    private int listId;
    private long listKey;
    private String listName = "";
    private String listTag = "";
    private long timestamp = 0;
    /**
     * Newest first, because addFavorite inserts at 0; rebuildShuffleList moves these songs right
     * after the current one. Stays null until first needed.
     */
    private ArrayList<SongInfo> favorites;
    private ArrayList<SongInfo> playList;
    /**
     * Indices into playList in shuffle play order. Null until the first rebuild, and stale
     * whenever its size differs from getSize.
     */
    private ArrayList<Integer> shuffleList;
    /**
     * Names, not song objects, of songs played this round. A repeated name is stored once, which
     * isAllPlayed relies on.
     */
    private CopyOnWriteArrayList<String> playedNames;
    private AsyncLoadList loadList;
    /**
     * Slot in shuffleList of the current song, not a playList index.
     */
    private int shuffleFocus = 0;
    private int playMode = -1;
    /**
     * When enabled, getSize reports fixedSize instead of the real song count, which changes all
     * wrapping and every shuffle-size check.
     */
    private boolean fixedSizeEnabled = false;
    private int fixedSize = 0;

    public MusicPlayList(int listId, long listKey) {
        this(listId, listKey, null);
    }

    public MusicPlayList(int listId, long listKey, AsyncLoadList loadList) {
        this.playList = new ArrayList<>();
        this.playedNames = new CopyOnWriteArrayList<>();
        this.listId = listId;
        this.listKey = listKey;
        setLoadList(loadList);
    }

    /**
     * The lists must exist before readFromParcel, which clears and fills playList in place.
     */
    public MusicPlayList(Parcel parcel) {
        this.playList = new ArrayList<>();
        this.playedNames = new CopyOnWriteArrayList<>();
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match readFromParcel exactly, since a Parcel carries no field
        // names.
        dest.writeInt(this.listId);
        dest.writeLong(this.listKey);
        dest.writeString(this.listName);
        dest.writeString(this.listTag);
        dest.writeInt(this.playMode);
        dest.writeLong(this.timestamp);
        dest.writeList(this.playList);
        dest.writeParcelable(this.loadList, flags);
        // Writing has a side effect: a null shuffleList or favorites becomes an empty list, so
        // writeList always receives a list.
        if (this.shuffleList == null) {
            this.shuffleList = new ArrayList<>();
        }
        dest.writeList(this.shuffleList);
        if (this.favorites == null) {
            this.favorites = new ArrayList<>();
        }
        dest.writeList(this.favorites);
        // Written already wrapped; for example, focus 7 in a 5-song list is written as 2.
        dest.writeInt(this.wrapIndex(this.shuffleFocus));
    }

    public static final Parcelable.Creator<MusicPlayList> CREATOR = new Parcelable.Creator<MusicPlayList>() {
        @Override
        public MusicPlayList createFromParcel(Parcel parcel) {
            return new MusicPlayList(parcel);
        }

        @Override
        public MusicPlayList[] newArray(int n) {
            return new MusicPlayList[n];
        }
    };

    public void readFromParcel(Parcel parcel) {
        this.listId = parcel.readInt();
        this.listKey = parcel.readLong();
        this.listName = parcel.readString();
        this.listTag = parcel.readString();
        this.playMode = parcel.readInt();
        this.timestamp = parcel.readLong();
        this.playList.clear();
        this.playList.addAll(parcel.readArrayList(SongInfo.class.getClassLoader()));
        // AsyncLoadList writes nothing and its creator returns null, so loadList is null after a
        // read.
        this.loadList = (AsyncLoadList) parcel.readParcelable(AsyncLoadList.class.getClassLoader());
        // Existing list objects are reused when present, so outside references to them see the new
        // contents.
        if (this.shuffleList != null) {
            this.shuffleList.clear();
            this.shuffleList.addAll(parcel.readArrayList(Integer.class.getClassLoader()));
        } else {
            this.shuffleList = parcel.readArrayList(Integer.class.getClassLoader());
        }
        if (this.favorites != null) {
            this.favorites.clear();
            this.favorites.addAll(parcel.readArrayList(SongInfo.class.getClassLoader()));
        } else {
            this.favorites = parcel.readArrayList(SongInfo.class.getClassLoader());
        }
        // Read last, after playList is filled, because setShuffleFocus wraps by the song count.
        this.setShuffleFocus(parcel.readInt());
    }

    /**
     * Returns false for an out-of-range position. The played name is removed while the song is
     * still at pos. playList shrinks before removeFromShuffle so that its focus wrapping uses the
     * new size.
     */
    protected boolean removeAt(int pos) {
        boolean ret = true;
        if (pos < 0 || pos >= this.getSize()) {
            ret = false;
        } else {
            MLog.d("MusicPlayList", "erase ");
            this.removePlayedName(this.getSongAt(pos));
            this.playList.remove(pos);
            this.removeFromShuffle(pos);
        }
        return ret;
    }

    /**
     * Swaps the old song for the new one in playList, favorites and the played names. Shuffle
     * indices are untouched because the position stays the same. Does nothing if either argument
     * is null.
     */
    protected void replaceSong(SongInfo oldInfo, SongInfo newInfo) {
        if (oldInfo != null && newInfo != null) {
            MLog.d("MusicPlayList", "updateSongInfo oldname = " + oldInfo.getName() + ",newname = " + newInfo.getName());
            MLog.d("MusicPlayList", "old:" + oldInfo);
            MLog.d("MusicPlayList", "new:" + newInfo);
            int index = this.indexOfSong(oldInfo);
            if (index >= 0) {
                this.playList.set(index, newInfo);
            }
            index = this.favorites != null ? this.favorites.indexOf(oldInfo) : -1;
            if (index >= 0) {
                this.favorites.set(index, newInfo);
            }
            index = this.playedNames.indexOf(oldInfo.getName());
            if (index >= 0) {
                this.playedNames.set(index, newInfo.getName());
            }
        }
    }

    /**
     * Drops the shuffle entry that points at the removed playList index and renumbers the rest.
     * Example: order [2,0,3,1], focus 2, pos 0. The entry at slot 1 is removed, giving [2,3,1];
     * focus 2 ≥ 1 moves back to 1; values above 0 drop by one, giving [1,2,0].
     */
    private void removeFromShuffle(int pos) {
        if (this.shuffleList == null || this.shuffleList.size() <= pos) {
            return;
        }

        for (int i = 0; i < this.shuffleList.size(); i++) {
            if (this.shuffleList.get(i) == pos) {
                this.shuffleList.remove(i);
                MLog.d("MusicPlayList", "eraseFromShuffleList pos = " + pos + ",mShuffleFocus = " + this.shuffleFocus);
                // Keeps the focus on the same song when the slot removed is at or before the
                // focus.
                if (this.shuffleFocus >= i) {
                    this.setShuffleFocus(--this.shuffleFocus);
                }
                // playList has shifted down past pos, so every index above it must follow.
                for (int j = 0; j < this.shuffleList.size(); j++) {
                    if (this.shuffleList.get(j).intValue() > pos) {
                        this.shuffleList.set(j, this.shuffleList.get(j).intValue() - 1);
                    }
                }
                MLog.d("MusicPlayList", "eraseFromShuffleList adjust pos = " + pos + ",mShuffleFocus =" + this.shuffleFocus);
                this.notifyShuffleChanged();
                return;
            }
        }
    }

    /**
     * Copies identity, songs and metadata, but not favorites, the shuffle focus or the fixed size.
     * setPlayList also clears played names and the shuffle order, and ignores an empty source
     * list. Returns false only for null.
     */
    public boolean copyFrom(MusicPlayList that) {
        boolean ret = true;
        if (that == null) {
            ret = false;
        } else {
            this.setListId(that.getListId());
            this.setListKey(that.getListKey());
            this.setPlayList(that.getPlayList());
            this.setListName(that.getListName());
            this.setTimestamp(that.getTimestamp());
            this.setLoadList(that.getLoadList());
            this.setListTag(that.getListTag());
            this.setPlayMode(that.getPlayMode());
        }
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o != null && o instanceof MusicPlayList) {
            // Two lists are equal when id and key match, whatever songs they hold.
            ret = (this.listId == ((MusicPlayList) o).getListId()) && (this.listKey == ((MusicPlayList) o).getListKey());
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // The long sum is cast to int before multiplying. This stays consistent with equals
        // because both use only id and key.
        return (int) (this.listKey + 291) * 97 + this.listId;
    }

    public int getListId() {
        return listId;
    }

    protected void setListId(int listId) {
        this.listId = listId;
    }

    public long getListKey() {
        return listKey;
    }

    protected void setListKey(long listKey) {
        this.listKey = listKey;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<SongInfo> getPlayList() {
        return this.playList;
    }

    public AsyncLoadList getLoadList() {
        return this.loadList;
    }

    public void setLoadList(AsyncLoadList loadList) {
        this.loadList = loadList;
    }

    /**
     * Replaces the whole list with this one song; null is ignored.
     */
    protected void setSong(SongInfo song) {
        if (song != null) {
            ArrayList<SongInfo> list = new ArrayList<>();
            list.add(song);
            this.setPlayList(list);
        }
    }

    public SongInfo[] getSongArray() {
        return this.playList.toArray(new SongInfo[0]);
    }

    /**
     * Goes through setSong, so the list ends up holding only this song.
     */
    public void appendSong(SongInfo song) {
        this.setSong(song);
    }

    public void setSongArray(SongInfo[] songInfos) {
        if (songInfos != null) {
            ArrayList<SongInfo> list = new ArrayList<>();
            for (int i = 0; i < songInfos.length; ++i) {
                list.add(songInfos[i]);
            }
            this.setPlayList(list);
        }
    }

    /**
     * Adds songs without touching the shuffle order. The size mismatch makes the next navigation
     * rebuild it.
     */
    public void appendList(MusicPlayList that) {
        if (that != null && that.getSize() > 0) {
            this.playList.addAll(that.getPlayList());
        }
    }

    /**
     * A null or empty list is ignored and leaves the current songs in place. Clearing shuffleList
     * forces a rebuild on the next navigation; favorites are kept.
     */
    public void setPlayList(List<SongInfo> list) {
        if (list != null && list.size() > 0) {
            this.playList.clear();
            this.playList.addAll(list);
            this.clearPlayedNames();
            if (this.shuffleList != null) this.shuffleList.clear();
        }
    }

    /**
     * Builds a new shuffle order around the current song playFocus and points shuffleFocus at it.
     * With two songs or fewer the order is simply 0..n-1. Otherwise the new order comes from
     * ShuffleUtil, recently played songs are pushed off its first slots, and favorites are moved
     * to follow the current song. Does nothing for an empty list or a null focus.
     */
    protected void rebuildShuffleList(SongInfo playFocus) {
        if (this.playList.size() <= 0 || playFocus == null) {
            return;
        }
        if (this.shuffleList == null) {
            this.shuffleList = new ArrayList<>();
        }

        // the current song counts as played
        this.addPlayedName(playFocus);

        MLog.d("MusicPlayList", "rebuildShufflePlayList ");
        // Here a song missing from the list gives indexOf -1, which wraps to the last slot.
        if (this.getSize() <= 2) {
            this.shuffleList.clear();
            for (int i = 0; i < this.getSize(); i++) {
                this.shuffleList.add(i);
            }
            this.setShuffleFocus(this.playList.indexOf(playFocus));

        } else {
            int[] shuffle = null;
            boolean mixSongList = false;
            // A full-length old order is reshuffled from its own values; otherwise fresh indices
            // are drawn. Recent songs are checked only when the old order is reshuffled.
            if (this.shuffleList != null && this.shuffleList.size() == this.getSize()) {
                MLog.d("MusicPlayList", "use last play list to rebuild");
                mixSongList = true;
                int[] old = new int[this.getSize()];
                for (int i = 0; i < this.getSize(); i++) {
                    old[i] = this.shuffleList.get(i);
                }
                shuffle = ShuffleUtil.shuffle(old);
            } else {
                shuffle = ShuffleUtil.shuffledIndices(this.getSize());
            }

            int checkSongNumber = -1;
            SongInfo[] checkSongArray = null;
            if (mixSongList) {
                // How many recently played songs to keep off the new start: 3 above six songs, 2
                // for five or six, 1 for three or four.
                if (this.getSize() > 6) { // too many songs, check last 3 songs
                    checkSongNumber = 3;
                } else if (this.getSize() <= 4) {
                    if (this.getSize() > 2) {
                        checkSongNumber = 1; // only check the last song
                    } else {
                        checkSongNumber = -1; // no need to check whether some songs are adjoint
                    }
                } else {
                    checkSongNumber = 2; // check last 2 songs
                }
                if (checkSongNumber > 0) {
                    MLog.d("MusicPlayList", "checkSongNumber = " + checkSongNumber);
                    checkSongArray = new SongInfo[checkSongNumber];
                    int pos = 0;
                    // Collects the songs at focus, focus-1 and so on in the old order, earliest
                    // played first. Example: 7 songs and focus 4 put the songs at old slots 2, 3
                    // and 4 into array slots 0, 1 and 2.
                    for (int i = 0; i < checkSongNumber; i++) {//get last played songs
                        pos = this.wrapIndex(this.shuffleFocus - i);
                        checkSongArray[checkSongNumber - i - 1] = this.getSongAt(this.shuffleList.get(pos));
                    }
                }
            }

            // Focus -1 wraps to the last slot, which remains the focus if the current song is not
            // in playList.
            this.setShuffleFocus(-1);
            MLog.d("MusicPlayList", "print last play list ");
            this.notifyShuffleChanged();
            this.shuffleList.clear();

            // playFocus's playList index, or -1 if it is not in the list.
            int playFocusIndex = this.playList.indexOf(playFocus);//get the play array's index of currently is playing.

            for (int i = 0; i < shuffle.length; i++) {
                this.shuffleList.add(shuffle[i]);
            }

            //move recently played songs away from the start of the new order.
            if (checkSongNumber > 0) {
                // Scans the first checkSongNumber slots from back to front and moves any recent
                // song found there to the end. The scan repeats until a full pass moves nothing.
                // Example: with one recent song at slot 0, it moves to the last slot.
                for (boolean needCheck = true; needCheck; ) {
                    MLog.d("MusicPlayList", "try ...");
                    needCheck = false;
                    for (int i = checkSongNumber - 1; i >= 0; i--) {
                        for (int j = 0; j < checkSongNumber; j++) {
                            if (checkSongArray[j] != null && checkSongArray[j].equals(this.getSongAt(this.shuffleList.get(i)))) {
                                int key = this.shuffleList.remove(i);
                                this.shuffleList.add(key);
                                needCheck = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Points the focus at the current song's new slot so the next step starts after it.
            if (playFocusIndex >= 0) {
                for (int j = 0; j < this.shuffleList.size(); j++) {
                    //set playlist's pos.
                    if (this.shuffleList.get(j) == playFocusIndex) {
                        this.setShuffleFocus(j);
                    }
                }
            }


            MLog.d("MusicPlayList", "rebuildShufflePlayList playFocys  = " + this.getSongAt(this.shuffleList.get(this.wrapIndex(this.shuffleFocus))).getName());

            MLog.d("MusicPlayList", "rebuildShufflePlayList nextPlaySize = " + this.getFavoriteCount());
            //change the nextplaylist pos
            if (this.getFavoriteCount() > 0) {
                // Example: order [3,1,4,0,2], focus 1, and a favorite with index 0 at slot 3. Slot
                // 3 becomes -1 and 0 is inserted at slot 2, giving [3,1,0,4,-1,2]. Removing the
                // marker gives [3,1,0,4,2].
                int firstIndex = this.wrapIndex(this.shuffleFocus);
                for (int i = 0; i < this.getFavoriteCount(); i++) {
                    int pos = this.playList.indexOf(this.getFavorite(i));
                    if (pos >= 0) {
                        int nextIndex = this.shuffleList.indexOf(pos);
                        if (pos >= 0 && nextIndex >= 0 && (nextIndex != this.shuffleFocus || playFocusIndex < 0)) {
                            firstIndex++;
                            this.shuffleList.set(nextIndex, -1);//mark the old position, it is removed below.
                            this.shuffleList.add(this.wrapIndex(firstIndex), pos);
                        }
                    }

                }
                for (int i = 0; i < this.shuffleList.size(); i++) { //Remove that equal -1
                    if (this.shuffleList.get(i) == -1) { // remove that previously reset above.
                        this.shuffleList.remove(i);
                        i--;
                    }
                }
            }
            // reset shuffle's index
            if (this.getFavoriteCount() > 0) {
                // Removing markers can shift slots, so the focus is recomputed from the first
                // favorite. It goes one slot before that favorite, so the next step plays it, or
                // onto it when it is the current song. In the example above, favorite 0 sits at
                // slot 2, so the focus becomes 1.
                int pos = this.playList.indexOf(this.getFavorite(0));
                int nextIndex = this.shuffleList.indexOf(pos);
                int playFocusPos = this.shuffleList.indexOf(playFocusIndex);
                if (playFocusIndex >= 0 && nextIndex == playFocusPos) {
                    this.setShuffleFocus(nextIndex);
                } else {
                    this.setShuffleFocus(nextIndex - 1);
                }
            }
            MLog.d("MusicPlayList", "rebuildShufflePlayList playFocys  = " + this.getSongAt(this.shuffleList.get(this.wrapIndex(this.shuffleFocus))).getName());
            MLog.d("MusicPlayList", "print new play list ");
            this.notifyShuffleChanged();
        }
    }

    /**
     * Returns the playList index of the next or previous song in shuffle order. When change is
     * true it also moves the focus there and records the song as played. Returns 0 when the list
     * is empty or no order could be built. Even with change false it can rebuild the order.
     */
    protected int getNextIndex(SongInfo playFocus, boolean next, boolean change) {
        int ret = 0;
        if (this.playList.size() > 0) {
            // A missing or stale order is rebuilt first, which needs a non-null playFocus.
            if (this.shuffleList == null || this.shuffleList.size() <= 0 || this.shuffleList.size() != this.getSize()) {
                this.rebuildShuffleList(playFocus);
            }
            if (this.shuffleList != null && this.shuffleList.size() > 0) {

                // Once every song has been played, a new round starts: the played names are
                // cleared and the order is reshuffled around the current song.
                if (this.isAllPlayed() && change) {
                    this.clearPlayedNames();
                    // Rebuilt around the current song, because rebuildShuffleList needs a focus.
                    this.rebuildShuffleList(playFocus);
                }

                int pos;
                if (next) {
                    pos = this.shuffleFocus + 1;
                    if (change)
                        this.setShuffleFocus(this.shuffleFocus + 1);
                } else {
                    pos = this.shuffleFocus - 1;
                    if (change)
                        this.setShuffleFocus(this.shuffleFocus - 1);
                }

                if (change) {
                    MLog.d("MusicPlayList", "getNextShufflePlayPos changeShuffleFocus = " + change + ",mShuffleFocus = " + this.getSongAt(this.shuffleList.get(this.wrapIndex(pos))).getName() + ",mShuffleFocus = " + this.wrapIndex(pos));
                    this.addPlayedName(this.getSongAt(this.shuffleList.get(this.wrapIndex(pos))));
                }
                // wrapIndex makes the order circular: stepping past the last slot returns to slot
                // 0, and stepping back from slot 0 reaches the last slot.
                ret = this.shuffleList.get(this.wrapIndex(pos));
            }
        }
        return ret;
    }

    protected int getNextIndex(SongInfo playFocus, boolean next) {
        return this.getNextIndex(playFocus, next, true);
    }

    private void clearPlayedNames() {
        this.playedNames.clear();
    }

    private void addPlayedName(SongInfo info) {
        if (info != null && !this.playedNames.contains(info.getName())) {
            this.playedNames.add(info.getName());
            MLog.d("MusicPlayList", "mPlayedSongList size = " + this.playedNames.size());
            MLog.d("MusicPlayList", "add2PlayedSongList " + this.playedNames);
        }
    }

    private void removePlayedName(SongInfo info) {
        if (info != null) {
            this.playedNames.remove(info.getName());
            MLog.d("MusicPlayList", "mPlayedSongList size = " + this.playedNames.size());
        }
    }

    /**
     * Compares the count of distinct played names with getSize, so songs sharing a name, or a
     * fixed size, change when a round ends.
     */
    protected boolean isAllPlayed() {
        return this.playedNames.size() >= this.getSize();
    }

    /**
     * Returns the next shuffle slot, not a playList index, and does not move the focus. May
     * rebuild the order.
     */
    protected int peekNextIndex(SongInfo playFocus) {
        if (this.shuffleList == null || this.shuffleList.size() <= 0 || this.shuffleList.size() != this.getSize()) {
            this.rebuildShuffleList(playFocus);
        }
        int pos = this.shuffleFocus + 1;
        pos = this.wrapIndex(pos);
        return pos;
    }

    /**
     * Looks one step ahead without moving the focus or recording a play. Returns null when the
     * list is empty or the index is out of range.
     */
    protected SongInfo getNextSong(SongInfo playFocus, boolean next) {
        SongInfo ret = null;
        if (this.playList.size() > 0) {
            int pos = this.getNextIndex(playFocus, next, false);
            if (pos >= 0 && pos < this.playList.size()) {
                ret = this.playList.get(pos);
            }
        }
        return ret;
    }

    /**
     * Clears songs and favorites but leaves shuffleList and playedNames as they are. The order's
     * size mismatch then forces a rebuild.
     */
    public void clearPlayList() {
        this.playList.clear();
        this.clearFavorites();
    }

    protected boolean containsSong(SongInfo song) {
        return this.playList.contains(song);
    }

    /**
     * The count that all wrapping and size checks use. It differs from playList.size() when fixed
     * size is on.
     */
    public int getSize() {
        return this.fixedSizeEnabled ? this.fixedSize : this.playList.size();
    }

    protected int indexOfSong(SongInfo song) {
        return this.playList.indexOf(song);
    }

    // index of the first song that the given song considers the same
    protected int findSongIndex(SongInfo song) {
        // Matches by the given song's equals, then returns playList.indexOf of the match, the
        // first element equal to it by its own equals.
        if (song != null) {
            for (SongInfo curr : this.playList) {
                if (song.equals((Object) curr)) {
                    return this.playList.indexOf(curr);
                }
            }
        }
        return -1;
    }

    /**
     * Any out-of-range position, including every position in an empty list, becomes 0.
     */
    protected int clampIndex(int pos) {
        int newpos = pos;
        if (newpos < 0 || newpos >= this.playList.size()) {
            newpos = 0;
        }
        return newpos;
    }

    protected SongInfo getSongAt(int pos) {
        SongInfo ret = null;
        if (pos >= 0 && pos < this.playList.size()) {
            ret = this.playList.get(pos);
        }
        return ret;
    }

    /**
     * Maps a position into 0..size-1 by adding size once. For size 5, -1 gives 4 and 5 gives 0.
     * With size 0, pos is returned unchanged.
     */
    private int wrapIndex(int pos) {
        int listSize = this.getSize();
        int newpos = pos;
        if (listSize != 0) newpos = (listSize + newpos) % listSize;
        return newpos;
    }

    /**
     * Makes song index playFocus current without reshuffling the rest. The song is taken out of
     * the order and reinserted right after the old focus, which then moves onto it. The song also
     * counts as played.
     */
    public void setPlayFocus(int playFocus) {
        if (this.playList.size() <= 0) {
            return;
        }
        this.addPlayedName(this.getSongAt(playFocus));
        // With two songs or fewer the order is 0..n-1, so only the focus moves.
        if (this.getSize() <= 2 && this.shuffleList != null) {
            for (int i = 0; i < this.shuffleList.size(); i++) {
                if (this.shuffleList.get(i) == playFocus) {
                    this.setShuffleFocus(i);
                    break;
                }
            }
        } else {
            // size is taken before a possible rebuild
            int size = (this.shuffleList == null) ? 0 : this.shuffleList.size();
            if (size <= 0 || size != this.getSize()) {
                this.rebuildShuffleList(this.getSongAt(playFocus));
            }
            int pos;
            MLog.d("MusicPlayList", "setPlayFocus playFocus = " + playFocus + ",mShuffleFocus = " + this.shuffleFocus);
            // Example: order [3,1,4,0,2], focus 1, playFocus 3 at slot 0. Removing it gives
            // [1,4,0,2] and focus 0; inserting at slot 1 gives [1,3,4,0,2] with focus 1. If the
            // index is absent, the order is unchanged.
            for (pos = 0; pos < size; pos++) {
                if (this.shuffleList.get(pos) == playFocus) {
                    this.shuffleList.remove(pos);
                    if (this.shuffleFocus >= pos) {
                        this.setShuffleFocus(--this.shuffleFocus);
                    }
                    this.shuffleList.add(this.wrapIndex(this.shuffleFocus + 1), playFocus);
                    this.setShuffleFocus(++this.shuffleFocus);
                    break;
                }
            }

            this.notifyShuffleChanged();
        }
    }

    private void notifyShuffleChanged() {
        this.printShuffleList(true);
    }

    /**
     * Logs the order and focus for debugging, with song names when fp is true. Skipped for stale
     * or empty orders.
     */
    private void printShuffleList(boolean fp) {
        if (this.shuffleList == null || this.shuffleList.size() != this.getSize()) {
            return;
        }
        if (this.getSize() == 0) return;
        StringBuilder sb = new StringBuilder(1000);
        sb.append("[");
        for (int i = 0; i < this.shuffleList.size(); i++) {
            sb.append(" ").append(this.shuffleList.get(i));
            if (fp) {
                sb.append("-").append(this.getSongAt(this.shuffleList.get(i)).getName());
            }
        }
        sb.append(" ]").append(",mShuffleFocus = " + this.shuffleFocus).append("-").append(this.shuffleList.get(this.wrapIndex(this.shuffleFocus)));
        if (fp) {
            sb.append("-").append(this.getSongAt(this.shuffleList.get(this.wrapIndex(this.shuffleFocus))).getName());
        }
        MLog.d("MusicPlayList", "printShufflePlayList" + sb.toString());
    }

    /**
     * Every focus write goes through here, so the value stays inside 0..getSize-1 for any input
     * down to -getSize.
     */
    public void setShuffleFocus(int focus) {
        this.shuffleFocus = this.wrapIndex(focus);
    }

    /**
     * Adds songs at indexTo, or replaces the whole list when indexTo is negative. With toNextPlay,
     * the order is rebuilt around the song at the current focus; otherwise the old order goes
     * stale and is rebuilt on the next navigation.
     */
    protected void addToPlayList(ArrayList<SongInfo> songs, int indexTo, boolean toNextPlay) {
        if (songs != null && songs.size() > 0) {
            MLog.d("MusicPlayList", "addToPlayList ");
            SongInfo favoriteFocus = null;
            // The current song is captured before the list changes, because the focus slot refers
            // to the old indices.
            if (toNextPlay && this.shuffleList != null && this.shuffleList.size() > 0) {
                favoriteFocus = this.getSongAt(this.shuffleList.get(this.wrapIndex(this.shuffleFocus)));
            }
            if (indexTo < 0) {
                this.setPlayList(songs);
                if (toNextPlay) {
                    this.rebuildShuffleList(favoriteFocus);
                }
            } else {
                if (indexTo > this.getSize()) indexTo = this.getSize();
                // Inserting from the last song back to the first at one index keeps their order.
                // Example: list [x,y], songs [a,b], indexTo 1: b gives [x,b,y], then a gives
                // [x,a,b,y]. An indexTo past the end is clamped, so the songs are appended.
                for (int i = songs.size() - 1; i >= 0; i--) {
                    if (i == songs.size() - 1 && indexTo == this.getSize()) {
                        this.playList.add(songs.get(i));
                    } else {
                        this.playList.add(indexTo, songs.get(i));
                    }
                }
                if (toNextPlay) {
                    this.rebuildShuffleList(favoriteFocus);
                }
            }
        }
    }

    /**
     * Inserts without updating the shuffle order, which then goes stale.
     */
    protected void insertSong(int index, SongInfo song) {
        this.playList.add(index, song);
    }

    /**
     * Finds the first song with the same id and copies the new data into that existing object, so
     * references to it see the update.
     */
    protected void updateSong(SongInfo song) {
        for (int i = 0; i < this.playList.size(); i++) {
            SongInfo loop = this.playList.get(i);
            if (loop.getId() == song.getId()) {
                loop.copyFrom(song);
                break;
            }
        }
    }

    /**
     * Inserts directly into the order, with no renumbering or focus change. Does nothing before
     * the first rebuild.
     */
    public void addShuffleItem(int pos, int songIndex) {
        if (this.shuffleList != null) {
            this.shuffleList.add(pos, songIndex);
            this.notifyShuffleChanged();
        }
    }

    public void clearFavorites() {
        if (this.favorites != null) this.favorites.clear();
    }

    /**
     * The newest favorite goes first, so rebuildShuffleList plays it right after the current song.
     * Duplicates are not checked.
     */
    public void addFavorite(SongInfo favorite) {
        if (favorite == null) {
            return;
        }
        if (this.favorites == null) this.favorites = new ArrayList<>();
        this.favorites.add(0, favorite);
    }

    /**
     * Returns null for an out-of-range position or before any favorite exists.
     */
    public SongInfo getFavorite(int pos) {
        SongInfo ret = null;
        if (this.favorites != null && pos >= 0 && pos < this.favorites.size()) {
            ret = this.favorites.get(pos);
        }
        return ret;
    }

    public void removeFavorite(SongInfo info) {
        if (info == null || this.favorites == null) {
            return;
        }
        this.favorites.remove(info);
    }

    public boolean isFavorite(SongInfo info) {
        return info != null && this.favorites != null && this.favorites.contains(info);
    }

    public int getFavoriteCount() {
        int ret = 0;
        if (this.favorites != null) ret = this.favorites.size();
        return ret;
    }

    /**
     * Affects getSize and everything derived from it. Neither setting is written to the Parcel.
     */
    public void setFixedSizeEnabled(boolean enabled) {
        this.fixedSizeEnabled = enabled;
    }

    public void setFixedSize(int size) {
        this.fixedSize = size;
    }

    public String getListTag() {
        return this.listTag;
    }

    public void setListTag(String listTag) {
        this.listTag = listTag;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /** Total play time of the list's songs, as the list's owner gave it; 0 when unknown. */
    private long listDuration = 0;

    public long getListDuration() {
        return this.listDuration;
    }

    public void setListDuration(long listDuration) {
        this.listDuration = listDuration;
    }

    /** The shuffle order has reached its last song. */
    public boolean isAtShuffleEnd() {
        // Uses the wrapped focus, for example focus 4 of 5 slots. False while no order exists.
        return this.shuffleList != null && this.shuffleList.size() > 0 && this.wrapIndex(this.shuffleFocus) == this.shuffleList.size() - 1;
    }
}
