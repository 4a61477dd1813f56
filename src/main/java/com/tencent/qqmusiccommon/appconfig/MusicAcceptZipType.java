/*
 * Source-retention annotation with no elements for callers to set.
 */
package com.tencent.qqmusiccommon.appconfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MusicAcceptZipType {
}
