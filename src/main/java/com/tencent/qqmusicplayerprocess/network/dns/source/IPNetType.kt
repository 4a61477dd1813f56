package com.tencent.qqmusicplayerprocess.network.dns.source

/**
 * Marks a string holding the network type the CGI access service reports ("nettype").
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class IPNetType
