/*
 * Declares an empty interface with no methods to implement.
 */
package com.tencent.qqmusiccar.business.listener;

public interface GetGifBitmapListener {
}
