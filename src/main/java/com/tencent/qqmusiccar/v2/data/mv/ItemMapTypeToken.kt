/*
 * Captures the HashMap type of GetVideoInfoBatchItemGson values so Gson keeps its generic types.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.reflect.TypeToken

internal class ItemMapTypeToken : TypeToken<HashMap<String?, GetVideoInfoBatchItemGson?>?>()
