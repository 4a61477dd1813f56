/*
 * Declares an empty listener interface nested in an otherwise empty class.
 */
package com.tencent.qqmusiccar.utils;

public class ScreenOrientationHelper {

    public interface OnScreenOrientationListener {}
}
