// Stand-in for the MMKV key-value storage library: what to do with a damaged store file.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    /** Drop the damaged contents and start empty. */
    OnErrorDiscard,
    /** Keep whatever entries can still be read. */
    OnErrorRecover
}
