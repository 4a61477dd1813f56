package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty listener over JsonPrimitive yielding String.
 */
class JsonUtil$2 implements JsonUtil.IGetPrimitiveListener<String> {

}
