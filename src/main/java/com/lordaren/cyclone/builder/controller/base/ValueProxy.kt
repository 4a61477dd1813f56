/*
 * Supplies a value of type T on demand through get.
 */
package com.lordaren.cyclone.builder.controller.base

interface ValueProxy<T> {

    fun get(): T

}
