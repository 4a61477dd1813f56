/*
 * Declares an abstract class with no members, so only subclasses can be instantiated.
 */
package com.tencent.qqmusiccar.business.image;

public abstract class BaseBitmapOption {
}
