package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty listener over JsonPrimitive yielding Long.
 */
class JsonUtil$4 implements JsonUtil.IGetPrimitiveListener<Long> {

}
