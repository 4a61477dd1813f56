/*
 * Groups the request and response codecs for one protocol. Every property is a mutable var, and
 * only respItemConverter may be null.
 */
package com.tencent.qqmusiccommon.cgi.converter.base

import kotlin.jvm.JvmField

data class MRConverter(
    @JvmField var protocolName: String,
    @JvmField var reqConverter: MRequestConverter,
    @JvmField var reqItemParcelable: AnyItemParcelable,
    @JvmField var respConverter: MResponseConverter,
    @JvmField var respItemParcelable: AnyItemParcelable,
    @JvmField var respItemConverter: AnyItemConverter?,
) {
}
