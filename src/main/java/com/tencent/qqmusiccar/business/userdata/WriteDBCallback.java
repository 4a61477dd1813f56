/*
 * A single-method callback interface whose implementers receive an int size through onWriteDone.
 */
package com.tencent.qqmusiccar.business.userdata;

public interface WriteDBCallback {
    void onWriteDone(int size);
}
