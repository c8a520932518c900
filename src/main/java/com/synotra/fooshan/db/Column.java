/*
 * A field annotation that names the database column for a field. It is kept at run time so that it
 * can be read by reflection.
 */
package com.synotra.fooshan.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class: 列注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String value();// 列名
}
