/*
 * Declares CommonUtil, a final utility class that has no members.
 */
package com.tencent.qqmusic.innovation.common.util;

public final class CommonUtil {
}
