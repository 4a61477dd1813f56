/*
 * Stores a bit mask and an independent enabled switch, and the switch never affects hasFlag.
 */
package util

class XpmSwitch {
  private var flags = 0
  private var enabled = false

  private val isAvailable: Boolean
    get() = true

  fun hasFlag(flag: Int): Boolean {
    // The `and` is applied before `>`, so flag 4 with flags 6 gives 4, which is true.
    return isAvailable && flag and flags > 0
  }

  fun setFlags(flags: Int) {
    this.flags = flags
  }

  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
  }

  fun getEnabled(): Boolean {
    return enabled
  }
}
