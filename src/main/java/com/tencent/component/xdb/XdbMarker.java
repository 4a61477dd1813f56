/*
 * Empty final class with no fields or methods.
 */
package com.tencent.component.xdb;

public final class XdbMarker {

}
