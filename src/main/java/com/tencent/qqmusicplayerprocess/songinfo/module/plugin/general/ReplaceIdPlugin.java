/*
 * A song property holding one Long per song, with 0L as the default, plus a static accessor that
 * returns the instance registered in SongManager.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SongManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin;

public class ReplaceIdPlugin extends SongPropertyPlugin<Long> {

    public ReplaceIdPlugin(SegmentLock.LockStrategy<Long> lockStrategy) {
        super(0L, lockStrategy);
    }

    /**
     * Creates nothing: it asks SongManager for the plugin registered under ReplaceIdPlugin.class
     * and casts it, so that registration must hold a ReplaceIdPlugin or the cast throws. The proxy
     * check can substitute its own result first.
     */
    public static ReplaceIdPlugin getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[429] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 3439);
            if (result.isSupported) {
                return (ReplaceIdPlugin) result.result;
            }
        }
        return (ReplaceIdPlugin) SongManager.getInstance().getPlugin(ReplaceIdPlugin.class);
    }
}
