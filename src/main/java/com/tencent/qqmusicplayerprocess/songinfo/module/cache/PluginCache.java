/*
 * Holds the song property plugins that the connector's song source creates once, at construction.
 * It indexes them by concrete class for lookup and keeps the ones implementing IProcessShare so
 * they can write per-song data into a Parcel and read it back. Writing and reading walk the same
 * list in the same order. A parcel therefore reads back in step only when the reader holds the
 * same share plugins in the same order.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.cache;

import android.os.Parcel;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.IProcessShare;
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.SongPropertyPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginCache {

    private final ArrayList<SongPropertyPlugin> plugins = new ArrayList<>();
    /**
     * Keyed by each plugin's runtime class; if two plugins have the same class, the later one in
     * the list overwrites the earlier.
     */
    private final HashMap<Class<?>, SongPropertyPlugin> pluginsByClass = new HashMap<>();
    private final List<IProcessShare> sharePlugins = new ArrayList<>();
    /**
     * A snapshot of the plugins whose isAvailable() was true during construction; availability is
     * not checked again later.
     */
    private final List<SongPropertyPlugin> enabledPlugins = new ArrayList<>();

    PluginCache(SegmentLock.LockStrategy<Long> lockStrategy) {
        // Created objects that are not SongPropertyPlugin are dropped without notice.
        for (Object plugin : SongInfoConnectManager.INSTANCE.getConnector().getSongSource().createPlugins(lockStrategy)) {
            if (plugin instanceof SongPropertyPlugin) {
                plugins.add((SongPropertyPlugin) plugin);
            }
        }
        enabledPlugins.clear();
        for (SongPropertyPlugin plugin : plugins) {
            pluginsByClass.put(plugin.getClass(), plugin);
            if (plugin instanceof IProcessShare) {
                sharePlugins.add((IProcessShare) plugin);
            }
            if (plugin.isAvailable()) {
                enabledPlugins.add(plugin);
            }
        }
    }

    SongPropertyPlugin findPlugin(Class<?> clazz) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[394] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(clazz, PluginCache.this, 3153);
            if (result.isSupported) {
                return (SongPropertyPlugin) result.result;
            }
        }
        // Matches the exact runtime class only, so asking for a superclass or interface of a
        // plugin gives null.
        return pluginsByClass.get(clazz);
    }

    void writeToParcel(SongInfo songInfo, Parcel out) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[393] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, out}, PluginCache.this, 3149);
            if (result.isSupported) {
                return;
            }
        }
        // Each share plugin appends its data in list order, and readFromParcel consumes it in that
        // same order.
        for (IProcessShare processShare : sharePlugins) {
            processShare.writeToParcel(out, songInfo);
        }
    }

    void readFromParcel(SongInfo songInfo, Parcel in) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[393] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, in}, PluginCache.this, 3150);
            if (result.isSupported) {
                return;
            }
        }
        for (IProcessShare processShare : sharePlugins) {
            processShare.readFromParcel(in, songInfo);
        }
    }

}
