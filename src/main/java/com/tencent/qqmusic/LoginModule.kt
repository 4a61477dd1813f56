/*
 * Keeps the application context process-wide; init must run before getAppContext, otherwise
 * reading the unset lateinit field throws.
 */
package com.tencent.qqmusic

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object LoginModule {


    lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context.applicationContext
    }

    /** The application context given to [init]. */
    fun getAppContext(): Context = mContext

}
