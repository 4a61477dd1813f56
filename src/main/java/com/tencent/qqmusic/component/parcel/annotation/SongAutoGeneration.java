package com.tencent.qqmusic.component.parcel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a song class whose @SongProperty fields have a parcelable "Pro" class made after it
 * (BasicSong and BasicSongPro, ExtendSong and ExtendSongPro).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SongAutoGeneration {
}
