/*
 * Empty class implementing JsonElementUtils.IGetPrimitiveListener with Long; declares no methods.
 */
package com.tencent.qqmusic.innovation.common.util;

class JsonElementUtilsLongListener implements JsonElementUtils.IGetPrimitiveListener<Long> {

}
