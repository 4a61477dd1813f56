/*
 * Declares an element-free marker annotation retained only in source, absent from class files.
 */
package com.tencent.qqmusicplayerprocess.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayModuleInternalFromInfo {
}
