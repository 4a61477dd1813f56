package com.tencent.qqmusic.openapisdk.playerui.visualizer

/**
 * Supplies the extra values a visual effect reads while it renders.
 */
abstract class AbstractEffectExtraDataProvider {
    abstract fun getExtraData(): Map<String, Any>
}
