/*
 * Offers a static init() method whose body does nothing when called.
 */
package com.tencent.qqmusicplayerprocess.service;

public final class NoOpHelper {
    public static void init() {
    }
}
