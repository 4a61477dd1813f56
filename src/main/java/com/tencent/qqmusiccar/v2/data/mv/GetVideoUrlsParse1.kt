/*
 * Gson type token for a map from string keys to GetVideoUrlsItemGson.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class GetVideoUrlsParse1 : TypeToken<HashMap<String, GetVideoUrlsItemGson>>() {
}
