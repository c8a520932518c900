/*
 * Generic persistence contract for an entity type T. It covers insert, update, delete by
 * primary-key value, and listing all rows, plus creating a table from SQL and checking whether a
 * named table exists.
 */
package com.synotra.fooshan.db;

import java.io.Serializable;
import java.util.List;

/**
 * Interface: 持久层的根接口,对应数据库的CRUD
 */
public interface DAO<T> {
	T getInstance();

	/**
	 * 向数据库存入对象
	 * t:将要存入数据库的对象
	 */
	long insert(T t);

	/**
	 * 更新数据库对应信息
	 * t:更新后的数据对象
	 */
	int update(T t);

	/**
	 * 
	 * id:数据库中实体主键对应的值
	 */
	int delete(Serializable id);

	List<T> findAll();

	void createTable(String createSQL);

	boolean tabbleIsExist(String tableName);

}
