/*
 * Declares an empty final class with no fields and no methods.
 */
package com.tencent.qqmusiccar.utils;

public final class EmptyHolder2 {
}
