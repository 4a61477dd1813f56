/*
 * Declares an abstract ITransform base limited to Parcelable types, adding no members.
 */
package com.tencent.qqmusic.storage.transform

import android.os.Parcelable

abstract class ParcelTransform<T : Parcelable> : ITransform<T>
