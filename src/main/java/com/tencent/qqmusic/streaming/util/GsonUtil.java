/*
 * Declares a utility class with no members.
 */
package com.tencent.qqmusic.streaming.util;

public class GsonUtil {
}
