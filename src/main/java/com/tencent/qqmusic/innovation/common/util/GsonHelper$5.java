package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.JsonObject;

/**
 * Empty listener over JsonElement yielding JsonObject.
 */
class GsonHelper$5 implements GsonHelper.IGetElementListener<JsonObject> {

}
