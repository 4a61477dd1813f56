package com.tencent.qqmusic.openapisdk.playerui.visualizer

/**
 * This class has no members, so a subclass inherits nothing from it.
 */
abstract class AbstractEffectExtraDataProvider {
}
