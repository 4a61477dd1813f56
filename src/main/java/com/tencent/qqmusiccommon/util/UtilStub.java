/*
 * Final class with no members; it holds no state and offers no methods.
 */
package com.tencent.qqmusiccommon.util;

public final class UtilStub {
}
