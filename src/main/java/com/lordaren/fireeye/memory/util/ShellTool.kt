/*
 * Declares an empty class holding only an empty companion object.
 */
package com.lordaren.fireeye.memory.util

class ShellTool {

    companion object
}
