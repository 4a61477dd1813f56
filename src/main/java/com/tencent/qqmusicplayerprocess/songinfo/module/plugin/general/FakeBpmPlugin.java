/*
 * A song property holding one Long per song, with 0L as the default; it adds nothing beyond
 * SongPropertyPlugin's behavior.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general;

import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin;

public class FakeBpmPlugin extends SongPropertyPlugin<Long> {

    public FakeBpmPlugin(SegmentLock.LockStrategy<Long> lockStrategy) {
        super(0L, lockStrategy);
    }
}
