/*
 * Groups internal playback constant categories under nested interfaces (state, error, auto-open,
 * focus, translation, radio type); all of them are empty.
 */
package com.tencent.qqmusic.openapisdk.core.player;

/**
 * 播放相关内部常量定义
 */
public class PlayDefine {

    /**
     * 播放状态
     */
    public interface PlayState {
    }

    /**
     * 播放错误
     */
    public interface PlayError {
    }

    /**
     * 自动打开播放器
     */
    public interface AutoOpenPlayer {
    }

    /**
     * 音频焦点状态
     */
    public interface FocusChange {
    }

    public interface OpenTranslation {
    }

    public interface RadioType {
    }
}
