/*
 * Gives both ISoLoadCallback methods empty bodies, so a subclass overrides only the callbacks it
 * needs.
 */
package com.tencent.qqmusicsdk.load_so

/**
 * ISoLoadCallback 的空实现，按需重写回调
 */
abstract class SimpleSoLoadCallback : ISoLoadCallback {
    override fun onLoadSuccess(soName: String?, from: Int) {}
    override fun onLoadFailure(soName: String?, type: Int, error: String?) {}
}
