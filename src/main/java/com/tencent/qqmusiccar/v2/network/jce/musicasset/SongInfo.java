/*
 * Jce struct for one song: a type, an id, a name, a singer name, a URL, a trace string, a
 * description and a mid, at tags 0 to 7. readFrom and writeTo walk these tags in the same order.
 * Each method first checks its own switch bit and lets SwordProxy take over the call when the
 * proxy reports isSupported. SonglistOperJceReq keeps a default instance as the element template
 * for its song array.
 */
package com.tencent.qqmusiccar.v2.network.jce.musicasset;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SongInfo extends JceStruct
{

    public SongInfo()
    {
        // The longs start at 0 and the strings at "", so a fresh instance writes all eight tags.
        songType = (long)0;
        songId = (long)0;
        songName = "";
        singerName = "";
        songUrl = "";
        trace = "";
        desc = "";
        songMid = "";
    }

    public SongInfo(long songType, long songId, String songName, String singerName, String songUrl, String trace, String desc, String songMid)
    {
        this.songType = songType;
        this.songId = songId;
        this.songName = songName;
        this.singerName = singerName;
        this.songUrl = songUrl;
        this.trace = trace;
        this.desc = desc;
        this.songMid = songMid;
    }

    public void readFrom(JceInputStream stream)
    {
        byte switches4[] = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[414] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(stream, this, 36915).isSupported) {
            return;
        } else {
            // The tag order here must mirror writeTo. Inserting a field means giving it a new tag
            // instead of renumbering, or existing data would map to the wrong fields.
            songType = stream.f(songType, 0, false);
            songId = stream.f(songId, 1, false);
            songName = stream.B(2, false);
            singerName = stream.B(3, false);
            songUrl = stream.B(4, false);
            trace = stream.B(5, false);
            desc = stream.B(6, false);
            songMid = stream.B(7, false);
            return;
        }
    }

    public void writeTo(JceOutputStream stream)
    {
        byte switches4[] = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[414] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(stream, this, 36914).isSupported) {
            return;
        } else {
            // songType and songId are passed without a null check because they are primitives.
            stream.j(songType, 0);
            stream.j(songId, 1);
            // Each string is written only when non-null. A SongInfo built with null strings
            // therefore emits only the tags whose values are set.
            if (songName != null)
            {
                stream.m(songName, 2);
            }
            if (singerName != null)
            {
                stream.m(singerName, 3);
            }
            if (songUrl != null)
            {
                stream.m(songUrl, 4);
            }
            if (trace != null)
            {
                stream.m(trace, 5);
            }
            if (desc != null)
            {
                stream.m(desc, 6);
            }
            if (songMid != null)
            {
                stream.m(songMid, 7);
            }
            return;
        }
    }

    /**
     * Tag 0 in both directions.
     */
    public long songType;
    public long songId;
    public String songName;
    public String singerName;
    public String songUrl;
    public String trace;
    public String desc;
    /**
     * Tag 7, the last tag in both directions.
     */
    public String songMid;
}
