package com.tencent.wns.access;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the WNS SDK's access statistic: one record of numbered fields (0 the command
 * name, 2 the result code, 4 the uin, 5 the time spent...), made by {@link AccessCollector#create()}.
 */
public class Statistic {

    private final Map<Integer, String> values = new TreeMap<>();

    Statistic() {
    }

    public void setValue(int key, Object value) {
        values.put(key, String.valueOf(value));
    }

    public String getValue(int key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
