/*
 * A contract for opening an MV player page from a URL, with optional extras.
 */
package com.tencent.qqmusiccar.v2.common.mv

import android.content.Context
import android.os.Bundle

interface IMvAbilityInterface {

    fun gotoMvPlayerPage(context: Context, url: String, extras: Bundle = Bundle())
}
