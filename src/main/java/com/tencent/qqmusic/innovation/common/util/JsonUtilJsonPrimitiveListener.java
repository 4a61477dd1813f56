/*
 * Empty class implementing JsonUtil.IGetElementListener with JsonPrimitive; declares no methods.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.JsonPrimitive;

class JsonUtilJsonPrimitiveListener implements JsonUtil.IGetElementListener<JsonPrimitive> {

}
