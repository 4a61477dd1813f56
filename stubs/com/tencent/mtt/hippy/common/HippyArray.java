// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the list that carries
// array props between the JS side and native views.
package com.tencent.mtt.hippy.common;

import java.util.ArrayList;

public class HippyArray {
    private final ArrayList<Object> mDatas = new ArrayList<>();

    public void pushObject(Object value) {
        mDatas.add(value);
    }

    public void pushString(String value) {
        pushObject(value);
    }

    public Object get(int index) {
        return mDatas.get(index);
    }

    public void setObject(int index, Object value) {
        mDatas.set(index, value);
    }

    public int size() {
        return mDatas.size();
    }

    public double getDouble(int index) {
        Object value = mDatas.get(index);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public HippyMap getMap(int index) {
        Object value = mDatas.get(index);
        return value instanceof HippyMap ? (HippyMap) value : null;
    }
}
