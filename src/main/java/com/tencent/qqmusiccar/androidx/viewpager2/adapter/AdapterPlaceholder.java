/*
 * An empty final class with no members, fields or methods.
 */
package com.tencent.qqmusiccar.androidx.viewpager2.adapter;

public final class AdapterPlaceholder {
}
