package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty listener over JsonPrimitive yielding Integer.
 */
class JsonElementUtils$3 implements JsonElementUtils.IGetPrimitiveListener<Integer> {

}
