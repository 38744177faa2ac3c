/*
 * Wraps a mutable array of classes that starts out empty rather than null.
 */
package com.common.types;

public class ClassHolder {
    public Class[] clzz = new Class[0];
}
