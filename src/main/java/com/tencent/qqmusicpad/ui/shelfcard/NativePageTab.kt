/*
 * Two tab values; ordinals follow declaration order, NATIVE 0 and DOWNLOAD 1.
 */
package com.tencent.qqmusicpad.ui.shelfcard

enum class NativePageTab {
    NATIVE,
    DOWNLOAD,
}
