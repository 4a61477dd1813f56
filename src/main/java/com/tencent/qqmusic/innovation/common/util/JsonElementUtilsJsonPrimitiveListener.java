/*
 * Empty class implementing JsonElementUtils.IGetElementListener with JsonPrimitive; declares no
 * methods.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.JsonPrimitive;

class JsonElementUtilsJsonPrimitiveListener implements JsonElementUtils.IGetElementListener<JsonPrimitive> {

}
