package com.tencent.blackkey.component.storage

/**
 * A named store: a folder under one of the roots of a StorageRoots, created on first use.
 */
class Storage(private val storage: StorageRoots, val mode: StoreMode, val name: String) {

    /** The store's folder path. */
    fun getLocation(): String = storage.getDir(mode, name).path
}
