/*
 * Utility class that declares no members.
 */
package com.tencent.component.xdb.util;

public class ClassUtil {
}
