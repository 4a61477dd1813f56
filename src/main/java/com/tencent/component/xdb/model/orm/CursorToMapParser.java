package com.tencent.component.xdb.model.orm;

import android.database.Cursor;

import java.util.Map;

/**
 * createMap supplies an empty target, and fillMap then fills it from the cursor.
 */
public interface CursorToMapParser<K, V> {

    /**
     * 创建Map
     * @return K-V的Map
     */
    Map<K, V> createMap();

    /**
     * 解析数据库
     * @param cursor 数据库数据
     * @param map 填充目标
     */
    void fillMap(Cursor cursor, Map<K, V> map);
}
