package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.JsonObject;

/**
 * Empty listener over JsonElement yielding JsonObject.
 */
class JsonElementUtils$1 implements JsonElementUtils.IGetElementListener<JsonObject> {

}
