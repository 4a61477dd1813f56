/*
 * A song property holding one String per song, with the empty string as the default; it adds
 * nothing beyond SongPropertyPlugin's behavior.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general;

import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin;

public class H5ImagePlugin extends SongPropertyPlugin<String> {

    public H5ImagePlugin(SegmentLock.LockStrategy<Long> lockStrategy) {
        super("", lockStrategy);
    }
}
