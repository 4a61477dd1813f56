package com.tencent.qqmusiccommon.cgi.converter.base

/**
 * [MRResponseItemConverter] of untyped module response items.
 */
interface AnyItemConverter : MRResponseItemConverter<Any>
