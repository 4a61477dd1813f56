/*
 * Declares a player UI service whose only operation is init with an Android Context.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

import android.content.Context

interface IPlayerUIService : IService {
    fun init(context: Context)
}
