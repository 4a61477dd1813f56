/*
 * Turns lyric text into a list of lines sorted by start time. It reads two formats: plain LRC
 * ("[mm:ss.xx]text"), and QRC held in an XML LyricContent attribute. In QRC each line tag is
 * "start,duration" and each word is followed by "(start,duration)". parseLyric resets the list and
 * offset, picks the format from whether the first line contains "<?", hands each text line to
 * parseLrcLine or parseQrcLine, then sorts. Both line parsers walk the bracket tags left to right,
 * grouping consecutive tags so that one text serves several times, and a tag-only line can set the
 * offset. clear, getLines and parseLyric run under one static lock shared by every instance, and
 * getLines hands out a copy.
 */
package com.tencent.qqmusicpad.business.lyric;

import com.tencent.qqmusicpad.business.lyric.data.LineLyric;
import com.tencent.qqmusicpad.business.lyric.data.LineLyricByLrc;
import com.tencent.qqmusicpad.business.lyric.data.LineLyricByQrc;
import com.tencent.qqmusicpad.business.lyric.data.WordLyricByQrc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

public class LyricParser implements Serializable {
    /**
     * Matches the text between each "[" and the next "]", brackets excluded, so find() yields
     * every tag of a line in turn.
     */
    private static final Pattern LRC_TAG_PATTERN = Pattern.compile("(?<=\\[).*?(?=\\])");
    private static final LineTimeComparator TIME_COMPARATOR = new LineTimeComparator();
    /**
     * Static, so a parse in any instance blocks clear, getLines and parseLyric in all other
     * instances too.
     */
    private static final Object LOCK = new Object();
    /**
     * Matches the text inside each "(" ... ")" pair, which holds the per-word "start,duration"
     * timings of QRC text.
     */
    private static final Pattern WORD_TIME_PATTERN = Pattern.compile("(?<=\\().*?(?=\\))");
    /**
     * Filled in input order by the line parsers and sorted by start time only at the end of
     * parseLyric.
     */
    private ArrayList<LineLyric> lines;
    /**
     * Set from an offset tag only while it is still 0; it is stored and returned by getOffset but
     * never added to any line time here.
     */
    private int offset;

    /**
     * Orders lines by start time for the final sort in parseLyric.
     */
    private static class LineTimeComparator implements Comparator<LineLyric> {
        private LineTimeComparator() {
        }

        @Override
        public int compare(LineLyric a, LineLyric b) {
            // Equal times compare as 0 and keep their order, since the sort is stable.
            return Long.compare(a.getTime(), b.getTime());
        }
    }

    public LyricParser() {
        this.lines = new ArrayList();
        this.offset = 0;
    }

    /**
     * Adds one LineLyricByLrc per valid time tag, and consecutive tags share the text that follows
     * them. For example, "[00:01.00][00:05.00]Hi" yields lines at 1000 and 5000 ms, both "Hi".
     */
    private void parseLrcLine(String line) {
        if (line != null && !line.equals("")) {
            Matcher matcher = LRC_TAG_PATTERN.matcher(line);
            ArrayList<String> arr = new ArrayList();
            int length = -1;
            int start = -1;
            while (matcher.find()) {
                String tag = matcher.group();
                if (tag == null) {
                    tag = "";
                }
                int index = line.indexOf("[" + tag + "]");
                // The previous tag spans start to start + length + 1, so text lies between it and
                // this tag only when the gap exceeds length + 2. For example,
                // "[00:01.00]Hi[00:02.00]" gives index 12, start 0, length 8 and text "Hi".
                if (start != -1 && index - start > length + 2) {
                    // Text between tags is kept untrimmed, spaces included.
                    String word = line.substring((start + length) + 2, index);
                    Iterator iterator = arr.iterator();
                    while (iterator.hasNext()) {
                        long time = parseLrcTime((String) iterator.next());
                        if (time != -1) {
                            this.lines.add(new LineLyricByLrc(time, word));
                        }
                    }
                    // The grouped tags are used up, and the current tag starts a new group.
                    arr.clear();
                }
                arr.add(tag);
                length = tag.length();
                start = index;
            }
            if (!arr.isEmpty()) {
                try {
                    int index2 = (start + length) + 2;
                    if (index2 > line.length()) {
                        index2 = line.length();
                    }
                    // Unlike text between tags, the trailing text is trimmed.
                    String word2 = line.substring(index2).trim();
                    // a tag-only line may carry the offset
                    if (word2.length() == 0 && this.offset == 0) {
                        Iterator iterator = arr.iterator();
                        while (iterator.hasNext()) {
                            int o = parseOffsetTag((String) iterator.next());
                            // parseOffsetTag returns MAX_VALUE for a non-offset tag, so the
                            // first offset tag wins here.
                            if (o != Integer.MAX_VALUE) {
                                this.offset = o;
                                return;
                            }
                        }
                        // A tag-only line without an offset, such as "[ti:Song]", adds nothing.
                        return;
                    }
                    // Reached with empty text only when an offset is already set, and the length
                    // check below then adds no line.
                    Iterator iterator = arr.iterator();
                    while (iterator.hasNext()) {
                        long time2 = parseLrcTime((String) iterator.next());
                        if (time2 != -1 && word2.length() > 0) {
                            this.lines.add(new LineLyricByLrc(time2, word2));
                        }
                    }
                } catch (Exception e) {
                    // A failure drops only the rest of this line; parseLyric carries on with the
                    // next one.
                    Logger.d("LyricParser", e.toString());
                } finally {
                    arr.clear();
                }
            }
        }
    }

    /**
     * Reads "offset:<int>" case-insensitively and returns Integer.MAX_VALUE for any other tag or
     * for a bad number.
     */
    private int parseOffsetTag(String offsetTag) {
        int offset = Integer.MAX_VALUE;
        // split drops trailing empty parts, so "offset:" yields one part and the result stays
        // MAX_VALUE, while "offset:-200" gives -200.
        String[] keyValue = offsetTag.split("\\:");
        try {
            if (keyValue.length == 2 && "offset".equalsIgnoreCase(keyValue[0])) {
                offset = Integer.parseInt(keyValue[1].trim());
            }
        } catch (Exception e) {
            Logger.d("LyricParser", e.toString());
        }
        return offset;
    }

    /**
     * Extracts the quoted value of the LyricContent attribute and parses each of its lines as QRC.
     * It returns false, with nothing added, when the input is too short after the marker, or when
     * the marker, the "=", the opening quote or a closing quote before the last "/>" is missing.
     * For example, LyricContent="[0,500]Hi(0,500)"/> yields the value [0,500]Hi(0,500).
     */
    private boolean parseXmlLyric(String lyric) throws IOException {
        String word;
        int index;
        int index2 = -1;
        if (lyric.contains("LyricContent")) {
            index2 = lyric.indexOf("LyricContent");
        }
        if (index2 != -1) {
            // skip past "LyricContent"
            int start = index2 + 12;
            // At least two characters must follow the marker, room for "=" and a quote.
            if (lyric.length() <= start + 1) {
                return false;
            }
            word = lyric.substring(start);
            // trim lets spaces sit before "=" and before the quote, and cutting after the first
            // such character skips them.
            if (!word.trim().startsWith("=")) {
                return false;
            }
            word = word.substring(word.indexOf("=") + 1);
            if (!word.trim().startsWith("\"")) {
                return false;
            }
            word = word.substring(word.indexOf("\"") + 1);
            String nameTag = null;
            if (word.contains("/>")) {
                // The last "/>" closes the element and the last quote before it ends the value, so
                // quotes inside the value are kept.
                index = word.lastIndexOf("/>");
            } else {
                index = -1;
            }
            if (index != -1) {
                word = word.substring(0, index);
                if (word.contains("\"")) {
                    index = word.lastIndexOf("\"");
                } else {
                    index = -1;
                }
                if (index != -1) {
                    nameTag = word.substring(0, index);
                }
            }
            if (nameTag == null) {
                return false;
            }
            BufferedReader reader = new BufferedReader(new StringReader(nameTag));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    // Returns true once every line is read, even if none produced a lyric line.
                    return true;
                }
                parseQrcLine(line.trim());
            }
        } else {
            return false;
        }
    }

    /**
     * Same tag walk as parseLrcLine, but each tag is "start,duration" and the text carries
     * per-word timings, so each valid tag gets its own LineLyricByQrc filled by parseWords.
     */
    private void parseQrcLine(String line) {
        if (line != null && !line.equals("")) {
            Matcher matcher = LRC_TAG_PATTERN.matcher(line);
            ArrayList<String> arr = new ArrayList();
            int length = -1;
            int start = -1;
            while (matcher.find()) {
                String tag = matcher.group();
                if (tag == null) {
                    tag = "";
                }
                int index = line.indexOf("[" + tag + "]");
                if (start != -1 && index - start > length + 2) {
                    String word = line.substring((start + length) + 2, index);
                    Iterator iterator = arr.iterator();
                    while (iterator.hasNext()) {
                        LineLyricByQrc qrc = new LineLyricByQrc();
                        String tmp = (String) iterator.next();
                        // A failure in parseWords drops only this tag's line; the other tags in
                        // the group still get theirs.
                        if (parseQrcLineTime(tmp, qrc) != -1) {
                            try {
                                parseWords(word, qrc);
                                this.lines.add(qrc);
                            } catch (Exception e) {
                                Logger.d("LyricParser", e.toString());
                            }
                        }
                    }
                    arr.clear();
                }
                arr.add(tag);
                length = tag.length();
                start = index;
            }
            if (!arr.isEmpty()) {
                try {
                    int index2 = (start + length) + 2;
                    if (index2 > line.length()) {
                        index2 = line.length();
                    }
                    String word2 = line.substring(index2).trim();
                    // Unlike the LRC path, once an offset is set a tag with no trailing text still
                    // adds a line. That line has neither text nor words set, since parseWords
                    // ignores empty input.
                    if (word2.length() != 0 || this.offset != 0) {
                        Iterator iterator = arr.iterator();
                        while (iterator.hasNext()) {
                            LineLyricByQrc qrc2 = new LineLyricByQrc();
                            if (parseQrcLineTime((String) iterator.next(), qrc2) != -1) {
                                // An exception here reaches the outer catch and ends the loop, so
                                // tags after the failing one get no line either.
                                parseWords(word2, qrc2);
                                this.lines.add(qrc2);
                            }
                        }
                        return;
                    }
                    // a tag-only line may carry the offset
                    Iterator iterator = arr.iterator();
                    while (iterator.hasNext()) {
                        int o = parseOffsetTag((String) iterator.next());
                        if (o != Integer.MAX_VALUE) {
                            this.offset = o;
                            return;
                        }
                    }
                } catch (Exception e) {
                    Logger.d("LyricParser", e.toString());
                }
            }
        }
    }

    /**
     * Builds the display text from the pieces before each "(start,duration)" group and records
     * each word's character range in that text. For example, "Hel(0,300)lo(300,200)" gives "Hello"
     * with words 0–3 and 3–5. Characters after the last group are not added to the text.
     */
    private void parseWords(String wordStr, LineLyricByQrc qrc) {
        if (wordStr != null && !wordStr.equals("")) {
            Matcher matcher = WORD_TIME_PATTERN.matcher(wordStr);
            int start = 0;
            ArrayList<WordLyricByQrc> wordlyrics = new ArrayList();
            int end = 0;
            String name = "";
            while (matcher.find()) {
                String word = matcher.group();
                if (word == null) {
                    word = "";
                }
                end = wordStr.indexOf("(" + word + ")");
                int bak = name.length();
                name = name + wordStr.substring(start, end);
                // Moves past the group and its two parentheses to where the next text piece
                // begins.
                start = (end + word.length()) + 2;
                // A word longer than 20000 ms throws here. The exception leaves parseWords and is
                // caught by parseQrcLine, which drops that line, in both the mid-line and the
                // end-of-line branch.
                WordLyricByQrc lyric = parseWord(word, bak, name.length());
                if (lyric != null) {
                    wordlyrics.add(lyric);
                }
            }
            qrc.setText(name);
            qrc.setWords(wordlyrics);
            // setWords copied the entries into the line's own list, so clearing this local list
            // leaves the line's words intact.
            wordlyrics.clear();
        }
    }

    /**
     * Converts "mm:ss" or "mm:ss.xx" to milliseconds, with the last part in hundredths, and
     * returns -1 for any other shape or out-of-range part (seconds 0–59, hundredths 0–99, no
     * negatives). For example, "01:02.50" gives (1*60 + 2)*1000 + 50*10 = 62500.
     */
    private long parseLrcTime(String lrcTime) {
        String[] arr = lrcTime.split("\\:|\\.");
        if (arr.length < 2) {
            return -1;
        }
        if (arr.length == 2) {
            try {
                // An "offset:n" tag also sets the offset here while it is still 0. This covers a
                // tag that shares a line with text, such as "[offset:500]Hello", which the
                // tag-only check in parseLrcLine never sees.
                if (this.offset == 0 && arr[0].equalsIgnoreCase("offset")) {
                    this.offset = Integer.parseInt(arr[1]);
                    return -1;
                }
                int nI = Integer.parseInt(arr[0]);
                int nJ = Integer.parseInt(arr[1]);
                if (nI < 0 || nJ < 0 || nJ >= 60) {
                    throw new RuntimeException("数字不合法!");
                }
                return ((long) ((nI * 60) + nJ)) * 1000;
            } catch (Exception e) {
                return -1;
            }
        } else if (arr.length == 3) {
            try {
                int nI2 = Integer.parseInt(arr[0]);
                int nJ2 = Integer.parseInt(arr[1]);
                int nK = Integer.parseInt(arr[2]);
                if (nI2 < 0 || nJ2 < 0 || nJ2 >= 60 || nK < 0 || nK > 99) {
                    throw new RuntimeException("数字不合法!");
                }
                return (((long) ((nI2 * 60) + nJ2)) * 1000) + ((long) (nK * 10));
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Reads a "start,duration" tag into the line and returns the start, or -1 when the tag is not
     * such a pair or a number does not parse.
     */
    private long parseQrcLineTime(String qrcLineTime, LineLyricByQrc qrc) {
        String[] arr = qrcLineTime.split("\\,");
        if (arr.length < 2) {
            String[] tmp = qrcLineTime.split("\\:");
            // A tag without a comma may be "offset:n", which sets the offset while it is still 0.
            if (this.offset == 0 && tmp[0].equalsIgnoreCase("offset")) {
                this.offset = Integer.parseInt(tmp[1]);
            }
            return -1;
        } else if (arr.length != 2) {
            return -1;
        } else {
            try {
                long duration = Long.parseLong(arr[1]);
                long time = Long.parseLong(arr[0]);
                // While no line has been accepted, a start past 60000 ms is rejected. A first tag
                // "[70000,3000]" is skipped, and the next tag faces the same limit.
                if (this.lines.size() < 1 && time > 60000) {
                    throw new RuntimeException("前奏时间太长!");
                }
                qrc.setDuration(duration);
                qrc.setTime(time);
                return time;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * Turns "start,duration" into a word covering text characters start to end. Other shapes give
     * null and are skipped, while a non-numeric part throws NumberFormatException up through
     * parseWords like the length check.
     */
    private WordLyricByQrc parseWord(String WordTime, int start, int end) {
        String[] arr = WordTime.split("\\,");
        if (arr.length < 2) {
            return null;
        }
        if (arr.length == 2) {
            long duration = Long.parseLong(arr[1]);
            long time = Long.parseLong(arr[0]);
            if (duration <= 20000) {
                return new WordLyricByQrc(start, end, time, duration);
            }
            throw new RuntimeException("单个歌词时间太长!");
        }
        return null;
    }

    public void clear() {
        synchronized (LOCK) {
            this.lines.clear();
            this.offset = 0;
        }
    }

    /**
     * The copy is taken under the lock, so a later parse or clear does not change the list a
     * caller holds.
     */
    public ArrayList<LineLyric> getLines() {
        ArrayList arrayList;
        synchronized (LOCK) {
            arrayList = new ArrayList(this.lines);
        }
        return arrayList;
    }

    /**
     * Returns true once a non-blank first line is handled and the list is sorted, even if no lines
     * were produced. Null or blank input, a blank first line or failed XML extraction give false.
     * Any exception also gives false, keeping whatever lines were added before it.
     */
    public boolean parseLyric(String lyric) {
        boolean result = false;
        synchronized (LOCK) {
            this.lines.clear();
            this.offset = 0;
            try {
                if (lyric != null) {
                    if (!lyric.trim().equals("")) {
                        BufferedReader reader = new BufferedReader(new StringReader(lyric));
                        String line = reader.readLine();
                        if (line != null && !"".equals(line.trim())) {
                            // Only the first line decides the format: "<?" selects XML/QRC, which
                            // rereads the whole input, and otherwise every line is parsed as LRC.
                            if (line.trim().contains("<?")) {
                                if (!parseXmlLyric(lyric)) {
                                    return result;
                                }
                            } else {
                                parseLrcLine(line.trim());
                                while (true) {
                                    line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    parseLrcLine(line.trim());
                                }
                            }
                            reader.close();
                            // Lines are added in input order, and one line's tags can list later
                            // times first, so the list is ordered by start time only here.
                            Collections.sort(this.lines, TIME_COMPARATOR);
                            result = true;
                            return result;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.d("LyricParser", e.toString());
            }
        }
        return result;
    }

    public int getOffset() {
        return this.offset;
    }
}
