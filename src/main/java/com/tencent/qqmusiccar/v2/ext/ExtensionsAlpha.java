/*
 * Empty final class with no fields or methods, holding no state.
 */
package com.tencent.qqmusiccar.v2.ext;

public final class ExtensionsAlpha {
}
