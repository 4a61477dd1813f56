/*
 * Base for numeric delegates that maps an empty string to the given default and passes any other
 * text to the converter.
 */
package com.tencent.tme.platform.inject.contracts

import android.content.Context
import gs.PropertyDelegate

open class ManifestArgNumberDelegate<T : Number>(
    context: () -> Context,
    `default`: T,
    converter: (String) -> T
) : PropertyDelegate<Number>(
    context,
    {
        /**
         * Non-numeric text reaches the converter; BigDecimal parsing then throws.
         */
        if (it.isEmpty()) {
            `default`
        } else {
            converter(it)
        }
    }
)
