/*
 * Holds a liveness check's status code and its passed and finished flags, starting at zero and
 * false.
 */
package com.tencent.youtu.ytagreflectlivecheck;

public class ReflectLivenessState {
    public int status;
    public boolean passed;
    public boolean finished;
    public ReflectLivenessState() {
        status = 0;
        passed = false;
        finished = false;
    }

}
