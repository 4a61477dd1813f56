/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.qqmusiccommon.util;

public class DBUtils
{
}
