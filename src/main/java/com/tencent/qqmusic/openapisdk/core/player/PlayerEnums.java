package com.tencent.qqmusic.openapisdk.core.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 与播放相关的枚举类型
 */
public class PlayerEnums {

    /**
     * 播放音质
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Quality{}

    /**
     * 音效模式
     */
    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface EffectType {}

    /**
     * 播放模式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode{ }

}
