/*
 * Declares an empty interface, with no methods or constants.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module;

public interface CursorType {
}
