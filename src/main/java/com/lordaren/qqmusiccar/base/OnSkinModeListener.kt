/*
 * Declares two Int getters, one named for day mode and one for night mode.
 */
package com.lordaren.qqmusiccar.base

interface OnSkinModeListener {

    fun getDayModeId(): Int

    fun getNightModeId(): Int
}
