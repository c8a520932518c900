/*
 * A field annotation marking the primary-key field, with a required flag saying whether the key
 * auto-increments. It is kept at run time for reflection.
 */
package com.synotra.fooshan.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class: 主键注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ID {
	boolean autoincrement(); // 是否自动增长
}
