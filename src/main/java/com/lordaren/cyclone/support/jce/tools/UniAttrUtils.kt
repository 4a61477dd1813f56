/*
 * Declares a singleton object that holds no members or state.
 */
package com.lordaren.cyclone.support.jce.tools

object UniAttrUtils {
}
