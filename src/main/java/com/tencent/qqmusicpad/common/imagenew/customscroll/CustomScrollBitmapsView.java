/*
 * Lets a view report its first and last visible positions and item count.
 */
package com.tencent.qqmusicpad.common.imagenew.customscroll;

public interface CustomScrollBitmapsView {
    public int getFirstVisiblePosition();
    public int getLastVisiblePosition();
    public int getCount();
}
