/*
 * Maps annotated entity classes to SQLite rows by reflection. The subclass's type argument names
 * the entity, and the entity's annotations name its table, columns and key. Writes go through
 * getValues, findAll rebuilds each row through setField, and update and delete select rows by the
 * key field's column. The caller supplies the open database and the table SQL.
 */
package com.synotra.fooshan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Class: DAO的通用实现,按实体的注解(@TableName表名,@ID主键,@Column列)对应数据库的CRUD
 * 子类指明实体类型: class XxxDAO extends DAOSupport<Xxx>,数据库由调用者提供
 */
public abstract class DAOSupport<T> implements DAO<T> {
	protected SQLiteDatabase db;
	private final Class<T> entity;

	@SuppressWarnings("unchecked")
	public DAOSupport(SQLiteDatabase db) {
		this.db = db;
		// Reads T from the direct superclass's type argument, so UserDAO extends DAOSupport<User>
		// yields User.class; a raw subclass, or a subclass of such a DAO, throws
		// ClassCastException here.
		entity = (Class<T>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	@Override
	public T getInstance() {
		try {
			// Needs an accessible no-arg constructor; any reflection failure is rethrown
			// unchecked.
			return entity.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public long insert(T t) {
		return db.insert(getTableName(), null, getValues(t));
	}

	@Override
	public int update(T t) {
		Field key = getKey();
		// The @ID field must also carry @Column to name its column; the key is matched as a
		// string, so a null key becomes "null".
		return db.update(getTableName(), getValues(t),
				key.getAnnotation(Column.class).value() + "=?",
				new String[] { String.valueOf(get(key, t)) });
	}

	@Override
	public int delete(Serializable id) {
		return db.delete(getTableName(), getKey().getAnnotation(Column.class)
				.value() + "=?", new String[] { id.toString() });
	}

	@Override
	public List<T> findAll() {
		List<T> result = new ArrayList<T>();
		Cursor cursor = db.query(getTableName(), null, null, null, null, null,
				null);
		// Each row gets a fresh instance; fields without @Column, columns absent from the result
		// and SQL NULLs keep the instance's defaults.
		while (cursor.moveToNext()) {
			T t = getInstance();
			for (Field field : entity.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				int index = column == null ? -1 : cursor.getColumnIndex(column
						.value());
				if (index >= 0 && !cursor.isNull(index)) {
					setField(field, t, cursor, index);
				}
			}
			result.add(t);
		}
		cursor.close();
		return result;
	}

	@Override
	public void createTable(String createSQL) {
		db.execSQL(createSQL);
	}

	@Override
	public boolean tabbleIsExist(String tableName) {
		Cursor cursor = db.rawQuery(
				"select count(*) from sqlite_master where type='table' and name=?",
				new String[] { tableName });
		// count(*) always returns one row, so the result depends only on the count.
		boolean exist = cursor.moveToFirst() && cursor.getInt(0) > 0;
		cursor.close();
		return exist;
	}

	private String getTableName() {
		return entity.getAnnotation(TableName.class).value();
	}

	private Field getKey() {
		// getDeclaredFields skips inherited fields, so annotations on a superclass are never seen;
		// the first @ID field returned is used.
		for (Field field : entity.getDeclaredFields()) {
			if (field.getAnnotation(ID.class) != null) {
				return field;
			}
		}
		throw new IllegalStateException(entity + " 没有@ID主键");
	}

	/** 实体的列值;自动增长的主键交给数据库 */
	private ContentValues getValues(T t) {
		ContentValues values = new ContentValues();
		for (Field field : entity.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			ID id = field.getAnnotation(ID.class);
			if (column == null || (id != null && id.autoincrement())) {
				continue;
			}
			Object value = get(field, t);
			// Booleans go in as Boolean, which SQLite keeps as 1 or 0 and setField reads back as
			// non-zero; every other value is stored as its toString, e.g. 42 as "42", and null as
			// SQL NULL.
			if (value instanceof Boolean) {
				values.put(column.value(), (Boolean) value);
			} else {
				values.put(column.value(), value == null ? null : value.toString());
			}
		}
		return values;
	}

	private static Object get(Field field, Object t) {
		try {
			field.setAccessible(true);
			return field.get(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void setField(Field field, Object t, Cursor cursor, int index) {
		Class<?> type = field.getType();
		try {
			field.setAccessible(true);
			// Picks the cursor getter from the field's declared type; any type not listed here
			// gets the column's string.
			if (type == int.class || type == Integer.class) {
				field.set(t, cursor.getInt(index));
			} else if (type == long.class || type == Long.class) {
				field.set(t, cursor.getLong(index));
			} else if (type == double.class || type == Double.class) {
				field.set(t, cursor.getDouble(index));
			} else if (type == float.class || type == Float.class) {
				field.set(t, cursor.getFloat(index));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(t, cursor.getInt(index) != 0);
			} else {
				field.set(t, cursor.getString(index));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
