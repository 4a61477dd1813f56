/*
 * Empty class with no fields or methods.
 */
package com.tencent.qqmusiccar.business.local;

public class LocalMediaHelper {
}
