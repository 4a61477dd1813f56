package com.tencent.qqmusic.sword;

/** A patch command that names the parameter types of the method it patches. */
public interface IPatchCmdDesc {

    Class[] getTargetMethodParamsClassTypes(int methodId);
}
