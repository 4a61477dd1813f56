/*
 * Passes the raw string through unchanged.
 */
package com.tencent.tme.platform.inject.contracts

import android.content.Context
import gs.PropertyDelegate

class ManifestArgStringDelegate(context: () -> Context) :
    PropertyDelegate<String>(context, { it })
