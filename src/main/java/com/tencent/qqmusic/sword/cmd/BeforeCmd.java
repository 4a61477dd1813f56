package com.tencent.qqmusic.sword.cmd;

/** A command run before the method with its arguments. */
public interface BeforeCmd {

    void execute(Object[] args, Object object, int methodId);
}
