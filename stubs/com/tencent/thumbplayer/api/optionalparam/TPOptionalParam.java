// Stand-in for the video player SDK (com.tencent.thumbplayer): one named option value (int, long
// or boolean) for the player or its global config.
package com.tencent.thumbplayer.api.optionalparam;

public class TPOptionalParam {
    public static final int TYPE_INT = 1;
    public static final int TYPE_LONG = 2;
    public static final int TYPE_BOOLEAN = 3;

    private final String key;
    private final int type;
    private final long longValue;
    private final boolean boolValue;

    private TPOptionalParam(String key, int type, long longValue, boolean boolValue) {
        this.key = key;
        this.type = type;
        this.longValue = longValue;
        this.boolValue = boolValue;
    }

    public static TPOptionalParam buildInt(String key, int value) {
        return new TPOptionalParam(key, TYPE_INT, value, false);
    }

    public static TPOptionalParam buildLong(String key, long value) {
        return new TPOptionalParam(key, TYPE_LONG, value, false);
    }

    public static TPOptionalParam buildBoolean(String key, boolean value) {
        return new TPOptionalParam(key, TYPE_BOOLEAN, 0, value);
    }

    public String getKey() {
        return key;
    }
}
