/*
 * Base class for visualizer strategies, holding a private capacity of 100.
 */
package com.tencent.qqmusic.openapisdk.playerui.visualizer

abstract class EffectVisualizerStrategy {

    private val capacity = 100

    companion object {
    }
}
