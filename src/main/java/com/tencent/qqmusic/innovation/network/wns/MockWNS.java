/*
 * Holds a configuration snapshot that is written to and read back from an object stream. Config
 * keeps named groups of key/object pairs, plus a type, version and name. Its fields go out in a
 * fixed order in writeExternal, and readExternal must consume them in that same order.
 */
package com.tencent.qqmusic.innovation.network.wns;

import com.tencent.base.util.Maps;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

public class MockWNS {
    static final public class Config implements Externalizable {
        /**
         * Maps each group name to that group's item map.
         */
        public Map<String, Map<String, Object>> configMap = new HashMap<String, Map<String,Object>>();
        public int cfgVersion = 2;
        public String cfgName = "";
        public int cfgType = 0;


        Config(){
        }


        @Override
        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            // The read order mirrors writeExternal: type, version, name, group count, then for
            // each group its name, item count and key/value pairs.
            cfgType = in.readInt();
            cfgVersion = in.readInt();
            cfgName = in.readUTF();
            int cfgMapSize = in.readInt();
            int cnt = 0;
            // A group count outside 1..999 skips all groups and leaves their bytes unread. For
            // example, 1000 groups are read as none.
            if (cfgMapSize > 0 && cfgMapSize < 1000) {
                while (cfgMapSize-- > 0) {
                    String groupName = in.readUTF();
                    int itemMapSize = in.readInt();
                    Map<String, Object> item = null;
                    // An item count of 0 leaves item null, so that group is dropped. A group
                    // written as null or empty therefore does not come back.
                    if (itemMapSize > 0 && itemMapSize < 1000) {
                        item = Maps.newHashMap();
                        while (itemMapSize-- > 0) {
                            String itemKey = in.readUTF();
                            // Values are whole serialized objects, so every value stored on write
                            // must be serializable.
                            Object value = in.readObject();
                            item.put(itemKey, value);
                            cnt++;
                        }
                    }
                    if (groupName != null && item != null) {
                        configMap.put(groupName, item);
                    }
                }
            }
            MLog.i("WNS#ConfigManager", "read cfg.size " + cnt);
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException {
            out.writeInt(cfgType);
            out.writeInt(cfgVersion);
            out.writeUTF(cfgName);

            int cfgMapSize = configMap.size();
            out.writeInt(cfgMapSize);
            int cnt = 0;
            if (cfgMapSize > 0) {
                for (Map.Entry<String, Map<String, Object>> itemEntry : configMap.entrySet()) {
                    String groupName = itemEntry.getKey();
                    Map<String, Object> item = itemEntry.getValue();
                    out.writeUTF(groupName);
                    // A null item map is written as a zero count, with no entries following.
                    if (item != null) {
                        int itemSize = item.size();
                        out.writeInt(itemSize);
                        for (Map.Entry<String, Object> entry : item.entrySet()) {
                            out.writeUTF(entry.getKey());
                            out.writeObject(entry.getValue());
                            cnt++;
                        }
                    } else {
                        out.writeInt(0);
                    }
                }
            }
            MLog.i("WNS#ConfigManager", "save cfg.size " + cnt);
        }


    }
}
