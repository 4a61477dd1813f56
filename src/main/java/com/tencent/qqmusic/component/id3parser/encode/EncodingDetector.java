/*
 * Picks a charset name for byte buffers using the ICU CharsetDetector, with extra rules for
 * Chinese text. detectCharset is the only place that calls ICU. detectEncoding applies one
 * confidence threshold to one buffer. detectSongEncoding weighs four buffers: a perfect score in
 * the second, fourth or third wins, then the first buffer's own score counts, then a count of
 * Chinese matches, then a comparison with the file name, and finally a majority vote through
 * voteCharset and sumConfidence. Every method first checks a bit of SwordSwitches.switches7 and
 * may return a SwordProxy result instead.
 */
package com.tencent.qqmusic.component.id3parser.encode;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;
import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Pattern;

public class EncodingDetector {
    /**
     * Every call reuses this one detector instance, and setText replaces its input before each
     * detect, so all calls share its state.
     */
    private static final CharsetDetector charsetDetector = new CharsetDetector();
    /**
     * Matches bracketed runs of lowercase letters and digits, such as "[live]", which are removed
     * from the file name before its parts are compared.
     */
    private static Pattern bracketPattern = Pattern.compile("\\[[a-z0-9]+\\]");

    private static String voteCharset(CharsetMatch first, CharsetMatch second, CharsetMatch third, CharsetMatch fourth) {
        String name = null;
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1202] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{first, second, third, fourth}, null, 76817);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // All four matches are required, and if any is null the result is null. votes counts equal
        // names over all six pairs together, not per name. Once votes reaches 2, name takes the
        // name of the last equal pair seen. For GBK, GBK, Big5, Big5, the pairs 1-2 and 3-4 give
        // votes 2 and name Big5.
        if (!(first == null || second == null || third == null || fourth == null)) {
            int votes = first.getName().equals(second.getName()) ? 1 : 0;
            if (first.getName().equals(third.getName())) {
                int newVotes = votes + 1;
                if (newVotes == 2) {
                    name = first.getName();
                }
                votes = newVotes;
            }
            if (first.getName().equals(fourth.getName())) {
                votes++;
                if (votes >= 2) {
                    name = first.getName();
                }
            }
            if (second.getName().equals(third.getName())) {
                votes++;
                if (votes >= 2) {
                    name = second.getName();
                }
            }
            if (second.getName().equals(fourth.getName())) {
                votes++;
                if (votes >= 2) {
                    name = second.getName();
                }
            }
            if (third.getName().equals(fourth.getName())) {
                votes++;
                if (votes >= 2) {
                    name = third.getName();
                }
            }
            // The combined confidence must also be at least 100, out of a possible 400 for four
            // ICU scores.
            if (votes >= 2 && name != null && sumConfidence(first, second, third, fourth) >= 100) {
                return name;
            }
        }
        return null;
    }

    private static int sumConfidence(CharsetMatch first, CharsetMatch second, CharsetMatch third, CharsetMatch fourth) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1202] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{first, second, third, fourth}, null, 76819);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // A null match makes the sum 0, which fails the threshold in voteCharset.
        if (first == null || second == null || third == null || fourth == null) {
            return 0;
        }
        return first.getConfidence() + second.getConfidence() + third.getConfidence() + fourth.getConfidence();
    }

    public static CharsetMatch detectCharset(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1204] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76833);
            if (result.isSupported) {
                return (CharsetMatch) result.result;
            }
        }
        // Null input and all-zero arrays skip ICU and give null; empty arrays count as all-zero
        // because isAllZero returns true for them. ICU's detect may also return null when nothing
        // matches.
        if (bytes == null || isAllZero(bytes)) {
            return null;
        }
        try {
            return charsetDetector.setText(bytes).detect();
        } catch (Exception e) {
            // Any exception from ICU is logged and turned into null, so callers only need a null
            // check.
            LogUtil.logger.log("EncodingDetector", "Exception in detectCharsetWithICU(): " + e);
            e.printStackTrace();
            return null;
        }
    }

    public static String detectEncoding(byte[] bytes, String fileName) {
        String encoding = "UTF-8";
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1196] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bytes, fileName}, null, 76775);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (bytes != null) {
            CharsetMatch match = detectCharset(bytes);
            // UTF-8 is kept when the input is null, no match is found, or the best match scores
            // below 70. A Big5 match at 65, for example, still yields UTF-8.
            if (match != null && match.getConfidence() >= 70) {
                encoding = match.getName();
            }
        } else {
            LogUtil.logger.log("EncodingDetector", "fileName: " + fileName + " byte[] is null!!!");
        }
        return encoding;
    }

    public static String detectSongEncoding(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4, String filePath) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1197] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bytes, bytes2, bytes3, bytes4, filePath}, null, 76781);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String encoding;
        // Only the first buffer is checked for null. The other three go straight to detectCharset,
        // which returns null for a null array.
        if (bytes != null) {
            CharsetMatch match = detectCharset(bytes);
            CharsetMatch match2 = detectCharset(bytes2);
            CharsetMatch match3 = detectCharset(bytes3);
            CharsetMatch match4 = detectCharset(bytes4);
            // A perfect score in any of the other buffers wins outright, checked in the order
            // second, fourth, third.
            if (match2 != null && match2.getConfidence() == 100) {
                return match2.getName();
            }
            if (match4 != null && match4.getConfidence() == 100) {
                return match4.getName();
            }
            if (match3 != null && match3.getConfidence() == 100) {
                return match3.getName();
            }
            // fallback stays GBK only when no rule below produces a name and the file name matches
            // the GBK-decoded buffers.
            String fallback = "GBK";
            if (match != null) {
                int confidence = match.getConfidence();
                // For the first buffer, a score of 70 or more takes its own name, and 10 to 69
                // with language zh maps to GBK. Anything lower or non-Chinese leaves encoding null
                // for the rules below.
                if (confidence >= 70) {
                    LogUtil.logger.log("EncodingDetector", "confidence >=70 :" + match.getName() + " " + filePath);
                    encoding = match.getName();
                } else if (confidence >= 10 && "zh".equals(match.getLanguage())) {
                    encoding = "GBK";
                } else {
                    encoding = null;
                }
            } else {
                encoding = null;
            }
            if (encoding == null) {
                int chineseCount = 0;
                int confidenceSum = 0;
                int big5Count = 0;
                // Each of the other buffers scoring above 10 with language zh counts as Chinese
                // and provisionally sets GBK.
                if (match2 != null && match2.getConfidence() > 10 && "zh".equals(match2.getLanguage())) {
                    chineseCount++;
                    confidenceSum += match2.getConfidence();
                    if ("Big5".equals(match2.getName())) {
                        big5Count++;
                    }
                    encoding = "GBK";
                }
                if (match3 != null && match3.getConfidence() > 10 && "zh".equals(match3.getLanguage())) {
                    chineseCount++;
                    confidenceSum += match3.getConfidence();
                    if ("Big5".equals(match3.getName())) {
                        big5Count++;
                    }
                    encoding = "GBK";
                }
                if (match4 != null && match4.getConfidence() > 10 && "zh".equals(match4.getLanguage())) {
                    chineseCount++;
                    confidenceSum += match4.getConfidence();
                    if ("Big5".equals(match4.getName())) {
                        big5Count++;
                    }
                    encoding = "GBK";
                }
                // Three Big5 matches give Big5. Otherwise all three buffers must be Chinese, or
                // the provisional GBK is cleared. Example: zh matches scoring 40, 35 and 20, none
                // of them Big5, keep GBK.
                if (big5Count >= 3) {
                    encoding = "Big5";
                } else if (chineseCount < 3 || confidenceSum < 30) {
                    encoding = null;
                }
                // Falls back to GBK when the tags decoded as GBK contain parts of the file name
                if (encoding != null || !fileNameMatches(bytes2, bytes3, bytes4, filePath)) {
                    fallback = encoding;
                }
                // The vote runs only when no rule named a charset and the file name check failed.
                // If the vote finds no majority, the method returns null.
                if (fallback == null) {
                    String voted = voteCharset(match, match2, match3, match4);
                    if (voted != null) {
                        return voted;
                    }
                }
                encoding = fallback;
            }
        } else {
            LogUtil.logger.log("EncodingDetector", "song: " + filePath + " byte[] is null!!!");
            encoding = null;
        }
        return encoding;
    }

    private static boolean fileNameMatches(byte[] bytes, byte[] bytes2, byte[] bytes3, String filePath) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1200] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bytes, bytes2, bytes3, filePath}, null, 76803);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            // The name between the last / and the last . is taken, bracketed lowercase runs are
            // removed, and the rest is split on hyphens. For "/music/Artist - Title[live].mp3" the
            // parts are "Artist" and "Title" after trimming. A null path, or one with no dot after
            // its last slash, throws and is caught below as false.
            String[] parts = bracketPattern.matcher(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."))).replaceAll("").split("-");
            if (parts.length > 0) {
                for (String part : parts) {
                    String trimmed = part.trim();
                    // A part must be longer than one character and appear in all three buffers
                    // decoded as GBK. One such part is enough for true.
                    if (trimmed.length() > 1 && bytes != null && new String(bytes, "GBK").contains(trimmed) && bytes3 != null && new String(bytes3, "GBK").contains(trimmed) && bytes2 != null && new String(bytes2, "GBK").contains(trimmed)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable th) {
            LogUtil.logger.logThrowable("EncodingDetector", th);
            return false;
        }
    }

    private static boolean isAllZero(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1197] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76780);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The caller ensures bytes is non-null, and an empty array returns true.
        for (byte b : bytes) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }
}
