/*
 * Replaces every occurrence of a set of patterns in a byte array with the matching replacement
 * patterns. replace turns String arrays into bytes and hands off to replaceBytes. replaceBytes
 * uses findMatches to collect non-overlapping match positions in one left-to-right scan, then
 * sizes the output and copies the unchanged stretches and the replacements into a new array. A
 * null bytes gives null, and null, mismatched or empty pattern arrays return the input array
 * unchanged.
 */
package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * 关键词替换
 */
public class Replace {

    public static byte[] replace(byte[] bytes, String[] source, String[] target) {
        // 热补丁开关：被补丁接管时直接返回补丁结果
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[164] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{bytes, source, target}, null, 57315);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        if (bytes == null)
            return null;
        if (source == null || target == null)
            return bytes;
        if (source.length != target.length)
            return bytes;
        if (source.length == 0)
            return bytes;

        int length = source.length;
        byte[][] bSource = new byte[length][];
        for (int i = 0; i < length; i++) {
            // String.getBytes() uses the platform default charset, so a pattern matches only if
            // bytes uses that same encoding.
            bSource[i] = (source[i] == null) ? null : source[i].getBytes();
        }
        length = target.length;
        byte[][] bTarget = new byte[length][];
        for (int i = 0; i < length; i++) {
            bTarget[i] = (target[i] == null) ? null : target[i].getBytes();
        }
        bytes = replaceBytes(bytes, bSource, bTarget);

        return bytes;

    }

    public static byte[] replaceBytes(byte[] bytes, byte[][] source, byte[][] target) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[164] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{bytes, source, target}, null, 57316);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        if (bytes == null)
            return null;
        if (source == null || target == null)
            return bytes;
        if (source.length != target.length)
            return bytes;
        if (source.length == 0)
            return bytes;

        // Matches come back in increasing start order because the scan runs left to right; a null
        // result means nothing matched.
        ArrayList<Point> matches = findMatches(bytes, source);
        if (matches == null || matches.size() == 0)
            return bytes;

        // The output size is the input length plus, for each match, the target length minus the
        // source length. For "abcab" with source {"ab"} and target {"x"}, matches at 0 and 3 give
        // 5 + 2·(1−2) = 3 bytes, which is "xcx".
        int size = bytes.length;
        int len = 0;
        for (int i = 0; i < matches.size(); i++) {
            int j = matches.get(i).patternIndex;
            len = (source[j] == null ? 0 : source[j].length);
            size += (target[j] == null ? 0 : target[j].length) - len;
        }
        byte[] newBytes = new byte[size];
        size = 0;
        int pos = 0;
        int skip = 0;
        for (int i = 0; i < matches.size(); i++) {
            Point point = matches.get(i);
            skip = point.patternIndex;
            // Writes an empty array into the target array, so a caller of replaceBytes sees its
            // null entry replaced.
            if (target[skip] == null)
                target[skip] = new byte[0];

            // Copies the stretch between the end of the previous match (pos) and the start of this
            // one.
            System.arraycopy(bytes, pos, newBytes, size, point.start - pos);
            size += point.start - pos;
            skip = point.patternIndex;
            len = (source[skip] == null ? 0 : source[skip].length);
            System.arraycopy(target[skip], 0, newBytes, size, target[skip].length);
            size += target[point.patternIndex].length;
            // Moves pos past the source bytes just replaced; the copy after the loop writes the
            // tail from the last pos to the end.
            pos = point.start + len;
        }
        System.arraycopy(bytes, pos, newBytes, size, bytes.length - pos);
        matches.clear();
        return newBytes;
    }

    private static ArrayList<Point> findMatches(byte[] B, byte[][] P) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[165] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{B, P}, null, 57321);
            if (proxyResult.isSupported) {
                return (ArrayList<Point>) proxyResult.result;
            }
        }
        ArrayList<Point> matchList = null;
        // indices[j] counts how many leading bytes of pattern j match the bytes that end just
        // before B[i].
        int indices[] = new int[P.length];
        byte[] p;
        for (int i = 0; i < B.length; i++)
            for (int j = 0; j < indices.length; j++) {
                // Null and empty patterns are skipped and never match.
                if ((p = P[j]) == null)
                    continue;
                if (p.length <= 0)
                    continue;
                if (B[i] == p[indices[j]]) {
                    if (++indices[j] >= P[j].length) {
                        if (matchList == null)
                            matchList = new ArrayList<Point>();
                        // The match ends at B[i], so it starts at i minus the pattern length plus
                        // one.
                        matchList.add(new Point(i - P[j].length + 1, j));
                        // Clears every partial match and breaks, so the search restarts at B[i+1]
                        // and matches never overlap. When two patterns complete at the same byte,
                        // the one with the lower index wins.
                        for (int k = 0; k < indices.length; k++)
                            indices[k] = 0;
                        break;
                    }
                } else
                    indices[j] = matchedLength(B, i, p, indices[j]);
            }

        return matchList;
    }

    /**
     * Longest k not above m such that the k bytes ending at B[i] equal the first k bytes of p.
     */
    private static int matchedLength(byte[] B, int i, byte[] p, int m) {
        // Tries k from m downward and compares the k bytes directly, so one call can cost about m²
        // comparisons; k ≤ m keeps s from going below zero.
        for (int k = m; k > 0; k--) {
            int s = i - k + 1;
            int t = 0;
            while (t < k && B[s + t] == p[t])
                t++;
            if (t == k)
                return k;
        }
        return 0;
    }

    static class Point {
        public final int start;
        public final int patternIndex;

        public Point(int s, int pi) {
            start = s;
            patternIndex = pi;
        }
    }
}
