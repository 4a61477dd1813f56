// Stand-in for the video proxy's record storage switch list under its obfuscated name: maps with record_id, storage_id, move_data.
package com.tencent.httpproxy.a;

import java.util.List;
import java.util.Map;

public interface f {
    List<Map<String, Object>> getRecords();
}
