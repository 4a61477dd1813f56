/*
 * Source-retained annotation, restricted to the library group, with only an empty companion
 * object.
 */
package com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic

import androidx.annotation.RestrictTo

@Retention(AnnotationRetention.SOURCE)
@RestrictTo(value = [RestrictTo.Scope.LIBRARY_GROUP])
annotation class LoginStatus {
    companion object
}
