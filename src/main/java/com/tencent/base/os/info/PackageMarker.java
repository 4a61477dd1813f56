/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.base.os.info;

public final class PackageMarker {

}
