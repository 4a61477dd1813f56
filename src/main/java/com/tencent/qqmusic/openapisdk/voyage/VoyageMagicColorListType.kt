package com.tencent.qqmusic.openapisdk.voyage

import com.google.gson.reflect.TypeToken

/**
 * Gson type token that keeps the generic List<VoyageMagicColorJson> type for deserializing JSON
 * arrays.
 */
class VoyageMagicColorListType : TypeToken<List<VoyageMagicColorJson>>()
