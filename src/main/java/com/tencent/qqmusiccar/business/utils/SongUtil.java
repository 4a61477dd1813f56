/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.tencent.qqmusiccar.business.utils;

public class SongUtil {
}
