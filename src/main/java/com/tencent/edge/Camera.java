/*
 * Declares a native method k and calls U.e(null) once, when the class is loaded.
 */
package com.tencent.edge;

import com.ola.star.uin.U;

public class Camera {
    private static native void k(String cookie, int priority);

    static {
        U.e(null);
    }
}
