/*
 * Declares a member-less marker annotation retained only in source.
 */
package com.tencent.qqmusiccar.v2.data.recentplay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecentDataChangeAction {
}
