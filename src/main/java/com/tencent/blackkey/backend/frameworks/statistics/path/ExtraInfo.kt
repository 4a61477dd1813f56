/*
 * Abstract Parcelable and Serializable base whose conflictStrategy, default 1, is never
 * serialized.
 */
package com.tencent.blackkey.backend.frameworks.statistics.path

import android.os.Parcelable
import java.io.Serializable

abstract class ExtraInfo(
    @Transient
    private var conflictStrategy: Int = 1
) : Parcelable, Serializable {
    companion object
}
