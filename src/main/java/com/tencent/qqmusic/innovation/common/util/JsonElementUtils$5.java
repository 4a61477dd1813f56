package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.JsonPrimitive;

/**
 * Empty listener over JsonElement yielding JsonPrimitive.
 */
class JsonElementUtils$5 implements JsonElementUtils.IGetElementListener<JsonPrimitive> {

}
