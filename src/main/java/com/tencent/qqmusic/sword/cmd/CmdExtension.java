/*
 * Runs calls that SwordProxy routes here through the commands CmdManager holds for a method id.
 * Before-commands run first. Then either the replace command runs, or, when after-commands exist,
 * the original method is found by reflection and invoked. The after-commands then run with the
 * result. To find the original method, the code walks the stack to the frame that called a
 * SwordProxy proxy…Arg method, then searches that caller's class and its superclasses. The class
 * name, method name and Method are cached per id in static maps. A thread-local holds the id being
 * run on each thread, so isSupport returns false for that same id on that thread while the call is
 * in progress.
 */
package com.tencent.qqmusic.sword.cmd;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.Extension;
import com.tencent.qqmusic.sword.IPatchCmdDesc;
import com.tencent.qqmusic.sword.SwordLog;
import com.tencent.qqmusic.sword.SwordProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CmdExtension implements Extension {
    public static final String LOG_CMD_ERROR = "cmd_execute_error";
    public static final String TAG = "Sword##CmdExtension";
    /**
     * Holds, per method id, the class name of the frame that called SwordProxy. Whichever of the
     * two getCurrCaller methods runs first fills this map and the method-name map together.
     */
    private static final ConcurrentHashMap<Integer, String> mGlobalMethodId2ClassName = new ConcurrentHashMap();
    private static final ConcurrentHashMap<Integer, String> mGlobalMethodId2MethodName = new ConcurrentHashMap();
    /**
     * Holds the resolved Method and the parameter types that found it, per id. An entry is added
     * only when a method was found, so a failed lookup is tried again on every call.
     */
    private static final ConcurrentHashMap<Integer, MethodInfo> mGlobalReflectMethodId2MethodName = new ConcurrentHashMap();
    /**
     * Sentinel meaning no method is running on this thread. It is compared with equals, so an id
     * of -1 also matches it. For id -1, isSupport therefore never reports re-entry.
     */
    private static final Integer METHOD_INIT = new Integer(-1);
    private static volatile CmdExtension mInstance = null;
    private CmdManager cmdManager = CmdManager.getInstance();
    /**
     * Holds the id of the command or original method running on the current thread. It is set just
     * before the work and removed in a finally block, so afterwards it reads as METHOD_INIT again.
     */
    private ThreadLocal<Integer> mThreadCallRecord = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return CmdExtension.METHOD_INIT;
        }
    };

    /**
     * Pairs a resolved Method with the parameter types used to look it up. clsArr stays null when
     * no after-command supplied types.
     */
    private class MethodInfo {
        Class[] clsArr;
        Method method;

        private MethodInfo() {
            this.method = null;
            this.clsArr = null;
        }
    }

    private CmdExtension() {
    }

    /**
     * Returns the cached class name if there is one. Otherwise it scans the stack from the
     * innermost frame. Once it sees a SwordProxy frame whose method name starts with "proxy" and
     * contains "Arg", it takes the next frame as the proxy's caller and caches that frame's class
     * and method names. It returns null, caching nothing, if no such frame exists or that frame is
     * the last one.
     */
    private String getCurrCallerClassName(Integer methodId) {
        boolean isProxyMethod = false;
        if (mGlobalMethodId2ClassName.containsKey(methodId)) {
            return mGlobalMethodId2ClassName.get(methodId);
        }
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        int length = stackTraceElements.length;
        int i = 0;
        while (i < length) {
            StackTraceElement element = stackTraceElements[i];
            if (isProxyMethod) {
                String callerClassName = element.getClassName();
                String callerMethodName = element.getMethodName();
                mGlobalMethodId2ClassName.put(methodId, callerClassName);
                mGlobalMethodId2MethodName.put(methodId, callerMethodName);
                return callerClassName;
            }
            String methodName = element.getMethodName();
            if (TextUtils.equals(element.getClassName(), SwordProxy.class.getName()) && methodName != null && methodName.startsWith("proxy") && methodName.contains("Arg")) {
                isProxyMethod = true;
            }
            i++;
        }
        return null;
    }

    /**
     * Same scan as getCurrCallerClassName but returns the method name. Both methods fill both
     * caches, so the second call for an id is always a cache hit if the first one succeeded.
     */
    private String getCurrCallerMethodName(Integer methodId) {
        boolean isProxyMethod = false;
        if (mGlobalMethodId2MethodName.containsKey(methodId)) {
            return mGlobalMethodId2MethodName.get(methodId);
        }
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        int length = stackTraceElements.length;
        int i = 0;
        while (i < length) {
            StackTraceElement element = stackTraceElements[i];
            if (isProxyMethod) {
                String callerClassName = element.getClassName();
                String callerMethodName = element.getMethodName();
                mGlobalMethodId2ClassName.put(methodId, callerClassName);
                mGlobalMethodId2MethodName.put(methodId, callerMethodName);
                return callerMethodName;
            }
            String methodName = element.getMethodName();
            if (TextUtils.equals(element.getClassName(), SwordProxy.class.getName()) && methodName != null && methodName.startsWith("proxy") && methodName.contains("Arg")) {
                isProxyMethod = true;
            }
            i++;
        }
        return null;
    }

    /**
     * Lazy singleton using double-checked locking. The volatile field makes the new instance
     * visible to other threads once it is assigned. Note that the lock taken is CmdManager.class.
     */
    public static CmdExtension getInstance() {
        if (mInstance == null) {
            synchronized (CmdManager.class) {
                if (mInstance == null) {
                    mInstance = new CmdExtension();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns true only when CmdManager supports the id and this thread is not already inside a
     * call for that same id. For example, while the replace command for id 7 runs, a nested check
     * for 7 on the same thread returns false. A check for 8 on that thread, or for 7 on another
     * thread, returns true.
     */
    private boolean isSupport(int methodId) {
        if (!this.cmdManager.isSupport(methodId)) {
            return false;
        }
        Integer threadChoose = this.mThreadCallRecord.get();
        if (!threadChoose.equals(METHOD_INIT) && threadChoose.equals(Integer.valueOf(methodId))) {
            return false;
        }
        return true;
    }

    @Override
    public Object accessDispatchMoreArg(Object[] args, Object object, int methodId, CallbackResult callbackResult) {
        Object invokeResult = null;
        ArrayList<BeforeCmd> beforeCmds = this.cmdManager.getBeforeCmd(methodId);
        if (beforeCmds != null) {
            for (BeforeCmd beforeCmd : beforeCmds) {
                // A failing before-command is logged and does not stop the remaining
                // before-commands or the main call.
                try {
                    beforeCmd.execute(args, object, methodId);
                    SwordLog.getInstance().logI(TAG, "accessDispatchMoreArg beforeCmd methodId = " + methodId);
                } catch (Throwable e) {
                    SwordLog.getInstance().logE(TAG, LOG_CMD_ERROR, e);
                }
            }
        }
        boolean fromeReplaceCmd = false;
        ReplaceCmd replaceCmd = this.cmdManager.getReplaceCmd(methodId);
        if (replaceCmd != null) {
            // The id is marked before executing and cleared in finally, so it is reset even when
            // the command throws.
            this.mThreadCallRecord.set(Integer.valueOf(methodId));
            try {
                // hasCallSelf is set before executing and hasCallSelfFinish in finally.
                // hasCallSelfFinish is therefore true even when the replace command threw; that
                // exception is only logged and invokeResult stays null.
                callbackResult.hasCallSelf = true;
                invokeResult = replaceCmd.execute(args, object, methodId);
                SwordLog.getInstance().logI(TAG, "accessDispatchMoreArg methodId = " + methodId + ",ReplaceCmd.execute() invokeResult = " + invokeResult);
            } catch (Throwable e) {
                SwordLog.getInstance().logE(TAG, LOG_CMD_ERROR, e);
            } finally {
                callbackResult.hasCallSelfFinish = true;
                this.mThreadCallRecord.remove();
            }
            fromeReplaceCmd = true;
        }
        ArrayList<AfterCmd> afterCmds = this.cmdManager.getAfterCmd(methodId);
        if (afterCmds != null) {
            // Without a replace command, the original method is invoked reflectively, but only
            // because after-commands exist and need its result.
            if (!fromeReplaceCmd) {
                Class[] paramsClassTypes = null;
                String className = null;
                String methodName = null;
                Method method = null;
                try {
                    // Reuses a Method resolved on an earlier call for this id, together with the
                    // parameter types stored with it.
                    if (mGlobalReflectMethodId2MethodName.containsKey(Integer.valueOf(methodId))) {
                        MethodInfo mi = mGlobalReflectMethodId2MethodName.get(Integer.valueOf(methodId));
                        if (mi != null) {
                            paramsClassTypes = mi.clsArr;
                            method = mi.method;
                        }
                    }
                    if (method == null) {
                        // Parameter types come only from the first after-command, and only when it
                        // implements IPatchCmdDesc. Otherwise they stay null, and
                        // getDeclaredMethod with null types looks for a method that takes no
                        // arguments.
                        if (afterCmds.size() > 0) {
                            AfterCmd afterCmd = afterCmds.get(0);
                            if (afterCmd != null && afterCmd instanceof IPatchCmdDesc) {
                                paramsClassTypes = ((IPatchCmdDesc) afterCmd).getTargetMethodParamsClassTypes(methodId);
                            }
                        }
                        className = getCurrCallerClassName(Integer.valueOf(methodId));
                        methodName = getCurrCallerMethodName(Integer.valueOf(methodId));
                        SwordLog.getInstance().logI(TAG, "accessDispatch methodId = " + methodId + ",className = " + className + ",methodName = " + methodName);
                        // When either caller name is missing, the method returns null at once. The
                        // reflective call and all after-commands are then skipped.
                        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
                            return null;
                        }
                        // If this class cannot be loaded, the outer catch swallows the error and
                        // method stays null. The invoke step is then skipped with an error log,
                        // and the after-commands still run with a null result.
                        Class mClazz = Class.forName(className);
                        Method realMd = null;
                        // walk up the class hierarchy looking for the caller method
                        while (mClazz != null) {
                            try {
                                // An exact match of name and types is taken from the nearest class
                                // that declares it. A miss throws, is logged, and the walk moves
                                // on to the superclass.
                                realMd = mClazz.getDeclaredMethod(methodName, paramsClassTypes);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                SwordLog.getInstance().logI(TAG, "find method not find class.name = " + mClazz.getName() + "，id = " + methodId + ",method = " + methodName);
                                realMd = null;
                            }
                            if (realMd != null) {
                                break;
                            }
                            // The name-only fallback is searched for only until one class gives a
                            // single candidate. A class with bar(int) and bar(String) gives none,
                            // and the search goes on into its superclass. A class with only
                            // bar(long) gives that method.
                            if (method == null) {
                                // fall back to a method that is the only one with this name in its class
                                int find = 0;
                                try {
                                    Method[] mds = mClazz.getDeclaredMethods();
                                    if (mds != null) {
                                        for (Method md : mds) {
                                            if (methodName.equals(md.getName())) {
                                                if (find == 0) {
                                                    method = md;
                                                    find = 1;
                                                } else {
                                                    method = null;
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            mClazz = mClazz.getSuperclass();
                        }
                        // An exact match anywhere up the hierarchy beats a name-only fallback
                        // found in a nearer class.
                        if (realMd == null) {
                            realMd = method;
                        }
                        method = realMd;
                        if (realMd != null) {
                            // setAccessible lets a private or package-private original be invoked
                            // reflectively.
                            if (!realMd.isAccessible()) {
                                realMd.setAccessible(true);
                            }
                            MethodInfo newInfo = new MethodInfo();
                            newInfo.method = realMd;
                            newInfo.clsArr = paramsClassTypes;
                            mGlobalReflectMethodId2MethodName.put(Integer.valueOf(methodId), newInfo);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    if (method != null) {
                        // The id is marked on this thread for the length of the invoke, so
                        // isSupport returns false for it during the call.
                        this.mThreadCallRecord.set(Integer.valueOf(methodId));
                        callbackResult.hasCallSelf = true;
                        try {
                            // A method that takes no parameters is invoked without arguments even
                            // if some were passed.
                            if (method.getParameterTypes().length > 0) {
                                invokeResult = method.invoke(object, args);
                            } else {
                                invokeResult = method.invoke(object, null);
                            }
                            callbackResult.hasCallSelfFinish = true;
                        } catch (IllegalAccessException e) {
                            // the call is left unfinished
                        } catch (InvocationTargetException e) {
                            // The original threw, so the call counts as finished. Only a
                            // RuntimeException cause is handed back through
                            // callbackResult.throwable; checked exceptions and Errors are dropped.
                            callbackResult.hasCallSelfFinish = true;
                            Throwable target = e.getTargetException();
                            if (target != null && (target instanceof RuntimeException)) {
                                callbackResult.throwable = (RuntimeException) target;
                            }
                        }
                    } else {
                        SwordLog.getInstance().logE(TAG, "find method is null,methodId = " + methodId + ",paramsClassTypes = " + paramsClassTypes + ",className = " + className + ",methodName = " + methodName);
                    }
                } catch (Throwable e) {
                    // Other failures, such as IllegalArgumentException from mismatched args, end
                    // here and leave invokeResult null.
                    e.printStackTrace();
                } finally {
                    // The thread's mark is reset in finally, so it is cleared whichever exception
                    // path was taken.
                    this.mThreadCallRecord.remove();
                }
            }
            // Each after-command receives the replace command's result, the original method's
            // result, or null. A failing after-command is logged and the rest still run.
            for (AfterCmd afterCmd : afterCmds) {
                try {
                    afterCmd.execute(args, object, methodId, invokeResult);
                    SwordLog.getInstance().logI(TAG, "accessDispatchMoreArg methodId = " + methodId + ",AfterCmd.execute() invokeResult = " + invokeResult);
                } catch (Throwable e) {
                    SwordLog.getInstance().logE(TAG, LOG_CMD_ERROR, e);
                }
            }
        }
        return invokeResult;
    }

    @Override
    public Object accessDispatchOneArg(Object args, Object object, int methodId, CallbackResult callbackResult) {
        // Wraps the single argument in a one-element array, so both entry points share the same
        // dispatch logic.
        return accessDispatchMoreArg(new Object[]{args}, object, methodId, callbackResult);
    }

    @Override
    public String describeSelfFunction() {
        return TAG;
    }

    @Override
    public boolean isSupportMoreArg(Object[] args, Object object, int methodId) {
        // The arguments and target are ignored; support depends only on the id and on what the
        // current thread is already running.
        return isSupport(methodId);
    }

    @Override
    public boolean isSupportOneArg(Object args, Object object, int methodId) {
        return isSupport(methodId);
    }

    @Override
    public void notifyListner(String param) {
    }
}
