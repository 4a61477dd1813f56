// Stand-in for the crash SDK's native crash callback (crashmodule.jni.NativeExceptionHandler): the type the crash module hands out.
package com.lordaren.fireeye.crash.crashmodule.jni;

public interface NativeExceptionHandler {
}
