/*
 * Frame-drop severity levels, declared in order from best to frozen.
 */
package com.lordaren.fireeye.trace.constants

 enum class DropStatus {
    DROPPED_BEST, DROPPED_NORMAL, DROPPED_MIDDLE, DROPPED_HIGH, DROPPED_FROZEN;

    companion object
}
