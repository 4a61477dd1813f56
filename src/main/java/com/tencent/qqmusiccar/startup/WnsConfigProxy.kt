/*
 * Declares a class whose companion object is empty and holds no state.
 */
package com.tencent.qqmusiccar.startup

class WnsConfigProxy {
    companion object {

    }
}
