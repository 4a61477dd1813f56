/*
 * Base activity that registers its constructor-supplied code with NFTActivityManager after
 * super.onCreate and unregisters it after super.onDestroy.
 */
package com.lordaren.nftsdk.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * NFT 场景的基类 Activity
 *
 * 创建时将自身 Activity 代码加入 [NFTActivityManager] 追踪，销毁时移除。
 */
abstract class NFTBaseActivity(private val activityCode: Int) : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1337].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 55504).isSupported
        ) {
            // Returning here skips super.onCreate and the registration as well.
            return
        }
        super.onCreate(savedInstanceState)
        NFTActivityManager.addActivityCode(activityCode)
    }

    public override fun onDestroy() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1338].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 55507).isSupported
        ) {
            // This return likewise skips super.onDestroy and the removal, so the code would stay
            // in the tracker.
            return
        }
        super.onDestroy()
        NFTActivityManager.removeActivityCode(activityCode)
    }
}
