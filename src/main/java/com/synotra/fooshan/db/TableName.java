/*
 * A class annotation giving the database table name for an entity type. It is kept at run time so
 * that it can be read by reflection.
 */
package com.synotra.fooshan.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class:表名注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableName {
	String value(); // 表名
}
