package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty listener over JsonPrimitive yielding Integer.
 */
class JsonUtil$3 implements JsonUtil.IGetPrimitiveListener<Integer> {

}
