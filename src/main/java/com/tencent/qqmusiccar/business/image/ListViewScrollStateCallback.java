/*
 * Declares an interface with no methods, usable only as a marker type.
 */
package com.tencent.qqmusiccar.business.image;

public interface ListViewScrollStateCallback {
}
