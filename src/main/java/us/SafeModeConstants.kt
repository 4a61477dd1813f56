package us

object SafeModeConstants {
    /** Id of the safe mode service's foreground notification. */
    const val notificationId: Int = 0x5AFE
}
