/*
 * Posts IDLE to the shared action state when CLOSED arrives; null and other actions are ignored.
 */
package com.tencent.qqmusicpad.youngmode

internal object YoungModeActionHandler : Function1<YoungModeAction?, Unit> {
    override fun invoke(action: YoungModeAction?) {
        if (action == YoungModeAction.CLOSED) {
            YoungModeManager.actionState.postValue(YoungModeAction.IDLE)
        }
    }
}
