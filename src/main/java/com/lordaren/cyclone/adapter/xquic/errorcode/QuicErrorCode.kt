/*
 * Declares an empty singleton object; it defines no constants or functions.
 */
package com.lordaren.cyclone.adapter.xquic.errorcode

object QuicErrorCode
