/*
 * Holds a track's title, artist and album and cleans each value as it is set. Each setter passes
 * its value through a fixed chain of StringProcessors. Numeric character references are decoded
 * first. Then blank or marker values are replaced by a per-field placeholder: "" for title, 未知歌手
 * for artist, 未知专辑 for album. The fields start at those same placeholders, so callers detect a
 * missing tag by comparing a getter result with the placeholder. Most methods first test a bit in
 * SwordSwitches.switches5; when SwordProxy then reports the call supported, its result is used
 * instead of the body.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Pattern;

/**
 * 封装了ID3的处理方式与展示方式 (title, artist, album)
 */
public class ID3Proxy {
    /**
     * One step in a field's cleaning chain. It receives the value left by the previous step and
     * returns the value handed to the next step.
     */
    interface StringProcessor {
        String process(String src);
    }

    /**
     * Decodes numeric character references, so "AC&#47;DC" becomes "AC/DC". Text with no such
     * reference is returned unchanged. Once one matches, the whole string goes through
     * Html.fromHtml, so named entities and tags in it are converted too.
     */
    private static class NCRProcessor implements StringProcessor {
        /**
         * 数字字符引用. 形式为&#0~9;
         */
        private static final Pattern numericRefPattern = Pattern.compile("&#[0-9]+;");

        @Override
        public String process(String src) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1280] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(src, this, 55047);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (!isBlankValue(src)) {
                try {
                    // find() rather than matches(), so a single reference anywhere in the text
                    // sends the whole string through the HTML decoder.
                    if (numericRefPattern.matcher(src).find()) {
                        final String processed = Html.fromHtml(src).toString();
                        // Assigned only after fromHtml returns, so if decoding throws, src still
                        // holds the input and that is what is returned.
                        src = processed;
                    }
                } catch (Throwable t) {
                    MethodCallLogger.logException(t,
                            "com/tencent/qqmusic/qplayer/core/player/proxy/ID3Proxy$NCRProcessor", "process");
                    Log.e("ID3", "process src=" + src, t);
                }
            }
            return src;
        }
    }

    /**
     * Last step of every chain. It swaps missing or marker values for the placeholder given at
     * construction and passes any other value through unchanged.
     */
    public static class ErrorDataProcessor implements StringProcessor {

        /**
         * Matched with equals, so matching is exact and case-sensitive: "Unknown" or "UNKNOWN" is
         * kept as real data.
         */
        public static final String[] unknownValues = {"unknown", "<unknown>", "<undefined>", "track_name"};

        private final String placeholder;

        ErrorDataProcessor(String placeHolder) {
            placeholder = placeHolder;
        }

        private boolean isErrorValue(String src) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1280] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(src, this, 55046);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Null, empty and whitespace-only text all count as missing, so this step never
            // returns null.
            if (isBlankValue(src)) return true;
            for (String unknownValue : unknownValues) {
                if (unknownValue.equals(src)) return true;
            }
            return false;
        }

        @Override
        public String process(String src) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1280] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(src, this, 55045);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Example for the album chain: null, "   " and "<unknown>" each become 未知专辑, while
            // "Greatest Hits" is returned as given.
            if (isErrorValue(src)) {
                return placeholder;
            }
            return src;
        }
    }

    static boolean isBlankValue(String string) {
        return isBlank(string);
    }

    private static boolean isBlank(String string) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1283] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(string, null, 55071);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // String.trim strips only characters up to U+0020, so text made only of other whitespace,
        // such as a non-breaking space, is not blank.
        if (string == null || string.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order matters. Decoding runs before the error check, so "&#117;nknown" decodes to a marker
     * and is still replaced. The title placeholder is "", which isTitleEmpty and fixId3Tags test
     * for.
     */
    private static final StringProcessor[] titleProcessors = new StringProcessor[]{new NCRProcessor(), new ErrorDataProcessor("")};
    private static final StringProcessor[] albumProcessors = new StringProcessor[]{new NCRProcessor(), new ErrorDataProcessor("未知专辑")};
    private static final StringProcessor[] artistProcessors = new StringProcessor[]{new NCRProcessor(), new ErrorDataProcessor("未知歌手")};

    /**
     * Each initial value equals its chain's placeholder, so a fresh instance reads the same as one
     * whose setters were given null.
     */
    protected String title = "";
    protected String artist = "未知歌手";
    protected String album = "未知专辑";

    public ID3Proxy() {
    }

    public String getAlbum() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1281] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 55054);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The setters never store null, because the chain's last step replaces it. This check
        // covers direct writes to the protected field.
        return album == null ? "" : album;
    }

    public String getArtist() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1281] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 55053);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return artist == null ? "" : artist;
    }

    public String getTitle() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1281] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 55052);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title == null ? "" : title;
    }

    public boolean isTitleEmpty() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1282] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 55061);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Compares against the title placeholder. It is true for a fresh instance and after
        // setTitle received null, blank text or a marker value.
        return "".equals(title);
    }

    /**
     * 是否相等
     */
    @Override
    public boolean equals(Object o) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1283] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 55068);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (o == null || !(o instanceof ID3Proxy)) {
            return false;
        }
        ID3Proxy id3Proxy = (ID3Proxy) o;
        // Equal only when all three cleaned fields match exactly. hashCode combines the same three
        // fields, so equal instances hash alike.
        return title.equals(id3Proxy.title) && album.equals(id3Proxy.album) && artist.equals(id3Proxy.artist);
    }

    @Override
    public int hashCode() {
        // Combines title, then album, then artist with the usual multiplier 31. Unlike the other
        // methods, it has no switch check.
        int h = title == null ? 0 : title.hashCode();
        h = 31 * h + (album == null ? 0 : album.hashCode());
        h = 31 * h + (artist == null ? 0 : artist.hashCode());
        return h;
    }


    public void setAlbum(String album) {
        byte[] switches5 = SwordSwitches.switches5;
        // Unlike the getters, the setters ignore the proxy's result and simply return when it
        // reports support, leaving the field unchanged.
        if (switches5 != null && (switches5[1282] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(album, this, 55058).isSupported) {
            return;
        }
        // Mapping empty input to the placeholder here gives the same result the chain would give,
        // because empty text is blank.
        if (TextUtils.isEmpty(album)) {
            album = "未知专辑";
        }
        for (StringProcessor processor : albumProcessors) {
            album = processor.process(album);
        }
        this.album = album;
    }

    public void setArtist(String artist) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1282] & 1) > 0 && SwordProxy.proxyOneArg(artist, this, 55057).isSupported) {
            return;
        }
        for (StringProcessor processor : artistProcessors) {
            artist = processor.process(artist);
        }
        this.artist = artist;
    }

    public void setTitle(String title) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1281] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(title, this, 55055).isSupported) {
            return;
        }
        // Example: "   " passes through decoding unchanged, and the error step then turns it into
        // "".
        for (StringProcessor processor : titleProcessors) {
            title = processor.process(title);
        }
        this.title = title;
    }

    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1283] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 55069);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Formats the raw fields, so a null written to a field directly prints as "null" here,
        // while the getter returns "".
        return String.format("[title=%s, album=%s, artist=%s]", title, album, artist);
    }
}
