/*
 * Empty class implementing JsonElementUtils.IGetPrimitiveListener with Integer; declares no
 * methods.
 */
package com.tencent.qqmusic.innovation.common.util;

class JsonElementUtilsIntegerListener implements JsonElementUtils.IGetPrimitiveListener<Integer> {

}
