/*
 * Loads classes and finds methods by reflection, sending every failure through one error policy.
 * forName loads a class through a given ClassLoader into a ReflectClass. Its getMethod builds a
 * ReflectMethod, which searches the class hierarchy, makes the method accessible and later invokes
 * it. Failures become ReflectException and reach handleException, which lets the static
 * exceptionHandler absorb them or else throws them; when absorbed, callers get a ReflectClass or
 * ReflectMethod holding null.
 */
package com.mbridge.msdk.mbsignalcommon.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ads.strings.codec.runtime.decoder.StringDecoder;

public final class ReflectUtils {

    /**
     * Shared by all lookups; while null, every reported error is thrown.
     */
    private static ExceptionHandler exceptionHandler;

    public interface ExceptionHandler {

        /**
         * Return true to absorb the exception; false makes handleException throw it.
         */
        boolean handle(ReflectErrors.ReflectException exception);

    }

    public static final class ReflectClass<C> {

        public Class<C> clazz;

        public ReflectClass(Class<C> cls) {
            clazz = cls;
        }

        public final ReflectMethod getMethod(String methodName, Class<?>... clsArr) throws ReflectErrors.ReflectException {
            // Passes modifier 0, so the constructor's modifier check is skipped.
            ReflectMethod m = new ReflectMethod(clazz, methodName, clsArr, 0);
            return m;
        }

    }

    public static final class ReflectMethod {

        public final Method method;

        /**
         * modifier is a bit mask the found method must fully contain; for example 8
         * (Modifier.STATIC) passes only for a static method.
         */
        public ReflectMethod(Class<?> cls, String methodName, Class<?>[] paramTypes, int modifier) throws ReflectErrors.ReflectException {
            Class<?> targetClass = cls;
            Method m = null;
            try {
                // A null class, as returned by a forName whose error was absorbed, leaves method
                // null without reporting anything.
                if (targetClass != null) {
                    // Search the class and its superclasses for the declared method
                    while (targetClass != Object.class) {
                        try {
                            m = targetClass.getDeclaredMethod(methodName, paramTypes);
                            break;
                        } catch (NoSuchMethodException e) {
                            // A miss at one level is only printed and the search moves to the
                            // superclass; the loop stops before Object, so methods declared only
                            // on Object are not found.
                            e.printStackTrace();
                        } catch (SecurityException e2) {
                            e2.printStackTrace();
                        }
                        targetClass = targetClass.getSuperclass();
                    }
                    // ReflectException extends Throwable, not Exception, so one thrown here by
                    // handle skips the catch below and leaves the constructor, though finally
                    // still assigns method.
                    if (modifier > 0 && (m.getModifiers() & modifier) != modifier) {
                        ReflectUtils.handle(new ReflectErrors.ReflectException(m + StringDecoder.timer(new byte[]{}, 129) + modifier));
                    }
                    // Lets private or protected methods found in the hierarchy be invoked later.
                    m.setAccessible(true);
                }
            } catch (Exception e3) {
                // Any Exception from lookup, the check or setAccessible is tagged with the class
                // the search reached and the method name.
                ReflectErrors.ReflectException ex = new ReflectErrors.ReflectException(e3);
                ex.setTargetClass(targetClass);
                ex.setMethodName(methodName);
                ReflectUtils.handle(ex);
            } finally {
                // Runs on every path, so method holds the found method or null.
                method = m;
            }
        }

        /**
         * Only IllegalAccessException is absorbed, by printing it and returning null; exceptions
         * thrown by the target reach the caller wrapped in InvocationTargetException.
         */
        public final Object invoke(Object obj, Object... objArr) throws IllegalArgumentException, InvocationTargetException {
            try {
                return method.invoke(obj, objArr);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }

        public final Method getMethod() {
            return method;
        }

    }

    public static abstract class ReflectErrors {
        public static final class ReflectException extends Throwable {

            private String methodName;

            private Class<?> targetClass;

            public ReflectException(String str) {
                super(str);
            }

            public ReflectException(Exception exc) {
                super(exc);
            }

            public final void setTargetClass(Class<?> cls) {
                targetClass = cls;
            }

            public final void setMethodName(String str) {
                methodName = str;
            }

            @Override
            public final String toString() {
                // With a cause, the text is this class name, a decoded string and the cause;
                // otherwise it is the usual Throwable form with the message.
                return getCause() != null ? ReflectException.class.getName() + StringDecoder.timer(new byte[]{}, 151) + getCause() : super.toString();
            }
        }
    }

    private static void handleException(ReflectErrors.ReflectException re) throws ReflectErrors.ReflectException {
        // Throws unless a handler exists and returns true.
        if (exceptionHandler == null || !exceptionHandler.handle(re)) {
            throw re;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ReflectClass<T> forName(ClassLoader classLoader, String str) throws ReflectErrors.ReflectException {
        try {
            // The cast is unchecked; T is not verified against the loaded class.
            return new ReflectClass<>((Class<T>) classLoader.loadClass(str));
        } catch (Exception e) {
            handleException(new ReflectErrors.ReflectException(e));
            // Reached only when the handler absorbed the error; the null class makes later
            // getMethod calls yield a null method.
            return new ReflectClass<>(null);
        }
    }

    /**
     * Lets ReflectMethod report errors through the same policy.
     */
    public static void handle(ReflectErrors.ReflectException re) throws ReflectErrors.ReflectException {
        handleException(re);
    }

}
