/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusiccar.v3.heal.fragment;

public final class HealFragmentHolder {
}
