/*
 * Declares an interface with no methods, constants or nested types.
 */
package com.tencent.qqmusiccar.v2.business.push;

public interface PushInterface {
}
