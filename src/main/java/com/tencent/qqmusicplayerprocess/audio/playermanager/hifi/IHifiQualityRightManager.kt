/*
 * Contract that the controller calls on the Dolby and Hi-Res quality managers.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager.hifi

interface IHifiQualityRightManager {

    fun refreshRight()

    fun cancelRefresh()

    fun applyPreferQuality()

    fun getSupportedQualities(): Array<Int>
}
