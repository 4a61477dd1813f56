/*
 * Holds no state or behavior; the private constructor blocks any instantiation.
 */
package com.tencent.qqmusiccar;

public class BackgroundManager {
    private BackgroundManager() {
    }
}
