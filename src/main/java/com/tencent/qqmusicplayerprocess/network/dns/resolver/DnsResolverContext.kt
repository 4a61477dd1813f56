/*
 * Holds the app id and token used to sign HTTP DNS requests.
 */
package com.tencent.qqmusicplayerprocess.network.dns.resolver

data class DnsResolverContext(val appid: String? = null, val appToken: String? = null)
