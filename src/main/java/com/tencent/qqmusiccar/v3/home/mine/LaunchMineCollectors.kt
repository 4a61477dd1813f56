package com.tencent.qqmusiccar.v3.home.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each collector gets its own coroutine because every one suspends indefinitely; collecting them
 * sequentially would block all after the first. Cancelling the scope stops them all together.
 */
internal fun launchMineCollectors(scope: CoroutineScope, fragment: MineFragmentV3) {
    scope.launch { collectMineSection1(fragment) }
    scope.launch { collectMineSection2(fragment) }
    scope.launch { collectMineSection3(fragment) }
    scope.launch { collectMineSection4(fragment) }
    scope.launch { collectMineSection5(fragment) }
    scope.launch { collectMineSection6(fragment) }
    scope.launch { collectMineSection7(fragment) }
    scope.launch { collectMinePageTabState(fragment) }
    scope.launch { collectVipBlockAndPay(fragment) }
    scope.launch { collectMineSection10(fragment) }
}
