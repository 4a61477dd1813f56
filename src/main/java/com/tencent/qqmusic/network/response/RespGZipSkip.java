/*
 * SOURCE retention: the compiler drops this annotation, so reflection never sees it.
 */
package com.tencent.qqmusic.network.response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RespGZipSkip {
}
