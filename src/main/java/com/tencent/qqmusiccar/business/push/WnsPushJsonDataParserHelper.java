/*
 * Process-wide holder of the current push parser. getInstance lazily creates one shared instance
 * under a class lock. setPushParser stores a parser and returns the helper for chaining. dispatch
 * hands a JSON string to whichever parser was stored last, and only logs if none has been set, so
 * setPushParser must be called first.
 */
package com.tencent.qqmusiccar.business.push;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WnsPushJsonDataParserHelper {
    private static WnsPushJsonDataParserHelper instance;
    /**
     * Replaced on every setPushParser call; dispatch uses whatever value it reads at that moment.
     */
    private IWnsPushParser<String> parser;

    private WnsPushJsonDataParserHelper() {
    }

    public static WnsPushJsonDataParserHelper getInstance() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null) {
            if (((bArr[780] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 39842);
                if (proxyOneArg.isSupported) {
                    return (WnsPushJsonDataParserHelper) proxyOneArg.result;
                }
            }
        }
        WnsPushJsonDataParserHelper wnsPushJsonDataParserHelper;
        // Both the null check and the creation happen inside the class lock, so concurrent first
        // calls still end up sharing one instance.
        synchronized (WnsPushJsonDataParserHelper.class) {
            if (instance == null) {
                instance = new WnsPushJsonDataParserHelper();
            }
            wnsPushJsonDataParserHelper = instance;
        }
        return wnsPushJsonDataParserHelper;
    }

    public void dispatch(String json) {
        byte[] bArr = SwordSwitches.switches4;
        // The parser is read into a local before the null check, so the check and the parse call
        // use the same object.
        if (bArr == null || ((bArr[780] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(json, this, 39844).isSupported) {
            IWnsPushParser<String> iWnsPushParser = this.parser;
            if (iWnsPushParser == null) {
                MLog.i("WnsPushJsonDataParserHelper", "please set pushParser first!");
            } else {
                iWnsPushParser.parse(json);
            }
        }
    }

    /**
     * Returns this so a caller can set the parser and dispatch in one chain, as WnsPushReceiver
     * does.
     */
    public WnsPushJsonDataParserHelper setPushParser(IWnsPushParser<String> parser2) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null) {
            if (((bArr[780] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parser2, this, 39843);
                if (proxyOneArg.isSupported) {
                    return (WnsPushJsonDataParserHelper) proxyOneArg.result;
                }
            }
        }
        this.parser = parser2;
        return this;
    }
}
