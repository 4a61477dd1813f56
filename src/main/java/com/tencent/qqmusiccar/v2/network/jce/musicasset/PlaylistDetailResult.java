/*
 * Jce struct for playlist details: two long ids, a name, a description, a picture URL and an
 * update time. readFrom and writeTo walk the fields in the same tag order, 0 to 5, and each first
 * offers the call to SwordProxy, returning early when it is supported. The no-arg constructor sets
 * zeros and empty strings. SonglistResponse keeps one instance as the template passed when reading
 * its result field.
 */
package com.tencent.qqmusiccar.v2.network.jce.musicasset;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class PlaylistDetailResult extends JceStruct
{

    public PlaylistDetailResult()
    {
        // Strings start as "" rather than null, so a default instance writes all six tags.
        dirId = (long)0;
        tid = (long)0;
        dirName = "";
        dirDesc = "";
        dirPicUrl = "";
        updateTime = (long)0;
    }

    public PlaylistDetailResult(long dirId, long tid, String dirName, String dirDesc, String dirPicUrl, long updateTime)
    {
        this.dirId = dirId;
        this.tid = tid;
        this.dirName = dirName;
        this.dirDesc = dirDesc;
        this.dirPicUrl = dirPicUrl;
        this.updateTime = updateTime;
    }

    public void readFrom(JceInputStream stream)
    {
        byte switches4[] = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[413] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(stream, this, 36909).isSupported) {
            return;
        } else {
            // Each long read also passes the field's current value with its tag. The tags must
            // stay equal to those in writeTo.
            dirId = stream.f(dirId, 0, false);
            tid = stream.f(tid, 1, false);
            dirName = stream.B(2, false);
            dirDesc = stream.B(3, false);
            dirPicUrl = stream.B(4, false);
            updateTime = stream.f(updateTime, 5, false);
            return;
        }
    }

    public void writeTo(JceOutputStream stream)
    {
        byte switches4[] = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[413] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(stream, this, 36908).isSupported) {
            return;
        } else {
            // The long fields are passed unconditionally, while the strings below are guarded
            // against null.
            stream.j(dirId, 0);
            stream.j(tid, 1);
            // A null string, for example one passed to the full constructor, is skipped, so tag 2
            // is then missing from the output.
            if (dirName != null)
            {
                stream.m(dirName, 2);
            }
            if (dirDesc != null)
            {
                stream.m(dirDesc, 3);
            }
            if (dirPicUrl != null)
            {
                stream.m(dirPicUrl, 4);
            }
            stream.j(updateTime, 5);
            return;
        }
    }

    public long dirId;
    public long tid;
    public String dirName;
    public String dirDesc;
    public String dirPicUrl;
    public long updateTime;
}
