/*
 * Declared open with no members; Gradle creates instances of such classes through generated
 * subclasses.
 */
package com.tencent.qqmusic.sdkmethodmonitor

open class PerceivePluginExtension {
}
