/*
 * Holds the P2P upload settings that Gson fills from the JSON keys named in each @SerializedName.
 * A key missing from the JSON keeps its field initializer, e.g. a 20 battery threshold or a
 * 10-second response delay.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.annotations.SerializedName

class P2PUploadConfigJson {

    /**
     * Private vars give Gson a field it can write, while callers get only read-only getters.
     */
    @SerializedName("needCharging")
    private var _needCharging = false
    val needCharging get() = _needCharging

    @SerializedName("tailNumbers")
    private var _tailNumbers = arrayListOf<Long>()

    @SerializedName("uploadIntervalDays")
    private var _uploadIntervalDays = 0
    val uploadIntervalDays get() = _uploadIntervalDays

    @SerializedName("needBlackScreen")
    private var _needBlackScreen = true
    val needBlackScreen get() = _needBlackScreen

    @SerializedName("needPlaySong")
    private var _needPlaySong = true
    val needPlaySong get() = _needPlaySong

    @SerializedName("deviceLevel")
    private var _deviceLevel = 30

    @SerializedName("batteryPowerThr")
    private var _batteryPowerThr = 20
    val batteryPowerThr get() = _batteryPowerThr

    @SerializedName("stateChangeResponseDelaySecond")
    private var _stateChangeResponseDelaySecond = 10
    val stateChangeResponseDelaySecond get() = _stateChangeResponseDelaySecond
}
