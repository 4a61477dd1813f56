/*
 * Reports a version, installs, and loads a dex file into a class loader.
 */
package com.tencent.qqmusiccar.patchbase

interface ISwordProxy {
    fun getVersion(): String
    fun install()

    fun loadDex(path: String, classLoader: ClassLoader, fasterInstall: Boolean)
}
