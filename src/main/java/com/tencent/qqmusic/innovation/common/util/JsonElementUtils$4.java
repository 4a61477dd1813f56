package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty listener over JsonPrimitive yielding Long.
 */
class JsonElementUtils$4 implements JsonElementUtils.IGetPrimitiveListener<Long> {

}
