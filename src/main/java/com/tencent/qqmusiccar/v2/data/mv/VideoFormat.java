/*
 * An annotation with no members that is kept only in source; the compiler discards it.
 */
package com.tencent.qqmusiccar.v2.data.mv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoFormat {
}
