/*
 * Thin wrappers over Java reflection that turn checked failures into null or false results instead
 * of exceptions. Lookups (loadClass, getField, getMethod) feed the calls that use their results
 * (newInstance, invokeMethod, setField); each of these returns null or false when given a null
 * input. Only the class-based setField reports failure by throwing ReflectException. Runtime
 * exceptions such as IllegalArgumentException from a wrong argument type are not caught and still
 * reach the caller.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ads.runtime.support.strings.decoder.StringDecoder2;

public class ReflectUtil {

	public static Class loadClass(String className) {
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			Logger2.log(e.toString());
		}
		return clazz;
	}

	public static Object newInstance(Class clazz) {
		Object object = null;

		if (clazz != null) {
			try {
				// Needs a no-argument constructor the caller can access; otherwise the error is
				// printed and null returned.
				object = clazz.newInstance();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}

		return object;
	}

	/**
	 * Passing accessible as true skips setAccessible, so a non-public method then fails with
	 * IllegalAccessException and returns null. Exceptions the invoked method itself throws are
	 * also swallowed, so null is returned for a failure, a void method and a genuine null result
	 * alike.
	 */
	public static Object invokeMethod(Object receiver, Method method, boolean accessible, Object... args) {
		Object returnObject = null;

		if (receiver != null && method != null) {
			try {
				if (accessible || method.isAccessible()) {
					returnObject = method.invoke(receiver, args);
				} else {
					method.setAccessible(true);
					returnObject = method.invoke(receiver, args);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		return returnObject;
	}

	public static Object invokeMethod(Object receiver, Method method, Object... args) {
		// Defaults accessible to true, so this overload suits public methods only.
		return invokeMethod(receiver, method, true, args);
	}

	public static Field getField(Class clazz, String fieldName) {
		Field field = getField(clazz, fieldName, true);
		return field;
	}

	public static Field getField(Class clazz, String fieldName, boolean ifPublic) {
		Field field = null;

		if (clazz != null && !TextUtils.isEmpty(fieldName)) {
			try {
				if (ifPublic) {
					// getField finds public fields, including inherited ones; getDeclaredField
					// finds fields of any access declared on this class only.
					field = clazz.getField(fieldName);
				} else {
					field = clazz.getDeclaredField(fieldName);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

		return field;
	}

	public static Method getMethod(Class clazz, String methodName, boolean ifPublic, Class... parameterTypes) {
		Method method = null;

		if (clazz != null && !TextUtils.isEmpty(methodName)) {
			try {
				if (ifPublic) {
					// Same split as getField: public and inherited methods versus methods of any
					// access declared on this class.
					method = clazz.getMethod(methodName, parameterTypes);
				} else {
					method = clazz.getDeclaredMethod(methodName, parameterTypes);
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		return method;
	}

	public static Method getMethod(Class clazz, String methodName, Class... parameterTypes) {
		return getMethod(clazz, methodName, true, parameterTypes);
	}

	/**
	 * Either returns true or throws, never false, so callers can rely on the exception alone.
	 */
	public static boolean setField(Class clazz, String fieldName, Object receiver, boolean ifPublic, Object newValue) throws ReflectException {
		Field field = getField(clazz, fieldName, ifPublic);
		if (field == null) {
			throw new ReflectException(StringDecoder2.dbHelper(new byte[]{}, 130));
		} else if (!setField(field, receiver, ifPublic, newValue)) {
			throw new ReflectException(StringDecoder2.dbHelper(new byte[]{}, 47));
		} else {
			return true;
		}
	}

	public static boolean setField(Field field, Object receiver, Object newValue) {
		return setField(field, receiver, true, newValue);
	}

	public static boolean setField(Field field, Object receiver, boolean ifPublic, Object newValue) {
		boolean result = false;

		// A null receiver returns false, so static fields cannot be set through this method.
		if (field != null && receiver != null) {
			try {
				// With ifPublic true, setAccessible is skipped, and a non-public field then fails
				// with IllegalAccessException and returns false.
				if (ifPublic || field.isAccessible()) {
					field.set(receiver, newValue);
				} else {
					field.setAccessible(true);
					field.set(receiver, newValue);
				}
				result = true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static class ReflectException extends Exception {
		public ReflectException(String detailMessage) {
			super(detailMessage);
		}
	}

}
