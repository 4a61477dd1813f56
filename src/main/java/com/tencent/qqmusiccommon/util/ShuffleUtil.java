package com.tencent.qqmusiccommon.util;

import java.util.List;
import java.util.Random;

/**
 * Random orders for the shuffle play mode, and the comparison of two song lists.
 */
public final class ShuffleUtil {

    private static final Random RANDOM = new Random();

    private ShuffleUtil() {
    }

    /** A new array with the values of old in a random order (Fisher-Yates); old is not changed. */
    public static int[] shuffle(int[] old) {
        if (old == null) {
            return new int[0];
        }
        int[] result = old.clone();
        for (int i = result.length - 1; i > 0; i--) {
            int j = RANDOM.nextInt(i + 1);
            int tmp = result[i];
            result[i] = result[j];
            result[j] = tmp;
        }
        return result;
    }

    /** The indices 0 .. size - 1 in a random order (empty for size 0 or less). */
    public static int[] shuffledIndices(int size) {
        int[] indices = new int[Math.max(size, 0)];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
        return shuffle(indices);
    }

    /** A random int from min to max, both included (min when max is not above it). */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * Whether both lists hold the same songs in the same order (equals of each item); a null list
     * counts as empty.
     */
    public static boolean isSameSongList(List<?> first, List<?> second) {
        int firstSize = first == null ? 0 : first.size();
        int secondSize = second == null ? 0 : second.size();
        if (firstSize != secondSize) {
            return false;
        }
        for (int i = 0; i < firstSize; i++) {
            Object a = first.get(i);
            Object b = second.get(i);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }
}
