/*
 * Declares an empty final class that has no members.
 */
package com.tencent.qqmusiccar.mv;

public final class MvUtils {
}
