/*
 * Gets the home view model scoped to the current app scene, so all callers in that scene share one
 * instance.
 */
package com.tencent.qqmusicpad.youngmode

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.app.scene.AppScene

internal object HomeViewModelInitializer : Function0<YoungModeHomeViewModel> {
	override fun invoke(): YoungModeHomeViewModel {
		val it = ViewModelProvider(AppScene.current()).get(YoungModeHomeViewModel::class.java)
		return it
	}
}
