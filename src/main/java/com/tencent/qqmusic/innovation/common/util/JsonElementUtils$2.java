package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty listener over JsonPrimitive yielding String.
 */
class JsonElementUtils$2 implements JsonElementUtils.IGetPrimitiveListener<String> {

}
