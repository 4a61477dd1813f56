/*
 * Adds persistence to SongPropertyPlugin: values are stored as strings in SongPluginTable under a
 * per-song key, and subclasses supply the key and the string conversion. The table is read and
 * written only in the main process. Elsewhere getValue yields the default and persist logs an
 * error without writing. getPropertyOrDefault reads only what is already cached, and persist
 * writes the cached value back to the table.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base;

import com.tencent.qqmusic.common.db.table.music.SongPluginTable;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;

public abstract class StorablePlugin<T> extends SongPropertyPlugin<T> {

    public StorablePlugin(T defaultValue, SegmentLock.LockStrategy<Long> lockStrategy) {
        super(defaultValue, lockStrategy);
    }

    @Override
    public T getValue(Long key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 3422);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // A table miss (null) falls through to SongPropertyPlugin.getValue, which returns
        // defaultValue unless its own proxy check applies.
        if(SongInfoConnectManager.INSTANCE.getServiceInfo().isMainProcess()){
            String str = SongPluginTable.read(toStorageKey(key));
            if(str==null) {
                return super.getValue(key);
            }else {
                return fromStorageString(str);
            }
        }else {
            MLog.i("StorablePlugin","[getAgain] default lite process");
            return defaultValue;
        }
    }

    public abstract String toStorageKey(long songId);

    public T getPropertyOrDefault(SongInfo songInfo){
       byte[] switches1 = SwordSwitches.switches1;
       if (switches1 != null && (switches1[427] >> 6 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 3423);
           if (result.isSupported) {
               return (T) result.result;
           }
       }
       // Uses getCached instead of getOrLoad, so a miss returns defaultValue without calling load
       // and without reading the table.
       T value =  this.getCached(getSongId(songInfo));
       if(value == null){
           return defaultValue;
       }else {
           return value;
       }
    }

    /**
     * Must invert toStorageString, because getValue passes it every non-null string read from the
     * table.
     */
    public abstract T fromStorageString(String values);

    public abstract String toStorageString(T o);

    public void persist(SongInfo songInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, this, 3421).isSupported) {
            return;
        }
        if(SongInfoConnectManager.INSTANCE.getServiceInfo().isMainProcess()){
            Long songId = getSongId(songInfo);
            T value = this.getCached(songId);
            // With nothing cached the default is written, so a later getValue reads the stored
            // default back instead of falling through on a miss.
            if(value == null){
                SongPluginTable.write(toStorageKey(songId),toStorageString(defaultValue));
            }else {
                SongPluginTable.write(toStorageKey(songId),toStorageString(value));
            }
        }else {
            MLog.e("StorablePlugin","[write] not in main@song="+songInfo.toString());
        }
    }

}
