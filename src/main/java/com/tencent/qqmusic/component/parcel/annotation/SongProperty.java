package com.tencent.qqmusic.component.parcel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a song class as one of the song's stored properties: it is parcelled and
 * copied with the song (see SongFunc.copyFrom).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SongProperty {
}
