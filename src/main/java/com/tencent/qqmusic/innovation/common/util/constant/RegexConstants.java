/*
 * Declares RegexConstants, a final class that holds no members.
 */
package com.tencent.qqmusic.innovation.common.util.constant;

public final class RegexConstants {
}
