/*
 * Base for map parsers that supplies a new empty HashMap; subclasses implement fillMap.
 */
package com.tencent.component.xdb.model.orm;

import java.util.HashMap;
import java.util.Map;

public abstract class CursorToHashMapParser<K, V> implements CursorToMapParser<K, V> {
    @Override
    public Map<K, V> createMap() {
        return new HashMap<K, V>();
    }
}
