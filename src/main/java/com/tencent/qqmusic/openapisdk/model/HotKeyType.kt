/*
 * Names the Int values for a hot key's type; none is defined for 1.
 */
package com.tencent.qqmusic.openapisdk.model

/**
 * Runtime retention keeps the annotation visible to reflection, but the annotation itself does not
 * check the annotated Int.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class HotKeyType {
    companion object {
        const val DEFAULT = 0
        const val JUMP_URL = 2
        const val SEARCH = 3
        const val JUMP_TAB = 4
        const val JUMP_SCHEME = 5
    }
}
