/*
 * Empty interface that declares no methods for scroll listening.
 */
package com.tencent.qqmusicpad.common.imagenew.base;

public interface CustomOnScrollListener {
}
