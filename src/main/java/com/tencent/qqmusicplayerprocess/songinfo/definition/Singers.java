/*
 * Keeps an ordered list of Singer objects for one song and fills it from a database row or from
 * another instance. It also passes the list through a Parcel as a typed list. The list is a
 * NonNullItemList created once and never replaced; copyFrom and loadFromCursor clear it and refill
 * it in place. The methods that touch the list are synchronized on the instance, yet getSingers
 * hands out the live list itself. As in Singer, each method other than the constructors first
 * checks a bit of SwordSwitches.switches1 and lets SwordProxy supply the result when it reports
 * the call supported.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.NonNullItemList;
import com.tencent.qqmusicplayerprocess.songinfo.module.CursorType;
import com.tencent.qqmusicplayerprocess.songinfo.module.SongFunc;

import java.util.ArrayList;
import java.util.List;

public class Singers implements CursorType, SongFunc<Singers> {
    /**
     * Reads the list that writeToParcel wrote, using Singer.CREATOR, into a temporary ArrayList.
     * It then passes that list to the list constructor, which adds the entries to a new
     * NonNullItemList.
     */
    public static final Parcelable.Creator<Singers> CREATOR = new Parcelable.Creator<Singers>() {
        @Override
        public Singers createFromParcel(Parcel source) {
            byte[] b = SwordSwitches.switches1;
            if (b != null && (b[297] >> 5 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(source, this, 2382);
                if (proxyOneArg.isSupported) {
                    return (Singers) proxyOneArg.result;
                }
            }
            List<Singer> singers = new ArrayList<Singer>();
            source.readTypedList(singers, Singer.CREATOR);
            Singers singerList = new Singers(singers);
            return singerList;
        }

        @Override
        public Singers[] newArray(int size) {
            byte[] b = SwordSwitches.switches1;
            if (b != null && (b[297] >> 6 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 2383);
                if (proxyOneArg.isSupported) {
                    return (Singers[]) proxyOneArg.result;
                }
            }
            return new Singers[size];
        }
    };

    /**
     * The field is final, so the same list object is cleared and refilled. References obtained
     * from getSingers therefore see later reloads.
     */
    private final List<Singer> singers;

    public Singers() {
        this.singers = new NonNullItemList();
    }

    /**
     * Adds the given singers through addSingers instead of keeping the caller's list, so later
     * changes to that list do not reach this object.
     */
    public Singers(List<Singer> singers) {
        this.singers = new NonNullItemList();
        addSingers(singers);
    }

    /**
     * Appends after the current entries without clearing them; copyFrom and loadFromCursor clear
     * the list before they add.
     */
    public synchronized void addSingers(List<Singer> singerList) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || (b[298] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(singerList, this, 2388).isSupported) {
            this.singers.addAll(singerList);
        }
    }

    /**
     * Replaces the contents with the other instance's singers and returns this. A null source is
     * logged as an error and leaves the list empty, because the list was cleared first. The Singer
     * objects are shared rather than cloned, so edits to a singer show in both instances.
     */
    public synchronized Singers copyFrom(Singers singer) {
        byte[] b = SwordSwitches.switches1;
        if (b != null && (b[297] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(singer, this, 2384);
            if (proxyOneArg.isSupported) {
                return (Singers) proxyOneArg.result;
            }
        }
        this.singers.clear();
        if (singer != null) {
            addSingers(singer.getSingers());
        } else {
            MLog.e("Singers", "[copyFrom] error null singer");
        }
        return this;
    }

    @Override
    public int describeContents() {
        byte[] b = SwordSwitches.switches1;
        if (b != null && (b[298] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2385);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Writes the list with writeTypedList, which is the form the CREATOR reads back with
     * readTypedList; each Singer writes its own fields.
     */
    @Override
    public synchronized void writeToParcel(Parcel dest, int flags) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || (b[298] >> 1 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 2386).isSupported) {
            dest.writeTypedList(this.singers);
        }
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it are not guarded by
     * this object's lock.
     */
    public synchronized List<Singer> getSingers() {
        byte[] b = SwordSwitches.switches1;
        if (b != null && (b[298] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2390);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        return this.singers;
    }

    /**
     * Rebuilds the list from the cursor's current row, so the cursor must already be positioned on
     * a row. A missing column gives index -1 and is treated as absent, the same as a null or empty
     * value.
     */
    public synchronized void loadFromCursor(Cursor cursor) {
        Singer singer;
        byte[] b = SwordSwitches.switches1;
        if (b == null || (b[298] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(cursor, this, 2391).isSupported) {
            this.singers.clear();
            int columnIndex = cursor.getColumnIndex("longadd1");
            String string = columnIndex != -1 ? cursor.getString(columnIndex) : null;
            int columnIndex2 = cursor.getColumnIndex("singername");
            String string2 = columnIndex2 != -1 ? cursor.getString(columnIndex2) : null;
            int columnIndex3 = cursor.getColumnIndex("albumUrl");
            String string3 = columnIndex3 != -1 ? cursor.getString(columnIndex3) : null;
            int columnIndex4 = cursor.getColumnIndex("songstring11");
            String string4 = columnIndex4 != -1 ? cursor.getString(columnIndex4) : null;
            int columnIndex5 = cursor.getColumnIndex("original_singer");
            String string5 = columnIndex5 != -1 ? cursor.getString(columnIndex5) : null;
            int columnIndex6 = cursor.getColumnIndex("singer_p_mid");
            String string6 = columnIndex6 != -1 ? cursor.getString(columnIndex6) : null;
            // One singer per comma-separated id; the other columns are matched by position
            if (!TextUtils.isEmpty(string)) {
                // A piece that does not parse, such as the empty middle of "12,,34", becomes id 0.
                // The finally block still adds that singer, so the count equals the number of
                // pieces. split drops trailing empty pieces, so "12,34," gives two singers.
                for (String str : string.split(",")) {
                    singer = new Singer();
                    try {
                        singer.setId(Long.parseLong(str));
                    } catch (NumberFormatException e2) {
                        singer.setId(0L);
                    } finally {
                        this.singers.add(singer);
                    }
                }
            } else {
                // With no ids, the row still yields one singer with id 0. The list is therefore
                // never empty after loading.
                singer = new Singer();
                singer.setId(0L);
                this.singers.add(singer);
            }
            int i2 = 0;
            // Values are assigned by position. Values beyond the singer count are dropped, and
            // singers left without a value keep their defaults. For example, ids "12,34" with
            // albumUrl "u1" give singer 12 the URL u1 and leave singer 34 with an empty one.
            if (!TextUtils.isEmpty(string3)) {
                String[] split = string3.split(",");
                while (i2 < split.length) {
                    if (i2 < this.singers.size()) {
                        this.singers.get(i2).setAlbumUrl(split[i2]);
                    }
                    i2++;
                }
            }
            int i3 = 0;
            if (!TextUtils.isEmpty(string2)) {
                // Names are split on "/" rather than ",". With ids "12,34" and names "A/B/C", the
                // two singers are named A and B, and C is dropped.
                String[] split2 = string2.split("/");
                while (i3 < split2.length) {
                    if (i3 < this.singers.size()) {
                        this.singers.get(i3).setName(split2[i3]);
                    }
                    i3++;
                }
            }
            int i4 = 0;
            if (!TextUtils.isEmpty(string4)) {
                String[] split3 = string4.split(",");
                while (i4 < split3.length) {
                    if (i4 < this.singers.size()) {
                        this.singers.get(i4).setSongString(split3[i4]);
                    }
                    i4++;
                }
            }
            int i5 = 0;
            if (!TextUtils.isEmpty(string5)) {
                String[] split4 = string5.split(",");
                while (i5 < split4.length) {
                    if (i5 < this.singers.size()) {
                        this.singers.get(i5).setOriginalName(split4[i5]);
                    }
                    i5++;
                }
            }
            // An empty piece stores an empty pMid, so for that singer getPMid still falls back to
            // the song string.
            if (!TextUtils.isEmpty(string6)) {
                String[] split5 = string6.split(",");
                int length = split5.length;
                int i6 = 0;
                while (i6 < length) {
                    if (i6 < this.singers.size()) {
                        this.singers.get(i6).setPMid(split5[i6]);
                    }
                    i6++;
                }
            }
        }
    }
}
