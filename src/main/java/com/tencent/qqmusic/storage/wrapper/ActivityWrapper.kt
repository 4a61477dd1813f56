/*
 * Declares a ComponentWrapper implementation with no members or constructor parameters.
 */
package com.tencent.qqmusic.storage.wrapper

class ActivityWrapper : ComponentWrapper
