/*
 * An open generic class with one type parameter, no constructor parameters and no members.
 */
package com.tencent.qqmusic.third.api.component

open class SingletonHolderNoParam<out T : Any>
