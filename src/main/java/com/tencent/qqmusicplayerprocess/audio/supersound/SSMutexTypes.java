package com.tencent.qqmusicplayerprocess.audio.supersound;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SuperSound mutex type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SSMutexTypes {
}
