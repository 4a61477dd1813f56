/*
 * Jce struct for a song list operation: a directory id and name, an array of SongInfo, two source
 * strings, an insert value, a flag and a tid, at tags 0 to 7. readFrom and writeTo use the same
 * tag order, and each first lets SwordProxy take over when it is supported. A static one-element
 * SongInfo array is built once at class load and passed to the stream when reading tag 2.
 */
package com.tencent.qqmusiccar.v2.network.jce.musicasset;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SonglistOperJceReq extends JceStruct
{

    public SonglistOperJceReq()
    {
        dirId = (long)0;
        dirName = "";
        // The song array starts as null, unlike the strings, so a default instance writes no tag
        // 2.
        v_songInfo = null;
        source = "";
        x_source = "";
        insert = (long)0;
        bFmtUtf8 = false;
        tid = (long)0;
    }

    public SonglistOperJceReq(long dirId, String dirName, SongInfo v_songInfo[], String source, String x_source, long insert, boolean bFmtUtf8, long tid)
    {
        this.dirId = dirId;
        this.dirName = dirName;
        this.v_songInfo = v_songInfo;
        this.source = source;
        this.x_source = x_source;
        this.insert = insert;
        this.bFmtUtf8 = bFmtUtf8;
        this.tid = tid;
    }

    public void readFrom(JceInputStream stream)
    {
        byte switches4[] = SwordSwitches.switches4;
        // readFrom and writeTo check different switch bits, so the proxy can take over one
        // direction without the other.
        if (switches4 != null && (switches4[414] & 1) > 0 && SwordProxy.proxyOneArg(stream, this, 36913).isSupported) {
            return;
        } else {
            dirId = stream.f(dirId, 0, false);
            dirName = stream.B(1, false);
            // cache_v_songInfo is passed as the template for tag 2, and the stream's return value
            // replaces the whole array.
            v_songInfo = stream.q(cache_v_songInfo, 2, false);
            source = stream.B(3, false);
            x_source = stream.B(4, false);
            insert = stream.f(insert, 5, false);
            // bFmtUtf8 is read at tag 6 with its current value passed along, matching the write
            // order.
            bFmtUtf8 = stream.k(bFmtUtf8, 6, false);
            tid = stream.f(tid, 7, false);
            return;
        }
    }

    public void writeTo(JceOutputStream stream)
    {
        byte switches4[] = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[413] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(stream, this, 36912).isSupported) {
            return;
        } else {
            stream.j(dirId, 0);
            if (dirName != null)
            {
                stream.m(dirName, 1);
            }
            // Null arrays are skipped, and an empty non-null array still reaches the stream call.
            if (v_songInfo != null)
            {
                stream.w(v_songInfo, 2);
            }
            if (source != null)
            {
                stream.m(source, 3);
            }
            if (x_source != null)
            {
                stream.m(x_source, 4);
            }
            // insert, bFmtUtf8 and tid are primitives and are written every time, after the
            // guarded fields.
            stream.j(insert, 5);
            stream.q(bFmtUtf8, 6);
            stream.j(tid, 7);
            return;
        }
    }

    public long dirId;
    public String dirName;
    public SongInfo v_songInfo[];
    public String source;
    public String x_source;
    public long insert;
    public boolean bFmtUtf8;
    public long tid;
    /**
     * This static array is shared by every readFrom call in the process. Its single element is
     * filled by the static block below, so it is never null when read.
     */
    static SongInfo cache_v_songInfo[] = new SongInfo[1];

    static
    {
        // prototype element used by the stream to read the song array
        SongInfo info = new SongInfo();
        cache_v_songInfo[0] = info;
    }
}
