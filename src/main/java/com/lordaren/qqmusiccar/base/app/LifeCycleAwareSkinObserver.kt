/*
 * Ties one skin-aware object to a lifecycle. register adds the same observer to the skin manager
 * and to the owner's lifecycle, and each skin notification calls applySkin. The owner's destroy
 * event removes the observer from both, so the manager holds no observer past the owner.
 */
package com.lordaren.qqmusiccar.base.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

/**
 * Re-skins [supportable] on every skin change while [owner] is alive, and stops observing when
 * the owner is destroyed.
 */
class LifeCycleAwareSkinObserver private constructor(
    private val supportable: SkinCompatSupportable
) : SkinObserver, DefaultLifecycleObserver {

    override fun updateSkin(observable: SkinObservable?, arg: Any?) {
        supportable.applySkin()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        SkinCompatManager.getInstance().deleteObserver(this)
        owner.lifecycle.removeObserver(this)
    }

    companion object {
        @JvmStatic
        fun register(supportable: SkinCompatSupportable, owner: LifecycleOwner) {
            // An observer added to an already destroyed lifecycle never gets onDestroy, so adding
            // it to the manager here would leave it there for good.
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            val observer = LifeCycleAwareSkinObserver(supportable)
            SkinCompatManager.getInstance().addObserver(observer)
            owner.lifecycle.addObserver(observer)
        }

        @JvmStatic
        fun observe(supportable: SkinCompatSupportable, owner: LifecycleOwner) {
            register(supportable, owner)
        }
    }
}
