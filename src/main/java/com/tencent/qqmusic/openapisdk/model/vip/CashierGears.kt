package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep

/**
 * The cashier gears ("cashier" of the ListCashierGears reply); no caller reads its fields yet.
 */
@Keep
class CashierGears
