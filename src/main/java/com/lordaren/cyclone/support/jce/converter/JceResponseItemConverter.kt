/*
 * Decodes a JCE byte array into a fresh instance of the requested JceStruct class, reading strings
 * as UTF-8.
 */
package com.lordaren.cyclone.support.jce.converter

import com.qq.taf.jce.JceInputStream
import com.qq.taf.jce.JceStruct
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemConverter
import com.lordaren.cyclone.CycloneLog

class JceResponseItemConverter : AnyItemConverter {
    companion object;
    override fun <R> convert(data: Any, classOfR: Class<R>): R? {
        // Non-byte data, empty arrays and classes outside JceStruct return null before any
        // instance is created.
        if (data !is ByteArray) return null
        if (data.isEmpty()) return null
        if (!JceStruct::class.java.isAssignableFrom(classOfR)) return null
        // classOfR needs an accessible no-arg constructor; construction or read errors are logged
        // and return null.
        return try {
            val clazz = classOfR.newInstance() ?: return null
            if (clazz !is JceStruct) return null

            val inputStream = JceInputStream(data)
            inputStream.setServerEncoding("UTF-8")
            clazz.readFrom(inputStream)
            clazz
        } catch (e:Exception) {
            CycloneLog.error("JceResponseItemConverter","[parse] err",e);
            null;
        }
    }
    override fun getName(): String {
        return "jce"
    }

}
