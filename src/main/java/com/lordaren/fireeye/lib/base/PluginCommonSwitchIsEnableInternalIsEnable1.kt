/*
 * Zero-argument function object; invoking it has no effect and returns Unit.
 */
package com.lordaren.fireeye.lib.base

internal class PluginCommonSwitchIsEnableInternalIsEnable1 : () -> Unit {

    override operator fun invoke() {

    }
}
