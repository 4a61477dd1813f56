// Stand-in for the WNS SDK (com.tencent.wns): the client's copy of the service's config, sections of
// key-value pairs merged as updates come in.
package com.tencent.wns.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    private final Map<String, Map<String, Object>> sections = new HashMap<>();

    public synchronized void update(Map<String, Map<String, Object>> delta) {
        if (delta == null) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> entry : delta.entrySet()) {
            Map<String, Object> section = sections.get(entry.getKey());
            if (section == null) {
                section = new HashMap<>();
                sections.put(entry.getKey(), section);
            }
            if (entry.getValue() != null) {
                section.putAll(entry.getValue());
            }
        }
    }

    /** The number under key in any section, or defValue. */
    public synchronized long getLong(String key, long defValue) {
        for (Map<String, Object> section : sections.values()) {
            Object value = section.get(key);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            if (value instanceof String) {
                try {
                    return Long.parseLong((String) value);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return defValue;
    }
}
