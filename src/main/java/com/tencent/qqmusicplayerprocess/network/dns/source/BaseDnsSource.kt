/*
 * Optional init and reset hooks for DNS sources, no-ops by default.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

interface BaseDnsSource {

    fun onInit() {}

    fun onReset() {}
}
