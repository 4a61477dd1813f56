/*
 * Parses LRC lyric text, from a file or a string, into a time-sorted list of LRCLine entries in
 * milliseconds, and also builds, checks and writes lyric file paths. parseFromFile first picks a
 * charset from the file's leading bytes; both entry points then reset the list and offset and pass
 * a BufferedReader to parse, which feeds each trimmed line to parseLine. parseLine separates
 * bracket tags from text and turns tags into times through parseTime, which also captures an
 * offset tag. After reading, parse sorts the list, applies the offset, and pads it with a leading
 * placeholder and a trailing END marker. A static lock shared by all instances guards parsing,
 * clearing and list access.
 */
package com.tencent.component.lrc;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词解析管理器
 */
public class LRCManager implements Serializable {

    private static final long serialVersionUID = 20100628L;
    /**
     * Lazily matches the text between each '[' and the next ']' without the brackets, so
     * "[00:01.00][ti:x]" yields "00:01.00" and then "ti:x".
     */
    private static final Pattern mPattern = Pattern.compile("(?<=\\[).*?(?=\\])");
    private static final LyricComparator mLineComparator = new LyricComparator();
    private static final String OFFSET_TAG = "offset";
    /**
     * Static, so parses on different instances also wait for each other.
     */
    private static final Object lock = new Object();

    /**
     * Text of the marker line appended after the last lyric, at the same time as that lyric.
     */
    public static final String END = "---END---";
    /**
     * Placeholder text for timed lines with no words, including the line inserted at time 0.
     */
    public static final String PEDDING = "●●●●●●";

    /**
     * Sorted by time after a successful parse; getLrcList hands out this same list object.
     */
    private ArrayList<LRCLine> mLineLyricList = new ArrayList<LRCLine>();
    /**
     * Milliseconds from the first offset tag seen; subtracted from line times after sorting.
     */
    private int mOffset;

    public LRCManager() {
        mLineLyricList = new ArrayList<LRCLine>(1);
        mOffset = 0;
    }

    public void log(String msg) {
    }

    /**
     * 解析歌词
     * 
     * @param path 歌词文件路径
     * @return 是否解析成功
     */
    public boolean parseFromFile(String path) {
        boolean ret = false;
        // List and offset are reset under the lock so a new parse does not add to the previous
        // song's lines.
        synchronized (lock) {
            mLineLyricList.clear();
            mOffset = 0;

            BufferedReader lrcReader = null;
            try {
                // Null means the path is not an existing file, which ends the parse with false.
                String charSet = getFileCharSet(path);
                if (charSet == null) {
                    log("charSet:" + charSet);
                    return ret;
                }

                log("charSet:" + charSet);
                File lrcfile = new File(path);
                if (lrcfile.exists() && lrcfile.isFile()) {
                    Charset lrcCharset = Charset.forName(charSet);
                    lrcReader = new BufferedReader(new InputStreamReader(new FileInputStream(lrcfile),
                            lrcCharset));
                    // Any failure opening or decoding, including an unsupported charset name,
                    // lands in the catch and leaves ret false.
                    ret = parse(lrcReader);
                } else {
                    log("lrc file not exists:" + path);
                }
            } catch (Exception e) {
                log(e.toString());
            } finally {
                if (lrcReader != null) {
                    try {
                        lrcReader.close();
                    } catch (IOException e) {
                        log(e.toString());
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 解析歌词
     * 
     * @param lrcStr 歌词内容
     * @return 是否解析成功
     */
    public boolean parseFromString(String lrcStr) {
        boolean ret = false;
        synchronized (lock) {
            mLineLyricList.clear();
            mOffset = 0;

            BufferedReader lrcReader = null;
            try {
                // Same reset-and-parse path as parseFromFile, with no charset step because the
                // text is already decoded.
                lrcReader = new BufferedReader(new StringReader(lrcStr));
                ret = parse(lrcReader);
            } catch (Exception e) {
                log(e.toString());
            } finally {
                if (lrcReader != null) {
                    try {
                        lrcReader.close();
                    } catch (IOException e) {
                        log(e.toString());
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Returns true only if reading and all the fix-ups after it finish; input with no timed lines
     * leaves the list empty, so get(0) below throws and false is returned.
     */
    private boolean parse(BufferedReader br) {
        try {
            String temp = null;
            while (true) {
                temp = br.readLine();
                if (temp == null) {
                    break;
                }

                temp = temp.trim();
                if (TextUtils.isEmpty(temp)){
                    continue;
                }

                // A line ending in ']' has no words after its tags; appending the placeholder
                // turns, for example, "[00:12.50]" into a blank line at 12500 ms instead of
                // dropping it.
                if (temp.endsWith("]")) {
                    temp += LRCManager.PEDDING;
                }
                parseLine(temp.trim());
            }

            // Sorting comes before the offset shift, and Collections.sort is stable, so lines with
            // equal times keep their file order.
            Collections.sort(mLineLyricList, mLineComparator);
            adjustOffset();
            // Makes sure playback from 0 ms finds a line: if the first lyric is at 2000 ms, a
            // placeholder line at 0 is inserted before it.
            if(mLineLyricList.get(0).time > 0){
                mLineLyricList.add(0, new LRCLine(0, LRCManager.PEDDING));
            }

            int len = mLineLyricList.size();
            if (len > 1) {
                long time = mLineLyricList.get(len - 1).time;
                // A trailing tag-only line is replaced, so the list ends with END at that line's
                // time; otherwise END is added at the last lyric's time. A one-line list gets no
                // END.
                if (mLineLyricList.get(len - 1).text.equals(LRCManager.PEDDING)) {
                    mLineLyricList.remove(len - 1);
                    LRCLine endLine = new LRCLine(time, LRCManager.END);
                    mLineLyricList.add(endLine);
                } else {
                    LRCLine endLine = new LRCLine(time, LRCManager.END);
                    mLineLyricList.add(endLine);
                }
            }

            return true;
        } catch (Exception e) {
            log("parse, " + e.toString());
        }
        return false;
    }

    // 歌词偏移
    private void adjustOffset() {
        // Subtracts mOffset from every non-zero time whose result stays non-negative: with offset
        // 500, 1000 becomes 500 while 300 stays 300; an offset of -200 turns 1000 into 1200.
        int lineCount = mLineLyricList.size();
        if (mOffset == 0 || lineCount < 1) {
            return;
        }

        LRCLine lineLyric = null;
        for (int i = 0; i < lineCount; i++) {
            long lineTime = mLineLyricList.get(i).time;
            if (lineTime != 0 && (lineTime - mOffset) >= 0) {
                lineLyric = mLineLyricList.get(i);
                lineLyric.time = lineLyric.time - mOffset;
            }
        }
    }

    /**
     * Sends each line to log as its millisecond time, a space, then its text.
     */
    public void outPut() {
        int lineCout = mLineLyricList.size();
        for (int i = 0; i < lineCout; i++) {
            LRCLine linelyric = mLineLyricList.get(i);
            String str = linelyric.time + " " + linelyric.text;
            log(str);
        }
    }

    /**
     * Returns the number after an "offset:" tag (tag name matched ignoring case), else 0; a
     * non-numeric value throws NumberFormatException, which parseLine catches.
     */
    private int parseOffset(String str) {
        String[] tags = str.split("\\:");
        int offset = 0;
        if (tags.length == 2 && tags[0].equalsIgnoreCase(OFFSET_TAG)) {
            offset = Integer.parseInt(tags[1]);
        }
        return offset;
    }

    /**
     * 解析歌词的每一行
     * 
     * @param line 歌词行
     */
    private void parseLine(String line) {
        // Tags placed directly next to each other share the text that follows them; when text
        // appears before the next tag, that text belongs to every tag gathered so far.
        if (line.equals("")) {
            return;
        }

        Matcher matcher = mPattern.matcher(line);
        ArrayList<String> lineTimes = new ArrayList<String>();
        int startIndex = -1;
        int endIndex = -1;
        String content = null;
        while (matcher.find()) {
            String timeStr = matcher.group();
            int tempIndex = line.indexOf("[" + timeStr + "]");
            /*
             * 处理"[00:03.98][00:30.71][00:57.43][01:20.42][01:23.75][01:27.06]--------------[02:41.74][02:44.83]结束."，开头两个字符结束的情况
             */
            if (startIndex != -1 && tempIndex - startIndex > endIndex + 2) {
                content = line.substring(startIndex + endIndex + 2, tempIndex);
                for (String lrcStr : lineTimes) {
                    // Non-time tags such as metadata give -1 and produce no line.
                    long time = parseTime(lrcStr);
                    if (time == -1) {
                        continue;
                    }
                    LRCLine line_lyric = new LRCLine(time, content);
                    mLineLyricList.add(line_lyric);
                }
                lineTimes.clear();
            }
            lineTimes.add(timeStr);
            startIndex = tempIndex;// 记住相同Content的开头时间对象写index位置
            endIndex = timeStr.length();// 记住相同Content的开头时间对象写index长度
        }

        if (lineTimes.isEmpty()) {
            return;
        }

        // Text after the last tag; the clamp keeps substring from starting past the end of the
        // line.
        int index = startIndex + endIndex + 2;
        try {
            if (index > line.length()) {
                index = line.length();
            }
            content = line.substring(index);
            content = content.trim();
            /*
             * 解析第一个偏移属性
             */
            if (content.equals("") && (mOffset == 0)) {
                for (String lrcStr : lineTimes) {
                    int offset = parseOffset(lrcStr);
                    if (offset == Integer.MAX_VALUE) {
                        continue;
                    }
                    mOffset = offset;
                    break;
                }
                return;
            }

            // Each time tag gets its own LRCLine with the same text, so "[00:10.00][01:10.00]la"
            // gives lines at 10000 and 70000 ms.
            for (String lrcStr : lineTimes) {
                long time = parseTime(lrcStr);
                if (time == -1) {
                    continue;
                }
                if (content == null || content.trim().length() <= 0) {
                    continue;
                }
                LRCLine line_lyric = new LRCLine(time, content);
                mLineLyricList.add(line_lyric);
            }
        } catch (Exception e) {
            log(e.toString());
        }
    }

    /**
     * 转换时间标签为了ms
     * 
     * @param str [01:00.00]
     */
    private long parseTime(String str) {
        // Returns -1 for anything that is not a valid time; an "offset:N" tag also returns -1 but
        // sets mOffset to N while it is still 0, so the first offset tag wins.
        long time = -1;

        // Splits on ':' and '.', so "01:02.50" gives three parts and "01:02" gives two; four or
        // more parts fall through to -1.
        String[] times = str.split("\\:|\\.");
        int minSecond = 0;

        if (times.length >= 2) {
            if (times.length == 2) {
                try {
                    if ((mOffset == 0) && times[0].equalsIgnoreCase(OFFSET_TAG)) {
                        mOffset = Integer.parseInt(times[1]);
                    } else {
                        minSecond = Integer.parseInt(times[0]);
                        int second = Integer.parseInt(times[1]);
                        if (minSecond < 0 || second < 0 || second >= 60) {
                            throw new RuntimeException("数字不合法!");
                        }
                        // Two parts are minutes and seconds: "01:02" gives 62000 ms.
                        time = (minSecond * 60 + second) * 1000L;
                    }
                } catch (Exception e) {
                }
            } else if (times.length == 3) {
                try {
                    minSecond = Integer.parseInt(times[0]);
                    int second = Integer.parseInt(times[1]);
                    int hundredMinSecond = Integer.parseInt(times[2]);

                    // Out-of-range fields throw into the empty catch, leaving -1.
                    if (minSecond < 0 || second < 0 || second >= 60 || hundredMinSecond < 0 || hundredMinSecond > 99) {
                        throw new RuntimeException("数字不合法!");
                    }

                    // The third part counts hundredths of a second: "01:02.50" gives 62000 + 500 =
                    // 62500 ms.
                    time = (minSecond * 60 + second) * 1000L + hundredMinSecond * 10;
                } catch (Exception e) {
                }
            }
        }
        return time;
    }

    public void clear() {
        synchronized (lock) {
            mLineLyricList.clear();
            mOffset = 0;
        }
    }

    /**
     * Returns the internal list itself, not a copy, so later parse or clear calls change what the
     * caller holds; the lock covers only the handover.
     */
    public ArrayList<LRCLine> getLrcList() {
        synchronized (lock) {
            return mLineLyricList;
        }
    }

    public int getOffset() {
        return mOffset;
    }

    /*
     * 歌词文件编码类型
     */
    private String getFileCharSet(String path) {
        // Picks a charset name from the first three bytes: one of the byte-order marks noted
        // below, or GBK when none matches; returns null when the path is not a regular file or
        // reading throws first.
        String charset = null;

        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            log("file not exists:" + path);
            return charset;
        }

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] head = new byte[3];
            inputStream.read(head, 0, 3);
            boolean isUnicode = false;
            if ((head[0] == -1) && (head[1] == -2)) {
                charset = "Unicode"; // UTF-16LE
                isUnicode = true;
            } else if ((head[0] == -2) && (head[1] == -1)) {
                charset = "UTF-16"; // UTF-16BE
                isUnicode = true;
            }

            if ((head[0] == -17) && (head[1] == -69) && (head[2] == -65)) {
                charset = "UTF-8"; // UTF-8
            }

            if (!isUnicode && charset == null) {
                charset = "GBK";
            }
        } catch (Exception e) {
            log(e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log(e.toString());
                }
            }
        }

        return charset;
    }

    /**
     * 文件格式<artist> - <title>.lrc
     */
    public String getLrcSavePath(String lrcDir, String artist, String songName) {
        // Adds '/' only when lrcDir lacks it: ("lyrics", "A", "B") and ("lyrics/", "A", "B") both
        // give "lyrics/A - B.lrc".
        StringBuilder buffer = new StringBuilder();
        buffer.append(lrcDir);
        if (!lrcDir.endsWith("/")) {
            buffer.append("/");
        }

        buffer.append(artist);
        buffer.append(" - ");
        buffer.append(songName);
        buffer.append(".lrc");
        return buffer.toString();
    }

    /**
     * 检查歌词文件是否存在
     */
    public String isLrcExists(String lrcDir, String artist, String songName) {
        // Returns the built path only for a readable, non-empty regular file, otherwise null.
        String path = getLrcSavePath(lrcDir, artist, songName);
        File file = new File(path);
        if (file.exists() && file.isFile() && file.canRead() && file.length() > 0) {
            return path;
        }
        return null;
    }

    /**
     * Overwrites savePath with the text encoded as GBK, the encoding getFileCharSet assumes for
     * files without a byte-order mark; returns false if opening or writing throws.
     */
    public boolean saveLrc2File(String lrcStr, String savePath) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(savePath, false);
            byte[] datas = lrcStr.getBytes("GBK");
            outputStream.write(datas);
            return true;
        } catch (Exception e) {
            log(e.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    private static class LyricComparator implements Comparator<LRCLine> {
        @Override
        public int compare(LRCLine line1, LRCLine line2) {
            // Orders by ascending time using comparisons instead of subtraction, so large long
            // times cannot overflow the int result.
            return line1.time < line2.time ? -1 : (line1.time == line2.time ? 0 : 1);
        }
    }
}
