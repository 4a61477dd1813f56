/*
 * Source-only marker annotation with no members, dropped at compile time.
 */
package com.tencent.qqmusiccommon.appconfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RespGZipSkip {
}
