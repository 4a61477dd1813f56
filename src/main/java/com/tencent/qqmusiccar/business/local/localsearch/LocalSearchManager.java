/*
 * Matches a search string against the song, singer and album names of local songs and wraps the
 * matched span of each name in <em> tags. matchSongs picks the fields by matchType and calls
 * LocalSearchJni.TextMatch when the native library is loaded; otherwise it calls
 * matchPinyinOffsets. That method splits text and query into runs with splitComponents, tries
 * matchSeries starting from each text run, and turns the first hit into offset/length pairs.
 * matchSeries walks query runs over text runs through matchComponents. matchComponents compares
 * runs of the same kind with matchSegments, and compares an ASCII query run with a wide character
 * through that character's lowercase pinyin. The fallback field is the shared no-match result and
 * is reset by each matchPinyinOffsets call, while the time counters add up over one matchSongs
 * call.
 */
package com.tencent.qqmusiccar.business.local.localsearch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.local.localsearch.LocalSearchJni;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.HanziToPinyin;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.MusicApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * getInstance hands out one shared object, and fallback and the timers are fields of it that each
 * search overwrites.
 */
public class LocalSearchManager {

    private static LocalSearchManager instance;
    private static Context appContext;

    private LocalSearchManager() {
        appContext = MusicApplication.getContext();
    }

    /**
     * Creates the instance on the first call; the method is synchronized on the class, so every
     * caller gets the same object.
     */
    public static synchronized LocalSearchManager getInstance() {
        if (instance == null) {
            synchronized (LocalSearchManager.class) {
                if (instance == null) {
                    instance = new LocalSearchManager();
                }
            }
        }
        return instance;
    }

    public interface LocalSearchListener<T> {
    }

    /**
     * A run of characters. type follows charType (1 ASCII or punctuation, 2 wide, 3 other), or is
     * 0 for fallback and the split seed. In split output, range is the run's position and length
     * in its array; in match results, range.length counts query characters consumed. matchRange is
     * the matched span in the text, and a start of -1 means no match.
     */
    public class SComponent implements Cloneable {

        int type;
        Range range;
        Range matchRange;
        List<SComponent> children;

        public SComponent(int type, Range r, Range mr, List<SComponent> children) {
            this.type = type;
            this.range = r;
            this.matchRange = mr;
            this.children = children;
        }

        /**
         * Copies both ranges so that edits to the copy don't reach the list entry it came from;
         * children stays shared, and both ranges must be non-null.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            SComponent co = (SComponent) super.clone();
            co.range = (Range) range.clone();
            co.matchRange = (Range) matchRange.clone();
            return co;
        }
    }

    /**
     * Start and length of a span; a start of -1 marks no span.
     */
    private class Range implements Cloneable {

        int start;
        int length;

        public Range(int start, int length) {
            this.start = start;
            this.length = length;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * The single no-match result returned by matchComponents and matchSegments; matchSeries
     * detects a miss by its matchRange.start of -1, which matchPinyinOffsets sets before matching.
     */
    SComponent fallback = null;


    /**
     * Matches one query run against one text run and returns the query characters consumed
     * (range.length) and the text span hit (matchRange, relative to the text run), or fallback.
     */
    private SComponent matchComponents(char[] s, SComponent sc, char[] p, SComponent pc, boolean lastPattern, boolean lastText) {
        long start_time = System.currentTimeMillis();
        // input: sc, pc
        if (pc.type == sc.type) {
            // Both arrays run from the component start to the array end, and the component lengths
            // passed alongside keep matchSegments inside the runs; the time is recorded before the
            // call, so matchSegments is not counted here.
            char[] true_sc_s = copyRange(s, sc.range.start, s.length);
            char[] true_pc_s = copyRange(p, pc.range.start, p.length);
            matchComponentTime += (System.currentTimeMillis() - start_time);
            return matchSegments(true_sc_s, sc.range.length, true_pc_s, pc.range.length);
        } else if (pc.type == 2) {
            // A wide query character never matches a non-wide text run.
            matchComponentTime += (System.currentTimeMillis() - start_time);
            return fallback;
        }

        // Only the run's first character is converted; wide runs from splitComponents hold exactly
        // one, e.g. 张 becomes "zhang".
        char[] result = toPinyin(String.valueOf(s[sc.range.start])).toCharArray();

        // 过长的部分忽略,应该不会出现这么算的汉字匹配
        int strlen = 20;

        for (int i = 0; i < result.length; i++) {
            char[] sub = new char[strlen];
            int len = copyChars(result, sub, strlen);

            // The query is taken from its current start, and pc.range.length limits the comparison
            // to what remains of this query run.
            char[] true_pc_s = copyRange(p, pc.range.start, p.length);

            int mlen = commonPrefixLength(sub, len, true_pc_s, pc.range.length);
            // mlen is the shared prefix of the pinyin and the query; resolveMatchResult turns it
            // into how many query characters this one text character consumes.
            int matchResult = resolveMatchResult(
                mlen, len, pc.range.length, isZhChSh(sub, mlen), isPinyinInitial(result, mlen),
                lastPattern, lastText);
            if (matchResult > 0) {
                // The text character is position 0 of its run with length 1; matchSeries shifts it
                // by the run's start.
                SComponent c = new SComponent(1,
                    new Range(0, matchResult),
                    new Range(0, 1),
                    null);
                matchComponentTime += (System.currentTimeMillis() - start_time);
                return c;
            }
        }

        matchComponentTime += (System.currentTimeMillis() - start_time);
        return fallback;
    }

    // pattern: 用户输入, 不完整
    // text   : 被匹配的 text
    int resolveMatchResult(int mlen, int sub_len, int p_len, boolean isZhChSh, boolean isFirstLetter, boolean lastPattern, boolean lastText) {
        // A shared prefix covering the whole pinyin consumes that many query letters, e.g. "zhang"
        // against 张 gives 5.
        if (mlen == sub_len) {
            // 完全匹配
            return mlen;
        }

        // pattern 能匹配上 sub
        if (mlen >= p_len) {
            // Here the query run ends inside the pinyin. A single letter is always accepted. With
            // 张: "zh" gives 2 if it is the last query run, otherwise 1, leaving the h for the next
            // character. "zha" gives 3 only as the last query run, else 0.
            if (mlen == 1) {
                return mlen;
            } else if (mlen == 2 && isZhChSh) {
                if (lastPattern) {
                    return mlen;
                } else {
                    return 1;
                }
            } else if (lastPattern) {
                return mlen;
            }
        } else if (isFirstLetter) {
            // The query continues past the shared prefix, which must then be an initial. For
            // example, "zs" against 张 shares "z" and gives 1. A shared "zh" before a further text
            // character gives 1; otherwise it gives 2.
            if (mlen == 2 && !lastText && isZhChSh) {
                return 1;
            } else {
                return mlen;
            }
        }
        // Zero means this character does not match.
        return 0;
    }

    /**
     * Called at the start of matchSongs so that the logged totals cover one search.
     */
    private void resetTimers() {
        matchTime = 0;
        splitTime = 0;
        seriesMatchTime = 0;
        matchComponentTime = 0;
        splitArrayTime = 0;
        pinyinTime = 0;
    }

    /**
     * Returns one entry per matched query piece with absolute text spans, or an empty list if any
     * query run cannot be matched in order.
     */
    public List<SComponent> matchSeries(char[] s, List<SComponent> sc,
        char[] p, List<SComponent> pc) {
        long start_time = System.currentTimeMillis();
        List<SComponent> result = new ArrayList<>();
        //匹配
        ListIterator<SComponent> sItr = sc.listIterator();
        Iterator<SComponent> pItr = pc.iterator();
        patternLoop:
        while (pItr.hasNext()) {
            SComponent patternComp = pItr.next();
            boolean lastPattern = !pItr.hasNext();
            //sc has no child
            if (!sItr.hasNext()) {
                // Query runs remain but the text runs are used up, so the whole series fails.
                result.clear();
                return result;
            }
            try {
                while (sItr.hasNext()) {
                    SComponent textComp = sItr.next();
                    boolean lastText = !sItr.hasNext();

                    // pattern:用户输入
                    // text: 被匹配的text
                    SComponent res = matchComponents(s, textComp, p, patternComp, lastPattern, lastText);

                    // patternComp not match
                    if (res.matchRange.start == -1) {
                        result.clear();
                        seriesMatchTime += (System.currentTimeMillis() - start_time);
                        return result;
                    }
                    // pattern 能匹配上 sub
                    if (res.range.length == patternComp.range.length) {
                        // Adding the text run's start makes the span absolute, e.g. 三 in run (1,1)
                        // with a relative hit (0,1) gives (1,1).
                        patternComp.matchRange = new Range(
                            textComp.range.start + res.matchRange.start,
                            res.matchRange.length);
                        result.add((SComponent) patternComp.clone());
                        continue patternLoop;
                    }
                    //两个sc-合并匹配
                    if (textComp.type == 1 && (lastText || sc.get(sItr.nextIndex()).type == 1)) {
                        // An ASCII text run that covers only part of the query run can only
                        // continue into a wide character; sc.get(sItr.nextIndex()) peeks at the
                        // next run without advancing.
                        result.clear();
                        seriesMatchTime += (System.currentTimeMillis() - start_time);
                        return result;
                    }
                    //一个sc匹配
                    SComponent tmp = (SComponent) patternComp.clone();
                    tmp.range.length = res.range.length;
                    tmp.matchRange = new Range(
                        textComp.range.start + res.matchRange.start,
                        res.matchRange.length);

                    patternComp = (SComponent) patternComp.clone();
                    patternComp.range =
                        new Range(tmp.range.start + tmp.range.length, patternComp.range.length
                            - tmp.range.length);
                    patternComp.matchRange =
                        new Range(-1, 0);
                    result.add((SComponent) tmp.clone());
                }
            } catch (CloneNotSupportedException e) {
                MLog.e("LocalSearchManager", e);
            }
            // Reached when the text runs ran out before this query run was fully consumed, or when
            // a clone failed.
            result.clear();
            seriesMatchTime += (System.currentTimeMillis() - start_time);
            return result;
        }

        // Every query run was matched.
        seriesMatchTime += (System.currentTimeMillis() - start_time);
        return result;
    }

    /**
     * Same-kind comparison; null arrays or non-positive lengths give fallback.
     */
    private SComponent matchSegments(char[] s, int strlen, char[] p, int plen) {
        if (s == null || p == null) {
            return fallback;
        }
        if (strlen <= 0 || plen <= 0) {
            return fallback;
        }
        int ch1_type = charType(s[0]);
        // A wide text run is one character, so the prefix here is at most 1.
        if (ch1_type == 2) {
            // 以一个汉字开头
            int matchResult = commonPrefixLength(s, strlen, p, plen);
            if (matchResult > 0) {
                return new SComponent(2,
                    new Range(0, matchResult),
                    new Range(0, matchResult), null);
            } else {
                return fallback;
            }
        } else {
            return findBestMatch(s, strlen, p, plen);
        }
    }

    /**
     * Tries each start within the text run and keeps the longest prefix of p. The strict
     * comparison keeps the earliest of equal lengths: for s "abcab" and p "ab" the result is start
     * 0, length 2. If nothing matches, best stays (-1,0), which matchSeries reads as a miss.
     */
    private SComponent findBestMatch(char[] s, int strlen, char[] p, int plen) {
        // longest prefix match of p starting at any position of s
        Range best = new Range(-1, 0);
        for (int i = 0; i < strlen; i++) {
            char[] sub = copyRange(s, i, strlen);
            int match = commonPrefixLength(sub, sub.length, p, plen);
            if (match > best.length) {
                best = new Range(i, match);
            }
        }

        SComponent res = new SComponent(1,
            new Range(best.start == -1 ? -1 : 0, best.length), best, null);
        return res;
    }

    /**
     * Counts equal leading characters up to the shorter length; it is 0 if either length is 0.
     */
    private int commonPrefixLength(char[] a, int a_len, char[] b, int b_len) {
        int len = 0;
        int min_len = Math.min(a_len, b_len);
        for (; len < min_len; len++) {
            if (a[len] != b[len]) {
                break;
            }
        }
        return len;
    }

    /**
     * Copies from the start of src into dst and returns the count, capped at max; a null src gives
     * 0.
     */
    int copyChars(char[] src, char[] dst, int max) {
        int len = 0;
        if (src == null) {
            return 0;
        }
        while (len < src.length && len <= max) {
            dst[len] = src[len++];
        }
        return Math.min(len, max);
    }

    /**
     * True for one of the listed single letters or for zh/ch/sh; a length of 0 also goes to the
     * single-letter check of mid[0].
     */
    private boolean isPinyinInitial(char mid[], int mid_len) {
        if (mid == null) {
            return false;
        }
        if (mid_len > 2) {
            return false;
        } else if (mid_len == 2) {
            return isZhChSh(mid, 2);
        } else {
            if ("bpmfdtnlgkhjqxzcsrywae".contains(String.valueOf(mid[0]))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * True only for exactly two characters, z, c or s followed by h.
     */
    private boolean isZhChSh(char mid[], int mid_len) {
        if (mid_len != 2) {
            return false;
        }
        if (mid[1] != 'h') {
            return false;
        }
        if (mid[0] == 'z' || mid[0] == 'c' || mid[0] == 's') {
            return true;
        }
        return false;
    }

    // 1: ascii letters, digits and punctuation; 2: wide chars; 3: others
    private int charType(char ch) {
        // Spaces and other characters up to 0xFF that are not listed fall into type 3, which
        // splitComponents drops unless it is the final run.
        if (isAsciiAlnum(ch) || isPunctuation(ch)) {
            return 1;
        } else if (isWideChar(ch)) {
            return 2;
        } else {
            return 3;
        }
    }

    private boolean isAsciiAlnum(char ch) {
        if (ch >= 'a' && ch <= 'z') {
            return true;
        } else if (ch >= 'A' && ch <= 'Z') {
            return true;
        } else if (ch >= '0' && ch <= '9') {
            return true;
        } else {
            return false;
        }
    }

    private boolean isPunctuation(char ch) {
        // ()'-.
        char symbol[] = {0x28, 0x29, 0x27, 0x2D, 0x2E};
        for (int i = 0; i < symbol.length; i++) {
            if (symbol[i] == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any character above 0xFF counts as wide, not just Chinese characters.
     */
    private boolean isWideChar(char ch) {
        if (ch > 0xFF) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Milliseconds spent in each matching step; resetTimers clears them per search, and they are
     * logged only when the Java path ran.
     */
    public long splitTime = 0;
    public long matchTime = 0;
    private long seriesMatchTime = 0;
    private long matchComponentTime = 0;
    private long splitArrayTime = 0;
    private long pinyinTime = 0;

    /**
     * Copies src[start, end) into a new array; end below start throws NegativeArraySizeException.
     */
    private char[] copyRange(char[] src, int start, int end) {
        long start_time = System.currentTimeMillis();
        char[] result = new char[end - start];
        for (int i = 0; i < result.length; i++) {
            result[i] = src[start + i];
        }
        splitArrayTime += (System.currentTimeMillis() - start_time);
        return result;
    }

    /**
     * Groups the array into runs by charType: ASCII/punctuation characters merge, and each wide
     * character is its own run. For "ab 张三" the result is type 1 at (0,2), then type 2 at (3,1)
     * and (4,1), with the space run dropped.
     */
    public List<SComponent> splitComponents(char[] s, int len) {
        long start_time = System.currentTimeMillis();
        List<SComponent> components = new ArrayList<>();
        SComponent tmp =
            new SComponent(0, new Range(-1, 0), new Range(-1, 0), null);
        try {
            for (int idx = 0; idx < s.length; idx++) {
                int t = charType(s[idx]);
                // Type 3 characters merge too, so a stretch of them is dropped as one run.
                if ((t == tmp.type) && (t == 1 || t == 3)) {
                    tmp.range.length += 1;
                } else {
                    if (tmp.range.length > 0) {
                        if (tmp.type != 3) {
                            components.add((SComponent) tmp.clone());
                        }

                    }
                    tmp.type = t;
                    tmp.range = new Range(idx, 1);
                }
            }

            // The last run is added whatever its type.
            if (tmp.range.length > 0) {
                components.add((SComponent) tmp.clone());
            }
        } catch (CloneNotSupportedException e) {
            MLog.e("LocalSearchManager", e);
        }

        splitTime += (System.currentTimeMillis() - start_time);
        return components;
    }

    /**
     * Tokens of type 2 contribute their target text and others their source; the joined result is
     * lowercased, and it is empty when there are no tokens.
     */
    public String toPinyin(String s) {
        long start_time = System.currentTimeMillis();

        ArrayList<HanziToPinyin.Token> tokens =
            HanziToPinyin.getInstance().get(s);

        StringBuilder pinyin = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                if (2 == token.type) {
                    pinyin.append(token.target);
                } else {
                    pinyin.append(token.source);
                }
            }
        }
        s = pinyin.toString().toLowerCase();
        pinyinTime += (System.currentTimeMillis() - start_time);
        return s;
    }


    /**
     * 获得输入拼音匹配表中的偏移列表
     */
    public int[] matchPinyinOffsets(char[] s, char[] p) {
        // The -1 start is what lets matchSeries recognise a miss, so this must be set before
        // matching.
        long start_time = System.currentTimeMillis();
        fallback = new SComponent(0, new Range(-1, 0), new Range(-1, 0), null);

        List<SComponent> matched = new ArrayList<>();
        List<SComponent> patternComponents = splitComponents(p, p.length);
        List<SComponent> sComponents = splitComponents(s, s.length);
        // Each remove(0) drops the first text run, so the next try starts one run later; the first
        // non-empty result wins, and if none is found an empty array is returned.
        while (!sComponents.isEmpty()) {
            matched = matchSeries(s, sComponents, p, patternComponents);

            sComponents.remove(0);
            if (matched.size() > 0) {
                matchTime += (System.currentTimeMillis() - start_time);
                return toOffsets(matched);
            }
        }
        matchTime += (System.currentTimeMillis() - start_time);
        return toOffsets(matched);
    }

    // SComponent convert to offsets
    private int[] toOffsets(List<SComponent> scl) {
        // Pairs of start and length, e.g. [0,1,1,1] for "zs" against 张三.
        int[] result = new int[scl.size() * 2];
        for (int i = 0; i < scl.size(); i++) {
            result[2 * i] = scl.get(i).matchRange.start;
            result[2 * i + 1] = scl.get(i).matchRange.length;
        }
        return result;
    }

    private HashSet<SongInfo> songSet = new HashSet<>();

    /**
     * Returns the songs whose selected fields match content. Each result object is the input item,
     * changed in place so that its name fields hold highlighted text.
     */
    @NonNull
    public ArrayList<MatchedSongInfo> matchSongs(String content, List<MatchedSongInfo> localSongs,
        boolean isFuzzy, int matchType) {
        String songName;
        String singerName;
        String albumName;
        int[] textSongMatchedIndex;
        int[] textSingerMatchedIndex;
        int[] textAlbumMatchedIndex;
        resetTimers();
        long start_time = System.currentTimeMillis();
        fallback = new SComponent(0, new Range(0, 0), new Range(0, 0), null);
        ArrayList<MatchedSongInfo> results = new ArrayList<MatchedSongInfo>();
        // Checked once, so every item in a search uses the same matcher.
        boolean useLJni = LocalSearchJni.isLoaded();

        for (MatchedSongInfo item : localSongs) {
            textSongMatchedIndex = new int[0];
            textSingerMatchedIndex = new int[0];
            textAlbumMatchedIndex = new int[0];
            try {
                if (useLJni) {
                    // matchType 1 searches all three fields; 4 and 7 the song name, 3 the singer,
                    // and 2 and 6 the album.
                    if (matchType == 1 || matchType == 7 || matchType == 4) {
                        textSongMatchedIndex =
                            LocalSearchJni.TextMatch(item.getSongName().toLowerCase(), content);
                    }
                    if (matchType == 3 || matchType == 1) {
                        textSingerMatchedIndex =
                            LocalSearchJni.TextMatch(item.getSingerName().toLowerCase(),
                                content);
                    }
                    if (matchType == 2 || matchType == 6 || matchType == 1) {
                        textAlbumMatchedIndex =
                            LocalSearchJni.TextMatch(item.getAlbumName().toLowerCase(),
                                content);
                    }
                } else {
                    if (matchType == 1 || matchType == 7 || matchType == 4) {
                        textSongMatchedIndex =
                            matchPinyinOffsets(item.getSongName().toLowerCase().toCharArray(), content.toCharArray());
                    }
                    if (matchType == 3 || matchType == 1) {
                        textSingerMatchedIndex =
                            matchPinyinOffsets(item.getSingerName().toLowerCase().toCharArray(), content.toCharArray());
                    }
                    if (matchType == 2 || matchType == 6 || matchType == 1) {
                        textAlbumMatchedIndex =
                            matchPinyinOffsets(item.getAlbumName().toLowerCase().toCharArray(), content.toCharArray());
                    }
                }

                // Items with no match are skipped before any field is changed.
                if (textSongMatchedIndex.length <= 0 && textAlbumMatchedIndex.length <= 0
                    && textSingerMatchedIndex.length <= 0) {
                    continue;
                }

                // Saved because the album field is overwritten just below but still needed for its
                // highlight.
                String rawAlbumName = item.getAlbumName();
                // The highlighted song name goes into the album field, the singer into the song
                // field and the album into the singer field; a field with no match is set to
                // empty.
                if (textSongMatchedIndex.length > 0) {
                    songName = highlightMatch(item.getSongName(), textSongMatchedIndex);
                    item.setAlbumName(songName);
                } else {
                    item.setAlbumName("");
                }

                // For an exact whole-name match, the plain song name replaces the highlight;
                // getSongName still holds the raw name here because the song field is only
                // overwritten further down.
                if (isFuzzy) {
                    if (content.toLowerCase().trim()
                        .equals(item.getSongName().toLowerCase())) {
                        item.setAlbumName(item.getSongName());
                    }
                }

                if (textSingerMatchedIndex.length > 0) {
                    singerName = highlightMatch(item.getSingerName(), textSingerMatchedIndex);
                    item.setSongName(singerName);
                } else {
                    item.setSongName("");
                }

                if (textAlbumMatchedIndex.length > 0) {
                    albumName = highlightMatch(rawAlbumName, textAlbumMatchedIndex);
                    item.setSingerName(albumName);
                } else {
                    item.setSingerName("");
                }

                results.add(item);
            } catch (Throwable e) {
                // A failure on one item logs it and leaves it out of the results, keeping any
                // fields already changed.
                MLog.e("LocalSearchManager", "local search match failed!", e);
            }
        }
        // Step timings are only gathered on the Java path.
        if (!useLJni) {
            MLog.d("LocalSearchManager", "总耗时: " + (System.currentTimeMillis() - start_time) + " ms");
            MLog.d("LocalSearchManager", "match耗时: " + matchTime + " ms");
            MLog.d("LocalSearchManager", "spilit2Components耗时: " + splitTime + " ms");
            MLog.d("LocalSearchManager", "SeriesMatch_time耗时: " + seriesMatchTime + " ms");
            MLog.d("LocalSearchManager", "MatchComponent_time耗时 :" + matchComponentTime + " ms");
            MLog.d("LocalSearchManager", "splitArray_time耗时: " + splitArrayTime + " ms");
            MLog.d("LocalSearchManager", "getPinYin_time耗时: " + pinyinTime + " ms");
        }

        return results;
    }

    /**
     * Wraps everything from the first matched piece's start to the last piece's end, including
     * unmatched characters between them, e.g. 张三 with [0,1,1,1] gives "<em>张三</em>"; at least one
     * pair is required, which callers check.
     */
    private String highlightMatch(String text, int[] composeIndexs) {
        String textDes;
        int start = composeIndexs[0];
        int end = composeIndexs[composeIndexs.length - 2] + composeIndexs[composeIndexs.length - 1];
        textDes = text.substring(0, start) + "<em>" + text.substring(start, end) + "</em>"
            + text.substring(end);
        return textDes;
    }
}
