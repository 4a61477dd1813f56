/*
 * Declares an empty final class with no members or state.
 */
package com.tencent.qqmusiccommon.util.ui;

public final class UiPlaceholder {
}
