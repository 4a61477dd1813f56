/*
 * Empty class implementing JsonUtil.IGetElementListener with JsonObject; declares no methods.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.JsonObject;

class JsonUtilJsonObjectListener implements JsonUtil.IGetElementListener<JsonObject> {

}
