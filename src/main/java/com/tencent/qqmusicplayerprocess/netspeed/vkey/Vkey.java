/*
 * Abstract base that stamps each instance with System.currentTimeMillis() when it is constructed.
 */
package com.tencent.qqmusicplayerprocess.netspeed.vkey;

public abstract class Vkey {
    /**
     * 创建时间
     */
    protected long createTime;

    public Vkey() {
        createTime = System.currentTimeMillis();
    }
}
