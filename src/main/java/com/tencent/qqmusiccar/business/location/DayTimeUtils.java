/*
 * Declares an empty public class that has no fields or methods.
 */
package com.tencent.qqmusiccar.business.location;

public class DayTimeUtils {
}
