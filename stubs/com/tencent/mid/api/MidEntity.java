// Stand-in for the MID SDK (com.tencent.mid): a stored MID.
package com.tencent.mid.api;

public class MidEntity {
    private final String mid;

    public MidEntity(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }
}
