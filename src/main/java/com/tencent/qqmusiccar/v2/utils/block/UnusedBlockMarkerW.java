/*
 * Empty final class that declares no fields or methods.
 */
package com.tencent.qqmusiccar.v2.utils.block;

public final class UnusedBlockMarkerW {
}
