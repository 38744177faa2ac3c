package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the module annotation of the module loader that the project used, which no
 * registry serves. It marks a class that fills a slot of the registry RequestHub; the build lists
 * each such class under META-INF/services, where ModuleHook finds it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
