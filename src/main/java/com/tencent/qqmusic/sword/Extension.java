package com.tencent.qqmusic.sword;

/**
 * A hook the sword proxy asks about a method id: whether it takes the call over, and then to
 * dispatch it.
 */
public interface Extension {

    /** What a dispatch did with the original method: called it, finished it, and what it threw. */
    class CallbackResult {
        public boolean hasCallSelf;
        public boolean hasCallSelfFinish;
        public RuntimeException throwable;
    }

    Object accessDispatchMoreArg(Object[] args, Object object, int methodId, CallbackResult callbackResult);

    Object accessDispatchOneArg(Object args, Object object, int methodId, CallbackResult callbackResult);

    String describeSelfFunction();

    boolean isSupportMoreArg(Object[] args, Object object, int methodId);

    boolean isSupportOneArg(Object args, Object object, int methodId);

    void notifyListner(String param);
}
