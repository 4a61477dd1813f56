/*
 * Gives reflective access to fields, methods and constructors, private ones included. Callers take
 * one of three shared singletons from the static factories: F for fields, M for methods and
 * Constructor for new instances. The factories ignore their argument, so the owner passed to each
 * later call decides which class is searched. F and M look a member up by name from the owner's
 * own class upward through its superclasses, and every lookup or access failure surfaces as an
 * unchecked RuntimeException.
 */
package com.tencent.qqmusic.sword.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection Tiny Wrapper Libray
 *
 */
public class EnhRef {
    private EnhRef() {
    }

    public static void callReplaceSite(int v) {

    }

    /**
     * Logs msg.toString() at info level, so a null msg throws NullPointerException before anything
     * is logged.
     */
    public static void super_(Object msg) {
        Log.i("ReplaceCmd-", msg.toString());
    }

    public static Object getOuterClassInstance(int idx, Object v) {
        return null;
    }

    /**
     * The name is not used: each overload returns the same shared F, and the class searched comes
     * from the owner given to get or set.
     */
    public static F f(String fullClassName) {
        return F.obtain();
    }

    public static M m(String fullClassName) {
        return M.getInstance();
    }

    public static F f(Class<?> clz) {
        return F.obtain();
    }

    public static M m(Class<?> clz) {
        return M.getInstance();
    }

    public static Constructor constructor() {
        return Constructor.getInstance();
    }


    public static class F {
        private static final F INSTANCE = new F();

        static F obtain() {
            return INSTANCE;
        }

        private F() {
        }

        /**
         * Starts at the owner itself when it is a Class, which is how static fields are reached,
         * and otherwise at its runtime class. It then climbs superclasses and returns the first
         * match, so for B extends A where both declare x, B's x wins. The search stops before
         * Object and returns null when nothing matches.
         */
        private Field getDeclaredField(Object owner, String fieldName) {
            Class<?> clz = owner instanceof Class<?> ? (Class<?>) owner : owner.getClass();
            while (clz != Object.class) {
                try {
                    return clz.getDeclaredField(fieldName);
                } catch (Exception e) {
                    // not found
                    clz = clz.getSuperclass();
                }
            }
            return null;
        }

        public static F getInstance() {
            return INSTANCE;
        }

        /**
         * Forces access before reading, so private fields work. When owner is a Class, the read
         * only succeeds for a static field, because Field.get ignores the instance there. A
         * missing field throws with the field and class names, and other reflective errors are
         * rethrown wrapped.
         */
        public Object get(Object owner, String fieldName) {
            Field field = getDeclaredField(owner, fieldName);
            if (field == null) {
                Class<?> clz = owner instanceof Class<?> ? (Class<?>) owner : owner.getClass();
                throw new RuntimeException("not found field=" + fieldName + " in " + clz.getName());
            }
            try {
                field.setAccessible(true);
                return field.get(owner);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Mirrors get: it finds the field, makes it accessible and writes it. A value of the wrong
         * type makes Field.set fail, and that failure is rethrown wrapped.
         */
        public void set(Object owner, String fieldName, Object value) {
            Field field = getDeclaredField(owner, fieldName);
            if (field == null) {
                Class<?> clz = owner instanceof Class<?> ? (Class<?>) owner : owner.getClass();
                throw new RuntimeException("not found field=" + fieldName + " in " + clz.getName());
            }
            try {
                field.setAccessible(true);
                field.set(owner, value);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class M {
        private static final M INSTANCE = new M();

        static M getInstance() {
            return INSTANCE;
        }

        private M() {
        }

        /**
         * Uses the same superclass walk as F, but the parameter types must match the declaration
         * exactly, so int.class and Integer.class select different methods.
         */
        private Method getDeclaredMethod(Object owner, String methodName, Class<?>... parameterTypes) {
            Class<?> clz = owner instanceof Class<?> ? (Class<?>) owner : owner.getClass();
            while (clz != Object.class) {
                try {
                    Method method = clz.getDeclaredMethod(methodName, parameterTypes);
                    method.setAccessible(true);
                    return method;
                } catch (Exception e) {
                    // not found
                    clz = clz.getSuperclass();
                }
            }
            return null;
        }

        /**
         * The argument order is types, name, owner, args. An exception thrown by the target method
         * ends up as getCause().getCause() of the RuntimeException, because
         * InvocationTargetException sits between them.
         */
        public Object invoke(Class<?>[] parameterTypes, String methodName, Object owner, Object[] args) {
            Method method = getDeclaredMethod(owner, methodName, parameterTypes);
            if (method == null) {
                Class<?> clz = owner instanceof Class<?> ? (Class<?>) owner : owner.getClass();
                throw new RuntimeException("not found method=" + methodName + " in " + clz.getName());
            }
            try {
                method.setAccessible(true);
                return method.invoke(owner, args);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class Constructor {
        private static final Constructor INSTANCE = new Constructor();

        static Constructor getInstance() {
            return INSTANCE;
        }

        /**
         * Null parameter types and null args select the no-argument constructor, which may be
         * private because access is forced first.
         */
        public Object newInstance(Class<?> clz) {
            return newInstance(clz, null, null);
        }

        public Object newInstance(Class<?> clz, Class<?>[] parameterTypes, Object[] args) {
            try {
                java.lang.reflect.Constructor<?> constructor = clz.getDeclaredConstructor(parameterTypes);
                if (constructor != null) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return null;
        }

        public Object newInstance(String clsName) {
            return newInstance(clsName, null, null);
        }

        /**
         * Class.forName also runs the class's static initializer, and an unknown name or
         * constructor is rethrown as a RuntimeException.
         */
        public Object newInstance(String clsName, Class<?>[] parameterTypes, Object[] args) {
            try {
                java.lang.reflect.Constructor<?> constructor = Class.forName(clsName).getDeclaredConstructor(parameterTypes);
                if (constructor != null) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return null;
        }

        private Constructor() {
        }
    }
}
