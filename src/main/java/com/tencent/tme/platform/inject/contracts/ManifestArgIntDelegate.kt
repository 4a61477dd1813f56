/*
 * Parses through BigDecimal and truncates to Int, so "2.9" gives 2.
 */
package com.tencent.tme.platform.inject.contracts

import android.content.Context

class ManifestArgIntDelegate(context: () -> Context) :
    ManifestArgNumberDelegate<Int>(context, 0, { it.toBigDecimal().toInt() })
