/*
 * Empty marker annotation with source retention, so it cannot be read through reflection at
 * runtime.
 */
package com.tencent.qqmusiccommon.appconfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RespZipSkip {
}
