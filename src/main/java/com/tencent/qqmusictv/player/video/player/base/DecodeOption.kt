/*
 * A marker annotation with no members and source retention, so it is not kept in compiled classes.
 */
package com.tencent.qqmusictv.player.video.player.base

@Retention(AnnotationRetention.SOURCE)
annotation class DecodeOption
