/*
 * Declares an empty marker interface that the combined AI function interface extends.
 */
package com.tencent.qqmusic.ai.function.base

interface IAICompose {}
