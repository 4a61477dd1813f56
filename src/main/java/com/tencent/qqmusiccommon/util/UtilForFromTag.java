/*
 * Empty class with no fields or methods; it carries no state or behavior.
 */
package com.tencent.qqmusiccommon.util;

public class UtilForFromTag {
}
