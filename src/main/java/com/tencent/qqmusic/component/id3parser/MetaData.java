/*
 * Holds the title, artist and album read from an audio file, with every field kept as a non-null
 * string. Setters turn null or empty input into an empty string, and the has methods and
 * isComplete report whether those fields are empty. Each method first checks its own bit in
 * SwordSwitches.switches7 and, when it is set, lets SwordProxy supply the result or handle the
 * call.
 */
package com.tencent.qqmusic.component.id3parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音乐文件中的元数据
 */
public class MetaData {

    /**
     * Starting each field as an empty string means a MetaData with no setter calls, such as the
     * fallback from ID3Parser.parse, returns empty text rather than null.
     */
    private String title = "";
    private String artist = "";
    private String album = "";

    /**
     * 获取音乐文件的标题
     *
     * @return 标题
     */
    public String getTitle() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1173] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76590);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // On the normal path this is never null, since the field starts empty and setTitle never
        // stores null.
        return title;
    }

    /**
     * 获取音乐文件的演唱者名称
     *
     * @return 演唱者名称
     */
    public String getArtist() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1173] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76592);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return artist;
    }

    /**
     * 获取音乐文件的专辑名称
     *
     * @return 专辑名称
     */
    public String getAlbum() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1174] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76594);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return album;
    }

    /**
     * 设置音乐文件的标题
     *
     * @param value 标题
     */
    public void setTitle(String value) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1173] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 76591).isSupported) {
            return;
        }
        // Null and "" both become ""; a whitespace-only value is kept as given, because isEmpty
        // checks only for null and zero length.
        if (Utils.isEmpty(value)) {
            title = "";
        } else {
            title = value;
        }
    }

    /**
     * 设置音乐文件的演唱者名称
     *
     * @param value 演唱者名称
     */
    public void setArtist(String value) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1174] & 1) > 0 && SwordProxy.proxyOneArg(value, this, 76593).isSupported) {
            return;
        }
        // Same normalization as setTitle, so getArtist never yields null on the normal path.
        if (Utils.isEmpty(value)) {
            artist = "";
        } else {
            artist = value;
        }
    }

    /**
     * 设置音乐文件的专辑名称
     *
     * @param value 专辑名称
     */
    public void setAlbum(String value) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1174] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 76595).isSupported) {
            return;
        }
        // Same normalization as setTitle: null or zero-length input clears the album to "".
        if (Utils.isEmpty(value)) {
            album = "";
        } else {
            album = value;
        }
    }

    /**
     * 标题是否为空
     *
     * @return true, 标题为空
     */
    public boolean hasTitle() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1174] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76597);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true when the title is empty, as the doc comment states: after setTitle(null)
        // this is true, and after setTitle("A") it is false.
        return Utils.isEmpty(title);
    }

    /**
     * 演唱者名称是否为空
     *
     * @return true, 演唱者名称为空
     */
    public boolean hasArtist() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1174] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76598);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True when the artist is empty; false once a non-empty artist has been set.
        return Utils.isEmpty(artist);
    }

    /**
     * 专辑名称是否为空
     *
     * @return true, 专辑名称为空
     */
    public boolean hasAlbum() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1174] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76599);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True when the album is empty, for example on a new MetaData or after setAlbum("").
        return Utils.isEmpty(album);
    }

    /**
     * 所有元数据是否都为空
     *
     * @return true，表示标题、演唱者和专辑都为空
     */
    public boolean isComplete() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1174] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76596);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Because each has method reports emptiness, this is true only when title, artist and
        // album are all empty; one non-empty field makes it false.
        return hasTitle() && hasArtist() && hasAlbum();
    }

    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1174] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76600);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Fields print as they are, so an empty field shows as title= with nothing after the
        // equals sign.
        return String.format("[title=%s, artist=%s, album=%s]", title, artist, album);
    }
}
