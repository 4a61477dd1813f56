/*
 * Abstract base for lyric parsers that keeps the source text and a decryptor for subclasses, with
 * a regex helper returning the first match's text.
 */
package com.bribetro.base;

import com.bribetro.common.LyricLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LyricParser {
    protected final String source;
    protected LyricDecryptImpl decryptor;


    public LyricParser(String _seed, LyricDecryptImpl decrypt) {
        this.source = _seed;
        this.decryptor = decrypt;
    }

    /**
     * Searches the source argument, not the field of that name; returns null when nothing matches
     * or find or group throws, logging the exception. The matcher is created outside the try, so a
     * null source throws.
     */
    public String findFirstMatch(Pattern pattern, String source) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[579] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pattern, source}, this, 71833);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Matcher matcher = pattern.matcher(source);
        try {
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (Exception e) {
            LyricLog.errorWithCause("LyricParser", e);
        }
        return null;
    }
}
