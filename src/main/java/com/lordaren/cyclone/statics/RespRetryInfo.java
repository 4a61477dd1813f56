/*
 * Declares an empty public interface with no methods or constants.
 */
package com.lordaren.cyclone.statics;

public interface RespRetryInfo {
}
