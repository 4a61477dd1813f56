// Stand-in for the GDT ad SDK's conversion types (domain.ADConverType): the action an app ad's conversion trace reports.
package com.qq.e.mobsdk.lite.api.domain;

public enum ADConverType {
    DOWN_BEGIN(5);

    private final int value;

    ADConverType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
