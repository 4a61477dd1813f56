/*
 * Wraps a cursor so that its rows are served in the order held by sortList, and records where each
 * index-letter group begins. The constructor reads every row once. For each row it stores the key,
 * the original row number and an index letter, taken from the ordername column or from the key's
 * pinyin, and then builds the letter positions. All move methods go through moveToPosition, which
 * maps a logical position to the original row. comparator ranks entries by the pinyin of their
 * keys.
 */
package com.tencent.qqmusicpad.business.local;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.tencent.qqmusic.innovation.common.util.HanziToPinyin;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import logging.Logger;

import com.tencent.qqmusiccommon.util.Util4Common;

public class SortCursor extends CursorWrapper {
    private static final String TAG = "SortCursor";
    /**
     * Parallel to sortList: index i holds a LetterInfo when entry i starts a new letter group, and
     * null otherwise.
     */
    private ArrayList<LetterInfo> mArray = new ArrayList<>();
    Cursor mCursor;
    ArrayList<SortEntry> sortList = new ArrayList<>();
    /**
     * Logical position within sortList, reported by getPosition; it is -1 or sortList.size() when
     * the last move went past an end.
     */
    int mPos = 0;
    private Comparator cmp = Collator.getInstance(Locale.CHINA);
    public Comparator<SortEntry> comparator = new Comparator<SortEntry>() {
        // keys whose head letter is "#" sort after all others
        private int compareSortKeys(String key1, String key2) {
            String key11 = HanziToPinyin.getPinyin(key1);
            String key22 = HanziToPinyin.getPinyin(key2);
            String headKey1 = Util4Common.getIndexLetter(key11);
            String headKey2 = Util4Common.getIndexLetter(key22);
            if (headKey1.equalsIgnoreCase("#") && headKey2.equalsIgnoreCase("#")) {
                return key11.compareToIgnoreCase(key22);
            }
            if (headKey1.equalsIgnoreCase("#") && !headKey2.equalsIgnoreCase("#")) {
                return 1;
            }
            // Reached only when key1's head letter is not "#". If key2's head letter is not "#"
            // either, both keys compare by pinyin; otherwise key1 sorts first with -1.
            if (headKey1.equalsIgnoreCase("#") || !headKey2.equalsIgnoreCase("#")) {
                return key11.compareToIgnoreCase(key22);
            }
            return -1;
        }

        @Override // java.util.Comparator
        public int compare(SortEntry entry1, SortEntry entry2) {
            return compareSortKeys(entry1.key, entry2.key);
        }
    };

    public SortCursor(Cursor cursor, String key, boolean useOrderName) {
        super(cursor);
        long start = System.currentTimeMillis();
        this.mCursor = cursor;
        if (this.mCursor != null) {
            int index = 0;
            int keyIndex = cursor.getColumnIndexOrThrow(key);
            // 0 is a placeholder when ordername is not used, and it is never read in that case.
            int ordernameIndex = useOrderName ? this.mCursor.getColumnIndexOrThrow("ordername") : 0;
            long time_start = System.currentTimeMillis();
            // An empty cursor skips both the loop and LetterPosition, leaving sortList and the
            // letter array empty.
            if (this.mCursor.moveToFirst()) {
                while (true) {
                    if (this.mCursor.isAfterLast()) {
                        break;
                    }
                    SortEntry entry = new SortEntry();
                    entry.key = cursor.getString(keyIndex);
                    // The original row number; moveToPosition uses it to reach the underlying row
                    // whatever order sortList ends up in.
                    entry.order = index;
                    if (useOrderName) {
                        String ordername = cursor.getString(ordernameIndex);
                        entry.letter = Util4Common.getIndexLetter(ordername);
                    } else {
                        String keyStr = HanziToPinyin.getPinyin(entry.key);
                        entry.letter = Util4Common.getIndexLetter(keyStr);
                    }
                    this.sortList.add(entry);
                    this.mCursor.moveToNext();
                    index++;
                }
                long time_end = System.currentTimeMillis();
                Logger.info(TAG, "query ordername time:" + (time_end - time_start));
                LetterPosition();
                long current = System.currentTimeMillis();
                Logger.info(TAG, "make letter pos time:" + (current - time_end));
            }
        }
        long end = System.currentTimeMillis();
        Logger.info(TAG, "Sort cursor construct time:" + (end - start));
    }

    /**
     * Letters compare ignoring case: for entry letters A, a, B the array becomes a LetterInfo at
     * position 0, then null, then a LetterInfo at position 2.
     */
    private void LetterPosition() {
        String letter = null;
        for (int i = 0; i < this.sortList.size(); i++) {
            SortEntry entry = this.sortList.get(i);
            if (letter == null || letter.compareToIgnoreCase(entry.letter) != 0) {
                LetterInfo li = new LetterInfo();
                li.position = i;
                letter = entry.letter;
                li.letter = letter;
                this.mArray.add(li);
            } else {
                this.mArray.add(null);
            }
        }
    }

    @Override // android.database.CursorWrapper, android.database.Cursor
    public boolean moveToPosition(int position) {
        // Out of range: mPos is pinned to -1 or to the size, and the wrapped cursor is moved to
        // the raw position. That position lies outside its rows as well, so the call reports
        // failure.
        if (position < 0 || position >= this.sortList.size()) {
            if (position < 0) {
                this.mPos = -1;
            }
            if (position >= this.sortList.size()) {
                this.mPos = this.sortList.size();
                return this.mCursor.moveToPosition(position);
            }
            return this.mCursor.moveToPosition(position);
        }
        this.mPos = position;
        // For position 3 whose entry has order 7, the wrapped cursor moves to row 7.
        int index = this.sortList.get(position).order;
        return this.mCursor.moveToPosition(index);
    }

    public ArrayList<LetterInfo> getLetterPosArray() {
        return this.mArray;
    }

    @Override // android.database.CursorWrapper, android.database.Cursor
    public int getPosition() {
        return this.mPos;
    }

    /**
     * Relative moves, including moveToNext and moveToPrevious, are computed from mPos, the logical
     * position, not from the wrapped cursor's row.
     */
    @Override // android.database.CursorWrapper, android.database.Cursor
    public boolean move(int offset) {
        return moveToPosition(this.mPos + offset);
    }

    @Override // android.database.CursorWrapper, android.database.Cursor
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override // android.database.CursorWrapper, android.database.Cursor
    public boolean moveToLast() {
        // getCount comes from the wrapped cursor; it equals sortList's size because the
        // constructor reads every row.
        return moveToPosition(getCount() - 1);
    }

    @Override // android.database.CursorWrapper, android.database.Cursor
    public boolean moveToNext() {
        return moveToPosition(this.mPos + 1);
    }

    @Override // android.database.CursorWrapper, android.database.Cursor
    public boolean moveToPrevious() {
        return moveToPosition(this.mPos - 1);
    }
}
