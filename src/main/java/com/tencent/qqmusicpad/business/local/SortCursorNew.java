/*
 * Builds one SortEntry per song name or plain name, keeping the input order, and tags each with
 * the index letter of its pinyin. LetterPosition then marks where each run of a letter starts, so
 * an alphabet index can jump to it. The move methods keep mPos as a position in sortList and turn
 * it, through each entry's order, into a row of mCursor. The comparator orders keys by pinyin and
 * puts "#" keys after all others.
 */
package com.tencent.qqmusicpad.business.local;

import android.database.Cursor;

import com.tencent.qqmusic.innovation.common.util.HanziToPinyin;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import logging.Logger;

import com.tencent.qqmusiccommon.util.Util4Common;

/**
 * 按原列表顺序建立排序项及字母索引,并将位置映射到cursor
 */
public class SortCursorNew {
    private static final String TAG = "SortCursorNew";
    Cursor mCursor;
    ArrayList<SortEntry> sortList = new ArrayList<SortEntry>();
    /**
     * Ranges over 0 to sortList.size()-1, or becomes -1 or sortList.size() after moving out of
     * range.
     */
    int mPos = 0;//这个是sortList的实时位置信息!!!!!!!

    /**
     * Has one slot per sortList entry, so a list position indexes both lists.
     */
    private ArrayList<LetterInfo> mArray = new ArrayList<LetterInfo>();
    private Comparator cmp = Collator.getInstance(Locale.CHINA);

    public Comparator<SortEntry> comparator = new Comparator<SortEntry>() {
        // 以"#"为首字母的排在最后,其余按忽略大小写的字典序
        private int compareKeys(String key1, String key2) {
            // Both keys are compared by their pinyin, and the "#" group is decided by the index
            // letter of that pinyin.
            String k1 = HanziToPinyin.getPinyin(key1);
            String k2 = HanziToPinyin.getPinyin(key2);
            String letter1 = Util4Common.getIndexLetter(k1);
            String letter2 = Util4Common.getIndexLetter(k2);
            if (letter1.equalsIgnoreCase("#") && letter2.equalsIgnoreCase("#")) {
                return k1.compareToIgnoreCase(k2);
            } else if (letter1.equalsIgnoreCase("#") && !letter2.equalsIgnoreCase("#")) {
                // A "#" key against a lettered key returns 1, so the "#" key sorts after it.
                return 1;
            } else if (!letter1.equalsIgnoreCase("#") && letter2.equalsIgnoreCase("#")) {
                return -1;
            } else {
                return k1.compareToIgnoreCase(k2);
            }
        }

        @Override
        public int compare(SortEntry arg0, SortEntry arg1) {
            return compareKeys(arg0.key, arg1.key);
        }
    };

    public SortCursorNew(ArrayList<SongInfo> songList, ArrayList<String> nameList, String groupSortKey, boolean isSong) {
        super();
        long startTime = System.currentTimeMillis();

        long queryFinisedTime = System.currentTimeMillis();

        // isSong picks the source list; if that list is null, sortList and mArray stay empty.
        if (isSong && songList != null) {
            for (int i = 0; i < songList.size(); i++) {
                SongInfo song = songList.get(i);
                SortEntry entry = new SortEntry();
                entry.key = song.getName();
                // Holds the index in the source list, which moveToPosition uses as the cursor row.
                entry.order = i;
                entry.letter = Util4Common.getIndexLetter(HanziToPinyin.getPinyin(song.getName()));
                sortList.add(entry);
            }
        } else if (!isSong && nameList != null){
            for (int i = 0; i < nameList.size(); i++) {
                String data = nameList.get(i);
                SortEntry entry = new SortEntry();
                entry.key = data;
                entry.order = i;
                entry.letter = Util4Common.getIndexLetter(HanziToPinyin.getPinyin(data));
                sortList.add(entry);
            }
        }
        long sortEntryFinishedTime = System.currentTimeMillis();
        Logger.d(TAG, "query ordername time:" + (sortEntryFinishedTime - queryFinisedTime));

        LetterPosition();

        long letterPosFinishTime = System.currentTimeMillis();
        Logger.d(TAG, "make letter pos time:" + (letterPosFinishTime - sortEntryFinishedTime));

        long endTime = System.currentTimeMillis();
        Logger.d(TAG, "Sort cursor construct time:" + (endTime - startTime));
    }

    // 每个字母首次出现的位置记录一个LetterInfo,其余位置为null
    private void LetterPosition() {
        String LastLetter = null;

        for (int i = 0; i < sortList.size(); i++) {
            SortEntry entry = sortList.get(i);
            // The letter test ignores case. A letter that comes back after a different one starts
            // a new run, so letters A,A,B,A give [A@0, null, B@2, A@3].
            if (LastLetter != null && LastLetter.compareToIgnoreCase(entry.letter) == 0) {
                mArray.add(null);
            } else {
                LetterInfo letterInfo = new LetterInfo();
                letterInfo.position = i;
                LastLetter = letterInfo.letter = entry.letter;
                mArray.add(letterInfo);
            }
        }
    }

    public boolean moveToPosition(int position) {
        if (position >= 0 && position < sortList.size()) {
            mPos = position;
            // Maps the list position to the source row. For example, position 2 with order 7 moves
            // the cursor to row 7.
            int index = sortList.get(mPos).order;
            return mCursor.moveToPosition(index);
        } else {
            // Clamping mPos to -1 or the size lets moveToNext or moveToPrevious return into range
            // from there. The raw position still goes to the cursor.
            if (position < 0) mPos = -1;
            if (position >= sortList.size()) mPos = sortList.size();
            return mCursor.moveToPosition(position);
        }
    }

    public ArrayList<LetterInfo> getLetterPosArray() {
        return mArray;
    }

    public int getPosition() {
        return mPos;
    }

    public boolean move(int offset) {
        return moveToPosition(mPos + offset);
    }

    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    public boolean moveToNext() {
        // From mPos -1 this moves to position 0.
        return moveToPosition(mPos + 1);
    }

    public boolean moveToPrevious() {
        return moveToPosition(mPos - 1);
    }
}
