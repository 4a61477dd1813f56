/*
 * Produces effect IDs as random UUIDs, unless the checked bit in SwordSwitches.switches5 is set
 * and SwordProxy supplies the value.
 */
package com.tencent.qqmusic.supersound;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.UUID;

/**
 * 音效ID生成器
 */
public class EffectIdGenerator {
    /**
     * 创建新的音效ID
     *
     * @return 音效ID
     */
    public static UUID newId() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[742] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 50739);
            if (proxyOneArg.isSupported) {
                return (UUID) proxyOneArg.result;
            }
        }

        // Each call yields a fresh type 4 UUID, unrelated to any effect's content.
        return UUID.randomUUID();
    }
}
