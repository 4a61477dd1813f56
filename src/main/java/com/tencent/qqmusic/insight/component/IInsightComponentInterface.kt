package com.tencent.qqmusic.insight.component

import com.google.gson.JsonObject

/**
 * Component Initialization Interface
 */
public interface IInsightComponentInterface {

    /**
     * Fetch the user id and pass it to the callback
     */
    public fun fetchUserId(callback: (String) -> Unit)


    /**
     * Receive the connection check result
     */
    public fun onConnectionChecked(callback: (Connected: Boolean) -> Unit)

    /**
     * Start writing logs from the buffer
     */
    public fun flush()

    /**
     * Run the callback once the component is initialized
     */
    public fun whenInitialized(callback: () -> Unit)

    /**
     * Get the cpu level
     */
    public fun getCpuLevel(): Int

    /**
     * Get the memory level
     */
    public fun getMemoryLevel(): Int


    /**
     * Get the network status
     */
    public fun isNetworkAvailable(): Boolean

    /**
     *  Get the process name
     */
    public fun getProcessName(): String

    /**
     * Get the devices id
     */
    public fun getDeviceId(): String

    /**
     * Get the channel
     */
    public fun getChannel(): String

    /**
     * Get the app version
     */
    public fun getAppVersion(): String

    /**
     * Get the build type
     */
    public fun getBuildType(): String

    /**
     * Get the last update time
     */
    public fun getLastUpdateTime(): Long

    /**
     * Get whether the component is enabled
     */
    public fun isEnabled(): Boolean

    /**
     * Get debug mode
     */
    public fun isDebugMode(): Boolean

    /**
     * Get the session id
     */
    public fun getSessionId(): String

    /**
     * Set session id
     */
    public fun setSessionId(id: String?)

    /**
     * Get the battery level
     */
    public fun getBatteryLevel(): Int

    /**
     * Implementations return -1 for an unknown level.
     */
    public fun  getLogLevel(): Int
    /**
     * Implementations return an empty string when the brand is unknown.
     */
    public fun getBrand(): String
    /**
     * Implementations return an empty string when the model is unknown.
     */
    public fun getModel(): String

    /**
     * Network io request
     * @param key modules' unique key
     * @param absoluteUrl The complete URL
     * @return The response of the request
     */
    public suspend fun requestJson(key: String, absoluteUrl: String):  Result<JsonObject>

    /**
     * Report an error code logged through the console printer; does nothing unless implemented
     */
    public fun reportErrorCode(errorCode: String) {}
}
