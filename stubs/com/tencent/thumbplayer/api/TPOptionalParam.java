// Stand-in for the video player SDK (com.tencent.thumbplayer): one optional player setting (key and
// value) handed to ITPPlayer.setPlayerOptionalParam.
package com.tencent.thumbplayer.api;

public class TPOptionalParam {
    public static final int TYPE_LONG = 2;
    public static final int TYPE_QUEUE_INT = 5;

    private int key = -1;
    private int paramType;
    private long longValue;
    private int[] queueIntValue;

    public TPOptionalParam buildLong(int key, long value) {
        this.key = key;
        this.paramType = TYPE_LONG;
        this.longValue = value;
        return this;
    }

    public TPOptionalParam buildQueueInt(int key, int[] value) {
        this.key = key;
        this.paramType = TYPE_QUEUE_INT;
        this.queueIntValue = value;
        return this;
    }

    public int getKey() {
        return key;
    }

    public int getParamType() {
        return paramType;
    }

    public long getLongValue() {
        return longValue;
    }

    public int[] getQueueIntValue() {
        return queueIntValue;
    }
}
