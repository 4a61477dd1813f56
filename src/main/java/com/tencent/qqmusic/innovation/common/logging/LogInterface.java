/*
 * Declares an empty interface in the logging package; it has no members.
 */
package com.tencent.qqmusic.innovation.common.logging;

public interface LogInterface {
}
