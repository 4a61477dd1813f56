package com.tencent.qqmusic.xquic.connection.quic

class QuicErrorCode {

    /**
     * Codes are plain Ints rather than an enum. Zero means success and failures start at 10000, so
     * any nonzero value is an error.
     */
    companion object {

        /**
         * No error
         */
        const val NO_ERROR = 0

        /**
         * connect timeout
         */
        const val ERROR_CONNECT_TIME_OUT = 10000

        /**
         * receive time out
         */
        const val ERROR_RECEIVE_TIME_OUT = 10001

        /**
         * header exceed reserved size.
         */
        const val ERROR_RECEIVE_HEADER_EXCEED_SIZE = 10002

        /**
         * body exceed reserved size.
         */
        const val ERROR_RECEIVE_BODY_EXCEED_SIZE = 10003
    }
}
