/*
 * Holds a nullable visibility flag and loading text, with value equality over both fields.
 */
package com.tencent.qqmusictv.player.ui

class LoadingDataBean {
    private var visible: Boolean? = null
    private var loadingCharSequence: CharSequence? = null

    override fun toString(): String {
        return "LoadingDataBean(visible=$visible, loadingCharSequence=$loadingCharSequence)"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is LoadingDataBean && this.visible == other.visible && this.loadingCharSequence == other.loadingCharSequence
    }

    /**
     * Combines the two field hashes with multiplier 31, and null contributes 0, so equal beans
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + (visible?.hashCode() ?:0)
        result = result * 31 + (loadingCharSequence?.hashCode() ?:0)
        return result
    }
}
