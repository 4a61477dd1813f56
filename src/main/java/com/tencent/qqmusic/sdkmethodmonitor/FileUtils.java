/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.qqmusic.sdkmethodmonitor;

public class FileUtils {
}
