/*
 * Integer constants that tell plain HTTP connections apart from QUIC connections.
 */
package com.tencent.qqmusic.xquic.connection

object ConnType {

    const val CONN_TYPE_HTTP = 1

    const val CONN_TYPE_QUIC = 2
}
