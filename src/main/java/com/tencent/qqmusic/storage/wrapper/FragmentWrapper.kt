/*
 * Declares a ComponentWrapper implementation with no state or behavior of its own.
 */
package com.tencent.qqmusic.storage.wrapper

class FragmentWrapper : ComponentWrapper
