/*
 * Holds one shared MRConverter named "jce" that joins the JCE request, response and item
 * converters with two JceByteParcelable instances; getConverter always returns that same instance.
 */
package com.lordaren.cyclone.support.jce.converter

import com.tencent.qqmusiccommon.cgi.converter.base.MRConverter

object JceConverter {
    private val converter: MRConverter = MRConverter(
        "jce"
        , JceRequestConverter()
        , JceByteParcelable()
        , JceResponseConverter()
        , JceByteParcelable()
        , JceResponseItemConverter()
    )

    @JvmStatic
    fun getConverter(): MRConverter {
        return converter
    }
}
