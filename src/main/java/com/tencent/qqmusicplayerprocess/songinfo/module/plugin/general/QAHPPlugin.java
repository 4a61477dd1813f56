/*
 * A song property holding one Boolean per song, with false as the default; it adds nothing beyond
 * SongPropertyPlugin's behavior.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general;

import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin;

public class QAHPPlugin extends SongPropertyPlugin<Boolean> {

    public QAHPPlugin(SegmentLock.LockStrategy<Long> lockStrategy) {
        super(false, lockStrategy);
    }
}
