// Stand-in for the face-liveness SDK's error-code switch (com.tencent.youtu.sdkkitframework.liveness
// .common): whether the SDK reports its new error codes.
package com.tencent.youtu.sdkkitframework.liveness.common;

public class ErrorCodeSwitch {
    private static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
