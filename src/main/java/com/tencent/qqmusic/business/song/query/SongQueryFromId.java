/*
 * Annotation with no elements, kept only in source, not class files.
 */
package com.tencent.qqmusic.business.song.query;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SongQueryFromId {
}
