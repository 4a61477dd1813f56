// Stand-in for the ThumbPlayer SDK's info event parameters (its api.common generation): two longs, two floats and an object.
package com.tencent.thumbplayer.api.common;

public class TPOnInfoParam {
    private final long longParam1;
    private final long longParam2;
    private final Object objParam;

    public TPOnInfoParam(long longParam1, long longParam2, Object objParam) {
        this.longParam1 = longParam1;
        this.longParam2 = longParam2;
        this.objParam = objParam;
    }

    public long getLongParam1() {
        return longParam1;
    }

    public long getLongParam2() {
        return longParam2;
    }

    /** The stand-in's player reports no float parameters. */
    public float getFloatParam1() {
        return 0f;
    }

    public float getFloatParam2() {
        return 0f;
    }

    public Object getObjParam() {
        return objParam;
    }
}
