package com.lordaren.cyclone.builder.config

/**
 * Supplies the connection-test URL a QUIC address of a domain is checked with. A null answer lets
 * the library use the domain's default test address.
 */
interface QuicTestUrlProvider {

    fun getIpv4TestUrl(domain: String): String? = null

    fun getIpv6TestUrl(domain: String): String? = null
}
