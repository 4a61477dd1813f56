/*
 * Restarts the young mode manager's monitor when run inside a coroutine.
 */
package com.tencent.qqmusicpad.youngmode

internal class ResumeMonitorRestarter {
	suspend fun run() {
		YoungModeManager.restartMonitor()
	}
}
