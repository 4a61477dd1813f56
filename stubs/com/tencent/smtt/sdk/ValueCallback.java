// Stand-in for the X5 (TBS) browser SDK: hands a value back to a page, such as the files chosen for it.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
