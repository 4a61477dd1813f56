package com.tencent.qqmusic.openapisdk.voyage

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for deserializing JSON into VoyageSdkConfig.
 */
internal class VoyageSdkConfigType : TypeToken<VoyageSdkConfig>()
