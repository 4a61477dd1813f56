/*
 * Declares PlayMode, an empty annotation kept only in source code.
 */
package com.tencent.qqmusiccar.v2.utils.music;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayMode {
}
