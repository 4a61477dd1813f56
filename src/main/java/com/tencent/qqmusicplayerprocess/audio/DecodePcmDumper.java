/*
 * Behaves exactly like PcmDumper but reports its own effect key, so a decode-stage dumper can be
 * told apart from a plain one by key.
 */
package com.tencent.qqmusicplayerprocess.audio;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DecodePcmDumper extends PcmDumper {

    public DecodePcmDumper(String tag, String filePath, boolean terminal) {
        super(tag, filePath, terminal);
    }

    /**
     * Needed because PcmDumper.getKey calls PcmDumper's static getAudioEffectKey, which the static
     * method below hides but does not override; without this method the key would still be
     * "PcmDumper".
     */
    @Override
    public String getKey() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1038] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 53108);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return getAudioEffectKey();
    }


    /**
     * Static key for this dumper: "DecodePcmDumper" unless the proxy supplies a different string.
     */
    public static String getAudioEffectKey() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[1038] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 53111);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "DecodePcmDumper";
    }


}
