/*
 * Empty class with no fields or methods, so it holds no state and no behavior.
 */
package com.tencent.qqmusic.innovation.common.xdb.util;

public class ClassUtil {

}
