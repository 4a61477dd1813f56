package com.tencent.qqmusic.sword.cmd;

/** A command run after the method with its arguments and result. */
public interface AfterCmd {

    void execute(Object[] args, Object object, int methodId, Object result);
}
