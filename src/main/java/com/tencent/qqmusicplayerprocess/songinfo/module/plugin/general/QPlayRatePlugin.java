/*
 * A song property holding one Integer per song, with 0 as the default; it adds nothing beyond
 * SongPropertyPlugin's behavior.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general;

import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin;

public class QPlayRatePlugin extends SongPropertyPlugin<Integer> {

    public QPlayRatePlugin(SegmentLock.LockStrategy<Long> lockStrategy) {
        super(0, lockStrategy);
    }
}
