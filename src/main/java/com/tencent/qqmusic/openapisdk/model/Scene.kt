package com.tencent.qqmusic.openapisdk.model

/**
 * Marks an Int that holds the scene a free-listen grant applies to (see FreeListenInfo.scene);
 * retained at runtime, though nothing here checks the value.
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
annotation class Scene
