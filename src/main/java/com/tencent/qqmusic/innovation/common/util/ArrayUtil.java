/*
 * Public class with no declared members, so only its default constructor exists.
 */
package com.tencent.qqmusic.innovation.common.util;

public class ArrayUtil {

}
