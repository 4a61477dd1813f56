/*
 * Maps the library's integer value-type ids to the boxed Java classes their values use. Ids 1 to 6
 * become Integer, Boolean, Float, Long, String and raw Set, id 0 becomes Void, and any other id
 * throws IllegalArgumentException.
 */
package com.tencent.qqmusic.splib;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Set;

/**
 * 类型辅助
 */
class TypeUtil {
    /**
     * 根据类型id获取Class
     * @param valueType 类型id
     * @return Class
     * @throws IllegalArgumentException 未知的类型id
     */
    @SuppressWarnings("unchecked")
    static Class getClass(int valueType) throws IllegalArgumentException {
        byte[] switches7 = SwordSwitches.switches7;
        // When this switch bit is set and the proxy reports the call supported, its Class replaces
        // the lookup below.
        if (switches7 != null && (switches7[1150] >> 5 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(valueType, null, 76406);
            if (proxyRet.isSupported) {
                return (Class<?>)proxyRet.result;
            }
        }
        switch (valueType) {
            case 1:
                return Integer.class;
            case 2:
                return Boolean.class;
            case 3:
                return Float.class;
            case 4:
                return Long.class;
            case 5:
                return String.class;
            case 6:
                // The Class is raw Set, so it cannot check that the elements are Strings.
                return Set.class;
            case 0:
                return Void.class;
            default:
                throw new IllegalArgumentException("unknown valueType: " + valueType);
        }
    }
}
