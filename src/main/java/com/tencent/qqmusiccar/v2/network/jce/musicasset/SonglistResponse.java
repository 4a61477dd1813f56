/*
 * Jce struct for a response carrying an int return code, a message and an optional
 * PlaylistDetailResult, at tags 0 to 2. readFrom and writeTo use the same tags, and each first
 * lets SwordProxy take over the call when the proxy reports isSupported. A static
 * PlaylistDetailResult instance is passed as the template when reading tag 2, and the returned
 * object is cast back.
 */
package com.tencent.qqmusiccar.v2.network.jce.musicasset;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SonglistResponse extends JceStruct
{

    public SonglistResponse()
    {
        retCode = 0;
        msg = "";
        // result starts as null, so a default response writes only tags 0 and 1.
        result = null;
    }

    public SonglistResponse(int retCode, String msg, PlaylistDetailResult result)
    {
        this.retCode = retCode;
        this.msg = msg;
        this.result = result;
    }

    public void readFrom(JceInputStream stream)
    {
        byte switches4[] = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[413] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(stream, this, 36911).isSupported) {
            return;
        } else {
            retCode = stream.e(retCode, 0, false);
            msg = stream.B(1, false);
            // The value returned for cache_result is cast to PlaylistDetailResult. The template
            // must stay that type for the cast to hold.
            result = (PlaylistDetailResult)stream.g(cache_result, 2, false);
            return;
        }
    }

    public void writeTo(JceOutputStream stream)
    {
        byte switches4[] = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[413] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(stream, this, 36910).isSupported) {
            return;
        } else {
            // retCode is always written, because an int has no null case.
            stream.i(retCode, 0);
            if (msg != null)
            {
                stream.m(msg, 1);
            }
            // A null result is skipped, so tag 2 is omitted rather than written empty.
            if (result != null)
            {
                stream.k(result, 2);
            }
            return;
        }
    }

    public int retCode;
    public String msg;
    public PlaylistDetailResult result;
    /**
     * Created once at class load and shared by every readFrom call.
     */
    static PlaylistDetailResult cache_result = new PlaylistDetailResult();

}
