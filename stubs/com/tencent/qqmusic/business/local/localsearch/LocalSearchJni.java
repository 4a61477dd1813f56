package com.tencent.qqmusic.business.local.localsearch;

import android.content.res.AssetManager;

/**
 * Stand-in for the JNI bridge of the native local-search matcher library, which is not available
 * here. The library never counts as loaded, so callers take their Java pinyin matcher path;
 * {@link #TextMatch} still answers with a plain Java match for any caller that uses it directly.
 */
public final class LocalSearchJni {

    private LocalSearchJni() {
    }

    /** Whether the native library was loaded; always false for this stand-in. */
    public static boolean isLoaded() {
        return false;
    }

    /** Same as {@link #isLoaded()}, under the name the search page uses. */
    public static boolean isLoadJNI() {
        return isLoaded();
    }

    /** Hands the native library its dictionaries from the assets; nothing to load here. */
    public static void init(AssetManager assetManager) {
    }

    /** Same as {@link #init(AssetManager)}, under the name the search page uses. */
    public static void initLocalSearch(AssetManager assetManager) {
        init(assetManager);
    }

    /**
     * Pinyin of {@code text}. Without the native dictionary there is no conversion: the text comes
     * back unchanged (callers check {@link #isLoaded()} first and use their Java converter).
     */
    public static String getPinyin(String text) {
        return text;
    }

    /**
     * Offsets in {@code text} of the characters that match {@code content}: the offsets of the
     * first occurrence of the whole query, ignoring case, or an empty array when it does not occur.
     */
    public static int[] TextMatch(String text, String content) {
        if (text == null || content == null || content.isEmpty()) {
            return new int[0];
        }
        int start = text.toLowerCase().indexOf(content.toLowerCase());
        if (start < 0) {
            return new int[0];
        }
        int[] offsets = new int[content.length()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = start + i;
        }
        return offsets;
    }
}
