/*
 * Declares an empty listener interface for title updates.
 */
package com.tencent.qqmusiccar.v2.fragment.common

interface OnTitleUpdateListener {
}
