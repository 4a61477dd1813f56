package com.tencent.qqmusiccar.ui.widget;

/**
 * Holds no members and cannot be subclassed.
 */
public final class WidgetPlaceholder {
}
