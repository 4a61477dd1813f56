/*
 * Empty type whose instances setNotify passes to native code along with a handle.
 */
package com.tencent.qqmusic.qmblockhttpbuffer;

public class QMBlockHttpNotify {
}
