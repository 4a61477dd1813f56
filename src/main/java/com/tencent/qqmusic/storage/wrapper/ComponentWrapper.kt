/*
 * Declares an empty interface implemented by ActivityWrapper, ComponentActivityWrapper and
 * FragmentWrapper.
 */
package com.tencent.qqmusic.storage.wrapper

interface ComponentWrapper
