/*
 * Declares an empty internal singleton that holds no members or state.
 */
package com.lordaren.nftsdk.network.config

internal object RequestConfig
