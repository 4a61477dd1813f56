/*
 * Declares a generic interface, typed by T, that has no members.
 */
package com.tencent.qqmusic.storage.transform

interface ITransform<T> {
}
