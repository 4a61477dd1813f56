package com.tencent.qqmusic.sword.cmd;

/** A command run in place of the method; its result is the method's. */
public interface ReplaceCmd {

    Object execute(Object[] args, Object object, int methodId);
}
