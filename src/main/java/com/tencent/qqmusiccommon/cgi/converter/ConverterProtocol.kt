/*
 * Declares an empty singleton object with no members.
 */
package com.tencent.qqmusiccommon.cgi.converter

object ConverterProtocol
