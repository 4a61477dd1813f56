package com.tencent.qqmusic.innovation.common.xdb.model.orm;

import android.database.Cursor;

/**
 * 将Cursor解析为实体
 */
public interface CursorParser<T> {
    /**
     * 将cursor解析为实体
     */
    T parse(Cursor cursor);
}
