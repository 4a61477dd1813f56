/*
 * Parses through BigDecimal and truncates to Long; empty yields 0L.
 */
package com.tencent.tme.platform.inject.contracts

import android.content.Context

class ManifestArgLongDelegate(context: () -> Context) :
    ManifestArgNumberDelegate<Long>(context, 0L, { it.toBigDecimal().toLong() })
