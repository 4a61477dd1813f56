/*
 * Holds a header title; reportJson defaults to a fresh empty JsonObject per instance.
 */
package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.JsonObject

data class HiFiHomeExtraData(
    val headerTitle: String,
    val reportJson: JsonObject = JsonObject()
)
