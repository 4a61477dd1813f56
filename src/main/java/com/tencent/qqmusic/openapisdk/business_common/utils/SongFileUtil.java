/*
 * Declares a public class that has no declared members.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils;

public class SongFileUtil {
}
