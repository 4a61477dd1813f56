/*
 * Contract for turning a cursor into a value of type T.
 */
package com.tencent.component.xdb.model.orm;

import android.database.Cursor;

public interface CursorParser<T> {
    T parse(Cursor cursor);
}
