/*
 * Parses through BigDecimal to Float; an empty string yields 0.
 */
package com.tencent.tme.platform.inject.contracts

import android.content.Context

class ManifestArgFloatDelegate(context: () -> Context) :
    ManifestArgNumberDelegate<Float>(context, 0F, { it.toBigDecimal().toFloat() })
