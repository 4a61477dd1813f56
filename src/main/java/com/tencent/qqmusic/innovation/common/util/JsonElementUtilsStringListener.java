/*
 * Empty class implementing JsonElementUtils.IGetPrimitiveListener with String; declares no
 * methods.
 */
package com.tencent.qqmusic.innovation.common.util;

class JsonElementUtilsStringListener implements JsonElementUtils.IGetPrimitiveListener<String> {

}
