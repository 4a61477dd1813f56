/*
 * Parses the fingerprint server's XML reply. The constructor registers three paths with the
 * inherited reader and keeps the index returned for each. The getters look up the first value
 * found under that index and decode it as a number, passing 0 as the fallback. FingerPrintManager
 * treats ret 0 as a match and builds a SongKey from the gl and songtype values.
 */
package com.tencent.qqmusic.business.fingerprint;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusiccommon.util.parser.XmlResponse;

public class FingerPrintXmlResponse extends XmlResponse {

    public FingerPrintXmlResponse() {
        super();
        result = reader.addKey("root.meta.ret");
        songId = reader.addKey("root.body.gl");
        songType = reader.addKey("root.body.songtype");
    }

    /**
     * These hold reader key indexes, not parsed values; the constructor assigns them even though
     * they are declared after it.
     */
    private int result;
    private int songId;
    private int songType;

    public int getResult() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[151] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34812);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The local SwordProxyResult named result is scoped to the if block, so here result is the
        // field holding the key index.
        return Response.decodeInteger(reader.getFirstValue(result), 0);
    }

    public long getSongId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[151] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34813);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return Response.decodeLong(reader.getFirstValue(songId), 0L);
    }

    public int getSongType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[151] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34814);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return Response.decodeInteger(reader.getFirstValue(songType), 0);
    }
}
