/*
 * Declares CacheConstants, an interface with no members.
 */
package com.tencent.qqmusic.innovation.common.util.constant;

public interface CacheConstants {
}
