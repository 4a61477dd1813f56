/*
 * Turns QRC lyric source into a Lyric: it optionally decrypts the source, cuts out the quoted
 * value of its LyricContent attribute, and parses that value line by line. Lines with
 * [start,duration] tags become Sentences whose text is built from words, each followed by a
 * (start,duration) tag that yields one Character. Lines without such tags can set offset, title,
 * artist or album. The sentences are then sorted by start time and, when asked, their starts are
 * moved earlier toward the previous sentence. All results accumulate in instance fields, so a
 * second parse on the same instance appends to the same sentence list.
 */
package com.bribetro.qrc;

import android.text.TextUtils;

import com.bribetro.base.Character;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricDecryptImpl;
import com.bribetro.base.LyricParser;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QrcParser extends LyricParser {
    /**
     * Each pattern uses lookbehind and lookahead so group() excludes the brackets or parentheses;
     * for example "[ti:Song]" yields "Song".
     */
    private static final Pattern albumPattern = Pattern.compile("(?<=\\[al:).*?(?=\\])");
    private static final Pattern artistPattern = Pattern.compile("(?<=\\[ar:).*?(?=\\])");
    /**
     * Matches the inner "start,duration" of a line tag such as [1000,2500]; either number may be
     * negative or empty.
     */
    private static final Pattern lineTimePattern = Pattern.compile("(?<=\\[)-?[0-9]*,-?[0-9]*(?=\\])");
    private static final Pattern offsetPattern = Pattern.compile("(?<=\\[offset:).-?[0-9]*(?=\\])");
    private static final LyricComparator sentenceComparator = new LyricComparator();
    private static final Pattern titlePattern = Pattern.compile("(?<=\\[ti:).*?(?=\\])");
    /**
     * Same form as lineTimePattern but inside parentheses, for per-word timing such as (1000,300).
     */
    private static final Pattern wordTimePattern = Pattern.compile("(?<=\\()-?[0-9]*,-?[0-9]*(?=\\))");
    private String album;
    private String artist;
    /**
     * Stays 0 unless an [offset:] line, or an "offset:" tag seen while it is still 0, sets it.
     */
    private int offset;
    /**
     * Appended to by parseLine for every line and never cleared.
     */
    private ArrayList<Sentence> sentences = new ArrayList<>();
    private String title;

    /**
     * Orders sentences by start time. Equal start times compare as equal, so their order is kept.
     */
    private static class LyricComparator implements Comparator<Sentence> {
        private LyricComparator() {
        }

        @Override
        public int compare(Sentence sentence, Sentence sentence2) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && ((switches7[726] >> 2) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{sentence, sentence2}, this, 73011);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return sentence.startTime < sentence2.startTime ? -1 : (sentence.startTime == sentence2.startTime ? 0 : 1);
        }
    }

    public QrcParser(String str, LyricDecryptImpl lyricDecryptImpl) {
        super(str, lyricDecryptImpl);
    }

    /**
     * Each [start,duration] tag is collected; when text appears between the previous tag and the
     * next one, every collected tag gets its own Sentence with that text. Consecutive tags with
     * nothing between them therefore share the following words: "[0,1000][5000,1000]a(0,500)"
     * gives two sentences with the same text. Sentences whose words produce no characters are
     * dropped.
     */
    private void parseLine(String line) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[732] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(line, this, 73064).isSupported) {
            return;
        }
        if (line != null && !line.equals("")) {
            Matcher matcher = lineTimePattern.matcher(line);
            ArrayList<String> timeTags = new ArrayList<>();
            int tagLength = -1;
            int tagIndex = -1;
            while (matcher.find()) {
                String group = matcher.group();
                if (group == null) {
                    group = "";
                }
                // The position comes from searching for the tag text, so a tag identical to an
                // earlier one resolves to the earlier position.
                int indexOf = line.indexOf("[" + group + "]");
                // Text between the previous tag and this one belongs to the collected tags
                if (tagIndex != -1 && indexOf - tagIndex > tagLength + 2) {
                    // Words start right after the previous tag: its index plus the group length
                    // plus two for the brackets.
                    String words = line.substring(tagIndex + tagLength + 2, indexOf);
                    for (String timeTag : timeTags) {
                        Sentence sentence = new Sentence();
                        if (parseTime(timeTag, sentence) != -1L) {
                            parseWords(words, sentence);
                            if (sentence.characters != null && sentence.characters.size() > 0) {
                                this.sentences.add(sentence);
                            }
                        }
                    }
                    timeTags.clear();
                }
                timeTags.add(group);
                tagLength = group.length();
                tagIndex = indexOf;
            }
            // No time tags: the line is read as metadata, checked in the order offset, title,
            // artist, album, and the first non-empty match ends the method.
            if (timeTags.isEmpty()) {
                String offsetText = findFirstMatch(offsetPattern, line);
                if (!TextUtils.isEmpty(offsetText)) {
                    try {
                        // A non-numeric offset is logged and the line is dropped without checking
                        // the other metadata.
                        this.offset = Integer.parseInt(offsetText);
                        LyricLog.info("QrcParser", "parse offset " + this.offset);
                        return;
                    } catch (Exception e) {
                        LyricLog.errorWithCause("QrcParser", e);
                        return;
                    }
                }
                String titleText = findFirstMatch(titlePattern, line);
                if (!TextUtils.isEmpty(titleText)) {
                    this.title = titleText;
                    return;
                }
                String artistText = findFirstMatch(artistPattern, line);
                if (!TextUtils.isEmpty(artistText)) {
                    this.artist = artistText;
                    return;
                }
                String albumText = findFirstMatch(albumPattern, line);
                if (!TextUtils.isEmpty(albumText)) {
                    this.album = albumText;
                }
                return;
            }
            // The tags still collected take the rest of the line after the last tag; the start is
            // capped at the line length so substring cannot go past the end.
            tagLength += 2;
            try {
                int start = tagLength + tagIndex;
                String words = line.substring(start > line.length() ? line.length() : start).trim();
                for (String timeTag : timeTags) {
                    Sentence sentence = new Sentence();
                    if (parseTime(timeTag, sentence) != -1L) {
                        parseWords(words, sentence);
                        if (sentence.characters != null && sentence.characters.size() > 0) {
                            this.sentences.add(sentence);
                        }
                    }
                }
            } catch (Exception e) {
                LyricLog.errorWithCause("QrcParser", e);
            }
        }
    }

    /**
     * Moves each sentence's start earlier, toward the end of the previous sentence's last
     * character, and adds the same amount to its duration so its end stays fixed. The list must
     * already be sorted. previous.startTime read below is the value already adjusted in the prior
     * iteration. Returns true for two or more sentences and false for fewer or when an exception
     * is caught.
     */
    private boolean adjustSentenceTimes(ArrayList<Sentence> arrayList) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[746] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(arrayList, this, 73169);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            if (arrayList != null && arrayList.size() >= 2) {
                for (int i = 1; i < arrayList.size(); i++) {
                    Sentence sentence = arrayList.get(i);
                    Sentence previous = arrayList.get(i - 1);
                    if (sentence != null && previous != null && previous.characters != null && previous.characters.size() > 0) {
                        Character character = previous.characters.get(previous.characters.size() - 1);
                        long lastEnd = character.startTime + character.duration;
                        long startTime = sentence.startTime;
                        long gap = startTime - lastEnd;
                        // Long silence: the start moves back only 2000 ms. Example: the previous
                        // end is 10000 and the next start is 15000, a gap of 5000, so the start
                        // becomes 13000 and the duration grows by 2000.
                        if (gap > 2000L) {
                            sentence.startTime = startTime - 2000L;
                            sentence.duration += 2000L;
                        } else if (gap < 120L && startTime - previous.startTime > 50L) {
                            long newStart = Math.max(startTime - 600L, character.startTime + 50L);
                            sentence.startTime = newStart;
                            sentence.duration += startTime - newStart;
                        } else if (startTime > lastEnd) {
                            sentence.duration += gap;
                            sentence.startTime = lastEnd;
                        }
                    }
                }
                return true;
            }
        } catch (Exception e) {
            LyricLog.errorWithCause("QrcParser", e);
        }
        return false;
    }

    /**
     * Builds a Character for the text range startIndex to endIndex, with values clamped to 0 when
     * negative, and returns null unless the text splits into exactly two parts. "1000," splits
     * into one part, since trailing empty strings are removed, and gives null; ",300" throws
     * NumberFormatException, which parseWords catches.
     */
    private Character createCharacter(String timeText, int startIndex, int endIndex, Character previous) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[744] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{timeText, Integer.valueOf(startIndex), Integer.valueOf(endIndex), previous}, this, 73156);
            if (result.isSupported) {
                return (Character) result.result;
            }
        }
        String[] split = timeText.split("\\,");
        if (split.length < 2) {
            return null;
        }
        if (split.length == 2) {
            long parseLong = Long.parseLong(split[1]);
            long parseLong2 = Long.parseLong(split[0]);
            if (parseLong < 0) {
                parseLong = 0;
            }
            if (parseLong2 < 0) {
                parseLong2 = 0;
            }
            return new Character(parseLong2, parseLong, startIndex, endIndex);
        }
        return null;
    }

    /**
     * Fills sentence.startTime and duration from "start,duration" and returns the start, or -1
     * when the tag is not a pair or a number fails to parse. A tag without a comma is tried as
     * "offset:value". Callers treat any -1 return as failure, so a sentence whose start is exactly
     * -1 is dropped too.
     */
    private long parseTime(String timeTag, Sentence sentence) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[737] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{timeTag, sentence}, this, 73104);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        String[] split = timeTag.split("\\,");
        if (split.length < 2) {
            split = timeTag.split("\\:");
            if (this.offset == 0 && split[0].equalsIgnoreCase("offset")) {
                this.offset = Integer.parseInt(split[1]);
            }
            return -1;
        } else if (split.length != 2) {
            return -1;
        } else {
            try {
                long parseLong = Long.parseLong(split[1]);
                long parseLong2 = Long.parseLong(split[0]);
                sentence.duration = parseLong;
                sentence.startTime = parseLong2;
                return parseLong2;
            } catch (Exception e) {
                LyricLog.error("QrcParser", " [parseTimeForQrc] " + e);
                return -1;
            }
        }
    }

    /**
     * Builds sentence text and Characters from words such as "He(0,300)llo(300,200)": each tag
     * closes the word before it, which is appended to the text, and the Character spans that
     * word's positions in the text so far. The example gives "Hello" with ranges [0,2) at 0 for
     * 300 ms and [2,5) at 300 for 200 ms. Text after the last tag is not kept, and an exception
     * leaves characters unassigned.
     */
    private void parseWords(String words, Sentence sentence) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[738] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{words, sentence}, this, 73110).isSupported) {
            return;
        }
        try {
            sentence.text = "";
            if (words == null || words.equals("")) {
                return;
            }
            Matcher matcher = wordTimePattern.matcher(words);
            ArrayList<Character> arrayList = new ArrayList<>();
            String text = "";
            while (matcher.find()) {
                String group = matcher.group();
                if (group == null) {
                    group = "";
                }
                // words is cut after every tag, so searching from its front finds the current tag
                // even when an identical tag appears later.
                int indexOf = words.indexOf("(" + group + ")");
                int length = text.length();
                text = text + words.substring(0, indexOf);
                words = words.substring(indexOf + group.length() + 2, words.length());
                Character previous = arrayList.size() > 0 ? arrayList.get(arrayList.size() - 1) : null;
                Character character = createCharacter(group, length, text.length(), previous);
                if (character != null) {
                    arrayList.add(character);
                }
            }
            sentence.text = text;
            sentence.characters = arrayList;
        } catch (Exception e) {
            LyricLog.errorWithCause("QrcParser", e);
        }
    }

    /**
     * Same as parseLyricWithAdjust with time adjustment turned on.
     */
    public Lyric parseLyric(boolean needDecrypt) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[726] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Boolean.valueOf(needDecrypt), this, 73013);
            if (result.isSupported) {
                return (Lyric) result.result;
            }
        }
        return parseLyricWithAdjust(needDecrypt, true);
    }

    /**
     * Returns null when the source or a required decryptor is missing, when decryption returns
     * null, when any extraction step fails, or when parsing throws.
     */
    public Lyric parseLyricWithAdjust(boolean needDecrypt, boolean needAdjustTime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[726] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(needDecrypt), Boolean.valueOf(needAdjustTime)}, this, 73014);
            if (result.isSupported) {
                return (Lyric) result.result;
            }
        }
        int i;
        LyricLog.info("QrcParser", " [parse] start.");
        String str2 = this.source;
        if (str2 == null) {
            LyricLog.error("QrcParser", " [parse] mString == null");
            return null;
        }
        if (needDecrypt) {
            LyricDecryptImpl lyricDecryptImpl = this.decryptor;
            if (lyricDecryptImpl == null) {
                LyricLog.error("QrcParser", " [parse] mLyricDecryptImpl == null");
                return null;
            }
            str2 = lyricDecryptImpl.doDecryptionLyric(str2);
        }
        if (str2 == null) {
            LyricLog.error("QrcParser", " [parse] content == null");
            return null;
        }
        if (str2.contains("LyricContent")) {
            i = str2.indexOf("LyricContent");
        } else {
            i = -1;
        }
        // The 12-character name must be followed by at least two more characters.
        if (i == -1 || str2.length() <= i + 13) {
            return null;
        }
        // Extract the quoted value of the LyricContent attribute
        String substring2 = str2.substring(i + 12);
        if (!substring2.trim().startsWith("=")) {
            LyricLog.error("QrcParser", " [parse] error step1");
            return null;
        }
        substring2 = substring2.substring(substring2.indexOf("=") + 1);
        if (!substring2.trim().startsWith("\"")) {
            LyricLog.error("QrcParser", " [parse] error step2");
            return null;
        }
        substring2 = substring2.substring(substring2.indexOf("\"") + 1);
        if (substring2.contains("/>")) {
            i = substring2.lastIndexOf("/>");
        } else {
            i = -1;
        }
        if (i == -1) {
            LyricLog.error("QrcParser", " [parse] error step3");
            return null;
        }
        // The value ends at the last quote before the last "/>". Example: [0,1000]a(0,5)"/> is cut
        // at "/> to [0,1000]a(0,5)" and then at the quote to [0,1000]a(0,5).
        substring2 = substring2.substring(0, i);
        if (substring2.contains("\"")) {
            i = substring2.lastIndexOf("\"");
        } else {
            i = -1;
        }
        if (i == -1) {
            LyricLog.error("QrcParser", " [parse] error step4");
            return null;
        }
        String substring = substring2.substring(0, i);
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new StringReader(substring));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                parseLine(line.trim());
            }
            // Sorting must come before adjustSentenceTimes, which compares each sentence with the
            // one before it.
            Collections.sort(this.sentences, sentenceComparator);
            LyricLog.info("QrcParser", " [parse] success, lyric size=" + this.sentences.size() + ", needAdjustTime=" + needAdjustTime);
            if (needAdjustTime) {
                LyricLog.info("QrcParser", " [parse] adjustSentenceTime " + adjustSentenceTimes(this.sentences));
            }
            return new Lyric(20, this.offset, this.title, this.artist, this.album, this.sentences);
        } catch (Exception e) {
            LyricLog.errorWithCause("QrcParser", e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LyricLog.errorWithCause("QrcParser", e);
                }
            }
        }
        return null;
    }
}
