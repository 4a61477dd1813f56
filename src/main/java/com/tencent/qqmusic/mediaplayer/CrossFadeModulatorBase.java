/*
 * Base for cross-fade gain curves: subclasses turn a position value into fade-out and fade-in
 * gains, using the start point and fade length fixed at construction.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * 重叠播放的淡入淡出调节器
 */
abstract class CrossFadeModulatorBase {

    /**
     * 淡入淡出的起始点
     */
    protected long startValue;

    /**
     * 淡入淡出的时长
     */
    protected long fadeDuration;

    CrossFadeModulatorBase(final long startValue, final long fadeDuration) {
        this.startValue = startValue;
        this.fadeDuration = fadeDuration;
    }

    /**
     * 淡出增益调节的增益计算公式
     */
    abstract float getFadeOutGain(final long value);

    /**
     * 淡入增益调节的增益计算公式
     */
    abstract float getFadeInGain(final long value);
}
