/*
 * Holds the string parameters of a lyric search body (song id, song, singer, album, file name and
 * path, duration, search id, start, num, highlight and modify), each starting as an empty string,
 * with the inherited cid set to "363" by the constructor. Every getter and setter first reads the
 * shared SwordSwitches.switches4 array and tests one bit of one byte. When that bit is set, the
 * call is handed to SwordProxy with a fixed id. If the proxy reports isSupported, its result
 * replaces the getter's return value or the setter's assignment is skipped; otherwise the accessor
 * just reads or writes its own field.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricSearchXmlBody extends BaseXmlBody {
    /**
     * All twelve fields are Strings, including numeric-sounding ones such as duration, num and
     * start, so callers supply numbers as text; setters store whatever they are given, null
     * included.
     */
    private String album;
    private String duration;
    private String filename;
    private String filepath;
    private String highlight;
    private String modify;
    private String num;
    private String searchid;
    private String singer;
    private String song;
    private String songid;
    private String start;

    /**
     * Setting every field to "" means a getter returns an empty string, not null, for any value
     * never set.
     */
    public LyricSearchXmlBody() {
        this.songid = "";
        this.song = "";
        this.singer = "";
        this.album = "";
        this.filename = "";
        this.filepath = "";
        this.duration = "";
        this.searchid = "";
        this.start = "";
        this.num = "";
        this.highlight = "";
        this.modify = "";
        // cid is not declared in this class, so this assigns the field inherited through
        // BaseXmlBody.
        this.cid = "363";
    }

    public String getSongid() {
        // The static array is read once into a local, so the null check and the bit test both use
        // the same array reference.
        byte[] switches4 = SwordSwitches.switches4;
        // Picks bit 2 of byte 565: a byte of 0b00000100 gives (4 >> 2) & 1 = 1 and takes the proxy
        // path, while any byte with that bit clear falls through to the field.
        if (switches4 != null && ((switches4[565] >> 2) & 1) > 0) {
            // A getter has no argument, so null is passed along with this and the accessor's own
            // id; each getter and its setter use consecutive ids, here 38123 and 38124.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38123);
            if (result.isSupported) {
                // The proxy result is cast to String, so a result of any other type would throw
                // ClassCastException here.
                return (String) result.result;
            }
        }
        return this.songid;
    }

    public void setSongid(String songid) {
        byte[] switches4 = SwordSwitches.switches4;
        // && short-circuits, so the proxy is called only when bit 3 is set; when it reports
        // isSupported the method returns and songid keeps its old value.
        if (switches4 != null && ((switches4[565] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(songid, this, 38124).isSupported) {
            return;
        }
        this.songid = songid;
    }

    public String getSong() {
        byte[] switches4 = SwordSwitches.switches4;
        // Getter and setter of one field sit on adjacent bits, the getter on the lower one: song
        // uses bits 4 and 5 of byte 565.
        if (switches4 != null && ((switches4[565] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38125);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.song;
    }

    public void setSong(String song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[565] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(song, this, 38126).isSupported) {
            return;
        }
        this.song = song;
    }

    public String getSinger() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[565] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38127);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.singer;
    }

    public void setSinger(String singer) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[565] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(singer, this, 38128).isSupported) {
            return;
        }
        this.singer = singer;
    }

    public String getAlbum() {
        byte[] switches4 = SwordSwitches.switches4;
        // A shift of 0 leaves the byte unchanged, so this tests the lowest bit of byte 566; the
        // bit sequence continues here after bit 7 of byte 565 was used by setSinger.
        if (switches4 != null && ((switches4[566] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38129);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.album;
    }

    public void setAlbum(String album) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[566] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(album, this, 38130).isSupported) {
            return;
        }
        this.album = album;
    }

    public String getFilename() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[566] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38131);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.filename;
    }

    public void setFilename(String filename) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[566] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(filename, this, 38132).isSupported) {
            return;
        }
        this.filename = filename;
    }

    public String getFilepath() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[566] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38133);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.filepath;
    }

    public void setFilepath(String filepath) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[566] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(filepath, this, 38134).isSupported) {
            return;
        }
        this.filepath = filepath;
    }

    public String getDuration() {
        byte[] switches4 = SwordSwitches.switches4;
        // Duration is returned as stored, a string with no unit conversion, unlike the request
        // class, which divides its long duration by 1000.
        if (switches4 != null && ((switches4[566] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38135);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.duration;
    }

    public void setDuration(String duration) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[566] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(duration, this, 38136).isSupported) {
            return;
        }
        this.duration = duration;
    }

    public String getModify() {
        byte[] switches4 = SwordSwitches.switches4;
        // Modify moves on to byte 567 after setDuration used the top bit of byte 566.
        if (switches4 != null && ((switches4[567] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38137);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.modify;
    }

    public void setModify(String modify) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[567] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(modify, this, 38138).isSupported) {
            return;
        }
        this.modify = modify;
    }

    public String getHighlight() {
        byte[] switches4 = SwordSwitches.switches4;
        // Highlight, searchid, start and num break the pattern above: they use byte 564 bits 2 to
        // 7 and byte 565 bits 0 and 1, with ids 38115 to 38122, so the switch layout does not
        // follow field order.
        if (switches4 != null && ((switches4[564] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38119);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.highlight;
    }

    public void setHighlight(String highlight) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[564] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(highlight, this, 38120).isSupported) {
            return;
        }
        this.highlight = highlight;
    }

    public String getSearchid() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 0 of byte 565 is taken by this getter and bit 1 by setSearchid, which is why
        // setSongid's pair starts at bit 2.
        if (switches4 != null && ((switches4[565] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38121);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.searchid;
    }

    public void setSearchid(String searchid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[565] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(searchid, this, 38122).isSupported) {
            return;
        }
        this.searchid = searchid;
    }

    public String getStart() {
        byte[] switches4 = SwordSwitches.switches4;
        // Start uses the lowest pair of bits of byte 564 tested anywhere in this class, bits 2 and
        // 3.
        if (switches4 != null && ((switches4[564] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38115);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.start;
    }

    public void setStart(String start) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[564] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(start, this, 38116).isSupported) {
            return;
        }
        this.start = start;
    }

    public String getNum() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[564] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38117);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.num;
    }

    public void setNum(String num) {
        byte[] switches4 = SwordSwitches.switches4;
        // As with every setter here, null is stored without a check; only the constructor's
        // defaults guarantee non-null values.
        if (switches4 != null && ((switches4[564] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(num, this, 38118).isSupported) {
            return;
        }
        this.num = num;
    }
}
