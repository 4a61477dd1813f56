/*
 * Supplies a Boolean converter that yields true only for the strings "true", "True" or "1";
 * anything else, including empty, gives false.
 */
package com.tencent.tme.platform.inject.contracts

import android.content.Context
import gs.PropertyDelegate

class ManifestArgBooleanDelegate(context: () -> Context) :
    PropertyDelegate<Boolean>(context, { it == "true" || it == "True" || it == "1" })
